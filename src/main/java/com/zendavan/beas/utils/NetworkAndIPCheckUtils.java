/*
 * Sorts the active network into a NetworkType and tells a listener about changes. Each
 * registration adds an anonymous connectivity receiver to the application context. The receiver
 * keeps the last type it saw and compares each broadcast against it, so only real transitions
 * reach the listener. The static getNetworkType is shared by the receiver and by
 * ThreadHelper.getNetworkType.
 */
package com.zendavan.beas.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendavan.beas.base.BaseApp;

/**
 * 网络状态监听: reports each change of the active network to the registered listener on the main
 * thread (not the state at registration).
 */
public class NetworkAndIPCheckUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_OTHER, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onNetworkStatusChanged(NetworkType networkType);

        void onNetworkUnavailable();
    }

    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener) {
        BaseApp.getContext().registerReceiver(new BroadcastReceiver() {
            // Seeded with the type at registration time, so a broadcast that finds the same type
            // as before is dropped.
            private NetworkType lastType = getNetworkType();

            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkType type = getNetworkType();
                // Only changes are reported; for example, WIFI followed by another WIFI broadcast
                // gives no second callback.
                if (type == lastType) {
                    return;
                }
                lastType = type;
                // Losing the network goes to onNetworkUnavailable instead, so
                // onNetworkStatusChanged never receives NETWORK_NO.
                if (type == NetworkType.NETWORK_NO) {
                    listener.onNetworkUnavailable();
                } else {
                    listener.onNetworkStatusChanged(type);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that exists but is not
        // connected all count as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Any other connected transport type reported by the system maps to NETWORK_OTHER.
            default:
                return NetworkType.NETWORK_OTHER;
        }
    }
}
