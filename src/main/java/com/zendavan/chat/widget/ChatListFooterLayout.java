/*
 * Builds a footer view for the chat list that shows a tip whose last six characters are a tappable
 * link. A tap shows a loading dialog and searches for the user with chatBean's fuid. If the result
 * carries data, it opens AddFriendAffirmActivity with that user. The constructor does all the work
 * through initView, and getRootView hands the inflated view to the caller to attach.
 */
package com.zendavan.chat.widget;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.chat.R;
import com.zendavan.chat.activity.AddFriendAffirmActivity;
import com.zendavan.common.entity.SearchUserInfoBean;
import com.zendavan.common.entity.StartChatBean;
import com.zendavan.common.mvp.presenter.ChatPresenter2;
import com.zendavan.common.widget.LoadDialog;

public class ChatListFooterLayout{
	
	private Activity activity;
	
	@BindView(R.id.chat_bubble_tv)
	TextView mChatBubbleTv;
	/**
	 * Supplies the fuid that the link's search uses.
	 */
	private StartChatBean chatBean;

	public View getRootView() {
		return rootView;
	}

	private View rootView;

	/**
	 * 聊天列表底部的非好友提示，点击末尾文字可添加好友
	 */
	public ChatListFooterLayout(Activity activity, StartChatBean chatBean) {
		this.activity = activity;
		this.chatBean = chatBean;
		initView();
	}
	
	public void initView(){
		// Inflating with a null parent means layout attributes on the layout's root are not
		// applied until the caller adds the view to a parent.
		rootView = View.inflate(activity, R.layout.layout_chatlistfooter, null);
		// Fills mChatBubbleTv, which must happen before the text is set below.
		ButterKnife.bind(this, rootView);

		String noIsFriendTips = activity.getString(R.string.no_isfriend_tips);
		SpannableStringBuilder ssb=new SpannableStringBuilder();
		ssb.append(noIsFriendTips);
		// The span covers the last six characters of the tip. For example, with a 20-character tip
		// it spans 14 to 20. The tip string must be at least six characters long, or the start
		// index is negative.
		ssb.setSpan(new ClickableSpan() {
			// A new dialog is created on each tap and kept here so that the result callback can
			// dismiss it.
			private LoadDialog loadDialog;
			@Override
			public void onClick(View view) {
				loadDialog = new LoadDialog(activity);
				loadDialog.show();
				// The fuid is turned into a string to serve as the search key.
				new ChatPresenter2().searchUserWithCallback(""+chatBean.getFuid(),new ResultCallback(){
					@Override
					public void affirm(Object result) {
						handleResult((SearchUserInfoBean) result);
					}

					public void handleResult(SearchUserInfoBean result){
						// Dismissed before the null check, so the dialog closes even when no user
						// data comes back.
						loadDialog.dismiss();
						if (result == null || result == null || result.getData() == null){
							return;
						}
						SearchUserInfoBean.DataEntity userEntity = result.getData();
						AddFriendAffirmActivity.startWithUser(activity, userEntity);
					}

				});
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Colours the link text and removes the default underline.
				ds.setColor(activity.getResources().getColor(R.color.color_42a4af));
				ds.setUnderlineText(false);
			}
		},noIsFriendTips.length()-6,noIsFriendTips.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mChatBubbleTv.setText(ssb);
		//设置TextView可点击
		mChatBubbleTv.setMovementMethod(LinkMovementMethod.getInstance());
	}


}
