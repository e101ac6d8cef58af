/*
 * Hosts a call screen: it refuses to run when the app-wide network-lost flag is set or the intent
 * carries no StartChatBean, and otherwise places a CallFragment built from that bean into the
 * layout. It subscribes to two app events, one that closes the activity and one that sends its
 * task to the back. A telephony listener makes a ringing or off-hook system call end the in-app
 * call through the fragment. The back key is routed to the fragment instead of closing the screen,
 * and onDestroy unregisters the listener and clears the app-wide call-in-progress flag.
 */
package com.zendavan.call.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.zendavan.beas.utils.FragmentNavigator;
import com.zendavan.call.R;
import com.zendavan.call.fragment.CallFragment;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.view.CallMvpActivity;
import com.zendavan.toast.ToastUtils;

@Route(path = "/call/CallActivity")
public class CallActivity extends CallMvpActivity {

    private CallFragment callFragment;
    private StartChatBean chatBean;
    private CallStateListener callStateListener;


    /**
     * Finishes the activity whenever the end-call event is posted; the payload string is not used.
     */
    Observer<String> endCallObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            handleEndCall(s);
        }
        public void handleEndCall(@Nullable String s) {
            finish();
        }
    };



    /**
     * Sends the whole task behind other apps while keeping this activity alive, so the call can go
     * on in a floating window.
     */
    Observer<String> backgroundObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            handleBackground(s);
        }
        public void handleBackground(@Nullable String s) {
            moveTaskToBack(false);
        }
    };


    @Override
    public int getLayoutID() {
        return R.layout.activity_call;
    }

    @Override
    public void initView() {

        if (CommonApp.isNetworkLost) {
            showToast(com.zendavan.common.R.string.network_abnormal_hint);
            finish();
            return;
        }
        ImmersionBar.hideStatusBar(getWindow());
        // getExtras() is read directly, so the launching intent must carry extras; a missing bean
        // under this key ends the screen just below.
        chatBean= (StartChatBean) getIntent().getExtras().getSerializable("call_callactivity_data");
        if (chatBean == null) {
            ToastUtils.show("数据异常，请重启后重试");
            finish();
            return;
        }

        bindBackButton();

        LiveEventHelper.observeEvent(this, "event_end_call", String.class, endCallObserver);
        LiveEventHelper.observeEvent(this, "event_call_change_background", String.class, backgroundObserver);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        // The listener is kept in a field so onDestroy can unregister this same instance with
        // LISTEN_NONE.
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }




    private void bindBackButton() {
        callFragment = CallFragment.newInstance(chatBean);
        FragmentNavigator.switchFragment(getSupportFragmentManager(), callFragment, R.id.call_info_layout);
    }
    /**
     * Both ringing and off-hook end the in-app call, so it does not run alongside a system phone
     * call; other states only reach the superclass.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 响铃的情况
                    if (callFragment != null) {
                        callFragment.onCallEnded();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 摘机的情况
                    if (callFragment != null) {
                        callFragment.onCallEnded();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        // Cleared on every destroy, whichever path closed the screen.
        CommonApp.isCallInProgress = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true suppresses the default back handling that would finish the activity;
            // the fragment decides how to go to the background instead.
            callFragment.changeBackground();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
