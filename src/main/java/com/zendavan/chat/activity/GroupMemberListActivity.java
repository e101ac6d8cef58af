/*
 * Activity that only supplies the activity_group_memberlist layout; its initView does nothing.
 */
package com.zendavan.chat.activity;

import com.zendavan.chat.R;
import com.zendavan.common.mvp.view.ChatMvpActivity;

public class GroupMemberListActivity extends ChatMvpActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_group_memberlist;
    }

    @Override
    public void initView() {

    }
}
