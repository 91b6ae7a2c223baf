/*
 * Opens each of two picture viewer activities directly by intent and drives them as a user would.
 * The web picture viewer gets a storage URL, keeps its photo layout hidden, and finishes on a key
 * press. The local picture viewer gets a file URI and either records it as the pending URI in the
 * shared AppSettings or clears it.
 */
package com.pack.ths.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pack.AppRun;
import com.pack.tool.http.AppSettings;

/** 看大图的两个界面 (应用里没有界面打开它们): 网上的图, 按任意键关闭; 本机的图, 三个按钮记下或清掉它 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	@Test
	public void urlPictureClosesOnAnyKey() throws Exception {
		AppRun.start();
		ImageViewClickDetials_Activity viewer = (ImageViewClickDetials_Activity) AppRun.open(screen(ImageViewClickDetials_Activity.class)
				.putExtra("picurl", AppRun.server.storage.url("splash/start_1.png")));
		assertEquals(View.GONE, viewer.photoLayout.getVisibility());
		// Volume-up is used to show that the viewer closes on any key, not only on back.
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void localPictureIsKeptOrDropped() throws Exception {
		Uri picture = Uri.parse("file:///sdcard/ths/camera/1.jpg");
		ImageViewClickURIDetials_Activity viewer = (ImageViewClickURIDetials_Activity) AppRun.open(
				screen(ImageViewClickURIDetials_Activity.class).putExtra("picuri", picture));
		viewer.enterButton.performClick();
		assertEquals(picture, AppSettings.getInstance().pendingUri);
		assertTrue(viewer.isFinishing());
		// The first viewer finished after confirming, so a new one is opened to try the delete
		// button.
		viewer = (ImageViewClickURIDetials_Activity) AppRun.open(screen(ImageViewClickURIDetials_Activity.class).putExtra("picuri", picture));
		viewer.deleteButton.performClick();
		assertNull(AppSettings.getInstance().pendingUri);
	}

	/**
	 * Builds an explicit intent that names the class inside the app package, so the activity opens
	 * without any other screen starting it.
	 */
	private static Intent screen(Class<? extends Activity> cls) {
		return new Intent().setClassName("com.pack.ths.main", cls.getName());
	}
}
