/*
 * Feedback screen where the user types text and submits it. sendFeedback shows a non-cancelable
 * loading dialog, builds the feedback.aspx address from ServerConfig and starts a
 * MindSubmitRunnable on a new thread, giving it this activity. Plain instance fields such as
 * feedbackUrl, feedbackText, userCode and macKey are set on the UI thread before that thread
 * starts. A failure to start the thread is reported to a MindHandler bound to this activity. The
 * dialog and toast helpers are package-private, so the listener, handler and runnable classes of
 * this package can call them.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

import javax.inject.Inject;

import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Mind_Activity extends RoboActivity {

	/** 意图 */
	@Inject
	Intent intent;
	
	/** 上下文 */
	@Inject
	Context context;

	/** 返回 */
	@InjectView(R.id.button_back_Mind)
	ImageButton backButton;
	/** 确定按钮 */
	@InjectView(R.id.button_Mind_SendOK)
	Button sendButton;
	/** 内容编辑 */
	@InjectView(R.id.editText_Mind)
	EditText contentEdit;

	AppSettings userManager;

	/** 提示内容 */
	TextView messageView;

	private Toast toast;
	/** 加载对话框等待 */
	AlertDialog loadingDialog ;
	
	public String basePath = FileUtil.userMessageFileName;
	
	// 配置文件
	private String serverHost = ServerConfig.getHost();
	private String serverPath = ServerConfig.getServicePathA();

	/** 反馈链接 */
	String feedbackUrl = "";
	/** 反馈内容 */
	String feedbackText = "";

	String tempText = "";

	int tempCount = 0;
	String tempValue = "";
	String tempName = "";
	
	String macKey = "";
	String userCode = "";
	
	/**
	 * Built during construction, before onCreate, and bound to this instance.
	 */
	Handler handler = new MindHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 载入这个界面的样式
		setContentView(R.layout.layout_mind);

		// 获取用户编码和密钥
		this.userManager = AppSettings.getInstance();		
		macKey = getSharedPreferences("UserManager",
				Context.MODE_PRIVATE).getString("MacKey", "");
		userCode = getSharedPreferences("UserManager",
				Context.MODE_PRIVATE).getString("UserCode", "");
		
		// 设置按钮监听
		sendButton.setOnClickListener(new MindSubmitClickListener(
				this));
		// 设置返回按钮的监听
		backButton.setOnClickListener(new MindBackClickListener(
				this));

	}

	/** 提交反馈意见 */
	final void sendFeedback() {

		// Shown before the thread starts; it is non-cancelable, and the reference kept in
		// loadingDialog is the only way to dismiss it later.
		showLoadingDialog();
		
		feedbackUrl = "http://" + serverHost + serverPath + "/feedback/feedback.aspx";
		Log.i("", feedbackUrl);
		// The try covers only creating and starting the thread; an exception thrown inside the
		// runnable's run method is not caught here.
		try {
			// 通过多线程发送反馈
			new Thread(new MindSubmitRunnable(this)).start();

		} catch (Exception e) {
			Log.i("", "反馈意见发送失败!");
			Message message = new Message();
			// The handler tells outcomes apart by what; the start-failure path uses -167.
			message.what = -167;
			handler.sendMessage(message);
		}
	}

	/** 显示成功的对话框 */
	final void showSuccessDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own content when first shown.
		alertDialog.show();
		// 设置取消提示框
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_single_tv);

		messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
		messageView.setText("");
		Button logout = (Button) window.findViewById(R.id.button_dialog_true);
		// The dialog is not stored in a field, so the listener receives alertDialog and holds the
		// only reference it needs.
		logout.setOnClickListener(new MindLogoutClickListener(this, alertDialog));
	}
	
	/** 显示失败的对话框 */
	final void showFailureDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// 设置取消提示框
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_single_tv);

		messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
		messageView.setText("");

		// 确定按钮
		Button subButton = (Button) window.findViewById(R.id.button_dialog_true);
		// As with the success dialog, this listener is the sole holder of the dialog reference.
		subButton.setOnClickListener(new MindCancelClickListener(this, alertDialog));
	}

	/** 等待框 */
	private void showLoadingDialog() {
		loadingDialog = new AlertDialog.Builder(this).create();
		// 设置取消提示框
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.dialog_loadingdatas);
	}

	final void showToast(String text) {
		// A single Toast is reused, so quick repeated calls replace the text instead of queueing
		// several toasts.
		if (toast == null)
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
