/*
 * Binds BaseMvpActivity to a VideoCallPresenter and a CallMessageSender model, keeping typed
 * references in fields so subclasses can use them without casts. Both fields are set during
 * onCreate, before the parent onCreate runs.
 */
package com.zendavan.common.mvp.view;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.common.mvp.api.CallMessageSender;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.mvp.presenter.VideoCallPresenter;

public abstract class CallMvpActivity extends BaseMvpActivity {
    protected VideoCallPresenter callPresenter;
    protected CallMessageSender callModel;

    @Override
    protected BasePresenter createPresenter() {
        return createCallPresenter();
    }

    protected VideoCallPresenter createCallPresenter() {
        callPresenter = new VideoCallPresenter();
        return callPresenter;
    }

    @Override
    protected BaseModel createModel() {
        callModel = new CallMessageSender();
        return callModel;
    }
}
