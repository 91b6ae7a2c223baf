/*
 * Full-screen viewer for one image whose address arrives in the "picurl" extra; Universal Image
 * Loader loads it asynchronously with the shared display options. The user code and MAC key are
 * read from the "UserManager" preferences, and any key press closes the screen.
 */
package com.pack.ths.main;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.tool.http.AppSettings;
import com.pack.tool.image.DisplayOptionsFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ImageViewClickDetials_Activity extends RoboActivity {

	/** 图片 */
	@InjectView(R.id.image)
	ImageView imageView;
	/** 上下文 */
	public Context context;

	DisplayImageOptions displayOptions;// 完全使用自己定制的options

	AppSettings userManager;

	protected ImageLoader imageLoader;

	@InjectExtra("picurl")
	String picUrl;
	
	String macKey = "";
	String userCode = "";

	@InjectView(R.id.photo_relativeLayout)
	RelativeLayout photoLayout;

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
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		// The singleton is initialised with a default configuration before displayImage, which
		// needs a configured loader; repeated init calls on an already configured loader are
		// ignored with a warning.
		imageLoader.init(ImageLoaderConfiguration.createDefault(
				ImageViewClickDetials_Activity.this));
		imageLoader.displayImage(picUrl, imageView, displayOptions);

		// The layout is shared with the Uri viewer; here the photo_relativeLayout section is
		// hidden.
		photoLayout.setVisibility(View.GONE);
	}

	/** 按任意键关闭页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes every key, including Back and the volume keys, so no default key
		// handling runs.
		this.finish();
		return true;
	}



}
