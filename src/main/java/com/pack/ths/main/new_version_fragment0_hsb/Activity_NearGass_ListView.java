/*
 * Lists nearby gas stations in a pull-to-refresh list. Loading is driven by messages: loadData
 * posts a code to NearGassMessageHandler, which does the fetching and updates the shared list,
 * page and flag fields. Pressing the map button or Back reopens the map activity and finishes this
 * one.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.pack.adapter.GasListAdapter;
import com.pack.model.GasStation;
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
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_NearGass_ListView extends RoboActivity implements View.OnClickListener, OnCompleteListener, OnCancelListener
{
	@InjectView(R.id.Activity_NearGass_ListView_ImageButton_ToMap)
	ImageButton toMapButton;

	@InjectView(R.id.Layout_CustomListView)
	CustomListView listView;

	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;

	@Inject
	Context context;

	/**
	 * These coordinates come from the launching intent's extras and are injected before onCreate's
	 * body runs.
	 */
	@InjectExtra("GasLat")
	double gasLat;

	@InjectExtra("GasLng")
	double gasLng;

	@Inject
	Intent intent;

	/**
	 * The value stays -1 when the intent has no extras.
	 */
	private int activityIndex = -1;

	int screenWidth = 0;
	int screenHeight = 0;

	ArrayList<GasStation> gasList = new ArrayList<GasStation>();
	GasListAdapter adapter = null;

	ApiRequester gasDataModel = new ApiRequester();

	/**
	 * Single-element arrays let the handler change the page number and more-data flag through a
	 * shared reference.
	 */
	int[] pageIndex = { 0 };
	boolean[] hasMore = { true };
	PreferenceStore locationHelper = new PreferenceStore();
	private LoadingDialog loadingDialog = null;

	Handler messageHandler = new NearGassMessageHandler(this);

	private void showLoading()
	{
		// The dialog is created lazily and reused on later calls until hideLoading clears it.
		if (null == loadingDialog)
		{
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void hideLoading()
	{
		if (null != loadingDialog)
		{
			loadingDialog.dismiss();
			// Setting it to null makes the next showLoading build a fresh dialog.
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_gass__list_view);
		// The screen size is read before initViews, because the adapter is built with these
		// values.
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		initViews();
		readArguments(getIntent().getExtras());

		// The loading dialog is shown before the first request, and the handler is expected to
		// hide it.
		showLoading();
		loadData(0);
	}

	private void readArguments(Bundle args)
	{
		if (null != args)
		{
			activityIndex = args.getInt("activityindex");
		}
	}

	private void initViews()
	{
		adapter = new GasListAdapter(context, gasList, screenWidth, screenHeight);

		toMapButton.setOnClickListener(this);
		// This activity serves as both listeners, so pull gestures call onComplete or onCancel
		// below.
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Activity_NearGass_ListView_ImageButton_ToMap:
			// REORDER_TO_FRONT brings an existing map activity to the top rather than stacking a
			// new one.
			intent = new Intent(Activity_NearGass_ListView.this, Activity_NearGass_Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onComplete()
	{
		// onComplete asks for more data (type 1), while onCancel reloads from the start (type 0).
		loadData(1);
	}
	@Override
	public void onCancel()
	{
		loadData(0);
	}

	// 加载数据的方法
	public void loadData(int LOAD_TYPE)
	{
		// Type 0 posts 1003, and type 1 posts 1004 while hasMore[0] is true or 1005 once it is
		// false. Any other value posts nothing.
		switch (LOAD_TYPE)
		{
		case 0:// 刚进入时
		{
			Message m = new Message();
			m.what = 1003;
			messageHandler.sendMessage(m);
			break;
		}
		case 1:// 加载更多
		{
			if (hasMore[0])
			{
				Message m = new Message();
				m.what = 1004;
				messageHandler.sendMessage(m);
			} else
			{
				Message m = new Message();
				m.what = 1005;
				messageHandler.sendMessage(m);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back reopens the map screen and finishes this activity, and the key event is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			intent = new Intent(Activity_NearGass_ListView.this, Activity_NearGass_Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
