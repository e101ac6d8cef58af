/*
 * Runs the chat's top "more" panel with search, mute and info rows. initData reads the
 * StartChatBean from the "fdata" argument. refreshViews, also called from setChatBean, sets the
 * mute icon, expands the panel when the bean is flagged for search, and labels the info row for
 * chat type 1. A mute tap stores the opposite state in muteState and sends it through the
 * presenter; muteCallback reads that same field, so it applies the state from the last tap once
 * the response confirms it. onPause hides the soft keyboard.
 */
package com.zendavan.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.activity.FriendDetailsActivity;
import com.zendavan.chat.activity.GroupDetailsActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.view.ChatListMvpFragment;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatTopMoreFragment extends ChatListMvpFragment {

    @BindView(R2.id.chat_top_more_search)
    LinearLayout mChatTopMoreSearch;

    @BindView(R2.id.iv_mute)
    ImageView mIvMute;

    @BindView(R2.id.tv_mute)
    TextView mTvMute;

    @BindView(R2.id.chat_top_more_sound)
    LinearLayout mChatTopMoreSound;

    @BindView(R2.id.chat_top_more_info)
    LinearLayout mChatTopMoreInfo;

    @BindView(R2.id.chat_top_more_expand_Layout)
    ExpandableLayout mChatTopMoreExpandLayout;

    @BindView(R2.id.tv_info)
    TextView mTvInfo;

    private StartChatBean chatBean;
    /**
     * Value to be stored as the bean's isMute; onClick writes it and muteCallback reads it.
     */
    private int muteState;

    public static ChatTopMoreFragment newInstance(StartChatBean chatBean) {
        Bundle args = new Bundle();
        args.putSerializable("fdata", chatBean);
        ChatTopMoreFragment chatTopMoreFragment = new ChatTopMoreFragment();
        chatTopMoreFragment.setArguments(args);
        return chatTopMoreFragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat_top_more;
    }

    @Override
    public void initData() {
        chatBean = (StartChatBean) getArguments().getSerializable("fdata");
        refreshViews();
    }


    /**
     * Replaces the bean read from the arguments and redraws the panel from it.
     */
    public void setChatBean(StartChatBean chatBean) {
        this.chatBean = chatBean;
        refreshViews();
    }

    /**
     * Uses the bound views without null checks, so the view fields must already be set when it
     * runs.
     */
    private void refreshViews() {
        // An isMute of 0 shows the mute icon; any other value shows the unmute icon.
        mIvMute.setImageResource(chatBean.getIsMute() == 0 ? R.mipmap.ic_talklist_item_slide_mute : R.mipmap.ic_talklist_item_slide_unmute);
        if (chatBean.isSeach()) {
            mChatTopMoreExpandLayout.expand();
        }
        // Only chat type 1 changes the label; for other types the layout's own text stays.
        if(chatBean.getChatType()==1){
            mTvInfo.setText(getString(R.string.group_data));
        }
    }

    public void ensureLoadDialog() {
        if (mChatTopMoreExpandLayout != null) {
            if (mChatTopMoreExpandLayout.isExpanded()) {
                expand();
            } else {
                collapse();
            }
        }
    }

    /**
     * Reports false rather than failing when the views are not bound.
     */
    public boolean isExpanded() {
        if (mChatTopMoreExpandLayout != null) {
            return mChatTopMoreExpandLayout.isExpanded();
        } else {
            return false;
        }
    }

    public void expand() {
        if (mChatTopMoreExpandLayout != null) {
            mChatTopMoreExpandLayout.collapse();
        }
    }

    public void collapse() {
        if (mChatTopMoreExpandLayout != null) {
            mChatTopMoreExpandLayout.expand();
        }
    }

    @OnClick({R2.id.chat_top_more_search,
            R2.id.chat_top_more_sound,
            R2.id.chat_top_more_info})
    public void onClick(View view) {
        // No row reacts while CommonApp.isLocked is set, and repeated taps within the 500 ms
        // window are dropped.
        if (CommonApp.isLocked) return;
        if (ViewUtils.isFastClick(view, 500L)) return;
        int i = view.getId();
        if (i == R.id.chat_top_more_search) {
            chatListPresenter.startSearch(mContext, mContext.getString(R.string.search),
                    String.valueOf(chatBean.getFuid()), chatBean.getChatType());
        } else if(i==R.id.chat_top_more_sound) {
            // Toggles the state: isMute 0 becomes 1, and any other value becomes 0. Which
            // presenter call is used then depends only on chat type.
            muteState = chatBean.getIsMute() == 0 ? 1 : 0;
            if(chatBean.getChatType()==0) {
                chatListPresenter.clearContactFlag(String.valueOf(chatBean.getFuid()), muteState, muteCallback);
            }else {
                chatListPresenter.setContactFlag(String.valueOf(chatBean.getFuid()), muteState, muteCallback);
            }
        }else if(i==R.id.chat_top_more_info){
            // Chat type 1 opens group details with the whole bean; any other type opens friend
            // details using the fuid as a String.
            if(chatBean.getChatType()==1){
                GroupDetailsActivity.start(mContext,chatBean);
            }else {
                FriendDetailsActivity.start(mContext, chatBean.getFuid() + "");
            }
        }
    }

    /**
     * Changes state only when the response carries data with flag 1; otherwise chatBean and the
     * database keep the old mute value. On success it updates the bean, then the chat list row in
     * ChatDatabase, then posts a talk-list refresh and the changed bean.
     */
    ResultCallback<CommonBean> muteCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean result) {
            if (result != null && result.getData() != null && result.getData().getFlag() == 1) {
                chatBean.setIsMute(muteState);
                ChatDatabase.getInstance().updateChatListType(mContext, String.valueOf(chatBean.getFuid()), muteState);
                LiveEventHelper.postEvent("event_talklist_update_msg", "");
                LiveEventHelper.postEvent("event_operation_change_mute", chatBean);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses mTvInfo's window token, so the views must still be bound when onPause runs.
        inputMethodManager.hideSoftInputFromWindow(mTvInfo.getWindowToken(), 0);
    }
}
