/*
 * Robolectric tests that take a logged-in user from the home grid into the nearby-station map,
 * then on to the list, details and navigation screens, and check each screen against the test
 * server's stations. openMap is where every test begins. It finds the grid cell by its label,
 * clicks it, launches the next started screen and waits for markers, so each test starts from a
 * filled map. text reads a TextView as a String for the assertions. Each test then drives one path
 * through the app's click handlers and checks the views or intents that result.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 附近油站: 从主界面的功能格子进入地图, 再到列表、详情和导航; 油站和距离由服务器按定位算出 */
@RunWith(RobolectricTestRunner.class)
public class NearGassTest {

	// 从启动器走到主界面, 点功能格子"附近油站", 等地图标出定位附近的油站
	static Activity_NearGass_Main openMap() throws Exception {
		MainActivity main = AppRun.loggedIn();
		GridView grid = main.findViewById(R.id.Fragment0_MygridView_Menu);
		// The label's index in the name array serves as both the grid position and the item id.
		// This assumes the cells follow that array's order. A missing label gives -1, and
		// getChildAt then returns null.
		int i = Arrays.asList(main.getResources().getStringArray(R.array.common_functions_items_name1)).indexOf("附近油站");
		grid.performItemClick(grid.getChildAt(i), i, i);
		Activity_NearGass_Main map = (Activity_NearGass_Main) AppRun.open(AppRun.nextScreen(Activity_NearGass_Main.class));
		// Without this wait, tests would index an empty marker list before the stations are placed
		// on the map.
		AppRun.waitFor(() -> !map.markers.isEmpty());
		return map;
	}

	static String text(android.widget.TextView v) {
		return v.getText().toString();
	}

	@Test
	public void mapMarksStationsInRadiusAndTapFillsThePanel() throws Exception {
		Activity_NearGass_Main map = openMap();
		// 半径 10 公里内的 11 个, 北京的那个不在内; 最近的一个预选
		assertEquals(11, map.markers.size());
		assertEquals("唐山建设路加油站", text(map.titleView));
		assertEquals(" 0.48km", text(map.distanceView));
		assertEquals("唐山市建设路10号", text(map.addressView));
		// 按距离第 4 个: 没有地址
		map.onMarkerClick(map.markers.get(3));
		assertEquals("唐山北新道加油站", text(map.titleView));
		assertEquals(" 1.16km", text(map.distanceView));
		assertEquals("暂无详情", text(map.addressView));
	}

	@Test
	public void listPagesByDistanceAndRowOpensDetails() throws Exception {
		Activity_NearGass_Main map = openMap();
		// The list button starts the list screen; its intent is taken from the started-activity
		// queue and then launched.
		map.traButton.performClick();
		Activity_NearGass_ListView list = (Activity_NearGass_ListView) AppRun.open(AppRun.nextScreen(Activity_NearGass_ListView.class));
		ListView rows = list.listView;
		// The first page holds ten stations. The footer row is the last adapter position and the
		// header is position 0, so the clicks below reach them by building those views through the
		// adapter.
		AppRun.waitFor(() -> list.gasList.size() == 10);
		assertEquals("唐山建设路加油站", list.gasList.get(0).getName());
		// 表尾: 下一页 (最后两个), 再点就没有更多了
		rows.getAdapter().getView(rows.getCount() - 1, null, rows).performClick();
		// Twelve, not two, shows the second page is appended to the same list rather than
		// replacing it.
		AppRun.waitFor(() -> list.gasList.size() == 12);
		// The list is ordered by distance and, unlike the map's eleven markers, includes the
		// station outside the radius as its last entry.
		assertEquals("北京东四环加油站", list.gasList.get(11).getName());
		rows.getAdapter().getView(rows.getCount() - 1, null, rows).performClick();
		AppRun.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// 表头: 刷新回到第一页
		rows.getAdapter().getView(0, null, rows).performClick();
		// Refreshing replaces the list with the first page, so the size falls back from twelve to
		// ten.
		AppRun.waitFor(() -> list.gasList.size() == 10);
		// The item click is given a null view, so the handler must work from the position alone;
		// the details intent must carry the Uid G002.
		rows.performItemClick(null, 2, 2);
		Intent details = AppRun.nextScreen(Activity_NearGass_SingleDetails.class);
		assertEquals("G002", details.getStringExtra("Uid"));
	}

	@Test
	public void detailsShowPricesAndRouteStartsNavigation() throws Exception {
		Activity_NearGass_Main map = openMap();
		// Marker 1 is the second nearest station; selecting it fills the panel, and the panel's
		// detail row opens that station.
		map.onMarkerClick(map.markers.get(1));
		map.detailsRow.performClick();
		Activity_NearGass_SingleDetails details = (Activity_NearGass_SingleDetails) AppRun.open(
				AppRun.nextScreen(Activity_NearGass_SingleDetails.class));
		// Text and image arrive separately, so both are awaited before any field is checked.
		AppRun.waitFor(() -> text(details.nameView).length() > 0 && details.imageView.getDrawable() != null);
		assertEquals("唐山新华道加油站", text(details.nameView));
		assertEquals(" 0.79km", text(details.distanceView));
		assertEquals("唐山市新华道17号", text(details.addressView));
		assertEquals("￥7.61", text(details.price93View));
		assertEquals("￥8.21", text(details.price97View));
		assertEquals("￥7.31", text(details.dieselPriceView));
		assertEquals("优惠折扣:9.5折", text(details.preferenceView));
		assertNotNull(details.imageView.getDrawable());
		details.naviButton.performClick();
		// The default of true makes the assertion fail if the extra is missing, so it proves the
		// button asks for real navigation and not emulated navigation.
		assertFalse(AppRun.nextScreen(Activity_NearGass_SimpleNavi.class).getBooleanExtra("isemulator", true));
	}

	@Test
	public void navigationFromTheMapAndBackToTheMap() throws Exception {
		Activity_NearGass_Main map = openMap();
		// The route row on the map opens navigation directly, without going through the details
		// screen.
		map.naviRow.performClick();
		Activity_NearGass_SimpleNavi navi = (Activity_NearGass_SimpleNavi) AppRun.open(
				AppRun.nextScreen(Activity_NearGass_SimpleNavi.class));
		// Only a key-down back event is sent; the test expects navigation to start the map screen
		// again rather than just finish.
		navi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(AppRun.nextScreen(Activity_NearGass_Main.class));
	}
}
