/*
 * Drives the order list on the thread that created the handler, acting on reply and command codes.
 * Codes 1003 and 1004 start a page request through loadRecordPage: 1003 first resets pageIndex and
 * clears orderList, while 1004 keeps both so new rows are appended. Reply codes then stop the
 * refresh and load-more indicators, close the loading dialog, and report errors by toast (-931) or
 * dialog (-932).
 */
package com.pack.ths.main.oneyear;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class OrderListHandler extends Handler
{
	final OneYear_OrderListActivity activity;

	OrderListHandler(OneYear_OrderListActivity oneYearOrderListActivity)
	{
		activity = oneYearOrderListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case -931:activity.hideLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		//toast提示错误信息
		Bundle param =msg.getData();
		String error=param.getString("Message");
		ToastUtil.showToast(activity, error);
		break;

		//网络请求失败
		case -932:activity.hideLoading();
		//弹窗提示错误信息
		Bundle param1 =msg.getData();
		String error1=param1.getString("Message");
		MessageDialogs.show(activity,error1,activity.screenWidth,activity.screenHeight);

		break;
		case 931:{//请求成功后处理UI更新			 
			//取消加载中动画
			activity.hideLoading();

			//填充项目列表
			if(activity.orderList.size()<1){
				activity.listView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}else{
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				activity.orderAdapter.notifyDataSetChanged();

				// The adapter and item listener are set again on each success reply that has rows;
				// the adapter is the same object, still bound to orderList.
				activity.listView.setAdapter(activity.orderAdapter);	
				//添加列表点击监听
				activity.listView.setOnItemClickListener(new OrderItemClickListener(this));
			}
			break;}   

		case 932:
			activity.hideLoading();
			break;

		//刷新：初始化分页变量后重新加载
		case 1003:  
			// Resetting the page to 0 and clearing the list before the request makes a refresh
			// replace the rows instead of appending. Notifying right away keeps the adapter in
			// step with the now empty list.
			activity.pageIndex[0]=0;
			activity.orderList.clear();
			activity.orderAdapter.notifyDataSetChanged();
			activity.dataRequest.loadRecordPage(activity.handler,activity.preferenceUtil.getUserValue(activity,"UserCode"),activity.orderList,activity.pageIndex,activity.hasMore,activity.preferenceUtil.getUserValue(activity,"MacKey"));

			break;   

		case 1004:{
			activity.orderAdapter.notifyDataSetChanged();
			// With no reset, loadRecordPage continues from the current pageIndex on top of the
			// existing rows.
			activity.dataRequest.loadRecordPage(activity.handler,activity.preferenceUtil.getUserValue(activity,"UserCode"),activity.orderList,activity.pageIndex,activity.hasMore,activity.preferenceUtil.getUserValue(activity,"MacKey"));
			break;}

		// OrderListLoadThread sends this when hasMore[0] is false, so no request is made.
		case 1005:{//没有更多项目啦~~ 
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, "没有更多了");
			break;			
		}
		case 1006:
			activity.hideLoading();
			//隐藏头部刷新
			activity.listView.stopRefresh();   
			activity.listView.stopLoadMore();

			activity.orderAdapter.notifyDataSetChanged();
			break;
		default:break;
		}
		super.handleMessage(msg);
	}
}
