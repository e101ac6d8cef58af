/*
 * First sign-up step. The user types a name, capped at 12 characters, and the next button is
 * enabled only while the name is non-empty. A tap asks the presenter to check the name. When the
 * check reports a flag of 1, the set-password screen opens with that name and a null verify id,
 * which makes it act as registration.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.callback.TextLengthWatcher;
import com.zendavan.common.entity.CommonBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

public class RegisterUserInfoActivity extends UserMvpActivity {

	/**
	 * Keeps the base class's length handling and adds the button toggle: enabled once the text is
	 * non-empty, disabled when it becomes empty, otherwise left as it is.
	 */
	public class NameLengthWatcher extends TextLengthWatcher {
		public NameLengthWatcher(EditText editText, int maxLength) {
			super(editText, maxLength);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Called first, so the base length handling runs before the button state is decided.
			super.onTextChanged(s, start, before, count);
			if (!mRegisterNext.isEnabled()) {
				if (s.toString().length() > 0) {
					mRegisterNext.setEnabled(true);
				}
			} else {
				if (s.toString().length() == 0) {
					mRegisterNext.setEnabled(false);
				}
			}
		}
	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_registeruserinfo;
	}

	@Override
	public void initView() {
		// The watcher receives both the field and the 12-character cap.
		mRegisterUserNameEd.addTextChangedListener(new NameLengthWatcher(mRegisterUserNameEd,12));
	}

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity,RegisterUserInfoActivity.class));
	}

	@BindView(R2.id.register_user_name_ed)
	DelEditText mRegisterUserNameEd;
	@BindView(R2.id.register_next)
	Button mRegisterNext;

	/**
	 * Any other flag, or null data, leaves the user on this screen.
	 */
	ResultCallback<CommonBean> userNameCallback = new ResultCallback<CommonBean>() {
		@Override
		public void onSuccess(CommonBean data) {
			//判断 用户名是否可用
			CommonBean.DataEntity dataEntity = data.getData();
			if (dataEntity != null && dataEntity.getFlag() == 1) {
				//可用 设置密码
				RegisterSetPwdActivity.launch(activity,loadingHelper.getText(mRegisterUserNameEd),null);
			}
		}
	};

	@OnClick({R2.id.register_next})
	public void onClick(View view) {
		// Uses the overload that takes a view, so the fast-click check is given the tapped button.
		if (ViewUtils.isFastClick(view, 500L)) {
			return;
		}

		int id = view.getId();
		if (id == R.id.register_next) {
			bindBackButton();
		}
	}

	/**
	 * Sends the name as currently typed. The callback reads the field again, so an edit made
	 * before the reply arrives is what reaches the next screen.
	 */
	private void bindBackButton() {
		//发送校验用户名是否可用   完成后  跳转到注册界面
		userPresenter.checkUserName(activity,mRegisterUserNameEd.getText().toString(),userNameCallback);
	}
}
