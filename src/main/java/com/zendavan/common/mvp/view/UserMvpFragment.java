/*
 * Types BaseMvpFragment to UserPresenter; subclasses still supply both factories.
 */
package com.zendavan.common.mvp.view;

import com.zendavan.common.mvp.presenter.UserPresenter;

public abstract class UserMvpFragment extends BaseMvpFragment<UserPresenter> {
}
