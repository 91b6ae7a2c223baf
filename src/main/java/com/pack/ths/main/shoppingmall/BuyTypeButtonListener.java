/*
 * Click listener that opens the share dialog of Activity_GetTheRight_BuyType; the clicked view
 * itself is ignored.
 */
package com.pack.ths.main.shoppingmall;

import android.view.View;

class BuyTypeButtonListener implements View.OnClickListener {
    final Activity_GetTheRight_BuyType activity; 
    
    BuyTypeButtonListener(Activity_GetTheRight_BuyType activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		activity.showShareDialog();
	}

    
}
