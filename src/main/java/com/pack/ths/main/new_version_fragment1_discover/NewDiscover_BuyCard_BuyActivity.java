/*
 * Collects an applicant's details for a card and turns them into an order through network calls
 * whose results arrive on one Handler. initViews reads the card's code, name, fee, type and upload
 * token from the launching Intent. It wires watchers and listeners that feed this class's form
 * fields, then starts loading delivery areas into placeList. submit validates those fields,
 * uploads the licence photo when the card type is "03" and no photo address is known yet, and
 * otherwise asks for stock; submitCardOrder sends the full order. The helper listeners, watchers
 * and handler all receive this activity and can reach its package-level methods.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pack.adapter.AreaFeeAdapter;
import com.pack.model.AreaFeeInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.StartLogo_Activity;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.UploadConstants;
import com.pack.tool.net.upload.FileUploader;
import com.pack.tool.net.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 功能描述：办卡信息填写
 * 选择领卡方式(营业厅自取或快递到家)并填写资料, 车友卡需上传行驶证照片;
 * 提交时先查库存, 库存充足再生成订单, 然后进入订单支付页面
 */
public class NewDiscover_BuyCard_BuyActivity extends RoboActivity implements View.OnClickListener {
	@InjectView(R.id.textView_BuyCard_Buy_title)
	TextView titleView;
	@InjectView(R.id.button_BuyCard_Buy_back)
	ImageButton backButton;
	@InjectView(R.id.editText_AirCard_Message_UName)
	EditText nameInput;
	@InjectView(R.id.editText_AirCard_Message_PhoneNum)
	EditText phoneInput;
	@InjectView(R.id.editText_AirCard_Message_UIDNum)
	EditText idNumInput;
	@InjectView(R.id.editText_AirCard_Message_UPSW)
	EditText passwordInput;
	@InjectView(R.id.editText_AirCard_Message_UREPSW)
	EditText repeatPasswordInput;
	@InjectView(R.id.editText_AirCard_Message_CarNum)
	EditText carNumInput;
	@InjectView(R.id.editText_AirCard_address)
	EditText addressInput;
	@InjectView(R.id.radioGroup_BuyCard_GetType)
	RadioGroup getTypeGroup;
	@InjectView(R.id.radioGroup_BuyCard_GetAddress)
	RadioGroup addressTypeGroup;
	@InjectView(R.id.tableRow_BuyCard_place1)
	View place1Row;
	@InjectView(R.id.tableRow_BuyCard_place2)
	View place2Row;
	@InjectView(R.id.spinner_BuyCard_place2)
	Spinner place2Spinner;
	@InjectView(R.id.textView_BuyCard_Total)
	TextView totalText;
	@InjectView(R.id.tableRow_BuyCard_CarInfo)
	View carInfoRow;
	@InjectView(R.id.imageView_BuyCard_CarPic)
	ImageView carPicView;
	@InjectView(R.id.button_BuyCard_UploadPic)
	Button uploadButton;
	@InjectView(R.id.button_BuyCard_Buy_submit)
	Button submitButton;

	// 车友卡类型编号, 需要车牌号和行驶证照片
	static final String CAR_CARD_TYPE = "03";
	// 拍照文件存放目录
	static String externalDir = StartLogo_Activity.storageDir;
	// 图片存储空间名称, 图片地址为 http://<deviceId>.qiniudn.com/<key>
	static String deviceId = UploadConstants.bucketName;

	ApiRequester cardApi = new ApiRequester();
	PreferenceStore prefs = new PreferenceStore();
	NewDiscover_BuyCard_BuyActivity requestHelper = this;
	Handler handler = new NewDiscoverBuyCardHandler(this);
	Intent intent;
	LoadingDialog loadingDialog = null;
	PopupWindow popupWindow;
	/**
	 * Set by openCamera before launch or by a gallery result; submit treats null as "no photo
	 * chosen" for car cards.
	 */
	Uri photoUri;
	int screenWidth = 0;
	int screenHeight = 0;

	// 卡片信息(上一页传入)
	String cardCode;
	String cardName;
	String cardType;
	String payType;
	String chipNum;
	String cardPicUrl;
	String trialFlag;
	/**
	 * Handed to startUpload before each licence upload.
	 */
	String upToken;
	// 卡费
	String price;

	// 快递地区列表及当前选中的地区
	ArrayList<AreaFeeInfo> placeList = new ArrayList<AreaFeeInfo>();
	AreaFeeAdapter placeAdapter;
	AreaFeeInfo cardItem;
	// 领卡方式: 营业厅自取 / 快递到家
	String addressFlag = "营业厅自取";
	// 自取的营业厅
	String defaultBranch = "";
	// 快递地区, 快递费, 合计, 上传后的照片地址
	String deliveryArea = "";
	/**
	 * deliveryFee starts at "0" and totalFee is set to the card fee in initViews, so unless
	 * something changes them, the order carries the plain card price.
	 */
	String deliveryFee = "0";
	String totalFee = "";
	/**
	 * An empty licenceUrl means no uploaded photo is known. submit uploads while it is empty for
	 * car cards, and onActivityResult clears it whenever a new photo arrives.
	 */
	String licenceUrl = "";

	// 表单内容
	String userName = "";
	/**
	 * These are the values submit checks. They change only through the setters, never by reading
	 * the EditTexts, so an input without a watcher always submits as empty.
	 */
	String phoneNum = "";
	String idNum = "";
	String carNum = "";
	String address = "";
	String password = "";
	String repeatPassword = "";
	boolean agreeTerms = false;
	/**
	 * Set when a licence upload starts and reset by onActivityResult; while it is true, submit
	 * returns after showing the dialog instead of starting a second upload.
	 */
	boolean uploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_version_buycard_buy);
		initViews();
	}

	private void initViews() {
		Intent data = getIntent();
		cardCode = data.getStringExtra("pic_id");
		cardName = data.getStringExtra("card_name");
		price = data.getStringExtra("card_fee");
		cardType = data.getStringExtra("CardTypeNum");
		payType = data.getStringExtra("CardCardPayType");
		chipNum = data.getStringExtra("CardChipNum");
		trialFlag = data.getStringExtra("CardCardisFreeTrian");
		cardPicUrl = data.getStringExtra("CardPICURL");
		upToken = data.getStringExtra("UPToken");
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		titleView.setText(cardName);
		totalFee = price;

		// Each watcher receives this activity, its input, a number and the view's id name; submit
		// depends on them to copy text into the form fields.
		nameInput.addTextChangedListener(new FormFieldTextWatcher(this, nameInput, 1, "editText_AirCard_Message_UName"));
		phoneInput.addTextChangedListener(new FormFieldTextWatcher(this, phoneInput, 2, "editText_AirCard_Message_PhoneNum"));
		idNumInput.addTextChangedListener(new FormFieldTextWatcher(this, idNumInput, 0, "editText_AirCard_Message_UIDNum"));
		passwordInput.addTextChangedListener(new FormFieldTextWatcher(this, passwordInput, 2, "editText_AirCard_Message_UPSW"));
		repeatPasswordInput.addTextChangedListener(new FormFieldTextWatcher(this, repeatPasswordInput, 2, "editText_AirCard_Message_UREPSW"));
		carNumInput.addTextChangedListener(new FormFieldTextWatcher(this, carNumInput, 0, "editText_AirCard_Message_CarNum"));
		addressInput.addTextChangedListener(new FormFieldTextWatcher(this, addressInput, 3, "editText_AirCard_address"));

		// 车友卡才需要车牌号和行驶证照片
		carInfoRow.setVisibility(CAR_CARD_TYPE.equals(cardType) ? View.VISIBLE : View.GONE);

		// The adapter wraps the same placeList object that loadOrders fills below.
		placeAdapter = new AreaFeeAdapter(handler, placeList, this);
		place2Spinner.setAdapter(placeAdapter);
		place2Spinner.setOnItemSelectedListener(new CardSpecSelectedListener(this));
		addressTypeGroup.setOnCheckedChangeListener(new AddressCheckedListener(this));
		// Listeners are attached before check, and RadioGroup.check fires OnCheckedChangeListener,
		// so the default choices go through the same code as a user tap.
		addressTypeGroup.check(R.id.GetAddress_DaxueRoad);
		getTypeGroup.setOnCheckedChangeListener(new DeliveryTypeCheckedListener(this));
		getTypeGroup.check(R.id.GetType_buycard_radio0);

		backButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		carPicView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 加载快递地区及快递费
		showLoading();
		// Results come back through handler; the loading dialog shown just before stays up until
		// hideLoading is called.
		cardApi.loadOrders(handler, placeList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_BuyCard_Buy_back:
			finish();
			break;
		case R.id.button_BuyCard_UploadPic:
		case R.id.imageView_BuyCard_CarPic:
			// Both triggers are made unclickable before the popup opens so repeated taps don't
			// stack popups; nothing in this method re-enables them.
			uploadButton.setClickable(false);
			carPicView.setClickable(false);
			showUploadPopup();
			break;
		case R.id.button_BuyCard_Buy_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查表单, 车友卡先上传照片, 然后查询库存
	 */
	private void submit() {
		String error = null;
		// Checks run in order and only the first failure is shown. For example, a 10-digit phone
		// with an empty ID number reports the phone message. No ID checksum is applied here.
		if (userName.length() < 1) {
			error = "请输入姓名";
		} else if (phoneNum.length() != 11) {
			error = "请输入11位手机号码";
		} else if (idNum.length() < 1) {
			error = "请输入身份证号码";
		} else if (password.length() < 6) {
			// A 5-character password fails here; a 6-character one passes and must then equal
			// repeatPassword.
			error = "请输入6位以上的卡密码";
		} else if (!password.equals(repeatPassword)) {
			error = "两次输入的密码不一致";
		} else if ("快递到家".equals(addressFlag) && address.length() < 1) {
			// The address is required only for home delivery; the default self-pickup value skips
			// this check.
			error = "请输入快递地址";
		} else if (CAR_CARD_TYPE.equals(cardType) && (carNum.length() < 1 || photoUri == null)) {
			// Car cards need both a plate number and a chosen photo; photoUri only shows that a
			// photo was picked, not that it was uploaded.
			error = "请填写车牌号并上传行驶证照片";
		}
		if (error != null) {
			ToastUtil.showToast(this, error);
			return;
		}
		// Shown before branching, so every path below leaves the dialog visible when this method
		// returns.
		showLoading();
		if (CAR_CARD_TYPE.equals(cardType) && licenceUrl.length() < 1) {
			if (uploading) {
				// An upload is already running; returning keeps a second submit from starting
				// another one.
				return;
			}
			uploading = true;
			// The token is given to the shared uploadManager before FileUploader.upload uses that
			// same manager.
			UploadConstants.uploadManager.startUpload(upToken);
			UploadParams params = new UploadParams();
			params.extras = new HashMap<String, Object>();
			// The key is the user code, a slash and the current milliseconds, as in
			// "<UserCode>/<millis>.jpg", so successive uploads from one user differ by time.
			String key = prefs.getUserValue(this, "UserCode") + "/" + System.currentTimeMillis() + ".jpg";
			FileUploader.upload(getApplicationContext(), UploadConstants.uploadManager, key, photoUri, params,
					new ImageUploadCallback(this));
		} else {
			// 查询库存, 结果 931
			cardApi.fetchItem(handler, cardCode, prefs.getUserValue(this, "MacKey"),
					prefs.getUserValue(this, "UserCode"));
		}
	}

	/**
	 * 库存充足, 生成订单, 结果 932
	 */
	final void submitCardOrder() {
		showLoading();
		// Sends every form and delivery value in one call; for non-car cards licenceUrl is still
		// empty and carNum may be empty.
		cardApi.submitFullOrder(handler, cardCode, cardName, phoneNum, chipNum, userName, idNum, password,
				cardType, payType, addressFlag, defaultBranch, totalFee, price, carNum, address, deliveryArea,
				deliveryFee, licenceUrl, prefs.getUserValue(this, "MacKey"), prefs.getUserValue(this, "UserCode"));
	}

	private void showUploadPopup() {
		// Inflated with a null parent, so its size comes from the PopupWindow dimensions below.
		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_window_uploadpic, null);
		// One listener instance serves all three popup buttons.
		UploadPopupClickListener listener = new UploadPopupClickListener(this);
		popupView.findViewById(R.id.button_popwindow_uploadreport_photo).setOnClickListener(listener);
		popupView.findViewById(R.id.button_popwindow_uploadreport_pic).setOnClickListener(listener);
		popupView.findViewById(R.id.button_popwindow_cancel).setOnClickListener(listener);
		// Full-screen and focusable, so it takes input until dismissed; it is kept in popupWindow
		// so it can be closed later.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Gravity 0 with offsets 0,0 places it at the top-left; submitButton only supplies the
		// window to attach to.
		popupWindow.showAtLocation(submitButton, 0, 0, 0);
	}

	/**
	 * 调用系统相机拍照
	 */
	final void openCamera() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The folder is created first because the camera app writes its file into it.
		FileUtil.makeDir(externalDir + "/camera/");
		// photoUri is set before launch because with EXTRA_OUTPUT the result Intent may carry no
		// data; the file is named after the launch time in milliseconds.
		photoUri = Uri.fromFile(new File(externalDir + "/camera/", System.currentTimeMillis() + ".jpg"));
		camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// Request code 1 marks a camera shot in onActivityResult.
		startActivityForResult(camera, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave photo and upload state untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 0 和 36 从相册选取, 1 为拍照; 换了照片需重新上传
		if ((requestCode == 0 || requestCode == 36) && data != null) {
			// A camera shot (code 1) already set photoUri in openCamera, so only gallery results
			// replace it; a null data Intent keeps the previous value.
			photoUri = data.getData();
		}
		// Clearing both makes the next submit upload the new photo before asking for stock.
		licenceUrl = "";
		uploading = false;
		Message msg = new Message();
		// The message is queued on the handler and processed after this method returns.
		msg.what = 123004;
		handler.sendMessage(msg);
	}

	// 表单各输入框的内容
	final void setUserName(String userName) {
		this.userName = userName;
	}

	final void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	final void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	final void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	final void setAddress(String address) {
		this.address = address;
	}

	final void setPassword(String password) {
		this.password = password;
	}

	final void setRepeatPassword(String repeatPassword) {
		this.repeatPassword = repeatPassword;
	}

	// 去掉所有空白字符
	static String trimAll(String text) {
		// Removes every whitespace character, including inner ones: " 138 0013 8000 " becomes
		// "13800138000".
		return text.replaceAll("\\s", "");
	}

	// 去掉首尾空格
	static String trimSpaces(String text) {
		// String.trim strips leading and trailing characters up to U+0020, so tabs and newlines go
		// too; inner spaces stay.
		return text.trim();
	}

	// 是否为空或只有空白
	static boolean matchesEmpty(String text) {
		// True for "" and " \t"; a null argument throws NullPointerException.
		return text.trim().length() == 0;
	}

	private void showLoading() {
		// Created once and reused; the message is reset on every show.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
		}
		loadingDialog.setMessage("请稍候...");
		loadingDialog.show();
	}

	// 上传回调在关闭后还会写入提示文字, 所以对话框保留不置空
	final void hideLoading() {
		// Does nothing if showLoading has never run.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
