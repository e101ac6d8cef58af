/*
 * Fragment counterpart of BaseMvpActivity. It builds and attaches its presenter and model from the
 * subclass factories when the view is created, and detaches the presenter on destroy. Loading
 * calls go through a lazily built LoadDialog and toast calls through ToastHelper.
 */
package com.zendavan.common.mvp.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.common.base.CommonFragment;
import com.zendavan.common.mvp.presenter.BasePresenter;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.LoadDialog;

public abstract class BaseMvpFragment<P extends BasePresenter> extends CommonFragment implements BaseView {

    private P presenter;
    private LoadDialog loadDialog;

    protected abstract P createPresenter();

    protected abstract BaseModel createModel();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The presenter exists only after the first onCreateView. Each later call replaces it with
        // a newly created, attached one, and onDestroy detaches whichever one is current.
        presenter = createPresenter();
        presenter.attach(this, createModel());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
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
     * The dialog is built from the inherited context field, which must be set before the first
     * showLoading or hideLoading.
     */
    private void ensureLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(context);
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showToast(getResources().getString(resId));
    }

}
