/*
 * Opens the detail screen for a tapped order row. Rows whose name contains either of two fixed
 * words only show a toast. Otherwise type "2" opens YYY_OrderGoodsDetailsActivity and every other
 * type opens YYY_OrderDetailActivity, both with the same six extras read from the row. The intent
 * is stored in the activity's intent field before it is started.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.model.OrderItem;
import com.pack.tool.customViews.ToastUtil;

/**
 * Holds the list handler only to reach its activity and the orders list.
 */
class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListHandler handler;

    OrderListItemClickListener(OrderListHandler handler) {
        this.handler = handler;
    }

    // position - 1 skips the list header
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The name check runs first, so such rows never open a screen whatever their type. A null
        // name throws NullPointerException.
        if (((OrderItem) this.handler.activity.orders.get(position - 1)).getSname().contains("合适币") || ((OrderItem) this.handler.activity.orders.get(position - 1)).getSname().contains("兑换券")) {
            ToastUtil.showToast(this.handler.activity, "暂无详情!");
            return;
        }
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException.
        switch (((OrderItem) this.handler.activity.orders.get(position - 1)).getTypes()) {
            case "2":
                this.handler.activity.intent = new Intent(this.handler.activity, YYY_OrderGoodsDetailsActivity.class);
                // Both LotteryResultTYPE and Type carry the row's type value.
                this.handler.activity.intent.putExtra("LotteryResultTYPE", ((OrderItem) this.handler.activity.orders.get(position - 1)).getTypes());
                this.handler.activity.intent.putExtra("OrderNum", ((OrderItem) this.handler.activity.orders.get(position - 1)).getOrderNum());
                this.handler.activity.intent.putExtra("Sid", ((OrderItem) this.handler.activity.orders.get(position - 1)).getSid());
                this.handler.activity.intent.putExtra("Type", ((OrderItem) this.handler.activity.orders.get(position - 1)).getTypes());
                this.handler.activity.intent.putExtra("validcode", ((OrderItem) this.handler.activity.orders.get(position - 1)).getValidCode());
                // Isoverdate passes the flag that OrderListHandler sets on code 950.
                this.handler.activity.intent.putExtra("Isoverdate", ((OrderItem) this.handler.activity.orders.get(position - 1)).getIsOverdate());
                this.handler.activity.startActivity(this.handler.activity.intent);
                return;
            default:
                // These extras match the type "2" branch; only the target screen differs.
                this.handler.activity.intent = new Intent(this.handler.activity, YYY_OrderDetailActivity.class);
                this.handler.activity.intent.putExtra("LotteryResultTYPE", ((OrderItem) this.handler.activity.orders.get(position - 1)).getTypes());
                this.handler.activity.intent.putExtra("OrderNum", ((OrderItem) this.handler.activity.orders.get(position - 1)).getOrderNum());
                this.handler.activity.intent.putExtra("Sid", ((OrderItem) this.handler.activity.orders.get(position - 1)).getSid());
                this.handler.activity.intent.putExtra("Type", ((OrderItem) this.handler.activity.orders.get(position - 1)).getTypes());
                this.handler.activity.intent.putExtra("validcode", ((OrderItem) this.handler.activity.orders.get(position - 1)).getValidCode());
                this.handler.activity.intent.putExtra("Isoverdate", ((OrderItem) this.handler.activity.orders.get(position - 1)).getIsOverdate());
                this.handler.activity.startActivity(this.handler.activity.intent);
                return;
        }
    }
}
