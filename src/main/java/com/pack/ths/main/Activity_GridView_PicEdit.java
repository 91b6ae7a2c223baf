/*
 * Displays one picture, passed as the picuri Uri extra, with exit, delete and confirm buttons. It
 * loads the MAC key and user code from the private UserManager preferences. Each button gets its
 * own PicEditClickListener bound to this activity.
 */
package com.pack.ths.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pack.tool.http.AppSettings;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * <h1>显示大图片</h1>
 * 
 * 
 */
public class Activity_GridView_PicEdit extends RoboActivity {

	@InjectView(R.id.image)
	ImageView picView;
	@InjectView(R.id.photo_bt_exit)
	Button exitButton;
	@InjectView(R.id.photo_bt_del)
	Button deleteButton;
	@InjectView(R.id.photo_bt_enter)
	Button enterButton;
	@InjectExtra(value = "picuri")
	Uri picUri;

    public Context context;
	AppSettings userManager;

	/**
	 * The MAC key_.
	 */
	String macKey = "";
	/**
	 * The UserCode_.
	 */
	String userCode = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo_image);

		userManager = AppSettings.getInstance();

        Context mContext = this.context;
		// These are the same UserManager preference keys the cash screens read. When a key is
		// absent, the empty string is returned.
		SharedPreferences sharedPre = getSharedPreferences(
				"UserManager", Context.MODE_PRIVATE);
		// 密钥
		macKey = sharedPre.getString("MacKey", "");
		// 用户Code
		userCode = sharedPre.getString("UserCode", "");
		// picUri was filled from the intent extras during super.onCreate, so it is usable here.
		// setImageURI loads the picture synchronously on the UI thread.
		picView.setImageURI(picUri);

		exitButton.setOnClickListener(new PicEditClickListener(this));
		deleteButton.setOnClickListener(new PicEditClickListener(this));
		enterButton.setOnClickListener(new PicEditClickListener(this));

	}
}
