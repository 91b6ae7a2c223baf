/*
 * Keeps an AddAndSubView's count and the shared static selectedGoodsId in step with the text typed
 * into countEdit, and reports each accepted value to indexListener.
 */
package com.pack.tool.customViews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AddAndSubTextWatcher implements TextWatcher {
	final AddAndSubView view;

	AddAndSubTextWatcher(AddAndSubView view) {
		this.view = view;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String currentStr = s.toString();
		if (currentStr != null && !currentStr.equals("")) {

			// Text that is not a decimal int, or is outside int range, throws
			// NumberFormatException here, and this method does not catch it.
			int cValue = Integer.parseInt(currentStr);

			if (cValue < 0) {
				Toast.makeText(view.context, "请输入一个大于0的数字",
						Toast.LENGTH_SHORT).show();
			} else {
				// A value of 0 releases the shared selection with -1, and any positive value
				// claims it for this view's goodsId.
				if (cValue == 0) {
					AddAndSubView.selectedGoodsId = -1;
				} else {
					AddAndSubView.selectedGoodsId = view.goodsId;
				}
				// The caret moves to the end of the text so typing continues after the digits.
				view.countEdit.setSelection(view.countEdit.getText().toString()
						.length());
				view.count = cValue;

				if (view.indexListener != null) {
					view.indexListener.onItemClick(view, view.count);
				}
			}

		} else {
			// Empty text counts as 0 but leaves selectedGoodsId unchanged.
			view.count = 0;
			if (view.indexListener != null) {
				view.indexListener.onItemClick(view, view.count);
			}
		}
	}
}
