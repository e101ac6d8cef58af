/*
 * Builds the action menu for one chat message and shows it as a popup attached to an anchor view,
 * dimming the rest of the screen with a Lighter overlay. The constructor picks the menu entries
 * from the message's type, source, status and flags. It also checks whether the anchor sits in the
 * lower half of the screen and prepares the overlay. onCreateContent then places the popup above
 * or below the anchor and fills the list. initView shows the overlay, sets CommonApp.isDebugMode
 * and posts event_show_chat_more_dialog true, and the popup's and the overlay's dismiss callbacks
 * undo these steps.
 */
package com.zendavan.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.zendavan.beas.base.BaseAttachDialog;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.entity.ChatMoresBean;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.shape.RectShape;

public class ChatMoresDialog extends BaseAttachDialog {
    @BindView(R.id.chat_more_top_arrows)
    ImageView mChatMoreTopArrows;
    @BindView(R.id.chat_more_buttom_arrows)
    ImageView mChatMoreButtomArrows;
    @BindView(R.id.chatmores_bk)
    LinearLayout mChatmoresBk;
    @BindView(2131493118)
    RecyclerView mRecyclerview;
    private ChatMoresDialog.ChatMoresAdapter adapter;
    FrameLayout topLayout;
    FrameLayout bottomLayout;
    /**
     * True when the anchor's top edge is below the middle of the screen; it decides both the popup
     * position and which arrow is shown.
     */
    private boolean isTopHalf;
    View topSpace;
    View bottomSpace;
    ImageView arrowImage;
    private Lighter lighter;
    private View maskView;
    /**
     * Receives the chosen ChatMoresBean before the dialog closes; it may stay null, in which case
     * a click only dismisses.
     */
    private ResultCallback<ChatMoresBean> clickListener;
    private ChatMessage message;
    private List<ChatMoresBean> items;
    private boolean disableActions;
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            // Clicks that ViewUtils.isFastClick flags for this view within the 500 ms window are
            // dropped, so a quick second tap does not report the action again.
            if (ViewUtils.isFastClick(view, 500L)) {
                return;
            }
            ChatMoresBean chatMoresBean = ChatMoresDialog.this.adapter.getData().get(i);
            if (ChatMoresDialog.this.clickListener != null) {
                ChatMoresDialog.this.clickListener.affirm(chatMoresBean);
            }
            // The dialog closes after every accepted click, whether or not a listener is set.
            ChatMoresDialog.this.dismissDialog();
        }
    };

    public ChatMoresDialog setClickListener(ResultCallback<ChatMoresBean> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ChatMoresDialog(@NonNull Context context, View of, View maskView, ChatMessage message, FrameLayout topLayout, FrameLayout bottomLayout, View topSpace, View bottomSpace, ImageView arrowImage, boolean disableActions) {
        super(context, of);
        this.maskView = maskView;
        this.message = message;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.arrowImage = arrowImage;
        this.disableActions = disableActions;
        // Items are built here because onCreateContent hands this list straight to the adapter;
        // buildMoreItems reads message and disableActions, so those are assigned first.
        this.buildMoreItems();
        int[] location = new int[2];
        // getLocationOnScreen gives absolute coordinates, and location[1] is the anchor's top edge
        // in pixels, compared below with half the display height. Example: on a 1920 px tall
        // display, a y of 1200 exceeds 960, so isTopHalf is true.
        of.getLocationOnScreen(location);
        int y = location[1];
        WindowManager wm = (WindowManager)context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenHeight = displayMetrics.heightPixels;
        com.log.util.LogUtils.d("当前View的Y坐标" + y + "  当前屏幕的高度" + mScreenHeight);
        // the anchor lies in the lower half of the screen, so the menu opens above it
        this.isTopHalf = y > mScreenHeight / 2;
        // The overlay attaches to the activity that AppContextHolder reports as current, not to
        // the dialog's context.
        this.lighter = Lighter.with(AppContextHolder.getInstance().getCurrentActivity());
        // Three rectangular highlights cover the mask view and the top and bottom layouts; each
        // uses an empty View as its tip, so no tip content is drawn.
        LighterParameter rl = (new LighterParameter.Builder()).setTipView(new View(this.mContext)).setHighlightedView(this.maskView).setLighterShape(new RectShape()).build();
        LighterParameter topRl = (new LighterParameter.Builder()).setTipView(new View(this.mContext)).setHighlightedView(this.topLayout).setLighterShape(new RectShape()).build();
        LighterParameter bottomRl = (new LighterParameter.Builder()).setTipView(new View(this.mContext)).setHighlightedView(this.bottomLayout).setLighterShape(new RectShape()).build();
        // The same colour value is used for the overlay background and for the mask and spacer
        // views in onShow, so the painted views match the dim layer.
        this.lighter.setBackgroundColor(-1275068416).setOnLighterListener(new OnLighterListener() {
            @Override
            public void onShow(int alpha) {
                ChatMoresDialog.this.maskView.setBackgroundColor(-1275068416);
                // The spacers take the measured heights of topLayout and bottomLayout, so those
                // layouts must have been measured before the overlay shows, or the spacers get
                // height 0.
                ViewGroup.LayoutParams lp = ChatMoresDialog.this.topSpace.getLayoutParams();
                lp.height = ChatMoresDialog.this.topLayout.getMeasuredHeight();
                ChatMoresDialog.this.topSpace.setLayoutParams(lp);
                lp = ChatMoresDialog.this.bottomSpace.getLayoutParams();
                lp.height = ChatMoresDialog.this.bottomLayout.getMeasuredHeight();
                ChatMoresDialog.this.bottomSpace.setLayoutParams(lp);
                ChatMoresDialog.this.topSpace.setBackgroundColor(-1275068416);
                ChatMoresDialog.this.bottomSpace.setBackgroundColor(-1275068416);
                // 0 is View.VISIBLE. The arrow is hidden only if it was visible, and onDismiss
                // restores it only if it is INVISIBLE (4), so an arrow that was GONE stays GONE.
                if (ChatMoresDialog.this.arrowImage.getVisibility() == 0) {
                    ChatMoresDialog.this.arrowImage.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onDismiss() {
                ChatMoresDialog.this.maskView.setBackgroundColor(ChatMoresDialog.this.mContext.getResources().getColor(R.color.color_fff));
                ViewGroup.LayoutParams lp = ChatMoresDialog.this.topSpace.getLayoutParams();
                lp.height = 0;
                ChatMoresDialog.this.topSpace.setLayoutParams(lp);
                lp = ChatMoresDialog.this.bottomSpace.getLayoutParams();
                lp.height = 0;
                ChatMoresDialog.this.bottomSpace.setLayoutParams(lp);
                if (ChatMoresDialog.this.arrowImage.getVisibility() == 4) {
                    ChatMoresDialog.this.arrowImage.setVisibility(View.VISIBLE);
                }

                // Pairs with the true posted in initView, so listeners learn that the menu has
                // closed.
                LiveEventHelper.postEvent("event_show_chat_more_dialog", false);
            }
        }).addHighlight(new LighterParameter[]{rl, topRl, bottomRl});
    }

    /**
     * Entries are chosen from the message fields, and the third ChatMoresBean argument runs 0 to 5
     * in display order. The accepted-status flag holds when msg_status is 6, 2 or 5.
     */
    private void buildMoreItems() {
        this.items = new ArrayList();
        int chat_type = this.message.getChat_type();
        int src_type = this.message.getSrc_type();
        int msg_type = this.message.getMsg_type();
        int status = this.message.getMsg_status();
        boolean isSending = status == 6;
        boolean isError = status == 2;
        boolean isSent = status == 5;
        boolean isStatusOk = isSending | isError | isSent;
        // msg_type 5 gets only the entry with code 4 and skips every other rule.
        if (msg_type == 5) {
            this.items.add(new ChatMoresBean(R.string.chat_more_remove, R.mipmap.ic_chat_more_remove, 4));
        } else {
            // Code 0 needs a chat_type of 1, an accepted status, actions enabled and a
            // getRurnAfterReadingType of 0.
            if (chat_type == 1 && isStatusOk && !this.disableActions && this.message.getRurnAfterReadingType() == 0) {
                this.items.add(new ChatMoresBean(R.string.chat_more_stick, R.mipmap.ic_chat_more_stick, 0));
            }

            if (isStatusOk && !this.disableActions) {
                this.items.add(new ChatMoresBean(R.string.chat_more_reply, R.mipmap.ic_chat_more_reply, 1));
            }

            // Code 2 is added at most once. msg_type 3 with a src_type other than 0 also needs a
            // non-empty file path that exists on disk. msg_type 1 with a src_type other than 0
            // needs getIs_image_read 1. msg_type 2 never gets it, and any other type needs only an
            // accepted status.
            if (!this.disableActions && this.message.getRurnAfterReadingType() == 0) {
                if (msg_type == 3 && isStatusOk) {
                    if (src_type == 0) {
                        this.items.add(new ChatMoresBean(R.string.chat_more_transmit, R.mipmap.ic_chat_more_transmit, 2));
                    } else if (!TextUtils.isEmpty(this.message.getFilePath()) && (new File(this.message.getFilePath())).exists()) {
                        this.items.add(new ChatMoresBean(R.string.chat_more_transmit, R.mipmap.ic_chat_more_transmit, 2));
                    }
                } else if (msg_type == 1 && isStatusOk) {
                    if (src_type == 0) {
                        this.items.add(new ChatMoresBean(R.string.chat_more_transmit, R.mipmap.ic_chat_more_transmit, 2));
                    } else if (this.message.getIs_image_read() == 1) {
                        this.items.add(new ChatMoresBean(R.string.chat_more_transmit, R.mipmap.ic_chat_more_transmit, 2));
                    }
                } else if (isStatusOk && msg_type != 2) {
                    this.items.add(new ChatMoresBean(R.string.chat_more_transmit, R.mipmap.ic_chat_more_transmit, 2));
                }
            }

            if (msg_type == 0 || msg_type == 4) {
                this.items.add(new ChatMoresBean(R.string.chat_more_copy, R.mipmap.ic_chat_more_copy, 3));
            }

            // Code 4 is added for every message; code 5 needs src_type 0 and an accepted status.
            // Example: chat_type 1, msg_type 0, src_type 0, status 5, actions enabled and type 0
            // give codes 0, 1, 2, 3, 4, 5, while the same message with status 1 gives only 3 and
            // 4.
            this.items.add(new ChatMoresBean(R.string.chat_more_remove, R.mipmap.ic_chat_more_remove, 4));
            if (src_type == 0 && isStatusOk) {
                this.items.add(new ChatMoresBean(R.string.chat_more_info, R.mipmap.ic_chat_more_info, 5));
            }
        }

    }

    @Override
    protected void setupBuilder(XPopup.Builder builder) {
        // The popup anchors to mAttachView, closes on back press and is centred horizontally on
        // the anchor.
        builder.atView(this.mAttachView).dismissOnBackPressed(true).isCenterHorizontal(true).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                // Dismissing the popup also dismisses the overlay, and isDebugMode is reset to
                // false to pair with initView setting it true.
                if (ChatMoresDialog.this.lighter != null) {
                    ChatMoresDialog.this.lighter.dismiss();
                }

                CommonApp.isDebugMode = false;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // CommonApp.isDebugMode is a class-level flag that stays true while this menu is open; the
        // popup's dismiss callback clears it.
        CommonApp.isDebugMode = true;
        if (this.lighter != null) {
            this.lighter.show();
        }

        LiveEventHelper.postEvent("event_show_chat_more_dialog", true);
    }

    @Override
    protected int getlayuoutId() {
        return R.layout.dialog_chatmores;
    }

    @Override
    protected void onCreateContent() {
        // A lower-half anchor opens the popup above it with the bottom arrow shown; an upper-half
        // anchor opens it below with the top arrow shown.
        if (this.isTopHalf) {
            this.setPopupPosition(PopupPosition.Top);
        } else {
            this.setPopupPosition(PopupPosition.Bottom);
        }

        this.mChatMoreTopArrows.setVisibility(!this.isTopHalf ? View.VISIBLE : View.GONE);
        this.mChatMoreButtomArrows.setVisibility(this.isTopHalf ? View.VISIBLE : View.GONE);
        this.mRecyclerview.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter wraps the list built in the constructor, so the rows follow the order of
        // buildMoreItems.
        this.adapter = new ChatMoresDialog.ChatMoresAdapter(this.items);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        this.mRecyclerview.setAdapter(this.adapter);
    }

    /**
     * Only the row at position mData.size() - 1 hides view_line, so the last row has no divider.
     */
    private class ChatMoresAdapter extends BaseRyAdapter<ChatMoresBean> {
        public ChatMoresAdapter(@Nullable List<ChatMoresBean> data) {
            super(R.layout.adapter_chatmore, data);
        }

        @Override
        protected void convertItem(BaseViewHolder helper, ChatMoresBean mUserSonHour, int position) {
            helper.setBackgroundRes(R.id.iv_image, mUserSonHour.getItemIcon());
            helper.setText(R.id.tv_text, mUserSonHour.getItemName());
            helper.setGone(R.id.view_line, position != this.mData.size() - 1);
        }
    }
}
