/*
 * Lists usage records for one prop. initViews reads the PropID, PropNumber and PropNumber_Used
 * extras and starts the first load, using page count "0" and the prop id as search text. It then
 * builds a PropDetailAdapter on the same handler and list, and wires pull-to-refresh and the title
 * button to listener classes given this activity. showPopup opens a dropdown with the used and
 * unused counts, and the back key closes that dropdown before it will finish the activity.
 * loadProps shows the wait dialog, which is kept in one field that hideLoading dismisses and
 * clears.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.adapter.PropDetailAdapter;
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

public class New_MyPropDetail_Activity extends RoboActivity {

	@InjectView(R.id.ButtonPropTitle)
	Button titlte;
	
	@InjectView(R.id.ListView_PropDE)
	PullToRefreshListView listView;
	
	
	@Inject
	Context context;
	
	AppSettings propManager;
	PropDetailAdapter adapter;
	String propId;
	
	private String propNumber;
	
	@Inject
	Intent intent;
	
	private String propNumberUsed;
	PopupWindow popupWindow;
	TextView dialogMessage;
	
	private Toast toast;
	
	int screenHeight;
	int screenWidth;
	
	public String defaultValue = FileUtil.userMessageFileName;
	
	PreferenceStore keyStore = new PreferenceStore();
	
	private LoadingDialog progressDialog = null;
	ApiRequester loader = new ApiRequester();
	
	/**
	 * Page number passed to loadProps as a string, starting at "0".
	 */
	String count = "0";
	

	ArrayList<ItemDetail2> items = new ArrayList<ItemDetail2>();
	
	String text ="";
	
	private int retryCount = 0;
	
	String usedText = "";
	
	/**
	 * One-element arrays, so a change made through the references passed to loadPropRecords shows
	 * up in these fields.
	 */
	int[] status = {0};
	boolean[] hasMore = {true};
	
	Handler handler = new PropDetailHandler(this);
	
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
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version_myprop_details);
		initViews();
	}

	private void initViews()
	{
		this.propManager = AppSettings.getInstance();
		// getStringExtra returns null for a missing extra, so without PropID the toString call
		// throws a NullPointerException.
		this.propId = getIntent().getStringExtra("PropID").toString();
		this.propNumber = getIntent().getStringExtra("PropNumber");
		this.propNumberUsed = getIntent().getStringExtra("PropNumber_Used");
		
		this.listView.setOnRefreshListener(new PropDetailRefreshListener(this));
		
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;

		
		// The request is issued before the adapter is built; both use the same items list and
		// handler.
		loadProps(this.count,this.propId);
		this.adapter = new PropDetailAdapter(this, handler, items);
		
		this.titlte.setOnClickListener(new DropdownToggleListener(this));
	}
	
	final void loadProps(String pageNo,String searhText)
	{
		this.showLoading();
		this.loader.loadPropRecords(handler, items, searhText, pageNo, status, hasMore, keyStore.getUserValue(this, "MacKey"), keyStore.getUserValue(this, "UserCode"));
	}
	
	/**
	 * Each call flips the title arrow up and builds a new PopupWindow as large as the display,
	 * dropped below the title, replacing the field. Each button shows its label and count, with
	 * the count wrapped in a red font tag for Html.fromHtml. A used count of 3 renders as the used
	 * label followed by a red 3, and a null count shows as null.
	 */
	public  void showPopup()
	{
		Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		this.titlte.setCompoundDrawables(null, null, drawable, null);
		
		WindowManager wm=getWindowManager();
		
		View view = getLayoutInflater().inflate(R.layout.pop_window, null, false);
		
		
		popupWindow = new PopupWindow(view,wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight());
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAsDropDown(titlte);
		
		Button btnUsed = (Button)view.findViewById(R.id.PopWindow_Btn_True);
		Button btnUnused = (Button)view.findViewById(R.id.PopWindow_Btn_False);
		
		String strUsedNumber = "<font color = \"#C0403D\" >";
        strUsedNumber += propNumberUsed;
        strUsedNumber += "</font>";
        
        String strUnusedNumber = "<font color = \"#C0403D\" >";
        strUnusedNumber += propNumber;
        strUnusedNumber += "</font>";
        
        btnUsed.setText(Html.fromHtml("已使用"+strUsedNumber));
        btnUnused.setText(Html.fromHtml("未使用"+strUnusedNumber));
        
        btnUsed.setOnClickListener(new UsedFilterClickListener(this));
        btnUnused.setOnClickListener(new UnusedFilterClickListener(this));
	}
	
	final void showDialog() {
		AlertDialog dialog;
		Window window;

		// show() runs before setContentView so the dialog has already built its own content, which
		// the custom layout then replaces. setCancelable(false) stops the back key from closing
		// it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);

		window = dialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_tv);
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
		dialogMessage.setText("");
		Button btn = (Button) window.findViewById(R.id.button_dialog_true);
		btn.setOnClickListener(new LogoutConfirmListener(this,dialog));

	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing another.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. An open popup is dismissed, the arrow is reset to down and the
		// field is cleared; with no popup showing, the activity finishes. Other keys go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				
				// 改变按钮的样式
				Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				
				this.titlte.setCompoundDrawables(null, null, drawable, null);
				
				
				popupWindow = null;
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showLoading() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
		}

		progressDialog.show();
	}

	/**
	 * Package-visible. Dismissing also nulls the field, so the next showLoading builds a fresh
	 * dialog.
	 */
	final void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}
}
