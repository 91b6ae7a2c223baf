/*
 * Dialog button listener that only dismisses the dialog it was built with; it calls nothing on the
 * activity.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class RechargeDismissListener
    implements View.OnClickListener
{

    final NewRechargeDetailsActivity activity;
    final AlertDialog dialog;

    RechargeDismissListener(NewRechargeDetailsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
