/*
 * Dispatches results for the recharge-card screen by message what code. Codes -931, -264, -242,
 * -164 and 97 close the loading indicator and show a message dialog, while -142 shows either the
 * profile-completion dialog or the server message. Codes 142 and -10000 rebuild the card list
 * through loadCardList, 164 appends an entry for recharging any card number and attaches the list
 * click listener, and 931 copies amount and promotion fields into the activity. Those fields are
 * later read by RechargeCardItemClickListener and CardNumberConfirmListener when they build the
 * intent.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.model.CardItem;
import com.pack.tool.customViews.MessageDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class RechargeCardHandler extends Handler {
    final New_ReChargeCardActivity activity;

    RechargeCardHandler(New_ReChargeCardActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        CardItem unbindedCard;
        switch (msg.what) {
            // -931 stores the server MessageCode in cardNoInput and shows ErrMessage; the bundle
            // must contain ErrMessage for the toString call.
            case -931:
                this.activity.dismissLoading();
                msg.getData().getString("ErrMessage");
                this.activity.cardNoInput = msg.getData().getString("MessageCode");
                MessageDialogs.show(this.activity, msg.getData().getString("ErrMessage").toString(), this.activity.screenWidth, this.activity.screenHeight);
                break;
            case -264:
                this.activity.dismissLoading();
                MessageDialogs.show(this.activity, "数据解析错误", this.activity.screenWidth, this.activity.screenHeight);
                break;
        	case -242:
                this.activity.dismissLoading();
                MessageDialogs.show(this.activity, "数据解析错误", this.activity.screenWidth, this.activity.screenHeight);
                break;
            // -164 also stores MessageCode in cardNoInput but takes the shown text from the
            // Message key instead of ErrMessage.
            case -164:
            	this.activity.dismissLoading();
                String MessageCode = msg.getData().getString("MessageCode");
                this.activity.cardNoInput = MessageCode;
                String str = msg.getData().getString("Message").toString();
                MessageDialogs.show(this.activity, str,
                		this.activity.screenWidth, this.activity.screenHeight);
                break;
            case -142:
            	this.activity.dismissLoading();
                CharSequence mCode = msg.getData().getString("MessageCode");
                String mMessage = msg.getData().getString("Message");
                // A MessageCode of "200" opens the profile-completion dialog instead of showing
                // the message; MessageCode must be present for this comparison.
                if (mCode.equals("200")) {
                	this.activity.showProfileIncompleteDialog();
                } else {
                    MessageDialogs.show(this.activity, mMessage, this.activity.screenWidth, this.activity.screenHeight);
                }
                break;
            // -10000 is posted by LoadCardsTask: the list is emptied and the adapter notified so
            // the adapter sees the empty list before loadCardList refills it.
            case -10000:
                this.activity.dismissLoading();
                this.activity.cardList.clear();
                this.activity.cardAdapter.notifyDataSetChanged();
                this.activity.loadCardList();
                break;
            case 97:
            	//解析数据错误
                this.activity.dismissLoading();
                MessageDialogs.show(this.activity, "数据解析错误", this.activity.screenWidth, this.activity.screenHeight);
                break;

            // 142 reports a bind that succeeded: after the success dialog the list is cleared and
            // reloaded so the new card appears.
            case 142:
                this.activity.dismissLoading();
                MessageDialogs.show(this.activity, "绑卡成功", this.activity.screenWidth, this.activity.screenHeight);
                this.activity.cardList.clear();
                this.activity.loadCardList();
                break;
            case 164:
                this.activity.dismissLoading();
                // 164 appends a placeholder with empty bindAccount and cardTypeNum and status
                // "null" as the last row; RechargeCardItemClickListener treats the last position
                // as this entry, and CardNumberConfirmListener reads its name and type.
                unbindedCard = new CardItem();
                unbindedCard.cardName = "凤凰卡充值";
                unbindedCard.bindAccount = "";
                // 任意凤凰卡号充值, 卡类型未知, 显示默认卡图片
                unbindedCard.cardTypeNum = "";
                unbindedCard.setStatus("null");
                this.activity.cardList.add(unbindedCard);
                if (this.activity.cardList.size() < 1) {
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                    this.activity.cardListView.setVisibility(View.GONE);
                } else {
                    this.activity.emptyLayout.setVisibility(View.GONE);
                    this.activity.cardListView.setVisibility(View.VISIBLE);
                    this.activity.cardAdapter.notifyDataSetChanged();
                    this.activity.cardListView.setAdapter(this.activity.cardAdapter);
                }
                this.activity.cardAdapter.notifyDataSetChanged();
                this.activity.cardListView.setAdapter(this.activity.cardAdapter);
                // Item clicks are wired only here, after the list has data; the listener reaches
                // the activity through this handler.
                this.activity.cardListView.setOnItemClickListener(new RechargeCardItemClickListener(this));
                break;
            case 931:
            	this.activity.dismissLoading();
                try {
                	// Fields are stored under other names: amount goes to cardPassword, experience
                	// to amount, nums to orderId, EnoughAmount to userId, NoEnoughAmount to
                	// cardType and ActivityNums to cardTitle; all are later sent as intent extras.
                	this.activity.cardPassword = msg.getData().getString("amount");
                	this.activity.amount = msg.getData().getString("experience");
                    this.activity.orderId = msg.getData().getString("nums");
                    this.activity.userId = msg.getData().getString("EnoughAmount");
                    this.activity.cardType = msg.getData().getString("NoEnoughAmount");
                    this.activity.cardTitle = msg.getData().getString("ActivityNums");
                    String timeA = msg.getData().getString("startdate");
                    String timeB = msg.getData().getString("enddate");
                    String timeC = msg.getData().getString("servertime");
                    // Times must match yyyy/MM/dd HH:mm:ss; a string that fails to parse skips
                    // only the hasMore update, and the fields above stay set.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm:ss");
                    Date start_time = f.parse(timeA);
                    Date end_time = f.parse(timeB);
                    Date now_time = f.parse(timeC);
                    // hasMore is "true" only when the server time lies strictly between start and
                    // end; for example, a server time equal to the start gives a difference of 0,
                    // so it is "false".
                    if (now_time.getTime() - start_time.getTime() <= 0 || end_time.getTime() - now_time.getTime() <= 0) {
                    	this.activity.hasMore = "false";
                    } else {
                    	this.activity.hasMore = "true";
                    }
                } catch (ParseException e) {
                     e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
