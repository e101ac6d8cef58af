/*
 * One screen serves two modes, chosen by the EXTRA_TYPE extra. startNewChat passes no type, so
 * mode falls back to 0 and the screen builds a group from the given friends. startEditChat passes
 * the mode and a StartChatBean and waits for a result, so an existing group can be renamed or
 * given a new icon. initView sets up the views for the mode. The create or save button sends
 * createGroupChat or editGroupData through chatPresenter. The icon row opens a photo picker; its
 * result arrives in onActivityResult and sets headImagePath, which both requests send.
 */
package com.zendavan.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.adapter.CreatNewChatAdapter;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.entity.ContactsBean;
import com.zendavan.common.entity.CreatNewChatBean;
import com.zendavan.common.entity.EditGroupDataBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.presenter.UserPresenter;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.LiveEventHelper;
import com.zendavan.common.util.PictureHelper;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.im.R;

import java.io.Serializable;
import java.util.List;

/**
 * 创建群聊或编辑群资料
 */
public class CreatNewChatActivity extends ChatMvpActivity {

    @BindView(R.id.back)
    RelativeLayout mBack;
    @BindView(com.zendavan.chat.R.id.tv_creat)
    TextView mTvCreat;
    @BindView(com.zendavan.chat.R.id.edit_nick_head_img)
    DefaultHeadLayout mEditNickHeadImg;
    @BindView(com.zendavan.chat.R.id.rl_set_icon)
    RelativeLayout mRlSetIcon;
    @BindView(com.zendavan.chat.R.id.ed_name)
    DelEditText mEdName;
    @BindView(com.zendavan.chat.R.id.tv_group_num)
    TextView mTvGroup;
    @BindView(com.zendavan.chat.R.id.rc_group)
    RecyclerView mRcGroup;
    @BindView(com.zendavan.chat.R.id.tv_title)
    TextView mTvTitle;

    /**
     * Only a mode equal to TYPE_EDIT selects edit behaviour; any other value, including the
     * default 0, runs the create path.
     */
    public static int TYPE_EDIT = 1;

    public static int TYPE_NONE = 0;
    private int mode;

    /**
     * Extra keys shared by the two start methods and initView.
     */
    public static String EXTRA_DATA_LIST = "DATA_LIST";
    public static String EXTRA_HEAD_COUNT = "headcount";
    public static String EXTRA_DATA = "DATA";
    public static String EXTRA_TYPE = "TYPE";
    /**
     * Upper limit shown after the member count, read from EXTRA_HEAD_COUNT; 0 if the extra is
     * absent.
     */
    private int maxCount;
    private List<ContactsBean.DataBean.FriendListBean> memberList;
    private CreatNewChatAdapter memberAdapter;
    private PictureHelper avatarPicker;
    private StartChatBean startChatBean;
    /**
     * Id of the group being edited, taken from startChatBean's fuid and sent as a string to
     * editGroupData.
     */
    private int editUid;

    public static void startNewChat(Context context, int headcount, List<ContactsBean.DataBean.FriendListBean> datalist) {
        Intent starter = new Intent(context, CreatNewChatActivity.class);
        // The cast requires the passed list to be Serializable at runtime.
        starter.putExtra(EXTRA_DATA_LIST, (Serializable) datalist);
        starter.putExtra(EXTRA_HEAD_COUNT, headcount);
        context.startActivity(starter);
    }

    public static void startEditChat(Activity context, int mode, StartChatBean startChatBean) {
        Intent starter = new Intent(context, CreatNewChatActivity.class);
        starter.putExtra(EXTRA_TYPE, mode);
        starter.putExtra(EXTRA_DATA, startChatBean);
        // Started with request code 1002; a successful save sets result code 1002, not RESULT_OK,
        // so callers must check for that value.
        context.startActivityForResult(starter, 1002);
    }

    @Override
    public int getLayoutID() {
        return com.zendavan.chat.R.layout.activity_creat_new_chat;
    }

    @Override
    public void initView() {
        mEdName.setShowingDelete(false);
        mode = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // startChatBean is null in create mode; onActivityResult uses that null check to pick the
        // name shown on the head image.
        startChatBean = (StartChatBean) getIntent().getSerializableExtra(EXTRA_DATA);

        mEdName.addTextChangedListener(new TextLengthWatcher(mEdName, 24));
        if (mode == TYPE_EDIT) {
            // Preloads the group's current icon into headImagePath, so saving without picking a
            // new image resends the existing one.
            headImagePath = startChatBean.getFhead();
            mTvGroup.setVisibility(View.GONE);
            mRcGroup.setVisibility(View.GONE);
            editUid = startChatBean.getFuid();
            mEditNickHeadImg.setHead(headImagePath, startChatBean.getFname(), startChatBean.getFheadColor());
            mEditNickHeadImg.setBackgroundResource(0);
            loadingHelper.setTextKeepCursor(mEdName, startChatBean.getFname());
            mTvCreat.setText(getResources().getString(com.zendavan.chat.R.string.save));
            mTvTitle.setText(getString(com.zendavan.chat.R.string.editor));
        } else {
            maxCount = getIntent().getIntExtra(EXTRA_HEAD_COUNT, 0);

            memberList = (List<ContactsBean.DataBean.FriendListBean>) getIntent().getSerializableExtra(EXTRA_DATA_LIST);

            // For example, with 3 members and a limit of 9 this shows the group_member text
            // followed by "3/9".
            mTvGroup.setText(getString(com.zendavan.chat.R.string.group_member) + memberList.size() + "/" + maxCount);
            memberAdapter = new CreatNewChatAdapter(memberList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            mRcGroup.setLayoutManager(gridLayoutManager);
            mRcGroup.setAdapter(memberAdapter);
            memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ViewUtils.isFastClick(view, 500L)) return;
                    // The removed friend is read before removal so it can be posted below.
                    ContactsBean.DataBean.FriendListBean remove = memberAdapter.getData().get(position);
                    memberAdapter.remove(position);
                    mTvGroup.setText(getString(com.zendavan.chat.R.string.group_member) + memberList.size() + "/" + maxCount);
                    // The create button is disabled once no members remain; nothing on this screen
                    // enables it again.
                    if (memberList.size() < 1) {
                        mTvCreat.setEnabled(false);
                        mTvCreat.setTextColor(getResources().getColor(com.zendavan.chat.R.color.color_666));
                    }
                    // Posts the removed friend under the event_newsession_remove_item key, so
                    // subscribers to that key receive it.
                    LiveEventHelper.postEvent("event_newsession_remove_item", remove);
                }
            });
        }

        // Created in both modes, because the icon can be changed when creating or editing.
        avatarPicker = new PictureHelper(this);
    }

    @OnClick({com.zendavan.chat.R.id.tv_creat, com.zendavan.chat.R.id.rl_set_icon})
    public void onClick(View view) {
        if (ViewUtils.isFastClick(view, 500L)) return;

        int id = view.getId();
        if (id == com.zendavan.chat.R.id.tv_creat) {

            if (mode == TYPE_EDIT) {
                // Only edit mode rejects a name that is blank after trimming; the create path
                // sends the trimmed name without this check.
                if (mEdName.getText().toString().trim().length() == 0) {
                    ToastHelper.showToastResource(context, com.zendavan.chat.R.string.group_name_empty);
                    return;
                }
                chatPresenter.editGroupData(mEdName.getText().toString().trim(), headImagePath, String.valueOf(editUid), new ResultCallback<EditGroupDataBean>() {
                    @Override
                    public void onSuccess(EditGroupDataBean result) {
                        Intent it = new Intent();
                        it.putExtra("DATA", result);
                        // The updated group data goes back under "DATA" with result code 1002,
                        // matching the request code used by startEditChat.
                        setResult(1002, it);
                        finish();
                    }
                });
            } else {

                chatPresenter.createGroupChat(memberList, mEdName.getText().toString().trim(), headImagePath, new ResultCallback<CreatNewChatBean>() {
                    @Override
                    public void onSuccess(CreatNewChatBean result) {
                        ToastHelper.showToastResource(context, com.zendavan.chat.R.string.create_new);

                        // Also closes NewSessionActivity through its static instance when that
                        // screen is still open, then closes this one.
                        if (NewSessionActivity.instance != null) {
                            NewSessionActivity.instance.finish();
                        }
                        finish();
                    }
                });
            }

        } else if (id == com.zendavan.chat.R.id.rl_set_icon) {
            new UserPresenter().showPhotoPicker(this, new com.zendavan.beas.callback.ResultCallback<Integer>() {
                @Override
                public void affirm(Integer result) {
                    handleChoice(result);
                }

                public void handleChoice(Integer value) {
                    // A choice of 1 calls selectAvatar with false and 2 calls it with true; any
                    // other value does nothing.
                    if (value == 1) {
                        avatarPicker.selectAvatar(false, PICK_IMAGE_REQUEST);
                    } else if (value == 2) {
                        avatarPicker.selectAvatar(true, PICK_IMAGE_REQUEST);
                    }
                }
            });
        }
    }

    /**
     * Declared below its first use, but as an instance field it is set before any method runs;
     * 1001 keeps it apart from the 1002 used for edit results.
     */
    private final int PICK_IMAGE_REQUEST = 1001;
    /**
     * Stays empty until an image is picked, unless edit mode preloaded the group's icon.
     */
    private String headImagePath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the current icon and path unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                List<LocalMedia> avatars = PictureSelector.obtainMultipleResult(data);
                if (avatars.size() > 0) {
                    LocalMedia avatar = avatars.get(0);
                    // Only a compressed pick is used; an uncompressed one leaves headImagePath as
                    // it was.
                    if (avatar.isCompressed()) {
                        headImagePath = avatar.getCompressPath();
                        // In edit mode the head image keeps the group's name and colour; in create
                        // mode it uses the typed name and no colour.
                        if (startChatBean != null) {
                            mEditNickHeadImg.setHead(headImagePath, startChatBean.getFname(), startChatBean.getFheadColor());
                        } else {
                            mEditNickHeadImg.setHead(headImagePath, mEdName.getText().toString().trim(), "");

                        }
                        mEditNickHeadImg.setBackgroundResource(0);

                    }
                }
            }
        }
    }
}
