/*
 * Shows the app version and three notification switches backed by a SettingBean from
 * SessionManager, and offers resetting notifications and logging out. initView loads the bean, and
 * bindBackButton copies its flags onto the checkboxes. Each check change writes one flag back and
 * saves the whole bean. Reset and logout run only after their AffirmDialog is confirmed. Reset
 * goes to the presenter and completes in resetCallback, which rewrites the flags and redraws the
 * switches.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.SettingBean;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.uesr.R;

public class SettingActivity extends UserMvpActivity {
    @BindView(R.id.setting_version) TextView mSettingVersion;

    @BindView(R.id.setting_voice_check) CheckBox mSettingVoiceCheck;
    @BindView(R.id.setting_rattled_check) CheckBox mSettingRattledCheck;
    @BindView(R.id.setting_preview_check) CheckBox mSettingPreviewCheck;

    @BindView(R.id.setting_reset_layout) RelativeLayout mSettingResetLayout;
    @BindView(R.id.setting_logout) TextView mSettingLogout;

    private AffirmDialog resetDialog;
    private AffirmDialog logoutDialog;
    /**
     * Shared by the checkbox handler and resetCallback; it is loaded once in initView, so it must
     * be set before any check event or reset reply arrives.
     */
    private SettingBean settingBean;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,SettingActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // The version name from ThreadHelper is shown with a V prefix.
        mSettingVersion.setText("V"+ ThreadHelper.getVersionName(this));
        settingBean = SessionManager.getSettings();
        bindBackButton();
    }

    private void bindBackButton(){
        // setChecked fires onCheckedChanged for each box whose state actually changes, so
        // redrawing here also passes back through that handler.
        mSettingVoiceCheck.setChecked(settingBean.isVoice_notification());
        mSettingRattledCheck.setChecked(settingBean.isRattled());
        mSettingPreviewCheck.setChecked(settingBean.isMessage_preview());
    }

    @OnCheckedChanged({R.id.setting_voice_check,R.id.setting_rattled_check,R.id.setting_preview_check})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When isFastClick is true, the new state is not written to settingBean or saved, and the
        // checkboxes are set back to what settingBean holds.
        if (ViewUtils.isFastClick(compoundButton, 500)) {
            bindBackButton();
            return;
        }
        // Each checkbox id maps to one flag; the whole bean is saved after any of them changes.
        switch (compoundButton.getId()){
            case R.id.setting_voice_check:
                settingBean.setVoice_notification(isChecked);
                break;
            case R.id.setting_rattled_check:
                settingBean.setRattled(isChecked);
                break;
            case R.id.setting_preview_check:
                settingBean.setMessage_preview(isChecked);
                break;

        }
        SessionManager.saveSettings(settingBean);
    }

    @OnClick({R.id.setting_reset_layout,R.id.setting_logout})
    public void onClick(View view) {
        if (ViewUtils.isFastClick(view, 500)) return;
        switch (view.getId()){
            case R.id.setting_reset_layout:
                // A new dialog is built on each click and kept in a field so that its own affirm
                // listener can dismiss it.
                resetDialog = new AffirmDialog(this);
                resetDialog.setContent(getString(R.string.reset_notifications));
                resetDialog.setAffirmListener(new ResultCallback() {
                    @Override
                    public void affirm(Object object) {
                        resetDialog.dismiss();
                        // The reset result comes back through resetCallback, not here.
                        userPresenter.resetNotifications(resetCallback);
                    }
                });
                resetDialog.show();
                break;
            case R.id.setting_logout:
                // Logout is refused with a toast while CommonApp.isCallInProgress is set, and no
                // dialog is shown.
                if (CommonApp.isCallInProgress){
                    showToast(R.string.calling_error_tips);
                    return;
                }
                logoutDialog = new AffirmDialog(this);
                logoutDialog.setContent(getString(R.string.log_out_tips));
                logoutDialog.setAffirmListener(new ResultCallback() {
                    @Override
                    public void affirm(Object object) {
                        logoutDialog.dismiss();
                        LogUtils.log("退出登录---主动退出");
                        // A confirmed logout is handed entirely to SessionManager.logout; this
                        // activity does not finish itself here.
                        SessionManager.logout();
                    }
                });
                logoutDialog.show();
                break;
        }
    }

    /**
     * Acts only when the reply has non-null data with flag 1; any other reply changes nothing and
     * shows nothing.
     */
    com.zendavan.common.http.callback.ResultCallback<CommonBean> resetCallback = new com.zendavan.common.http.callback.ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean result) {
            if (result.getData() != null && result.getData().getFlag() == 1) {
                ToastHelper.showToastResource(context,R.string.reset_success);
                // Local state is reset to match the server: the info cache is cleared, all three
                // flags become true and are saved, the switches are redrawn, and user data is
                // refreshed through the presenter.
                InfoCacheManager.getInstance().clearCache();

                //重置本地数据
                settingBean.setMessage_preview(true);
                settingBean.setRattled(true);
                settingBean.setVoice_notification(true);
                SessionManager.saveSettings(settingBean);
                bindBackButton();
                userPresenter.refreshUserData();
            }
        }
    };
}
