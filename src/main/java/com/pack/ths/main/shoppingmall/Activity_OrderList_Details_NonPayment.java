/*
 * Shows an unpaid order and drives its payment or cancellation. Each onResume shows the loading
 * dialog and calls orderApi.loadDevice with orderInfo, orderNum and the stored UserCode and
 * MacKey, and replies come back through handler. The pay button opens a pay dialog whose amount
 * and prompt depend on orderInfo's purchase type and on the paymentArray flags. The dialog's type
 * row starts Activity_PayType_Choose with request 961, and its result fills cardInfo and
 * selectedPos. Submit then sends the MD5 of the password through one of three order API calls,
 * chosen again by purchase type and flag position.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.model.CardInfo;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ArrayStringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Acts as the click listener both for its own two buttons and for the views of the pay dialog, so
 * onClick covers the screen and the dialog.
 */
public class Activity_OrderList_Details_NonPayment extends RoboActivity implements View.OnClickListener {

    @InjectView(R.id.OrderList_Details_NonPayment_LinearLayout_Layout)LinearLayout detailLayout;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_OrderNum)TextView orderNumText;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_AlTime)TextView alTimeText;
    @InjectView(R.id.OrderList_Details_NonPayment_ImageView_OrderGoodsPic) ImageView goodsPicView;
    @Inject Context context;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_GoodsName)TextView goodsNameText;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_SinglePrice)TextView singlePriceText;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_BuyNums)TextView buyNumsText;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_TotalPrice)TextView totalPriceText;
    @InjectView(R.id.OrderList_Details_NonPayment_TextView_getType)TextView getTypeText;
    @Inject Intent intent;

    @InjectView(R.id.OrderList_Details_NonPayment_Button_CancleOrder) Button cancelOrderButton;
    @InjectView(R.id.OrderList_Details_NonPayment_Button_Pay) Button payButton;

    //订单号
    @InjectExtra("Ordernum") String orderNum;
    //支付方式传入
    @InjectExtra("Payment") String payment;

    protected ImageLoader imageLoader;
    DisplayImageOptions configHolder;
    int screenWidth = 0;
    int screenHeight = 0;
    boolean resumed = true;
    long startTime = 0;
    EditText yyyPwdEdit;
    /**
     * A value of -1 means no payment method has been chosen, and submit refuses to send while it
     * is negative. It is sent to the chooser as "POS" and replaced by the chooser's returned
     * "POS".
     */
    private int selectedPos = -1;
    @Override protected void onPause() {resumed = false;super.onPause();}

    @Override protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the chooser, so the order request
        // is sent again each time the screen comes back.
        showLoading();
        orderApi.loadDevice(handler,sessionStore.getUserValue(this, "UserCode"),orderInfo,orderNum,sessionStore.getUserValue(this, "MacKey"));

    }

    /**
     * showLoading builds the dialog only when none exists and otherwise reuses it. hideLoading
     * dismisses it and drops the reference, so the next showLoading creates a fresh one.
     */
    final void showLoading(){if (loadingDialog == null) {loadingDialog= LoadingDialog.create(this);loadingDialog.setMessage("请稍候...");}loadingDialog.show();}
    final void hideLoading(){if (loadingDialog != null) {loadingDialog.dismiss();loadingDialog = null;}}
    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list__details__non_payment);
        screenWidth= ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
        // Sets the detail block to 32% of the screen height, for example 1920 px gives (int) 614.4
        // = 614.
        imageParams.height=(int)(screenHeight * 0.32);
        detailLayout.setLayoutParams(imageParams);

        imageLoader=ImageLoader.getInstance();
        configHolder=DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The Payment extra is copied into orderInfo. A null, empty or literal "null" value only
        // shows an error dialog and leaves paymentArray empty. lastIndexOf("1") then returns -1,
        // so the 币囤 pay and submit paths land in their error branches.
        orderInfo.setPayment(payment);
        if(orderInfo.getPayment()==null || "".equals(orderInfo.getPayment()) || "null".equals(orderInfo.getPayment())){MessageDialogs.show(this, "支付方式数据异常", screenWidth, screenHeight);}else{
            // Later code reads paymentArray position by position and treats an element equal to
            // "1" as an enabled payment.
            paymentArray = ArrayStringUtil.splitPipeList(orderInfo.getPayment());
        }
        cancelOrderButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * The card picked in the chooser. Only the 961 branch of onActivityResult fills it, so a
     * submit before any choice sends the fields of a fresh CardInfo.
     */
    CardInfo cardInfo = new CardInfo();
    @Override public void onClick(View v) {
        // A local reset to 0 on every click. The pay branch and the submit branch each map byType
        // onto their own, different codes.
        int resultType = 0;
        switch (v.getId()){
            case R.id.OrderList_Details_NonPayment_Button_CancleOrder:
                showCancelDialog(orderNum);
                break;
            case R.id.OrderList_Details_NonPayment_Button_Pay:
                //Type 0:聚合适,1:零元购,2:币囤
                DecimalFormat df=new DecimalFormat("#####0.00");
                // Maps the purchase type text to the pay-dialog codes 0, 1 and 2, and anything
                // else to -1.
                switch (orderInfo.getByType()){
                    case "聚合适":
                        resultType = 0;
                        break;
                    case "零元购":
                        resultType = 1;
                        break;
                    case "币囤":
                        resultType = 2;
                        break;
                    default:
                        resultType = -1;
                        break;
                }
                switch (resultType){
                    case 1:
                        try {
                            // Zero-price purchases show proAmount with two decimals, for example
                            // "12.5" becomes "12.50". If parsing throws, the raw string is shown
                            // instead.
                            showPayDialog(df.format(Double.parseDouble(orderInfo.getProAmount())));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showPayDialog(orderInfo.getProAmount());
                        }
                        break;
                    case 2://币囤
                        // The highest position flagged "1" decides the prompt. For example,
                        // ["1","0","1","0"] gives 2, the voucher prompt. Positions 0 and 1 show a
                        // money amount, and 3 shows the coin prompt.
                        int payArrayResult = paymentArray.lastIndexOf("1");
                        switch (payArrayResult){
                            case 1:
                            case 0:
                                try {
                                    // If formatting totalAmount throws, the catch shows it through
                                    // plain string concatenation.
                                    showPayDialog(""+df.format(orderInfo.getTotalAmount()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showPayDialog(""+orderInfo.getTotalAmount());
                                }
                                break;
                            case 2:// 需要支付兑换券
                                showYyyPayDialog("需要支付" + orderInfo.getTotalPb() + "兑换券");
                                break;
                            case 3:// 需要支付合适币
                                showYyyPayDialog("需要支付" + orderInfo.getTotalPb() + "合适币");
                                break;
                            default:
                                MessageDialogs.show(this, "支付信息数据错误!", screenWidth, screenHeight);
                                break;
                        }
                        break;
                    case 0:
                        try {
                            // Shows totalPrice with two decimals, for example "8" becomes "8.00".
                            // A non-numeric value is shown raw.
                            showPayDialog(df.format(Double.parseDouble(orderInfo.getTotalPrice())));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showPayDialog(orderInfo.getTotalPrice());
                        }
                        break;
                    default:
                        // An unrecognised purchase type shows totalPrice unformatted.
                        showPayDialog(orderInfo.getTotalPrice());
                        break;
                }
                break;
            // Tapping the dialog's payment-type row opens the chooser. 币囤 orders ask for the
            // mixed-payment list, and every other type asks for the default list.
            case R.id.pop_ShoppingPay_Type:
                intent = new Intent(context, Activity_PayType_Choose.class);
                int typeResult = -1;
                switch (orderInfo.getByType()){
                    case "币囤":
                        typeResult = 0;
                        break;
                }
                switch (typeResult){
                    case 0:{//混合支付
                        intent.putExtra("Type", "HSBMixedPayment_Type");
                        break;}
                    default:{//默认支付
                    intent.putExtra("Type", "ShoppingPay_Type");
                    break;}
                }
                intent.putExtra("POS",selectedPos);
                intent.putStringArrayListExtra("PaymentArray",paymentArray);
                // 961 must match the case in onActivityResult that copies the chosen card back.
                startActivityForResult(intent, 961);
                break;
            case R.id.pop_ShoppingPay_Tools:
                ToastUtil.showToast(this,"此功能暂不开放");
                break;
            // Submit checks run before the dialog is dismissed, so a failed check leaves the
            // dialog open. The length test counts the untrimmed text.
            case R.id.pop_ShoppingPayButton_Submit:
                if(selectedPos<0){
                    ToastUtil.showToast(this,"未选择支付方式!");
                    return;
                }else if(pwdEdit.getText().length()<6){
                    ToastUtil.showToast(this,"请输入正确的登录密码!");
                    return;
                }
                payDialog.dismiss();
                // Only the MD5 of the trimmed password is passed to the API.
                String passWord= Md5Utils.md5(pwdEdit.getText().toString().trim());
                showLoading();
                // Uses its own code table: "1" gives 2, "5" gives 4, 币囤 gives 5, 聚合适 gives 1 and
                // 零元购 gives 3. "2" keeps the initial 0, and anything else gives -1.
                switch (orderInfo.getByType()){
                    case "1":
                        resultType = 2;
                        break;
                    case "2":
                        break;
                    case "5":
                        resultType = 4;
                        break;
                    case "币囤":
                        resultType = 5;
                        break;
                    case "聚合适":
                        resultType = 1;
                        break;
                    case "零元购":
                        resultType = 3;
                        break;
                    default:
                        resultType = -1;
                        break;
                }
                // Codes 0, 1 and the default send fetchAlerts with totalPrice and the product id.
                // Codes 2 and 3 send fetchRanking with proAmount and no product id. Codes 4 and 5
                // send fetchPlanDetail.
                switch (resultType){
                    case 0:
                    case 1:
                        orderApi.fetchAlerts(handler,
                                sessionStore.getUserValue(this, "UserCode"),
                                orderInfo.getProId(),
                                orderInfo.getOrderNum(),
                                orderInfo.getTotalPrice(),
                                cardInfo.getBindAccount(),
                                cardInfo.getTypeNum(),
                                passWord,
                                sessionStore.getUserValue(this, "MacKey"));
                        break;
                    case 2:
                    case 3:
                        orderApi.fetchRanking(handler,
                                sessionStore.getUserValue(this, "UserCode"),
                                orderInfo.getOrderNum(),
                                orderInfo.getProAmount(),
                                cardInfo.getBindAccount(),
                                cardInfo.getTypeNum(),
                                passWord,
                                sessionStore.getUserValue(this, "MacKey"));
                        break;
                    case 4:
                    case 5:
                        // The last "1" position decides which of the two amount slots gets totalPb
                        // and which gets "0". Position 0 puts totalPb in the later slot, and
                        // position 1 puts it in the earlier one.
                        int payPos= paymentArray.lastIndexOf("1");
                        switch (payPos){
                            case 0:
                                orderApi.fetchPlanDetail(handler
                                        ,sessionStore.getUserValue(this, "UserCode")
                                        ,orderInfo.getProId()
                                        ,orderInfo.getOrderNum()
                                        ,orderInfo.getTotalAmount()
                                        ,cardInfo.getBindAccount()
                                        ,cardInfo.getTypeNum()
                                        ,passWord
                                        ,"0"
                                        ,orderInfo.getTotalPb()
                                        ,sessionStore.getUserValue(this, "MacKey"));
                                break;
                            case 1:
                                orderApi.fetchPlanDetail(handler
                                        ,sessionStore.getUserValue(this, "UserCode")
                                        ,orderInfo.getProId()
                                        ,orderInfo.getOrderNum()
                                        ,orderInfo.getTotalAmount()
                                        ,cardInfo.getBindAccount()
                                        ,cardInfo.getTypeNum()
                                        ,passWord
                                        ,orderInfo.getTotalPb()
                                        ,"0"
                                        ,sessionStore.getUserValue(this, "MacKey"));
                                break;
                            default:
                                // No request is sent in this branch, so the loading dialog shown
                                // above must be hidden here.
                                hideLoading();
                                MessageDialogs.show(this, "支付数据错误", screenWidth, screenHeight);
                                break;
                        }
                        break;
                    default:
                        orderApi.fetchAlerts(handler,
                                sessionStore.getUserValue(this, "UserCode"),
                                orderInfo.getProId(),
                                orderInfo.getOrderNum(),
                                orderInfo.getTotalPrice(),
                                cardInfo.getBindAccount(),
                                cardInfo.getTypeNum(),
                                passWord,
                                sessionStore.getUserValue(this, "MacKey"));
                        break;
                }
                break;
        }
    }

    OrderItem orderInfo = new OrderItem();
    /**
     * Starts empty and stays empty unless initView gets a usable Payment extra.
     */
    ArrayList<String> paymentArray = new ArrayList<>();
    ApiRequester orderApi = new ApiRequester();
    private LoadingDialog loadingDialog=null;
    PreferenceStore sessionStore = new PreferenceStore();

    /**
     * Receives the replies of every orderApi call made here, with the activity passed in.
     */
    Handler handler = new OrderDetailsNonPaymentHandler(this);

    private Dialog payDialog = null;
    /**
     * Each call builds a new dialog and rebinds payDialog, payTypeText, toolsText, pwdEdit and
     * pwdLayout to its views. onClick and onActivityResult therefore act on the most recent
     * dialog.
     */
    private void showPayDialog(String cost){
        payDialog=new Dialog(this,R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_window_shopping_pay, null);
        payDialog.setContentView(view);
        payDialog.show();
        payDialog.setCancelable(true);
        TextView moneyText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Money);
        payTypeText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Type);
        toolsText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Tools);
        pwdEdit = (EditText)view.findViewById(R.id.pop_ShoppingPayEditText_PWD);
        Button submitButton = (Button)view.findViewById(R.id.pop_ShoppingPayButton_Submit);
        pwdLayout = (LinearLayout)view.findViewById(R.id.pop_ShoppingPayLinearLayout_PWD);
        // The password row stays hidden until a payment method is known.
        pwdLayout.setVisibility(View.GONE);
        payTypeText.setOnClickListener(this);
        toolsText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        moneyText.setText(String.format("%s元", cost));
        // Only a selectedPos above zero restores the card label and password row when the dialog
        // is rebuilt.
        if(selectedPos>0){
            payTypeText.setText(String.format("%s:卡号%s", cardInfo.getTypeName(),cardInfo.getBindAccount()));
            pwdLayout.setVisibility(View.VISIBLE);
        }
    }

    private TextView payTypeText,toolsText;
    private EditText pwdEdit;
    private LinearLayout pwdLayout;
    /**
     * Builds a separate, non-cancelable dialog that payDialog does not track, so only its two
     * buttons close it. yyyPwdEdit keeps its password field reachable from the activity.
     */
    private void showYyyPayDialog(String cost){
        Dialog payDialog =new Dialog(this,R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_window_yyy_pay, null);
        payDialog.setContentView(view);
        payDialog.show();
        payDialog.setCancelable(false);
        TextView dialogMessage = (TextView)view.findViewById(R.id.Dialog_YYYPay_DialogMessages);
        dialogMessage.setText(cost);
        Button confirmButton = (Button)view.findViewById(R.id.button_YYYPay_dialog_true);
        yyyPwdEdit = (EditText)view.findViewById(R.id.Dialog_YYYPayEditText_PWD);
        Button cancelButton = (Button)view.findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        confirmButton.setOnClickListener(new PayPasswordConfirmListener(this,payDialog));
        cancelButton.setOnClickListener(new CancelDialogListener(this,payDialog));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled chooser changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 962:
                    data.getExtras();
                    break;
                case 961:
                    // Depends on pwdLayout and payTypeText from the last showPayDialog, which is
                    // the dialog that started the chooser.
                    pwdLayout.setVisibility(View.VISIBLE);
                    Bundle bundle = data.getExtras();
                    // Copies the chooser's CardTypeID, CardNum and CardName extras into cardInfo,
                    // and POS into selectedPos, for use by submit.
                    cardInfo.setTypeNum(bundle.getString("CardTypeID"));
                    cardInfo.setBindAccount(bundle.getString("CardNum"));
                    cardInfo.setTypeName(bundle.getString("CardName"));
                    selectedPos = bundle.getInt("POS");
                    payTypeText.setText(String.format("%s:卡号%s", cardInfo.getTypeName(),cardInfo.getBindAccount()));
                    break;
            }
        }
    }

    /**
     * Shows a confirmation dialog in a custom layout set on the dialog's window after show().
     */
    private void showCancelDialog(final String orderNum){
        final AlertDialog remindDialog=new AlertDialog.Builder(this).create();
        remindDialog.show();
        Window window = remindDialog.getWindow();
        window.setContentView(R.layout.dialog_double_button);
        TextView dialogMessage = (TextView)window.findViewById(R.id.textView_dialog_message);
        dialogMessage.setText("是否确定取消订单,取消后将不再显示该订单");
        Button cancelButton = (Button)window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
        Button conFirmButton = (Button)window.findViewById(R.id.button_dialog_true);
        // Labels are swapped relative to the view ids. The "true" button reads 暂不取消 and only
        // dismisses. The "dismiss" button reads 确定取消 and runs the cancel-order listener with
        // orderNum.
        conFirmButton.setText("暂不取消");
        cancelButton.setText("确定取消");
        cancelButton.setOnClickListener(new CancelOrderConfirmListener(this,remindDialog,orderNum));
        conFirmButton.setOnClickListener(new DismissDialogListener(this,remindDialog));
    }
}
