/*
 * When the view is set up, gets a PrivacyPolicyBean through userPresenter.loadGroupList. If the
 * bean carries data, its privacy value is loaded into an AgentWeb page inside mWebLayout. If the
 * bean or its data is null, the layout stays empty and agentWeb stays null.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.zendavan.common.entity.PrivacyPolicyBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

public class PrivacyPolicyActivity extends UserMvpActivity {

    @BindView(R2.id.web_layout)
    LinearLayout mWebLayout;
    private AgentWeb agentWeb;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_privacypolicy;
    }

    @Override
    public void initView() {
        userPresenter.loadGroupList(new ResultCallback<PrivacyPolicyBean>() {
            @Override
            public void onSuccess(PrivacyPolicyBean bean) {
                if (bean != null && bean.getData() != null) {
                    // A width and height of -1 are MATCH_PARENT, so the web view fills mWebLayout.
                    agentWeb = AgentWeb.with(activity)//传入Activity or Fragment
                            .setAgentWebParent(mWebLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                            .useDefaultIndicator()// 使用默认进度条
                            .createAgentWeb()
                            .ready()
                            .go(bean.getData().getPrivacy());
                }

            }
        });

    }

}
