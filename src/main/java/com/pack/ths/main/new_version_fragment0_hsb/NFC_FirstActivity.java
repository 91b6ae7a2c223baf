/*
 * Waits for a contactless card, reads its number and balance over IsoDep, and passes them to
 * NFC_MainActivity. onCreate shows a loading dialog and calls checkDeviceCompatibility with the
 * handler. showMessage sends every status line through that same handler as message 9999. onResume
 * registers foreground dispatch so that tags arrive through onNewIntent, which calls processTag.
 * processTag reads the static compatibilityPassed flag and then either opens the next screen with
 * OfflineBalance and CardNumber extras or shows a single-button alert, whose text is set through
 * dialogMessage after showDialog returns.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.HexUtils;
import com.pack.tool.NfcCardFactory;
import com.pack.tool.NfcCardReader;
import com.pack.tool.PreferenceStore;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.ServerConfig;

import java.io.IOException;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NFC_FirstActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.textView_NFC_FirstActivity_MessageShow)
	TextView messageView;
	/**
	 * Stays null when initView finds no adapter, and onResume then skips registering dispatch.
	 */
	private NfcAdapter nfcAdapter;
	private IsoDep isoDep;
	private String uid;
	@Inject Intent intent;
	@InjectView(R.id.NFC_FirstActivity_Button_Back) ImageButton backButton;
	@InjectView(R.id.NFC_FirstActivity_Button_Help) ImageButton helpButton;
	private NfcCardReader cardInfo;
	/**
	 * Static, so the value is shared across instances; initView sets it from the adapter state,
	 * and processTag forces it to true once a tag arrives.
	 */
	private static boolean nfcEnabled = true;
	/**
	 * Static and package-private; processTag reads it before connecting, and when it is false only
	 * the not-tested alert is shown and the card is never read.
	 */
	static boolean compatibilityPassed = true;
	private TextView dialogMessage;
	/**
	 * Filled in initView from ServerConfig.getSecretHex and passed to NfcCardFactory.create with
	 * each IsoDep connection.
	 */
	private String deviceId = "";
	ApiRequester apiClient = new ApiRequester();
	PreferenceStore prefs = new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Creates the loading dialog on first use and reuses that instance afterwards, so later calls
	 * only show it again.
	 */
	private void showLoading(){
	    if (loadingDialog == null){
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
	    loadingDialog.show();
	}
	
    final void dismissLoading(){
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
    
	/**
	 * NFC系统初始化
	 */
	@Override
	protected void onResume() {
		IntentFilter[] intentFilter = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), };
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The PendingIntent reopens this same activity with SINGLE_TOP and CLEAR_TOP, so a
		// discovered tag reaches the running instance through onNewIntent instead of starting a
		// new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
		if (nfcAdapter != null) {
			NfcAdapter.getDefaultAdapter(this).enableForegroundDispatch(this, pendingIntent, intentFilter, null);
		}
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
			processTag(getIntent());
		}
		super.onResume();
	}
	
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Once both the loading dialog and an alert have been created, incoming tags are dropped
        // here.
        if (loadingDialog != null && dialog != null)
            return;
        processTag(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc__first);
		//NFC功能初始化
		initView();
		// The loading dialog is shown before the compatibility request, which receives the handler
		// and five values read from PreferenceStore.
		showLoading();
		
		//加载设备兼容性信息
		apiClient.checkDeviceCompatibility(
                handler,
                prefs.getUserValue(this,"UserCode"),
                prefs.getUserValue(this,"PhoneModel"),
                prefs.getUserValue(this,"OsVersion"), 
                prefs.getUserValue(this,"BbVersion"), 
                prefs.getUserValue(this,"MacKey"));
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		deviceId = ServerConfig.getSecretHex();
		//NFC活动日志初始化
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
		nfcAdapter = nfcManager.getDefaultAdapter();
		if (nfcAdapter == null) {
			showMessage("该设备不支持NFC功能");
			nfcEnabled = false;
		} else if (!nfcAdapter.isEnabled()) {
			showMessage("请打开NFC功能");
			nfcEnabled = false;
		} else {
			nfcEnabled = true;
			showMessage("NFC功能已打开");
		}
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	private Handler handler = new NfcHandler(this);
	
	AlertDialog dialog = null;
    

	/**
	 * 按钮点击处理
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.NFC_FirstActivity_Button_Back:
			this.finish();
			break;
		case R.id.NFC_FirstActivity_Button_Help:
			intent = new Intent(this, Help_Activity.class);
			intent.putExtra("help_type", "NFC帮助");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理读到的NFC卡片
	 */
	public void processTag(Intent intent) {
		// Reaching this point means a tag was delivered, so NFC is treated as on even if initView
		// saw it off.
		if (!nfcEnabled) {
			nfcEnabled = true;
			showMessage("NFC功能已打开");
		}
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// IsoDep.get returns null for a tag without ISO-DEP support, which leads to the
		// unrecognised-card message.
		isoDep = IsoDep.get(tag);

		try {
			if (isoDep == null) {
				showMessage("卡片不识别,请确认是否为凤凰卡!");
			} else if (compatibilityPassed) {
				isoDep.connect();
				uid = HexUtils.bytesToHex(tag.getId());
				cardInfo = new NfcCardReader(NfcCardFactory.create(isoDep, deviceId));
				messageView.setText("");
				showMessage("NFC读取到卡片:" + cardInfo.getCardNumber());
				// A null card number counts as an invalid read; the extra keys match the
				// InjectExtra names in NFC_MainActivity, and finish removes this screen after the
				// next one starts.
				if (cardInfo.getCardNumber() != null) {
					Intent intent_online = new Intent(this, NFC_MainActivity.class);
					intent_online.putExtra("OfflineBalance", cardInfo.getBalance());
					intent_online.putExtra("CardNumber", cardInfo.getCardNumber());
					startActivity(intent_online);
					finish();
				} else {
					// showDialog must run first because it creates the alert and assigns
					// dialogMessage; setting the text before it would hit null or an older
					// dialog's view.
					showDialog();
					dialogMessage.setText("无效读卡,请重试!");
				}

			} else{	
			    showDialog();
				dialogMessage.setText("该设备未完成兼容性测试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			showMessage("读卡过程中发生错误: " + e.getMessage());
		}
	}

	/**
	 *显示信息
	 */
	public void showMessage(String message) {
		Log.w("****", message);
		// Posts the line as message 9999 with a trailing CRLF, so the handler writes it instead of
		// this method touching the view directly.
		Message message2 = handler.obtainMessage();
		message2.what = 9999;
		message2.obj = message + "\r\n";
		handler.sendMessage(message2);
	}

	/**
	 * 警告框
	 */
	private void showDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// The layout is set on the window after show, which replaces the builder's default
		// content; with cancel and outside-touch disabled, the OK listener is the way out.
		window.setContentView(R.layout.dialog_single_btn_single_tv);

		// 设置警告框的文字
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");

		Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
		okButton.setOnClickListener(new NfcDismissClickListener(this));
	}

	/**
	 * 返回键点击
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity, bringing an existing instance to the front, and finishes this
		// screen; the event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
