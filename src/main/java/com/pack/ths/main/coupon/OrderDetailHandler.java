/*
 * Fills the order detail screen once data has loaded, or shows an error dialog on failure, running
 * on the thread whose looper this handler belongs to. Code 931 reads from one of two request
 * objects held by the activity, chosen by couponType. Code -931 shows the text stored under the
 * bundle key "Message".
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

class OrderDetailHandler extends Handler {
    final YYY_OrderDetailActivity activity;

    OrderDetailHandler(YYY_OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                this.activity.hideLoading();
                // Coupon type "2" takes its fields from orderRequest. Every other type, including
                // null, falls through to couponRequest.
                if ("2".equals(this.activity.couponType)) {
                    this.activity.imageLoader.displayImage(this.activity.orderRequest.getPicAddr(), this.activity.picView, this.activity.displayOptions);
                    this.activity.goodsNameView.setText(this.activity.orderRequest.getItemName());
                    // Each date keeps only its first ten characters, and a date string shorter
                    // than ten throws StringIndexOutOfBoundsException.
                    this.activity.validDateView.setText("有效期:" + this.activity.orderRequest.getStartDate().substring(0, 10) + "~" + this.activity.orderRequest.getEndDate().substring(0, 10));
                    this.activity.descriptionView.setText(this.activity.orderRequest.getItemDescription() + "\n\n");
                    break;
                }
                this.activity.imageLoader.displayImage(this.activity.couponRequest.getPicUrl(), this.activity.picView, this.activity.displayOptions);
                this.activity.goodsNameView.setText(this.activity.couponRequest.getSname());
                this.activity.validDateView.setText("有效期:" + this.activity.couponRequest.getStTime().substring(0, 10) + "~" + this.activity.couponRequest.getEdTime().substring(0, 10));
                this.activity.descriptionView.setText(this.activity.couponRequest.getDescription() + "\n\n");
                break;
            case -931:
                this.activity.hideLoading();
                MessageDialogs.show(this.activity, msg.getData().getString("Message"), this.activity.screenHeight, this.activity.screenWidth);
                break;
        }
        // Codes other than 931 and -931 reach only this base call.
        super.handleMessage(msg);
    }
}
