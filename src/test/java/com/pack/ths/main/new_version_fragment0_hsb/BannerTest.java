/*
 * Opens a home banner's web page from a logged-in MainActivity and checks the signed URL it loads,
 * the server's answer to that signature, in-page link handling and sharing. setUp runs
 * AppRun.start before each test; the test then logs in, selects a banner in the ViewFlow and opens
 * the started BannerWeb_Activity.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.banner.ViewFlow;

/** 首页广告的网页: 带用户签名打开, 页内链接留在本页, 可以分享 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void theBannerPageLoadsSignedStaysInsideAndShares() throws Exception {
		MainActivity main = AppRun.loggedIn();
		ViewFlow flow = main.findViewById(R.id.Fragment0_viewflow);
		AppRun.waitFor(() -> flow.getAdapter() != null);
		// 翻到第二条广告 (站内网页) 点它
		flow.setSelection(3001);
		flow.getSelectedView().findViewById(R.id.Item_Banner_ImageView).performClick();
		// nextScreen returns the Intent that was started, and AppRun.open creates the activity
		// from it so its views can be read.
		BannerWeb_Activity banner = (BannerWeb_Activity) AppRun.open(AppRun.nextScreen(BannerWeb_Activity.class));
		assertEquals("新春加油季", banner.titleView.getText().toString());
		WebView web = banner.webView;
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded URL carries the user code, the banner id and a timestamp, followed by the
		// signature.
		assertTrue(url, url.contains("/html/newyear.html?user_code=U10001&adids=2&ts="));
		// 服务器验过签名, 页面向这个用户问好; 签名不对时不认
		String page = AppRun.fetch(url);
		assertTrue(page, page.contains("小张, 欢迎参加活动"));
		// Changing only adids while keeping the rest makes the signature fail on the server.
		assertTrue(AppRun.fetch(url.replace("adids=2", "adids=1")).contains("签名错误"));
		// 页内链接在本页打开
		String link = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">签到领合适币"));
		// Returning true means the client handles the URL itself, and it loads it into the same
		// WebView, as the next check shows.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertTrue(AppRun.fetch(link).contains("签到规则"));
		// 分享: 朋友圈的标题和带签名的链接交给系统的分享面板
		banner.shareButton.performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我正在围观新春加油季.", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the subject, a space, then the same signed URL that the page was loaded
		// with.
		assertEquals("我正在围观新春加油季. " + url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
