package com.pack.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的每日签到接口: 签到日历, 签到状态, 累计签到奖励, 拼图 (取图, 开始, 结果) 和两页规则。
 * 每天有几次拼图机会, 开始一局用掉一次; 限时内拼好即签到, 得当日奖励, 本月签到天数够了再得额外奖励。
 * 签到记录在 data.signs (用户代码 → 状态), 运行时生成。
 */
class SignApi
{
	static void register(BackendServer s) throws IOException
	{
		JsonObject sign = s.data.getAsJsonObject("sign");
		// 拼图和奖励的图片: 九块不同颜色的方格, 奖励是单色小图
		Color[] tiles = { Color.RED, Color.ORANGE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
				Color.PINK, Color.GRAY };
		s.storage.files.put("sign/puzzle.png", png(3, 100, tiles));
		s.storage.files.put("sign/prize.png", png(1, 60, Color.ORANGE));
		s.storage.files.put("sign/prop.png", png(1, 60, Color.GREEN));

		s.on("UserSignDays", Shape.E3, "UserId", c -> {
			JsonObject st = state(s, c);
			LocalDate today = LocalDate.now();
			StringBuilder days = new StringBuilder();
			for (int d = 1; d <= today.lengthOfMonth(); d++)
				days.append(st.getAsJsonArray("dates").contains(new JsonPrimitive(today.withDayOfMonth(d).toString())) ? '1' : '0');
			JsonObject d = new JsonObject();
			d.addProperty("SignDays", days.toString());
			d.addProperty("TotalDays", String.valueOf(monthDays(st)));
			return d;
		});
		// 已签到时内层 ErrCode 为 1, 签到按钮显示内层的信息
		s.on("UserSignState", Shape.E3, "UserId", c -> {
			JsonObject st = state(s, c);
			JsonObject d = new JsonObject();
			d.addProperty("SignState", signedToday(st) ? "1" : "0");
			d.addProperty("LiveNum", st.get("tries").getAsString());
			inner(d, signedToday(st) ? "今日已签到" : null);
			return d;
		});
		// 累计签到奖励: 本月签到天数已够的算已领
		s.on("SignPrizeList", Shape.E3, "UserId", c -> {
			int days = monthDays(state(s, c));
			JsonArray list = new JsonArray();
			for (JsonElement e : sign.getAsJsonArray("rules"))
			{
				JsonObject r = e.getAsJsonObject();
				JsonObject d = BackendServer.pick(r, "ExtraRuleId", "RuleName");
				d.addProperty("PicUrL", s.storage.url("sign/prize.png"));
				d.addProperty("IsGet", days >= r.get("days").getAsInt() ? "1" : "0");
				list.add(d);
			}
			return list;
		});
		s.on("DetailPrizeinfor", Shape.E3, "UserId", c -> {
			JsonObject r = rule(sign, c.get("ExtraRuleId"));
			JsonObject d = BackendServer.pick(r, "Amount", "PropNum");
			d.addProperty("AmountPic", s.storage.url("sign/prize.png"));
			d.addProperty("PropPic", s.storage.url("sign/prop.png"));
			JsonArray list = new JsonArray();
			list.add(d);
			return list;
		});
		s.on("PuzzleInfor", Shape.E3, "UserId", c -> {
			JsonObject st = state(s, c);
			JsonObject d = BackendServer.pick(sign.getAsJsonObject("puzzle"), "PuzzlePicId", "BusinessId", "PuzzleTimer");
			d.addProperty("PuzzlePicUrl", s.storage.url("sign/puzzle.png"));
			inner(d, signedToday(st) ? "今日已签到" : null);
			return d;
		});
		// 开始一局: 用掉一次机会, 记下开始时间
		s.on("PuzzleStart", Shape.E3, "UserId", c -> {
			JsonObject st = state(s, c);
			JsonObject d = new JsonObject();
			String refused = signedToday(st) ? "今日已签到" : st.get("tries").getAsInt() < 1 ? "今日拼图机会已用完" : null;
			if (refused == null && !puzzle(sign, c))
				refused = "拼图不存在";
			if (refused == null)
			{
				st.addProperty("tries", st.get("tries").getAsInt() - 1);
				st.addProperty("started", System.currentTimeMillis());
			}
			inner(d, refused);
			return d;
		});
		// PuzzleResult 1: 拼好了, ResponseTime 为用时 (秒); 0: 超时. 没开始的局或超过限时 (再加 2 秒误差) 内层 ErrCode 为 2
		s.on("PuzzleResult", Shape.E3, "UserId", c -> {
			JsonObject st = state(s, c);
			JsonObject d = new JsonObject();
			boolean started = st.has("started") && puzzle(sign, c);
			int limit = sign.getAsJsonObject("puzzle").get("PuzzleTimer").getAsInt();
			boolean solved = "1".equals(c.get("PuzzleResult")) && started
					&& System.currentTimeMillis() - st.get("started").getAsLong() <= (limit + 2) * 1000L;
			if (solved)
				signToday(s, c.user, sign, st, d);
			d.addProperty("SignState", solved ? "1" : "0");
			d.addProperty("LiveNum", st.get("tries").getAsString());
			d.addProperty("TodayPrize", solved ? sign.get("dayPrize").getAsString() + "合适币" : "");
			if (!d.has("ExtraRuleId"))
			{
				d.addProperty("ExtraRuleId", "");
				d.addProperty("ExtraPrize", "null");
			}
			d.addProperty("PicUrL", s.storage.url("sign/puzzle.png"));
			d.addProperty("ErrCode", started ? "0" : "2");
			d.addProperty("ErrMessage", started ? "成功" : "没有开始的拼图");
			st.remove("started");
			return d;
		});
		s.page("signrule.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("签到规则", "每天完成一次拼图即签到成功, 每天有 "
				+ sign.get("tries").getAsString() + " 次机会。"));
		s.page("puzzlerule.html", BackendServer.UNSIGNED, c -> BackendServer.plainPage("拼图规则", "点开始后在 "
				+ sign.getAsJsonObject("puzzle").get("PuzzleTimer").getAsString() + " 秒内拖动图块交换位置, 拼出完整的图片。"));
	}

	// 签到: 记下今天, 加当日奖励; 本月天数刚好够某条累计奖励时一并发放
	private static void signToday(BackendServer s, JsonObject user, JsonObject sign, JsonObject st, JsonObject d)
	{
		st.getAsJsonArray("dates").add(LocalDate.now().toString());
		double add = sign.get("dayPrize").getAsDouble();
		int days = monthDays(st);
		for (JsonElement e : sign.getAsJsonArray("rules"))
		{
			JsonObject r = e.getAsJsonObject();
			if (r.get("days").getAsInt() == days)
			{
				add += r.get("Amount").getAsDouble();
				d.add("ExtraRuleId", r.get("ExtraRuleId"));
				d.addProperty("ExtraPrize", r.get("Amount").getAsString() + "合适币");
			}
		}
		user.addProperty("userbalance", String.format("%.2f", user.get("userbalance").getAsDouble() + add));
	}

	// 用户的签到状态; 每天重置拼图机会
	private static JsonObject state(BackendServer s, Call c)
	{
		if (!s.data.has("signs"))
			s.data.add("signs", new JsonObject());
		JsonObject signs = s.data.getAsJsonObject("signs");
		String code = c.user.get("user_code").getAsString();
		if (!signs.has(code))
		{
			JsonObject st = new JsonObject();
			st.add("dates", new JsonArray());
			signs.add(code, st);
		}
		JsonObject st = signs.getAsJsonObject(code);
		if (!LocalDate.now().toString().equals(st.has("day") ? st.get("day").getAsString() : ""))
		{
			st.addProperty("day", LocalDate.now().toString());
			st.add("tries", s.data.getAsJsonObject("sign").get("tries"));
		}
		return st;
	}

	private static boolean signedToday(JsonObject st)
	{
		return st.getAsJsonArray("dates").contains(new JsonPrimitive(LocalDate.now().toString()));
	}

	private static int monthDays(JsonObject st)
	{
		String month = LocalDate.now().toString().substring(0, 8);
		int n = 0;
		for (JsonElement e : st.getAsJsonArray("dates"))
			n += e.getAsString().startsWith(month) ? 1 : 0;
		return n;
	}

	private static boolean puzzle(JsonObject sign, Call c)
	{
		JsonObject p = sign.getAsJsonObject("puzzle");
		return p.get("PuzzlePicId").getAsString().equals(c.get("PicId")) && p.get("BusinessId").getAsString().equals(c.get("BusinessId"));
	}

	private static JsonObject rule(JsonObject sign, String id) throws Refused
	{
		for (JsonElement e : sign.getAsJsonArray("rules"))
		{
			if (e.getAsJsonObject().get("ExtraRuleId").getAsString().equals(id))
				return e.getAsJsonObject();
		}
		throw new Refused("没有这项奖励");
	}

	// 内层的 ErrCode/ErrMessage: message 为 null 时成功
	private static void inner(JsonObject d, String message)
	{
		d.addProperty("ErrCode", message == null ? "0" : "1");
		d.addProperty("ErrMessage", message == null ? "成功" : message);
	}

	/** 小 PNG 图: n×n 个边长 size 的色块 */
	static byte[] png(int n, int size, Color... colors) throws IOException
	{
		BufferedImage img = new BufferedImage(n * size, n * size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		for (int i = 0; i < n * n; i++)
		{
			g.setColor(colors[i % colors.length]);
			g.fillRect(i % n * size, i / n * size, size, size);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
