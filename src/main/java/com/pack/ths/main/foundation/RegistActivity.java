/*
 * Registration screen that collects a phone number, a verification code, the password twice and an
 * optional invite code, checks them, and sends two requests through ApiRequester with
 * RegistHandler as the reply target. The get-code button calls fetchSummary with the phone.
 * RegistHandler then calls startCountdown, which swaps the button for a 60-second clock until
 * RegistCountdownListener swaps it back. Submit hashes the password with MD5, reads the cached
 * text file and calls fetchHistory, after which RegistHandler either finishes the activity or
 * re-enables submit. The invite code can also be filled in from CaptureActivity through
 * onActivityResult.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.UserBook_Activity;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomDigitalClock;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class RegistActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.Regist_Main_EditText_Phone)
	EditText phoneEdit;// 手机号码
	@InjectView(R.id.Regist_Main_EditText_VertifyCode)
	EditText verifyCodeEdit;// 手机号码验证码
	@InjectView(R.id.Regist_Main_EditText_PWD)
	EditText passwordEdit;// 注册密码
	@Inject
	Context context;
	@InjectView(R.id.Regist_Main_EditText_RePWD)
	EditText rePasswordEdit;// 再次确认密码
	@InjectView(R.id.Regist_Main_EditText_InviteCode)
	EditText inviteCodeEdit;// 邀请码
	@InjectView(R.id.Regist_Main_checkBox_protocol)
	CheckBox protocolCheck;// 同意使用协议复选框
	@InjectView(R.id.Regist_Main_CustomDigitalClock)
	CustomDigitalClock countdownClock;// 验证码60秒倒计时器
	@InjectView(R.id.Regist_Main_TextView_protocol)
	TextView protocolText;// 使用协议点击查看
	@InjectView(R.id.Regist_Main_Button_GetVeitifyCode)
	Button getCodeButton;// 获取手机验证码按钮
	@Inject
	Intent intent;
	@InjectView(R.id.Regist_Main_Button_InviteCode_ScanCode)
	Button scanCodeButton;// 邀请码 扫描二维码按钮
	@InjectView(R.id.Regist_Main_Button_Submit)
	Button submitButton;// 提交 按钮
	/**
	 * Written only by startCountdown; the clock's end time is this value plus 60 000 ms.
	 */
	private long lastSendTime;// 发送验证码的时间，用于倒计时器
	/**
	 * Set in onCreate and passed to every MessageDialogs call so dialogs are sized to the screen.
	 */
	int screenWidth = 0;// 屏幕宽度
	int screenHeight = 0;// 屏幕高度
	private String phone = "";// 输入的待验证手机号码
	private String passwordHash = "";// 输入密码的MD5值
	private String verifyCode = "";// 输入的手机验证码
	private String inviteCode = "";// 邀请码
	/**
	 * Built in onCreate from FileUtil.appDir, the hsdata string and ApiUrls.CACHE_PATH; submit
	 * reads ".cachedata" from this folder.
	 */
	private String cacheDir = "";// 缓存目录
	ApiRequester accountApi = new ApiRequester();
	private LoadingDialog loadingDialog = null;// 等待层
	PreferenceStore preferenceStore = new PreferenceStore();// 首选项获取存储
	/**
	 * Given this activity, so the replies it handles can reach the package-private fields and
	 * methods here.
	 */
	private Handler handler = new RegistHandler(this);

	@Override
	protected void onPause() {
		// The Umeng session calls are paired: onPause here and onResume below.
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * Reuses one dialog while it exists; dismissLoading sets the field to null, so the next call
	 * builds a new one.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
		}
		loadingDialog.show();
	}

	/**
	 * Package-private for RegistHandler; a second call does nothing because the field is already
	 * null.
	 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		screenWidth = ScreenSize.get(RegistActivity.this).width;
		screenHeight = ScreenSize.get(RegistActivity.this).height;
		cacheDir = FileUtil.appDir + getResources().getString(R.string.hsdata) + "/" + ApiUrls.CACHE_PATH + "/";// 拼装缓存目录路径

		initViews();
	}

	private void initViews() {
		// Underlines the protocol text through its Paint flags.
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 提交
		submitButton.setOnClickListener(this);
		// 获取验证码
		getCodeButton.setOnClickListener(this);
		// 协议点击查看
		protocolText.setOnClickListener(this);
		// 邀请码扫描按钮点击
		scanCodeButton.setOnClickListener(this);
		// 勾选用户协议
		protocolCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
			case R.id.Regist_Main_Button_GetVeitifyCode:
				// The empty check uses trimmed text, while the 11-character check counts the raw
				// text, spaces included.
				if ("".equals(phoneEdit.getText().toString().trim())) {
					ToastUtil.showToast(this, "请输入手机号!");
				} else if (phoneEdit.getText().length() < 11) {
					ToastUtil.showToast(this, "请输入正确的手机号!");
				} else {
					phone = phoneEdit.getText().toString().trim();
					showLoading();
					// The reply goes to handler, and the loading dialog stays up until
					// RegistHandler dismisses it.
					accountApi.fetchSummary(handler, phoneEdit.getText().toString().trim(), "0", preferenceStore.getUserValue(RegistActivity.this, "IMEI"), ServerConfig.getKeyHex());
				}
				break;
			// 扫描邀请码按钮
			case R.id.Regist_Main_Button_InviteCode_ScanCode:
				intent = new Intent(context, CaptureActivity.class);
				// Request code 961 is matched in onActivityResult to take the scanned invite code.
				startActivityForResult(intent, 961);
				break;
			// 用户协议点击查看
			case R.id.Regist_Main_TextView_protocol:
				intent = new Intent(context, UserBook_Activity.class);
				intent.putExtra("type", "regist");
				startActivity(intent);
				break;
			// 提交
			case R.id.Regist_Main_Button_Submit:
				// Without the agreement box checked, submit stops here, before the button is
				// disabled.
				if (!protocolCheck.isChecked()) {
					ToastUtil.showToast(this, "暂时无法点击!");
					break;
				}
				// Disabled while checking and sending. Every early exit below re-enables it, and
				// after a sent request RegistHandler re-enables it only on -932.
				submitButton.setClickable(false);
				if (!(phoneEdit.getText().toString().trim().length() >= 11)) {
					ToastUtil.showToast(this, "请输入11位手机号码!");
					submitButton.setClickable(true);
					break;
				}
				// The code and the password each need at least 6 characters after trimming; for
				// example "12345" fails and "123456" passes.
				if (!(verifyCodeEdit.getText().toString().trim().length() >= 6)) {
					ToastUtil.showToast(this, "");
					submitButton.setClickable(true);
					break;
				}
				if (!(passwordEdit.getText().toString().trim().length() >= 6)) {
					ToastUtil.showToast(this, "请设置6位以上登录密码!");
					submitButton.setClickable(true);
					break;
				}
				if ("".equals(rePasswordEdit.getText().toString().trim())) {
					ToastUtil.showToast(this, "");
					submitButton.setClickable(true);
					break;
				}
				// Both fields are compared after trimming, so "abc123 " and "abc123" count as
				// equal.
				if (!passwordEdit.getText().toString().trim().equals(rePasswordEdit.getText().toString().trim())) {
					ToastUtil.showToast(this, "两次输入密码不一致!");
					submitButton.setClickable(true);
				} else {
					phone = phoneEdit.getText().toString().trim();
					// Only the MD5 of the trimmed password is kept and sent.
					passwordHash = Md5Utils.md5(passwordEdit.getText().toString().trim());
					LogUtil.logVerbose("" + String.valueOf(passwordHash.length()));
					verifyCode = verifyCodeEdit.getText().toString().trim();
					inviteCode = inviteCodeEdit.getText().toString().trim();
					// 读取缓存数据
					String cacheData = FileUtil.readTextFile(cacheDir, ".cachedata");
					showLoading();
					accountApi.fetchHistory(handler, phone, passwordHash, verifyCode, inviteCode, preferenceStore.getUserValue(RegistActivity.this, "IMEI"), cacheData, ServerConfig.getKeyHex());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; a cancelled scan leaves the invite code unchanged.
		if (resultCode == -1) {
			switch (requestCode) {
				case 961:
					Bundle bunde = data.getExtras();
					// Overwrites any typed invite code with the scanned one.
					inviteCodeEdit.setText(bunde.getString("InviteCode"));
					break;
			}
		}
	}

	// 验证码60秒倒计时器实现
	final void startCountdown() {
		// The end time 60 000 ms ahead drives the clock; RegistCountdownListener.onFinish puts the
		// button back.
		lastSendTime = System.currentTimeMillis();
		getCodeButton.setVisibility(View.GONE);
		countdownClock.setVisibility(View.VISIBLE);
		countdownClock.setEndTime(lastSendTime + 60 * 1000);
		countdownClock.setClockListener(new RegistCountdownListener(this));
	}
}
