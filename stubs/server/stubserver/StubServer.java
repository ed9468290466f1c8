/*
 * Every request passes through handle, which picks the weather reply, the token endpoint or an
 * /api route by host and path, and then wraps each handler's result in one of three envelopes: ok
 * (Success true, Code 0, Result), fail (Success and Result false, plus Error) or error (Error
 * alone). Account and /api work runs while holding the instance's lock, the same lock that token,
 * load and resetCode take, so the pool threads share the in-memory lists without any other
 * locking. A null from route becomes a 404, and any RuntimeException thrown while handling becomes
 * a 500 in the handler installed by start. The constructor calls load, so the state is seeded
 * before start can serve anything.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's servers, which can't be had here: the auth server (auth.example, /Token),
 * the API server that commands the GPS terminals (api.example, /api/...) and the weather service
 * (api.map.baidu.com, /telematics/v3/weather). One JDK HttpServer on 127.0.0.1 answers as all
 * three, told apart by the Host header; the app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), so requests arrive in absolute form.
 *
 * Accounts, tokens, departments, terminals, fences and terminal commands live in memory; alarms,
 * location history, enums and weather come from the seed file. Seed times are given as "Ago",
 * seconds before the seed was loaded. Every /api route but Account/FindPwd and Account/ResetPwd
 * needs a token from /Token in Authorization (bare or "Bearer "), else 401. The FindPwd code is
 * written to the log, standing in for the SMS. Replies are gzipped when the request accepts gzip.
 */
public class StubServer {

	static final String TIME = "yyyy-MM-dd'T'HH:mm:ss'+0800'";
	private static final Pattern LOOSE_TIME =
			Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\D*?(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

	private final Gson gson = new Gson();
	private long started;
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> depts = new ArrayList<JsonObject>();
	private final List<JsonObject> terminals = new ArrayList<JsonObject>();
	private final List<JsonObject> alarms = new ArrayList<JsonObject>();
	private final List<JsonObject> history = new ArrayList<JsonObject>();
	private final Map<Integer, JsonObject> fences = new LinkedHashMap<Integer, JsonObject>();
	/** Fences sent to terminals by the 0x8600 command: FenceId, TerminalId, Created, LastAction. */
	private final List<JsonObject> terminalFences = new ArrayList<JsonObject>();
	private JsonObject enums;
	private JsonObject weather;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	/** Every command, parameter, alarm subscription and push binding the app sent, in order. */
	public final List<JsonObject> received = new ArrayList<JsonObject>();
	private final Random random = new Random();
	private int nextFenceId = 1;
	private HttpServer server;

	public StubServer(JsonObject seed) {
		load(seed);
	}

	/** Forgets all state and starts again from the seed (times count from now). */
	public synchronized void load(JsonObject seed) {
		started = System.currentTimeMillis();
		nextFenceId = 1;
		for (List<?> list : new List<?>[] {users, depts, terminals, alarms, history, terminalFences, received}) list.clear();
		fences.clear();
		tokens.clear();
		resetCodes.clear();
		for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("depts")) depts.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("terminals")) {
			JsonObject t = e.getAsJsonObject();
			t.addProperty("Created", time(t.remove("CreatedAgo").getAsLong()));
			if (t.has("Log")) {
				JsonObject log = t.getAsJsonObject("Log");
				log.addProperty("t", time(log.remove("Ago").getAsLong()));
				log.addProperty("tid", t.get("SimId").getAsLong());
				log.addProperty("l", t.get("LicenseNumber").getAsString());
				log.addProperty("deptid", t.get("DeptId").getAsString());
			}
			terminals.add(t);
		}
		for (JsonElement e : seed.getAsJsonArray("alarms")) {
			JsonObject a = e.getAsJsonObject();
			a.addProperty("T", time(a.remove("Ago").getAsLong()));
			alarms.add(a);
		}
		for (JsonElement e : seed.getAsJsonArray("history")) {
			JsonObject h = e.getAsJsonObject();
			h.addProperty("t", time(h.remove("Ago").getAsLong()));
			history.add(h);
		}
		for (JsonElement e : seed.getAsJsonArray("fences")) {
			JsonObject f = e.getAsJsonObject();
			JsonArray sentTo = f.remove("Terminals").getAsJsonArray();
			f.addProperty("Id", nextFenceId++);
			fences.put(f.get("Id").getAsInt(), f);
			for (JsonElement sim : sentTo) bindFence(f, sim.getAsString(), "1");
		}
		enums = seed.getAsJsonObject("enums");
		weather = seed.getAsJsonObject("weather");
	}

	public static JsonObject readSeed(String path) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Starts on 127.0.0.1 (port 0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, error("服务器错误"));
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the stand-in alone: StubServer [port] [seed file]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8666;
		String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
		System.out.println("stub server on 127.0.0.1:" + new StubServer(readSeed(seed)).start(port));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		URI uri = exchange.getRequestURI();
		String method = exchange.getRequestMethod();
		String path = uri.getPath();
		Map<String, String> query = parseForm(uri.getRawQuery());
		String body = readBody(exchange.getRequestBody());
		// The weather reply depends only on the location parameter, and every other query
		// parameter is ignored here, including the ak key that Baidu's weather service requires on
		// each call.
		if (host.equals("api.map.baidu.com") && path.equals("/telematics/v3/weather")) {
			send(exchange, 200, weather(query.get("location")));
			return;
		}
		if (host.equals("auth.example") && path.equals("/Token") && method.equals("POST")) {
			token(exchange, parseForm(body));
			return;
		}
		if (!host.equals("api.example") || !path.startsWith("/api/")) {
			send(exchange, 404, error("Not found"));
			return;
		}
		String route = path.substring("/api/".length());
		JsonObject reply;
		synchronized (this) {
			if (route.equals("Account/FindPwd")) {
				reply = findPwd(query.get("account"));
			} else if (route.equals("Account/ResetPwd")) {
				Map<String, String> form = parseForm(body);
				reply = resetPwd(form.get("account"), form.get("code"), form.get("pwd"));
			} else {
				JsonObject user = userOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
				if (user == null) {
					JsonObject denied = new JsonObject();
					denied.addProperty("Message", "已拒绝为此请求授权。");
					send(exchange, 401, denied);
					return;
				}
				reply = route(user, method, route, query, body, exchange.getRequestHeaders().getFirst("Content-Type"));
			}
		}
		send(exchange, reply == null ? 404 : 200, reply == null ? error("Not found") : reply);
	}

	private JsonObject route(JsonObject user, String method, String route, Map<String, String> query,
			String body, String contentType) {
		String dept = user.get("Deptid").getAsString();
		if (method.equals("GET")) {
			switch (route) {
			case "static/Enums": return ok(enums);
			case "User/self": return self(user);
			case "dept": return dept(query.get("id"));
			case "terminal": return query.containsKey("id") ? terminal(dept, query.get("id")) : terminals(dept, query);
			case "alarm": return alarms(dept, query);
			case "location/his": return history(dept, query);
			case "fence/fences": return terminalFences(query.get("tid"));
			case "BaiduPush": return pushBinding(user, query);
			default:
				if (route.startsWith("fence/")) return fence(route.substring("fence/".length()));
				return null;
			}
		}
		if (method.equals("DELETE")) {
			if (route.equals("terminal")) return deleteTerminal(dept, query.get("id"));
			if (route.startsWith("fence/")) return deleteFence(route.substring("fence/".length()));
			return null;
		}
		boolean json = contentType != null && contentType.startsWith("application/json");
		switch (route) {
		case "Account/ChangePassword": return changePassword(user, parseForm(body));
		case "user": return saveUser(user, JsonParser.parseString(body).getAsJsonObject());
		case "terminal": return saveTerminal(dept, json ? JsonParser.parseString(body).getAsJsonObject() : formObject(body));
		case "tparam": return terminalParam(dept, JsonParser.parseString(body).getAsJsonObject());
		case "Msg/config": return record("Msg/config", JsonParser.parseString(body).getAsJsonObject(), ok(true));
		case "fence": return saveFence(dept, JsonParser.parseString(body).getAsJsonObject());
		case "cmd": return command(dept, JsonParser.parseString(body).getAsJsonObject());
		default: return null;
		}
	}

	// ---- auth and accounts ----

	private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
		JsonObject reply = new JsonObject();
		if (!"password".equals(form.get("grant_type"))) {
			reply.addProperty("error", "unsupported_grant_type");
			send(exchange, 400, reply);
			return;
		}
		JsonObject user;
		synchronized (this) {
			user = userByAccount(form.get("username"));
			if (user == null || !user.get("Pwd").getAsString().equals(form.get("password"))) {
				reply.addProperty("error", "invalid_grant");
				reply.addProperty("error_description", "用户名或密码不正确。");
				send(exchange, 400, reply);
				return;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, user.get("Id").getAsString());
			reply.addProperty("access_token", token);
		}
		reply.addProperty("token_type", "bearer");
		reply.addProperty("expires_in", 1209599);
		reply.addProperty("userName", user.get("Username").getAsString());
		reply.addProperty("userId", user.get("Id").getAsString());
		reply.addProperty("deptid", user.get("Deptid").getAsString());
		send(exchange, 200, reply);
	}

	private JsonObject userOfToken(String authorization) {
		if (authorization == null) return null;
		String id = tokens.get(authorization.replaceFirst("^(?i)bearer\\s+", "").trim());
		for (JsonObject u : users) {
			if (u.get("Id").getAsString().equals(id)) return u;
		}
		return null;
	}

	private JsonObject userByAccount(String account) {
		for (JsonObject u : users) {
			if (u.get("Username").getAsString().equals(account) || u.get("Phone").getAsString().equals(account)) return u;
		}
		return null;
	}

	private JsonObject findPwd(String account) {
		JsonObject user = userByAccount(account);
		if (user == null) return fail("不存在");
		String code = String.format("%06d", random.nextInt(1000000));
		resetCodes.put(account, code);
		System.out.println("[stub server] SMS to " + account + ": reset code " + code);
		return ok(false);
	}

	/** The last reset code sent to an account, as its SMS would show it. */
	public synchronized String resetCode(String account) {
		return resetCodes.get(account);
	}

	private JsonObject resetPwd(String account, String code, String pwd) {
		JsonObject user = userByAccount(account);
		if (user == null) return fail("不存在");
		if (code == null || !code.equals(resetCodes.get(account))) return fail("验证码错误");
		if (pwd == null || pwd.isEmpty()) return fail("密码不能为空");
		resetCodes.remove(account);
		user.addProperty("Pwd", pwd);
		return ok(true);
	}

	private JsonObject changePassword(JsonObject user, Map<String, String> form) {
		if (!user.get("Pwd").getAsString().equals(form.get("OldPassword"))) return fail("原密码不正确");
		String pwd = form.get("NewPassword");
		if (pwd == null || pwd.isEmpty() || !pwd.equals(form.get("ConfirmPassword"))) return fail("两次输入的密码不一致");
		user.addProperty("Pwd", pwd);
		return ok(true);
	}

	private JsonObject self(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("Pwd");
		return ok(copy);
	}

	private JsonObject saveUser(JsonObject user, JsonObject posted) {
		if (!user.get("Id").getAsString().equals(string(posted, "Id"))) return fail("只能修改自己的信息");
		String name = string(posted, "Name");
		if (name == null || name.trim().isEmpty()) return fail("姓名不能为空");
		user.addProperty("Name", name.trim());
		return ok(true);
	}

	private JsonObject pushBinding(JsonObject user, Map<String, String> query) {
		JsonObject binding = new JsonObject();
		binding.addProperty("UserId", user.get("Id").getAsString());
		binding.addProperty("id", query.get("id"));
		binding.addProperty("old", query.get("old"));
		return record("BaiduPush", binding, ok(true));
	}

	// ---- departments and terminals ----

	private JsonObject dept(String id) {
		for (JsonObject d : depts) {
			if (d.get("Id").getAsString().equals(id)) return ok(d);
		}
		return fail("部门不存在");
	}

	private JsonObject terminalBySim(String dept, String sim) {
		for (JsonObject t : terminals) {
			if (t.get("DeptId").getAsString().equals(dept) && t.get("SimId").getAsString().equals(sim)) return t;
		}
		return null;
	}

	private JsonObject terminal(String dept, String sim) {
		JsonObject t = terminalBySim(dept, sim);
		return t == null ? fail("终端不存在") : ok(t);
	}

	private JsonObject terminals(String dept, Map<String, String> query) {
		String lic = query.get("lic");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : terminals) {
			if (t.get("DeptId").getAsString().equals(dept)
					&& (lic == null || t.get("LicenseNumber").getAsString().contains(lic))) {
				found.add(t);
			}
		}
		return page(found, query);
	}

	private JsonObject saveTerminal(String dept, JsonObject posted) {
		// A refusal carries no Result: the app reads Result as the stored terminal.
		String lic = string(posted, "LicenseNumber");
		String sim = string(posted, "SimId");
		if (lic == null || lic.trim().isEmpty()) return error("车牌号不能为空");
		if (sim == null || !sim.matches("\\d{1,18}")) return error("SIM卡号须为数字");
		String id = string(posted, "Id");
		JsonObject t = null;
		for (JsonObject each : terminals) {
			if (each.get("DeptId").getAsString().equals(dept) && each.get("Id").getAsString().equals(id)) t = each;
		}
		for (JsonObject each : terminals) {
			if (each != t && each.get("SimId").getAsString().equals(sim)) return error("SIM卡号已被绑定");
		}
		if (t == null) {
			t = new JsonObject();
			t.addProperty("Id", UUID.randomUUID().toString());
			t.addProperty("DeptId", dept);
			t.addProperty("IsOnline", false);
			t.addProperty("State", 0);
			t.addProperty("Created", format(System.currentTimeMillis()));
			terminals.add(t);
		}
		t.addProperty("LicenseNumber", lic.trim());
		t.addProperty("SimId", sim);
		String device = string(posted, "DeviceId");
		t.addProperty("DeviceId", device == null ? sim : device);
		return ok(t);
	}

	/** Result false: the terminal no longer exists. */
	private JsonObject deleteTerminal(String dept, String id) {
		for (Iterator<JsonObject> it = terminals.iterator(); it.hasNext();) {
			JsonObject t = it.next();
			if (t.get("DeptId").getAsString().equals(dept) && t.get("Id").getAsString().equals(id)) {
				it.remove();
				return ok(false);
			}
		}
		return fail("终端不存在");
	}

	private JsonObject terminalParam(String dept, JsonObject arming) {
		for (JsonElement target : arming.getAsJsonArray("ids")) {
			if (terminalBySim(dept, target.getAsJsonObject().get("t").getAsString()) == null) return fail("终端不存在");
		}
		return record("tparam", arming, ok(true));
	}

	// ---- alarms and history ----

	private JsonObject alarms(String dept, Map<String, String> query) {
		long type = Long.parseLong(query.get("type"));
		String lic = query.get("lic");
		long start = parseTime(query.get("start"), Long.MIN_VALUE);
		long end = parseTime(query.get("end"), Long.MAX_VALUE);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : alarms) {
			JsonObject t = terminalBySim(dept, a.get("SimId").getAsString());
			long at = parseTime(a.get("T").getAsString(), 0);
			if (t != null && (a.get("Type").getAsLong() & type) == type && at >= start && at <= end
					&& (lic == null || lic.equals(t.get("LicenseNumber").getAsString()))) {
				JsonObject row = a.deepCopy();
				row.addProperty("L", t.get("LicenseNumber").getAsString());
				found.add(row);
			}
		}
		Collections.sort(found, (x, y) -> y.get("T").getAsString().compareTo(x.get("T").getAsString()));
		return page(found, query);
	}

	private JsonObject history(String dept, Map<String, String> query) {
		String sim = query.get("tsim");
		if (terminalBySim(dept, sim) == null) return fail("终端不存在");
		long start = parseTime(query.get("start"), Long.MIN_VALUE);
		long end = parseTime(query.get("end"), Long.MAX_VALUE);
		boolean filterStop = "true".equals(query.get("filterstop"));
		JsonArray points = new JsonArray();
		List<JsonObject> sorted = new ArrayList<JsonObject>(history);
		Collections.sort(sorted, (x, y) -> x.get("t").getAsString().compareTo(y.get("t").getAsString()));
		for (JsonObject h : sorted) {
			long at = parseTime(h.get("t").getAsString(), 0);
			if (h.get("SimId").getAsString().equals(sim) && at >= start && at <= end
					&& !(filterStop && h.get("ped").getAsDouble() == 0)) {
				points.add(h);
			}
		}
		return ok(points);
	}

	// ---- fences and commands ----

	private JsonObject saveFence(String dept, JsonObject f) {
		int type = f.has("type") ? f.get("type").getAsInt() : 0;
		String name = string(f, "Name");
		if (name == null || name.trim().isEmpty()) return fail("围栏名称不能为空");
		if (!f.has("Attributes") || f.get("Attributes").getAsInt() == 0) return fail("请选择围栏属性");
		JsonElement obj = f.get("obj");
		JsonObject shape = obj != null && obj.isJsonObject() ? obj.getAsJsonObject() : new JsonObject();
		boolean shaped = type == 1 && shape.has("p") && shape.has("r") && shape.get("r").getAsInt() > 0
				|| type == 2 && shape.has("lt") && shape.has("rb")
				|| type == 3 && obj != null && obj.isJsonArray() && obj.getAsJsonArray().size() >= 3;
		if (!shaped) return fail("围栏形状不完整");
		JsonObject stored = f.deepCopy();
		stored.addProperty("Id", nextFenceId++);
		stored.addProperty("DepartmentId", dept);
		stored.addProperty("StartTime", format(parseTime(string(f, "StartTime"), started)));
		stored.addProperty("EndTime", format(parseTime(string(f, "EndTime"), started)));
		stored.addProperty("Created", format(System.currentTimeMillis()));
		fences.put(stored.get("Id").getAsInt(), stored);
		return ok(stored);
	}

	private JsonObject fence(String id) {
		JsonObject f = id.matches("\\d+") ? fences.get(Integer.parseInt(id)) : null;
		return f == null ? fail("围栏不存在") : ok(f);
	}

	private JsonObject deleteFence(String id) {
		JsonObject f = id.matches("\\d+") ? fences.remove(Integer.parseInt(id)) : null;
		if (f == null) return fail("围栏不存在");
		for (Iterator<JsonObject> it = terminalFences.iterator(); it.hasNext();) {
			if (it.next().get("FenceId").getAsInt() == f.get("Id").getAsInt()) it.remove();
		}
		return ok(true);
	}

	private JsonObject terminalFences(String sim) {
		JsonArray list = new JsonArray();
		for (JsonObject tf : terminalFences) {
			if (tf.get("TerminalId").getAsString().equals(sim)) list.add(tf);
		}
		return ok(list);
	}

	/** Only the area setting command (0x8600) is known: it sends fences d.Ids to terminals ids[].t. */
	private JsonObject command(String dept, JsonObject cmd) {
		if (cmd.get("id").getAsInt() != 0x8600) return fail("不支持的指令");
		JsonObject d = cmd.getAsJsonObject("d");
		for (JsonElement target : cmd.getAsJsonArray("ids")) {
			String sim = target.getAsJsonObject().get("t").getAsString();
			if (terminalBySim(dept, sim) == null) return fail("终端不存在");
			for (JsonElement fenceId : d.getAsJsonArray("Ids")) {
				JsonObject f = fences.get(fenceId.getAsInt());
				if (f == null) return fail("围栏不存在");
				bindFence(f, sim, d.get("Action").getAsString());
			}
		}
		return record("cmd", cmd, ok(true));
	}

	private void bindFence(JsonObject f, String sim, String action) {
		JsonObject tf = new JsonObject();
		tf.addProperty("FenceId", f.get("Id").getAsInt());
		tf.addProperty("TerminalId", sim);
		tf.addProperty("Name", f.get("Name").getAsString());
		tf.addProperty("Enable", true);
		tf.addProperty("LastAction", Integer.parseInt(action));
		tf.addProperty("Created", format(System.currentTimeMillis()));
		terminalFences.add(tf);
	}

	// ---- weather ----

	private JsonObject weather(String city) {
		JsonObject reply = new JsonObject();
		reply.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		if (city == null || !weather.has(city)) {
			reply.addProperty("error", -3);
			reply.addProperty("status", "No result available");
			return reply;
		}
		JsonObject result = weather.getAsJsonObject(city).deepCopy();
		result.addProperty("currentCity", city);
		JsonArray results = new JsonArray();
		results.add(result);
		reply.addProperty("error", 0);
		reply.addProperty("status", "success");
		reply.add("results", results);
		return reply;
	}

	// ---- helpers ----

	private JsonObject record(String kind, JsonObject what, JsonObject reply) {
		JsonObject entry = what.deepCopy();
		entry.addProperty("kind", kind);
		received.add(entry);
		return reply;
	}

	private JsonObject page(List<JsonObject> rows, Map<String, String> query) {
		int p = Math.max(1, Integer.parseInt(query.getOrDefault("p", "1")));
		int s = Math.max(1, Integer.parseInt(query.getOrDefault("s", "20")));
		JsonArray data = new JsonArray();
		for (int i = (p - 1) * s; i < Math.min(rows.size(), p * s); i++) data.add(rows.get(i));
		JsonObject page = new JsonObject();
		page.addProperty("TotalCount", rows.size());
		page.addProperty("PageSize", s);
		page.addProperty("PageIndex", p);
		page.add("Data", data);
		return ok(page);
	}

	private JsonObject ok(Object result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Success", true);
		reply.addProperty("Code", 0);
		reply.add("Result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
		return reply;
	}

	private JsonObject fail(String message) {
		JsonObject reply = error(message);
		reply.addProperty("Success", false);
		reply.addProperty("Result", false);
		reply.addProperty("Code", 0);
		return reply;
	}

	private static JsonObject error(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("Error", message);
		return reply;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private String time(long agoSeconds) {
		return format(started - agoSeconds * 1000);
	}

	private static String format(long millis) {
		return new SimpleDateFormat(TIME).format(new Date(millis));
	}

	/** Reads the app's date-times loosely: "2026-12-16 08:30:00", "2026-12-16T08:30:00+0800", "2026-12-1608:30". */
	static long parseTime(String text, long missing) {
		Matcher m = text == null ? null : LOOSE_TIME.matcher(text);
		if (m == null || !m.find()) return missing;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
				m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
				m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
		return c.getTimeInMillis();
	}

	private static JsonObject formObject(String body) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : parseForm(body).entrySet()) o.addProperty(e.getKey(), e.getValue());
		return o;
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			try {
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return map;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		String accepts = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accepts != null && accepts.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(bytes);
			}
			bytes = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
