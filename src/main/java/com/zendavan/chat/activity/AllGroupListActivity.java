/*
 * Lists the user's groups with a search box in a header and a group count in a footer. onResume
 * and the refresh layout's notifyDataChanged both run initData, which asks chatPresenter for the
 * list. groupListCallback keeps a deep copy of the result for searching, shows the rows and count,
 * and reapplies the search box text. Each edit of the search box passes the text and that copy to
 * searchGroups, whose result reaches groupDataCallback and replaces the shown rows. An empty
 * result shows the empty state. Tapping a row opens SingleChatActivity for that group.
 */
package com.zendavan.chat.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.utils.DeepCopyUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.AllGroupListAdapter;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.GroupListBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.DelEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/chat/AllGroupListActivity")
public class AllGroupListActivity extends ChatMvpActivity {
    @BindView(com.zendavan.im.R.id.allgrouplist_refreshlayout)
    CommonRefreshLayout mAllgrouplistRefreshlayout;

    private AllGroupListAdapter listAdapter;
    private View headerView;
    private View footerView;
    /**
     * Last text typed in the search box; starts empty and is passed to updateSearchKeyword after
     * each non-empty load.
     */
    private String searchKeyword = "";
    private DelEditText searchEdit;
    private TextView groupSizeText;
    /**
     * Holds a deep copy of the last loaded server list. Search filters this copy, so later
     * changes to the adapter do not alter what is searched.
     */
    private List<GroupListBean.DataEntity.UserGroupListEntity> groupItems = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.activity_allgrouplist;
    }

    @Override
    public void initView() {
        headerView = View.inflate(this, R.layout.head_grouplist_search, null);
        footerView = View.inflate(this, R.layout.footer_grouplist_buttom, null);
        searchEdit = (DelEditText) headerView.findViewById(R.id.edit_search);
        groupSizeText = (TextView) footerView.findViewById(R.id.group_size);
        // The footer stays hidden until a non-empty list or search result arrives.
        footerView.setVisibility(View.INVISIBLE);
        // The adapter starts empty; the header and footer added next put the search box above the
        // rows and the count below them.
        listAdapter = new AllGroupListAdapter(new ArrayList<GroupListBean.DataEntity.UserGroupListEntity>());
        listAdapter.addHeaderView(headerView);
        listAdapter.addFooterView(footerView);
        listAdapter.setOnItemClickListener(itemClickListener);
        // The refresh layout reaches the adapter through this callback, and its data refresh
        // reloads the list through initData.
        mAllgrouplistRefreshlayout.setCallback(new ChatListView() {

            @Override
            public BaseQuickAdapter getAdapter() {
                return listAdapter;
            }

            @Override
            public void notifyDataChanged() {
                initData();
            }

            @Override
            public void clearAdapter() {
            }
        });

        searchEdit.addTextChangedListener(new TextLengthWatcher(searchEdit, 24) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                searchKeyword = s.toString();
                // Before the first non-empty load there is nothing to filter, so only the keyword
                // is recorded; the next successful load reapplies the box's text.
                if (groupItems == null || groupItems.size() == 0) {
                    return;

                }
                chatPresenter.searchGroups(s.toString(), groupItems, groupDataCallback);
            }
        });

        if (headerView != null) {
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returns true only for the IME search action, consuming that key; filtering
                    // already happens on every text change, so it needs no extra work.
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, including the first time it
        // is shown.
        initData();
    }

    private void initData() {
        chatPresenter.getGroupList(groupListCallback);

    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
            GroupListBean.DataEntity.UserGroupListEntity item = listAdapter.getItem(position);

            UserProfile userProfile = ChatDatabase.getInstance().getChatListItem(CommonApp.getContext(), "" + item.getGid());
            StartChatBean startChatBean = new StartChatBean();
            // Builds the chat target from the group: its id, name and icon fill the fuid, fname
            // and fhead fields, with chat type 1.
            startChatBean.setFuid(Integer.valueOf(item.getGid()))
                    .setChatType(1)
                    .setFname(item.getGname())
                    .setFhead(item.getGicon())
                    .setFheadColor(item.getDefault_icon());
            if (userProfile != null) {
                userProfile.setVisitCount(userProfile.getVisitCount());
            }
            SingleChatActivity.start(context, startChatBean);
        }
    };

    ResultCallback<GroupListBean> groupListCallback = new ResultCallback<GroupListBean>() {
        @Override
        public void onSuccess(GroupListBean result) {
            // A response with null data changes nothing on screen.
            if (result.getData() != null) {
                List<GroupListBean.DataEntity.UserGroupListEntity> itemList = result.getData().getUser_group_list();
                try {
                    if (itemList != null && itemList.size() > 0) {
                        // Search works on this copy, not on the response objects. A failed
                        // copy (only logged) keeps the previous copy; an empty response clears it.
                        groupItems = DeepCopyUtils.deepCopy(itemList);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // An empty or missing list clears both the search copy and the shown rows, then
                // ends the refresh with the empty-list text and image.
                if (itemList == null || itemList.size() == 0) {
                    groupItems = new ArrayList<>();
                    listAdapter.replaceData(new ArrayList<GroupListBean.DataEntity.UserGroupListEntity>());
                    mAllgrouplistRefreshlayout.finishRefreshWithError(getString(R.string.empty_grouplist), R.mipmap.empty_grouplist);
                } else {
                    chatPresenter.updateSearchKeyword(context, searchKeyword);
                    showGroups(itemList);
                    // The count uses the full list size; for example, 12 groups formats
                    // R.string.sgroup with 12.
                    groupSizeText.setText(String.format(getString(R.string.sgroup), itemList.size()));
                    // Reapplies the current search text to the new copy, so a filter typed before
                    // the refresh still applies; its result replaces the rows showGroups just set.
                    chatPresenter.searchGroups(loadingHelper.getTrimmedText(searchEdit), groupItems, groupDataCallback);
                }
                // The footer is visible only when the server returned at least one group.
                footerView.setVisibility(itemList == null || itemList.size() <= 0 ? View.INVISIBLE : View.VISIBLE);
            }

        }

        @Override
        public boolean handleError(int code, String message) {
            // On failure the refresh ends with the empty-list text and image and the count footer
            // is hidden; the return value is left to the base callback.
            mAllgrouplistRefreshlayout.finishRefreshWithError(getString(R.string.empty_grouplist), R.mipmap.empty_grouplist);
            footerView.setVisibility(View.INVISIBLE);
            return super.handleError(code, message);
        }
    };

    /**
     * Receives filtered lists from searchGroups; its ResultCallback type is the com.zendavan.beas
     * one, whose result arrives in affirm rather than onSuccess.
     */
    com.zendavan.beas.callback.ResultCallback<List<GroupListBean.DataEntity.UserGroupListEntity>> groupDataCallback = new com.zendavan.beas.callback.ResultCallback<List<GroupListBean.DataEntity.UserGroupListEntity>>() {
        @Override
        public void affirm(List<GroupListBean.DataEntity.UserGroupListEntity> itemList) {
            handleGroups(itemList);
        }

        public void handleGroups(List<GroupListBean.DataEntity.UserGroupListEntity> data) {
            // With no matches the empty state is shown, but showGroups still runs so the old rows
            // are replaced by the empty list. Otherwise the footer shows the match count, for
            // example 3 when 3 of 12 groups match.
            if (data.size() == 0) {
                showEmptyState();
            } else {
                footerView.setVisibility(View.VISIBLE);
                groupSizeText.setText(String.format(getString(R.string.sgroup), data.size()));
            }
            showGroups(data);
        }
    };

    private void showGroups(List<GroupListBean.DataEntity.UserGroupListEntity> data) {
        listAdapter.replaceData(data);
        // Called after every data swap, this passes the empty-list text and image so the layout
        // has them when the list is empty.
        mAllgrouplistRefreshlayout.finishRefreshWithError(getString(R.string.empty_grouplist), R.mipmap.empty_grouplist);
    }

    /**
     * 显示空页面
     */
    private void showEmptyState() {
        // Hides the count footer and shows the refresh layout's empty image and text.
        footerView.setVisibility(View.INVISIBLE);
        mAllgrouplistRefreshlayout.showErrorImage(getString(R.string.empty_grouplist), R.mipmap.empty_grouplist);
    }
}
