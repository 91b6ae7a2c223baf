/*
 * Handlers read and change the shared data tree. state scans cashouts for the rule and reports, in
 * this order, that the user already drew (3), that the end date has passed (2), or that the quota
 * is full (1). draw_cash proceeds only when state is 0, the level from levels reaches Miniclass, a
 * card of the rule's type is bound and the balance covers the amount; it then deducts the amount
 * and appends a cashouts record.
 */
package com.pack.stubserver;

import java.time.LocalDateTime;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的提现规则接口: 规则列表 (带该用户能否参加), 卡类型和绑定的卡号, 按规则提现, 提现规则页。
 * cashrules {Uid, Cashtype (卡类型名), Miniclass (最低等级), Cashamount, Enddate, quota (名额)};
 * 提现记在 cashouts {user_code, rule, amount, card_number, time}, 从合适币余额里扣
 */
class CashApi
{
	static void register(BackendServer s)
	{
		// Cashstate: 0 可参加, 1 名额已满, 2 已结束, 3 已参加过
		s.on("get_cash_rules.aspx", Shape.E1, "user_code", c -> {
			JsonArray rules = new JsonArray();
			JsonArray all = s.data.getAsJsonArray("cashrules");
			for (int i = Integer.parseInt(c.get("offset")); i < all.size(); i++)
			{
				JsonObject r = all.get(i).getAsJsonObject();
				JsonObject d = BackendServer.pick(r, "Uid", "Cashtype", "Miniclass", "Cashamount", "Enddate");
				d.addProperty("Cashstate", state(s, c.user, r));
				rules.add(d);
			}
			JsonObject d = new JsonObject();
			d.add("cash_rules", rules);
			d.addProperty("user_level", level(s, c.user));
			return d;
		});
		s.on("get_card_types.aspx", Shape.E1, "user_code", c -> {
			JsonArray types = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("cardtypes"))
			{
				JsonObject t = BackendServer.pick(e.getAsJsonObject(), "Typename");
				JsonObject bound = RechargeApi.bound(s, c.get("user_code"), e.getAsJsonObject().get("Typenum").getAsString());
				t.addProperty("BindAccount", bound == null ? "null" : bound.get("card_number").getAsString());
				types.add(t);
			}
			JsonObject d = new JsonObject();
			d.add("card_types", types);
			return d;
		});
		// password 为登录密码的 MD5
		s.on("draw_cash.aspx", Shape.E1, "user_code", c -> {
			if (!c.user.get("mdpwd").getAsString().equalsIgnoreCase(c.get("password")))
				throw new Refused("登录密码错误");
			JsonObject rule = null;
			for (JsonElement e : s.data.getAsJsonArray("cashrules"))
			{
				if (e.getAsJsonObject().get("Uid").getAsString().equals(c.get("cash_rule")))
					rule = e.getAsJsonObject();
			}
			if (rule == null)
				throw new Refused("没有这个提现规则");
			String state = state(s, c.user, rule);
			if (!"0".equals(state))
				throw new Refused("1".equals(state) ? "提现名额已满" : "2".equals(state) ? "提现活动已结束" : "您已参加过此次提现");
			if (level(s, c.user) < rule.get("Miniclass").getAsInt())
				throw new Refused("您的当前等级不够");
			JsonObject card = null;
			for (JsonElement e : s.data.getAsJsonArray("cardtypes"))
			{
				if (e.getAsJsonObject().get("Typename").equals(rule.get("Cashtype")))
					card = RechargeApi.bound(s, c.get("user_code"), e.getAsJsonObject().get("Typenum").getAsString());
			}
			if (card == null)
				throw new Refused("请先绑定" + rule.get("Cashtype").getAsString());
			double balance = c.user.get("userbalance").getAsDouble() - rule.get("Cashamount").getAsDouble();
			if (balance < 0)
				throw new Refused("合适币余额不足");
			c.user.addProperty("userbalance", String.format("%.2f", balance));
			JsonObject out = new JsonObject();
			out.add("user_code", c.user.get("user_code"));
			out.add("rule", rule.get("Uid"));
			out.add("amount", rule.get("Cashamount"));
			out.add("card_number", card.get("card_number"));
			out.addProperty("time", LocalDateTime.now().withNano(0).toString());
			s.data.getAsJsonArray("cashouts").add(out);
			c.message = "提现成功";
			return null;
		});
		s.page("guize.html", BackendServer.UNSIGNED, c -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>提现规则</title></head><body><h3>提现规则</h3>");
			for (JsonElement e : s.data.getAsJsonArray("cashrules"))
			{
				JsonObject r = e.getAsJsonObject();
				b.append("<p>").append(r.get("Cashtype").getAsString()).append(": ").append(r.get("Miniclass").getAsString())
						.append("级以上可提现").append(r.get("Cashamount").getAsString()).append("元, 限").append(r.get("quota").getAsString())
						.append("人, 截至").append(r.get("Enddate").getAsString().substring(0, 10)).append("</p>");
			}
			return new JsonPrimitive(b.append("</body></html>").toString());
		});
	}

	static String state(BackendServer s, JsonObject user, JsonObject rule)
	{
		int taken = 0;
		for (JsonElement e : s.data.getAsJsonArray("cashouts"))
		{
			JsonObject o = e.getAsJsonObject();
			if (o.get("rule").equals(rule.get("Uid")))
			{
				if (o.get("user_code").equals(user.get("user_code")))
					return "3";
				taken++;
			}
		}
		if (LocalDateTime.parse(rule.get("Enddate").getAsString()).isBefore(LocalDateTime.now()))
			return "2";
		return taken >= rule.get("quota").getAsInt() ? "1" : "0";
	}

	// 等级: levels 中经验门槛不超过用户经验的最高一级
	static int level(BackendServer s, JsonObject user)
	{
		int level = 0;
		for (JsonElement e : s.data.getAsJsonArray("levels"))
		{
			if (e.getAsJsonObject().get("exp").getAsInt() <= user.get("experience").getAsInt())
				level = e.getAsJsonObject().get("level").getAsInt();
		}
		return level;
	}
}
