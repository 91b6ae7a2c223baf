/*
 * Profile completion form. onCreate shows a loading dialog and calls ApiRequester.fetchCoupon with
 * the handler and userInfo. Gender, income and emotional state are picked from full-screen popup
 * lists, and the area from a CityPicker popup. The career comes from
 * PerfectInfoChooseCareerActivity and the avatar from ChoosePICActivity, and both results return
 * through onActivityResult, where the avatar is uploaded and the career ID stored. Saving checks
 * the fields in a fixed order and sends them all with submitBatch, and every network result goes
 * to PerfectInfomationHandler.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.model.UserInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.CardNumberValidator;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.ShareUploader;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.CityPicker;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.net.upload.StorageBucket;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.FileNameUtil;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.UploadConstants;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class PerfectInfomationActivity extends RoboActivity implements
		View.OnClickListener {

	/**
	 * 获取视图
	 */
	@InjectView(R.id.PerfectInfo_ImageView_NickPic)
	ImageView nickPicView;
	@InjectView(R.id.PerfectInfo_EditText_NickName)
	EditText nickNameEdit;
	@InjectView(R.id.PerfectInfo_EditText_RealName)
	EditText realNameEdit;

	@InjectView(R.id.PerfectInfo_EditText_IDNumber)
	EditText idNumberEdit;
	@InjectView(R.id.PerfectInfo_EditText_Gender)
	TextView genderView;
	@InjectView(R.id.PerfectInfo_EditText_Career)
	TextView careerView;
	@InjectView(R.id.PerfectInfo_EditText_InCome)
	TextView incomeView;
	@InjectView(R.id.PerfectInfo_EditText_Emotional_Stater)
	TextView emotionView;

	@InjectView(R.id.PerfectInfo_EditText_Area)
	TextView areaView;
	@InjectView(R.id.PerfectInfo_Button_SaveInfo)
	Button saveButton;

	protected ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	@Inject
	Context context;
	@Inject
	Intent intent;

	private View popupContentView;
	CityPicker cityPicker;
	/**
	 * Set to the screen size in onCreate; every popup and the back-key dialog use these, so the
	 * popups cover the whole screen.
	 */
	int popupWidth = 0, popupHeight = 0;
	PopupWindow popupWindow = null;

	ApiRequester loginRequest = new ApiRequester();
	ArrayList<String> optionList = new ArrayList<String>();
	
	String storagePath = UploadConstants.uploadToken;
	/**
	 * Read from UploadConstants when the activity object is built and passed to ShareUploader with
	 * every avatar upload.
	 */
	StorageBucket uploadConfig = UploadConstants.uploadManager;

	/**
	 * Holds the form state: the three text fields are copied in on save, the career ID in
	 * onActivityResult, and sex, income, emotional state, region and avatar URL are set outside
	 * onClick.
	 */
	UserInfo userInfo = new UserInfo();

	private LoadingDialog loadingDialog = null;

	PreferenceStore preferences = new PreferenceStore();

	Handler handler = new PerfectInfomationHandler(
			PerfectInfomationActivity.this);

	/**
	 * Builds the dialog once and reuses it until dismissLoading nulls it; onActivityResult depends
	 * on the field being non-null after this call.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("");

		}
		loadingDialog.show();
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_infomation);
		// 获取屏幕尺寸
		popupWidth = ScreenSize.get(this).width;
		popupHeight = ScreenSize.get(this).height;
		initViews();
		showLoading();
		// Both the user code and MacKey come from stored preferences.
		loginRequest.fetchCoupon(handler, preferences.getUserValue(
				PerfectInfomationActivity.this, "UserCode"), userInfo,preferences.getUserValue(PerfectInfomationActivity.this, "MacKey"));

	}

	private void initViews() {

		// 初始化图片加载库
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptionsFactory.getOptions();
		// ImageLoader is a process-wide singleton, and this init with the default configuration
		// runs every time this screen is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		nickPicView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		genderView.setOnClickListener(this);
		incomeView.setOnClickListener(this);
		emotionView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		careerView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存信息
		case R.id.PerfectInfo_Button_SaveInfo:
			// Any exception during the checks or the submit is only printed, and the form stays as
			// it was.
			try {

				// Only these three values are read from the screen on save; the other fields are
				// already in userInfo.
				userInfo.setNickName(nickNameEdit.getText().toString());
				userInfo.setRealName(realNameEdit.getText().toString());
				userInfo.setIdNumber(idNumberEdit.getText().toString());
				// 判断用户输入情况
				if ("".equals(userInfo.getNickName()) || "null".equals(userInfo.getNickName())) {
					// Each check rejects an empty value or the literal text "null", so a nickname
					// of "null" fails. The chain stops at the first failure, so one tap shows at
					// most one toast.
					ToastUtil.showToast(PerfectInfomationActivity.this, "昵称不能为空!");
				} else if ("".equals(userInfo.getSex())
						|| "null".equals(userInfo.getSex())) {
					ToastUtil.showToast(PerfectInfomationActivity.this, "性别不能为空!");
				} else if ("".equals(userInfo.getCareerNum())
						|| "null".equals(userInfo.getCareerNum())) {
					ToastUtil.showToast(PerfectInfomationActivity.this, "职业不能为空!");
				} else if ("".equals(areaView.getText().toString().trim())
						|| "null".equals(areaView.getText().toString().trim())) {
					// The area is the only field checked from the visible text rather than from
					// userInfo.
					ToastUtil.showToast(PerfectInfomationActivity.this, "区域不能为空!");
				} else if ("".equals(userInfo.getMonthIncome())
						|| "null".equals(userInfo.getMonthIncome())) {
					ToastUtil.showToast(PerfectInfomationActivity.this,
							"月收入不能为空!");
				} else if ("".equals(userInfo.getEmotionalState())
						|| "null".equals(userInfo.getEmotionalState())) {
					ToastUtil.showToast(PerfectInfomationActivity.this,
							"情感状态不能为空!");
				} else {
					// 身份证有效性验证
					if (!"OK".equals(CardNumberValidator.validate(userInfo
							.getIdNumber())) && userInfo.getIdNumber().length() > 1) {
						// Only blocks when the validator does not answer "OK" and the number has
						// more than one character, so an empty ID number goes through. The
						// validator's own text is shown as the message.
						ToastUtil.showToast(PerfectInfomationActivity.this,
								CardNumberValidator.validate(userInfo.getIdNumber()));
					} else {
						// The dialog opens before submitBatch; the user code and MacKey come from
						// preferences, everything else from userInfo.
						showLoading();
						loginRequest.submitBatch(handler, preferences.getUserValue(
								PerfectInfomationActivity.this, "UserCode"),userInfo.getRealName(), userInfo.getIdNumber(), userInfo.getNickName(),
								userInfo.getSex(), userInfo.getCareerNum(), userInfo.getProvince(),
								userInfo.getCity(), userInfo.getArea(), userInfo.getMonthIncome(),
								userInfo.getEmotionalState(), userInfo.getHeadUrl(),preferences.getUserValue(PerfectInfomationActivity.this, "MacKey"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// 上传头像
		case R.id.PerfectInfo_ImageView_NickPic:
			// Request code 961 is how onActivityResult recognises the avatar result.
			intent = new Intent(PerfectInfomationActivity.this,
					ChoosePICActivity.class);
			startActivityForResult(intent, 961);
			break;
		// 选择性别
		case R.id.PerfectInfo_EditText_Gender:
			// Each list popup gets a fresh list built from its string-array resource, and that new
			// list is what the popup's adapter and listener receive.
			optionList.clear();
			optionList = ArrayStringUtil
					.arrayToList(getResources().getStringArray(
							R.array.perfect_info_gender));
			showOptionPopup(genderView, "选择性别", optionList);
			break;
		// 选择职业
		case R.id.PerfectInfo_EditText_Career:
			// Request code 962 is how onActivityResult recognises the chosen career.
			intent = new Intent(PerfectInfomationActivity.this,
					PerfectInfoChooseCareerActivity.class);
			startActivityForResult(intent, 962);
			break;
		// 选择区域
		case R.id.PerfectInfo_EditText_Area:
			// The area picker is opened with an empty title.
			showCityPicker(areaView, "");
			break;
		// 选择月收入
		case R.id.PerfectInfo_EditText_InCome:
			optionList.clear();
			optionList = ArrayStringUtil
					.arrayToList(getResources().getStringArray(
							R.array.perfect_info_income));
			showOptionPopup(incomeView, "月收入", optionList);
			break;
		// 选择情绪状态
		case R.id.PerfectInfo_EditText_Emotional_Stater:
			optionList.clear();
			optionList = ArrayStringUtil
					.arrayToList(getResources().getStringArray(
							R.array.perfect_info_emotion));
			showOptionPopup(emotionView, "情感状态", optionList);
			break;
		}
	}

	/**
	 * 弹框选择事件
	 */
	private void showOptionPopup(TextView textView, String titleName,
			ArrayList<String> dataItems) {
		// The keyboard is hidden first so it does not stay on top of the full-screen popup.
		hideKeyboard();
		popupContentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window_perfectinfo_dialog, null);
		// 创建popupWindow对象
		popupWindow = new PopupWindow(popupContentView, popupWidth,
				popupHeight, true);
		// A background drawable lets the focusable popup be dismissed by touching outside it or
		// with back. saveButton only supplies the window, and the popup is placed at the top-left
		// corner.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(saveButton, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.setFocusable(true);
		// The animation style is changed after the popup is shown, and update() applies the
		// changed settings.
		popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		popupWindow.update();

		// 获取popupWindow中的控件
		TextView popTitleView = (TextView) popupContentView
				.findViewById(R.id.pop_perfectinfo_titlename);
		ListView pickerListView = (ListView) popupContentView
				.findViewById(R.id.pop_perfectinfo_ListView);
		// Rows use the item_spinner_checked_dropdown layout and are built with the injected
		// context.
		ArrayAdapter<String> optionListAdapter = new ArrayAdapter<String>(
				context, R.layout.item_spinner_checked_dropdown, dataItems);
		pickerListView.setAdapter(optionListAdapter);

		popTitleView.setText(titleName);

		// The listener is given the activity, the target view, the option list and the title.
		pickerListView.setOnItemClickListener(new PickerItemClickListener(this,
				textView, dataItems, titleName));
	}

	/**
	 * 行政区域选择
	 * 
	 * @param textView
	 * @param titleName
	 */
	private void showCityPicker(TextView textView, String titleName) {
		hideKeyboard();
		popupContentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window_perfectinfo_numberpicker, null);
		// 创建popupWindow对象
		popupWindow = new PopupWindow(popupContentView, popupWidth,
				popupHeight, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(saveButton, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		popupWindow.update();

		// 获取popupWindow中的控件
		TextView titleView = (TextView) popupContentView
				.findViewById(R.id.pop_perfectinfo_numpicker_titlename);
		// The picker is kept in a field of the activity, and the activity is what the confirm
		// listener receives along with the target view.
		cityPicker = (CityPicker) popupContentView
				.findViewById(R.id.pop_perfectinfo_numpicker);
		Button subBtn = (Button) popupContentView
				.findViewById(R.id.pop_perfectinfo_Button_submit);

		titleView.setText(titleName);

		subBtn.setOnClickListener(new CityPickerConfirmListener(this, textView));
	}

	private void hideKeyboard() {
		// peekDecorView returns null while the window decor has not been created yet; in that case
		// there is no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 图片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled results are ignored, and unknown request codes fall
		// through the switch.
		if (resultCode == -1) {
			switch (requestCode) {
			case 961:
				// For example, user code "u1" and a generated name "abc" give the path
				// "PerfectInfo/u1/abc.jpg".
				String fileName = FileNameUtil
						.createName();
				String path = "PerfectInfo/" + preferences.getUserValue(this, "UserCode") + "/" + fileName
						+ ".jpg";
				Bundle bundle1 = data.getExtras();
				// showLoading must run before startUpload, because loadingDialog.getMessageView()
				// reads the dialog that showLoading creates; without it loadingDialog could still
				// be null here.
				showLoading();
				ShareUploader
						.startUpload(PerfectInfomationActivity.this, handler, (Uri) bundle1
								.get("imageUri"), path, uploadConfig,
								loadingDialog.getMessageView());
				// The preview is set right away from the "bit" bitmap extra, without waiting for
				// the upload to finish.
				nickPicView.setImageBitmap((Bitmap) bundle1.get("bit"));
				break;
			case 962:
				Bundle bundle2 = data.getExtras();
				// The career ID is what save checks through getCareerNum, and the name is only
				// displayed.
				userInfo.setCareerNum(bundle2.getString("ChooseCareerID"));
				careerView.setText(bundle2.getString("ChooseCareerName"));
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, when firstOption is false a message dialog is shown and the key is consumed;
		// otherwise the screen finishes. Every other path returns false and does not call super.
		AppSettings appSettings = AppSettings.getInstance();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!appSettings.firstOption){
				MessageDialogs.show(context, "", popupWidth, popupHeight);
				return true;
			}else{
			finish();
			}
		}

		return false;
	}
}
