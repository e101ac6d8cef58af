/*
 * Confirmation screen for sending a friend request to one user, opened either with a search result
 * or with a verify-list entry. initView copies the icon, nickname, uid and default icon from
 * whichever extra is present into shared fields, which the header and the later requests read. The
 * add button opens an input dialog; on confirm the user is searched again, and the request is sent
 * with the trimmed message only if they are not yet a friend.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.InputDialog;

import io.reactivex.annotations.NonNull;

public class AddFriendAffirmActivity extends ChatMvpActivity {

    @BindView(R2.id.fuser_hear)
    DefaultHeadLayout mFuserHear;
    @BindView(R2.id.fuser_name)
    TextView mFuserName;
    @BindView(R2.id.fuser_id)
    TextView mFuserId;
    @BindView(R2.id.fuser_add_bt)
    Button mFuserAddBt;

    /**
     * Only one of these feeds the shared fields: userInfo when its extra is present, verifyInfo
     * otherwise.
     */
    private SearchUserInfoBean.DataEntity userInfo;
    private NewFriendListBean.DataEntity.VerifyInfoListEntity verifyInfo;

    /**
     * Filled once in initView from either source; uid is held as a String on both paths so it can
     * go straight to the presenter.
     */
    private String icon, nickname, uid, defaultIcon;
    private final int requestCode = 100;
    private InputDialog inputDialog;

    /**
     * Each start method uses its own extra key, and initView reads the search key first.
     */
    public static void startWithUser(Activity activity, @NonNull SearchUserInfoBean.DataEntity userInfo) {
        Intent intent = new Intent(activity, AddFriendAffirmActivity.class);
        intent.putExtra("searc_userinfo", userInfo);
        activity.startActivity(intent);
    }

    public static void startWithVerify(Activity activity, @NonNull NewFriendListBean.DataEntity.VerifyInfoListEntity userInfo) {
        Intent intent = new Intent(activity, AddFriendAffirmActivity.class);
        intent.putExtra("new_userinfo", userInfo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_addfriendffirm;
    }

    @Override
    public void initView() {

        userInfo = (SearchUserInfoBean.DataEntity) getIntent().getSerializableExtra("searc_userinfo");
        if (userInfo != null) {
            icon = userInfo.getIcon();
            nickname = userInfo.getNickname();
            uid = userInfo.getFuid();
            defaultIcon = userInfo.getDefault_icon();
        } else {
            verifyInfo = (NewFriendListBean.DataEntity.VerifyInfoListEntity) getIntent().getSerializableExtra("new_userinfo");
            icon = verifyInfo.getIcon();
            nickname = verifyInfo.getNickname();
            // Appending "" turns the verify entry's uid into the String used for display and
            // requests.
            uid = verifyInfo.getUid() + "";
            defaultIcon = verifyInfo.getDefault_icon();
        }
        mFuserHear.setHead(icon, nickname, defaultIcon);
        mFuserName.setText(nickname);
        // The id line is the ids string resource followed directly by the uid, with nothing
        // between them.
        mFuserId.setText(getString(R.string.ids) + uid);
    }


    @OnClick(R2.id.fuser_add_bt)
    public void onClick() {

        // Taps that ViewUtils.isFastClick flags within its 500 ms interval are ignored, so one tap
        // opens one dialog.
        if (ViewUtils.isFastClick(mFuserAddBt, 500L)) {
            return;
        }

        initData();
    }

    com.zendavan.beas.callback.ResultCallback<String> affirmListener = new com.zendavan.beas.callback.ResultCallback<String>() {
        @Override
        public void affirm(String s) {
            // The dialog is dismissed before the network check, so from here on the entered text
            // lives only in s.
            inputDialog.dismiss();
            //再次判断是否是好友
            chatPresenter.searchUser("" + uid, new ResultCallback<SearchUserInfoBean>() {
                @Override
                public void onSuccess(SearchUserInfoBean data) {
                    SearchUserInfoBean.DataEntity dataEntity = data.getData();
                    if (dataEntity != null) {
                        // Only status 1 counts as already a friend here; any other status, 3
                        // included, sends the request.
                        if (dataEntity.getStatus() == 1) {//为好友时提示，并跳转
                            showToast(R.string.already_friend);
                            FriendDetailsActivity.start(mActivity, uid);
                        } else {
                            // The message is trimmed, so surrounding spaces are not sent.
                            chatPresenter.sendFriendRequest(uid, s.trim(), sendCallback);
                        }
                    }
                }
            });
        }
    };

    /**
     * 输入弹窗
     */
    private void initData() {
        // A new dialog is made on every call and stored in the field, so affirm dismisses the one
        // now showing.
        inputDialog = new InputDialog(this);
        inputDialog.setMaxLength(100);
        inputDialog.setTitle(getResources().getString(R.string.add_user_title_tips));
        inputDialog.setContent(getResources().getString(R.string.add_user_input_tips));
        inputDialog.setAffirmListener(affirmListener);
        inputDialog.show();
    }

    ResultCallback<CommonBean> sendCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean data) {
            //进行发送结果判断
            if (data.getData() != null) {
                // Feedback appears only when data is present and its flag is 1; any other reply
                // shows nothing.
                if (data.getData().getFlag() == 1) {
                    ToastHelper.showSucceedToast(mActivity, R.string.send_succeed);
                }
            }
        }
    };


}
