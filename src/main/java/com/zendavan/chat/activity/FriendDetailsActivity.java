/*
 * Shows one contact's profile, which the presenter fetches by uid. From it the user can open a
 * chat, start a call, mute, clear the history, delete the contact, search messages and set a
 * burn-after-reading time with a seek bar. initView reads the uid from the launching intent and
 * requests the profile. searchUserCallback stores the answer in friendInfo and initData fills the
 * views, so onClick ignores every tap until that answer has arrived. The burn-after-reading state
 * is shared by burnAfterReadingEnabled, settingsChanged, lastSeekProgress and the seek bar
 * position. onPause sends a changed time to the server, and finish hands the chosen time back to
 * the caller as the result for request code 10003.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.DeadTimeBean;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.push.NotificationBroadcastReceiver;
import com.zendavan.common.util.InfoCacheManager;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.InputDialog;
import com.zendavan.toast.ToastUtils;

import io.reactivex.annotations.NonNull;

/**
 * @Description: 好友信息详情界面
 */
public class FriendDetailsActivity extends ChatMvpActivity {

    @BindView(R.id.fuser_hear)
    DefaultHeadLayout mFuserHear;
    @BindView(R.id.fuser_name)
    TextView mFuserName;
    @BindView(R.id.fuser_id)
    TextView mFuserId;
    @BindView(R.id.fuser_details_dialogue)
    LinearLayout mFuserDetailsDialogue;
    @BindView(R.id.fuser_details_no_disturbing_img)
    ImageView mFuserDetailsNoDisturbingImg;
    @BindView(R.id.fuser_details_no_disturbing)
    LinearLayout mFuserDetailsNoDisturbing;
    @BindView(R.id.fuser_details_file_layout)
    RelativeLayout mFuserDetailsFileLayout;
    @BindView(R.id.fuser_details_together_tv)
    TextView mFuserDetailsTogetherTv;
    @BindView(R.id.fuser_details_together_layout)
    RelativeLayout mFuserDetailsTogetherLayout;
    @BindView(R.id.fuser_details_clear_dialogue_layout)
    RelativeLayout mFuserDetailsClearDialogueLayout;
    @BindView(R.id.fuser_details_custom_ringtone_layout)
    RelativeLayout mFuserDetailsCustomRingtoneLayout;
    @BindView(R.id.fuser_delete)
    TextView mFuserDelete;
    @BindView(R.id.checkbox_after_delete)
    View mCheckboxAfterDelete;// 阅后即焚开关
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.rl_read_time)
    RelativeLayout mRlReadTime;
    @BindView(R.id.tv_delete_time)
    TextView mTvDeleteTime;
    @BindView(R.id.disturbing_check)
    CheckBox mDisturbingCheck;
    /**
     * Null until searchUserCallback receives a non-null data entity. Every onClick branch and
     * saveDeadTime dereference it.
     */
    private SearchUserInfoBean.DataEntity friendInfo;
    /**
     * Uid string from the intent. It goes to the presenter and the database unchanged, and is
     * parsed with Integer.valueOf wherever a StartChatBean is built.
     */
    private String friendUid;

    /**
     * fuid travels under "friend_details_fuid", the key initView reads. It must parse as an integer,
     * because several handlers call Integer.valueOf on it and would throw NumberFormatException
     * otherwise.
     */
    public static void start(Activity activity, @NonNull String fuid) {
        Intent intent = new Intent(activity, FriendDetailsActivity.class);
        intent.putExtra("friend_details_fuid", fuid);
        // Request code 10003 is the same number that setDeadTimeResult passes as its result code.
        activity.startActivityForResult(intent, 10003);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_frienddetails;
    }

    /**
     * Labels from R.array.burn_after_reading, indexed by seek bar progress. The seek bar's maximum
     * must not exceed the array's last index, or onProgressChanged and showBurnAfterReading index
     * past its end.
     */
    private String[] burnAfterReadingOptions;
    /**
     * True while the timer is on. showBurnAfterReading sets it from the server value and the
     * checkbox click toggles it.
     */
    private boolean burnAfterReadingEnabled;// 阅后即焚开关
    /**
     * Set by a checkbox toggle or a finished drag. It gates both the server update in onPause and
     * the result in finish, and a successful delete clears it so finish returns no time.
     */
    private boolean settingsChanged; // 是否操作了过阅后即焚时间
    /**
     * Seek position last sent to the server, or -1 when none. onPause and finish compare it with
     * the current position so an unchanged value is not sent again.
     */
    private int lastSeekProgress = -1;// 阅后即焚时间

    @Override
    public void initView() {
        // Loaded before the listener is attached, because onProgressChanged indexes this array.
        burnAfterReadingOptions = getResources().getStringArray(R.array.burn_after_reading);

        friendUid = getIntent().getStringExtra("friend_details_fuid");
        // The profile arrives later through searchUserCallback. Until then friendInfo is null and
        // onClick returns early.
        chatPresenter.searchUser(friendUid, searchUserCallback);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for calls to setProgress, so the label follows checkbox toggles
                // and the loaded server value, not only drags.
                String beforeTime = burnAfterReadingOptions[progress];
                mTvDeleteTime.setText(String.format(getString(R.string.read_after_time), beforeTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a completed drag counts as a change; intermediate progress updates do not.
                settingsChanged = true;
            }
        });
    }

    @OnClick({R.id.checkbox_after_delete, R.id.fuser_details_dialogue, R.id.rl_search,
            R.id.fuser_details_together_layout, R.id.fuser_details_clear_dialogue_layout,
            R.id.fuser_details_custom_ringtone_layout, R.id.fuser_delete, R.id.disturbing_check,
            R.id.fuser_details_file_layout, R.id.fuser_details_search, R.id.fuser_details_no_disturbing})
    public void onClick(View v) {
        // A tap that ViewUtils.isFastClick flags within its 500 ms window is dropped.
        if (ViewUtils.isFastClick(v, 500L)) {
            return;
        }
        if (null == friendInfo) {
            return;
        }
        switch (v.getId()) {
            case R.id.fuser_details_file_layout:
                MultimediaActivity.start(mActivity, friendUid);
                break;
            case R.id.fuser_details_together_layout:
                // The common-group list opens only when the count is positive. With a count of 0
                // the tap does nothing.
                if (friendInfo.getCom_group_count() > 0) {
                    AlikeGroupActivity.start(mActivity, friendInfo.getCom_group_info());
                }
                break;
            case R.id.disturbing_check:
                final int disturbValue;
                // Flips the mute value: 1 becomes 0, and any other value becomes 1.
                if (friendInfo.getDisturb() == 1) {
                    disturbValue = 0;
                } else {
                    disturbValue = 1;
                }
                chatPresenter.clearContactFlag(friendUid, disturbValue, new ResultCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (null != bean && null != bean.getData()) {
                            // Local state, the database and listeners change only when the server
                            // answers with flag 1. Any other answer leaves friendInfo and the chat
                            // list as they were.
                            if (bean.getData().getFlag() == 1) {
                                friendInfo.setDisturb(disturbValue);
                                ChatDatabase.getInstance().updateChatListType(mActivity,
                                        friendUid, disturbValue);
                                LiveEventHelper.postEvent("event_talklist_update_msg", "");

                                // getDisturb now returns the value set just above, so the mute
                                // event carries the new state.
                                StartChatBean bean1 = new StartChatBean();
                                bean1.setFuid(Integer.valueOf(friendUid)).setChatType(0)
                                        .setFname(friendInfo.getNickname()).setFhead(friendInfo.getIcon())
                                        .setFheadColor(friendInfo.getDefault_icon())
                                        .setFpublicKey(friendInfo.getPublic_key())
                                        .setIsMute(friendInfo.getDisturb());
                                LiveEventHelper.postEvent("event_operation_change_mute", bean1);
                            }
                        }
                    }
                });
                break;
            case R.id.checkbox_after_delete:
                // Turning the timer on moves the slider to the index for a dead time of 30, and
                // turning it off moves it to 0. The server is told later, in onPause, not here.
                settingsChanged = true;
                burnAfterReadingEnabled = !burnAfterReadingEnabled;
                mSeekbar.setProgress(burnAfterReadingEnabled ? chatPresenter.deadTimeToIndex(30) : 0);
                mRlReadTime.setVisibility(burnAfterReadingEnabled ? View.VISIBLE : View.GONE);
                mCheckboxAfterDelete.setBackgroundResource(burnAfterReadingEnabled ? R.mipmap.ic_chack_select : R.mipmap.ic_chack_unselect);
                break;
            case R.id.fuser_details_search:
                // No call is started while CommonApp reports one already in progress.
                if (CommonApp.isCallInProgress) {
                    ToastUtils.show(R.string.calling_error_hint);
                    return;
                }
                // This button uses call type 101 and fuser_details_no_disturbing uses 102. Both
                // pass the contact's fields to launchCallOrChat.
                StartChatBean.CallBean callBean = new StartChatBean.CallBean();
                callBean.setCallType(101);
                callBean.setCall(true);


                StartChatBean startChatBean = new StartChatBean();
                startChatBean.setFuid(Integer.valueOf(friendUid));
                startChatBean.setFhead(friendInfo.getIcon());
                startChatBean.setFheadColor(friendInfo.getDefault_icon());
                startChatBean.setFname(friendInfo.getNickname());
                startChatBean.setBurnAfterReadingValue(friendInfo.getDead_time());
                startChatBean.setCallBean(callBean);
                NotificationBroadcastReceiver.launchCallOrChat(startChatBean);
                break;
            case R.id.fuser_details_no_disturbing:
                if (CommonApp.isCallInProgress) {
                    ToastUtils.show(R.string.calling_error_hint);
                    return;
                }
                callBean = new StartChatBean.CallBean();
                callBean.setCallType(102);
                callBean.setCall(true);

                startChatBean = new StartChatBean();
                startChatBean.setFuid(Integer.valueOf(friendUid));
                startChatBean.setFhead(friendInfo.getIcon());
                startChatBean.setFheadColor(friendInfo.getDefault_icon());
                startChatBean.setFname(friendInfo.getNickname());
                // Unlike the type 101 branch, this bean also carries the mute state.
                startChatBean.setIsMute(friendInfo.getDisturb());
                startChatBean.setBurnAfterReadingValue(friendInfo.getDead_time());
                startChatBean.setCallBean(callBean);
                NotificationBroadcastReceiver.launchCallOrChat(startChatBean);

                break;
            case R.id.fuser_delete:
                if (CommonApp.isCallInProgress) {
                    ToastUtils.show(R.string.calling_error_tips);
                    return;
                }
                if (null != friendInfo) {
                    chatPresenter.deleteFriend(mActivity, friendInfo.getNickname(), friendInfo.getFuid(), deleteCallback);
                }
                break;
            case R.id.fuser_details_dialogue:
                if (null != friendInfo) {

                    // currentProcessName is compared with this uid. When they are equal, the
                    // screen finishes instead of opening another chat, and finish still delivers
                    // any changed burn time.
                    if (!CommonApp.currentProcessName.equals(friendUid)) {
                        StartChatBean bean = new StartChatBean();
                        bean.setFuid(Integer.valueOf(friendUid)).setChatType(0)
                                .setFname(friendInfo.getNickname()).setFhead(friendInfo.getIcon()).setFheadColor(friendInfo.getDefault_icon())
                                .setFpublicKey(friendInfo.getPublic_key()).setBurnAfterReadingValue(friendInfo.getDead_time()).setIsMute(friendInfo.getDisturb());
                        SingleChatActivity.start(this, bean);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.fuser_details_clear_dialogue_layout:
                chatPresenter.showClearChatDialog(mActivity, new com.zendavan.beas.callback.ResultCallback() {
                    @Override
                    public void affirm(Object content) {
                        // false keeps the chat list entry and only blanks its last message.
                        clearChatHistory(false);
                    }
                });
                break;
            case R.id.fuser_details_custom_ringtone_layout:
                InputDialog rmuDialog = new InputDialog(this).setTitle("举报")
                        .setContent("请输入该用户的违规事项，我们将于1-3个工作日内，进行审核");
                rmuDialog.show();
                rmuDialog.setAffirmListener(new com.zendavan.beas.callback.ResultCallback() {
                    @Override
                    public void affirm(Object content) {
                        ToastHelper.showToast("举报成功");
                    }
                });
                break;
            case R.id.rl_search:
                chatPresenter.startSearch(this, getResources().getString(R.string.search_dialogue), friendUid, 0);
                break;
        }
    }

    /**
     * 修改阅后即焚时间
     */
    private void updateDeadTime(final int deadTime) {
        // Chat type 0 is sent, the same value every StartChatBean in this class carries. On
        // success, the dead time the server returns, not the requested one, is saved locally.
        chatPresenter.setDeadTime(friendUid, 0, deadTime, new ResultCallback<DeadTimeBean>() {

            @Override
            public void onSuccess(DeadTimeBean bean) {
                saveDeadTime(bean.getData().getDead_time());
                // The event is posted only when currentProcessName equals this contact's uid.
                if (friendUid.equals(CommonApp.currentProcessName)) {
                    LiveEventHelper.postEvent("event_set_burnafterreading_time", bean.getData().getDead_time());
                }
            }
        });
    }

    /**
     * 保存当前阅后即焚时间到本地
     */
    private void saveDeadTime(int deadTime) {
        // Rebuilds the contact's StartChatBean from friendInfo so saveStartChat can store the dead
        // time with it. This needs friendInfo to be non-null and friendUid to be numeric.
        StartChatBean bean = new StartChatBean();
        bean.setFuid(Integer.valueOf(friendUid)).setChatType(0)
                .setFname(friendInfo.getNickname())
                .setFhead(friendInfo.getIcon()).setFheadColor(friendInfo.getDefault_icon())
                .setFpublicKey(friendInfo.getPublic_key()).setIsMute(friendInfo.getDisturb());
        ChatDatabase.getInstance().saveStartChat(mActivity, bean, deadTime);
    }

    /**
     * 获取好友信息
     */
    ResultCallback<SearchUserInfoBean> searchUserCallback = new ResultCallback<SearchUserInfoBean>() {
        @Override
        public void onSuccess(SearchUserInfoBean bean) {
            // A response with null data leaves friendInfo null. The views stay unfilled and
            // onClick keeps ignoring taps.
            friendInfo = bean.getData();

            if (null != friendInfo) {
                initData();

            }
        }
    };

    private void initData() {
        mFuserHear.setHead(friendInfo.getIcon(), friendInfo.getNickname(), friendInfo.getDefault_icon());
        mFuserName.setText(friendInfo.getNickname());
        mFuserId.setText(getString(R.string.ids) + friendInfo.getFuid());

        // Only a disturb value of exactly 1 shows as muted.
        boolean isChecked = (friendInfo.getDisturb() == 1);
        mDisturbingCheck.setChecked(isChecked);

        // A count of 0 shows the not_have string. A count of 3 shows "3" followed by the
        // individual string.
        mFuserDetailsTogetherTv.setText(friendInfo.getCom_group_count() == 0 ? getString(R.string.not_have) : friendInfo.getCom_group_count() + getString(R.string.individual));

        int deadTime = friendInfo.getDead_time();
        // A dead time of 0 means off and maps to index -1. Any other value goes through
        // deadTimeToIndex.
        if (deadTime != 0) {
            showBurnAfterReading(chatPresenter.deadTimeToIndex(deadTime));
        } else {
            showBurnAfterReading(-1);
        }
        // The server value is saved locally on every load, including 0.
        saveDeadTime(deadTime);
        if (deadTime != 0) {
            // Records the loaded position as already sent, so nothing is sent or returned unless
            // the user moves off it. When the timer is off, the value stays -1, so turning it on
            // always counts as a change.
            lastSeekProgress = mSeekbar.getProgress();
        }
    }

    /**
     * 删除好友回调
     */
    ResultCallback<CommonBean> deleteCallback = new ResultCallback<CommonBean>() {
        @Override
        public void onSuccess(CommonBean bean) {
            // Only a flag of 1 counts as a successful delete.
            if (null != bean.getData() && bean.getData().getFlag() == 1) {
                // true removes the chat list entry as well as the stored records.
                clearChatHistory(true);
                ToastHelper.showSucceedToast(mActivity, R.string.delete_succeed);

                LiveEventHelper.postEvent("event_remore_userorgroup", "");
                InfoCacheManager.getInstance().removeUserInfo(friendUid);

                // Cleared so that finish sets no burn-time result for the deleted contact.
                settingsChanged = false;
                finish();
            }
        }
    };

    /**
     * -1 hides the time row and leaves the checkbox background and slider unchanged. Any other
     * index must lie within burnAfterReadingOptions.
     */
    private void showBurnAfterReading(int timeIndex) {
        if (-1 == timeIndex) {// 关闭阅后即焚
            burnAfterReadingEnabled = false;
            mRlReadTime.setVisibility(View.GONE);
        } else {
            burnAfterReadingEnabled = true;
            mCheckboxAfterDelete.setBackgroundResource(burnAfterReadingEnabled ? R.mipmap.ic_chack_select : R.mipmap.ic_chack_unselect);
            mRlReadTime.setVisibility(View.VISIBLE);
            mSeekbar.setProgress(timeIndex);
            mTvDeleteTime.setText(String.format(getString(R.string.read_after_time), burnAfterReadingOptions[timeIndex]));
        }
    }

    /**
     * 清空聊天记录
     *
     * @param isDeleteChat 是否删除当前聊天
     */
    private void clearChatHistory(boolean isDeleteChat) {
        // With isDeleteChat, the whole list entry is removed. Otherwise the latest message's text
        // becomes a single space and is saved back, so the entry stays but shows no preview. In
        // both cases every record for the uid is cleared and the list and chat screens are
        // notified.
        if (isDeleteChat) {
            ChatDatabase.getInstance().clearChatList(mActivity, friendInfo.getFuid(), isDeleteChat);
        } else {
            ChatMessage latestRecord = ChatDatabase.getInstance().getLatestRecord(this, friendInfo.getFuid());
            if (null != latestRecord) {
                latestRecord.setText(" ");
                ChatDatabase.getInstance().saveChatMessageWithCount(mActivity, latestRecord, false, friendInfo.getDisturb());
            }
        }
        ChatDatabase.getInstance().clearRecords(mActivity, friendUid);
        LiveEventHelper.postEvent("event_talklist_update_msg", "");
        LiveEventHelper.postEvent("event_clear_all_msg", friendUid);
    }

    /**
     * A result is set only when something was changed, the timer is on, and the position differs
     * from the one last sent. If onPause has already sent this position, it also set the result
     * there, and that result stands.
     */
    @Override
    public void finish() {
        // The result must be set before finishing, or the caller never receives it.
        if (settingsChanged && burnAfterReadingEnabled && lastSeekProgress != mSeekbar.getProgress()) {
            setDeadTimeResult(mSeekbar.getProgress());
        }
        super.finish();
    }

    /**
     * Converts the seek index back to a dead time with indexToDeadTime and returns it under
     * RESULT_TIME. A later call replaces an earlier result.
     */
    private void setDeadTimeResult(int progress) {
        Intent resultIntent = new Intent();
        // The result carries the dead time in seconds, as the chat screen reads it.
        resultIntent.putExtra("RESULT_TIME", chatPresenter.indexToDeadTime(progress));
        setResult(10003, resultIntent);
    }

    @Override
    public void onPause() {
        // When the timer was switched off, 0 is sent and lastSeekProgress is reset. When it is on
        // and the slider moved, the new time is sent and also set as the result, so the caller
        // receives it even if finish then skips it.
        if (settingsChanged) {
            if (!burnAfterReadingEnabled) {
                lastSeekProgress = -1;
                updateDeadTime(0);
            } else if (lastSeekProgress != mSeekbar.getProgress()) {
                lastSeekProgress = mSeekbar.getProgress();
                updateDeadTime(burnAfterReadingEnabled ? chatPresenter.indexToDeadTime(mSeekbar.getProgress()) : 0);
                setDeadTimeResult(lastSeekProgress);
            }
        }
        super.onPause();
        // Hides the soft keyboard, using the window token of a view on this screen.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFuserDetailsTogetherTv.getWindowToken(), 0);
    }
}
