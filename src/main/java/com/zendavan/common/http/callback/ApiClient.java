/*
 * Sends API requests through the shared HTTP manager and turns raw replies into typed results for
 * an ApiRequest. sendRequest wraps the request in an ApiCallback, which supplies the base URL, API
 * name, headers and signed body, and then receives onSuccess or onFailure. onSuccess routes by the
 * reply's integer code, with parseResponse decrypting the payload when a data key is stored;
 * onFailure on code -111 walks the cached backup domains and resends. buildParams must run before
 * parseResponse, since it sets the notNeedDecode flag that parseResponse reads.
 */
package com.zendavan.common.http.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.log.util.LogUtils;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.callback.HttpCallback;
import com.zendavan.beas.utils.EncryptUtils;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ApiRequest;
import com.zendavan.common.entity.ObjectBean;
import com.zendavan.common.entity.SocketIPDataBean;
import com.zendavan.common.util.ServerConfig;
import com.zendavan.common.util.SessionManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Each call makes a new ApiCallback, so notNeedDecode belongs to one request while backupIndex
     * is shared by all of them.
     */
    public static <T> void sendRequest(Class<T> clazz, ApiRequest<T> request) {
        com.zendavan.beas.http.HttpManager.request(new ApiCallback<>(clazz, request));
    }

    public static class ApiCallback<T> implements HttpCallback {
        private ApiRequest<T> callback;
        private Class<T> clazz;
        private boolean notNeedDecode;


        public ApiCallback(Class<T> clazz, ApiRequest<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public String getApiName() {
            return callback.getApiName();
        }

        @Override
        public String getBaseUrl() {
            return ServerConfig.getInstance().getServerUrl();
        }

        /**
         * Works on the request's own param map, so uid is written into that map, and a
         * not_need_decode entry stays in it and is sent and signed too.
         */
        @Override
        public TreeMap<String, String> buildParams(TreeMap<String, String> headers) {
            TreeMap<String, Object> params = callback.signParams(headers);
            if (params.get("not_need_decode") != null) {
                // The value must be a Boolean; any other type fails the cast.
                notNeedDecode = (boolean) params.get("not_need_decode");
            } else {
                notNeedDecode = false;
            }
            String uid = SessionManager.getUid();
            // An empty or missing uid is sent as "0".
            params.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);
            // The signed JSON body travels as the postdata entry of the headers map passed in, and
            // that same map is returned.
            headers.put("postdata", RequestSigner.buildRequestBody(params));
            return headers;
        }

        @Override
        public TreeMap<String, String> buildHeaders(TreeMap<String, String> headers) {
            return callback.encryptParams(headers);
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or non-integer code throws and ends in the catch below as -222.
                int status = (int) jsonObject.get("code");
                if (status == 1) {//返回成功
                    LogUtils.debug("接口请求 请求结果===>>> " + result);
                    parseResponse(result);
                } else if (status == -1) {
                    LogUtils.error("接口请求--错误回调--->>>请求参数错误");
                    String errorMsg = (String) jsonObject.get("data");
                    // Code -1 answers through putParam with a null object and the server's
                    // message, not through setResultCode.
                    callback.putParam((T) null, errorMsg);
                } else if (status == -2) {
                    LogUtils.error("接口请求--错误回调--->>>请求参数错误");
                    String errorMsg = (String) jsonObject.get("data");
                    callback.setResultCode(status, errorMsg);
                } else if (status == -1000) {
                    LogUtils.error("接口请求--错误回调--->>>token失效");
                    LogUtils.debug("退出登录---请求错误");
                    // Codes -1000 and -1001 log out and deliver nothing to the callback.
                    SessionManager.logout();
                } else if (status == -1001) {
                    LogUtils.error("接口请求--错误回调--->>>系统维护");
                    LogUtils.debug("退出登录---请求错误");
                    SessionManager.logout();
                } else if (status == -10000) {
                    LogUtils.error("接口请求--错误回调--->>>服务器错误");
                    String errorMsg = (String) jsonObject.get("data");
                    callback.setResultCode(status, errorMsg);
                } else {
                    LogUtils.error("接口请求--错误回调--->>>" + result);
                    // Other codes become -111 with the lost-network text if the network is flagged
                    // as lost, else -222 with the server's data.
                    if (CommonApp.isNetworkLost) {
                        callback.setResultCode(-111, CommonApp.getInstance().getString(R.string.lost_network));
                    } else {
                        String errorMsg = (String) jsonObject.get("data");
                        callback.setResultCode(-222, errorMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here or in parseResponse is reported twice, once as the exception
                // and once as a message, then delivered as -222.
                CrashReport.postCatchedException(e);
                CrashReport.postCatchedException(new Throwable("数据解析错误:" + e.getMessage()));
                LogUtils.error("接口请求--数据解析错误--->>>" + e.getMessage());
                callback.setResultCode(-222, "数据解析错误");
            }
        }

        private void parseResponse(String result) throws Exception {
            String dataKey = SessionManager.getDataKey();
            boolean isLogin = SessionManager.isLoggedIn();
            Gson gson = BaseApp.getGson();
            // Decryption applies only when a data key is stored and the user is logged in, and the
            // request did not set not_need_decode.
            if (!TextUtils.isEmpty(dataKey) && isLogin) {
                if (notNeedDecode) {
                    T object = gson.fromJson(result, clazz);
                    callback.putParam(object, "");
                } else {
                    // The payload is decrypted with the key's bytes in the platform default
                    // charset and trimmed, so the first-character check below sees [ even after
                    // leading whitespace.
                    ObjectBean bean = gson.fromJson(result, ObjectBean.class);
                    //接口返回的数据进行解密
                    String resultServer = EncryptUtils.decrypt(bean.getData(), dataKey.getBytes()).trim();
                    LogUtils.debug("解密结果:" + resultServer);
                    //处理空数据的情况
                    JSONObject data = null;
                    JSONArray dataJsonArray = null;
                    if (TextUtils.isEmpty(resultServer)) {
                        data = new JSONObject();
                    } else {
                        // For example, plaintext "[1,2]" becomes a JSONArray and any other
                        // non-empty text a JSONObject; empty plaintext becomes an empty object.
                        if (resultServer.substring(0, 1).equals("[")) {
                            dataJsonArray = new JSONArray(resultServer);
                        } else {
                            data = new JSONObject(resultServer);
                        }
                    }
                    // The envelope is rebuilt with the plaintext data in place of the ciphertext,
                    // so clazz maps it just like an unencrypted reply.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", bean.getCode());
                    jsonObject.put("data", data == null ? dataJsonArray : data);
                    jsonObject.put("method", bean.getMethod());
                    jsonObject.put("time", bean.getTime());
                    //数据类型转换
                    T object = gson.fromJson(jsonObject.toString(), clazz);
                    callback.putParam(object, "");
                }
            } else {
                T object = gson.fromJson(result, clazz);
                callback.putParam(object, "");
            }
        }


        /**
         * Shared by every ApiCallback: the next backup domain to try after a -111 failure.
         */
        private static int backupIndex;

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            CrashReport.postCatchedException(new Throwable("网络请求错误:" + errorMsg));
            if (CommonApp.isNetworkLost) {
                callback.setResultCode(-111, CommonApp.getInstance().getString(R.string.lost_network));
            } else if (errorCode == -111) {
                SocketIPDataBean data = (SocketIPDataBean) CommonApp.getDiskCache().get("cache_socket_data");
                if (data != null) {
                    List<String> backup_domains = data.getData().getBackup_domains();
                    // With two backups, the first failure uses domain 0 and sets the index to 1,
                    // the second uses domain 1 and sets it to 2, and the third resets it to 0 and
                    // reports the error; the base URL stays on the last domain tried.
                    if (backupIndex < backup_domains.size()) {
                        ServerConfig.getInstance().setBaseUrl(backup_domains.get(backupIndex));
                        backupIndex++;
                        // The resend runs under a new ApiCallback, which then receives the reply.
                        ApiClient.sendRequest(clazz, callback);
                    } else {
                        backupIndex = 0;
                        callback.setResultCode(errorCode, CommonApp.getInstance().getString(R.string.lost_network));
                    }
                } else {
                    callback.setResultCode(errorCode, CommonApp.getInstance().getString(R.string.lost_network));
                }
            } else {
                callback.setResultCode(errorCode, errorMsg);
            }
        }
    }
}
