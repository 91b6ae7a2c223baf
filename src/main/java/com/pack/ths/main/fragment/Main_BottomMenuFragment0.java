/*
 * Drives the home tab. It sizes and fills the function menu grid and wires the message and NFC
 * buttons and the three block links to their screens. On every resume it shows a loading dialog
 * and requests card and user info, with replies going to a BottomMenuHandler. That handler and the
 * menu click listener are built with this fragment so they can reach its fields. Screen size is
 * read in onActivityCreated and must be set before initMenu or initBanner run, since both derive
 * sizes from it.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.BannerAdapter;
import com.pack.adapter.CommonFunctionAdapter;
import com.pack.adapter.ShoppingAdapter;
import com.pack.model.BannerData;
import com.pack.net.ApiRequester;
import com.pack.net.UpdateManager;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.NFC_FirstActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.ths.main.shoppingmall.Activity_GetTheRight_Main;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Main;
import com.pack.ths.main.shoppingmall.HSBMixedPaymentMainActivity;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.banner.CircleFlowIndicator;
import com.pack.tool.banner.ViewFlow;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MygridView;

import java.util.ArrayList;
import java.util.Collections;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class Main_BottomMenuFragment0 extends RoboFragment implements
		View.OnClickListener {

	@InjectView(R.id.Fragment0_Button_Messages)
	ImageButton messagesButton;

	@InjectView(R.id.Fragment0_Button_NFC)
	ImageButton nfcButton;

	@InjectView(R.id.Fragment0_TextView_MessagesNum)
	TextView messagesNumView;

	// Banner相关
	@Inject
	Context context;

	@InjectView(R.id.Fragment0_Layout_Banner)
	RelativeLayout bannerLayout;

	@InjectView(R.id.Fragment0_Layout_ViewFlow)
	LinearLayout viewFlowLayout;

	@InjectView(R.id.Fragment0_viewflow)
	ViewFlow viewFlow;

	@InjectView(R.id.Fragment0_viewflowindic)
	CircleFlowIndicator flowIndicator;

	@InjectView(R.id.Fragment0_MygridView_Menu)
	MygridView menuGrid;

	@InjectView(R.id.Fragment0_RelativeLayout_Menu)
	RelativeLayout menuLayout;

	// 特色服务
	@InjectView(R.id.Fragment0_Block1_TextView_More)
	TextView block1MoreView;

	@InjectView(R.id.Fragment0_Block1_MygridView)
	MygridView block1Grid;

	@InjectView(R.id.Fragment0_Block2_TextView_More)
	TextView block2MoreView;

	@InjectView(R.id.Fragment0_Block2_MygridView)
	MygridView block2Grid;

	@InjectView(R.id.Fragment0_Block3_TextView_More)
	TextView block3MoreView;

	@InjectView(R.id.Fragment0_Block3_MygridView)
	MygridView block3Grid;

	// 滑动控制
	@InjectView(R.id.Fragment0_Layout_ScrollView)
	ScrollView scrollView;

	@Inject
	Intent intent;

	boolean isFirstLoad = true;
	int currentIndex = -1;
	/**
	 * Filled in onActivityCreated; both stay zero until then, so sizes derived earlier would be
	 * zero.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * Handed to loadUserInfo on each resume, and initBanner reads its ads.
	 */
	BannerData bannerData = new BannerData();
	private CommonFunctionAdapter functionAdapter;
	// 首页功能菜单获取数据
	ArrayList<String> menuNames = new ArrayList<String>();

	ApiRequester apiClient = new ApiRequester();
	PreferenceStore sessionPrefs = new PreferenceStore();

	private LoadingDialog loadingDialog = null;

	/**
	 * Both get this fragment so they can act on its views and data.
	 */
	Handler handler = new BottomMenuHandler(this);
	AdapterView.OnItemClickListener menuItemClickListener = new BottomMenuItemClickListener(
			this);

	ShoppingAdapter requestTask;
	ShoppingAdapter updateTask;
	ShoppingAdapter uploadTask;

	UpdateManager dataLoader;

	// 升级弹出框控件
	TextView updateMessageView;

	/**
	 * Creates the dialog lazily and reuses it while the reference is set.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this.getActivity());
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog exists; clearing the reference makes the next showLoadingDialog
	 * build a fresh one.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Runs on every resume, not just the first, so returning to the tab fetches card and user
		// info again; both replies go to handler.
		showLoadingDialog();

		apiClient.loadCardInfo(handler, "android",
				sessionPrefs.getUserValue(getActivity(), "MacKey"));
		
		apiClient.loadUserInfo(handler,
				sessionPrefs.getUserValue(getActivity(), "UserCode"),
				bannerData,
				sessionPrefs.getUserValue(getActivity(), "MacKey"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main__bottom_menu_fragment0,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Screen size must be known before initMenu, which sizes the menu from it.
		screenWidth = ScreenSize.get(getActivity()).width;
		screenHeight = ScreenSize.get(getActivity()).height;
		initMenu();
	}

	private void initMenu() {

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
		// The menu takes a quarter of the screen height, e.g. a 1920 px screen gives 480 px.
		params.height = (int) (screenHeight * 0.25);
		menuLayout.setLayoutParams(params);

		// 初始化总的menu
		TypedArray imgs = getResources().obtainTypedArray(
				R.array.common_functions_items1);
		String[] names = getResources().getStringArray(
				R.array.common_functions_items_name1);

		functionAdapter = new CommonFunctionAdapter(getActivity(), imgs, names,
				screenWidth, screenHeight);
		menuGrid.setAdapter(functionAdapter);
		menuGrid.setOnItemClickListener(menuItemClickListener);

		// Names are kept in the same order the grid adapter receives them.
		Collections.addAll(menuNames, names);

		messagesButton.setOnClickListener(this);
		nfcButton.setOnClickListener(this);

		block1MoreView.setOnClickListener(this);
		block2MoreView.setOnClickListener(this);
		block3MoreView.setOnClickListener(this);

	}

	final void initBanner() {

		// The banner container gets the ViewFlow wrapper's own height plus the flow height: with a
		// 40 px wrapper and a 1920 px screen it is 40 + 960 = 1000 px.
		int bannerHeight = viewFlowLayout.getLayoutParams().height;
		// 设置banner的控件的layout参数
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewFlow.getLayoutParams();
		// The height is half the screen height.
		params.width = screenWidth;
		params.height = (int) (screenHeight * 0.5);

		bannerHeight += params.height;

		ViewGroup.LayoutParams rl_params = bannerLayout
				.getLayoutParams();
		rl_params.height = bannerHeight;
		bannerLayout.setLayoutParams(rl_params);

		// viewFlow的设置
		viewFlow.setLayoutParams(params);
		// Reads bannerData's ads, so the ads must be loaded before this runs; the side buffer is
		// set to the ad count.
		viewFlow.setAdapter(new BannerAdapter(getActivity(), handler, bannerData
				.getAds(), screenWidth, screenHeight));
		viewFlow.setmSideBuffer(bannerData.getAds().size());
		viewFlow.setFlowIndicator(flowIndicator);

		// The auto-flow timer starts last, after the adapter, indicator and starting selection are
		// in place.
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();

	}

	@Override
	public void onClick(View view) {
		// Each case replaces the injected intent with a new one. The reorder flag brings an
		// existing instance of the target activity to the front instead of stacking another.
		switch (view.getId()) {

		case R.id.Fragment0_Button_Messages:
			intent = new Intent(getActivity(), New_TitleMessageActivity.class);
			// Only the messages screen receives an extra, MessageType set to "0".
			intent.putExtra("MessageType","0");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

			break;

		case R.id.Fragment0_Button_NFC:
			intent=new Intent(getActivity(), NFC_FirstActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

			break;
		case R.id.Fragment0_Block1_TextView_More:
			intent=new Intent(getActivity(), Activity_ZeroShopping_Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

			break;

		case R.id.Fragment0_Block2_TextView_More:
			intent = new Intent(getActivity(), Activity_GetTheRight_Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);

			break;
		case R.id.Fragment0_Block3_TextView_More:
			intent=new Intent(getActivity(), HSBMixedPaymentMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}

	}

	// 弹出更新框
	final void showUpdateDialog() {
		// The dialog is shown before its window is used, so the custom layout replaces the
		// standard alert content.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// Not cancelable, so the user must pick one of the two buttons.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();

		window.setContentView(R.layout.dialog_double_button);
		updateMessageView = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		updateMessageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((TextView) window.findViewById(R.id.button_DoubleButton_dialog_Title))
				.setText("发现新版本");
		// "暂不更新" 点击取消
		Button dismiss = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		dismiss.setText("暂不更新");
		dismiss.setOnClickListener(new ExitConfirmListener(this, dialog));
		// "马上更新" 按钮
		Button toUpdate = (Button) window
				.findViewById(R.id.button_dialog_true);
		toUpdate.setText("马上更新");
		toUpdate.setOnClickListener(new UpdateConfirmListener(this, dialog));

	}

}
