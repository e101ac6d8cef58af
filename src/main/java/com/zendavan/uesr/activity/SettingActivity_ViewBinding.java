/*
 * Connects SettingActivity's bound fields and handlers to views under a source view. The three
 * checkboxes get a plain OnCheckedChangeListener forwarding to onCheckedChanged. These listeners
 * do no debouncing of their own, so the activity's isFastClick check is the only filter. The reset
 * row and the logout text get a DebouncingOnClickListener forwarding to onClick. Each view with a
 * listener is kept in a field so unbind can detach it; unbind then nulls all fields and the
 * target, and may run only once.
 */
package com.zendavan.uesr.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.uesr.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null so a repeated unbind can be detected.
     */
    protected T target;

    /**
     * Held as View and cast back to CompoundButton whenever its listener is set or removed.
     */
    private View voiceCheckListener;
    private View rattledCheckListener;
    private View previewCheckListener;

    /**
     * Kept only so unbind can remove the click listener from the reset row; logoutClick does the
     * same for the logout text.
     */
    private View resetLayoutClick;
    private View logoutClick;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSettingVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'mSettingVersion'", TextView.class);
        View voice, rattled, preview;
        // findRequiredView fails with the quoted description when the id is missing, naming both
        // the field and the handler that depend on it.
        voiceCheckListener = voice = Utils.findRequiredView(source, R.id.setting_voice_check, "field 'mSettingVoiceCheck' and method 'onCheckedChanged'");
        target.mSettingVoiceCheck = Utils.castView(voice, R.id.setting_voice_check, "field 'mSettingVoiceCheck'", CheckBox.class);
        ((CompoundButton) voice).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Forwards the box and its new state unchanged; the activity tells the three boxes
                // apart by id.
                target.onCheckedChanged(compoundButton, b);
            }
        });
        rattledCheckListener = rattled = Utils.findRequiredView(source, R.id.setting_rattled_check, "field 'mSettingRattledCheck' and method 'onCheckedChanged'");
        target.mSettingRattledCheck = Utils.castView(rattled, R.id.setting_rattled_check, "field 'mSettingRattledCheck'", CheckBox.class);
        ((CompoundButton) rattled).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                target.onCheckedChanged(compoundButton, b);
            }
        });
        previewCheckListener = preview = Utils.findRequiredView(source, R.id.setting_preview_check, "field 'mSettingPreviewCheck' and method 'onCheckedChanged'");
        target.mSettingPreviewCheck = Utils.castView(preview, R.id.setting_preview_check, "field 'mSettingPreviewCheck'", CheckBox.class);
        ((CompoundButton) preview).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                target.onCheckedChanged(compoundButton, b);
            }
        });

        View reset, logout;
        resetLayoutClick = reset = Utils.findRequiredView(source, R.id.setting_reset_layout, "field 'mSettingResetLayout' and method 'onClick'");
        target.mSettingResetLayout = Utils.castView(reset, R.id.setting_reset_layout, "field 'mSettingResetLayout'", RelativeLayout.class);
        // The two clickable views get ButterKnife's debouncing listener, which filters repeated
        // taps before onClick applies its own isFastClick check.
        reset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        logoutClick = logout = Utils.findRequiredView(source, R.id.setting_logout, "field 'mSettingLogout' and method 'onClick'");
        target.mSettingLogout = Utils.castView(logout, R.id.setting_logout, "field 'mSettingLogout'", TextView.class);
        logout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSettingVersion = null;
        target.mSettingVoiceCheck = null;
        target.mSettingRattledCheck = null;
        target.mSettingPreviewCheck = null;
        target.mSettingResetLayout = null;
        target.mSettingLogout = null;

        ((CompoundButton) voiceCheckListener).setOnCheckedChangeListener(null);
        voiceCheckListener = null;
        ((CompoundButton) rattledCheckListener).setOnCheckedChangeListener(null);
        rattledCheckListener = null;
        ((CompoundButton) previewCheckListener).setOnCheckedChangeListener(null);
        previewCheckListener = null;

        resetLayoutClick.setOnClickListener(null);
        resetLayoutClick = null;
        logoutClick.setOnClickListener(null);
        logoutClick = null;

        // Cleared last, so the guard at the top trips on any later call.
        this.target = null;
    }
}
