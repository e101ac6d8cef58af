/*
 * Singleton that owns a SoundPool with three preloaded tones, keyed 0 for dial, 2 for hang-up and
 * 3 for message, and that controls audio routing through AudioManager. playCallTone loops the dial
 * tone and may vibrate, and it keeps the stream id so stopTone can pause it. playHangupTone and
 * playMessageTone each play once. Apart from the hang-up tone, the user's SettingBean decides
 * whether sound or vibration happens.
 */
package com.zendavan.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.zendavan.beas.base.BaseApp;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.SettingBean;
import com.zendavan.common.entity.StartChatBean;

import java.util.HashMap;

public class SoundPlayer {

    private volatile static SoundPlayer instance;
    /**
     * Holds only the most recent looping dial stream; message and hang-up streams are not tracked,
     * so stopTone does not pause them.
     */
    private int streamId;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    private AudioManager audioManager;

    private SoundPlayer() {
        SoundPool.Builder builder = new SoundPool.Builder();
        // Up to 10 streams can play at the same time.
        builder.setMaxStreams(10);
        AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
        attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        AudioAttributes attributes = attributesBuilder.build();
        builder.setAudioAttributes(attributes);
        soundPool = builder.build();
        BaseApp context = CommonApp.getAppContext();
        // load returns a sound id at once while decoding continues in the background.
        soundIds.put(0, soundPool.load(context, R.raw.call_dial, 1));
        soundIds.put(2, soundPool.load(context, R.raw.call_hangup, 1));
        soundIds.put(3, soundPool.load(context, R.raw.msg_tips, 1));
        audioManager = (AudioManager) CommonApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Building the singleton puts audio in normal mode with the speakerphone on.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void playCallTone(StartChatBean data) {
        // Stops any earlier tone first, so two loops never overlap and the old stream id is not
        // lost.
        stopTone();

        boolean fromCaller = data.getCallBean().isCall();
        boolean videoCall = (data.getCallBean().getCallType() == 101);
        // For voice calls only: the caller (isCall true) hears the tone with the speaker off, in
        // communication mode, and the callee hears it on the speaker.
        if (!videoCall) {
            setSpeakerphone(!fromCaller);
        }
        SettingBean settings = SessionManager.getSettings();
        if (settings.isVoice_notification()) {
            // A loop value of -1 repeats until the stream is paused; priority 999 outranks other
            // streams when the pool is full.
            streamId = soundPool.play(soundIds.get(0), 1, 1, 999, -1, 1);
        }
        boolean rattled = settings.isRattled();
        if (rattled) {
            // The pattern is 1 s wait, 1 s vibrate, 1 s off, 1 s vibrate. Repeat index 0 loops it
            // until stopTone cancels it, and only the receiving side vibrates.
            long[] pattern = {1000, 1000, 1000, 1000};
            if (!fromCaller) {
                Vibrator vibrator = (Vibrator) CommonApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, 0);
            }
        }
    }

    public void setSpeakerphone(boolean speaker) {
        if (audioManager != null) {
            // true selects normal mode with the speaker on; false selects in-communication mode
            // with the speaker off.
            int audioMode = speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
            audioManager.setMode(audioMode);
            audioManager.setSpeakerphoneOn(speaker);
        }
    }

    public void playHangupTone() {
        soundPool.play(soundIds.get(2), 1, 1, 999, 0, 1);
    }

    public void playMessageTone() {
        SettingBean settingBean = SessionManager.getSettings();
        // Any failure is printed and swallowed, so a message tone never interrupts the caller.
        try {
            if (settingBean.isVoice_notification()) {
                soundPool.play(soundIds.get(3), 1, 1, 999, 0, 1);
            }
            if (settingBean.isRattled()) {
                Vibrator vibrator = (Vibrator) CommonApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTone() {
        if (soundPool != null) {
            // streamId is 0 until a call tone has played.
            soundPool.pause(streamId);
        }

        // Vibration is cancelled in every case, including a message-tone vibration that is still
        // running.
        Vibrator vibrator = (Vibrator) CommonApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
