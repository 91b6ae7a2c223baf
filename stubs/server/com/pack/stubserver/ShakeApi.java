package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.UNSIGNED;
import static com.pack.stubserver.BackendServer.pick;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的摇一摇接口: 活动状态, 免费次数, 摇奖 (从奖品库存里抽), 中奖名单, 领奖, 奖品详情,
 * 我摇到的奖品, 奖品商品的支付 (合适币, 绑定的凤凰卡 (见 RechargeApi), 支付宝)。
 * 奖品类型 types: 0 合适币, 1 兑换券, 2 商品 (付款后得到), 3 没摇到, 4 优惠券。
 */
class ShakeApi
{
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	// 应用读取的奖品字段; seed 里没有的答 ""
	static final String[] SHAKE_INFO = { "uid", "sname", "picurl", "buid", "svalue", "sexp", "itemid", "istop", "points",
			"amount", "addtime", "starttime", "endtime", "islock", "types", "buname", "flag", "paystyle", "description",
			"sttime", "edtime", "samount" };
	static final String[] ORDER_ROW = { "uid", "sid", "sname", "picurl", "validcode", "validstatus", "types", "addtime",
			"sttime", "edtime", "description", "ordernum", "svalue" };
	static final String[] COUPON = { "uid", "sid", "sname", "userid", "addtime", "ishave", "validcode", "validstatus",
			"validtime", "type", "types", "ordernum", "itemid", "buid", "picurl", "synotify", "synotifytime", "sttime",
			"description", "edtime", "usenotes" };
	static final String[] ITEM = { "Uid", "ItemId", "ItemVersion", "ItemAddress", "Businessid", "BusinessName",
			"Favorableprice", "Stickerprice", "Transferamount", "CostPrice", "Totalcount", "MaxcountPerid",
			"RemainingQuantity", "ItemName", "ItemNameAbbr", "ItemDesdcription", "StartDate", "EndDate", "ItemStatus",
			"Operator", "InsertTime", "ItemPhone", "picAddr", "takmoeny", "bytype", "preGetStdate", "preGetEdate",
			"usenotes", "ifreturn" };
	static final int PAGE = 10;

	static void register(BackendServer s)
	{
		JsonObject shake = s.data.getAsJsonObject("shake");
		// state "0": 活动进行中; nums "0": 免费次数用完后可以花合适币接着摇
		s.on("isover", Shape.E1, UNSIGNED, c -> pick(shake, "state", "nums"));
		s.on("shaketimes", Shape.E1, "Userid", c -> {
			JsonObject d = new JsonObject();
			d.addProperty("freetimes", String.valueOf(freeLeft(shake, c.user)));
			d.add("paypertime", shake.get("paypertime"));
			return d;
		});
		// 先用当天的免费次数, 用完后每次扣 paypertime 合适币; 奖品按剩余库存加权抽取, 抽中的库存减一
		s.on("takeshake", Shape.E1, "Userid", c -> {
			if (!"0".equals(shake.get("state").getAsString()))
				throw new Refused("活动已结束");
			int free = freeLeft(shake, c.user);
			if (free > 0)
			{
				c.user.addProperty("shakedate", LocalDate.now().toString());
				c.user.addProperty("shakesused", shake.get("freetimes").getAsInt() - free + 1);
			}
			else if (!"0".equals(shake.get("nums").getAsString()))
				throw new Refused("免费次数已用完,请明天再来尝试!");
			else
				coins(s, c.user, new BigDecimal(shake.get("paypertime").getAsString()).negate(), "摇一摇");
			JsonObject prize = draw(shake);
			String now = LocalDateTime.now().format(TIME);
			JsonArray orders = shake.getAsJsonArray("orders");
			String orderNum = "Y" + now.replaceAll("\\D", "") + (orders.size() + 1);
			if (!"3".equals(prize.get("types").getAsString()))
			{
				JsonObject o = prize.deepCopy();
				o.remove("stock");
				o.addProperty("uid", String.valueOf(orders.size() + 1));
				o.add("sid", prize.get("uid"));
				o.add("user_code", c.user.get("user_code"));
				o.addProperty("ordernum", orderNum);
				o.addProperty("addtime", now);
				o.addProperty("validcode", "");
				o.addProperty("validstatus", "0");
				o.addProperty("ishave", "0");
				orders.add(o);
			}
			JsonObject info = fill(prize, SHAKE_INFO);
			info.addProperty("amount", prize.get("stock").getAsString());
			JsonObject d = new JsonObject();
			d.addProperty("ordernum", orderNum);
			d.add("shakeinfo", info);
			return d;
		});
		// 最近的中奖记录 (不含没摇到的), 新的在前
		s.on("topawards", Shape.E1, UNSIGNED, c -> {
			JsonArray orders = shake.getAsJsonArray("orders");
			JsonArray list = new JsonArray();
			for (int i = orders.size() - 1; i >= 0 && list.size() < PAGE; i--)
			{
				JsonObject o = orders.get(i).getAsJsonObject();
				JsonObject w = fill(o, new String[] { "addtime", "sname", "svalue" });
				w.add("username", s.user("user_code", o.get("user_code").getAsString()).get("nickname"));
				list.add(w);
			}
			return list;
		});
		// 领奖: 合适币记入余额, 兑换券记入 dhq (见 ShopApi), 优惠券发验证码; 商品要付款
		s.on("shakeorder", Shape.E1, "Userid", c -> {
			JsonObject o = order(shake, c, c.get("ordernum"));
			if (!o.get("sid").getAsString().equals(c.get("sid")) || !o.get("types").getAsString().equals(c.get("type")))
				throw new Refused("订单不存在");
			if ("1".equals(o.get("ishave").getAsString()))
				throw new Refused("奖品已领取");
			switch (o.get("types").getAsString())
			{
			case "0":
				coins(s, c.user, new BigDecimal(o.get("svalue").getAsString()), "摇一摇奖励");
				break;
			case "1":
				c.user.addProperty("dhq", new BigDecimal(ShopApi.dhq(c.user)).add(new BigDecimal(o.get("svalue").getAsString())).toPlainString());
				break;
			case "2":
				throw new Refused("请先支付");
			default:
				o.addProperty("validcode", validCode());
			}
			o.addProperty("ishave", "1");
			return null;
		});
		// 奖品详情: 商品 (type 2) 答商品信息, 其它答这张券
		s.on("shakethinfo", Shape.E1, "Userid", c -> {
			JsonObject o = order(shake, c, c.get("ordernum"));
			if ("2".equals(c.get("type")))
				return fill(item(shake, o), ITEM);
			JsonObject d = fill(o, COUPON);
			d.add("userid", o.get("user_code"));
			d.add("type", o.get("types"));
			d.add("validtime", o.get("edtime"));
			d.add("synotifytime", o.get("addtime"));
			return d;
		});
		// 商品详情页里的商品介绍 (网页)
		s.page("shakeinfo.aspx", UNSIGNED, c -> {
			JsonObject o = new JsonObject();
			o.addProperty("itemid", c.get("itemid"));
			JsonObject item = item(shake, o);
			return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + item.get("ItemName").getAsString()
					+ "</title></head><body><p>" + item.get("ItemDesdcription").getAsString() + "</p></body></html>");
		});
		// 领到或付过款的奖品, 新的在前, 每页 10 条
		s.on("myshakelist", Shape.E1, "Userid", c -> {
			int offset = Integer.parseInt(c.get("offset"));
			JsonArray orders = shake.getAsJsonArray("orders");
			JsonArray list = new JsonArray();
			int n = 0;
			for (int i = orders.size() - 1; i >= 0 && list.size() < PAGE; i--)
			{
				JsonObject o = orders.get(i).getAsJsonObject();
				if (o.get("user_code").equals(c.user.get("user_code")) && "1".equals(o.get("ishave").getAsString())
						&& n++ >= offset)
				{
					JsonObject row = fill(o, ORDER_ROW);
					row.addProperty("servertime", LocalDateTime.now().format(TIME));
					list.add(row);
				}
			}
			JsonObject d = new JsonObject();
			d.add("listdata", list);
			return d;
		});
		// 商品付款: payid 1 合适币, 2 凤凰卡 (Cardnumber 为用户绑定的卡), 3 支付宝 (由支付宝收款, 这里不记为已付)
		s.on("shakepay", Shape.E1, "Userid", c -> {
			JsonObject o = order(shake, c, c.get("Ordernum"));
			JsonObject item = item(shake, o);
			if (!"2".equals(o.get("types").getAsString()) || !item.get("Uid").getAsString().equals(c.get("Uid")))
				throw new Refused("订单不存在");
			if ("1".equals(o.get("ishave").getAsString()))
				throw new Refused("订单已支付");
			BigDecimal amount = new BigDecimal(item.get("Favorableprice").getAsString());
			if (amount.compareTo(new BigDecimal(c.get("Amount"))) != 0)
				throw new Refused("支付金额不对");
			if (!c.user.get("mdpwd").getAsString().equals(c.get("pwd")))
				throw new Refused("1", "密码错误");
			switch (c.get("payid"))
			{
			case "1":
				coins(s, c.user, amount.negate(), "购买" + item.get("ItemName").getAsString());
				break;
			case "2":
				JsonObject bound = RechargeApi.bound(s, c.get("Userid"), c.get("Cardtype"));
				if (bound == null || !bound.get("card_number").getAsString().equals(c.get("Cardnumber")))
					throw new Refused("未绑定该卡");
				JsonObject card = RechargeApi.card(s, c.get("Cardnumber"));
				if (RechargeApi.balance(s, card) < amount.doubleValue())
					throw new Refused("6", "卡内余额不足");
				card.addProperty("balance", card.get("balance").getAsBigDecimal().subtract(amount).toPlainString());
				break;
			case "3":
				c.message = "请在支付宝完成付款";
				return null;
			default:
				throw new Refused("不支持的支付方式");
			}
			o.addProperty("validcode", validCode());
			o.addProperty("ishave", "1");
			c.message = "支付成功";
			return null;
		});
	}

	// 当天还剩的免费次数
	static int freeLeft(JsonObject shake, JsonObject user)
	{
		int used = user.has("shakedate") && LocalDate.now().toString().equals(user.get("shakedate").getAsString())
				? user.get("shakesused").getAsInt() : 0;
		return Math.max(0, shake.get("freetimes").getAsInt() - used);
	}

	// 按剩余库存加权抽一个奖品
	static JsonObject draw(JsonObject shake) throws Refused
	{
		int total = 0;
		for (JsonElement e : shake.getAsJsonArray("prizes"))
			total += e.getAsJsonObject().get("stock").getAsInt();
		if (total == 0)
			throw new Refused("奖品已抽完");
		int n = AccountApi.RANDOM.nextInt(total);
		for (JsonElement e : shake.getAsJsonArray("prizes"))
		{
			JsonObject p = e.getAsJsonObject();
			n -= p.get("stock").getAsInt();
			if (n < 0)
			{
				p.addProperty("stock", p.get("stock").getAsInt() - 1);
				return p;
			}
		}
		throw new IllegalStateException();
	}

	// 该用户的摇奖订单
	static JsonObject order(JsonObject shake, Call c, String orderNum) throws Refused
	{
		for (JsonElement e : shake.getAsJsonArray("orders"))
		{
			JsonObject o = e.getAsJsonObject();
			if (o.get("ordernum").getAsString().equals(orderNum) && o.get("user_code").equals(c.user.get("user_code")))
				return o;
		}
		throw new Refused("订单不存在");
	}

	// 商品奖品对应的商品
	static JsonObject item(JsonObject shake, JsonObject order) throws Refused
	{
		for (JsonElement e : shake.getAsJsonArray("items"))
		{
			if (e.getAsJsonObject().get("ItemId").equals(order.get("itemid")))
				return e.getAsJsonObject();
		}
		throw new Refused("商品不存在");
	}

	// 合适币余额加减 delta, 并记入合适币明细; 不够扣时拒绝 (错误码 5)
	static void coins(BackendServer s, JsonObject user, BigDecimal delta, String description) throws Refused
	{
		BigDecimal left = user.get("userbalance").getAsBigDecimal().add(delta);
		if (left.signum() < 0)
			throw new Refused("5", "合适币余额不足");
		user.addProperty("userbalance", left.setScale(2).toPlainString());
		JsonObject r = new JsonObject();
		r.add("user_code", user.get("user_code"));
		r.addProperty("description", description);
		r.addProperty("state", delta.signum() < 0 ? "减少" : "增加");
		r.addProperty("amount", delta.abs().setScale(2).toPlainString());
		r.addProperty("adddate", LocalDateTime.now().format(TIME));
		s.data.getAsJsonArray("coinrecords").add(r);
	}

	static String validCode()
	{
		return String.format("%08d", AccountApi.RANDOM.nextInt(100000000));
	}

	// 取出 fields, 没有的字段为 ""
	static JsonObject fill(JsonObject from, String[] fields)
	{
		JsonObject d = new JsonObject();
		for (String f : fields)
			d.addProperty(f, from.has(f) ? from.get(f).getAsString() : "");
		return d;
	}
}
