package com.pack.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的调查问卷 (servicePathA/SurvyPage/*.aspx): 问卷列表分页, 按题号取题, 逐题提交答案。
 * surveys {uid, qname, buid, amount, questions [{uid, qname, qtype (0 单选, 1 多选), answers []}]};
 * 用户的答案在 data.surveyanswers (用户代码 → 问卷 uid → 各题答案), 运行时生成; 答完一份加 amount 合适币。
 */
class SurveyApi
{
	static final int PAGE = 10;

	static void register(BackendServer s)
	{
		// lstate 已答题数, sqnum 题数, state 0 未回答, 1 答了一部分, 2 已答完
		s.on("SquestionList.aspx", Shape.E1, "user_code", c -> {
			int offset = Integer.parseInt(c.get("offset"));
			JsonArray all = s.data.getAsJsonArray("surveys");
			JsonArray page = new JsonArray();
			for (int i = offset; i < all.size() && page.size() < PAGE; i++)
			{
				JsonObject q = all.get(i).getAsJsonObject();
				int done = answers(s, c, q).size();
				int total = q.getAsJsonArray("questions").size();
				JsonObject d = BackendServer.pick(q, "uid", "qname", "buid", "amount");
				d.addProperty("lstate", String.valueOf(done));
				d.addProperty("sqnum", String.valueOf(total));
				d.addProperty("state", done == 0 ? "0" : done < total ? "1" : "2");
				page.add(d);
			}
			c.message = page.size() < PAGE ? "已是最后一页" : "成功";
			return page;
		});
		// status 为已答题数, 取下一题
		s.on("GetQinfo.aspx", Shape.E1, "user_code", c -> {
			JsonObject q = survey(s, c.get("sqid"));
			JsonArray questions = q.getAsJsonArray("questions");
			int index = Integer.parseInt(c.get("status"));
			if (index < 0 || index >= questions.size())
				throw new Refused("没有这道题");
			return questions.get(index).getAsJsonObject().deepCopy();
		});
		// anstr 为各选项是否选中 (1/0), 以逗号分隔; 只收下一道未答的题
		s.on("AddResult.aspx", Shape.E1, "user_code", c -> {
			JsonObject q = survey(s, c.get("sqid"));
			JsonArray answers = answers(s, c, q);
			JsonArray questions = q.getAsJsonArray("questions");
			if (answers.size() >= questions.size())
				throw new Refused("已经答过此问卷");
			JsonObject question = questions.get(answers.size()).getAsJsonObject();
			if (!question.get("uid").getAsString().equals(c.get("uid")))
				throw new Refused("请按顺序答题");
			String[] marks = c.get("anstr").split(",");
			int chosen = 0;
			for (int i = 0; i < marks.length; i++)
				chosen += "1".equals(marks[i]) && i < question.getAsJsonArray("answers").size() ? 1 : 0;
			if (chosen == 0 || "0".equals(question.get("qtype").getAsString()) && chosen > 1)
				throw new Refused("答案无效");
			answers.add(c.get("anstr"));
			if (answers.size() == questions.size())
				c.user.addProperty("userbalance",
						String.format("%.2f", c.user.get("userbalance").getAsDouble() + q.get("amount").getAsDouble()));
			return null;
		});
	}

	static JsonObject survey(BackendServer s, String uid) throws Refused
	{
		return s.get("surveys", "uid", uid, "问卷不存在");
	}

	// 用户对一份问卷已交的答案
	static JsonArray answers(BackendServer s, Call c, JsonObject q)
	{
		if (!s.data.has("surveyanswers"))
			s.data.add("surveyanswers", new JsonObject());
		JsonObject all = s.data.getAsJsonObject("surveyanswers");
		String code = c.user.get("user_code").getAsString();
		if (!all.has(code))
			all.add(code, new JsonObject());
		String uid = q.get("uid").getAsString();
		if (!all.getAsJsonObject(code).has(uid))
			all.getAsJsonObject(code).add(uid, new JsonArray());
		return all.getAsJsonObject(code).getAsJsonArray(uid);
	}
}
