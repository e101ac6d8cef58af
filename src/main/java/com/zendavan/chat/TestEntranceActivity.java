/*
 * Test entry screen that logs in through userPresenter with the typed name and password and, on
 * success, routes to the chat main page; a second button opens HomeActivity directly. initView
 * puts an empty login entity in the session before any login can happen.
 */
package com.zendavan.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.chat.activity.HomeActivity;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.PopupHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.DelEditText;

public class TestEntranceActivity extends UserMvpActivity {

    @BindView(R2.id.test_account)
    Button mTestAccount;

    @BindView(R2.id.test_name)
    DelEditText mTestName;

    @BindView(R2.id.test_pwd)
    DelEditText mTestPwd;

    @BindView(R2.id.test_login)
    Button mTestLogin;

    @BindView(R2.id.test_gotohome)
    Button mTestGotohome;

    @Override
    public int getLayoutID() {
        return R.layout.activity_testentrance;
    }

    @Override
    public void initView() {
        new PopupHelper(this, mTestAccount, new PopupHelper.PopupCallback() {
        });

        // Saved during initView, so it is already stored before either button can be tapped.
        SessionManager.saveLoginData(new LoginBean.DataEntity());
    }

    /**
     * The annotation uses R2 ids and the comparison below uses R ids; both must name the same two
     * buttons, or a click falls through both branches and does nothing.
     */
    @OnClick({R2.id.test_login, R2.id.test_gotohome})
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.test_login) {
            userPresenter.login(loadingHelper.getText(mTestName), loadingHelper.getText(mTestPwd), loginCallback);
        } else if (resId == R.id.test_gotohome) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    /**
     * Set up when the activity is constructed, so it exists before onClick passes it to login;
     * only success is handled here.
     */
    ResultCallback<LoginBean> loginCallback = new ResultCallback<LoginBean>() {
        @Override
        public void onSuccess(LoginBean data) {
            //测试启动主页
            RouteNavigator.navigateTo("/chat/MainActivity");
        }
    };

}
