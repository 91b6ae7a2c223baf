/*
 * Click handler that forwards every tap to the buy-type activity's share() method and keeps no
 * other state.
 */
package com.pack.ths.main.shoppingmall;

import android.view.View;

/**
 * 分享按钮点击响应
 * 
 */
class BuyTypeSubmitListener implements View.OnClickListener {
	final Activity_ZeroShopping_BuyType activity;

	BuyTypeSubmitListener(Activity_ZeroShopping_BuyType activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.share();
	}

}
