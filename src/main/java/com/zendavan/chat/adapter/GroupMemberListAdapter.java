/*
 * Lists group members with name, head, online text, role label and a swipe menu holding role and
 * delete buttons. viewerRole is the viewer's role, and together with each member's grole it
 * decides whether a row can be swiped. Later checks in convertItem override earlier ones, and the
 * viewer's own row is disabled last. setViewerRole redraws all rows.
 */
package com.zendavan.chat.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.SwipeMenuLayout;

import java.util.List;

public class GroupMemberListAdapter extends BaseRyAdapter<GroupDetailsBean.DataEntity.GroupUserListBean> {

    private int viewerRole;

    public GroupMemberListAdapter(@Nullable List<GroupDetailsBean.DataEntity.GroupUserListBean> data) {
        super(R.layout.adapter_group_member_item, data);
    }

    /**
     * notifyDataSetChanged rebinds every row so the swipe and button states follow the new role;
     * the method returns this for chaining.
     */
    public GroupMemberListAdapter setViewerRole(int viewerRole) {
        this.viewerRole = viewerRole;
        notifyDataSetChanged();
        return this;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, GroupDetailsBean.DataEntity.GroupUserListBean item, int position) {
        // The group nickname is shown when present, otherwise the account nickname; the head
        // always uses the account nickname.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getGnick()) ? item.getNickname() : item.getGnick());

        DefaultHeadLayout headView = helper.getView(R.id.iv_chat_head);
        // The last row passes false to setGone and every other row passes true, so only the final
        // row treats the split line differently.
        helper.setGone(R.id.split_line, position != mData.size() - 1);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.group_item_swipemenulayout);
        ImageView iv_set_status = helper.getView(R.id.iv_set_status);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        String name = item.getNickname();
        headView.setHead(item.getIcon(),name,item.getDefault_icon());

        if (item.getOnline_status() == 1) {
            helper.setText(R.id.tv_online_time, mContext.getString(R.string.online));
        } else {
            String lastTime = TimeFormatter.formatRelativeDate(mContext, item.getOffline_time());
            lastTime = lastTime + mContext.getString(R.string.online);
            helper.setText(R.id.tv_online_time, lastTime);
        }

        // Closing the menu first keeps a reused row from showing the open menu of the member it
        // held before.
        swipeMenuLayout.closeMenu();
        // This is only the starting value, true for a manager or master viewer; the checks below
        // can turn it off again.
        swipeMenuLayout.setSwipeEnabled(viewerRole == GroupDetailsBean.MANAGER | viewerRole == GroupDetailsBean.MASTER);
        helper.addOnClickListener(new int[]{R.id.iv_delete});
        helper.addOnClickListener(new int[]{R.id.iv_set_status});
        helper.addOnClickListener(new int[]{R.id.group_item_swipemenulayout});

        // 按钮状态
        iv_set_status.setVisibility(viewerRole == GroupDetailsBean.MASTER ? View.VISIBLE : View.GONE);

        if (viewerRole == GroupDetailsBean.MEMBER) {
            // 成员态
            swipeMenuLayout.setSwipeEnabled(false);
        } else if (viewerRole == GroupDetailsBean.MANAGER) {
            iv_delete.setVisibility(View.VISIBLE);
            swipeMenuLayout.setSwipeEnabled(true);
        } else if (viewerRole == GroupDetailsBean.MASTER) {
            iv_delete.setVisibility(View.VISIBLE);
            swipeMenuLayout.setSwipeEnabled(true);
        }

        // Example: a manager viewing a manager's row ends with swipe off, but on a member's row
        // swipe stays on. A master viewer keeps swipe on for managers and members, but not on the
        // master's own row.
        if (item.getGrole() == GroupDetailsBean.MEMBER) {
            helper.setText(R.id.tv_status, "");
            iv_set_status.setImageResource(R.mipmap.ic_set_member);
            iv_delete.setVisibility(View.VISIBLE);
        } else if (item.getGrole() == GroupDetailsBean.MANAGER) {
            helper.setText(R.id.tv_status, R.string.group_manager);
            iv_set_status.setImageResource(R.mipmap.ic_clear_member);
            if (viewerRole == GroupDetailsBean.MANAGER) {
                swipeMenuLayout.setSwipeEnabled(false);
            }
        } else if (item.getGrole() == GroupDetailsBean.MASTER) {
            helper.setText(R.id.tv_status, R.string.group_master);
            swipeMenuLayout.setSwipeEnabled(false);
        }

        // 不能编辑自己
        if (SessionManager.getUid().equals(""+item.getUid())) {
            // The uid is turned into a string to compare with SessionManager.getUid(), so the
            // viewer's own row cannot be swiped whatever the roles are.
            swipeMenuLayout.setSwipeEnabled(false);
        }
    }
}
