/*
 * Click listener that dismisses the given NFC_FirstActivity's dialog and then finishes that
 * activity.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class NfcDismissClickListener implements View.OnClickListener {

    final NFC_FirstActivity activity;

    NfcDismissClickListener(NFC_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
