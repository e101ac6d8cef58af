package com.zendavan.beas.base;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.utils.ViewUtils;

import java.util.List;

public abstract class BaseRyTypeAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity>
        extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseRyTypeAdapter(List<T> data) {
        super(data);
    }

    private final int clickInterval = 500;



    /**
     * This shares the 500 interval used in BaseRyAdapter.
     */
    protected boolean isFastClick(View v){
        return ViewUtils.isFastClick(v,clickInterval);
    }

    // 附加位置参数后转交 convertItem
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // This passes the raw layout position with no offset, unlike BaseRyAdapter, which
        // subtracts getHeaderLayoutCount().
        convertItem(helper, item, helper.getLayoutPosition());
    }


    protected abstract void convertItem(BaseViewHolder helper,T item,int position);


    // 获取上下文
    public Context getContext(){
        return mContext;
    }

    // 获取数据
    @Override
    public List<T> getData() {
        return mData;
    }

    public void swapData(List<T> data) {
        // This calls only setNewData(data), while BaseRyAdapter.swapData calls g() first.
        setNewData(data);
    }
}
