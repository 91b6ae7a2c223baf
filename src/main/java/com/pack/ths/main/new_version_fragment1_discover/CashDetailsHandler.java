/*
 * Handles result messages for the cash-withdrawal screen. Every case hides the loading indicator,
 * then reports an error, fills the card and limit views, or shows a success dialog. Code 165 loads
 * the user's limit, voucher count and level, and the level picks the input hint. Code 166 builds
 * the share URL from stored activity fields and offers Finish or Share. Codes -166 and -165 read
 * errorcode and errmessage, and may open the activity's own tip dialog instead of a generic
 * message dialog.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class CashDetailsHandler extends Handler {

	final Newdiscover_CashDetailsActivity activity;

	CashDetailsHandler(Newdiscover_CashDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {

		switch (msg.what) {
		case -266:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case 188:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case -265:// 解析数据错误
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		// -166 and -165 differ only in the substring they look for. "1000" here also matches
		// longer codes containing it, such as "10000" or "11000".
		case -166:
			activity.hideLoading();
			activity.hintText = msg.getData().getString("errorcode");
			activity.tipText = msg.getData().getString("errmessage");
			if (activity.hintText.contains("1000")) {
				activity.showTipDialog();
				activity.dialogMessageView.setText(activity.tipText);
			} else {
				MessageDialogs.show((Context) activity, activity.tipText, activity.screenWidth, activity.screenHeight);
			}
			break;
		case -165:
			activity.hideLoading();
			activity.hintText = msg.getData().getString("errorcode");
			activity.tipText = msg.getData().getString("errmessage");
			if (activity.hintText.contains("10000")) {
				activity.showTipDialog();
				activity.dialogMessageView.setText(activity.tipText);
			} else {
				MessageDialogs.show(activity, activity.tipText, activity.screenWidth, activity.screenHeight);
			}

			break;
		case 166:
			activity.hideLoading();
			// Leading zeros are stripped, so "0050" becomes "50"; an input made only of zeros
			// becomes the empty string.
			activity.cashAmount = activity.propNumberInput.getText().toString().replaceFirst("^0+", "");
			// The URL uses the user code, phone, amount, card price, timestamp and sign held by
			// the activity, so those must be set before this message arrives.
			activity.shareUrl = activity.configHelper.fundUrl + "?user_code=" + activity.sharedPrefs.getUserValue(activity, "UserCode") + "&bprice=" + activity.sharedPrefs.getUserValue(activity, "UserPhone") + "&amount="
					+ activity.cashAmount + "&ttype=" + activity.cardPrice + "&ts=" + activity.timestamp + "&macstr=" + activity.sign;
			// A custom content view on an AlertDialog's window takes effect only after show(),
			// which is why the layout is set after the dialog is displayed.
			AlertDialog dialogs = new AlertDialog.Builder(activity).create();
			dialogs.show();
			// Back presses and outside taps cannot close the dialog; the confirm button dismisses
			// it and finishes the activity.
			dialogs.setCancelable(false);
			Window window = dialogs.getWindow();
			window.setContentView(R.layout.dialog_double_button);
			TextView dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);
			dialogMessage.setText(String.format("提现成功,本次提现%s元", activity.cashAmount));
			Button bu = (Button) window.findViewById(R.id.button_dialog_true);
			Button buDismiss = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
			buDismiss.setText("分享");
			bu.setOnClickListener(new DismissFinishListener(this, dialogs));
			buDismiss.setOnClickListener(new ShareButtonListener(this));
			break;
		case 165:// 获取卡的额度
			activity.hideLoading();
			// userlimit arrives as text; for example "200.50" is cut to "200" below.
			activity.maxAmount = msg.getData().getString("userlimit");
			// keep only the integer part of the limit
			if (activity.maxAmount.contains(".")) {
				activity.maxAmount = activity.maxAmount.substring(0, activity.maxAmount.indexOf("."));
			}
			activity.propCount = msg.getData().getString("propnum");
			activity.cardNumberView.setText(String.format("%s(%s)", msg.getData().getString("bindaccount"), msg.getData().getString("typename")));
			activity.userLevelView.setText(String.format("Lv%s(可提现%s元)", msg.getData().getString("level"), activity.maxAmount));
			// A level that is not an integer sets cardLevel to -1 and warns the user; -1 then
			// selects the voucher-count hint below.
			try {
				activity.cardLevel = Integer.parseInt(msg.getData().getString("level"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				activity.cardLevel = -1;
				MessageDialogs.show(activity, "等级数据错误!", activity.screenWidth, activity.screenHeight);
			}
			// Levels above 3 ask for multiples of ten; levels 0 to 3 and the -1 error value ask
			// for a voucher count.
			if (activity.cardLevel > 3) {
				activity.propNumberInput.setHint("输入10的整数倍");
			} else {
				activity.propNumberInput.setHint("输入使用兑换券的数量");
			}
			activity.alreadyCashView.setText(String.format("%s元", msg.getData().getString("alreadamount")));
			activity.userPropNumberView.setText(String.format("%s个兑换券", activity.propCount));
			break;
		case 97:// 解析数据错误
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		}
		// Codes not listed above reach only the base Handler, which ignores them.
		super.handleMessage(msg);

	}

}
