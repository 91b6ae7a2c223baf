/*
 * Shows a recharge order built from Intent extras and starts its payment. initView reads the
 * extras, formats the order time and amount, picks the card image by type code and shows or hides
 * the gift row. Pressing submit shows the progress dialog, and startPay builds an RSA-signed order
 * string and runs an AlipayPayTask on a new thread, off the UI thread. orderHandler and payHandler
 * are handlers bound to this activity, and fetchOrderSession sends its request with orderHandler.
 * The back key asks for confirmation in a two-button dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.pay.PayRequestBuilder;
import com.pack.tool.pay.RsaUtil;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class New_ReCharge_PayOrder_Activity extends RoboActivity implements
        View.OnClickListener
 {
	public String tag = FileUtil.userMessageFileName;

	PreferenceStore prefs = new PreferenceStore();

	@InjectView(R.id.textView_newReCharge_PayOrder_OrderNo)
	 TextView orderNoView;

	@InjectView(R.id.textView_newReCharge_PayOrder_CardName)
	 TextView cardNameView;

	@InjectView(R.id.textView_newReCharge_PayOrder_CardNum)
	 TextView cardNumView;

	@InjectView(R.id.textView_newReCharge_PayOrder_Charges)
	 TextView chargesView;

	@InjectView(R.id.button_newReCharge_PayOrder_Submit)
	 Button submitButton;

    @InjectView(R.id.LinearLayout_newReCharge_PayOrder_GiftCharges)
    LinearLayout giftChargesLayout;

    @InjectView(R.id.textView_newReCharge_PayOrder_GiftCharges)
    TextView giftChargesView;

    @InjectView(R.id.textView_newReCharge_PayOrder_RequestHSB)
    TextView requestHsbView;

    @InjectView(R.id.imageView_RechargeOrder_image)
    ImageView cardImageView;

    @InjectView(R.id.textView_RechargeCard_PayOrder_Time)
    TextView timeView;

	/**
	 * Created lazily by showProgress and set back to null on dismiss, so each show after a dismiss
	 * builds a new dialog.
	 */
	private LoadingDialog progressDialog = null;

	ApiUrls payParams = new ApiUrls();

    private String orderId,orderTime;
    
    private String rechargeAmount, cardName, cardBindAccountNum,cardType;
    /**
     * Parsed from the "hsbrequest" and "RechargeGift" extras and shown as plain double text, so 5
     * appears as "5.0".
     */
    private double hsbRequest,rechargeGift;
    private String isActivity;

    ApiRequester orderRequest = new ApiRequester();

    int screenWidth = 0;
    int screenHeight = 0;

	private Handler orderHandler = new RechargeResultHandler(this);


	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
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

		// The no-title feature has to be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_version_recharge_orderpay);

        initView();
        
	}

	private void initView(){
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;

        orderId = this.getIntent().getStringExtra("dingdanID");
        rechargeAmount=this.getIntent().getStringExtra("RechargePay");

        cardName = this.getIntent().getStringExtra("CardName");
		cardBindAccountNum = this.getIntent()
				.getStringExtra("CardBindAccountNum");

		isActivity=this.getIntent().getStringExtra("isActivity");
		// These two extras must hold numeric strings; Double.parseDouble throws otherwise and
		// onCreate fails.
		hsbRequest =Double.parseDouble(this.getIntent().getStringExtra("hsbrequest"));
		rechargeGift =Double.parseDouble(this.getIntent().getStringExtra("RechargeGift"));

		submitButton.setOnClickListener(this);

        orderTime =this.getIntent().getStringExtra("orderTime");
        if (orderTime!=null) {
            // Everything from the last dot on is cut, removing the fractional seconds, and the "T"
            // between date and time becomes a tab. The result is then parsed and reformatted; on
            // ParseException the stripped, tab-joined string is kept as is.
            orderTime = orderTime.substring(0, orderTime.lastIndexOf("."));
            orderTime = orderTime.replace("T", "\t");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                Date orderDate = sdf.parse(orderTime);
                String myDate = sdf.format(orderDate);
                orderTime=myDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            // A missing orderTime extra leaves the label with an empty time.
            orderTime="";
        }
        timeView.setText("下单时间:\t"+orderTime);
        // Only the exact string "true" shows the gift row; null or any other value hides it.
        if ("true".equals(isActivity)) {
			giftChargesLayout.setVisibility(View.VISIBLE);
		}else {
			giftChargesLayout.setVisibility(View.GONE);
		}

	    orderNoView.setText("订单号:\t" + orderId);
	    cardNumView.setText(cardBindAccountNum);
        cardNameView.setText(cardName+"充值订单");
        double payAccount=Double.valueOf(rechargeAmount);
        // "#.00" forces two decimals but no integer digit, so 100 becomes "100.00" and 0.5 becomes
        // ".50". The formatted text replaces rechargeAmount, which startPay later sends as the
        // amount.
        DecimalFormat df = new DecimalFormat("#.00"); //设置保留位数
        rechargeAmount = df.format(payAccount);
	    chargesView.setText("充值"+rechargeAmount+"元");
        giftChargesView.setText(""+rechargeGift);
        requestHsbView.setText(""+hsbRequest);


        cardType = this.getIntent().getStringExtra("CardType");
		// Type codes "02", "03" and "09" get their own images and any other code gets the default
		// image; a missing CardType extra makes this string switch throw a NullPointerException.
		switch (cardType){
			case "02":
				cardImageView.setImageResource(R.drawable.apply_card_a_card);
				break;
			case "03":
				cardImageView.setImageResource(R.drawable.apply_card_cheyouka);
				break;
            case "09":
                cardImageView.setImageResource(R.drawable.apply_card_young_card);
                break;
			default:
				cardImageView.setImageResource(R.drawable.image_default_ka);
				break;
		}
	}

	final void fetchOrderSession() {
		// Shows the progress dialog, then requests the order session with the order id and the
		// stored UserCode and MacKey, handing over orderHandler.
		showProgress();
		orderRequest.fetchSession(orderHandler, orderId,
				prefs.getUserValue(this, "UserCode"), prefs.getUserValue(this, "MacKey"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_newReCharge_PayOrder_Submit:
			// showProgress runs before startPay, and startPay does not dismiss the dialog itself.
			showProgress();
			startPay();
			break;
		default:
			break;
		}
	}

	private void startPay() {
		try {
			String orderStr = PayRequestBuilder.buildOrderInfo(orderId, cardName
					+ "充值卡", cardName + "充值卡,能给给相应类型的凤凰卡充值的电子卡片",
					rechargeAmount, payParams.chargePayUrl);
			// 对订单做RSA 签名
			String signValue = RsaUtil.sign(orderStr, "YOUR_RSA_PRIVATE_KEY");
			// Only the signature is URL-encoded as UTF-8; if the encoding is unsupported, the raw
			// signature is used.
			try {
				// 仅需对sign做URL编码
				signValue = URLEncoder.encode(signValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The pay string is the order fields, then sign="…" holding the encoded signature,
			// then the suffix from PayRequestBuilder.buildSuffix.
			final String payInfo = orderStr + "&sign=\"" + signValue + "\"&"
					+ PayRequestBuilder.buildSuffix();
			Log.i("ExternalPartner", "start pay");
			AlipayPayTask alipayPayTask = new AlipayPayTask(
					New_ReCharge_PayOrder_Activity.this, payInfo);
			// The pay task runs on its own thread rather than the UI thread.
			Thread payThread = new Thread(alipayPayTask);
			payThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "Exception2131296366");
		}

	}

	@SuppressLint("HandlerLeak")
    Handler payHandler = new PayResultHandler(this);



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is shown before its window content is replaced, because an AlertDialog
            // installs its own layout when first shown and would override an earlier
            // setContentView.
            AlertDialog mDialog = new AlertDialog.Builder(this).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_double_button);
            TextView dialog_message = (TextView) window.findViewById(R.id.textView_dialog_message);
            dialog_message.setText("订单已生成,请您在15分钟内支付,可在'充值记录'中查询");
            Button dialog_dismiss = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
            Button dialog_true = (Button) window.findViewById(R.id.button_dialog_true);
            dialog_dismiss.setOnClickListener(new DialogCancelListener2(this,mDialog));
            dialog_true.setOnClickListener(new DialogFinishListener(this,mDialog));
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }

}
