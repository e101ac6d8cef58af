/*
 * Holds three on/off chat preferences, each starting as true until a setter turns it off. The
 * setters return this, so several can be changed in one chained call.
 */
package com.zendavan.common.entity;

import java.io.Serializable;

public class SettingBean implements Serializable {
    private boolean voice_notification = true,rattled = true,message_preview = true ;

    public boolean isVoice_notification() {
        return voice_notification;
    }

    public SettingBean setVoice_notification(boolean voice_notification) {
        this.voice_notification = voice_notification;
        return this;
    }

    public boolean isRattled() {
        return rattled;
    }

    public SettingBean setRattled(boolean rattled) {
        this.rattled = rattled;
        return this;
    }

    public boolean isMessage_preview() {
        return message_preview;
    }

    public SettingBean setMessage_preview(boolean message_preview) {
        this.message_preview = message_preview;
        return this;
    }
}
