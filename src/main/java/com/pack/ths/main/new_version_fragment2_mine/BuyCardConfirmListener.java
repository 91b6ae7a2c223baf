/*
 * Confirm button of the order-cancel dialog on the buy-card screen. It dismisses the dialog first,
 * then passes the string it was built with to the activity's cancelOrder.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class BuyCardConfirmListener
    implements View.OnClickListener
{

    final NewBuyCardDetailsActivity activity;
    final AlertDialog dialog;
    final String payInfo;

    BuyCardConfirmListener(NewBuyCardDetailsActivity activity, AlertDialog dialog, String payInfo)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.payInfo = payInfo;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
        activity.cancelOrder(payInfo);
    }
}
