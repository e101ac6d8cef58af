/*
 * Runs the call screen for one voice or video call. It reads the call bean from its arguments,
 * installs an operate child fragment and an info child fragment, and wires their button callbacks.
 * It then plays the caller's tone and requests audio and video permissions, after which it either
 * sets up the call or refuses it. Call progress arrives as LiveEventHelper events: the handlers
 * stop the tone, start the timer, switch layouts between voice and video, or send a result message
 * and dismiss the floating window. Video surfaces come back through videoListener and are swapped
 * between the full-screen container and a small popup according to isLocalShown.
 */
package com.zendavan.call.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.log.util.LogUtils;
import com.hjq.permissions.OnPermission;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.FragmentNavigator;
import com.zendavan.beas.utils.ProximityScreenController;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.call.R;
import com.zendavan.call.R2;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.CallOperateListener;
import com.zendavan.common.callback.SurfaceViewCallback;
import com.zendavan.common.callback.VoiceCallActions;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.SoundPlayer;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.common.widget.floatwindow.PopupViewCallback;
import com.zendavan.common.widget.floatwindow.PopupWindowBuilder;
import com.zendavan.common.widget.drag.FloatingTouchListener;

import java.util.List;

public class CallFragment extends BaseCallFragment {
    @BindView(R2.id.local_layout)
    RelativeLayout mLocalLayout;
    @BindView(R2.id.changebackground_img)
    ImageView mChangebackgroundImg;
    @BindView(R2.id.call_info_layout)
    FrameLayout mCallInfoLayout;
    @BindView(R2.id.call_time)
    TextView mCallTime;

    /**
     * Set true only when a video call connects in callStartObserver. switchToVoice reads it to
     * choose between connected controls with empty tips and the pre-answer buttons with waiting
     * tips.
     */
    private boolean isSwitchDone;
    /**
     * True while the call type is 102. It decides whether surfaces are placed into layouts and
     * whether the floating window shows text instead of video.
     */
    private boolean isVoiceMode;
    /**
     * Created only in setupCall, so showSmallVideoWindow depends on permissions having been
     * granted first.
     */
    private PopupWindowBuilder popupBuilder;
    private CallOperateFragment operateFragment;
    private CallInfoFragment infoFragment;
    /**
     * True puts localSurface in the full-screen mLocalLayout and remoteSurface in the popup; false
     * swaps them.
     */
    private boolean isLocalShown = true;
    private SurfaceView localSurface;
    private SurfaceView remoteSurface;
    /**
     * The container inside the popup. It stays null until showSmallVideoWindow runs, and
     * refreshVideoLayout does nothing while it is null.
     */
    private FrameLayout smallVideoLayout;


    /**
     * Stores the bean under the same key that initData reads back.
     */
    public static CallFragment newInstance(StartChatBean bean) {
        Bundle args = new Bundle();
        CallFragment fragment = new CallFragment();
        args.putSerializable("call_callactivity_data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_call;
    }

    @Override
    public void initData() {
        // Flags a call as active app-wide and posts an event to stop other voice playback before
        // the call UI is built.
        CommonApp.isCallInProgress = true;
        LiveEventHelper.postEvent("event_stop_paly_voice", "");
        // callBean belongs to BaseCallFragment and is also read as BaseCallFragment.callBean, so
        // this assignment sets the value those static references see.
        callBean = (StartChatBean) getArguments().getSerializable("call_callactivity_data");
        operateFragment = CallOperateFragment.newInstance(callBean);
        FragmentNavigator.switchFragment(getChildFragmentManager(), operateFragment, R.id.operate_layout);
        infoFragment = CallInfoFragment.newInstance(callBean);
        FragmentNavigator.switchFragment(getChildFragmentManager(), infoFragment, R.id.call_info_layout);
        // Two listener sets are handed to the operate fragment: operateListener for video-call
        // buttons and voiceOperateListener for voice-call buttons.
        operateFragment.setVideoCallListener(operateListener);
        operateFragment.setVoiceCallListener(voiceOperateListener);
        // Type 102 is handled as voice throughout this fragment; any other type is handled as
        // video.
        isVoiceMode = callBean.getCallBean().getCallType() == 102;
        // Only the calling side (isCall true) plays the tone; callStartObserver stops it once the
        // call connects.
        if (callBean.getCallBean().isCall()) {
            SoundPlayer.getInstance().playCallTone(callBean);
        }
        registerEvents();
        // Setup continues only when every permission in AV_PERMISSIONS is granted. A partial grant
        // and an outright denial both refuse the call.
        PermissionHelper.requestPermissions(context, PermissionGroups.AV_PERMISSIONS, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    setupCall();
                } else {
                    refuseCall(callBean);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                refuseCall(callBean);
            }
        }, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen removes the floating window that applyBackground shows.
        removeFloatWindow();
    }

    /**
     * Attaches the surface for the caller, or for a voice call on either side; an incoming video
     * call attaches it later in onAccept. popupBuilder is created here, so everything that uses
     * the popup needs this method to have run.
     */
    private void setupCall() {
        if (callBean.getCallBean().isCall() | callBean.getCallBean().getCallType() == 102) {
            callPresenter.attachSurface(context, callBean, videoListener);
        }
        if (callBean.getCallBean().isCall()) {
            callPresenter.bindBean(callBean);
        }
        popupBuilder = new PopupWindowBuilder<>(context);
        startCountdown(callBean.getCallBean().isCall());
    }

    /**
     * Each observer is bound to this fragment as lifecycle owner, and each event key selects the
     * handler below and the payload type it receives.
     */
    private void registerEvents() {
        LiveEventHelper.observeEvent(this, "event_call_request_error", String.class, callRequestErrorObserver);
        LiveEventHelper.observeEvent(this, "event_call_start", StartChatBean.CallBean.class, callStartObserver);
        LiveEventHelper.observeEvent(this, "event_call_busy", String.class, callBusyObserver);
        LiveEventHelper.observeEvent(this, "event_call_end", String.class, callEndObserver);
        LiveEventHelper.observeEvent(this, "event_call_reject", String.class, callRejectObserver);
        LiveEventHelper.observeEvent(this, "event_call_change_foreground", String.class, foregroundObserver);
        LiveEventHelper.observeEvent(this, "event_calltime_count", String.class, callTimeObserver);
        LiveEventHelper.observeEvent(this, "event_call_switchcalloperate", Integer.class, callSwitchObserver);
    }

    /**
     * Converts the call to voice. It writes type 102 into the shared bean, registers the proximity
     * controller (released in onDestroy), updates the info and control panels, releases the video
     * call, clears the video container to a dark background and closes the small popup if it is
     * showing.
     */
    private void switchToVoice() {
        callBean.getCallBean().setCallType(102);
        ProximityScreenController.getInstance().register(context);
        isVoiceMode = true;
        infoFragment.showVoiceInfo(isSwitchDone);
        // After a video call has connected, the connected controls are shown; before that, the
        // answer buttons are rebuilt for type 102 on the caller or callee side.
        if (isSwitchDone) {
            operateFragment.showConnectedControls();
        } else {
            operateFragment.updateCallButtons(callBean.getCallBean().isCall(), 102);
        }
        callPresenter.releaseCall();
        mLocalLayout.removeAllViews();
        mLocalLayout.setBackgroundColor(getResources().getColor(R.color.color_232428));
        if (popupBuilder != null && popupBuilder.isShowing())
            popupBuilder.dismiss();
        showToast(R.string.cut_to_voice_call_tips);
    }

    /**
     * Builds a top-right popup, sized from the px240 and px320 dimensions and offset by the screen
     * width, that holds remoteSurface. A tap passed through FloatingTouchListener flips
     * isLocalShown and re-places both surfaces. remoteSurface must have no parent here, or addView
     * throws.
     */
    private void showSmallVideoWindow() {
        FrameLayout floatLayout = (FrameLayout) View.inflate(context, R.layout.layout_video_float, null);
        smallVideoLayout = (FrameLayout) floatLayout.findViewById(R.id.video_float_layout);
        smallVideoLayout.addView(remoteSurface);
        popupBuilder.setView(floatLayout)
                .setGravity(Gravity.RIGHT | Gravity.TOP)
                .setTouchListener(new FloatingTouchListener(new ResultCallback<View>() {
                    @Override
                    public void affirm(View object) {
                        isLocalShown = !isLocalShown;
                        refreshVideoLayout();
                    }
                }))
                .setWidth((int) getResources().getDimension(R.dimen.px240))
                .setHeight((int) getResources().getDimension(R.dimen.px320))
                .setOffsetX(ViewUtils.getScreenWidth(context))
                .setOnClickListener(R.id.remote_layout, new PopupViewCallback() {
                    @Override
                    public void onViewClick(PopupWindowBuilder builder, View view) {
                    }
                })
                .show();
    }

    /**
     * Lets a host close the floating window through dismissFloat.
     */
    public void onCallEnded() {
        dismissFloat();
    }

    /**
     * Empties both containers, then re-adds the surfaces on their views' message queues according
     * to isLocalShown. Example: with isLocalShown false, remoteSurface fills mLocalLayout and
     * localSurface goes into the popup. A surface that is still null is skipped.
     */
    private void refreshVideoLayout() {
        if (mLocalLayout == null || smallVideoLayout == null)
            return;
        mLocalLayout.removeAllViews();
        smallVideoLayout.removeAllViews();
        if (isLocalShown) {
            if (localSurface != null) {
                mLocalLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mLocalLayout.addView(localSurface);
                    }
                });
            }
            if (remoteSurface != null) {
                smallVideoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        smallVideoLayout.addView(remoteSurface);
                    }
                });
            }
        } else {
            if (remoteSurface != null) {
                mLocalLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mLocalLayout.addView(remoteSurface);
                    }
                });
            }
            if (localSurface != null) {
                smallVideoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        smallVideoLayout.addView(localSurface);
                    }
                });
            }
        }
    }

    /**
     * Fast repeat taps are dropped. Tapping the video area toggles the operate controls, and the
     * background button moves the call into the floating window.
     */
    @OnClick({R2.id.local_layout, R2.id.changebackground_img})
    public void onClick(View view) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.local_layout) {
            operateFragment.toggleControls();
        } else if (i == R.id.changebackground_img) {
            changeBackground();
        }
    }

    /**
     * Moves the call into a floating window. With overlay permission it applies at once; without
     * it, a dialog offers to open settings. The confirm path checks again so that a permission
     * granted after the dialog opened skips the request, and on a grant it applies after 100 ms on
     * the app handler. Cancelling or denying only shows the tips toast.
     */
    public void changeBackground() {
        if (PermissionHelper.hasPermissions(context, new String[][]{PermissionGroups.OVERLAY_PERMISSIONS})) {
            applyBackground();
        } else {
            AffirmDialog dialog = new AffirmDialog(context);
            dialog.setContent(getString(R.string.call_changeBackground_tips));
            dialog.setAffirmColor(R.color.color_42a4af);
            dialog.setAffirmText(getString(R.string.go_setting));
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setCancelListener(new ResultCallback<View>() {
                @Override
                public void affirm(View object) {
                    showToast(R.string.call_changeBackground_tips);
                }
            });
            dialog.setAffirmListener(new ResultCallback<View>() {
                @Override
                public void affirm(View object) {
                    if (PermissionHelper.hasPermissions(context, new String[][]{PermissionGroups.OVERLAY_PERMISSIONS})) {
                        applyBackground();
                    } else {
                        PermissionHelper.requestPermissions(context, PermissionGroups.OVERLAY_PERMISSIONS, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                CommonApp.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyBackground();
                                    }
                                }, 100);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                showToast(R.string.call_changeBackground_tips);
                            }
                        }, false);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Detaches every surface from both containers before showing the floating window. In voice
     * mode the window gets channelName, which callTimeObserver fills with the elapsed time, or the
     * waiting text while that is empty. In video mode it gets remoteSurface with the waiting text.
     */
    private void applyBackground() {
        mLocalLayout.removeAllViews();
        if (smallVideoLayout != null) {
            smallVideoLayout.removeAllViews();
        }
        if (isVoiceMode) {
            showFloatWindow(null, TextUtils.isEmpty(channelName) ? getString(R.string.waiting_for_connect) : channelName);
        } else {
            showFloatWindow(remoteSurface, getString(R.string.waiting_for_connect));
        }
    }

    /*################### 各种回调 ##########################*/

    /**
     * 开始计时
     */
    Observer<StartChatBean.CallBean> callStartObserver = new Observer<StartChatBean.CallBean>() {
        // Handles the connected event: stops the tone, passes the event's call bean to
        // callPresenter, starts the timer and recomputes isVoiceMode from the event's type. The
        // parameter shadows the shared field, which is why the field is written as
        // BaseCallFragment.callBean.
        @Override
        public void onChanged(@Nullable StartChatBean.CallBean callBean) {
            // 通话开始后，停止自己播放提示呼音
            SoundPlayer.getInstance().stopTone();
            callPresenter.bindCallBean(callBean);
            callPresenter.prepareCall(callBean);
            startTimer();
            isVoiceMode = callBean.getCallType() == 102;
            if (isVoiceMode) {
                SoundPlayer.getInstance().setSpeakerphone(true);
                callPresenter.setMicMuted(false);// 重新设置麦克风打开状态
                // When the caller placed a type-101 call and the connected event reports 102, the
                // local UI is switched to voice to match.
                if (BaseCallFragment.callBean.getCallBean().isCall() &&
                        BaseCallFragment.callBean.getCallBean().getCallType() == 101) {
                    showToast(R.string.cut_to_voice_call_tips);
                    // 从视频切到语音
                    switchToVoice();
                }
                operateFragment.showConnectedControls();
                infoFragment.showVoiceTips();
                // Copies the event's type into the shared bean so later checks see the connected
                // type.
                BaseCallFragment.callBean.getCallBean().setCallType(callBean.getCallType());
            } else {// 视频
                // Recording that video connected lets a later switchToVoice show connected
                // controls instead of answer buttons.
                isSwitchDone = true;
                operateFragment.showCallingControls();
                infoFragment.hideInfo();
            }
        }
    };
    /**
     * 对方正在通话中
     */
    Observer<String> callBusyObserver = new Observer<String>() {
        // Each result observer from here to callRequestErrorObserver sends a call message with its
        // own code, toasts the event text and dismisses the floating window.
        @Override
        public void onChanged(@Nullable String str) {
            sendCallMessage(callBean, 1004, false);
            showToast(str);
            dismissFloat();
        }
    };
    Observer<String> callEndObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String str) {
            sendCallMessage(callBean, 1003, false);
            showToast(str);
            dismissFloat();
        }
    };

    /**
     * 对方拒绝
     */
    Observer<String> callRejectObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String str) {
            sendCallMessage(callBean, 1002, false);
            showToast(str);
            dismissFloat();
        }
    };

    /**
     * 请求失败。
     */
    Observer<String> callRequestErrorObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String str) {
            // Of the four result observers, only this one also hides the loading indicator first.
            hideLoading();
            sendCallMessage(callBean, 1001, false);
            showToast(str);
            dismissFloat();
        }
    };
    Observer<Integer> callSwitchObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer uid) {
            // 对方切换为语音
            if (callBean.getFuid() == uid) {
                showToast(R.string.cut_to_voice_call_tips);
                switchToVoice();
            }
        }
    };
    /**
     * 通话界面改变前后台
     */
    Observer<String> foregroundObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String event) {
            // When the call UI changes between foreground and background, both surfaces are placed
            // again according to isLocalShown.
            refreshVideoLayout();
        }
    };


    /*################### 各种回调 ##########################*/

    /**
     * 计时
     */
    Observer<String> callTimeObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String time) {
            // Each tick stores the time text in channelName and shows it. In voice mode while
            // floating, changeBackground runs again so the floating window shows the new time.
            channelName = time;
            mCallTime.setText(time);
            if (isVoiceMode && isFloating) {
                changeBackground();
            }
        }
    };

    /**
     * 视频通话操作回调
     */
    CallOperateListener operateListener = new CallOperateListener() {
        // Maps the video-call buttons of CallOperateFragment onto BaseCallFragment's call actions.
        @Override
        public void onAutoHangup() {
            LogUtils.log("自动挂断执行了--手动");
            autoHangup(callBean);
        }

        @Override
        public void onHangup() {
            hangupCall(callBean);
        }

        @Override
        public void onRefuse() {
            refuseCall(callBean);
        }

        @Override
        public void onAccept() {
            // The callee attaches its surface only on accept. Setting isLocalShown to false means
            // the flip in releasePreviewSurface turns it true, putting the local view full-screen;
            // the caller starts true and ends false, with the remote view full-screen.
            callPresenter.attachSurface(context, callBean, videoListener);
            isLocalShown = false;
            acceptCall(callBean);
        }

        @Override
        public void onAcceptVoice() {
            // Accepts the call and sends the type change, then drops video locally through
            // switchToVoice.
            acceptCallAndNotifyType(callBean);
            switchToVoice();
        }

        @Override
        public void onAcceptAndSend() {
            // Attaches the surface and accepts, after which switchToVoice releases the video call
            // and clears the video container.
            callPresenter.attachSurface(context, callBean, videoListener);
            acceptCallAndSend(callBean);
            switchToVoice();
        }

        @Override
        public void onSwitchCamera() {
            callPresenter.switchCamera();
        }
    };
    /**
     * 语音操作回调
     */
    VoiceCallActions voiceOperateListener = new VoiceCallActions() {
        // Maps the voice-call buttons onto the same call actions, plus speaker and mute.
        @Override
        public void onAutoHangup() {
            LogUtils.log("自动挂断执行了--手动--语音");
            autoHangup(callBean);
        }

        @Override
        public void onHangup() {
            hangupCall(callBean);
        }

        @Override
        public void onRefuse() {
            refuseCall(callBean);
        }

        @Override
        public void onAccept() {
            acceptCall(callBean);
        }

        @Override
        public void onSwitchSpeaker() {
            callPresenter.switchSpeaker();
        }

        @Override
        public void onToggleMute() {
            // Reads the current mute state and writes its opposite, so each tap flips it.
            boolean muted = callPresenter.isMicMuted();
            callPresenter.setMicMuted(!muted);
        }
    };
    /**
     * 通话相关回调
     */
    SurfaceViewCallback videoListener = new SurfaceViewCallback() {
        @Override
        public void setPreviewSurface(SurfaceView surface) {
            // In voice mode the preview is ignored and localSurface stays null; in video mode it
            // is stored, given rounded corners and shown full-screen.
            if (!isVoiceMode) {
                localSurface = surface;
                ViewUtils.setRoundedCorners(localSurface, getResources().getDimension(R.dimen.px10));
                mLocalLayout.addView(localSurface);
            }
        }

        @Override
        public void releasePreviewSurface(SurfaceView surface) {
            // The surface received here is stored as remoteSurface and placed in the popup.
            // Flipping isLocalShown and refreshing then sets the final arrangement described at
            // onAccept.
            showToast(getString(R.string.has_been_switched_on));
            ensureLoadDialog();
            if (!isVoiceMode) {
                remoteSurface = surface;
                ViewUtils.setRoundedCorners(remoteSurface, getResources().getDimension(R.dimen.px10));
                showSmallVideoWindow();
                isLocalShown = !isLocalShown;
                refreshVideoLayout();
            }
            // If the call is already floating, changeBackground runs again 500 ms later so the
            // floating window reflects the new surface.
            if (isFloating) {
                mLocalLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeBackground();
                    }
                }, 500);
            }
        }

        @Override
        public void stopPreview() {
            // The call has ended: a tip is shown and the floating window is closed.
            showToast(R.string.call_end_tips);
            ensureLoadDialog();
            dismissFloat();
        }

        @Override
        public void startPreview() {
        }
    };

    @Override
    public void onDestroy() {
        // Releases the proximity controller registered by switchToVoice. The call runs even if
        // voice mode was never entered.
        ProximityScreenController.getInstance().unregister();
        super.onDestroy();
    }

}
