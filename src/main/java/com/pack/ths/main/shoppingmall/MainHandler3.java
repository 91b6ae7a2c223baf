/*
 * Handles the messages the product screen receives, on the thread that built the handler. Each
 * code updates shared state of Activity_GetTheRight_Main: goodsList, pageHolder, hasMoreFlags and
 * the two adapters. A refresh (1003) resets the page number and the list before calling
 * loadTicketPage, while a load-more (1004) keeps them, and the outcomes 931, 1005 and 1006 stop
 * the list's indicators. Code 932 installs the category list and its click listener before the
 * first category is loaded.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

/**
 * 主Activity的消息处理器
 * @TypeName:MainHandler3
 */
class MainHandler3 extends Handler {
    /*******************************************
    ** Bean                                   **
    *******************************************/
	final Activity_GetTheRight_Main mainActivity;
	
    /*******************************************
    ** Constructor                            **
    *******************************************/
    /**
     * 方法描述：构造方法
     * @param activity -- Activity_GetTheRight_Main实例对象
     */
	MainHandler3(final Activity_GetTheRight_Main activity) {
		super();
		this.mainActivity = activity;
	}
	
    /*******************************************
    ** Method                                 **
    *******************************************/
	/**
	 * 方法描述：接收到从Request传过来的消息后，做出相应的反应
	 */
    @Override
    public void handleMessage(final Message msg) {
    	// Codes not listed here reach only the base handler.
    	switch (msg.what) {
	    	case 931: { // 成功拿到商品分类下的商品信息
	    		this.mainActivity.dismissProgress();
	    		// An empty list shows the placeholder layout. Only a non-empty list stops the
	    		// refresh and load-more indicators and re-attaches the grid adapter.
	    		if (this.mainActivity.goodsList.size() < 1) { // 如果没有信息
	    			this.mainActivity.listView.setVisibility(View.GONE);
	    			this.mainActivity.noMessageLayout.setVisibility(View.VISIBLE);
	    		} else { // 如果有信息
	    			this.mainActivity.listView.setVisibility(View.VISIBLE);
	    			this.mainActivity.noMessageLayout.setVisibility(View.GONE);
	    			this.mainActivity.listView.stopRefresh();
	    			this.mainActivity.listView.stopLoadMore();
	    			this.mainActivity.gridAdapter.notifyDataSetChanged();
	    			this.mainActivity.listView.setAdapter(this.mainActivity.gridAdapter);
				}
			} break;
			
	    	case -931: { // 从请求回来的未成功的返回码
	    		this.mainActivity.dismissProgress();
	    		this.mainActivity.listView.stopRefresh();
	    		this.mainActivity.listView.stopLoadMore();
	    		// The dialog text is the Message entry of the message's data bundle.
	    		MessageDialogs.show(this.mainActivity, msg.getData().getString("Message"), this.mainActivity.screenWidth, this.mainActivity.screenHeight);
	    	} break;
	    	
	    	case -932: { // 从请求回来的商品信息MessageCode未成功
	    		this.mainActivity.dismissProgress();
	    		MessageDialogs.show(this.mainActivity, msg.getData().getString("Message"), this.mainActivity.screenWidth, this.mainActivity.screenHeight);
	    	} break;
	    	
	    	// MainItemClickListener is given this handler rather than the activity, and reaches
	    	// the activity through its mainActivity field.
	    	case 932: { // 商品首页的侧边栏内容拿到
	    		// 适配器内容加载
	    		this.mainActivity.listAdapter.notifyDataSetChanged();
	    		// 设置 Adapter 到 ListView
	    		this.mainActivity.hListView.setAdapter(this.mainActivity.listAdapter);
	    		// 设置点击事件
	    		this.mainActivity.hListView.setOnItemClickListener(new MainItemClickListener(this));
	    		// 加载商品信息种第一个大类的商品信息
	    		this.mainActivity.loadData(0);
			} break;
			
			// The product's UID is forwarded in the intent under the same key, UID, that it
			// arrived under in the bundle.
			case 950: { // 单个商品详情信息，Activity到Activity的传值，使用Intent
				this.mainActivity.intent = new Intent(this.mainActivity.context, Activity_GetTheRight_GoodDetails.class);
				this.mainActivity.intent.putExtra("UID", msg.getData().getString("UID"));
				this.mainActivity.startActivity(this.mainActivity.intent);
			} break;
			
			case 1003: { // 顶部下拉加载时的操作
				// Zeroing pageHolder[0] and clearing goodsList makes loadTicketPage start again
				// from the first page. The same pageHolder and hasMoreFlags arrays are passed by
				// reference to the requester.
				this.mainActivity.pageHolder[0] = 0;  // 清空页 ID
				this.mainActivity.goodsList.clear();  // 清空原数据
				this.mainActivity.gridAdapter.notifyDataSetChanged();
				this.mainActivity.requester.loadTicketPage(this.mainActivity.handler, this.mainActivity.goodsType, "2", this.mainActivity.goodsList, this.mainActivity.pageHolder, this.mainActivity.hasMoreFlags, this.mainActivity.prefs.getUserValue(this.mainActivity, "MacKey"));
			} break;
			
			case 1004: { // 底部上拉加载时的操作
				// Unlike 1003, nothing is reset here, so the request continues from whatever
				// pageHolder currently holds.
				this.mainActivity.gridAdapter.notifyDataSetChanged();
				this.mainActivity.requester.loadTicketPage(this.mainActivity.handler, this.mainActivity.goodsType, "2", this.mainActivity.goodsList, this.mainActivity.pageHolder, this.mainActivity.hasMoreFlags, this.mainActivity.prefs.getUserValue(this.mainActivity, "MacKey"));
			} break;
			
			case 1005: { // 确定没有更多操作时进入的操作
				this.mainActivity.dismissProgress();
				this.mainActivity.listView.stopRefresh();
				this.mainActivity.listView.stopLoadMore();
				ToastUtil.showToast(this.mainActivity, "\u6ca1\u6709\u66f4\u591a\u4e86");
			} break;
			
			case 1006: { // 正常加载完成时的操作
				this.mainActivity.dismissProgress();
				this.mainActivity.listView.stopRefresh();
				this.mainActivity.listView.stopLoadMore();
				this.mainActivity.gridAdapter.notifyDataSetChanged();
			} break;
    	}
    	super.handleMessage(msg);
    }
    
}
