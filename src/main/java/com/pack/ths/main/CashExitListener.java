/*
 * Click listener that closes Cash_Activity by calling finish() on it.
 */
package com.pack.ths.main;

import android.view.View;

class  CashExitListener implements View.OnClickListener {
    final Cash_Activity activity;
    CashExitListener(Cash_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.finish();
    }
}
