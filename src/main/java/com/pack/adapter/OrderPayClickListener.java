/*
 * Click handler for an order row's pay button: each click posts message code 952 with the row
 * position in its bundle to the adapter's handler.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class OrderPayClickListener implements View.OnClickListener {
OrderPayClickListener(OrderListAdapter adapter, int position) {
	this.adapter=adapter;
	this.position=position;
}
final OrderListAdapter adapter;
final int position;

@Override
public void onClick(View v) {
	Message msg=new Message();
	msg.what=952;
	Bundle bu=new Bundle();
	bu.putInt("Position", position);
	msg.setData(bu);
	adapter.handler.sendMessage(msg);
}
}
