/*
 * Shows the user's payment records in a pull-to-refresh list. onCreate passes the screen size to
 * the adapter, reads the optional activity index, shows a loading dialog and requests the first
 * page. The list's refresh and load-more callbacks both go through loadPage. loadPage turns each
 * request into a message code posted to a PaymentRecordHandler, so that handler decides what each
 * code does. The one-element hasMore array is shared state that loadPage reads to choose between
 * asking for more data and signalling the end of the list.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.SpOrderAdapter;
import com.pack.model.OrderDetail;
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

public class MyPaymentRecordActivity extends RoboActivity implements View.OnClickListener,
		OnCompleteListener, OnCancelListener {
	@InjectView(R.id.button_back_ActionBar_Common)
	ImageButton backButton;
	@InjectView(R.id.textView_ActionBar_Common_Title)
	TextView titleView;
	@InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
	ImageButton thirdButton;

	@Inject
	Context context;
	@InjectView(R.id.Layout_CustomListView)
	CustomListView listView;
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout emptyLayout;
	@Inject
	Intent intent;
	SpOrderAdapter adapter;
	/**
	 * memberLevel and memberType receive the screen width and height in onCreate and are handed to
	 * SpOrderAdapter; they stay 0 until then.
	 */
	int memberLevel = 0;
	int memberType = 0;
	ApiRequester dataRequester = new ApiRequester();
	ArrayList<OrderDetail> records = new ArrayList<OrderDetail>();
	/**
	 * One-element arrays let any code holding the array reference change the value read here;
	 * loadPage checks hasMore[0] on each load-more request.
	 */
	int[] pageOffset = { 0 };
	boolean[] hasMore = { true };
	/**
	 * Stays -1 when the activity starts without extras; with extras but no activityindex key,
	 * Bundle.getInt yields 0.
	 */
	private int activityIndex = -1;

	private LoadingDialog loadingDialog = null;

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Dropping the reference makes the next showLoading build a new dialog instead of
			// reshowing a dismissed one.
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_payment_record);

		memberLevel = ScreenSize.get(this).width;
		memberType = ScreenSize.get(this).height;
		readArguments(getIntent().getExtras());
		initViews();
		showLoading();
		loadPage(0);
	}

	PreferenceStore prefsHelper = new PreferenceStore();
	/**
	 * Field initializers run before onCreate, so the handler already exists when onCreate calls
	 * loadPage(0).
	 */
	Handler handler = new PaymentRecordHandler(MyPaymentRecordActivity.this);

	private void initViews() {
		titleView.setText(getResources().getString(R.string.title_activity_my_payment_record));

		adapter = new SpOrderAdapter(this, records, memberLevel, memberType);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		backButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
	}

	private void readArguments(Bundle bundle) {
		if (bundle != null) {
			activityIndex = bundle.getInt("activityindex");
		}
	}

	@Override
	public void onClick(View view) {
		// The back button finishes the screen; other ids, including the third button, fall to
		// the default branch and do nothing here.
		if (view.getId() == R.id.button_back_ActionBar_Common) {
			finish();
			return;
		}
		switch (view.getId()) {
		default:
			return;
		}
	}

	@Override
	public void onComplete() {
		loadPage(1);
	}

	@Override
	public void onCancel() {
		loadPage(0);
	}

	/**
	 * Type 0 always posts 1003. Type 1 posts 1004 while hasMore[0] is true and 1005 once it is
	 * false. Any other type posts nothing. Example: once hasMore[0] has become false, a load-more
	 * request sends 1005 instead of 1004.
	 */
	public void loadPage(int type) {
		switch (type) {
		case 0:
			Message m = new Message();
			m.what = 1003;
			handler.sendMessage(m);
			break;
		case 1:
			if (hasMore[0]) {
				Message m1 = new Message();
				m1.what = 1004;
				handler.sendMessage(m1);
			} else {
				Message m2 = new Message();
				m2.what = 1005;
				handler.sendMessage(m2);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
