/*
 * Base class for the app's fragments. onAttach fills the shared context fields and a TextHelper
 * from the host activity. onCreateView inflates getLayoutID() without attaching it and binds it
 * with ButterKnife. onViewCreated then calls initData, so initData always sees bound views.
 */
package com.zendavan.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.util.TextHelper;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayoutID() 布局、绑定控件，视图创建后调用 initData()
 */
public abstract class CommonFragment extends Fragment {
    protected Activity context;
    protected Activity mContext;
    protected Activity activity;
    protected Activity mActivity;
    protected TextHelper editTextHelper;

    public abstract int getLayoutID();

    public abstract void initData();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Takes getActivity() rather than the passed context; all four fields point to the host
        // activity.
        context = mContext = activity = mActivity = getActivity();
        editTextHelper = new TextHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, including when a fragment's view is rebuilt, for
        // example after returning from the back stack.
        initData();
    }

    public boolean isDoubleClick(View view) {
        return ViewUtils.isFastClick(view, 500);
    }
}
