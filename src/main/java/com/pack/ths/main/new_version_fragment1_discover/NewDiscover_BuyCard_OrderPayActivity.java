/*
 * Shows a generated card order and starts its payment. RoboGuice fills the order id, card name,
 * pickup type and address from intent extras, and initViews reads the rest directly, formats the
 * total to two decimals and sets the pickup address text. Tapping submit opens a loading dialog
 * and calls ali, which builds the order string, signs it, URL-encodes the signature and runs
 * AlipayPayRunnable on a new thread. Pressing Back opens a two-button dialog wired to
 * CancelDialogClickListener and ConfirmExitClickListener.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.ths.main.R;
import com.pack.tool.ScreenSize;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.pay.PayRequestBuilder;
import com.pack.tool.pay.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class NewDiscover_BuyCard_OrderPayActivity extends RoboActivity implements View.OnClickListener{
	@InjectView(R.id.textView_BuyCard_PayOrder_CardName)
	TextView cardNameView;
	@InjectView(R.id.textView_BuyCard_PayOrder_DINGDANNum)
	TextView orderNoView;
	@InjectView(R.id.textView_BuyCard_PayOrder_Total)
	TextView totalView;
	@InjectView(R.id.textView_BuyCard_PayOrder_GetUPhone)
	TextView phoneView;
	@InjectView(R.id.textView_BuyCard_PayOrder_GetUName)
	TextView nameView;
	@InjectView(R.id.button_BuyCard_PayOrder_Submit)
	Button submitButton;
	@InjectView(R.id.button_BuyCard_PayOrder_address_submit)
	Button addressSubmitButton;
	@InjectView(R.id.linearlayout_yingyeting_getByself)
	LinearLayout getBySelfLayout;
	@InjectView(R.id.linearlayout_sendHome)
	LinearLayout sendHomeLayout;
	@InjectView(R.id.textView_getcard_buyself)
	TextView addressView;
	@InjectView(R.id.textView_BuyCard_PayOrder_Time)
	TextView timeView;
	@InjectView(R.id.imageView_Order_image)
	ImageView orderImage;
	@InjectView(R.id.linearLayout_orderpay)
	LinearLayout orderLayout;
	@InjectView(R.id.textView_company_tel)
	TextView companyTelView;
	@InjectExtra(value = "dingdanID")
	String orderId;
	@InjectExtra(value = "CardName")
	String cardName;
	/**
	 * Read raw from the "TotalFee" extra in initViews, then overwritten with its two-decimal form,
	 * which ali puts into the order info.
	 */
	String totalFee;
	@InjectExtra(value = "CarGetType")
	String getType;
	@InjectExtra(value = "getAddress")
	String address;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Supplies pagGetCardUrl, the last argument to buildOrderInfo in ali.
	 */
	private ApiUrls payParams = new ApiUrls();
	int screenWidth = 0;
	int screenHeight = 0;
	private LoadingDialog loadingDialog = null;
	/**
	 * Built at field initialisation with this activity.
	 */
	Handler handler = new OrderPayHandler(this);
	/**
	 *
	 * @description 开启loading
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");
		}
		loadingDialog.show();
	}

	/**
	 * @description 停止Loading
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version_buycard_singleorder);
		// The loader is set up before initViews because initViews already calls displayImage.
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		initViews();
		

	}

	private void initViews() {
		totalFee = this.getIntent().getStringExtra("TotalFee");
		submitButton.setOnClickListener(this);
		// Concatenating with "" makes a missing extra show as the text "null" rather than failing.
		orderNoView.setText(""+this.getIntent().getStringExtra("dingdanID"));
		cardNameView.setText(this.getIntent().getStringExtra("CardName"));
		nameView.setText(this.getIntent().getStringExtra("BuyerName"));
		phoneView.setText(this.getIntent().getStringExtra("BuyerPhone"));
		timeView.setText(""+this.getIntent().getStringExtra("orderTime"));
		// Double.valueOf throws if TotalFee is missing or not numeric. For a valid value, 12.5
		// becomes "12.50", and 0.5 becomes ".50" because "#" makes the integer digit optional.
		double total = Double.valueOf(totalFee);
		DecimalFormat df = new DecimalFormat("#.00");
		totalFee = df.format(total);
		totalView.setText(""+totalFee);
		// The self-pickup block is always shown and, at the later step, the home-delivery block is
		// always hidden, whatever the pickup type.
		addressSubmitButton.setVisibility(View.GONE);
		getBySelfLayout.setVisibility(View.VISIBLE);
		// Only when the pickup type equals this fixed value is the address given a suffix: one
		// suffix for a single named branch, none for an empty address, and a second suffix for
		// every other branch.
		if("营业厅自取".equals(getType)){
			if (("大里路营业厅").equals(address)) {
				addressView.setText(address+":示例路1号示例大厦底层");
				companyTelView.setText("");
			} else if("".equals(address)){
				addressView.setText(address+"");
				companyTelView.setText("");
			} else {
				addressView.setText(address+":示例街2号示例中心1层");
				companyTelView.setText("");
			}
		}else{
			// Any other pickup type shows the address exactly as received.
			addressView.setText(address);
		}
		sendHomeLayout.setVisibility(View.GONE);
		String cardPic = this.getIntent().getStringExtra("CardPICURL");
		imageLoader.displayImage(cardPic, orderImage, displayOptions);
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
		// The order block is a quarter of the screen height, e.g. 1920 px tall gives 480 px; the
		// cast requires a LinearLayout parent.
		params.height = screenHeight/4;
		orderLayout.setLayoutParams(params);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_BuyCard_PayOrder_Submit:
			//调出支付方法
			showLoading();
			ali();
			break;
		}
	}
	/**
	 * 支付宝功能
	 */
	private void ali() {
		try {
            // The order string is built from the order id, the card name, the two-decimal total
            // and the callback URL from ApiUrls.
            String orderInfo = PayRequestBuilder.buildOrderInfo(orderId, cardName+"", "",
            		totalFee, payParams.pagGetCardUrl);
  
            // The signature covers exactly orderInfo, so it must be computed before the sign and
            // suffix parts are appended.
            String sign = RsaUtil.sign(orderInfo, "");
            try {
                /**
                 * 对sign 做URL编码
                 */
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the exception is only printed and the unencoded signature
                // goes into payInfo.
                e.printStackTrace();
            }

            /**
             * 拼接完整的订单信息
             */
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
            + PayRequestBuilder.buildSuffix();

            // payInfo is orderInfo, then &sign="…"&, then the builder's suffix. The runnable gets
            // this activity and that string.
            Runnable payRunnable = new AlipayPayRunnable(this, payInfo);

            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            // Starting a new thread keeps the runnable's work off the UI thread.
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while building or starting the payment is printed and reported to the
            // user in a toast.
            ToastUtil.showToast(this, "Exception2131296366");
        }

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On Back the dialog is shown first, because its window's content is replaced only
			// after show().
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_double_button);
			TextView textView = (TextView) window
					.findViewById(R.id.textView_dialog_message);
			textView.setText("订单已生成,请您在15分钟内支付,可在'办卡明细'中查询");
			Button button = (Button) window
					.findViewById(R.id.button_DoubleButton_dialog_dismiss);
			Button trueButton = (Button) window
					.findViewById(R.id.button_dialog_true);
			button.setOnClickListener(new CancelDialogClickListener(this, dlg));
			// Each listener gets this activity and the dialog, so it can dismiss the dialog and
			// act on the page.
			trueButton.setOnClickListener(new ConfirmExitClickListener(this,
					dlg));

		}
		
		// Returns false for every key without calling super, so the Activity's own key handling is
		// not run from here.
		return false;
	}

}
