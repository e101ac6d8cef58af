/*
 * Connects the five action-bar views to ChatMultipleOperaFragment's fields. Cancel, delete and
 * forward each get a debouncing click listener that calls target.onClick. Those three views are
 * also kept here so unbind can detach their listeners. unbind nulls the target's fields, removes
 * the listeners and releases the target, and a second call throws IllegalStateException.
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

public class ChatMultipleOperaFragment_ViewBinding<T extends ChatMultipleOperaFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held separately so that their listeners can be removed after the
   * target's fields are nulled.
   */
  private View cancelTvView;

  private View deleteTvView;

  private View transmitTvView;

  @UiThread
  public ChatMultipleOperaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The count text and the expandable layout have no listener and are only assigned.
    target.mChatTransmitSelectTv = Utils.findRequiredViewAsType(source, R.id.chat_transmit_select_tv, "field 'mChatTransmitSelectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_transmit_cancel_tv, "field 'mChatTransmitCancelTv' and method 'onClick'");
    target.mChatTransmitCancelTv = Utils.castView(view, R.id.chat_transmit_cancel_tv, "field 'mChatTransmitCancelTv'", TextView.class);
    cancelTvView = view;
    // Debounced clicks are forwarded to target.onClick, which picks the action from the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatTransmitExpandLayout = Utils.findRequiredViewAsType(source, R.id.chat_transmit_expand_Layout, "field 'mChatTransmitExpandLayout'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_transmit_delete_tv, "field 'mChatTransmitDeleteTv' and method 'onClick'");
    target.mChatTransmitDeleteTv = Utils.castView(view, R.id.chat_transmit_delete_tv, "field 'mChatTransmitDeleteTv'", TextView.class);
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_transmit_transmit_tv, "field 'mChatTransmitTransmitTv' and method 'onClick'");
    target.mChatTransmitTransmitTv = Utils.castView(view, R.id.chat_transmit_transmit_tv, "field 'mChatTransmitTransmitTv'", ImageView.class);
    transmitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super to keep the cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatTransmitSelectTv = null;
    target.mChatTransmitCancelTv = null;
    target.mChatTransmitExpandLayout = null;
    target.mChatTransmitDeleteTv = null;
    target.mChatTransmitTransmitTv = null;

    // Listeners are detached through the stored views, because the target's fields are already
    // null.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
    transmitTvView.setOnClickListener(null);
    transmitTvView = null;

    // Nulling target last arms the check above against a repeated unbind.
    this.target = null;
  }
}
