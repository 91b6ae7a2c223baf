/*
 * Shows the user's experience details. onCreate reads MacKey and UserCode from the UserManager
 * preferences, wires the back button and pull-to-refresh listener, shows a loading dialog and
 * calls loadExpList. loadExpList runs an ExpDataLoader on a new thread. If starting that thread
 * throws, it posts a -181 message to handler, an ExpHandler built with this activity.
 * showEmptyDialog and showNoMoreDialog open non-cancelable single-button dialogs whose button
 * listeners receive the dialog instance.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.pulllist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 经验明细类
 * 
 * 
 */
public class New_MainEXPDetails_Activity extends RoboActivity {
    @InjectView(R.id.button_back_EXPDetail)
    ImageButton backButton;// 返回Button
    @InjectView(R.id.listView_EXPDetails)
    PullToRefreshListView listView;// 下拉刷新ListView
    @InjectView(R.id.textView_EXPDetail_Lv)
    TextView levelView;// 经验等级TextView
    @Inject
    Context context;
    @InjectView(R.id.textView_EXPDetail_AllEXP)
    TextView allExpView;// 所有经验TextView
    @InjectView(R.id.textView_EXPDetail_NeedEXP)
    TextView needExpView;// 离晋升还需要的经验TextView
    @Inject
    Intent intent;
    AppSettings expService;
    /**
     * Reassigned by each dialog method, so it refers to the message view of the dialog opened
     * last.
     */
    TextView messageView;
    EXPDetailsViewHolder adapter;
    EXPDetailsAdapter listAdapter;
    ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> values = new ArrayList<String>();
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> remarks = new ArrayList<String>();
    String macKey = "";
    int pageOffset = 0;
    String userCode = "";
    int totalCount = 0;
    String lastValue = "";
    public String expTypeUrl = FileUtil.userMessageFileName;
    boolean hasMore = true;

    private LoadingDialog loadingDialog = null;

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
	    loadingDialog = null;
	}
    }

    /**
     * Filled in onCreate from the UserManager SharedPreferences, falling back to empty strings
     * when a key is missing.
     */
    String macKeyValue = "";
    String userCodeValue = "";

    /**
     * requestWindowFeature comes first because Android throws if a window feature is requested
     * after content has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// 去除应用程序的标题
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_new_version_exp_details);
	expService = AppSettings.getInstance();
	Context context = this.context;
	SharedPreferences preferences = getSharedPreferences(
		"UserManager",
		Context.MODE_PRIVATE);
	macKeyValue = preferences.getString(
		"MacKey", "");
	userCodeValue = preferences.getString(
		"UserCode", "");
	backButton.setOnClickListener(new FinishClickListener(this));
	listView.setOnRefreshListener(new PullRefreshListener(this));
	showLoading();
	loadExpList();
	listAdapter = new EXPDetailsAdapter(this, this);
    }

    /**
     * Field initializers run before onCreate, so this handler exists when loadExpList may post to
     * it.
     */
    Handler handler = new ExpHandler(this);

    final void loadExpList() {
	try {

	    // Only a failure to start the thread is caught here; exceptions inside ExpDataLoader occur
	    // on the new thread and never reach this catch.
	    new Thread(new ExpDataLoader(this)).start();
	} catch (Exception e) {
	    Log.i("", "获取经验明细列表数据失败!");
	    Message msg = new Message();
	    // The failure is reported through the handler with what -181 instead of being handled
	    // inline.
	    msg.what = -181;
	    handler.sendMessage(msg);

	}

    }

    /**
     * 以下为弹出对话框提示的处理类
     * 
     */

    final void showEmptyDialog() {
	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	alertDialog.show();
	// With setCancelable(false), the back key does not close the dialog.
	alertDialog.setCancelable(false);
	Window window = alertDialog.getWindow();
	window.setContentView(R.layout.dialog_single_btn_tv);
	messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
	messageView.setText("");
	Button okButton = (Button) window.findViewById(R.id.button_dialog_true);
	okButton.setOnClickListener(new LogoutClickListener(this, alertDialog));
    }

    final void showNoMoreDialog() {
	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	alertDialog.show();
	alertDialog.setCancelable(false);
	// Also blocks closing the dialog by touching outside it.
	alertDialog.setCanceledOnTouchOutside(false);
	Window window = alertDialog.getWindow();
	window.setContentView(R.layout.dialog_single_btn_tv);
	messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
	messageView.setText("");
	Button okButtonst = (Button) window.findViewById(R.id.button_dialog_true);
	// The listener receives the dialog instance it belongs to.
	okButtonst.setOnClickListener(new EXPDetailsDismissListener(this, alertDialog));
    }

}
