/*
 * Leaves the purchase for a card recharge. It saves the goods and order details to the private
 * "YYYPayDataManager" preferences and marks a pending payment on paymentManager. It then opens
 * New_ReChargeCardActivity and finishes this screen.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;

class RechargeClickListener implements View.OnClickListener {
    final YYY_GoodsDetails_ButTypesActivity activity;

    RechargeClickListener(YYY_GoodsDetails_ButTypesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("YYYPayDataManager", 0).edit();
        editor.putString("GoodsName", this.activity.goodsName);
        editor.putString("GoodsPrice", this.activity.goodsPrice);
        editor.putString("GoodsNums", this.activity.goodsNums);
        editor.putString("LotteryResultTYPE", this.activity.lotteryResultType);
        editor.putString("OrderNum", this.activity.orderNum);
        editor.putString("Uid", this.activity.uid);
        editor.putString("PicAddr", this.activity.picAddr);
        // The payment list is saved as its toString text, while paymentManager gets the object
        // itself.
        editor.putString("PaymentList", this.activity.paymentList.toString());
        // commit writes synchronously, so the values are on disk before this screen finishes.
        editor.commit();
        this.activity.paymentManager.payPending = true;
        this.activity.paymentManager.paymentList = this.activity.paymentList;
        this.activity.intent = new Intent(this.activity, New_ReChargeCardActivity.class);
        this.activity.startActivity(this.activity.intent);
        this.activity.finish();
    }
}
