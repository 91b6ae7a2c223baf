/*
 * Opens the order details screen for a tapped row, reading the order from the list activity
 * reached through the handler.
 */
package com.pack.ths.main.oneyear;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener
{
	final OrderListHandler handler;

	OrderItemClickListener(OrderListHandler orderListHandler)
	{
		handler = orderListHandler;
	}

	/**
	 * Position i is read as orderList entry i-1, so the row at position 1 opens the first order.
	 * The three extra keys must match those OneYear_OrderList_DetailsActivity injects.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int i, long id)
	{

		//启动订单详情页面
		handler.activity.intent = new Intent(handler.activity,OneYear_OrderList_DetailsActivity.class);
		handler.activity.intent.putExtra("address_phone", handler.activity.orderList.get(i-1).getAddressPhone());
		handler.activity.intent.putExtra("ordernum", handler.activity.orderList.get(i-1).getOrderNum());
		handler.activity.intent.putExtra("add_time", handler.activity.orderList.get(i-1).getAddTime());
		handler.activity.startActivity(handler.activity.intent);
	}
}
