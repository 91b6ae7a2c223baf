/*
 * Shows a returned order's refund details. onCreate sizes the detail block, sets up the image
 * loader and turns the Returnstate extra into status text in initView. It then shows the loading
 * dialog and calls orderApi.loadDevice for orderNum, with replies going to handler. A state of "0"
 * or any unlisted value also posts a message with what 960 to the same handler. showLoading and
 * hideLoading share one lazily created dialog.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Registered as a click listener type, but onClick only reads the view id and does nothing else.
 */
public class Activity_OrderList_Details_Refund extends RoboActivity implements View.OnClickListener {

    @InjectView(R.id.OrderList_Details_ReFund_TextView_OrderNum)TextView orderNumText;
    @InjectView(R.id.OrderList_Details_ReFund_LinearLayout_Layout)LinearLayout detailLayout;
    @InjectView(R.id.OrderList_Details_ReFund_ImageView_OrderGoodsPic) ImageView goodsPicView;
    @Inject Context context;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_GoodsName)TextView goodsNameText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_SinglePrice)TextView singlePriceText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_BuyNums)TextView buyNumsText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_TotalPrice)TextView totalPriceText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_BuyTime)TextView buyTimeText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_BuMessage)TextView buyMessageText;
    @Inject Intent intent;

    @InjectView(R.id.OrderList_Details_ReFund_ImageView_PayImage) ImageView payImageView;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_PayCardName) TextView payCardNameText;
    @InjectView(R.id.OrderList_Details_ReFund_TextView_PayCardMessage) TextView payCardMessageText;
    @InjectView(R.id.OrderList_Details_ReFund_TableRow_ApplyRefund_Status) TextView applyStatusText;

    @InjectView(R.id.OrderList_Details_ReFund_ListView_VertifyCode) ListView vertifyListView;


    @InjectExtra("Ordernum") String orderNum;
    @InjectExtra("Returnstate") String returnState;

    protected ImageLoader imageLoader;
    DisplayImageOptions configHolder;
    int screenWidth = 0;
    int screenHeight = 0;
    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list__details__refund);
        screenWidth= ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        initView();
        showLoading();
        orderApi.loadDevice(handler,sessionStore.getUserValue(this, "UserCode"),orderInfo,orderNum,sessionStore.getUserValue(this, "MacKey"));
    }

    private void initView() {
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
        // Same 32% rule as the unpaid-order screen, for example a 1280 px screen gives 409.
        imageParams.height=(int)(screenHeight * 0.32);
        detailLayout.setLayoutParams(imageParams);

        imageLoader=ImageLoader.getInstance();
        configHolder=DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Status mapping: "1" and "2" get in-progress texts in red, and "3" gets the success text
        // in green. "0" shows an error text, and any other value hides the row. Both of those last
        // cases post message 960.
        switch (returnState) {
            case "1":
                applyStatusText.setText("退货申请中");
                applyStatusText.setTextColor(getResources().getColor(R.color.Color_NewRed));
                break;
            case "2":
                applyStatusText.setText("申请处理中");
                applyStatusText.setTextColor(getResources().getColor(R.color.Color_NewRed));
                break;
            case "3":
                applyStatusText.setText("退货成功");
                applyStatusText.setTextColor(getResources().getColor(R.color.Color_Green));
                break;
            case "0":{
                applyStatusText.setText("数据错误!");
                // Message 960 goes to the handler so it can respond to a state this switch cannot
                // display.
                Message msg=new Message();
                msg.what=960;
                handler.sendMessage(msg);
                break;
            }
            default:
                applyStatusText.setVisibility(View.GONE);
                Message msg=new Message();
                msg.what=960;
                handler.sendMessage(msg);
                break;
        }
    }

    @Override public void onClick(View v) {
        v.getId();
    }

    private String refundReason = "";
    private String refundRemark = "";
    private double refundAmount = 0D;
    OrderItem orderInfo = new OrderItem();
    private ArrayList<String> vertifyCodes = new ArrayList<>();

    private ApiRequester orderApi= new ApiRequester();
    private LoadingDialog loadingDialog=null;
    private PreferenceStore sessionStore = new PreferenceStore();

    /**
     * Creates the loading dialog only when none exists. hideLoading clears the reference, so the
     * next call builds a new one.
     */
    private void showLoading(){if (loadingDialog == null) {loadingDialog=LoadingDialog.create(this);loadingDialog.setMessage("请稍候...");}loadingDialog.show();}
    final void hideLoading(){if (loadingDialog != null) {loadingDialog.dismiss();loadingDialog = null;}}

    /**
     * Receives both the loadDevice reply and the 960 messages posted from initView.
     */
    private Handler handler = new RefundDetailsHandler(this);

}
