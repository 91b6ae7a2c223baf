package com.pack.ths.main.shoppingmall;

import android.view.View;
import android.widget.AdapterView;

/**
 * 订单列表的订单排序分类ListView的条目单击事件监听器
 * @TypeName:OrderSortItemClickListener
 */
class OrderSortItemClickListener implements AdapterView.OnItemClickListener {
	/*******************************************
	** Bean                                   **
	*******************************************/
	final Activity_OrderList orderListActivity;
	
	/*******************************************
	** Constructor                            **
	*******************************************/
	/**
	 * 方法简述：构造方法
	 * @param orderListActivity -- Activity_OrderList实例对象
	 */
	OrderSortItemClickListener(final Activity_OrderList orderListActivity) {
		super();
		this.orderListActivity = orderListActivity;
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
		// The tapped row position becomes the filter value, except position 4, which maps to
		// filter 5; positions 0–3 are passed through unchanged.
		if (position == 4) {
			this.orderListActivity.pageIndex = 5;
		} else {
			this.orderListActivity.pageIndex = position;
		}
		this.orderListActivity.showLoading();
		this.orderListActivity.loadOrders(0);
		// The popup is dismissed after the load starts, so the loading indicator is already up
		// when the popup closes.
		this.orderListActivity.popupWindow.dismiss();
	}
	
}
