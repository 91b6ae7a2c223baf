package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.UNSIGNED;

import java.util.Iterator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的"我的"记录接口: 话费充值、购卡、卡充值的订单, 经验和合适币明细。
 * 记录存在 data 的几个列表里, 每条带 user_code, 其余字段就是应用读的字段名, 新的一条加在末尾
 * (购卡、充值、话费的下单接口往这里写, 列表接口从新到旧分页读出):
 * phoneorders {ordernum, goodsname, userpayphone, payprice, payokamount, prodisptype, adddatetime, orderstates(未付款/已付款)},
 * cardorders {ordernum, cardid, cardname, cardtypenum, cardpic, recemode, mailaddress, alipayfee, alipaystyle,
 * cardprintnum, cardchipnum, addtime, dostate(0 未付款, 1 已付款, 2 待领取: vercode, ifcheck 0 未验证 1 已验证)},
 * charges {tradeno, cardnum, cardtypename, inmoney, tstatus(0 未付款, 1 已付款, 2 充值失败), arvstatus(0 未到账, 1 已到账), addate},
 * exprecords {description, exstate(增加/减少), experience, adddate},
 * coinrecords {description, state(增加/减少), amount, adddate}。
 * 时间都是 yyyy-MM-ddTHH:mm:ss。
 */
class MineApi
{
	static final int PAGE = 10;

	static void register(BackendServer s)
	{
		s.on("TelChargeOrderList", Shape.E1, "userid", c -> page(s, "phoneorders", c));
		s.on("mycardorder", Shape.E1, "userid", c -> {
			JsonObject d = new JsonObject();
			d.add("mycard", page(s, "cardorders", c));
			return d;
		});
		s.on("mychargelist", Shape.E1, "Userid", c -> {
			JsonObject d = new JsonObject();
			d.add("mycardchge", page(s, "charges", c));
			return d;
		});
		// 只有未付款的订单能取消, 取消后不再显示
		s.on("usercnlcard", Shape.E1, "Userid", c -> {
			cancel(s, "cardorders", "ordernum", "dostate", c);
			return null;
		});
		s.on("usercnlcharge", Shape.E1, "Userid", c -> {
			cancel(s, "charges", "tradeno", "tstatus", c);
			return null;
		});
		// 支付宝同步通知: 该充值单已付款
		s.on("carcharsynotify", Shape.E1, UNSIGNED, c -> {
			JsonObject charge = s.find("charges", "tradeno", c.get("out_trade_no"));
			if (charge == null)
				throw new Refused("订单不存在");
			charge.addProperty("tstatus", "1");
			return null;
		});
		// 经验明细; 每条带总经验 zc, otherexp 是当前等级和升到下一级还差的经验
		s.on("explist", Shape.E1, "Userid", c -> {
			int exp = c.user.get("experience").getAsInt();
			JsonArray list = page(s, "exprecords", c);
			for (JsonElement e : list)
				e.getAsJsonObject().addProperty("zc", String.valueOf(exp));
			JsonObject other = new JsonObject();
			other.addProperty("mylevel", "1");
			other.addProperty("minusexp", "0");
			boolean next = false;
			for (JsonElement e : s.data.getAsJsonArray("levels"))
			{
				int min = e.getAsJsonObject().get("exp").getAsInt();
				if (min <= exp)
					other.add("mylevel", e.getAsJsonObject().get("level"));
				else if (!next)
				{
					other.addProperty("minusexp", String.valueOf(min - exp));
					next = true;
				}
			}
			JsonObject d = new JsonObject();
			d.add("explist", list);
			d.add("otherexp", other);
			return d;
		});
		// 合适币明细; 每条带总收入 zc 和总支出 zicc
		s.on("hsblist", Shape.E1, "Userid", c -> {
			double in = 0, out = 0;
			for (JsonElement e : s.data.getAsJsonArray("coinrecords"))
			{
				JsonObject r = e.getAsJsonObject();
				if (mine(r, c))
				{
					double amount = r.get("amount").getAsDouble();
					if ("增加".equals(r.get("state").getAsString()))
						in += amount;
					else
						out += amount;
				}
			}
			JsonArray list = page(s, "coinrecords", c);
			for (JsonElement e : list)
			{
				e.getAsJsonObject().addProperty("zc", String.format("%.2f", in));
				e.getAsJsonObject().addProperty("zicc", String.format("%.2f", out));
			}
			return list;
		});
		s.on("userhsble", Shape.E1, "Userid", c -> BackendServer.pick(c.user, "userbalance"));
	}

	static boolean mine(JsonObject record, BackendServer.Call c)
	{
		return record.get("user_code").getAsString().equals(c.user.get("user_code").getAsString());
	}

	// 该用户的记录从新到旧, 从 offset 起的一页 (不带 user_code)
	static JsonArray page(BackendServer s, String list, BackendServer.Call c)
	{
		int offset = Integer.parseInt(c.get("offset"));
		JsonArray all = s.data.getAsJsonArray(list);
		JsonArray page = new JsonArray();
		int n = 0;
		for (int i = all.size() - 1; i >= 0 && page.size() < PAGE; i--)
		{
			JsonObject r = all.get(i).getAsJsonObject();
			if (mine(r, c) && n++ >= offset)
			{
				JsonObject row = r.deepCopy();
				row.remove("user_code");
				page.add(row);
			}
		}
		return page;
	}

	static void cancel(BackendServer s, String list, String key, String state, BackendServer.Call c) throws Refused
	{
		for (Iterator<JsonElement> it = s.data.getAsJsonArray(list).iterator(); it.hasNext();)
		{
			JsonObject r = it.next().getAsJsonObject();
			if (mine(r, c) && r.get(key).getAsString().equals(c.get("ordernum")))
			{
				if (!"0".equals(r.get(state).getAsString()))
					throw new Refused("订单已付款, 不能取消");
				it.remove();
				return;
			}
		}
		throw new Refused("订单不存在");
	}
}
