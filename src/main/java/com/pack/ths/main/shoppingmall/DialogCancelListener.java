/*
 * Closes a dialog on the order list screen when its cancel button is clicked, sending no request
 * and changing no order data.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

/**
 * 密码输入对话框中的取消按钮单击事件
 * @TypeName:DialogCancelListener
 */
class DialogCancelListener implements View.OnClickListener {
    /*******************************************
    ** Bean                                   **
    *******************************************/
	final Dialog dialog;
	final Activity_OrderList orderListActivity;
	
    /*******************************************
    ** Constructor                            **
    *******************************************/
    /**
     * 方法描述：构造方法
     * @param orderListActivity -- Activity_OrderList实例对象
     * @param dialog -- Dialog
     */
	DialogCancelListener(final Activity_OrderList orderListActivity, final Dialog dialog) {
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
		// cancel() is used rather than dismiss(), so any cancel listener set on the dialog runs as
		// well before the dialog closes.
		this.dialog.cancel();
	}

}
