/*
 * Recomputes the mixed-payment price on HSBMixedPaymentBuyTypeActivity as the quantity field
 * changes. Each edit parses quantity, goodsPrice and pbAmount and sets totalPrice to the point
 * amount for that quantity. It then derives the cash price from balance and the payment mode,
 * taken from the last "1" in paymentArray. The result is shown as HTML in totalPriceView: cash
 * plus points, points only, or an error text.
 */
package com.pack.ths.main.shoppingmall;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;

import com.pack.tool.DecimalUtils;
import com.pack.tool.PhoneNumberFormatter;
import com.pack.tool.customViews.ToastUtil;

class PaymentAmountWatcher implements TextWatcher {
    final HSBMixedPaymentBuyTypeActivity activity;

	private EditText editText;

	public PaymentAmountWatcher(HSBMixedPaymentBuyTypeActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
		try {
			activity.quantity = Integer.parseInt(s.toString());
			double goods = Double.parseDouble(activity.goodsPrice);
			double number = Double.parseDouble(activity.pbAmount);
			// totalPrice is pbAmount times quantity, passed to DecimalUtils.round with scale 2.
			activity.totalPrice = DecimalUtils.round((number * activity.quantity), 2);
			switch (activity.paymentArray.lastIndexOf("1")) {
			case 0:
				// Mode 0 lets balance cover part of the points and adds the shortfall to the cash.
				// For example, goodsPrice 10, pbAmount 5, quantity 2 and balance 4 give totalPrice
				// 10 and price 20 + 6 = 26.
				if (activity.balance < activity.totalPrice) {
					activity.price = goods * activity.quantity
							+ (activity.totalPrice - activity.balance);
				} else {
					activity.price = goods * activity.quantity;
				}
				break;
			case 1:
				if (activity.balance < activity.totalPrice) {
					// Modes 1 to 3 need balance to cover totalPrice; when it doesn't, a toast is
					// shown and price is not assigned.
					ToastUtil.showToast(activity, "合适币余额不足,您不能购买!");
				} else {
					activity.price = goods * activity.quantity;
				}
				break;
			case 2:
				if (activity.balance < activity.totalPrice) {
					ToastUtil.showToast(activity, "兑换券数量不足,您不能购买!");
				} else {
					// Points-only modes have no cash part.
					activity.price = 0d;
				}
				break;
			case 3:
				if (activity.balance < activity.totalPrice) {
					ToastUtil.showToast(activity, "合适币余额不足,您不能购买!");
				} else {
					activity.price = 0d;
				}
				break;
			default:
				// No "1" in paymentArray: price is cash plus the point amount, while the display
				// switch below shows the error text for this case.
				activity.price = goods * activity.quantity + activity.totalPrice;
				break;
			}
		} catch (Exception e) {
			// Empty or non-numeric input resets quantity and both amounts to 0 and shows hint "0";
			// the display code below still runs.
			activity.quantity = 0;
			activity.price = 0d;
			activity.totalPrice = 0d;
			editText.setHint("" + activity.quantity);
		}
		
		String priceText = "";
		
		switch (activity.paymentArray.lastIndexOf("1")) {
		case 0:
			// For mode 0 the points part shown is the smaller of balance and totalPrice, which is
			// 4 in the example above.
			priceText = "<html><font color=\"#FF8334\">￥"
					+ activity.price
					+ "+"
					+ ((activity.balance < activity.totalPrice) ? activity.balance
							: activity.totalPrice) + "兑换券</font></html>";
			break;
		case 1:
			priceText = "<html><font color=\"#FF8334\">￥"
					+ activity.price + "+" + activity.totalPrice
					+ "合适币</font></html>";
			break;
		case 2:
			priceText = "<html><font color=\"#FF8334\">" + activity.totalPrice
					+ "兑换券</font></html>";
			break;
		case 3:
			priceText = "<html><font color=\"#FF8334\">" + activity.totalPrice
					+ "合适币</font></html>";
			break;
		default:
			priceText = "<html><font color=\"#C0403D\">"+ "数据错误"
					+ "</font></html>";
			break;
		}
		activity.totalPriceView.setText(Html.fromHtml(priceText));
	}
}
