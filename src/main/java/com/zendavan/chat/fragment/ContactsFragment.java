/*
 * Shows the friend list in a refreshable list, filled first from the presenter's local copy and
 * then from a network load, with search, new-friend and add-friend rows added as adapter headers.
 * initData builds everything once and afterwards only reloads; onResume, pull-to-refresh and the
 * sort dialog also end in loadContacts, whose callback feeds bindContacts. The stored contacts
 * version picks the layout: at 0 a letter side bar jumps through the list, otherwise the side bar
 * is hidden and a single title header is shown. A friend-request event redraws the new-friend
 * badge held in newFriendCountView.
 */
package com.zendavan.chat.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.activity.AddFriendActivity;
import com.zendavan.chat.activity.FriendDetailsActivity;
import com.zendavan.chat.activity.NewFriendListActivity;
import com.zendavan.chat.adapter.ContactsAdapter;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.UnreadCache;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.mvp.view.ChatMvpFragment;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.im.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends ChatMvpFragment {
    @BindView(R.id.iv_sort)
    ImageView mIvSort;
    @BindView(R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.tv_side)
    TextView mTvSide;
    @BindView(R.id.contacts_refreshlayout)
    CommonRefreshLayout mContactsRefreshlayout;
    private TextView newFriendCountView;
    private ContactsAdapter contactsAdapter;
    private View headView;

    /**
     * Builds the fragment with an empty argument bundle; the shown code reads no arguments from
     * it.
     */
    public static ContactsFragment ensureLoadDialog() {
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_contacts;
    }


    @Override
    public void initData() {
        // contactsAdapter doubles as the initialized flag: it is null only before initView has
        // run, so later calls skip rebuilding the headers, decoration and observers and just
        // reload.
        if (contactsAdapter==null) {
            initView();
        } else {
            loadContacts();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The locally held contacts are bound before the network load so the list fills at once; a
        // null or data-less result is ignored by bindContacts.
        ContactsBean contactsBean = chatPresenter.getLocalContacts();
        contactsAdapter = new ContactsAdapter(new ArrayList<ContactsBean.DataBean.FriendListBean>());
        // Headers are added before binding, so the title header that bindContacts may add comes
        // after the three fixed rows.
        addHeaderViews(contactsAdapter);
        bindContacts(contactsBean);
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration.Builder(1).create();
        mContactsRefreshlayout.getRecyclerview().addItemDecoration(decoration);
        mContactsRefreshlayout.setErrorTips(R.string.no_friend_tips);
        //添加新朋友消息
        LiveEventHelper.observeEvent(this, "event_friend_request_received", String.class, friendRequestObserver);
        //注册回调
        mContactsRefreshlayout.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return contactsAdapter;
            }

            @Override
            public void notifyDataChanged() {
                // Pull-to-refresh goes through the same versioned load as every other reload.
                loadContacts();
            }

            @Override
            public void clearAdapter() {
            }
        });
        // Fetches fresh contacts after the local copy is shown; the result replaces the list
        // through contactsCallback.
        loadContacts();
        contactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps within 500 ms on the same view are dropped so one tap cannot open two
                // detail screens.
                if (ViewUtils.isFastClick(view, 500L)) {
                    return;
                }
                // The cast assumes every data item is a FriendListBean, as the adapter is built on
                // a list of that type.
                ContactsBean.DataBean.FriendListBean friendListBean = (ContactsBean.DataBean.FriendListBean) adapter.getData().get(position);
                int fuid = friendListBean.getFuid();
                // A friend id of 0 opens nothing.
                if (fuid != 0) {
                    FriendDetailsActivity.start(getActivity(), String.valueOf(fuid));
                }
            }
        });
    }

    //联系人界面
    public void loadContacts() {
        // Guards calls from onResume, refresh or the sort dialog that arrive before initView has
        // created the adapter.
        if (null == contactsAdapter) {
            return;
        }
        // The stored contacts version, which bindContacts also reads to pick the layout, is handed
        // to the presenter together with contactsCallback.
        int contactsVersion = SessionManager.getContactsVersion();
        chatPresenter.loadContacts(contactsCallback, contactsVersion);
    }

    /**
     * Both paths end the refresh state; the null checks cover a result that arrives after the
     * views were unbound.
     */
    ResultCallback<ContactsBean> contactsCallback = new ResultCallback<ContactsBean>() {
        @Override
        public void onSuccess(ContactsBean baseModel) {
            bindContacts(baseModel);
            if (null != mContactsRefreshlayout) {
                mContactsRefreshlayout.finishRefreshWithEmpty();
            }
        }

        @Override
        public boolean handleError(int type, String errorInfo) {
            if (null != mContactsRefreshlayout) {
                mContactsRefreshlayout.finishRefreshWithEmpty();
            }
            // After stopping the refresh, error handling is left to the base callback, and its
            // return value is passed on.
            return super.handleError(type, errorInfo);
        }
    };


    /**
     * The first onResume follows initData, which has already loaded. Only later resumes reload.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            //非首次resume时刷新联系人
            loadContacts();
        } else {
            firstResume = false;
        }
    }

    /**
     * 联系人ui
     *
     * @param contactsBean
     */
    private void bindContacts(ContactsBean contactsBean) {
        // Null input leaves the current list and layout as they are.
        if (null == contactsBean || contactsBean.getData() == null) {
            return;
        }
        // letters and titlePositions are used as parallel lists: the title row of letter i is at
        // titlePositions.get(i), so titlePositions needs at least as many entries as letters.
        final String[] letters = contactsBean.getSelect();
        final List<Integer> titlePositions = contactsBean.getTitlePostion();
        List<ContactsBean.DataBean.FriendListBean> beanList = contactsBean.getData().getFriend_list();
        contactsAdapter.replaceData(beanList);
        /**
         * 好友排序显示格式发生变化时ui处理
         * */
        if (SessionManager.getContactsVersion() == 0) {
            // Version 0 uses the letter side bar; the title header from the other layout is
            // removed first so switching layouts does not leave it above the list.
            mSidebar.setVisibility(View.VISIBLE);
            if (headView != null) {
                contactsAdapter.removeHeaderView(headView);
                headView = null;
            }
            mSidebar.setLetters(letters);
            mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String s) {
                    // 该字母首次出现的位置
                    for (int i = 0; i < letters.length; i++) {
                        // Every matching letter scrolls and the loop does not break, so with a
                        // repeated letter the last match wins; e.g. if "C" is at index 2 and
                        // titlePositions.get(2) is 10, position 11 is scrolled to the top.
                        if (s.equalsIgnoreCase(letters[i])) {
                            mContactsRefreshlayout.getLayoutManager().scrollToPositionWithOffset(titlePositions.get(i) + 1, 0);
                        }
                    }
                }
            });
            // mTvSide is handed to the side bar for showing the touched letter.
            mSidebar.setTextView(mTvSide);
        } else {
            // Other versions hide the side bar and show one "contacts" title header; the null
            // check keeps a repeated bind from adding it twice.
            mSidebar.setVisibility(View.GONE);
            if (headView == null) {
                headView = LayoutInflater.from(mActivity).inflate(R.layout.head_textview, null);
                TextView viewById = headView.findViewById(R.id.tv_head);
                viewById.setText(getResources().getString(R.string.contacts));
                contactsAdapter.addHeaderView(headView);
            }
        }
    }

    //添加新朋友监听
    Observer<String> friendRequestObserver = new Observer<String>() {
        // Any post on the friend-request event, including the empty string sent when the
        // new-friend row is tapped, makes the presenter redraw the badge in newFriendCountView.
        @Override
        public void onChanged(@Nullable String s) {
            //接收到通知，显示红标
            chatPresenter.showNewFriendCount(newFriendCountView);
        }
    };

    //添加新朋友，标题等头部
    private void addHeaderViews(ContactsAdapter adapter) {
        // Header order is search, new friend, add friend; newFriendCountView is kept for the
        // friend-request observer and filled once here.
        final LayoutInflater factory = getLayoutInflater();
        final View newFriendHeaderView = factory.inflate(R.layout.contacts_new_friend_view, null);
        final View addNewFriendHeaderView = factory.inflate(R.layout.contacts_add_new_friend_view, null);
        final View searchHeadView = factory.inflate(R.layout.head_contacts_search, null);
        //新朋友提示条
        newFriendCountView = newFriendHeaderView.findViewById(R.id.tv_msg_num);
        chatPresenter.showNewFriendCount(newFriendCountView);
        adapter.addHeaderView(searchHeadView);
        adapter.addHeaderView(newFriendHeaderView);
        adapter.addHeaderView(addNewFriendHeaderView);
        //新朋友列表
        newFriendHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are ignored; otherwise the unread count is cleared and the
                // friend-request event posted before the list opens, so the badge is redrawn from
                // the cleared state.
                if (isDoubleClick(v)) {
                    return;
                }
                //清除未读消息
                UnreadCache.clearUnread();
                //清除新朋友消息提醒
                LiveEventHelper.postEvent("event_friend_request_received", "");
                NewFriendListActivity.start(mActivity, 0);
            }
        });
        //添加朋友
        addNewFriendHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v)) {
                    return;
                }
                AddFriendActivity.start(mActivity, 0);
            }
        });
        // 搜索栏
        searchHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v)) {
                    return;
                }
                chatPresenter.openSearch(mActivity, getString(R.string.contacts_hint), 0);
            }
        });
    }



    @OnClick(R.id.iv_sort)
    public void onClick() {
        // The value passed to affirm must be an Integer; it becomes the adapter's header flag, a
        // loading view is shown and the list reloads.
        chatPresenter.showSortDialog(mActivity, new com.zendavan.beas.callback.ResultCallback() {
            @Override
            public void affirm(Object data) {
                int beforeFormat = (int) data;
                contactsAdapter.setHeaderFlag(beforeFormat);
                showLoading();
                loadContacts();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving; mTvSide only supplies a window token from this
        // fragment's layout.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTvSide.getWindowToken(), 0);
    }


}
