/*
 * Reacts to a tap on the product screen's category list. The tapped row's name text turns the
 * highlight colour and the previous row returns to the normal colour. The category UID at the
 * tapped position becomes goodsType, and the goods are reloaded from page 0 with the progress view
 * showing. The listener relies on productList being in the same order as the list's rows.
 */
package com.pack.ths.main.shoppingmall;

import android.view.View;
import android.widget.TextView;

import com.pack.ths.main.R;

import it.sephiroth.android.library.widget.AdapterView;

/**
 * 主Activity的ListView的条目单击事件监听器
 * @TypeName:MainItemClickListener
 */
class MainItemClickListener implements AdapterView.OnItemClickListener {
	/*******************************************
	** Bean                                   **
	*******************************************/
	final MainHandler3 handler;
	
	/*******************************************
	** Constructor                            **
	*******************************************/
	/**
	 * 方法描述：构造方法
	 * @param handler -- MainHandler3实例对象
	 */
	MainItemClickListener(final MainHandler3 handler) {
		super();
		this.handler = handler;
	}
	
	/*******************************************
	** Method                                 **
	*******************************************/
	/**
	 * 方法描述：ListView或GridView等有下拉框式的List的条目单击事件
	 * @param parent -- AdapterView<?>
	 * @param view -- View
	 * @param position -- 被单击的条目在 Adapter 中的位置
	 * @param id -- 被单击项目的行 Id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// selectedTab is null before the first tap, so there is no earlier row to restore.
		if (this.handler.mainActivity.selectedTab != null) { // 如果有被选中的项目
			this.handler.mainActivity.selectedTab.setTextColor(this.handler.mainActivity.getResources().getColor(R.color.Block_TextColor));
		}
		this.handler.mainActivity.selectedTab = (TextView) view.findViewById(R.id.item_TextView_Name);
		this.handler.mainActivity.selectedTab.setTextColor(this.handler.mainActivity.getResources().getColor(R.color.Color_NewRed));
		this.handler.mainActivity.goodsType = this.handler.mainActivity.productList.get(position).getUid();
		this.handler.mainActivity.showProgress();
		this.handler.mainActivity.loadData(0);
	}
	
}
