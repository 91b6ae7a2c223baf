/*
 * Runs a top-up order for one card whose number and offline balance arrive as extras from
 * NFC_FirstActivity. onCreate shows the loading dialog and calls cancelOrderById for that card.
 * NfcMessageHandler, built with this activity, receives those results, the status lines sent by
 * showMessage as 9999 and the step trigger 921. Each tap goes through onNewIntent to processTag,
 * which checks that the same card is present, maps orderStatus to a step name and calls startStep.
 * Package-private fields such as orderStatus, order_id, cmd_class and medTransferAmount hold the
 * order state, and each show*Dialog method attaches listeners built with this activity.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.HexUtils;
import com.pack.tool.NfcCardFactory;
import com.pack.tool.NfcCardReader;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.ServerConfig;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class NFC_MainActivity extends RoboActivity implements View.OnClickListener {
	@InjectView(R.id.NFC_Main_Button_Submit) Button btnConfirm;
	@InjectView(R.id.NFC_Main_Button_Back) ImageButton backButton;
	@InjectView(R.id.NFC_Main_TextView_CardNum) TextView cardNumView;
	@InjectView(R.id.NFC_Main_TextView_Balance_Online) TextView onlineBalanceView;
	@InjectView(R.id.NFC_Main_TextView_Balance_Offline) TextView offlineBalanceView;
	@InjectView(R.id.tvLog) TextView logView;
	@InjectView(R.id.NFC_Main_EditText_Value) EditText etAmount;
	@InjectView(R.id.NFC_Main_Layout_Amount) View amountView;
	@InjectView(R.id.NFC_Main_TextView_Insight) TextView reponseInsight;
	/**
	 * Injected from the launching intent under the keys NFC_FirstActivity puts; cardNumber is
	 * compared with every card tapped afterwards.
	 */
	@InjectExtra("OfflineBalance") double offlineBalance;
	@InjectExtra("CardNumber") String cardNumber;
	TextView dialogMessage;
	private IsoDep isoDep;
	String uid;
	private NfcAdapter nfcAdapter;
	NfcCardReader cardInfo;
	double canUserInCash = 0.0;
	int canUserOutCash = 1000;
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	ApiRequester nfcRequest = new ApiRequester();
	PreferenceStore ranDatas = new PreferenceStore();
	String orderNo = "";
	/**
	 * orderStatus and order_id start at -1, meaning no order is loaded yet. processTag only dispatches a
	 * step when both are >= 0.
	 */
	int orderStatus = -1;
	int order_id = -1;
	int taskCount = -1;
	int moreCmdCounts = -1;
	/**
	 * The amount is in hundredths and is shown as medTransferAmount / 100.0, so 200 displays as 2.00.
	 */
	int medTransferAmount = 200;
	private String deviceId = "";
	/**
	 * Set by startStep; the calls in processTag pass init, qcaddr, qcbc or qcresult, and
	 * onNewIntent treats the empty value as no step started.
	 */
	String cmd_class = "";
	// 上一批指令在卡上的执行结果, 以 | 分隔
	String excuteCmds = "";
	LoadingDialog loadingDialog = null;

	/**
	 * Creates one loading dialog lazily and reuses it; processTag calls setMessage on it without a
	 * null check, so it relies on onCreate having called this first.
	 */
	final void startCardReading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void hideDialogs() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * NFC初始化
	 */
	@Override
	protected void onResume() {
		IntentFilter[] intentFilter = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), };
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
		if (nfcAdapter != null) {
			NfcAdapter.getDefaultAdapter(this).enableForegroundDispatch(this, pendingIntent, intentFilter, null);
		}
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
			processTag(getIntent());
		}
		super.onResume();
	}

	/**
	 * 注销NFC前台分发
	 */
	@Override
	protected void onPause() {
		// Pairs with enableForegroundDispatch in onResume, so dispatch stops while the screen is
		// not in front.
		NfcAdapter.getDefaultAdapter(this).disableForegroundDispatch(this);
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Taps are ignored while an alert is on screen. They are also ignored while the loading
		// dialog exists and no step has started yet (cmd_class is still "").
		if ((dialog != null && dialog.isShowing()) || (loadingDialog != null && "".equals(cmd_class)))
			return;

		processTag(intent);
	}

	/**
	 * 读取卡片信息
	 */
	public void processTag(Intent intent) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// IsoDep.get returns null for a tag without ISO-DEP support, which takes the
		// unrecognised-card branch.
		isoDep = IsoDep.get(tag);
		try {
			if (isoDep == null) {
				hideDialogs();
				showMessage("错误操作:卡片不识别,请确认是否为凤凰卡!");
			} else {
				isoDep.connect();
				uid = HexUtils.bytesToHex(tag.getId());
				cardInfo = new NfcCardReader(NfcCardFactory.create(isoDep, deviceId));
				logView.setText("");
				showMessage("NFC读取到卡片 :" + cardInfo.getCardNumber());
				// A card number that differs from the one passed from the first screen ends with
				// an alert wired to ReturnToFirstListener.
				if (!cardNumber.equals(cardInfo.getCardNumber())) {
					hideDialogs();
					showDialog();
					dialogMessage.setText("错误操作,卡片前后不一致!");
				} else {
					// For example, orderStatus 5 sets the server-communication message and starts
					// qcresult, while 6 or 7 start qcbc; with no order loaded, the loading dialog
					// is simply dismissed.
					if (order_id >= 0 && orderStatus >= 0) {
						switch (orderStatus) {
						case 0:
						case 1:
						case 2:
							loadingDialog.setMessage("圈存初始化中...");
							startStep("init");
							break;
						case 4:
							loadingDialog.setMessage("即将进行圈存...");
							startStep("qcaddr");
							break;
						case 6:
						case 7:
							loadingDialog.setMessage("补圈写卡中...");
							startStep("qcbc");
							break;
						case 3:
						case 5:
						case 8:
							loadingDialog.setMessage("服务器通讯中...");
							startStep("qcresult");
							break;

						// Any status outside 0 to 8 shows the error dialog, whose listener is
						// DismissDialogListener, with the bad value in the text.
						default:
							hideDialogs();
							showErrorDialog();
							dialogMessage.setText(String.format("圈存状态不正确，没有 %d 状态对应的操作", orderStatus));
							break;
						}
					} else {
						hideDialogs();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			hideDialogs();
			showDialog();
			dialogMessage.setText("读卡过程中发生错误: " + e.getMessage());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc__main);
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		initView();
		startCardReading();
		// The loading dialog is shown first, then cancelOrderById receives the handler, the stored
		// user code, this card number and the stored MacKey.
		nfcRequest.cancelOrderById(handler, 
				ranDatas.getUserValue(this, "UserCode"), cardNumber,
				ranDatas.getUserValue(this,"MacKey"));
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// String.valueOf prints the double unformatted, so 12.5 shows as 12.5 and not 12.50.
		offlineBalanceView.setText(String.valueOf(offlineBalance));
		cardNumView.setText(cardNumber);
		deviceId = ServerConfig.getSecretHex();
		logView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// EditText 文字更改检测
		etAmount.addTextChangedListener(new AmountTextWatcher(this, etAmount));
		NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
		nfcAdapter = nfcManager.getDefaultAdapter();
		// 提交按钮置为无效状态
		btnConfirm.setClickable(false);
		btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_dialog_button_false_press));
		btnConfirm.setTextColor(getResources().getColor(R.color.Color_Black_90));
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.NFC_Main_Button_Back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Receives 9999 from showMessage and 921 from startStep, and is passed to cancelOrderById in
	 * onCreate.
	 */
	Handler handler = new NfcMessageHandler(this);

	/**
	 * Holds the most recent alert; onNewIntent ignores taps while it is showing.
	 */
	AlertDialog dialog = null;

	final void startStep(String action) {
		// orderStatus is reset to -1, so a further tap cannot dispatch another step until a new state is
		// set. taskCount and moreCmdCounts restart at 0 and 1, and message 921 hands the step to the handler.
		orderStatus = -1;
		taskCount = 0;
		moreCmdCounts = 1;
		this.cmd_class = action;
		Message msg = new Message();
		msg.what = 921;
		handler.sendMessage(msg);
	}

	public void showMessage(String message) {
		Log.w("****", message);
		// Sends the line as message 9999 with a trailing CRLF, so the handler writes it to the
		// view.
		Message message2 = handler.obtainMessage();
		message2.what = 9999;
		message2.obj = message + "\r\n";
		handler.sendMessage(message2);
	}

	// 显示金额输入区
	final void showAmountView() {
		amountView.setVisibility(View.VISIBLE);
		reponseInsight.setTextColor(getResources().getColor(R.color.Color_Black_90));
	}

	// 隐藏金额输入区, 提示信息显示结果
	final void showResultView() {
		amountView.setVisibility(View.GONE);
		reponseInsight.setTextColor(getResources().getColor(R.color.Color_Black_90));
	}

	// 隐藏金额输入区, 提示信息以红色显示异常
	final void showErrorView() {
		amountView.setVisibility(View.GONE);
		reponseInsight.setTextColor(Color.RED);
	}

	/**
	 * 圈存警告框
	 */
	final void showDialog() {
		// Uses the same layout as showErrorDialog and differs only in the OK listener; callers set
		// dialogMessage text after this returns.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_single_tv);
		// 设置警告框的文字
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");
		Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
		okButton.setOnClickListener(new ReturnToFirstListener(this));
	}

	final void showErrorDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_single_tv);
		// 设置警告框的文字
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");
		Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
		okButton.setOnClickListener(new DismissDialogListener(this));
	}

	final void showOrderDialog(int orderState) {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// Two-button layout; the text shows order_id and the amount, so medTransferAmount 1050 is
		// formatted as 10.50.
		window.setContentView(R.layout.dialog_double_button);

		// 设置警告框的文字
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		// States 0 to 2, the ones processTag maps to init, read as order created; higher states
		// read as paid and submitted.
		String status = orderState < 3 ? "订单创建成功!" : "扣款成功,卡片信息已提交!";
		String info = String.format("存在未完成的订单，订单号: %d, %n金额: %.02f, 卡号: %s,%n 订单状态: %s", order_id, medTransferAmount / 100.0,
				this.cardNumber, status);
		dialogMessage.setText(info);

		// 设置警告框的点击按钮
		Button cancelButton = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
		// The OK button is labelled cancel order and the dismiss button continue order; cancelling
		// is wired only below state 3, and otherwise the button is recoloured and made
		// unclickable.
		okButton.setText("取消订单");
		cancelButton.setText("继续订单");
		cancelButton.setOnClickListener(new CancelAndResetListener(this));
		if (orderState < 3) {
			okButton.setBackgroundDrawable(null);
			okButton.setOnClickListener(new ConfirmListener(this));
		} else {
			okButton.setBackgroundColor(getResources().getColor(R.color.Block_MainBgColor));
			okButton.setClickable(false);
		}
	}

	/**
	 * 当补圈失败,需要弹窗提示客户进行补圈操作
	 */
	final void showRecoverDialog() {
		// The message starts empty for the caller to fill; OK, labelled recover now, uses
		// CancelResetListener, and the other button, labelled return, uses CancelExitListener.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		// 设置警告框的文字
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");

		// 设置警告框的点击按钮
		Button cancelButton = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
		okButton.setText("马上补圈");
		cancelButton.setText("确定返回");
		okButton.setOnClickListener(new CancelResetListener(this));
		cancelButton.setOnClickListener(new CancelExitListener(this));

	}

	public static String digitsOnly(String value) {
		// Removes every character that is not an ASCII digit, so "¥12.50" becomes "1250"; a null
		// value throws when the matcher is created.
		Pattern pattern = Pattern.compile("[^0-9]");
		Matcher matcher = pattern.matcher(value);
		return matcher.replaceAll("").trim();
	}
}
