/*
 * Binds the footer's single TextView field from the inflated view and clears it in unbind. The
 * constructor throws if the id is missing or the view is not a TextView.
 */
package com.zendavan.chat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.chat.R;

public class ChatListFooterLayout_ViewBinding<T extends ChatListFooterLayout> implements Unbinder {
    protected T target;

    @UiThread
    public ChatListFooterLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.mChatBubbleTv = Utils.findRequiredViewAsType(source, R.id.chat_bubble_tv, "field 'mChatBubbleTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChatBubbleTv = null;

        // Cleared last, which marks the binding as released.
        this.target = null;
    }
}
