/*
 * Click handler for an order row's cancel button: on each click it reads the order number at its
 * stored position from the adapter's list and posts it, with the position, as message code 951 to
 * the adapter's handler.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {
final OrderListAdapter adapter;
final int position;

OrderCancelClickListener(OrderListAdapter adapter, int position){
	this.adapter=adapter;
	this.position=position;
}

@Override
public void onClick(View v) {
	Message msg=new Message();
	msg.what=951;
	Bundle bu=new Bundle();
	bu.putString("ordernum", adapter.orders.get(position).getOrderNum());
	bu.putInt("Position",position);
	msg.setData(bu);
	adapter.handler.sendMessage(msg);
}
}
