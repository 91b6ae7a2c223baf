/*
 * Lists withdrawal rules in a pull-to-refresh list and lets the user pick one. Each onResume
 * empties the parallel rule lists and calls loadRules. loadRules shows a loading dialog, builds a
 * signed GET URL into requestUrl and starts CashRuleFetchRunnable on a new thread. The item,
 * refresh, back and dialog listeners, the adapter, the runnable and CashRuleHandler are all
 * constructed with this activity. They share its package-visible fields (requestUrl, rule lists,
 * selected rule, offset) and call the dialog and toast methods here.
 */
package com.pack.ths.main;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.tool.CryptoUtils;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.pulllist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 选择提现规则
 *
 */
 @SuppressLint("ResourceAsColor")
public class CashRule_Activity extends RoboActivity {

    @InjectView(R.id.ListView_WdRule) PullToRefreshListView ruleListView;
    @InjectView(R.id.button_back_Wd) ImageButton backButton;
    @Inject Context context;
    AppSettings userManager;
    CashRuleAdapter ruleAdapter;
    CashRuleViewHolder itemAdapter;

    /**
     * The Dialog message.
     */
    TextView dialogMessage;
    @Inject Intent intent;
    private Toast toast;
    /**
     * The Loading dialog.
     */
    AlertDialog loadingDialog;
    /**
     * The Default tag.
     */
    public String defaultTag = FileUtil.userMessageFileName;
    /**
     * The Service host_.
     */
    private String serverHost = ServerConfig.getHost();
    /**
     * The Service port_.
     */
    private String serverPort = ServerConfig.getServicePathA();
    /**
     * The Request url_.
     */
    String requestUrl = "";
    /**
     * 选择的规则ID
     */
    String selectedRuleId = "";
    /**
     * 选择的规则名称
     */
    String selectedRuleName = "";
    /**
     * 当前读取偏移
     */
    int offset = 0;

    /**
     * 规则列表
     */
    ArrayList<Map<String, Object>> ruleMaps = new ArrayList<>();
    /**
     * 规则ID
     */
    ArrayList<String> ruleIds = new ArrayList<>();
    /**
     * 规则名称
     */
    ArrayList<String> ruleNames = new ArrayList<>();
    /**
     * 规则金额
     */
    ArrayList<String> ruleMoneys = new ArrayList<>();
    /**
     * 规则类型
     */
    ArrayList<String> ruleTypes = new ArrayList<>();
    /**
     * 规则状态
     */
    ArrayList<String> ruleStates = new ArrayList<>();
    /**
     * 规则描述
     */
    ArrayList<String> ruleDescs = new ArrayList<>();
    /**
     * The MAC key_.
     */
    String macKey = "";
    /**
     * The UserCode_.
     */
    String userCode = "";
    /**
     * The Message handler.
     */
    Handler messageHandler = new CashRuleHandler(this);

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * All seven parallel rule lists are cleared before the reload, so each visit to the screen
     * starts from empty lists.
     */
    @Override
    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onResume(this);
        ruleTypes.clear();
        ruleMaps.clear();
        ruleNames.clear();
        ruleMoneys.clear();
        ruleStates.clear();
        ruleDescs.clear();
        ruleIds.clear();
        // onResume always follows onCreate, so this call is the first load as well as every later
        // reload.
        loadRules();
        super.onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wd_rule);

        userManager = AppSettings.getInstance();

        Context mContext = this.context;
        SharedPreferences sharedPre = getSharedPreferences(
                "UserManager", Context.MODE_PRIVATE);
        // 密钥
        macKey = sharedPre.getString("MacKey", "");
        // 用户Code
        userCode = sharedPre.getString("UserCode", "");
        ruleAdapter = new CashRuleAdapter(this, this);
        ruleListView.setOnItemClickListener(new CashRuleItemClickListener(this));
        ruleListView.setOnRefreshListener(new CashRulePullListener(this));

        backButton.setOnClickListener(new CashRuleExitListener(this));

    }

    /**
     * <h1>读取提现规则列表</h1>
     */
    private void loadRules() {
        // Each call creates a new loading dialog and overwrites loadingDialog, so only the latest
        // one stays referenced.
        showLoadingDialog();
        String ts = CryptoUtils.currentTimestamp();
        // The signed map holds user_code, offset and ts, the same three values placed in the query
        // string. The offset is always "0" in both places.
        HashMap<String, String> par = new HashMap<>();
        par.put("user_code", userCode);
        par.put("offset", "0");
        par.put("ts", ts);
        String macString = CryptoUtils.sign(macKey, par);
        // Example: userCode u1, ts 100 and signature m give
        // .../HB/get_cash_rules.aspx?offset=0&user_code=u1&ts=100&macstr=m. The pieces are joined
        // by plain string concatenation.
        requestUrl = "http://" + serverHost + serverPort + "/HB/get_cash_rules.aspx?" + "offset="
                + 0 + "&user_code=" + userCode + "&ts=" + ts + "&macstr=" + macString;
        Log.i("", requestUrl);
        // The request itself runs on the new thread, so its failures are not seen here. This catch
        // only covers failing to start the thread, which is reported as -144.
        try {
            new Thread(new CashRuleFetchRunnable(this)).start();
        } catch (Exception e) {
            Log.i("", "获取消费任务列表数据失败!");
            Message msg = new Message();
            msg.what = -144;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * <h1>提示对话框</h1>
     */
    final void showNoticeDialog() {
        // showNoticeDialog and showInfoDialog build the same single-button dialog and differ only
        // in the listener attached: CashRuleLogoutListener versus CashRuleDismissListener. Each
        // listener gets the dialog instance.
        AlertDialog doubleButtonDialog;

        doubleButtonDialog = new AlertDialog.Builder(this).create();
        doubleButtonDialog.show();
        doubleButtonDialog.setCancelable(false);
        Window window = doubleButtonDialog.getWindow();

        window.setContentView(R.layout.dialog_single_btn_single_tv);
        // dialogMessage is a field, so it always points at the text view of the most recently
        // built dialog.
        dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);

        dialogMessage.setText("");

        Button cancel = (Button) window.findViewById(R.id.button_dialog_true);
        cancel.setOnClickListener(new CashRuleLogoutListener(this, doubleButtonDialog));
    }

    /**
     * <h1>确认</h1>
     */
    final void showInfoDialog() {
        AlertDialog doubleButtonDialog;

        doubleButtonDialog = new AlertDialog.Builder(this).create();
        doubleButtonDialog.show();
        doubleButtonDialog.setCancelable(false);
        Window window = doubleButtonDialog.getWindow();

        window.setContentView(R.layout.dialog_single_btn_single_tv);
        dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);

        dialogMessage.setText("");

        Button cancel = (Button) window.findViewById(R.id.button_dialog_true);
        cancel.setOnClickListener(new CashRuleDismissListener(this, doubleButtonDialog));
    }

    /**
     * <h1>显示加载对话框</h1>
     */
    private void showLoadingDialog() {
        // Because the dialog is not cancelable, back presses cannot close it, and it stays until
        // dismissed in code.
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(R.layout.dialog_loadingdatas);
    }

    /**
     * <h1>显示toast消息</h1>
     *
     * @param msg 要显示的消息
     */
    final void showToast(String msg) {
        // A single Toast is reused: the first call creates it and later calls only replace its
        // text. Rapid messages therefore update one toast instead of stacking several.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
