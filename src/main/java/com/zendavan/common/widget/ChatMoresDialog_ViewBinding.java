/*
 * Looks up the recycler view, the background layout and both arrow images of a ChatMoresDialog
 * under the source view and assigns them to its fields. The bind fails if any of these ids is
 * missing or has another view type. unbind() clears those four fields and the target.
 */
package com.zendavan.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.common.R;

public class ChatMoresDialog_ViewBinding<T extends ChatMoresDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMoresDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mChatmoresBk = Utils.findRequiredViewAsType(source, R.id.chatmores_bk, "field 'mChatmoresBk'", LinearLayout.class);
    target.mChatMoreTopArrows = Utils.findRequiredViewAsType(source, R.id.chat_more_top_arrows, "field 'mChatMoreTopArrows'", ImageView.class);
    target.mChatMoreButtomArrows = Utils.findRequiredViewAsType(source, R.id.chat_more_buttom_arrows, "field 'mChatMoreButtomArrows'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run; bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mChatmoresBk = null;
    target.mChatMoreTopArrows = null;
    target.mChatMoreButtomArrows = null;

    this.target = null;
  }
}
