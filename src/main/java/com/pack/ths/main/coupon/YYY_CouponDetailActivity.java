/*
 * Shows the details of one coupon and lets the user claim it. In onCreate it reads the screen
 * size, sizes the prize image and shows a loading dialog. It then submits a request through
 * ApiRequester with the stored user code and MacKey plus the three intent extras; replies go to
 * CouponDetailHandler, which is built around this activity. The get button later sends
 * fetchDetails with the same arguments. Both the on-screen back button and the hardware back key
 * open a confirmation dialog instead of leaving at once.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.CouponDetail;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class YYY_CouponDetailActivity extends RoboActivity implements
		View.OnClickListener {

	@InjectView(R.id.button_Get_YYY_CouponDetails)
	Button getButton;

	@InjectView(R.id.button_back_YYY_CouponDetails)
	ImageButton backButton;

	@InjectView(R.id.imageView_YYY_CouponDetails_Pic)
	ImageView prizePic;

	/**
	 * These three extras are filled by YYY_FirstActivity when a shake result has type "4", and
	 * every API call here forwards them unchanged.
	 */
	@InjectExtra(value = "LotteryResultTYPE")
	String lotteryResultType;
	@InjectExtra(value = "OrderNum")
	String orderNum;
	@InjectExtra(value = "Sid")
	String sid;

	@InjectView(R.id.YYY_CouponDetails_TextView_GName)
	TextView gameName;

	@InjectView(R.id.YYY_CouponDetails_TextView_ValDate)
	TextView validDate;

	@InjectView(R.id.YYY_CouponDetails_TextView_Description)
	TextView description;

	@Inject
	Intent intent;

	protected ImageLoader imageLoader;
	DisplayImageOptions loaderConfig;

	int screenHeight = 0;
	int screenWidth = 0;

	/**
	 * Passed as-is to submitRequest in onCreate.
	 */
	CouponDetail request = new CouponDetail();

	ApiRequester api = new ApiRequester();

	private LoadingDialog progressDialog = null;

	PreferenceStore preferences = new PreferenceStore();

	/**
	 * Built at construction around this activity, and handed to every ApiRequester call in this
	 * class so replies reach the activity.
	 */
	private Handler handler = new CouponDetailHandler(this);

	/**
	 * Creates the dialog lazily and reuses it; once dismissProgress nulls the field, the next call
	 * builds a fresh one.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("\u8bf7\u7a0d\u5019...");
		}
		progressDialog.show();
	}

	/**
	 * Not private, so other code in this package can close the loading dialog. It is safe to call
	 * when no dialog is showing.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyy_coupon_detail);

		// The width must be read before initViews, which sizes the prize image from it; read
		// afterwards, the image would be sized from 0.
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;

		initViews();

		showProgress();

		// 获取数据，交给API处理
		api.submitRequest(handler, request, preferences.getUserValue(this,
				"UserCode"), lotteryResultType, orderNum, sid,
				preferences.getUserValue(this, "MacKey"));
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		loaderConfig = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// The cast needs the image's parent to be a LinearLayout. The height is 0.65 of the screen
		// width, so a 1080 px wide screen gives a 1080 x 702 image.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) prizePic.getLayoutParams();
		lp.width = screenWidth;
		lp.height = (int) (screenWidth * 0.65);
		prizePic.setLayoutParams(lp);

		backButton.setOnClickListener(this);
		getButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_YYY_CouponDetails:
			showGiveUpDialog();
			break;

		case R.id.button_Get_YYY_CouponDetails:
			// Unlike onCreate, this request is sent without showing the loading dialog.
			api.fetchDetails(handler, preferences.getUserValue(this,
					"UserCode"), lotteryResultType, orderNum, sid,
					preferences.getUserValue(this, "MacKey"));
			break;

		default:
			break;
		}
	}

	private void showGiveUpDialog() {
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would otherwise replace it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);

		TextView message = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		message.setText("\u60a8\u8fd8\u6ca1\u6709\u9886\u53d6\u4f18\u60e0\u5238\u5462,\n\u786e\u5b9a\u653e\u5f03\u9886\u53d6?");
		Button close = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button trueButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		trueButton.setText("\u786e\u5b9a");
		close.setText("\u53d6\u6d88");

		// Both listeners get the activity and the dialog, so they can dismiss the dialog and act
		// on the screen.
		close.setOnClickListener(new CouponDetailCancelListener(this,dialog));
		trueButton.setOnClickListener(new CouponDetailCloseListener(this,dialog));
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops the default finish; the confirmation dialog decides whether
		// to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showGiveUpDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
