/*
 * Turns a tap on a goods row into a Handler message whose what comes from the adapter (950 or 951)
 * and whose data bundle holds the goods id under the key "UID".
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 点击商品行：把商品 UID 以消息 what 发给页面的 handler，由页面打开详情。
 */
class GoodsClickListener implements View.OnClickListener {
	final Handler handler;
	final int what;
	final String uid;

	GoodsClickListener(Handler handler, int what, String uid) {
		this.handler = handler;
		this.what = what;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("UID", uid);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
