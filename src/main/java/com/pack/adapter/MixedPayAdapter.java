/*
 * Keeps GridRowAdapter's row binding but sends message 951 on tap and builds the price as colored
 * HTML from the payment flags.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;

import com.pack.model.GoodsInfo;
import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

/**
 * 超级币囤（混合支付）商品列表：每行一件商品，点击行发 951{UID}。
 */
public class MixedPayAdapter extends GridRowAdapter {

	public MixedPayAdapter(Context context, Handler handler, ArrayList<GoodsInfo> goods, int screenWidth, int screenHeight) {
		super(context, handler, goods, screenWidth, screenHeight);
		clickMessage = 951;
	}

	@Override
	protected CharSequence price(GoodsInfo item) {
		// 支付方式串中最后一个"1"的位置：3 只用合适币，2 只用兑换券，1 现金加合适币，0 现金加兑换券
		String price;
		// If the last "1" is at index 2, pbAmount is shown in 兑换券. With no "1", lastIndexOf
		// returns -1 and the error text is shown.
		switch (ArrayStringUtil.splitPipeList(item.getPayment()).lastIndexOf("1")) {
		case 3:
			price = "<font color=\"#FF8334\">" + item.getPbAmount() + "合适币</font>";
			break;
		case 2:
			price = "<font color=\"#FF8334\">" + item.getPbAmount() + "兑换券</font>";
			break;
		case 1:
			price = "￥" + item.getFavorablePrice() + "<font color=\"#FF8334\">+" + item.getPbAmount() + "合适币</font>";
			break;
		case 0:
			price = "￥" + item.getFavorablePrice() + "<font color=\"#FF8334\">+" + item.getPbAmount() + "兑换券</font>";
			break;
		default:
			price = "<font color=\"#C0403D\">数据错误</font>";
			break;
		}
		// fromHtml turns the font tags into colored spans.
		return Html.fromHtml(price);
	}
}
