/*
 * Share button of the withdrawal-success dialog; it calls the cash activity's share method and
 * leaves the dialog open.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {

	final CashDetailsHandler handler;

	ShareButtonListener(CashDetailsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.share();
	}

}
