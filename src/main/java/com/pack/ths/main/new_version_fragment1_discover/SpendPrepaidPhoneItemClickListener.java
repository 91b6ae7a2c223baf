/*
 * Handles a tap on a face-value cell. It restyles the previously highlighted cell as unselected,
 * highlights the tapped one, and records the list item at that position as rechargeTarget's
 * selected item. It then enables the submit button and shows the price text. It reaches the
 * activity through the handler that created it.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pack.model.OrderItem2;
import com.pack.ths.main.R;

class SpendPrepaidPhoneItemClickListener implements AdapterView.OnItemClickListener {
	final SpendPrepaidPhoneMainHandler handler;
	
	SpendPrepaidPhoneItemClickListener(SpendPrepaidPhoneMainHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// hintView is null before the first tap, so nothing is reset then.
		if (handler.activity.hintView != null) {
			handler.activity.hintView.setBackgroundResource(R.drawable.border_gray_bgwhite_lround);
			handler.activity.hintView.setTextColor(handler.activity.getResources().getColor(
					R.color.Block_TextColor));
		}
		
		// 实例化当前选中的指示器View
		handler.activity.hintView = (TextView) view.findViewById(R.id.Item_SSPhone_TextView_Values);
		// 改变当前选择的面值的字体颜色
		handler.activity.hintView.setTextColor(handler.activity.getResources().getColor(
				R.color.Color_White));
		// 改变当前选择的面值的背景颜色
		handler.activity.hintView.setBackgroundResource(R.drawable.border_redbtn_common);
		handler.activity.totalPriceView.setVisibility(View.VISIBLE);
		
		// 取列表中position处的OrderItem2对象作为选中项
		handler.activity.rechargeTarget.setSelectedItem((OrderItem2) handler.activity.rechargeTarget.getItems()
				.get(position));

		handler.activity.submitButton.setBackgroundResource(R.drawable.button_click_common);
		handler.activity.submitButton.setTextColor(handler.activity.getResources().getColor(R.color.Color_White));
		// The price text comes from rechargeTarget's price info after the selection is set; the
		// handler's 931 case blanks it whenever a new list loads.
		handler.activity.totalPriceView.setText(String.format("需要支付:%s元", handler.activity.rechargeTarget
				.getPriceInfo().getPriceText()));
	}
}
