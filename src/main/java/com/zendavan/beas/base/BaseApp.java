package com.zendavan.beas.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zendavan.beas.utils.CacheStore;

/**
 * 基础 Application：全局实例、主线程 Handler、Gson 和内存缓存
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    private final CacheStore cacheStore = new CacheStore();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Gson getGson() {
        return gson;
    }

    protected static CacheStore getCacheStore() {
        return instance.cacheStore;
    }

    public void putCache(String key, Object value) {
        cacheStore.put(key, value);
    }

    public Object getCache(String key) {
        return cacheStore.get(key);
    }
}
