/*
 * Click handler for the share button on the success dialog; it only asks the activity to show its
 * share panel.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final GameMessageHandler handler;

	ShareClickListener(GameMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// 打开自定义分享面板
		handler.activity.showShareDialog();
	}
}
