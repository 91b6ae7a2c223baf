/*
 * Handles taps on the recharge card list. Unless the position equals the activity's selectedIndex,
 * it highlights the row, then, if AppSettings' firstOption flag is set, it asks for a card number
 * on the last row, asks for the number of an entry whose bindAccount is "null", or opens
 * New_ReChargeCard_SingleCard_Activity for a bound card. Without the flag it shows a prompt and
 * opens the profile-completion screen.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.AppSettings;
import com.pack.ths.main.foundation.PerfectInfomationActivity;

class RechargeCardItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeCardHandler handler;

    RechargeCardItemClickListener(RechargeCardHandler handler) {
        this.handler = handler;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position != this.handler.activity.selectedIndex) {
            // List positions are one ahead of adapter indices, so position 3 highlights adapter
            // index 2 and reads cardList entry 2.
            this.handler.activity.cardAdapter.selectedIndex = position - 1;
            this.handler.activity.cardAdapter.notifyDataSetChanged();
            if (AppSettings.getInstance().firstOption) {
                // Because of that offset, the last position equals cardList.size(); when the list
                // was built by message 164, this is the placeholder whose number the user types
                // in.
                if (position == this.handler.activity.cardList.size()) {
                	this.handler.activity.showPaymentDialog("请输入您要充值的凤凰卡卡号");
                } else if ("null".equals(this.handler.activity.cardList.get(position - 1).bindAccount)) {
                	// The entry's cardTypeNum is stored in cardNumber, which
                	// BindCardConfirmListener passes to fetchTree together with the typed number
                	// and password.
                	this.handler.activity.cardNumber = this.handler.activity.cardList.get(position - 1).cardTypeNum;
                	this.handler.activity.showCardNoDialog(this.handler.activity.cardNumber);
                } else {
                    String cardName = this.handler.activity.cardList.get(position - 1).cardName;
                    String cardType = this.handler.activity.cardList.get(position - 1).cardTypeNum;
                    this.handler.activity.intent = new Intent(this.handler.activity, New_ReChargeCard_SingleCard_Activity.class);
                    // The extras match those built by CardNumberConfirmListener, except that
                    // CardNO comes from the entry's bindAccount instead of typed text.
                    this.handler.activity.intent.putExtra("CardType", cardType);
                    this.handler.activity.intent.putExtra("CardName", cardName);
                    this.handler.activity.intent.putExtra("CardNO", this.handler.activity.cardList.get(position - 1).bindAccount);
                    this.handler.activity.intent.putExtra("minAmount", this.handler.activity.cardPassword);
                    this.handler.activity.intent.putExtra("maxAmount", this.handler.activity.amount);
                    this.handler.activity.intent.putExtra("CardMaxLimitAmount", this.handler.activity.orderId);
                    this.handler.activity.intent.putExtra("EnoughAmount", this.handler.activity.userId);
                    this.handler.activity.intent.putExtra("NoEnoughAmount", this.handler.activity.cardType);
                    this.handler.activity.intent.putExtra("ActivityNums", this.handler.activity.cardTitle);
                    this.handler.activity.intent.putExtra("isActivity", this.handler.activity.hasMore);
                    this.handler.activity.startActivity(this.handler.activity.intent);
                }
            } else {
                // Without firstOption, no card action runs; the user is sent to profile
                // completion.
                MessageDialogs.show(this.handler.activity, "请完善资料",
                		this.handler.activity.screenWidth, this.handler.activity.screenHeight);
                Intent intent = new Intent(this.handler.activity, PerfectInfomationActivity.class);
                this.handler.activity.startActivity(intent);
            }
        }
    }
}
