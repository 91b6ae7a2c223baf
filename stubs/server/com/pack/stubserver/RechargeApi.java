package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.UNSIGNED;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的凤凰卡接口: 卡类型 (带用户绑定的卡号), 绑卡, 卡余额, 充值规则, 充值下单。
 * cards {number, type, idnum (持卡人身份证号), balance}; bindcards {user_code, card_type, card_number};
 * 充值单写进 charges (见 MineApi), 付款通知 carcharsynotify 把它记为已付款, 卡余额 = balance + 已付款的充值。
 */
class RechargeApi
{
	static void register(BackendServer s)
	{
		// 卡类型, BindAccount 为该用户绑定的卡号, 没绑定为 "null"
		s.on("get_card_types", Shape.E1, "Userid", c -> {
			JsonArray types = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("cardtypes"))
			{
				JsonObject t = e.getAsJsonObject().deepCopy();
				JsonObject bound = bound(s, c.get("Userid"), t.get("Typenum").getAsString());
				t.addProperty("BindAccount", bound == null ? "null" : bound.get("card_number").getAsString());
				types.add(t);
			}
			JsonObject d = new JsonObject();
			d.add("card_types", types);
			return d;
		});
		// 绑卡: 卡号须是这一类的卡, 身份证号须是持卡人的
		s.on("bind_card", Shape.E1, "user_code", c -> {
			JsonObject card = card(s, c.get("card_number"));
			if (!card.get("type").getAsString().equals(c.get("card_type")))
				throw new Refused("卡号与卡类型不符");
			if (!card.get("idnum").getAsString().equalsIgnoreCase(c.get("user_id_number")))
				throw new Refused("身份证号与持卡人不符");
			if (bound(s, c.get("user_code"), c.get("card_type")) != null)
				throw new Refused("该类卡已绑定");
			JsonObject b = new JsonObject();
			b.addProperty("user_code", c.get("user_code"));
			b.addProperty("card_type", c.get("card_type"));
			b.addProperty("card_number", c.get("card_number"));
			s.data.getAsJsonArray("bindcards").add(b);
			c.message = "绑卡成功";
			return null;
		});
		// 卡余额; 不是凤凰卡的卡号按 NFC 圈存的卡查 (NfcApi 也注册这个接口, 这里在它之后注册, 两种卡都答)
		s.on("getcardbalance", Shape.E1, "Userid", c -> {
			for (JsonElement e : s.data.getAsJsonArray("cards"))
			{
				if (e.getAsJsonObject().get("number").getAsString().equals(c.get("cardnum")))
					return new JsonPrimitive(String.format("%.2f", balance(s, e.getAsJsonObject())));
			}
			return NfcApi.card(s, c, c.get("cardnum")).get("balance");
		});
		// 充值规则: amount/experience 为单笔最小/最大金额, nums 为卡余额上限; chargerule 为活动: 满 nums 元赠送,
		// 合适币够时按 amount‰, 不够时按 experience‰
		s.on("newrule", Shape.E1, UNSIGNED, c -> {
			JsonObject d = s.data.getAsJsonObject("chargerule").deepCopy();
			d.getAsJsonObject("chargerule").addProperty("servertime",
					LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
			return d;
		});
		// 充值下单: 金额为规则内的整数, 充值后卡余额不到上限
		s.on("addchar", Shape.E1, "userid", c -> {
			JsonObject card = card(s, c.get("cardnum"));
			JsonObject rule = s.data.getAsJsonObject("chargerule");
			double amount;
			try
			{
				amount = Integer.parseInt(c.get("inmoney"));
			}
			catch (NumberFormatException e)
			{
				throw new Refused("充值金额须为整数");
			}
			if (amount < rule.get("amount").getAsDouble() || amount > rule.get("experience").getAsDouble())
				throw new Refused("充值金额不在允许范围内");
			if (balance(s, card) + amount >= rule.get("nums").getAsDouble())
				throw new Refused("充值后超出卡余额上限");
			LocalDateTime now = LocalDateTime.now();
			JsonArray charges = s.data.getAsJsonArray("charges");
			JsonObject charge = new JsonObject();
			charge.addProperty("user_code", c.get("userid"));
			charge.addProperty("tradeno", "R" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + charges.size());
			charge.addProperty("cardnum", c.get("cardnum"));
			charge.add("cardtypename", typeName(s, card.get("type").getAsString()));
			charge.addProperty("inmoney", String.format("%.2f", amount));
			charge.addProperty("tstatus", "0");
			charge.addProperty("arvstatus", "0");
			charge.addProperty("addate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
			charges.add(charge);
			JsonObject d = new JsonObject();
			d.add("ordernum", charge.get("tradeno"));
			d.addProperty("adddate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
			return d;
		});
	}

	static JsonObject card(BackendServer s, String number) throws Refused
	{
		return s.get("cards", "number", number, "卡号不存在");
	}

	// 卡余额: 初始余额加上已付款的充值
	static double balance(BackendServer s, JsonObject card)
	{
		double b = card.get("balance").getAsDouble();
		for (JsonElement e : s.data.getAsJsonArray("charges"))
		{
			JsonObject r = e.getAsJsonObject();
			if (r.get("cardnum").getAsString().equals(card.get("number").getAsString()) && "1".equals(r.get("tstatus").getAsString()))
				b += r.get("inmoney").getAsDouble();
		}
		return b;
	}

	static JsonObject bound(BackendServer s, String user, String type)
	{
		for (JsonElement e : s.data.getAsJsonArray("bindcards"))
		{
			JsonObject b = e.getAsJsonObject();
			if (b.get("user_code").getAsString().equals(user) && b.get("card_type").getAsString().equals(type))
				return b;
		}
		return null;
	}

	static JsonElement typeName(BackendServer s, String type)
	{
		for (JsonElement e : s.data.getAsJsonArray("cardtypes"))
		{
			if (e.getAsJsonObject().get("Typenum").getAsString().equals(type))
				return e.getAsJsonObject().get("Typename");
		}
		return new JsonPrimitive("");
	}
}
