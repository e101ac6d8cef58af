/*
 * Lists friend requests in a refreshable list and lets the user delete one or open the screen that
 * fits it. Every refresh goes through the layout's callback into chatPresenter.getNewFriendList,
 * whose listCallback fills the adapter or shows an empty state. Refreshes run from initView, on
 * every onResume, and whenever an event_friend_request_received event is observed. Tapping a row
 * first asks the server for that user's status through searchUser, and navigateByStatus picks the
 * next screen from that status and the row's verify status. CommonApp.isLoggedIn is set true in
 * initView and false in onDestroy.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.NewFriendListAdapter;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.widget.CommonRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @class: NewFriendListActivity
 * @description: 通知列表界面
 */
public class NewFriendListActivity extends ChatMvpActivity {


    @BindView(R.id.newfriend_freshlayout)
    CommonRefreshLayout mNewfriendFreshlayout;

    private NewFriendListAdapter adapter;
    /**
     * Position of the row whose delete was tapped last; deleteCallback removes that position, so a
     * second delete tapped before the first answers overwrites it.
     */
    private int selectedPosition;

    Observer<String> friendRequestObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String fuid) {
            // The fuid carried by the event is ignored, and any event simply reloads the whole
            // list.
            mNewfriendFreshlayout.refresh();
        }
    };

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            if (ViewUtils.isFastClick(view, 500L))
                return;
            final int viewID = view.getId();
            if (viewID == R.id.newfriend_delete) {
                selectedPosition = position;
                NewFriendListBean.DataEntity.VerifyInfoListEntity infoListEntity
                        = NewFriendListActivity.this.adapter.getData().get(position);
                chatPresenter.deleteFriendRequest("" + infoListEntity.getUid(), deleteCallback);
            } else if (viewID == R.id.newfriend_outLayout) {
                final NewFriendListBean.DataEntity.VerifyInfoListEntity infoListEntity
                        = NewFriendListActivity.this.adapter.getData().get(position);
                if (infoListEntity != null) {
                    // The row entity is captured as final so the callback can pass that same
                    // object on when the server answers.
                    chatPresenter.searchUser("" + infoListEntity.getUid(), new ResultCallback<SearchUserInfoBean>() {
                        @Override
                        public void onSuccess(SearchUserInfoBean searchUserInfoBean) {
                            SearchUserInfoBean.DataEntity entity = searchUserInfoBean.getData();
                            if (entity != null) {
                                navigateByStatus(entity, infoListEntity);
                            }
                        }
                    });
                }
            }

        }
    };

    ResultCallback<CommonBean> deleteCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean commonBean) {
            // Only a response whose data flag is 1 removes the row; any other answer leaves the
            // list as it was.
            if (commonBean.getData() != null
                    && commonBean.getData().getFlag() == 1) {
                adapter.remove(selectedPosition);
                mNewfriendFreshlayout.finishRefreshWithError(getString(R.string.empty_data), R.mipmap.empty_friendsearch);
            }
        }
    };

    ResultCallback<NewFriendListBean> listCallback = new ResultCallback<NewFriendListBean>() {
        @Override
        public void onSuccess(NewFriendListBean searchUserInfoBeanList) {
            List<NewFriendListBean.DataEntity.VerifyInfoListEntity> infolist = searchUserInfoBeanList.getData().getVerify_info_list();
            // A null or empty list shows the empty-search message and leaves the adapter's
            // previous rows in place; otherwise the new list replaces them. The refresh is
            // finished in both branches.
            if (infolist == null || infolist.size() == 0) {
                mNewfriendFreshlayout.showError(getString(R.string.empty_searchuser), R.mipmap.empty_friendsearch);
            } else {
                adapter.replaceData(infolist);
            }
            mNewfriendFreshlayout.finishRefreshWithError(getString(R.string.empty_data), R.mipmap.empty_friendsearch);
        }

        @Override
        public boolean handleError(int code, String message) {
            // The refresh is also ended on failure, and the result of the base callback's error
            // handling is returned.
            mNewfriendFreshlayout.finishRefreshWithError(getString(R.string.empty_data), R.mipmap.empty_friendsearch);
            return super.handleError(code, message);
        }
    };


    /**
     * The screen is started for a result under the caller's request code.
     */
    public static void start(Activity activity, int REQUESTCODE) {
        Intent starter = new Intent(activity, NewFriendListActivity.class);
        activity.startActivityForResult(starter, REQUESTCODE);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_newfriendlist;
    }

    @Override
    public void initView() {

        CommonApp.isLoggedIn = true;

        LiveEventHelper.observeEvent(this, "event_friend_request_received",
                String.class, friendRequestObserver);

        adapter = new NewFriendListAdapter(new ArrayList<NewFriendListBean.DataEntity.VerifyInfoListEntity>());
        adapter.setOnItemChildClickListener(itemChildClickListener);

        mNewfriendFreshlayout.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adapter;
            }

            @Override
            public void notifyDataChanged() {
                // A refresh reaches the server only through this call, and its answer lands in
                // listCallback.
                chatPresenter.getNewFriendList(listCallback);
            }

            @Override
            public void clearAdapter() {
            }
        });

        mNewfriendFreshlayout.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity resumes, for example on return from a screen opened from
        // a row; the null check skips this while the layout is not yet bound.
        if (mNewfriendFreshlayout != null) {
            mNewfriendFreshlayout.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonApp.isLoggedIn = false;
    }

    /**
     * 跳转界面
     * @param entity 服务器返回的用户信息
     * @param infoListEntity 原始的用户信息
     */
    private void navigateByStatus(SearchUserInfoBean.DataEntity entity, NewFriendListBean.DataEntity.VerifyInfoListEntity infoListEntity) {
        // Server status 1 or 3 opens friend details. Any other status falls back to the row's
        // verify status: 1 opens the verify-details screen, 2 or 3 mark the entity as an
        // add-friend case and open the affirm screen, and any other value does nothing.
        if (entity.getStatus() == 1) {
            FriendDetailsActivity.start(context, "" + infoListEntity.getUid());
        } else if (entity.getStatus() == 3) {
            FriendDetailsActivity.start(context, "" + infoListEntity.getUid());
        } else {
            switch (infoListEntity.getVerify_status()) {
                case 1:
                    AddFriendVerifyDetailsActivity.start(context, infoListEntity);
                    break;
                case 2:
                    // The flag is set on the same object the adapter holds, so it stays on that
                    // row until a refresh replaces the data.
                    infoListEntity.setAddFriend(true);
                    AddFriendAffirmActivity.startWithVerify(context, infoListEntity);
                    break;
                case 3:
                    infoListEntity.setAddFriend(true);
                    AddFriendAffirmActivity.startWithVerify(context, infoListEntity);
                    break;
            }
        }

    }
}
