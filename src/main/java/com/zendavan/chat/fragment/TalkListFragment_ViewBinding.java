/*
 * Binds the talk list fragment's views to its fields and sends clicks on four of them to the
 * fragment's single onClick(View) handler. unbind undoes all of this. The constructor finds each
 * view under the source root, casts it to the field's type and assigns it. Views that also take
 * clicks are kept in private fields so that unbind can remove their listeners. The constructor and
 * unbind are each meant to run once, on the UI thread. A second unbind throws.
 */
package com.zendavan.chat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class TalkListFragment_ViewBinding<T extends TalkListFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind. Null means the bindings are already cleared, which is what
     * the guard in unbind tests.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener. The fragment's own field points to
     * the same view.
     */
    private View viewTalklistEdit;

    private View viewTalklistAdd;

    private View viewTalklistComplete;

    private View viewTvLoadingStatus;

    @UiThread
    public TalkListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.talklist_edit, "field 'mTalklistEdit' and method 'onClick'");
        // castView throws if the found view is not an ImageView. It checks the same view that gets
        // the listener below.
        target.mTalklistEdit = Utils.castView(view, R.id.talklist_edit, "field 'mTalklistEdit'", ImageView.class);
        viewTalklistEdit = view;
        // The debouncing listener filters rapid repeat clicks. All four clickable views call the
        // same target.onClick, so the fragment must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.talklist_add, "field 'mTalklistAdd' and method 'onClick'");
        target.mTalklistAdd = Utils.castView(view, R.id.talklist_add, "field 'mTalklistAdd'", ImageView.class);
        viewTalklistAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views have no click handler, so they are found and cast in one step and not kept
        // here. unbind only needs to null the fragment's fields for them.
        target.mTalklistList = Utils.findRequiredViewAsType(source, R.id.talklist_list, "field 'mTalklistList'", CommonRefreshLayout.class);
        target.mTalklistSelectDialogue = Utils.findRequiredViewAsType(source, R.id.talklist_select_dialogue, "field 'mTalklistSelectDialogue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.talklist_complete, "field 'mTalklistComplete' and method 'onClick'");
        target.mTalklistComplete = Utils.castView(view, R.id.talklist_complete, "field 'mTalklistComplete'", LinearLayout.class);
        viewTalklistComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTalklistSelectLayout = Utils.findRequiredViewAsType(source, R.id.talklist_select_layout, "field 'mTalklistSelectLayout'", RelativeLayout.class);
        target.mTalklistOperateLayout = Utils.findRequiredViewAsType(source, R.id.talklist_operate_layout, "field 'mTalklistOperateLayout'", RelativeLayout.class);
        target.mIvLoadingGif = Utils.findRequiredViewAsType(source, R.id.iv_loading_gif, "field 'mIvLoadingGif'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_loading_status, "field 'mTvLoadingStatus' and method 'onClick'");
        target.mTvLoadingStatus = Utils.castView(view, R.id.tv_loading_status, "field 'mTvLoadingStatus'", TextView.class);
        viewTvLoadingStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws instead of passing silently, because the private view fields
        // are already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fragment's fields stops it from holding on to the views after unbind.
        target.mTalklistEdit = null;
        target.mTalklistAdd = null;
        target.mTalklistList = null;
        target.mTalklistSelectDialogue = null;
        target.mTalklistComplete = null;
        target.mTalklistSelectLayout = null;
        target.mTalklistOperateLayout = null;
        target.mIvLoadingGif = null;
        target.mTvLoadingStatus = null;

        // Each anonymous listener holds the fragment, so it is removed from its view before the
        // view reference is dropped.
        viewTalklistEdit.setOnClickListener(null);
        viewTalklistEdit = null;
        viewTalklistAdd.setOnClickListener(null);
        viewTalklistAdd = null;
        viewTalklistComplete.setOnClickListener(null);
        viewTalklistComplete = null;
        viewTvLoadingStatus.setOnClickListener(null);
        viewTvLoadingStatus = null;

        // Cleared last, which marks the binding as released for the guard above.
        this.target = null;
    }
}
