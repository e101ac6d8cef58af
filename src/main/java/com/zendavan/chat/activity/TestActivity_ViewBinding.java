/*
 * Binds a TestActivity to the views under a root view. The constructor assigns nine view fields on
 * the target and attaches a debounced click listener to eight views, each of which calls
 * target.onClick. Four of the clickable views also fill a target field; the other four are held
 * only in this class's private fields. unbind clears the target fields, removes every listener
 * through those private references and drops the target, so it succeeds only once.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the binding has already been
     * released.
     */
    protected T target;

    private View bkLayoutView;

    private View logoutBtView;

    private View sendSingleView;

    private View sendGroupView;

    /**
     * addUserView through burnAfterReadingView have no matching field on the target, so these
     * references are the only way unbind can reach those views.
     */
    private View addUserView;

    private View removeUserView;

    private View addListView;

    private View burnAfterReadingView;

    /**
     * Must be called on the main thread. An id missing from source, or bound to the wrong widget
     * class, throws and leaves the target partly bound.
     */
    @UiThread
    public TestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.bk_layout, "field 'mBkLayout' and method 'onClick'");
        target.mBkLayout = Utils.castView(view, R.id.bk_layout, "field 'mBkLayout'", RelativeLayout.class);
        bkLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout_bt, "field 'mLogoutBt' and method 'onClick'");
        target.mLogoutBt = Utils.castView(view, R.id.logout_bt, "field 'mLogoutBt'", Button.class);
        logoutBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_single, "field 'mSendSingle' and method 'onClick'");
        target.mSendSingle = Utils.castView(view, R.id.send_single, "field 'mSendSingle'", Button.class);
        sendSingleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_group, "field 'mSendGroup' and method 'onClick'");
        target.mSendGroup = Utils.castView(view, R.id.send_group, "field 'mSendGroup'", Button.class);
        sendGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSendEd = Utils.findRequiredViewAsType(source, R.id.send_ed, "field 'mSendEd'", EditText.class);
        target.mSendEdId = Utils.findRequiredViewAsType(source, R.id.send_ed_id, "field 'mSendEdId'", EditText.class);
        target.mCommonrefreshlayout = Utils.findRequiredViewAsType(source, R.id.commonrefreshlayout, "field 'mCommonrefreshlayout'", CommonRefreshLayout.class);
        target.mTvXxxx = Utils.findRequiredViewAsType(source, R.id.tv_xxxx, "field 'mTvXxxx'", TextView.class);
        // The description names only the method because this view is not stored on the target; the
        // string appears in the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.adduser, "method 'onClick'");
        addUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.removeuser, "method 'onClick'");
        removeUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_list, "method 'onClick'");
        addListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_burn_after_reading, "method 'onClick'");
        burnAfterReadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Calling this a second time throws IllegalStateException, because the first call nulls
     * target.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInputLayout = null;
        target.mBkLayout = null;
        target.mLogoutBt = null;
        target.mSendSingle = null;
        target.mSendGroup = null;
        target.mSendEd = null;
        target.mSendEdId = null;
        target.mCommonrefreshlayout = null;
        target.mTvXxxx = null;

        // Listeners are detached after the fields are cleared, through the private references,
        // which are the only ones left for the last four views.
        bkLayoutView.setOnClickListener(null);
        bkLayoutView = null;
        logoutBtView.setOnClickListener(null);
        logoutBtView = null;
        sendSingleView.setOnClickListener(null);
        sendSingleView = null;
        sendGroupView.setOnClickListener(null);
        sendGroupView = null;
        addUserView.setOnClickListener(null);
        addUserView = null;
        removeUserView.setOnClickListener(null);
        removeUserView = null;
        addListView.setOnClickListener(null);
        addListView = null;
        burnAfterReadingView.setOnClickListener(null);
        burnAfterReadingView = null;

        this.target = null;
    }
}
