// Stand-in for KeepLive: a plain service that shows KeepLive.foregroundNotification while it runs; a tap goes to its listener.
package com.fanjun.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.config.ForegroundNotification;

public class LocalService extends Service {
    private static final int ID = 13691;
    private static final String CLICK = "com.fanjun.keeplive.CLICK";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification config = KeepLive.foregroundNotification;
        if (config == null) {
            return START_STICKY;
        }
        if (intent != null && CLICK.equals(intent.getAction())) {
            if (config.listener != null) {
                config.listener.foregroundNotificationClick(this, intent);
            }
            return START_STICKY;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("keep_live", config.title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "keep_live");
        } else {
            builder = new Notification.Builder(this);
        }
        PendingIntent tap = PendingIntent.getService(this, 0, new Intent(this, LocalService.class).setAction(CLICK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posts an ordinary notification, while KeepLive's LocalService passes it to
        // startForeground, so this service is never made a foreground service.
        manager.notify(ID, builder.setContentTitle(config.title).setContentText(config.description)
                .setSmallIcon(config.iconRes).setOngoing(true).setContentIntent(tap).build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
