// Stand-in for the Agora RTC SDK (a media engine and cloud): keeps the engine's state and reports joining a channel; no audio or video flows.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private boolean frontCamera = true;
    private String channel;
    private String encryptionSecret;
    private String encryptionMode;
    private VideoEncoderConfiguration videoConfig;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoConfig = config;
    }

    public void setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
    }

    public void setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
    }

    public void setEncryptionSecret(String secret) {
        encryptionSecret = secret;
    }

    public void setEncryptionMode(String mode) {
        encryptionMode = mode;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        // Called at once on the caller's thread with elapsed 0, while the Agora SDK reports the
        // join later on its own callback thread.
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }
}
