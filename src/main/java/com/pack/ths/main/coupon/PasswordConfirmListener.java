/*
 * Validates the login password typed in the payment dialog. It then maps the chosen payment item
 * to a pay type and asks the activity's requester to pay the order with the MD5 hash of the
 * password. Replies go to the activity's requestHandler.
 */
package com.pack.ths.main.coupon;

import android.app.Dialog;
import android.view.View;

import com.pack.model.CardInfo;
import com.pack.tool.Md5Utils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class PasswordConfirmListener implements View.OnClickListener {
    final YYY_GoodsDetails_ButTypesActivity activity;
    final Dialog dialog;

    PasswordConfirmListener(YYY_GoodsDetails_ButTypesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Empty input and input of one to five characters get separate toasts. Six or more
        // characters continue.
        if (this.activity.passwordInput.getText().toString().length() < 1) {
            ToastUtil.showToast(this.activity.context, "登录密码不能空!");
        } else if (this.activity.passwordInput.getText().toString().length() < 6) {
            ToastUtil.showToast(this.activity.context, "登录密码位数不对!");
        } else {
            // The dialog closes and loading shows before the card check, so that check must hide
            // loading itself.
            this.dialog.cancel();
            this.activity.showLoading();
            String payType;
            // Items with the two fixed names map to "1" and "3". Every other item becomes card
            // type "2".
            switch (((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getTypeName()) {
                case "合适币":
                    payType = "1";
                    break;
                case "支付宝":
                    payType = "3";
                    break;
                default:
                    payType = "2";
                    // a card payment needs a bound card number
                    if (((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getBindAccount() == null || "".equals(((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getBindAccount()) || "null".equals(((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getBindAccount())) {
                        this.activity.hideLoading();
                        MessageDialogs.show(this.activity, "未绑定该卡请重新选择支付", this.activity.screenHeight, this.activity.screenWidth);
                        return;
                    }
            }
            // Length was checked on the raw text but the hash uses the trimmed text, so "  abcd  "
            // passes as 8 characters and hashes "abcd".
            String password = Md5Utils.md5(this.activity.passwordInput.getText().toString().trim());
            this.activity.requester.payOrder(this.activity.requestHandler, this.activity.sessionStore.getUserValue(this.activity, "UserCode"), this.activity.orderNum, this.activity.uid, String.valueOf(this.activity.totalAmount), password, ((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getBindAccount(), payType, ((CardInfo) this.activity.paymentItems.get(this.activity.selectedIndex)).getTypeNum(),this.activity.sessionStore.getUserValue(this.activity, "MacKey"));
        }
    }
}
