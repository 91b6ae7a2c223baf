/*
 * Click listener that closes CashBook_Activity by calling finish() on it when its view is tapped.
 */
package com.pack.ths.main;

import android.view.View;

class  CashBookExitListener implements View.OnClickListener {
    final CashBook_Activity activity;
    CashBookExitListener(CashBook_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.finish();
    }
}
