/*
 * Scans codes for a PC login. The embedded scan fragment reports decoded text; digit-only text is
 * parsed to an int and sent to the presenter in a scanning-state listen call. The status that
 * comes back decides whether the login is opened or scanning stops with a toast. scanInProgress
 * blocks new results while a request is outstanding. It is cleared by each status branch, 2 s
 * after a login is opened, or by the 10 s timeout.
 */
package com.zendavan.uesr.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.FragmentNavigator;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.mvp.view.UserMvpActivity;
import com.zendavan.common.util.RegexUtil;
import com.zendavan.common.widget.ScanCodeFragment;
import com.zendavan.scoket.protobuf.ImProtoCommon;
import com.zendavan.uesr.R;
import com.zendavan.uesr.R2;

/**
 * 扫描界面  pc 端 登录
 */
public class ScanCodeActivity extends UserMvpActivity {
	/**
	 * True from parsing a code until a status arrives or the timeout clears it; results arriving
	 * while it is true are dropped.
	 */
	private boolean scanInProgress;
	private ScanCodeFragment scanFragment;
	private int scannedCode;

	public static void launch(Activity activity){
		activity.startActivity(new Intent(activity,ScanCodeActivity.class));
	}

	@BindView(R2.id.scan_code_tips)
	TextView mScanCodeTips;


	@Override
	public int getLayoutID() {
		return R.layout.activity_scancode;
	}

	com.welvovio.qcode.ScanResultCallback scanCallback =  new com.welvovio.qcode.ScanResultCallback() {
		@Override
		public void onScanSuccess(String text) {
			//扫描成功回调 text 为二维码内容
			if (!RegexUtil.isDigits(text)||scanInProgress){
				return;
			}
			LogUtils.log("扫码结果:"+text);
			Integer id;
			// Digit-only text can still overflow an int; for example "99999999999" fails here, and
			// the scan is ignored without setting the flag.
			try {
				id =Integer.valueOf(text);
			} catch (NumberFormatException e) {
				return;
			}
			// The flag is set before the timeout and the request start, so a second result
			// arriving during the request is dropped.
			scanInProgress =true;
			scannedCode = id;
			//扫码超时处理
			CommonApp.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Acts only if the flag is still set when this runs, 10 s after the scan.
					if(scanInProgress){
						scanInProgress =false;
						hideLoading();
					}
				}
			},10000L);
			scanFragment.startScan();

			userPresenter.listenScanCodeLogin(activity,id, ImProtoCommon.WebLoginStat.STATUS_SCANNING, new ResultCallback() {

				@Override
				public void affirm(Object o) {
					// The status arrives as an Object and is cast to Integer.
					onResult((Integer) o);
				}

				public void onResult(Integer status) {
					LogUtils.log("扫码结果:--请求结果"+status);

					// Status 2 opens the login with scannedCode and keeps new scans blocked for
					// another 2 s. Status 4 shows the timeout message; 0, 1, 3 and any other value
					// show the error message. Every branch except 2 clears the flag and stops the
					// fragment.
					if(status==0){
						scanInProgress =false;
						showToast(R.string.scan_codr_error_tips);
						scanFragment.stopScan();
					}else if(status==1){
						scanInProgress =false;
						showToast(R.string.scan_codr_error_tips);
						scanFragment.stopScan();
					}else if(status==2){

						userPresenter.openScanCodeLogin(activity,0,scannedCode);
						CommonApp.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								scanInProgress =false;
							}
						},2000L);

					}else if(status==3){
						scanInProgress =false;
						showToast(R.string.scan_codr_error_tips);
						scanFragment.stopScan();
					}else if(status==4){
						scanInProgress =false;
						showToast(R.string.scan_codr_timeout_tips);
						scanFragment.stopScan();
					}else{
						scanInProgress =false;
						showToast(R.string.scan_codr_error_tips);
						scanFragment.stopScan();
					}
				}




			});
		}

		// Failed decodes are ignored and leave the flag as it is.
		@Override
		public void onScanFailed() {

		}
	};


	@Override
	public void initView() {
		mScanCodeTips.setText(getString(R.string.scan_sacn_hint_1));

		scanFragment = ScanCodeFragment.newInstance();
		// The fragment is placed into scan_layout before its callback is set.
		FragmentNavigator.switchFragment(getSupportFragmentManager(),scanFragment,R.id.scan_layout);
		scanFragment.setCallback(scanCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scanning is stopped every time the activity resumes, including the first resume after
		// initView.
		scanFragment.stopScan();
	}
}
