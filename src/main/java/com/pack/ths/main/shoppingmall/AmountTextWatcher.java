/*
 * Keeps the quantity field of Activity_GetTheRight_BuyType and the order total in step. While the
 * user types, the field text is passed through PhoneNumberFormatter and written back only when
 * that changes it. After each edit the quantity and total are recomputed and shown in the
 * activity's total view.
 */
package com.pack.ths.main.shoppingmall;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pack.tool.PhoneNumberFormatter;

import java.text.DecimalFormat;

class AmountTextWatcher implements TextWatcher {
    final Activity_GetTheRight_BuyType activity;
    
    private EditText editText;
	
	public AmountTextWatcher(Activity_GetTheRight_BuyType activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s, and rewrites it only when the formatted text
		// differs, keeping the cursor at the end.
		String existingText = editText.getText().toString();

		String newText = PhoneNumberFormatter.format(existingText.toString());

		if (!existingText.equals(newText)) {
			editText.setText(newText);
			// 光标移至末尾
			editText.setSelection(newText.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: goodsPrice "19.9" and input "3" give 59.7, shown as "合计:￥59.70".
		DecimalFormat df = new DecimalFormat("#####0.00");
		try {
			activity.buyCount = Integer.parseInt(s.toString());
			double goodsPrice = Double
					.parseDouble(activity.goodsPrice);
			activity.totalAmount = goodsPrice * activity.buyCount;
			activity.totalPriceView
					.setText("合计:￥" + df.format(activity.totalAmount));
		} catch (Exception e) {
			// Empty or non-numeric input, or a goodsPrice that won't parse, ends up here: quantity
			// and total reset to 0, the hint shows "0" and the total shows 0.00.
			activity.buyCount = 0;
			activity.totalAmount = 0d;
			editText.setHint("" + activity.buyCount);
			activity.totalPriceView
					.setText("合计:￥" + df.format(activity.totalAmount));
		}
	}

}
