/*
 * Shows a group chat's settings screen for the StartChatBean passed in under EXTRA_CHAT_BEAN.
 * initView builds a header view and a footer view and places them around the member rows of a
 * single RecyclerView adapter. loadMembers asks chatPresenter.startChat for fresh session data and
 * the member list; its callback replaces chatBean and reruns initData, so the role-based
 * visibility and the burn-after-reading controls are recomputed each time, and onRestart repeats
 * the load. Clicks on the header, footer and member rows call the presenter, and successful
 * replies update ChatDatabase and post LiveEventHelper events. Burn-after-reading edits stay local
 * in burnEnabled, the seek bar and settingsChanged until onPause sends them through
 * requestBurnTime.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.beas.utils.NetworkUtils;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.chat.adapter.GroupMemberListAdapter;
import com.zendavan.common.callback.ChatDataCallback;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.DeadTimeBean;
import com.zendavan.common.entity.EditGroupDataBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.common.widget.DefaultHeadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * des：群详情
 */

public class GroupDetailsActivity extends ChatMvpActivity implements View.OnClickListener {

    /**
     * Intent extra key under which start stores the StartChatBean and initView reads it back with
     * getSerializableExtra, so the bean has to be Serializable.
     */
    public static String EXTRA_CHAT_BEAN = "gtada";
    @BindView(R2.id.ry_group)
    RecyclerView mRyGroup;
    @BindView(R2.id.tv_edit)
    TextView mTvEdit;

    private GroupMemberListAdapter memberAdapter;
    private View headView, footView;
    private View afterDeleteCheckBox;
    private TextView dissolveText, exitText, clearRecordText, groupSizeText, memberCountText, nicknameText,groupNameText;
    private CheckBox disturbCheckBox;
    private RelativeLayout readTimeLayout;
    private FrameLayout memberLayout;
    private TextView deleteTimeText;
    private DefaultHeadLayout headLayout;
    private SeekBar burnTimeSeekBar;
    /**
     * burnEnabled tracks whether the burn-time row is shown. settingsChanged is set by the burn
     * checkbox or by releasing the seek bar, and is read by onPause; dissolve and quit clear it
     * before finishing.
     */
    private boolean burnEnabled, settingsChanged;
    private StartChatBean chatBean;
    /**
     * Labels for the burn-time seek bar. The bar's progress is used directly as an index here, so
     * the bar's range must stay within this array's length.
     */
    private String[] burnTimeOptions;
    /**
     * Progress that onPause last sent, or that initData read from the server value; -1 means none.
     * onPause skips sending when the current progress still equals it.
     */
    private int lastBurnProgress = -1;

    /**
     * Opens the details screen for one group. chatBean supplies the group id (getFuid), the
     * viewer's role (getGrole) and the initial display values.
     */
    public static void start(Activity activity, StartChatBean chatBean) {
        Intent intent = new Intent(activity,GroupDetailsActivity.class);
        intent.putExtra(EXTRA_CHAT_BEAN,chatBean);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_group_details;
    }

    @Override
    public void initView() {
        // Every later step reads chatBean, including initHeadView, so it must be read here first.
        chatBean = (StartChatBean) getIntent().getSerializableExtra(EXTRA_CHAT_BEAN);
        burnTimeOptions = getResources().getStringArray(R.array.burn_after_reading);

        // Order matters: initHeadView creates the header and footer widgets that initData fills
        // in, and initMemberList attaches those views to the adapter before loading members.
        initHeadView();
        initData();
        initMemberList();

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ViewUtils.isFastClick reports the tap, so repeated taps do
                // not open the edit screen twice.
                if (ViewUtils.isFastClick(v, 500L))
                    return;
                CreatNewChatActivity.startEditChat(activity, CreatNewChatActivity.TYPE_EDIT, chatBean);
            }
        });

    }


    /**
     * Fills the header and footer from chatBean. It runs once from initView and again each time
     * loadMembers' onStartChat delivers a new bean, so it must be safe to repeat.
     */
    private void initData() {
        headLayout.setHead(chatBean.getFhead(), chatBean.getFname(), chatBean.getFheadColor());

        groupNameText.setText(chatBean.getFname());
        nicknameText.setText(chatBean.getGnick());
        groupSizeText.setText(chatBean.getGrouptitle());
        // Provisional count taken from chatBean; onGroupUserList later replaces it with the size
        // of the loaded list.
        memberCountText.setText(getString(R.string.group_member) + "(" + chatBean.getSize() + ")");
        boolean isDisturb = chatBean.getIsMute() == 1;
        disturbCheckBox.setChecked(isDisturb);

        // Role gates: MASTER or MANAGER may edit, only MASTER sees dissolve, and every role other
        // than MASTER sees exit.
        mTvEdit.setVisibility(chatBean.getGrole() == GroupDetailsBean.MASTER || chatBean.getGrole() == GroupDetailsBean.MANAGER ? View.VISIBLE : View.GONE);
        exitText.setVisibility(chatBean.getGrole() == GroupDetailsBean.MASTER ? View.GONE : View.VISIBLE);
        dissolveText.setVisibility(chatBean.getGrole() == GroupDetailsBean.MASTER ? View.VISIBLE : View.GONE);

        // The burn-after-reading state is shown only to MASTER or MANAGER, which matches the same
        // role check in initHeadView and onPause.
        if (chatBean.getGrole() == GroupDetailsBean.MASTER || chatBean.getGrole() == GroupDetailsBean.MANAGER) {
            int deadTime = chatBean.getBurnAfterReadingValue();
            if (deadTime != 0) {
                // A nonzero server value is turned into a seek-bar index by deadTimeToIndex; zero
                // means burn is off, shown by passing -1.
                showBurnTime(chatPresenter.deadTimeToIndex(deadTime));
            } else {
                showBurnTime(-1);
            }
            // Stores the server value locally even when it is 0.
            saveBurnTime(deadTime);
            if (deadTime != 0) {
                // Records the progress showBurnTime just set, so a pause with no real move sends
                // nothing.
                lastBurnProgress = burnTimeSeekBar.getProgress();
            }
        }
    }

    /**
     * 存储新消息数据（阅后即焚）
     */
    private void saveBurnTime(int deadTimeValue) {
        // Writes chatBean together with the given dead time through ChatDatabase.saveStartChat. It
        // is called from initData with the server value and from requestBurnTime with the value
        // the server returns.
        ChatDatabase.getInstance().saveStartChat(activity, chatBean, deadTimeValue);
    }

    /**
     * 改变阅后即焚时间
     */
    private void showBurnTime(int activityValue) {
        // -1 turns burn off and only hides the time row. Any other value must be a valid index
        // into burnTimeOptions.
        if (activityValue == -1) {
            burnEnabled = false;
            readTimeLayout.setVisibility(View.GONE);
            return;
        }
        burnEnabled = true;
        // burnEnabled was just set to true, so this always picks the selected icon.
        afterDeleteCheckBox.setBackgroundResource(burnEnabled ? R.mipmap.ic_chack_select : R.mipmap.ic_chack_unselect);
        readTimeLayout.setVisibility(View.VISIBLE);
        burnTimeSeekBar.setProgress(activityValue);
        // The label is also set here because SeekBar fires onProgressChanged only when the
        // progress actually changes, and setProgress with the current value would leave it stale.
        deleteTimeText.setText(String.format(getString(R.string.read_after_time), burnTimeOptions[activityValue]));
    }

    /**
     * Inflates the header and footer layouts, keeps references to their widgets and routes their
     * clicks to this activity's onClick. It needs chatBean already set, because it reads the size
     * and the role.
     */
    private void initHeadView() {

        headView = LayoutInflater.from(this).inflate(R.layout.group_details_head, null);
        headLayout = headView.findViewById(R.id.iv_group_head);
        groupNameText = headView.findViewById(R.id.tv_group_name);
        groupSizeText = headView.findViewById(R.id.tv_group_size);
        memberCountText = headView.findViewById(R.id.tv_group_member);
        memberLayout = headView.findViewById(R.id.fl_group_member_layout);
        memberCountText.setText(getString(R.string.group_member) + "(" + chatBean.getSize() + ")");
        headView.findViewById(R.id.ll_add_user).setOnClickListener(this);
        headView.findViewById(R.id.tv_go_type_activity).setOnClickListener(this);


        //footview
        footView = LayoutInflater.from(this).inflate(R.layout.group_details_foot, null);
        dissolveText = footView.findViewById(R.id.tv_dissolve);
        exitText = footView.findViewById(R.id.tv_exit);
        clearRecordText = footView.findViewById(R.id.tv_clear_record);
        disturbCheckBox = footView.findViewById(R.id.disturbing_check);
        afterDeleteCheckBox = footView.findViewById(R.id.checkbox_after_delete);
        readTimeLayout = footView.findViewById(R.id.rl_read_time);
        // The burn toggle row is made visible only for MASTER or MANAGER; for other roles it keeps
        // whatever visibility the layout gives it.
        if (chatBean.getGrole() == GroupDetailsBean.MASTER || chatBean.getGrole() == GroupDetailsBean.MANAGER) {
            RelativeLayout burnLayout = footView.findViewById(R.id.rl_after_delete_check);
            burnLayout.setVisibility(View.VISIBLE);
        }
        burnTimeSeekBar = footView.findViewById(R.id.seekbar);
        nicknameText = footView.findViewById(R.id.tv_group_nickname);
        afterDeleteCheckBox.setOnClickListener(this);
        dissolveText.setOnClickListener(this);
        exitText.setOnClickListener(this);
        clearRecordText.setOnClickListener(this);
        disturbCheckBox.setOnClickListener(this);
        footView.findViewById(R.id.rl_group_name).setOnClickListener(this);
        memberLayout.setOnClickListener(this);

        footView.findViewById(R.id.ll_search).setOnClickListener(this);

        deleteTimeText = footView.findViewById(R.id.tv_delete_time);
        burnTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs for both user drags and code calls to setProgress, so the label always follows
            // the bar.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                deleteTimeText.setText(String.format(getString(R.string.read_after_time), burnTimeOptions[i]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the end of a user drag marks a change. Programmatic setProgress calls from
            // showBurnTime therefore never make onPause send a value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                settingsChanged = true;
            }
        });

    }

    /**
     * The adapter starts empty with the header and footer attached, and gets the viewer's role
     * through setViewerRole. loadMembers runs last because its callback writes into memberAdapter.
     */
    private void initMemberList() {
        memberAdapter = new GroupMemberListAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRyGroup.setLayoutManager(manager);
        mRyGroup.setAdapter(memberAdapter);
        memberAdapter.addHeaderView(headView);
        memberAdapter.addFooterView(footView);
        memberAdapter.setViewerRole(chatBean.getGrole());
        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                if (ViewUtils.isFastClick(view, 500L))
                    return;
                // The row's member bean at the clicked position; the three branches below act on
                // different child views of that row.
                final GroupDetailsBean.DataEntity.GroupUserListBean bean = (GroupDetailsBean.DataEntity.GroupUserListBean) baseQuickAdapter.getItem(position);
                if (view.getId() == R.id.iv_set_status) {
                    // Sends the opposite role: MEMBER becomes MANAGER, and any other role becomes
                    // MEMBER.
                    chatPresenter.setMemberRole(chatBean.getFuid() + "", bean.getUid() + "",
                            bean.getGrole() == GroupDetailsBean.MEMBER ? GroupDetailsBean.MANAGER : GroupDetailsBean.MEMBER,
                            new ResultCallback<CommonBean>() {
                                @Override
                                public void onSuccess(CommonBean commonBean) {
                                    // On success the item is read again at the clicked position,
                                    // removed, given the flipped role and reinserted. Promoted
                                    // members go to data index 1 and demoted ones go to the end.
                                    // For example, with 5 rows, demoting index 1 leaves 4 rows and
                                    // reinserts the member at index 4.
                                    GroupDetailsBean.DataEntity.GroupUserListBean userListBean = memberAdapter.getItem(position);
                                    memberAdapter.remove(position);
                                    boolean member = userListBean.getGrole() == GroupDetailsBean.MEMBER;
                                    userListBean.setGrole(member ? GroupDetailsBean.MANAGER : GroupDetailsBean.MEMBER);
                                    memberAdapter.addData(member ? 1 : memberAdapter.getData().size(), userListBean);
                                    memberAdapter.notifyDataSetChanged();
                                }
                            });
                } else if (view.getId() == R.id.iv_delete) {
                    new AffirmDialog(activity)
                            .setContent(getResources().getString(R.string.delete_member))
                            .setAffirmListener(new com.zendavan.beas.callback.ResultCallback() {
                                @Override
                                public void affirm(Object o) {
                                    onConfirm((View) o);
                                }

                                public void onConfirm(View view) {
                                    chatPresenter.removeMember(chatBean.getFuid() + "",
                                            memberAdapter.getItem(position).getUid() + "",
                                            new ResultCallback<CommonBean>() {
                                                @Override
                                                public void onSuccess(CommonBean bean) {
                                                    // The row is dropped and the count recomputed only
                                                    // when the reply's flag is 1; any other reply leaves
                                                    // the list unchanged.
                                                    if (bean != null && bean.getData() != null && bean.getData().getFlag() == 1) {
                                                        memberAdapter.remove(position);
                                                        memberCountText.setText(getString(R.string.group_member) + "(" +
                                                                memberAdapter.getData().size() + ")");
                                                    }
                                                }
                                            });
                                }
                            }).show();
                } else if (view.getId() == R.id.group_item_swipemenulayout) {
                    // Tapping your own row does nothing; the uid is compared as a string.
                    if (SessionManager.getUid().equals(bean.getUid() + "")) return;
                    chatPresenter.searchUser(bean.getUid() + "", new ResultCallback<SearchUserInfoBean>() {
                        @Override
                        public void onSuccess(SearchUserInfoBean searBean) {
                            if (searBean != null && searBean.getData() != null) {
                                SearchUserInfoBean.DataEntity data = searBean.getData();
                                // Status 1 or 3 opens the friend details screen. Any other status
                                // opens the add-friend confirmation with the returned user data.
                                if (data.getStatus() == 1) {
                                    FriendDetailsActivity.start(activity, data.getFuid());
                                } else if (data.getStatus() == 3) {
                                    FriendDetailsActivity.start(activity, data.getFuid());
                                } else {
                                    AddFriendAffirmActivity.startWithUser(activity, data);
                                }
                            }
                        }
                    });
                }


            }
        });
        loadMembers();
    }

    /**
     * Dispatches clicks from the header and footer views by view id, after the same fast-click
     * guard used for the edit button.
     */
    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick(v, 500L))
            return;
        if (v.getId() == R.id.checkbox_after_delete) {
            // Turning burn on starts the slider at deadTimeToIndex(30); turning it off moves it
            // to 0. settingsChanged makes onPause send the result.
            settingsChanged = true;
            burnEnabled = !burnEnabled;
            burnTimeSeekBar.setProgress(burnEnabled ? chatPresenter.deadTimeToIndex(30) : 0);
            readTimeLayout.setVisibility(burnEnabled ? View.VISIBLE : View.GONE);
            afterDeleteCheckBox.setBackgroundResource(burnEnabled ? R.mipmap.ic_chack_select : R.mipmap.ic_chack_unselect);
        } else if(v.getId() == R.id.ll_search){
            // Opens the presenter's search for this group, passing the localized title, the group
            // id and 1.
            chatPresenter.startSearch(activity,activity.getString(R.string.search),chatBean.getFuid()+"",1 );
        } else if (v.getId() == R.id.ll_add_user) {
            if (memberAdapter != null) {
                // Collects the uid of every member currently in the adapter and hands the list to
                // NewSessionActivity in add-member mode.
                List<GroupDetailsBean.DataEntity.GroupUserListBean> list = memberAdapter.getData();
                ArrayList<Integer> array = new ArrayList<>();
                for (GroupDetailsBean.DataEntity.GroupUserListBean bean : list) {
                    array.add(bean.getUid());
                }
                NewSessionActivity.startWithMembers(GroupDetailsActivity.this, NewSessionActivity.TYPE_ADD_MEMBER, chatBean.getFuid(), array);
            }
        } else if (v.getId() == R.id.disturbing_check) {
            if(!NetworkUtils.isNetworkAvailable(this)){
                // Without a network, the check state the tap just toggled is reverted.
                disturbCheckBox.setChecked(!disturbCheckBox.isChecked());
            }
            // The new mute value is the inverse of the stored one and is captured before the
            // request, so the callback stores what was sent. For example, isMute 1 sends 0, and a
            // flag-1 reply stores 0.
            final int mute = chatBean.getIsMute() == 1 ? 0 : 1;
            chatPresenter.setContactFlag(chatBean.getFuid() + "", (chatBean.getIsMute() == 1) ? 0 : 1,
                    new ResultCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean commonBean) {
                            if (commonBean == null || commonBean.getData() == null)
                                return;
                            if (commonBean.getData().getFlag() == 1) {
                                // The bean, the local chat list entry and the checkbox are updated
                                // together, and two events tell other screens to refresh.
                                chatBean.setIsMute(mute);
                                ChatDatabase.getInstance().updateChatListType(activity, chatBean.getFuid() + "", mute);
                                boolean isChecked = chatBean.getIsMute() == 1;
                                disturbCheckBox.setChecked(isChecked);
                                memberAdapter.notifyDataSetChanged();
                                LiveEventHelper.postEvent("event_talklist_update_msg", "");
                                LiveEventHelper.postEvent("event_operation_change_mute", chatBean);
                            }
                        }
                    });
        } else if (v.getId() == R.id.tv_go_type_activity) {
            MultimediaActivity.start(GroupDetailsActivity.this, chatBean.getFuid() + "");
        } else if (v.getId() == R.id.tv_clear_record) {
            new AffirmDialog(this)
                    .setContent(getResources().getString(R.string.group_delete_record))
                    .setAffirmListener(new com.zendavan.beas.callback.ResultCallback() {
                        @Override
                        public void affirm(Object o) {
                            onConfirm((View) o);
                        }

                        public void onConfirm(View view) {
                            if (ViewUtils.isFastClick(view, 500L))
                                return;
                            // The latest message must be read before clearRecords runs, since it
                            // is one of the records removed. It is saved again with an empty
                            // nickname and a one-space text, and then every record for the group
                            // is cleared.
                            ChatMessage lastMsg = ChatDatabase.getInstance().getLatestRecord(GroupDetailsActivity.this.activity, chatBean.getFuid() + "");
                            if (lastMsg != null) {
                                lastMsg.setNickname("");
                                lastMsg.setText(" ");
                                ChatDatabase.getInstance().saveChatMessageWithCount(GroupDetailsActivity.this.activity, lastMsg, false, chatBean.getIsMute());
                            }
                            ChatDatabase.getInstance().clearRecords(GroupDetailsActivity.this.activity, chatBean.getFuid() + "");

                            LiveEventHelper.postEvent("event_talklist_update_msg", "");
                            LiveEventHelper.postEvent("event_clear_all_msg", chatBean.getFuid() + "");
                        }
                    }).show();
        } else if (v.getId() == R.id.tv_set_voice) {

        } else if (v.getId() == R.id.tv_dissolve) {
            new AffirmDialog(this)
                    .setContent(getResources().getString(R.string.group_dissolve))
                    .setAffirmListener(new com.zendavan.beas.callback.ResultCallback() {
                        @Override
                        public void affirm(Object o) {
                            onConfirm((View) o);
                        }

                        public void onConfirm(View view) {
                            if (ViewUtils.isFastClick(view, 500L))
                                return;
                            // After the server confirms, local records and the chat list entry are
                            // removed. settingsChanged is cleared so the onPause that follows
                            // finish sends no burn time for the dissolved group.
                            chatPresenter.dissolveGroup(chatBean.getFuid() + "",
                                    new ResultCallback<CommonBean>() {
                                        @Override
                                        public void onSuccess(CommonBean commonBean) {
                                            ChatDatabase.getInstance().clearRecords(GroupDetailsActivity.this, chatBean.getFuid() + "");
                                            ChatDatabase.getInstance().clearChatList(GroupDetailsActivity.this, chatBean.getFuid() + "", true);
                                            LiveEventHelper.postEvent("event_remore_userorgroup", "");
                                            settingsChanged = false;
                                            GroupDetailsActivity.this.finish();
                                        }
                                    });
                        }
                    }).show();
        } else if (v.getId() == R.id.tv_exit) {
            new AffirmDialog(this)
                    .setContent(getResources().getString(R.string.quit_group_tips))
                    .setAffirmListener(new com.zendavan.beas.callback.ResultCallback() {
                        @Override
                        public void affirm(Object o) {
                            onConfirm((View) o);
                        }

                        public void onConfirm(View view) {
                            if (ViewUtils.isFastClick(view, 500L))
                                return;
                            chatPresenter.quitGroup(chatBean.getFuid() + "",
                                    new ResultCallback<CommonBean>() {
                                        @Override
                                        public void onSuccess(CommonBean commonBean) {
                                            // Leaving removes the chat list entry with its local
                                            // messages, and the cached info. settingsChanged is
                                            // cleared as for dissolve.
                                            ChatDatabase.getInstance().clearChatList(GroupDetailsActivity.this, chatBean.getFuid() + "", true);
                                            InfoCacheManager.getInstance().removeUserInfo(chatBean.getFuid() + "");
                                            LiveEventHelper.postEvent("event_remore_userorgroup", "");
                                            settingsChanged = false;
                                            GroupDetailsActivity.this.finish();
                                        }
                                    });
                        }
                    }).show();
        } else if (v.getId() == R.id.rl_group_name) {
            // The nickname screen is prefilled with the group nickname, or with the session
            // nickname when the group one is empty.
            GroupNickNameActivity.start(this, TextUtils.isEmpty(chatBean.getGnick()) ? SessionManager.getNickname() :
                    chatBean.getGnick(), chatBean.getFuid() + "");
        } else if (v.getId() == R.id.fl_group_member_layout) {

        }

    }

    /**
     * 修改消息销毁时间
     */
    private void requestBurnTime(final int deadTime) {
        // Sends the dead time with the fixed argument 1. On success it stores the dead_time the
        // server returned, not the requested one, and posts the change only when the group id
        // equals CommonApp.currentProcessName.
        chatPresenter.setDeadTime(chatBean.getFuid() + "", 1, deadTime, new ResultCallback<DeadTimeBean>() {
            @Override
            public void onSuccess(DeadTimeBean deadTimeBean) {
                saveBurnTime(deadTimeBean.getData().getDead_time());
                if ((chatBean.getFuid() + "").equals(CommonApp.currentProcessName)) {
                    LiveEventHelper.postEvent("event_set_burnafterreading_time", deadTimeBean.getData().getDead_time());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads session data and members when the activity comes back into view, so changes made
        // in screens started from here show up.
        loadMembers();
    }

    private void loadMembers() {
        // onStartChat replaces chatBean and reruns initData. onGroupUserList replaces the adapter
        // data and sets the count from the new list size.
        chatPresenter.startChat(this, chatBean, new ChatDataCallback() {
            @Override
            public void onStartChat(StartChatBean sessionBean) {
                chatBean = sessionBean;
                initData();
            }

            @Override
            public void onGroupUserList(List<GroupDetailsBean.DataEntity.GroupUserListBean> list) {
                super.onGroupUserList(list);
                memberAdapter.setNewData(list);
                memberCountText.setText(getString(R.string.group_member) + "(" +
                        memberAdapter.getData().size() + ")");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 is handled. Its intent must carry an EditGroupDataBean under
        // "DATA", and a missing bean or payload is ignored.
        if (resultCode == 1002) {
            EditGroupDataBean editGroupDataBean = (EditGroupDataBean) data.getSerializableExtra("DATA");
            if (editGroupDataBean == null || editGroupDataBean.getData() == null) return;
            // Refreshes the cached group info for the returned group id, with no callback, and
            // then redraws the header from the result.
            InfoCacheManager.getInstance().fetchGroupInfo(editGroupDataBean.getData().getGid() + "", null);
            updateGroupInfo(editGroupDataBean);
        }
    }

    private void updateGroupInfo(EditGroupDataBean data) {
        EditGroupDataBean.DataBean mDatas = data.getData();
        // Name, icon and member counts come from the edit result. The head color and the nickname
        // still come from chatBean.
        headLayout.setHead(mDatas.getGicon(), mDatas.getGname(), chatBean.getFheadColor());
        groupNameText.setText(mDatas.getGname());
        // Builds the size line as total, the s_member string, the online count and then the
        // person_online string.
        groupSizeText.setText(mDatas.getTotal_member() + getString(R.string.s_member) + mDatas.getOnline_num() +
                getString(com.zendavan.common.R.string.person_online));
        nicknameText.setText(chatBean.getGnick());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only MASTER or MANAGER with a pending change sends anything; the keyboard is hidden
        // first.
        if (settingsChanged && (chatBean.getGrole() == GroupDetailsBean.MASTER || chatBean.getGrole() == GroupDetailsBean.MANAGER)) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(groupNameText.getWindowToken(), 0);
            // Burn off always sends 0 and resets lastBurnProgress, so the next enabled value is
            // sent even if its index matches the old one.
            if (!burnEnabled) {
                lastBurnProgress = -1;
                requestBurnTime(0);
                return;
            }
            // Skips an unchanged index. For example, if lastBurnProgress is 2 and the user drags
            // to 4, indexToDeadTime(4) is sent and 4 is recorded, so a later pause at 4 sends
            // nothing.
            if (readTimeLayout == null || lastBurnProgress == burnTimeSeekBar.getProgress()) {
                return;
            }
            lastBurnProgress = burnTimeSeekBar.getProgress();
            // burnEnabled is always true at this point, so the seek-bar index converted by
            // indexToDeadTime is what gets sent.
            requestBurnTime(burnEnabled?chatPresenter.indexToDeadTime(burnTimeSeekBar.getProgress()): 0);
        }
    }

}
