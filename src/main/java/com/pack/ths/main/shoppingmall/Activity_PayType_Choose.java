/*
 * Lists the cards a user can pay with. onCreate builds the adapter over selectedCards, registers
 * itself for the list's refresh and load callbacks, shows the loading dialog and calls
 * sendRequest(0). sendRequest only posts message codes to handler: 1003 for a refresh, 1004 for
 * load-more while hasMore[0] is true, or 1005 once it is false. fillPayList turns cardList and the
 * caller's paymentArray flags into selectedCards, indexing cardList, so cardList must already hold
 * entries.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.pack.adapter.BuyTypeAdapter2;
import com.pack.model.CardInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_PayType_Choose extends RoboActivity implements View.OnClickListener, OnCompleteListener, OnCancelListener {

    @InjectView(R.id.Layout_CustomListView) CustomListView listView;
    @InjectView(R.id.linearLayout_nomessage) LinearLayout noMessageLayout;//无数据提示

    /**
     * Either "HSBMixedPayment_Type" or "ShoppingPay_Type", as sent by the unpaid-order screen.
     */
    @InjectExtra("Type") String payType;
    @Inject Context context;
    /**
     * The previously chosen position, handed to the adapter.
     */
    @InjectExtra("POS") int pos;
    @InjectExtra("PaymentArray") ArrayList<String> paymentArray;
    @Inject Intent intent;

    int screenWidth = 0;
    int screenHeight = 0;

    ApiRequester orderApi = new ApiRequester();
    /**
     * Single-element arrays, so code that holds the array reference can update the page number and
     * the more-data flag in place.
     */
    int[] pageNo = new int[]{0};
    boolean[] hasMore = new boolean[]{true};
    BuyTypeAdapter2 adapter = null;
    ArrayList<CardInfo> cardList = new ArrayList<>();
    ArrayList<CardInfo> selectedCards = new ArrayList<>();
    /**
     * Index i names the payment whose flag sits at position i of paymentArray. There are five
     * names, so a sixth "1" flag would throw at cardNames[i].
     */
    private String[] cardNames = "凤凰公交A卡 凤凰车友卡 凤凰青年卡 支付宝 合适币".split(" ");
    private LoadingDialog loadingDialog=null;
    PreferenceStore sessionStore = new PreferenceStore();
    Handler handler = new PayTypeChooseHandler(this);

    final void showLoading(){if (loadingDialog == null) {loadingDialog=LoadingDialog.create(this);loadingDialog.setMessage("请稍候...");}loadingDialog.show();}
    final void hideLoading(){if (loadingDialog != null) {loadingDialog.dismiss();loadingDialog = null;}}

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type__choose);
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        initView();
        showLoading();
        sendRequest(0);
    }

    private void initView() {
        // The adapter is given selectedCards itself, the list that fillPayList later fills.
        adapter = new BuyTypeAdapter2(this, selectedCards, pos, screenWidth, screenHeight);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
    }

    final void fillPayList(){
        // Mixed payment: when the last "1" is at position 0 or 1, it copies every card and then
        // drops the final two, for example 5 cards leave the first 3. Fewer than two cards make
        // remove(-1) throw. Other positions add nothing.
        if(payType.equals("HSBMixedPayment_Type")){
            int res = paymentArray.lastIndexOf("1");
            switch (res){
                case 0:
                case 1:
                    selectedCards.addAll(cardList);
                    selectedCards.remove(selectedCards.size()-1);
                    selectedCards.remove(selectedCards.size()-1);
                    break;
                default:
                    break;
            }
        }else{
            // Default payment: each "1" at positions 0 to 3 adds cardList entry 0 to 3, and
            // position 4 adds a fresh card named 合适币. For example, ["1","0","0","1","1"] adds
            // cardList[0], cardList[3] and the coin card. Neither branch clears selectedCards
            // first, so repeated calls append again.
            for (int i = 0; i < paymentArray.size(); i++) {
                CardInfo cardInfo = new CardInfo();//新建一个空对象
                String payType = paymentArray.get(i);
                if ("1".equals(payType)) {
                    switch (cardNames[i]){
                        case "凤凰公交A卡": cardInfo = cardList.get(0); break;
                        case "凤凰车友卡": cardInfo = cardList.get(1); break;
                        case "凤凰青年卡": cardInfo = cardList.get(2); break;
                        case "支付宝": cardInfo = cardList.get(3); break;
                        case "合适币":cardInfo.setTypeName("合适币");break;
                    }
                    selectedCards.add(cardInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Load-more asks for the next page, or for the no-more message once hasMore[0] is false.
     */
    @Override public void onComplete() {sendRequest(1);}
    /**
     * Refresh starts again with the first-page message.
     */
    @Override public void onCancel() {sendRequest(0);}

    /** 发送请求 */
    public void sendRequest(int type) {
        switch (type) {
            case 0:
                Message dataMsg = new Message();dataMsg.what = 1003;handler.sendMessage(dataMsg);
                break;
            case 1:
                if(hasMore[0]){
                    Message loadMsg = new Message();loadMsg.what = 1004;handler.sendMessage(loadMsg);
                }else{
                    Message loadMsg = new Message();loadMsg.what = 1005;handler.sendMessage(loadMsg);
                }
                break;
        }
    }

    /**
     * Opens a non-cancelable dialog for a card number and password. The parameter payType shadows
     * the field, so the confirm listener receives the value passed here.
     */
    void showCardDialog(String payType){
        Dialog dialog=new Dialog(this,R.style.dialog);
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_double_et_double_btn, null);
        dialog.setContentView(view);
        dialog.show();
        dialog.setCancelable(false);
        EditText numEdit = (EditText) view.findViewById(R.id.EditText_dialog_edittext1);
        EditText pwdEdit = (EditText) view.findViewById(R.id.EditText_dialog_edittext2);
        Button trueButton = (Button) view.findViewById(R.id.button_dialog_edittext_true);
        Button cancelButton = (Button) view.findViewById(R.id.ButtonEditDialog_dismiss);
        trueButton.setClickable(true);
        trueButton.setOnClickListener(new CardPayConfirmListener(this, numEdit, pwdEdit, dialog,payType));
        cancelButton.setOnClickListener(new PayTypeDialogCancelListener(this, dialog));
    }

}
