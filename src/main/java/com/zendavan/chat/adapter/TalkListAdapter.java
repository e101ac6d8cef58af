/*
 * Binds each chat-list row from a UserProfile whose fields carry the row's state, and handles the
 * row's tap, mute, stick and delete actions. convertItem draws the badges, icons, subtitle and
 * swipe menu. childClickListener reacts to taps on the row layout and on the swipe buttons: it
 * calls ChatPresenter2 for server changes, writes results through ChatDatabase and rebinds the
 * row. setMultiSelect turns on a multi-select mode that keeps a checked map keyed by nickname,
 * which batchUpdate later reads to delete the chosen rows or mark them read. Other screens learn
 * of changes only through LiveEventHelper events, several of them posted on a delay so the
 * database work can finish first.
 */
package com.zendavan.chat.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.log.util.LogUtils;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.beas.utils.SpUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.activity.SingleChatActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.db.entity.UserProfile;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.TextHelper;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.SwipeMenuLayout;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.List;

public class TalkListAdapter extends BaseRyAdapter<UserProfile> {

    /**
     * True while rows show checkboxes. In this mode swiping is disabled and a tap on the row
     * toggles its check instead of opening the chat.
     */
    private boolean                 multiSelect;
    /**
     * Checked state is keyed by the item's nickname, not by its position, so it survives removals
     * and rebinds; rows that share a nickname share one entry. It is cleared whenever multi-select
     * is toggled and when batchUpdate starts.
     */
    private HashMap<String, Boolean> checkedItems = new HashMap<>();

    public TalkListAdapter(@Nullable List<UserProfile> data) {
        super(R.layout.adapter_talklist, data);
        // One listener handles every child click. The ids it reacts to are registered for each row
        // in convertItem through addOnClickListener.
        setOnItemChildClickListener(childClickListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convertItem(final BaseViewHolder helper, final UserProfile item, final int layoutPosition) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.talklist_item_swipemenulayout);
        RelativeLayout   layout         = helper.getView(R.id.talklist_item_layout);
        ImageView        checkbox       = helper.getView(R.id.talklist_item_checkbox);
        RelativeLayout   checkboxLayout = helper.getView(R.id.talklist_item_checkbox_layout);
        DefaultHeadLayout head         = helper.getView(R.id.talklist_item_head);

        LinearLayout msgLayout = helper.getView(R.id.talklist_item_msg_layout);
        TextView     title     = helper.getView(R.id.talklist_item_msg_title);
        TextView     content   = helper.getView(R.id.talklist_item_msg_content);
        TextView     msg       = helper.getView(R.id.talklist_item_msg_msg);
        TextView     isAt      = helper.getView(R.id.talklist_item_is_at);
        TextView     isDraft   = helper.getView(R.id.talklist_item_is_draft);

        LinearLayout stuatLayout = helper.getView(R.id.talklist_item_stuat_layout);
        ImageView    stick       = helper.getView(R.id.talklist_item_stuat_stick);
        ImageView    mute        = helper.getView(R.id.talklist_item_stuat_mute);
        TextView     number      = helper.getView(R.id.talklist_item_stuat_msg_sun);
        TextView     time        = helper.getView(R.id.talklist_item_time);

        LinearLayout slideLayout      = helper.getView(R.id.talklist_item_sideslip_layout);
        ImageView    slideMute        = helper.getView(R.id.talklist_item_sideslip_mute);
        ImageView    slideStick       = helper.getView(R.id.talklist_item_sideslip_stick);
        ImageView    slideDelete      = helper.getView(R.id.talklist_item_sideslip_delete);
        TextView     affirmDeleteView = helper.getView(R.id.talklist_item_sideslip_affirm_delete);

        // Rows are recycled, so an open menu left over from a previous item is closed here.
        // Swiping is allowed only outside multi-select.
        swipeMenuLayout.reset();
        swipeMenuLayout.setSwipeEnabled(!multiSelect);
        // Registering these ids sends their taps to childClickListener. The delete icon is not
        // registered; its tap is handled locally below.
        helper.addOnClickListener(new int[]{R.id.talklist_item_sideslip_mute});
        helper.addOnClickListener(new int[]{R.id.talklist_item_sideslip_stick});
        helper.addOnClickListener(new int[]{R.id.talklist_item_layout});
        helper.addOnClickListener(new int[]{R.id.talklist_item_sideslip_affirm_delete});
        // Each time the menu opens, it shows the mute, stick and delete buttons again, undoing any
        // confirm state left by an earlier delete tap.
        swipeMenuLayout.setSwipeListener(new SwipeMenuLayout.SwipeListener() {
            @Override
            public void onSwipe(boolean isShow) {
                if (isShow) {
                    slideLayout.setVisibility(View.VISIBLE);
                    affirmDeleteView.setVisibility(View.GONE);
                }
            }
        });
        // The first tap on delete swaps the buttons for the confirm view. Only a tap on that
        // confirm view removes the chat, and childClickListener handles it.
        slideDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                affirmDeleteView.setVisibility(View.VISIBLE);
                slideLayout.setVisibility(View.GONE);
                // closeMenu is posted, so it runs on a later main-thread pass, after the
                // visibility changes above.
                affirmDeleteView.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeMenuLayout.closeMenu();
                    }
                });
            }
        });

        checkboxLayout.setVisibility(multiSelect ? View.VISIBLE : View.GONE);

        // A nickname with no entry in the map counts as unchecked.
        Boolean checked = checkedItems.get(item.getNickname());
        checkbox.setBackgroundResource(checked != null && checked ? R.mipmap.ic_talklist_check_select : R.mipmap.ic_talklist_check_unselect);

        // A postCount of 0 offers the mute action and any other value offers unmute, while the
        // mute indicator below shows only at exactly 1.
        slideMute.setBackgroundResource(item.getPostCount() == 0 ? R.mipmap.ic_talklist_item_slide_mute : R.mipmap.ic_talklist_item_slide_unmute);
        // A fansCount of 1 is the stuck state: the menu offers unstick and the stick indicator
        // shows.
        slideStick.setBackgroundResource(item.getFansCount() == 1 ? R.mipmap.ic_talklist_item_slide_unstick : R.mipmap.ic_talklist_item_slide_stick);
        new TextHelper((Activity) mContext);
        // The gender value is the badge text. When it is non-zero it also shows the badge and
        // turns the time red; the read action in batchUpdate resets it to 0.
        TextHelper.setBadgeCount(number, item.getGender() + "");
        number.setVisibility(item.getGender() > 0 ? View.VISIBLE : View.GONE);
        stick.setVisibility(item.getFansCount() == 1 ? View.VISIBLE : View.GONE);
        mute.setVisibility(item.getPostCount() == 1 ? View.VISIBLE : View.GONE);

        head.setHead(item.getAvatar(), item.getCity(), item.getProvince());
        title.setText(nullToEmpty(item.getCity()));
        content.setText(nullToEmpty(item.getSignature()));
        time.setText(nullToEmpty(TimeFormatter.formatRelativeDate(mContext, item.getUpdateTime())));
        time.setTextColor((item.getGender() != 0 ? mContext.getResources().getColor(R.color.color_ff3b53) :
                                           mContext.getResources().getColor(R.color.color_999)));

        //是否@了自己
        boolean isAtMe = false;
        // Commas are wrapped around both the list and the uid, so only whole ids match: position
        // "12,345" with uid 34 gives ",12,345,", which does not contain ",34,".
        if (!TextUtils.isEmpty(item.getPosition()) && ("," + item.getPosition() + ",").contains("," + SessionManager.getUid() + ",")) {
            isAtMe = true;
        }

        String draft        = item.getPhone();
        String noticeRemind = item.getCompany();
        // Notice text shows only until five seconds after updateTime. With updateTime 10000 and
        // now 14000, 9000 > 10000 is false, so the notice is not expired; with now 16000, 11000 >
        // 10000 is true, so it is expired.
        boolean expired     = (System.currentTimeMillis() - 5000) > (item.getUpdateTime());

        //阅后即焚
        if (item.getStatus() > 0) {
            // Subtitle priority runs as follows: a status above zero comes first, then unexpired
            // notice text, then a draft, then a mention, then the plain message taken from
            // birthday.
            content.setText("");
            isAt.setVisibility(View.GONE);
            isDraft.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
            String[] strings   = mContext.getResources().getStringArray(R.array.burn_after_reading);
            // The presenter maps status to an index into the burn_after_reading array, and that
            // entry fills the formatted notice.
            int      index     = topPresenter.deadTimeToIndex((item.getStatus()));
            String   formatStr = String.format(mContext.getString(R.string.the_dialog_is_set_vanish), strings[index]);
            msg.setText(formatStr);
        }
        else if (!TextUtils.isEmpty(noticeRemind) && !expired) {
            //通知提醒
            isAt.setVisibility(View.GONE);
            isDraft.setVisibility(View.GONE);
            msg.setVisibility(View.VISIBLE);
            msg.setText(noticeRemind);
        }
        else {
            // 有草稿
            if (!TextUtils.isEmpty(draft)) {
                // A draft still shows the mention tag beside it when isAtMe is set.
                isAt.setVisibility(isAtMe ? View.VISIBLE : View.GONE);
                isDraft.setVisibility(View.VISIBLE);
                msg.setVisibility(View.VISIBLE);
                msg.setText(draft);
                //@了自己
            }
            else if (isAtMe) {
                isAt.setVisibility(View.VISIBLE);
                isDraft.setVisibility(View.GONE);
                msg.setVisibility(View.VISIBLE);
                msg.setText(item.getBirthday());
            }
            else {
                //普通消息
                isAt.setVisibility(View.GONE);
                isDraft.setVisibility(View.GONE);
                msg.setVisibility(View.VISIBLE);
                msg.setText(item.getBirthday());
            }
        }
        // A replyCount of 3 keeps both ends of the text by cutting in the middle; any other value
        // cuts at the end.
        msg.setEllipsize(item.getReplyCount() == 3 ? TextUtils.TruncateAt.MIDDLE : TextUtils.TruncateAt.END);
    }

    /**
     * Returns "" for both null and empty input, so setText never receives null.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Returns this for chaining, and does nothing when the mode is unchanged, so the event is not
     * posted twice. Every item gets setVip with the new mode, and any level of 1 is reset to 0 so
     * that no row starts the new mode checked. The checked map is then cleared, all rows rebind,
     * and the new mode is posted to listeners.
     */
    public TalkListAdapter setMultiSelect(boolean multiSelect) {
        if (this.multiSelect == multiSelect) return this;

        this.multiSelect = multiSelect;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i)
                .setVip(multiSelect);
            if (mData.get(i)
                    .getLevel() == 1) mData.get(i)
                                          .setLevel(0);
        }

        checkedItems.clear();
        notifyDataSetChanged();
        LiveEventHelper.postEvent("event_talklist_change_multiselect", multiSelect);
        return this;
    }

    /**
     * Counts the true entries in checkedItems and posts a SelectState. allSelected is true when
     * the count equals mData.size(), for example 3 checked of 3 rows, and it is also true when the
     * count is 0.
     */
    private void notifySelectAllState() {
        int count = 0;
        for (String key : checkedItems.keySet()) {
            Boolean check = checkedItems.get(key);
            if (check != null && check) count++;
        }
        boolean isAll = count == 0 | count == mData.size();
        LiveEventHelper.postEvent("event_talklist_isallmultiselect", new SelectState(isAll, count));
    }

    /**
     * Payload of the select-all event: whether the all-state holds, and how many rows are checked.
     */
    public static class SelectState {
        public boolean allSelected;
        public int     selectedCount;

        public SelectState(boolean allSelected, int selectedCount) {
            this.allSelected = allSelected;
            this.selectedCount = selectedCount;
        }
    }

    /**
     * Shared presenter for the burn-time index lookup, stick requests and read receipts. The mute
     * action builds its own presenter instead.
     */
    private ChatPresenter2 topPresenter = new ChatPresenter2();

    /**
     * position is a data index, so mData is read with it directly, while notifyItemChanged adds
     * getHeaderLayoutCount to reach the adapter position.
     */
    BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            final UserProfile item = mData.get(position);

            if (view.getId() == R.id.talklist_item_layout) {
                if (multiSelect) {
                    // A level of 1 marks a checked row. The toggle is copied into checkedItems so
                    // that batchUpdate and the selection counter see it.
                    item.setLevel(item.getLevel() == 1 ? 0 : 1);
                    checkedItems.put(item.getNickname(), item.getLevel() == 1 ? true : false);
                    notifySelectAllState();
                    mData.set(position, item);
                    notifyItemChanged(position + getHeaderLayoutCount());
                }
                else {
                    // isFastClick guards each action against repeated taps on the same view.
                    if (isFastClick(view)) return;

                    UserProfile userProfile = mData.get(position);
                    StartChatBean bean = new StartChatBean();
                    // The nickname must parse as an integer here, or Integer.valueOf throws
                    // NumberFormatException. The bean passes likeCount as the chat type, postCount
                    // as the mute state and phone as the draft.
                    bean.setFuid(Integer.valueOf(userProfile.getNickname()))
                        .setFname(userProfile.getCity())
                        .setChatType(userProfile.getLikeCount())
                        .setFhead(userProfile.getAvatar())
                        .setFheadColor(userProfile.getProvince())
                        .setIsMute(userProfile.getPostCount())
                        .setDraft(userProfile.getPhone())
                        .setChatNotifStuat(userProfile.getVisitCount());
                    SingleChatActivity.start(mContext, bean);
                    LiveEventHelper.postEvent("event_talklist_update_msg", "");
                }
            }
            //确定删除
            else if (view.getId() == R.id.talklist_item_sideslip_affirm_delete) {
                if (isFastClick(view)) return;

                //数据库删除
                ChatDatabase.getInstance().removeChatList(mContext, item.getNickname());
                // The row is removed right after the database call. The refresh event is delayed
                // 250 ms so that listeners read the list after the database work.
                remove(position);
                //通知UI,数据库操作完成然后进行刷新
                CommonApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveEventHelper.postEvent("event_talklist_update_msg", "");
                    }
                }, 250);
            }
            //消息免打扰
            else if (view.getId() == R.id.talklist_item_sideslip_mute) {
                if (isFastClick(view)) return;

                // A postCount of 1 is muted. The request asks for the opposite: 1 becomes 0, and
                // any other value becomes 1.
                final int    lastStatus   = item.getPostCount();
                final int    currentStatus = lastStatus == 1 ? 0 : 1;
                final int    top         = item.getLikeCount();
                ChatPresenter2 presenter = new ChatPresenter2();

                ResultCallback<CommonBean> callback = new ResultCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        if (bean != null && bean.getData() != null) bean.getData()
                                                                        .getFlag();
                        // The new mute value is applied only on success. On error the item is
                        // saved and rebound unchanged, so the row keeps its previous icon.
                        item.setPostCount(currentStatus);
                        ChatDatabase.getInstance().saveChatListItem(mContext, item);
                        notifyItemChanged(position + TalkListAdapter.this.getHeaderLayoutCount());
                    }

                    @Override
                    public boolean handleError(int errno, String message) {
                        ChatDatabase.getInstance().saveChatListItem(mContext, item);
                        notifyItemChanged(position + TalkListAdapter.this.getHeaderLayoutCount());
                        return super.handleError(errno, message);
                    }
                };

                // Chat type (likeCount) 0 is a friend's chat (clearContactFlag sends the friend
                // mute), any other a group's (setContactFlag sends the group mute).
                if (top == 0)
                    presenter.clearContactFlag(item.getNickname(), currentStatus, callback);
                else
                    presenter.setContactFlag(item.getNickname(), currentStatus, callback);

            }
            //置顶聊天
            else if (view.getId() == R.id.talklist_item_sideslip_stick) {
                if (isFastClick(view)) return;

                // A fansCount of 1 means stuck. With 3 stuck chats stored and this row at 2,
                // sticking a fourth chat is refused with a toast; unsticking is never refused,
                // because the check needs a stickyStatus of 2.
                final int stickyStatus = item.getFansCount();

                //获取置顶数量
                int setTopNum = (Integer) SpUtils.getValue("sp_set_top_num", 0);

                //超过置顶限制
                if (setTopNum == 3 && stickyStatus == 2) {
                    ToastHelper.showToast(mContext.getString(R.string.set_top_num));
                    return;
                }

                final int top          = item.getLikeCount();
                // Toggle target: 1 becomes 2, and any other value becomes 1. The target and the
                // chat type from likeCount are sent to the server.
                final int stickyStatus0 = stickyStatus == 1 ? 2 : 1;
                topPresenter.requestWithTwoIntParams(
                        item.getNickname(), stickyStatus0, top,
                        new ResultCallback<CommonBean>() {
                            @Override
                            public void onSuccess(CommonBean bean) {
                                //修改数据库. Toggled before the flag is applied: the item can be the
                                // database session's cached entity itself.
                                ChatDatabase.getInstance().toggleChatTop(mContext, item.getNickname());
                                if (bean != null && bean.getData() != null) {
                                    int flag = bean.getData()
                                                   .getFlag();
                                    // Only a flag of 1 applies the new stick state to the item.
                                    // The database toggle above runs whether or not the flag is 1.
                                    if (flag == 1) {
                                        item.setFansCount(stickyStatus0);
                                    }
                                }

                                // The row rebinds at once, and the list refresh event follows 400
                                // ms later.
                                notifyItemChanged(position + TalkListAdapter.this.getHeaderLayoutCount());
                                //通知UI,数据库操作完成然后进行刷新
                                CommonApp.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveEventHelper.postEvent("event_talklist_update_msg", "");
                                    }
                                }, 400);
                            }

                            @Override
                            public boolean handleError(int errno, String strErrMsg) {
                                //修改数据库
                                ChatDatabase.getInstance().toggleChatTop(mContext, item.getNickname());
                                notifyItemChanged(position + TalkListAdapter.this.getHeaderLayoutCount());
                                //通知UI,数据库操作完成然后进行刷新
                                CommonApp.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LiveEventHelper.postEvent("event_talklist_update_msg", "");
                                    }
                                }, 400);
                                return super.handleError(errno, strErrMsg);
                            }
                        }
                );
            }
        }
    };

    /**
     * A checkedType of 0 deletes and 1 marks read. When checkedAll is set, every row is taken
     * instead of consulting checkedItems.
     */
    public void batchUpdate(int checkedType, boolean checkedAll) {
        RxHelper.subscribeWithCallbacks(new SimpleObserver<UserProfile>() {
            @Override
            public void onSourceReady(ObservableEmitter<UserProfile> emitter) {

                // Walks from the last index down and stores each index in score, so deleting by
                // score in onNext does not shift rows still to come. With 5 rows and rows 1 and 3
                // checked, row 3 is removed first and index 1 still points at the right row.
                for (int i = mData.size() - 1; i >= 0; i--) {

                    UserProfile userProfile = mData.get(i);

                    if (checkedAll) {
                        userProfile.setScore(i);
                        emitter.onNext(userProfile);
                    }
                    else {
                        UserProfile item   = mData.get(i);
                        Boolean     checked = checkedItems.get(item.getNickname());
                        if (checked != null && checked) {
                            userProfile.setScore(i);
                            emitter.onNext(userProfile);
                        }
                    }
                }
                emitter.onComplete();
            }

            @Override
            public void onStart() {
                // Clears the checked map and posts the resulting state, so listeners see the
                // selection reset.
                checkedItems.clear();
                notifySelectAllState();
            }

            @Override
            public void onNext(UserProfile o) {
                // Each deleted chat posts its own 250 ms delayed refresh event, then leaves the
                // adapter at its recorded index.
                if (checkedType == 0) { //删除
                    ChatDatabase.getInstance().removeChatList(mContext, o.getNickname());
                    //通知UI,数据库操作完成然后进行刷新
                    CommonApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveEventHelper.postEvent("event_talklist_update_msg", "");
                        }
                    }, 250);
                    TalkListAdapter.this.remove(o.getScore());
                }
                else if (checkedType == 1) { //已读
                    // For a read, the code clears the stored unread content and sends a read
                    // receipt. It then zeroes the gender value that drives the badge, unchecks the
                    // row, and rebinds it at its score index.
                    LogUtils.d("设置消息已读:修改数据库" + o.getNickname());
                    ChatDatabase.getInstance().clearUnreadContent(mContext, o.getNickname());
                    topPresenter.sendReadReceipt("" + o.getNickname(), "");
                    LogUtils.d("设置消息已读:修改UI" + o.getNickname());
                    o.setGender(0);
                    checkedItems.put(o.getNickname(), false);
                    o.setLevel(0);
                    TalkListAdapter.this.setData(o.getScore(), o);
                }
            }
        });
    }
}
