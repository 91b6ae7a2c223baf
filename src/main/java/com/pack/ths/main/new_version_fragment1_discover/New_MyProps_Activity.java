/*
 * Lists the user's props with pull-to-refresh. onCreate removes the title bar, sets the layout,
 * takes the AppSettings singleton and calls initViews. initViews wires the refresh and back
 * listeners, starts loadData and builds a PropAdapter on the same handler and items list. loadData
 * shows the wait dialog and passes ApiRequester.loadPropPage the handler, the list, the status and
 * hasMore arrays, and the stored MacKey and UserCode values. showDialog and showToast are
 * package-visible ways to show a blocking dialog or a reused short message.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.adapter.PropAdapter;
import com.pack.net.ApiRequester;
import com.pack.model.ItemDetail2;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.pulllist.PullToRefreshListView;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class New_MyProps_Activity extends RoboActivity {

	@InjectView(R.id.ListView_MyPro)
	PullToRefreshListView listView;

	@InjectView(R.id.button_back_MyPro)
	ImageButton backButton;
	
	@Inject
	Context context;
	@InjectView(R.id.linearLayout_MyProps_nomessage)
	LinearLayout emptyLayout;
	
	AppSettings propManager;
	PropAdapter adapter;
	
	TextView dialogMessage;
	
	@Inject
	Intent intent;
	
	private Toast toast;
	
	int screenHeight;
	int screenWidth;
	
	public String defaultValue = FileUtil.userMessageFileName;
	
	String text ="";
	
	private int count = 0;
	
	String usedText = "";
	
	/**
	 * One-element arrays, so a change made through the references handed to loadPropPage is
	 * visible in these fields.
	 */
	int[] status = {0};
	boolean[] hasMore = {true};
	
	ApiRequester loader = new ApiRequester();
	
	PreferenceStore keyStore = new PreferenceStore();
	
	private LoadingDialog progressDialog = null;
	

	ArrayList<ItemDetail2> items = new ArrayList<ItemDetail2>();
	
	Handler handler = new MyPropsHandler(this);
	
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
		// Requested before super.onCreate and setContentView, ahead of any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version_mypro_listview);
		
		this.propManager = AppSettings.getInstance();
		
		initViews();
	}

	private void initViews()
	{
		listView.setOnRefreshListener(new MyPropsRefreshListener(this));
		this.backButton.setOnClickListener(new CloseClickListener(this));
		
		
		// The request starts before the adapter and screen size are set up; the adapter wraps the
		// same list the request receives.
		loadData();
		
		this.adapter = new PropAdapter(this, handler, items);
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
	}
	
	/**
	 * Package-visible and final, so other classes in this package can trigger a reload; each call
	 * shows the dialog again.
	 */
	final void loadData()
	{
		showLoading();
		loader.loadPropPage(handler,items,status,hasMore,keyStore.getUserValue(this, "MacKey"), keyStore.getUserValue(this, "UserCode"));
	}
	
	final void showDialog() {
		AlertDialog dialog;
		Window window;

		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Neither the back key nor a touch outside dismisses it, which leaves the button, whose
		// listener is given this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_tv);
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");
		Button btn = (Button) window.findViewById(R.id.button_dialog_true);
		btn.setOnClickListener(new LogoutConfirmClickListener(this,dialog));

	}

	/**
	 * A single Toast is reused, so a new message replaces the current text rather than queuing
	 * another.
	 */
	final void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	

	private void showLoading() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
		}

		progressDialog.show();
	}

	final void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}
	
}
