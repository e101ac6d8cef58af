/*
 * Holds a presenter's view and model, and turns network results into feedback on the view. The
 * getters return nothing until attach has run. After detach, getView returns null, and
 * RequestCallback checks for that before every view call, so a late response reaches only its
 * ResultCallback.
 */
package com.zendavan.common.mvp.presenter;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.common.http.callback.BaseApiRequest;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.api.ApiRequest;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView, M extends BaseModel> {
    private WeakReference<V> viewRef;

    private M model;

    private V view;

    public void attach(V view, M model) {
        this.model = model;
        this.view = view;
        viewRef = new WeakReference<>(view);
    }

    /**
     * Must follow attach, because it calls clear on viewRef and then nulls it; a second detach
     * without a new attach would dereference null.
     */
    public void detach() {
        viewRef.clear();
        viewRef = null;
        view = null;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    /**
     * It is an inner class, not a static one, so each result reads the presenter's view at that
     * moment.
     */
    public class RequestCallback<T> extends BaseApiRequest<T> {
        private ResultCallback<T> callback;

        public RequestCallback(ApiRequest apiRequest, ResultCallback<T> callback) {
            super(apiRequest);
            this.callback = callback;
        }

        @Override
        public void putParam(T data, String msg) {
            if (getView() != null) {
                getView().hideLoading();
            }
            if (data == null) {
                // -2: the response carried no data
                if (!callback.handleError(-2, msg) && getView() != null) {
                    getView().showToast(msg);
                }
            } else {
                callback.onSuccess(data);
            }
        }

        @Override
        public void setResultCode(int error, String msg) {
            if (getView() != null) {
                getView().hideLoading();
            }
            // When handleError returns true, the caller has dealt with the error; otherwise msg is
            // toasted, and only while a view is attached.
            if (!callback.handleError(error, msg)) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }

        }
    }
}
