/*
 * Handles the confirm button of a dialog on the order list screen. A click closes the dialog,
 * shows the loading indicator and sends a fetchBrand request for the order number stored at
 * construction. The request passes the order list's handler, so the reply comes back to that
 * handler as a message. The user code and MacKey are read from the order list's prefs at click
 * time, not when the listener is built.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

/**
 * 是否取消订单的对话框的确定按钮事件
 * @TypeName:CancelOrderConfirmListener2
 */
class CancelOrderConfirmListener2 implements View.OnClickListener {
	/*******************************************
    ** Bean                                   **
    *******************************************/
	final AlertDialog dialog;
	final Activity_OrderList orderListActivity;
	final String orderNum;
	
	/*******************************************
    ** Constructor                            **
    *******************************************/
    /**
     * 方法简述：构造方法
     * @param orderListActivity -- Activity_OrderList实例对象
     * @param dialog -- AlertDialog
     * @param orderNum -- 订单编号
     */
	CancelOrderConfirmListener2(final Activity_OrderList orderListActivity, final AlertDialog dialog, final String orderNum) {
		super();
		this.orderListActivity = orderListActivity;
		this.dialog = dialog;
		this.orderNum = orderNum;
	}

	/*******************************************
    ** Method                                 **
    *******************************************/
	/**
	 * 方法描述：视图单击响应事件
	 * @param v -- View
	 */
	@Override
	public void onClick(View v) {
		// The dialog is closed before the request starts, and nothing here waits for the result,
		// which arrives later through the handler.
		this.dialog.dismiss();
		this.orderListActivity.showLoading();
		this.orderListActivity.requester.fetchBrand(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderNum, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
	}

}
