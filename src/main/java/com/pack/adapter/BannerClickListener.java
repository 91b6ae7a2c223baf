/*
 * Handles a click on a banner page. It reads the BannerItem2 at its index from the BannerAdapter's
 * items. If the name, id and link are all non-empty, it posts message 950 carrying them to the
 * adapter's handler; otherwise it shows a toast.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.pack.model.BannerItem2;
import com.pack.tool.customViews.ToastUtil;

//广告点击
class BannerClickListener implements View.OnClickListener
{
	final BannerAdapter controller;
	/**
	 * May exceed the item count, because each lookup takes it modulo the list size: with 3 items,
	 * index 7 reads item 1.
	 */
	final int index;
	
	BannerClickListener(BannerAdapter controller, int index)
	{
		this.controller = controller;
		this.index = index;
	}
	//点击监听器
	@Override
	public void onClick(View v)
	{
		//无穷循环滚动
	 	String bannername=((BannerItem2) controller.items.get(index%controller.items.size())).adName;
	 	String bannerID=((BannerItem2) controller.items.get(index%controller.items.size())).uid;
	 	String bannerlink=((BannerItem2) controller.items.get(index%controller.items.size())).adUrl;
		
	 	if(!"".equals(bannername)&&!"".equals(bannerID)&&!"".equals(bannerlink)){
	 		//传递到activity中;
			Message message=new Message();
			message.what=950;
			Bundle bundle=new Bundle();
			bundle.putString("BannerName", bannername);//名称
			bundle.putString("BannerID", bannerID);//编号
			bundle.putString("BannerLink", bannerlink);//链接
			message.setData(bundle);
			controller.handler.sendMessage(message);
	 	}else{
	 		//该广告暂无活动
	 		ToastUtil.showToast((Context) controller.context, "暂无详细信息!");
		}
	}
}
