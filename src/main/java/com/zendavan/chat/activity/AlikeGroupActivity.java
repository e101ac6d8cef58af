/*
 * Shows a list of groups handed over by the calling screen. start stores the list in the Intent as
 * a Serializable extra under "groupList". initView reads it back under the same key, wraps it in
 * an AlikeGroupAdapter and shows it in a vertically scrolling RecyclerView.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendavan.chat.adapter.AlikeGroupAdapter;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.im.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlikeGroupActivity extends ChatMvpActivity {
    @BindView(R.id.alikegroup_rv)
    RecyclerView mAlikegroupRv;

    private AlikeGroupAdapter groupAdapter;

    private ArrayList<SearchUserInfoBean.DataEntity.ComGroupInfoEntity> groupList;

    /**
     * The list must be Serializable at runtime, or the cast throws ClassCastException before the
     * activity starts.
     */
    public static void start(Activity context, List<SearchUserInfoBean.DataEntity.ComGroupInfoEntity> groupList) {
        Intent starter = new Intent(context, AlikeGroupActivity.class);
        starter.putExtra("groupList",(Serializable) groupList);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutID() {
        return com.zendavan.chat.R.layout.activity_alikegroup;
    }

    @Override
    public void initView() {
        // Reads back the list written by start under the same "groupList" key; the cast to
        // ArrayList assumes start was given an ArrayList.
        groupList = (ArrayList<SearchUserInfoBean.DataEntity.ComGroupInfoEntity>) getIntent().getSerializableExtra("groupList");
        groupAdapter = new AlikeGroupAdapter(groupList);
        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        mAlikegroupRv.setLayoutManager(new LinearLayoutManager(context));
        mAlikegroupRv.setAdapter(groupAdapter);

        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchUserInfoBean.DataEntity.ComGroupInfoEntity item = groupAdapter.getData().get(position);
            }
        });
    }
}
