/*
 * Fades in a splash image over 1500 ms, then after 1500 ms routes to the guide, the main chat
 * screen or the login page, depending on SessionManager state. The delayed task is held in a field
 * so onDestroy can remove it. A launch that carries FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at
 * once without routing.
 */
package com.zendavan.uesr.activity;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zendavan.beas.base.BaseApp;
import com.zendavan.beas.utils.AnimationHelper;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;
import com.zendavan.uesr.R;

/**
 * 闪屏页面
 */
@Route(path = "/user/SplashActivity")
public class SplashActivity extends UserMvpActivity {
    @BindView(R.id.splash_bk)
    ImageView mSplashBk;

    private Runnable mRouteTask;

    @Override
    public int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        boolean isAppRunning =
                (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // With the brought-to-front flag set, the splash closes before any animation or route task
        // is scheduled.
        if (isAppRunning) {
            finish();
            return;
        }

        AnimationHelper.fadeIn(mSplashBk, 1500);

        mRouteTask = new Runnable() {
            @Override
            public void run() {
                bindBackButton();
            }
        };
        BaseApp.getHandler().postDelayed(mRouteTask, 1500);
    }

    @Override
    protected void onDestroy() {
        if (mRouteTask != null) {
            // Removing the task keeps a splash that is destroyed within the 1500 ms from routing
            // afterwards.
            BaseApp.getHandler().removeCallbacks(mRouteTask);
            mRouteTask = null;
        }
        super.onDestroy();
    }

    private void bindBackButton() {
        boolean isLoggedIn = SessionManager.isLoggedIn();
        boolean isFirstLogin = SessionManager.isFirstLogin();
        // First login takes precedence over being logged in; only the login branch calls finish
        // here.
        if (isFirstLogin) {
            GuideActivity.launch(this);
        } else if (isLoggedIn) {
            RouteNavigator.navigateAndFinish(this, "/chat/MainActivity");
        }  else {
            LoginActivity.start(context);
            finish();
        }

    }

}
