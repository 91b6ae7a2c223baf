/*
 * Follows award orders from the Mine page. It logs in as the seed user that owns two awards, opens
 * the award order list, then the details of each award and the goods page of one. Screens are
 * reached by clicking views and taking the next started activity, and each check waits for text
 * loaded from the server before asserting.
 */
package com.pack.ths.main.oneyear;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pack.AppRun;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;

/** 一年的中奖订单: 从"我的"页进入, 订单的验证码和状态, 奖品商品 (种子用户 U20001 的两个奖品) */
@RunWith(RobolectricTestRunner.class)
public class OneYearTest {

	/**
	 * Returns null when no visible row shows the text, so it can be polled inside waitFor until
	 * the list has loaded.
	 */
	static View row(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppRun.withText(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		return null;
	}

	@Test
	public void awardsShowTheirCodeStatusAndGoods() throws Exception {
		MainActivity main = AppRun.loggedIn("13800000020");
		((RadioButton) ((RadioGroup) main.findViewById(R.id.Main_RadioGroup_BottomMenu)).getChildAt(2)).performClick();
		AppRun.waitFor(() -> main.findViewById(R.id.linearlayout_MyFragement_my_awards) != null);
		main.findViewById(R.id.linearlayout_MyFragement_my_awards).performClick();
		OneYear_OrderListActivity list = (OneYear_OrderListActivity) AppRun.open(AppRun.nextScreen(OneYear_OrderListActivity.class));
		// Waiting for the second award's row means both rows have loaded before the first one is
		// clicked.
		AppRun.waitFor(() -> row(list.listView, "A201412200002") != null);
		View row = row(list.listView, "A201501010001");
		list.listView.performItemClick(row, list.listView.getPositionForView(row), 0);
		OneYear_OrderList_DetailsActivity details = (OneYear_OrderList_DetailsActivity) AppRun.open(
				AppRun.nextScreen(OneYear_OrderList_DetailsActivity.class));
		AppRun.waitFor(() -> "80012345".equals(details.captchaText.getText().toString()));
		assertEquals("加油卡充值券100元", details.goodsNameText.getText().toString());
		assertEquals("未验证", details.statusText.getText().toString());
		assertEquals("有效期:2015-01-01~2099-12-31", details.endTimeText.getText().toString());
		details.goodsLayout.performClick();
		CommonGoodsDetailsActivity goods = (CommonGoodsDetailsActivity) AppRun.open(AppRun.nextScreen(CommonGoodsDetailsActivity.class));
		AppRun.waitFor(() -> "加油卡充值券100元".equals(goods.nameText.getText().toString()));
		assertEquals("商户名称：凤凰卡营业厅", goods.busNameText.getText().toString());
		assertEquals("北京海淀区大学路1号", goods.busAddressText.getText().toString());

		// 已领取的奖品显示已验证
		row = row(list.listView, "A201412200002");
		list.listView.performItemClick(row, list.listView.getPositionForView(row), 0);
		OneYear_OrderList_DetailsActivity used = (OneYear_OrderList_DetailsActivity) AppRun.open(
				AppRun.nextScreen(OneYear_OrderList_DetailsActivity.class));
		// This award's code reads as verified, while the first award read as unverified.
		AppRun.waitFor(() -> "80067890".equals(used.captchaText.getText().toString()));
		assertEquals("已验证", used.statusText.getText().toString());
	}

}
