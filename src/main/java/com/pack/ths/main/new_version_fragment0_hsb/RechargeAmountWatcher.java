/*
 * Text watcher on the recharge amount field. On each change it works out the gift amount
 * (totalAmount) and the requested amount (balance) and shows both. The numbers use the activity's
 * threshold (activityNums), two scaled rates and the cap ratio, which RechargeCardHandler2 sets.
 * RechargeCardHandler2 later passes these values to the pay-order screen.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pack.tool.DecimalUtils;

class RechargeAmountWatcher implements TextWatcher
{
	private EditText editText;
	final New_ReChargeCard_SingleCard_Activity activity;

	public RechargeAmountWatcher(
			New_ReChargeCard_SingleCard_Activity activity,
			EditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}

	public void afterTextChanged(Editable editable)
	{
		activity.inputAmount = editable.toString(); // 获得输入金额
		// An empty field or a lone "." cannot be parsed, so both amounts reset to 0 and the views
		// show "0.0".
		if (activity.inputAmount.length() < 1 || activity.inputAmount.equals("."))
		{
			activity.giftView.setText("0.0");
			activity.requestHsbView.setText("0.0");
			activity.balance = 0;
			activity.totalAmount = 0;
		}
		else
		{
			// 金额达到活动门槛时才计算赠送金额
			if (Double.parseDouble(activity.inputAmount) >= Double
					.parseDouble(activity.activityNums))
			{
				// Below the threshold nothing is given. At or above it, the rate is enoughAmount
				// divided by 1000 at scale 3; for example, input 200 with enoughAmount 50 gives
				// 200 * 0.05 = 10.0.
				activity.balance = Double.parseDouble(activity.inputAmount)	* DecimalUtils.divide(Double.parseDouble(activity.enoughAmount), 1000, 3);
				// 超过上限时不请求，赠送按另一比例计算
				if (activity.balance > activity.ratio)
				{
					// When balance is above ratio, no amount is requested and the gift uses
					// noEnoughAmount instead. With ratio 0, for example after a failed parse in
					// RechargeCardHandler2, any positive balance takes this branch.
					activity.balance = 0;
					activity.totalAmount = Double
							.parseDouble(activity.inputAmount)
							* DecimalUtils.divide(Double
									.parseDouble(activity.noEnoughAmount), 1000, 3);
				}
				else
				{
					activity.totalAmount = Double
							.parseDouble(activity.inputAmount)
							* DecimalUtils.divide(Double
									.parseDouble(activity.enoughAmount), 1000, 3);
				}
				// 保留两位小数
				activity.totalAmount = (int) (activity.totalAmount * 100);
				// Multiplying by 100, casting to int and dividing by 100 cuts to two decimals
				// without rounding; for example, 10.456 becomes 1045 and then 10.45.
				activity.balance = (int) (activity.balance * 100);
				activity.totalAmount = DecimalUtils.divide((int) activity.totalAmount, 100, 2);
				activity.balance = DecimalUtils.divide((int) activity.balance, 100, 2);
				activity.giftView.setText(activity.totalAmount + "");
				activity.requestHsbView.setText(activity.balance + "");
			}
			else
			{
				activity.balance = 0;
				activity.totalAmount = 0;
				activity.giftView.setText("0.0");
				activity.requestHsbView.setText("0.0");
			}
		}

	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count)
	{
		String str = editText.getText().toString();
		if (str.equals(str))
			return;
		editText.setText(str);
		editText.setSelection(str.length());
	}

}
