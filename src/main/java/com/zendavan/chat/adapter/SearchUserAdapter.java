/*
 * Shows contact search results as letter titles and contact rows, highlighting the keyword in each
 * name and, in select mode, a checkbox per contact. Selection lives in each item's select flag.
 * toggleSelectionBySid flips the flag for every entry with a given sid and reports their
 * positions, and notifySelectionChanged redraws those positions. clearMostFriendSelection rebuilds
 * the flags across the whole list and then redraws everything. The keyword and select-mode setters
 * return the adapter for chaining, and they affect rows bound afterwards.
 */
package com.zendavan.chat.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.entity.TransmitMsgBean;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   用户界面的showlist  列表显示用户  可点击
 */

public class SearchUserAdapter extends BaseRyTypeAdapter<TransmitMsgBean.DataBean.ContactListBean> {
    /**
     * The text highlighted in contact names, set by the constructor or by setKeyword.
     */
    private String keyword;
    /**
     * When true, each contact row shows its checkbox; it starts false.
     */
    private boolean selectMode;

    public SearchUserAdapter setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }


    public SearchUserAdapter setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        return this;
    }


   public SearchUserAdapter(List<TransmitMsgBean.DataBean.ContactListBean> data, String keyword) {
        super(data);
        // Type 0 is a contact row and type 1 a section title.
        addItemType(0,R.layout.contacts_time_view);
        addItemType(1,R.layout.contacts_tittle_view);
        this.keyword=keyword;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, TransmitMsgBean.DataBean.ContactListBean item, int position) {
        switch (helper.getItemViewType()){
            case 0:
                SpannableString spannableString = ViewUtils.highlightText(mContext,item.getName(),keyword,R.color.color_2f92f1);
                helper.setText(R.id.tv_name, spannableString);
                // The divider is hidden only on the last data item; with 5 items, that is position
                // 4.
                if (position == getData().size() - 1) {
                    helper.setGone(R.id.item_line, false);
                } else {
                    helper.setGone(R.id.item_line, true);
                }
                //是否展示最后在线时间
                if (item.getId_type() == 0) {
                    // In this helper true means visible, so only id type 0 shows the last-online
                    // time.
                    helper.setGone(R.id.tv_online_time, true);
                } else {
                    helper.setGone(R.id.tv_online_time, false);
                }

                ImageView view = helper.getView(R.id.contacts_check);
                view.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                // The checkbox image follows the select flag even while hidden, so it is already
                // correct when select mode is turned on and rows rebind.
                view.setBackgroundResource(item.isSelect() ? R.mipmap.checkbox_select : R.mipmap.checkbox_un);
                //设置头像
                DefaultHeadLayout head = helper.getView(R.id.defaultheadlayout);
                head.setHead(item.getIcon(), item.getName(), item.getDefault_icon());
                break;
            case 1:
                helper.setText(R.id.tv_title,item.getSort());
                //第一个标题使用不同的背景色
                helper.setBackgroundColor(R.id.title_bk, item.isFirstTitle() ? mContext.getResources().getColor(R.color.color_fff) : mContext.getResources().getColor(R.color.color_f1f1f1));
                break;
        }
    }


    /**
     * When idGroup is 5 and isChecked is true, a tip is shown and nothing changes. Otherwise,
     * matching runs over the given contacts list, which may differ from the adapter's data, and
     * every entry with the sid is affected.
     */
    public void toggleSelectionBySid(int idGroup, boolean isChecked, int sid, final List<TransmitMsgBean.DataBean.ContactListBean> contacts, final ResultCallback<List<Integer>> callback) {
        if (idGroup == 5 && isChecked) {
            ToastHelper.showToastResource(mContext, R.string.at_select_tips);
            return;
        }
        RxHelper.executeAsync(new ValueHolder<List<Integer>>() {
            @Override
            public List<Integer> getValue() {
                List<Integer> foundPositions = new ArrayList<>();
                for (int search = 0; search < contacts.size(); search++) {
                    if (contacts.get(search).getSid() == sid) {
                        foundPositions.add(search);
                        // The flag is toggled rather than set from isChecked, so each call inverts
                        // the current state of every match; a contact listed twice yields two
                        // positions.
                        contacts.get(search).setSelect(!contacts.get(search).isSelect());
                    }
                }
                return foundPositions;
            }

            @Override
            public void setValue(List<Integer> foundPositions) {
                if (callback != null) {
                    // The found positions go to the callback when one is given; with a null
                    // callback they are dropped.
                    callback.affirm(foundPositions);
                }
            }
        });
    }


    /**
     * Keeps a selection only on entries that share a sid with a selected non-most-friend entry.
     * All flags are cleared, then every entry whose sid was collected is selected again, so a
     * most-friend entry stays selected only when a selected non-most-friend entry carries the same
     * sid.
     */
    public void clearMostFriendSelection() {
        RxHelper.executeAsync(new ValueHolder<Object>() {
            @Override
            public Object getValue() {
                // The map serves as a set of sids: any non-null value marks a sid as collected.
                Map<Object, String> selectedFriendKeys = new HashMap<>();
                for (int index = 0; index < mData.size(); index++) {
                    if (!mData.get(index).isMostFriend() && mData.get(index).isSelect()) {
                        selectedFriendKeys.put(mData.get(index).getSid(), "");
                    }
                    mData.get(index).setSelect(false);
                }
                for (int reselectIndex = 0; reselectIndex < mData.size(); reselectIndex++) {
                    if (selectedFriendKeys.get(mData.get(reselectIndex).getSid()) != null) {
                        mData.get(reselectIndex).setSelect(true);
                    }
                }
                // The returned object carries no data; setValue only uses the call to refresh the
                // whole list.
                return new Object();
            }

            @Override
            public void setValue(Object obj) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Positions are indexes into the data, so the header count is added to turn them into adapter
     * positions. Only lists of one or two positions are handled; any other size, including empty,
     * refreshes nothing.
     */
    public void notifySelectionChanged(List<Integer> positions) {
        //获取头部的条目
        int headerOffset = getHeaderLayoutCount();
        if (positions.size() == 2) {
            int position1 = positions.get(0) + headerOffset;
            int position2 = positions.get(1) + headerOffset;
            notifyItemChanged(position1);
            notifyItemChanged(position2);
        } else if (positions.size() == 1) {
            //刷新单独的一个条目
            int position = positions.get(0) + headerOffset;
            notifyItemChanged(position);
        }
    }

}
