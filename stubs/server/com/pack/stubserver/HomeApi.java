package com.pack.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的首页和邀请接口: 首页数据 (广告 home.ads, 商城 goods 的三个商品栏, 新消息和资料完善标记), 邀请码和邀请人数
 */
class HomeApi
{
	// 资料页保存时必填的字段, 都有才算资料完善
	static final String[] REQUIRED = { "nickname", "usersex", "careernum", "userprovince", "monthincome", "emotionalstate" };

	static void register(BackendServer s)
	{
		s.on("index", Shape.E1, "Userid", c -> {
			JsonObject home = s.data.getAsJsonObject("home");
			JsonObject d = new JsonObject();
			d.addProperty("msgvalue", String.valueOf(MessageApi.unread(s, c.user, null) > 0));
			// 首页不读这三项
			d.addProperty("signvalue", "0");
			d.addProperty("shakeover", "0");
			d.addProperty("requirestate", "0");
			boolean complete = true;
			for (String f : REQUIRED)
				complete &= c.user.has(f) && !c.user.get(f).getAsString().isEmpty();
			d.addProperty("datastate", complete ? "1" : "0");
			// 站内链接 ("/" 开头) 指向本服务器
			JsonArray ads = new JsonArray();
			for (JsonElement e : home.getAsJsonArray("ads"))
			{
				JsonObject ad = e.getAsJsonObject().deepCopy();
				if (ad.get("adurl").getAsString().startsWith("/"))
					ad.addProperty("adurl", "http://" + s.settings.getProperty("host") + ad.get("adurl").getAsString());
				ads.add(ad);
			}
			d.add("ads", ads);
			// 三栏是商城里能买的零元购 (1), 聚合适 (2) 和超级币囤 (5) 商品
			JsonArray zero = new JsonArray(), right = new JsonArray(), mixed = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("goods"))
			{
				JsonObject g = e.getAsJsonObject();
				if ("0".equals(ShopApi.canBuy(g)))
					continue;
				JsonObject i = new JsonObject();
				i.add("uid", g.get("uid"));
				i.add("pic_address", g.get("pic"));
				switch (g.get("bytype").getAsString())
				{
				case "1":
					i.add("sticker_price", g.get("cost"));
					zero.add(i);
					break;
				case "2":
					i.add("favorable_price", g.get("price"));
					i.add("cost_price", g.get("cost"));
					i.add("item_name", g.get("name"));
					right.add(i);
					break;
				case "5":
					i.add("favorable_price", g.get("price"));
					i.add("payment", g.get("payment"));
					i.add("pbamount", g.get("pbamount"));
					mixed.add(i);
					break;
				}
			}
			d.add("ogodata", zero);
			d.add("jdata", right);
			d.add("pbdata", mixed);
			return d;
		});
		// 自己的邀请码就是用户代码; 邀请人数是填了这个码的用户数
		s.on("inviteinfo", Shape.E1, "Userid", c -> {
			JsonObject d = new JsonObject();
			d.add("meinvitecode", c.user.get("user_code"));
			d.addProperty("cishu", String.valueOf(invited(s, c.user.get("user_code").getAsString())));
			d.addProperty("invitecode", invitedBy(c.user));
			return d;
		});
		s.on("inputinvitecode", Shape.E1, "Userid", c -> {
			String code = c.get("invitecode");
			if (!invitedBy(c.user).isEmpty())
				throw new Refused("您已输入过被邀请码");
			if (code.equals(c.user.get("user_code").getAsString()))
				throw new Refused("不能输入自己的邀请码");
			if (s.user("user_code", code) == null)
				throw new Refused("邀请码不存在");
			c.user.addProperty("invitecode", code);
			c.message = "输入成功";
			return null;
		});
	}

	static String invitedBy(JsonObject user)
	{
		return user.has("invitecode") ? user.get("invitecode").getAsString() : "";
	}

	static int invited(BackendServer s, String code)
	{
		int n = 0;
		for (JsonElement e : s.data.getAsJsonArray("users"))
		{
			if (code.equals(invitedBy(e.getAsJsonObject())))
				n++;
		}
		return n;
	}
}
