/*
 * Holds the contacts chosen for selection as rows with a head, a name and a delete button, whose
 * clicks go to the adapter's child click listener. The add and remove methods change mData and
 * then return its new size.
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
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

import java.util.List;

/**
 * The ExpandableLayout is expanded while mData has entries and collapsed when it is empty. Each
 * method here that changes mData re-checks that.
 */
public class ContactsSelectAdapter extends BaseRyAdapter<ContactsBean.DataBean.FriendListBean> {


    private ExpandableLayout expandLayout;

    public ContactsSelectAdapter(ExpandableLayout expandLayout, @Nullable List<ContactsBean.DataBean.FriendListBean> data) {
        super(R.layout.adapter_contactsselect, data);
        this.expandLayout = expandLayout;
        // Runs in the constructor, so an initially empty list starts collapsed and a non-empty one
        // starts expanded.
        updateExpandState();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ContactsBean.DataBean.FriendListBean item, int position) {
        DefaultHeadLayout head = helper.getView(R.id.contactsselect_head);
        // Entries with an empty nickname keep their space in the row but hide the head and the
        // delete button, because INVISIBLE is used rather than GONE.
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
        remove(position);
        updateExpandState();
        return mData.size();
    }

    /** 移除指定集合  */
    public int removeByFuid(ContactsBean.DataBean.FriendListBean item) {
        // Matches by fuid rather than by object and removes only the first match. If nothing
        // matches, mData stays unchanged and its current size is returned.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getFuid() == item.getFuid()) {
                remove(i);
                updateExpandState();
                break;
            }
        }
        return mData.size();
    }



    /** 如已经存在,就取消选中，如果没存在，就增加到集合中  */
    public int toggleSelection(ContactsBean.DataBean.FriendListBean item){
        // isSelect() is read as the item's new state. False removes the entry with the same fuid
        // through removeAt, which also updates the drawer. True appends the item without checking
        // for it first, so two true toggles add it twice.
        if(!item.isSelect()){
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getFuid() == item.getFuid()) {
                    removeAt(i);
                    break;
                }
            }
        }else{
            addData(item);
            updateExpandState();
        }

        return mData.size();
    }

    /*******************************************************************************************
     * 更新抽屉状态
     ******************************************************************************************/
    private void updateExpandState(){
        if(mData.size()>0){
            expandLayout.expand();
        }else{
            expandLayout.collapse();
        }
    }
}
