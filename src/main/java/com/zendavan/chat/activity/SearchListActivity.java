/*
 * Shows one conversation's full message history with each record that matches a search key
 * highlighted, and lets the user step between the matches. initView reads the key, chat id and
 * chat type from the intent extras and loads both the matching records and all records of the chat
 * from ChatDatabase. A task handed to RxHelper.executeAsync then maps each match to its position
 * in the full list, and searchMessages repeats this for a new key typed into the search box. The
 * positions are kept in indexBeans, and currentMatch is the cursor that onClick moves up and down
 * and scrolls to. For a group chat, initData also gives the adapter a map from uid to member.
 */
package com.zendavan.chat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.utils.KeyboardHeightObserver;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.ChatListAdapter;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.widget.CommonRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索聊天记录
 */

@Route(path = "/chat/SearchListActivity")
public class SearchListActivity extends ChatMvpActivity {
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.recyclerview_list)
    CommonRefreshLayout mRecyclerviewList;
    @BindView(R2.id.iv_up)
    ImageView mIvUp;
    @BindView(R2.id.iv_down)
    ImageView mIvDown;
    @BindView(R2.id.edit_search)
    EditText mEditSearch;
    @BindView(R2.id.view)
    LinearLayout mView;
    /**
     * Backed by allrecordBeans when a search has hits and by emptyrecordbeans when it has none.
     */
    private ChatListAdapter chatListAdapter;
    private String chatUid;
    private List<ChatMessage> recordBeans;//数据库消息记录
    private List<ChatMessage> allrecordBeans;//全部消息记录
    /**
     * Positions in allrecordBeans of the matching records, in ascending order. Stays null until
     * the first scan delivers its result.
     */
    private List<Integer> indexBeans;//符合搜索的索引值
    /**
     * Shared empty list given to the adapter whenever a search has no hits, so the list shows
     * nothing.
     */
    private List<ChatMessage> emptyrecordbeans = new ArrayList<>();
    /**
     * Cursor into indexBeans, not a list position. 0 is the first match in the list and
     * indexBeans.size() - 1 the last.
     */
    private int currentMatch;//当前符合条件的索引值
    private int chatType;//聊天类型；
    private String searchkey;
    /**
     * Read cursor into recordBeans during the position scan. It keeps its value between scans, so
     * searchMessages resets it to 0 first.
     */
    private int index;


    @Override
    public int getLayoutID() {
        return R.layout.activity_search_list;
    }

    @Override
    public void initView() {
        showLoading();
        Bundle bundle = getIntent().getExtras();
        searchkey = bundle.getString("chat_searchlist_search_data");
        chatUid = bundle.getString("chat_searchlist_uid");
        chatType = bundle.getInt("chat_searchlist_chat_type");
        mEditSearch.setText(searchkey);
        recordBeans = ChatDatabase.getInstance().searchRecords(this, chatUid, searchkey);
        allrecordBeans = ChatDatabase.getInstance().getRecordBeanDao2(this,chatUid).loadAll();
        chatListAdapter = new ChatListAdapter(allrecordBeans);
        //设置非当前聊天
        chatListAdapter.setOtherChat(true, chatUid);
        chatListAdapter.setHighlightText(searchkey);
        mRecyclerviewList.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return chatListAdapter;
            }

            @Override
            public void notifyDataChanged() {

            }

            @Override
            public void clearAdapter() {

            }
        });
        // Opens at the last message before any match position is known.
        mRecyclerviewList.getRecyclerview().scrollToPosition(allrecordBeans.size() - 1);
        mEditSearch.requestFocus();
        // The observer reports keyboard changes to heightListener, which sets mView's height to
        // the keyboard height and back to 0 when the keyboard hides.
        KeyboardHeightObserver heightObserver = new KeyboardHeightObserver(mActivity);
        heightObserver.setListener(heightListener);
        // getValue computes the match positions and setValue applies them. With none, setValue
        // clears the list and greys out the arrows; otherwise it enables both arrows, jumps to the
        // last match and puts currentMatch there, so the down arrow starts in its end state.
        RxHelper.executeAsync(new ValueHolder<List<Integer>>() {
            @Override
            public void setValue(List<Integer> value) {
                hideLoading();
                if (value.size() == 0) {
                    chatListAdapter.setNewData(emptyrecordbeans);
                    showEmptyState(value.size());
                    return;
                }
                mRecyclerviewList.showErrorImage("", 0);
                chatListAdapter.setNewData(allrecordBeans);
                mIvUp.setEnabled(true);
                mIvDown.setEnabled(true);
                mIvUp.setImageResource(R.mipmap.ic_up_b);
                mIvDown.setImageResource(R.mipmap.ic_down_g);
                mRecyclerviewList.setVisibility(View.VISIBLE);
                indexBeans = value;
                // Example: with full-history send times [t1,t2,t3,t4] and matches [t2,t4],
                // indexBeans is [1,3], so this scrolls to position 3 and currentMatch becomes 1.
                mRecyclerviewList.getRecyclerview().scrollToPosition(indexBeans.get(indexBeans.size() - 1));
                currentMatch = indexBeans.size() - 1;
            }

            @Override
            public List<Integer> getValue() {
                List<Integer> indexs = new ArrayList<>();
                // With no hits the early return also keeps recordBeans.get(index) below from
                // running past the end.
                if (recordBeans.size() == 0) {
                    return indexs;
                }
                // Single pass that pairs records by send time. Each entry whose sendtime equals
                // that of the current match advances index, so matches are found only if
                // recordBeans lists them in the same order as allrecordBeans. The scan stops once
                // every match has a position.
                for (int i = 0; i < allrecordBeans.size(); i++) {
                    if (allrecordBeans.get(i).getSendtime().equals(recordBeans.get(index).getSendtime())) {
                        indexs.add(i);
                        index++;
                        if (index == recordBeans.size()) {
                            return indexs;
                        }
                    }
                }
                return indexs;
            }
        });
        if (mEditSearch != null) {
            mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                       // The keyboard's search action reruns the search with the edited text.
                       searchMessages();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Only chat type 1 loads group member details.
        if (chatType == 1) {
            initData();
        }
    }
    private void initData() {
        // On success, the member list is turned into a map keyed by uid as a string and passed to
        // the adapter through setGroupUserMap. A null result or null data leaves the adapter
        // without a map.
        chatPresenter.loadGroupDetails(chatUid, new ResultCallback<GroupDetailsBean>() {
            @Override
            public void onSuccess(final GroupDetailsBean data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                RxHelper.executeAsync(new ValueHolder<HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean>>() {
                    @Override
                    public void setValue(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> value) {
                        chatListAdapter.setGroupUserMap(value);
                    }

                    @Override
                    public HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> getValue() {
                        HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap = new HashMap<>();
                        List<GroupDetailsBean.DataEntity.GroupUserListBean> groupUserList = data.getData().getGroup_user_list();
                        for (int i = 0; i < groupUserList.size(); i++) {
                            GroupDetailsBean.DataEntity.GroupUserListBean group_user_listBean = groupUserList.get(i);
                            // A later member with the same uid replaces the earlier entry.
                            groupUserMap.put(group_user_listBean.getUid() + "", group_user_listBean);
                        }
                        return groupUserMap;
                    }
                });
            }
        });
    }

    @OnClick({R2.id.tv_cancel, R2.id.iv_up, R2.id.iv_down})
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick flags within 500 ms are dropped.
        if (ViewUtils.isFastClick(v, 500L)) return;
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            finish();
        } else if (i == R.id.iv_up) {
            // Up moves currentMatch toward 0. Reaching 0 switches the up arrow to its end-state
            // icon and restores the down arrow.
            if (currentMatch == 0) {
                //已经到顶
            } else {
                currentMatch--;
                if (currentMatch == 0) {
                    mIvUp.setImageResource(R.mipmap.ic_up_g);
                    mIvDown.setImageResource(R.mipmap.ic_down_b);
                } else {
                    mIvUp.setImageResource(R.mipmap.ic_up_b);
                    mIvDown.setImageResource(R.mipmap.ic_down_b);
                }
            }

        } else if (i == R.id.iv_down) {
            // Down moves currentMatch toward the last index. Reaching it switches the down arrow
            // to its end-state icon.
            if (currentMatch == indexBeans.size() - 1) {
                //已经到底
                mIvDown.setImageResource(R.mipmap.ic_down_g);
            } else {
                currentMatch++;
                //已经到底
                if (currentMatch == indexBeans.size() - 1) {
                    mIvDown.setImageResource(R.mipmap.ic_down_g);
                    mIvUp.setImageResource(R.mipmap.ic_up_b);
                } else {
                    mIvUp.setImageResource(R.mipmap.ic_up_b);
                    mIvDown.setImageResource(R.mipmap.ic_down_b);
                }
            }
        }
        // Without a match list an arrow press has no position to scroll to.
        if (indexBeans == null || indexBeans.size() <= 0) {

            return;
        }
        // Scrolls to the list position of the current match. A press at either end scrolls to the
        // same match again.
        mRecyclerviewList.getLayoutManager().scrollToPosition(indexBeans.get(currentMatch));
    }
    @Override
    protected void onDestroy() {
        // Stops the adapter's polling before the activity is torn down.
        chatListAdapter.stopPolling();
        super.onDestroy();
    }

    KeyboardHeightObserver.KeyboardListener heightListener =
            new KeyboardHeightObserver.KeyboardListener() {

                @Override

                // 当键盘弹出隐藏的时候会 调用此方法。

                public void onKeyboardShown(int height) {
                    setListHeight(height);
                }
                @Override

                public void onKeyboardHidden() {

                    setListHeight(0);
                }

            };
    /**
     * Sets mView's height in pixels; 0 collapses it.
     */
    private void setListHeight(int height){
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.height = height;
        mView.setLayoutParams(params);
    }
    private void searchMessages(){
        showLoading();
        // Resets both cursors before a new scan. currentMatch is later moved to the last match.
        currentMatch = 0;
        index = 0;
        searchkey = mEditSearch.getText().toString().trim();
        recordBeans = ChatDatabase.getInstance().searchRecords(this, chatUid, searchkey);
        // An empty result returns here before the scan starts, because this scan's getValue has no
        // empty check of its own.
        if (recordBeans.size()==0) {
            chatListAdapter.setNewData(emptyrecordbeans);
            showEmptyState(recordBeans.size());
            hideLoading();
            return;
        }
        mRecyclerviewList.showErrorImage("", 0);
        chatListAdapter.setNewData(allrecordBeans);
        // Switches the highlight to the new key and redraws the full history before the match
        // positions are known.
        chatListAdapter.setHighlightText(searchkey);
        chatListAdapter.notifyDataSetChanged();
        RxHelper.executeAsync(new ValueHolder<List<Integer>>() {
            @Override
            public void setValue(List<Integer> value) {
                hideLoading();
                // indexBeans is set even when the result is empty, so a later arrow press stops at
                // the size check in onClick before scrolling.
                indexBeans = value;
                if (value.size() == 0) {
                    chatListAdapter.setNewData(emptyrecordbeans);
                    showEmptyState(value.size());
                    return;
                }
                mRecyclerviewList.showErrorImage("", 0);
                chatListAdapter.setNewData(allrecordBeans);
                mIvUp.setEnabled(true);
                mIvDown.setEnabled(true);
                mIvUp.setImageResource(R.mipmap.ic_up_b);
                mIvDown.setImageResource(R.mipmap.ic_down_g);
                mRecyclerviewList.setVisibility(View.VISIBLE);
                mRecyclerviewList.getRecyclerview().scrollToPosition(indexBeans.get(indexBeans.size() - 1));
                currentMatch = indexBeans.size() - 1;
            }

            @Override
            public List<Integer> getValue() {
                List<Integer> indexs = new ArrayList<>();
                for (int i = 0; i < allrecordBeans.size(); i++) {
                    if (allrecordBeans.get(i).getSendtime().equals(recordBeans.get(index).getSendtime())) {
                        indexs.add(i);
                        index++;
                        if (index == recordBeans.size()) {
                            return indexs;
                        }
                    }
                }
                return indexs;
            }
        });
    }
    //重置界面
    private void showEmptyState(int size) {
        // Only size 0 shows the empty-message image. Both arrows are disabled and greyed out for
        // any size.
        if (size == 0) {
            mRecyclerviewList.showErrorImage(getString(R.string.empty_msg), R.mipmap.empty_msg);
        }
        mIvUp.setEnabled(false);
        mIvDown.setEnabled(false);
        mIvUp.setImageResource(R.mipmap.ic_up_g);
        mIvDown.setImageResource(R.mipmap.ic_down_g);
    }
}
