/*
 * Shows the peer's avatar, name and a status line, using a video panel for type 101 and a voice
 * panel otherwise. On the calling side the status line animates a waiting message with a cycling
 * dot suffix through TipsRunnable, reposted every second on a Handler; the called side sees a
 * fixed invitation text. CallFragment calls hideInfo, showVoiceTips and showVoiceInfo as the call
 * connects or switches to voice. Any of these paths that posts a new runnable stops the previous
 * one first.
 */
package com.zendavan.call.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.call.R;
import com.zendavan.call.R2;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.widget.DefaultHeadLayout;

public class CallInfoFragment extends BaseCallFragment {
    @BindView(R2.id.video_info_head)
    DefaultHeadLayout mVideoInfoHead;
    @BindView(R2.id.video_info_name)
    TextView mVideoInfoName;
    @BindView(R2.id.video_info_tips)
    TextView mVideoInfoTips;
    @BindView(R2.id.video_info_layout)
    LinearLayout mVideoInfoLayout;

    @BindView(R2.id.voice_info_layout)
    LinearLayout mVoiceInfoLayout;
    @BindView(R2.id.voice_info_head)
    DefaultHeadLayout mVoiceInfoHead;
    @BindView(R2.id.voice_info_name)
    TextView mVoiceInfoName;
    @BindView(R2.id.voice_info_tips)
    TextView mVoiceInfoTips;

    private StartChatBean startChatBean;
    /**
     * Holds the runnable currently cycling, so stopTipsAnimation can remove it from handler.
     */
    private TipsRunnable tipsRunnable;
    private Handler handler = new Handler();
    /**
     * Counts animation ticks. stopTipsAnimation resets it to 0, so each restart begins with the
     * dian1 suffix.
     */
    private int dotIndex;


    public static CallInfoFragment newInstance(StartChatBean bean) {
        Bundle args = new Bundle();
        CallInfoFragment fragment = new CallInfoFragment();
        args.putSerializable("call_callactivity_data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_info_call;
    }

    @Override
    public void initData() {
        // Reads the same bean key that CallFragment writes, and clears any running animation
        // before a panel is chosen.
        startChatBean = (StartChatBean) getArguments().getSerializable("call_callactivity_data");
        StartChatBean.CallBean callBean = startChatBean.getCallBean();
        int type = callBean.getCallType();
        boolean isCall = callBean.isCall();

        stopTipsAnimation();

        // Type 101 selects the video panel; every other type falls through to the voice panel.
        if (type == 101) {
            mVideoInfoLayout.setVisibility(View.VISIBLE);
            mVoiceInfoLayout.setVisibility(View.GONE);
            mVideoInfoHead.setHead(startChatBean.getFhead(), startChatBean.getFname(), startChatBean.getFheadColor());
            mVideoInfoName.setText(startChatBean.getFname());
            if (isCall) {
                tipsRunnable = new TipsRunnable(new ResultCallback<String>() {
                    @Override
                    public void affirm(String object) {
                        mVideoInfoTips.setText(object);
                    }
                });
                handler.post(tipsRunnable);
            } else {
                mVideoInfoTips.setText(getString(R.string.you_are_invited_for_a_coide_call));
            }
        } else {
            mVideoInfoLayout.setVisibility(View.GONE);
            mVoiceInfoLayout.setVisibility(View.VISIBLE);
            mVoiceInfoHead.setHead(startChatBean.getFhead(), startChatBean.getFname(), startChatBean.getFheadColor());
            mVoiceInfoName.setText(startChatBean.getFname());
            if (isCall) {
                tipsRunnable = new TipsRunnable(new ResultCallback<String>() {
                    @Override
                    public void affirm(String object) {
                        mVoiceInfoTips.setText(object);
                    }
                });
                handler.post(tipsRunnable);
            } else {
                mVoiceInfoTips.setText(getString(R.string.you_are_invited_for_a_voice_call));
            }
        }
    }

    /**
     * 隐藏信息
     */
    public void hideInfo() {
        // Used once video connects: the animation stops and both panels are hidden.
        stopTipsAnimation();
        mVideoInfoLayout.setVisibility(View.GONE);
        mVoiceInfoLayout.setVisibility(View.GONE);
    }

    public void showVoiceTips() {
        // Used once voice connects: the voice panel stays visible with an empty status line.
        stopTipsAnimation();
        mVideoInfoLayout.setVisibility(View.GONE);
        mVoiceInfoLayout.setVisibility(View.VISIBLE);
        mVoiceInfoTips.setText("");
    }

    /**
     * isSwithc true (already connected) leaves the tips empty. False rebuilds the pre-answer
     * state: animated waiting text for the caller, invitation text for the callee.
     */
    public void showVoiceInfo(boolean isSwithc) {
        mVideoInfoLayout.setVisibility(View.GONE);
        mVoiceInfoLayout.setVisibility(View.VISIBLE);
        mVoiceInfoHead.setHead(startChatBean.getFhead(), startChatBean.getFname(), startChatBean.getFheadColor());
        mVoiceInfoName.setText(startChatBean.getFname());
        stopTipsAnimation();
        if (isSwithc) {
            mVoiceInfoTips.setText("");
        } else {
            // 未接受
            if (startChatBean.getCallBean().isCall()) {
                tipsRunnable = new TipsRunnable(new ResultCallback<String>() {
                    @Override
                    public void affirm(String object) {
                        mVoiceInfoTips.setText(object);
                    }
                });
                handler.post(tipsRunnable);
            } else {
                mVoiceInfoTips.setText(getString(R.string.you_are_invited_for_a_voice_call));
            }
        }
    }

    /**
     * Each run picks dian1, dian2 or dian3 by dotIndex % 3, appends it to the waiting text, passes
     * the result to callback and reposts itself after 1000 ms. Example: ticks 0, 1, 2 and 3 use
     * dian1, dian2, dian3 and dian1. It runs until stopTipsAnimation removes it.
     */
    private class TipsRunnable implements Runnable {
        private ResultCallback<String> callback;

        public TipsRunnable(ResultCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            String dot = "";
            if (dotIndex % 3 == 0) {
                dot = context.getString(R.string.dian1);
            } else if (dotIndex % 3 == 1) {
                dot = context.getString(R.string.dian2);
            } else if (dotIndex % 3 == 2) {
                dot = context.getString(R.string.dian3);
            }
            dotIndex++;
            callback.affirm(getString(R.string.i_am_waiting_for_your_connection) + dot);
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable so that it no longer updates views after the fragment
        // is destroyed.
        stopTipsAnimation();
    }

    /**
     * Removes only the runnable held in tipsRunnable, and is safe to call before any runnable was
     * created.
     */
    public void stopTipsAnimation() {
        if (handler != null && tipsRunnable != null) {
            handler.removeCallbacks(tipsRunnable);
        }
        dotIndex = 0;
    }

}
