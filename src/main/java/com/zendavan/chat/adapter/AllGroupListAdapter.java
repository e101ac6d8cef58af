/*
 * Renders the user's group list, where each row shows the group head, the group name and a member
 * count filled into a string resource. A divider line is shown on every row except the final one.
 * Each row reads mData.size() when it is bound, so which row hides its divider depends on the list
 * size at bind time.
 */
package com.zendavan.chat.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

public class AllGroupListAdapter extends BaseRyAdapter<GroupListBean.DataEntity.UserGroupListEntity> {
    public AllGroupListAdapter(@Nullable List<GroupListBean.DataEntity.UserGroupListEntity> data) {
        super(R.layout.adapter_allgrouplist, data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, GroupListBean.DataEntity.UserGroupListEntity item, int position) {
        DefaultHeadLayout group_head = helper.getView(R.id.group_head);
        TextView group_name = helper.getView(R.id.group_name);
        TextView group_user_size = helper.getView(R.id.group_user_size);
        View group_line = helper.getView(R.id.group_line);

        group_head.setHead(item.getGicon(),item.getGname(),item.getDefault_icon());
        group_name.setText(item.getGname());
        // R.string.smember is a format pattern that takes the count; with gnum 12, the text is
        // that pattern filled with 12.
        String userNum=String.format(mContext.getResources().getString(R.string.smember),item.getGnum());
        group_user_size.setText(userNum);
        // Only the row whose position equals mData.size() - 1 hides group_line. Every other row
        // sets it visible again, so a reused row never keeps a hidden line.
        if(position == mData.size() - 1){
            group_line.setVisibility(View.GONE);
        }else{
            group_line.setVisibility(View.VISIBLE);
        }
    }
}
