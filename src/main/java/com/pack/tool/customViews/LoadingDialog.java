/*
 * Loading dialog built by create and stored in a static field. The instance methods act on that
 * static dialog, not on this, so they need create to have run.
 */
package com.pack.tool.customViews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pack.ths.main.R;

public class LoadingDialog extends Dialog {
	/**
	 * Holds the most recently created dialog. Every create call replaces it, and all instance
	 * methods use it.
	 */
	private static LoadingDialog loadingDialog = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog create(Context context) {
		loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
		loadingDialog.setContentView(R.layout.custom_progressdialog);
		// Centering and disabling back-key and outside-touch dismissal make the dialog close only
		// through code.
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;// 居中
		loadingDialog.setCancelable(false);// 设置是否可以按退回键取消
		loadingDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		return loadingDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (loadingDialog == null) {
			return;
		}
		ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.MainDialog_Image);
		// The image in the layout must hold an AnimationDrawable or this cast fails.
		AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
		// Starts the animation on every focus change, whether focus is gained or lost.
		animationDrawable.start();
	}

	/**
	 * 设置提示内容
	 */
	public LoadingDialog setMessage(String message) {
		TextView txt = (TextView) loadingDialog.findViewById(R.id.MainDialog_Text);
		if (txt != null) {
			txt.setText(message);
		}
		return loadingDialog;
	}
	
	/**
	 * 获取提示内容的TextView
	 */
	public TextView getMessageView() {
		return (TextView) loadingDialog.findViewById(R.id.MainDialog_Text);
	}

}
