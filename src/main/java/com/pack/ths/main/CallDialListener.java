/*
 * Click handler bound to one dialog and its activity: a tap closes that dialog and passes the
 * hotline button's current text to the system dialer.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 拨打客服热线,号码取自热线按钮上的文字
 */
class CallDialListener implements OnClickListener {

    final AboutUs_Activity activity;

    final AlertDialog dialog;

    CallDialListener( AboutUs_Activity activity, AlertDialog dialog ) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        // ACTION_DIAL only fills the number into the dialer, so the user still confirms the call.
        // The button text is appended to "tel:" unchanged, so "400 123" becomes "tel:400 123".
        activity.startActivity( new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + activity.phoneButton.getText() ) ) );
    }
}
