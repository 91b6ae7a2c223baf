/*
 * Populates the ordered goods detail screen from the activity's request object when code 931
 * arrives. On -931 it closes the loading indicator and shows the error text stored under "Message"
 * in a dialog.
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

class OrderGoodsDetailHandler extends Handler {
    final YYY_OrderGoodsDetailsActivity activity;

    OrderGoodsDetailHandler(YYY_OrderGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                this.activity.dismissLoading();
                this.activity.imageLoader.displayImage(this.activity.request.getPicAddr(), this.activity.pic, this.activity.cacheManager);
                this.activity.gName.setText(this.activity.request.getItemName());
                // Both prices get a currency sign in front and a trailing space, so 12.5 is shown
                // as "￥ 12.5 ".
                this.activity.valPrice.setText("￥ " + this.activity.request.getFavorablePrice() + " ");
                this.activity.marketPrice.setText("￥ " + this.activity.request.getStickerPrice() + " ");
                // strike through the market price
                this.activity.marketPrice.getPaint().setFlags(16);
                // Two trailing line breaks leave blank space below the description text.
                this.activity.description.setText(this.activity.request.getItemDescription() + "\n\n");
                this.activity.buAddr.setText(this.activity.request.getItemAddress());
                break;
            case -931:
                this.activity.dismissLoading();
                MessageDialogs.show(this.activity, msg.getData().getString("Message"), this.activity.screenHeight, this.activity.screenWidth);
                break;
        }
        // Unknown codes are ignored apart from this base call.
        super.handleMessage(msg);
    }
}
