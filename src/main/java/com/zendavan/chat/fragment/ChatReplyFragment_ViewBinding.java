/*
 * Connects ChatReplyFragment's six views to its fields. Only the close image gets a debouncing
 * click listener, which calls target.onClick. That image is also kept here so unbind can detach
 * its listener. unbind nulls the six fields, removes the listener and releases the target, and a
 * second call throws IllegalStateException.
 */
package com.zendavan.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatReplyFragment_ViewBinding<T extends ChatReplyFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the close image separately so that its listener can still be removed after the target's
   * field is nulled.
   */
  private View closeImgView;

  @UiThread
  public ChatReplyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These four views and the expandable layout are only assigned; a missing id makes the lookup
    // throw, naming the field.
    target.mChatReplyNameTv = Utils.findRequiredViewAsType(source, R.id.chat_reply_name_tv, "field 'mChatReplyNameTv'", TextView.class);
    target.mChatReplyTypeImg = Utils.findRequiredViewAsType(source, R.id.chat_reply_type_img, "field 'mChatReplyTypeImg'", ImageView.class);
    target.mChatReplyInfoTv = Utils.findRequiredViewAsType(source, R.id.chat_reply_info_tv, "field 'mChatReplyInfoTv'", TextView.class);
    target.mChatReplyPictureImg = Utils.findRequiredViewAsType(source, R.id.chat_reply_picture_img, "field 'mChatReplyPictureImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chat__reply_close_img, "field 'mChatReplyCloseImg' and method 'onClick'");
    target.mChatReplyCloseImg = Utils.castView(view, R.id.chat__reply_close_img, "field 'mChatReplyCloseImg'", ImageView.class);
    closeImgView = view;
    // Debounced clicks on the close image reach target.onClick, which toggles the reply layout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatReplyExpandLayout = Utils.findRequiredViewAsType(source, R.id.chat_reply_expand_Layout, "field 'mChatReplyExpandLayout'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatReplyNameTv = null;
    target.mChatReplyTypeImg = null;
    target.mChatReplyInfoTv = null;
    target.mChatReplyPictureImg = null;
    target.mChatReplyCloseImg = null;
    target.mChatReplyExpandLayout = null;

    // The listener is removed through the stored view, since mChatReplyCloseImg is already null.
    closeImgView.setOnClickListener(null);
    closeImgView = null;

    this.target = null;
  }
}
