/*
 * Groups Android permission names into arrays, one per need. These cover storage alone or with
 * audio or camera, installing packages, drawing overlays, and audio with camera and storage
 * together.
 */
package com.zendavan.common.constant;

import android.Manifest;

public class PermissionGroups {

    public static final String[] STORAGE_AUDIO_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    public static final String[] STORAGE_CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * REQUEST_INSTALL_PACKAGES and SYSTEM_ALERT_WINDOW are not granted through the normal runtime
     * dialog. The user turns them on in system settings.
     */
    public static final String[] INSTALL_PACKAGE_PERMISSIONS = {Manifest.permission.REQUEST_INSTALL_PACKAGES};

    public static final String[] OVERLAY_PERMISSIONS = {Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Holds the same four permissions as the union of the audio and camera groups, with audio and
     * camera listed first.
     */
    public static final String[] AV_PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
