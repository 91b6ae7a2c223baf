/*
 * Shows the message categories. onCreate sizes the screen and builds a MessageAdapter over the
 * messages list, the category image array and the handler. loadMessages then shows the progress
 * dialog and passes that same list and a TitleMessageHandler bound to this activity to
 * ApiRequester. dismissProgress is package-visible, so classes in this package can close the
 * dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pack.ths.main.R;
import com.pack.adapter.MessageAdapter;
import com.pack.model.UserProfile;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.customViews.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class New_TitleMessageActivity extends RoboActivity {


	@InjectView(R.id.listView_title_message)
	ListView messageListView;
	
	@InjectView(R.id.linearLayout_Message_nomessage)
	LinearLayout emptyLayout;

	MessageAdapter adapter;

	PreferenceStore prefs = new PreferenceStore();

	private LoadingDialog progressDialog = null;

	ApiRequester messageRequest = new ApiRequester();

	int screenWidth = 0;
	int screenHeight = 0;
	
	ArrayList<UserProfile> messages = new ArrayList<UserProfile>();
	
	private Handler handler = new TitleMessageHandler(this);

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_new_version_titlemessage);
		initView();
		loadMessages();
	}

	private void initView(){
		DisplayMetrics metric = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(metric);

		  screenWidth = metric.widthPixels; screenHeight = metric.heightPixels; 

		// The category images come from a resource typed array and are handed to the adapter
		// together with the screen size.
		TypedArray images = getResources().obtainTypedArray(R.array.title_message_images);

		adapter = new MessageAdapter(this, handler, messages,images,screenWidth,screenHeight);

	}

	final void loadMessages() {
		showProgress();
		// Shows the dialog first, then starts the request with the stored MacKey and UserCode in
		// that argument order.
		messageRequest.loadMessages(handler,  messages,prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));

	}
	
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

    /**
     * Nulls the dialog after dismissing it, so a later showProgress creates a new one.
     */
    final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 返回键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes this screen; false is returned for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			New_TitleMessageActivity.this.finish();
		}

		return false;
	}


}
