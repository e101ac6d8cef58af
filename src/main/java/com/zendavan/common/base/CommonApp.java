/*
 * Handles application start-up and holds process-wide state. onCreate sets up the context holder,
 * crash handler, toasts and routing. It then counts started activities, listens for connectivity
 * broadcasts, starts the network monitor and creates the chat notification channel. Network state
 * lives in isNetworkLost, and each change is posted as event_net_work_change, which CommonActivity
 * observes. Many static getters return the same BaseApp instance, context, handler or cache store
 * under different names. The static flags are plain fields with no synchronisation.
 */
package com.zendavan.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.ForegroundNotificationClickListener;
import com.welvovio.catchcrash.CrashHandler;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.CacheStore;
import com.zendavan.common.R;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.NetworkMonitor;
import com.zendavan.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：初始化路由、Toast、崩溃处理，统计前台界面并监听网络
 */
public class CommonApp extends BaseApp {
    /** 当前打开的聊天对象 id */
    public static String currentProcessName = "";
    /**
     * Written only by checkNetworkConnected. It starts false, so the first check that finds no
     * network posts an event.
     */
    public static boolean isNetworkLost;
    public static boolean isCallInProgress;
    public static boolean isCallActivityOpen;
    /** 聊天更多菜单是否显示 */
    public static boolean isDebugMode;
    public static boolean isLocked;
    /** 新朋友列表是否在前台 */
    public static boolean isLoggedIn;
    public static boolean isFirstLaunch;
    public static boolean isFirstSync = true;
    public static boolean notifyEnabled;

    /**
     * Incremented when an activity starts and decremented when it stops, so 0 means no activity of
     * the app is visible.
     */
    private int activityCount;
    /**
     * Written by HomeActivity.selectTab: 0 chats, 1 contacts, 2 mine.
     */
    private int currentTab;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        CrashHandler.init(this, true);
        ToastUtils.init(this);
        initRouter();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started/stopped rather than resumed/paused, so an activity partly
                // covered, for example by a dialog, still counts as visible.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Registered on the application itself, so connectivity broadcasts are heard whichever
        // screen is open.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetworkConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NetworkMonitor.getInstance().registerNetworkListener();
        new ChatPresenter2().createChatNotificationChannel();
    }

    /**
     * ARouter 扫描不到路由表时（如非 dex 环境），按生成的根表逐组注册
     */
    private void initRouter() {
        // ARouter.init has to run before ARouter.getInstance is used below.
        ARouter.init(this);
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // Loads the generated root class for the app module by reflection. If the class is
            // missing, the exception is logged and routing keeps whatever init found.
            IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app").newInstance();
            root.loadInto(groups);
            // Every group class listed by the root is instantiated and added; the map's keys are
            // not needed.
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
        } catch (Exception e) {
            // A failure only logs a warning, so start-up continues.
            Log.w("CommonApp", "route groups", e);
        }
    }

    /**
     * The cast holds only when the running application is a CommonApp or a subclass of it.
     */
    public static CommonApp getInstance() {
        return (CommonApp) BaseApp.getInstance();
    }

    public static BaseApp getApp() {
        return BaseApp.getInstance();
    }

    public static BaseApp getAppContext() {
        return BaseApp.getInstance();
    }

    /**
     * Returns getContext(); it shares its name with the static String field but has no link to it.
     */
    public static Context currentProcessName() {
        return getContext();
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static CacheStore getCache() {
        return getCacheStore();
    }

    public static CacheStore getCacheManager() {
        return getCacheStore();
    }

    public static CacheStore getDiskCache() {
        return getCacheStore();
    }

    /**
     * 读取当前网络状态，变化时发送 event_net_work_change
     */
    public static void checkNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not connected all count as
        // lost.
        boolean lost = info == null || !info.isConnected();
        // Only changes are posted; for example, two broadcasts that both find no network post one
        // event, with true.
        if (lost != isNetworkLost) {
            isNetworkLost = lost;
            LiveEventHelper.postEvent("event_net_work_change", lost);
        }
    }

    /**
     * Builds the settings for a persistent foreground notification: the app name as title, the
     * keep_live_running text, the launcher icon, and a click that reopens the app.
     */
    public static ForegroundNotification buildKeepLiveConfig() {
        Context context = getContext();
        return new ForegroundNotification(context.getString(R.string.app_name), context.getString(R.string.keep_live_running),
                R.mipmap.ic_launcher, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {
                // The launch intent is null when the package has no launcher activity; the click
                // then does nothing.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    // NEW_TASK is set because the context passed to the click handler need not be
                    // an activity.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        });
    }

    /**
     * 从启动页重新打开应用
     */
    public static void restartApp() {
        Context context = getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK removes the app's existing task, so the launcher
            // activity starts again as its only screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** 处于前台（已 start 未 stop）的界面数 */
    public int getActivityCount() {
        return activityCount;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        // A plain field, set from HomeActivity.selectTab.
        this.currentTab = currentTab;
    }
}
