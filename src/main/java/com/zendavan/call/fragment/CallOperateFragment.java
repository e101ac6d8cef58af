/*
 * Drives a call control panel of left, centre and right slots plus an extra top-right button, and
 * forwards taps to a video or voice listener set by the host. newInstance stores a StartChatBean
 * in the arguments, and initData reads it and calls updateCallButtons for the ringing state. The
 * host then calls showCallingControls for a video call or showConnectedControls for a voice call;
 * each rewrites the icons, labels and click handlers on the same views. In the video state, a
 * self-reposting Runnable on timerHandler counts ticks and hides the panel, and toggleControls
 * shows or hides it while callActive is set.
 */
package com.zendavan.call.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.log.util.LogUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.call.R;
import com.zendavan.call.R2;
import com.zendavan.common.callback.CallOperateListener;
import com.zendavan.common.callback.VoiceCallActions;
import com.zendavan.common.entity.StartChatBean;

/**
 * @desc 通话 - 控制面板
 */

public class CallOperateFragment extends BaseCallFragment {
    /**
     * Each slot has an icon, a label and a container, and the state methods below reassign what
     * each slot does.
     */
    @BindView(R2.id.call_operate_left_img)
    ImageView mCallOperateLeftImg;
    @BindView(R2.id.call_operate_left_tv)
    TextView mCallOperateLeftTv;
    @BindView(R2.id.call_operate_left_layout)
    LinearLayout mCallOperateLeftLayout;

    @BindView(R2.id.call_operate_centent_img)
    ImageView mCallOperateCententImg;
    @BindView(R2.id.call_operate_centent_tv)
    TextView mCallOperateCententTv;
    @BindView(R2.id.call_operate_centent_layout)
    LinearLayout mCallOperateCententLayout;

    @BindView(R2.id.call_operate_right_img)
    ImageView mCallOperateRightImg;
    @BindView(R2.id.call_operate_right_tv)
    TextView mCallOperateRightTv;
    @BindView(R2.id.call_operate_right_layout)
    LinearLayout mCallOperateRightLayout;

    @BindView(R2.id.call_operate_right_top_layout)
    LinearLayout mCallOperateRightTopLayout;
    /**
     * Whole panel; hideControls and showControls change only this container and leave the slot
     * layouts as set.
     */
    @BindView(R2.id.call_operate_layout)
    LinearLayout mCallOperateLayout;

    /**
     * Used for callType 101 and for the video in-call panel. Every use is null-checked, so with no
     * listener set those taps do nothing.
     */
    private CallOperateListener videoCallListener;
    private VoiceCallActions voiceCallListener;
    /**
     * controlsVisible tracks whether the panel is shown, callActive enables auto-hide and
     * toggleControls, and muted and handsFree pick the voice toggle icons.
     */
    private boolean controlsVisible,callActive,muted,handsFree;//视频是否在显示/隐藏按钮
    /**
     * Counts 1500 ms timer ticks, not seconds; button taps and showControls reset it to 0 to push
     * back the next auto-hide.
     */
    private int elapsedSeconds;

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    public CallOperateFragment setVoiceCallListener(VoiceCallActions voiceCallListener) {
        this.voiceCallListener = voiceCallListener;
        return this;
    }

    public CallOperateFragment setVideoCallListener(CallOperateListener videoCallListener) {
        this.videoCallListener = videoCallListener;
        return this;
    }

    /**
     * The bundle key must match the one read in initData(). initData() assumes the arguments exist, so
     * create the fragment only through this method.
     */
    public static CallOperateFragment newInstance(StartChatBean data){
        Bundle bundle = new Bundle();
        bundle.putSerializable("call_callactivity_data",data);
        CallOperateFragment mFragment = new CallOperateFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_operate_call;
    }

    @Override
    public void initData() {
        // The CallBean's isCall flag and callType choose the first button layout.
        StartChatBean startbean = (StartChatBean) getArguments().getSerializable("call_callactivity_data");
        StartChatBean.CallBean data = startbean.getCallBean();
        updateCallButtons(data.isCall(), data.getCallType());
    }

    // callType 101 is a video call, anything else a voice call
    public void updateCallButtons(boolean isAnswer, final int callType) {
        if (isAnswer) {
            mCallOperateLeftLayout.setVisibility(View.GONE);
            mCallOperateCententLayout.setVisibility(View.GONE);
            mCallOperateRightLayout.setVisibility(View.VISIBLE);

            mCallOperateRightImg.setBackgroundResource(R.mipmap.ic_call_hang_up);
            mCallOperateRightTv.setText(getString(R.string.cancel));
            // In this state the top button is hidden for either call type.
            if (callType == 101){
                mCallOperateRightTopLayout.setVisibility(View.GONE);
            }else {
                mCallOperateRightTopLayout.setVisibility(View.GONE);
            }
            // callType is final and captured, so the listener routes to whichever listener family
            // was chosen when this method ran.
            mCallOperateRightImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
                @Override
                public void affirm(View data) {
                    if (callType == 101){
                        if (videoCallListener !=null){
                            videoCallListener.onAutoHangup();//这个用以关闭本人_自己主动挂掉
                        }
                    }else{
                        if (voiceCallListener !=null){
                            voiceCallListener.onAutoHangup();//这个用以关闭本人_自己主动挂掉
                        }
                    }
                }
            }));

        } else {//判断显示状态
            mCallOperateLeftLayout.setVisibility(View.VISIBLE);
            mCallOperateCententLayout.setVisibility(View.GONE);
            mCallOperateRightLayout.setVisibility(View.VISIBLE);

            mCallOperateLeftImg.setBackgroundResource(R.mipmap.ic_call_hang_up);
            mCallOperateLeftTv.setText(getString(R.string.reject));
            mCallOperateRightTv.setText(getString(R.string.answer));

            if (callType == 101){
                mCallOperateRightImg.setBackgroundResource(R.mipmap.ic_call_video_answer);
                mCallOperateRightTopLayout.setVisibility(View.VISIBLE);
                // Clears callActive and removes timerRunnable before notifying, so no queued tick
                // can hide the panel afterwards.
                mCallOperateRightTopLayout.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
                    @Override
                    public void affirm(View data) {
                        callActive = false;
                        timerHandler.removeCallbacks(timerRunnable);
                        if (videoCallListener !=null){
                            videoCallListener.onAcceptAndSend();
                        }
                    }
                }));
            }else {
                mCallOperateRightImg.setBackgroundResource(R.mipmap.ic_call_answer);
                mCallOperateRightTopLayout.setVisibility(View.GONE);
            }

            // Reject goes to the listener matching the call type; for example, callType 101
            // reaches videoCallListener.onRefuse.
            mCallOperateLeftImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
                @Override
                public void affirm(View data) {
                    if (callType == 101){
                        if (videoCallListener !=null){
                            videoCallListener.onRefuse();//这个用以关闭本人_自己主动挂掉
                        }
                    }else{
                        if (voiceCallListener !=null){
                            voiceCallListener.onRefuse();//这个用以关闭本人_自己主动挂掉
                        }
                    }
                }
            }));

            mCallOperateRightImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
                @Override
                public void affirm(View data) {
                    if (callType == 101){
                        if (videoCallListener !=null){
                            videoCallListener.onAccept();
                        }
                    }else{
                        if (voiceCallListener !=null){
                            voiceCallListener.onAccept();
                        }
                    }
                }
            }));
        }

    }

    /**
     * Video in-call state. Sets callActive so the panel can auto-hide and be toggled, reassigns
     * the slots to switch-to-voice, hang up and switch camera, then starts the tick timer. The
     * views must already be bound, since they are used directly.
     */
    public void showCallingControls() {
        this.callActive = true;
        this.controlsVisible = true;

        mCallOperateLeftLayout.setVisibility(View.VISIBLE);
        mCallOperateCententLayout.setVisibility(View.VISIBLE);
        mCallOperateRightLayout.setVisibility(View.VISIBLE);
        mCallOperateRightTopLayout.setVisibility(View.GONE);

        mCallOperateLeftImg.setBackgroundResource(R.drawable.selector_shift_voiec);
        mCallOperateLeftTv.setText(getString(R.string.change_voicecall_tips_to));
        mCallOperateCententImg.setBackgroundResource(R.mipmap.ic_call_hang_up);
        mCallOperateCententTv.setText(getString(R.string.hang_up));
        mCallOperateRightImg.setBackgroundResource(R.drawable.selector_switch_camera);
        mCallOperateRightTv.setText(getString(R.string.switch_camera));

        //点击操作
        mCallOperateLeftImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
            @Override
            public void affirm(View data) {
                // When a listener is present, the call stops being active and the timer is removed
                // before switching to voice, so auto-hide no longer runs.
                elapsedSeconds = 0;
                if (videoCallListener !=null){
                    callActive = false;
                    timerHandler.removeCallbacks(timerRunnable);
                    videoCallListener.onAcceptVoice();
                }
            }
        }));

        mCallOperateCententImg.setOnClickListener(new ThrottledClickListener(new ResultCallback() {
            @Override
            public void affirm(Object data) {
                if (videoCallListener !=null){
                    videoCallListener.onHangup();//这个用以关闭本人_自己主动挂掉
                }
            }
        }));

        mCallOperateRightImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
            @Override
            public void affirm(View data) {
                // A camera switch counts as activity and restarts the auto-hide countdown.
                elapsedSeconds = 0;
                if (videoCallListener !=null){
                    videoCallListener.onSwitchCamera();
                }
            }
        }));

        // post runs the first tick at once; each tick reposts itself, so the loop continues until
        // removeCallbacks is called.
        startTimer2();

    }

    private final int timerMessageWhat = 10001;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment; both the hide message and timerRunnable are queued on it.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == timerMessageWhat) {
                hideControls();
            }
            // Returning false lets the Handler also pass the message to its own handleMessage.
            return false;
        }
    });

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks 6, 12, 18 and so on send the hide message. From a start, tick 1 runs at once
            // and tick 6 lands about 7.5 s later.
            elapsedSeconds++;
            LogUtils.log("视频页面倒计时:" + elapsedSeconds);
            //强制设置
            if (elapsedSeconds > 0 && elapsedSeconds % 6 == 0) {
                timerHandler.sendEmptyMessage(timerMessageWhat);
            }
            // Reposting happens on every tick, whether or not a hide was sent.
            timerHandler.postDelayed(this, 1500);
        }
    };

    private void startTimer2() {
        timerHandler.post(timerRunnable);
    }

    /**
     * 销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops it from reposting itself after the fragment is destroyed.
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Returns true with no change when callActive is false, so the panel stays visible. Otherwise
     * it flips controlsVisible and returns the new value, for example true when a hidden panel is
     * shown again.
     */
    public boolean toggleControls() {
        if (!callActive) {
            return true;
        }
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            showControls();
        } else {
            hideControls();
        }
        return controlsVisible;
    }

    private void showControls() {
        // Resetting the count gives a freshly shown panel a full cycle before the timer hides it
        // again.
        this.elapsedSeconds = 0;
        this.controlsVisible = true;
        mCallOperateLayout.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        // Does nothing unless callActive is set, so a late timer message cannot hide the panel
        // after the voice state or accept has cleared it.
        if (callActive) {
            controlsVisible = false;
            if (mCallOperateLayout!=null && mCallOperateLayout.getVisibility() != View.GONE) {
                //设置隐藏
                mCallOperateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Voice in-call state. Clears callActive so the timer and toggleControls leave the panel
     * alone, stops the timer, and resets mute and speaker to off. It then shows the panel and
     * assigns mute, hang up and hands-free to the slots.
     */
    public void showConnectedControls() {
        this.callActive = false;
        this.muted = false;
        this.handsFree = false;
        if (timerRunnable!=null){
            timerHandler.removeCallbacks(timerRunnable);
        }
        mCallOperateLayout.setVisibility(View.VISIBLE);
        mCallOperateLeftLayout.setVisibility(View.VISIBLE);
        mCallOperateCententLayout.setVisibility(View.VISIBLE);
        mCallOperateRightLayout.setVisibility(View.VISIBLE);
        mCallOperateRightTopLayout.setVisibility(View.GONE);

        mCallOperateLeftImg.setBackgroundResource(R.mipmap.ic_call_mute);
        mCallOperateLeftTv.setText(getString(R.string.mute));
        mCallOperateCententImg.setBackgroundResource(R.mipmap.ic_call_hang_up);
        mCallOperateCententTv.setText(getString(R.string.hang_up));
        mCallOperateRightImg.setBackgroundResource(R.mipmap.ic_call_hands_free);
        mCallOperateRightTv.setText(getString(R.string.freehand));

        //点击操作
        mCallOperateLeftImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
            @Override
            public void affirm(View data) {
                elapsedSeconds = 0;
                // The local flag flips and sets the icon even when no listener is set;
                // onToggleMute is passed no value.
                muted = !muted;
                mCallOperateLeftImg.setBackgroundResource(muted?R.mipmap.ic_call_mute_select:R.mipmap.ic_call_mute);
                if (voiceCallListener !=null){
                    voiceCallListener.onToggleMute();
                }
            }
        }));

        mCallOperateCententImg.setOnClickListener(new ThrottledClickListener(new ResultCallback() {
            @Override
            public void affirm(Object data) {
                if (voiceCallListener !=null){
                    voiceCallListener.onHangup();//这个用以关闭本人_自己主动挂掉
                }
            }
        }));

        mCallOperateRightImg.setOnClickListener(new ThrottledClickListener(new ResultCallback<View>() {
            @Override
            public void affirm(View data) {
                elapsedSeconds = 0;
                // Same pattern as mute: the flag picks the icon, and onSwitchSpeaker is called
                // with no value.
                handsFree = !handsFree;
                mCallOperateRightImg.setBackgroundResource(handsFree?R.mipmap.ic_call_hands_free_select:R.mipmap.ic_call_hands_free);
                if (voiceCallListener !=null){
                    voiceCallListener.onSwitchSpeaker();
                }
            }
        }));
    }

    // 继承自OnClickListener的自定义ThrottledClickListener
     class ThrottledClickListener implements View.OnClickListener {
         ResultCallback<View> callback;

         public ThrottledClickListener(ResultCallback<View> callback) {
             this.callback = callback;
         }

         @Override
         public void onClick(View v) {
             // 不触发点击事件
             if (DoubleUtils.isFastDoubleClick()) {
                 return;
             }
             callback.affirm(v);
         }
     }

}
