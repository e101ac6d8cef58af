/*
 * Operations a chat screen exposes so that other code can drive it. These cover the empty state,
 * message changes such as add, insert, update, remove, resend, recall and mark read, header state
 * such as title, subtitle, online, muted, typing and unread count, and loading, toast, error and
 * notice feedback.
 */
package com.zendavan.common.callback.view;

import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TopMsgBean;

public interface ChatView {
    void showEmptyView();

    /**
     * Conversation-level calls take a ChatMessage, while message-level calls take a
     * CommonChatBean.
     */
    void showConversation(ChatMessage chatMessage);

    void addMessage(CommonChatBean chatBean);

    void showInputNotify(InputNotifyBean inputNotifyBean);

    void showStartChat(StartChatBean startChatBean);

    void showTopMessage(TopMsgBean topMsgBean);

    /**
     * The boxed Boolean and Integer parameters here and below allow null to be passed.
     */
    void setMuted(Boolean value);

    void setUnreadCount(Integer count);

    void setTitle(String title);

    void hideEmptyView();

    void setOnline(Boolean value);

    void updateMessage(CommonChatBean chatBean);

    void setTypingState(Integer value);

    void showToast(String message);

    void updateConversation(ChatMessage chatMessage);

    void clearMessages();

    void removeMessage(CommonChatBean chatBean);

    void setProgress(Integer value);

    void setSubtitle(String subTitle);

    void scrollToBottom();

    void insertMessage(CommonChatBean chatBean);

    void showError(String msg);

    void dismissLoading();

    void resendMessage(CommonChatBean chatBean);

    void showNotice(String msg);

    void markRead(CommonChatBean data);

    void recallMessage(CommonChatBean chatBean);
}
