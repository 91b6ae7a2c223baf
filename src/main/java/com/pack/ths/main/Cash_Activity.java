/*
 * Confirms a withdrawal for the rule passed in the RuleID, RuleName and RuleMoney extras. onCreate
 * reads the MAC key and user code, shows the rule name and amount, wires the confirm and back
 * buttons, and starts loading card types. withdraw is the submit path. Each network step shows a
 * loading dialog, sets requestUrl and starts a runnable on a new thread that is handed this
 * activity, with messageHandler bound to it as a CashHandler. The success and failure dialogs use
 * separate listener classes.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

import java.util.ArrayList;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 提现确认界面
 * 
 * 
 */
public class Cash_Activity extends RoboActivity {

	@InjectView(R.id.button_Wd_Sure) Button sureButton;
	@InjectView(R.id.editText_Wd_Safe_Pw) EditText safePwdEdit;
	@Inject Context context;
	@InjectView(R.id.textView_Wd_CardName) TextView cardNameText;
	@InjectView(R.id.textView_Wd_CashMoney) TextView cashMoneyText;
	@InjectView(R.id.textView_Wd_BindCardNumber) TextView bindCardText;
	@InjectView(R.id.button_back_Safe_Pw) ImageButton backButton;
	@InjectExtra(value = "RuleID") String  ruleId;
	@InjectExtra(value = "RuleName") String ruleName;
	@Inject Intent intent;
	@InjectExtra(value = "RuleMoney") String ruleMoney;
    AppSettings userManager;

	/**
	 * The Dialog message.
	 */
	TextView dialogMessage;

	private Toast toast;
	/**
	 * The Loading dialog.
	 */
	AlertDialog loadingDialog;
	/**
	 * The Default tag.
	 */
	public String defaultTag = FileUtil.userMessageFileName;
	/**
	 * The Service host_.
	 */
	private String serverHost = ServerConfig.getHost();
	/**
	 * The Service port_.
	 */
	private String serverPort = ServerConfig.getServicePathA();
	/**
	 * The Request url_.
	 */
	String requestUrl = "";
	/**
	 * 请求返回数据
	 */
	String responseText = "";
	/**
	 * 卡片类型代码
	 */
	String cardTypeCode = "";
	/**
	 * 卡片类型名称
	 */
	String cardTypeName = "";
	/**
	 * 提现金额
	 */
	String cashAmount = "";
	/**
	 * 卡片类型名称列表
	 */
	ArrayList<String> cardTypeNames = new ArrayList<>();
	/**
	 * 卡片类型ID列表
	 */
	ArrayList<String> cardTypeIds = new ArrayList<>();
	/**
	 * The Card type maps_.
	 */
	ArrayList<Map<String, Object>> cardTypeMaps = new ArrayList<>();
	/**
	 * The MAC key_.
	 */
	String macKey = "";
	/**
	 * The UserCode_.
	 */
	String userCode = "";
	/**
	 * The Message handler.
	 */
	Handler messageHandler = new CashHandler(this);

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wd_sure);

		userManager = AppSettings.getInstance();

        Context mContext = this.context;
		SharedPreferences sharedPre = getSharedPreferences(
				"UserManager", Context.MODE_PRIVATE);
		// 密钥
		macKey = sharedPre.getString("MacKey", "");
		// 用户Code
		userCode = sharedPre.getString("UserCode", "");
		cardNameText.setText(ruleName);
		// ruleMoney is shown as received with the yuan suffix appended, so "50" displays as 50元.
		// No number parsing is done.
		cashMoneyText.setText(ruleMoney + "元");
		sureButton.setOnClickListener(new CashPasswordClickListener(this));
		backButton.setOnClickListener(new CashExitListener(this));
		// The card-type request starts as soon as the screen is created, so a loading dialog
		// covers the form on first display.
		loadCardTypes();

	}

	/**
	 * Only the endpoint is set here; this method signs nothing and attaches no parameters.
	 * requestUrl is written by both withdraw and loadCardTypes, so it holds the URL of whichever
	 * ran last.
	 */
	final void withdraw(){
		showLoadingDialog();
		requestUrl = "http://" + serverHost + serverPort + "/HB/draw_cash.aspx";
		Log.i("", requestUrl);
		try {
			new Thread(new CashRuleSubmitRunnable(this)).start();
		} catch (Exception e) {
			Log.i("", "提现失败!");
			Message msg = new Message();
			msg.what = -145;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * <h1>获取卡片类型</h1>
	 */
	private void loadCardTypes() {
		showLoadingDialog();
		requestUrl = "http://" + serverHost + serverPort + "/HB/get_card_types.aspx";
		Log.i("", requestUrl);
		try {
			new Thread(new CardTypeFetchRunnable(this)).start();
		} catch (Exception e) {
			Log.i("", "获取卡片类型失败!");
			Message msg = new Message();
			msg.what = -130;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * <h1>错误提示</h1>
	 */
	final void showFailDialog() {
		// showFailDialog and showSuccessDialog build the same single-button layout and differ only
		// in the listener on the confirm button. That listener receives the dialog instance.
		AlertDialog doubleButtonDialog;

		doubleButtonDialog = new AlertDialog.Builder(this).create();
		doubleButtonDialog.show();
		doubleButtonDialog.setCancelable(false);
		Window window = doubleButtonDialog.getWindow();

		window.setContentView(R.layout.dialog_single_btn_single_tv);
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);

		dialogMessage.setText("");

        Button cancel = (Button) window.findViewById(R.id.button_dialog_true);
        cancel.setOnClickListener(new FailDialogClickListener(this, doubleButtonDialog));
	}

	/**
	 * <h1>提交成功提示</h1>
	 */
	final void showSuccessDialog() {
		AlertDialog doubleButtonDialog;

		doubleButtonDialog = new AlertDialog.Builder(this).create();
		doubleButtonDialog.show();
		doubleButtonDialog.setCancelable(false);
		Window window = doubleButtonDialog.getWindow();

		window.setContentView(R.layout.dialog_single_btn_single_tv);
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);

		dialogMessage.setText("");

		Button cancel = (Button) window.findViewById(R.id.button_dialog_true);
        cancel.setOnClickListener(new SuccessDialogClickListener(this, doubleButtonDialog));
	}

	/**
	 * <h1>显示加载对话框</h1>
	 */
	private void showLoadingDialog() {
		// The dialog is not cancelable, so it stays until dismissed in code. Each call creates a
		// new one and overwrites loadingDialog.
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		loadingDialog.getWindow().setContentView(R.layout.dialog_loadingdatas);
	}

	/**
	 * <h1>显示toast消息</h1>
	 * 
	 * @param msg
	 *            要显示的消息
	 */
	final void showToast(String msg) {
		// The same Toast object is kept across calls. Only its text and duration change, so a new
		// message replaces the one on screen.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
