/*
 * Phone-and-password login screen. onCreate lays out the form, fills the phone field from stored
 * preferences and wires the submit button, the forgot-password link and the auto-login checkbox.
 * Each onResume re-reads the push registration ID, which is later sent with the login request. A
 * submit that passes the checks hashes the password, shows a loading dialog and calls
 * ApiRequester.fetchStats with LoginHandler. dismissLoading is package-visible, unlike
 * showLoading.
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

import cn.jpush.android.api.JPushInterface;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class LoginMainActivity extends RoboActivity implements
	View.OnClickListener {
	
	/**
	 * Starts empty and is overwritten in onResume, so a submit sends whatever ID was read at the
	 * latest resume.
	 */
	private String registrationId = "";
	int screenWidth = 0, screenHeight = 0;
	boolean rememberLogin = true;

	/**
	 * 获取视图
	 */
	@InjectView(R.id.Login_Main_EditText_Phone)
	EditText phoneEdit;
	@InjectView(R.id.Login_Main_EditText_PWD)
	EditText pwdEdit;
	@InjectView(R.id.Login_Main_checkBox_autoLogin)
	CheckBox autoLoginBox;
	@InjectView(R.id.Login_Main_Button_Submit)
	Button submitButton;
	@InjectView(R.id.Login_Main_TextView_Forget)
	TextView forgetPwdView;

	@Inject
	Context context;
	@Inject
	Intent intent;

	/**
	 * 请求参数
	 */
	String phone = "";
	String password = "";

	ApiRequester loginRequest = new ApiRequester();
	private LoadingDialog loadingDialog = null;

	PreferenceStore preferences = new PreferenceStore();
	
	private Handler handler = new LoginHandler(this);
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Read on every resume rather than once, so a value that was empty earlier is picked up
		// when the user comes back to this screen.
		registrationId = JPushInterface
				.getRegistrationID(LoginMainActivity.this);
		if ("".equals(registrationId)) {
			registrationId = "";
		}
		LogUtil.logVerbose("" + registrationId);
		super.onResume();
	}

	/**
	 * The dialog is built only on first use and then reused; dismissLoading nulls the field, so
	 * the next call builds a fresh dialog.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");

		}
		loadingDialog.show();
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		// 获取屏幕尺寸
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		initViews();
		
	}

	private void initViews() {

		// 手机号 预载
		phoneEdit.setText(preferences
				.getUserValue(LoginMainActivity.this, "UserPhone"));
		// setFlags replaces the paint's flags with the underline flag alone, which gives the
		// forgot-password text its link look.
		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		

		// 绑定监听器
		submitButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		// Checkbox changes go to a separate listener object that is handed this activity.
		autoLoginBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.Login_Main_Button_Submit:
			// 判断是否合法
			if ("".equals(phoneEdit.getText().toString().trim())) {
				// 提示用户信息
				ToastUtil.showToast(this, "请输入用户名!");
			} else if (phoneEdit.getText().length() < 11) {
				// Reached when the untrimmed text has fewer than 11 characters; a text of 11 or
				// more characters, e.g. 12, goes on to the password check.
				ToastUtil.showToast(this, "请输入11位手机号码!");
			}else{
				// 判断密码长度
				if (pwdEdit.getText().toString().trim().length() < 6) {
					// The password is trimmed before it is counted, so "12345 " (5 characters
					// after trimming) is rejected.
					ToastUtil.showToast(this, "请输入6位以上密码!");
				} else {
					// Only trimmed values are sent, and the password goes out as the Md5Utils.md5
					// result of the trimmed text rather than as typed.
					phone = phoneEdit.getText().toString().trim();
					password = Md5Utils.md5(pwdEdit.getText()
							.toString().trim());
					// The dialog opens before the request starts, and nothing in this class closes
					// it again; dismissLoading is the way to do that.
					showLoading();
					loginRequest.fetchStats(handler, phone, password,
							registrationId, ServerConfig.getKeyHex());
				}
			}
			break;

		// 忘记密码
		case R.id.Login_Main_TextView_Forget:
			// Replaces the injected intent field with a new intent that targets ForgetPwdActivity.
			intent = new Intent(context, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		}
	}
}
