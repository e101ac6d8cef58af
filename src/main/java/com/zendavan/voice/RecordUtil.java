/*
 * Records microphone audio to an AMR_NB file and plays files back, through one process-wide
 * instance. startRecording stops any earlier recording, builds the path from the RecordCallBack
 * and starts ObtainDecibelThread. That thread sets up MediaRecorder under the instance lock, then
 * polls the amplitude and posts nonzero values through handler to the volume listener.
 * stopRecording takes the same lock, ends the thread, frees the recorder and reports recordFinish.
 * setCallBack must run before startRecording, which dereferences the callback directly.
 */
package com.zendavan.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendavan.voice.Record.RecordCallBack;

import java.io.File;
import java.io.IOException;

public class RecordUtil {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile RecordUtil mInstance;
    //录音文件地址
    private String mPath;
    private MediaRecorder mRecorder;
    public RecordUtil mRecordUtil;
    private static int SAMPLE_RATE_IN_HZ = 4095;
    private OnVoiceVolumeChangeListener onVoiceVolumeChangeListener;
    private ObtainDecibelThread thread;
    private Handler handler;
    private final int SOUND_GRADE_CHANGE = 1;
    private RecordCallBack mRecordCallBack;
    /**
     * new Handler(Callback) binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper, and every volumeChange runs on it.
     */
    private RecordUtil() {
        // 音量等级更新回调
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == SOUND_GRADE_CHANGE && onVoiceVolumeChangeListener != null) {
                    Integer volume = (Integer) msg.obj;
                    onVoiceVolumeChangeListener.volumeChange(volume);

                }
                return false;
            }
        });
    }



    public static RecordUtil getInstance() {
        if (mInstance == null) {
            synchronized (RecordUtil.class) {
                if (mInstance == null) {
                    mInstance = new RecordUtil();
                }
            }
        }
        return mInstance;
    }


    public void setCallBack(RecordCallBack recordCallBack) {
        mRecordCallBack = recordCallBack;
    }

    /**
     * 开始录音，使用amr格式
     * 录音文件
     */
    public void startRecording(Context context) {
        // mPath still holds the previous file here (null on the first call), so recordFinish
        // reports that file before the new path is set.
        stopRecording();
        // The parts are joined as they are: getPath "dir/" and getFileName "a.amr" give
        // "dir/a.amr", so getPath needs its trailing separator.
        mPath = mRecordCallBack.getPath() + mRecordCallBack.getFileName();
        File file = new File(mPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // When the file cannot be created, no thread starts and only the stack trace is
                // printed.
                return;
            }

        }
        thread = new ObtainDecibelThread();
        thread.start();
    }

    /**
     * 停止录音
     */
    public void stopRecording() {

        try {
            // Shares the monitor that ObtainDecibelThread holds while creating the recorder.
            // Either stop waits for setup to finish and then tears the recorder down, or it runs
            // first, in which case the thread sees running as false and never creates one.
            synchronized (this) {
                if (thread != null) {
                    thread.exit();
                    thread = null;
                }
                if (mRecorder != null) {
                    try {
                        // MediaRecorder.stop throws RuntimeException when no valid audio was
                        // captured, as with a stop right after start; the error goes to
                        // recordError and release still runs in finally.
                        mRecorder.stop();
                    } catch (RuntimeException e) {
                        mRecordCallBack.recordError(e);
                    } finally {
                        mRecorder.release();
                        mRecorder = null;
                    }
                }
            }
            // This is called even when no recorder was running, and after a failed stop has been
            // reported through recordError. Any other exception here, including one from the
            // callback, is swallowed.
            mRecordCallBack.recordFinish(mPath);

        } catch (Exception e) {

        }
    }

    public void setOnVoiceVolumeChangeListener(OnVoiceVolumeChangeListener onVoiceVolumeChangeListener) {
        this.onVoiceVolumeChangeListener = onVoiceVolumeChangeListener;

    }

    public interface OnVoiceVolumeChangeListener {
        void volumeChange(int volume);
    }

    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so that an exit called from the stopping thread is seen by the polling loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            try {
                synchronized (RecordUtil.this) {
                    if (!running) {
                        return;
                    }
                    /* 初始化录音 */
                    mRecorder = new MediaRecorder();
                    try {
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风采集声音数据
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//内容输出格式
                        mRecorder.setOutputFile(mPath);//文件输出 录音输出文件
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//音频编码_编码
                        mRecorder.prepare();//准备录音
                        mRecorder.start();
                    } catch (Exception e) {
                        // On any setup failure the recorder is freed and nulled so stopRecording
                        // finds nothing to stop, and the rethrow reaches recordError below.
                        mRecorder.release();
                        mRecorder = null;
                        throw e;
                    }
                }
                mRecordCallBack.startRecord();
            } catch (Exception e) {
                mRecordCallBack.recordError(e);
            }
            try {
                // Still entered after a setup error; the null check after the first 50 ms sleep
                // then ends the loop.
                while (running) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mRecorder == null || !running) {
                        break;
                    }
                    // getMaxAmplitude returns the peak since its previous call, and the first call
                    // returns 0; zero readings are not posted.
                    int db = mRecorder.getMaxAmplitude();
                    Log.d("音量值:", db + "");
                    if (db != 0) {
                        Message msg = new Message();
                        msg.what = SOUND_GRADE_CHANGE;
                        msg.obj = db;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    public void cancelRecord() {
        try {
            // Does not stop the recorder. Before any recording mPath is null, so new File throws,
            // and because the exception is swallowed, cancleRecord is not called.
            File file = new File(mPath);
            if (file.exists()) {
                file.delete();
            }
            mRecordCallBack.cancleRecord();
        } catch (Exception e) {

        }

    }







    private MediaPlayer mediaPlayer;

    /**
     * 播放
     *
     * @param path
     */
    public void play(Context context, String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        // One player is reused: a playing clip is stopped and the player reset before the new
        // source is set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            // prepare runs synchronously on the caller's thread; on any failure, release drops the
            // player so the next play builds a fresh one.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mediaPlayer)
                        mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

}
