/*
 * Binds BaseMvpFragment to a ChatPresenter2 and a SocialRequestFactory model, keeping typed
 * references for subclasses. Both fields are set when onCreateView runs.
 */
package com.zendavan.common.mvp.view;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.common.mvp.api.SocialRequestFactory;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.mvp.presenter.ChatPresenter2;

public abstract class ChatMvpFragment extends BaseMvpFragment {
    protected ChatPresenter2 chatPresenter;
    protected SocialRequestFactory chatModel;

    @Override
    protected BasePresenter createPresenter() {
        return createChatPresenter();
    }

    protected ChatPresenter2 createChatPresenter() {
        chatPresenter = new ChatPresenter2();
        return chatPresenter;
    }

    @Override
    protected BaseModel createModel() {
        chatModel = new SocialRequestFactory();
        return chatModel;
    }

    /**
     * Runs after the parent onDestroy has detached the presenter, then drops both typed
     * references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatPresenter = null;
        chatModel = null;
    }
}
