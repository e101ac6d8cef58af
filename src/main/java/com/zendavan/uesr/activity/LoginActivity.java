/*
 * Drives the login screen. When the view is set up, initView builds a tappable privacy-policy
 * line, fills in the stored login name and calls connectSocket on a new ChatPresenter2. Edits in
 * either field switch the login button on or off. Clicks go to password help, login or
 * registration. The login button sends both field texts to userPresenter.login with loginCallback.
 * On success, that callback opens "/chat/MainActivity" through RouteNavigator and, once that
 * reports back, calls finishAllActivities on AppContextHolder. Password help shows a contact value
 * from a PrivacyPolicyBean in a single-button dialog that all such clicks reuse.
 */
package com.zendavan.uesr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zendavan.beas.utils.AppContextHolder;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.LoginBean;
import com.zendavan.common.entity.PrivacyPolicyBean;
import com.zendavan.common.http.callback.ResultCallback;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.PopupHelper;
import com.zendavan.common.util.RouteNavigator;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.DelEditText;
import com.zendavan.common.widget.SingleBtDialog;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

/**
 * The ARouter path registers this screen at "/user/LoginActivity", while start opens it with a
 * plain Intent from another activity.
 */
@Route(path = "/user/LoginActivity")
public class LoginActivity extends UserMvpActivity {
    /**
     * LoginActivity_ViewBinding fills the view fields from the ids in these annotations and sets
     * them back to null on unbind, so they can be used only between binding and unbind.
     */
    @BindView(R2.id.login_user_ed)
    DelEditText mLoginUserEd;
    @BindView(R2.id.login_pwd_ed)
    EditText mLoginPwdEd;
    @BindView(R2.id.login_show_pwd_chek)
    CheckBox mLoginShowPwdChek;
    @BindView(R2.id.login_forget_tv)
    TextView mLoginForgetTv;
    @BindView(R2.id.login_bt)
    Button mLoginBt;
    @BindView(R2.id.login_register_tv)
    TextView mLoginRegisterTv;
    @BindView(R2.id.login_title_tv)
    TextView mLoginTitleTv;
    @BindView(R2.id.login_privacy_policy)
    TextView mLoginPrivacyPolicy;
    /**
     * Created once in initView and shared by every password-help click, so a repeat click refills
     * and reshows the same dialog instead of making a new one.
     */
    private SingleBtDialog dialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void initView() {
        // Sets a static flag on CommonApp to true each time this screen is set up; any reader of
        // CommonApp.isFirstLaunch sees true from then on.
        CommonApp.isFirstLaunch = true;
        // Puts the privacy_policy string into the privacy_policy_tips format; the span below uses
        // fixed character offsets into this result.
        String tips = String.format(getString(R.string.privacy_policy_tips), getString(R.string.privacy_policy));
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tips);
        // Makes characters 16 to 19 tappable and colours them color_42a4af; the end index 20 is
        // exclusive. If the formatted text is shorter than 20 characters, setSpan throws
        // IndexOutOfBoundsException, so these offsets must follow any change to the two string
        // resources.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyPolicyActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_42a4af));
            }
        }, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would be drawn but would not respond.
        mLoginPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginPrivacyPolicy.setText(spannableString);
        dialog = new SingleBtDialog(this);
        String loginName = SessionManager.getLoginName();
        // Puts the login name held by SessionManager into the user field through
        // loadingHelper.setTextKeepCursor.
        loadingHelper.setTextKeepCursor(mLoginUserEd, loginName);
        new PopupHelper(this, mLoginTitleTv, new PopupHelper.PopupCallback() {
        });
        new ChatPresenter2().connectSocket(false);
    }

    @OnCheckedChanged(R2.id.login_show_pwd_chek)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows or hides the password text to match the checkbox state.
        loadingHelper.setPasswordVisible(mLoginPwdEd, isChecked);
    }

    /**
     * Bound to both fields, so after an edit in either one the button ends up enabled exactly when
     * both texts are non-empty, and setEnabled runs only when the state must flip. Example: user
     * "amy" with password "" stays disabled; typing "x" as the password enables it; then clearing
     * "amy" disables it again.
     */
    @OnTextChanged({R2.id.login_user_ed, R2.id.login_pwd_ed})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mLoginBt.isEnabled()) {
            int ulen = loadingHelper.getText(mLoginUserEd).length();
            int plen = loadingHelper.getText(mLoginPwdEd).length();
            if (ulen > 0 && plen > 0) {
                mLoginBt.setEnabled(true);
            }
        } else {
            int ulen = loadingHelper.getText(mLoginUserEd).length();
            int plen = loadingHelper.getText(mLoginPwdEd).length();
            if (ulen == 0 || plen == 0) {
                mLoginBt.setEnabled(false);
            }
        }
    }

    @OnClick({R2.id.login_forget_tv, R2.id.login_bt, R2.id.login_register_tv})
    public void onClick(View view) {
        // Drops clicks that ViewUtils.isFastClick reports within its 500 ms window, on top of the
        // debouncing listener that the binding attaches.
        if (ViewUtils.isFastClick(view, 500L)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.login_forget_tv) {
            // Uses loadGroupList, which delivers a PrivacyPolicyBean, to get the contact value; if
            // the bean or its data is null, no dialog is shown.
            userPresenter.loadGroupList(new ResultCallback<PrivacyPolicyBean>() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onSuccess(PrivacyPolicyBean bean) {
                    if (bean != null && bean.getData() != null) {
                        String tips = String.format(getString(R.string.contact_customer_service), bean.getData().getContact());
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append(tips);
                        // Colours from offset 16 to the end of the formatted text, which must be
                        // at least 16 characters long or setSpan throws; a tap copies the contact
                        // value to the clipboard.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                loadingHelper.copyToClipboard(bean.getData().getContact());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.color_42a4af));
                            }
                        }, 16, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dialog.setCenterSpannable(spannableString);
                        dialog.show();
                    }
                }
            });
        } else if (id == R.id.login_bt) {
            // Sends the current user and password texts; the reply arrives in loginCallback.
            userPresenter.login(loadingHelper.getText(mLoginUserEd),
                    loadingHelper.getText(mLoginPwdEd), loginCallback);
        } else if (id == R.id.login_register_tv) {
            RegisterUserInfoActivity.launch(this);
        }
    }


    /**
     * Initialised when the activity is constructed, so it already exists before initView runs.
     */
    ResultCallback<LoginBean> loginCallback = new ResultCallback<LoginBean>() {
        // Opens "/chat/MainActivity", and only when that navigation's affirm callback fires does
        // it ask AppContextHolder to finish all activities.
        @Override
        public void onSuccess(LoginBean bean) {
            RouteNavigator.navigateWithCallback(activity, "/chat/MainActivity", new com.zendavan.beas.callback.ResultCallback() {
                @Override
                public void affirm(Object data) {
                    AppContextHolder.getInstance().finishAllActivities();
                }
            });
        }

        @Override
        public boolean handleError(int code, String message) {
            // Hides the loading indicator first, then returns the superclass's handling result
            // unchanged.
            hideLoading();
            return super.handleError(code, message);
        }
    };
}
