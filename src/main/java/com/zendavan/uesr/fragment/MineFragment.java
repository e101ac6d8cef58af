/*
 * Shows the signed-in user's profile screen, reachable by the route "/user/MineFragment", and
 * turns taps on its rows into navigation. ButterKnife binds the annotated views through the
 * generated binding class. onResume refills the avatar and text from SessionManager each time the
 * fragment comes back to the front, and onClick dispatches on the tapped view's id. The scan row
 * first requests storage and camera permissions, and the scanner opens only from that request's
 * affirm callback.
 */
package com.zendavan.uesr.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.constant.PermissionGroups;
import com.zendavan.common.util.PermissionHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.mvp.view.ChatMvpFragment;
import com.zendavan.common.widget.DefaultHeadLayout;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;
import com.zendavan.uesr.activity.EditNickNameActivity;
import com.zendavan.uesr.activity.ModificationPwdActivity;
import com.zendavan.uesr.activity.ScanCodeActivity;
import com.zendavan.uesr.activity.SettingActivity;

/**
 * 个人信息
 */

@Route(path = "/user/MineFragment")
public class MineFragment extends ChatMvpFragment  {

    /**
     * Annotations use R2 ids because annotation values must be compile-time constants; the runtime
     * comparisons in onClick use the matching R ids.
     */
    @BindView(R2.id.mine_edit_layout)
    RelativeLayout mMineEditLayout;
    @BindView(R2.id.mine_hear_img)
    DefaultHeadLayout mMineHearImg;
    @BindView(R2.id.mine_nike_name)
    TextView mMineNikeName;
    @BindView(R2.id.mine_name)
    TextView mMineName;
    @BindView(R2.id.mine_id)
    TextView mMineId;
    @BindView(R2.id.mine_scan_layout)
    RelativeLayout mMineScanLayout;
    @BindView(R2.id.mine_pwd_layout)
    RelativeLayout mMinePwdLayout;
    @BindView(R2.id.mine_group_layout)
    RelativeLayout mMineGroupLayout;
    @BindView(R2.id.mine_setting_layout)
    RelativeLayout mMineSettingLayout;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data changed while another screen was on top appears on return;
        // when no base info is stored, the views keep whatever they last showed.
        LoginBean.DataEntity.BaseinfoEntity baseInfo = SessionManager.getBaseInfo();
        if (null != baseInfo) {
            mMineHearImg.setHead(baseInfo.getIcon(), baseInfo.getNickname(), baseInfo.getDefault_icon());
            mMineNikeName.setText(baseInfo.getNickname());
            mMineName.setText(getString(R.string.user_name) + "：" + SessionManager.getLoginName());
            // The name line puts a full-width colon after its label, while the id is appended to
            // its label with no separator.
            mMineId.setText(getString(R.string.ids) + SessionManager.getUid());
        }
    }

    @OnClick({R2.id.mine_edit_layout, R2.id.mine_scan_layout, R2.id.mine_pwd_layout, R2.id.mine_group_layout,
            R2.id.mine_setting_layout})
    public void onClick(View view) {

        // A tap that ViewUtils.isFastClick(500L) flags is dropped before any screen opens.
        if (ViewUtils.isFastClick(500L)) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.mine_edit_layout) {
            // Passes the fragment itself along with 1, unlike the other rows, which start from
            // mActivity.
            EditNickNameActivity.start(this, 1);

        } else if (viewId == R.id.mine_scan_layout) {
            ensureLoadDialog();

        } else if (viewId == R.id.mine_pwd_layout) {
            ModificationPwdActivity.start(mActivity);

        } else if (viewId == R.id.mine_group_layout) {

            String path = "/chat/AllGroupListActivity";
            RouteNavigator.navigateTo(path);

        } else if (viewId == R.id.mine_setting_layout) {
            SettingActivity.start(mActivity);
        }
    }


    private void ensureLoadDialog() {
        // Only ResultCallback.affirm is overridden, so openScanner is reached solely through it.
        PermissionHelper.requestPermissions(mActivity,
                PermissionGroups.STORAGE_CAMERA_PERMISSIONS, new ResultCallback<String[]>() {
                    @Override
                    public void affirm(String[] data) {
                        String[] Permissions = data;
                        openScanner(Permissions);
                    }
                });
    }

    private void openScanner(String[] params) {
        ScanCodeActivity.launch(mActivity);
    }
}
