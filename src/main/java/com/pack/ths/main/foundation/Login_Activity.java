/*
 * Entry screen that offers registration or login, and each button starts RegistActivity or
 * LoginMainActivity. The back key is intercepted and shows a two-button confirmation dialog
 * instead of leaving. The most recently created instance is published through a static field.
 */
package com.pack.ths.main.foundation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 登录选择界面
 * 
 */
public class Login_Activity extends RoboActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and never cleared in this class, so it keeps pointing at the last
	 * instance even after that instance is destroyed.
	 */
	public static Login_Activity instance = null;

	/**
	 * 获取视图
	 */
	@InjectView(R.id.Login_First_Regist)
	Button registButton;
	@InjectView(R.id.Login_First_Logining)
	Button loginButton;

	@Inject
	Context context;
	@Inject
	Intent intent;

	private int screenWidth = 0, screenHeight = 0;

	ApiRequester loginRequest = new ApiRequester();
	private LoadingDialog loadingDialog = null;

	PreferenceStore preferences = new PreferenceStore();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_first);
		// 获取屏幕尺寸
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		// Set before initViews, so the static reference is in place as soon as the screen is
		// built.
		instance = this;
		initViews();
	}

	private void initViews() {
		// 绑定监听器
		registButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.Login_First_Regist:
			intent = new Intent(context, RegistActivity.class);
			startActivity(intent);
			break;
		// 登录
		case R.id.Login_First_Logining:
			intent = new Intent(context, LoginMainActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and only opens the dialog; every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出确认框
	 */
	private void showExitDialog() {
		// show() runs before the window's content view is replaced, so the two-button layout goes
		// into a window that already exists; the message and buttons are then looked up in that
		// window.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		((TextView) window.findViewById(R.id.textView_dialog_message))
				.setText("确定要退出吗?");
		Button cancelButton = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button confirmButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		// Cancel and confirm get separate listeners: the cancel listener is given the dialog
		// itself, the confirm listener only this activity.
		cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
		confirmButton.setOnClickListener(new ExitClickListener(this));
	}
}
