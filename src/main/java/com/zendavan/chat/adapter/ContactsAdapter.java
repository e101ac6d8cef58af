/*
 * Shows a contact list that mixes two row types. Type 0 is a friend row with head, name, online or
 * last-seen text, an optional selection checkbox and a divider. Type 1 is a section title showing
 * getSort(). The caller sets selectable and headerFlag, and they are read on each bind, so a
 * change shows only on rows bound afterwards.
 */
package com.zendavan.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

/**
 * <功能描述> 通讯录Adapter
 */

public class ContactsAdapter extends BaseRyTypeAdapter<ContactsBean.DataBean.FriendListBean> {

    private boolean selectable;

    /**
     * Returns this so the call can be chained after construction.
     */
    public ContactsAdapter setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public ContactsAdapter(List<ContactsBean.DataBean.FriendListBean> data) {
        super(data);
        addItemType(0, R.layout.contacts_time_view);
        addItemType(1, R.layout.contacts_tittle_view);

    }


    @Override
    protected void convertItem(BaseViewHolder helper, ContactsBean.DataBean.FriendListBean item, int position) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_name, item.getNickname());
                // An online status of 1 shows the online label; any other value shows the relative
                // offline time with the same label appended after it.
                boolean online_status = item.getOnline_status() == 1;
                if (online_status) {
                    helper.setText(R.id.tv_online_time, getContext().getString(R.string.online));
                } else {
                    String lastTime = TimeFormatter.formatRelativeDate(getContext(), item.getOffline_time());
                    lastTime = lastTime + getContext().getString(R.string.online);
                    helper.setText(R.id.tv_online_time, lastTime);
                }

                List<ContactsBean.DataBean.FriendListBean> data = getData();
                // item_line depends on the entry at the same index in getData() only while
                // headerFlag is 0 and that index is in range; otherwise true is passed.
                boolean showline = (data.size() > position) & (headerFlag == 0);
                if (showline) {
                    ContactsBean.DataBean.FriendListBean nextItem = data.get(position);
                    helper.setGone(R.id.item_line, !(nextItem.getList_type() == 1));
                } else {
                    helper.setGone(R.id.item_line, true);
                }

                // The checkbox is visible only in selectable mode, and its image follows
                // item.isSelect() on every bind.
                ImageView imgCheck = helper.getView(R.id.contacts_check);
                imgCheck.setVisibility(selectable ? View.VISIBLE:View.GONE);
                imgCheck.setBackgroundResource(item.isSelect() ? R.mipmap.checkbox_select : R.mipmap.checkbox_un);



                DefaultHeadLayout defaultHeadLayout = helper.getView(R.id.defaultheadlayout);
                defaultHeadLayout.setHead(item.getIcon(), item.getNickname(), item.getDefault_icon());

                break;
            case 1:
                helper.setText(R.id.tv_title, item.getSort());
                break;
        }
    }


    /**
     * Package-private flag: 0 lets the divider depend on the list entry at the bound position, and
     * any other value forces the setGone argument to true.
     */
    int headerFlag;

    public void setHeaderFlag(int headerFlag) {
        this.headerFlag = headerFlag;
    }
}
