/*
 * Edits the user's nickname within one group. start passes the current name and the group id as
 * "NAME" and "GID". initView shows the name as a hint and attaches a TextLengthWatcher with 15.
 * The affirm click sends the trimmed text through chatPresenter.setGroupNickname and closes the
 * screen when the reply code is 1.
 */
package com.zendavan.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.chat.R;
import com.zendavan.chat.R2;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.ChatMvpActivity;

/**
 * des：通用作用群昵称
 */

public class GroupNickNameActivity extends ChatMvpActivity {

    @BindView(R2.id.edit_nickname)
    EditText mEditNickname;

    /**
     * Both values come from the intent in initView; groupId is sent with the new name.
     */
    private String nickname, groupId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_group_nickname;
    }

    public static void start(Context context, String nickname, String groupId) {
        Intent intent = new Intent(context, GroupNickNameActivity.class);
        intent.putExtra("NAME", nickname);
        intent.putExtra("GID", groupId);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        nickname = getIntent().getStringExtra("NAME");
        groupId = getIntent().getStringExtra("GID");
        // The current name is only a hint, so pressing affirm with an empty field is rejected
        // rather than resending it.
        mEditNickname.setHint(nickname);
        mEditNickname.addTextChangedListener(new TextLengthWatcher(mEditNickname,15));
    }

    @OnClick(R2.id.tv_affirm)
    public void onClick() {
        String extraName = mEditNickname.getText().toString().trim();
        // Trimming first means text made only of whitespace is rejected and shows the
        // username_not_blank toast.
        if (extraName.length()>0) {
            chatPresenter.setGroupNickname(groupId, extraName, new ResultCallback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    // Only a reply code of 1 shows the success toast and finishes; any other code
                    // leaves the screen open with no message.
                    if(commonBean.getCode()==1) {
                        showToast(R.string.modify_success);
                        GroupNickNameActivity.this.finish();
                    }
                }
            });
        }else{
            showToast(R.string.username_not_blank);
        }

    }
}
