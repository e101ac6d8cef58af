/*
 * Connects ChatStickFragment to its layout. The constructor finds each required view in source,
 * casts it to the field's type, stores it on the fragment, and wires the close and expand layouts
 * to the fragment's onClick. unbind reverses this by nulling the view fields, detaching both click
 * listeners and dropping the target. It may run only once.
 */
package com.zendavan.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatStickFragment_ViewBinding<T extends ChatStickFragment> implements Unbinder {
  protected T target;

  /**
   * The close and expand views are kept here only so that unbind can remove their listeners.
   */
  private View viewCloseLayout;

  private View viewExpandLayout;

  @UiThread
  public ChatStickFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mChatStickHead = Utils.findRequiredViewAsType(source, R.id.chat_stick_head, "field 'mChatStickHead'", DefaultHeadLayout.class);
    target.mChatStickNameTv = Utils.findRequiredViewAsType(source, R.id.chat_stick_name_tv, "field 'mChatStickNameTv'", TextView.class);
    target.mChatStickPictureImg = Utils.findRequiredViewAsType(source, R.id.chat_stick_picture_img, "field 'mChatStickPictureImg'", ImageView.class);
    // findRequiredView throws when the id is missing from source; the description names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.chat_stick_close_layout, "field 'mChatStickCloseLayout' and method 'onClick'");
    target.mChatStickCloseLayout = Utils.castView(view, R.id.chat_stick_close_layout, "field 'mChatStickCloseLayout'", RelativeLayout.class);
    viewCloseLayout = view;
    // The debounced click is forwarded to onClick, where the fragment applies its own 500 ms
    // fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatStickTypeImg = Utils.findRequiredViewAsType(source, R.id.chat_stick_type_img, "field 'mChatStickTypeImg'", ImageView.class);
    target.mChatStickInfoTv = Utils.findRequiredViewAsType(source, R.id.chat_stick_info_tv, "field 'mChatStickInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_stick_expand_Layout, "field 'mChatStickExpandLayout' and method 'onClick'");
    target.mChatStickExpandLayout = Utils.castView(view, R.id.chat_stick_expand_Layout, "field 'mChatStickExpandLayout'", ExpandableLayout.class);
    viewExpandLayout = view;
    // Same forwarding as for the close layout, so both views share the fragment's single onClick,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatStickHead = null;
    target.mChatStickNameTv = null;
    target.mChatStickPictureImg = null;
    target.mChatStickCloseLayout = null;
    target.mChatStickTypeImg = null;
    target.mChatStickInfoTv = null;
    target.mChatStickExpandLayout = null;

    // Removing the listeners drops their hold on the fragment captured as target.
    viewCloseLayout.setOnClickListener(null);
    viewCloseLayout = null;
    viewExpandLayout.setOnClickListener(null);
    viewExpandLayout = null;

    this.target = null;
  }
}
