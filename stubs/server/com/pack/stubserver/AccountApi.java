package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.APP_KEY;
import static com.pack.stubserver.BackendServer.UNSIGNED;
import static com.pack.stubserver.BackendServer.pick;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;
import com.pack.tool.CryptoUtils;

/**
 * 后台替身的账户接口: 版本检查, 短信验证码, 注册, 登录, 重置/修改密码, 用户资料, 职业列表, 上传凭证, 意见反馈, 用户位置
 */
class AccountApi
{
	// 用户资料: UpUserInfor 提交的字段和 GerUserinfor 返回的字段同名
	static final String[] PROFILE = { "username", "nickname", "headurl", "useridnum", "usersex", "careernum",
			"userprovince", "usercity", "userarea", "monthincome", "emotionalstate" };
	static final SecureRandom RANDOM = new SecureRandom();
	static final HexFormat HEX = HexFormat.of().withUpperCase();

	static void register(BackendServer s)
	{
		s.on("version", Shape.E1, UNSIGNED, c -> version(s, c));
		// 设置页的版本检查: GET, 应答只有数据本身
		s.on("version.aspx", Shape.PLAIN, UNSIGNED, c -> version(s, c));
		// validetype 0: 注册, 1: 找回密码
		s.on("ValidMsg", Shape.E1, APP_KEY, c -> {
			boolean known = s.user("phone", c.get("mobile")) != null;
			if ("0".equals(c.get("validetype")) && known)
				throw new Refused("该手机号已注册");
			if (!"0".equals(c.get("validetype")) && !known)
				throw new Refused("该手机号未注册");
			s.smsCodes.put(c.get("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
			c.message = "验证码已发送";
			return null;
		});
		// 注册页的用户协议
		s.page("xieyi.html", UNSIGNED, c -> BackendServer.plainPage("用户协议", "注册即表示您同意按本协议使用加油卡服务。"));
		s.on("Reg", Shape.E1, APP_KEY, c -> {
			String phone = c.get("user_mobile");
			if (s.user("phone", phone) != null)
				throw new Refused("该手机号已注册");
			useCode(s, phone, c.get("verify_code"));
			JsonArray users = s.data.getAsJsonArray("users");
			JsonObject u = new JsonObject();
			u.addProperty("user_code", "U" + (10001 + users.size()));
			u.addProperty("phone", phone);
			u.addProperty("mdpwd", c.get("mdpwd"));
			u.addProperty("invitecode", c.get("invite_code"));
			for (String f : PROFILE)
				u.addProperty(f, "");
			u.addProperty("userbalance", "0");
			u.addProperty("experience", "0");
			users.add(u);
			c.message = "注册成功";
			return null;
		});
		// 每次登录发一个新的 MacKey, 以 hmk 加密发给应用
		s.on("UserLogin", Shape.E1, APP_KEY, c -> {
			JsonObject u = s.user("phone", c.get("Phone"));
			if (u == null || !u.get("mdpwd").getAsString().equals(c.get("Userpass")))
				throw new Refused("手机号或密码错误");
			byte[] macKey = new byte[20];
			RANDOM.nextBytes(macKey);
			u.addProperty("mackey", HEX.formatHex(macKey));
			u.addProperty("pushid", c.get("pushid"));
			JsonObject d = pick(u, "user_code", "phone", "nickname", "headurl");
			d.addProperty("hmk", hmk(s, macKey));
			c.message = "登录成功";
			return d;
		});
		s.on("ResetPwd", Shape.E1, APP_KEY, c -> {
			JsonObject u = s.user("phone", c.get("mobile"));
			if (u == null)
				throw new Refused("该手机号未注册");
			useCode(s, c.get("mobile"), c.get("verify_code"));
			u.addProperty("mdpwd", c.get("newpwd"));
			return null;
		});
		s.on("UpPwd", Shape.E1, "user_code", c -> {
			if (!c.user.get("mdpwd").getAsString().equals(c.get("mdpwd")))
				throw new Refused("原密码错误");
			c.user.addProperty("mdpwd", c.get("mdnpwd"));
			return null;
		});
		s.on("UpUserInfor", Shape.E1, "user_code", c -> {
			for (String f : PROFILE)
			{
				if (c.form.containsKey(f))
					c.user.addProperty(f, c.get(f));
			}
			// 上传的头像以 "/" + 存储的 key 提交, 保存为它的下载地址
			String head = c.get("headurl");
			if (head.startsWith("/"))
				c.user.addProperty("headurl", s.storage.url(head.substring(1)));
			return null;
		});
		// 职业分两级: levelid 为空时是第一级, "2" 时是 parid 下的第二级; 每页 10 条, 从 offset 起
		// 请求不带用户代码, 用某个已登录用户的 MacKey 签名
		s.on("careerlist", Shape.E1, UNSIGNED, c -> {
			signedByUser(s, c);
			String parent = "2".equals(c.get("levelid")) ? c.get("parid") : "";
			JsonArray list = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("careers"))
			{
				JsonObject career = e.getAsJsonObject();
				if (career.get("parent").getAsString().equals(parent))
				{
					JsonObject d = new JsonObject();
					d.add("meid", career.get("id"));
					d.add("mename", career.get("name"));
					list.add(d);
				}
			}
			int from = Math.min(Integer.parseInt(c.get("offset")), list.size());
			JsonArray page = new JsonArray();
			for (int i = from; i < Math.min(from + 10, list.size()); i++)
				page.add(list.get(i));
			return page;
		});
		// 意见反馈
		s.on("feedback.aspx", Shape.E1, "user_code", c -> {
			if (c.get("content").isEmpty())
				throw new Refused("反馈内容不能为空");
			JsonObject f = new JsonObject();
			f.addProperty("user_code", c.get("user_code"));
			f.addProperty("content", c.get("content"));
			s.data.getAsJsonArray("feedbacks").add(f);
			c.message = "感谢您的反馈!";
			return null;
		});
		s.on("GerUserinfor", Shape.E1, "user_code", c -> {
			JsonObject d = pick(c.user, PROFILE);
			d.addProperty("mename", "");
			for (JsonElement e : s.data.getAsJsonArray("careers"))
			{
				if (e.getAsJsonObject().get("id").getAsString().equals(c.user.get("careernum").getAsString()))
					d.add("mename", e.getAsJsonObject().get("name"));
			}
			return d;
		});
		// 等级: levels 中经验门槛不超过用户经验的最高一级; minusexp 为升到下一级还差的经验
		s.on("meinfo", Shape.E1, "Userid", c -> {
			int exp = c.user.get("experience").getAsInt();
			JsonObject level = null;
			JsonObject next = null;
			for (JsonElement e : s.data.getAsJsonArray("levels"))
			{
				if (e.getAsJsonObject().get("exp").getAsInt() <= exp)
					level = e.getAsJsonObject();
				else if (next == null)
					next = e.getAsJsonObject();
			}
			JsonObject d = pick(c.user, "nickname", "headurl", "userbalance", "experience");
			d.add("userlevel", level.get("level"));
			d.addProperty("levelico", s.storage.url("levels/" + level.get("ico").getAsString()));
			d.addProperty("minusexp", String.valueOf(next == null ? 0 : next.get("exp").getAsInt() - exp));
			return d;
		});
		// 持卡人的位置: 记在用户上
		s.on("userlocation", Shape.E1, "Userid", c -> {
			c.user.addProperty("longtude", c.get("longtude"));
			c.user.addProperty("latitude", c.get("latitude"));
			return null;
		});
		s.on("GiveToken", Shape.E2, "Userid", c -> {
			byte[] token = new byte[16];
			RANDOM.nextBytes(token);
			c.user.addProperty("uptoken", HEX.formatHex(token));
			return pick(c.user, "uptoken");
		});
	}

	// 应用类型的最新版本, 下载地址为本机地址
	static JsonObject version(BackendServer s, BackendServer.Call c) throws Refused
	{
		JsonObject v = s.data.getAsJsonObject("versions").getAsJsonObject(c.get("apptype"));
		if (v == null)
			throw new Refused("未知的应用类型");
		JsonObject d = v.deepCopy();
		d.addProperty("updownaddress", "http://" + s.settings.getProperty("host") + v.get("updownaddress").getAsString());
		return d;
	}

	// 用各个已登录用户的 MacKey 验证签名, 都不符时拒绝
	static void signedByUser(BackendServer s, BackendServer.Call c) throws Refused
	{
		HashMap<String, String> signed = new HashMap<>(c.form);
		String mac = signed.remove("macstr");
		for (JsonElement e : s.data.getAsJsonArray("users"))
		{
			JsonObject u = e.getAsJsonObject();
			if (mac != null && u.has("mackey") && mac.equals(CryptoUtils.sign(u.get("mackey").getAsString(), signed)))
				return;
		}
		throw new Refused("签名错误");
	}

	// 核对并用掉发给该手机号的验证码
	static void useCode(BackendServer s, String mobile, String code) throws Refused
	{
		if (code.isEmpty() || !code.equals(s.smsCodes.get(mobile)))
			throw new Refused("验证码错误");
		s.smsCodes.remove(mobile);
	}

	// hmk = DES/CBC/NoPadding(cipherKey, IV 全零, MacKey 20 字节 + 4 个零字节) 的大写十六进制, 应用用 CryptoUtils.desDecrypt 解开
	static String hmk(BackendServer s, byte[] macKey) throws Exception
	{
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HEX.parseHex(s.settings.getProperty("cipherKey")), "DES"),
				new IvParameterSpec(new byte[8]));
		return HEX.formatHex(des.doFinal(Arrays.copyOf(macKey, 24)));
	}
}
