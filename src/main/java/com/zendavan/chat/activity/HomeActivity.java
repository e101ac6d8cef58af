/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing them.
 * While the chat list is in multi-select mode, a mark-read/delete bar takes the place of the
 * bottom tab bar. The chat list and this activity talk only through LiveEventHelper events: the
 * list reports when multi-select turns on or off and its selection state, and the activity posts
 * mark-read and delete requests back. When the view is built, the activity also opens the chat
 * socket for a logged-in session and starts an update check.
 */
package com.zendavan.chat.activity;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.chat.R;
import com.zendavan.chat.adapter.TalkListAdapter;
import com.zendavan.chat.fragment.ContactsFragment;
import com.zendavan.chat.fragment.TalkListFragment;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;

/**
 * The home screen: the chats, contacts and mine tabs, and the action bar of the chats tab's
 * multi-select. It opens the IM socket and checks for an update when it starts.
 */
@Route(path = "/chat/MainActivity")
public class HomeActivity extends ChatMvpActivity implements View.OnClickListener {
    /**
     * Slot i holds the fragment of tab i (0 chats, 1 contacts, 2 mine). Each is added with the tag
     * "home_tab_" + i so it can be found again after the activity is recreated.
     */
    private final Fragment[] tabFragments = new Fragment[3];
    private TextView[] tabViews;
    private View multiSelectLayout;
    private View tabLayout;
    /**
     * -1 means no tab has been shown yet; on that first call selectTab picks up fragments the
     * FragmentManager restored, rather than adding duplicates.
     */
    private int currentTab = -1;
    /** With no row or every row checked, mark read applies to all chats (TalkListAdapter.SelectState). */
    private boolean allSelected = true;

    @Override
    public int getLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        multiSelectLayout = findViewById(R.id.home_multiselect_layout);
        tabLayout = findViewById(R.id.home_tab_layout);
        // The array order is the tab index used by selectTab and onClick: chats 0, contacts 1,
        // mine 2.
        tabViews = new TextView[]{findViewById(R.id.home_tab_chats), findViewById(R.id.home_tab_contacts),
                findViewById(R.id.home_tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.home_sign_read).setOnClickListener(this);
        findViewById(R.id.home_delete).setOnClickListener(this);
        // Runs before the observers are set up, so the chats tab is on screen even if no event
        // ever arrives.
        selectTab(0);
        // In multi-select the action bar takes the place of the tab bar.
        LiveEventHelper.observeEvent(this, "event_talklist_change_multiselect", Boolean.class, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isMultiSelect) {
                multiSelectLayout.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
                tabLayout.setVisibility(isMultiSelect ? View.GONE : View.VISIBLE);
                // Entering or leaving multi-select resets to the all-selected state until the list
                // reports otherwise.
                allSelected = true;
            }
        });
        LiveEventHelper.observeEvent(this, "event_talklist_isallmultiselect", TalkListAdapter.SelectState.class,
                new Observer<TalkListAdapter.SelectState>() {
                    @Override
                    public void onChanged(@Nullable TalkListAdapter.SelectState selectState) {
                        // Holds the last selection state the chat list reported, and is read when
                        // mark-read is tapped.
                        allSelected = selectState.allSelected;
                    }
                });
        // The socket is opened only when a session is logged in.
        if (SessionManager.isLoggedIn()) {
            chatPresenter.connectSocket(true);
        }
        // The result of the update check is not used here.
        new UserPresenter().checkUpdate(this, new ResultCallback<Boolean>() {
            @Override
            public void affirm(Boolean data) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_sign_read) {
            // Posts allSelected with the mark-read request, so the receiver knows whether to apply
            // it to every chat.
            LiveEventHelper.postEvent("event_talklist_sign_read_msg", allSelected);
        } else if (id == R.id.home_delete) {
            // The delete request carries an empty payload; the receiver decides what to delete.
            LiveEventHelper.postEvent("event_talklist_delete_msg", "");
        } else {
            // Any other clicked view is a tab; a view that is neither chats nor contacts maps to
            // mine (2).
            selectTab(id == R.id.home_tab_chats ? 0 : id == R.id.home_tab_contacts ? 1 : 2);
        }
    }

    /**
     * A tab's fragment is created when the tab is first chosen, and later only shown or hidden.
     */
    private void selectTab(int index) {
        // Choosing the tab that is already shown returns before a transaction is begun.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabFragments[currentTab]);
        } else {
            // Runs only on the first call. After recreation, the FragmentManager may already hold
            // tab fragments, so they are looked up by tag and all but the requested one are
            // hidden; for example, restored tabs 0 and 2 with index 0 hide tab 2.
            for (int i = 0; i < tabFragments.length; i++) {
                tabFragments[i] = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
                if (tabFragments[i] != null && i != index) {
                    transaction.hide(tabFragments[i]);
                }
            }
        }
        if (tabFragments[index] == null) {
            // The chats and contacts fragments come from their classes' static factory; the mine
            // fragment comes from ARouter's "/user/MineFragment" route and is cast to Fragment.
            tabFragments[index] = index == 0 ? TalkListFragment.ensureLoadDialog()
                    : index == 1 ? ContactsFragment.ensureLoadDialog()
                    : (Fragment) ARouter.getInstance().build("/user/MineFragment").navigation();
            transaction.add(R.id.home_container, tabFragments[index], "home_tab_" + index);
        } else {
            transaction.show(tabFragments[index]);
        }
        // commitAllowingStateLoss lets a switch go through even after state was saved, but such a
        // change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
        // The index is also stored in CommonApp so code outside this activity can read which tab
        // is in front.
        CommonApp.getInstance().setCurrentTab(index);
    }
}
