/*
 * Binds each friend verification request to one swipeable row showing avatar, nickname, the latest
 * verification message and a status chosen by the verify status. Taps on the row body and on the
 * delete button are registered as child clicks, for whoever listens on the adapter. The swipe menu
 * and a two-step delete control work together: tapping the delete icon swaps it for the delete
 * text and opens the menu, and closing the menu swaps them back and re-enables the row.
 */
package com.zendavan.chat.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.NewFriendListBean;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.SwipeMenuLayout;

import java.util.List;

public class NewFriendListAdapter extends BaseRyAdapter<NewFriendListBean.DataEntity.VerifyInfoListEntity> {

    public NewFriendListAdapter(@Nullable List<NewFriendListBean.DataEntity.VerifyInfoListEntity> data) {
        super(R.layout.adapter_newfriendlist, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convertItem(BaseViewHolder helper, NewFriendListBean.DataEntity.VerifyInfoListEntity verifyInfoListEntity, int position) {
        RelativeLayout outLayout = helper.getView(R.id.newfriend_outLayout);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.newfriend_swipemenulayout);
        //每次刷新时关闭
        swipeMenuLayout.closeMenu();

        //填充头像
        DefaultHeadLayout head = helper.getView(R.id.newfriend_head);
        head.setHead(verifyInfoListEntity.getIcon(), verifyInfoListEntity.getNickname(), verifyInfoListEntity.getDefault_icon());

        //填充名称
        helper.setText(R.id.newfriend_name, verifyInfoListEntity.getNickname());

        //处理界面显示状态
        TextView newfriend_examine = helper.getView(R.id.newfriend_examine);
        TextView newfriend_stuat = helper.getView(R.id.newfriend_stuat);
        TextView newFriend_time = helper.getView(R.id.newfriend_time);
        // Status 1 shows the examine button, 2 and 3 show a label reading added or stale, and any
        // other value hides both.
        if (verifyInfoListEntity.getVerify_status() == 1) {
            newfriend_examine.setVisibility(View.VISIBLE);
            newfriend_stuat.setVisibility(View.GONE);
        } else if (verifyInfoListEntity.getVerify_status() == 2) {
            newfriend_examine.setVisibility(View.GONE);
            newfriend_stuat.setVisibility(View.VISIBLE);
            newfriend_stuat.setText(R.string.added);
        } else if (verifyInfoListEntity.getVerify_status() == 3) {
            newfriend_examine.setVisibility(View.GONE);
            newfriend_stuat.setVisibility(View.VISIBLE);
            newfriend_stuat.setText(R.string.stale);
        } else {
            newfriend_examine.setVisibility(View.GONE);
            newfriend_stuat.setVisibility(View.GONE);
        }

        List<NewFriendListBean.DataEntity.VerifyInfoListEntity.VerifyMsgEntity> verify_msg = verifyInfoListEntity.getVerify_msg();
        // Although the view is named as a time field, it shows the text of the last verification
        // message. A null or empty list blanks it, so a recycled row keeps no old text.
        if (verify_msg == null || verify_msg.size() == 0) {
            newFriend_time.setText("");
        } else {
            String msg = verify_msg.get(verify_msg.size() - 1).getMsg();
            newFriend_time.setText(msg);
        }

        // These ids become child clicks on the adapter, so taps on delete and on the row body go
        // to its item child click listener rather than to a listener set here.
        helper.addOnClickListener(new int[]{R.id.newfriend_delete});
        helper.addOnClickListener(new int[]{R.id.newfriend_outLayout});
        TextView child = helper.getView(R.id.newfriend_delete);
        ImageView view = helper.getView(R.id.newfriend_delete_img);

        //设置item是否可点击,展示Menu的时候不可点击
        swipeMenuLayout.setSwipeListener(new SwipeMenuLayout.SwipeListener() {
            @Override
            public void onSwipe(boolean isShow) {
                // While the menu is shown, the row body is disabled so a tap does not open the
                // item. When the menu closes, the delete control returns to its icon form for the
                // next swipe.
                outLayout.setEnabled(!isShow);
                if (!isShow) {
                    view.setVisibility(View.VISIBLE);
                    child.setVisibility(View.GONE);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                // openMenu is posted to run after this click handler returns, once the swapped
                // visibility can take effect.
                child.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeMenuLayout.openMenu();
                    }
                });
            }
        });
    }
}
