/*
 * Binds OrderDetail records to recharge-record rows with six TextViews. Each value is read from an
 * OrderDetail getter whose name differs from the label it fills. The holder field is repointed to
 * the current row's SpOrderHolder on every getView call, before the fields are written.
 */
package com.pack.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pack.model.OrderDetail;
import com.pack.ths.main.R;

import java.util.ArrayList;

/**
 * 话费充值记录列表：商品、订单号、充值号码、支付金额、下单时间和订单状态。
 */
public class SpOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<OrderDetail> records;
	SpOrderHolder holder;

	public SpOrderAdapter(Activity context, ArrayList<OrderDetail> records, int screenWidth, int screenHeight) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_spphone_orderlist, null);
			// A new holder is made only when a row is inflated; otherwise the one stored in the
			// tag is reused.
			holder = new SpOrderHolder();
			holder.goodsName = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_GoodsName);
			holder.orderNum = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_OrderNum);
			holder.phoneNum = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_PhoneNum);
			holder.price = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_Price);
			holder.time = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_Time);
			holder.state = (TextView) convertView.findViewById(R.id.Item_SPOrder_TextView_State);
			convertView.setTag(holder);
		} else {
			holder = (SpOrderHolder) convertView.getTag();
		}
		// 订单列表任务的存放：商品名在 shippingFee，订单号在 payType，充值号码在 discount，
		// 下单时间在 payStatus，订单状态在 receiver
		OrderDetail order = records.get(position);
		// Every text is rewritten on each bind, so nothing from a recycled row's earlier order is
		// left behind.
		holder.goodsName.setText(order.getShippingFee());
		holder.orderNum.setText("订单号:" + order.getPayType());
		holder.phoneNum.setText("充值号码:" + order.getDiscount());
		// The price is the only value read from a same-named getter; a total of 30 shows as
		// 支付金额:￥30.
		holder.price.setText("支付金额:￥" + order.getTotalPrice());
		holder.time.setText(order.getPayStatus());
		holder.state.setText(order.getReceiver());
		return convertView;
	}
}
