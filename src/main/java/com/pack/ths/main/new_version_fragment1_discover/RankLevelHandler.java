/*
 * Applies the result of the rank-level request to NewMy_RankPrivilegeActivity on the main thread,
 * keyed by msg.what: 931 carries the data, -931 a server error text and 97 a parse failure, and
 * each first hides the loading view. For 931 it sizes the privilege grid by item count, writes the
 * level and experience line, fills the banner and rebinds the adapter.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.ths.main.R;

class RankLevelHandler extends Handler {
    private final NewMy_RankPrivilegeActivity activity;

    RankLevelHandler(NewMy_RankPrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 931:
                activity.hideLoading();
                String str = msg.getData().getString("Item_size");
                // Item_size must be a decimal integer string or parseInt throws. Grid height is a
                // share of screen height that grows with the count; on a 1000-pixel screen, 3
                // items give 310, 5 give 638, 8 give 1015 and 10 or more give 1160.
                if (Integer.parseInt(str) < 4) {
                    activity.gridParams.height = (int) (activity.screenHeight * 0.31);
                    activity.gridView.setLayoutParams(activity.gridParams);
                } else if (Integer.parseInt(str) >= 4 && Integer.parseInt(str) <= 6) {
                    activity.gridParams.height = (int) (activity.screenHeight * 0.29 * 2.2);
                    activity.gridView.setLayoutParams(activity.gridParams);
                } else if (Integer.parseInt(str) >= 7 && Integer.parseInt(str) <= 9) {
                    activity.gridParams.height = (int) (activity.screenHeight * 0.29 * 3.5);
                    activity.gridView.setLayoutParams(activity.gridParams);
                } else {
                    activity.gridParams.height = (int) (activity.screenHeight * 0.29 * 4.0);
                    activity.gridView.setLayoutParams(activity.gridParams);
                }
                activity.userNameView.setText("我的等级:\t" + msg.getData().getString("RuleName") + "\t\t当前经验:\t" + msg.getData().getString("Experience"));
                if (" ".equals(msg.getData().getString("RuleTypePic").toString().trim())) {
                    activity.banner.setBackgroundDrawable(activity.context.getResources().
                            getDrawable(R.drawable.myrank_privlege_can_delete));
                } else {
                    // The RuleTypePic value is passed to imageLoader as the image address,
                    // together with cacheManager, for display in the banner view.
                    activity.imageLoader.displayImage(
                            msg.getData().getString("RuleTypePic"),
                            activity.banner,
                            activity.cacheManager);
                }
                activity.adapter.notifyDataSetChanged();
                activity.gridView.setAdapter(activity.adapter);
                break;
            case -931:
                activity.hideLoading();
                MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(),
                        activity.screenWidth, activity.screenHeight);
                break;

            case 97:
                activity.hideLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                break;

            default:
                break;
        }
    }
}
