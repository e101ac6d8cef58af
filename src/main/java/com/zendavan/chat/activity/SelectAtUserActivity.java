/*
 * Lets the user pick one group member from a list sorted by a sort key and split into letter
 * sections. A side bar jumps to each section, and a search box filters the list by nickname. start
 * passes the member list through the intent. initView sorts it, asks chatListPresenter.sortUsers
 * for the grouped list, section letters and section starts, and wires the side bar to them.
 * Tapping a selectable member returns it to the caller with result code 10002 and closes the
 * screen.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.SelectAtUserAdapter;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.mvp.view.ChatListMvpActivity;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.SideBar;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectAtUserActivity extends ChatListMvpActivity {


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
    @BindView(R2.id.contacts_refreshlayout)
    CommonRefreshLayout mContactsRefreshlayout;
    @BindView(R2.id.sidebar)
    SideBar mSidebar;
    @BindView(R2.id.tv_side)
    TextView mTvSide;
    private SelectAtUserAdapter adapter;
    /**
     * Full grouped list from sortUsers. Both the nickname filter and the reload on empty text read
     * from it.
     */
    private List<GroupDetailsBean.DataEntity.GroupUserListBean> users;

    /**
     * The list is cast to Serializable for the extra, so its runtime class must implement that
     * interface.
     */
    public static void start(Activity ctx, int requestcode, List<GroupDetailsBean.DataEntity.GroupUserListBean> groupuserlist) {
        Intent i = new Intent(ctx, SelectAtUserActivity.class);
        i.putExtra("groupUserList", (Serializable) groupuserlist);
        ctx.startActivityForResult(i, requestcode);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_selectatuser;
    }

    @Override
    public void initView() {

        List<GroupDetailsBean.DataEntity.GroupUserListBean> groupUserList = (List<GroupDetailsBean.DataEntity.GroupUserListBean>) getIntent().getSerializableExtra("groupUserList");
        // Without the extra there is nothing to show, so the screen closes at once.
        if (groupUserList == null) {
            finish();
            return;
        }
        // Orders members ascending by getSort before they are grouped.
        Collections.sort(groupUserList, new Comparator<GroupDetailsBean.DataEntity.GroupUserListBean>() {
            @Override
            public int compare(GroupDetailsBean.DataEntity.GroupUserListBean o1, GroupDetailsBean.DataEntity.GroupUserListBean o2) {
                return o1.getSort().compareTo(o2.getSort());
            }
        });

        adapter = new SelectAtUserAdapter(new ArrayList<GroupDetailsBean.DataEntity.GroupUserListBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (ViewUtils.isFastClick(view, 500L)) return;
                // Reads from the adapter's current data, so while a search is active, position
                // refers to the filtered list.
                GroupDetailsBean.DataEntity.GroupUserListBean user = SelectAtUserActivity.this.adapter.getData().get(position);
                // Rows of item type 1 are not selectable. Any other row is returned under
                // RESULT_DATA.
                if (user.getItemType() != 1) {
                    Intent i = new Intent();
                    i.putExtra("RESULT_DATA",user);
                    setResult(10002,i);
                    finish();
                }
            }
        });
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
        // groups the sorted users by initial letter: [users, section letters, section start positions]
        chatListPresenter.sortUsers(groupUserList, new ResultCallback<Object[]>() {
            @Override
            public void affirm(Object[] data) {
                // The entries are the grouped users, the section letters and each section's start
                // position, in that order; sections and indexs match index for index.
                users = (List<GroupDetailsBean.DataEntity.GroupUserListBean>) data[0];
                final String[] sections = (String[]) data[1];
                final List<Integer> indexs = (List<Integer>) data[2];
                refreshList(users);

                mSidebar.setLetters(sections);
                mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
                    @Override
                    public void onLetterChanged(String s) {
                        // Matches the touched letter ignoring case and scrolls its section to the
                        // top. Because of the +1, a section recorded at 4 scrolls to position 5
                        // with offset 0.
                        for (int i = 0; i < sections.length; i++) {
                            if (s.equalsIgnoreCase(sections[i])) {
                                mContactsRefreshlayout.getLayoutManager().scrollToPositionWithOffset(indexs.get(i)+1, 0);
                            }
                        }
                    }
                });
                mSidebar.setTextView(mTvSide);
            }
        });
    }

    private void refreshList(List<GroupDetailsBean.DataEntity.GroupUserListBean> beans) {
        adapter.replaceData(beans);
        // Every refresh also passes the empty-search message and image to the layout.
        mContactsRefreshlayout.showError(getString(R.string.empty_searchuser), R.mipmap.empty_friendsearch);
    }

    @OnTextChanged(R2.id.edit_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-blank text hides the side bar, swaps which cancel area is expanded, and filters by
        // the trimmed text.
        if (s.toString().trim().length() > 0) {
            mSidebar.setVisibility(View.GONE);
            mRightExpand.expand();
            mLeftExpand.collapse();
            filterUsers(s.toString().trim());
        } else {
            mSidebar.setVisibility(View.VISIBLE);
            mRightExpand.collapse();
            mLeftExpand.expand();
            // Whitespace-only text restores the side bar but keeps the last filtered list. Only
            // fully empty text reloads all users.
            if (s.length() == 0) {
                refreshList(users);
            }
        }
    }

    /**
     * 过滤用户
     *
     * @param searchStr
     */
    private void filterUsers(String searchStr) {
        List<GroupDetailsBean.DataEntity.GroupUserListBean> filterUsers = new ArrayList<>();
        for (GroupDetailsBean.DataEntity.GroupUserListBean user : users) {
            // Case-sensitive substring test on the nickname: "an" matches "Dan" but "AN" does not.
            if (user.getNickname().contains(searchStr)) {
                filterUsers.add(user);
            }
        }
        refreshList(filterUsers);
    }


    @OnClick({R2.id.tv_cancel_left, R2.id.tv_cancel_right})
    public void onClick(View v) {
        if (ViewUtils.isFastClick(v, 500L)) return;
        int i = v.getId();
        if (i == R.id.tv_cancel_left) {
            finish();
        } else if (i == R.id.tv_cancel_right) {
            // Clearing the text fires onTextChanged with empty text, which reloads the full list.
            mEditSearch.setText("");
        }
    }

}
