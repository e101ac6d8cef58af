/*
 * Binds BaseMvpActivity to a UserPresenter and an AccountRequestFactory, keeping typed references
 * for subclasses. UserPresenter declares AccountRequestFactory as its model type, which matches
 * the model created here.
 */
package com.zendavan.common.mvp.view;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.common.mvp.api.AccountRequestFactory;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.mvp.presenter.UserPresenter;

public abstract class UserMvpActivity extends BaseMvpActivity {
    protected UserPresenter userPresenter;
    protected AccountRequestFactory userModel;

    @Override
    protected BasePresenter createPresenter() {
        return createUserPresenter();
    }

    protected UserPresenter createUserPresenter() {
        userPresenter = new UserPresenter();
        return userPresenter;
    }

    @Override
    protected BaseModel createModel() {
        userModel = new AccountRequestFactory();
        return userModel;
    }
}
