/*
 * Handles taps on the minus and plus buttons of an AddAndSubView, telling them apart by the view
 * tags "-" and "+". Each tap adjusts the owner's count, rejects a value below zero or above
 * maxCount with a toast, and otherwise writes the value back into countEdit and notifies
 * indexListener. Plus is allowed only when the static selectedGoodsId is -1 or equals this owner's
 * goodsId, so all instances share one selection lock.
 */
package com.pack.tool.customViews;

import android.view.View;
import android.widget.Toast;

class AddAndSubButtonListener implements View.OnClickListener {
	final AddAndSubView owner;

	AddAndSubButtonListener(AddAndSubView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String currentStr = owner.countEdit.getText().toString();

		// An empty count field skips both buttons and resets the count to 0.
		if (currentStr != null && !currentStr.equals("")) {
			if (v.getTag().equals("-")) {
				// The count is changed first and undone on failure, so tapping minus at 0 goes to
				// -1, is restored to 0, and only the toast appears.
				owner.count -= 1;
				if (owner.count < 0) {
					owner.count = owner.count + 1;
					Toast.makeText(owner.context, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					owner.countEdit.setText(String.valueOf(owner.count));
					if (owner.indexListener != null) {
						owner.indexListener.onItemClick(owner, owner.count);
					}
				}

			} else {
				// only one kind of goods may be selected at a time
				if (AddAndSubView.selectedGoodsId == owner.goodsId || AddAndSubView.selectedGoodsId == -1) {
					if (v.getTag().equals("+")) {
						owner.count += 1;
						// After an increment the count can only be negative if it wrapped past
						// Integer.MAX_VALUE.
						if (owner.count < 0) {
							owner.count = owner.count - 1;
							Toast.makeText(owner.context, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
						} else {
							// A maxCount of -1 means there is no upper limit.
							if (owner.maxCount == -1) {
								owner.countEdit.setText(String.valueOf(owner.count));
								if (owner.indexListener != null) {
									owner.indexListener.onItemClick(owner, owner.count);
								}
							} else {
								// With maxCount 3 and count 3, plus gives 4, which is over the
								// limit, so the count returns to 3 and the toast names the
								// maximum.
								if (owner.count > owner.maxCount) {
									owner.count = owner.count - 1;
									Toast.makeText(owner.context,
											"最大购买数量为" + owner.maxCount + "请输入一个不大于" + owner.maxCount + "的数字", Toast.LENGTH_SHORT)
											.show();
								} else {
									owner.countEdit.setText(String.valueOf(owner.count));
									if (owner.indexListener != null) {
										owner.indexListener.onItemClick(owner, owner.count);
									}
								}
							}
						}
					}
				} else {
					// Another goods id holds the shared selection, so plus is refused with a
					// toast.
					Toast.makeText(owner.context, "非常抱歉，当前仅允许选择一种商品", Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			owner.count = 0;
			owner.countEdit.setText("0");
		}
	}
}
