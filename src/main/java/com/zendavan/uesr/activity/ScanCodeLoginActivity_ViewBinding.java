/*
 * Connects ScanCodeLoginActivity's bound fields and its onClick handler to views found under a
 * source view. The constructor looks up each id and casts it to the field's type. For the five
 * clickable views it attaches a DebouncingOnClickListener that forwards to target.onClick. Those
 * five views are also kept in fields so unbind can detach their listeners; unbind then nulls every
 * bound field and the target, and may run only once.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class ScanCodeLoginActivity_ViewBinding<T extends ScanCodeLoginActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on this view; the other four view
     * fields below serve the same purpose.
     */
    private View loginButtonClick;
    private View cancelLoginButtonClick;
    private View muteLayoutClick;
    private View sendFileLayoutClick;
    private View outLoginButtonClick;

    @UiThread
    public ScanCodeLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent from the
        // inflated layout, naming both the field and the handler that depend on it; the one view
        // found serves both.
        loginButtonClick = view= Utils.findRequiredView(source, R.id.scan_code_login_bt, "field 'mScanCodeLoginBt' and method 'onClick'");
        target.mScanCodeLoginBt = Utils.castView(view,R.id.scan_code_login_bt, "field 'mScanCodeLoginBt'", Button.class);;
        // ButterKnife's debouncing listener filters repeated taps before they reach onClick, which
        // then applies its own isFastClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        cancelLoginButtonClick = view = Utils.findRequiredView(source, R.id.scan_code_cancel_login_bt, "field 'mScanCodeCancelLoginBt' and method 'onClick'");
        target.mScanCodeCancelLoginBt = Utils.castView(view, R.id.scan_code_cancel_login_bt, "field 'mScanCodeCancelLoginBt'", Button.class);;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views with no click handling are looked up and cast in one call and need no stored
        // reference for unbind.
        target.mScanCodeLoginLayout = Utils.findRequiredViewAsType(source, R.id.scan_code_login_layout, "field 'mScanCodeLoginLayout'", RelativeLayout.class);
        target.mScanCodeMuteImg = Utils.findRequiredViewAsType(source, R.id.scan_code_mute_img, "field 'mScanCodeMuteImg'", ImageView.class);
        muteLayoutClick = view = Utils.findRequiredView(source, R.id.scan_code_mute_layout, "field 'mScanCodeMuteLayout' and method 'onClick'");
        target.mScanCodeMuteLayout = Utils.castView(view, R.id.scan_code_mute_layout, "field 'mScanCodeMuteLayout'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        sendFileLayoutClick = view = Utils.findRequiredView(source, R.id.scan_code_send_file_layout, "field 'mScanCodeSendFileLayout' and method 'onClick'");
        target.mScanCodeSendFileLayout = Utils.castView(view, R.id.scan_code_send_file_layout, "field 'mScanCodeSendFileLayout'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        outLoginButtonClick = view = Utils.findRequiredView(source, R.id.scan_code_out_login_bt, "field 'mScanCodeOutLoginBt' and method 'onClick'");
        target.mScanCodeOutLoginBt = Utils.castView(view, R.id.scan_code_out_login_bt, "field 'mScanCodeOutLoginBt'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mScanCodeLoginingLayout = Utils.findRequiredViewAsType(source, R.id.scan_code_logining_layout, "field 'mScanCodeLoginingLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mScanCodeLoginBt = null;
        target.mScanCodeCancelLoginBt = null;
        target.mScanCodeLoginLayout = null;
        target.mScanCodeMuteImg = null;
        target.mScanCodeMuteLayout = null;
        target.mScanCodeSendFileLayout = null;
        target.mScanCodeOutLoginBt = null;
        target.mScanCodeLoginingLayout = null;

        // Listeners are removed from the stored views so that taps after unbinding no longer call
        // into the activity.
        loginButtonClick.setOnClickListener(null);
        loginButtonClick = null;
        cancelLoginButtonClick.setOnClickListener(null);
        cancelLoginButtonClick = null;
        muteLayoutClick.setOnClickListener(null);
        muteLayoutClick = null;
        sendFileLayoutClick.setOnClickListener(null);
        sendFileLayoutClick = null;
        outLoginButtonClick.setOnClickListener(null);
        outLoginButtonClick = null;

        // Cleared last, so the guard at the top trips on any later call.
        this.target = null;
    }
}
