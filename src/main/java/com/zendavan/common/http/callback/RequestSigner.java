/*
 * Builds the JSON body posted with each API call: common app params, the request's params, device
 * and time-zone params, a signature and an access token. The signature is computed over the three
 * param groups merged into one sorted map, while the body sends them as separate sections.
 */
package com.zendavan.common.http.callback;

import android.text.TextUtils;

import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.utils.EncryptUtils;
import com.zendavan.beas.utils.NetworkUtils;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.TimeZoneUtils;
import com.zendavan.common.util.SessionManager;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {
    /**
     * Read each time the common params are built, so a change applies from the next request on.
     */
    public static String language = "ZH_CN";


    public static String buildRequestBody(TreeMap<String, Object> requestParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("public", toJsonObject(buildCommonParams()));
            jsonObject.put("request", toJsonObject(requestParams));
            jsonObject.put("extend", toJsonObject(buildDeviceParams()));
            jsonObject.put("sig", sign(mergeParams(requestParams)));
            String accessToken = SessionManager.getAccessToken();
            // Without a stored token, a fixed default string is sent.
            jsonObject.put("accesstoken", TextUtils.isEmpty(accessToken) ? "YOUR_DEFAULT_ACCESS_TOKEN" : accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 组合接口公共参数，除了设备硬件参数，网络参数
     */
    private static TreeMap<String, Object> buildCommonParams() {
        TreeMap<String, Object> commonMap = new TreeMap<>();
        commonMap.put("version", "" + ThreadHelper.getVersionCode());
        commonMap.put("packid", "200");
        commonMap.put("channel", ThreadHelper.getMetaData(BaseApp.getInstance(), "UMENG_CHANNEL"));
        commonMap.put("lang", language);
        return commonMap;
    }

    /**
     * 组装硬件参数和网络参数
     */
    private static TreeMap<String, Object> buildDeviceParams() {
        TreeMap<String, Object> deviceMap = new TreeMap<>();
        deviceMap.put("net", ThreadHelper.getNetworkType());
        deviceMap.put("device", NetworkUtils.getDeviceName());
        deviceMap.put("macid", NetworkUtils.getMacId());
        deviceMap.put("tz_name", TimeZoneUtils.getTimeZoneId());
        deviceMap.put("tz_delta", TimeZoneUtils.getTimeZoneName());
        return deviceMap;
    }

    /**
     * Keys come in TreeMap order and pairs are joined with no separator, with a null value written
     * as "null"; for example, {a=1, b=null} gives "a=1b=null" followed by the salt, then the
     * digest is lowercased.
     */
    public static String sign(TreeMap<String, Object> treeMap) {
        StringBuilder sbBuilder = new StringBuilder();
        for (String key : treeMap.keySet()) {
            String obj = treeMap.get(key) == null ? "null" : treeMap.get(key).toString();
            sbBuilder.append(key);
            sbBuilder.append("=");
            sbBuilder.append(obj);
        }
        String signKey = "YOUR_SIGN_SALT";
        sbBuilder.append(signKey);
        return EncryptUtils.digest(sbBuilder.toString()).toLowerCase();
    }

    /**
     * 合并公共参数和业务参数
     *
     * @param treeMap 业务参数
     */
    public static TreeMap<String, Object> mergeParams(TreeMap<String, Object> treeMap) {
        // Later groups win on duplicate keys: a request param overrides a common one, and a device
        // param overrides both.
        TreeMap<String, Object> params = new TreeMap<>();
        params.putAll(buildCommonParams());
        params.putAll(treeMap);
        params.putAll(buildDeviceParams());
        return params;
    }

    public static JSONObject toJsonObject(TreeMap<String, Object> treeMap) {
        if (treeMap == null) return null;
        JSONObject jsonObject = new JSONObject();
        for (String key : treeMap.keySet()) {
            try {
                // A null value leaves the key out of the JSON, though sign still includes it as
                // "null"; a key that fails is skipped and the rest are kept.
                jsonObject.put(key, treeMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
