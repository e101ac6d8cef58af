/*
 * Shows the groups found in a user search result as rows, each binding a ComGroupInfoEntity to the
 * adapter_alikegroup layout as a head image and the group name.
 */
package com.zendavan.chat.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

public class AlikeGroupAdapter extends BaseRyAdapter<SearchUserInfoBean.DataEntity.ComGroupInfoEntity> {
    public AlikeGroupAdapter(@Nullable List<SearchUserInfoBean.DataEntity.ComGroupInfoEntity> data) {
        super(R.layout.adapter_alikegroup, data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, SearchUserInfoBean.DataEntity.ComGroupInfoEntity item, int position) {
        DefaultHeadLayout defaultHeadLayout = helper.getView(R.id.alikegroup_head);

        // The head gets gicon, gname and default_icon in one call, and the same gname is also
        // written to the name text below it.
        defaultHeadLayout.setHead(item.getGicon(),item.getGname(),item.getDefault_icon());

        helper.setText(R.id.alikegroup_name,item.getGname());

    }
}
