/*
 * Lists message records that match a search keyword, highlighting the keyword inside each record's
 * extra info text. convertItem picks head, title, sender line and message fields by getSendType(),
 * where 1 marks a group record. Each row gets an ItemClickListener that holds the bound position.
 * On a tap, it rebuilds a StartChatBean from the record at that index, starts SingleChatActivity
 * and posts a talk-list refresh event.
 */
package com.zendavan.chat.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.activity.SingleChatActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.MessageRecord;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.List;

public class AllRecordSearchAdapter extends BaseRyAdapter<MessageRecord> {
    private String keyword;

    public void setKeyword(String keyword) {
        // Stores the word without notifying the adapter, so rows that are already bound keep their
        // old highlight until the caller rebinds them.
        this.keyword = keyword;
    }

    public AllRecordSearchAdapter(@Nullable List<MessageRecord> data, String keyword) {
        super(R.layout.adapter_all_search_item, data);
        this.keyword = keyword;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convertItem(BaseViewHolder helper, MessageRecord item, int position) {
        //声明控件，获取其真实类型
        RelativeLayout talklist_item_layout = helper.getView(R.id.talklist_item_layout);
        DefaultHeadLayout talklist_item_head = helper.getView(R.id.talklist_item_head);
        TextView talklist_item_msg_title = helper.getView(R.id.talklist_item_msg_title);
        TextView talklist_item_msg_content = helper.getView(R.id.talklist_item_msg_content);
        TextView talklist_item_msg_msg = helper.getView(R.id.talklist_item_msg_msg);
        ImageView talklist_item_msg_status = helper.getView(R.id.talklist_item_msg_status);
        TextView talklist_item_time = helper.getView(R.id.talklist_item_time);

        //事件
        talklist_item_layout.setOnClickListener(new ItemClickListener(R.id.talklist_item_layout,position));

        // 1 = group chat
        if(item.getSendType()!=1){
            //头像
            talklist_item_head.setHead(item.getContent(),item.getSenderName(),item.getThumbUrl());
        }else{
            // For group records, the head uses title and mimeType as image and name, the same
            // fields the title line and the click handler use for the group.
            talklist_item_head.setHead(item.getTitle(),item.getMimeType(),item.getThumbUrl());
        }



        // The highlighted text is computed once and shared by both branches below, because both
        // put it into talklist_item_msg_msg.
        SpannableString msg = ViewUtils.highlightText(mContext,item.getExtraInfo(),keyword,R.color.color_2f92f1);

        if (item.getSendType() == 1) {
            // Group rows show the group name from mimeType as the title and the sender name on a
            // second line. That line is set visible here because single-chat rows hide it.
            talklist_item_msg_title.setText(nullToEmpty(item.getMimeType()));
            talklist_item_msg_msg.setText(msg);
            talklist_item_msg_content.setText(nullToEmpty(item.getSenderName()));
            talklist_item_msg_content.setVisibility(View.VISIBLE);
        } else {
            //名称
            talklist_item_msg_title.setText(nullToEmpty(item.getSenderName()));
            //消息内容
            talklist_item_msg_content.setVisibility(View.GONE);
            talklist_item_msg_msg.setText(msg);
        }


        //时间
        talklist_item_time.setText(nullToEmpty(TimeFormatter.formatRelativeDate(mContext,item.getRecordId())));
    }

    /**
     * 字符串去空
     *
     * @param text 值
     * @return 理想的字符串
     */
    private String nullToEmpty(String text) {
        // TextUtils.isEmpty is true for both null and "", so null becomes "" and any non-empty
        // string is returned as it is.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return text;
    }


    /**
     * Holds the position from bind time. onClick reads mData at that index, so the list must not
     * shift between binding and the click.
     */
    public class ItemClickListener implements View.OnClickListener {
        private int viewId;
        private int position;

        public ItemClickListener(int viewId, int position) {
            this.viewId = viewId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks that ViewUtils.isFastClick flags for the 500L window are dropped before any
            // chat data is built.
            if(ViewUtils.isFastClick(v, 500L)){
                return;
            }
            if (viewId == R.id.talklist_item_layout) {//item对话框单击
                //会话
                MessageRecord messageRecord = mData.get(position);
                //1.新建聊天数据
                StartChatBean startChatBean = new StartChatBean();
                // Each field is chosen by getSendType(): non-group records take fuid from
                // getSenderAvatar() and groups take it from getRemark(). Integer.valueOf throws
                // NumberFormatException if that string is not a whole number, for example "12a",
                // so the click ends there. chatType becomes 0 for any send type other than 1, and
                // getRecordId() is stored as the message time.
                startChatBean.setFuid(Integer.valueOf(messageRecord.getSendType()!=1?messageRecord.getSenderAvatar():messageRecord.getRemark()))
                        .setFname(messageRecord.getSendType()!=1?messageRecord.getSenderName():messageRecord.getMimeType())
                        .setChatType(messageRecord.getSendType()!=1?0:1)
                        .setFhead(messageRecord.getSendType()!=1?messageRecord.getContent():messageRecord.getTitle())
                        .setFheadColor(messageRecord.getThumbUrl())
                        .setMsgTime(messageRecord.getRecordId());

                // Only group records look up the stored chat list entry, keyed by the current
                // process name and the remark as a string, and copy its visit count into the
                // notification status when an entry exists. Afterwards only send types 0 and 1
                // open SingleChatActivity, while the refresh event is posted for any type.
                if(messageRecord.getSendType() == 1){
                    //群聊
                    UserProfile userProfile = ChatDatabase.getInstance().getChatListItem(CommonApp.currentProcessName(), messageRecord.getRemark() + "");
                    if(userProfile!=null){
                        startChatBean.setChatNotifStuat(userProfile.getVisitCount());
                    }
                }

                //2.单聊页面
                if(messageRecord.getSendType()==0){
                    SingleChatActivity.start(mContext,startChatBean);
                }else if(messageRecord.getSendType()==1){
                    SingleChatActivity.start(mContext,startChatBean);
                }

                //发送刷新事件通知
                LiveEventHelper.postEvent("event_talklist_update_msg","");
            }
        }
    }


}
