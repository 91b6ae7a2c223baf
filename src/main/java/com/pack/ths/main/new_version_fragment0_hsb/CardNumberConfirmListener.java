/*
 * Confirms a typed card number in a dialog and, once it has at least 10 characters, opens
 * New_ReChargeCard_SingleCard_Activity for it. The card name and type come from the last entry of
 * the activity's cardList, and the remaining extras come from fields that RechargeCardHandler
 * fills on message 931.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.pack.tool.customViews.ToastUtil;

class CardNumberConfirmListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final Dialog dialog;

    CardNumberConfirmListener(New_ReChargeCardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // An empty field gets one toast and 1 to 9 characters another, so a 10-character number
        // such as 1234567890 is the shortest that passes.
        if (this.activity.cardNoEdit.getText().toString().length() < 1) {
            ToastUtil.showToast(this.activity, "凤凰卡号确不能为空");
        } else if (this.activity.cardNoEdit.getText().toString().length() < 10) {
            ToastUtil.showToast(this.activity, "凤凰卡号位数不正确!");
        } else {
            this.dialog.cancel();
            // cardList must not be empty here; its last entry is the one appended on message 164
            // when the list was built by that message.
            String cardName = this.activity.cardList.get(this.activity.cardList.size() - 1).cardName;
            String cardType = this.activity.cardList.get(this.activity.cardList.size() - 1).cardTypeNum;
            this.activity.intent = new Intent(this.activity, New_ReChargeCard_SingleCard_Activity.class);
            this.activity.intent.putExtra("CardType", cardType);
            this.activity.intent.putExtra("CardName", cardName);
            this.activity.intent.putExtra("CardNO", this.activity.cardNoEdit.getText().toString());
            // Each extra is taken from a field set on message 931: minAmount from the bundle's
            // amount, maxAmount from experience, CardMaxLimitAmount from nums, EnoughAmount and
            // NoEnoughAmount from the keys of those names, ActivityNums likewise, and isActivity
            // from the "true"/"false" hasMore string.
            this.activity.intent.putExtra("minAmount", this.activity.cardPassword);
            this.activity.intent.putExtra("maxAmount", this.activity.amount);
            this.activity.intent.putExtra("CardMaxLimitAmount", this.activity.orderId);
            this.activity.intent.putExtra("EnoughAmount", this.activity.userId);
            this.activity.intent.putExtra("NoEnoughAmount", this.activity.cardType);
            this.activity.intent.putExtra("ActivityNums", this.activity.cardTitle);
            this.activity.intent.putExtra("isActivity", this.activity.hasMore);
            this.activity.startActivity(this.activity.intent);
        }
    }
}
