/*
 * Renders one chat conversation as a multi-type RecyclerView list and turns taps on its rows into
 * playback, file opening, resending, menus and LiveEventHelper events. The constructor maps each
 * adapter item type to a layout. convertItem sends each row to a bind method for its type. Text,
 * image, voice, file and reply rows end in bindStatusFooter, which calls bindHeader to set avatar,
 * nickname, selection mark and top spacing by comparing the row with the one before it. Call rows
 * call bindHeader directly. Click, long-click and touch listener objects are built on every bind
 * and capture that row's holder, item and position. They share adapter state: the multi-select,
 * delete and transmit flags, the selected count, the send time of the playing voice row, and the
 * group member map. The constructor also starts a Handler loop that drops expired
 * burn-after-reading rows every second until stopPolling is called.
 */
package com.zendavan.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.log.util.LogUtils;
import com.hjq.permissions.OnPermission;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.beas.utils.FileSizeUtil;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.chat.activity.MsgInfoActivity;
import com.zendavan.chat.activity.TransmitMsgActivity;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.SimpleObserver;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.constant.FilePaths;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.util.AttachmentDownloader;
import com.zendavan.common.util.FileOpener;
import com.zendavan.common.util.ImageLoader;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.RegexUtil;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.util.TextHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.util.TimeFormatter;
import com.zendavan.common.entity.ChatMoresBean;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.GroupDetailsBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.widget.AffirmDialog;
import com.zendavan.common.widget.ChatMoresDialog;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.toast.ToastUtils;
import com.zendavan.voice.RecordUtil;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表
 */
public class ChatListAdapter extends BaseRyTypeAdapter<ChatMessage> {

    /**
     * Shared presenter used for deleting a chat entry in batch delete, the error dialog in
     * removeMessage and the stick-confirm dialog from the long-press menu.
     */
    private ChatPresenter2 chatPresenter = new ChatPresenter2();
    private boolean multiSelectMode;//是否多选模式
    /**
     * Recomputed by computeSelection in the select-image click and reset to 0 by
     * setMultiSelectMode. Each attempt to select another row checks it against maxSelectCount.
     */
    private int selectedCount;//选中的数量
    private boolean deleteMode;//是否批量删除模式
    private boolean transmitMode;//是否是转发模式
    /**
     * Keyed by user id: my_uid for sent rows, uid for received rows. When bindHeader finds an
     * entry, its icon, group nickname and default icon replace the message's own header fields.
     * The stick action also reads it.
     */
    private HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap = new HashMap<>();//群组成员map
    /**
     * Called by ItemTouchListener on every touch event of a bubble, before the menu anchor is
     * moved. It gets the touched view.
     */
    private ResultCallback<View> onTouchCallback;
    /**
     * When true, a long press on a bubble is consumed and no ChatMoresDialog opens. Avatar long
     * presses are still handled.
     */
    private boolean disableMenu;//禁用菜单功能
    /**
     * These five views are only passed on to ChatMoresDialog. They stay null until bindAnchorViews
     * is called.
     */
    ImageView moreImage;
    FrameLayout topContainer;//顶部绑定布局
    FrameLayout bottomContainer;//底部绑定布局
    View topAnchorView;//最上方锚点view
    View bottomAnchorView;//最下方锚点view
    /**
     * Rebuilt on each long press. It is kept in a field so the delayed showMenu runnable can reach
     * the instance just built.
     */
    private ChatMoresDialog moreDialog;//item 长按菜单

    /**
     * Fluent setter. It takes effect on the next long press because onLongClick reads the field
     * each time.
     */
    public ChatListAdapter setDisableMenu(boolean disableMenu) {
        this.disableMenu = disableMenu;
        return this;
    }

    /**
     * Must be called before the first long press. Otherwise ChatMoresDialog is built with null
     * containers and anchors.
     */
    public void bindAnchorViews(FrameLayout topContainer, FrameLayout bottomContainer, View topAnchorView, View bottomAnchorView, ImageView moreImage) {
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.topAnchorView = topAnchorView;
        this.bottomAnchorView = bottomAnchorView;
        this.moreImage = moreImage;
    }

    /**
     * Fluent setter. Passing null turns the callback off, because ItemTouchListener checks for
     * null before calling it.
     */
    public ChatListAdapter setOnTouchCallback(ResultCallback<View> onTouchCallback) {
        this.onTouchCallback = onTouchCallback;
        return this;
    }

    /**
     * When true, several things change. Text rows show highlightText marked in the text. The
     * long-press menu and the resend dialog are blocked. targetId replaces startChatBean's fuid as
     * the database key.
     */
    private boolean isOtherChat;
    private String targetId,highlightText;//会话id,高亮文字

    /**
     * Passed to ChatMoresDialog. When true, a long press on a received avatar posts no event.
     */
    private boolean callable;

    /**
     * 多选模式
     *
     * @param multiSelectMode
     */
    public ChatListAdapter setMultiSelectMode(boolean multiSelectMode) {
        // Leaving multi-select also clears delete and transmit modes. Entering keeps them, which
        // is why menu item 4 sets deleteMode first and then calls this. The count restarts at 0
        // either way.
        this.multiSelectMode = multiSelectMode;
        selectedCount = 0;
        if (!this.multiSelectMode) {
            deleteMode = false;
            transmitMode = false;
        }
        // The full redraw shows or hides every select icon and error icon at once.
        // updateSelectState then sets each row's select flag again from selectedSendTime and swaps
        // the list back in.
        notifyDataSetChanged();
        updateSelectState();
        return this;
    }

    public ChatListAdapter setGroupUserMap(HashMap<String, GroupDetailsBean.DataEntity.GroupUserListBean> groupUserMap) {
        // The map is replaced, not merged. Every bound row reads it for avatar and nickname, so
        // all rows are redrawn.
        this.groupUserMap = groupUserMap;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Only stores values. Rows already on screen keep their look until they are bound again.
     */
    public ChatListAdapter setOtherChat(boolean isOtherChat, String targetId) {
        this.isOtherChat = isOtherChat;
        this.targetId = targetId;
        return this;
    }

    /**
     * Read only by bindTextItem in other-chat mode. Like setOtherChat, it needs a later bind to
     * show.
     */
    public ChatListAdapter setHighlightText(String highlightText) {
        this.highlightText = highlightText;
        return this;
    }

    /**
     * Outside other-chat mode, its fuid is the database key for resend, image-read and voice-read
     * saves and for burn cleanup. It is also passed to the call, transmit and message-info
     * screens, so it must be set before those actions run.
     */
    private StartChatBean startChatBean;

    public ChatListAdapter setStartChatBean(StartChatBean startChatBean) {
        this.startChatBean = startChatBean;
        return this;
    }

    public ChatListAdapter setCallable(boolean callable) {
        this.callable = callable;
        return this;
    }

    public boolean isCallable() {
        return callable;
    }

    /**
     * Returns true only for a non-null row whose item type is not 11, 12 or 13 and whose status is
     * 2, 5 or 6. For example, a burn row still at status 1 or failed at 3 is left in place even
     * after its countdown has passed.
     */
    private boolean canAutoRemove(ChatMessage entity) {
        if (entity == null) {
            return false;
        }
        // 时间、通知、未读分隔项不参与阅后即焚
        int addItemType = entity.getAdapterItemType();// 聊天item类型
        int msgStatus = entity.getMsg_status();// 消息发送状态
        // Types 11, 12 and 13 are the ones the constructor maps to the time, bubble and unread
        // layouts.
        boolean isSystemMsg =
                (addItemType == 11 ||
                        addItemType == 12 ||
                        addItemType == 13);
        // Status 6 is the value markReadById writes. Status 3 is also what bindStatusFooter writes
        // for a send that timed out.
        boolean isSendFinish =
                (msgStatus == 2 ||
                        msgStatus == 5 ||
                        msgStatus == 6);
        return !isSystemMsg && isSendFinish;
    }

    /**
     * Used by bindStatusFooter. A row still at status 1 whose send time is more than 20000 ms in
     * the past is shown as, and written back as, status 3.
     */
    private final int sendTimeoutMs = 20 * 1000;//20秒
    /**
     * With ten rows already counted, a tap that would select an eleventh is undone and a toast is
     * shown instead.
     */
    private final int maxSelectCount = 10;//最大选择数量
    /**
     * Holds the drawable of the last playing voice row that was bound. Binding a non-playing voice
     * row stops it if it is still running.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Odd types 1 to 9 and 100 get left-side layouts. Even types 2 to 10 and 101 get right-side
     * layouts. Types 11 to 13 get the time, bubble and unread layouts. convertItem has no case for
     * 13, so that row shows its layout as inflated.
     */
    public ChatListAdapter(List<ChatMessage> data) {
        super(data);
        addItemType(1, R.layout.adapter_chat_left_item_txt);
        addItemType(3, R.layout.adapter_chat_left_item_img);
        addItemType(5, R.layout.adapter_chat_left_item_voice);
        addItemType(7, R.layout.adapter_chat_left_item_file);
        addItemType(9, R.layout.adapter_chat_left_item_reply);
        addItemType(100, R.layout.adapter_chat_left_item_call);
        addItemType(2, R.layout.adapter_chat_right_item_txt);
        addItemType(4, R.layout.adapter_chat_right_item_img);
        addItemType(6, R.layout.adapter_chat_right_item_voice);
        addItemType(8, R.layout.adapter_chat_right_item_file);
        addItemType(10, R.layout.adapter_chat_right_item_reply);
        addItemType(101, R.layout.adapter_chat_right_item_call);
        addItemType(11, R.layout.adapter_chta_time);
        addItemType(12, R.layout.adapter_chta_bubble);
        addItemType(13, R.layout.adapter_chat_unread);
        // The handler field was set up before this body ran, with the constructing thread's
        // looper. The first cleanup pass runs on that looper's next turn, and the loop reschedules
        // itself from then on.
        handler.post(refreshRunnable);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ChatMessage item, int position) {
        LogUtils.d("当前item类型:" + helper.getItemViewType() + "  item真实位置:" + position);
        // The holder's view type chooses the binder. Left and right variants of a message kind
        // share one binder, which reads src_type where the side matters.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                bindTextItem(helper, item, position);
                break;
            case 3:
            case 4:
                bindImageItem(helper, item, position);
                break;
            case 100:
            case 101:
                bindCallItem(helper, item, position);
                break;
            case 5:
            case 6:
                bindVoiceItem(helper, item, position);
                break;
            case 9:
            case 10:
                bindReplyItem(helper, item, position);
                break;
            case 7:
            case 8:
                bindFileItem(helper, item, position);
                break;
            case 11:
                bindTimeItem(helper, item, position);
                break;
            case 12:
                bindNoticeItem(helper, item, position);
                break;
        }

    }

    /**
     * Each bind sets the style from the notice type. Types 1 to 7 and 10 get the rounded 25
     * background, 11 and 12 the rounded 10 background, 9 no background and grey text, and any
     * other type hides the bubble. For example, notice type 8 shows nothing.
     */
    private void bindNoticeItem(BaseViewHolder helper, ChatMessage item, int position) {
        TextView bubbleTv = helper.getView(R.id.chat_bubble_tv);
        String content = item.getText();
        int type = item.getNotif_msg_type();
        if (type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 7 ||
                type == 10) {
            bubbleTv.setBackgroundResource(R.drawable.bk_f1f1f1_25);
            bubbleTv.setTextColor(mContext.getResources().getColor(R.color.color_42a4af));
            bubbleTv.setText(content);
            // Visibility is set again in every shown branch because a recycled holder may still be
            // GONE from an earlier row with an unlisted type.
            bubbleTv.setVisibility(View.VISIBLE);
        } else if (type == 11 ||
                type == 12) {
            bubbleTv.setVisibility(View.VISIBLE);
            bubbleTv.setBackgroundResource(R.drawable.bk_f1f1f1_10);
            bubbleTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
            bubbleTv.setText(content);
        } else if (type == 9) {
            bubbleTv.setText(content);
            // Clearing the background matters because a recycled bubble may still carry one from a
            // type 1 to 12 row.
            bubbleTv.setBackground(null);
            bubbleTv.setTextColor(mContext.getResources().getColor(R.color.color_666));
            bubbleTv.setVisibility(View.VISIBLE);
        } else {
            bubbleTv.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定时间
     *
     * @param helper
     * @param item
     * @param position
     */
    private void bindTimeItem(BaseViewHolder helper, ChatMessage item, int position) {
        TextView title_time_tv = helper.getView(R.id.chat_title_time_tv);
        // Day label from the row's send time. Other fields are ignored.
        title_time_tv.setText(TimeFormatter.formatDayLabel(mContext, item.getSendtime()));
    }

    /**
     * 绑定引用
     *
     * @param helper
     * @param item
     * @param position
     */
    private void bindReplyItem(BaseViewHolder helper, ChatMessage item, int position) {
        TextView reply_name_tv = helper.getView(R.id.chat_reply_name_tv);
        ImageView reply_type_img = helper.getView(R.id.chat_reply_type_img);
        TextView reply_info_tv = helper.getView(R.id.chat_reply_info_tv);
        ImageView reply_picture_img = helper.getView(R.id.chat_reply_picture_img);
        LinearLayout reply_layout = helper.getView(R.id.chat_reply_layout);
        // The reply block gets its own click, long-click and touch listeners. The touch listener
        // moves chat_adjoin_view, which the long-press menu uses as its anchor.
        reply_layout.setOnClickListener(new ItemClickListener(helper, item, position));
        reply_layout.setOnLongClickListener(new ItemLongClickListener(helper, item, position));
        reply_layout.setOnTouchListener(new ItemTouchListener(helper.getView(R.id.chat_adjoin_view)));

        TextView txt_tv = helper.getView(R.id.chat_txt_tv);
        // The message body shows text plus the side and transmit suffix. The quoted content goes
        // in the separate reply views below.
        setTextWithSuffix(item, txt_tv);

        reply_name_tv.setText(item.getCallback_msg_username());
        int callback_msg_type = item.getCallback_msg_type();
        // Callback type 0 hides the type icon. Any other value shows one, chosen further down.
        reply_type_img.setVisibility(callback_msg_type == 0 ? View.GONE : View.VISIBLE);

        reply_info_tv.setText(item.getCallback_msg_content());
        // Only callback type 1 shows the picture. The loader is called for every reply row, so a
        // hidden view still gets the image request.
        reply_picture_img.setVisibility(callback_msg_type == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.loadRoundedImage(item.getCallback_image_surl(), reply_picture_img, 1);

        // Icon by quoted type: 1 uses the price icon, 2 the voice icon, and 3 or any other
        // non-zero value the file icon.
        if (callback_msg_type == 3) {
            reply_type_img.setBackgroundResource(R.mipmap.ic_reply_file);
        } else if (callback_msg_type == 1) {
            reply_type_img.setBackgroundResource(R.mipmap.ic_reply_price);
        } else if (callback_msg_type == 2) {
            reply_type_img.setBackgroundResource(R.mipmap.ic_reply_voice);
        } else {
            reply_type_img.setBackgroundResource(R.mipmap.ic_reply_file);
        }
        // The footer sets the status icons and also runs bindHeader for avatar, name and spacing.
        bindStatusFooter(helper, item, position);

    }

    /**
     * 绑定文件
     *
     * @param helper
     * @param item
     */
    private void bindFileItem(BaseViewHolder helper, ChatMessage item, int position) {
        LinearLayout file_layout = helper.getView(R.id.chat_file_layout);
        ImageView file_icon_img = helper.getView(R.id.chat_file_icon_img);
        // Download flag 1 shows the downloaded icon. Any other value shows the more icon. The flag
        // is updated after a download finishes in the file-click handler.
        if (item.getIsDownloadcomplete() == 1) {
            file_icon_img.setImageResource(R.mipmap.ic_file_down);
        } else {
            file_icon_img.setImageResource(R.mipmap.more_icon);
        }
        file_layout.setOnClickListener(new ItemClickListener(helper, item, position));
        file_layout.setOnLongClickListener(new ItemLongClickListener(helper, item, position));
        file_layout.setOnTouchListener(new ItemTouchListener(helper.getView(R.id.chat_adjoin_view)));

        // In multi-select the file block takes no clicks, so a tap can only toggle selection
        // through the select image.
        file_layout.setEnabled(!multiSelectMode);
        String chatFileName = item.getFileName();
        // An empty name becomes ".". Splitting "." on dots gives an empty array in Java, because
        // trailing empty strings are dropped, so both the name and format labels become "".
        if (TextUtils.isEmpty(chatFileName)) {
            chatFileName = ".";
        }
        // Only the first two dot-separated pieces are used. For example, "notes.txt" shows name
        // "notes" and format "txt", and a name with no dot shows the whole name with an empty
        // format.
        String[] split = chatFileName.split("\\.");
        helper.setText(R.id.chat_file_name_tv, split.length > 0 ? split[0] : "");
        helper.setText(R.id.chat_file_format_tv, split.length > 1 ? split[1] : "");
        helper.setText(R.id.chat_file_size_tv, FileSizeUtil.formatSize(item.getFileSize()));
        bindStatusFooter(helper, item, position);
    }


    /**
     * 绑定语音
     *
     * @param helper
     * @param item
     * @param position
     */
    private void bindVoiceItem(BaseViewHolder helper, ChatMessage item, int position) {
        // Duration is shown with a trailing double quote. For example, 5 becomes 5".
        helper.setText(R.id.chat_voice_time_tv, item.getVoice_time() + "\"");
        FrameLayout chat_info_layout = helper.getView(R.id.chat_info_layout);
        chat_info_layout.setOnClickListener(new ItemClickListener(helper, item, position));

        ImageView chat_voice_anim_img = helper.getView(R.id.chat_voice_anim_img);
        // A playing row starts the drawable already in the image. The cast needs an
        // AnimationDrawable, which the non-playing branch sets with the anim_voice_paly resources.
        if (item.getIsVoicePlay() == 1) {
            voiceAnimation = (AnimationDrawable) chat_voice_anim_img.getDrawable();
            voiceAnimation.start();
        } else {
            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            }
            // src_type 0 uses the right-side animation, and other values use the left-side one.
            // Setting the resource again resets any frame left by a recycled holder.
            chat_voice_anim_img.setImageResource(item.getSrc_type() == 0 ? R.drawable.anim_voice_paly_right : R.drawable.anim_voice_paly_left);
        }
        chat_info_layout.setEnabled(!multiSelectMode);
        // BaseViewHolder.setGone shows the view when the flag is true. The unplayed dot therefore
        // appears only on received rows (src_type 1) with is_voice_read 1. A click sets
        // is_voice_read to 0.
        helper.setGone(R.id.chat_unplay_img, item.getIs_voice_read() == 1 && item.getSrc_type() == 1);
        bindStatusFooter(helper, item, position);
    }


    /**
     * 绑定图片
     *
     * @param holder         holder
     * @param item     data
     * @param position pos
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindImageItem(BaseViewHolder holder, ChatMessage item, int position) {
        ImageView imageView = holder.getView(R.id.chat_picture_img);
        // The list shows the small image from image_surl. The click handler opens image_url in the
        // viewer and uses image_surl as its placeholder.
        ImageLoader.loadThumbnailImage(item.getImage_surl(), imageView);
        imageView.setOnClickListener(new ItemClickListener(holder, item, position));

        // Disabled in multi-select so a tap cannot open the viewer while the user is selecting
        // rows.
        imageView.setEnabled(!multiSelectMode);
        imageView.setOnLongClickListener(new ItemLongClickListener(holder, item, position));
        imageView.setOnTouchListener(new ItemTouchListener(holder.getView(R.id.chat_adjoin_view)));

        bindStatusFooter(holder, item, position);
    }


    /**
     * 绑定文本
     *
     * @param helper
     * @param item
     * @param position
     */
    private void bindTextItem(BaseViewHolder helper, ChatMessage item, int position) {
        TextView chatTxtTv = helper.getView(R.id.chat_txt_tv);
        // Only text that RegexUtil sees as a URL gets a click listener. The click handler then
        // opens it with ThreadHelper.openUrl. Link text uses a fixed color on both sides.
        if (RegexUtil.isUrl(item.getText())) {
            chatTxtTv.setOnClickListener(new ItemClickListener(helper, item, position));
            chatTxtTv.setOnLongClickListener(new ItemLongClickListener(helper, item, position));
            chatTxtTv.setOnTouchListener(new ItemTouchListener(helper.getView(R.id.chat_adjoin_view)));
            chatTxtTv.setTextColor(mContext.getResources().getColor(R.color.color_1F365E));
        } else {
            // The click listener must be cleared because a recycled TextView may still hold one
            // from an earlier URL row.
            chatTxtTv.setOnClickListener(null);
            chatTxtTv.setOnLongClickListener(new ItemLongClickListener(helper, item, position));
            chatTxtTv.setOnTouchListener(new ItemTouchListener(helper.getView(R.id.chat_adjoin_view)));
            // Plain text color follows the side: src_type 1 gets black and any other value gets
            // white.
            if (item.getSrc_type() == 1) {
                chatTxtTv.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                chatTxtTv.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // In other-chat mode, the suffix side comes from whether my_uid is empty, not from
        // src_type. highlightText is marked in the left-side color for empty my_uid and in the
        // right-side color otherwise.
        if (isOtherChat) {
            boolean transmit = item.getIs_transmit_msg() != 0;
            if (TextUtils.isEmpty(item.getMy_uid())) {
                String highString = item.getText() + (transmit ? mContext.getString(R.string.empty_left_transmit) : mContext.getString(R.string.empty_left));
                chatTxtTv.setText(ViewUtils.highlightText(mContext, highString, highlightText, R.color.color_2f92f1));
            } else {
                String highString = item.getText() + (transmit ? mContext.getString(R.string.empty_right_transmit) : mContext.getString(R.string.empty_right));
                chatTxtTv.setText(ViewUtils.highlightText(mContext, highString, highlightText, R.color.color_ffea6b));
            }

        } else {
            setTextWithSuffix(item, chatTxtTv);
        }
        bindStatusFooter(helper, item, position);
    }


    /**
     * 正常显示文本
     *
     * @param item
     * @param chatTxtTv
     */
    private void setTextWithSuffix(ChatMessage item, TextView chatTxtTv) {
        // Appends one of four suffix strings. For example, src_type 0 with is_transmit_msg 1 gives
        // text + empty_right_transmit, and src_type 1 with 0 gives text + empty_left.
        boolean transmit = item.getIs_transmit_msg() != 0;
        if (item.getSrc_type() == 0) {
            chatTxtTv.setText(item.getText() + (transmit ? mContext.getString(R.string.empty_right_transmit) : mContext.getString(R.string.empty_right)));
        } else {
            chatTxtTv.setText(item.getText() + (transmit ? mContext.getString(R.string.empty_left_transmit) : mContext.getString(R.string.empty_left)));
        }

    }

    /**
     * 绑定音频通话
     *
     * @param helper
     * @param item
     * @param position
     */
    private void bindCallItem(BaseViewHolder helper, ChatMessage item, int position) {
        // Call rows skip bindStatusFooter. Their status icon depends only on the burn type, and
        // they have no error icon or transmit layout logic.
        View chat_adjoin_view = helper.getView(R.id.chat_adjoin_view);

        RelativeLayout chat_item_bk = helper.getView(R.id.chat_item_bk);
        ImageView chat_select_img = helper.getView(R.id.chat_select_img);
        TextView chat_fname_tv = helper.getView(R.id.chat_fname_tv);
        DefaultHeadLayout chat_head_img = helper.getView(R.id.chat_head_img);
        ImageView chat_arrows_img = helper.getView(R.id.chat_arrows_img);
        ImageView chatCallTypeImg = helper.getView(R.id.iv_call_type);
        FrameLayout chat_info_layout = helper.getView(R.id.chat_info_layout);
        TextView chat_time_tv = helper.getView(R.id.chat_time_tv);
        TextView chat_txt_tv = helper.getView(R.id.chat_txt_tv);
        View chatStuatImg = helper.getView(R.id.chat_stuat_img);
        int rurnAfterReadingType = item.getRurnAfterReadingType();
        // Any burn type above 0 shows the status view. 0 hides it. No send state is shown for call
        // rows.
        chatStuatImg.setVisibility(rurnAfterReadingType > 0 ? View.VISIBLE : View.GONE);
        chat_txt_tv.setText(item.getText());

        ImageView callUnRead = helper.getView(R.id.chat_uncall_img);
        // getView returns null when the inflated layout lacks this id, so the check keeps binding
        // going for such layouts.
        if (callUnRead != null) {
            callUnRead.setVisibility(item.getIs_voice_read() == 1 ? View.VISIBLE : View.GONE);
        }

        // Call types 101 to 103 and 104 to 106 get the left and right voice icons. 201 to 203 and
        // 204 to 206 get the left and right video icons. Any other value leaves whatever icon the
        // recycled view had.
        switch (item.getCallType()) {
            case 101:
            case 102:
            case 103:
                chatCallTypeImg.setImageResource(R.mipmap.icon_voice_left);
                break;
            case 104:
            case 105:
            case 106:
                chatCallTypeImg.setImageResource(R.mipmap.icon_voice_right);
                break;
            case 201:
            case 202:
            case 203:
                chatCallTypeImg.setImageResource(R.mipmap.icon_video_left);
                break;
            case 204:
            case 205:
            case 206:
                chatCallTypeImg.setImageResource(R.mipmap.icon_video_right);
                break;
        }

        // The click on chat_info_layout lands in the voice/call branch of ItemClickListener, which
        // checks msg_type 5 to start a call.
        chat_info_layout.setOnClickListener(new ItemClickListener(helper, item, position));
        bindHeader(helper, item, position, chat_adjoin_view, chat_item_bk, chat_select_img, chat_fname_tv, chat_head_img, chat_arrows_img, chat_info_layout, chat_time_tv);
    }


    /**
     * 绑定消息发送状态及头像信息
     *
     * @param helper
     * @param item
     * @param position
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindStatusFooter(BaseViewHolder helper, ChatMessage item, int position) {
        // Runs bindHeader first, then works out the effective send status and sets the status and
        // error icons. Sent rows (src_type 0) and received rows take different branches.
        View chat_adjoin_view = helper.getView(R.id.chat_adjoin_view);

        RelativeLayout chat_item_bk = helper.getView(R.id.chat_item_bk);
        ImageView chat_select_img = helper.getView(R.id.chat_select_img);
        TextView chat_fname_tv = helper.getView(R.id.chat_fname_tv);
        DefaultHeadLayout chat_head_img = helper.getView(R.id.chat_head_img);
        ImageView chat_arrows_img = helper.getView(R.id.chat_arrows_img);
        FrameLayout chat_info_layout = helper.getView(R.id.chat_info_layout);
        TextView chat_time_tv = helper.getView(R.id.chat_time_tv);
        ImageView chat_stuat_img = helper.getView(R.id.chat_stuat_img);
        ImageView chat_error_img = helper.getView(R.id.chat_error_img);
        LinearLayout chat_transmit_layout = helper.getView(R.id.chat_transmit_layout);

        bindHeader(helper, item, position, chat_adjoin_view, chat_item_bk, chat_select_img, chat_fname_tv, chat_head_img, chat_arrows_img, chat_info_layout, chat_time_tv);
        // Example: a row sent 25000 ms ago and still at status 1 gives ismissedTime true, so it is
        // treated as 3. A row at status 4 is never timed out here.
        boolean ismissedTime = System.currentTimeMillis() - item.getSendtime() > sendTimeoutMs;
        boolean isSending = item.getMsg_status() == 1;
        // 发送超时视为发送失败
        int msgStatus = (ismissedTime && isSending) ? 3 : item.getMsg_status();
        // The result is written back to the item. canAutoRemove, canBulkOperate and later binds
        // then see 3 rather than 1.
        item.setMsg_status(msgStatus);
        if (item.getSrc_type() == 0) {// 发送
            // Status 7 hides both icons, like the final else branch. Statuses 1 and 4 share the
            // sending icon.
            if (msgStatus == 7) {
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.GONE);
            } else if (msgStatus == 1 || msgStatus == 4) {//发送中
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.VISIBLE);
                chat_stuat_img.setBackgroundResource(R.mipmap.sending_icon);
            } else if (msgStatus == 2) {
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.VISIBLE);
                // For statuses 2, 5 and 6, a burn type above 0 shows the burn icon in place of the
                // sent or read icon.
                if (item.getRurnAfterReadingType() > 0) {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_chat_rurnafterreading_right);
                } else {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_is_send);
                }
            } else if (msgStatus == 3) {//发送失败
                // The failed icon is also the resend button, so hiding it in multi-select keeps
                // the resend dialog unreachable while rows are being selected.
                setViewVisibility(chat_error_img, multiSelectMode ? View.GONE : View.VISIBLE);
                chat_stuat_img.setVisibility(View.GONE);
            } else if (msgStatus == 6) {
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.VISIBLE);
                if (item.getRurnAfterReadingType() > 0) {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_chat_rurnafterreading_right);
                } else {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_is_read);
                }
            } else if (msgStatus == 5) {
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.VISIBLE);
                if (item.getRurnAfterReadingType() > 0) {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_chat_rurnafterreading_right);
                } else {
                    chat_stuat_img.setBackgroundResource(R.mipmap.ic_is_send);
                }
            } else {
                setViewVisibility(chat_error_img, View.GONE);
                chat_stuat_img.setVisibility(View.GONE);
            }


        } else {//接收
            // Received rows never show an error. The status view appears only as the left burn
            // icon when the burn type is above 0.
            setViewVisibility(chat_error_img, View.GONE);
            if (item.getRurnAfterReadingType() > 0) {
                chat_stuat_img.setVisibility(View.VISIBLE);
                chat_stuat_img.setBackgroundResource(R.mipmap.ic_chat_rurnafterreading_left);
            } else {
                chat_stuat_img.setVisibility(View.GONE);
            }
        }

        // Some layouts lack the error view. When present, its click opens the resend dialog
        // through ItemClickListener.
        if (chat_error_img != null) {
            chat_error_img.setOnClickListener(new ItemClickListener(helper, item, position));
        }

        // Shown for any non-zero is_transmit_msg. Only the flag matters, not its value.
        chat_transmit_layout.setVisibility(item.getIs_transmit_msg() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the select icon, clock time, avatar and nickname, then spacing against the previous
     * row. It also attaches listeners shared by every bubble kind. Callers pass views they have
     * already looked up, so the ids must exist in each layout that reaches here.
     */
    private void bindHeader(BaseViewHolder helper, ChatMessage item, int position, View chat_adjoin_view, RelativeLayout chat_item_bk, ImageView chat_select_img, TextView chat_fname_tv, DefaultHeadLayout chat_head_img, ImageView chat_arrows_img, FrameLayout chat_info_layout, TextView chat_time_tv) {
        // 多选模式下图标
        chat_select_img.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        // The icon follows the row's own isMultiSelect flag, but is visible only while the adapter
        // is in multi-select.
        chat_select_img.setBackgroundResource(item.getIsMultiSelect() == 1 ? R.mipmap.ic_talklist_check_select : R.mipmap.ic_talklist_check_unselect);
        chat_time_tv.setText(TimeFormatter.formatDate(item.getSendtime(), "HH:mm"));
        String current_uid = "";
        // Sent rows (src_type 0) are looked up by my_uid and all others by uid. The same rule
        // picks the stick id in the long-press menu.
        if (item.getSrc_type() == 0) {
            current_uid = item.getMy_uid();
        } else {
            current_uid = item.getUid();
        }
        GroupDetailsBean.DataEntity.GroupUserListBean groupUserListBean = groupUserMap.get(current_uid);
        String header = groupUserListBean == null ? item.getHeader() : groupUserListBean.getIcon();
        String nickName = groupUserListBean == null ? "" : groupUserListBean.getGnick();
        // Name precedence: without a group entry, the message's nickname is used. With one, the
        // group nickname (gnick) wins unless it is empty, and then the group member's nickname is
        // used. For example, gnick "" and nickname "Lin" shows "Lin".
        nickName = groupUserListBean == null ? item.getNickname() : TextUtils.isEmpty(nickName) ? groupUserListBean.getNickname() : nickName;

        String header_color = groupUserListBean == null ? item.getHeader_color() : groupUserListBean.getDefault_icon();
        chat_head_img.setHead(header, nickName, header_color);
        chat_fname_tv.setText(nickName);
        //间距 一般10dp  大一些30dp
        int dimension_10dp = mContext.getResources().getDimensionPixelSize(R.dimen.px10);
        int dimension_30dp = mContext.getResources().getDimensionPixelSize(R.dimen.px30);
        int paddingBottom = chat_item_bk.getPaddingBottom();
        int chat_type = item.getChat_type();//0 私聊 1群聊
        // Avatar visibility: group chat (1) shows it, private chat (0) hides it with GONE, and any
        // other value makes it INVISIBLE. nickNameVisibilty keeps the avatar's space in groups by
        // using INVISIBLE. Only received group rows show a name.
        int headVisibilty = (item.getChat_type() == 1) ? View.VISIBLE : (chat_type == 0) ? View.GONE : View.INVISIBLE;
        int nickNameVisibilty = (item.getChat_type() == 0) ? View.GONE : View.INVISIBLE;
        int nickNameFalg = (item.getSrc_type() == 1 && item.getChat_type() == 1) ? View.VISIBLE : View.GONE;
        // mData.get(position - 1) relies on position being this row's index in mData. The first
        // row has no neighbor and takes the spaced style below.
        if (position > 0) {
            ChatMessage previousItem = mData.get(position - 1);
            // Empty ids are replaced by four different placeholders, so two empty ids never
            // compare equal. For example, empty from-ids on both rows give "-1" and "-3", which do
            // not match.
            String pfrom_uid = TextUtils.isEmpty(previousItem.getMy_uid()) ? "-1" : previousItem.getMy_uid();
            String pto_uid = TextUtils.isEmpty(previousItem.getUid()) ? "-2" : previousItem.getUid();
            String cfrom_uid = TextUtils.isEmpty(item.getMy_uid()) ? "-3" : item.getMy_uid();
            String cto_uid = TextUtils.isEmpty(item.getUid()) ? "-4" : item.getUid();
            /**
             判断和上一条消息，比较
             1.是否是同一个人发的消息
             2.时间、通知、消息边界

             */
            int currentSrc_type = item.getSrc_type();
            int previousSrc_type = previousItem.getSrc_type();
            int currentSrc_item_type = helper.getItemViewType();
            boolean isTime = currentSrc_item_type == 11;
            boolean isNotify = currentSrc_item_type == 12;
            boolean isBoundary = currentSrc_item_type == 13;
            // A change of side starts a new group: 30 px-resource top padding, visible arrow,
            // avatar and name per the values above. The | operators evaluate every type check
            // without short-circuit.
            if (!(currentSrc_type == previousSrc_type) || isTime | isNotify | isBoundary) {
                chat_item_bk.setPadding(chat_item_bk.getPaddingLeft(), dimension_30dp, chat_item_bk.getPaddingRight(), paddingBottom);
                chat_arrows_img.setVisibility(View.VISIBLE);
                chat_head_img.setVisibility(headVisibilty);
                chat_fname_tv.setVisibility(nickNameFalg);

            } else {
                // On the same side, a row joins the group when it shares either the to-id or the
                // from-id with the previous row. It then gets the small padding, an invisible
                // arrow, a hidden name and an avatar that keeps its space only in groups. For
                // example, two received group messages in a row with uid "42" collapse into one
                // group.
                if (cto_uid.equals(pto_uid) | pfrom_uid.equals(cfrom_uid)) {
                    chat_item_bk.setPadding(chat_item_bk.getPaddingLeft(), dimension_10dp, chat_item_bk.getPaddingRight(), paddingBottom);
                    chat_arrows_img.setVisibility(View.INVISIBLE);
                    chat_head_img.setVisibility(nickNameVisibilty);
                    chat_fname_tv.setVisibility(View.GONE);
                } else {
                    chat_item_bk.setPadding(chat_item_bk.getPaddingLeft(), dimension_30dp, chat_item_bk.getPaddingRight(), paddingBottom);
                    chat_arrows_img.setVisibility(View.VISIBLE);
                    chat_head_img.setVisibility(headVisibilty);
                    chat_fname_tv.setVisibility(nickNameFalg);
                }
            }
        } else {
            chat_item_bk.setPadding(chat_item_bk.getPaddingLeft(), dimension_30dp, chat_item_bk.getPaddingRight(), paddingBottom);
            chat_arrows_img.setVisibility(View.VISIBLE);
            chat_head_img.setVisibility(headVisibilty);
            chat_fname_tv.setVisibility(nickNameFalg);
        }

        // Long-press and touch listeners go on chat_info_layout for every bubble kind. The touch
        // listener moves chat_adjoin_view, and ChatMoresDialog is later anchored to it.
        chat_info_layout.setOnLongClickListener(new ItemLongClickListener(helper, item, position));
        chat_info_layout.setOnTouchListener(new ItemTouchListener(chat_adjoin_view));
        chat_select_img.setOnClickListener(new ItemClickListener(helper, item, position));
        chat_head_img.setOnClickListener(new ItemClickListener(helper, item, position));
        chat_head_img.setOnLongClickListener(new ItemLongClickListener(helper, item, position));

    }

    /**
     * Null-safe because the error image is missing from some layouts.
     */
    private void setViewVisibility(ImageView view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Created when the adapter is constructed and bound to that thread's looper. Its only job is
     * the burn cleanup loop.
     */
    private Handler handler = new Handler();
    /**
     * Each pass checks every row with a burn type above 0 and removes those whose countdown time
     * is set, above 0 and more than 500 ms in the past, provided canAutoRemove allows it. After a
     * removal, it also runs the database's expired-record cleanup for the chat and deletes the
     * chat records tied to the removed item.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Scanning from the end lets remove(i) shift only rows already visited, so no row is
            // skipped.
            for (int i = mData.size() - 1; i >= 0; i--) {
                ChatMessage item = mData.get(i);
                int rurnAfterReadingType = item.getRurnAfterReadingType();//阅后即焚
                Long rurnAfterReadingType_time = item.getRurnAfterReadingType_time();// 倒计时时间
                long lastTime = System.currentTimeMillis();
                if (rurnAfterReadingType > 0) {//阅后即焚
                    // Example: a countdown time of 10000 with the clock at 10400 is kept. At 10600
                    // it is more than 500 ms past and is removed.
                    if (rurnAfterReadingType_time != null && rurnAfterReadingType_time > 0 && rurnAfterReadingType_time < lastTime - 500) {
                        if (!canAutoRemove(item)) {
                            continue;
                        }
                        remove(i);
                        // The database key is targetId in other-chat mode and startChatBean's fuid
                        // otherwise, so startChatBean must be set before a burn row can expire
                        // outside other-chat mode.
                        ChatDatabase.getInstance().takeExpiredReadRecords(ChatDatabase.getInstance().getRecordBeanDao2(CommonApp.getAppContext(), isOtherChat ? targetId : "" + startChatBean.getFuid()));
                        ChatDatabase.getInstance().deleteAllRecordsOfChat(item);
                    }
                }
            }
            // Reschedules whether or not anything was removed. Only stopPolling ends the loop, and
            // until then the handler keeps a reference to this adapter.
            handler.postDelayed(refreshRunnable, 1000);
        }
    };

    /**
     * Removes the pending pass so the loop stops rescheduling. A later pass would need the
     * runnable to be posted again.
     */
    public void stopPolling() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }


    /**
     * Set by long-press item 4 to the pressed row's send time. Since "" + a Long is never empty
     * ("null" for a null value), the default "" matches no row, so updateSelectState clears every
     * flag.
     */
    private String selectedSendTime = "";

    /**
     * Marks exactly the items whose send time, as text, equals selectedSendTime and clears every
     * other flag. Send time acts as the identity here, so two items with equal send times are both
     * selected. The adapter then gets its own list back through swapData.
     */
    public void updateSelectState() {
        // getValue marks the rows and returns mData itself. setValue hands that same list to
        // swapData.
        RxHelper.executeAsync(new ValueHolder<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> getValue() {
                return markSelected();
            }

            @Override
            public void setValue(List<ChatMessage> value) {
                updateList(value);
            }

            public List<ChatMessage> markSelected() {
                // 标记选中状态
                for (int i = 0; i < mData.size(); i++) {
                    // Compares as strings, so a send time of 1700 matches the text "1700".
                    if (("" + mData.get(i).getSendtime()).equals(selectedSendTime)) {
                        mData.get(i).setIsMultiSelect(1);
                    } else {
                        mData.get(i).setIsMultiSelect(0);
                    }
                }
                return mData;
            }

            public void updateList(List<ChatMessage> data) {
                // 刷新适配器
                swapData(data);
            }
        });
    }


    /**
     * Returns false as soon as any selected row is received, has status 1, 4 or 3, or has msg_type
     * 5. With no selected rows it returns true, so callers must check the count separately.
     */
    public boolean canBulkOperate() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getIsMultiSelect() == 1) {
                if (mData.get(i).getSrc_type() == 1) {//包含接收的消息，不允许批量操作
                    return false;
                }
                boolean sendState = (mData.get(i).getMsg_status() == 1 | mData.get(i).getMsg_status() == 4);//发送中
                boolean sendErrorState = (mData.get(i).getMsg_status() == 3);//发送失败
                if (sendState | sendErrorState) {
                    return false;
                }
                if (mData.get(i).getMsg_type() == 5) {//音视频通话
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Points mData at a new empty list rather than clearing the old one. Anyone holding the old
     * list keeps its contents.
     */
    public void clearData() {
        this.mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * onStart reports null first. The source then emits [index, item] for each selected row from
     * the end backwards, 100 ms apart, and completes. Operation -101 deletes on the server side
     * through the presenter and removes the row. Operation -102 posts a delete-all message per
     * row. Any other value only emits.
     */
    public void handleBatchOperation(int operation, ResultCallback<String> callback) {
        RxHelper.subscribeWithCallbacks(new SimpleObserver<Object[]>() {
            @Override
            public void onSourceReady(ObservableEmitter<Object[]> emitter) {
                // Going from the last index down means each remove(index) in onNext leaves lower
                // indices, which are yet to be emitted, pointing at the same rows.
                for (int i = mData.size() - 1; i >= 0; i--) {
                    if (mData.get(i).getIsMultiSelect() == 1) {
                        LogUtils.d("删除消息--" + i);
                        Object[] results = new Object[]{i, mData.get(i)};
                        try {
                            emitter.onNext(results);
                            // The sleep spaces the emissions out. An interrupt is logged and the
                            // loop continues with the next row.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
                emitter.onComplete();
            }

            @Override
            public void onNext(Object[] result) {
                super.onNext(result);
                ChatMessage item = (ChatMessage) result[1];
                if (operation == -101) {
                    // Private chat (0) uses the peer uid and any other type uses the group id. An
                    // empty id skips the presenter call, but the row is still removed.
                    String targetId = (item.getChat_type() == 0) ? item.getUid() : item.getGroup_id();
                    if (!TextUtils.isEmpty(targetId)) {
                        chatPresenter.deleteChatEntry(targetId, "", "" + item.getSendtime());
                    }
                    remove(((Integer) result[0]).intValue());
                    // The callback gets each removed row's msg_id, after the initial null from
                    // onStart.
                    callback.affirm(item.getMsg_id());
                } else if (operation == -102) {
                    LogUtils.d("删除消息---开始发送消息id==" + item.getMsg_id());
                    CommonChatBean transmitBean = new CommonChatBean();
                    // For -102 the row is not removed here. The delete-all operation type is set
                    // on the copied bean and handed off through event_send_msg_ing_stuat.
                    transmitBean.setNewData(item, 0);
                    transmitBean.setOperationMsgType(ImProtoCommon.OperateType.MSG_DELETE_ALL);
                    LiveEventHelper.postEvent("event_send_msg_ing_stuat", transmitBean);
                    callback.affirm(transmitBean.getMsg_id());
                }
            }

            @Override
            public void onStart() {
                callback.affirm(null);
            }
        });
    }

    /**
     * Finds the last row whose msg_id equals the bean's, stores that index in the bean and emits
     * it once. On delivery, the row is removed if the delete succeeded. A failed delete shows the
     * error dialog, which needs mContext to be an Activity. A msg_id not in the list emits
     * nothing.
     */
    public synchronized void removeMessage(CommonChatBean messageBean) {
        LogUtils.d("删除消息---收到信息消息id==" + messageBean.getMsg_id() + "消息状态" + messageBean.getMsg_status());
        RxHelper.subscribeWithCallbacks(new SimpleObserver<CommonChatBean>() {
            @Override
            public void onSourceReady(ObservableEmitter<CommonChatBean> emitter) {
                for (int i = mData.size() - 1; i >= 0; i--) {
                    boolean equal = messageBean.getMsg_id().equals(mData.get(i).getMsg_id());
                    LogUtils.d("删除消息---遍历消息id==" + mData.get(i).getMsg_id());
                    if (equal) {
                        messageBean.setPosition(i);
                        emitter.onNext(messageBean);
                        break;
                    }
                }
                emitter.onComplete();
            }

            @Override
            public void onNext(CommonChatBean bean) {
                super.onNext(bean);
                LogUtils.d("删除消息---开始删除消息id==" + bean.getMsg_id());
                if (bean.isDeleteSuccess()) {
                    int position = bean.getPosition();
                    // The index is checked again because the list may have changed between the
                    // search and the delivery.
                    if (position < mData.size() && position > -1) {
                        remove(position);

                    }
                } else {
                    chatPresenter.showErrorDialog((Activity) mContext);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * Sets status 6 on the first row whose msg_id matches (a null id counts as "") and redraws
     * only that row. An unknown id gives -1, which the range check skips.
     */
    public void markReadById(String msgId) {
        RxHelper.executeAsync(new ValueHolder<Integer>() {
            @Override
            public Integer getValue() {
                return findPosition();
            }

            @Override
            public void setValue(Integer value) {
                notifyItemUpdated(value);
            }
            // ---------- 查找位置并更新数据 ----------
            public Integer findPosition() {
                for (int i = 0; i < mData.size(); i++) {
                    String entityMsgId = mData.get(i).getMsg_id() == null ? "" :
                            mData.get(i).getMsg_id();
                    if (entityMsgId.equals(msgId)) {
                        mData.get(i).setMsg_status(6);
                        return i; // 找到，返回位置
                    }
                }
                return -1; // 未找到，返回 -1
            }
            public void notifyItemUpdated(Integer position) {
                if (position > -1 && position <= mData.size() - 1) {
                    notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Holds the send time of the voice row now playing, as text, or "" when none is playing. Send
     * time is used as the row's identity here, as in stopVoicePlayback.
     */
    private String playingSendTime = "";

    /**
     * When true, the long-press menu opens 400 ms after the press instead of at once.
     */
    private boolean delayShowMenu;

    public void setDelayShowMenu(boolean delayShowMenu) {
        this.delayShowMenu = delayShowMenu;
    }

    /**
     * Saves the given view to a JPEG under FilePaths.IMG_PATH, named from the current time in
     * milliseconds. The callback gets whatever path ViewUtils.saveViewAsJpeg returns.
     */
    private void saveViewAsImage(View chat_item_bk, ResultCallback<String> callback) {
        RxHelper.executeAsync(new ValueHolder<String>() {
            @Override
            public String getValue() {
                return saveImage();
            }

            @Override
            public void setValue(String value) {
                onImageSaved(value);
            }
            // ---------- 将view保存为图片 ----------
            public String saveImage() {
                String filePath = FilePaths.IMG_PATH + System.currentTimeMillis() + "jpg";
                return ViewUtils.saveViewAsJpeg(chat_item_bk, filePath);
            }
            public void onImageSaved(String filePath) {
                callback.affirm(filePath);
            }
        });
    }

    /**
     * 释放所有播放
     */
    public void stopVoicePlayback() {
        // Does nothing when no voice is marked as playing. Otherwise it clears the play flag on
        // the first row with that send time, resets the marker, redraws every row and stops
        // RecordUtil. If no row matches, the marker is left as it was.
        if (TextUtils.isEmpty(playingSendTime)) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (playingSendTime.equals("" + mData.get(i).getSendtime())) {
                mData.get(i).setIsVoicePlay(0);
                playingSendTime = "";
                notifyDataSetChanged();
                RecordUtil.getInstance().stop();
                break;
            }
        }
    }

    /**
     * Item点击事件
     */
    public class ItemClickListener implements View.OnClickListener {
        /**
         * The holder, item and position are fixed when the row is bound. Branches that need the
         * row's current index look it up with mData.indexOf(item).
         */
        private BaseViewHolder holder;
        private ChatMessage item;
        private int position;


        public ItemClickListener(BaseViewHolder holder, ChatMessage item, int position) {
            this.holder = holder;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A tap that isFastClick rejects for this view is dropped before any branch runs.
            if (isFastClick(v)) {
                return;
            }
            if (id == R.id.chat_head_img) {
                //点击头像查看资料
                if (item.getSrc_type() != 0) {
                    LiveEventHelper.postEvent("event_chat_onclick_head", item.getUid());
                }

            } else if (id == R.id.chat_select_img) {
                // The flag is flipped first and checked after. With selectedCount at 10, a
                // selecting tap is flipped back, a toast is shown and the method returns without
                // redrawing. Deselecting skips the check, so it always succeeds.
                item.setIsMultiSelect(item.getIsMultiSelect() == 1 ? 0 : 1);
                if (item.getIsMultiSelect() == 1 && selectedCount >= ChatListAdapter.this.maxSelectCount) {//最多选择数量
                    item.setIsMultiSelect(0);
                    ToastHelper.showToastResource(mContext, R.string.at_best_tips);
                    return;
                }
                notifyItemChanged(position);
                RxHelper.executeAsync(new ValueHolder<CommonChatBean>() {
                    @Override
                    public CommonChatBean getValue() {
                        return computeSelection();
                    }

                    @Override
                    public void setValue(CommonChatBean value) {
                        postSelectionEvent(value);
                    }
                    // ---------- 遍历计数 ----------
                    public CommonChatBean computeSelection() {
                        // 遍历数据, 计算选中数量（不含时间、通知、未读分隔项）
                        selectedCount = 0;
                        int realCount = 0;
                        for (int i = 0; i < mData.size(); i++) {
                            int currentSelected = mData.get(i).getIsMultiSelect();
                            boolean isCurrentSelected = currentSelected == 1;
                            int addItemType = mData.get(i).getAdapterItemType();// 聊天item类型
                            boolean isTextItem = !(addItemType >= 11 && addItemType <= 13);
                            if (isCurrentSelected && isTextItem) {
                                realCount++;
                                selectedCount++;
                            }
                        }
                        CommonChatBean messageBean = new CommonChatBean();
                        messageBean.setNewData(item, realCount);
                        return messageBean;
                    }

                    // ---------- 发送选中事件 ----------
                    public void postSelectionEvent(CommonChatBean messageBean) {
                        // The event depends on the mode. With neither delete nor transmit mode
                        // set, the count is updated but nothing is posted.
                        if (deleteMode) {
                            LiveEventHelper.postEvent("event_operation_delete_msg", messageBean);
                        } else if (transmitMode) {
                            LiveEventHelper.postEvent("event_operation_transmit_msg", messageBean);
                        }
                    }
                });


            }
            // While multi-selecting, nothing below runs. Avatar and select-image taps are handled
            // above this check.
            if (multiSelectMode) {
                return;
            }

            if (id == R.id.chat_txt_tv) {
                //链接文本点击
                ThreadHelper.openUrl(mContext, item.getText());
            } else if (id == R.id.chat_error_img) {
                //发送状态
                if (isOtherChat) {
                    return;
                }
                // The confirm button passes its data on to retrySend. Cancel only closes the
                // dialog.
                new AffirmDialog(mContext).setTitle(mContext.getString(R.string.tips)).setAffirmText(mContext.getString(R.string.send)).setAffirmColor(R.color.color_42a4af).setContent(mContext.getString(R.string.msg_retry_dialog_text)).setCancelText(mContext.getString(R.string.cancel)).setAffirmListener(new ResultCallback() {
                    @Override
                    public void affirm(Object data) {
                        retrySend((View) data);
                    }
                    public void retrySend(View v) {
                        //重发
                        ChatDatabase.getInstance().deleteRecord(CommonApp.getAppContext(), "" + startChatBean.getFuid(), item.getSendtime());
                        int currentPosition = mData.indexOf(item);
                        if (currentPosition > -1) {
                            remove(currentPosition);
                        }
                        addData(item);
                        CommonChatBean retryBean = new CommonChatBean();
                        retryBean.setRetryData(item, mData.size() - 1);
                        LiveEventHelper.postEvent("event_send_msg", retryBean);
                    }
                }).show();

            } else if (id == R.id.chat_picture_img) {
                //图片点击查看
                try {
                    // Opens the full image_url in the XPopup viewer, with image_surl as the
                    // placeholder. Any exception is only logged, so the read flag below is still
                    // saved.
                    new com.lxj.xpopup.XPopup.Builder(mContext).asImageViewer((ImageView) v, item.getImage_url(), false, -1, -1, -1, false, new ImageLoader.PopupImageLoader(item.getImage_surl())).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setIs_image_read(1);

                // Same key rule as the burn cleanup: targetId in other-chat mode, startChatBean's
                // fuid otherwise.
                String targetId = isOtherChat?ChatListAdapter.this.targetId:(""+startChatBean.getFuid());
                ChatDatabase.getInstance().saveRecord(mContext,targetId,item);

            } else if (id == R.id.chat_info_layout) {
                //语音点击播放
                if (CommonApp.isCallInProgress) {
                    ToastUtils.show(R.string.calling_error_hint);
                    return;
                }
                // msg_type 5 starts a new call with the same peer. It needs the network and every
                // audio/video permission. Partial grants do nothing.
                if (item.getMsg_type() == 5) {
                    //音视频通话
                    if (CommonApp.isNetworkLost) {
                        ToastUtils.show(R.string.lost_network);
                        return;
                    }
                    PermissionHelper.requestPermissions((Activity) mContext, PermissionGroups.AV_PERMISSIONS, new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                StartChatBean.CallBean bean = new StartChatBean.CallBean();
                                // Original call types 201 to 206 start the new call with type 101.
                                // Any other call type uses 102.
                                if (item.getCallType() >= 201 && item.getCallType() <= 206) {
                                    bean.setCallType(101);
                                } else {
                                    bean.setCallType(102);
                                }
                                bean.setCall(true);
                                // Writes the call data into the shared startChatBean, then sends
                                // it to the call screen in a Bundle.
                                startChatBean.setCallBean(bean);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("call_callactivity_data", startChatBean);
                                RouteNavigator.navigateWithArgs("/call/CallActivity", bundle);
                                // Clears the unread call flag, redraws all rows and saves the item
                                // under the chat key.
                                item.setIs_voice_read(0);
                                ChatListAdapter.this.notifyDataSetChanged();
                                String targetId = isOtherChat ? ChatListAdapter.this.targetId:("" + startChatBean.getFuid());
                                ChatDatabase.getInstance().saveRecord(CommonApp.getAppContext(), "" + targetId, item);
                            }
                        }

                        // A denial is ignored, so the row stays unchanged.
                        @Override
                        public void noPermission(List<String> denied, boolean quick) {

                        }
                    }, false);
                } else {
                    //语音
                    if (CommonApp.isCallInProgress) {
                        ToastUtils.show(R.string.calling_error_hint);
                        return;
                    }
                    String voice_local_url = "";//本地语音
                    if (!TextUtils.isEmpty(item.getVoice_local_url())) {
                        voice_local_url = item.getVoice_local_url();
                    }
                    //远程地址
                    String voice_remote_url = "";
                    if (!TextUtils.isEmpty(item.getVoice_url())) {
                        voice_remote_url = item.getVoice_url();
                    }

                    // With neither a local nor a remote voice address the tap does nothing.
                    if (TextUtils.isEmpty(voice_remote_url) && TextUtils.isEmpty(voice_local_url)) {
                        return;
                    }
                    try {
                        // Prefers the local file and falls back to the remote URL.
                        voice_local_url = item.getVoice_local_url();
                        if (TextUtils.isEmpty(voice_local_url)) {
                            //本地语音不存在 转远程地址
                            voice_local_url = item.getVoice_url();
                        }
                        // Marks the voice as played, saves it under the chat key and rebinds the
                        // row if it is still in the list, which hides the unplayed dot.
                        item.setIs_voice_read(0);
                        String targetId = isOtherChat?ChatListAdapter.this.targetId:(""+startChatBean.getFuid());
                        ChatDatabase.getInstance().saveRecord(CommonApp.getAppContext(), "" + targetId, item);
                        int currentPosition = mData.indexOf(item);
                        if (currentPosition > -1) {
                            setData(currentPosition, item);
                        }
                        // The player is released before the toggle check, so any current playback
                        // stops whichever branch follows.
                        RecordUtil.getInstance().release();
                        // Tapping the row that is playing stops it. Matching is by send time, so
                        // any row with the same send time also counts as the playing one.
                        if (!TextUtils.isEmpty(playingSendTime) && playingSendTime.equals("" + item.getSendtime())) {
                            //点击的是正在播放的语音则停止播放
                            playingSendTime = "";
                            item.setIsVoicePlay(0);
                            notifyDataSetChanged();
                            RecordUtil.getInstance().stop();
                        } else {
                            // For a different row, the previous row's play flag is cleared first,
                            // then this row is marked and redrawn to start its animation.
                            stopVoicePlayback();
                            playingSendTime = "" + item.getSendtime();
                            item.setIsVoicePlay(1);
                            notifyItemChanged(position);
                            String playUrl = voice_local_url;
                            RxHelper.subscribeWithCallbacks(new SimpleObserver<Boolean>() {
                                @Override
                                public void onSourceReady(ObservableEmitter<Boolean> emitter) {
                                    // The emitter emits true only when MediaPlayer reports
                                    // completion. onNext then clears the marker, redraws and
                                    // releases the player. A stop before completion never emits.
                                    RecordUtil.getInstance().play(mContext, playUrl, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            emitter.onNext(true);
                                        }
                                    });
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    super.onNext(aBoolean);
                                    playingSendTime = "";
                                    item.setIsVoicePlay(0);
                                    notifyDataSetChanged();
                                    RecordUtil.getInstance().release();
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            } else if (id == R.id.chat_file_layout) {
                //文件查看
                String chat_local_file_url = item.getFilePath();
                String chat_remote_file_url = item.getFileUrl();
                if (!TextUtils.isEmpty(chat_local_file_url)) {
                    try {
                        new FileOpener((Activity) mContext).openFile(new File(chat_local_file_url));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToastResource(mContext, R.string.nonsupport_file_tips);
                    }
                } else if (!TextUtils.isEmpty(chat_remote_file_url)) {

                    AttachmentDownloader.downloadAttachment(mContext, item, new ResultCallback() {
                        @Override
                        public void affirm(Object data) {
                            onDownloaded((ChatMessage) data);
                        }

                        public void onDownloaded(ChatMessage result) {
                            RxHelper.executeAsync(new ValueHolder<Integer>() {
                                @Override
                                public Integer getValue() {
                                    return findPosition();
                                }

                                @Override
                                public void setValue(Integer value) {
                                    notifyItemUpdated(value);
                                }
                                // ---------- 查找位置并更新数据 ----------
                                public Integer findPosition() {
                                    for (int i = 0; i < mData.size(); i++) {
                                        if (result.getMsg_id().equals(mData.get(i).getMsg_id())) {
                                            mData.get(i).setIsDownloadcomplete(result.getIsDownloadcomplete());
                                            return i; // 找到，返回位置
                                        }
                                    }
                                    return -1; // 未找到，返回 -1
                                }
                                // ---------- 刷新 RecyclerView ----------
                                public void notifyItemUpdated(Integer position) {
                                    notifyItemChanged(position);
                                }
                            });
                        }
                    });

                }

            } else if (id == R.id.chat_reply_layout) {
                //引用回复
                RxHelper.executeAsync(new ValueHolder<Object[]>() {
                    @Override
                    public Object[] getValue() {
                        return loadReplyData();
                    }

                    @Override
                    public void setValue(Object[] value) {
                        List<ChatMessage> chatMsglist = (List<ChatMessage>) value[0];
                        // A quoted message that is not found leaves messages null, so nothing is
                        // replaced and no scroll event is posted.
                        if (chatMsglist != null) {
                            Integer position = (Integer) value[1];
                            if (position == 0) {
                                setNewData(chatMsglist);
                            }
                            LiveEventHelper.postEvent("event_reply_click", position);
                        }
                    }
                    // ---------- 查询被引用消息及其之后的消息 ----------
                    public Object[] loadReplyData() {
                        Object[] result = new Object[2];
                        String targetId = (item.getChat_type() == 0) ? item.getUid() : item.getGroup_id();
                        String callback_msg_id = item.getCallback_msg_id();
                        ChatMessage latestChatMessage = ChatDatabase.getInstance()
                                .findLatestRecordByMsgId(mContext, targetId, callback_msg_id);

                        int position = 0;
                        List<ChatMessage> messages = null;
                        if (latestChatMessage != null && latestChatMessage.getSendtime() != null) {
                            messages = ChatDatabase.getInstance().getRecordsBySendtime(mContext, targetId, latestChatMessage.getSendtime());
                            if (mData.size() > messages.size()) {
                                position = mData.size() - messages.size() - 1;
                            }
                        }
                        result[0] = messages;
                        result[1] = position;
                        return result;
                    }
                });
            }
        }
    }

    /**
     * Item长按事件
     */
    private class ItemLongClickListener implements View.OnLongClickListener {
        /**
         * Captures the bound holder, item and position. The menu actions use this position in the
         * beans they send.
         */
        private BaseViewHolder holder;
        private ChatMessage item;
        private int position;

        public ItemLongClickListener(BaseViewHolder holder, ChatMessage item, int position) {
            this.holder = holder;
            this.item = item;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            //头像组件单独处理
            if (id == R.id.chat_head_img) {
                // Avatar long presses are always consumed. The event is posted only for received
                // rows when the adapter is not callable.
                if (!callable && item.getSrc_type() != 0) {
                    LiveEventHelper.postEvent("event_chat_onlongclick_head", item);
                }

                return true;
            }
            // Multi-select, other-chat mode and a disabled menu all consume the press without
            // showing anything.
            if (multiSelectMode || isOtherChat||disableMenu) {
                return true;
            }

            // Passes the anchor view that ItemTouchListener placed at the touch point, the bubble
            // background, the pressed item and the views from bindAnchorViews.
            moreDialog = new ChatMoresDialog(mContext, holder.getView(R.id.chat_adjoin_view), holder.getView(R.id.chat_item_bk), item
                    , topContainer, bottomContainer, topAnchorView, bottomAnchorView, moreImage, callable);
            moreDialog.setClickListener(new ResultCallback() {
                @Override
                public void affirm(Object data) {
                    handleMenuItem((ChatMoresBean) data);
                }

                public void handleMenuItem(ChatMoresBean data) {
                    int moresTitle = data.getItemType();
                    // The item type picks the action. 0 sticks, 1 quotes and 3 copies. 2 forwards,
                    // 4 enters multi-select delete and 5 opens message info. Most run after a 400
                    // ms post on the main handler.
                    switch (moresTitle) {
                        case 0:
                            CommonApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the stick dialog confirms, the row is sent as a
                                    // set-top operation. A result of 2 also posts it on the
                                    // send-status event.
                                    chatPresenter.showStickTipsDialog((Activity) mContext, new ResultCallback<Integer>() {
                                        @Override
                                        public void affirm(Integer data) {
                                            stickMessage(data);
                                        }

                                        public void stickMessage(Integer data) {
                                            //置顶
                                            if (!TextUtils.isEmpty(item.getMy_uid())) {
                                                item.setNickname(SessionManager.getNickname());
                                            }
                                            int src_type = item.getSrc_type();
                                            CommonChatBean messageBean = new CommonChatBean();
                                            String current_uid = "";
                                            if (item.getSrc_type() == 0) {
                                                current_uid = item.getMy_uid();
                                            } else {
                                                current_uid = item.getUid();
                                            }
                                            item.setStickId(current_uid);
                                            messageBean.setNewData(item, position);
                                            messageBean.setOperationMsgType(ImProtoCommon.OperateType.MSG_SET_TOP);
                                            // Group member header, nickname and icon color are
                                            // copied onto the bean only for sent rows (src_type
                                            // 0). Without a group entry they become "".
                                            GroupDetailsBean.DataEntity.GroupUserListBean groupUserListBean = groupUserMap.get(current_uid);
                                            String header = groupUserListBean == null ? "" : groupUserListBean.getIcon();
                                            String nickName = groupUserListBean == null ? "" : groupUserListBean.getNickname();
                                            String header_color = groupUserListBean == null ? "" : groupUserListBean.getDefault_icon();
                                            if (src_type == 0) {
                                                messageBean.setHeader(header);
                                                messageBean.setNickname(nickName);
                                                messageBean.setHeader_color(header_color);
                                            }
                                            LiveEventHelper.postEvent("event_operation_stick_msg", messageBean);

                                            // Stored under the item's group id, whatever the chat
                                            // type.
                                            ChatDatabase.getInstance().setTopMessage(mContext, item.getGroup_id(), messageBean);
                                            if (data == 2) {
                                                LiveEventHelper.postEvent("event_send_msg_ing_stuat", messageBean);
                                            }
                                        }
                                    });


                                }
                            }, 400);


                            break;
                        case 1:
                            CommonApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //引用
                                    if (!TextUtils.isEmpty(item.getMy_uid())) {
                                        item.setNickname(SessionManager.getNickname());
                                        item.setCallback_msg_userid(SessionManager.getUid());
                                    } else {
                                        item.setCallback_msg_userid(item.getUid());
                                    }
                                    CommonChatBean bean = new CommonChatBean();
                                    bean.setReplyData(item, position);
                                    LiveEventHelper.postEvent("event_operation_reply_msg", bean);
                                }
                            }, 400);
                            break;
                        case 3:
                            new TextHelper((Activity) mContext).copyToClipboard(item.getText());
                            ToastHelper.showToastResource(mContext, R.string.copy_succeed);
                            break;
                        case 2:
                            //转发
                            if (CommonApp.isNetworkLost) {
                                ToastHelper.showToastResource(mContext, R.string.lost_network);
                                return;
                            }
                            CommonApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    transmitMode = true;
                                    CommonChatBean transmitBean = new CommonChatBean();
                                    transmitBean.setNewData(item, 0);
                                    transmitBean.setIs_transmit_msg(1);//转发消息
                                    transmitBean.setMsg_id("");
                                    LiveEventHelper.postEvent("event_operation_transmit_msg_single", transmitBean);
                                    TransmitMsgActivity.start((Activity) mContext, startChatBean);
                                }
                            }, 400);
                            break;
                        case 4:
                            // deleteMode is set before the delayed call so
                            // setMultiSelectMode(true) keeps it. selectedSendTime makes
                            // updateSelectState select the pressed row, and the event reports a
                            // count of 1.
                            deleteMode = true;
                            CommonApp.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //多选
                                    selectedSendTime = "" + item.getSendtime();
                                    setMultiSelectMode(true);
                                    CommonChatBean messageBean = new CommonChatBean();
                                    messageBean.setNewData(item, 1);
                                    LiveEventHelper.postEvent("event_operation_delete_msg", messageBean);
                                }
                            }, 400);
                            break;
                        case 5:
                            //查看信息
                            PermissionHelper.requestPermissions((Activity) mContext, PermissionGroups.STORAGE_PERMISSIONS, new ResultCallback<String[]>() {
                                @Override
                                public void affirm(String[] data) {
                                    onPermissionsGranted(data);
                                }

                                public void onPermissionsGranted(String[] grantedPermissions) {
                                    // 权限已授予，执行操作
                                    notifyItemChanged(position);
                                    CommonApp.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveViewAsImage(holder.getView(R.id.chat_item_bk), new ResultCallback() {
                                                @Override
                                                public void affirm(Object data) {
                                                    openMsgInfo((String) data);
                                                }

                                                public void openMsgInfo(String data) {
                                                    // 消息详情
                                                    MsgInfoActivity.start(mContext, item.getMsg_id(), item.getChat_type(), item.getSendtime(), "" + startChatBean.getFuid(), data);
                                                }
                                            });
                                        }
                                    }, 400);

                                }
                            });
                            break;
                    }
                }

            });


            // Either way, showMenu runs on the dialog just built and assigned to moreDialog.
            if (delayShowMenu) {
                CommonApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moreDialog.showMenu();
                    }
                }, 400);
            } else {
                moreDialog.showMenu();
            }
            return true;
        }
    }


    /**
     * Item触摸事件
     */
    private class ItemTouchListener implements View.OnTouchListener {
        /**
         * The view that ChatMoresDialog is anchored to. Every touch event, including moves, places
         * it at the touch point within the row.
         */
        private View anchorView;

        public ItemTouchListener(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (onTouchCallback != null) {
                onTouchCallback.affirm(v);
            }

            // The x value is the local touch x, raised to at least 120 and moved 100 left when the
            // raw x is within 150 of the screen's right edge. For example, on a 1080-wide screen,
            // rawX 1000 and touchX 700 give 600, and touchX 50 near the left edge gives 120.
            int screenWidth = ViewUtils.getScreenWidth(mContext);
            int menuWidth = 100;//靠近右边缘时锚点左移的距离
            float rawX = event.getRawX();
            float touchX = event.getX();
            float touchY = event.getY();
            float x;
            if (touchX < 120) {
                x = 120;
            } else {
                x = touchX;
            }
            float distanceToRight = screenWidth - rawX;
            if (distanceToRight < menuWidth + 50) {
                x = x - menuWidth;
            }

            // Local coordinates of the touched view are applied straight to the anchor view.
            // Returning false lets click and long-click still receive the event.
            anchorView.setX(x);
            anchorView.setY(touchY);
            return false;
        }
    }

}
