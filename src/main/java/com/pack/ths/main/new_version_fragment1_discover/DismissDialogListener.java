/*
 * Click handler that only dismisses the dialog it was given; it starts no request and changes no
 * activity state.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final NewDiscover_TieCardActivity activity;
    private final Dialog dialog;

    DismissDialogListener(NewDiscover_TieCardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
