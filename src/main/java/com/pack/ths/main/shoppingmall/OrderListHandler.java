/*
 * Dispatches the messages the order list screen receives, and drives its order flow through shared
 * fields of Activity_OrderList. A pay tap (952) stores the chosen order in orderInfo, splits its
 * payment string into paymentArray, and sends fetchModel. Case 934 later reads both fields to
 * choose the pay dialog. Success codes 932 and 933 show a dialog that is also given the handler,
 * and 961 reloads from page 0. Refresh and load-more (1003, 1004) share orders, refreshFlags and
 * loadFlags with loadCustomerData.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ArrayStringUtil;

import java.text.DecimalFormat;

/**
 * 订单列表的消息处理器
 * @TypeName:OrderListHandler
 */
class OrderListHandler extends Handler {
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
	OrderListHandler(final Activity_OrderList orderListActivity) {
		super();
		this.orderListActivity = orderListActivity;
	}
	
    /*******************************************
    ** Method                                 **
    *******************************************/
	/**
	 * 方法描述：接收到从Request传过来的消息后，做出相应的反应
	 */
    @Override
    public void handleMessage(final Message msg) {
    	switch (msg.what) {
    		case 931: { // 成功拿到订单列表
    			this.orderListActivity.hideLoading();
    			if (this.orderListActivity.orders.size() < 1) { // 如果没有信息
    				this.orderListActivity.orderListView.setVisibility(View.GONE);
    				this.orderListActivity.noMessageLayout.setVisibility(View.VISIBLE);
    				// requesting is set back to true on each completed load (931 in both branches,
    				// 1005 and 1006), whether or not any orders came back.
    				this.orderListActivity.requesting = true;
	    		} else { // 如果有信息
	    			this.orderListActivity.orderListView.setVisibility(View.VISIBLE);
	    			this.orderListActivity.noMessageLayout.setVisibility(View.GONE);
	    			this.orderListActivity.orderListView.stopRefresh();
	    			this.orderListActivity.orderListView.stopLoadMore();
	    			this.orderListActivity.orderAdapter.notifyDataSetChanged();
	    			this.orderListActivity.orderListView.setAdapter(this.orderListActivity.orderAdapter);
	    	    	// A new row click listener wrapping this handler is attached each time a
	    	    	// non-empty result arrives.
	    	    	this.orderListActivity.orderListView.setOnItemClickListener(new OrderListItemClickListener(this));
	    			this.orderListActivity.requesting = true;
				}
    		} break;
    		
    		case -931: { // 订单列表请求未成功
    			this.orderListActivity.hideLoading();
    			this.orderListActivity.orderListView.stopRefresh();
    			this.orderListActivity.orderListView.stopLoadMore();
    			MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    		} break;
    		
    		case -932: { // 请求未成功，按订单类型和 MessageCode 提示
    			this.orderListActivity.hideLoading();
    			// orderInfo must already be set, for example by case 952, before this code
    			// arrives. Switching on a null type String throws NullPointerException.
    			switch (this.orderListActivity.orderInfo.getByType()) {
	    			case "\u805a\u5408\u9002":
	    				// Putting the literal first means a missing MessageCode takes the else
	    				// branch instead of throwing.
	    				if ("1".equals(msg.getData().getString("MessageCode"))) {
	    					MessageDialogs.show((Context) this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
	    				} else {
	    					MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
	    				}
	    				break;
	    				
	    			case "\u96f6\u5143\u8d2d":
	    				if ("6".equals(msg.getData().getString("MessageCode"))) {
	    					MessageDialogs.show((Context) this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
	    				} else {
	    					MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
	    				}
	    				break;

	    			default:
	    				MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
	    				break;
    			}
    		} break;
    		
    		case 932: { // 交易成功
    			this.orderListActivity.hideLoading();
    			// This show overload also receives the activity's handler, unlike the plain error
    			// dialogs.
    			MessageDialogs.show(this.orderListActivity, this.orderListActivity.handler, "\u8d2d\u4e70\u6210\u529f,\u53ef\u5728\u6211\u7684\u8ba2\u5355\u4e2d\u67e5\u8be2", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    		} break;
    		
    		case -933: { // 提示返回的信息
    			this.orderListActivity.hideLoading();
    			MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    		} break;
    		
    		case -934: { // 请求未成功，MessageCode 含 1000 时只提示，否则提示后交给 handler
    			this.orderListActivity.hideLoading();
    			// contains matches anywhere in the code, so both 1000 and 10001 get the plain
    			// dialog. Only other codes pass the handler to the dialog.
    			if (msg.getData().getString("MessageCode").contains("1000")) {
    				MessageDialogs.show(this.orderListActivity, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    			} else {
    				MessageDialogs.show(this.orderListActivity, this.orderListActivity.handler, msg.getData().getString("Message"), this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    			}
    		} break;
    		
    		case 933: { // 取消订单成功
    			this.orderListActivity.hideLoading();
    			MessageDialogs.show(this.orderListActivity, this.orderListActivity.handler, "\u5df2\u6210\u529f\u53d6\u6d88", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    		} break;
    		
    		case 934: { // 点击支付按钮，并且已经查询完毕，调用支付
    			this.orderListActivity.hideLoading();
    			switch (this.orderListActivity.orderInfo.getByType()) {
	    			case "\u805a\u5408\u9002":
	    				// The two named types pay different amounts: this one uses getTotalPrice
	    				// and the next uses getProAmount.
	    				this.orderListActivity.showPayDialog(this.orderListActivity.orderInfo.getTotalPrice());
	    				break;
	    			case "\u96f6\u5143\u8d2d":
	    				this.orderListActivity.showPayDialog(this.orderListActivity.orderInfo.getProAmount());
	    				break;
	    			case "\u5e01\u56e4":
	    				// The pattern always prints two decimals and at least one integer digit,
	    				// so 12.5 becomes 12.50 and 0.456 becomes 0.46.
	    				DecimalFormat df = new DecimalFormat("#####0.00");
	    				// lastIndexOf returns the highest position holding "1", so the last one
	    				// wins. For example, ["1","0","1","0"] gives 2 and the voucher dialog, and
	    				// ["0","0","0","0"] gives -1 and the default dialog.
	    				switch (this.orderListActivity.paymentArray.lastIndexOf("1")) {
		    				case 0:
		    				case 1:
		    					try {
		    						this.orderListActivity.showPayDialog("" + df.format(this.orderListActivity.orderInfo.getTotalPrice()));
								} catch (Exception e) {
									e.printStackTrace();
									this.orderListActivity.showPayDialog("" + this.orderListActivity.orderInfo.getTotalPrice());
								}
		    					break;
		    				case 2: // 兑换券
		    					this.orderListActivity.showYYYPayDialog("\u9700\u8981\u652f\u4ed8" + this.orderListActivity.orderInfo.getTotalPb() + "\u5151\u6362\u5238");
		    					break;
		    				case 3: // 合适币
		    					this.orderListActivity.showYYYPayDialog("\u9700\u8981\u652f\u4ed8" + this.orderListActivity.orderInfo.getTotalPb() + "\u5408\u9002\u5e01");
		    					break;
		    				default:
		    					MessageDialogs.show(this.orderListActivity, "\u652f\u4ed8\u4fe1\u606f\u6570\u636e\u9519\u8bef!", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
		    					break;
	    				}
	    				break;
	    			default:
	    				// Any order type not matched above pays the plain total price.
	    				this.orderListActivity.showPayDialog(this.orderListActivity.orderInfo.getTotalPrice());
	    				break;
    			}
    		} break;
    		
    		case 951: // 点击取消订单，显示取消订单的对话框
    			// The order number arrives under the lowercase key ordernum.
    			this.orderListActivity.showCancelOrderDialog(msg.getData().getString("ordernum"));
    			break;
    		
    		case 952: // 点击确定支付，查询支付信息
    			// Position indexes orders directly. Case 934 and PasswordConfirmListener later
    			// read the orderInfo chosen here.
    			this.orderListActivity.orderInfo =  this.orderListActivity.orders.get(msg.getData().getInt("Position"));
    			// The literal text "null" is rejected along with null and empty. In that case
    			// paymentArray keeps its earlier value.
    			if (this.orderListActivity.orderInfo.getPayment() == null || "".equals(this.orderListActivity.orderInfo.getPayment()) || "null".equals(this.orderListActivity.orderInfo.getPayment())) { // 如果支付方式数据异常，提示
    				MessageDialogs.show(this.orderListActivity, "\u652f\u4ed8\u65b9\u5f0f\u6570\u636e\u5f02\u5e38", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    				break;
    			} else {
    				this.orderListActivity.paymentArray = ArrayStringUtil.splitPipeList(this.orderListActivity.orderInfo.getPayment());
				}
    			// The pay-info request is sent only when the payment data is valid, and case 934
    			// later reads paymentArray.
    			this.orderListActivity.showLoading();
    			this.orderListActivity.requester.fetchModel(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderListActivity.orderInfo.getOrderNum(), this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
    			break;
    			
    		case 950: // 订单信息异常，提示
    			MessageDialogs.show(this.orderListActivity, "\u8ba2\u5355\u4fe1\u606f\u6709\u8bef!", this.orderListActivity.screenHeight, this.orderListActivity.screenWidth);
    			break;
    			
    		case 961: // 重新获取订单
    			this.orderListActivity.showLoading();
        		// Loading restarts from page 0 with whatever pageIndex was last chosen.
        		this.orderListActivity.loadOrders(0);
    			break;
    			
			case 1003: { // 顶部下拉加载时的操作
				// Clearing refreshFlags[0] and orders makes loadCustomerData start over. pageIndex
				// is sent as text, so 5 becomes "5".
				this.orderListActivity.refreshFlags[0] = 0;   // 清空页 ID
				this.orderListActivity.orders.clear(); // 清空原数据
				this.orderListActivity.orderAdapter.notifyDataSetChanged();
				this.orderListActivity.requester.loadCustomerData(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderListActivity.orders, String.valueOf(this.orderListActivity.pageIndex), this.orderListActivity.refreshFlags, this.orderListActivity.loadFlags, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
			} break;
			
			case 1004: { // 底部上拉加载时的操作
				// Nothing is reset, so the request continues from the state held in refreshFlags
				// and loadFlags.
				this.orderListActivity.orderAdapter.notifyDataSetChanged();
				this.orderListActivity.requester.loadCustomerData(this.orderListActivity.handler, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "UserCode"), this.orderListActivity.orders, String.valueOf(this.orderListActivity.pageIndex), this.orderListActivity.refreshFlags, this.orderListActivity.loadFlags, this.orderListActivity.prefs.getUserValue(this.orderListActivity, "MacKey"));
			} break;
			
			case 1005: { // 确定没有更多操作时进入的操作
				this.orderListActivity.hideLoading();
				this.orderListActivity.orderListView.stopRefresh();
				this.orderListActivity.orderListView.stopLoadMore();
				ToastUtil.showToast(this.orderListActivity, "\u6ca1\u6709\u66f4\u591a\u4e86");
				this.orderListActivity.requesting = true;
			} break;
			
			case 1006: { // 正常加载完成时的操作
				this.orderListActivity.hideLoading();
				this.orderListActivity.orderListView.stopRefresh();
				this.orderListActivity.orderListView.stopLoadMore();
				this.orderListActivity.orderAdapter.notifyDataSetChanged();
				this.orderListActivity.requesting = true;
			} break;
    	}
    	super.handleMessage(msg);
    }
    
}
