package com.pack.ths.main.shoppingmall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.model.OrderItem;

/**
 * 订单列表的ListView的条目单击事件监听器
 * @TypeName:OrderListItemClickListener
 */
class OrderListItemClickListener implements AdapterView.OnItemClickListener {
	/*******************************************
	** Bean                                   **
	*******************************************/
	final OrderListHandler handler;
	
	/*******************************************
	** Constructor                            **
	*******************************************/
	/**
	 * 方法简述：构造方法
	 * @param handler -- OrderListHandler实例对象
	 */
	OrderListItemClickListener(final OrderListHandler handler) {
		super();
		this.handler = handler;
	}
	
	/*******************************************
	** Method                                 **
	*******************************************/
	/**
	 * 方法描述：当 AdapterView 的某个列表项被单击时就会触发此方法
	 * @param parent -- AdapterView<?>
	 * @param view -- View
	 * @param position -- 被单击的条目在 Adapter 中的位置
	 * @param id -- 被单击项目的行 Id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One header row sits before the first order, so a tap at position 1 maps to
		// orders.get(0); a tap on the header itself (position 0) would give index -1.
		OrderItem orderItem = this.handler.orderListActivity.orders.get(position - 1); //获取点击的订单对象
        // Only a pay state of "0" opens the unpaid details screen; a paid order with a refund opens
        // the refund status screen, and any other one the paid details screen.
        if ("0".equals(orderItem.getOrderState())) { // 如果订单未支付
        	this.handler.orderListActivity.intent = new Intent(this.handler.orderListActivity.context, Activity_OrderList_Details_NonPayment.class);
            this.handler.orderListActivity.intent.putExtra("Ordernum", orderItem.getOrderNum());
            this.handler.orderListActivity.intent.putExtra("Payment", orderItem.getPayment());
            this.handler.orderListActivity.startActivity(this.handler.orderListActivity.intent);
        } else if (!"0".equals(orderItem.getReturnState())) { // 如果订单已申请退款
        	this.handler.orderListActivity.intent = new Intent(this.handler.orderListActivity.context, Activity_OrderList_Details_Refund.class);
            this.handler.orderListActivity.intent.putExtra("Ordernum", orderItem.getOrderNum());
            this.handler.orderListActivity.intent.putExtra("Returnstate", orderItem.getReturnState());
            this.handler.orderListActivity.startActivity(this.handler.orderListActivity.intent);
        } else { // 如果订单已支付
        	this.handler.orderListActivity.intent = new Intent(this.handler.orderListActivity.context, Activity_OrderList_Details.class);
            this.handler.orderListActivity.intent.putExtra("Ordernum", orderItem.getOrderNum());
            // The paid screen also receives the state and return flags, which the unpaid screen is
            // not given.
            this.handler.orderListActivity.intent.putExtra("Howstate", orderItem.getHowState());
            this.handler.orderListActivity.intent.putExtra("Ifreturn", orderItem.getIfReturn());
            this.handler.orderListActivity.intent.putExtra("Payment", orderItem.getPayment());
            this.handler.orderListActivity.startActivity(this.handler.orderListActivity.intent);
        }
	}
	
}
