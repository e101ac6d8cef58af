/*
 * Shows delivery and read details for each recipient of a message, using two row types. Type 0 is
 * a recipient row with time, head, name and tip layouts. Type 1 is a section header marking read
 * or delivered. mine decides which tip layout a recipient row shows, and getItemBkType picks that
 * row's background drawable.
 */
package com.zendavan.chat.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.MsgInfoBean;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

public class MsgInfoAdapter extends BaseRyTypeAdapter<MsgInfoBean.DataBean.InfoBean> {

    /**
     * Public, and also set by setMine, which returns this for chaining; it is read on each bind.
     */
    public boolean mine;

    public MsgInfoAdapter(List<MsgInfoBean.DataBean.InfoBean> data) {
        super(data);
        addItemType(0, R.layout.adapter_msginfo);
        addItemType(1, R.layout.adapter_msginfo_title);
    }

    public MsgInfoAdapter setMine(boolean mine) {
        this.mine = mine;
        return this;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, MsgInfoBean.DataBean.InfoBean item, int position) {
        switch (helper.getItemViewType()) {
            case 0:
                long readTime = item.getRead_time();

                // A read time of 0 is treated as not read, so the receive time is shown instead.
                if (readTime == 0) {
                    // The 1000L factor makes the multiplication long, so values above 2,147,483 do
                    // not overflow int before formatting.
                    helper.setText(R.id.msginfo_item_time, TimeFormatter.formatDate(item.getRecv_time() * 1000L, "yyyy/MM/dd HH:mm"));
                    // For the viewer's own message, an unread row passes true only for the bottom
                    // tips layout and a read row only for the top one. For other messages, both
                    // cases pass true only for the center layout.
                    if (mine) {
                        helper.setGone(R.id.msginfo_top_tips_layout, false);
                        helper.setGone(R.id.msginfo_buttom_tips_layout, true);
                        helper.setGone(R.id.msginfo_center_tips_layout, false);
                    } else {
                        helper.setGone(R.id.msginfo_top_tips_layout, false);
                        helper.setGone(R.id.msginfo_buttom_tips_layout, false);
                        helper.setGone(R.id.msginfo_center_tips_layout, true);
                    }

                } else {
                    helper.setText(R.id.msginfo_item_time, TimeFormatter.formatDate(item.getRead_time() * 1000L, "yyyy/MM/dd HH:mm"));
                    if (mine) {
                        helper.setGone(R.id.msginfo_top_tips_layout, true);
                        helper.setGone(R.id.msginfo_buttom_tips_layout, false);
                        helper.setGone(R.id.msginfo_center_tips_layout, false);
                    } else {
                        helper.setGone(R.id.msginfo_top_tips_layout, false);
                        helper.setGone(R.id.msginfo_buttom_tips_layout, false);
                        helper.setGone(R.id.msginfo_center_tips_layout, true);
                    }
                }


                // The last row passes false for msginfo_line and every other row passes true.
                helper.setGone(R.id.msginfo_line, position != mData.size() - 1);
                DefaultHeadLayout msginfo_item_head = helper.getView(R.id.msginfo_item_head);
                msginfo_item_head.setHead(item.getIcon(),item.getNickname(),item.getDefault_icon());

                helper.setText(R.id.msginfo_name, item.getNickname());

                LinearLayout infoLayout = helper.getView(R.id.msginfo_item_bk);
                // getItemBkType picks the background: 2 uses the fully framed drawable, 1 the top
                // one, 3 the bottom one, and any other value the middle content drawable.
                if (item.getItemBkType() == 2) {
                    infoLayout.setBackgroundResource(R.drawable.bk_frame_f1f1f1_20);
                } else if (item.getItemBkType() == 1) {
                    infoLayout.setBackgroundResource(R.drawable.bk_frame_top_f1f1f1_20);
                } else if (item.getItemBkType() == 3) {
                    infoLayout.setBackgroundResource(R.drawable.bk_frame_buttom_f1f1f1_20);
                } else {
                    infoLayout.setBackgroundResource(R.drawable.bk_frame_content_f1f1f1_20);
                }
                break;

            case 1:
                // Both the header icon and its text follow isRead(): a read header shows the
                // isread string, otherwise the delivery string.
                helper.setImageResource(R.id.msginfo_title_img, item.isRead() ? R.mipmap.ic_is_read : R.mipmap.ic_is_send);
                helper.setText(R.id.msginfo_title_tv, item.isRead() ? mContext.getString(R.string.isread) : mContext.getString(R.string.delivery));
                break;
        }
    }
}
