/*
 * Handles a password change form. onClick checks the three fields, hashes the old and new
 * passwords with Md5Utils, and sends them through apiRequester with the stored UserCode and
 * MacKey, passing handler while the loading dialog shows. hideProgress is package-visible for code
 * outside this class.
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
import com.pack.tool.PreferenceStore;
import com.pack.tool.Md5Utils;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;
import com.pack.net.ApiRequester;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class EditPwdActivity extends RoboActivity implements View.OnClickListener {

	@Inject Context context;
	@Inject Intent intent;
	
	@InjectView(R.id.EditPwd_EditText_OrPWD) EditText oldPwdEdit;
	@InjectView(R.id.EditPwd_EditText_PWD) EditText newPwdEdit;
	@InjectView(R.id.EditPwd_EditText_RePWD) EditText rePwdEdit; 
	
	@InjectView(R.id.EditPwd_Button_Submit) Button submitButton;

	int screenWidth = 0;
	int screenHeight = 0;
	
	private String oldPasswordHash = "";
	private String newPasswordHash = "";
 
	ApiRequester apiRequester = new ApiRequester();
	
	private LoadingDialog loadingDialog = null;

	PreferenceStore preferenceStore = new PreferenceStore();

	private Handler handler = new EditPwdHandler(this);
	
	@Override
	protected void onPause() {
	    com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
	
	private void showProgress(){
		// The dialog is created lazily and reused; hideProgress nulls it, so the next show builds
		// a new one.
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
		setContentView(R.layout.activity_edit_pwd);
		
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		
		bindClicks();
	}
	

	private void bindClicks() {
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.EditPwd_Button_Submit:
			// The button is disabled first to stop repeat taps. Each failed check re-enables it,
			// while a request that is sent leaves it unclickable.
			submitButton.setClickable(false);
			
			// All checks use trimmed text, so "  abc123 " passes as 6 characters and "abc123" is
			// what gets hashed.
			if(!(oldPwdEdit.getText().toString().trim().length()>=6)){
				ToastUtil.showToast(this, "请输入6位以上原密码!");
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
			if(!(newPwdEdit.getText().toString().trim().equals(rePwdEdit.getText().toString().trim()))){
				ToastUtil.showToast(this, "两次输入密码不一致!");
				submitButton.setClickable(true);
				break;
			}
			// For example, old "abc123" and new "abc123" pass every earlier check and are rejected
			// here.
			if(newPwdEdit.getText().toString().trim().equals(oldPwdEdit.getText().toString().trim())){
				ToastUtil.showToast(this, "新密码不能和原密码重复!");
				submitButton.setClickable(true);
				break;
			}
 
			// The hashes are kept in fields, and only their lengths are logged.
			oldPasswordHash = Md5Utils.md5(oldPwdEdit.getText().toString().trim());
			newPasswordHash = Md5Utils.md5(newPwdEdit.getText().toString().trim());
			LogUtil.logVerbose(""+String.valueOf(oldPasswordHash.length())+""+String.valueOf(newPasswordHash.length()));
			showProgress();
			apiRequester.fetchRewards(handler,preferenceStore.getUserValue(this, "UserCode"), oldPasswordHash, newPasswordHash,preferenceStore.getUserValue(this, "MacKey"));
			break;
		}
	}
	
 
	
}
