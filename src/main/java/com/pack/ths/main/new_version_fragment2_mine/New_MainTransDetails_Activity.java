/*
 * Screen listing the user's transaction details together with income, expense and balance totals.
 * onCreate wires the pull list's listener, shows a loading dialog, and starts TransDetailsFetcher
 * on a new thread. The fetcher fills this activity's per-page string lists and error fields, then
 * posts codes to messageHandler. On the main thread the handler builds detailItems, updates the
 * views and opens dialogs. Pull gestures start tasks that post to the same handler, which clears
 * state and calls loadData again. The shared fields are package-visible because those helper
 * classes read and write them directly.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.pulllist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 交易明细界面
 */
public class New_MainTransDetails_Activity extends RoboActivity {
    @InjectView(R.id.button_back_TransDetails)
    ImageButton backButton;
    @InjectView(R.id.listView_TransDetails) 
    PullToRefreshListView listView;
    @InjectView(R.id.textView_all_Sr)
    TextView totalIncomeView;   // 总收入
    @InjectView(R.id.textView_AllZc)
    TextView totalExpenseView;  // 总支出
    @InjectView(R.id.textView_balance)
    TextView balanceView;       // 合适币余额
    
    /**
     * Holder of the row the adapter bound most recently; it is overwritten on each getView call.
     */
    TransDetailsAdapter transAdapter;
    TransDetailsHolder currentHolder;
    
    @Inject
    Context context;
    @Inject
    Intent intent;
    AppSettings userInfo;
    /**
     * Text view of the dialog opened last. The handler sets its text right after calling a show
     * method, which reassigns it, so that call must come first.
     */
    TextView dialogMessage;
    
    public String prefsName = FileUtil.userMessageFileName;
    
    /**
     * detailItems is what the adapter displays. The four string lists hold only the latest page
     * from the fetcher and stay index-aligned, one entry per row.
     */
    ArrayList<Map<String, Object>> detailItems = new ArrayList<Map<String, Object>>();
    ArrayList<String> descriptions = new ArrayList<String>();
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> amounts = new ArrayList<String>();
    ArrayList<String> states = new ArrayList<String>();
    int statusCode = 0;
    String message = "";
    /**
     * Offset sent with each request. The fetcher adds 10 after a page of ten or more rows, and a
     * pull-down resets it to 0.
     */
    int offset = 0;         // 交易明细数据偏移量
    String errorCode = "";
    String totalExpense = "";
    String totalIncome = "";
    /**
     * Filled from the launching intent's "Balance" extra and shown with a suffix in balanceView.
     */
    @InjectExtra("Balance")
    String balanceTitle;    // 合适币余额
    /**
     * Starts true so the first pull-up fetches; the fetcher clears it when a page has fewer than
     * 10 rows.
     */
    boolean hasMore = true;
    
    private LoadingDialog progressDialog = null;

    PreferenceStore preferenceStore = new PreferenceStore();
    ApiRequester requestHelper = new ApiRequester();
    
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

    private void showProgress() {
        // The dialog is created on first use and reused until hideProgress drops it; after that,
        // the next showProgress builds a new one.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * Created while the activity is constructed on the main thread, so the handler binds to the
     * main looper and handleMessage runs on the UI thread.
     */
    Handler messageHandler = new TransDetailsHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, hence its place ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version_transdetails);
        userInfo = AppSettings.getInstance();

        listView.setOnRefreshListener(new TransDetailsRefreshListener(this));
        
        // loadData only starts a thread. The fetcher's message is handled on this same main thread
        // only after onCreate returns, so transAdapter, created below, is set by the time the
        // handler uses it.
        showProgress();
        loadData();
        
        transAdapter = new TransDetailsAdapter(this, this);

        backButton.setOnClickListener(new TransDetailsBackListener(this));
    }
    
    /**
     * 加载交易明细数据
     */
    final void loadData() {
        // Each call starts a new thread that reads offset when it runs. Any exception from
        // creating or starting the thread is caught and ignored.
        try {
            Thread contactThread = new Thread(new TransDetailsFetcher(this));
            contactThread.start();
        } catch (Exception e) {}
    }
    
    /**
     * 注销提示框
     */
    final void showLogoutDialog() {
        // The dialog is shown before its window content is replaced, so the custom single-button
        // layout fills the window. The dialog can't be cancelled by back or by outside touches, so
        // only its button closes it.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_single_btn_tv);
        
        dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
        // Left empty here; callers set the text through dialogMessage right after this returns.
        dialogMessage.setText("");
        Button dialogTrueBtn = (Button) window.findViewById(R.id.button_dialog_true);
        // This button runs the logout flow instead of just closing the dialog.
        dialogTrueBtn.setOnClickListener(new TransDetailsLogoutListener(this, dialog));
    }
    
    /**
     * 错误信息显示框
     */
    final void showMessageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_single_btn_tv);
        
        dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
        dialogMessage.setText("");
        Button dialogTrueBtn = (Button) window.findViewById(R.id.button_dialog_true);
        // In this variant the button only dismisses the dialog.
        dialogTrueBtn.setOnClickListener(new TransDetailsDismissListener(this, dialog));
    }
}
