package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.ANY_USER;
import static com.pack.stubserver.BackendServer.UNSIGNED;
import static com.pack.stubserver.BackendServer.pick;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的发现页接口: 办卡 (卡列表, 卡服务信息, 快递地区, 库存, 下单), 提现 (时间, 额度, 提现),
 * 等级特权, 道具, 话费充值。
 * buycards 为可办的卡 (含服务信息), 下单减库存并写进 cardorders (见 MineApi);
 * 提现用兑换券 (道具 cashout.propid), 一张一元, 提现额加到绑定的卡 (RechargeApi 的 cards/bindcards) 上, 记进 cashouts (见 CashApi);
 * userprops 是每个用户得到的每一个道具 {user_code, propid, adddatetime, propstate 未使用/已使用, gettype};
 * ranks 为等级 (经验从 StartExperience 到 EndExperience), 按 Position 分页, rankpages 为每页的横幅;
 * 话费: phonesegments 号段的运营商和归属地, phonevalues 各运营商的面额, 订单写进 phoneorders (见 MineApi)。
 */
class DiscoverApi
{
	static final int PAGE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	static final String[] CARD_LIST = { "uid", "cardname", "cardtypenum", "cardpic", "cardfee", "cardstock", "miniamount",
			"ifexpress", "cardchipnum", "alipaystyle", "cardhsbfee" };
	static int orders;

	static void register(BackendServer s)
	{
		// 办卡: 可办的卡, 每页 10 张; token 为上传行驶证照片的凭证
		s.on("cardlist", Shape.E1, UNSIGNED, c -> {
			JsonArray all = s.data.getAsJsonArray("buycards");
			JsonArray list = new JsonArray();
			for (int i = Integer.parseInt(c.get("offset")); i < all.size() && list.size() < PAGE; i++)
				list.add(pick(all.get(i).getAsJsonObject(), CARD_LIST));
			JsonObject d = new JsonObject();
			d.add("cardlist", list);
			d.addProperty("token", s.storage.newToken());
			return d;
		});
		s.on("cardinfo", Shape.E1, ANY_USER, c -> {
			JsonObject d = new JsonObject();
			d.add("cardinfo", pick(buyCard(s, c.get("cardid")), "uid", "cardpic", "cardintro", "buydescription", "receway", "usemethod"));
			return d;
		});
		s.on("cardAreafee", Shape.E1, UNSIGNED, c -> {
			JsonObject d = new JsonObject();
			d.add("cardarea", s.data.get("cardareas"));
			return d;
		});
		// 库存放在 message 里
		s.on("kcheck", Shape.E1, "userid", c -> {
			c.message = buyCard(s, c.get("uid")).get("cardstock").getAsString();
			return null;
		});
		// 下单: 金额须是卡费 (快递到家且不包邮时加上该地区的快递费), 车友卡须有车牌号和行驶证照片; 占一张库存
		s.on("AddCardOrder", Shape.E1, "userid", c -> {
			JsonObject card = buyCard(s, c.get("uid"));
			int stock = card.get("cardstock").getAsInt();
			if (stock < 1)
				throw new Refused("卡片库存不足");
			for (String f : new String[] { "realname", "userphone", "cardprintnum", "fhkpassword" })
			{
				if (c.get(f).isEmpty())
					throw new Refused("请填写完整的办卡资料");
			}
			boolean home = "快递到家".equals(c.get("recemode"));
			double fee = card.get("cardfee").getAsDouble();
			if (home && "0".equals(card.get("ifexpress").getAsString()))
				fee += Double.parseDouble(areaFee(s, c.get("userarea")));
			if (Math.abs(Double.parseDouble(c.get("alipayfee")) - fee) > 0.001)
				throw new Refused("订单金额有误");
			if ("03".equals(card.get("cardtypenum").getAsString()) && (c.get("platenum").isEmpty() || c.get("cardpic").isEmpty()))
				throw new Refused("请填写车牌号并上传行驶证照片");
			card.addProperty("cardstock", String.valueOf(stock - 1));
			LocalDateTime now = LocalDateTime.now();
			JsonObject o = pick(card, "cardname", "cardtypenum", "cardpic", "alipaystyle", "cardchipnum");
			o.add("user_code", c.user.get("user_code"));
			o.addProperty("ordernum", "C" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++orders);
			o.add("cardid", card.get("uid"));
			o.addProperty("recemode", c.get("recemode"));
			o.addProperty("mailaddress", home ? c.get("userarea") + c.get("mailaddress") : c.get("mailaddress"));
			o.addProperty("alipayfee", String.format("%.2f", fee));
			o.addProperty("cardprintnum", c.get("cardprintnum"));
			o.addProperty("addtime", now.format(TIME));
			o.addProperty("dostate", "0");
			o.addProperty("vercode", "");
			o.addProperty("ifcheck", "0");
			o.addProperty("platenum", c.get("platenum"));
			o.addProperty("licencepic", c.get("cardpic"));
			s.data.getAsJsonArray("cardorders").add(o);
			JsonObject d = new JsonObject();
			d.add("ordernum", o.get("ordernum"));
			d.addProperty("addtime", now.format(SERVER_TIME));
			return d;
		});

		// 提现时间: 每天 cashout.start 到 cashout.end
		s.on("txtime", Shape.E1, "Userid", c -> {
			JsonObject cash = s.data.getAsJsonObject("cashout");
			String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd "));
			JsonObject d = pick(cash, "remarks");
			d.addProperty("servertime", LocalDateTime.now().format(SERVER_TIME));
			d.addProperty("startdate", today + cash.get("start").getAsString());
			d.addProperty("enddate", today + cash.get("end").getAsString());
			return d;
		});
		// 提现信息: 绑定的卡, 等级, 今天还可提现的额度 (等级限额减去今天已提现的), 今天已提现的, 兑换券张数
		s.on("get_cash_info", Shape.E1, "user_code", c -> {
			JsonObject bound = boundCard(s, c, c.get("cardtype"));
			String level = String.valueOf(CashApi.level(s, c.user));
			double done = cashedToday(s, c);
			JsonObject d = new JsonObject();
			d.add("bindaccount", bound.get("card_number"));
			d.add("typename", RechargeApi.typeName(s, c.get("cardtype")));
			d.addProperty("level", level);
			d.addProperty("userlimit", String.format("%.2f", limit(s, level) - done));
			d.addProperty("alreadamount", String.format("%.2f", done));
			d.addProperty("propnum", String.valueOf(vouchers(s, c, "未使用").size()));
			return d;
		});
		// 提现: 登录密码, 提现时间, 额度, 兑换券; 用掉 propnum 张兑换券, 提现额加到卡上
		s.on("drawcash", Shape.E1, "user_code", c -> {
			if (!c.user.get("mdpwd").getAsString().equals(c.get("password")))
				throw new Refused("密码错误");
			JsonObject cash = s.data.getAsJsonObject("cashout");
			LocalTime now = LocalTime.now();
			if (now.isBefore(LocalTime.parse(cash.get("start").getAsString())) || now.isAfter(LocalTime.parse(cash.get("end").getAsString())))
				throw new Refused("不在今天的提现时间内");
			JsonObject bound = boundCard(s, c, c.get("cardtypeid"));
			int amount, props;
			try
			{
				amount = Integer.parseInt(c.get("amount"));
				props = Integer.parseInt(c.get("propnum"));
			}
			catch (NumberFormatException e)
			{
				throw new Refused("提现金额须为整数");
			}
			if (amount < 1)
				throw new Refused("提现金额须大于0");
			if (amount > limit(s, String.valueOf(CashApi.level(s, c.user))) - cashedToday(s, c))
				throw new Refused("超出今天可提现的额度");
			JsonArray vouchers = vouchers(s, c, "未使用");
			if (props != amount || props > vouchers.size())
				throw new Refused("兑换券不足");
			for (int i = 0; i < props; i++)
			{
				vouchers.get(i).getAsJsonObject().addProperty("propstate", "已使用");
				vouchers.get(i).getAsJsonObject().addProperty("adddatetime", LocalDateTime.now().format(TIME).replace('T', ' '));
			}
			JsonObject card = RechargeApi.card(s, bound.get("card_number").getAsString());
			card.addProperty("balance", String.format("%.2f", card.get("balance").getAsDouble() + amount));
			JsonObject r = new JsonObject();
			r.add("user_code", c.user.get("user_code"));
			r.addProperty("rule", "");
			r.addProperty("amount", String.valueOf(amount));
			r.add("card_number", bound.get("card_number"));
			r.addProperty("time", LocalDateTime.now().withNano(0).toString());
			s.data.getAsJsonArray("cashouts").add(r);
			c.message = "提现成功";
			return null;
		});

		// 等级特权: 自己的等级 (按经验), 全部等级 (按 Position 分页), 某一等级
		s.on("MyPrivilege", Shape.E1, "UserId", c -> {
			int exp = c.user.get("experience").getAsInt();
			for (JsonElement e : s.data.getAsJsonArray("ranks"))
			{
				JsonObject r = e.getAsJsonObject();
				if (r.get("StartExperience").getAsInt() <= exp && exp <= r.get("EndExperience").getAsInt())
				{
					JsonObject d = pick(r, "RuleName", "RuleTypePic", "PrivList");
					d.addProperty("Experience", String.valueOf(exp));
					return d;
				}
			}
			throw new Refused("没有对应的等级");
		});
		s.on("MorePrivilege", Shape.E1, "UserId", c -> {
			JsonArray pages = new JsonArray();
			for (JsonElement p : s.data.getAsJsonArray("rankpages"))
			{
				JsonObject page = p.getAsJsonObject().deepCopy();
				JsonArray rules = new JsonArray();
				for (JsonElement e : s.data.getAsJsonArray("ranks"))
				{
					if (e.getAsJsonObject().get("Position").equals(page.get("Position")))
						rules.add(pick(e.getAsJsonObject(), "RulePic", "RuleName", "RuleId"));
				}
				page.add("RuleList", rules);
				pages.add(page);
			}
			return pages;
		});
		s.on("PrivilegeDetail", Shape.E1, "UserId", c -> {
			for (JsonElement e : s.data.getAsJsonArray("ranks"))
			{
				if (e.getAsJsonObject().get("RuleId").getAsString().equals(c.get("RuleId")))
					return pick(e.getAsJsonObject(), "RuleName", "RuleTypePic", "StartExperience", "EndExperience", "PrivList");
			}
			throw new Refused("等级不存在");
		});

		// 道具: 用户有的各种道具和未使用/已使用的个数, 每页 10 种
		s.on("proplist", Shape.E1, "Userid", c -> {
			JsonArray mine = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("props"))
			{
				JsonObject p = e.getAsJsonObject();
				int unused = userProps(s, c, p.get("propid").getAsString(), "未使用").size();
				int used = userProps(s, c, p.get("propid").getAsString(), "已使用").size();
				if (unused + used > 0)
				{
					JsonObject row = p.deepCopy();
					row.addProperty("userpropnum", String.valueOf(unused));
					row.addProperty("usedpropnum", String.valueOf(used));
					mine.add(row);
				}
			}
			return page(mine, c);
		});
		// 某种道具的记录, type 0 未使用, 1 已使用
		s.on("Myproplist", Shape.E1, "Userid", c -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : userProps(s, c, c.get("propid"), "1".equals(c.get("type")) ? "已使用" : "未使用"))
			{
				JsonObject row = pick(e.getAsJsonObject(), "adddatetime", "propstate", "gettype");
				row.add("propname", prop(s, c.get("propid")).get("propname"));
				rows.add(row);
			}
			return page(rows, c);
		});

		// 话费: 号码的运营商、归属地和可充的面额; 不认识的号段 errorcode 1 (界面收起面额)
		s.on("CheckPlaceValue", Shape.E1, "userid", c -> {
			JsonObject segment = segment(s, c.get("userpayphone"));
			JsonObject d = new JsonObject();
			d.add("prodisptype", segment.get("carrier"));
			d.add("prodProvinceid", segment.get("province"));
			JsonArray values = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("phonevalues"))
			{
				if (e.getAsJsonObject().get("carrier").equals(segment.get("carrier")))
					values.add(pick(e.getAsJsonObject(), "prodlistid", "prodprice", "payokamount"));
			}
			d.add("prodlist", values);
			return d;
		});
		// 话费下单: 面额须是该号码运营商的; 订单未付款
		s.on("TelChargeOrder", Shape.E1, "userid", c -> {
			JsonObject segment = segment(s, c.get("userpayphone"));
			JsonObject value = null;
			for (JsonElement e : s.data.getAsJsonArray("phonevalues"))
			{
				JsonObject v = e.getAsJsonObject();
				if (v.get("prodlistid").getAsString().equals(c.get("pordlistid")) && v.get("carrier").equals(segment.get("carrier")))
					value = v;
			}
			if (value == null)
				throw new Refused("该号码不能充值这个面额");
			LocalDateTime now = LocalDateTime.now();
			JsonObject o = new JsonObject();
			o.add("user_code", c.user.get("user_code"));
			o.addProperty("ordernum", "T" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ++orders);
			o.addProperty("goodsname", segment.get("carrier").getAsString() + "话费" + value.get("prodprice").getAsString() + "元");
			o.addProperty("userpayphone", c.get("userpayphone"));
			o.add("payprice", value.get("payokamount"));
			o.add("payokamount", value.get("prodprice"));
			o.add("prodisptype", segment.get("carrier"));
			o.addProperty("adddatetime", now.format(TIME));
			o.addProperty("orderstates", "未付款");
			s.data.getAsJsonArray("phoneorders").add(o);
			JsonObject d = pick(o, "ordernum", "goodsname", "userpayphone");
			d.addProperty("adddate", now.format(TIME).replace('T', ' '));
			d.add("unitprice", o.get("payprice"));
			d.add("totalmoney", o.get("payprice"));
			return d;
		});
		// 话费付款: 用绑定的卡 (cardprintnum 为卡号) 和登录密码, 从卡余额里扣
		s.on("TelChargePay", Shape.E1, "userid", c -> {
			JsonObject order = s.find("phoneorders", "ordernum", c.get("ordernum"));
			if (order == null || !MineApi.mine(order, c))
				throw new Refused("订单不存在");
			if (!"未付款".equals(order.get("orderstates").getAsString()))
				throw new Refused("订单已付款");
			JsonObject card = null;
			for (JsonElement e : s.data.getAsJsonArray("bindcards"))
			{
				if (MineApi.mine(e.getAsJsonObject(), c) && e.getAsJsonObject().get("card_number").getAsString().equals(c.get("cardprintnum")))
					card = RechargeApi.card(s, c.get("cardprintnum"));
			}
			if (card == null)
				throw new Refused("未绑定该卡");
			if (!c.user.get("mdpwd").getAsString().equals(c.get("paypwd")))
				throw new Refused("6", "密码错误");
			double price = order.get("payprice").getAsDouble();
			if (RechargeApi.balance(s, card) < price)
				throw new Refused("卡内余额不足");
			card.addProperty("balance", String.format("%.2f", card.get("balance").getAsDouble() - price));
			order.addProperty("orderstates", "已付款");
			c.message = "支付成功";
			return null;
		});
	}

	static JsonObject buyCard(BackendServer s, String uid) throws Refused
	{
		return s.get("buycards", "uid", uid, "卡片不存在");
	}

	static String areaFee(BackendServer s, String area) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("cardareas"))
		{
			if (e.getAsJsonObject().get("areaname").getAsString().equals(area))
				return e.getAsJsonObject().get("areafee").getAsString();
		}
		throw new Refused("不支持快递到该地区");
	}

	static JsonObject boundCard(BackendServer s, BackendServer.Call c, String type) throws Refused
	{
		JsonObject bound = RechargeApi.bound(s, c.user.get("user_code").getAsString(), type);
		if (bound == null)
			throw new Refused("未绑定该卡");
		return bound;
	}

	static double limit(BackendServer s, String level)
	{
		return s.data.getAsJsonObject("cashout").getAsJsonObject("limits").get(level).getAsDouble();
	}

	// 今天已提现的 (按规则提现的也算, 见 CashApi)
	static double cashedToday(BackendServer s, BackendServer.Call c)
	{
		String today = LocalDateTime.now().format(TIME).substring(0, 10);
		double done = 0;
		for (JsonElement e : s.data.getAsJsonArray("cashouts"))
		{
			if (MineApi.mine(e.getAsJsonObject(), c) && e.getAsJsonObject().get("time").getAsString().startsWith(today))
				done += e.getAsJsonObject().get("amount").getAsDouble();
		}
		return done;
	}

	static JsonArray vouchers(BackendServer s, BackendServer.Call c, String state)
	{
		return userProps(s, c, s.data.getAsJsonObject("cashout").get("propid").getAsString(), state);
	}

	static JsonArray userProps(BackendServer s, BackendServer.Call c, String propid, String state)
	{
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("userprops"))
		{
			JsonObject p = e.getAsJsonObject();
			if (MineApi.mine(p, c) && p.get("propid").getAsString().equals(propid) && p.get("propstate").getAsString().equals(state))
				list.add(p);
		}
		return list;
	}

	static JsonObject prop(BackendServer s, String propid) throws Refused
	{
		return s.get("props", "propid", propid, "道具不存在");
	}

	// 从 offset 起的一页
	static JsonArray page(JsonArray all, BackendServer.Call c)
	{
		JsonArray page = new JsonArray();
		for (int i = Integer.parseInt(c.get("offset")); i < all.size() && page.size() < PAGE; i++)
			page.add(all.get(i));
		return page;
	}

	static JsonObject segment(BackendServer s, String phone) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("phonesegments"))
		{
			if (phone.length() == 11 && phone.startsWith(e.getAsJsonObject().get("segment").getAsString()))
				return e.getAsJsonObject();
		}
		throw new Refused("1", "暂不支持该号码充值");
	}
}
