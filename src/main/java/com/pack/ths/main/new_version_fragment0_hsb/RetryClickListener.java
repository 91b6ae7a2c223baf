/*
 * Click handler for the retry button after a failed puzzle. It dismisses the dialog, restores the
 * pre-game screen by locking the image views and restyling the start button, and then calls
 * fetchBranch with MacKey and UserCode from prefs to request the next round.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

import com.pack.ths.main.R;

class RetryClickListener implements View.OnClickListener {
	final GameMessageHandler handler;
	final AlertDialog dialog;

	RetryClickListener(GameMessageHandler handler, AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		handler.activity.canStart = true;

		// Shows sourceBitmap directly, the whole loaded image, instead of the tiled crop.
		handler.activity.gameImage.setImageBitmap(handler.activity.sourceBitmap);
		handler.activity.imageLayout.setEnabled(false); // 初始状态图片不可操作
		handler.activity.imageLayout.setClickable(false);
		handler.activity.gameImage.setFocusable(false);
		handler.activity.gameImage.setEnabled(false);
		handler.activity.gameImage.setClickable(false);
		handler.activity.startButton.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.begin_btn_bg));
		handler.activity.startButton.setText("开始");
		handler.activity.startButton.setTextColor(handler.activity.getResources().getColor(R.color.btn_start));
		handler.activity.gameApi.fetchBranch(handler.activity.callbackHandler, handler.activity.prefs.getUserValue(handler.activity, "MacKey"),
				handler.activity.prefs.getUserValue(handler.activity, "UserCode"));
	}
}
