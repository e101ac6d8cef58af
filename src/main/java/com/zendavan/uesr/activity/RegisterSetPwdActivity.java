/*
 * Second step of sign-up, and also the password-change screen. The launch intent carries a user
 * name and an optional verify id, which initView reads back; the verify id then chooses both the
 * button label and which presenter call the button makes. The button is enabled only while both
 * password fields hold text, and the two show-password boxes are kept in step. After a successful
 * registration, every activity held by AppContextHolder is finished and nickname editing opens.
 * After a successful password change, ModificationPwdActivity and this screen are closed.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.ToastHelper;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

public class RegisterSetPwdActivity extends UserMvpActivity {

	/**
	 * Read from the intent in initView; it is passed to register only, not to modifyPassword.
	 */
	private String userName;
	/**
	 * Null or empty selects registration; any other value selects a password change and is sent
	 * along with modifyPassword.
	 */
	private String verifyId;

	/**
	 * 启动注册  设置密码界面
	 * @param activity 当前界面
	 * @param userName  用户名
	 * @param verifyId  传递的值 为 null  注册界面  不为null  修改密码界面
	 */
	public static void launch(Activity activity,String userName,String verifyId){
		Intent intent=new Intent(activity,RegisterSetPwdActivity.class);
		// These extra keys must match the ones read back in initView.
		intent.putExtra("user_name",userName);
		intent.putExtra("verify_id",verifyId);
		activity.startActivity(intent);
	}
	/**
	 * Used only on the registration path: activities held by AppContextHolder are finished before
	 * EditNickNameActivity is started from this activity with 0.
	 */
	ResultCallback<LoginBean> loginCallback = new ResultCallback<LoginBean>() {
		@Override
		public void onSuccess(LoginBean data) {
			//清除堆栈 内存
			AppContextHolder.getInstance().finishAllActivities();
			//完善资料
			EditNickNameActivity.start(activity,0);
		}
	};


	@BindView(R2.id.back)
	RelativeLayout mBack;
	@BindView(R2.id.register_pwd_ed)
	DelEditText mRegisterPwdEd;
	@BindView(R2.id.register_show_pwd_top_check)
	CheckBox mRegisterShowPwdTopCheck;
	@BindView(R2.id.register_confirm_pwd_ed)
	DelEditText mRegisterConfirmPwdEd;
	@BindView(R2.id.register_show_pwd_buttom_check)
	CheckBox mRegisterShowPwdButtomCheck;
	@BindView(R2.id.register_next_bt)
	Button mRegisterNextBt;



	@Override
	public int getLayoutID() {
		return R.layout.activity_registersetpwd;
	}


	@Override
	public void initView() {
		//获取用户名
		userName = getIntent().getStringExtra("user_name");
		//获取验证 ID  判断是注册还是 修改密码 过来的
		verifyId = getIntent().getStringExtra("verify_id");

		// Both fields get the same 16-character cap, so the confirm field can always hold a copy
		// of the password.
		loadingHelper.setMaxLength(mRegisterPwdEd,16);
		loadingHelper.setMaxLength(mRegisterConfirmPwdEd,16);

		// Same empty check as onClick, so the label always matches the action: a null verify id
		// shows next, any other value shows complete.
		mRegisterNextBt.setText(getString(TextUtils.isEmpty(verifyId) ? R.string.next : R.string.complete));
	}


	@OnTextChanged({R2.id.register_pwd_ed, R2.id.register_confirm_pwd_ed})
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only changes of state are applied, and both lengths are read again because s is just the
		// field that changed. Example: password "abc" with an empty confirm field stays disabled;
		// typing "a" into confirm enables the button.
		if (!mRegisterNextBt.isEnabled()) {
			int pwdLength = loadingHelper.getText(mRegisterPwdEd).length();
			int confLength = loadingHelper.getText(mRegisterConfirmPwdEd).length();
			if (pwdLength > 0 && confLength > 0) {
				mRegisterNextBt.setEnabled(true);
			}
		} else {
			int pwdLength = loadingHelper.getText(mRegisterPwdEd).length();
			int confLength = loadingHelper.getText(mRegisterConfirmPwdEd).length();

			if (pwdLength == 0 || confLength == 0) {
				mRegisterNextBt.setEnabled(false);
			}
		}
	}


	@OnCheckedChanged({R2.id.register_show_pwd_top_check, R2.id.register_show_pwd_buttom_check})
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		int btnId = button.getId();
		// Calling setChecked on the other box below fires that box's listener too; that call is
		// not a press, so this return stops the two boxes from echoing each other.
		if (!button.isPressed()) {
			return;
		}

		if (btnId == R.id.register_show_pwd_top_check) {
			mRegisterShowPwdButtomCheck.setChecked(checked);
		} else if (btnId == R.id.register_show_pwd_buttom_check) {
			mRegisterShowPwdTopCheck.setChecked(checked);
		}

		// Both fields follow the same flag, whichever box was tapped.
		loadingHelper.setPasswordVisible(mRegisterPwdEd, checked);
		loadingHelper.setPasswordVisible(mRegisterConfirmPwdEd, checked);
	}

	/**
	 * Only a data flag of 1 counts as success; any other flag, or no data, leaves the screen open
	 * with no message.
	 */
	ResultCallback<CommonBean> modifyPwdCallback = new ResultCallback<CommonBean>() {
		@Override
		public void onSuccess(CommonBean data) {
			CommonBean.DataEntity dataEntity = data.getData();
			if (dataEntity != null && dataEntity.getFlag() == 1) {
				ToastHelper.showToastResource(activity,R.string.modify_success);
				AppContextHolder.getInstance().finishActivity(ModificationPwdActivity.class);
				finish();
			}
		}
	};

	@OnClick(R2.id.register_next_bt)
	public void onClick() {
		// The request is skipped when ViewUtils reports a click within 500 ms of the last one.
		if (ViewUtils.isFastClick(500L)) {
			return;
		}

		if (TextUtils.isEmpty(verifyId)) {
			//注册界面
			userPresenter.register(userName,loadingHelper.getText(mRegisterPwdEd),
					loadingHelper.getText(mRegisterConfirmPwdEd),loginCallback);
		}else {
			//修改密码界面
			userPresenter.modifyPassword(loadingHelper.getText(mRegisterPwdEd),
					loadingHelper.getText(mRegisterConfirmPwdEd),verifyId,modifyPwdCallback);
		}
	}
}
