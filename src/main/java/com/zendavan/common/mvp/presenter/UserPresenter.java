/*
 * Handles account work for the user screens: username checks, registration, login, nickname and
 * password changes, scan-code web login, app update download and install, and a background pass
 * that clears unread counts. Most methods check input locally first; on failure they show a toast
 * and stop. Otherwise they show the view's loading indicator, build an ApiRequest from the model
 * and pass it to the model's register, wrapped in a RequestCallback around the caller's
 * ResultCallback. Login and registration share onLoginSuccess, which writes the session through
 * SessionManager before the caller hears of success. Methods that use getView() or getModel() need
 * the hosting view to have attached the presenter first.
 */
package com.zendavan.common.mvp.presenter;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hjq.permissions.OnPermission;
import com.zendavan.beas.interfaces.DownloadListener;
import com.zendavan.beas.interfaces.mvp.BaseView;
import com.zendavan.beas.utils.FileDownloader;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.common.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.constant.FilePaths;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.ButtomListBean;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.LogOutBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.PrivacyPolicyBean;
import com.zendavan.common.entity.SearchPwdBean;
import com.zendavan.common.entity.UpdateBean;
import com.zendavan.common.http.callback.ApiClient;
import com.zendavan.common.http.callback.BaseApiRequest;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.api.AccountRequestFactory;
import com.zendavan.common.mvp.api.ApiRequest;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.PopupHelper;
import com.zendavan.common.util.RegexUtil;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.ButtomListDialog;
import com.zendavan.common.widget.UpdateDialog;
import com.zendavan.install_apk.ApkInstaller;
import com.zendavan.scoket.protobuf.ImProtoCommon;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class UserPresenter extends BasePresenter<BaseView, AccountRequestFactory> {

    /**
     * Length bounds passed to RegexUtil: passwords use 8 to 16 with isAlphanumericMixed, usernames
     * use 6 to 12 with isAlphanumericLength.
     */
    private final int minPasswordLength = 8;
    private final int maxPasswordLength = 16;
    private final int minUsernameLength = 6;
    private final int maxUsernameLength = 12;

    /**
     * Runs three local checks in order, and each failure ends with a toast and no request. The
     * checks are the alphanumeric length rule, a whitespace-only name, and a name made of one
     * repeated character that is an underscore. Only a name that passes all three reaches the
     * server, with loading shown first.
     */
    public void checkUserName(Activity activity, String username, ResultCallback<CommonBean> callback) {
        if (!RegexUtil.isAlphanumericLength(minUsernameLength, maxUsernameLength, username)) {
            getView().showToast(R.string.register_user_buttom_tips_to);
            return;
        }

        if(username.trim().length()==0){
            ToastHelper.showToastResource(activity,R.string.username_not_blank);
            return;
        }

        // True when every character equals the first one
        char firstChar = username.charAt(0);
        // Example: in "______" every character equals '_' and the name contains "_", so it is
        // rejected. In "aaaaaa" every character is the same but there is no underscore, so it
        // passes this check.
        boolean isAllUnderline = true;
        for (int i = 1; i < username.length(); i++) {
            if (username.charAt(i) != firstChar) {
                isAllUnderline = false;
            }
        }
        if (isAllUnderline && username.contains("_")) {
            getView().showToast(R.string.user_names_cannot_be_all_underlined);
            return;
        }
        getView().showLoading();
        ApiRequest<CommonBean> apiRequest = getModel().buildCheckUserNameRequest(username);
        getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
    }

    /**
     * The two entries must match before anything else. The format check then runs on rePassword,
     * which equals password at that point. The request carries rePassword, and on success
     * onLoginSuccess stores the session. Only onSuccess is overridden here, so an error gets
     * ResultCallback's own handling rather than the caller's handleError.
     */
    public void register(String username, String password, String rePassword, ResultCallback<LoginBean> callback) {
        if (!password.equals(rePassword)) {
            getView().showToast(R.string.register_pwd_verify_erry_tips);
            return;
        }

        if (!RegexUtil.isAlphanumericMixed(minPasswordLength,maxPasswordLength,rePassword)) {
            getView().showToast(R.string.register_pwd_buttom_tips_to);
            return;
        }

        getView().showLoading();
        ApiRequest<LoginBean> apiRequest = getModel().buildRegisterRequest(username, rePassword);
        getModel().register(LoginBean.class, new RequestCallback<>(apiRequest, new ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                onLoginSuccess(username, password, loginBean, callback);
            }
        }));
    }

    /**
     * There is no local validation: loading is shown and the request goes straight out. Success
     * goes through onLoginSuccess. handleError is forwarded, so the caller decides how each error
     * code is treated, and its boolean is returned unchanged.
     */
    public void login(String username, String password, ResultCallback<LoginBean> callback) {
        getView().showLoading();
        ApiRequest<LoginBean> apiRequest = getModel().buildLoginRequest(username, password);
        getModel().register(LoginBean.class, new RequestCallback<>(apiRequest, new ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                onLoginSuccess(username, password, loginBean, callback);
            }

            @Override
            public boolean handleError(int code, String desc) {
                return callback.handleError(code, desc);
            }
        }));
    }

    /**
     * Shared by login and register. It shows the PopupHelper tips, then saves the response data
     * and the login name in SessionManager, and only then calls the caller's onSuccess, so the
     * caller can read the stored session from inside it.
     */
    private void onLoginSuccess(String username, String password, LoginBean loginBean, ResultCallback<LoginBean> callback) {
        new PopupHelper().showTips(username, password);
        SessionManager.saveLoginData(loginBean.getData());
        SessionManager.setLoginName(username);
        noop();
        callback.onSuccess(loginBean);
    }

    /**
     * Fire-and-forget: it uses a new AccountRequestFactory instead of the attached model and shows
     * no loading. Both response hooks are empty, so neither the response nor the result code
     * reaches any caller.
     */
    public void logout() {
        ApiRequest<LogOutBean> apiRequest = new AccountRequestFactory().buildLogoutRequest();
        ApiClient.sendRequest(LogOutBean.class, new BaseApiRequest<LogOutBean>(apiRequest) {
            @Override
            public void putParam(LogOutBean data, String headerIgs) {
            }

            @Override
            public void setResultCode(int code, String msg) {
            }
        });
    }

    /**
     * Rejects an empty nickname, then a whitespace-only one, each with a different toast. The
     * trimmed nickname and igs go to sendUpdateUserInfo, which hands back an ApiRequest through
     * affirm; that request is then registered with the model.
     */
    public void updateUserInfo(Activity activity, String nicknameStr, String igs, ResultCallback<LoginBean> callback) {
        if(TextUtils.isEmpty(nicknameStr)){
            getView().showToast(R.string.set_nike_name_tips_to);
            return;
        }
        if(nicknameStr.trim().length()==0){
            ToastHelper.showToastResource(activity,R.string.username_not_blank);
            return;
        }
        getView().showLoading();
        com.zendavan.beas.callback.ResultCallback<ApiRequest> resultCallback = new com.zendavan.beas.callback.ResultCallback<ApiRequest>() {
            @Override
            public void affirm(ApiRequest loginBeanApiRequest) {
                registerRequest(loginBeanApiRequest);
            }

            public void registerRequest(ApiRequest request) {
                getModel().register(LoginBean.class, new RequestCallback<>(request, new ResultCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // Only baseinfo from the response is merged into the stored login data and
                        // saved. If the response has no data or no baseinfo, nothing is saved and
                        // the caller's onSuccess is never called.
                        LoginBean.DataEntity loginData = SessionManager.getLoginData();
                        LoginBean.DataEntity dataEntity = loginBean.getData();
                        if (dataEntity != null && dataEntity.getBaseinfo() != null) {
                            loginData.setBaseinfo(dataEntity.getBaseinfo());
                            SessionManager.saveLoginData(loginData);
                            callback.onSuccess(loginBean);
                        }
                    }
                }));
            }
        };
        getModel().sendUpdateUserInfo(nicknameStr.trim(), igs, resultCallback);
    }

    /**
     * Sends the username through the model's check-password request and forwards the SearchPwdBean
     * result unchanged, with loading shown first.
     */
    public void searchUser(String username, ResultCallback<SearchPwdBean> callback) {
        getView().showLoading();
        ApiRequest<SearchPwdBean> apiRequest = getModel().buildCheckPasswordRequest(username);
        getModel().register(SearchPwdBean.class, new RequestCallback<>(apiRequest, callback));
    }

    /**
     * Makes the same two checks as register: matching entries, then the 8 to 16 mixed format on
     * rePassword. The request uses newPassword, which equals rePassword once the first check
     * passes, together with igs.
     */
    public void modifyPassword(String newPassword, String rePassword, String igs, ResultCallback<CommonBean> callback) {
        if (!newPassword.equals(rePassword)) {
            getView().showToast(R.string.register_pwd_verify_erry_tips);
            return;
        }
        if (!RegexUtil.isAlphanumericMixed(minPasswordLength, maxPasswordLength, rePassword)) {
            getView().showToast(R.string.register_pwd_buttom_tips_to);
            return;
        }
        getView().showLoading();
        ApiRequest<CommonBean> apiRequest = getModel().buildUpdateNewPasswordRequest(newPassword, igs);
        getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
    }

    public void resetNotifications(ResultCallback<CommonBean> callback) {
        getView().showLoading();
        ApiRequest<CommonBean> apiRequest = getModel().buildResetUserSettingRequest();
        getModel().register(CommonBean.class, new RequestCallback<>(apiRequest, callback));
    }

    /**
     * Shows loading, sends the scan login through the model, then observes "event_scan_code_login"
     * on the activity's lifecycle. The activity must implement LifecycleOwner, or the cast throws.
     * Each event value, which may be null, goes to callback.affirm before loading is hidden, so
     * loading stays visible until the first event arrives.
     */
    public void listenScanCodeLogin(Activity activity, int timestamp, ImProtoCommon.WebLoginStat webLoginStat, com.zendavan.beas.callback.ResultCallback<Integer> callback) {
        getView().showLoading();
        getModel().sendScanQrCodeLogin(timestamp, webLoginStat);
        LiveEventHelper.observeEvent((LifecycleOwner) activity, "event_scan_code_login", Integer.class, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer errorCode) {
                handleScanResult(errorCode);
            }

            public void handleScanResult(@Nullable Integer errorCode) {
                callback.affirm(errorCode);
                getView().hideLoading();
            }
        });
    }

    public void clearUserData() {
        getModel().sendWebLogOut();
    }

    public void cancelScanLogin(Activity activity, int timestamp) {
        getModel().sendCancelWebLogin(timestamp);
    }

    /**
     * Opens the scan-code login route with timestamp stored under "ScanCodeType" and errorCode
     * under "loginScanCode". With an activity, the navigation also finishes that activity; with
     * null, the route opens and nothing is finished.
     */
    public void openScanCodeLogin(Activity activity, int timestamp, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("ScanCodeType", timestamp);
        bundle.putInt("loginScanCode", errorCode);
        if (activity != null) {
            RouteNavigator.navigateAndFinishWithArgs(activity, "/user/UserScanCodeLogin", bundle);
        } else {
            RouteNavigator.navigateWithArgs("/user/UserScanCodeLogin", bundle);
        }
    }

    /**
     * Builds a two-entry bottom list, with album tagged 1 and camera tagged 2, and shows it. When
     * the dialog reports a choice, the dialog is dismissed first and the reported value is then
     * passed to callback.
     */
    public void showPhotoPicker(Activity activity, com.zendavan.beas.callback.ResultCallback<Integer> callback) {
        ButtomListBean buttomListBean = new ButtomListBean();
        List<ButtomListBean.ItemDataEntity> itemDataEntities = new ArrayList<>();
        ButtomListBean.ItemDataEntity albumItem = new ButtomListBean.ItemDataEntity(activity.getString(R.string.photo_album), 1);
        ButtomListBean.ItemDataEntity cameraItem = new ButtomListBean.ItemDataEntity(activity.getString(R.string.take_photo), 2);
        itemDataEntities.add(albumItem);
        itemDataEntities.add(cameraItem);
        buttomListBean.setItemDataEntities(itemDataEntities);

        ButtomListDialog dialog = new ButtomListDialog(activity);
        dialog.setData(buttomListBean, new com.zendavan.beas.callback.ResultCallback<Integer>() {
            @Override
            public void affirm(Integer integer) {
                handleSelection(integer);
            }

            public void handleSelection(Integer position) {
                dialog.dismiss();
                callback.affirm(position);
            }
        })
        .show();
    }

    /**
     * Uses fresh AccountRequestFactory instances rather than the attached model, and shows no
     * loading. The dialog appears only when the server version is above the installed version code
     * and type is not 0. Every other case returns silently, and callback is never called here.
     */
    public void checkUpdate(Activity activity, com.zendavan.beas.callback.ResultCallback<Boolean> callback) {
        ApiRequest<UpdateBean> apiRequest = new AccountRequestFactory().buildUpdatedVersionRequest();

        new AccountRequestFactory().register(UpdateBean.class, new RequestCallback<>(apiRequest, new ResultCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // Example: newversion 12 against an installed 11 continues; 11 against 11 stops
                // here.
                if (response.getData().getNewversion() <= ThreadHelper.getVersionCode()) {
                    return;
                }
                if (response.getData().getType() == 0) {
                    return;
                } else {
                    UpdateDialog updateDialog = new UpdateDialog(activity);
                    updateDialog.setData(response);
                    updateDialog.setPopupCallback(callback);
                    updateDialog.show();
                    return;
                }
            }
        }));
    }

    /**
     * Asks for storage permissions first; a partial grant or a denial finishes the activity. With
     * every permission granted, it downloads the update URL to "hoom.apk" under
     * FilePaths.DOWNLOAD_PATH. Progress is reported as a whole percentage and the outcome through
     * resultCallback.
     */
    public void downloadUpdate(Activity activity, UpdateBean updateBean, com.zendavan.beas.callback.ResultCallback<Integer> progressCallback, com.zendavan.beas.callback.ResultCallback<String> resultCallback) {
        PermissionHelper.requestPermissions(activity, PermissionGroups.STORAGE_PERMISSIONS, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if(!isAll){
                    activity.finish();
                    return;
                }
                FileDownloader.download(CommonApp.getContext(), updateBean.getData().getUrl(), "hoom.apk", FilePaths.DOWNLOAD_PATH, new DownloadListener() {
                    @Override
                    public void onStart() {
                        progressCallback.affirm(0);
                    }
                    @Override
                    public void onProgress(float progress) {
                        // Progress arrives as a fraction: 0.375 becomes 37.5, which is truncated
                        // to 37.
                        progressCallback.affirm((int) (progress * 100));
                    }
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onSuccess(String path) {
                        resultCallback.affirm(path);
                    }
                    @Override
                    public void onError(String msg) {
                        // Failure is reported as a null path, so resultCallback must read null as
                        // a failed download.
                        resultCallback.affirm(null);
                    }
                });
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                activity.finish();
            }
        }, false);
    }

    /**
     * Uses the same permission gate as downloadUpdate: anything short of a full grant finishes the
     * activity. Otherwise ApkInstaller.install runs with path.
     */
    public void installApk(Activity activity, String path) {
        PermissionHelper.requestPermissions(activity, PermissionGroups.STORAGE_PERMISSIONS, new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if(!isAll){
                    activity.finish();
                    return;
                }
                ApkInstaller.install(activity, path);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                activity.finish();
            }
        }, false);
    }

    /**
     * Posts "event_talklist_update_msg" on start. It then emits the nickname of each top chat
     * entry, sleeping 100 ms before each one, and clears the unread count for every emitted
     * nickname in onNext. Five entries spend about half a second sleeping.
     */
    public void refreshUserData() {
        RxHelper.subscribeWithCallbacksIo(new SimpleObserver<String>() {
            @Override
            public void onSourceReady(ObservableEmitter<String> emitter) {
                List<UserProfile> chatDatabase = ChatDatabase.getInstance().getTopChatList(CommonApp.getContext());
                // A null list skips straight to onComplete.
                if (chatDatabase != null) {
                    for (int i = 0; i < chatDatabase.size(); i++) {
                        // If the sleep is interrupted, emitter.onNext is skipped for that entry,
                        // so its unread count is not cleared, and the loop goes on with the next
                        // entry.
                        try {
                            Thread.sleep(100L);
                            emitter.onNext(chatDatabase.get(i).getNickname());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                emitter.onComplete();
            }

            @Override
            public void onNext(String next) {
                super.onNext(next);
                ChatDatabase.getInstance().clearUnreadCount(CommonApp.getContext(), next);
            }

            @Override
            public void onStart() {
                LiveEventHelper.postEvent("event_talklist_update_msg", "");
            }
        });
    }

    /**
     * Builds the model's agreement request and delivers a PrivacyPolicyBean to callback, with
     * loading shown first.
     */
    public void loadGroupList(ResultCallback<PrivacyPolicyBean> callback) {
        getView().showLoading();
        ApiRequest<PrivacyPolicyBean> apiRequest = getModel().buildAgreementRequest();
        getModel().register(PrivacyPolicyBean.class, new RequestCallback<>(apiRequest, callback));
    }

    /**
     * Empty; onLoginSuccess calls it between saving the session and notifying the caller.
     */
    private void noop() {

    }
}
