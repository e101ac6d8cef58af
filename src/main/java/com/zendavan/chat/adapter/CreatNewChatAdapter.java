/*
 * Shows chosen contacts in the adapter_contactsselect row layout, with a head, a name and a delete
 * button whose clicks go to the child click listener.
 */
package com.zendavan.chat.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

public class CreatNewChatAdapter extends BaseRyAdapter<ContactsBean.DataBean.FriendListBean> {


    public CreatNewChatAdapter(@Nullable List<ContactsBean.DataBean.FriendListBean> data) {
        super(R.layout.adapter_contactsselect, data);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ContactsBean.DataBean.FriendListBean item, int position) {
        DefaultHeadLayout head = helper.getView(R.id.contactsselect_head);
        // An empty nickname hides the head and the delete button with INVISIBLE, so the row keeps
        // its space.
        head.setVisibility(TextUtils.isEmpty(item.getNickname()) ? View.INVISIBLE : View.VISIBLE);

        // head
        helper.getView(R.id.contactsselect_delete).setVisibility(TextUtils.isEmpty(item.getNickname()) ? View.INVISIBLE : View.VISIBLE);
        head.setHead(item.getIcon(),item.getNickname(),item.getDefault_icon());

        // 联系人名称
        helper.setText(R.id.contactsselect_name,item.getNickname());

        // 删除
        helper.addOnClickListener(new int[]{R.id.contactsselect_delete});
    }

    /** 移除指定索引集合  */
    public int removeAt(int position){
        // Returns the size after removal minus one, which is the last valid index, or -1 once the
        // list is empty; removing one of 3 entries returns 1.
        remove(position);
        return mData.size()-1;
    }



}
