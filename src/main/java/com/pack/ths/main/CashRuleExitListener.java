/*
 * Click listener that finishes the rule activity, returning to the screen below it in the back
 * stack.
 */
package com.pack.ths.main;

import android.view.View;

class  CashRuleExitListener implements View.OnClickListener {
    final CashRule_Activity activity;
    CashRuleExitListener(CashRule_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.finish();
    }
}
