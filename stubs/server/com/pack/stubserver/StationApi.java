package com.pack.stubserver;

import static com.pack.stubserver.BackendServer.ANY_USER;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Call;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;

/**
 * 后台替身的附近油站接口: 周边油站 (半径内), 油站详情, 按距离分页的油站列表。
 * 距离由请求里用户的经纬度和 stations 里油站的经纬度算出 (球面距离, 公里)
 */
class StationApi
{
	static final int PAGE_SIZE = 10;
	static final String PIC = "stations/station.png";

	static void register(BackendServer s) throws java.io.IOException
	{
		try (InputStream in = StationApi.class.getResourceAsStream("station.png"))
		{
			s.storage.files.put(PIC, in.readAllBytes());
		}
		s.on("NearGass2", Shape.E1, ANY_USER, c -> {
			double radius = number(c, "Radius");
			JsonArray d = new JsonArray();
			for (JsonObject g : byDistance(s, c))
			{
				if (g.get("km").getAsDouble() <= radius)
					d.add(row(g, "Uid", "GasLng", "GasLat", "GasName", "Distance", "GasAddress", "GasPrice"));
			}
			return d;
		});
		s.on("GassInfor2", Shape.E1, ANY_USER, c -> {
			for (JsonObject g : byDistance(s, c))
			{
				if (g.get("uid").getAsString().equals(c.get("Uid")))
				{
					JsonObject d = row(g, "GasLng", "GasLat", "GasName", "Distance", "GasAddress", "GasPrice", "GasmPrice",
							"GasbPrice", "GasDiscount");
					d.addProperty("GasPic", s.storage.url(PIC));
					return d;
				}
			}
			throw new Refused("油站不存在");
		});
		// PageNum 从 0 开始, 每页 10 个
		s.on("GassList2", Shape.E1, ANY_USER, c -> {
			int page = (int) number(c, "PageNum");
			List<JsonObject> all = byDistance(s, c);
			JsonArray d = new JsonArray();
			for (int i = page * PAGE_SIZE; i >= 0 && i < all.size() && i < (page + 1) * PAGE_SIZE; i++)
			{
				JsonObject r = row(all.get(i), "Uid", "GasName", "Distance", "GasAddress", "GasPrice");
				r.addProperty("GasPic", s.storage.url(PIC));
				d.add(r);
			}
			return d;
		});
	}

	static double number(Call c, String field) throws Refused
	{
		try
		{
			return Double.parseDouble(c.get(field));
		}
		catch (NumberFormatException e)
		{
			throw new Refused("参数上送不合法");
		}
	}

	// 全部油站, 带上到用户的距离 (km), 由近到远
	static List<JsonObject> byDistance(BackendServer s, Call c) throws Refused
	{
		double lat = Math.toRadians(number(c, "UserLat"));
		double lng = Math.toRadians(number(c, "UserLng"));
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("stations"))
		{
			JsonObject g = e.getAsJsonObject().deepCopy();
			double gLat = Math.toRadians(g.get("lat").getAsDouble());
			double gLng = Math.toRadians(g.get("lng").getAsDouble());
			double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(gLat)
					+ Math.cos(lat) * Math.cos(gLat) * Math.cos(gLng - lng)));
			g.addProperty("km", km);
			g.addProperty("distance", String.format("%.2fkm", km));
			all.add(g);
		}
		all.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
		return all;
	}

	// 应答字段名 Gas... 对应 stations 里去掉前缀的小写名 (GasmPrice → mprice, Uid → uid)
	static JsonObject row(JsonObject g, String... fields)
	{
		JsonObject r = new JsonObject();
		for (String f : fields)
			r.addProperty(f, g.get(f.replaceFirst("^Gas", "").toLowerCase()).getAsString());
		return r;
	}
}
