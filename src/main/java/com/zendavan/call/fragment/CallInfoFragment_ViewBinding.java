/*
 * Butter Knife view binding for CallInfoFragment. The constructor looks up the video and voice
 * name, tips, head and container views in the inflated layout and stores them in the fragment's
 * fields. unbind clears those same eight fields so the fragment no longer holds the views.
 */
package com.zendavan.call.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavan.call.R;
import com.zendavan.common.widget.DefaultHeadLayout;

public class CallInfoFragment_ViewBinding<T extends CallInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CallInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mVideoInfoName = Utils.findRequiredViewAsType(source, R.id.video_info_name, "field 'mVideoInfoName'", TextView.class);
        target.mVideoInfoTips = Utils.findRequiredViewAsType(source, R.id.video_info_tips, "field 'mVideoInfoTips'", TextView.class);
        target.mVideoInfoHead = Utils.findRequiredViewAsType(source, R.id.video_info_head, "field 'mVideoInfoHead'", DefaultHeadLayout.class);
        target.mVideoInfoLayout = Utils.findRequiredViewAsType(source, R.id.video_info_layout, "field 'mVideoInfoLayout'", LinearLayout.class);
        target.mVoiceInfoHead = Utils.findRequiredViewAsType(source, R.id.voice_info_head, "field 'mVoiceInfoHead'", DefaultHeadLayout.class);
        target.mVoiceInfoName = Utils.findRequiredViewAsType(source, R.id.voice_info_name, "field 'mVoiceInfoName'", TextView.class);
        target.mVoiceInfoTips = Utils.findRequiredViewAsType(source, R.id.voice_info_tips, "field 'mVoiceInfoTips'", TextView.class);
        target.mVoiceInfoLayout = Utils.findRequiredViewAsType(source, R.id.voice_info_layout, "field 'mVoiceInfoLayout'", LinearLayout.class);
    }

    /**
     * Only the first call succeeds: target is nulled at the end, so a second call fails the check
     * below with IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVideoInfoName = null;
        target.mVideoInfoTips = null;
        target.mVideoInfoHead = null;
        target.mVideoInfoLayout = null;
        target.mVoiceInfoHead = null;
        target.mVoiceInfoName = null;
        target.mVoiceInfoTips = null;
        target.mVoiceInfoLayout = null;

        this.target = null;
    }
}
