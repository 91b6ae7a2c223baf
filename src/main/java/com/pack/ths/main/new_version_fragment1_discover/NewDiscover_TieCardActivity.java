/*
 * Lists the user's cards with pull-to-refresh and dialogs for binding a card. onCreate calls
 * ApiRequester.fetchAddress with the stored user code and MacKey, and TieCardHandler receives the
 * result. refreshList opens the loading dialog and calls loadCoupons with the same cards list that
 * TieCardAdapter holds. The dialog and toast helpers are package-visible finals, so handlers and
 * listeners that hold this activity can drive the page; loading and the toast are each kept as one
 * reused instance.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.adapter.TieCardAdapter;
import com.pack.model.CardItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.http.FileUtil;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.pulllist.PullToRefreshListView;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewDiscover_TieCardActivity extends RoboActivity {

	/**
	 * Taken from FileUtil.userMessageFileName when the activity is constructed.
	 */
	public String serverUrl = FileUtil.userMessageFileName;
	@InjectView(R.id.listView_new_Version_CardList)
	PullToRefreshListView cardListView;
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;
	@InjectView(R.id.textView_CashList_Tips)
	TextView tipsView;
	PreferenceStore prefs = new PreferenceStore();
	TieCardAdapter adapter;
	@Inject
	Context context;
	@Inject
	Intent intent;
	/**
	 * 请求的回调
	 */
	Handler handler = new TieCardHandler(this);
	/**
	 * 请求类
	 */
	ApiRequester apiClient = new ApiRequester();
	String searchText = "";
	String filterText = "";
	int screenWidth = 0;
	int screenHeight = 0;
	private LoadingDialog loadingDialog = null;
	private TextView dialogMessageView;
	private Toast toast;
	/**
	 * This one list instance is shared by the adapter and by loadCoupons in refreshList.
	 */
	ArrayList<CardItem> cards = new ArrayList<CardItem>();

	int pageIndex = 0;
	String sortKey = "";
	String sortOrder = "";
	String cardId;
	String selectedId = "-1";

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version_cashlist);
		initViews();
		// Runs after initViews, reading the user code and MacKey stored in preferences.
		apiClient.fetchAddress(handler, prefs.getUserValue(this, "UserCode"),
				prefs.getUserValue(this, "MacKey"));
	}

	private void initViews() {
		// The typed array of title images from resources is handed to the adapter together with
		// the handler and the card list.
		TypedArray imageHead = this.getResources().obtainTypedArray(
				R.array.tie_card_title_pic);
		adapter = new TieCardAdapter(this, handler, cards, imageHead);
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		/**
		 * 实现下拉刷新
		 */
		cardListView.setOnRefreshListener(new DiscoverRefreshListener(this));
	}

	/**
	 * Shows the loading dialog, then asks loadCoupons to fill the shared cards list using the
	 * stored MacKey and user code.
	 */
	final void refreshList() {
		showLoading();
		apiClient.loadCoupons(handler, cards,
				prefs.getUserValue(this, "MacKey"),
				prefs.getUserValue(this, "UserCode"));
	}

	/**
	 * 弹出激活卡对话框
	 */
	final void showInputDialog() {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_double_et_double_btn, null);
		dialog.setContentView(contentView);
		dialog.show();
		// Not cancelable: Back and outside taps do not close it, so only its two buttons can.
		dialog.setCancelable(false);
		final EditText CardId = (EditText) contentView
				.findViewById(R.id.EditText_dialog_edittext1);
		final EditText CardPass = (EditText) contentView
				.findViewById(R.id.EditText_dialog_edittext2);
		Button button = (Button) contentView
				.findViewById(R.id.button_dialog_edittext_true);
		Button button2 = (Button) contentView
				.findViewById(R.id.ButtonEditDialog_dismiss);
		button.setClickable(true);
		// The listener gets both input fields and the dialog, so it can read the card id and
		// password when tapped.
		button.setOnClickListener(new BindCardClickListener(this, CardId,
				CardPass, dialog));
		button2.setOnClickListener(new DismissDialogListener(this, dialog));

	}

	final void showSingleDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_single_btn_tv);
		// Kept in a field rather than a local, so it stays reachable after the dialog is shown.
		dialogMessageView = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		Button trueButton = (Button) window
				.findViewById(R.id.button_dialog_true);
		dialogMessageView.setText("");
		trueButton.setOnClickListener(new PerfectInfoClickListener(this, dlg));
	}

	/**
	 * @description 显示Loading
	 */
	final void showLoading() {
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

	/**
	 * @description 显示Toast消息
	 * @param msg
	 *            要显示的消息
	 */
	final void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text of the current toast instead of
		// queueing a second one.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
