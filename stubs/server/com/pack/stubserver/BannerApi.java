/*
 * For each home ad whose adurl starts with "/", registers a signed page that requires adids to
 * equal the ad's uid.
 */
package com.pack.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 后台替身的广告页: 首页广告 (data.home.ads) 中站内地址 ("/" 开头) 的页面。
 * 应用打开时带上 user_code, adids, ts 和用户的签名 macstr; 签名对时页面向该用户问好, 页内链接指向本站的签到规则页。
 */
class BannerApi
{
	static void register(BackendServer s)
	{
		if (!s.data.has("home"))
			return;
		for (JsonElement e : s.data.getAsJsonObject("home").getAsJsonArray("ads"))
		{
			JsonObject ad = e.getAsJsonObject();
			String url = ad.get("adurl").getAsString();
			if (!url.startsWith("/"))
				continue;
			s.page(url.substring(url.lastIndexOf('/') + 1), "user_code", c -> {
				if (!ad.get("uid").getAsString().equals(c.get("adids")))
					throw new BackendServer.Refused("广告不存在");
				return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + ad.get("adname").getAsString()
						+ "</title></head><body><h3>" + ad.get("adname").getAsString() + "</h3><p>"
						+ c.user.get("nickname").getAsString() + ", 欢迎参加活动。</p><a href=\"http://"
						+ s.settings.getProperty("host") + s.settings.getProperty("contextPath")
						+ "/html/signrule.html\">签到领合适币</a></body></html>");
			});
		}
	}
}
