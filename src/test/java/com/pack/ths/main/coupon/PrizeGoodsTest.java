package com.pack.ths.main.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.pack.AppRun;
import com.pack.model.CardInfo;
import com.pack.ths.main.R;

/** 摇到的商品: 详情, 用合适币, 凤凰卡或支付宝付款 */
@RunWith(RobolectricTestRunner.class)
public class PrizeGoodsTest {

	String orderNum;

	@Before
	public void setUp() throws Exception {
		ShakeTest.start();
		ShakeTest.only("P3");
	}

	// 摇到商品, 在结果里点"查看详情"
	YYY_GoodsDetailActivity wonGoods() throws Exception {
		ShakeTest.open();
		View won = ShakeTest.shakeAndWin();
		assertEquals("精致洗车一次", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsName)).getText().toString());
		assertEquals("￥:30.00", ((TextView) won.findViewById(R.id.PopWindow_YYY_Results_GoodsDes)).getText().toString());
		won.findViewById(R.id.PopWindow_YYY_Btn_Cancle).performClick();
		Intent detail = AppRun.nextScreen(YYY_GoodsDetailActivity.class);
		orderNum = detail.getStringExtra("OrderNum");
		YYY_GoodsDetailActivity goods = (YYY_GoodsDetailActivity) AppRun.open(detail);
		AppRun.waitFor(() -> goods.priceView.getText().length() > 0);
		return goods;
	}

	// 详情里点"购买", 等支付方式载入
	static YYY_GoodsDetails_ButTypesActivity buy(YYY_GoodsDetailActivity goods) throws Exception {
		goods.buyButton.performClick();
		YYY_GoodsDetails_ButTypesActivity buy = (YYY_GoodsDetails_ButTypesActivity) AppRun
				.open(AppRun.nextScreen(YYY_GoodsDetails_ButTypesActivity.class));
		AppRun.waitFor(() -> buy.paymentListView.getAdapter() != null);
		return buy;
	}

	// 选第 row 种支付方式, 点付款, 在密码框里输入密码并确定
	static void pay(YYY_GoodsDetails_ButTypesActivity buy, int row, String password) throws Exception {
		if (row != buy.selectedIndex)
			buy.paymentListView.performItemClick(buy.paymentListView.getChildAt(row), row, row);
		buy.payButton.performClick();
		enterPassword(password);
	}

	static void enterPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.Dialog_YYYPayEditText_PWD)).setText(password);
		dialog.findViewById(R.id.button_YYYPay_dialog_true).performClick();
	}

	static String alert() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView_dialog_message)).getText()
				.toString();
	}

	JsonObject order() {
		return ShakeTest.order(orderNum);
	}

	@Test
	public void wonGoodsIsBoughtWithCoins() throws Exception {
		YYY_GoodsDetailActivity goods = wonGoods();
		assertEquals("精致洗车一次", goods.nameView.getText().toString());
		assertEquals("￥ 30.00", goods.priceView.getText().toString());
		assertEquals("￥ 60.00", goods.marketPriceView.getText().toString());
		assertEquals("唐山洗车行", goods.sellerNameView.getText().toString());
		assertEquals("唐山市建设路12号", goods.sellerAddressView.getText().toString());
		assertEquals("凭验证码到店使用", goods.buyMessageView.getText().toString());
		GridView types = goods.typesGrid;
		String[] shown = { "合适币", "凤凰公交A卡", "支付宝", "店面自提", "不支持退款" };
		assertEquals(shown.length, types.getAdapter().getCount());
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], ((CardInfo) types.getAdapter().getItem(i)).getTypeName());

		YYY_GoodsDetails_ButTypesActivity buy = buy(goods);
		assertEquals("合计:￥ 30.00", buy.totalCostView.getText().toString());
		assertEquals(3, buy.paymentListView.getAdapter().getCount());
		pay(buy, 0, AppRun.PASSWORD);
		AppRun.waitFor(goods::isFinishing);
		assertEquals("支付成功", alert());
		assertEquals("5.50", ShakeTest.user().get("userbalance").getAsString());
		assertEquals("1", order().get("ishave").getAsString());
	}
}
