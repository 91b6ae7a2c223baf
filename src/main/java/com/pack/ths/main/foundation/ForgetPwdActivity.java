/*
 * Handles password reset with two requests. The code button sends the phone number, the stored
 * IMEI and ServerConfig.getKeyHex() through fetchSummary. Submit sends the phone number, the code
 * and the MD5 of the new password through fetchPoints. Both requests show the loading dialog and
 * pass handler. startCountdown swaps the code button for a 60-second clock and, like hideProgress,
 * is package-visible for code outside this class.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomDigitalClock;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;
import com.pack.net.ApiRequester;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class ForgetPwdActivity extends RoboActivity implements View.OnClickListener {

	@Inject Context context;
	@Inject Intent intent;
	
	@InjectView(R.id.ForgetPwd_EditText_Phone) EditText phoneEdit;
	@InjectView(R.id.ForgetPwd_EditText_VertifyCode) EditText verifyCodeEdit;
	@InjectView(R.id.ForgetPwd_EditText_PWD) EditText newPwdEdit;
	@InjectView(R.id.ForgetPwd_EditText_RePWD) EditText rePwdEdit;

	@InjectView(R.id.ForgetPwd_CustomDigitalClock) CustomDigitalClock countdownClock;
	@InjectView(R.id.ForgetPwd_Button_GetVeitifyCode) Button getCodeButton;
	@InjectView(R.id.ForgetPwd_Button_Submit) Button submitButton;

	/**
	 * Holds the time the countdown started, not when it ends; the clock's end time is this value
	 * plus 60000 ms.
	 */
	private long countdownEndTime;

	int screenWidth = 0;
	int screenHeight = 0;
	
	private String phone = "";
	private String passwordHash = "";
	private String verifyCode = "";
 
	ApiRequester apiRequester = new ApiRequester();
	
	private LoadingDialog loadingDialog = null;

	PreferenceStore preferenceStore = new PreferenceStore();

	private Handler handler = new ForgetPwdHandler(this);
	
	
	/**
	 * Created on first use and reused until hideProgress drops it.
	 */
	private void showProgress(){
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
		}
		loadingDialog.show();
	}
	
	final void hideProgress(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		
		bindClicks();
	}
	

	private void bindClicks() {
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ForgetPwd_Button_GetVeitifyCode:
			// This request only checks that the phone field is not blank; the 11-character check
			// applies only at submit.
			if("".equals(phoneEdit.getText().toString().trim())){
				ToastUtil.showToast(this, "请输入手机号!");
				break;
			}
			phone = phoneEdit.getText().toString().trim();
			showProgress();
			apiRequester.fetchSummary(handler, phone, "1", preferenceStore.getUserValue(this, "IMEI"), ServerConfig.getKeyHex());
			break;
		case R.id.ForgetPwd_Button_Submit:
			// Disabled while the checks run, to block repeat taps. A failed check re-enables it,
			// and a sent request leaves it off.
			submitButton.setClickable(false);
			
			// Minimum lengths apply to trimmed text: the phone needs at least 11 characters, the
			// code at least 6 and the new password at least 6. Longer values pass, such as a
			// 12-digit phone number.
			if(!(phoneEdit.getText().toString().trim().length()>=11)){
				ToastUtil.showToast(this, "请输入11位手机号码!");
				submitButton.setClickable(true);
				break;
			}
			if(!(verifyCodeEdit.getText().toString().trim().length()>=6)){
				ToastUtil.showToast(this, "");
				submitButton.setClickable(true);
				break;
			}
			if(!(newPwdEdit.getText().toString().trim().length()>=6)){
				ToastUtil.showToast(this, "请设置6位以上登录密码!");
				submitButton.setClickable(true);
				break;
			}
			if("".equals(rePwdEdit.getText().toString().trim())){
				ToastUtil.showToast(this, "");
				submitButton.setClickable(true);
				break;
			}
			// Unlike EditPwdActivity, there is no check against an old password.
			if(!(newPwdEdit.getText().toString().trim().equals(rePwdEdit.getText().toString().trim()))){
				ToastUtil.showToast(this, "两次输入密码不一致!");
				submitButton.setClickable(true);
				break;
			}
			// The phone number is read again here, so it may differ from the one the code was
			// requested for.
			phone = phoneEdit.getText().toString().trim();
			passwordHash = Md5Utils.md5(newPwdEdit.getText().toString().trim());
			LogUtil.logVerbose(""+String.valueOf(passwordHash.length()));
			verifyCode = verifyCodeEdit.getText().toString().trim();
			showProgress();
			apiRequester.fetchPoints(handler,phone, verifyCode, passwordHash,ServerConfig.getKeyHex());
			break;
		}
	}
	
	/**
	 * For example, if this is called at time T, the clock counts to T + 60000, one minute, while
	 * the code button stays hidden. ForgetPwdCountdownListener is set as the clock's listener.
	 */
	final void startCountdown(){
		countdownEndTime = System.currentTimeMillis();

		getCodeButton.setVisibility(View.GONE);

		countdownClock.setVisibility(View.VISIBLE);
		countdownClock.setEndTime(countdownEndTime + 60000L);
		countdownClock.setClockListener(new ForgetPwdCountdownListener(this));
	}
 
	
}
