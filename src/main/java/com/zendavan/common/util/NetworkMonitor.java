/*
 * Singleton that reconnects the chat socket, through a new ChatPresenter2, whenever the network
 * type changes while a user id is stored. Nothing happens until registerNetworkListener is called,
 * and losing the network is ignored.
 */
package com.zendavan.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.zendavan.beas.utils.NetworkAndIPCheckUtils;
import com.zendavan.common.mvp.presenter.ChatPresenter2;

public class NetworkMonitor {
    private volatile static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Each call registers a new listener with NetworkAndIPCheckUtils.
     */
    public void registerNetworkListener() {
        NetworkAndIPCheckUtils.registerNetworkStatusChangedListener(new NetworkAndIPCheckUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onNetworkStatusChanged(NetworkAndIPCheckUtils.NetworkType networkType) {
                Log.d("网络进行了切换", networkType.toString() + "---" + SessionManager.getUid());
                // getUid returns "" when there is no login data, so no reconnect is attempted
                // while logged out.
                if (!TextUtils.isEmpty(SessionManager.getUid())) {
                    new ChatPresenter2().connectSocket(true);
                }
            }

            @Override
            public void onNetworkUnavailable() {
            }
        });
    }
}
