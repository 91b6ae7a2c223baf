/*
 * Career picker opened from the profile form. onCreate sets up a pull-to-refresh list, shows a
 * loading dialog and requests the first page through ApiRequester.loadCategoryMembers. It passes
 * the handler together with the shared item list, page counter and has-more flag. CustomListView
 * reports refresh and load-more gestures through onCancel and onComplete, and dispatchLoad turns
 * them into messages on that handler.
 */
package com.pack.ths.main.foundation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.pack.model.CareerItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class PerfectInfoChooseCareerActivity extends RoboActivity implements
		View.OnClickListener, OnCompleteListener, OnCancelListener {

	int screenWidth = 0, screenHeight = 0;

	/**
	 * 获取视图
	 */
	@InjectView(R.id.PerfectInfoChooseCareer_ListView_Type1)
	ListView careerListView;
	@InjectView(R.id.Layout_CustomListView)
	CustomListView listLayout;
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;

	ApiRequester loginRequest = new ApiRequester();
	@Inject
	Intent intent;

	/**
	 * 列表数据参数
	 */
	int[] pageState = { 0 };
	/**
	 * pageState and hasMoreFlags are one-element arrays, so code they are passed to can change the
	 * page number and the has-more state in place and this activity sees the new values;
	 * dispatchLoad reads hasMoreFlags[0].
	 */
	boolean[] hasMoreFlags = { true };
	ArrayList<String> careerIds = new ArrayList<String>();
	ArrayList<String> careerNames = new ArrayList<String>();
	ArrayList<CareerItem> careerItems = new ArrayList<CareerItem>();
	ArrayList<CareerItem> cachedCareerItems = new ArrayList<CareerItem>();
	CareerItem selectedCareer = new CareerItem();

	/**
	 * 列表适配器
	 */
	ArrayAdapter<String> placeholderAdapter;
	ArrayAdapter<String> careerAdapter;

	private LoadingDialog loadingDialog = null;

	PreferenceStore preferences = new PreferenceStore();

	/**
	 * Created with the activity object, before onCreate runs, so it already exists when the first
	 * request is sent.
	 */
	Handler handler = new CareerHandler(PerfectInfoChooseCareerActivity.this);

	/**
	 * Builds the dialog once and reuses it until dismissLoading nulls it; both methods are
	 * package-visible and final.
	 */
	final void showLoading() {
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
		setContentView(R.layout.activity_perfect_info_choose_career);
		// 获取屏幕尺寸
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		setupList();
		showLoading();
		// The stored MacKey preference goes with the request, and the two empty strings come
		// before the shared list and paging state.
		loginRequest.loadCategoryMembers(handler, "","", careerItems, pageState,
				hasMoreFlags,preferences.getUserValue(PerfectInfoChooseCareerActivity.this, "MacKey"));
	}

	/**
	 * 列表初始化
	 */
	private void setupList() {
		/**
		 * 列表外框尺寸调整
		 */
		LinearLayout.LayoutParams layouParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The list container is set to wrap its content with zero margins, replacing the layout
		// params it had from the layout file.
		layouParam.setMargins(0, 0, 0, 0);
		listLayout.setLayoutParams(layouParam);

		/**
		 * 列表参数设定
		 */
		listLayout.setOnLoadListener(this);
		listLayout.setOnRefreshListener(this);

		// Backed directly by careerNames, with each name shown in the text view of the
		// item_listview_textview row layout.
		careerAdapter = new ArrayAdapter<String>(this,
				R.layout.item_listview_textview, R.id.item_listView_textView1,
				careerNames);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * The load-more callback maps to type 1 and the refresh callback, onCancel, to type 0.
	 */
	@Override
	public void onComplete() {
		dispatchLoad(1);

	}

	@Override
	public void onCancel() {
		dispatchLoad(0);
	}
	/**
	 * 上拉加载统一事件
	 * 
	 * @param type 0 刷新, 1 加载更多
	 */
	final void dispatchLoad(int type) {
		// Type 0 always sends 1003, and type 1 sends 1004 while hasMoreFlags[0] is true and 1005
		// once it is false; any other type sends nothing. sendMessage only queues the message, so
		// the handler deals with it after this method returns.
		switch (type) {
		case 0:
			Message msg = new Message();
			msg.what = 1003;
			handler.sendMessage(msg);
			break;
		case 1:
			// 判断是否还有更多数据
			if (hasMoreFlags[0]) {
				Message msg1 = new Message();
				msg1.what = 1004;
				handler.sendMessage(msg1);
			} else {
				// has no more item, so display message
				Message msg1 = new Message();
				msg1.what = 1005;
				handler.sendMessage(msg1);
			}

			break;
		}
	}
}
