/*
 * Base activity that builds its presenter and model from two subclass factories, attaches the
 * presenter with itself as the BaseView, and detaches it on destroy. It also serves the view's
 * loading calls through one lazily built LoadDialog and its toast calls through ToastHelper.
 */
package com.zendavan.common.mvp.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.common.base.CommonActivity;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.LoadDialog;

public abstract class BaseMvpActivity<P extends BasePresenter> extends CommonActivity implements BaseView {

    private P presenter;
    private LoadDialog loadDialog;

    protected abstract P createPresenter();

    protected abstract BaseModel createModel();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built and attached before super.onCreate, so anything the parent
        // onCreate triggers already sees an attached presenter.
        presenter = createPresenter();
        presenter.attach(this, createModel());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showLoading() {
        ensureLoadDialog();
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        ensureLoadDialog();
        loadDialog.dismiss();
    }

    /**
     * Both show and hide build the dialog on first use, so a hideLoading before any showLoading
     * creates a dialog only to dismiss it.
     */
    private void ensureLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void showToast(int id) {
        ToastHelper.showToast(getResources().getString(id));
    }

}
