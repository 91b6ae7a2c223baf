/*
 * Handles the confirm button of a bind-card dialog. It requires a non-empty card number and a
 * password that CardNumberValidator accepts, then closes the dialog and calls requestApi.fetchTree
 * with the activity's handler, so the outcome comes back to the activity as a handler message.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.pack.tool.CardNumberValidator;
import com.pack.tool.customViews.ToastUtil;

class BindCardConfirmListener implements View.OnClickListener {
    final New_ReChargeCardActivity activity;
    final EditText cardNoInput; //卡号
    final EditText pwdInput;
    final Dialog dialog;

    BindCardConfirmListener(New_ReChargeCardActivity activity, EditText cardNoInput, EditText pwdInput, Dialog dialog) {
        this.activity = activity;
        this.cardNoInput = cardNoInput;
        this.pwdInput = pwdInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The button is disabled first so repeated taps send nothing twice; the empty-number and
        // failed-validation paths turn it back on so the user can retry.
        v.setClickable(false);
        if ("".equals(this.cardNoInput.getText().toString())) {
            ToastUtil.showToast(this.activity, "输入卡号");
            v.setClickable(true);
            return;
        }
        try {
            // The validator's result is compared with the text "OK"; any other result is shown as
            // the toast text below.
            if ("OK".equals(CardNumberValidator.validate(this.pwdInput.getText().toString()))) {
                this.dialog.dismiss();
                String cardNo = this.cardNoInput.getText().toString();
                // The password is upper-cased only for sending; validation above ran on the raw
                // text.
                String pwd = this.pwdInput.getText().toString().toUpperCase();
                this.activity.requestApi.fetchTree(this.activity.handler, this.activity.cardNumber, cardNo, pwd, this.activity.prefs.getUserValue(this.activity, "MacKey"), this.activity.prefs.getUserValue(this.activity, "UserCode"));
                return;
            }
            ToastUtil.showToast(this.activity, CardNumberValidator.validate(this.pwdInput.getText().toString()));
            v.setClickable(true);
        } catch (Exception e) {
            // Failures become what code 97, which RechargeCardHandler shows as a data parsing
            // error; handleMessage is called directly, so it runs at once on this thread instead
            // of being queued.
            Message message = new Message();
            message.what = 97;
            this.activity.handler.handleMessage(message);
            e.printStackTrace();
        }
    }
}
