/*
 * Payment-method screen for a phone top-up order: it shows the order details passed in intent
 * extras, loads the available payment options and asks for confirmation plus a payment password.
 * onCreate reads the screen size, then restoreState, then initViews, and only then starts the
 * loadItemList request with SpendPhoneHandler as receiver. Both the action-bar back button and the
 * device back key open a dialog warning that leaving means ordering again.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.adapter.BuyTypeAdapter2;
import com.pack.model.CardInfo;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 消费支付-话费支付
 */
public class SpendPrepaidPhoneBuyTypeActivity extends RoboActivity implements View.OnClickListener{

    // ActionBar返回按钮
    @InjectView(R.id.button_back_ActionBar_Common)
    ImageButton backButton;
    // ActionBar第三功能按钮
    @InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
    ImageButton thirdFunctionButton;
    // ActionBar标题
    @InjectView(R.id.textView_ActionBar_Common_Title)
    TextView titleView;
    // 依赖注入Context
    @Inject
    Context context;
    // 界面父容器
    @InjectView(R.id.SpendPrepaidPhoneBuyType_LinearLayout_Layout)
    LinearLayout layout;
    // 订单号
    @InjectView(R.id.SpendPrepaidPhoneBuyType_TextView_OrderNum)
    TextView orderNumView;
    // 商品logo
    @InjectView(R.id.ImageView_SpendPrepaidPhoneBuyType_Pic)
    ImageView goodsImage;
    // 商品名称
    @InjectView(R.id.textView_SpendPrepaidPhoneBuyType_GName)
    TextView goodsNameView;
    // 单价
    @InjectView(R.id.textView_SpendPrepaidPhoneBuyType_SinglePrice)
    TextView singlePriceView;
    // 手机号
    @InjectView(R.id.textView_SpendPrepaidPhoneBuyType_PhoneNum)
    TextView phoneNumView;
    @Inject
    Intent intent;
    // 总费用
    @InjectView(R.id.textView_SpendPrepaidPhoneBuyType_Cost)
    TextView costView;
    // 购买时间
    @InjectView(R.id.SpendPrepaidPhoneBuyType_TextView_BuyTime)
    TextView buyTimeView;
    // 支付列表
    @InjectView(R.id.ListView_SpendPrepaidPhoneBuyType_Payment)
    ListView paymentList;
    // 确定选择按钮
    @InjectView(R.id.button_Get_SpendPrepaidPhoneBuyType)
    Button confirmButton;
    // 订单号
    @InjectExtra("OrderNum")
    String orderNum;
    // 商品名称
    @InjectExtra("GoodsName")
    String goodsName;
    // 单价
    @InjectExtra("SinglePrice")
    String singlePrice;
    // 总金额
    @InjectExtra("TotalPrice")
    String totalPrice;
    // 手机号
    @InjectExtra("SPPhoneNum")
    String phoneNum;
    // 运营商
    @InjectExtra("Prodisptype")
    String prodispType;
    // 提交时间
    @InjectExtra("Adddate")
    String addDate;
    /**
     * Both values stay 0 until onCreate sets them, which must happen before initViews; they size
     * the top container and the adapter.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    // 图片载入器
    protected ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    // 网络访问
    ApiRequester networkClient = new ApiRequester();
    int selectedPosition = 0;
    // 支付列表数据
    ArrayList<CardInfo> paymentItems = new ArrayList<CardInfo>();
    // 支付adapter
    BuyTypeAdapter2 paymentAdapter;
    // 按哪个按钮进入此activity
    private int activityIndex=-1;
    // 支付密码输入框
    EditText passwordInput;

    /**
     * Lazily created loading dialog, reused while it exists; hideLoading nulls it so the next
     * showLoading builds a new one.
     */
    private LoadingDialog loadingDialog = null;
    final void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }
    final void hideLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    PreferenceStore sharedPrefs = new PreferenceStore();
    // Handler
    Handler resultHandler = new SpendPhoneHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spend_prepaid_phone_buy_type);
        // 获取屏幕宽高
        screenWidth = ScreenSize.get(
                SpendPrepaidPhoneBuyTypeActivity.this).width;
        screenHeight = ScreenSize.get(
                SpendPrepaidPhoneBuyTypeActivity.this).height;
        // 读取传入参数
        restoreState(getIntent().getExtras());
        // 初始化View
        initViews();
        // 加载出列表
        showLoading();
        // paymentItems is the same list object given to the adapter in initViews, so the request
        // and the adapter work on one shared list.
        networkClient.loadItemList(resultHandler,sharedPrefs.getUserValue(this, "UserCode"),paymentItems,sharedPrefs.getUserValue(this, "MacKey"));
    }

    /**
     * 初始化View
     */
    private void initViews() {

        titleView.setText(getResources().getString(R.string.title_activity_spend_prepaid_phone_buy_type));
        // The top container gets 32% of the screen height, truncated to int; for example, 1920 px
        // gives 614.4, which becomes 614.
        LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // 设定父容器高度
        imageViewLayoutParams.height = (int) (screenHeight * 0.32);
        // 赋值回“父容器”
        layout.setLayoutParams(imageViewLayoutParams);
        // 初始化ImageLoader配置
        imageLoader = ImageLoader.getInstance();
        imageOptions = DisplayOptionsFactory.getOptions();
        // 获取配置的图片载入器
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // 初始化支付adapter
        paymentAdapter = new BuyTypeAdapter2(context, paymentItems, screenWidth, screenHeight);
        // 初始化订单详情信息
        orderNumView.append(orderNum);
        goodsNameView.append(goodsName);
        singlePriceView.append(singlePrice);
        phoneNumView.append(phoneNum);
        costView.append(totalPrice);
        buyTimeView.append(addDate);
        // Each carrier is matched either by its Chinese name or by its two-digit code "01", "02"
        // or "03". Any other value, including an empty one, shows the error picture.
        switch (prodispType){
            case "移动":
            case "01":
                goodsImage.setImageResource(R.drawable.image_icon_spphone_yidong);
                break;
            case "联通":
            case "02":
                goodsImage.setImageResource(R.drawable.image_icon_spphone_liangtong);
                break;
            case "电信":
            case "03":
                goodsImage.setImageResource(R.drawable.image_icon_spphone_dianxin);
                break;
            default:
                goodsImage.setImageResource(R.drawable.pic_default_error);
                break;
        }
        // 确定按钮
        confirmButton.setOnClickListener(this);
        // ActionBar点击事件
        backButton.setOnClickListener(this);
        thirdFunctionButton.setOnClickListener(this);
    }

    /**
     * 读取进入此activity时传入的参数
     */
    private void restoreState(Bundle state) {
        // getInt returns 0 when the key is absent, so activityIndex keeps -1 only when there are
        // no extras at all.
        if (state != null) {
            // 按哪个按钮进入此activity
            activityIndex=state.getInt("activityindex");
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    public void onClick(View v) {
        // The confirm and back buttons are handled. The third-function button has a listener
        // but does nothing here.
        switch (v.getId()) {
            // ActionBar返回按钮
            case R.id.button_back_ActionBar_Common:
                showBackDialog();
                break;
            // 确定选择按钮
            case R.id.button_Get_SpendPrepaidPhoneBuyType:
                // 确定支付
                showPayDialog("确定选择此方式进行付款？");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key opens the dialog and is consumed, so the screen waits for the user's answer.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回确认提示
    private void showBackDialog() {
        // The button labels are set in code: the view with the dismiss id shows 确定 and gets
        // FinishDialogListener, while button_dialog_true shows 取消 and gets CloseDialogListener.
        AlertDialog dlg =new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.dialog_double_button);
        TextView dialogMessage=(TextView)window.findViewById(R.id.textView_dialog_message);
        dialogMessage.setText("返回后需重新下单,确定返回?");
        Button dialogDismiss=(Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
        Button dialogTrue=(Button) window.findViewById(R.id.button_dialog_true);
        dialogTrue.setText("取消");
        dialogDismiss.setText("确定");
        dialogDismiss.setOnClickListener(new FinishDialogListener(this,dlg));
        dialogTrue.setOnClickListener(new CloseDialogListener(this,dlg));
    }

    /**
     * Dialog自定义样式(装载Dialog布局)
     */
    private void showPayDialog(String dialogMessage){
        // The dialog cannot be cancelled by back or outside taps, so only its two buttons close
        // it.
        Dialog dialog = new Dialog(
                SpendPrepaidPhoneBuyTypeActivity.this,
                R.style.dialog);
        // 实例化Dialog界面
        View contentView = LayoutInflater
                .from(SpendPrepaidPhoneBuyTypeActivity.this)
                .inflate(R.layout.dialog_window_yyy_pay, null);
        // 将自定义Dialog界面装载到Dialog容器模型里
        dialog.setContentView(contentView);
        // 显示Dialog
        dialog.show();
        // 设置Dialog不可取消
        dialog.setCancelable(false);
        // 提示文字
        TextView messageText=(TextView) contentView.findViewById(R.id.Dialog_YYYPay_DialogMessages);
        messageText.setText(dialogMessage);
        // Dialog选项按钮
        Button confirmButton = (Button) contentView
                .findViewById(R.id.button_YYYPay_dialog_true);
        // Dialog密码输入框
        passwordInput = (EditText) contentView.findViewById(R.id.Dialog_YYYPayEditText_PWD);
        Button dismissButton = (Button) contentView
                .findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
        confirmButton.setText("确定");
        dismissButton.setText("取消");
        // The password field is kept in the passwordInput field rather than passed along, since
        // PayPasswordConfirmListener receives only the activity and the dialog.
        confirmButton.setOnClickListener(new PayPasswordConfirmListener(this,dialog));
        // 取消
        dismissButton.setOnClickListener(new CancelDialogListener(this,dialog));
    }

}
