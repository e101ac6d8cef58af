/*
 * Shows a recording dialog while a talk button is held. startRecord shows the dialog, starts the
 * shared RecordUtil recorder and feeds its volume into the progress bar. onTouchMove switches
 * between the record and cancel prompts as the finger crosses above the button's top edge.
 * stopRecord stops the recorder and dismisses the dialog. The recorder reports back through
 * recordCallBack, and its recordFinish passes a VoiceBean to the callback only after stopRecord
 * has set stopping, and only when neither a cancel nor a recorder error was flagged.
 */
package com.zendavan.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.constant.FilePaths;
import com.zendavan.common.entity.VoiceBean;
import com.zendavan.toast.ToastUtils;
import com.zendavan.voice.Record;
import com.zendavan.voice.RecordUtil;

import java.io.File;

/**
 * 按住说话：录音并显示音量，上滑出按钮松开则取消，否则把录音交给回调
 */
public class VoiceDialog extends Dialog {
    private ImageView voiceImg;
    private TextView voiceTv;
    private ProgressBar volumePb;
    private ResultCallback<VoiceBean> voiceCallback;
    /**
     * True while the finger is above the view; stopRecord and recordFinish read it to discard the
     * recording.
     */
    private boolean willCancel;
    /**
     * Set by stopRecord and never reset here, so after the first stop every later recordFinish
     * passes this check.
     */
    private boolean stopping;
    /**
     * Volatile so that a write made on another thread is visible to stopRecord and recordFinish.
     */
    private volatile boolean failed;
    /**
     * Wall-clock time at startRecord; recordFinish measures the recording's whole seconds from it.
     */
    private long startTime;

    public VoiceDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice);
        voiceImg = findViewById(R.id.voice_dialog_img);
        voiceTv = findViewById(R.id.voice_dialog_tv);
        volumePb = findViewById(R.id.voice_dialog_pb);
    }

    public void setVoiceCallback(ResultCallback<VoiceBean> voiceCallback) {
        this.voiceCallback = voiceCallback;
    }

    public void setIsCancle(boolean isCancle) {
        setCancelable(isCancle);
    }

    public void startRecord() {
        show();
        startTime = System.currentTimeMillis();
        RecordUtil recordUtil = RecordUtil.getInstance();
        recordUtil.setCallBack(recordCallBack);
        recordUtil.setOnVoiceVolumeChangeListener(new RecordUtil.OnVoiceVolumeChangeListener() {
            @Override
            public void volumeChange(int volume) {
                volumePb.setProgress(volume);
            }
        });
        recordUtil.startRecording(getContext());
    }

    /**
     * 手指移到按钮上方时松开即取消
     */
    public void onTouchMove(View view, MotionEvent event) {
        // Touch coordinates are relative to the view, so a negative y means the finger is above
        // its top edge: y = -5 picks the cancel prompt and y = 10 the record prompt.
        boolean cancel = event.getY() < 0;
        // The image and text are updated only when the state flips, not on every move event.
        if (cancel == willCancel) {
            return;
        }
        willCancel = cancel;
        voiceImg.setImageResource(cancel ? R.drawable.ic_voice_cancel : R.drawable.ic_voice_record);
        voiceTv.setText(cancel ? R.string.voice_release_cancel : R.string.voice_slide_up_cancel);
    }

    public void stopRecord() {
        stopping = true;
        RecordUtil recordUtil = RecordUtil.getInstance();
        // The volume listener is cleared before stopping, so it no longer drives the progress bar.
        recordUtil.setOnVoiceVolumeChangeListener(null);
        recordUtil.stopRecording();
        // A cancel gesture or an earlier recorder error discards the recording after it stops;
        // recordFinish skips the same two cases.
        if (willCancel || failed) {
            recordUtil.cancelRecord();
        }
        dismiss();
    }

    private Record.RecordCallBack recordCallBack = new Record.RecordCallBack() {
        @Override
        public String getPath() {
            // The directory is created on every request; mkdirs simply returns false when it
            // already exists.
            new File(FilePaths.REC_PATH).mkdirs();
            return FilePaths.REC_PATH;
        }

        @Override
        public String getFileName() {
            // Using the current millisecond count as the name gives each recording its own .amr
            // file.
            return System.currentTimeMillis() + ".amr";
        }

        @Override
        public void startRecord() {
        }

        /**
         * startRecording 先结束上一次录音也会回调这里，只处理 stopRecord 之后的一次
         */
        @Override
        public void recordFinish(String path) {
            if (!stopping || willCancel || failed) {
                return;
            }
            File file = new File(path);
            // Integer division truncates, so 1999 ms gives 1 second, while 999 ms gives 0 and is
            // rejected as too short.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (duration < 1) {
                // The short file is deleted, and nothing reaches the callback.
                file.delete();
                ToastUtils.show(R.string.voice_too_short);
                return;
            }
            if (voiceCallback != null) {
                // The file length is cast to int for the size.
                voiceCallback.affirm(new VoiceBean().setDuration(duration).setFile(file).setFileSize((int) file.length()));
            }
        }

        @Override
        public void recordError(Exception e) {
            // This only sets the flag; stopRecord and recordFinish act on it.
            failed = true;
        }

        @Override
        public void cancleRecord() {
        }
    };
}
