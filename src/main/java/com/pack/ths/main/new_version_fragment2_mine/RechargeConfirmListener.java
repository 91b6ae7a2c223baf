/*
 * Confirm button of a recharge-screen dialog. It dismisses the dialog first, then hands the string
 * it was built with to the activity's requestCancel.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class RechargeConfirmListener
    implements View.OnClickListener
{

    final NewRechargeDetailsActivity activity;
    final AlertDialog dialog;
    final String payInfo;

    RechargeConfirmListener(NewRechargeDetailsActivity activity, AlertDialog dialog, String payInfo)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.payInfo = payInfo;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
        activity.requestCancel(payInfo);
    }
}
