/*
 * Closes a prompt on the order list screen when its cancel button is clicked, leaving the order as
 * it was and sending nothing.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.view.View;

/**
 * 是否取消订单对话框的取消按钮事件
 * @TypeName:DismissDialogListener2
 */
class DismissDialogListener2 implements View.OnClickListener {
    /*******************************************
    ** Bean                                   **
    *******************************************/
	final AlertDialog dialog;
	final Activity_OrderList orderListActivity;
	
    /*******************************************
    ** Constructor                            **
    *******************************************/
    /**
     * 方法简述：构造方法
     * @param orderListActivity -- Activity_OrderList实例对象
     * @param dialog -- AlertDialog实例对象
     */
	DismissDialogListener2(final Activity_OrderList orderListActivity, final AlertDialog dialog) {
		super();
		this.orderListActivity = orderListActivity;
		this.dialog = dialog;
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
		// dismiss() closes the dialog without firing a cancel listener, unlike
		// DialogCancelListener, which calls cancel().
		this.dialog.dismiss();
	}

}
