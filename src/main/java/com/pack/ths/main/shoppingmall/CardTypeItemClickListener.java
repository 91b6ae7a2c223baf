/*
 * Handles taps in the pay-type chooser's card list. A row whose number text reads as unbound opens
 * the activity's card dialog for that card's type number. A row with one fixed name shows only a
 * toast. Any other row becomes the checked choice, and its type number, name, bound account and
 * position are returned with RESULT_OK before the activity finishes.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.ToastUtil;

/**
 * 卡支付选择监听器
 * 
 */
class CardTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PayTypeChooseHandler owner;

	CardTypeItemClickListener(PayTypeChooseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if ("未绑定".equals(((TextView) view
				.findViewById(R.id.item_YYYBuyTypes_ListView_CardNumber_textView))
				.getText().toString()))
		{
			// selectedCards is indexed at position minus one, so list position 3 reads card entry
			// 2.
			this.owner.activity.showCardDialog(this.owner.activity.selectedCards.get(position - 1).getTypeNum());
		}
		else if ("支付宝".equals(((TextView) view
				.findViewById(R.id.item_YYYBuyTypes_ListView_Name_textView))
				.getText().toString()))
		{
			ToastUtil.showToast(this.owner.activity, "此功能暂不开放!");
		}
		// 获取选择YYY时，开启RadioButton的点击事件
		else{
			// 当之前不为null时，position与之前position相同时不进行改变
			if (position != this.owner.activity.pos && this.owner.activity.pos > 0) {
				View oldView = parent.getChildAt(this.owner.activity.pos
						- parent.getFirstVisiblePosition());
				ImageView oldIV = oldView == null ? null : (ImageView) oldView
						.findViewById(
								R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
				ImageView newIV = (ImageView) view
						.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);

				// 选择其它时点击的效果
				if (oldIV != null) {
					oldIV.setImageResource(R.drawable.image_login_checkbox_un);
				}
				newIV.setImageResource(R.drawable.image_login_checkbox_se);
				this.owner.activity.pos = position;
			}
			// 第一次打开对话框时以及返回时赋值
			if (this.owner.activity.pos < 0) {
				ImageView newIV = (ImageView) view
						.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
				newIV.setImageResource(R.drawable.image_login_checkbox_se);
				this.owner.activity.pos = position;
			}

			// The result intent is stored on the activity's intent field and set as the result,
			// and finish() then hands it back to the calling screen.
			this.owner.activity.intent = new Intent(this.owner.activity.context,
					Activity_GetTheRight_BuyType.class);
			this.owner.activity.intent.putExtra("CardTypeID", this.owner.activity.selectedCards.get(position - 1)
					.getTypeNum());
			this.owner.activity.intent.putExtra("CardName",
					this.owner.activity.selectedCards.get(position - 1).getTypeName());
			this.owner.activity.intent.putExtra("CardNum",
					this.owner.activity.selectedCards.get(position - 1).getBindAccount());
			this.owner.activity.intent.putExtra("POS", this.owner.activity.pos);
			this.owner.activity.setResult(Activity.RESULT_OK, this.owner.activity.intent);
			this.owner.activity.finish();
		}
	}
}
