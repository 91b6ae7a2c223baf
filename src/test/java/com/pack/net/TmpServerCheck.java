package com.pack.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pack.stubserver.BackendServer;
import com.pack.tool.CryptoUtils;
import com.pack.tool.Md5Utils;
import com.pack.tool.http.ServerConfig;

/** 账户接口: 经 ApiRequester 访问回环地址上的后台替身 */
@RunWith(RobolectricTestRunner.class)
public class TmpServerCheck {

	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};
	private final ApiRequester api = new ApiRequester();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
	}

	// 任务在后台线程上运行: 等它的消息到达主线程
	private Message reply() throws InterruptedException {
		for (int i = 0; i < 200 && replies.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no reply", replies.isEmpty());
		return replies.remove(0);
	}

	@Test
	public void rest() throws Exception {
		String phone = "13911119999";
		String key = ServerConfig.getKeyHex();
		api.fetchSummary(handler, phone, "0", "imei", key);
		assertEquals(931, reply().what);
		api.fetchSummary(handler, "13911119998", "1", "imei", key);
		Message r0 = reply(); System.out.println("ValidMsg 1 unknown: " + r0.what + " " + r0.getData());
		api.fetchHistory(handler, phone, Md5Utils.md5("a"), server.smsCodes.get(phone), "", "imei", "desimei", key);
		assertEquals(932, reply().what);
		api.fetchSummary(handler, phone, "1", "imei", key);
		assertEquals(931, reply().what);
		api.fetchPoints(handler, phone, server.smsCodes.get(phone), Md5Utils.md5("b"), key);
		Message r1 = reply(); System.out.println("reset " + r1.what + " " + r1.getData()); assertEquals(932, r1.what);
		api.fetchStats(handler, phone, Md5Utils.md5("b"), "push", key);
		Message login = reply();
		assertEquals(931, login.what);
		String uc = login.getData().getString("user_code");
		String mk = CryptoUtils.desDecrypt(ServerConfig.getCipherKey(), "0000000000000000", login.getData().getString("hmk")).substring(0, 40);
		api.submitBatch(handler, uc, "李四", "110", "阿四", "1", "2", "北京", "北京", "朝阳", "3", "1", "", mk);
		assertEquals(933, reply().what);
		com.pack.model.UserInfo ui = new com.pack.model.UserInfo();
		api.fetchCoupon(handler, uc, ui, mk);
		assertEquals(931, reply().what);
		System.out.println("userinfo " + new com.google.gson.Gson().toJson(ui));
		api.fetchProfile(handler, uc, mk);
		Message t = reply(); System.out.println("token " + t.what + " " + t.getData());
		assertEquals(932, t.what);
	}
}
