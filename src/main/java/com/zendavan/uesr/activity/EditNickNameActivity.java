/*
 * Screen for setting the user's nickname and avatar, opened with an edit_type extra: 0 for first
 * registration, 1 for editing the profile. initView reads that type to show either a skip link or
 * a back button and, for type 1, pre-fills the stored avatar and nickname. Picking an avatar goes
 * through userPresenter's picker dialog and PictureHelper, and onActivityResult stores the
 * compressed image path in imagePath. The next button sends the nickname and imagePath to
 * updateUserInfo, whose callback then routes onward or closes depending on editType.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.PictureHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

import java.util.List;

public class EditNickNameActivity extends UserMvpActivity {

    @BindView(R2.id.edit_nick_skip)
    TextView mEditNickSkip;//跳过

    @BindView(R2.id.edit_nick_head_img)
    DefaultHeadLayout mEditNickHeadImg;//昵称头像
    @BindView(R2.id.edit_nick_name_ed)
    DelEditText mEditNickNameEd;//昵称输入
    @BindView(R2.id.edit_nick_next)
    Button mEditNickNext;//下一步按钮

    @BindView(R2.id.back)
    RelativeLayout mBack;//返回按钮
    @BindView(R2.id.edit_nick_title)
    TextView mEditNickTitle;//标题

    private PictureHelper photoHelper;
    /**
     * Request code passed to both selectAvatar calls and checked again in onActivityResult to
     * recognise the picker's result.
     */
    private final int requestCode = 0x3e9;
    private int editType;
    /**
     * Stays null until a compressed image is picked, so updateUserInfo can receive null.
     */
    private String imagePath;

    @Override
    public int getLayoutID() {
        return R.layout.activity_editnickname;
    }

    /**
     * On success, records the current time in milliseconds as a string in SessionManager; first
     * registration (editType 0) moves on to the main screen route, while profile editing (editType
     * 1) just closes this screen.
     */
    ResultCallback<LoginBean> callback = new ResultCallback<LoginBean>() {
        @Override
        public void onSuccess(LoginBean response) {
            SessionManager.setUpdateTime(System.currentTimeMillis()+"");
            if(editType == 0){
                bindBackButton();
            }else{
                finish();
            }
        }
    };

    /**
     * @param activity
     * @param i                  0:首次注册，1:修改资料
     */
    public static void start(Activity activity, int i) {
        Intent starter = new Intent(activity, EditNickNameActivity.class);
        starter.putExtra("edit_type", i);
        activity.startActivity(starter);
    }

    /**
     * @param fragment
     * @param i                  0:首次注册，1:修改资料
     */
    public static void start(Fragment fragment, int i) {
        Intent starter = new Intent(fragment.getActivity(), EditNickNameActivity.class);
        starter.putExtra("edit_type", i);
        fragment.startActivity(starter);
    }

    @Override
    public void initView() {
        mEditNickNameEd.addTextChangedListener(new NickNameWatcher(mEditNickNameEd, 12));
        // A missing extra defaults to 0, so the screen then behaves as first registration.
        editType = getIntent().getIntExtra("edit_type",0);
        if(editType == 0){
            mBack.setVisibility(View.GONE);
            mEditNickSkip.setVisibility(View.VISIBLE);
        }else{
            mEditNickTitle.setText(R.string.individual_editor);
            mBack.setVisibility(View.VISIBLE);
            mEditNickSkip.setVisibility(View.GONE);
            LoginBean.DataEntity.BaseinfoEntity info = SessionManager.getBaseInfo();
            mEditNickHeadImg.setHead(info.getIcon(), info.getNickname(), info.getDefault_icon());
            loadingHelper.setTextKeepCursor(mEditNickNameEd, info.getNickname());
        }
        photoHelper = new PictureHelper(this);
    }

    @OnClick({R2.id.edit_nick_next, R2.id.edit_nick_head_img, R2.id.edit_nick_skip})
    public void onClick(View v) {
        if (isDoubleClick(v)) return;
        int i = v.getId();
        if (i == R.id.edit_nick_skip) {
            bindBackButton();
        } else if (i == R.id.edit_nick_head_img) {
            // The dialog's result picks the source: 1 and 2 call selectAvatar with false and true
            // respectively, and any other value does nothing.
            userPresenter.showPhotoPicker(this, new com.zendavan.beas.callback.ResultCallback<Integer>() {
                @Override
                public void affirm(Integer result) {
                    handleSelection(result);
                }

                void handleSelection(Integer result) {
                    if (result == 1) {
                        photoHelper.selectAvatar(false, requestCode);
                    } else if (result == 2) {
                        photoHelper.selectAvatar(true, requestCode);
                    }
                }
            });
        } else if (i == R.id.edit_nick_next) {
            // imagePath is null here unless an avatar was picked and compressed.
            userPresenter.updateUserInfo(activity, loadingHelper.getText(mEditNickNameEd), imagePath, callback);
        }
    }

    public void bindBackButton() {
        RouteNavigator.navigateAndFinish(this, "/chat/MainActivity");
    }

    /**
     * Keeps the length limit of TextLengthWatcher, built here with a maximum of 12, and toggles
     * the next button only when the text crosses between empty and non-empty: typing "a" into an
     * empty box enables it, and deleting that last character disables it again.
     */
    public class NickNameWatcher extends TextLengthWatcher {
        public NickNameWatcher(EditText editText, int maxSize) {
            super(editText, maxSize);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (mEditNickNext.isEnabled()) {
                if (s.toString().length() == 0) {
                    mEditNickNext.setEnabled(false);
                }
            } else {
                if (s.toString().length() > 0) {
                    mEditNickNext.setEnabled(true);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed because this activity may receive results for other request codes
        // or for cancelled picks.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList.size() > 0){
                LocalMedia head = selectList.get(0);
                // Uncompressed picks are ignored, leaving imagePath and the shown head unchanged.
                if(head.isCompressed()){
                    imagePath = head.getCompressPath();
                    LoginBean.DataEntity.BaseinfoEntity info = SessionManager.getBaseInfo();
                    mEditNickHeadImg.setHead(imagePath, info.getNickname(), info.getDefault_icon());
                    // Passing 0 removes the head view's background drawable.
                    mEditNickHeadImg.setBackgroundResource(0);
                }
            }
        }
    }


}
