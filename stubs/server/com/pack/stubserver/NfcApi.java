package com.pack.stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的 NFC 圈存接口: 设备兼容性, 卡的在线余额, 圈存订单 (未完成的订单, 下单, 取消),
 * 圈存各步给卡片的指令 (PBOC 电子钱包: 读卡, 圈存初始化, 圈存) 和据卡片应答算出的订单状态。
 * 订单状态: 0 已下单, 1 读卡, 2 圈存初始化, 5 已扣款并发出圈存指令, 6 圈存结果不明 (可补圈),
 * 7 补圈初始化, 8 补圈指令已发出, 10 圈存成功, 12 补圈成功, -1 已取消。金额以分计。
 * 错误码取应用认得的 (ApiRequester.getErrorMessage), 其余为 1
 */
class NfcApi
{
	static final String READ_CARD = "00B0950000|805C000204";
	static final String GET_BALANCE = "805C000204";

	static void register(BackendServer s)
	{
		s.page("quancunhelp.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("NFC圈存帮助", "把卡贴在手机背面, 按提示完成圈存, 期间不要移开。"));
		s.on("checkcanuse", Shape.E1, "usercode", c -> {
			if (!s.data.getAsJsonArray("nfcmodels").contains(new JsonPrimitive(c.get("phonemodel"))))
				throw new Refused("580", "空圈 - 该手机型号未经过兼容性测试");
			return null;
		});
		s.on("getcardbalance", Shape.E1, "Userid", c -> new JsonPrimitive(card(s, c, c.get("cardnum")).get("balance").getAsString()));
		s.on("checkunfinishorder", Shape.E1, "usercode", c -> {
			JsonObject o = unfinished(s, c);
			JsonObject d = o == null ? new JsonObject() : BackendServer.pick(o, "order_id", "amount", "card_number", "status");
			d.addProperty("exists", o == null ? "0" : "1");
			return d;
		});
		s.on("addnfcorder", Shape.E1, "usercode", c -> {
			if (unfinished(s, c) != null)
				throw new Refused("存在未完成的订单");
			if (!c.get("amount").matches("[1-9][0-9]{0,6}"))
				throw new Refused("595", "参数上送不合法");
			JsonObject o = new JsonObject();
			o.addProperty("order_id", String.valueOf(1001 + s.data.getAsJsonArray("nfcorders").size()));
			o.addProperty("user_code", c.get("usercode"));
			o.addProperty("amount", c.get("amount"));
			o.addProperty("imei", c.get("imei"));
			o.addProperty("card_number", "");
			o.addProperty("status", "0");
			s.data.getAsJsonArray("nfcorders").add(o);
			return BackendServer.pick(o, "order_id");
		});
		// 扣款 (状态 5) 之前才能取消
		s.on("cancleorder", Shape.E1, "usercode", c -> {
			JsonObject o = order(s, c);
			if (status(o) < 0 || status(o) >= 3)
				throw new Refused("585", "当前的操作不被允许");
			o.addProperty("status", "-1");
			return null;
		});
		s.on("nfcqcproc", Shape.E1, "usercode", c -> {
			JsonObject o = order(s, c);
			if (!o.get("card_number").getAsString().isEmpty() && !o.get("card_number").getAsString().equals(c.get("cardnumber")))
				throw new Refused("587", "用户卡片状态发生变化,无法继续完成圈存");
			String[] res = c.get("cardresponse").split("\\|", -1);
			int amount = o.get("amount").getAsInt();
			int step = status(o);
			JsonObject d = new JsonObject();
			switch (c.get("type") + c.get("stepno"))
			{
			case "init0":
				allow(step <= 2);
				o.addProperty("card_number", c.get("cardnumber"));
				card(s, c, c.get("cardnumber"));
				return next(o, 1, d, READ_CARD, 1);
			case "init1":
				// 读卡的应答: 应用序列号 (第 11 至 20 字节) 是下单的卡, 卡内余额加上圈存金额不超过 1000 元
				allow(step == 1);
				if (res.length < 2 || !ok(res[0], 64) || !res[0].substring(20, 40).equals(c.get("cardnumber")) || !ok(res[1], 12))
					throw new Refused("584", "卡返回值解析不正确");
				if (Long.parseLong(res[1].substring(0, 8), 16) + amount > 100000)
					throw new Refused("圈存后卡内余额超过上限");
				return next(o, 2, d, initForLoad(amount), 0);
			case "qcaddr0":
				// 圈存初始化的应答: 余额 4, 联机交易序号 2, 密钥版本 1, 算法 1, 随机数 4, MAC1 4
				allow(step == 2);
				if (!ok(res[0], 36))
					throw new Refused("584", "卡返回值解析不正确");
				JsonObject card = card(s, c, c.get("cardnumber"));
				long balance = Math.round(card.get("balance").getAsDouble() * 100);
				if (balance < amount)
					throw new Refused("消费钱包余额不足");
				card.addProperty("balance", String.format("%.2f", (balance - amount) / 100.0));
				o.addProperty("counter", res[0].substring(8, 12));
				return next(o, 5, d, credit(res[0]), 0);
			case "qcbc0":
				allow(step == 6 || step == 7);
				return next(o, 7, d, initForLoad(amount), 1);
			case "qcbc1":
				// 联机交易序号已加一: 上次的圈存已写进卡里, 只读余额; 否则用新的随机数重发圈存指令
				allow(step == 7);
				if (!ok(res[0], 36))
					throw new Refused("584", "卡返回值解析不正确");
				boolean loaded = Integer.parseInt(res[0].substring(8, 12), 16) > Integer.parseInt(o.get("counter").getAsString(), 16);
				o.addProperty("loaded", loaded);
				return next(o, 8, d, loaded ? GET_BALANCE : credit(res[0]), 0);
			case "qcresult0":
				// 圈存指令的应答: TAC 4
				allow(step == 5 || step == 8);
				boolean done = (o.has("loaded") && o.get("loaded").getAsBoolean()) || ok(res[0], 12);
				next(o, done ? (step == 8 ? 12 : 10) : 6, d, GET_BALANCE, 0);
				d.add("order_status", o.get("status"));
				return d;
			default:
				throw new Refused("595", "参数上送不合法");
			}
		});
	}

	static JsonObject card(BackendServer s, Call c, String number) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("nfccards"))
		{
			JsonObject card = e.getAsJsonObject();
			if (card.get("cardnum").getAsString().equals(number))
			{
				if (!card.get("user_code").equals(c.user.get("user_code")))
					throw new Refused("该卡不属于当前用户");
				return card;
			}
		}
		throw new Refused("卡片不存在");
	}

	static int status(JsonObject o)
	{
		return o.get("status").getAsInt();
	}

	// 用户未结束的订单 (没有取消, 也没有圈存成功), 没有时为 null
	static JsonObject unfinished(BackendServer s, Call c)
	{
		for (JsonElement e : s.data.getAsJsonArray("nfcorders"))
		{
			JsonObject o = e.getAsJsonObject();
			if (o.get("user_code").equals(c.user.get("user_code")) && status(o) >= 0 && status(o) < 10)
				return o;
		}
		return null;
	}

	static JsonObject order(BackendServer s, Call c) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("nfcorders"))
		{
			JsonObject o = e.getAsJsonObject();
			if (o.get("order_id").getAsString().equals(c.get("orderid")))
			{
				if (!o.get("user_code").equals(c.user.get("user_code")))
					throw new Refused("583", "订单归属不正确");
				return o;
			}
		}
		throw new Refused("582", "指定的订单不存在");
	}

	static void allow(boolean allowed) throws Refused
	{
		if (!allowed)
			throw new Refused("585", "当前的操作不被允许");
	}

	// 卡片应答: 给定长度 (十六进制字符数, 含状态字) 且以 9000 结尾
	static boolean ok(String response, int length)
	{
		return response.length() == length && response.endsWith("9000");
	}

	static JsonObject next(JsonObject o, int status, JsonObject d, String commands, int more)
	{
		o.addProperty("status", String.valueOf(status));
		d.addProperty("commands", commands);
		d.addProperty("more_steps", String.valueOf(more));
		d.addProperty("total_steps", String.valueOf(more + 1));
		return d;
	}

	// 圈存初始化: 密钥索引 01, 金额, 终端号
	static String initForLoad(int amount)
	{
		return String.format("805000020B01%08X00000000000110", amount);
	}

	// 圈存: 交易日期时间, MAC2 (替身里取卡片给的随机数)
	static String credit(String initResponse)
	{
		return "805200000B" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ initResponse.substring(16, 24) + "04";
	}
}
