/*
 * Lets the user pick contacts from a letter-grouped list and forward a chat message to them. start
 * passes a StartChatBean in the intent. initView reads it back, builds the adapter in select mode,
 * subscribes to the event that carries the message, and then loads contacts through the presenter.
 * loadCallback fills the list and the letter sidebar. Text in the search box filters the list, and
 * the transmit button hands the contacts and chatBean to the presenter. contactList, the full
 * last-loaded list, is shared by filtering, selection counting and sending, while chatBean is set
 * only by chatObserver.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.SearchUserAdapter;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TransmitMsgBean;
import com.zendavan.common.mvp.view.ChatListMvpActivity;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransmitMsgActivity extends ChatListMvpActivity {

    /**
     * The single adapter swaps between the full contact list and filtered subsets, so its data is
     * not always the same list as contactList.
     */
    private SearchUserAdapter adapter;
    /**
     * Stays null until the first load succeeds, and until then filtering does nothing and
     * countSelected returns 0.
     */
    private List<TransmitMsgBean.DataBean.ContactListBean> contactList;
    private StartChatBean startChatBean;

    @BindView(R2.id.sidebar)
    SideBar mSidebar;

    @BindView(R2.id.tv_side)
    TextView mTvSide;

    @BindView(R2.id.tv_transmit)
    TextView mTvTransmit;

    @BindView(R2.id.contacts_refreshlayout)
    CommonRefreshLayout mContactsRefreshlayout;

    @BindView(R2.id.tv_cancel_left)
    TextView mTvCancelLeft;

    @BindView(R2.id.left_expand)
    ExpandableLayout mLeftExpand;

    @BindView(R2.id.edit_search)
    EditText mEditSearch;

    @BindView(R2.id.tv_cancel_right)
    TextView mTvCancelRight;

    @BindView(R2.id.right_expand)
    ExpandableLayout mRightExpand;

    @BindView(R2.id.tv_empty)
    TextView mTvEmpty;


    /**
     * The message to forward, written by chatObserver. It is handed unchanged to transmitMsg, so
     * it is null if no event has arrived.
     */
    private CommonChatBean chatBean;

    /**
     * The bean is stored under the "fdata" key, which initView reads back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, StartChatBean startChatBean) {
        Intent intent = new Intent(activity, TransmitMsgActivity.class);
        intent.putExtra("fdata", startChatBean);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_transimt_msg;
    }

    @Override
    public void initView() {
        startChatBean = (StartChatBean) getIntent().getSerializableExtra("fdata");
        adapter = new SearchUserAdapter(new ArrayList<>(), "");

        // Any CommonChatBean delivered on this event becomes chatBean through chatObserver.
        LiveEventHelper.observeSticky2(this, "event_operation_transmit_msg_single",
                CommonChatBean.class, chatObserver);

        adapter.setSelectMode(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Clicks that ViewUtils.isFastClick flags within 500 ms of the last one on this
                // view are dropped.
                if (ViewUtils.isFastClick(view, 500)) return;

                // section headers are not selectable
                if (adapter.getData().get(position).getItemType() == 1) {
                    return;
                }
                // Counts over the full contactList rather than the adapter data, so selected
                // contacts hidden by a filter still count. Distinct sids are counted, so a contact
                // selected in two rows counts once.
                int selectNum = countSelected(contactList);
                boolean isSelect = adapter.getData().get(position).isSelect();
                int sid = adapter.getData().get(position).getSid();
                // The new state is the inverse of the row's current one, and it is passed with the
                // current count and the row's sid. The positions the adapter returns through the
                // callback are then refreshed.
                adapter.toggleSelectionBySid(selectNum, !isSelect, sid, adapter.getData(),
                        new ResultCallback<List<Integer>>() {
                            @Override
                            public void affirm(List<Integer> list) {
                                adapter.notifySelectionChanged(list);
                            }
                        });
            }
        });
        // Item type 1 is the section-header type that the click handler also skips, so those rows
        // pin to the top while scrolling.
        PinnedHeaderItemDecoration build = new PinnedHeaderItemDecoration.Builder(1).create();
        mContactsRefreshlayout.getRecyclerview().addItemDecoration(build);
        // The refresh layout gets the adapter from this callback, and its notify and clear hooks
        // do nothing here.
        mContactsRefreshlayout.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adapter;
            }

            @Override
            public void notifyDataChanged() {
            }


            @Override
            public void clearAdapter() {
            }
        });

        // Must come after the adapter is created, because initData skips the request while adapter
        // is null.
        initData();
    }

    /**
     * A raw Observer, so each payload is cast to CommonChatBean before it is stored.
     */
    Observer<CommonChatBean> chatObserver = new Observer() {
        @Override public void onChanged(@Nullable Object o) {
            setChatBean((CommonChatBean) o);
        }

        public void setChatBean(@Nullable CommonChatBean chatBean) {
            TransmitMsgActivity.this.chatBean = chatBean;
        }
    };


    public void initData() {
        if (adapter != null)
            chatListPresenter.getContactList(this, 0, loadCallback);
    }



    /**
     * Receives the presenter's contact-list result, and only passes non-null data on to
     * showContacts.
     */
    ResultCallback<TransmitMsgBean> loadCallback = new ResultCallback<TransmitMsgBean>() {
        @Override public void affirm(TransmitMsgBean transmitMsgBean) {
            onLoaded(transmitMsgBean);
        }

        public void onLoaded(final TransmitMsgBean transmitMsgBean) {
            if (transmitMsgBean.getData() != null) {
                showContacts(transmitMsgBean);
            }
            mContactsRefreshlayout.showError(getString(R.string.empty_searchuser), R.mipmap.empty_friendsearch);
        }


    };

    /**
     * 初始化联系人列表，并设置右边sidebar
     */
    private void showContacts(final TransmitMsgBean contactResponse) {
        if (contactResponse == null || contactResponse.getData() == null) {
            return;
        }
        // letters and titlePositions are parallel: the header for letters[i] sits at adapter
        // position titlePositions.get(i).
        final String[] letters = contactResponse.getSelect();
        final List<Integer> titlePositions = contactResponse.getTitlePostion();
        contactList = contactResponse.getData().getContact_list();
        showContactList(contactList);
        mSidebar.setLetters(letters);
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Case-insensitive match without a break, so a repeated letter scrolls to its last
                // header. For example, "b" with letters {"A","B"} and titlePositions [0,5] scrolls
                // to position 6 at offset 0.
                for (int i = 0; i < letters.length; i++) {
                    if (s.equalsIgnoreCase(letters[i])) {
                        mContactsRefreshlayout.getLayoutManager().
                                scrollToPositionWithOffset(titlePositions.get(i) + 1, 0);
                    }
                }
            }
        });
        mSidebar.setTextView(mTvSide);
    }

    /**
     * Both branches end the refresh the same way. An empty list gets the empty-search image, and a
     * non-empty list passes 0 for the image.
     */
    private void showContactList(List<TransmitMsgBean.DataBean.ContactListBean> contactList) {
        adapter.swapData(contactList);
        if (contactList.size() == 0) {
            mContactsRefreshlayout.finishRefreshWithError(getString(R.string.empty_searchuser), R.mipmap.empty_friendsearch);
        } else {
            mContactsRefreshlayout.finishRefreshWithError(getString(R.string.empty_searchuser), 0);
        }
    }


    /**
     * 过滤按字母排序的联系人列表，生成符合关键字的联系人列表，用于搜索功能
     */
    private void filterContacts(String key) {
        // Searching before the first load changes nothing.
        if (contactList == null) {
            return;
        }
        List<TransmitMsgBean.DataBean.ContactListBean> filterList = new ArrayList<>();
        for (final TransmitMsgBean.DataBean.ContactListBean contactListBean : contactList) {
            // The substring match is case-sensitive, and rows flagged isMostFriend are left out.
            // For example, key "an" matches "Dan" but not "ANN".
            if (!contactListBean.isMostFriend() && contactListBean.getName().contains(key)) {
                filterList.add(contactListBean);
            }
        }
        showContactList(filterList);
    }

    @OnTextChanged(R2.id.edit_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty for the sidebar and expand panels. The full list is
        // restored only when the text is exactly empty, so "  " keeps the last filtered list.
        if (s.toString().trim().length() > 0) {
            mSidebar.setVisibility(View.GONE);
            mRightExpand.expand();
            mLeftExpand.collapse();
            filterContacts(s.toString().trim());
        } else {
            mSidebar.setVisibility(View.VISIBLE);
            mRightExpand.collapse();
            mLeftExpand.expand();
            if (s.length() == 0 && contactList != null) {
                showContactList(contactList);
                // Runs after the full list is back in the adapter.
                adapter.clearMostFriendSelection();
            }
        }
    }

    @OnClick({R2.id.tv_cancel_left, R2.id.tv_cancel_right, R2.id.tv_transmit})
    public void onClick(View v) {
        if (ViewUtils.isFastClick(v, 500)) return;
        int i = v.getId();
        if (i == R.id.tv_cancel_left) {
            finish();
        } else if (i == R.id.tv_cancel_right) {
            // Setting empty text fires onTextChanged, which restores the full list and the
            // sidebar.
            mEditSearch.setText("");
        } else if (i == R.id.tv_transmit) {
            // Uses the same full-list count as the click handler, so selections hidden by a filter
            // still allow sending.
            if (countSelected(contactList) == 0) {
                ToastHelper.showToast(getString(R.string.transmit_not_empty));
                return;
            }
            // Passes the whole contactList, with each bean's selection flags, together with
            // chatBean.
            chatListPresenter.transmitMsg(contactList, chatBean);
            // The success toast and finish follow the call at once, without waiting for any
            // result.
            ToastHelper.showToastResource(this, R.string.transmit_succeed);
            finish();
        }
    }

    /**
     * 計算选中个数
     */
    public int countSelected(List<TransmitMsgBean.DataBean.ContactListBean> list) {
        if (list == null) {
            return 0;
        }
        // The Set removes duplicate sids among selected rows, so the result is the number of
        // distinct selected contacts.
        Set<Integer> sids = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect())
                sids.add(list.get(i).getSid());
        }
        return sids.size();
    }
}
