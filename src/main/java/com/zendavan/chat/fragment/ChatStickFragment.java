/*
 * Displays one stuck chat message at the top of a chat in an expandable panel. initData reads the
 * StartChatBean from the arguments and, for chat type 1 only, loads that chat's stuck record from
 * ChatDatabase. showStickMessage then asks the presenter for the sender's header, picks an icon
 * and text by message type, remembers msgId and expands the panel. msgId is the shared state:
 * tapping the panel rebuilds the message list around that record and posts it as an event, while
 * the close button or a matching outside event collapses the panel and calls the database.
 */
package com.zendavan.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.util.ImageLoader;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RegexUtil;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TopMsgBean;
import com.zendavan.common.mvp.view.ChatListMvpFragment;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatStickFragment extends ChatListMvpFragment {

    @BindView(R2.id.chat_stick_head)
    DefaultHeadLayout mChatStickHead;

    @BindView(R2.id.chat_stick_name_tv)
    TextView mChatStickNameTv;

    @BindView(R2.id.chat_stick_picture_img)
    ImageView mChatStickPictureImg;

    @BindView(R2.id.chat_stick_close_layout)
    RelativeLayout mChatStickCloseLayout;

    @BindView(R2.id.chat_stick_type_img)
    ImageView mChatStickTypeImg;

    @BindView(R2.id.chat_stick_info_tv)
    TextView mChatStickInfoTv;

    @BindView(R2.id.chat_stick_expand_Layout)
    ExpandableLayout mChatStickExpandLayout;

    private int stickPosition;
    private StartChatBean startChatBean;
    private String msgId;

    /**
     * Stores the chat bean under the "fdata" key, which initData reads back; a fragment created
     * another way has null arguments, and initData would throw.
     */
    public static ChatStickFragment newInstance(StartChatBean chatBean) {

        Bundle args = new Bundle();
        ChatStickFragment chatStickFragment = new ChatStickFragment();
        args.putSerializable("fdata", chatBean);
        chatStickFragment.setArguments(args);
        return chatStickFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat_stick;
    }

    @Override
    public void initData() {
        startChatBean = (StartChatBean) getArguments().getSerializable("fdata");
        // Other chat types leave the panel unfilled. The fuid is turned into a String by
        // concatenation, so a fuid of 42 queries "42".
        if (startChatBean.getChatType() == 1) {
            loadChatByUid(startChatBean.getFuid() + "");
        }
    }

    public void loadChatByUid(String fuid) {
        ChatMessage chatMessage = ChatDatabase.getInstance().getStickyRecord(mContext, fuid);
        // A null result means the chat has no stuck record, and the panel keeps its layout
        // defaults.
        if (chatMessage == null) return;
        showStickMessage(chatMessage);
    }

    public void showStickMessage(ChatMessage chatMessage) {
        int type = chatMessage.getMsg_type();
        // Kept so that taps, close events and the jump lookup all refer to this record.
        msgId = chatMessage.getMsg_id();
        // The sender's name and avatar arrive later through the callback, while the type-specific
        // content below is set at once without waiting for them.
        chatListPresenter.searchUserWithCallback(chatMessage.getStickId(), new ResultCallback() {

            @Override
            public void affirm(Object object) {
                SearchUserInfoBean userInfoBean = (SearchUserInfoBean) object;
                // An empty response, or one without data, leaves the header unchanged.
                if (userInfoBean == null || userInfoBean.getData() == null) return;
                mChatStickHead.setHead(userInfoBean.getData().getIcon(),
                        userInfoBean.getData().getNickname(), userInfoBean.getData().getDefault_icon());
                mChatStickNameTv.setText(userInfoBean.getData().getNickname());
            }
        });
        // message types: 3 file, 1 picture, 2 voice, anything else text
        if (type == 3) {
            mChatStickTypeImg.setVisibility(View.VISIBLE);
            mChatStickTypeImg.setBackgroundResource(R.mipmap.ic_reply_file);
            mChatStickInfoTv.setText(chatMessage.getFileName());
        } else if (type == 1) {
            mChatStickTypeImg.setVisibility(View.VISIBLE);
            mChatStickTypeImg.setBackgroundResource(R.mipmap.ic_reply_price);
            ImageLoader.loadRoundedImage(chatMessage.getImage_surl(), mChatStickPictureImg, 1);
            mChatStickInfoTv.setText("");
        } else if (type == 2) {
            mChatStickTypeImg.setVisibility(View.VISIBLE);
            mChatStickTypeImg.setBackgroundResource(R.mipmap.ic_reply_voice);
            // Voice length is followed by a double-prime mark, so a value of 5 reads 5″.
            mChatStickInfoTv.setText(chatMessage.getVoice_time() + "″");
        } else {
            // Text that RegexUtil treats as a URL gets the link icon; any other text hides the
            // type icon entirely.
            if (RegexUtil.isUrl(chatMessage.getText())) {
                mChatStickTypeImg.setVisibility(View.VISIBLE);
                mChatStickTypeImg.setBackgroundResource(R.mipmap.ic_link);
                mChatStickInfoTv.setText(chatMessage.getText());
            } else {
                mChatStickTypeImg.setVisibility(View.GONE);
                mChatStickInfoTv.setText(chatMessage.getText());
            }
        }
        // Only pictures show the thumbnail; every other type hides it, even if an earlier call
        // loaded one.
        mChatStickPictureImg.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Expanding last means the panel opens with its content already set.
        ensureLoadDialog();
    }

    private void postTopMsgClick() {
        // getValue builds the bean and setValue receives it and posts it on "event_top_msg_click",
        // which keeps the database lookups apart from the posting.
        RxHelper.executeAsync(new ValueHolder() {

            @Override
            public void setValue(Object value) {
                onTopMsgReady((TopMsgBean) value);
            }

            @Override
            public Object getValue() {
                return buildTopMsg();
            }

            public TopMsgBean buildTopMsg() {
                TopMsgBean sticky = new TopMsgBean();
                String fuid = startChatBean.getFuid() + "";
                // Finds the record by the remembered msgId, then loads this chat's records by that
                // record's send time. If the record is gone, an empty TopMsgBean is still
                // returned.
                ChatMessage chatMessage = ChatDatabase.getInstance().findLatestRecordByMsgId(
                        mContext, fuid, msgId);
                if (chatMessage != null) {
                    sticky.setMsgListForTime(ChatDatabase.getInstance().getRecordsBySendtime(
                            mContext, fuid, chatMessage.getSendtime()));
                }
                return sticky;
            }

            public void onTopMsgReady(TopMsgBean sticky) {

                // buildTopMsg always returns a bean, so the event is posted even when no record
                // was found.
                if (sticky != null) {
                    LiveEventHelper.postEvent("event_top_msg_click", sticky);
                }
            }
        });
    }

    public void onChatBeanEvent(CommonChatBean chatBean) {
        // Closes the panel only when the incoming id matches the one shown; a null bean or null id
        // is ignored.
        if (chatBean == null || chatBean.getMsg_id() == null) return;
        if (chatBean.getMsg_id().equals(msgId)) {
            closeStickChat();
        }

    }

    public void onMsgIdEvent(String msg_id) {
        // Same match as onChatBeanEvent, but for a bare id; the argument must be non-null because
        // equals is called on it.
        if (msg_id.equals(msgId)) {
            closeStickChat();
        }
    }

    public void ensureLoadDialog() {
        // Does nothing while the layout field is null, i.e. before binding or after unbind.
        if (mChatStickExpandLayout != null) {
            mChatStickExpandLayout.expand();
        }
    }

    public void collapseAndReply() {
        // After collapsing, posts a CommonChatBean with callback_msg_type -1 on
        // "event_operation_reply_msg"; nothing is collapsed or posted while unbound.
        if (mChatStickExpandLayout != null) {
            mChatStickExpandLayout.collapse();
            CommonChatBean prepare = new CommonChatBean();
            prepare.setCallback_msg_type(-1);
            LiveEventHelper.postEvent("event_operation_reply_msg", prepare);
        }
    }

    @OnClick({R2.id.chat_stick_close_layout,
            R2.id.chat_stick_expand_Layout})
    public void onClick(View view) {
        // Taps that ViewUtils counts as fast within a 500 ms window are dropped before the id is
        // checked.
        if (ViewUtils.isFastClick(view, 500L)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.chat_stick_close_layout) {// 关闭
            closeStickChat();
        } else if (id == R.id.chat_stick_expand_Layout) {// 跳转
            postTopMsgClick();
        }
    }

    private void closeStickChat() {
        // Collapses and posts the reply event first, then calls the database's stickRecord with
        // this chat's fuid as a String.
        collapseAndReply();
        ChatDatabase.getInstance().stickRecord(mContext, startChatBean.getFuid() + "");
    }

    public void setStickPosition(int stickPosition) {
        this.stickPosition = stickPosition;
    }
}
