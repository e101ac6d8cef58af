/*
 * Builds requests for account actions: registration, login, logout, profile and password changes,
 * user-name checks, version and agreement queries, and QR-code web login over the IM socket. Most
 * methods return a new ApiRequest whose params hold a "method" entry, taken from the constants
 * below, along with that action's fields, and leave sending to the caller. Profile editing builds
 * its request inside a ValueHolder given to RxHelper and delivers it through a ResultCallback. The
 * three socket methods do not use ApiRequest. Each wraps a protobuf body and a MessageHead,
 * carrying the session uid, in an IMMessage and writes it to the ImSocketClient singleton.
 */
package com.zendavan.common.mvp.api;

import android.text.TextUtils;

import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.EncryptUtils;
import com.zendavan.beas.utils.FileEncodeUtils;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.RxHelper;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：账户登陆、注册相关接口
 */

public class AccountRequestFactory extends ServiceRegistry {

    /**
     * Server action names in module#action form; each builder below writes one of them under the
     * "method" key of params.
     */
    private final String registerMethod = "userlogin#register";
    private final String userLoginMethod = "userlogin#user_login";
    private final String logoutMethod = "userlogin#logout";
    private final String updateUserInfoMethod = "userinfo#update_user_info";
    private final String checkPasswordMethod = "userinfo#check_password";
    private final String updateNewPasswordMethod = "userinfo#update_new_password";
    private final String resetUserSettingMethod = "userinfo#reset_user_setting";
    private final String checkUserNameMethod = "userlogin#check_user_name";
    private final String updatedVersionMethod = "sysversion#updated_version";
    private final String agreementMethod = "sysversion#agreement";


    /**
     * 注册
     */
    public ApiRequest buildRegisterRequest(String mobile, String password) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", registerMethod);
        request.params.put("user_name", mobile);
        // The password is never sent as typed: it passes through EncryptUtils.encrypt and is then
        // lowercased. Login, password check and password update apply the same two steps, so a
        // change here has to be made in all four builders to keep the sent values comparable.
        String encodedPwd = EncryptUtils.encrypt(password).toLowerCase();//进行编码
        request.params.put("password", encodedPwd);
        return request;
    }

    /**
     * 登陆
     */
    public ApiRequest buildLoginRequest(String mobile, String password) {
        ApiRequest request = new ApiRequest();
        request.params.put("method", userLoginMethod);
        request.params.put("user_name", mobile);
        // Same encrypt-then-lowercase step as registration; the two have to stay in step.
        String encodePwd = EncryptUtils.encrypt(password).toLowerCase();
        request.params.put("password", encodePwd);
        return request;
    }


    /**
     * 注销登陆
     */
    public ApiRequest buildLogoutRequest() {
        // Carries only the action name; no user field is added.
        ApiRequest request = new ApiRequest();
        request.params.put("method", logoutMethod);
        return request;
    }

    /**
     * 修改用户信息
     */
    public void sendUpdateUserInfo(final String nickname, final String iconPath,final ResultCallback<ApiRequest> callback) {


        // Building is deferred. RxHelper receives a ValueHolder whose getValue assembles the
        // request, including reading and encoding the icon file. Its setValue casts the object it
        // is given back to ApiRequest and passes it to callback.affirm. RxHelper decides when, and
        // on which thread, each step runs.
        RxHelper.executeAsync(
                new ValueHolder() {
                    @Override
                    public void setValue(Object obj) {
                        handleResult((ApiRequest) obj);
                    }
                    @Override
                    public Object getValue() {
                        return  buildRequest();
                    }

                    public  ApiRequest buildRequest() {

                        ApiRequest request = new ApiRequest();
                        request.params.put("method", updateUserInfoMethod);
                        // Profile fields go into a nested JSON object stored under einfo, not into
                        // top-level params.
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("nickname", nickname);
                            // A null or empty iconPath leaves out iconcode, so the request carries
                            // only the nickname; otherwise the file at that path is encoded by
                            // FileEncodeUtils and sent inline.
                            if (!TextUtils.isEmpty(iconPath)) {

                                String encodedIcon = FileEncodeUtils.encode(iconPath);
                                jsonObject.put("iconcode", encodedIcon);

                            }

                        } catch (JSONException e) {

                            // On a JSON error the trace is printed and the request is still
                            // returned, with whatever fields were added before the failure.
                            e.printStackTrace();
                        }
                        request.params.put("einfo", jsonObject);
                        return request;
                    }

                    public void handleResult(ApiRequest request) {
                        // callback is used without a null check, so callers must pass one.
                        callback.affirm(request);
                    }
                }
        );

    }


    /**
     * 修改密码相关：校验原密码
     */
    public ApiRequest buildCheckPasswordRequest(String verifyPwd) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", checkPasswordMethod);
        String encodedVerifyPwd = EncryptUtils.encrypt(verifyPwd).toLowerCase();
        request.params.put("password", encodedVerifyPwd);
        // This request uses the key username with the logged-in name from SessionManager, unlike
        // the user_name key used by login and registration.
        request.params.put("username", SessionManager.getLoginName());
        return request;

    }


    /**
     * 修改密码相关：修改密码
     */
    public ApiRequest buildUpdateNewPasswordRequest(String password, String verifyId) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", updateNewPasswordMethod);
        String encodedPassword = EncryptUtils.encrypt(password).toLowerCase();
        request.params.put("password", encodedPassword);
        request.params.put("username", SessionManager.getLoginName());
        // One encoded value fills both the password and the new_password entries; verify_id is
        // passed through unchanged.
        request.params.put("new_password", encodedPassword);
        request.params.put("verify_id", verifyId);
        return request;

    }


    /**
     * 重置用户设置
     */
    public ApiRequest buildResetUserSettingRequest() {

        ApiRequest request = new ApiRequest();
        request.params.put("method", resetUserSettingMethod);
        return request;

    }


    /**
     * 检验用户名
     */
    public ApiRequest buildCheckUserNameRequest(String userName) {

        ApiRequest request = new ApiRequest();
        request.params.put("method", checkUserNameMethod);
        // The user name is sent raw under user_name, with no encoding.
        request.params.put("user_name", userName);
        return request;
    }


    /**
     * 扫描二维码
     */
    public void sendScanQrCodeLogin(int qrCodeId, ImProtoCommon.WebLoginStat loginStat) {

        // The body holds the scanning user (cid, from the session uid), the code id and the
        // requested login state, with appFlag fixed at 1 as in the other socket messages of this
        // class.
        ImProtoCommon.ScanQrCodeReq.Builder builder = ImProtoCommon.ScanQrCodeReq.newBuilder();
        builder.setCid(Integer.valueOf(SessionManager.getUid()));
        builder.setCodeId(qrCodeId);
        builder.setLogin(loginStat);
        builder.setAppFlag(1);

        // The head names the body type as a hand-written string that is not derived from the
        // builder's type, and it repeats the body's cid and appFlag.
        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        builder1.setMessageBodyName("ScanQrCodeReq");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);
        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        // The body is serialized to bytes and nested in the IMMessage; the head builder is passed
        // unbuilt, and setMessageHead builds it.
        builder2.setMessageBody(builder.build().toByteString());
        // Fire-and-forget: nothing is returned and no reply is awaited here.
        ImSocketClient.getInstance().send(builder2.build());
    }


    /**
     * 登出
     */
    public void sendWebLogOut() {

        // The WebLogOut body carries only appFlag and cid; no code id is involved.
        ImProtoCommon.WebLogOut.Builder builder = ImProtoCommon.WebLogOut.newBuilder();
        builder.setAppFlag(1);
        builder.setCid(Integer.valueOf(SessionManager.getUid()));

        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        builder1.setMessageBodyName("WebLogOut");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);
        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        builder2.setMessageBody(builder.build().toByteString());
        ImSocketClient.getInstance().send(builder2.build());
    }

    /**
     * 取消登录二维码
     */
    public void sendCancelWebLogin(int qrCodeId) {

        ImProtoCommon.ScanQrCodeReq.Builder builder = ImProtoCommon.ScanQrCodeReq.newBuilder();
        builder.setCid(Integer.valueOf(SessionManager.getUid()));
        builder.setCodeId(qrCodeId);
        // This is the same message as sendScanQrCodeLogin with the state fixed to
        // STATUS_CANCEL_LOGIN, so sendScanQrCodeLogin(id, STATUS_CANCEL_LOGIN) produces an
        // identical IMMessage.
        builder.setLogin(ImProtoCommon.WebLoginStat.STATUS_CANCEL_LOGIN);
        builder.setAppFlag(1);

        ImProtoCommon.MessageHead.Builder builder1 = ImProtoCommon.MessageHead.newBuilder();
        builder1.setMessageBodyName("ScanQrCodeReq");
        builder1.setCid(Integer.valueOf(SessionManager.getUid()));
        builder1.setAppFlag(1);
        ImProtoCommon.IMMessage.Builder builder2 = ImProtoCommon.IMMessage.newBuilder();
        builder2.setMessageHead(builder1);
        builder2.setMessageBody(builder.build().toByteString());
        ImSocketClient.getInstance().send(builder2.build());
    }


    /**
     * 版本更新
     */
    public ApiRequest buildUpdatedVersionRequest() {

        ApiRequest request = new ApiRequest();
        request.params.put("method", updatedVersionMethod);
        // packid is the fixed string "200" and not_need_decode is the Boolean true. version is the
        // version code turned into a string, so code 35 becomes "35". channel is the value
        // ThreadHelper returns for the meta-data key UMENG_CHANNEL.
        request.params.put("packid", "200");
        request.params.put("version", "" + ThreadHelper.getVersionCode());
        request.params.put("channel", ThreadHelper.getMetaData(BaseApp.getContext(), "UMENG_CHANNEL"));
        request.params.put("not_need_decode", true);
        return request;


    }


    /**
     * 同意用户协议
     */
    public ApiRequest buildAgreementRequest() {

        ApiRequest request = new ApiRequest();
        request.params.put("method", agreementMethod);
        return request;

    }



}
