/*
 * Three show overloads build the same dialog through create and differ only in the confirm
 * button's listener. Overload choice follows the static argument type: an Activity passed as a
 * Context gets the dismiss-only dialog, and one typed as Activity gets the finishing dialog. The
 * Handler overload adds the handler before the message.
 */
package com.pack.tool.customViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pack.ths.main.R;

/**
 * 单按钮提示框：按确定后只关闭、关闭并结束界面、或关闭并通知 handler（961）
 */
public class MessageDialogs {

	/**
	 * 提示框，确定后只关闭
	 */
	public static void show(Context context, String message, int screenWidth, int screenHeight) {
		AlertDialog dialog = create(context, message, screenWidth, screenHeight);
		dialog.findViewById(R.id.button_dialog_true).setOnClickListener(new DialogDismissListener(dialog));
	}

	/**
	 * 提示框，确定后关闭并结束该 Activity
	 */
	public static void show(Activity activity, String message, int screenWidth, int screenHeight) {
		AlertDialog dialog = create(activity, message, screenWidth, screenHeight);
		dialog.findViewById(R.id.button_dialog_true).setOnClickListener(new DialogExitListener(dialog, activity));
	}

	/**
	 * 提示框，确定后关闭并向 handler 发送 961
	 */
	public static void show(Activity activity, Handler handler, String message, int screenWidth, int screenHeight) {
		AlertDialog dialog = create(activity, message, screenWidth, screenHeight);
		dialog.findViewById(R.id.button_dialog_true).setOnClickListener(new DialogOkListener(dialog, handler));
	}

	private static AlertDialog create(Context context, String message, int screenWidth, int screenHeight) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so later lookups find the
		// custom layout's views.
		dialog.show();
		// The back key does not close the dialog, so the confirm button is the only way out.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_single_btn_tv);
		// 宽度取屏幕短边的4/5（有的调用方宽高顺序相反），未量出屏幕时用默认宽度
		int width = Math.min(screenWidth, screenHeight) * 4 / 5;
		// For example, 1080 × 1920 gives 864 px. A width of 0, when the screen size is unknown,
		// leaves the default layout.
		if (width > 0) {
			window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		((TextView) window.findViewById(R.id.textView_dialog_message)).setText(message);
		// The dialog is already showing when it is returned.
		return dialog;
	}
}
