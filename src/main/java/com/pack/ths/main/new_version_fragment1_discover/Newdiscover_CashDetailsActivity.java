/*
 * Screen for withdrawing cash by spending exchange vouchers for one card type, with the
 * time-window state, window times and card type taken from intent extras. onCreate calls initData.
 * initData reports the withdrawal window, wires the listeners, starts a server fetch whose reply
 * goes to resultHandler, picks the card picture and price, and builds a signed parameter map.
 * onClick checks the typed voucher count against the owned count (propCount), the limit
 * (maxAmount) and the card level before opening the confirmation dialog. Sharing goes through
 * OnekeyShare; its outcome callbacks post messages back into handleMessage, which raises a
 * short-lived notification.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.pack.ths.main.CashBook_Activity;
import com.pack.ths.main.R;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.CryptoUtils;
import com.pack.tool.FileUtils;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * handleMessage serves as the callback for messages sent through UIHandler with this activity as
 * target. onClick receives taps on the rule link and the OK button. The PlatformActionListener
 * methods receive share outcomes because share() registers this activity with oks.setCallback.
 */
public class Newdiscover_CashDetailsActivity extends RoboActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    // 屏幕宽度
    int screenWidth;
    // 屏幕高度
    int screenHeight;
    public String baseUrl = FileUtil.userMessageFileName;
    AppSettings appConfig;
    // 提示文本
    @InjectView(R.id.textView_CashDe_Tips)
    TextView tipsView;
    // 提现规则
    @InjectView(R.id.textView_user_rull)
    TextView ruleView;
    @Inject
    Context context;
    @InjectView(R.id.textView_CashDe_CardNumber)
    TextView cardNumberView;
    @InjectView(R.id.textView_CashDe_UserLv)
    TextView userLevelView;
    // 提现限额
    String maxAmount;
    // 卡等级
    int cardLevel;
    @InjectView(R.id.textView_CashDe_AlreadCashMoney)
    TextView alreadyCashView;
    @InjectView(R.id.textView_CashDe_UserPropNumber)
    TextView userPropNumberView;
    @InjectView(R.id.editText_CashDe_UsePropNumber)
    EditText propNumberInput;
    @InjectView(R.id.button_CashDe_OK)
    Button okButton;
    // 时间戳
    String timestamp;
    // 接口认证
    String sign;
    @Inject
    Intent intent;
    // 是否同意协议
    @InjectView(R.id.checkBox_isAgrree)
    CheckBox agreeCheckBox;
    // 卡图片
    @InjectView(R.id.imageView_BuyCard_Cardpic)
    ImageView cardImageView;
    // 卡价格
    String cardPrice;
    // 卡类型
    @InjectExtra("CardType")
    String cardType;
    @InjectExtra("StartDate")
    String startDate;
    @InjectExtra("EndDate")
    String endDate;
    // 是否是活动时间
    @InjectExtra("isActivityon")
    String activityOn;
    // 显示提示dialog的textview
    TextView dialogMessageView;
    String hintText = "";
    String tipText = "";
    String propCount = "";
    String noticeText = "";
    // 兑换券点击确认后的个数
    String exchangeCount = "";
    // 提现金额输入框字符
    String cashMoney = "";
    // 提现金额
    String cashAmount;
    // 兑换券显示textview
    private TextView propNumberTextView;
    // 提现额度text
    private TextView moneyTextView;
    // 提示文本
    private Toast toast;
    // 分享图片路径
    private String sharePicPath;
    // 分享链接
    String shareUrl = "";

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

    /**
     * Each getUserValue call reads a stored user value by key; "MacKey" and "UserCode" are read
     * again wherever they are needed rather than cached.
     */
    PreferenceStore sharedPrefs = new PreferenceStore();
    // 请求服务
    ApiRequester networkClient = new ApiRequester();
    // 服务接口类
    ApiUrls configHelper = new ApiUrls();
    // 接收数据消息处理
    Handler resultHandler = new CashDetailsHandler(this);
    private LoadingDialog loadingDialog = null;
    /**
     * The loading dialog is created lazily and reused while it exists, so repeated calls do not
     * stack dialogs.
     */
    final void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }
    /**
     * Nulling the field after dismiss makes the next showLoading build a fresh dialog instead of
     * reshowing a dismissed one.
     */
    final void hideLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        // 绑定对应xml文件
        setContentView(R.layout.activity_new_version_buycard_cashdetail);
        appConfig = AppSettings.getInstance();
        // initData runs only after setContentView, because it uses the @InjectView fields, which
        // RoboGuice binds once the layout is set.
        initData();

    }
    // 初始化数据
    private void initData() {

        screenWidth = ScreenSize.get(Newdiscover_CashDetailsActivity.this)
                .width;
        screenHeight = ScreenSize.get(Newdiscover_CashDetailsActivity.this)
                .height;
        // "0" means not started and only shows a dialog. "1" means open and shows the window
        // times. "2" has no break and falls into default, so "2" and any unknown value both show
        // the "ended" dialog.
        switch (activityOn) {
            case "0":
                // 活动未开始
                MessageDialogs.show(Newdiscover_CashDetailsActivity.this,
                        "今日提现时间未开始", screenWidth, screenHeight);
                break;
            case "1":
                // 活动进行中
                tipsView.setText(String.format("今日提现时间%s~%s开始",
                        startDate, endDate));
                break;
            case "2":
                // 活动已结束
            default:
                MessageDialogs.show(Newdiscover_CashDetailsActivity.this,
                        "今日提现时间已结束", screenWidth, screenHeight);
                break;
        }
        // 设置CheckBox选中状态监听
        agreeCheckBox
                .setOnCheckedChangeListener(new CashVisibilityToggleListener(
                        this));
        // Both the OK button and the rule text share the single onClick below, which tells them
        // apart by view id.
        this.okButton.setOnClickListener(this);
        // 设置卡规则
        ruleView.setOnClickListener(this);
        // The loading dialog stays up while fetchLeaf runs; the reply is delivered to
        // resultHandler.
        showLoading();
        networkClient.fetchLeaf(resultHandler, cardType,
                sharedPrefs.getUserValue(this, "MacKey"),
                sharedPrefs.getUserValue(this, "UserCode"));

        // 设置卡图片和价格
        switch (cardType) {
            // Only "02", "03" and "09" set a picture and price (200, 100 and 300). Any other card
            // type keeps the layout's default image and leaves cardPrice null.
            case "02":
                cardImageView.setImageResource(R.drawable.pic_phoeniccard_a);
                cardPrice = "200";
                break;
            case "03":
                cardImageView.setImageResource(R.drawable.pic_phoenixcard_car);
                cardPrice = "100";
                break;
            case "09":
                cardImageView
                        .setImageResource(R.drawable.pic_phoenixcard_qingnianka);
                cardPrice = "300";
                break;

            default:
                break;
        }
        // 获取时间戳
        timestamp = CryptoUtils.currentTimestamp();
        // The formatter keeps only year, month and day, so the signed "date" entry changes once
        // per day while "ts" changes on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String nowDate = formatter.format(curDate);
        // 参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_code", sharedPrefs.getUserValue(this, "UserCode"));
        params.put("ts", timestamp);
        params.put("date", nowDate);
        // The signature is computed over exactly the three entries put above, so renaming a key or
        // adding a parameter changes sign.
        sign = CryptoUtils.sign(ServerConfig.getKeyHex(),
                params);

        // ShareSDK is initialised here so that share() can run later; sharePicPath is the local
        // image that share() attaches.
        ShareSDK.initSDK(this);
        sharePicPath = FileUtils.getSharePicPath(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_user_rull:
                // 查看提现規則
                intent = new Intent(context, CashBook_Activity.class);
                // The "txtype" extra with value "txcommen" is what CashBook_Activity receives to
                // choose which text to show.
                intent.putExtra("txtype", "txcommen");
                startActivity(intent);
                break;
            case R.id.button_CashDe_OK:
                // money is the upper bound that the entered voucher count is compared against
                // below.
                int money = Math.round(Integer.parseInt(maxAmount));

                // Withdrawal is accepted only in state "1". Every other state, including values
                // that showed the "ended" dialog, gets the time-error toast.
                if (activityOn.equals("1")) {
                    if (!"".equals(propNumberInput.getText().toString())) {
                        // propCount starts as "" until the server response sets it. That, or
                        // input too large for an int, shows the shortage toast.
                        int inputCount, ownedCount;
                        try {
                            inputCount = Integer.parseInt(propNumberInput.getText()
                                    .toString());
                            ownedCount = Integer.parseInt(propCount);
                        } catch (NumberFormatException e) {
                            showToast("您的兑换券不足!");
                            // break leaves the whole switch, so no further checks or dialogs run
                            // after this toast.
                            break;
                        }
                        // For example, input "30" with propCount "25" fails this test and shows
                        // the shortage toast, while "20" passes on to the positive-number check.
                        if (inputCount <= ownedCount) {
                            // Inputs such as "0" or "000" parse to 0 and are rejected with the
                            // "enter a number above 0" toast.
                            if (!"0".equals(propNumberInput.getText()
                                    .toString())
                                    && Integer.parseInt(propNumberInput
                                    .getText().toString()) > 0) {
                                // Above level 3 the count must be a multiple of 10, so 25 is
                                // refused and 30 passes. cardLevel starts at 0, so this rule
                                // applies only once it is set above 3.
                                if (cardLevel > 3) {
                                    if (Integer.parseInt(propNumberInput
                                            .getText().toString()) % 10 != 0) {
                                        showToast("请输入10的整数倍");
                                        break;
                                    }
                                }

                                // Leading zeros are stripped before comparing, so "050" becomes 50
                                // and is checked against money. The same stripped value is stored
                                // as both the voucher count and the cash amount, one voucher per
                                // yuan, as the two texts below also show.
                                if (Integer.parseInt(propNumberInput.getText()
                                        .toString().replaceFirst("^0+", "")) <= money) {
                                    exchangeCount = propNumberInput.getText()
                                            .toString()
                                            .replaceFirst("^0+", "");
                                    cashMoney = propNumberInput.getText()
                                            .toString()
                                            .replaceFirst("^0+", "");
                                    // showExchangeDialog must run first because it assigns
                                    // propNumberTextView and moneyTextView; setting their text
                                    // earlier would hit null fields on first use.
                                    showExchangeDialog();
                                    // 实际消耗兑换券展示
                                    propNumberTextView.setText(String.format(
                                            "使用兑换券\t%s张",
                                            propNumberInput.getText()
                                                    .toString()
                                                    .replaceFirst("^0+", "")));
                                    // 实际提现额度
                                    moneyTextView.setText(String.format("提现金额\t\t%s元", propNumberInput.getText().toString().replaceFirst("^0+", "")));
                                } else {
                                    showToast("请输入小于当前限额的整数");
                                }
                            } else {
                                showToast("请输入大于0的整数");
                            }
                        } else {
                            showToast("您的兑换券不足!");
                        }
                    } else {
                        showToast("请输入提现数量!");
                    }
                } else {
                    showToast("提现时间错误!");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 单按钮提示框
     */
    final void showTipDialog() {
        // The dialog is shown before its window content is replaced, so the custom single-button
        // layout takes over the alert's default view. Back and outside taps are disabled, leaving
        // the button as the only way out.
        AlertDialog dlg = new AlertDialog.Builder(
                Newdiscover_CashDetailsActivity.this).create();
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        // 设置窗口里的内容,编辑框、按钮、提示等
        window.setContentView(R.layout.dialog_single_btn_tv);
        dialogMessageView = (TextView) window
                .findViewById(R.id.textView_dialog_message);
        dialogMessageView.setText("");
        Button logicButton = (Button) window
                .findViewById(R.id.button_dialog_true);
        logicButton.setOnClickListener(new CashLogoutClickListener(this,dlg));
    }

    /**
     * 输入提现数量后的弹框
     */
    private void showExchangeDialog() {
        // 定义Dialog布局和参数
        Dialog dialog = new Dialog(Newdiscover_CashDetailsActivity.this, R.style.dialog);
        // The dialog cannot be cancelled, so it closes only through its two buttons. The local
        // okButton hides the activity's okButton field inside this method.
        View contentView = LayoutInflater.from(
                Newdiscover_CashDetailsActivity.this).inflate(
                R.layout.dialog_single_et_double_tv, null);
        dialog.setContentView(contentView);
        dialog.show();
        dialog.setCancelable(false);
        propNumberTextView = (TextView) contentView
                .findViewById(R.id.textView_et_tv_propnumber);
        moneyTextView = (TextView) contentView
                .findViewById(R.id.textView_et_tv_money);
        EditText editText = (EditText) contentView
                .findViewById(R.id.EditText_dialog_ev_tv_loginpw);
        // 确定
        Button cancleButton = (Button) contentView
                .findViewById(R.id.button_dialog_edittext_true);
        // 取消
        Button okButton = (Button) contentView
                .findViewById(R.id.ButtonEditDialog_dismiss);
        // The confirm handler receives both the dialog's password field and the dialog itself; the
        // other button gets DialogDismissListener.
        cancleButton.setOnClickListener(new PasswordConfirmListener(
                this,editText, dialog));
        // 取消弹出
        okButton.setOnClickListener(new DialogDismissListener(this,dialog));
    }

    /**
     * 显示提示文本
     *
     * @param message
     */
    final void showToast(String message) {
        // Reusing one Toast replaces its text on rapid repeated messages instead of queuing
        // several toasts.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(message);
            this.toast.setDuration(Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    /**
     * 朋友圈分享
     */
    final void share() {
        // Sharing uses shareUrl as the title, content and site link, cashAmount in the text and
        // the picture path prepared in initData.
        OnekeyShare oks = new OnekeyShare();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_launcher_showpic,
                "合适币");
        // Authorization during sharing is done without single sign-on through an installed client.
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("你敢玩,我就敢送");
        // 标题的网络链接
        oks.setTitleUrl(shareUrl);
        // 分享文本
        oks.setText("我又在合适币提现了" + cashAmount+"元。");
        // 图片的本地路径
        oks.setImagePath(sharePicPath);
        oks.setUrl(shareUrl);
        // 分享此内容的网站名称
        oks.setSite("合适币");
        // 分享此内容的网站地址
        oks.setSiteUrl(shareUrl);

        // 显示编辑页面
        oks.setSilent(false);
        // 分享内容自定义回调
        oks.setShareContentCustomizeCallback(new WechatMomentsShareCallback(this));
        // Registering this activity routes success, failure and cancel to onComplete, onError and
        // onCancel below.
        oks.setCallback(this);
        oks.show(this);
    }

    /**
     * 通知栏
     *
     * @param timeout
     * @param statusBarTitle
     */
    private void showNotification(long timeout, String statusBarTitle) {
        // Cancelling the fixed id first leaves at most one of these notifications visible.
        // FLAG_AUTO_CANCEL removes it when tapped. Any exception is printed and swallowed, so a
        // notification failure never interrupts the share result.
        try {
            // 发布通知
            NotificationManager nm = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            final int icon = R.drawable.ic_launcher_showpic;
            final int NOTIFY_ID = 165191050;
            // 取消重复的通知
            nm.cancel(NOTIFY_ID);

            long when = System.currentTimeMillis();

            Notification notification = new Notification(icon, statusBarTitle,
                    when);
            notification.setLatestEventInfo(this,
                    "合适币", statusBarTitle,
                    PendingIntent.getActivity(this, 0, new Intent(), 0));

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(NOTIFY_ID, notification);

            // With a positive timeout, message 100003 carrying the manager and id is sent back to
            // handleMessage, which cancels the notification after that many milliseconds. Every
            // caller here passes 2000, so the notice disappears after two seconds.
            if (timeout > 0) {
                // 延时取消通知
                Message msg = new Message();
                msg.what = 100003;
                msg.obj = nm;
                msg.arg1 = NOTIFY_ID;
                m.framework.utils.UIHandler.sendMessageDelayed(msg, timeout, this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Share outcomes are encoded in arg1: 1 complete, 2 error, 3 cancel. arg2 carries the
        // action, and obj carries the platform.
        Message msg = new Message();
        msg.what = 100002;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        m.framework.utils.UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 100002;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        m.framework.utils.UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        t.printStackTrace();

        // 失败的通知
        Message msg = new Message();
        msg.what = 100002;
        msg.arg1 = 2;
        msg.arg2 = action;
        // On error, obj carries the Throwable instead of the platform; handleMessage only reads
        // arg1 for these messages.
        msg.obj = t;
        m.framework.utils.UIHandler.sendMessage(msg, this);

    }

    /**
     * Code 100002 maps the arg1 outcome code to a notification, and code 100003 cancels a
     * notification by id. Returning false in all cases reports the message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 显示提示
            case 100001:
                ToastUtil.showToast(
                        Newdiscover_CashDetailsActivity.this,
                        String.valueOf(msg.obj));
                break;
            // 分享结果
            case 100002:
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        showNotification(2000, "分享完成");
                        Log.i("", "分享完成");
                    }
                    break;
                    case 2: {
                        // 失败
                        showNotification(2000, "分享失败");
                        Log.i("", "分享失败");
                    }
                    break;
                    case 3: {
                        // 取消
                        showNotification(2000, "取消分享");
                        Log.i("", "分享被取消");
                    }
                    break;
                }
                break;
            // 取消通知
            case 100003:
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
                break;
        }
        return false;
    }

}
