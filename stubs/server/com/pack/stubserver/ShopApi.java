package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.ANY_USER;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的商城接口: 零元购 (主题, 预存方案, 预约, 卡付预存), 聚合适和超级币囤 (分类, 商品, 下单, 付款),
 * 兑换券余额, 我的订单 (列表, 详情, 能否付款, 取消, 退款), 一年的中奖订单。
 * goods {uid, bytype (1 零元购, 2 聚合适, 5 币囤), clsid, name, abbr, business, address, pic, cost (市场价),
 * price (现金单价), pbamount (单件兑换券或合适币), total, remain, maxper, payment (凤凰卡+兑换券|凤凰卡+合适币|兑换券|合适币,
 * 零元购和聚合适为 A卡|车友卡|青年卡|支付宝), ifreturn (0 可退), retire (退款手续费率), start, end, notes, rules (零元购的预存方案)};
 * themes {ThemeId, ThemeName, ThemePic, ThemeDescription, items (商品 uid)}; shopclasses 为分类;
 * shoporders 为订单 (字段同 userorders 的应答, 另有 user_code, codes [{exchangecode, orstatus}], cardtypenum, retire),
 * 未付款的订单 15 分钟内有效, 付款时扣绑定的凤凰卡 (RechargeApi) 和用户的兑换券 dhq、合适币 userbalance;
 * awards 为一年的中奖订单。时间都是 yyyy-MM-ddTHH:mm:ss。
 */
class ShopApi
{
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final int PAGE = 10;
	static final long PAY_SECONDS = 15 * 60;
	static final String[] ORDER_ROW = { "proid", "ordernum", "payment", "cardprintnum", "item_name", "amount", "add_time",
			"ifreturn", "orderstate", "proday", "proAmount", "startdate", "enddate", "bytype", "pic_addr", "returnstate",
			"sliang", "pbamount", "totalamount", "totalpb" };

	static void register(BackendServer s)
	{
		// 各栏的帮助页
		s.page("lingyuan_help.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("零元购帮助指南", "预存一笔钱即可得到商品, 预存到期后原路退回。"));
		s.page("juheshi_help.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("聚合适帮助指南", "选好数量付款, 凭验证码到店使用。"));
		s.page("cjbt.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("超级币囤帮助指南", "用兑换券加现金购买, 凭验证码到店使用。"));
		// 零元购的主题, 每个主题带它的商品
		s.on("yxthemes", Shape.E1, ANY_USER, c -> {
			JsonArray themes = new JsonArray();
			for (JsonElement e : page(s.data.getAsJsonArray("themes"), c))
			{
				JsonObject t = e.getAsJsonObject();
				JsonObject d = BackendServer.pick(t, "ThemeId", "ThemeName", "ThemePic", "ThemeDescription");
				JsonArray items = new JsonArray();
				for (JsonElement uid : t.getAsJsonArray("items"))
				{
					JsonObject g = goods(s, uid.getAsString());
					JsonObject i = new JsonObject();
					i.add("ItemId", g.get("uid"));
					i.add("ItemName", g.get("name"));
					i.add("ItemPic", g.get("pic"));
					i.add("FavorablePrice", g.get("price"));
					i.add("CostPrice", g.get("cost"));
					i.add("BookStartDate", g.get("start"));
					i.addProperty("IsCanBuy", canBuy(g));
					items.add(i);
				}
				d.add("ItemList", items);
				themes.add(d);
			}
			return themes;
		});
		s.on("yxitemdescription", Shape.E1, "Userid", c -> {
			JsonObject g = goods(s, c.get("ItemId"));
			JsonObject d = new JsonObject();
			d.add("ItemName", g.get("name"));
			d.add("ItemNameAbbr", g.get("abbr"));
			d.add("ItemAddress", g.get("address"));
			d.add("BusinessName", g.get("business"));
			d.add("FavorablePrice", g.get("price"));
			d.add("CostPrice", g.get("cost"));
			d.add("ItemPic", g.get("pic"));
			d.addProperty("PregetStdate", g.get("start").getAsString().substring(0, 10));
			d.addProperty("PregetEdate", g.get("end").getAsString().substring(0, 10));
			d.add("UserNotes", g.get("notes"));
			JsonArray rules = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("rules"))
			{
				JsonObject r = new JsonObject();
				r.add("Proamount", e.getAsJsonObject().get("amount"));
				r.add("Proday", e.getAsJsonObject().get("days"));
				r.add("Payid", e.getAsJsonObject().get("payid"));
				rules.add(r);
			}
			d.add("BuySolution", rules);
			d.add("Payment", g.get("payment"));
			d.add("IfReturn", g.get("ifreturn"));
			d.addProperty("IsCanBuy", canBuy(g));
			return d;
		});
		// 零元购预约: 按所选的预存方案下一个未付款的订单
		s.on("preadorder", Shape.E1, "UserId", c -> {
			JsonObject g = goods(s, c.get("ItemId"));
			JsonObject rule = null;
			for (JsonElement e : g.getAsJsonArray("rules"))
			{
				if (e.getAsJsonObject().get("payid").getAsString().equals(c.get("PayId")))
					rule = e.getAsJsonObject();
			}
			if (rule == null)
				throw new Refused("没有这种预存方式");
			JsonObject o = order(s, c, g, "零元购", 1);
			o.add("proAmount", rule.get("amount"));
			o.add("proday", rule.get("days"));
			o.add("amount", g.get("cost"));
			JsonObject d = new JsonObject();
			d.add("OrderNum", o.get("ordernum"));
			d.add("OrderPrice", o.get("proAmount"));
			return d;
		});
		// 零元购付预存款: 6 密码错误 (可重输), 9 卡内余额不足 (可充值)
		s.on("yxorderFhkPost", Shape.E1, "UserId", c -> {
			JsonObject o = unpaid(s, c, c.get("OrderNum"));
			if (!money(o.get("proAmount").getAsString()).equals(money(c.get("OrderPrice"))))
				throw new Refused("预存金额不对");
			password(c, "6");
			payByCard(s, c, o, c.get("Cardnumber"), c.get("CardTypeNum"), money(c.get("OrderPrice")), "9");
			paid(o, 1);
			return null;
		});
		s.on("jhslist", Shape.E1, ANY_USER, c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("shopclasses"))
			{
				if (e.getAsJsonObject().get("bytype").getAsString().equals(c.get("bytype")))
					list.add(e);
			}
			JsonObject d = new JsonObject();
			d.add("tbldata", list);
			return d;
		});
		// 分类的商品, clsid 0 为全部
		s.on("getclsitems", Shape.E1, ANY_USER, c -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("goods"))
			{
				JsonObject g = e.getAsJsonObject();
				if (g.get("bytype").getAsString().equals(c.get("bytype"))
						&& ("0".equals(c.get("clsid")) || g.get("clsid").getAsString().equals(c.get("clsid"))))
					all.add(g);
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : page(all, c))
			{
				JsonObject g = e.getAsJsonObject();
				JsonObject i = new JsonObject();
				i.add("uid", g.get("uid"));
				i.add("item_id", g.get("uid"));
				i.add("business_name", g.get("business"));
				i.add("item_address", g.get("address"));
				i.add("item_name", g.get("name"));
				i.add("total_count", g.get("total"));
				i.add("remaining_quantity", g.get("remain"));
				i.add("pic_address", g.get("pic"));
				i.add("item_name_abbr", g.get("abbr"));
				i.add("cost_price", g.get("cost"));
				i.add("bytype", g.get("bytype"));
				i.add("maxcount_per_id", g.get("maxper"));
				i.add("favorable_price", g.get("price"));
				i.add("pbamount", g.get("pbamount"));
				i.add("payment", g.get("payment"));
				i.addProperty("leavetime", leaveTime(g));
				list.add(i);
			}
			return list;
		});
		s.on("jhsinfo", Shape.E1, "Userid", c -> {
			JsonObject g = goods(s, c.get("Uid"));
			JsonObject i = new JsonObject();
			i.add("Uid", g.get("uid"));
			i.add("ItemName", g.get("name"));
			i.add("ItemNameAbbr", g.get("abbr"));
			i.add("ItemAddress", g.get("address"));
			i.add("BusinessName", g.get("business"));
			i.add("Favorableprice", g.get("price"));
			i.add("CostPrice", g.get("cost"));
			i.add("picAddr", g.get("pic"));
			i.add("Totalcount", g.get("total"));
			i.add("RemainingQuantity", g.get("remain"));
			i.add("pbamount", g.get("pbamount"));
			i.add("preGetStdate", g.get("start"));
			i.add("preGetEdate", g.get("end"));
			i.add("usenotes", g.get("notes"));
			i.addProperty("leavetime", leaveTime(g));
			i.add("payment", g.get("payment"));
			i.add("ifreturn", g.get("ifreturn"));
			JsonObject d = new JsonObject();
			d.add("ItemData", i);
			return d;
		});
		// 聚合适下单: 金额须是单价乘数量
		s.on("Addjhsorder", Shape.E1, "Userid", c -> {
			JsonObject g = goods(s, c.get("Uid"));
			int nums = nums(g, c);
			BigDecimal total = money(g.get("price").getAsString()).multiply(BigDecimal.valueOf(nums));
			if (!total.equals(money(c.get("proAmount"))))
				throw new Refused("订单金额不对");
			JsonObject o = order(s, c, g, "聚合适", nums);
			o.addProperty("totalamount", total.toPlainString());
			JsonObject d = new JsonObject();
			d.add("ordernum", o.get("ordernum"));
			return d;
		});
		// 币囤下单: 现金 proAmount 加上所用的兑换券或合适币 pbamount 须等于 (单价 + 单件兑换券) 乘数量,
		// 兑换券不够的部分以现金补足
		s.on("Addpborder", Shape.E1, "Userid", c -> {
			JsonObject g = goods(s, c.get("Uid"));
			int nums = nums(g, c);
			BigDecimal cash = money(c.get("proAmount"));
			BigDecimal pb = money(c.get("pbamount"));
			BigDecimal total = money(g.get("price").getAsString()).add(money(g.get("pbamount").getAsString()))
					.multiply(BigDecimal.valueOf(nums));
			if (cash.signum() < 0 || pb.signum() < 0 || !cash.add(pb).equals(total))
				throw new Refused("订单金额不对");
			JsonObject o = order(s, c, g, "币囤", nums);
			o.addProperty("totalamount", cash.toPlainString());
			o.addProperty("totalpb", pb.toPlainString());
			JsonObject d = new JsonObject();
			d.add("ordernum", o.get("ordernum"));
			return d;
		});
		// 聚合适付款: 1 密码错误 (可重输), 5 卡内余额不足 (可充值)
		s.on("jhspay", Shape.E1, "Userid", c -> {
			JsonObject o = unpaid(s, c, c.get("ordernum"));
			if (!money(o.get("totalamount").getAsString()).equals(money(c.get("amount"))))
				throw new Refused("支付金额不对");
			password(c, "1");
			payByCard(s, c, o, c.get("cardnum"), c.get("cardtype"), money(c.get("amount")), "5");
			paid(o, o.get("sliang").getAsInt());
			return null;
		});
		// 币囤付款: 现金部分用卡, hsb 为合适币, dhq 为兑换券, 和订单的金额一致; 1 密码错误, 5 余额不足
		s.on("pbpay", Shape.E1, "Userid", c -> {
			JsonObject o = unpaid(s, c, c.get("ordernum"));
			BigDecimal pb = money(c.get("hsb")).add(money(c.get("dhq")));
			if (!money(o.get("totalamount").getAsString()).equals(money(c.get("amount")))
					|| !money(o.get("totalpb").getAsString()).equals(pb))
				throw new Refused("支付金额不对");
			password(c, "1");
			BigDecimal dhq = money(dhq(c.user)).subtract(money(c.get("dhq")));
			if (dhq.signum() < 0)
				throw new Refused("5", "兑换券不足");
			if (money(c.get("amount")).signum() > 0)
				payByCard(s, c, o, c.get("cardnum"), c.get("cardtype"), money(c.get("amount")), "5");
			else
				o.addProperty("cardtypenum", money(c.get("hsb")).signum() > 0 ? "97" : "");
			if (money(c.get("hsb")).signum() > 0)
				ShakeApi.coins(s, c.user, money(c.get("hsb")).negate(), "购买" + o.get("item_name").getAsString());
			c.user.addProperty("dhq", dhq.toPlainString());
			paid(o, o.get("sliang").getAsInt());
			return null;
		});
		s.on("dhqtotal", Shape.E1, "Userid", c -> {
			JsonObject d = new JsonObject();
			d.addProperty("mydhq", dhq(c.user));
			return d;
		});
		// 我的订单: seartype 0 全部, 1 未付款, 2 未验证, 3 已验证, 5 退款订单; 新的在前
		s.on("userorders", Shape.E1, "Userid", c -> {
			JsonArray all = new JsonArray();
			JsonArray orders = s.data.getAsJsonArray("shoporders");
			for (int i = orders.size() - 1; i >= 0; i--)
			{
				JsonObject o = orders.get(i).getAsJsonObject();
				if (o.get("user_code").equals(c.user.get("user_code")) && wanted(o, c.get("seartype")))
					all.add(o);
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : page(all, c))
			{
				JsonObject row = BackendServer.pick(e.getAsJsonObject(), ORDER_ROW);
				row.addProperty("systime", LocalDateTime.now().format(TIME));
				row.addProperty("howstate", howState(e.getAsJsonObject()));
				list.add(row);
			}
			JsonObject d = new JsonObject();
			d.add("CusData", list);
			return d;
		});
		s.on("jhsorderinfo", Shape.E1, "Userid", c -> {
			JsonObject o = mine(s, c, c.get("Ordernum"));
			JsonObject g = goods(s, o.get("proid").getAsString());
			JsonObject row = BackendServer.pick(o, "proid", "ordernum", "cardprintnum", "item_name", "startdate", "enddate",
					"add_time", "proday", "pic_addr", "bytype", "cardtypenum", "pbamount", "totalamount", "totalpb");
			row.add("uid", o.get("ordernum"));
			row.addProperty("exchangecode", o.getAsJsonArray("codes").isEmpty() ? ""
					: o.getAsJsonArray("codes").get(0).getAsJsonObject().get("exchangecode").getAsString());
			row.add("buid", g.get("business"));
			row.add("buname", g.get("business"));
			row.add("item_address", g.get("address"));
			row.add("proamount", o.get("proAmount"));
			row.add("usenotes", g.get("notes"));
			JsonObject tab = new JsonObject();
			tab.add("totalnum", o.get("sliang"));
			tab.add("amount", o.get("amount"));
			JsonArray orderData = new JsonArray();
			orderData.add(row);
			JsonArray orderTab = new JsonArray();
			orderTab.add(tab);
			JsonObject d = new JsonObject();
			d.add("OrderData", orderData);
			d.add("OrderTab", orderTab);
			d.add("excodearr", o.get("codes"));
			d.add("retirepercent", g.get("retire"));
			d.addProperty("havedate", String.valueOf(payLeft(o)));
			return d;
		});
		// 付款前查询: 订单还能付款
		s.on("ansyPay", Shape.E1, "Userid", c -> {
			unpaid(s, c, c.get("Ordernum"));
			return null;
		});
		// 取消未付款的订单, 取消后不再显示, 库存退回
		s.on("usercnlorder", Shape.E1, "Userid", c -> {
			JsonObject o = mine(s, c, c.get("ordernum"));
			if (!"0".equals(o.get("orderstate").getAsString()))
				throw new Refused("已付款的订单不能取消");
			JsonObject g = goods(s, o.get("proid").getAsString());
			g.addProperty("remain", g.get("remain").getAsInt() + o.get("sliang").getAsInt());
			s.data.getAsJsonArray("shoporders").remove(o);
			c.message = "订单已取消";
			return null;
		});
		// 退款: excode 为逗号分隔的未验证的验证码, tamount 须是单价 × 张数 × (1 - 手续费率), 截到分;
		// 申请后这些验证码为退款中, 订单为退货申请中 (returnstate 1)
		BackendServer.Api refund = c -> {
			JsonObject o = mine(s, c, c.get("ordernum"));
			if (!"0".equals(o.get("ifreturn").getAsString()))
				throw new Refused("该商品不支持退款");
			String[] codes = c.get("excode").split(",");
			for (String code : codes)
			{
				if (!"未验证".equals(codeState(o, code)))
					throw new Refused("验证码 " + code + " 不能退款");
			}
			// 手续费率取三位小数, 多的截掉
			BigDecimal rate = new BigDecimal(goods(s, o.get("proid").getAsString()).get("retire").getAsString())
					.setScale(3, RoundingMode.DOWN);
			BigDecimal amount = money(o.get("amount").getAsString()).multiply(BigDecimal.valueOf(codes.length))
					.multiply(BigDecimal.ONE.subtract(rate)).setScale(2, RoundingMode.DOWN);
			if (amount.compareTo(money(c.get("tamount"))) != 0)
				throw new Refused("退款金额不对");
			password(c, "1");
			for (JsonElement e : o.getAsJsonArray("codes"))
			{
				for (String code : codes)
				{
					if (e.getAsJsonObject().get("exchangecode").getAsString().equals(code))
						e.getAsJsonObject().addProperty("orstatus", "退款中");
				}
			}
			o.addProperty("returnstate", "1");
			o.addProperty("refund", money(o.has("refund") ? o.get("refund").getAsString() : "0").add(amount).toPlainString());
			o.addProperty("reason", c.get("reason"));
			c.message = "退款申请已提交";
			return new JsonObject();
		};
		s.on("jhsretire", Shape.E1, "Userid", refund);
		s.on("shakeretire", Shape.E1, "Userid", refund);
		// 一年的中奖订单
		s.on("myawards", Shape.E1, "Userid", c -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("awards"))
			{
				if (e.getAsJsonObject().get("user_code").equals(c.user.get("user_code")))
					all.add(BackendServer.pick(e.getAsJsonObject(), "ordernum", "item_name", "address_phone", "add_time"));
			}
			JsonObject d = new JsonObject();
			d.add("mytimes", page(all, c));
			return d;
		});
		s.on("awardinfo", Shape.E1, "Userid", c -> {
			for (JsonElement e : s.data.getAsJsonArray("awards"))
			{
				JsonObject a = e.getAsJsonObject();
				if (a.get("user_code").equals(c.user.get("user_code")) && a.get("ordernum").getAsString().equals(c.get("ordernum")))
				{
					JsonObject i = BackendServer.pick(a, "Buname", "PicAddress", "addr", "description", "ExchangeCode",
							"Exstate", "Startdate", "Enddate");
					i.add("itemName", a.get("item_name"));
					i.addProperty("servertime", LocalDateTime.now().format(TIME));
					JsonObject d = new JsonObject();
					d.add("orderinfo", i);
					return d;
				}
			}
			throw new Refused("订单不存在");
		});
	}

	static JsonObject goods(BackendServer s, String uid) throws Refused
	{
		return s.get("goods", "uid", uid, "商品不存在");
	}

	// 还有库存且在预约期内
	static String canBuy(JsonObject g)
	{
		String now = LocalDateTime.now().format(TIME);
		return g.get("remain").getAsInt() > 0 && now.compareTo(g.get("start").getAsString()) >= 0
				&& now.compareTo(g.get("end").getAsString()) < 0 ? "1" : "0";
	}

	static String leaveTime(JsonObject g)
	{
		return Math.max(0, Duration.between(LocalDateTime.now(), LocalDateTime.parse(g.get("end").getAsString())).toDays()) + "天";
	}

	// 用户的兑换券, 没有记录为 0
	static String dhq(JsonObject user)
	{
		return user.has("dhq") ? user.get("dhq").getAsString() : "0";
	}

	// 按 offset 取一页
	static JsonArray page(JsonArray all, Call c)
	{
		int offset = c.get("offset").isEmpty() ? 0 : Integer.parseInt(c.get("offset"));
		JsonArray page = new JsonArray();
		for (int i = offset; i < all.size() && i < offset + PAGE; i++)
			page.add(all.get(i));
		return page;
	}

	static BigDecimal money(String text) throws Refused
	{
		try
		{
			return new BigDecimal(text).setScale(2, RoundingMode.DOWN);
		}
		catch (NumberFormatException e)
		{
			throw new Refused("金额格式不对");
		}
	}

	// 购买数量: 正整数, 不超过库存和每人限购
	static int nums(JsonObject g, Call c) throws Refused
	{
		int nums;
		try
		{
			nums = Integer.parseInt(c.get("nums"));
		}
		catch (NumberFormatException e)
		{
			throw new Refused("购买数量不对");
		}
		if (nums < 1)
			throw new Refused("购买数量不对");
		if (nums > g.get("remain").getAsInt())
			throw new Refused("库存不足");
		if (nums > g.get("maxper").getAsInt())
			throw new Refused("每人限购" + g.get("maxper").getAsString() + "件");
		return nums;
	}

	// 新的未付款订单, 先占住库存
	static JsonObject order(BackendServer s, Call c, JsonObject g, String type, int nums) throws Refused
	{
		if ("0".equals(canBuy(g)))
			throw new Refused("该商品已不能购买");
		g.addProperty("remain", g.get("remain").getAsInt() - nums);
		JsonArray orders = s.data.getAsJsonArray("shoporders");
		LocalDateTime now = LocalDateTime.now();
		JsonObject o = new JsonObject();
		o.add("user_code", c.user.get("user_code"));
		o.addProperty("ordernum", "S" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + orders.size()));
		o.add("proid", g.get("uid"));
		o.addProperty("bytype", type);
		o.add("item_name", g.get("name"));
		o.add("pic_addr", g.get("pic"));
		o.add("payment", g.get("payment"));
		o.add("ifreturn", g.get("ifreturn"));
		o.add("amount", g.get("price"));
		o.addProperty("sliang", String.valueOf(nums));
		o.add("pbamount", g.get("pbamount"));
		o.addProperty("totalamount", "0");
		o.addProperty("totalpb", "0");
		o.addProperty("proday", "0");
		o.addProperty("proAmount", "0");
		o.addProperty("orderstate", "0");
		o.addProperty("returnstate", "0");
		o.addProperty("cardprintnum", "");
		o.addProperty("cardtypenum", "");
		o.addProperty("add_time", now.format(TIME));
		o.add("startdate", g.get("start"));
		o.add("enddate", g.get("end"));
		o.add("codes", new JsonArray());
		orders.add(o);
		return o;
	}

	static JsonObject mine(BackendServer s, Call c, String orderNum) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("shoporders"))
		{
			JsonObject o = e.getAsJsonObject();
			if (o.get("ordernum").getAsString().equals(orderNum) && o.get("user_code").equals(c.user.get("user_code")))
				return o;
		}
		throw new Refused("10001", "订单不存在");
	}

	// 还能付款的订单
	static JsonObject unpaid(BackendServer s, Call c, String orderNum) throws Refused
	{
		JsonObject o = mine(s, c, orderNum);
		if (!"0".equals(o.get("orderstate").getAsString()))
			throw new Refused("10002", "订单已付款");
		if (payLeft(o) < 1)
			throw new Refused("2", "订单已失效");
		return o;
	}

	// 付款的剩余秒数
	static long payLeft(JsonObject o)
	{
		if (!"0".equals(o.get("orderstate").getAsString()))
			return 0;
		return Math.max(0, PAY_SECONDS - Duration.between(LocalDateTime.parse(o.get("add_time").getAsString()), LocalDateTime.now()).getSeconds());
	}

	// 支付密码就是登录密码
	static void password(Call c, String code) throws Refused
	{
		if (!c.user.get("mdpwd").getAsString().equals(c.get("pwd").isEmpty() ? c.get("PassWord") : c.get("pwd")))
			throw new Refused(code, "支付密码错误");
	}

	// 从用户绑定的这类凤凰卡扣款
	static void payByCard(BackendServer s, Call c, JsonObject o, String number, String type, BigDecimal amount, String shortCode)
			throws Refused
	{
		JsonObject bound = RechargeApi.bound(s, c.user.get("user_code").getAsString(), type);
		if (bound == null || !bound.get("card_number").getAsString().equals(number))
			throw new Refused("未绑定该卡");
		JsonObject card = RechargeApi.card(s, number);
		if (RechargeApi.balance(s, card) < amount.doubleValue())
			throw new Refused(shortCode, "卡内余额不足");
		card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(amount).toPlainString());
		o.addProperty("cardprintnum", number);
		o.addProperty("cardtypenum", type);
	}

	// 已付款: 每件一个验证码
	static void paid(JsonObject o, int codes)
	{
		o.addProperty("orderstate", "1");
		for (int i = 0; i < codes; i++)
		{
			JsonObject code = new JsonObject();
			code.addProperty("exchangecode", ShakeApi.validCode());
			code.addProperty("orstatus", "未验证");
			o.getAsJsonArray("codes").add(code);
		}
	}

	static String codeState(JsonObject o, String code)
	{
		for (JsonElement e : o.getAsJsonArray("codes"))
		{
			if (e.getAsJsonObject().get("exchangecode").getAsString().equals(code))
				return e.getAsJsonObject().get("orstatus").getAsString();
		}
		return "";
	}

	// 订单的验证状态: 有未验证的验证码为未验证, 否则看有没有验证过的, 全部退款为退款中
	static String howState(JsonObject o)
	{
		if ("0".equals(o.get("orderstate").getAsString()))
			return "未付款";
		if (LocalDateTime.now().format(TIME).compareTo(o.get("enddate").getAsString()) > 0)
			return "已过期";
		String state = "退款中";
		for (JsonElement e : o.getAsJsonArray("codes"))
		{
			String s = e.getAsJsonObject().get("orstatus").getAsString();
			if ("未验证".equals(s))
				return s;
			if ("已验证".equals(s))
				state = s;
		}
		return state;
	}

	static boolean wanted(JsonObject o, String searchType)
	{
		switch (searchType)
		{
		case "1":
			return "0".equals(o.get("orderstate").getAsString());
		case "2":
		case "3":
			return howState(o).equals("2".equals(searchType) ? "未验证" : "已验证");
		case "5":
			return !"0".equals(o.get("returnstate").getAsString());
		default:
			return true;
		}
	}
}
