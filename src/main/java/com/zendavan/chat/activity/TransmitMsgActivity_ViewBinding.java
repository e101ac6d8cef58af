/*
 * Connects TransmitMsgActivity to its layout. The constructor looks up each view by id in source
 * and stores it in the matching activity field. It also wires the three buttons' clicks to onClick
 * and the search field's text changes to onTextChanged. It keeps the views that carry listeners,
 * so unbind can detach those listeners, null every field and then refuse a second call.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class TransmitMsgActivity_ViewBinding<T extends TransmitMsgActivity> implements Unbinder {
    /**
     * The bound activity, cleared by unbind. A null value means the bindings are already gone.
     */
    protected T target;

    /**
     * These references exist only so unbind can remove the listeners it attached.
     */
    private View transmitView;
    private View cancelLeftView;
    private View editSearchView;
    private TextWatcher editSearchTextWatcher;
    private View cancelRightView;

    @UiThread
    public TransmitMsgActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredViewAsType throws if the id is missing from source or the
        // view is not of the given type.
        target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
        target.mTvSide = Utils.findRequiredViewAsType(source, R.id.tv_side, "field 'mTvSide'", TextView.class);
        // A view that needs both a field and a listener is found once and then cast, so the
        // listener goes on the same instance the field holds.
        view = Utils.findRequiredView(source, R.id.tv_transmit, "field 'mTvTransmit' and method 'onClick'");
        target.mTvTransmit = Utils.castView(view, R.id.tv_transmit, "field 'mTvTransmit'", TextView.class);
        transmitView = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that follow another debounced
        // click before the next frame. The activity's own 500 ms check applies after that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mContactsRefreshlayout = Utils.findRequiredViewAsType(source, R.id.contacts_refreshlayout, "field 'mContactsRefreshlayout'", CommonRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_left, "field 'mTvCancelLeft' and method 'onClick'");
        target.mTvCancelLeft = Utils.castView(view, R.id.tv_cancel_left, "field 'mTvCancelLeft'", TextView.class);
        cancelLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLeftExpand = Utils.findRequiredViewAsType(source, R.id.left_expand, "field 'mLeftExpand'", ExpandableLayout.class);
        view = Utils.findRequiredView(source, R.id.edit_search, "field 'mEditSearch' and method 'onTextChanged'");
        target.mEditSearch = Utils.castView(view, R.id.edit_search, "field 'mEditSearch'", EditText.class);
        editSearchView = view;
        // Only onTextChanged is forwarded, and the before and after callbacks are empty.
        editSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(editSearchTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_cancel_right, "field 'mTvCancelRight' and method 'onClick'");
        target.mTvCancelRight = Utils.castView(view, R.id.tv_cancel_right, "field 'mTvCancelRight'", TextView.class);
        cancelRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRightExpand = Utils.findRequiredViewAsType(source, R.id.right_expand, "field 'mRightExpand'", ExpandableLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields releases the activity's hold on the views.
        target.mSidebar = null;
        target.mTvSide = null;
        target.mTvTransmit = null;
        target.mContactsRefreshlayout = null;
        target.mTvCancelLeft = null;
        target.mLeftExpand = null;
        target.mEditSearch = null;
        target.mTvCancelRight = null;
        target.mRightExpand = null;
        target.mTvEmpty = null;

        // Listeners are detached before the references are dropped, while the views are still
        // reachable.
        transmitView.setOnClickListener(null);
        transmitView = null;
        cancelLeftView.setOnClickListener(null);
        cancelLeftView = null;
        ((TextView) editSearchView).removeTextChangedListener(editSearchTextWatcher);
        editSearchTextWatcher = null;
        editSearchView = null;
        cancelRightView.setOnClickListener(null);
        cancelRightView = null;

        // Marks this binding as used up for the check at the top of unbind.
        this.target = null;
    }
}
