/*
 * Stand-in for the app's backend (GXYXYAPIServer): a small working replacement on the JDK's HTTP
 * server. State lives in memory, seeded from data.json beside this file; every reply is computed
 * from that state and the request. Calls arrive as form POSTs to
 * /GXYXYAPIServer/index.php?/<module>/<method> and are answered with
 * {"status":"ok"|"error","msg":...,"data":...}. Run alone with main(port), or in-process from tests.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	public static final int DEFAULT_PORT = 6788;

	/** One API call: the form parameters in, the reply envelope out. */
	public interface Api {
		JsonObject call(Map<String, String> p);
	}

	private static StubServer running;

	final Map<String, Api> apis = new HashMap<String, Api>();
	/** Captcha codes handed out. */
	final java.util.Set<String> captchas = new java.util.HashSet<String>();
	/** Functions made to fail (the test's own call), with their error text. */
	private final Map<String, String> failing = new HashMap<String, String>();
	/** Stored uploads and downloads, served under /files/<name>. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final String root;
	JsonObject db;
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		root = "http://127.0.0.1:" + port + "/";
		reset();
		UserApi.register(this);
		MessageApi.register(this);
		WeatherApi.register(this);
		PoiApi.register(this);
		ViolationApi.register(this);
		Pages.register(this);
		ClaimApi.register(this);
		ReportApi.register(this);
		ParkingApi.register(this);
		StudyApi.register(this);
		RouteApi.register(this);
		OrderApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stub server on " + running.root);
	}

	/** Starts the server once on the port; later calls return the running one. */
	public static synchronized StubServer start(int port) throws IOException {
		if (running == null)
			running = new StubServer(port);
		return running;
	}

	/** Back to the state of data.json. */
	public synchronized void reset() {
		try {
			String text = new String(readAll(StubServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
			db = JsonParser.parseString(text.replace("{root}", root)).getAsJsonObject();
			files.clear();
			failing.clear();
			files.put("gxyxy.apk", "stub package".getBytes(StandardCharsets.UTF_8));
			for (JsonElement v : list("videos"))
				files.put("video" + str(v.getAsJsonObject(), "poiid") + ".mp4", Images.png("video"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes the function answer with an error until the next reset; with no text it breaks (HTTP 500). */
	public synchronized void fail(String function, String msg) {
		failing.put(function, msg);
	}

	public synchronized JsonObject state() {
		return db;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, String> p = new HashMap<String, String>();
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			if (path.startsWith("/GXYXYAPIServer/index.php") && query != null) {
				String fun = URLDecoder.decode(query, "UTF-8").replaceAll("^/+", "");
				Api api = apis.get(fun);
				JsonObject reply;
				if (failing.containsKey(fun) && failing.get(fun) == null) {
					send(ex, 500, "text/plain", "broken".getBytes(StandardCharsets.UTF_8));
					return;
				} else if (failing.containsKey(fun)) {
					reply = error(failing.get(fun));
				} else if (api == null) {
					reply = error("no such function: " + fun);
				} else {
					synchronized (this) {
						reply = api.call(p);
					}
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				String name = path.substring(7);
				send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", files.get(name));
			} else if (path.startsWith("/news/") && find("news", "newsid", path.replaceAll("\\D", "")) != null) {
				JsonObject n = find("news", "newsid", path.replaceAll("\\D", ""));
				String html = "<html><head><meta charset=\"utf-8\"><title>" + str(n, "newstitle") + "</title></head><body><h3>"
						+ str(n, "newstitle") + "</h3>" + str(n, "newscontent") + "</body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/pay/")) {
				String html;
				synchronized (this) {
					html = Pages.payPage(this);
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/nnyxy/")) {
				String userid = query != null && query.contains("userid=") ? query.replaceAll(".*userid=([^&]*).*", "$1") : null;
				String html;
				synchronized (this) {
					html = Pages.violationPage(this, userid);
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/") || path.equals("/loading.png")) {
				send(ex, 200, "image/png", Images.png(path.substring(path.lastIndexOf('/') + 1)));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		return buf.toByteArray();
	}

	static void parseForm(String s, Map<String, String> p) throws IOException {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	// ---- helpers for the APIs ----

	static JsonObject ok(Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "ok");
		o.addProperty("msg", "");
		o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
		return o;
	}

	static JsonObject error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "error");
		o.addProperty("msg", msg);
		o.addProperty("data", msg);
		return o;
	}

	JsonArray list(String name) {
		if (!db.has(name))
			db.add(name, new JsonArray());
		return db.getAsJsonArray(name);
	}

	/** The first object of the list whose key holds the value, or null. */
	JsonObject find(String list, String key, String value) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value))
				return o;
		}
		return null;
	}

	/** The page (from 1) of the items, page size from the size parameter or the default. */
	static JsonArray page(Iterable<JsonElement> all, Map<String, String> p, String sizeKey, int defaultSize) {
		int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
		int size = p.containsKey(sizeKey) ? Integer.parseInt(p.get(sizeKey)) : defaultSize;
		JsonArray out = new JsonArray();
		int i = 0;
		for (JsonElement e : all) {
			if (i >= (page - 1) * size && i < page * size)
				out.add(e);
			i++;
		}
		return out;
	}

	/** The items of the list whose key holds the value. */
	JsonArray where(String list, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(list))
			if (value != null && value.equals(str(e.getAsJsonObject(), key)))
				out.add(e);
		return out;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** Stores an upload under /files/ and gives its URL. */
	String store(String name, byte[] data) {
		files.put(name, data);
		return root + "files/" + name;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A new id one above the largest numeric id of the list. */
	String nextId(String list, String key) {
		long max = 0;
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key))
				max = Math.max(max, Long.parseLong(o.get(key).getAsString()));
		}
		return String.valueOf(max + 1);
	}
}
