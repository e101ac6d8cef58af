/*
 * View contract for a chat list backed by a BaseQuickAdapter, which callers can refresh, clear or
 * reach directly.
 */
package com.zendavan.common.callback.view;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ChatListView {
    void notifyDataChanged();

    void clearAdapter();

    BaseQuickAdapter getAdapter();
}
