/*
 * Handles a tap on a row's cancel button by copying that row's trade number and record onto the
 * activity and then asking the activity to cancel that order.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

	class CancelClickListener implements View.OnClickListener {
		final RechargeDetailsAdapter adapter;
		final int position;
		
		CancelClickListener(RechargeDetailsAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			adapter.activity.currentOrderNo = adapter.activity.records.get(position).getTradeNo();
			adapter.activity.buyCardInfo = adapter.activity.records.get(position);
			adapter.activity.cancelOrder(adapter.activity.currentOrderNo);
		}
	}
