/*
 * Shows a reply preview above the chat input. bindReplyInfo fills the name, the content, a type
 * icon and an optional picture from a CommonChatBean. It then uses the bean's callback_msg_type to
 * decide whether to expand or collapse the ExpandableLayout. The close button toggles the layout
 * through toggleReplyLayout. Collapsing through showReplyLayout also posts
 * "event_operation_reply_msg" with type -1.
 */
package com.zendavan.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.util.ImageLoader;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.mvp.view.ChatListMvpFragment;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;
import com.zendavan.im.R;

public class ChatReplyFragment extends ChatListMvpFragment {

    @BindView(com.zendavan.chat.R.id.chat_reply_info_tv)
    TextView mChatReplyInfoTv;                          //回复信息
    @BindView(com.zendavan.chat.R.id.chat_reply_name_tv)
    TextView mChatReplyNameTv;                          //回复姓名
    @BindView(com.zendavan.im.R.id.chat__reply_close_img)
    ImageView mChatReplyCloseImg;                       //回复关闭按钮
    @BindView(com.zendavan.im.R.id.chat_reply_expand_Layout)
    ExpandableLayout mChatReplyExpandLayout;            //回复的布局
    @BindView(com.zendavan.chat.R.id.chat_reply_type_img)
    ImageView mChatReplyTypeImg;                        //文件的类型
    @BindView(com.zendavan.chat.R.id.chat_reply_picture_img)
    ImageView mChatReplyPictureImg;                     //文件的图片


    /**
     * No arguments are stored; all content arrives later through bindReplyInfo.
     */
    public static ChatReplyFragment newInstance() {
        Bundle args = new Bundle();
        ChatReplyFragment fragment = new ChatReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is loaded here, because the panel's state comes only from bindReplyInfo.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutID() {
        return com.zendavan.chat.R.layout.fragment_chat_reply;
    }


    /**
     * When the layout is expanded this takes the show path, which also posts the reply event;
     * otherwise only expand() is called. Nothing happens while the layout is unbound.
     */
    public void toggleReplyLayout() {
        if (mChatReplyExpandLayout != null) {
            boolean isShowing = mChatReplyExpandLayout.isExpanded();
            if (isShowing) {
                showReplyLayout();
            } else {
                hideReplyLayout();
            }
        }
    }

    /**
     * Expands the layout; bindReplyInfo takes this path for any type of 0 or above.
     */
    public void hideReplyLayout() {
        if (mChatReplyExpandLayout != null) {
            mChatReplyExpandLayout.expand();
        }
    }

    /**
     * Collapses the layout and posts a bean whose type is -1, so listeners of the reply event
     * receive -1.
     */
    public void showReplyLayout() {
        if (mChatReplyExpandLayout != null) {
            mChatReplyExpandLayout.collapse();
            CommonChatBean chatBean = new CommonChatBean();
            chatBean.setCallback_msg_type(-1);
            LiveEventHelper.postEvent("event_operation_reply_msg", chatBean);
        }
    }

    /**
     * 绑定回复的信息
     */
    public void bindReplyInfo(CommonChatBean chatBean) {
        // Needs bound views and a non-null chatBean, otherwise it throws. Type 3 sets the
        // ic_reply_file icon, 1 sets ic_reply_price and loads the rounded picture, and 2 sets
        // ic_reply_voice; other values set no icon.
        int replyMsgType = chatBean.getCallback_msg_type();
        mChatReplyNameTv.setText(chatBean.getCallback_msg_username()); //回复的名称
        if (replyMsgType == 3) {
            mChatReplyTypeImg.setBackgroundResource(com.zendavan.chat.R.mipmap.ic_reply_file);
        } else if (replyMsgType == 1) {
            mChatReplyTypeImg.setBackgroundResource(com.zendavan.chat.R.mipmap.ic_reply_price);
            ImageLoader.loadRoundedImage(chatBean.getCallback_image_surl(), mChatReplyPictureImg, 1);
        } else if (replyMsgType == 2) {
            mChatReplyTypeImg.setBackgroundResource(com.zendavan.chat.R.mipmap.ic_reply_voice);
            // Writes back into the caller's bean. For example, content "5" becomes "5″", and
            // binding the same bean again gives "5″″".
            String content =chatBean.getCallback_msg_content() + "″";
            chatBean.setCallback_msg_content(content);
        }

        mChatReplyInfoTv.setText(chatBean.getCallback_msg_content());  //设置回复的内容
        // Only type 0 hides the type icon; every other value, including negative ones, shows it.
        // The picture is shown only for type 1.
        mChatReplyTypeImg.setVisibility(replyMsgType == 0 ? View.GONE : View.VISIBLE);
        mChatReplyPictureImg.setVisibility(replyMsgType == 1 ? View.VISIBLE : View.GONE);
        // Type 0 or above expands the layout, and -2 collapses it and posts the reply event. Any
        // other negative value, such as -1, leaves the layout unchanged.
        if (replyMsgType > -1) {
            hideReplyLayout();
        }
        if (replyMsgType == -2) {
            showReplyLayout();
        }
    }

    @OnClick({com.zendavan.chat.R.id.chat__reply_close_img})
    public void onClick(View view) {
        // Drops the click when ViewUtils.isFastClick reports one for this view within 500 ms.
        if (ViewUtils.isFastClick(view, 500L)) {
            return;
        }

        int id = view.getId();
        if (id == com.zendavan.chat.R.id.chat__reply_close_img) {
            toggleReplyLayout();
        }
    }

}
