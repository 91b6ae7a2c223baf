package com.pack.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pack.stubserver.BackendServer.Refused;
import com.pack.stubserver.BackendServer.Shape;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * 后台替身的存储服务 (替代外部的文件存储服务器): multipart 上传 (token, key, file),
 * 按 key 下载 (GET uploadPath/key); 文件保存在内存里. 还有启动图接口 topad 和等级图标
 */
public class Storage implements HttpHandler
{
	/** 已保存的文件: key → 内容 */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final BackendServer server;
	private final String path;

	Storage(BackendServer s) throws IOException
	{
		server = s;
		path = s.settings.getProperty("uploadPath");
		try (InputStream in = Storage.class.getResourceAsStream("splash.png"))
		{
			files.put("splash/" + s.data.getAsJsonObject("splash").get("imgname").getAsString() + ".png", in.readAllBytes());
		}
		// 等级图标: 每级一个
		for (JsonElement e : s.data.getAsJsonArray("levels"))
		{
			String ico = e.getAsJsonObject().get("ico").getAsString();
			try (InputStream in = Storage.class.getResourceAsStream(ico))
			{
				files.put("levels/" + ico, in.readAllBytes());
			}
		}
		// 启动图: 名称和下载地址
		s.on("topad", Shape.E1, BackendServer.UNSIGNED, c -> {
			String name = s.data.getAsJsonObject("splash").get("imgname").getAsString();
			JsonObject d = new JsonObject();
			d.addProperty("imgname", name);
			d.addProperty("remarks", url("splash/" + name + ".png"));
			return d;
		});
	}

	/** 发一个不属于某个用户的上传凭证 (办卡列表给的) */
	public String newToken()
	{
		byte[] t = new byte[16];
		AccountApi.RANDOM.nextBytes(t);
		tokens.add(AccountApi.HEX.formatHex(t));
		return AccountApi.HEX.formatHex(t);
	}

	/** 文件的下载地址 */
	public String url(String key)
	{
		return "http://" + server.settings.getProperty("host") + path + "/" + key;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		int status = 200;
		byte[] out;
		if ("GET".equals(ex.getRequestMethod()))
		{
			out = files.get(ex.getRequestURI().getPath().substring(path.length() + 1));
			if (out == null)
			{
				status = 404;
				out = new byte[0];
			}
		}
		else
		{
			JsonObject r = new JsonObject();
			try
			{
				r.addProperty("key", save(ex));
			}
			catch (Refused e)
			{
				status = 401;
				r.addProperty("error", e.getMessage());
			}
			out = r.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}

	// multipart/form-data: 文本字段和 file; 凭证须是 GiveToken 发给某个用户的
	private String save(HttpExchange ex) throws IOException, Refused
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		for (String part : body.split(boundary))
		{
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0)
				continue;
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.length() - 2);
			if ("file".equals(field))
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			else
				fields.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		if (server.user("uptoken", fields.get("token")) == null && !tokens.contains(fields.get("token")))
			throw new Refused("上传凭证无效");
		if (file == null || fields.get("key") == null)
			throw new Refused("缺少文件");
		files.put(fields.get("key"), file);
		return fields.get("key");
	}
}
