/*
 * Lets the user pick contacts from a searchable, letter-indexed list, either to start a new group
 * chat or to add them to an existing group. initView reads the mode and group id from the intent,
 * then initData builds the list's three header views, wires pull-to-refresh to reload through the
 * presenter, and subscribes to remove-item events. Tapping a contact flips its select flag and
 * toggles it in the horizontal selected strip. Removing a contact from the strip, by tap or by
 * event, clears the flag and rewrites the matching row by fuid. The next button acts only when the
 * strip is non-empty.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.ContactsAdapter;
import com.zendavan.chat.adapter.ContactsSelectAdapter;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 新建一处类和加人活动同时处理
 */

public class NewSessionActivity extends ChatMvpActivity{
    /**
     * Type values for EXTRA_TYPE. Any other value, such as the 404 default read in initView,
     * behaves as create in the UI and loading, but the next button does nothing.
     */
    public static int TYPE_CREATE = 0;
    public static int TYPE_ADD_MEMBER = 1;
    @BindView(com.zendavan.im.R.id.contacts_refreshlayout)
    CommonRefreshLayout mContactsRefreshlayout;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.tv_side)
    TextView mTvSide;
    private ContactsAdapter mContactsAdapter;
    private ContactsSelectAdapter mSelectAdapter;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.select_size)
    TextView mSelectSize;
    /**
     * Denominator of the "selected/total" label and passed on to the create screen; set from the
     * server's headcount on each successful load, not from the list size.
     */
    private int mHeadCount;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Full unfiltered list from the last load; search filters from it and an emptied search box
     * restores it. It is null until the first successful load, and while null filterContacts shows
     * the network toast instead of filtering.
     */
    private List<ContactsBean.DataBean.FriendListBean> mFriendList;
    /**
     * Text inside the third header view; hidden when built and hidden again whenever the search
     * box is emptied.
     */
    private TextView mEmptyView;
    private int mType;// 活动加人的类型
    private int mGid;// 群id
    public static String EXTRA_TYPE = "TYPE";
    public static String EXTRA_GID = "GID";
    /**
     * Integer list of member ids, read only in add-member mode and passed to the presenter's
     * group-friends load.
     */
    public static String EXTRA_GROUP_MEMBER = "GROUP_MEMBER";
    /**
     * Set to the latest instance in initView, before initData starts the first load.
     */
    public static NewSessionActivity instance;

    /**
     * Carries no member list, so in add-member mode loadContacts passes null as groupMember.
     */
    public static void start(Activity activity,
                             int type, int gid) {
        Intent intent = new Intent(activity, NewSessionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GID, gid);
        activity.startActivity(intent);
    }

    public static void startWithMembers(Activity activity,
                                        int type, int gid, ArrayList<Integer> groupMember) {

        Intent intent = new Intent(activity, NewSessionActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_GID, gid);
        intent.putIntegerArrayListExtra(EXTRA_GROUP_MEMBER, groupMember);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_newsession;
    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra(EXTRA_TYPE, 404);
        mGid = getIntent().getIntExtra(EXTRA_GID, 0);
        instance =this;
        initData();
    }


    private void initData() {
        // Next starts grey; updateSelectCount switches it to the accent colour once at least one
        // contact is selected.
        mNext.setTextColor(getResources().getColor(R.color.color_666));
        // Add-member mode relabels the button to confirm and keeps the layout's title; every other
        // mode keeps the button text and sets the create-group title.
        if (mType == TYPE_ADD_MEMBER) {
            mNext.setText(getResources().getString(R.string.affirm));
        } else {
            mTvTitle.setText(getString(R.string.create_new_group));
        }
        mContactsAdapter = new ContactsAdapter(new ArrayList<>());
        mContactsAdapter.setSelectable(true);
        // Headers are added before any data, in a fixed order above the contacts: search box,
        // selected strip, empty text.
        addHeaderViews(mContactsAdapter);
        // Builder(1) pins rows of item type 1, the same type the click handler skips as letter
        // headers.
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1)
                .create();
        mContactsRefreshlayout.getRecyclerview().addItemDecoration(decoration);
        // Pull-to-refresh calls notifyDataChanged, which reloads everything; clearAdapter does
        // nothing, so the old rows stay until the new data replaces them.
        mContactsRefreshlayout.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return mContactsAdapter;
            }

            @Override
            public void clearAdapter() {
            }

            @Override
            public void notifyDataChanged() {
                loadContacts();
            }
        });
        loadContacts();
        mContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the same view within 500 ms are dropped, so one quick double tap cannot
                // flip a selection twice.
                if (ViewUtils.isFastClick(view, 500)) {
                    return;
                }

                ContactsBean.DataBean.FriendListBean contact  = (ContactsBean.DataBean.FriendListBean) adapter.getData().get(position);
                // item type 1 is a letter header
                if (1 != contact.getItemType()) {
                    boolean select = !contact.isSelect();
                    contact.setSelect(select);
                    // setData redraws the row with the new flag; toggleSelection then adds or
                    // removes the contact in the strip and returns the strip size for the label.
                    adapter.setData(position, contact);
                    updateSelectCount(mSelectAdapter.toggleSelection(contact));
                }
            }
        });

        // Remove events carry a contact to untick, handled by mSelectObserver, with this activity
        // as the observing owner.
        LiveEventHelper.observeEvent(this, "event_newsession_remove_item", ContactsBean.DataBean.FriendListBean.class, mSelectObserver
        );
    }

    /**
     * Public reload entry; it returns early until initData has created the adapter. Both branches
     * start at page 0 and report to mContactsCallback, which fills the list and ends the refresh.
     */
    public void loadContacts() {
        if (mContactsAdapter == null) {
            return;
        }
        if (mType == TYPE_ADD_MEMBER) {
            ArrayList<Integer> groupMember = getIntent().getIntegerArrayListExtra(EXTRA_GROUP_MEMBER);
            // The presenter receives the current member ids; this is null when the screen was
            // opened through start().
            chatPresenter.loadFriendsForGroup(mContactsCallback, 0, groupMember);
        }else {
            chatPresenter.loadContacts(mContactsCallback, 0);
        }
    }

    /**
     * A null result or a missing data section leaves the list and sidebar unchanged. letters and
     * titlePositions are parallel: letters[i] names the section whose title row sits at
     * titlePositions[i].
     */
    private void showContacts(ContactsBean bean) {
        if (bean != null && bean.getData() != null) {
            final String[] letters = bean.getSelect();
            final List<Integer> titlePositions = bean.getTitlePostion();
            mFriendList = bean.getData().getFriend_list();
            mHeadCount = bean.getData().getHeadcount();

            mContactsAdapter.replaceData(mFriendList);

            // The sidebar is set up only when the stored contacts version is 0; otherwise it keeps
            // whatever letters it already had.
            if (SessionManager.getContactsVersion() == 0) {
                mSidebar.setLetters(letters);
                mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

                    public void onLetterChanged(String s) {
                        // Example: with letters {A, B} and titlePositions {0, 5}, touching "b"
                        // matches B case-insensitively and scrolls to position 6, one past its
                        // title position.
                        for (int i = 0; i < letters.length; i++) {
                            if (s.equalsIgnoreCase(letters[i])) {
                                //回调滚动RecyclerView
                                mContactsRefreshlayout.getLayoutManager()
                                        .scrollToPositionWithOffset(titlePositions.get(i) + 1, 0);
                            }
                        }
                    }
                });
                mSidebar.setTextView(mTvSide);
            }
        }
    }

    /**
     * Builds the three header views once and adds them to the contacts adapter, so they scroll
     * with the list.
     */
    private void addHeaderViews(ContactsAdapter adapter) {
        LayoutInflater inflater = getLayoutInflater();
        View topView = inflater.inflate(R.layout.head_grouplist_search, null);
        EditText search = (EditText) topView.findViewById(R.id.edit_search);
        search.setHint(getString(R.string.search_contact));
        search.addTextChangedListener(new TextLengthWatcher(search, 200) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Whitespace-only text matches neither branch and leaves the current rows as they
                // are; only a truly empty box restores the full list and hides the empty text.
                if (s.toString().trim().length() > 0) {
                    filterContacts(s.toString().trim());
                } else if (s.length() == 0) {
                    showSearchResult(mFriendList);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
        if (search != null) {
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning true for the search action consumes it, so the keyboard's search
                    // key does nothing more; filtering already runs on every text change.
                    return (actionId == EditorInfo.IME_ACTION_SEARCH);
                }

            });
        }

        ExpandableLayout expandableLayout = (ExpandableLayout) inflater.inflate(R.layout.head_contacts_select, null);
        RecyclerView selectRy = (RecyclerView) expandableLayout.findViewById(R.id.contacts_select_ry);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRy.setLayoutManager(mLayoutManager);
        mSelectAdapter = new ContactsSelectAdapter(expandableLayout, new ArrayList<>());
        selectRy.setAdapter(mSelectAdapter);
        // Tapping a child view of a strip item removes that contact; see mSelectItemClickListener.
        mSelectAdapter.setOnItemChildClickListener(mSelectItemClickListener);
        View emptView = inflater.inflate(R.layout.empty_tv_layout, null);
        mEmptyView = (TextView) emptView.findViewById(R.id.tv_empty);
        mEmptyView.setVisibility(View.GONE);
        adapter.addHeaderView(topView);
        adapter.addHeaderView(expandableLayout);
        adapter.addHeaderView(emptView);
    }


    /**
     * Linear search by fuid over the rows currently shown. The first match is rewritten and any
     * later duplicate is left alone. If a search filter hides the contact, no row is touched.
     */
    private void updateContactItem(ContactsBean.DataBean.FriendListBean data) {
        List<ContactsBean.DataBean.FriendListBean> contacts = mContactsAdapter.getData();
        for (int i = 0; i < contacts.size(); i++) {
            ContactsBean.DataBean.FriendListBean item = contacts.get(i);

            if (item.getFuid() == data.getFuid()) {
                mContactsAdapter.setData(i, data);
                break;
            }
        }
    }

    /**
     * Example: 3 picked out of a headcount of 20 shows "3/20" with next in the accent colour,
     * while 0 picked shows "0/20" in grey.
     */
    private void updateSelectCount(int size) {
        mSelectSize.setText(size + "/" + mHeadCount);
        mNext.setTextColor(size > 0 ? getResources().getColor(R.color.color_42a4af) : getResources().getColor(R.color.color_666));
    }

    Observer<ContactsBean.DataBean.FriendListBean> mSelectObserver = new Observer<ContactsBean.DataBean.FriendListBean>() {
        @Override
        public void onChanged(@Nullable ContactsBean.DataBean.FriendListBean data) {
            onSelectChanged(data);
        }

        // The strip entry is removed by fuid, and the event's own object, which may be a different
        // instance from the row, is written into the matching row.
        public void onSelectChanged(@Nullable ContactsBean.DataBean.FriendListBean data) {
            updateSelectCount(mSelectAdapter.removeByFuid(data));
            data.setSelect(false);
            updateContactItem(data);
        }
    };

    /**
     * Both outcomes end the refresh with the no-more-friends text and image; onSuccess fills the
     * list first.
     */
    ResultCallback<ContactsBean> mContactsCallback = new ResultCallback<ContactsBean>() {
        @Override
        public void onSuccess(ContactsBean result) {
            showContacts(result);
            mContactsRefreshlayout.finishRefreshWithError(getString(R.string.no_more_friend), R.mipmap.empty_friendsearch);
        }
        @Override
        public boolean handleError(int errorCode, String message) {
            mContactsRefreshlayout.finishRefreshWithError(getString(R.string.no_more_friend), R.mipmap.empty_friendsearch);
            // The return value is the base class's decision on whether the error counts as
            // handled.
            return super.handleError(errorCode, message);
        }
    };

    /**
     * The contact is read before removeAt, so its row can still be unticked after it leaves the
     * strip.
     */
    BaseQuickAdapter.OnItemChildClickListener mSelectItemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (ViewUtils.isFastClick(view, 500)) {
                return;
            }
            ContactsBean.DataBean.FriendListBean contact = mSelectAdapter.getData()
                    .get(position);
            updateSelectCount(mSelectAdapter.removeAt(position));
            contact.setSelect(false);
            updateContactItem(contact);
        }
    };
    /**
     * Case-sensitive substring match on nickname over the full list, not over the rows already
     * filtered; contacts with an empty nickname never match. Example: "an" matches "Dan" but not
     * "ANNA".
     */
    private void filterContacts(String text) {
        if (mFriendList == null) {
            ToastHelper.showToastResource(this, R.string.lost_network);
            return;
        }
        List<ContactsBean.DataBean.FriendListBean> searchList = new ArrayList<>();

        for (ContactsBean.DataBean.FriendListBean contact : mFriendList) {
            if (!TextUtils.isEmpty(contact.getNickname())
                    && contact.getNickname().contains(text)) {
                searchList.add(contact);
            }
        }
        showSearchResult(searchList);

    }

    /**
     * An empty result shows the empty-search image; a non-empty or null list makes the same call
     * with image 0.
     */
    private void showSearchResult(List<ContactsBean.DataBean.FriendListBean> searchList) {
        mContactsAdapter.setNewData(searchList);

        if (searchList != null && searchList.size() == 0) {
            mContactsRefreshlayout.showErrorImage(getString(R.string.empty_searchuser),R.mipmap.empty_friendsearch);
        }else {
            mContactsRefreshlayout.showErrorImage(getString(R.string.empty_searchuser),0);
        }
    }
    /**
     * Acts only when at least one contact is selected, taking the selection from the strip in
     * strip order.
     */
    @OnClick(R.id.next)
    public void onClick() {
        if (ViewUtils.isFastClick(500)) {
            return;
        }

        List<ContactsBean.DataBean.FriendListBean> selectedUserList = mSelectAdapter.getData();

        if (selectedUserList.size() == 0) {
            return;
        }
        if (mType == TYPE_CREATE) {
            // Create mode hands the selection and the headcount to the new-chat screen, and this
            // screen stays open.
            CreatNewChatActivity.startNewChat(this,mHeadCount,selectedUserList);
        }else if (mType == TYPE_ADD_MEMBER){
            showLoading();
            ArrayList<Integer> fuids = new ArrayList<>();
            for (ContactsBean.DataBean.FriendListBean user : selectedUserList) {
                // Entries with fuid 0 are dropped before the ids are sent.
                if (user.getFuid() != 0) {
                    fuids.add(user.getFuid());
                }

            }
            // The ids are sent as a JSON array of numbers, so fuids 7 and 9 become [7,9], with the
            // group id passed as a string.
            JSONArray fuid = new JSONArray();
            for (int fuidS : fuids) {
                fuid.put(fuidS);
            }
            chatPresenter.addGroupMembers(String.valueOf(mGid),fuid, new ResultCallback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean result) {
                    // On success the loading indicator is hidden, a toast is shown and the screen
                    // closes.
                    hideLoading();
                    ToastHelper.showToastResource(mContext,R.string.add_group_member);
                    finish();
                }

                @Override
                public boolean handleError(int errorCode, String message) {
                    return super.handleError(errorCode, message);
                }
            });
        }
    }
}
