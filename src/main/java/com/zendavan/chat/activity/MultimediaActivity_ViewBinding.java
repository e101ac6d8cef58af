/*
 * Connects MultimediaActivity to its inflated layout. The constructor looks up four views in
 * source by id, casts them into the activity's fields, and routes clicks on the three title views
 * to the activity's onClick. It keeps its own references to those three views so that unbind can
 * detach their listeners and null every field. After unbind, target is null, and a second unbind
 * throws IllegalStateException.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;

public class MultimediaActivity_ViewBinding<T extends MultimediaActivity> implements Unbinder {
    protected T target;

    private View viewTitleLeft;
    private View viewTitleCentent;
    private View viewTitleRight;

    @UiThread
    public MultimediaActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is not in source, and the description string names the
        // field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.multimedia_title_left, "field 'mMultimediaTitleLeft' and method 'onClick'");
        target.mMultimediaTitleLeft = Utils.castView(view, R.id.multimedia_title_left, "field 'mMultimediaTitleLeft'", TextView.class);
        viewTitleLeft = view;
        // A click first passes through ButterKnife's debouncing listener and then through
        // onClick's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.multimedia_title_centent, "field 'mMultimediaTitleCentent' and method 'onClick'");
        target.mMultimediaTitleCentent = Utils.castView(view, R.id.multimedia_title_centent, "field 'mMultimediaTitleCentent'", TextView.class);
        viewTitleCentent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.multimedia_title_right, "field 'mMultimediaTitleRight' and method 'onClick'");
        target.mMultimediaTitleRight = Utils.castView(view, R.id.multimedia_title_right, "field 'mMultimediaTitleRight'", TextView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mMultimediaRv = Utils.findRequiredViewAsType(source, R.id.multimedia_rv, "field 'mMultimediaRv'", CommonRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, because target is cleared at the end of this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMultimediaTitleLeft = null;
        target.mMultimediaTitleCentent = null;
        target.mMultimediaTitleRight = null;
        target.mMultimediaRv = null;

        // The listeners are removed through the saved views because the activity's fields were
        // already nulled just above.
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;
        viewTitleCentent.setOnClickListener(null);
        viewTitleCentent = null;
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;

        this.target = null;
    }
}
