/*
 * Confirms or cancels a login request that arrives by scanning a code, using the integer
 * loginScanCode from the launch extras as the key in every presenter call. initView picks one of
 * two layouts from ScanCodeType and listens for a timeout event. onClick handles the confirm,
 * cancel, mute, send-file and logout actions. Confirming replies through a ResultCallback, whose
 * integer status decides between a toast and posting event_scan_code_login_stuat before closing.
 * The cancel button, the back key and back-press interception all go through exitLogin, so the
 * request is cancelled with the presenter before the page closes.
 */
package com.zendavan.uesr.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.entity.SettingBean;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.FileOpener;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.uesr.R;

/**
 * 扫码登录确认页面
 */
@Route(path = "/user/UserScanCodeLogin")
public class ScanCodeLoginActivity extends UserMvpActivity{
    @BindView(R.id.scan_code_login_bt)
    Button mScanCodeLoginBt;
    @BindView(R.id.scan_code_cancel_login_bt)
    Button mScanCodeCancelLoginBt;
    @BindView(R.id.scan_code_mute_img)
    ImageView mScanCodeMuteImg;
    @BindView(R.id.scan_code_mute_layout)
    LinearLayout mScanCodeMuteLayout;
    @BindView(R.id.scan_code_send_file_layout)
    LinearLayout mScanCodeSendFileLayout;
    @BindView(R.id.scan_code_out_login_bt)
    Button mScanCodeOutLoginBt;
    @BindView(R.id.scan_code_login_layout)
    RelativeLayout mScanCodeLoginLayout;
    @BindView(R.id.scan_code_logining_layout)
    RelativeLayout mScanCodeLoginingLayout;

    /**
     * Filled by bindBackButton, which initView calls only when ScanCodeType is 1; the mute toggle
     * reads and writes this same object.
     */
    private SettingBean settingBean;
    /**
     * Key of the scanned login request, read once from the extras and passed unchanged to
     * listenScanCodeLogin and cancelScanLogin.
     */
    private int loginScanCode;

    @Override
    public int getLayoutID() {
        return R.layout.activity_scancodelogin;
    }

    @Override
    public void initView() {
        // getExtras is used without a null check, so the launcher must supply an extras bundle; a
        // missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        int scanType = bundle.getInt("ScanCodeType");
        loginScanCode = bundle.getInt("loginScanCode");
        // Type 1 shows the logining layout and loads the mute icon state; any other value,
        // including 0 from a missing key, shows the login layout instead.
        if(scanType == 1) {
            mScanCodeLoginingLayout.setVisibility(View.VISIBLE);
            mScanCodeLoginLayout.setVisibility(View.GONE);
            //静音 震动
            bindBackButton();
        } else {
            mScanCodeLoginingLayout.setVisibility(View.GONE);
            mScanCodeLoginLayout.setVisibility(View.VISIBLE);
        }
        // The observer is tied to this activity; only the value 4 reacts, closing the page with
        // the timeout toast, and any other posted value is ignored.
        LiveEventHelper.observeEvent(this, "event_scan_code_login", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if(integer == 4) {//扫码超时
                    showToast(R.string.scan_codr_timeout_tips);
                    finish();
                }
            }
        });
    }

    private void bindBackButton(){
        settingBean = SessionManager.getSettings();
        // The icon follows the stored voice_notification flag: true shows ic_unmute_phone and
        // false shows ic_mute_phone.
        mScanCodeMuteImg.setBackgroundResource(settingBean.isVoice_notification() ? R.mipmap.ic_unmute_phone : R.mipmap.ic_mute_phone);
    }

    @OnClick({R.id.scan_code_login_bt,R.id.scan_code_cancel_login_bt,R.id.scan_code_mute_layout, R.id.scan_code_send_file_layout,R.id.scan_code_out_login_bt})
    public void onClick(View view) {
        // A click that ViewUtils.isFastClick flags for this view with the 500 interval is dropped
        // before any action runs.
        if (ViewUtils.isFastClick(view, 500)) return;
        switch (view.getId()) {
            case R.id.scan_code_login_bt://确认登录
                userPresenter.listenScanCodeLogin(context, loginScanCode, ImProtoCommon.WebLoginStat.STATUS_LOGIN, new ResultCallback() {
                    @Override
                    public void affirm(Object object) {
                        // Status mapping: 3 posts true on event_scan_code_login_stuat and closes
                        // the page; 4 and 5 show the timeout toast; 0, 1, 2 and any other value
                        // show the error toast and leave the page open.
                        Integer statu = (Integer)object;
                        if(statu == 0) {
                            showToast(R.string.scan_codr_error_tips);
                        } else if(statu == 1) {
                            showToast(R.string.scan_codr_error_tips);
                        } else if(statu == 2) {
                            showToast(R.string.scan_codr_error_tips);
                        } else if(statu == 3) {
                            LiveEventHelper.postEvent("event_scan_code_login_stuat", true);
                            finish();
                        } else if(statu == 4) {
                            showToast(R.string.scan_codr_timeout_tips);
                        } else if(statu == 5) {
                            showToast(R.string.scan_codr_timeout_tips);
                        } else {
                            showToast(R.string.scan_codr_error_tips);
                        }
                    }
                });
                break;
            case R.id.scan_code_cancel_login_bt://取消登录
                exitLogin();
                break;
            case R.id.scan_code_mute_layout:
                // Flips the voice flag, persists the whole bean through SessionManager, then
                // redraws the icon from that same object.
                settingBean.setVoice_notification(!settingBean.isVoice_notification());
                SessionManager.saveSettings(settingBean);
                bindBackButton();
                break;
            case R.id.scan_code_send_file_layout:
                FileOpener fileOpener = new FileOpener(this);
                // 10002 is passed as-is to FileOpener, and the page stays open.
                fileOpener.openFile(10002);
                break;
            case R.id.scan_code_out_login_bt:
                // Logout runs only after the dialog is confirmed: user data is cleared, false is
                // posted on the same event that a confirmed login posts true on, then the page
                // closes.
                AffirmDialog dialog = new AffirmDialog(this).setContent(getString(R.string.log_out_tips)).setAffirmListener(new ResultCallback() {
                    @Override
                    public void affirm(Object object) {
                        userPresenter.clearUserData();
                        LiveEventHelper.postEvent("event_scan_code_login_stuat", false);
                        finish();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected boolean interceptBackPress() {
        exitLogin();
        return true;
    }

    /**
     * Cancels this loginScanCode with the presenter before finishing, so leaving by the cancel
     * button or the back key withdraws the request.
     */
    private void exitLogin() {
        userPresenter.cancelScanLogin(context, loginScanCode);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is taken over; other keys and actions fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
