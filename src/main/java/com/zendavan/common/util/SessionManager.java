/*
 * Static session store built on SpUtils preferences and the app's CacheStore. Login data is stored
 * as Gson JSON under "sp_login_data" and parsed again on every getter call, so each accessor
 * reflects the latest saveLoginData. When the data is absent or cannot be parsed, most string
 * getters return "" and the object getters return null. logout tears down session state in a fixed
 * order and carries a few preferences across the wipe. Call data and settings are kept only in
 * CacheStore.
 */
package com.zendavan.common.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.CacheStore;
import com.zendavan.beas.utils.SpUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.LoginBean.DataEntity;
import com.zendavan.common.entity.SettingBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.scoket.ImSocketClient;

import java.util.Random;

public class SessionManager {

    /**
     * 存储登录信息
     */
    public static void saveLoginData(DataEntity data) {
        // A null entity is ignored. Saving is also the only place here that sets the logged-in
        // flag to true.
        if (data != null) {
            SpUtils.putValue("sp_login_data", CommonApp.getGson().toJson(data));
            setLoggedIn(true);
        }
    }

    /**
     * 获取登录信息
     */
    public static DataEntity getLoginData() {
        // Absent data and a parse failure both end in null; the failure is only printed.
        String json = (String) SpUtils.getValue("sp_login_data", "");

        // 检查字符串是否为空或null
        if (!TextUtils.isEmpty(json)) {
            try {
                // 将 JSON 字符串反序列化为 DataEntity 对象
                return CommonApp.getGson().fromJson(json, DataEntity.class);
            } catch (Exception e) {
                // 捕获反序列化过程中可能出现的异常并打印堆栈跟踪信息
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setLoggedIn(boolean value) {
        SpUtils.putValue("sp_islogin", value);
    }

    public static boolean isLoggedIn() {
        return (boolean) SpUtils.getValue("sp_islogin", false);
    }

    public static void setFirstLogin(boolean value) {
        SpUtils.putValue("sp_first_login", value);
    }

    public static boolean isFirstLogin() {
        // Defaults to true, so a user with no stored value counts as first-time; logout stores
        // false.
        return (boolean) SpUtils.getValue("sp_first_login", true);
    }

    public static String getLoginName() {
        return (String) SpUtils.getValue("sp_user_login_name", "");
    }

    public static void setLoginName(String name) {
        SpUtils.putValue("sp_user_login_name", name);
    }

    public static void logout() {
        ReadTimerManager.getInstance().release();

        // The socket is marked disconnected before the server-side logout and the channel
        // unbinding.
        ImSocketClient.getInstance().setConnected(false);

        new UserPresenter().logout();

        new ChatPresenter2().unbindSocketChannels();

        CacheStore cacheManager = CommonApp.getCacheManager();
        String loginName = getLoginName();
        // The login name and this version value are read before SpUtils.clear wipes every
        // preference, and are written back afterwards.
        int version = (int) SpUtils.getValue("sp_version_update_floatnotifpermission", 0);

        // Resetting the database and clearing the cache also drop cached call data and settings;
        // getSettings then falls back to defaults.
        ChatDatabase.reset();
        cacheManager.clear();

        setLoggedIn(false);
        // clear runs after setLoggedIn(false) and removes that entry as well, so isLoggedIn then
        // reads its default, which is also false.
        SpUtils.clear();

        setLoginName(loginName);
        SpUtils.putValue("sp_version_update_floatnotifpermission", version);
        setFirstLogin(false);

        // 强制跳转登录页面
        Activity activity = AppContextHolder.getInstance().getCurrentActivity();
        // The other activities are finished only after navigation reports success through affirm.
        RouteNavigator.navigateWithCallback(activity, "/user/LoginActivity", new ResultCallback() {
            @Override
            public void affirm(Object data) {
                AppContextHolder.getInstance().finishAllActivities();
            }
        });

        // deleteAlias takes a sequence number for matching its async result, and a random int is
        // passed for it.
        JPushInterface.deleteAlias(CommonApp.getAppContext(), new Random().nextInt());
    }

    /**
     * Reads and then removes the entry, so a saved call is handed out once per saveCallData.
     */
    public static StartChatBean popCallData() {
        CacheStore cacheManager = CommonApp.getCacheManager();
        StartChatBean startCallBean = (StartChatBean) cacheManager.get("cache_call_data");
        cacheManager.remove("cache_call_data");
        return startCallBean;
    }

    public static void saveCallData(StartChatBean data) {
        CacheStore cacheManager = CommonApp.getCacheManager();
        cacheManager.put("cache_call_data", data);
    }

    /**
     * Returns the placeholder constant when there is no login data or its id is empty.
     */
    public static String getAgoraId() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "YOUR_AGORA_APP_ID";
        } else {
            return TextUtils.isEmpty(loginData.getAgora_id()) ? "YOUR_AGORA_APP_ID" : loginData.getAgora_id();
        }
    }

    /**
     * Returns null when the login data or its serverinfo is missing; getChatIp and getChatPort
     * turn that into "".
     */
    private static DataEntity.ServerinfoEntity.ChatEntity getChatInfo() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return null;
        }
        DataEntity.ServerinfoEntity serverinfo = loginData.getServerinfo();
        if (serverinfo == null) {
            return null;
        }
        return serverinfo.getChat();
    }

    /**
     * Returns "" only when the base info is missing; a present base info can still return its own
     * null.
     */
    public static String getUpdateTime() {
        DataEntity.BaseinfoEntity entity = getBaseInfo();
        if (entity == null) {
            return "";
        }
        return entity.getUpdate_time();
    }

    /**
     * Parses the whole record, changes one field and saves it again. Because saveLoginData runs,
     * the logged-in flag is set to true once more. Without base info, nothing is written.
     */
    public static void setUpdateTime(String value) {
        DataEntity loginData = getLoginData();
        if (loginData == null || loginData.getBaseinfo() == null) {
            return;
        }
        loginData.getBaseinfo().setUpdate_time(value);
        saveLoginData(loginData);
    }

    public static DataEntity.BaseinfoEntity getBaseInfo() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return null;
        }
        return loginData.getBaseinfo();
    }

    public static String getChatIp() {
        DataEntity.ServerinfoEntity.ChatEntity entity = getChatInfo();
        if (entity == null) {
            return "";
        }
        return entity.getIp();
    }

    public static String getChatPort() {
        DataEntity.ServerinfoEntity.ChatEntity entity = getChatInfo();
        if (entity == null) {
            return "";
        }
        return entity.getPort();
    }

    public static String getChatSig() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "";
        }
        return loginData.getChatsig();
    }

    public static String getAccessToken() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "";
        }
        return loginData.getAccesstoken();
    }

    public static String getUid() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "";
        }
        return loginData.getUid();
    }

    public static String getNickname() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "";
        }
        DataEntity.BaseinfoEntity baseinfo = loginData.getBaseinfo();
        if (baseinfo == null) {
            return "";
        }
        return baseinfo.getNickname();
    }

    public static String getDataKey() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return "";
        }
        return loginData.getData_key();
    }

    /**
     * Shared lookup for the three key getters, which return "" when it gives null.
     */
    private static DataEntity.ChatKeyEntity getChatKey() {
        DataEntity loginData = getLoginData();
        if (loginData == null) {
            return null;
        }
        return loginData.getChat_key();
    }

    public static String getPrivateKey() {
        DataEntity.ChatKeyEntity entity = getChatKey();
        if (entity == null) {
            return "";
        }
        return entity.getPrivate_key();
    }

    public static String getPrimeKey() {
        DataEntity.ChatKeyEntity entity = getChatKey();
        if (entity == null) {
            return "";
        }
        return entity.getP();
    }

    public static String getPublicKey() {
        DataEntity.ChatKeyEntity entity = getChatKey();
        if (entity == null) {
            return "";
        }
        return entity.getPublic_key();
    }

    public static void saveSettings(SettingBean settings) {
        if (settings != null) {
            CommonApp.getCacheManager().put("cache_setting_data", settings);
        }
    }

    /**
     * Never returns null. A default SettingBean is created when none is cached, but it is not
     * stored.
     */
    public static SettingBean getSettings() {
        SettingBean settingBean = (SettingBean) CommonApp.getCacheManager().get("cache_setting_data");
        if (settingBean == null) {
            settingBean = new SettingBean();
        }
        return settingBean;
    }

    public static int getContactsVersion() {
        // Defaults to 0 when no contacts version has been stored.
        return (int) SpUtils.getValue("sp_contacts", 0);
    }

    public static void setContactsVersion(int value) {
        SpUtils.putValue("sp_contacts", value);
    }
}
