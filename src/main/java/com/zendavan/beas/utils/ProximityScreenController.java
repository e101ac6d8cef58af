/*
 * Keeps one process-wide instance that, once registered, listens to the proximity sensor and holds
 * a proximity screen-off wake lock while something is near. It lets the lock go when the reading
 * is back at the sensor's maximum range. register must run before any sensor event, since it sets
 * the sensor and the power manager that the listener and acquireWakeLock read. unregister stops
 * the sensor events.
 */
package com.zendavan.beas.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;

public class ProximityScreenController {

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock wakeLock;
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ProximityScreenController instance = null;
    private PowerManager powerManager;

    private ProximityScreenController() {
    }

    public static ProximityScreenController getInstance() {
        if (instance == null) {
            synchronized (ProximityScreenController.class) {
                if (instance == null) {
                    instance = new ProximityScreenController();
                }
            }
        }
        return instance;
    }

    /**
     * 注册靠近传感器
     */
    public void register(Activity activity) {
        if(activity == null){
            return;
        }
        // 获取SensorManager
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return;

        // 获取靠近传感器和用于控制屏幕熄灭的PowerManager
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        // 注册传感器
        sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void acquireWakeLock() {
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK is public only from API 21, so older systems never take
        // the lock.
        if(Build.VERSION.SDK_INT>=21){
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAG");
            }
            // The lock is built once and reused; the timeout lets it lapse after ten minutes
            // without a far reading.
            wakeLock.acquire(10*60*1000L /*10 minutes*/); // 获取事件锁
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire(0);
            // With reference counting off, the single release lets go however many near readings
            // acquired the lock; clearing the field makes the next near reading build a new one.
            wakeLock.setReferenceCounted(false);
            wakeLock.release(); // 释放事件锁
            wakeLock = null;
        }
    }


    /**
     * 移除靠近传感器
     */
    public void unregister(){
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    // 监听手机靠近传感器，控制屏幕唤醒熄灭
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取传感器读数
            float distance = event.values[0];
            // 如果传感器读数低于最大读数，则表示手机靠近，使用距离锁熄灭屏幕
            if (distance < proximitySensor.getMaximumRange()) {
                acquireWakeLock();
            } else {
                releaseWakeLock(); // 否则释放事件锁
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
