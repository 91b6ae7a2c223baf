/*
 * Calls ApiRequester directly against a fresh BackendServer and checks the Message each call posts
 * to the main-looper handler, by its what code and data.
 */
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
public class AccountTest {

	private final List<Message> replies = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message after handleMessage, so a copy is kept.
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
		// Polls up to 200 times, 50 ms apart, idling the main looper so the posted reply is
		// handled; replies come back oldest first.
		for (int i = 0; i < 200 && replies.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no reply", replies.isEmpty());
		return replies.remove(0);
	}

	@Test
	public void registerThenLoginAndSignWithIssuedKey() throws Exception {
		String phone = "13911110001";
		String key = ServerConfig.getKeyHex();
		api.fetchSummary(handler, phone, "0", "imei", key);
		// Each call is followed by reply(), so replies are matched to calls in order.
		assertEquals(931, reply().what);
		// The SMS code comes from the server's data, recorded there for this phone by the previous
		// call.
		api.fetchHistory(handler, phone, Md5Utils.md5("secret1"), server.smsCodes.get(phone), "", "imei", "desimei", key);
		assertEquals(932, reply().what);

		api.fetchStats(handler, phone, Md5Utils.md5("secret1"), "push", key);
		Message login = reply();
		assertEquals(931, login.what);
		// From here on, requests use user_code and the MacKey taken from this login reply.
		String userCode = login.getData().getString("user_code");
		// 和 StartLogoHandler 一样解出 MacKey
		String macKey = CryptoUtils.desDecrypt(ServerConfig.getCipherKey(), "0000000000000000",
				login.getData().getString("hmk")).substring(0, 40);

		api.fetchSchedule(handler, userCode, macKey);
		Message info = reply();
		assertEquals(931, info.what);
		assertEquals("1", info.getData().getString("userlevel"));
		// 登录前的密钥签的请求被拒绝
		api.fetchSchedule(handler, userCode, key);
		assertEquals(-931, reply().what);

		// 改过的密码此后可用
		api.fetchRewards(handler, userCode, Md5Utils.md5("secret1"), Md5Utils.md5("secret2"), macKey);
		assertEquals(931, reply().what);
		// Logging in again with the new password's MD5 shows the change took effect.
		api.fetchStats(handler, phone, Md5Utils.md5("secret2"), "push", key);
		assertEquals(931, reply().what);
	}

	@Test
	public void loginWithWrongPasswordIsRefused() throws Exception {
		// The seeded user, with a wrong password hash.
		api.fetchStats(handler, "13800000001", Md5Utils.md5("wrong1"), "push", ServerConfig.getKeyHex());
		Message m = reply();
		assertEquals(-931, m.what);
		assertEquals("手机号或密码错误", m.getData().getString("Message"));
	}

	@Test
	public void versionCheck() throws Exception {
		api.loadCardInfo(handler, "android", ServerConfig.getKeyHex());
		Message m = reply();
		assertEquals(935, m.what);
		assertEquals("1.0", m.getData().getString("version"));
		// The download address is built from the configured host, so it follows ServerConfig.
		assertEquals("http://" + ServerConfig.getHost() + "/ths.apk", m.getData().getString("updownaddress"));
	}
}
