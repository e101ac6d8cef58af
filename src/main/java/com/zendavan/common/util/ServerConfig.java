/*
 * Holds a lazily created singleton with the current base URL, read from resources on first use.
 * The API and upload URLs are rebuilt on every call by appending resource paths to that base.
 * After setBaseUrl, both getters return the new host at once.
 */
package com.zendavan.common.util;

import com.zendavan.beas.base.BaseApp;
import com.zendavan.common.R;

/**
 * Server addresses. The defaults are resources (values/server.xml); setBaseUrl moves both the API
 * and the upload URL to another host (a backup domain).
 */
public class ServerConfig {
    private static ServerConfig instance;
    private String baseUrl;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
            instance.baseUrl = BaseApp.getContext().getString(R.string.server_base_url);
        }
        return instance;
    }

    /**
     * Takes effect on the next getter call; nothing here stores the value beyond this instance.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getServerUrl() {
        return baseUrl + BaseApp.getContext().getString(R.string.server_api_path);
    }

    public String getUploadUrl() {
        return baseUrl + BaseApp.getContext().getString(R.string.server_upload_path);
    }
}
