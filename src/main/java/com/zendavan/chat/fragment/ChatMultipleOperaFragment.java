/*
 * Runs the action bar for multi-selected chat messages. newInstance stores a StartChatBean under
 * "fdata", and initData reads it back. updateSelectionState sets the selected-count text and
 * chooses whether delete or forward is visible. Button clicks are turned into LiveEventHelper
 * events that carry a CommonChatBean, whose position tells listeners which action was taken.
 * ensureLoadDialog collapses the ExpandableLayout and hideExpandLayout expands it, and each does
 * so only while the layout is bound.
 */
package com.zendavan.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.entity.CommonChatBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.view.ChatListMvpFragment;
import com.zendavan.common.widget.expandablelayout.ExpandableLayout;

public class ChatMultipleOperaFragment extends ChatListMvpFragment {

    @BindView(R.id.chat_transmit_cancel_tv)
    TextView mChatTransmitCancelTv;                                //取消
    @BindView(com.zendavan.im.R.id.chat_transmit_select_tv)
    TextView mChatTransmitSelectTv;                                //已选条数
    @BindView(com.zendavan.im.R.id.chat_transmit_expand_Layout)
    ExpandableLayout mChatTransmitExpandLayout;                    //转发和删除的布局
    @BindView(com.zendavan.im.R.id.chat_transmit_delete_tv)
    TextView mChatTransmitDeleteTv;                                //删除
    @BindView(com.zendavan.im.R.id.chat_transmit_transmit_tv)
    ImageView mChatTransmitTransmitTv;                             //转发


    /**
     * Filled in initData from the "fdata" argument.
     */
    private StartChatBean startChatBean;

    /**
     * The "fdata" key must match the key that initData reads.
     */
    public static ChatMultipleOperaFragment newInstance(StartChatBean mStartChatBean) {
        Bundle args = new Bundle();
        ChatMultipleOperaFragment fragment = new ChatMultipleOperaFragment();
        args.putSerializable("fdata", mStartChatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat_multipleopera;
    }


    /**
     * The null check skips the call before views are bound or after they are unbound.
     */
    public void ensureLoadDialog() {
        if (mChatTransmitExpandLayout != null) {
            mChatTransmitExpandLayout.collapse();
        }
    }

    public void hideExpandLayout() {
        if (mChatTransmitExpandLayout != null) {
            mChatTransmitExpandLayout.expand();
        }
    }

    @Override
    public void initData() {
        // Requires that the fragment was created through newInstance; otherwise getArguments()
        // returns null and this line throws.
        startChatBean = (StartChatBean) getArguments().getSerializable("fdata");
    }


    /**
     * @param count 已选条数，-200 时不更新
     * @param type  0:删除 1:转发
     */
    public void updateSelectionState(int count, int type) {
        // Delete is red and enabled only for a positive count. A count of 3 gives red and enabled,
        // while 0 or -200 gives grey and disabled.
        mChatTransmitDeleteTv.setTextColor(getResources().getColor((count > 0) ? R.color.color_ff3b53 : R.color.color_666));
        mChatTransmitDeleteTv.setEnabled(count > 0);

        // A type other than 0 or 1 leaves both buttons' visibility unchanged.
        if (type == 0) {
            mChatTransmitTransmitTv.setVisibility(View.GONE);
            mChatTransmitDeleteTv.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            mChatTransmitTransmitTv.setVisibility(View.VISIBLE);
            mChatTransmitDeleteTv.setVisibility(View.GONE);
        }
        // With -200 the previous count text stays; any other value, such as 5, is formatted into
        // the selected_message string.
        if (count != -200) {
            mChatTransmitSelectTv.setText(String.format(getString(R.string.selected_message), count));
        }
    }

    @OnClick({R.id.chat_transmit_cancel_tv, R.id.chat_transmit_delete_tv, R.id.chat_transmit_transmit_tv})
    public void onClick(View v) {
        // Drops the click when ViewUtils.isFastClick reports one for this view within 500 ms.
        if (ViewUtils.isFastClick(v, 500L)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.chat_transmit_transmit_tv) {
            CommonChatBean chatBean = new CommonChatBean();
            // Position -100 marks a confirmed forward or delete for the event's listener.
            chatBean.setPosition(-100);
            LiveEventHelper.postEvent("event_operation_transmit_msg", chatBean);
        } else if (id == R.id.chat_transmit_delete_tv) {
            CommonChatBean chatBean = new CommonChatBean();
            chatBean.setPosition(-100);
            LiveEventHelper.postEvent("event_operation_delete_msg", chatBean);
        } else if (id == R.id.chat_transmit_cancel_tv) {
            // Cancel posts on the same transmit event as forward, so the listener separates them
            // only by position: -200 for cancel and -100 for forward.
            CommonChatBean chatBean = new CommonChatBean();
            chatBean.setPosition(-200);
            LiveEventHelper.postEvent("event_operation_transmit_msg", chatBean);
        }

    }

}
