/*
 * Connects the chat input fragment's views to the target's fields and sends their events back to
 * it. The constructor looks up each required view in the source view and casts it into the
 * matching field. Nine of those views also get a debouncing click listener that calls
 * target.onClick. The input box gets a TextWatcher that forwards only onTextChanged. The views
 * that received a listener are also kept in private fields, so unbind can still detach the
 * listeners after it has nulled the target's sixteen view fields. unbind then clears the target,
 * so a second call throws IllegalStateException.
 */
package com.zendavan.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatInputFragment_ViewBinding<T extends ChatInputFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  protected T target;

  /**
   * These private View fields hold the same objects as the target's fields, so unbind can still
   * reach them to remove listeners after the target's fields have been nulled.
   */
  private View selectCallView;

  private View sendVoiceImgView;

  private View sendInputEdView;

  /**
   * Kept so that unbind passes the very same instance to removeTextChangedListener; a new watcher
   * instance would not match the registered one and would stay attached.
   */
  private TextWatcher inputTextWatcher;

  private View sendCententLayoutView;

  private View sendEmojiImgView;

  private View sendMoreImgView;

  private View sendMsgBtView;

  private View selectCameraView;

  private View selectPhotoView;

  private View selectFileView;

  /**
   * Must run on the UI thread with a source view whose subtree contains every id below; a missing
   * id or a wrong view type makes the lookup throw, and the error message names the field.
   */
  @UiThread
  public ChatInputFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the failure message when the id is missing.
    view = Utils.findRequiredView(source, R.id.select_call, "field 'mSelectCall' and method 'onClick'");
    target.mSelectCall = Utils.castView(view, R.id.select_call, "field 'mSelectCall'", LinearLayout.class);
    selectCallView = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks before they reach the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine clickable views share this single onClick, so the target must tell them apart
        // by v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_voice_img, "field 'mSendVoiceImg' and method 'onClick'");
    target.mSendVoiceImg = Utils.castView(view, R.id.send_voice_img, "field 'mSendVoiceImg'", ImageView.class);
    sendVoiceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_input_ed, "field 'mSendInputEd' and method 'onTextChanged'");
    target.mSendInputEd = Utils.castView(view, R.id.send_input_ed, "field 'mSendInputEd'", EditText.class);
    sendInputEdView = view;
    // Only onTextChanged is forwarded to the target; the before and after callbacks are left
    // empty.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    // Views without a listener are stored only on the target; nothing needs detaching later, so no
    // private field is kept for them.
    target.mSendVoiceBt = Utils.findRequiredViewAsType(source, R.id.send_voice_bt, "field 'mSendVoiceBt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_centent_layout, "field 'mSendCententLayout' and method 'onClick'");
    target.mSendCententLayout = Utils.castView(view, R.id.send_centent_layout, "field 'mSendCententLayout'", RelativeLayout.class);
    sendCententLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_emoji_img, "field 'mSendEmojiImg' and method 'onClick'");
    target.mSendEmojiImg = Utils.castView(view, R.id.send_emoji_img, "field 'mSendEmojiImg'", ImageView.class);
    sendEmojiImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_more_img, "field 'mSendMoreImg' and method 'onClick'");
    target.mSendMoreImg = Utils.castView(view, R.id.send_more_img, "field 'mSendMoreImg'", ImageView.class);
    sendMoreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_msg_bt, "field 'mSendMsgBt' and method 'onClick'");
    target.mSendMsgBt = Utils.castView(view, R.id.send_msg_bt, "field 'mSendMsgBt'", ImageView.class);
    sendMsgBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The expandable layouts and list views are only assigned; the target drives them itself.
    target.mSendBtExpandLayout = Utils.findRequiredViewAsType(source, R.id.send_bt_expand_Layout, "field 'mSendBtExpandLayout'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.select_camera, "field 'mSelectCamera' and method 'onClick'");
    target.mSelectCamera = Utils.castView(view, R.id.select_camera, "field 'mSelectCamera'", LinearLayout.class);
    selectCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo, "field 'mSelectPhoto' and method 'onClick'");
    target.mSelectPhoto = Utils.castView(view, R.id.select_photo, "field 'mSelectPhoto'", LinearLayout.class);
    selectPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_file, "field 'mSelectFile' and method 'onClick'");
    target.mSelectFile = Utils.castView(view, R.id.select_file, "field 'mSelectFile'", LinearLayout.class);
    selectFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'mMoreLayout'", LinearLayout.class);
    target.mEmojiList = Utils.findRequiredViewAsType(source, R.id.emoji_list, "field 'mEmojiList'", RecyclerView.class);
    target.mSendButtomLayout = Utils.findRequiredViewAsType(source, R.id.send_buttom_layout, "field 'mSendButtomLayout'", LinearLayout.class);
    target.mSendButtomExpandLayout = Utils.findRequiredViewAsType(source, R.id.send_buttom_expand_Layout, "field 'mSendButtomExpandLayout'", ExpandableLayout.class);
  }

  /**
   * Subclasses that override this must call super so that these fields and listeners are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed one, stops here because target was set to null
    // at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are nulled first; the private View fields still hold the views, so the
    // listeners can be removed afterwards.
    target.mSelectCall = null;
    target.mSendVoiceImg = null;
    target.mSendInputEd = null;
    target.mSendVoiceBt = null;
    target.mSendCententLayout = null;
    target.mSendEmojiImg = null;
    target.mSendMoreImg = null;
    target.mSendMsgBt = null;
    target.mSendBtExpandLayout = null;
    target.mSelectCamera = null;
    target.mSelectPhoto = null;
    target.mSelectFile = null;
    target.mMoreLayout = null;
    target.mEmojiList = null;
    target.mSendButtomLayout = null;
    target.mSendButtomExpandLayout = null;

    selectCallView.setOnClickListener(null);
    selectCallView = null;
    sendVoiceImgView.setOnClickListener(null);
    sendVoiceImgView = null;
    ((TextView) sendInputEdView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    sendInputEdView = null;
    sendCententLayoutView.setOnClickListener(null);
    sendCententLayoutView = null;
    sendEmojiImgView.setOnClickListener(null);
    sendEmojiImgView = null;
    sendMoreImgView.setOnClickListener(null);
    sendMoreImgView = null;
    sendMsgBtView.setOnClickListener(null);
    sendMsgBtView = null;
    selectCameraView.setOnClickListener(null);
    selectCameraView = null;
    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    selectFileView.setOnClickListener(null);
    selectFileView = null;

    // Clearing target last marks the binding as released for the check at the top.
    this.target = null;
  }
}
