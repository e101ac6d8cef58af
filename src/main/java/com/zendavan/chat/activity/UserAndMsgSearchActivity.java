/*
 * Runs a search screen for a keyword and a search type taken from the launching intent. It lists
 * stored message records that match the keyword, with a header of matching contacts above them.
 * initView asks the presenter for transmit data while initData queries records, and the two can
 * finish in either order: refreshContactResults does nothing until showRecords has built headView,
 * and showRecords calls it again if transmitData has already arrived. A keyboard search re-queries
 * the records and, for search type 0, re-filters the contacts. More than 20 matching contacts are
 * paged with a load-more button, and when both lists are empty an empty image is shown.
 */
package com.zendavan.chat.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.DeepCopyUtils;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.AllRecordSearchAdapter;
import com.zendavan.chat.adapter.SearchUserAdapter;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.MessageRecord;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TransmitMsgBean;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.CommonRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 *
 */

@Route(
        path = "/chat/UserAndMsgSearchActivity"
)
public class UserAndMsgSearchActivity extends ChatMvpActivity {


    @BindView(R.id.edit_search)
    EditText mEditSearch;
    @BindView(2131493201)
    LinearLayout mLlSearch;
    @BindView(2131493224)
    CommonRefreshLayout mMsgList;
    @BindView(2131493498)
    TextView mTvCancel;
    /**
     * Header holding the contact list and the load-more button; it stays null until showRecords
     * inflates it, and refreshContactResults checks for that.
     */
    private View headView;

    private AllRecordSearchAdapter recordAdapter;
    private SearchUserAdapter searchAdapter;


    private int searchType; //搜索类型,为0时同时搜索通讯录
    private String keyword;//搜索词
    /**
     * Title row under the contact header; it is shown only when contacts matched and records exist
     * below it.
     */
    private TextView headTitle;
    /**
     * Full unfiltered contact list, assigned inside filterContacts; once it is non-null the
     * contact header may show even while the network is flagged lost.
     */
    private List<TransmitMsgBean.DataBean.ContactListBean> contactList;
    private TextView loadMoreButton;
    private RecyclerView contactsRecycler;
/**
 * Set by bindTransmitData; while it is null, refreshContactResults requests it instead of
 * filtering.
 */
TransmitMsgBean transmitData;
    /**
     * Start index of the next contact page; it is reset to 0 on each new search and grows by
     * pageSize per page.
     */
    int pageOffset = 0;
    int pageSize = 20;
    /**
     * True when the last record query returned nothing; updateEmptyState combines it with
     * contactsEmpty.
     */
    boolean hasNoResults = false;
    /**
     * Deep copy of the full filtered contact list, made on the first load-more click;
     * showContactPage resets it to null.
     */
    List<TransmitMsgBean.DataBean.ContactListBean> cachedContacts;
    /**
     * Set when search type 0 finds no contacts and reset on each new search.
     */
    boolean contactsEmpty=false;

    @Override
    public  int getLayoutID() {
        return R.layout.activity_user_search_list;
    }
    @Override
    public void initView() {
        showLoading();
        // The launching intent must carry extras, because the keyword and the type are read from
        // them without a null check.
        Bundle extras = getIntent().getExtras();
        keyword = extras.getString("home_searchlist_data");
        searchType = extras.getInt("home_searchlist_type");

        // Runs alongside initData; a null response, or one without data, is ignored and binds
        // nothing.
        chatPresenter.loadTransmitData(0, new ResultCallback() {
            @Override
            public void affirm(Object data) {
              onTransmitLoaded((TransmitMsgBean)data);
            }
            public void onTransmitLoaded(TransmitMsgBean transmitMsgBean) {
                if (transmitMsgBean == null || transmitMsgBean.getData() == null) {
                    return;
                }
                bindTransmitData(transmitMsgBean);
            }
        });

        // Creates searchAdapter and starts the record query whose result builds the list and its
        // headers.
        initData();
        // Puts the incoming keyword in the search box so it can be edited and searched again.
        mEditSearch.setText(keyword);
    }

    private void bindTransmitData(TransmitMsgBean transmitData) {
        this.transmitData= transmitData;
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks within 500 ms of the previous one are dropped.
                if (ViewUtils.isFastClick(view, 500L)) {
                    return;
                }
                TransmitMsgBean.DataBean.ContactListBean contactListBean = (TransmitMsgBean.DataBean.ContactListBean) adapter.getItem(position);
                StartChatBean startData = new StartChatBean();
                // Looks up a stored chat list item by the contact's sid. If there is one, its
                // fields fill the chat start data; otherwise the contact's own fields are used,
                // with mute set to 0. Both branches take the avatar from the contact.
                UserProfile chatListItem = ChatDatabase.getInstance().getChatListItem(context, contactListBean.getSid() + "");
                if (chatListItem != null) {
                    startData
                            .setFuid(Integer.valueOf(chatListItem.getNickname()))
                            .setFname(chatListItem.getCity())
                            .setChatType(chatListItem.getLikeCount())
                            .setFhead(contactListBean.getIcon())
                            .setFheadColor(contactListBean.getDefault_icon())
                            .setIsMute(chatListItem.getPostCount())
                            .setDraft(chatListItem.getPhone())
                            .setChatNotifStuat(chatListItem.getVisitCount());
                } else {
                    startData
                            .setFuid(Integer.valueOf(contactListBean.getSid()))
                            .setFname(contactListBean.getName())
                            .setChatType(contactListBean.getId_type())
                            .setFhead(contactListBean.getIcon())
                            .setFheadColor(contactListBean.getDefault_icon())
                            .setIsMute(0);

                }

                SingleChatActivity.start(context, startData);
            }
        });
        refreshContactResults();

    }


    /**
     * 初始化数据
     */
    private void initData() {
        showLoading();
        searchAdapter = new SearchUserAdapter(new ArrayList<>(), keyword);
        // Loads the records through RxHelper: getValue produces the list and setValue receives it
        // to build the list UI.
        RxHelper.executeAsync(new ValueHolder<List<MessageRecord>>() {
            @Override
            public void setValue(List<MessageRecord> result) {
                showRecords(result);
            }

            @Override
            public List<MessageRecord> getValue() {
                return loadRecords();
            }

            public List<MessageRecord> loadRecords() {
                List<MessageRecord> list = ChatDatabase.getInstance()
                        .getAllRecordsByKeyword(context, keyword);
                // A null result from the database becomes an empty list, so the size check in
                // showRecords still works.
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }

            public void showRecords(List<MessageRecord> result) {

                recordAdapter = new AllRecordSearchAdapter(result, keyword);
                // The refresh layout gets recordAdapter from this callback; notifyDataChanged and
                // clearAdapter do nothing here.
                mMsgList.setCallback(new ChatListView() {
                    @Override
                    public BaseQuickAdapter getAdapter() {
                        return recordAdapter;
                    }

                    @Override
                    public void notifyDataChanged() {
                    }

                    @Override
                    public void clearAdapter() {
                    }
                });
                mMsgList.getRecyclerview().setAdapter(recordAdapter);

                // Adds two headers in this order, so the contact block sits above the single title
                // row and both sit above the records.
                headView = LayoutInflater.from(context).inflate(R.layout.user_search_head, null);
                View headtitle = LayoutInflater.from(context).inflate(R.layout.head_textview, null);
                contactsRecycler = headView.findViewById(R.id.contacts_list);
                loadMoreButton = headView.findViewById(R.id.tv_click_load_more);
                headTitle = headtitle.findViewById(R.id.tv_head);
                contactsRecycler.setLayoutManager(new LinearLayoutManager(context));
                contactsRecycler.setAdapter(searchAdapter);
                recordAdapter.addHeaderView(headView);
                recordAdapter.addHeaderView(headtitle);

                hasNoResults = result.size() == 0;
                // While the network is flagged lost, the contact header starts hidden.
                if (CommonApp.isNetworkLost) {
                    headView.setVisibility(View.GONE);
                } else {
                    headView.setVisibility(View.VISIBLE);
                }
                // Contacts that arrived before the header existed are filtered now.
                if (transmitData != null) {
                    refreshContactResults();
                }



            }
        });


        if (mEditSearch != null) {
            mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search IME action is handled; any other action returns false and
                    // keeps its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //处理事件
                        keyword = mEditSearch.getText().toString().trim();
                        // Empty or whitespace-only input shows a toast and leaves the current
                        // results on screen.
                        if (TextUtils.isEmpty(keyword)) {
                            ToastHelper.showToastResource(context, R.string.search_empty);
                        } else {
                            // Clears the paging and empty flags left by the previous keyword
                            // before the new queries set them again.
                            contactsEmpty=false;
                            hasNoResults = false;
                            pageOffset = 0;
                            searchAdapter.setKeyword(keyword);
                            recordAdapter.setKeyword(keyword);
                            RxHelper.executeAsync(new ValueHolder<List<MessageRecord>>() {
                                @Override
                                public void setValue(List<MessageRecord> result) {
                                    applyFilteredRecords(result);
                                }

                                @Override
                                public List<MessageRecord> getValue() {
                                    return loadFilteredRecords();
                                }
                                public List<MessageRecord> loadFilteredRecords() {
                                    return ChatDatabase.getInstance()
                                            .getAllRecordsByKeyword(UserAndMsgSearchActivity.this, keyword);

                                }

                                public void applyFilteredRecords(List<MessageRecord> result) {
                                    recordAdapter.setNewData(result);
                                    hasNoResults = result.size() == 0;
                                    // Contacts are re-filtered only for search type 0; other types
                                    // leave the contact header as it was.
                                    if (searchType==0){
                                        refreshContactResults();
                                    }

                                }

                            });
                        }
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    @NonNull
    private void refreshContactResults() {
        // Filters contacts by keyword off the main thread and updates the header. Before
        // showRecords has made headView it returns; showRecords calls it again. contactList is set
        // only once filtering has run, so after that the header shows even while offline.
        if (headView == null) {
            return;
        }
        if (contactList == null&&CommonApp.isNetworkLost) {
            headView.setVisibility(View.GONE);
            return;
        }
        headView.setVisibility(View.VISIBLE);
        // Without transmit data it requests the data and returns; bindTransmitData then calls this
        // method again once the data is stored.
        if (transmitData==null){
            chatPresenter.loadTransmitData(0, new ResultCallback() {
                @Override
                public void affirm(Object data) {
                    onTransmitLoaded((TransmitMsgBean)data);
                }
                public void onTransmitLoaded(TransmitMsgBean transmitMsgBean) {
                    if (transmitMsgBean == null || transmitMsgBean.getData() == null) {
                        return;
                    }
                    bindTransmitData(transmitMsgBean);
                }
            });
            return;
        }
        RxHelper.executeAsync(new ValueHolder<List<TransmitMsgBean.DataBean.ContactListBean>>() {
            @Override
            public void setValue(List<TransmitMsgBean.DataBean.ContactListBean> result) {
                applyContactResults(result);
            }

            @Override
            public List<TransmitMsgBean.DataBean.ContactListBean> getValue() {
                List<TransmitMsgBean.DataBean.ContactListBean> list = filterContacts();

                return list;
            }




            public List<TransmitMsgBean.DataBean.ContactListBean> filterContacts() {
                // Assigning contactList here is what later lets the offline check at the top of
                // this method pass.
                contactList = transmitData.getData().getContact_list();
                List<TransmitMsgBean.DataBean.ContactListBean> list = new ArrayList<>();
                for (TransmitMsgBean.DataBean.ContactListBean contactListBeanfirstList : contactList) {
                    String str = contactListBeanfirstList.getName();

                    // A name matches if it contains the keyword as typed, or its upper-case or
                    // lower-case form contains it; the keyword itself is not case-folded. For
                    // example, "Anna" matches "AN" through "ANNA", but matches no form of "aN".
                    if (str.contains(keyword)) {
                        list.add(contactListBeanfirstList);
                    } else if (str.toUpperCase().contains(keyword)) {
                        list.add(contactListBeanfirstList);
                    } else if (str.toLowerCase().contains(keyword)) {
                        list.add(contactListBeanfirstList);
                    }
                }

                return list;
            }
            public void applyContactResults(List<TransmitMsgBean.DataBean.ContactListBean> result) {
                // Only search type 0 updates the contact views; for other types this callback just
                // hides the loading indicator and updates the empty state, with contactsEmpty left
                // false.
                if (searchType == 0) {
                    // With no matches, the header and title are hidden and contactsEmpty is set,
                    // so updateEmptyState can show the empty image if the records are also empty.
                    if (result.size() == 0) {
                        headTitle.setBackgroundColor(getResources().getColor(
                                R.color.white));
                        headView.setVisibility(View.GONE);
                        headTitle.setVisibility(View.GONE);

                        contactsEmpty = true;

                    } else {
                        // For example, 45 matches show items 0–19 through showContactPage along
                        // with the load-more button, and pageOffset becomes 20.
                        if (result.size() > 20) {
                            showContactPage(result);
                            loadMoreButton.setVisibility(View.VISIBLE);
                        } else {
                            searchAdapter.setNewData(result);
                            loadMoreButton.setVisibility(View.GONE);
                        }

                        headTitle.setBackgroundColor(getResources().getColor(
                                R.color.color_f1f1f1));
                        headView.setVisibility(View.VISIBLE);

                        mMsgList.setVisibility(View.VISIBLE);
                        // The title row is shown only when there are records under it.
                        if (recordAdapter.getData().size() == 0) {

                            headTitle.setVisibility(View.GONE);
                        } else {
                            headTitle.setVisibility(View.VISIBLE);
                        }

                    }

                }
                hideLoading();

                updateEmptyState();
            }
        });
    }

    /**
     * Shows the slice from pageOffset to pageOffset + pageSize and advances pageOffset. With
     * offset 0, size 20 and more than 20 items, as applyContactResults passes, that range is in
     * bounds.
     */
    private void showContactPage(List<TransmitMsgBean.DataBean.ContactListBean> list) {
        List<TransmitMsgBean.DataBean.ContactListBean> data = list.subList(pageOffset, pageOffset + pageSize);
        searchAdapter.setNewData(data);
        pageOffset += pageSize;
        // Clearing the copy makes the next click copy this new list.
        cachedContacts = null;
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick(v, 500L)) {
                    return;
                }
                showLoading();
                try {
                    // The list is copied once, and later clicks page through that copy.
                    if(cachedContacts==null){
                        cachedContacts = DeepCopyUtils.deepCopy(list);
                    }
                    List<TransmitMsgBean.DataBean.ContactListBean> listNew;
                    // Continuing with 45 items: the click at offset 20 adds items 20–39 and moves
                    // to 40; the next click sees 40 + 20 >= 45, adds items 40–44 and hides the
                    // button.
                    if ( pageOffset + pageSize>=cachedContacts.size()) {
                        listNew = cachedContacts.subList(pageOffset, cachedContacts.size());
                        loadMoreButton.setVisibility(View.GONE);
                    } else {
                        listNew = cachedContacts.subList(pageOffset, pageOffset + pageSize);
                    }
                    pageOffset += pageSize;


                    searchAdapter.addData(listNew);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreButton.setVisibility(View.GONE);

                }
                // The loading indicator is hidden after 550 ms, whether or not the page was added.
                CommonApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 550);
            }
        });

    }

    private void updateEmptyState() {
        // Both lists empty: after 550 ms it shows the empty image with its icon and hides the
        // contact list.
        if (contactsEmpty&&hasNoResults){
            showLoading();
            CommonApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMsgList.showErrorImage(getString(R.string.empty_home_searchlist), R.mipmap.empty_home_searchlist);
                    if (contactsRecycler != null)
                        contactsRecycler.setVisibility(View.GONE);
                    hideLoading();
                }
            }, 550);
        }else {
            // Otherwise the text is passed with 0 as the image, and the contact list's visibility
            // follows contactsEmpty.
            mMsgList.showErrorImage(getString(R.string.empty_home_searchlist), 0);
            if (contactsRecycler != null&&contactsEmpty)
                contactsRecycler.setVisibility(View.GONE);
            else
                contactsRecycler.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The cancel view closes the screen; the binding class also routes this view's clicks here.
     */
    @OnClick(2131493498)
    public void onClick() {
        finish();
    }
}
