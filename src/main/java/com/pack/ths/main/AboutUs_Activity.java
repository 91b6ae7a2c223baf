/*
 * Shows the about screen: the installed version name prefixed with V, a phone button and a back
 * button. Click handling lives in separate listener classes that receive this activity.
 * showCallDialog builds the two-button dialog that the phone listener path uses.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 关于我们
 * 
 */
public class AboutUs_Activity extends RoboActivity {

	@InjectView(R.id.textView_AboutUs_Version) TextView versionText;
	@InjectView(R.id.button_About_Phone) Button phoneButton;
	/**
	 * The Dialog message.
	 */
	TextView dialogMessage;
	/**
	 * The back button
	 */
	@InjectView(R.id.button_back_About) ImageButton backButton;
	@Inject Context  mContext;

	/*
	 * (non-Javadoc)
	 * 
	 * @see roboguice.activity.RoboActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. The injected views are filled
        // only once the content view is set, so they are used after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		String version = getVersionName(mContext);
		versionText.setText("V"+version);

		phoneButton.setOnClickListener(new AboutUsPhoneClickListener(this));
		backButton.setOnClickListener(new AboutUsBackClickListener(this));
	}

	/**
	 * Reads versionName for the package named in the string. If the lookup throws
	 * NameNotFoundException, the empty string is returned and the label reads just "V".
	 */
	private String getVersionName(Context context) {
		String version_name = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.pack.ths.main", 0);
			version_name = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version_name;
	}

	/**
	 * <h1>拨打电话</h1>
	 */
	final void showCallDialog() {
		AlertDialog doubleButtonDialog;

		// show is called first so that the custom layout set on the window afterwards replaces the
		// dialog's default content. The dialog cannot be dismissed with back.
		doubleButtonDialog = new AlertDialog.Builder(this).create();
		doubleButtonDialog.show();
		doubleButtonDialog.setCancelable(false);
		Window window = doubleButtonDialog.getWindow();

		window.setContentView(R.layout.dialog_double_button);
		dialogMessage = (TextView) window.findViewById(R.id.textView_dialog_message);

		dialogMessage.setText("");

		Button cancel = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		// Both listeners are given the dialog instance along with this activity. The confirm
		// button is relabelled with the dial text.
		cancel.setOnClickListener(new AboutUsDismissClickListener(this, doubleButtonDialog));
		Button call = (Button) window.findViewById(R.id.button_dialog_true);
		call.setText("拨打");
		call.setOnClickListener(new CallDialListener(this, doubleButtonDialog));
	}

}
