/*
 * Lists the actions a voice call panel can trigger: three ways to end the call, accepting it, and
 * speaker and mute toggles.
 */
package com.zendavan.common.callback;

/**
 * What the voice call panel asks of the call screen.
 */
public interface VoiceCallActions {
    void onAutoHangup();

    void onHangup();

    void onRefuse();

    void onAccept();

    void onSwitchSpeaker();

    void onToggleMute();
}
