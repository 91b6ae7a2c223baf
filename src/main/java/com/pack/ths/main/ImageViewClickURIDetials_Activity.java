/*
 * Previews a local image passed as a Uri in the "picuri" extra, reusing the same photo layout as
 * the address-based viewer. Its exit, delete and confirm buttons each get their own
 * ImagePhotoClickListener bound to this activity. A key press writes the Uri into the AppSettings
 * singleton's pendingUri before finishing.
 */
package com.pack.ths.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pack.tool.http.AppSettings;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ImageViewClickURIDetials_Activity extends RoboActivity {

	/** 图片 */
	@InjectView(R.id.image)
	ImageView imageView;
	/** 上下文 */
	public Context context;
	
	AppSettings userManager;

	
	@InjectExtra("picuri")
	Uri imageUri;
	
	String macKey = "";
	String userCode = "";

	@InjectView(R.id.photo_bt_exit)
	Button exitButton;
	
	@InjectView(R.id.photo_bt_del)
	Button deleteButton;
	
	@InjectView(R.id.photo_bt_enter)
	Button enterButton;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo_image);

		this.userManager = AppSettings.getInstance();
		// 获取用户编码和密钥
		userCode = getSharedPreferences("UserManager",
				Context.MODE_PRIVATE).getString("UserCode", "");
		macKey = getSharedPreferences("UserManager",
				Context.MODE_PRIVATE).getString("MacKey", "");
		
		// 将数据加载到UI
		imageView.setImageURI(imageUri);
		
		exitButton.setOnClickListener(new ImagePhotoClickListener(this));
		deleteButton.setOnClickListener(new ImagePhotoClickListener(this));
		enterButton.setOnClickListener(new ImagePhotoClickListener(this));
	}

	/** 按任意键保存图片地址并关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key reaches this method, Back included, so leaving by any key always records this
		// Uri; the previous pendingUri value is overwritten.
		userManager.pendingUri = imageUri;
		this.finish();
		return true;
	}
	
	

}
