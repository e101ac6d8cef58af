/*
 * Connects a SingleChatActivity to the views under a root view. The constructor finds each view by
 * id, casts it to the declared widget type and stores it in the matching field of the target. For
 * eight of those views it also installs a click listener that forwards to target.onClick. The
 * private *View fields keep their own references to those eight clickable views so that unbind can
 * detach the listeners later. unbind clears every target field, removes the listeners and drops
 * the target, so it can succeed only once after construction.
 */
package com.zendavan.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavan.chat.R;
import com.zendavan.common.widget.CommonRefreshLayout;
import com.zendavan.common.widget.DefaultHeadLayout;

/**
 * T is bounded by SingleChatActivity so that the constructor can write the activity's view fields
 * directly and call its onClick from each listener.
 */
public class SingleChatActivity_ViewBinding<T extends SingleChatActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that the bindings
     * were already released.
     */
    protected T target;

    /**
     * This field and the seven *View fields after it hold the clickable views only so that unbind
     * can still reach them to remove their listeners after the target fields are nulled.
     */
    private View llJumpView;

    private View llAfterDeleteView;

    private View tvChatNameView;

    private View tvChatDataView;

    private View ivChatHeadView;

    private View ivArrowView;

    private View ivMuteIconView;

    private View ivGoDownView;

    /**
     * Must be called on the main thread. Every lookup is a required one, so an id missing from
     * source throws, and so does a view of the wrong class; the description string names the field
     * or method in that exception. The first failure stops all later bindings and leaves the
     * target partly filled.
     */
    @UiThread
    public SingleChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused scratch variable: each clickable view is looked up once, then cast, stored in the
        // target, remembered in a private field and given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_jump, "field 'mLlJump' and method 'onClick'");
        target.mLlJump = Utils.castView(view, R.id.ll_jump, "field 'mLlJump'", LinearLayout.class);
        llJumpView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main looper has
        // handled the previous debounced one, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which looks up and casts in
        // one step, and no extra reference to them is kept here.
        target.mTvDeleteTime = Utils.findRequiredViewAsType(source, R.id.tv_delete_time, "field 'mTvDeleteTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_after_delete, "field 'mLlAfterDelete' and method 'onClick'");
        target.mLlAfterDelete = Utils.castView(view, R.id.ll_after_delete, "field 'mLlAfterDelete'", LinearLayout.class);
        llAfterDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvUnreadJump = Utils.findRequiredViewAsType(source, R.id.tv_unread_jump, "field 'mTvUnreadJump'", TextView.class);
        target.mChatIsGroupUserLayout = Utils.findRequiredViewAsType(source, R.id.chat_is_group_user_layout, "field 'mChatIsGroupUserLayout'", RelativeLayout.class);
        target.mChatNoGroupUser = Utils.findRequiredViewAsType(source, R.id.chat_no_group_user, "field 'mChatNoGroupUser'", LinearLayout.class);
        target.mTvUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'mTvUnreadNum'", TextView.class);
        target.mChatStickLayout = Utils.findRequiredViewAsType(source, R.id.chat_stick_layout, "field 'mChatStickLayout'", FrameLayout.class);
        target.mChatTopLayout = Utils.findRequiredViewAsType(source, R.id.chat_top_layout, "field 'mChatTopLayout'", FrameLayout.class);
        target.mChatButtomLayout = Utils.findRequiredViewAsType(source, R.id.chat_buttom_layout, "field 'mChatButtomLayout'", FrameLayout.class);
        // These two fields are plain View, so no class argument and no cast are needed.
        target.mChatShadeTopView = Utils.findRequiredView(source, R.id.chat_shade_top_view, "field 'mChatShadeTopView'");
        target.mChatShadeButtomView = Utils.findRequiredView(source, R.id.chat_shade_buttom_view, "field 'mChatShadeButtomView'");
        target.mChatTopMoreCarrier = Utils.findRequiredViewAsType(source, R.id.chat_top_more_carrier, "field 'mChatTopMoreCarrier'", FrameLayout.class);
        target.mChatReplyLayout = Utils.findRequiredViewAsType(source, R.id.chat_reply_layout, "field 'mChatReplyLayout'", FrameLayout.class);
        target.mChatInputLayout = Utils.findRequiredViewAsType(source, R.id.chat_input_layout, "field 'mChatInputLayout'", FrameLayout.class);
        target.mChatTransmitLayout = Utils.findRequiredViewAsType(source, R.id.chat_transmit_layout, "field 'mChatTransmitLayout'", FrameLayout.class);
        target.mChatRcy = Utils.findRequiredViewAsType(source, R.id.chat_rcy, "field 'mChatRcy'", CommonRefreshLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_chat_name, "field 'mTvChatName' and method 'onClick'");
        target.mTvChatName = Utils.castView(view, R.id.tv_chat_name, "field 'mTvChatName'", TextView.class);
        tvChatNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chat_data, "field 'mTvChatData' and method 'onClick'");
        target.mTvChatData = Utils.castView(view, R.id.tv_chat_data, "field 'mTvChatData'", TextView.class);
        tvChatDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat_head, "field 'mIvChatHead' and method 'onClick'");
        // The head image is checked against DefaultHeadLayout rather than ImageView; a different
        // widget class at this id makes castView throw.
        target.mIvChatHead = Utils.castView(view, R.id.iv_chat_head, "field 'mIvChatHead'", DefaultHeadLayout.class);
        ivChatHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow' and method 'onClick'");
        target.mIvArrow = Utils.castView(view, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        ivArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mute_icon, "field 'mIvMuteIcon' and method 'onClick'");
        target.mIvMuteIcon = Utils.castView(view, R.id.iv_mute_icon, "field 'mIvMuteIcon'", ImageView.class);
        ivMuteIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_go_down, "field 'mIvGoDown' and method 'onClick'");
        target.mIvGoDown = Utils.castView(view, R.id.iv_go_down, "field 'mIvGoDown'", ImageView.class);
        ivGoDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvLoadingGif = Utils.findRequiredViewAsType(source, R.id.iv_loading_gif, "field 'mIvLoadingGif'", ImageView.class);
    }

    /**
     * Nulls the target's view fields first so that the activity no longer holds its views. It then
     * detaches the eight listeners, whose anonymous classes keep a reference to target, and
     * finally clears target so that a repeat call hits the exception.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlJump = null;
        target.mTvDeleteTime = null;
        target.mLlAfterDelete = null;
        target.mTvUnreadJump = null;
        target.mChatIsGroupUserLayout = null;
        target.mChatNoGroupUser = null;
        target.mTvUnreadNum = null;
        target.mChatStickLayout = null;
        target.mChatTopLayout = null;
        target.mChatButtomLayout = null;
        target.mChatShadeTopView = null;
        target.mChatShadeButtomView = null;
        target.mChatTopMoreCarrier = null;
        target.mChatReplyLayout = null;
        target.mChatInputLayout = null;
        target.mChatTransmitLayout = null;
        target.mChatRcy = null;
        target.mBack = null;
        target.mTvChatName = null;
        target.mTvChatData = null;
        target.mIvChatHead = null;
        target.mIvArrow = null;
        target.mIvMuteIcon = null;
        target.mIvGoDown = null;
        target.mIvLoadingGif = null;

        // The private references are used here because the matching target fields were nulled
        // above.
        llJumpView.setOnClickListener(null);
        llJumpView = null;
        llAfterDeleteView.setOnClickListener(null);
        llAfterDeleteView = null;
        tvChatNameView.setOnClickListener(null);
        tvChatNameView = null;
        tvChatDataView.setOnClickListener(null);
        tvChatDataView = null;
        ivChatHeadView.setOnClickListener(null);
        ivChatHeadView = null;
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        ivMuteIconView.setOnClickListener(null);
        ivMuteIconView = null;
        ivGoDownView.setOnClickListener(null);
        ivGoDownView = null;

        // Last step: after this the binding holds nothing, and any further unbind throws
        // IllegalStateException.
        this.target = null;
    }
}
