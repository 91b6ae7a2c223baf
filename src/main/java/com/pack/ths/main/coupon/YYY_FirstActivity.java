/*
 * Runs the shake-to-win screen. onCreate sets up the views, shows a loading dialog and calls
 * api.refresh. Each onResume builds or restarts the ShakeDetector and requests fresh account data,
 * and onPause stops it. API replies arrive through FirstHandler, which holds this activity and can
 * reach its package-visible methods: showWinResult, showNullResult, showMessageDialog and the
 * progress helpers. The result popups send their clicks back to onClick, which uses the result
 * type in resultData to pick what happens next. Type "4" opens the coupon detail screen for a
 * result, type "2" opens the goods detail screen, and any other type either shows a toast or
 * requests the details. The "isSound" preference decides whether result sounds play, and an empty
 * value counts as on.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.ShakeInfo;
import com.pack.model.WinnerMessage;
import com.pack.net.ApiRequester;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.ShakeDetector;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.customViews.VerticalScrollTextView;
import com.pack.tool.image.DisplayOptionsFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class YYY_FirstActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.button_back_YYY_FirstActivity)
	ImageButton backButton;

	@InjectView(R.id.textView_YYY_FirstActivity_Title)
	TextView titleView;

	@InjectView(R.id.button_MyYYYOrder_YYY_FirstActivity)
	Button myOrdersButton;

	@InjectView(R.id.textView_hsBbanlance_YYY_FirstActivity)
	TextView balanceView;

	@InjectView(R.id.textView_hsFreeCounts_YYY_FirstActivity)
	TextView freeCountView;

	@InjectView(R.id.ImageView_Sound_YYY_FirstActivity)
	ImageView soundIcon;

	@InjectView(R.id.YYY_FirstActivity_ListView_Log)
	VerticalScrollTextView logView;

	protected ImageLoader imageLoader;
	DisplayImageOptions loaderConfig;

	@Inject
	Intent intent;

	DisplayImageOptions displayConfig;

	/**
	 * Stays null until the first onResume creates it. onPause relies on onResume having run first,
	 * which the activity lifecycle guarantees.
	 */
	ShakeDetector soundController;

	private TextView dialogMessage;
	// 声音池：
	SoundPool soundPool;

	/**
	 * Hold the most recent result popup and its inflated view. onClick and onActivityResult
	 * dismiss whatever resultPopup currently refers to.
	 */
	private View resultView;

	int screenHeight = 0;

	float alphaLevel = 0;

	float shakeThreshold = 5;
	AlertDialog dialog = null;

	// 新建弹出窗
	private PopupWindow resultPopup = null;

	int screenHeightPx = 0;
	int screenWidthPx = 0;

	boolean hasResult = false;

	ApiRequester api = new ApiRequester();

	/**
	 * Passed to loadAdverts after the coupon screen returns the expected result code.
	 */
	ArrayList<WinnerMessage> request = new ArrayList<WinnerMessage>();

	// 返回信息：
	ShakeInfo resultData = new ShakeInfo();
	private LoadingDialog progressDialog = null;
	PreferenceStore preferences = new PreferenceStore();

	Handler handler = new FirstHandler(this);

	/**
	 * Stops sensor listening and shake detection while the screen is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		soundController.unregisterSensor();
		soundController.disableShake();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the detector is built, and its constructor registers the sensor and
		// enables shaking; on each later resume it is started again after the pause stopped it.
		if (soundController != null) {
			
			soundController.registerSensor();
			// 开始晃动检测
			soundController.enableShake();
		}
		
		if (soundController == null) {
			soundController = new ShakeDetector(getApplicationContext());
		}


		// Runs on every resume, so returning from a detail screen also refreshes the data.
		api.fetchUpdate(handler, preferences.getUserValue(this, "UserCode"),
				preferences.getUserValue(this, "MacKey"));

	}

	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("\u8bf7\u7a0d\u5019...");
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyy_first);

		screenHeightPx = ScreenSize.get(this).height;
		screenWidthPx = ScreenSize.get(this).width;

		initViews();
		showProgress();

		// The loading dialog is shown first. It stays up until something calls the package-visible
		// dismissProgress.
		api.refresh(this.handler);

	}

	private void initViews() {

		imageLoader = ImageLoader.getInstance();
		loaderConfig = DisplayOptionsFactory.getOptions();
		displayConfig = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// An empty stored value counts as "true", so sound is on until the user turns it off.
		if ("true".equals(preferences.getUserValue(this, "isSound"))
				|| "".equals(preferences.getUserValue(this, "isSound"))) {
			soundIcon.setImageResource(R.drawable.image_icon_yyy_sound);
		} else {
			soundIcon.setImageResource(R.drawable.image_icon_yyy_nosound);
		}

		backButton.setOnClickListener(this);
		myOrdersButton.setOnClickListener(this);
		soundIcon.setOnClickListener(this);
	}

	// 声音播放
	protected void playSound(String WinLV) {
		// Each call builds a new pool with one stream on the ring stream. Loading is asynchronous,
		// and what happens once a clip has loaded is left to FirstSoundLoadListener.
		soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		// Only "something" and "nothing" load a clip; any other value leaves the pool empty. Like
		// any String switch, a null argument would throw NullPointerException.
		switch (WinLV) {
		case "something":
			soundPool.load(this, R.raw.yyy_shakesomething, 1);
			break;
		case "nothing":
			soundPool.load(this, R.raw.yyy_shakenothing, 1);
			break;
		}
		soundPool.setOnLoadCompleteListener(new FirstSoundLoadListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_back_YYY_FirstActivity:
			finish();
			break;

		case R.id.button_MyYYYOrder_YYY_FirstActivity:
			intent = new Intent(this, YYY_OrderListActivity.class);
			startActivity(intent);
			break;

		case R.id.ImageView_Sound_YYY_FirstActivity:
			// Toggles the setting. "true" or "" becomes "false"; any other value becomes "true".
			// The icon is updated to match.
			if ("true".equals(preferences.getUserValue(this, "isSound"))
					|| "".equals(preferences.getUserValue(this, "isSound"))) {
				preferences.setUserValue(this, "isSound", "false");
				soundIcon.setImageResource(R.drawable.image_icon_yyy_nosound);
			} else {
				preferences.setUserValue(this, "isSound", "true");
				soundIcon.setImageResource(R.drawable.image_icon_yyy_sound);
			}
			break;

		// Both OK buttons close the popup, request fresh data and switch shake detection back on,
		// which showWinResult turned off.
		case R.id.PopWindow_Btn_NullResult:
		case R.id.PopWindow_YYY_Btn_OK:
			if (null != resultPopup) {
				resultPopup.dismiss();
			}
			api.fetchUpdate(handler,
					preferences.getUserValue(this, "UserCode"),
					preferences.getUserValue(this, "MacKey"));
			soundController.enableShake();
			break;

		case R.id.PopWindow_YYY_Btn_BonusPic:

			// For type "4" the coupon screen is opened for a result with TRANS_RQ_CODE. For type
			// "2" the goods screen opens with no result expected. Other types only show a toast
			// and leave the popup open.
			switch (resultData.getTypes()) {

			case "4":

				if (null != resultPopup) {
					resultPopup.dismiss();
				}
				intent = new Intent(this, YYY_CouponDetailActivity.class);
				intent.putExtra("LotteryResultTYPE", resultData.getTypes());
				intent.putExtra("OrderNum", resultData.getOrderNum());
				intent.putExtra("Sid", resultData.getUid());
				this.startActivityForResult(intent, TRANS_RQ_CODE);

				break;

			case "2":
				if (null != resultPopup) {
					resultPopup.dismiss();
				}
				intent = new Intent(this, YYY_GoodsDetailActivity.class);
				intent.putExtra("LotteryResultTYPE", resultData.getTypes());
				intent.putExtra("OrderNum", resultData.getOrderNum());
				intent.putExtra("Uid", resultData.getUid());

				intent.putExtra("GoodsName", resultData.getSName());
				intent.putExtra("Svalue", resultData.getSValue());
				intent.putExtra("Paystyle", resultData.getPayStyle());

				startActivity(intent);

				break;

			default:
				ToastUtil.showToast(this, "\u6682\u65e0\u8be6\u60c5");
			}
			break;

		// The popup is dismissed first. Types "4" and "2" then open the same screens as the
		// picture tap. Any other type, such as "0" or "1", whose popup labels this button
		// differently, shows the loading dialog and requests the details with the result's type,
		// order number and uid.
		case R.id.PopWindow_YYY_Btn_Cancle:

			if (null != resultPopup) {
				resultPopup.dismiss();
			}
			switch( resultData.getTypes()){

			case "4":
				intent = new Intent(this, YYY_CouponDetailActivity.class);
				intent.putExtra("LotteryResultTYPE", resultData.getTypes());
				intent.putExtra("OrderNum", resultData.getOrderNum());
				intent.putExtra("Sid", resultData.getUid());
				this.startActivityForResult(intent, TRANS_RQ_CODE);
				
				break;
				
			case "2":
				intent = new Intent(this, YYY_GoodsDetailActivity.class);
				intent.putExtra("LotteryResultTYPE", resultData.getTypes());
				intent.putExtra("OrderNum", resultData.getOrderNum());
				intent.putExtra("Uid", resultData.getUid());

				intent.putExtra("GoodsName", resultData.getSName());
				intent.putExtra("Svalue", resultData.getSValue());
				intent.putExtra("Paystyle", resultData.getPayStyle());

				startActivity(intent);
				
				break;
				
			default:
				showProgress();
				api.fetchDetails(handler, preferences.getUserValue(this,
						"UserCode"), resultData.getTypes(), resultData.getOrderNum(),
						resultData.getUid(), preferences.getUserValue(this,
								"MacKey"));
				break;

			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * onActivityResult acts only when both the request code and the result code equal 962. Only
	 * then does it close the popup and call loadAdverts.
	 */
	final static int TRANS_RQ_CODE = 962;
	final static int TRANS_RT_CODE = 962;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == TRANS_RQ_CODE) {

			if (resultCode == TRANS_RT_CODE) {
				if (null != resultPopup) {
					resultPopup.dismiss();
				}

				api.loadAdverts(handler, request);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shake detection is turned off first, so no new shake can start while the popup is open. The
	 * popup is screen-sized and anchored at the top-left of titleView, and its picture, OK and
	 * cancel controls all report back to onClick. Types "0" and "1" share one layout, type "2"
	 * adds a struck-through market price, and type "4" hides the price. Any other type opens an
	 * error dialog, but the name and value are still filled in.
	 */
	final void showWinResult(String gname, String gfacevalue, String gprice) {
		// 停止晃动检测：

		soundController.disableShake();

		if ("true".equals(preferences.getUserValue(this, "isSound"))
				|| "".equals(preferences.getUserValue(this, "isSound"))) {
			playSound("something");
		}

		resultView = LayoutInflater.from(this).inflate(
				R.layout.pop_window_yyy_results, null);

		resultPopup = new PopupWindow(resultView, screenWidthPx, screenHeightPx,
				true);

		resultPopup.showAtLocation(titleView, Gravity.NO_GRAVITY, 0, 0);

		resultPopup.setFocusable(true);

		resultPopup.setAnimationStyle(R.style.popupWindowAnimation);

		resultPopup.update();

		// 获取控件：
		ImageView ivBonusPic = (ImageView) resultView
				.findViewById(R.id.PopWindow_YYY_Btn_BonusPic);

		TextView tvGoodsName = (TextView) resultView
				.findViewById(R.id.PopWindow_YYY_Results_GoodsName);
		TextView tvGoodsDes = (TextView) resultView
				.findViewById(R.id.PopWindow_YYY_Results_GoodsDes);

		TextView tvOriginalPrice = (TextView) resultView
				.findViewById(R.id.PopWindow_YYY_Results_MarketPrice);

		Button btnOK = (Button) resultView
				.findViewById(R.id.PopWindow_YYY_Btn_OK);

		Button btnCancle = (Button) resultView
				.findViewById(R.id.PopWindow_YYY_Btn_Cancle);


		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivBonusPic.getLayoutParams();

		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The height is 0.6 of the screen width, so a 1080 px screen gives a 648 px picture.
		lp.height = (int) (screenWidthPx * 0.6);
		ivBonusPic.setLayoutParams(lp);

		ivBonusPic.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

		// 奖品图
		imageLoader.displayImage(resultData.getPicUrl(), ivBonusPic, loaderConfig);

		// 判断是什么获奖等级：
		switch (resultData.getTypes()) {

		case "0":

			btnOK.setText("\u518d\u8bd5\u8bd5\u770b");
			btnCancle.setText("\u786e\u8ba4\u9886\u53d6");
			tvGoodsDes.setGravity(Gravity.CENTER);
			tvOriginalPrice.setVisibility(View.GONE);
			break;

		case "1":

			btnOK.setText("\u518d\u8bd5\u8bd5\u770b");
			btnCancle.setText("\u786e\u8ba4\u9886\u53d6");
			tvGoodsDes.setGravity(Gravity.CENTER);
			tvOriginalPrice.setVisibility(View.GONE);
			break;

		case "2":

			btnOK.setText("\u653e\u5f03\u9886\u53d6");
			btnCancle.setText("\u67e5\u770b\u8be6\u60c5");
			tvGoodsDes.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tvOriginalPrice.setVisibility(View.VISIBLE);
			// The pattern always gives two decimals: "12.5" becomes "12.50" and "3" becomes
			// "3.00". A value that fails to parse, including null, lands in the catch and is shown
			// raw.
			DecimalFormat df3 = new DecimalFormat("#####0.00");
			try {
				tvOriginalPrice.setText("\uffe5:" + df3.format(Double.parseDouble(gprice)));
			} catch (Exception e) {
				e.printStackTrace();
				tvOriginalPrice.setText("" + gprice);
			}

			// Sets the paint's flags to the strike-through flag, so the market price is drawn
			// crossed out.
			tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			break;

		case "4":

			btnOK.setText("\u653e\u5f03\u9886\u53d6");
			btnCancle.setText("\u67e5\u770b\u8be6\u60c5");
			tvGoodsDes.setGravity(Gravity.CENTER);
			tvOriginalPrice.setVisibility(View.GONE);
			break;

		default:
			MessageDialogs.show(this, "\u6570\u636e\u975e\u6cd5\u9519\u8bef!", screenHeightPx, screenWidthPx);
			break;
		}

		// String concatenation turns a null name into the text "null" instead of throwing.
		tvGoodsName.setText("" + gname);
		
		// 设定价格显示：
		DecimalFormat df2 = new DecimalFormat("#####0.00");
		try {
			tvGoodsDes.setText("\uffe5:" + df2.format(Double.parseDouble(gfacevalue)));
		} catch (Exception e) {
			e.printStackTrace();
			tvGoodsDes.setText("" + gfacevalue);
		}
	}

	/**
	 * Shows the no-win popup and plays the "nothing" sound if sound is on. Unlike showWinResult,
	 * it does not change shake detection. Its only button is PopWindow_Btn_NullResult, which
	 * onClick handles like the OK button.
	 */
	final void showNullResult() {

		if ("true".equals(preferences.getUserValue(this, "isSound"))
				|| "".equals(preferences.getUserValue(this, "isSound"))) {
			playSound("nothing");
		}

		resultView = LayoutInflater.from(this).inflate(
				R.layout.pop_window_yyy_nullresults, null);

		resultPopup = new PopupWindow(resultView, screenWidthPx, screenHeightPx,
				true);

		resultPopup.showAtLocation(titleView, Gravity.NO_GRAVITY, 0, 0);

		resultPopup.setFocusable(true);

		resultPopup.setAnimationStyle(R.style.popupWindowAnimation);

		resultPopup.update();

		// 获取控件：
		ImageView ivNullResultPic = (ImageView) resultView
				.findViewById(R.id.PopWindow_ImageView_NullResult);
		Button btnOK = (Button) resultView.findViewById(R.id.PopWindow_Btn_NullResult);
		LinearLayout llResult = (LinearLayout) resultView
				.findViewById(R.id.PopWindow_LinearLayout_NullResult);
		// Hides this layout inside the no-win popup.
		llResult.setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivNullResultPic.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The height is 0.45 of the screen width, so a 1080 px screen gives a 486 px image.
		lp.height = (int) (screenWidthPx * 0.45);
		ivNullResultPic.setLayoutParams(lp);

		

		btnOK.setOnClickListener(this);

		

	}

	/**
	 * The dialog cannot be closed with back or an outside touch, so one of its two buttons must be
	 * pressed. It is kept in the package-visible field dialog, and both listeners receive the
	 * activity.
	 */
	final void showMessageDialog(String message) {

		// As with the other dialog, the layout is set after show() so AlertDialog's own content
		// does not replace it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);

		dialogMessage = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText(message);
		Button close = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button trueButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		trueButton.setText("\u6709\u94b1\u4efb\u6027");
		close.setText("\u6ca1\u94b1\u4efb\u547d");

		trueButton.setOnClickListener(new FirstRetryListener(this));
		close.setOnClickListener(new FirstExitListener(this));

	

	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {

		if (KeyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(YYY_FirstActivity.this,
					MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
			// one, and this screen then finishes.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(KeyCode, event);
	}

}
