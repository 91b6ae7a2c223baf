/*
 * Fills a gas-station detail screen from the station object the activity holds when message 931
 * arrives, or shows the error text from the message bundle on -931. On 931 it loads the picture,
 * name, distance, address, three prices and discount, showing placeholder text for an empty
 * address or discount. It then parses the coordinates into the navigation end point. Other codes
 * are passed on without any action.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.navi.model.NaviLatLng;
import com.pack.tool.customViews.MessageDialogs;

class GasDetailsHandler extends Handler {
    final Activity_NearGass_SingleDetails activity;

    GasDetailsHandler(Activity_NearGass_SingleDetails activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                activity.hideProgress();
                activity.imageLoader.displayImage(activity.gasStation.getPic(),
                        activity.imageView, activity.displayOptions);
                activity.nameView.setText(activity.gasStation.getName());
                activity.distanceView
                        .setText(" " + activity.gasStation.getDistance());
                String address = activity.gasStation.getAddress();
                // An empty address shows the placeholder text instead of a blank line; the
                // discount below follows the same rule.
                if (address.length() < 1) {
                    address = "暂无详情";
                }
                activity.addressView.setText(address);
                activity.price93View.setText("￥"
                        + activity.gasStation.getPrice());
                activity.price97View.setText("￥"
                        + activity.gasStation.getMPrice());
                activity.dieselPriceView.setText("￥"
                        + activity.gasStation.getBPrice());
                String discount = activity.gasStation.getDiscount();
                if (discount.length() < 1) {
                    discount = "暂无详情";
                }
                activity.preferenceView.setText("优惠折扣:" + discount);
                // If either coordinate fails to parse, endPoint keeps its previous value and a
                // dialog reports bad coordinates, while the rest of the screen stays filled.
                try {
                    // getLat supplies the latitude and getLng the longitude of the navigation
                    // target.
                    activity.endPoint = new NaviLatLng(Double.parseDouble(activity.gasStation.getLat()),
                            Double.parseDouble(activity.gasStation.getLng()));
                } catch (NumberFormatException e) {
                    MessageDialogs.show(activity, "经纬度数据异常", activity.screenWidth,
                            activity.screenHeight);
                    e.printStackTrace();
                }
                break;
            case -931:
                activity.hideProgress();
                // The error text is read from the bundle key "Message", which the sender of -931
                // must set.
                Bundle b_er = msg.getData();
                MessageDialogs
                        .show(activity, b_er.getString("Message"), activity.screenWidth,
                                activity.screenHeight);
                break;
        }
        super.handleMessage(msg);
    }
}
