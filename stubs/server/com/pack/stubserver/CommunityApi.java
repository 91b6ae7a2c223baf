/*
 * Handlers share the posts and comments arrays in the server data. Listings skip entries flagged
 * deleted and sort them: posts put isTop first and then the newest Time, while comments run oldest
 * first. Each listing returns up to ten entries from Offset. A new post or comment gets an id one
 * above the largest existing id. Picture fields of the form "/key|/key|" must name files already
 * in storage, and lists turn them into download URLs. postrestore toggles the deleted flag, but
 * only for users listed in forumadmin, which is split on "|".
 */
package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.UNSIGNED;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的社区接口: 版块 (forums), 帖子 (posts) 和评论 (comments) 的列表, 发帖, 评论和回复, 点赞,
 * 版主删除或恢复帖子和评论, 社区广告 (bbsads) 和广告页。
 * 帖子和评论的图片是存储服务上的文件: 应用提交 "/key|/key|", 列表里给出它们的下载地址, 以 "|" 分隔
 */
class CommunityApi
{
	static final int PAGE = 10;

	static void register(BackendServer s)
	{
		// 帖子数是版块里没删的帖子
		s.on("ForumListNew", Shape.E2, UNSIGNED, c -> {
			JsonArray d = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("forums"))
			{
				if (!e.getAsJsonObject().get("Position").getAsString().equals(c.get("Position")))
					continue;
				JsonObject f = e.getAsJsonObject().deepCopy();
				f.addProperty("PostNum", String.valueOf(posts(s, f.get("ForumID").getAsString(), false).size()));
				d.add(f);
			}
			return d;
		});
		// 置顶的在前, 其余新的在前; Digest 为 "1" 时只列精华帖; 每页 10 个, 从 Offset 起
		s.on("PostList", Shape.E2, UNSIGNED, c -> {
			JsonArray d = new JsonArray();
			List<JsonObject> list = posts(s, c.get("ForumID"), "1".equals(c.get("Digest")));
			for (JsonObject p : page(list, c.get("Offset")))
			{
				JsonObject r = author(s, p.get("UserID").getAsString());
				r.add("PostsID", p.get("PostsID"));
				r.addProperty("Time", time(p));
				r.add("Title", p.get("Title"));
				r.add("Content", p.get("Content"));
				r.addProperty("PhotoURL", urls(s, p.get("PhotoName").getAsString()));
				r.addProperty("ClickNum", p.get("ClickNum").getAsString());
				r.addProperty("ReplyNum", String.valueOf(comments(s, p).size()));
				r.addProperty("UpNum", String.valueOf(p.getAsJsonArray("ups").size()));
				r.addProperty("UpState", String.valueOf(p.getAsJsonArray("ups").contains(new JsonPrimitive(c.get("UserID")))));
				r.add("isTop", p.get("isTop"));
				r.add("isDigest", p.get("isDigest"));
				r.add("isOffice", p.get("isOffice"));
				d.add(r);
			}
			return d;
		});
		// 早的在前 (楼层); 打开帖子 (第一页) 时点击数加一
		s.on("CommendList", Shape.E2, UNSIGNED, c -> {
			JsonObject p = post(s, c.get("PostsID"));
			if ("0".equals(c.get("Offset")))
				p.addProperty("ClickNum", p.get("ClickNum").getAsInt() + 1);
			JsonArray list = new JsonArray();
			for (JsonObject m : page(comments(s, p), c.get("Offset")))
			{
				JsonObject r = author(s, m.get("UserID").getAsString());
				r.add("CommendID", m.get("CommendID"));
				r.add("UserID", m.get("UserID"));
				r.addProperty("R_nickname", "0".equals(m.get("ReplyTo").getAsString()) ? ""
						: author(s, m.get("ReUserID").getAsString()).get("C_nickname").getAsString());
				r.addProperty("Time", time(m));
				r.add("Content", m.get("Content"));
				r.addProperty("Type", "0".equals(m.get("ReplyTo").getAsString()) ? "0" : "1");
				r.addProperty("isOffice", "false");
				r.addProperty("photourl", urls(s, m.get("photourl").getAsString()));
				list.add(r);
			}
			JsonObject d = new JsonObject();
			d.add("Commend", list);
			d.addProperty("UpNum", String.valueOf(p.getAsJsonArray("ups").size()));
			d.addProperty("UpState", String.valueOf(p.getAsJsonArray("ups").contains(new JsonPrimitive(c.get("UserID")))));
			return d;
		});
		s.on("PostAddNew", Shape.E2, "UserID", c -> {
			if (c.get("Title").trim().isEmpty())
				throw new Refused("标题不能为空");
			if (c.get("Content").trim().isEmpty())
				throw new Refused("内容不能为空");
			JsonObject forum = forum(s, c.get("ForumID"));
			if (!"true".equals(forum.get("AllowPost").getAsString()) && !admin(forum, c.get("UserID")))
				throw new Refused("该版块只有版主能发帖");
			checkPictures(s, c.get("PhotoName"));
			JsonObject p = new JsonObject();
			p.addProperty("PostsID", String.valueOf(nextId(s.data.getAsJsonArray("posts"), "PostsID")));
			p.addProperty("ForumID", c.get("ForumID"));
			p.addProperty("UserID", c.get("UserID"));
			p.addProperty("Time", now());
			p.addProperty("Title", c.get("Title"));
			p.addProperty("Content", c.get("Content"));
			p.addProperty("PhotoName", c.get("PhotoName"));
			p.addProperty("ClickNum", 0);
			p.addProperty("isTop", "false");
			p.addProperty("isDigest", "false");
			p.addProperty("isOffice", "false");
			p.add("ups", new JsonArray());
			s.data.getAsJsonArray("posts").add(p);
			c.message = "发帖成功";
			return null;
		});
		// CommendID 为 "0" 时评论帖子, 否则回复该评论 (ReUserID 是被回复的人)
		s.on("CommendAdd", Shape.E2, "UserID", c -> {
			if (c.get("Content").trim().isEmpty())
				throw new Refused("评论内容不能为空");
			JsonObject p = post(s, c.get("PostsID"));
			if (!"0".equals(c.get("CommendID")) && comment(s, p, c.get("CommendID")) == null)
				throw new Refused("评论不存在");
			checkPictures(s, c.get("photourl"));
			JsonObject m = new JsonObject();
			m.addProperty("CommendID", String.valueOf(nextId(s.data.getAsJsonArray("comments"), "CommendID")));
			m.addProperty("PostsID", c.get("PostsID"));
			m.addProperty("UserID", c.get("UserID"));
			m.addProperty("ReplyTo", c.get("CommendID"));
			m.addProperty("ReUserID", c.get("ReUserID"));
			m.addProperty("Time", now());
			m.addProperty("Content", c.get("Content"));
			m.addProperty("photourl", c.get("photourl"));
			s.data.getAsJsonArray("comments").add(m);
			c.message = "评论成功";
			return null;
		});
		// 每人对一个帖子只能赞一次
		s.on("Up", Shape.E2, "UserID", c -> {
			JsonArray ups = post(s, c.get("PostsID")).getAsJsonArray("ups");
			if (ups.contains(new JsonPrimitive(c.get("UserID"))))
				throw new Refused("您已经赞过了");
			ups.add(c.get("UserID"));
			c.message = "点赞成功";
			return null;
		});
		// 版主删除 (已删除的则恢复): type "1" 为帖子 postid, "2" 为帖子 postid 的评论 restoreid
		s.on("postrestore", Shape.E1, "userid", c -> {
			JsonObject forum = forum(s, c.get("forumid"));
			if (!admin(forum, c.get("userid")))
				throw new Refused("只有版主能删除");
			JsonObject target = null;
			for (JsonElement e : s.data.getAsJsonArray("posts"))
			{
				JsonObject p = e.getAsJsonObject();
				if (p.get("PostsID").getAsString().equals(c.get("postid")) && p.get("ForumID").getAsString().equals(c.get("forumid")))
					target = p;
			}
			if (target != null && "2".equals(c.get("type")))
				target = comment(s, target, c.get("restoreid"));
			else if (!"1".equals(c.get("type")))
				target = null;
			if (target == null)
				throw new Refused("要删除的内容不存在");
			boolean deleted = target.has("deleted") && target.get("deleted").getAsBoolean();
			target.addProperty("deleted", !deleted);
			c.message = deleted ? "已恢复" : "已删除";
			return null;
		});
		// 社区广告 (不在 /api 下, 以 errorcode/data 应答): 按广告位; 图片是存储服务上的文件, 站内链接 ("/" 开头) 指向本服务器
		s.on("adlist.aspx", Shape.E1, UNSIGNED, c -> {
			JsonArray d = new JsonArray();
			for (JsonElement e : s.data.getAsJsonArray("bbsads"))
			{
				JsonObject ad = e.getAsJsonObject().deepCopy();
				if (!ad.remove("adplace").getAsString().equals(c.get("adplace")))
					continue;
				ad.addProperty("adpic", s.storage.url(ad.get("adpic").getAsString()));
				if (ad.get("adurl").getAsString().startsWith("/"))
					ad.addProperty("adurl", "http://" + s.settings.getProperty("host") + ad.get("adurl").getAsString());
				d.add(ad);
			}
			return d;
		});
		// 站内链接的广告页: 显示广告名
		for (JsonElement e : s.data.getAsJsonArray("bbsads"))
		{
			String url = e.getAsJsonObject().get("adurl").getAsString();
			String name = e.getAsJsonObject().get("adname").getAsString();
			if (url.startsWith("/"))
				s.page(url.substring(url.lastIndexOf('/') + 1), UNSIGNED, c -> new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>"
						+ name + "</title></head><body><h3>" + name + "</h3></body></html>"));
		}
	}

	/** 版块里没删的帖子, 置顶的在前, 其余新的在前 */
	static List<JsonObject> posts(BackendServer s, String forumId, boolean digestOnly)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("posts"))
		{
			JsonObject p = e.getAsJsonObject();
			if (p.get("ForumID").getAsString().equals(forumId) && !deleted(p)
					&& (!digestOnly || "true".equals(p.get("isDigest").getAsString())))
				list.add(p);
		}
		list.sort(Comparator.comparing((JsonObject p) -> !"true".equals(p.get("isTop").getAsString()))
				.thenComparing(Comparator.comparing((JsonObject p) -> p.get("Time").getAsString()).reversed()));
		return list;
	}

	/** 帖子没删的评论, 早的在前 */
	static List<JsonObject> comments(BackendServer s, JsonObject post)
	{
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("comments"))
		{
			JsonObject m = e.getAsJsonObject();
			if (m.get("PostsID").equals(post.get("PostsID")) && !deleted(m))
				list.add(m);
		}
		list.sort(Comparator.comparing((JsonObject m) -> m.get("Time").getAsString()));
		return list;
	}

	static JsonObject comment(BackendServer s, JsonObject post, String id)
	{
		for (JsonElement e : s.data.getAsJsonArray("comments"))
		{
			JsonObject m = e.getAsJsonObject();
			if (m.get("PostsID").equals(post.get("PostsID")) && m.get("CommendID").getAsString().equals(id))
				return m;
		}
		return null;
	}

	/** 没删的帖子 */
	static JsonObject post(BackendServer s, String id) throws Refused
	{
		for (JsonElement e : s.data.getAsJsonArray("posts"))
		{
			JsonObject p = e.getAsJsonObject();
			if (p.get("PostsID").getAsString().equals(id) && !deleted(p))
				return p;
		}
		throw new Refused("帖子不存在或已删除");
	}

	static JsonObject forum(BackendServer s, String id) throws Refused
	{
		return s.get("forums", "ForumID", id, "版块不存在");
	}

	static boolean admin(JsonObject forum, String user)
	{
		return List.of(forum.get("forumadmin").getAsString().split("\\|")).contains(user);
	}

	static boolean deleted(JsonObject o)
	{
		return o.has("deleted") && o.get("deleted").getAsBoolean();
	}

	/** 作者的昵称和头像 (没有头像时为 "null") */
	static JsonObject author(BackendServer s, String userCode)
	{
		JsonObject u = s.user("user_code", userCode);
		JsonObject r = new JsonObject();
		r.addProperty("C_nickname", u == null ? "" : u.get("nickname").getAsString());
		r.addProperty("HeadURL", u == null || u.get("headurl").getAsString().isEmpty() ? "null" : u.get("headurl").getAsString());
		return r;
	}

	// 提交的图片 "/key|/key|" 须已上传到存储服务
	static void checkPictures(BackendServer s, String names) throws Refused
	{
		for (String name : names.split("\\|"))
		{
			if (!name.isEmpty() && !s.storage.files.containsKey(name.substring(1)))
				throw new Refused("图片未上传: " + name);
		}
	}

	// "/key|/key|" → 下载地址, 以 "|" 分隔
	static String urls(BackendServer s, String names)
	{
		List<String> urls = new ArrayList<>();
		for (String name : names.split("\\|"))
		{
			if (!name.isEmpty())
				urls.add(s.storage.url(name.substring(1)));
		}
		return String.join("|", urls);
	}

	static List<JsonObject> page(List<JsonObject> list, String offset)
	{
		int from = Math.min(Integer.parseInt(offset), list.size());
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	static int nextId(JsonArray list, String field)
	{
		int max = 0;
		for (JsonElement e : list)
			max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
		return max + 1;
	}

	static String now()
	{
		return LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19);
	}

	// 列表里显示到分钟
	static String time(JsonObject o)
	{
		return o.get("Time").getAsString().replace('T', ' ').substring(0, 16);
	}
}
