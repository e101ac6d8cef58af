package com.zendavan.beas.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.utils.ViewUtils;

import java.util.List;

public abstract class BaseRyAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder>{
    public BaseRyAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * This is the same 500 interval that BaseRyTypeAdapter uses.
     */
    private final int clickInterval = 500;
    protected boolean isFastClick(View v){
        return ViewUtils.isFastClick(v, clickInterval);
    }

    // 附加位置参数后转交 convertItem
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The position is the layout position minus getHeaderLayoutCount(), so it differs from
        // getLayoutPosition() whenever getHeaderLayoutCount() is non-zero.
        convertItem(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    protected abstract void convertItem(BaseViewHolder helper,T item,int position);

    // 获取数据
    @Override
    public List<T> getData() {
        return mData;
    }

    public void swapData(List<T> data) {
        // Unlike BaseRyTypeAdapter.swapData, this runs g() before setNewData(data).
        g();
        setNewData(data);
    }
}
