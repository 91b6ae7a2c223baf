package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

	/**
	 * Pays the order at the position captured when the row was bound.
	 */
	class PayClickListener implements View.OnClickListener {
		final RechargeDetailsAdapter adapter;
		final int position;
		
		PayClickListener(RechargeDetailsAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// Stores the order number and record on the activity before submitRecharge, so the
			// activity's later callbacks know which order is being paid.
			adapter.activity.currentOrderNo = adapter.activity.records.get(position).getTradeNo();
			adapter.activity.buyCardInfo = adapter.activity.records.get(position);
			adapter.activity.showLoading();
			adapter.activity.submitRecharge(adapter.activity.currentOrderNo);
		}
	}
