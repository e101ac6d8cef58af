/*
 * Base class for positioned popups. The constructor inflates the subclass layout from
 * getlayuoutId() into a container inside dialog_base and lets the subclass configure an
 * XPopup.Builder through setupBuilder. Views are bound with ButterKnife and initView() runs in
 * onCreate(). show() builds the popup from that builder, and dismiss() acts only on a popup that
 * show() created.
 */
package com.zendavan.beas.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.zendavan.beas.R;
import com.zendavan.beas.callback.ResultCallback;

public abstract class BasePositionDialog extends PositionPopupView{
    private XPopup.Builder builder;
    private BasePopupView popup;
    protected Context context;

    public BasePositionDialog(@NonNull Context context) {
        super(context);
        // Both getlayuoutId() and setupBuilder() are called from this constructor, so subclass
        // overrides run before the subclass's own fields are initialized and must not rely on
        // them.
        container.addView(LayoutInflater.from(getContext()).inflate(getlayuoutId(), container, false));
        container.setOnClickListener(backgroundClickListener);
        this.context = context;
        builder = new XPopup.Builder(context);
        setupBuilder(builder);
    }

    View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click on the background container does something only when popupInfo allows
            // dismissing on an outside touch.
            if (popupInfo.isDismissOnTouchOutside) n();
        }
    };
    /**
     * Instance initializers like this one run right after super(context) returns and before the
     * constructor body, so container is already assigned when the subclass layout is added to it.
     */
    private FrameLayout container = (FrameLayout) findViewById(R.id.base_dialog_bk);

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_base;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getlayuoutId();

    protected abstract void setupBuilder(XPopup.Builder builder);

    protected abstract void initView();

    @Override
    protected int getMaxWidth() {
        return -1;
    }

    @Override
    protected int getMaxHeight() {
        return -1;
    }

    public void show() {
        // Each call wraps this view in a new popup from the shared builder, so callbacks set on
        // the builder apply to later shows.
        popup = builder.asCustom(this);
        popup.f();
    }
    public void dismiss(){
        if (popup != null) {
            popup.n();
        }
    }

    /**
     * callback must be non-null. onCreated() and onShow() report true, and onDismiss() reports
     * false.
     */
    public void setPopupCallback(final ResultCallback<Boolean> callback) {
        if (builder != null) {
            builder.setPopupCallback(new XPopupCallback() {
                @Override
                public void onCreated() {
                    callback.affirm(true);
                }

                @Override
                public void onShow() {
                    callback.affirm(true);
                }

                @Override
                public void onDismiss() {
                    callback.affirm(false);
                }

                @Override
                public boolean onBackPressed() {
                    return false;
                }
            });
        }
    }
}
