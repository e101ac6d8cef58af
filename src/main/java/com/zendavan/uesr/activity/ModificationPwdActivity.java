/*
 * Shows the current user's avatar and nickname from SessionManager next to one input, and enables
 * the next button while that input has text. Tapping next sends the text to
 * userPresenter.searchUser with pwdCallback. If the reply has data, the callback opens
 * RegisterSetPwdActivity with the stored login name and the verify_id from that reply.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.SearchPwdBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

public class ModificationPwdActivity extends UserMvpActivity {
    @BindView(R2.id.iv_head)
    DefaultHeadLayout mIvHead;
    @BindView(R2.id.modification_pwd_ed)
    DelEditText mModificationPwdEd;
    @BindView(R2.id.modification_pwd_check)
    CheckBox mModificationPwdCheck;
    @BindView(R2.id.modification_pwdr_next)
    Button mModificationPwdrNext;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModificationPwdActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_modificationpwd;
    }

    @Override
    public void initView() {
        LoginBean.DataEntity.BaseinfoEntity baseinfo = SessionManager.getBaseInfo();
        // SessionManager.getBaseInfo must return non-null here, because its icon, nickname and
        // default icon are read straight away.
        mIvHead.setHead(baseinfo.getIcon(), baseinfo.getNickname(), baseinfo.getDefault_icon());
    }

    @OnCheckedChanged(R2.id.modification_pwd_check)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        loadingHelper.setPasswordVisible(mModificationPwdEd, isChecked);
    }

    /**
     * Same flip-only-when-needed rule as the login screen, with one field: "" keeps next disabled,
     * "a" enables it, and deleting back to "" disables it.
     */
    @OnTextChanged(R2.id.modification_pwd_ed)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mModificationPwdrNext.isEnabled()) {
            int ulen = loadingHelper.getText(mModificationPwdEd).length();
            if (ulen > 0) {
                mModificationPwdrNext.setEnabled(true);
            }
        } else {
            int ulen = loadingHelper.getText(mModificationPwdEd).length();
            if (ulen == 0) {
                mModificationPwdrNext.setEnabled(false);
            }
        }
    }

    @OnClick(R2.id.modification_pwdr_next)
    public void onClick() {
        // This overload of isFastClick takes no view; clicks inside its 500 ms window are dropped.
        if (ViewUtils.isFastClick(500L)) {
            return;
        }
        userPresenter.searchUser(loadingHelper.getText(mModificationPwdEd), pwdCallback);
    }

    /**
     * If the reply's data is null, no screen opens and nothing is reported. Otherwise its
     * verify_id is passed on with the login name from SessionManager, not the text typed here.
     */
    ResultCallback<SearchPwdBean> pwdCallback = new ResultCallback<SearchPwdBean>() {

        @Override
        public void onSuccess(SearchPwdBean bean) {
            SearchPwdBean.DataEntity data = bean.getData();
            if (data != null) {
                String verify_id = data.getVerify_id();
                RegisterSetPwdActivity.launch(activity, SessionManager.getLoginName(), verify_id);
            }
        }
    };
}
