/*
 * Search screen for adding a friend by id. Typing shows a tips row that echoes the input and hides
 * the not-found message; pressing Enter or tapping the row runs initData, which refuses the user's
 * own uid and otherwise asks chatPresenter to search. searchCallback routes the result: status 1
 * or 3 opens friend details, any other status opens the add-confirm screen, and any error shows
 * the not-found message.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zendavan.beas.utils.KeyboardUtils;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.DelEditText;

public class AddFriendActivity extends ChatMvpActivity {

    @BindView(R2.id.adduser_ed)
    DelEditText mAdduserEd;

    @BindView(R2.id.adduser_cancel)
    TextView mAdduserCancel;

    @BindView(R2.id.adduser_tips_tv)
    TextView mAdduserTipsTv;

    @BindView(R2.id.adduser_tips_layout)
    LinearLayout mAdduserTipsLayout;

    @BindView(R2.id.adduser_nouser_tips_tv)
    TextView mAdduserNouserTipsTv;

    //启动方法
    public static void start(Activity activity, int requestCode) {
        // Opened with startActivityForResult, so the caller's onActivityResult sees requestCode
        // when this screen finishes.
        Intent intent = new Intent(activity, AddFriendActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_addfriend;
    }

    @Override
    public void initView() {
        mAdduserEd.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//键盘搜索按钮
        mAdduserEd.requestFocus();
        // Focus is requested first so the soft keyboard opens on the search field.
        KeyboardUtils.showSoftInput(this, mAdduserEd);

        mAdduserEd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press sends one search instead of
                // two; consuming it keeps the field from handling Enter itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    initData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置提示信息
     */
    @OnTextChanged(R2.id.adduser_ed)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is not trimmed: input of only spaces still counts as non-empty and shows the
        // row.
        String trim = s.toString();
        if (trim.length() > 0) {
            if (mAdduserTipsLayout.getVisibility() == View.GONE) {
                mAdduserTipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdduserTipsLayout.getVisibility() == View.VISIBLE) {
                mAdduserTipsLayout.setVisibility(View.GONE);
            }
        }
        mAdduserTipsTv.setText(trim);

        // Any edit hides an earlier not-found message until the next failed search.
        if (mAdduserNouserTipsTv.getVisibility() == View.VISIBLE) {
            mAdduserNouserTipsTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.adduser_cancel, R2.id.adduser_tips_layout})
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps that ViewUtils.isFastClick flags for this view with a 500 ms interval are dropped
        // before either branch runs.
        if (ViewUtils.isFastClick(v, 500L)) {
            return;
        }
        if (viewId == R.id.adduser_cancel) {//取消返回
            finish();
        } else if (viewId == R.id.adduser_tips_layout) {//进行搜索
            initData();
        }
    }

    /**
     * 查找用户
     */
    private void initData() {
        String trim = loadingHelper.getText(mAdduserEd);
        // This is an exact string match with the session uid; on a match no request is sent.
        if (trim.equals(SessionManager.getUid())) {
            showToast(R.string.add_error_tips);
            return;
        }
        chatPresenter.searchUser(trim, searchCallback);
    }

    ResultCallback<SearchUserInfoBean> searchCallback = new ResultCallback<SearchUserInfoBean>() {
        @Override
        public void onSuccess(SearchUserInfoBean data) {
            SearchUserInfoBean.DataEntity dataEntity = data.getData();
            // A null data entity leaves the screen unchanged.
            if (dataEntity != null) {
                if (dataEntity.getStatus() == 1) {//状态为好友 进入好友详情
                    FriendDetailsActivity.start(mActivity, dataEntity.getFuid());
                } else if (dataEntity.getStatus() == 3) {
                    FriendDetailsActivity.start(mActivity, dataEntity.getFuid());
                } else {//进入添加用户信息界面
                    AddFriendAffirmActivity.startWithUser(mActivity, dataEntity);
                }
            }
        }

        @Override
        public boolean handleError(int code, String msg) {
            // The code and message are ignored; every error is shown as no such user.
            mAdduserNouserTipsTv.setVisibility(View.VISIBLE);
            return true;
        }
    };
}
