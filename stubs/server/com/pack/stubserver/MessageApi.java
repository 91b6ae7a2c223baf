package com.pack.stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的消息中心接口: 五类消息各自的未读情况和最新一条, 按类分页的消息列表 (发出即已读)。 (社区版块列表在 CommunityApi)
 * 消息没有 "to" 时发给所有用户; 用户已读的消息编号记在用户的 readmsgs 里
 */
class MessageApi
{
	static final String[] MODULES = { "系统消息", "新品推荐", "购物提醒", "社区通知", "合适币活动" };
	static final int PAGE = 10;
	// 不发给应用的字段
	static final Set<String> INTERNAL = Set.of("uid", "type", "to", "time", "pics");

	static void register(BackendServer s)
	{
		s.on("ishavemsg", Shape.E1, "Userid", c -> {
			String now = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19);
			JsonArray d = new JsonArray();
			for (int t = 0; t < MODULES.length; t++)
			{
				String type = String.valueOf(t);
				List<JsonObject> list = messages(s, c.user, type);
				JsonObject m = new JsonObject();
				m.addProperty("uid", String.valueOf(t + 1));
				m.addProperty("modulename", MODULES[t]);
				m.addProperty("moduletype", type);
				m.addProperty("isread", unread(s, c.user, type) > 0 ? "0" : "1");
				m.addProperty("lastmotifytime", list.isEmpty() ? now : list.get(0).get("time").getAsString());
				m.addProperty("msg", list.isEmpty() ? "" : list.get(0).get("mname").getAsString());
				d.add(m);
			}
			return d;
		});
		// 新品推荐 (类 1) 的 offset 是页号, 其余各类是条数; 每页 10 条, 新的在前
		s.on("getMsglistbytp", Shape.E1, "Userid", c -> {
			String type = c.get("type");
			List<JsonObject> list = messages(s, c.user, type);
			int from = Integer.parseInt(c.get("offset")) * ("1".equals(type) ? PAGE : 1);
			JsonArray read = read(c.user);
			JsonArray rows = new JsonArray();
			for (JsonObject m : list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())))
			{
				JsonObject r = new JsonObject();
				for (String f : m.keySet())
				{
					if (!INTERNAL.contains(f))
						r.add(f, m.get(f));
				}
				r.addProperty("mdatatime", m.get("time").getAsString().replace('T', ' ').substring(0, 16));
				// 新品的图片: 存储服务上的文件, 以 "|" 分隔
				if (m.has("pics"))
				{
					List<String> urls = new ArrayList<>();
					for (String key : m.get("pics").getAsString().split("\\|"))
						urls.add(s.storage.url(key));
					r.addProperty("mcontent", String.join("|", urls));
				}
				rows.add(r);
				if (!read.contains(m.get("uid")))
					read.add(m.get("uid"));
			}
			JsonObject d = new JsonObject();
			d.add("returndata", rows);
			return d;
		});
	}

	/** 发给该用户的某类消息 (type 为 null 时所有类), 新的在前 */
	static List<JsonObject> messages(BackendServer s, JsonObject user, String type)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("messages"))
		{
			JsonObject m = e.getAsJsonObject();
			if ((type == null || type.equals(m.get("type").getAsString()))
					&& (!m.has("to") || m.get("to").equals(user.get("user_code"))))
				list.add(m);
		}
		list.sort(Comparator.comparing((JsonObject m) -> m.get("time").getAsString()).reversed());
		return list;
	}

	/** 未读的消息数 */
	static int unread(BackendServer s, JsonObject user, String type)
	{
		int n = 0;
		for (JsonObject m : messages(s, user, type))
		{
			if (!read(user).contains(m.get("uid")))
				n++;
		}
		return n;
	}

	static JsonArray read(JsonObject user)
	{
		if (!user.has("readmsgs"))
			user.add("readmsgs", new JsonArray());
		return user.getAsJsonArray("readmsgs");
	}
}
