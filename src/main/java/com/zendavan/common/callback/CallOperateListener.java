/*
 * Lists the actions a video call panel can trigger: three ways to end the call, three ways to
 * accept it, and a camera switch.
 */
package com.zendavan.common.callback;

/**
 * What the video call panel asks of the call screen.
 */
public interface CallOperateListener {
    void onAutoHangup();

    void onHangup();

    void onRefuse();

    void onAccept();

    void onAcceptVoice();

    void onAcceptAndSend();

    void onSwitchCamera();
}
