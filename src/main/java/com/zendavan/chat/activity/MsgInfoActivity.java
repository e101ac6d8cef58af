/*
 * Shows a saved picture of one message above a list of who has read it and who has received it.
 * start packs the message id, chat type, send time, peer id and image path into the intent.
 * initView decodes the image file, sets up an empty list and asks the presenter for the details.
 * The reply is flattened into one row list: a title row and member rows for the read group, then
 * the same for the received group.
 */
package com.zendavan.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zendavan.chat.R;
import com.zendavan.chat.adapter.MsgInfoAdapter;
import com.zendavan.common.entity.MsgInfoBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情：消息截图 + 已读 / 已送达列表
 */
public class MsgInfoActivity extends ChatMvpActivity {

    private MsgInfoAdapter infoAdapter;

    /**
     * sendtime is a boxed Long, so it goes in as a Serializable extra and may be null.
     */
    public static void start(Context context, String msgId, int chatType, Long sendtime, String fuid, String imagePath) {
        Intent starter = new Intent(context, MsgInfoActivity.class);
        starter.putExtra("msgId", msgId);
        starter.putExtra("chatType", chatType);
        starter.putExtra("sendtime", sendtime);
        starter.putExtra("fuid", fuid);
        starter.putExtra("imagePath", imagePath);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_msginfo;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing chatType extra reads as 0, and chatType 0 turns on the adapter's mine flag
        // below. decodeFile returns null for a path it cannot read, which leaves the picture
        // empty.
        int chatType = intent.getIntExtra("chatType", 0);
        ((ImageView) findViewById(R.id.msginfo_msg_img)).setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("imagePath")));

        // The list starts empty so it is on screen before the request returns; setNewData replaces
        // its rows later.
        infoAdapter = new MsgInfoAdapter(new ArrayList<MsgInfoBean.DataBean.InfoBean>());
        infoAdapter.setMine(chatType == 0);
        RecyclerView infoRv = findViewById(R.id.msginfo_rv);
        infoRv.setLayoutManager(new LinearLayoutManager(context));
        infoRv.setAdapter(infoAdapter);

        chatPresenter.loadMsgInfo(intent.getStringExtra("msgId"), chatType, intent.getStringExtra("fuid"), new ResultCallback<MsgInfoBean>() {
            @Override
            public void onSuccess(MsgInfoBean result) {
                // A reply without data leaves the list empty.
                if (result == null || result.getData() == null) {
                    return;
                }
                List<MsgInfoBean.DataBean.InfoBean> rows = new ArrayList<>();
                // Read rows come first, then received rows; a group with no members adds nothing,
                // not even its title.
                addSection(rows, result.getData().getRead_list(), true);
                addSection(rows, result.getData().getRecv_list(), false);
                infoAdapter.setNewData(rows);
            }
        });
    }

    /** 标题行 + 成员行；背景：单行 2，首行 1，末行 3，其余 0 */
    private void addSection(List<MsgInfoBean.DataBean.InfoBean> rows, List<MsgInfoBean.DataBean.InfoBean> list, boolean read) {
        if (list.isEmpty()) {
            return;
        }
        // The title row is a new bean marked TITLE; setRead tells it which group it heads. The
        // setters return the bean, which is what allows the chained calls.
        rows.add(new MsgInfoBean.DataBean.InfoBean().setMultiItem(MsgInfoBean.DataBean.InfoBean.TITLE).setRead(read));
        for (int i = 0; i < list.size(); i++) {
            // The background type depends on position: a single member gets 2; three members get
            // 1, 0, 3; two members get 1, 3.
            int bkType = list.size() == 1 ? 2 : i == 0 ? 1 : i == list.size() - 1 ? 3 : 0;
            // The member beans from the reply are changed in place and added to the list, not
            // copied.
            rows.add(list.get(i).setItemBkType(bkType));
        }
    }
}
