/*
 * Binds BaseMvpActivity to a ChatPresenter and a SocialRequestFactoryImpl model, keeping typed
 * references in fields so subclasses can use them without casts. Both fields are set during
 * onCreate, before the parent onCreate runs.
 */
package com.zendavan.common.mvp.view;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.common.mvp.api.SocialRequestFactoryImpl;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.mvp.presenter.ChatPresenter;

public abstract class ChatListMvpActivity extends BaseMvpActivity {
    protected ChatPresenter chatListPresenter;
    protected SocialRequestFactoryImpl chatListModel;

    @Override
    protected BasePresenter createPresenter() {
        return createChatListPresenter();
    }

    protected ChatPresenter createChatListPresenter() {
        chatListPresenter = new ChatPresenter();
        return chatListPresenter;
    }

    @Override
    protected BaseModel createModel() {
        chatListModel = new SocialRequestFactoryImpl();
        return chatListModel;
    }
}
