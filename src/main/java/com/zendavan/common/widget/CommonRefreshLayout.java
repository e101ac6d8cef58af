/*
 * Wraps a SmartRefreshLayout around a RecyclerView, plays Lottie animations in the refresh header
 * and the load-more footer, and shows an empty or error panel when the list has no data. XML
 * attributes set the refresh, load-more, stack-from-end and show-empty flags. initSmartRefresh
 * applies the first two and forwards pull events to a ChatListView callback, and setCallback takes
 * the adapter from that callback and attaches it. refresh and both panel methods need that
 * adapter, so setCallback must come first.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zendavan.beas.base.BaseLayout;
import com.zendavan.common.R;
import com.zendavan.common.R2;
import com.zendavan.common.callback.view.ChatListView;

import java.util.List;

public class CommonRefreshLayout extends BaseLayout {
    //刷新动画
    @BindView(R2.id.iv_refresh)
    LottieAnimationView mIvRefresh;
    //加载动画
    @BindView(R2.id.iv_loadmore)
    LottieAnimationView mIvLoadmore;
    @BindView(R2.id.smartrefreshlayout)
    SmartRefreshLayout mSmartrefreshlayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R2.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.error_img)
    ImageView mErrorImg;

    /**
     * These four flags are read from XML only in the two-argument constructor. With the
     * one-argument constructor they stay false, so showEmpty being false keeps every panel method
     * from showing anything.
     */
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;
    private boolean stackFromEnd;
    private boolean showEmpty;
    /**
     * Shown in the empty panel when no SpannableStringBuilder has been set through setErrorTips.
     */
    private int errorTipsRes = R.string.empty_data;
    private LinearLayoutManager layoutManager;
    private BaseQuickAdapter adapter;
    private ChatListView callback;
    private SpannableStringBuilder errorText;

    public CommonRefreshLayout(@NonNull Context context) {
        super(context);
        if (this.isInEditMode()) {
            return;
        }
    }

    public CommonRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor preview no attributes are read, and the flags keep their defaults.
        if (this.isInEditMode()) {

        } else {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRefreshLayout);
            loadMoreEnabled = ta.getBoolean(R.styleable.CommonRefreshLayout_enableLoadMore, false);
            refreshEnabled = ta.getBoolean(R.styleable.CommonRefreshLayout_enableRefresh, true);
            stackFromEnd = ta.getBoolean(R.styleable.CommonRefreshLayout_stackfromend, false);
            showEmpty = ta.getBoolean(R.styleable.CommonRefreshLayout_showEmpty, true);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_commonrefresh;
    }

    @Override
    public void initSmartRefresh() {
        // Without the bound layout there is nothing to configure, so the call returns early.
        if (mSmartrefreshlayout == null) {
            return;
        }
        mSmartrefreshlayout.setEnableRefresh(this.refreshEnabled);
        mSmartrefreshlayout.setEnableLoadMore(this.loadMoreEnabled);


        // A pull-to-refresh calls the callback's notifyDataChanged and a load-more calls its
        // clearAdapter; both are skipped while no callback is set.
        mSmartrefreshlayout.setOnMultiListener(new com.scwang.smart.refresh.layout.listener.OnMultiListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (callback != null) {
                    callback.clearAdapter();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (callback != null) {
                    callback.notifyDataChanged();
                }
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
                // Checking isAnimating keeps repeated header starts from restarting the Lottie
                // animation part-way through.
                if (!mIvRefresh.isAnimating()) {
                    mIvRefresh.playAnimation();
                }
            }

            @Override
            public void onFooterReleased(RefreshFooter header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                mIvRefresh.clearAnimation();
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int headerHeight, int maxDragHeight) {
                if (!mIvLoadmore.isAnimating()) {
                    mIvLoadmore.playAnimation();
                }
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                mIvLoadmore.clearAnimation();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = callback.getAdapter();
        // An existing layout manager is reused and must be a LinearLayoutManager, since it is
        // cast. Otherwise a new one is created and kept in layoutManager for getLayoutManager().
        if (mRecyclerview.getLayoutManager() == null) {
            layoutManager = new LinearLayoutManager(getContext());
            mRecyclerview.setLayoutManager(layoutManager);
        } else {
            layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        }

        layoutManager.setStackFromEnd(stackFromEnd);

        // An adapter already set on the RecyclerView is kept, while the field still takes the
        // callback's adapter. Change animations are then turned off, so an updated row is redrawn
        // without the default cross-fade.
        if (mRecyclerview.getAdapter() == null) {
            mRecyclerview.setAdapter(adapter);
        }
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    @OnClick(R2.id.btn_refresh)
    public void onClick() {
        refresh();
    }


    public void showErrorTips() {
        // Does nothing without the layout, the adapter or showEmpty. The panel appears only when
        // the adapter's data list is empty and is hidden otherwise.
        if (mErrorLayout == null || adapter == null || !showEmpty) {
            return;
        }
        List dataList = adapter.getData();
        int headerSize = adapter.getHeaderLayoutCount();
        if (dataList.size() == 0) {
            // With a header present, the panel fills the parent but is pushed down by the header's
            // measured height, so the header stays visible. Example: a header measured at 240 px
            // gives a top margin of 240.
            if (headerSize > 0) {
                int topMargin = adapter.getHeaderLayout().getMeasuredHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.setMargins(0, topMargin, 0, 0);
                mErrorLayout.setLayoutParams(params);
            }

            mErrorLayout.setVisibility(View.VISIBLE);
            // A SpannableStringBuilder set through setErrorTips takes precedence over
            // errorTipsRes, whichever of the two was set last.
            if (errorText != null) {
                mErrorTv.setText(errorText);
            } else {
                mErrorTv.setText(getContext().getResources().getText(errorTipsRes));
            }
            mErrorImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showError(String message, @DrawableRes int image) {
        showErrorImage(message, image);
    }

    /**
     * 带图片错误布局展现
     */
    public void showErrorImage(String message, @DrawableRes int image) {
        // A zero image id, a missing adapter or showEmpty being false hides the panel instead of
        // showing it.
        if (mErrorLayout == null || adapter == null || !showEmpty || image == 0) {
            mErrorLayout.setVisibility(View.GONE);
            return;
        }
        List dataList = adapter.getData();
        int headerSize = adapter.getHeaderLayoutCount();
        if (dataList.size() == 0) {
            if (headerSize > 0) {
                int topMargin = adapter.getHeaderLayout().getMeasuredHeight();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.setMargins(0, topMargin, 0, 0);
                mErrorLayout.setLayoutParams(params);
            }

            // Unlike showErrorTips, this forces the image visible and uses the caller's image and
            // message.
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorImg.setVisibility(View.VISIBLE);
            mErrorImg.setImageResource(image);
            mErrorTv.setText(message);
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        // Needs the adapter from setCallback; autoRefresh then goes through the same onRefresh
        // path as a manual pull.
        if (mSmartrefreshlayout != null && adapter != null) {
            mSmartrefreshlayout.autoRefresh();
        }
    }

    public void finishRefreshWithError(String message, @DrawableRes int image) {
        if (mSmartrefreshlayout != null) {
            // finishRefresh(1000) closes the header after a 1000 ms delay, while the panel below
            // is updated at once.
            mSmartrefreshlayout.finishRefresh(1000);
            showError(message, image);
        }
    }

    public void finishRefreshWithEmpty() {
        if (mSmartrefreshlayout != null) {
            mSmartrefreshlayout.finishRefresh(1000);
            showErrorTips();
        }
    }

    /**
     * Changes only the refresh layout; refreshEnabled keeps its XML value, so a later
     * initSmartRefresh would apply that value again.
     */
    public void setEnableRefresh(boolean isEnableRefresh) {
        if (mSmartrefreshlayout != null) {
            mSmartrefreshlayout.setEnableRefresh(isEnableRefresh);
        }
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        if (mSmartrefreshlayout != null) {
            mSmartrefreshlayout.setEnableLoadMore(isEnableLoadMore);
        }
    }

    public void setErrorTips(int errorTipsRes) {
        this.errorTipsRes = errorTipsRes;
    }

    public void setErrorTips(SpannableStringBuilder mErrorSsb) {
        this.errorText = mErrorSsb;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public SmartRefreshLayout getSmartrefreshlayout() {
        return mSmartrefreshlayout;
    }

    public RecyclerView getRecyclerview() {
        return mRecyclerview;
    }

    /**
     * callback must not be null, since setupRecyclerView reads its adapter straight away; the
     * method returns this for chaining.
     */
    public CommonRefreshLayout setCallback(ChatListView callback) {
        this.callback = callback;
        this.setupRecyclerView();
        return this;
    }
}
