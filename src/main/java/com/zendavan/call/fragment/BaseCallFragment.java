/*
 * Base for call screens that runs the unanswered-call countdown, the in-call elapsed timer and a
 * floating mini-window, and turns call outcomes into status updates. Both timed tasks share one
 * Handler: startCountdown posts a task that counts down from 60 once a second for voice calls and
 * auto-hangs up at zero, while startTimer cancels that countdown and posts a once-a-second task
 * that publishes the elapsed time and syncs state every third run. showFloatWindow either updates
 * an existing window or builds one, and tapping it removes the window and reopens CallActivity.
 * The outcome methods set a status on the shared static callBean, persist it and, for endings,
 * send a typed result message and dismiss the window.
 */
package com.zendavan.call.fragment;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.call.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.view.CallMvpFragment;
import com.zendavan.common.widget.drag.FloatingTouchListener;
import com.zendavan.common.widget.floatwindow.FloatWindowListener;
import com.zendavan.common.widget.floatwindow.PopupWindowBuilder;
import com.zendavan.common.widget.floatwindow.PopupViewCallback;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import io.agora.rtc.RtcEngine;

public abstract class BaseCallFragment extends CallMvpFragment {

    /**
     * Static, so one bean is shared by every instance of every subclass until some onDestroy
     * clears it.
     */
    protected static StartChatBean callBean;
    protected FrameLayout floatContainer;
    protected String channelName;
    protected boolean isFloating;

    private FrameLayout floatView;
    private TextView floatTipsView;
    private PopupWindowBuilder floatWindow;

    /**
     * isDismissed stops a new floating window from being built once dismissFloat has ended the
     * call.
     */
    private boolean isVoiceCall, isDismissed;

    private long startTime = 0L;
    /**
     * timerTicks counts timer runs to pace state syncing; countdown holds the seconds left before
     * auto hangup.
     */
    private int timerTicks, countdown;
    private Handler handler = new Handler();

    /**
     * The counter is reset for any call type, but the task is posted only for voice calls, so
     * other calls never auto hang up here.
     */
    protected void startCountdown(boolean isVoiceCall) {
        countdown = 60;
        this.isVoiceCall = isVoiceCall;
        if (this.isVoiceCall)
            handler.post(countdownTask);
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each run decrements once a second, the warning toast fires on the run
            // that sees 45, about 15 s in, and the run that sees 0, about 60 s in, stops the task
            // without reposting and hangs up.
            if (countdown <= 0) {
                ensureLoadDialog();
                // 自动挂断电话
                autoHangup(callBean);
                return;
            } else if (countdown == 45) {
                if (isVoiceCall) {
                    showToast(R.string.timeout_voicecall_tips);
                }
                countdown--;
            } else {
                countdown--;
            }
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Removes any pending countdown run; called when the timer starts, when the countdown expires
     * and on destroy.
     */
    protected void ensureLoadDialog() {
        if (handler != null && countdownTask != null)
            handler.removeCallbacks(countdownTask);
    }

    protected void showFloatWindow(View view, String tips) {
        // With a window already built, a non-null view is added to its container and a null view
        // removes the child at index 1, then only the tips text changes.
        if (floatView != null && floatContainer != null) {
            if (view != null)
                floatContainer.addView(view);
            else {
                View childAt = floatContainer.getChildAt(1);
                if (childAt != null) floatContainer.removeView(childAt);
            }
            floatTipsView.setText(tips);
        } else {
            // After dismissFloat no new window is built.
            if (isDismissed) return;

            floatView = (FrameLayout) View.inflate(context, R.layout.layout_video_float, null);
            floatContainer = floatView.findViewById(R.id.video_float_layout);
            floatTipsView = floatView.findViewById(R.id.video_float_tips_tv);
            floatTipsView.setText(tips);
            if (view != null)
                floatContainer.addView(view);
            isFloating = true;

            floatWindow = new PopupWindowBuilder<>(CommonApp.currentProcessName());
            floatWindow.setView(floatView)
                    .setGravity(Gravity.RIGHT | Gravity.TOP)
                    .setTouchListener(new FloatingTouchListener(new ResultCallback<View>() {
                        // A tap on the window removes it, posts the foreground event and reopens
                        // CallActivity by its route.
                        @Override
                        public void affirm(View view) {
                            removeFloatWindow();
                            LiveEventHelper.postEvent("event_call_change_foreground", "");
                            RouteNavigator.navigateTo("/call/CallActivity");
                        }
                    }))
                    .setWidth((int) getResources().getDimension(R.dimen.px240))
                    .setHeight((int) getResources().getDimension(R.dimen.px320))
                    .setWindowListener(new FloatWindowListener() {
                        @Override
                        public void onShow(PopupWindowBuilder builder) {
                            // The app-wide flag follows the window, true while it shows and false
                            // once dismissed.
                            CommonApp.isCallActivityOpen = true;
                        }
                        @Override
                        public void onDismiss(PopupWindowBuilder builder) {
                            CommonApp.isCallActivityOpen = false;
                        }
                    })
                    .setOnClickListener(R.id.remote_layout, new PopupViewCallback() {
                        @Override
                        public void onViewClick(PopupWindowBuilder builder, View view) {
                        }
                    })
                    .show();
            // CallActivity answers this event by moving its task to the back, leaving only the
            // floating window visible.
            LiveEventHelper.postEvent("event_call_change_background", "");
        }
    }

    protected void dismissFloat() {
        // Set before the window is removed, so a later showFloatWindow call finds no window and
        // returns at the isDismissed check.
        isDismissed = true;
        callPresenter.endCall();
        removeFloatWindow();
    }

    protected void removeFloatWindow() {
        // isFloating is always cleared, but the views are released only when the window was
        // showing, letting the next showFloatWindow build a fresh one.
        isFloating = false;
        if (floatWindow != null && floatWindow.isShowing()) {
            floatContainer.removeAllViews();
            floatWindow.dismiss();
            floatView = null;
            floatContainer = null;
        }
    }

    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            timerTicks++;
            long t = System.currentTimeMillis() - startTime;
            String timeString;
            // Example: t = 3,725,000 ms is over 3,600,000 (one hour), so it is formatted as
            // HH:mm:ss, 01:02:05; t = 125,000 ms stays as mm:ss, 02:05.
            if (t > 3600000L) {

                // Beyond 86,400,000 ms (24 hours) an empty string is published and the call is
                // hung up with the 24-hour toast.
                if (t > 86400000L) {
                    timeString = "";
                    showToast(R.string.call_must_not_exceed_24_hours_tips);
                    hangupCall(callBean);
                } else {
                    timeString = TimeFormatter.formatDateGmt(t, "HH:mm:ss");
                }

            } else
                timeString = TimeFormatter.formatDateGmt(t, "mm:ss");
            LiveEventHelper.postEvent("event_calltime_count", timeString);
            // Every third run, about every three seconds, the call state is synced through the
            // presenter.
            if (timerTicks % 3 == 0) {
                callPresenter.syncCallState(callBean);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    protected void startTimer() {
        // Cancelling the countdown first keeps an answered call from being auto hung up; the start
        // time is taken before the first run so elapsed time counts from here.
        ensureLoadDialog();
        startTime = System.currentTimeMillis();
        if (handler != null && timerTask != null)
            handler.post(timerTask);
    }

    protected void stopTimer() {
        if (handler != null && timerTask != null) {
            // Resetting startTime to zero marks the timer as stopped.
            handler.removeCallbacks(timerTask);
            startTime = 0;
        }
    }

    protected void sendCallMessage(StartChatBean callBean, int type, boolean isOffline) {
        // The channelName field is passed along with the caller's type code and offline flag.
        callPresenter.setCallResult(context, callBean, type, isOffline, channelName);
    }

    /**
     * Reached when the countdown expires: marks the call CANCEL, sends result type 1001, persists
     * the status, shows the cancelled toast and ends through dismissFloat.
     */
    protected void autoHangup(StartChatBean callBean) {
        LogUtils.log("自动挂断执行了--内部");
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_CANCEL);
        sendCallMessage(callBean, 1001, true);
        callModel.updateCallStatus(callBean);
        showToast(R.string.call_cancelled);
        dismissFloat();
    }

    /**
     * Same sequence as autoHangup, with REFUSE status and result type 1002.
     */
    protected void refuseCall(StartChatBean callBean) {
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_REFUSE);
        sendCallMessage(callBean, 1002, true);
        callModel.updateCallStatus(callBean);
        showToast(R.string.call_cancelled);
        dismissFloat();
    }

    /**
     * Same sequence with HANGUP status, result type 1003 and the end toast; the timer also calls
     * this after 24 hours.
     */
    protected void hangupCall(StartChatBean callBean) {
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_HANGUP);
        sendCallMessage(callBean, 1003, true);
        callModel.updateCallStatus(callBean);
        showToast(R.string.call_end_tips);
        dismissFloat();
    }

    /**
     * Only the status changes and is persisted; no message is sent and the window stays.
     */
    protected void acceptCall(StartChatBean callBean) {
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_ACCEPT);
        callModel.updateCallStatus(callBean);
    }

    /**
     * Also sets call type 102 and persists through updateCallType rather than updateCallStatus.
     */
    protected void acceptCallAndNotifyType(StartChatBean callBean) {
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_ACCEPT);
        callBean.getCallBean().setCallType(102);
        callModel.updateCallType(callBean);
    }

    /**
     * Sets the same two fields as acceptCallAndNotifyType but persists through updateCallStatus.
     */
    protected void acceptCallAndSend(StartChatBean callBean) {
        callBean.getCallBean().setCallStatus(ImProtoCommon.CallStatus.CALL_STATUS_ACCEPT);
        callBean.getCallBean().setCallType(102);
        callModel.updateCallStatus(callBean);
    }

    @Override
    public void onDestroy() {
        // Clearing the static bean affects every subclass instance; both tasks are removed so no
        // pending run fires after destroy, and RtcEngine.destroy releases the Agora engine.
        super.onDestroy();
        callBean = null;
        ensureLoadDialog();
        stopTimer();
        RtcEngine.destroy();
    }
}
