/*
 * Dialog button listener that only dismisses the dialog it was built with; it calls nothing on the
 * activity.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.app.AlertDialog;
import android.view.View;

class BuyCardDismissListener
    implements View.OnClickListener
{

    final NewBuyCardDetailsActivity activity;
    final AlertDialog dialog;

    BuyCardDismissListener(NewBuyCardDetailsActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
