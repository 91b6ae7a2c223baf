/*
 * Checks the password typed into the order list's password dialog. If it passes, the listener
 * closes the dialog and submits the payment with fetchPlanDetail, using an MD5 hash of the trimmed
 * password. It relies on paymentArray, orderInfo and cardInfo already being set on
 * Activity_OrderList; OrderListHandler's case 952 sets the first two. The reply goes to the
 * activity's handler.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

import com.pack.tool.Md5Utils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

/**
 * 密码输入对话框中的“确定”按钮单击事件
 * @TypeName:PasswordConfirmListener
 */
class PasswordConfirmListener implements View.OnClickListener {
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
    PasswordConfirmListener(final Activity_OrderList orderListActivity, final Dialog dialog) {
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
		// Text shorter than 6 characters is rejected with a toast and the dialog stays open. An
		// empty entry gets the first toast, "abc" (3 characters) gets the second, and 6 or more
		// characters pass.
		if (this.orderListActivity.yyyPwdEdit.getText().toString().length() < 1) {
			ToastUtil.showToast(this.orderListActivity.context, "\u767b\u5f55\u5bc6\u7801\u4e0d\u80fd\u7a7a!");
		} else if (this.orderListActivity.yyyPwdEdit.getText().toString().length() < 6) {
			ToastUtil.showToast(this.orderListActivity.context, "\u767b\u5f55\u5bc6\u7801\u4f4d\u6570\u4e0d\u5bf9!");
		} else {
			// The dialog is closed and loading shown only after validation, so a rejected entry
			// can be retyped in the open dialog.
			this.dialog.cancel();
			this.orderListActivity.showLoading();
			String mdUserPwd = Md5Utils.md5(this.orderListActivity.yyyPwdEdit.getText().toString().trim());
			// The same lastIndexOf rule as OrderListHandler's case 934 picks the method. Positions
			// 0 and 1, and -1 when there is no "1", reach default, which hides loading and shows
			// the error dialog.
			switch (this.orderListActivity.paymentArray.lastIndexOf("1")) {
				case 2: // 兑换券支付
					// The voucher call sends "0" then getTotalPb in the two amount arguments
					// before MacKey. The coin call below swaps them.
					this.orderListActivity.requester.fetchPlanDetail(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderListActivity.orderInfo.getProId(), this.orderListActivity.orderInfo.getOrderNum(), this.orderListActivity.orderInfo.getTotalPrice(), this.orderListActivity.cardInfo.getBindAccount(), this.orderListActivity.cardInfo.getTypeNum(), mdUserPwd, "0", this.orderListActivity.orderInfo.getTotalPb(), this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
					break;
				case 3: // 合适币支付
					this.orderListActivity.requester.fetchPlanDetail(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderListActivity.orderInfo.getProId(), this.orderListActivity.orderInfo.getOrderNum(), this.orderListActivity.orderInfo.getTotalPrice(), this.orderListActivity.cardInfo.getBindAccount(), this.orderListActivity.cardInfo.getTypeNum(), mdUserPwd, this.orderListActivity.orderInfo.getTotalPb(), "0", this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
					break;
				default: // 其他，支付信息数据错误
					this.orderListActivity.hideLoading();
					MessageDialogs.show(this.orderListActivity, "\u652f\u4ed8\u4fe1\u606f\u6570\u636e\u9519\u8bef!", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
					break;
			}
		}
	}
}
