/*
 * Detail screen for one friend-verification entry: it shows the requester's head, name and id plus
 * the list of verification messages, and its button acts on the entry. When the entry is marked as
 * an add-friend request, the button sends a new friend request with a message typed into a dialog;
 * otherwise it accepts the request. A successful accept opens the friend's details and closes this
 * screen.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.AddFriendVerifyDetailsAdapter;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.InputDialog;

import java.util.List;

public class AddFriendVerifyDetailsActivity extends ChatMvpActivity {

    @BindView(R2.id.fuser_hear)
    DefaultHeadLayout mFuserHear;
    @BindView(R2.id.fuser_name)
    TextView mFuserName;
    @BindView(R2.id.fuser_id)
    TextView mFuserId;
    @BindView(R2.id.validation_messages_list)
    RecyclerView mValidationMessagesList;

    /**
     * Read from the extra in initView and used by every click and callback below, so it must be
     * set before any button tap.
     */
    private NewFriendListBean.DataEntity.VerifyInfoListEntity verifyInfo;

    private final int requestCode = 100;
    private InputDialog inputDialog;

    @BindView(R2.id.validation_bt)
    Button mValidationBt;

    public static void start(Activity activity, NewFriendListBean.DataEntity.VerifyInfoListEntity verifyInfoList) {

        Intent intent = new Intent(activity, AddFriendVerifyDetailsActivity.class);
        intent.putExtra("verify_details_data", verifyInfoList);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_addfriendverifydetails;
    }

    @Override
    public void initView() {

        verifyInfo = (NewFriendListBean.DataEntity.VerifyInfoListEntity) getIntent().getSerializableExtra("verify_details_data");
        // The button text changes only for add-friend entries; other entries keep the text from
        // the layout.
        if (verifyInfo.isAddFriend()) {//是添加的好友申请，则显示可点击添加
            mValidationBt.setText(R.string.add_to_address_book);
        }
        mFuserHear.setHead(verifyInfo.getIcon(), verifyInfo.getNickname(), verifyInfo.getDefault_icon());
        mFuserName.setText(verifyInfo.getNickname());
        mFuserId.setText(getString(R.string.ids) + verifyInfo.getUid());
        initMsgList(verifyInfo.getVerify_msg());
    }

    private void initMsgList(List<NewFriendListBean.DataEntity.VerifyInfoListEntity.VerifyMsgEntity> dataList) {
        AddFriendVerifyDetailsAdapter adapter = new AddFriendVerifyDetailsAdapter(dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mValidationMessagesList.setLayoutManager(layoutManager);
        mValidationMessagesList.setAdapter(adapter);
        // Posted so the check runs after the list has been measured; read during initView, the
        // measured height would not yet reflect the items.
        mValidationMessagesList.post(new Runnable() {
            @Override
            public void run() {
                // Caps the list at 800 pixels: a measured 1200 becomes 800 and the rest scrolls,
                // while 600 keeps its size.
                if (mValidationMessagesList.getMeasuredHeight() > 800) {
                    ViewGroup.LayoutParams layoutParams = mValidationMessagesList.getLayoutParams();
                    layoutParams.height = 800;
                    mValidationMessagesList.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @OnClick(R2.id.validation_bt)
    public void onClick() {
        // Taps flagged by ViewUtils.isFastClick with a 500 ms interval are ignored, so one tap
        // sends at most one request.
        if (ViewUtils.isFastClick(mValidationBt, 500L)) {
            return;
        }

        if (verifyInfo.isAddFriend()) {//添加好友
            // A new dialog is made each time and kept in the field, so affirmListener can dismiss
            // it.
            inputDialog = new InputDialog(this);
            inputDialog.setMaxLength(100);
            inputDialog.setTitle(getResources().getString(R.string.add_user_title_tips));
            inputDialog.setContent(getResources().getString(R.string.add_user_input_tips));
            inputDialog.setAffirmListener(affirmListener);
            inputDialog.show();
        } else {
            // Accepting needs no message; only the uid is sent, as a String.
            chatPresenter.acceptFriendRequest("" + verifyInfo.getUid(), acceptCallback);
        }

    }

    com.zendavan.beas.callback.ResultCallback<String> affirmListener = new com.zendavan.beas.callback.ResultCallback<String>() {
        @Override
        public void affirm(String s) {
            inputDialog.dismiss();
            // The typed message is trimmed before sending, and no search is made first, unlike on
            // the add-confirm screen.
            chatPresenter.sendFriendRequest("" + verifyInfo.getUid(), s.trim(), sendCallback);
        }
    };

    ResultCallback<CommonBean> sendCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean data) {
            //进行发送结果判断
            if (data.getData() != null) {
                // Only a reply with data and flag 1 shows the success toast; anything else is
                // silent.
                if (data.getData().getFlag() == 1) {
                    ToastHelper.showSucceedToast(mActivity, R.string.send_succeed);
                }
            }
        }
    };

    ResultCallback<CommonBean> acceptCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean data) {
            //进行结果判断
            if (data.getData() != null) {
                if (data.getData().getFlag() == 1) {
                    // Finishing after opening details takes this screen off the back stack, so
                    // Back does not return to a request already accepted.
                    FriendDetailsActivity.start(mActivity, "" + verifyInfo.getUid());
                    finish();
                }
            }
        }
    };
}
