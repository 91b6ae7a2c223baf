/*
 * Updates Cash_Activity by message code: most codes close the activity's loading dialog and open
 * its success dialog, 130 fills the card list and shows the bound card, and 10000 opens the fail
 * dialog. It reads and writes the activity's fields directly, so those fields must be set before
 * any message arrives.
 */
package com.pack.ths.main;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class CashHandler extends Handler {

	final Cash_Activity activity;

	CashHandler(Cash_Activity cashActivity) {
		this.activity = cashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 145:
			activity.loadingDialog.dismiss();
			activity.showSuccessDialog();
			activity.dialogMessage.setText("");
			break;
		case 148:
			activity.loadingDialog.dismiss();
			break;
		case 130:
			activity.loadingDialog.dismiss();

			// Names and ids are paired by index, so cardTypeIds needs at least as many entries as
			// cardTypeNames. Maps are appended without clearing, so the match loop below reads
			// only the first cardTypeNames.size() entries.
			for (int i = 0; i < activity.cardTypeNames.size(); i++) {
				Map<String, Object> cardTypeMap = new HashMap<String, Object>();
				cardTypeMap.put("CardName", activity.cardTypeNames.get(i).toString());
				cardTypeMap.put("CardNumber", activity.cardTypeIds.get(i).toString());

				activity.cardTypeMaps.add(cardTypeMap);
			}

			for (int i = 0; i < activity.cardTypeNames.size(); i++) {
				if (activity.ruleName.equals(activity.cardTypeMaps.get(i).get("CardName").toString())) {
					String cardNumber = activity.cardTypeMaps.get(i).get("CardNumber").toString();
					// The id's text is compared with the word "null". When it matches, no bound
					// card is shown, and the confirm button is blanked and made unclickable.
					if (!"null".equals(cardNumber)) {
						activity.bindCardText.setText("当前绑定卡号：" + cardNumber);
					} else {
						activity.bindCardText.setText("");
						activity.sureButton.setText("");
						activity.sureButton.setClickable(false);
						activity.sureButton.setBackgroundResource(R.drawable.newdialog_btnclick_n);
					}
				}
			}

			break;
		case -130:
			activity.loadingDialog.dismiss();
			activity.showSuccessDialog();
			activity.dialogMessage.setText("");
			break;
		case -145:
			activity.loadingDialog.dismiss();
			activity.showSuccessDialog();
			activity.dialogMessage.setText(activity.cardTypeName);
			break;
		// Unlike the other branches, this one leaves the loading dialog open.
		case 10000:
			activity.showFailDialog();
			activity.dialogMessage.setText("检测到您的帐号已在其他地方登录，请您确认帐号安全后重新登录！");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
