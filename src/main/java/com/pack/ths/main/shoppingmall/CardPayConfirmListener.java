/*
 * Handles the confirm button of the card-payment dialog. It checks the card number and password
 * fields, then dismisses the dialog, shows loading, and sends the card type, number, upper-cased
 * password, MacKey and UserCode through the activity's orderApi, with the activity's handler
 * taking the reply.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pack.tool.CardNumberValidator;
import com.pack.tool.customViews.ToastUtil;

/**
 * 卡支付确定按钮监听器
 * 
 */
class CardPayConfirmListener implements View.OnClickListener {
	final Activity_PayType_Choose activity;
	final EditText cardInput;
	final EditText passwordInput;
	final Dialog dialog;
	final String cardType;

	CardPayConfirmListener(Activity_PayType_Choose activity,
			EditText cardInput, EditText passwordInput,
			Dialog dialog, String cardType) {
		this.activity = activity;
		this.cardInput = cardInput;
		this.passwordInput = passwordInput;
		this.dialog = dialog;
		this.cardType = cardType;
	}

	@Override
	public void onClick(View view) {
		// The button is disabled at once to block repeat taps and is re-enabled on each validation
		// failure; on success it stays disabled because the dialog closes.
		view.setClickable(false);

		if ("".equals(cardInput.getText().toString()))
		{
			ToastUtil.showToast(this.activity, "输入卡号");
			view.setClickable(true);
		} else {
			try {
				// Any result other than the literal "OK" is treated as the error text, so validate
				// is called a second time to show it.
				if (!"OK".equals(CardNumberValidator.validate(passwordInput
						.getText().toString())))
				{
					ToastUtil.showToast(this.activity, CardNumberValidator.validate(passwordInput
							.getText().toString()));
					view.setClickable(true);
				} else {
					dialog.dismiss();
					String cardNo = cardInput.getText().toString();
					String password = passwordInput.getText()
							.toString().toUpperCase();
					activity.showLoading();
					this.activity.orderApi.fetchTree(
							this.activity.handler, cardType,
							cardNo, password,
							this.activity.sessionStore.getUserValue(this.activity, "MacKey"),
							this.activity.sessionStore.getUserValue(this.activity, "UserCode"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
