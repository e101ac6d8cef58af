/*
 * Shows one conversation, either one-to-one or group, as a paged message list with a header, an
 * input area and several overlay fragments. The chat to show arrives as a StartChatBean in the
 * launch or new intent. handleIntent binds the presenter callbacks, adds the fragments, builds the
 * list and then loads profile, friend or group state. Paging runs through messageOffset and
 * lastMsgDate, which loadMessages, showMessages and the list's load-more callback share. Presenter
 * and socket events reach the screen through chatCallback. CommonApp.currentProcessName holds this
 * chat's id while the screen is alive, and addMessage compares against it.
 */
package com.zendavan.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.FragmentNavigator;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.ChatListAdapter;
import com.zendavan.chat.fragment.ChatInputFragment;
import com.zendavan.chat.fragment.ChatMultipleOperaFragment;
import com.zendavan.chat.fragment.ChatReplyFragment;
import com.zendavan.chat.fragment.ChatStickFragment;
import com.zendavan.chat.fragment.ChatTopMoreFragment;
import com.zendavan.chat.widget.ChatListFooterLayout;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.ChatDataCallback;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.callback.view.ChatView;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.InputNotifyBean;
import com.zendavan.common.entity.SearchGroupInfoBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.entity.TopMsgBean;
import com.zendavan.common.mvp.view.ChatListMvpActivity;
import com.zendavan.common.util.InputCountdown;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.TextHelper;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.util.UnreadCache;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.DeadMsgHintDialog;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.scoket.ImSocketClient;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.voice.RecordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天列表也
 */
@Route(path = "/chat/SingleChatActivity")
public class SingleChatActivity extends ChatListMvpActivity {

    @BindView(R2.id.back)
    RelativeLayout mBack;
    /**
     * Burn-after-reading bar; updateBurnTime shows it with a duration label or hides it when the
     * value is 0.
     */
    @BindView(R2.id.ll_after_delete)
    LinearLayout mLlAfterDelete;
    @BindView(R2.id.iv_chat_head)
    DefaultHeadLayout mIvChatHead;
    @BindView(R2.id.tv_chat_name)
    TextView mTvChatName;
    @BindView(R2.id.iv_mute_icon)
    ImageView mIvMuteIcon;
    @BindView(R2.id.tv_chat_data)
    TextView mTvChatData;

    @BindView(R2.id.tv_delete_time)
    TextView mTvDeleteTime;
    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;

    @BindView(R2.id.chat_top_more_carrier)
    FrameLayout mChatTopMoreCarrier;
    @BindView(R2.id.chat_input_layout)
    FrameLayout mChatInputLayout;
    @BindView(R2.id.chat_reply_layout)
    FrameLayout mChatReplyLayout;
    @BindView(R2.id.chat_transmit_layout)
    FrameLayout mChatTransmitLayout;
    @BindView(R2.id.chat_stick_layout)
    FrameLayout mChatStickLayout;
    @BindView(R2.id.chat_top_layout)
    FrameLayout mChatTopLayout;
    @BindView(R2.id.chat_buttom_layout)
    FrameLayout mChatButtomLayout;

    /**
     * Non-member layout; it swaps with mChatIsGroupUserLayout below depending on whether the
     * adapter is callable or the user has left the group.
     */
    @BindView(R2.id.chat_no_group_user)
    LinearLayout mChatNoGroupUser;
    @BindView(R2.id.chat_is_group_user_layout)
    RelativeLayout mChatIsGroupUserLayout;

    @BindView(R2.id.chat_rcy)
    CommonRefreshLayout mChatRcy;

    @BindView(R2.id.chat_shade_top_view)
    View mChatShadeTopView;
    @BindView(R2.id.chat_shade_buttom_view)
    View mChatShadeButtomView;

    @BindView(R2.id.iv_loading_gif)
    ImageView mIvLoadingGif;

    /**
     * Jump-to-latest button; the scroll listener and inputCallback toggle it.
     */
    @BindView(R2.id.iv_go_down)
    ImageView mIvGoDown;
    @BindView(R2.id.tv_unread_num)
    TextView mTvUnreadNum;
    @BindView(R2.id.tv_unread_jump)
    TextView mTvUnreadJump;
    /**
     * Jump bar offering to go to the first unread message; shown when more than 15 messages are
     * unread.
     */
    @BindView(R2.id.ll_jump)
    LinearLayout mLlJump;

    private ChatListAdapter chatAdapter;
    /**
     * Display labels for burn-after-reading durations, indexed by
     * chatListPresenter.deadTimeToIndex.
     */
    private String[] burnAfterReadingItems;
    private StartChatBean chatBean;
    /**
     * True between onResume and onPause; updateMessage sends read receipts only while it is set.
     */
    private boolean resumed;

    private ChatInputFragment inputFragment;
    private ChatTopMoreFragment topMoreFragment;
    private ChatReplyFragment replyFragment;
    private ChatMultipleOperaFragment multipleOperaFragment;
    private ChatStickFragment stickFragment;
    /**
     * Member list from the group callback; handed to SelectAtUserActivity when picking a user to
     * mention.
     */
    private List<GroupDetailsBean.DataEntity.GroupUserListBean> groupUserList;
    private HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap;

    private View footerView;
    private ChatListFooterLayout footerLayout;
    private String lastOnlineText;
    private LinearLayoutManager layoutManager;

    /**
     * Last value from inputCallback; while it is nonzero the scroll listener keeps the
     * jump-to-latest button hidden.
     */
    private int unreadCount;
    /**
     * Unread count for this chat as a decimal string from the database; parsed with
     * Integer.parseInt, so it must stay numeric.
     */
    private String unreadCountText;

    /**
     * Request code for SelectAtUserActivity; onActivityResult pairs it with result code 10002.
     */
    private final int selectUserRequestCode = 10001;
    private final int pageSize = 20;
    /**
     * Row offset of the next page to query; reset to 0 on each new intent.
     */
    private int messageOffset = 0;
    /**
     * yyyy-MM-dd date of the oldest loaded message; passed to queries and date-header insertion,
     * and an empty value means no date seen yet.
     */
    private String lastMsgDate = "";


    @Override
    public int getLayoutID() {
        return R.layout.activity_single_chat;
    }

    /**
     * Launches the screen with the bean under the key handleIntent reads back. If the bean has an
     * empty name, nothing is launched.
     */
    public static void start(Context context, StartChatBean chatBean) {
        if (TextUtils.isEmpty(chatBean.getFname())) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_SingleChatActivity_data", chatBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNetworkChanged() {
        super.onNetworkChanged();
        // Both operands of & are always evaluated. The reload needs the network back and a chat
        // already loaded.
        if (!CommonApp.isNetworkLost & chatBean != null) {
            initData();
        }
    }

    @Override
    public void initView() {
        LogUtils.log("单聊加载了initData");

        // The loading animation appears only when the socket is down but the device has network,
        // so it reads as "connecting" rather than "offline".
        if (!ImSocketClient.getInstance().isConnected() && !CommonApp.isNetworkLost) {
            Glide.with(this).asGif().load(R.drawable.loading).into(mIvLoadingGif);
            mIvLoadingGif.setVisibility(View.VISIBLE);
        } else {
            mIvLoadingGif.setVisibility(View.GONE);
        }

        // The intent is captured in a final local so the delayed runnable can use it. The 50 ms
        // post lets layout and view binding finish before any fragment or list work starts.
        final Intent intent = getIntent();
        CommonApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
            }
        }, 50);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("单聊加载了onNewIntent");

        // Uses the same delayed path as initView. A new intent replaces the current chat instead
        // of opening a second screen.
        CommonApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
            }
        }, 50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (chatBean != null) {
            // An empty message id sends a receipt for the chat as a whole, not for a single
            // message.
            chatListPresenter.sendReadReceipt(chatBean.getFuid() + "", "");
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the current chat id means addMessage no longer treats incoming not-friend
        // results as belonging to this screen.
        CommonApp.currentProcessName = "";
        RecordUtil.getInstance().release();
        if (chatAdapter != null) {
            chatAdapter.stopPolling();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (chatBean != null) {
            // onDestroy clears this id, so returning to the screen sets it again.
            CommonApp.currentProcessName = chatBean.getFuid() + "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mTvChatData.getWindowToken(), 0);
    }

    /**
     * Runs after the 50 ms delay posted by initView or onNewIntent, so chatBean and chatAdapter
     * stay null until then. onResume, onRestart and updateMessage check for that. The intent must
     * carry the StartChatBean under the key used by start().
     */
    private void handleIntent(Intent intent) {
        // Callbacks are bound only on the first intent. Later intents reuse the same binding and
        // just swap the bean.
        if (chatBean == null) {
            chatListPresenter.bindChatCallback(this, chatCallback);
        }
        chatBean = (StartChatBean) intent.getExtras().getSerializable("chat_SingleChatActivity_data");
        // Paging state is reset so the new chat starts from its newest page with no date context.
        dataLoaded = false;
        messageOffset = 0;
        lastMsgDate = "";
        mLlJump.setVisibility(View.GONE);

        CommonApp.currentProcessName = chatBean.getFuid() + "";

        burnAfterReadingItems = getResources().getStringArray(R.array.burn_after_reading);
        mChatRcy.setEnableRefresh(false);
        // The header is filled from the intent data at once; initData refreshes it after the
        // server answers.
        refreshHeader();
        initFragments();
        // The list is built only after initChat reports back. initData and updateUnreadCount
        // depend on the adapter and footer that setupChatList creates.
        loadBurnAfterReading(new ResultCallback() {
            @Override
            public void affirm(Object o) {
                setupChatList();
                initData();
                updateUnreadCount();
            }
        });
    }

    /**
     * Restores the saved "not friend" footer state, then refreshes the chat from the server.
     * One-to-one chats use a user lookup; groups use startChat, whose callbacks fill the member
     * list and map and switch to the non-member layout.
     */
    private void initData() {
        UserProfile profile = ChatDatabase.getInstance().getChatListItem(CommonApp.getInstance(), chatBean.getFuid() + "");
        if (profile != null) {
            // Rank 1 in the stored profile is the flag setFooterShown writes when the footer is
            // visible.
            setFooterShown(profile.getRank() == 1 ? true : false);
        } else {
            setFooterShown(false);
        }

        if (chatBean.getChatType() == 0) {
            chatListPresenter.searchUserWithCallback(String.valueOf(chatBean.getFuid()), new ResultCallback<SearchUserInfoBean>() {
                @Override
                public void affirm(SearchUserInfoBean bean) {
                    if (bean == null || bean.getData() == null) {
                        return;
                    }
                    // Any status other than 1 shows the footer.
                    if (bean.getData().getStatus() != 1) {
                        //如果不是好友，显示提示
                        footerView.setVisibility(View.VISIBLE);
                    }
                    chatBean.setFpublicKey(bean.getData().getPublic_key());
                    chatBean.setIsMute(bean.getData().getDisturb());

                    chatBean.setBurnAfterReadingValue(bean.getData().getDead_time());

                    // Built before the online check so it is also cached for later use. It is the
                    // relative offline time followed by the "online" string.
                    lastOnlineText = TimeFormatter.formatRelativeDate(context, bean.getData().getOffline_time()) + context.getString(R.string.online);

                    boolean isOnline = bean.getData().getOnline_status() == SearchUserInfoBean.online;
                    mTvChatData.setText(isOnline ? getString(R.string.online) : getString(R.string.last_online_time) + lastOnlineText);
                    refreshHeader();

                    UserProfile profile = ChatDatabase.getInstance().getChatListItem(context, chatBean.getFuid() + "");
                    if (profile != null) {
                        // The profile reuses city for the nickname and province for the default
                        // icon. The group branch below stores the same three values in the same
                        // fields.
                        profile.setAvatar(bean.getData().getIcon());
                        profile.setCity(bean.getData().getNickname());
                        profile.setProvince(bean.getData().getDefault_icon());
                        ChatDatabase.getInstance().saveChatListItem(context, profile);

                        //更新头像
                        mIvChatHead.setHead(bean.getData().getIcon(), bean.getData().getNickname(), bean.getData().getDefault_icon());
                        //更新名称
                        mTvChatName.setText(bean.getData().getNickname());

                        // A nonzero dead time is persisted with the bean, and the burn bar shows
                        // its label; 0 hides the bar.
                        if (bean.getData().getDead_time() != 0) {
                            ChatDatabase.getInstance().saveStartChat(context, chatBean, bean.getData().getDead_time());
                            mLlAfterDelete.setVisibility(View.VISIBLE);
                            updateBurnTime(bean.getData().getDead_time());
                        } else {
                            mLlAfterDelete.setVisibility(View.GONE);
                        }
                    }

                }
            });
        } else {
            chatListPresenter.startChat(this, chatBean, new ChatDataCallback() {
                @Override
                public void onStartChat(StartChatBean bean) {
                    chatBean = bean;
                    // For groups the subtitle line shows the group title instead of online status.
                    mTvChatData.setText(chatBean.getGrouptitle());    //设置群组状态

                    UserProfile profile = ChatDatabase.getInstance().getChatListItem(context, chatBean.getFuid() + "");
                    if (profile != null) {
                        profile.setAvatar(chatBean.getFhead());
                        profile.setCity(chatBean.getFname());
                        profile.setProvince(chatBean.getFheadColor());
                        ChatDatabase.getInstance().saveChatListItem(context, profile);

                        //更新头像
                        mIvChatHead.setHead(chatBean.getFhead(), chatBean.getFname(), chatBean.getFheadColor());
                        //更新名称
                        mTvChatName.setText(chatBean.getFname());
                    }

                    if (chatBean.getBurnAfterReadingValue() != 0) {
                        ChatDatabase.getInstance().saveStartChat(context, chatBean, chatBean.getBurnAfterReadingValue());
                        mLlAfterDelete.setVisibility(View.VISIBLE);
                        updateBurnTime(chatBean.getBurnAfterReadingValue());
                    } else {
                        mLlAfterDelete.setVisibility(View.GONE);
                    }

                    refreshHeader();
                }

                @Override
                public void onGroupUserList(List<GroupDetailsBean.DataEntity.GroupUserListBean> list) {
                    super.onGroupUserList(list);
                    groupUserList = list;
                }

                @Override
                public void onGroupUserMap(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> map) {
                    super.onGroupUserMap(map);
                    // The adapter gets the member map so it can resolve senders in group messages.
                    chatAdapter.setGroupUserMap(map);
                    groupUserMap = map;
                }

                @Override
                public void onSearchGroupInfo(SearchGroupInfoBean bean) {
                    super.onSearchGroupInfo(bean);

                    // Reported when the user is no longer in the group: the non-member layout
                    // replaces the input area, and the head and name stop reacting.
                    mChatNoGroupUser.setVisibility(View.VISIBLE);
                    mChatIsGroupUserLayout.setVisibility(View.GONE);

                    mIvChatHead.setVisibility(View.GONE);

                    chatAdapter.setCallable(true);
                    mTvChatName.setEnabled(false);
                }
            });
        }
    }


    /**
     * 显示尾部
     *
     * @param isShow true 显示 false 隐藏
     */
    private void setFooterShown(boolean isShow) {
        // Shown means the adapter is put in callable mode and the input panel is settled. After
        // 200 ms the list scrolls down so the footer is visible. Hidden reverses the adapter flag.
        if (isShow) {
            footerView.setVisibility(View.VISIBLE);
            chatAdapter.setCallable(true);

            CommonApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputFragment.ensureLoadDialog();
                    scrollToBottom();
                }
            }, 200);
        } else {
            chatAdapter.setCallable(false);
            footerView.setVisibility(View.GONE);
        }

        //保存尾部显示状态
        UserProfile profile = ChatDatabase.getInstance().getChatListItem(CommonApp.getInstance(), chatBean.getFuid() + "");
        if (profile != null) {
            profile.setRank(isShow ? 1 : 0);
            ChatDatabase.getInstance().saveChatListItem(context, profile);
        }
    }

    private void loadBurnAfterReading(ResultCallback callback) {
        // Seeds the burn-after-reading value from the number stored for this chat before the
        // presenter initialises it. The callback carries handleIntent on.
        int number = ChatDatabase.getInstance().getUnreadNumber(context, chatBean.getFuid() + "");
        chatBean.setBurnAfterReadingValue(number);
        chatListPresenter.initChat(chatBean.getFuid() + "", callback);
    }

    private void updateUnreadCount() {
        String count_in = ChatDatabase.getInstance().getTotalUnreadCount(context);
        int count_null = UnreadCache.getUnreadCount();

        // Adds the in-memory count to the stored total, e.g. stored "3" and cached 2 give "5". The
        // stored value must be a decimal string.
        String count = (count_null + Integer.parseInt(count_in)) + "";
        TextHelper.setBadgeCount(mTvUnreadNum, count);
    }

    private void refreshHeader() {
        mIvChatHead.setHead(chatBean.getFhead(), chatBean.getFname(), chatBean.getFheadColor());
        mTvChatName.setText(chatBean.getFname());
        // The mute icon is hidden only when isMute is 0; any other value shows it.
        mIvMuteIcon.setVisibility(chatBean.getIsMute() == 0 ? View.GONE : View.VISIBLE);
        // When the bean was opened from search, the presenter starts a search scoped to this chat
        // and type.
        if (chatBean.isSeach()) {
            chatListPresenter.startSearch(context, getString(R.string.search), String.valueOf(chatBean.getFuid()), chatBean.getChatType());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupChatList() {
        // The adapter starts empty; loadMessages or loadMessagesByTime fill it.
        List<ChatMessage> cacheData = new ArrayList<>();
        chatAdapter = new ChatListAdapter(cacheData);

        footerLayout = new ChatListFooterLayout(context, chatBean);
        footerView = footerLayout.getRootView();
        chatAdapter.addFooterView(footerView);
        // The footer is added at once but stays hidden until setFooterShown(true).
        footerView.setVisibility(View.GONE);

        chatAdapter.setStartChatBean(chatBean);
        // The adapter controls the top and bottom containers, the shade views and the jump button
        // while items are used.
        chatAdapter.bindAnchorViews(mChatTopLayout, mChatButtomLayout, mChatShadeTopView, mChatShadeButtomView, mIvGoDown);
        chatAdapter.setOnTouchCallback(new ResultCallback<View>() {
            @Override
            public void affirm(View view) {
                if (inputFragment != null) {
                    inputFragment.ensureLoadDialog();
                }
            }
        });

        ((SimpleItemAnimator) mChatRcy.getRecyclerview().getItemAnimator()).setSupportsChangeAnimations(false);

        layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // In debug mode the list cannot be scrolled; scrollToBottom also does nothing
                // then.
                return CommonApp.isDebugMode ? false : true;
            }
        };
        mChatRcy.getRecyclerview().setLayoutManager(layoutManager);
        mChatRcy.setEnableRefresh(false);
        mChatRcy.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return chatAdapter;
            }

            // Load-more from the list. In the time-based branch the query uses the current offset
            // and then advances it by 20. In the other branches the offset advances first. With
            // unread "18" the page loads and the jump bar is hidden because 18 is under 20.
            @Override
            public void notifyDataChanged() {
                if (chatBean.getMsgTime() > 0) {
                    loadMessages(false);
                    messageOffset += 20;
                } else {
                    if (Integer.parseInt(unreadCountText) > 15) {
                        messageOffset += 20;
                        loadMessages(false);
                        if (20 > Integer.parseInt(unreadCountText)) {
                            mLlJump.setVisibility(View.GONE);
                        }
                    } else {
                        messageOffset += 20;
                        loadMessages(false);
                    }
                }
            }

            @Override
            public void clearAdapter() {

            }
        });
        mChatRcy.getRecyclerview().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list settles the input panel and calls expand on the top-more
                // fragment. Returning false lets the RecyclerView still handle the touch.
                if (inputFragment != null) {
                    inputFragment.ensureLoadDialog();
                    topMoreFragment.expand();
                }
                return false;
            }
        });
        mChatRcy.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {  //滑动停止
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // At rest the jump button is hidden when the last row is fully visible or
                    // inputCallback last reported a nonzero value; otherwise it is shown.
                    if (lastVisibleItemPosition == (layoutManager.getItemCount() - 1) || unreadCount != 0) {
                        mIvGoDown.setVisibility(View.GONE);
                    } else {
                        mIvGoDown.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // With no target message time, the chat opens on its newest page. Otherwise the presenter
        // loads around that time and messageOffset becomes the number returned.
        if (chatBean.getMsgTime() <= 0) {
            unreadCountText = ChatDatabase.getInstance().getUnreadCount(context, chatBean.getFuid() + "");
            if (Integer.parseInt(unreadCountText) > 15) {
                mLlJump.setVisibility(View.VISIBLE);

                // For example "30" shows "30" plus the count label, and "150" shows "99+".
                String unreadText = Integer.parseInt(unreadCountText) > 99 ? "99+" : unreadCountText;
                mTvUnreadJump.setText(unreadText + context.getString(R.string.count_msg));
            }
            loadMessages(true);
        } else {
            chatListPresenter.loadMessagesByTime(chatBean, new ResultCallback<List<ChatMessage>>() {
                @Override
                public void affirm(List<ChatMessage> chatMessages) {
                    messageOffset = chatMessages.size();

                    // insertDateHeaders returns the same pair of list and top flag that
                    // queryMessages gives, so showMessages handles both.
                    Object[] objects = chatListPresenter.insertDateHeaders(chatMessages, lastMsgDate);
                    showMessages(objects, false);
                }
            });
        }
        // Opening the chat marks it read on the server and clears its stored unread content. The
        // event tells the conversation list to refresh.
        chatListPresenter.sendReadReceipt(chatBean.getFuid() + "", "");
        ChatDatabase.getInstance().clearUnreadContent(context, chatBean.getFuid() + "");
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
    }

    /**
     * Each fragment is placed in its own container. executePendingTransactions runs the commits
     * now, so the fragments are attached before handleIntent's callback and the chat callbacks
     * call into them.
     */
    private void initFragments() {
        inputFragment = ChatInputFragment.newInstance(chatBean);
        inputFragment.setHeightCallback(inputCallback);
        FragmentNavigator.switchFragment(getSupportFragmentManager(), inputFragment, R.id.chat_input_layout);

        topMoreFragment = ChatTopMoreFragment.newInstance(chatBean);
        FragmentNavigator.switchFragment(getSupportFragmentManager(), topMoreFragment, R.id.chat_top_more_carrier);

        replyFragment = ChatReplyFragment.newInstance();
        FragmentNavigator.switchFragment(getSupportFragmentManager(), replyFragment, R.id.chat_reply_layout);

        multipleOperaFragment = ChatMultipleOperaFragment.newInstance(chatBean);
        FragmentNavigator.switchFragment(getSupportFragmentManager(), multipleOperaFragment, R.id.chat_transmit_layout);

        stickFragment = ChatStickFragment.newInstance(chatBean);
        FragmentNavigator.switchFragment(getSupportFragmentManager(), stickFragment, R.id.chat_stick_layout);
        getSupportFragmentManager().executePendingTransactions();
    }

    private void loadMessages(final boolean scrollToBottom) {
        // The offset is read when the call is made, so callers that change messageOffset after
        // calling still query the old value.
        chatListPresenter.queryMessages(this, lastMsgDate, chatBean.getFuid() + "", messageOffset, 20, new ResultCallback<Object[]>() {
            @Override
            public void affirm(Object[] objects) {
                showMessages(objects, scrollToBottom);
                if (stickFragment != null) {
                    // The stick fragment gets the new item count so its position matches the list
                    // after each page.
                    stickFragment.setStickPosition(chatAdapter.getData().size());
                }
            }
        });
    }

    /**
     * objects[0] is the message list and objects[1] is a Boolean telling whether the page is older
     * history for the top. It prepends, appends or replaces depending on that flag and on whether
     * the adapter already has items.
     */
    private void showMessages(Object[] objects, boolean scrollToBottom) {
        List<ChatMessage> messages = (List<ChatMessage>) objects[0];
        updateRefreshEnabled(messages.size());

        //更新时间
        if (messages.size() > 0) {
            // The first message of the page is taken as its oldest, and its date is used for the
            // next query's date headers.
            lastMsgDate = TimeFormatter.formatDate(messages.get(0).getSendtime(), "yyyy-MM-dd");
        }

        boolean isTop = (boolean) objects[1];
        LogUtils.log("是否更新了头部" + isTop);
        // The non-short-circuit & also evaluates the size check when isTop is false. A leading
        // item of type 11 is removed before the older page goes above it.
        if (isTop & chatAdapter.getData().size() > 0) {
            if (chatAdapter.getItem(0).getItemType() == 11) {
                chatAdapter.remove(0);
            }
            chatAdapter.addData(0, messages);
        } else if (chatAdapter.getData().size() > 0) {
            chatAdapter.addData(messages);
        } else {
            chatAdapter.setNewData(messages);
        }

        // Called on every page, whatever its size, so the refresh state of the list widget always
        // ends.
        mChatRcy.finishRefreshWithError("", 0);
        chatAdapter.setDisableMenu(false);

        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    /*##################################################################################################################
     * 业务逻辑，部分由外部控制
     ##################################################################################################################*/
    ChatView chatCallback = new ChatView() {
        @Override
        public void addMessage(final CommonChatBean message) {

            int chatType = message.getChat_type();
            final ImProtoCommon.ResultID result = message.getResult();
            // The chat id is the sender uid for one-to-one chats (type 0) and the group id
            // otherwise.
            final String chatAddCid = message.getChat_type() == 0 ? message.getUid() : message.getGroup_id();

            //未加对方为好友情况处理
            if (result == ImProtoCommon.ResultID.RESULT_NOT_FRIEND && chatAddCid.equals(CommonApp.currentProcessName)) {
                setFooterShown(true);
            } else {
                setFooterShown(false);
            }

            String uid = chatType == 0 ? message.getUid() : message.getGroup_id();
            if (String.valueOf(chatBean.getFuid()).equals(uid)) {
                LogUtils.log("验证流程--更新UI" + uid);

                // Delete-all removes messages directly, set-top operations are ignored here, and
                // everything else goes to the presenter. The presenter reports whether the list
                // should scroll.
                if (message.getOperationMsgType() == ImProtoCommon.OperateType.MSG_DELETE_ALL) {    //删除所有
                    chatAdapter.removeMessage(message);
                } else if (message.getOperationMsgType() != ImProtoCommon.OperateType.MSG_SET_TOP) {
                    chatListPresenter.handleIncomingMessage(chatBean, message, chatAdapter, new ResultCallback<Boolean>() {
                        @Override
                        public void affirm(Boolean needScroll) {
                            if (needScroll) {
                                // Qualified with SingleChatActivity.this because the ChatView's
                                // own scrollToBottom finishes the activity.
                                SingleChatActivity.this.scrollToBottom();
                            }
                            mChatRcy.finishRefreshWithError("", 0);
                        }
                    });
                }
            }
        }

        @Override
        public void updateMessage(final CommonChatBean message) {
            //接收方，消息已读处理，只有聊天页面在前台时才给服务器发送
            if (CommonApp.getInstance().getActivityCount() > 0 && resumed) {
                chatListPresenter.sendReadReceipt(chatBean.getFuid() + "", message.getMsg_id());
            }

            // chatAdapter is null until handleIntent's delayed work has run, so updates arriving
            // earlier are dropped after the receipt is sent.
            if (chatAdapter == null) {
                return;
            }

            chatListPresenter.updateChatMessage(chatBean, message, chatAdapter, new ResultCallback() {
                @Override
                public void affirm(Object o) {
                    int update_type = message.getAdapterItemType();
                    // Item types 1 to 10 hide the "not friend" footer once an update of those
                    // types lands.
                    if (update_type >= 1 && update_type <= 10) {
                        setFooterShown(false);
                    }

                    mChatRcy.finishRefreshWithError("", 0);
                    SingleChatActivity.this.scrollToBottom();
                }
            });
        }

        @Override
        public void removeMessage(CommonChatBean message) {
            // Fills the reply fragment with the message. A callback type above -1 also switches
            // the input to mode 104.
            replyFragment.bindReplyInfo(message);
            if (message.getCallback_msg_type() > -1) {
                inputFragment.switchInputMode(104);
            }
        }

        @Override
        public void insertMessage(CommonChatBean message) {
            stickFragment.showStickMessage(message);
        }

        @Override
        public void setTitle(String title) {
            if (stickFragment == null) {
                return;
            }

            // The stick fragment reloads only when the id matches this chat.
            if (title.equals(chatBean.getFuid() + "")) {
                stickFragment.loadChatByUid(title);
            }
        }

        @Override
        public void resendMessage(CommonChatBean message) {
            int position = message.getPosition();
            // Type 1 is passed on for resend; markRead passes 0.
            handleMessageAction(position, 1);
        }

        @Override
        public void markRead(CommonChatBean message) {
            int position = message.getPosition();
            // Position -100 opens the batch operation dialog. isSubscribed is true only when bulk
            // operations are allowed and the footer is hidden. A null result from the batch action
            // resets the selection UI; a message id goes to the stick fragment.
            if (position == -100) {
                boolean isSubscribed;
                if (chatAdapter.canBulkOperate()) {
                    isSubscribed = footerView.getVisibility() == View.VISIBLE ? false : true;
                } else {
                    isSubscribed = false;
                }
                chatListPresenter.showOperateDialog(context, isSubscribed, chatAdapter.isCallable(), new ResultCallback<Integer>() {
                    @Override
                    public void affirm(Integer integer) {
                        chatAdapter.handleBatchOperation(integer, new ResultCallback<String>() {

                            @Override
                            public void affirm(String s) {
                                if (s == null) {
                                    resetGroupState();
                                } else {
                                    stickFragment.onMsgIdEvent(s);
                                }
                            }
                        });
                    }
                });
            } else {
                handleMessageAction(position, 0);
            }
        }

        /**
         * 由于接受方也可以撤消消息，所以要通过id判断更新该聊天界面
         *
         * @param message
         */
        @Override
        public void recallMessage(CommonChatBean message) {
            // Both sender and receiver can recall, so the chat id comes from the message as in
            // addMessage.
            String chatToCid = message.getChat_type() == 0 ? message.getUid() + "" : message.getGroup_id();
            if (chatToCid.equals(chatBean.getFuid() + "")) {    //自己撤消 or 接收方撤消
                chatAdapter.removeMessage(message);
                stickFragment.onChatBeanEvent(message);
            }
        }

        @Override
        public void showStartChat(StartChatBean startChatBean) {
            // Replaces the bean used by every later call; the header and top-more fragment get the
            // new one.
            chatBean = startChatBean;
            refreshHeader();

            topMoreFragment.setChatBean(startChatBean);
        }

        @Override
        public void showToast(String msg) {
            // A matching chat id clears the list. lastMsgDate is reset so the next query carries
            // no date context.
            if (String.valueOf(chatBean.getFuid()).equals(msg)) {
                lastMsgDate = "";
                chatAdapter.clearData();
            }
        }

        @Override
        public void setSubtitle(String msgId) {
            LogUtils.log("收到已读消息消息id:" + msgId);
            if (chatAdapter != null) {
                chatAdapter.markReadById(msgId);
            }
        }

        @Override
        public void showEmptyView() {
            // The picked user comes back through onActivityResult with result code 10002.
            SelectAtUserActivity.start(context, selectUserRequestCode, groupUserList);
        }

        @Override
        public void hideEmptyView() {
            chatListPresenter.reloadChat(chatBean);
        }

        @Override
        public void showInputNotify(InputNotifyBean inputNotifyBean) {
            // Only typing events for this chat change the subtitle. Groups show the single typer's
            // name, or a "multiple people" label when more than one is typing. A countdown is
            // started per chat id.
            if (inputNotifyBean.getSid().equals(chatBean.getFuid() + "")) {
                if (chatBean.getChatType() == 0) {
                    mTvChatData.setText(getString(R.string.opposite) + getString(R.string.entering));
                } else {
                    String inputUser;
                    if (inputNotifyBean.getTypingUsersList().size() == 1) {
                        inputUser = inputNotifyBean.getTypingUsersList().get(0);
                    } else {
                        inputUser = getString(R.string.multiplayer);
                    }
                    mTvChatData.setText(inputUser + getString(R.string.entering));
                }

                InputCountdown.getInstance().startCountdown(inputNotifyBean.getSid());
            }
        }

        @Override
        public void showError(String uid) {
            // Puts back the default subtitle, "online" or the group title, for this chat only.
            if (uid.equals(chatBean.getFuid() + "")) {
                if (chatBean.getChatType() == 0) {
                    mTvChatData.setText(getString(R.string.online));
                } else {
                    mTvChatData.setText(chatBean.getGrouptitle());
                }
            }
        }

        @Override
        public void setUnreadCount(Integer count) {
            // Codes 1 and 2 switch to the non-member layout and code 5 switches back and reloads.
            // Codes 3 and 4 set the user's role, 9 hides the footer and reloads, and other codes
            // are ignored.
            switch (count) {
                case 1:
                case 2:
                    mChatNoGroupUser.setVisibility(View.VISIBLE);
                    mChatIsGroupUserLayout.setVisibility(View.GONE);

                    chatAdapter.setCallable(true);
                    mTvChatName.setEnabled(false);
                    mIvChatHead.setVisibility(View.GONE);
                    break;
                case 3:     //管理员
                    chatBean.setGrole(GroupDetailsBean.MANAGER);
                    break;
                case 4:     //普通用户
                    chatBean.setGrole(GroupDetailsBean.MEMBER);
                    break;
                case 5:
                    mChatNoGroupUser.setVisibility(View.GONE);
                    mChatIsGroupUserLayout.setVisibility(View.VISIBLE);

                    chatAdapter.setCallable(false);
                    mTvChatName.setEnabled(true);

                    mIvChatHead.setVisibility(View.VISIBLE);

                    initData();
                    break;
                case 9:
                    setFooterShown(false);
                    initData();
                    break;
            }
        }

        @Override
        public void clearMessages() {
            updateUnreadCount();
        }

        @Override
        public void setTypingState(final Integer value) {
            // Posted so it runs after the pending layout pass. Setting the offset to the loaded
            // size makes the next page continue after what is already shown.
            mChatRcy.post(new Runnable() {
                @Override
                public void run() {
                    mChatRcy.getRecyclerview().scrollToPosition(value);
                    messageOffset = chatAdapter.getData().size();
                }
            });
        }

        @Override
        public void scrollToBottom() {
            // The presenter uses this callback to close the screen; list scrolling is done by the
            // activity's private scrollToBottom.
            finish();
        }

        @Override
        public void showNotice(String fuid) {
            chatListPresenter.searchUser(fuid, new com.zendavan.common.http.callback.ResultCallback<SearchUserInfoBean>() {
                @Override
                public void onSuccess(SearchUserInfoBean bean) {
                    if (bean == null || bean.getData() == null) {
                        return;
                    }

                    SearchUserInfoBean.DataEntity dataEntity = bean.getData();

                    // Status 1 or 3 opens the profile; any other status opens the add-friend
                    // screen with the fetched user data.
                    if (dataEntity.getStatus() == 1) {
                        //进入个人资料
                        FriendDetailsActivity.start(context, dataEntity.getFuid());
                    } else if (dataEntity.getStatus() == 3) {
                        FriendDetailsActivity.start(context, dataEntity.getFuid());
                    } else {
                        //进入添加好友
                        AddFriendAffirmActivity.startWithUser(context, dataEntity);
                    }

                }
            });
        }

        @Override
        public void showConversation(ChatMessage chatBean1) {
            // Inserts a mention of the message's sender into the input.
            inputFragment.insertAt(false, chatBean1.getNickname(), chatBean1.getUid());
        }

        @Override
        public void showTopMessage(TopMsgBean topMsgBean) {
            // Jumps to the pinned message's page. If the adapter holds fewer items than the
            // returned list, it is replaced and shown from the top. Otherwise with 50 loaded and
            // 12 returned, the position is 38, and since that is above 10 it becomes 39.
            List<ChatMessage> list = topMsgBean.getMsgListForTime();
            int toIndex = list.size();
            int messageCount = chatAdapter.getData().size();

            if (messageCount < toIndex) {
                chatAdapter.swapData(list);
                mChatRcy.getRecyclerview().scrollToPosition(0);
            } else {
                int position = chatAdapter.getData().size() - toIndex == 0 ? 0 : chatAdapter.getData().size() - toIndex;
                if (position > 10) {    //置顶消息之前还有 * 条消息
                    position++;
                }
                mChatRcy.getRecyclerview().scrollToPosition(position);
            }
        }

        @Override
        public void updateConversation(ChatMessage message) {
            // Only messages whose uid matches this chat are added; a date header is added first
            // when the presenter decides one is needed.
            if (message.getUid().equals(chatBean.getFuid() + "")) {
                chatListPresenter.addDateHeaderIfNeeded(message, chatAdapter);
                chatAdapter.addData(message);
            }
        }

        @Override
        public void setProgress(Integer integer) {
            if (integer != null) {
                // A null value is ignored; otherwise the bean, the adapter and the burn bar get
                // the new duration.
                chatBean.setBurnAfterReadingValue(integer);
                chatAdapter.setStartChatBean(chatBean);
                updateBurnTime(integer);
            }
        }

        @Override
        public void dismissLoading() {
            chatAdapter.stopVoicePlayback();
        }

        @Override
        public void setOnline(Boolean isOnline) {
            // When the connection drops without network loss, the name slot shows "connecting"
            // with the animation. When the network itself is lost, only the animation is hidden.
            // Going online restores the chat name.
            if (isOnline) {
                mIvLoadingGif.setVisibility(View.GONE);
                mTvChatName.setText(chatBean.getFname());
            } else {
                if (CommonApp.isNetworkLost) {
                    mIvLoadingGif.setVisibility(View.GONE);
                } else {
                    Glide.with(SingleChatActivity.this).asGif().load(R.drawable.loading).into(mIvLoadingGif);
                    mIvLoadingGif.setVisibility(View.VISIBLE);
                    mTvChatName.setText(R.string.connecting);
                }
            }
        }

        @Override
        public void setMuted(Boolean muted) {

        }
    };

    ResultCallback<Integer> inputCallback = new ResultCallback<Integer>() {
        @Override
        public void affirm(Integer value) {
            // A positive value turns on delayed menus, scrolls to the latest message and hides the
            // jump button; 0 or less only clears the delayed-menu flag.
            unreadCount = value;
            chatAdapter.setDelayShowMenu(value > 0 ? true : false);
            if (value > 0) {
                scrollToBottom();
                mIvGoDown.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected boolean interceptBackPress() {
        // Hides the keyboard, closes the screen and returns true so the base class does no further
        // back handling.
        if (inputFragment != null) {
            inputFragment.hideKeyboard();
        }
        finish();
        return true;
    }

    @OnClick({R2.id.ll_after_delete, R2.id.iv_chat_head, R2.id.tv_chat_name, R2.id.iv_mute_icon, R2.id.tv_chat_data, R2.id.iv_arrow, R2.id.iv_go_down, R2.id.ll_jump})
    public void onClick(View view) {
        // Clicks are ignored on a double click, when the head is hidden (the non-member state) or
        // while the network is lost.
        if (isDoubleClick(view) || mIvChatHead.getVisibility() == View.GONE || CommonApp.isNetworkLost) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ll_after_delete) {
            //阅后即焚进入群组详情
            if (chatBean.getChatType() == 0) {
                FriendDetailsActivity.start(this, chatBean.getFuid() + "");
            } else {
                // In groups only managers and masters open group details from the burn bar; other
                // roles see a hint popup anchored to it.
                if (chatBean.getGrole() == GroupDetailsBean.MANAGER || chatBean.getGrole() == GroupDetailsBean.MASTER) {
                    GroupDetailsActivity.start(this, chatBean);
                } else {
                    new DeadMsgHintDialog(context, mLlAfterDelete).showPopup();
                }
            }
        } else if (id == R.id.iv_chat_head) {
            //跳转个人资料
            if (chatBean.getChatType() == 0) {
                FriendDetailsActivity.start(this, chatBean.getFuid() + "");
            } else {
                GroupDetailsActivity.start(this, chatBean);
            }

        } else if (id == R.id.tv_chat_name || id == R.id.iv_mute_icon || id == R.id.tv_chat_data || id == R.id.iv_arrow) {
            //显示头部更多
            topMoreFragment.ensureLoadDialog();
            // The arrow is read after the toggle: 0 degrees when expanded, -90 when collapsed.
            mIvArrow.setRotation(topMoreFragment.isExpanded() ? 0 : -90);
        } else if (id == R.id.iv_go_down) {
            mChatRcy.getLayoutManager().scrollToPosition(chatAdapter.getData().size() - 1);
            mIvGoDown.setVisibility(View.GONE);
        } else if (id == R.id.ll_jump) {
            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setAdapterItemType(13);
            // With more than 20 unread, e.g. "30", messageOffset becomes 10 and all 30 unread are
            // loaded with a type-13 marker first, shown from the top. With "12" the marker goes in
            // at index 8, the list scrolls there and the count text is reset to "0".
            if (Integer.parseInt(unreadCountText) > 20) {
                messageOffset = Integer.parseInt(unreadCountText) - pageSize;
                showLoading();
                chatListPresenter.loadUnreadMessages(chatBean.getFuid() + "", Integer.parseInt(unreadCountText), new ResultCallback<List<ChatMessage>>() {
                    @Override
                    public void affirm(List<ChatMessage> chatMessages) {
                        chatMessages.add(0, chatMessage);
                        chatAdapter.swapData(chatMessages);
                        mChatRcy.getLayoutManager().scrollToPosition(0);

                        hideLoading();
                    }
                });
            } else {
                //加一条标志
                chatAdapter.addData(pageSize - Integer.parseInt(unreadCountText), chatMessage);
                mChatRcy.getLayoutManager().scrollToPosition(pageSize - Integer.parseInt(unreadCountText));

                unreadCountText = "0";
            }

            mLlJump.setVisibility(View.GONE);
        }
    }

    public void updateRefreshEnabled(int listsize) {    //每次获取20条消息，不超过20条时关闭下拉加载
        // Pull-to-load is allowed only when the page has more than 20 entries, e.g. 20 disables it
        // and 21 enables it.
        mChatRcy.setEnableRefresh(listsize > 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectUserRequestCode && resultCode == 10002 && data != null) {

            GroupDetailsBean.DataEntity.GroupUserListBean bean = (GroupDetailsBean.DataEntity.GroupUserListBean) data.getSerializableExtra("RESULT_DATA");
            // Item type 2 means the whole group was picked.
            boolean isAll = bean.getItemType() == 2 ? true : false;
            inputFragment.insertMentionSpan(isAll, bean.getNickname(), bean.getUid() + "");
        } else if (requestCode == 10003 && resultCode == 10003 && data != null) {
            // A missing time falls back to 0, which hides the burn bar.
            updateBurnTime(data.getIntExtra("RESULT_TIME", 0));
        }
    }

    private void updateBurnTime(Integer integer) {
        if (integer != null) {
            // 0 hides the bar; any other value is mapped through the presenter to an index in
            // burnAfterReadingItems.
            if (integer == 0) {
                mLlAfterDelete.setVisibility(View.GONE);
            } else {
                int index = chatListPresenter.deadTimeToIndex(integer);
                String timeText = burnAfterReadingItems[index];
                mTvDeleteTime.setText(timeText);
                mLlAfterDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * -200 ends multi-select, -100 shows the non-member layout when callable. Any real position
     * enters selection mode: the input goes INVISIBLE, keeping its space, the reply bar shows and
     * the expand area hides. The selection state is updated in every case.
     */
    private void handleMessageAction(int position, int type) {
        if (position == -200) {
            resetGroupState();
        } else if (position == -100) {
            if (chatAdapter.isCallable()) {
                mChatNoGroupUser.setVisibility(View.VISIBLE);
                mChatIsGroupUserLayout.setVisibility(View.GONE);
            }
        } else {
            if (chatAdapter.isCallable()) {
                mChatNoGroupUser.setVisibility(View.GONE);
                mChatIsGroupUserLayout.setVisibility(View.VISIBLE);
            }

            mChatInputLayout.setVisibility(View.INVISIBLE);
            replyFragment.showReplyLayout();
            multipleOperaFragment.hideExpandLayout();
        }

        multipleOperaFragment.updateSelectionState(position, type);
    }

    private void resetGroupState() {
        multipleOperaFragment.ensureLoadDialog();

        // After 500 ms the layout is restored for the callable state and multi-select is turned
        // off in the adapter.
        CommonApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter.isCallable()) {
                    mChatNoGroupUser.setVisibility(View.VISIBLE);
                    mChatIsGroupUserLayout.setVisibility(View.GONE);
                } else {
                    mChatNoGroupUser.setVisibility(View.GONE);
                    mChatInputLayout.setVisibility(View.VISIBLE);
                }
                chatAdapter.setMultiSelectMode(false);
            }
        }, 500);
    }

    private void scrollToBottom() {
        if (!CommonApp.isDebugMode) {
            // Does nothing in debug mode, which matches the disabled vertical scrolling there.
            mChatRcy.getLayoutManager().scrollToPosition(chatAdapter.getData().size() - 1);
        }
    }

}
