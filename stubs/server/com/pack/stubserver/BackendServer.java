/*
 * Runs an HTTP server on the host and port from server.properties, keeping all state in the data
 * tree loaded from seed.json, and registers each area's handlers under the last segment of the
 * request path. start first stops whatever instance the shared system property records as holding
 * the port. serve merges the query and body form fields and looks up the route. Routes with a
 * userField pass checkSign, which drops the mac field and recomputes the signature over the
 * remaining fields. Routes with a null shape return HTML; the others go through reply, and
 * unexpected exceptions become code 99.
 */
package com.pack.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pack.tool.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 后台替身 (stand-in for the app's backend): 回环地址上的小 HTTP 服务, 测试和启动用。
 * 地址和密钥取自应用的 server.properties; 状态在内存里, 由 seed.json 初始化。
 * 接口按区域注册 (AccountApi 等), 每个接口以地址最后一段为名。
 */
public class BackendServer
{
	/** 应答格式: E1 errorcode/message/data, E2 Code/Message/Data, E3 ErrCode/BData, PLAIN 数据本身 (无外层) */
	public enum Shape { E1, E2, E3, PLAIN }

	/** 接口处理: 返回成功时的数据 (可为 null), 拒绝时抛出 Refused */
	public interface Api
	{
		JsonElement answer(Call call) throws Exception;
	}

	/** 拒绝请求, 以接口的格式回复错误码和信息 */
	public static class Refused extends Exception
	{
		/** 错误码, 默认 "1" */
		public final String code;

		public Refused(String message)
		{
			this("1", message);
		}

		public Refused(String code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/** 一次请求: 表单字段, 登录后接口的用户, 成功时的提示信息 */
	public static class Call
	{
		public final Map<String, String> form;
		public JsonObject user;
		public String message = "成功";

		Call(Map<String, String> form)
		{
			this.form = form;
		}

		/** 表单字段, 缺少时为 "" */
		public String get(String name)
		{
			String v = form.get(name);
			return v == null ? "" : v;
		}
	}

	private record Route(Shape shape, String userField, Api api) {}

	/** userField 取值: 不签名的接口 */
	public static final String UNSIGNED = null;
	/** userField 取值: 用 keyHex 签名的接口 (登录前) */
	public static final String APP_KEY = "";
	/** userField 取值: 用某个已登录用户的 MacKey 签名, 却不带用户代码的接口 */
	public static final String ANY_USER = "*";
	private static final String[] SIGN_FIELDS = { "macstr", "MacKey", "Mackey", "MACStr" };

	private static BackendServer running;

	public final Properties settings = new Properties();
	/** 内存中的状态, 由 seed.json 初始化 */
	public final JsonObject data;
	/** 已发出的短信验证码: 手机号 → 验证码 */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	/** 存储服务: 上传的文件 */
	public final Storage storage;
	private HttpServer http;
	// 停止本实例; 记在系统属性 PORT_OWNER 里, 各沙箱都看得到
	private Runnable stopper;
	private static final String PORT_OWNER = "com.pack.stubserver.owner";

	private BackendServer() throws IOException
	{
		try (InputStream in = BackendServer.class.getResourceAsStream("/com/pack/tool/http/server.properties"))
		{
			settings.load(in);
		}
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json"))
		{
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		AccountApi.register(this);
		ShopApi.register(this);
		HomeApi.register(this);
		MessageApi.register(this);
		CashApi.register(this);
		MineApi.register(this);
		storage = new Storage(this);
		StationApi.register(this);
		NfcApi.register(this);
		SignApi.register(this);
		ShakeApi.register(this);
		SurveyApi.register(this);
		RechargeApi.register(this);
		BannerApi.register(this);
		DiscoverApi.register(this);
		CommunityApi.register(this);
	}

	/** 启动 (已启动则返回正在运行的实例) */
	public static synchronized BackendServer start() throws IOException
	{
		// 每个 Robolectric 沙箱 (如另一种图形模式) 各有一份本类, 端口只有一个: 占着端口的是别的沙箱的实例时, 先停掉它
		Object owner = System.getProperties().get(PORT_OWNER);
		if (running != null && owner != running.stopper)
			running = null;
		if (running == null)
		{
			if (owner instanceof Runnable)
				((Runnable) owner).run();
			BackendServer s = new BackendServer();
			String[] host = s.settings.getProperty("host").split(":");
			s.http = HttpServer.create(new InetSocketAddress(host[0], Integer.parseInt(host[1])), 0);
			s.http.createContext("/", s::serve);
			s.http.createContext(s.settings.getProperty("uploadPath"), s.storage);
			s.http.start();
			s.stopper = () -> s.http.stop(0);
			System.getProperties().put(PORT_OWNER, s.stopper);
			running = s;
		}
		return running;
	}

	public static synchronized void stop()
	{
		if (running != null)
		{
			running.http.stop(0);
			System.getProperties().remove(PORT_OWNER, running.stopper);
			running = null;
		}
	}

	/** 注册接口: userField 为 UNSIGNED, APP_KEY, 或登录后接口里用户代码的字段名 (用该用户的 MacKey 验签) */
	public void on(String name, Shape shape, String userField, Api api)
	{
		routes.put(name, new Route(shape, userField, api));
	}

	/** 注册网页 (后台的 html 页面, 以地址最后一段为名): api 返回页面的 html; userField 同 on */
	public void page(String name, String userField, Api api)
	{
		routes.put(name, new Route(null, userField, api));
	}

	/** 只有标题和一段文字的网页 */
	public static JsonPrimitive plainPage(String title, String text)
	{
		return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>");
	}

	/** 数据 list 列表里 key 字段为 value 的一项, 没有时为 null */
	JsonObject find(String list, String key, String value)
	{
		for (JsonElement e : data.getAsJsonArray(list))
		{
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		}
		return null;
	}

	/** 同 find, 没有时以 refusal 拒绝 */
	JsonObject get(String list, String key, String value, String refusal) throws Refused
	{
		JsonObject r = find(list, key, value);
		if (r == null)
			throw new Refused(refusal);
		return r;
	}

	/** 按字段值找用户, 没有时为 null */
	public JsonObject user(String field, String value)
	{
		for (JsonElement e : data.getAsJsonArray("users"))
		{
			JsonObject u = e.getAsJsonObject();
			if (u.has(field) && u.get(field).getAsString().equals(value))
				return u;
		}
		return null;
	}

	/** 取出 from 的几个字段组成应答数据 */
	public static JsonObject pick(JsonObject from, String... fields)
	{
		JsonObject d = new JsonObject();
		for (String f : fields)
			d.add(f, from.get(f));
		return d;
	}

	private void serve(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Route route = routes.get(path.substring(path.lastIndexOf('/') + 1));
		byte[] out;
		int status = 200;
		if (route == null)
		{
			status = 404;
			out = ("no such api: " + path).getBytes(StandardCharsets.UTF_8);
		}
		else
		{
			Map<String, String> form = new LinkedHashMap<>();
			parse(ex.getRequestURI().getRawQuery(), form);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			if (route.shape() == null)
			{
				out = page(route, new Call(form)).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			}
			else
			{
				out = answer(route, new Call(form)).toString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		}
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(out);
		}
	}

	// application/x-www-form-urlencoded; 没有 "=" 的字段值为 null (客户端签名时记作 "null")
	private static void parse(String s, Map<String, String> form)
	{
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&"))
		{
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			form.put(name, i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(Route route, Call call)
	{
		try
		{
			if (route.userField() != null)
				checkSign(route.userField(), call);
			JsonElement body = route.api().answer(call);
			return reply(route.shape(), "0", call.message, body);
		}
		catch (Refused e)
		{
			return reply(route.shape(), e.code, e.getMessage(), null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return reply(route.shape(), "99", "服务器错误: " + e, null);
		}
	}

	// 网页: 签名不对或出错时页面显示原因
	private String page(Route route, Call call)
	{
		try
		{
			if (route.userField() != null)
				checkSign(route.userField(), call);
			return route.api().answer(call).getAsString();
		}
		catch (Exception e)
		{
			return "<html><head><meta charset=\"utf-8\"></head><body><p>" + e.getMessage() + "</p></body></html>";
		}
	}

	// 用应用自己的签名算法验证 macstr: 其余所有字段参与签名
	private void checkSign(String userField, Call call) throws Refused
	{
		String key = settings.getProperty("keyHex");
		if (!userField.isEmpty() && !userField.equals(ANY_USER))
		{
			call.user = user("user_code", call.get(userField));
			if (call.user == null || !call.user.has("mackey"))
				throw new Refused("用户未登录");
			key = call.user.get("mackey").getAsString();
		}
		HashMap<String, String> signed = new HashMap<>(call.form);
		String mac = null;
		for (String f : SIGN_FIELDS)
		{
			if (signed.containsKey(f))
				mac = signed.remove(f);
		}
		// 不带用户代码时, 找出用哪个已登录用户的 MacKey 签的
		for (JsonElement e : userField.equals(ANY_USER) ? data.getAsJsonArray("users") : new JsonArray())
		{
			if (e.getAsJsonObject().has("mackey") && mac != null
					&& mac.equals(CryptoUtils.sign(e.getAsJsonObject().get("mackey").getAsString(), signed)))
				call.user = e.getAsJsonObject();
		}
		if (userField.equals(ANY_USER) ? call.user == null : mac == null || !mac.equals(CryptoUtils.sign(key, signed)))
			throw new Refused("签名错误");
	}

	/** 按接口格式组织应答 */
	public static JsonObject reply(Shape shape, String code, String message, JsonElement body)
	{
		JsonObject r = new JsonObject();
		switch (shape)
		{
		case E1:
			r.addProperty("errorcode", code);
			r.addProperty("message", message);
			r.add("data", body == null ? new JsonObject() : body);
			break;
		case E2:
			r.addProperty("Code", code);
			r.addProperty("Message", message);
			r.add("Data", body == null ? new JsonObject() : body);
			break;
		case PLAIN:
			// 拒绝时只有 message
			if (body != null && body.isJsonObject())
				return body.getAsJsonObject();
			r.addProperty("message", message);
			break;
		case E3:
			// BData 在检查 ErrCode 之前解析, 错误时也要有; 接口自己给了内层的 ErrCode 时保留
			JsonElement b = body == null ? new JsonObject() : body;
			if (b.isJsonObject() && !b.getAsJsonObject().has("ErrCode"))
			{
				b.getAsJsonObject().addProperty("ErrCode", code);
				b.getAsJsonObject().addProperty("ErrMessage", message);
			}
			r.addProperty("ErrCode", code);
			r.add("BData", b);
			break;
		}
		return r;
	}
}
