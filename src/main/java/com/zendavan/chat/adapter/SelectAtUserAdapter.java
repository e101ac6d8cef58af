/*
 * Lists group members for choosing one to mention, with an at-all row, section titles and member
 * rows, each picked by item view type. Member rows show nickname, avatar and a status line: the
 * online string for online members, or a relative offline date followed by that string for the
 * rest.
 */
package com.zendavan.chat.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

/**
 * @类名 从群列表中选择用户
 */
public class SelectAtUserAdapter extends BaseRyTypeAdapter<GroupDetailsBean.DataEntity.GroupUserListBean> {

    public SelectAtUserAdapter(List<GroupDetailsBean.DataEntity.GroupUserListBean> data) {
        super(data);
        // Type 2 is the at-all row, 0 a member row and 1 a section title.
        addItemType(2,R.layout.contacts_atall_view);
        addItemType(0,R.layout.contacts_time_view);
        addItemType(1,R.layout.contacts_tittle_view);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, GroupDetailsBean.DataEntity.GroupUserListBean groupUserListBean, int position) {
        switch (helper.getItemViewType()){
            case 0:
                helper.setText(R.id.tv_name, groupUserListBean.getNickname());
                // Only an online status of exactly 1 counts as online; every other value takes the
                // offline-time branch.
                boolean online = groupUserListBean.getOnline_status() == 1;
                if (online) {
                    helper.setText(R.id.tv_online_time, getContext().getString(R.string.online));
                } else {
                    String time = TimeFormatter.formatRelativeDate(
                            getContext(), groupUserListBean.getOffline_time());
                    helper.setText(R.id.tv_online_time, time + getContext().getString(R.string.online));
                }
                // The divider is shown on every member row, the last one included.
                helper.setGone(R.id.item_line, true);
                //展示头像
                DefaultHeadLayout head = helper.getView(R.id.defaultheadlayout);
                head.setHead(groupUserListBean.getIcon(), groupUserListBean.getNickname(), groupUserListBean.getDefault_icon());
                break;
            case 1:
                helper.setText(R.id.tv_title,groupUserListBean.getSort());
                break;
            case 2:
                // The at-all row takes its label from the item's remarks, not its nickname.
                helper.setText(R.id.tv_name, groupUserListBean.getRemarks());
                break;

        }

    }

}
