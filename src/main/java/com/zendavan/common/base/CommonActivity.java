/*
 * Base class for the app's screens. onCreate sets the shared context fields and registers the
 * activity with AppContextHolder. It then inflates and binds the layout, wires a back view,
 * subscribes to network-change events, and finally calls initView. Because initView runs last,
 * subclasses can use bound views and loadingHelper there. onDestroy removes the activity from
 * AppContextHolder again, and back presses pass through interceptBackPress first.
 */
package com.zendavan.common.base;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.R;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.TextHelper;

import butterknife.ButterKnife;

/**
 * 界面基类：加载 getLayoutID() 布局、绑定控件，然后调用 initView()
 */
public abstract class CommonActivity extends AppCompatActivity {
    /**
     * Four names for the same activity, all set to this in onCreate.
     */
    protected Activity context;
    protected Activity mContext;
    protected Activity activity;
    protected Activity mActivity;
    protected TextHelper loadingHelper;
    protected boolean dataLoaded;

    /** 布局 id，0 表示没有布局 */
    public abstract int getLayoutID();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so getLayoutID, the TextHelper and initView can all use them.
        context = mContext = activity = mActivity = this;
        loadingHelper = new TextHelper(this);
        AppContextHolder.getInstance().addActivity(this);
        // A layout id of 0 skips setContentView, ButterKnife binding and the back button; initView
        // is still called, with no views bound.
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
            ButterKnife.bind(this);
            // 标题栏返回按钮（布局 id 为 back 的界面）
            View back = findViewById(R.id.back);
            // Layouts without a view with the id back are allowed, and nothing is wired then.
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
        // The event's value is not passed on, so subclasses read the current state themselves
        // inside onNetworkChanged.
        LiveEventHelper.observeEvent(this, "event_net_work_change", Boolean.class, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean lost) {
                onNetworkChanged();
            }
        });
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContextHolder.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // A subclass that returns true stops the default back handling, such as finishing the
        // activity, from running.
        if (!interceptBackPress()) {
            super.onBackPressed();
        }
    }

    /** 返回 true 表示已处理返回键 */
    protected boolean interceptBackPress() {
        return false;
    }

    /** 网络连通状态变化，见 CommonApp.isNetworkLost */
    protected void onNetworkChanged() {
    }

    public boolean isDoubleClick(View view) {
        return ViewUtils.isFastClick(view, 500);
    }
}
