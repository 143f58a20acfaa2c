// Stand-in for the app's backend servers, which can't be reached here: a small working replacement
// written from the app's own calls. It listens on 127.0.0.1 on a free port, keeps its state in
// memory (seeded from seed.json beside this file) and answers POSTs by servletName (or func) in the
// three response families the app reads: main {code,msg,data}, forum {errCode,errDesc,data} and
// live {Code,Message,ExtendData}. Each area of the app registers its servlets from its own class.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	/** One servlet: answers a request with the response body. */
	public interface Servlet {
		String handle(Req req) throws Exception;
	}

	/** A request's form and query parameters; names match without regard to case. */
	public static class Req {
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		/** The first of the given names that was sent, or "" when none was. */
		public String get(String... names) {
			for (String n : names) {
				if (params.containsKey(n)) {
					return params.get(n);
				}
			}
			return "";
		}
	}

	private final HttpServer server;
	private final Map<String, Servlet> servlets = new HashMap<>();
	/** The whole state: seed.json, then whatever the calls store. */
	public final JsonObject db;
	/** http://127.0.0.1:port, the address every server field of the app points at. */
	public final String base;
	/** Files that calls stored (e.g. an uploaded avatar), by path. */
	public final Map<String, byte[]> files = new HashMap<>();
	private int nextId = 1000;

	public Backend() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", base);
			db = JsonParser.parseString(seed).getAsJsonObject();
		}
		Account.register(this);
		Questions.register(this);
		Exams.register(this);
		Teaching.register(this);
		Live.register(this);
		Forum.register(this);
		Wallet.register(this);
		server.createContext("/", this::serve);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public void on(String servletName, Servlet servlet) {
		servlets.put(servletName, servlet);
	}

	/** The servlet registered under this name, or null. */
	public Servlet servlet(String servletName) {
		return servlets.get(servletName);
	}

	/** A new id, unique within this run. */
	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Req req = new Req();
			parse(ex.getRequestURI().getRawQuery(), req);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req);
			String name = req.get("servletName", "func");
			Servlet s = servlets.get(name);
			byte[] file = files.get(ex.getRequestURI().getPath());
			if (s != null) {
				body = s.handle(req);
			} else if (file != null) {
				answer(ex, 200, "image/jpeg", file);
				return;
			} else if (ex.getRequestURI().getPath().matches("(?i).*\\.(png|jpg|jpeg|gif)$")) {
				answer(ex, 200, "image/png", PNG);
				return;
			} else if (name.isEmpty()) {
				type = "text/html; charset=utf-8";
				body = "<html><body>" + ex.getRequestURI().getPath() + "</body></html>";
			} else {
				status = 404;
				body = err("no such servlet: " + name);
			}
		} catch (Exception e) {
			status = 500;
			body = err(String.valueOf(e));
		}
		answer(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String form, Req req) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			req.params.put(k, v);
		}
	}

	// ---- what is on sale and what users have bought. kind is the order_type of Create_order:
	// kecheng (item: k_type_id), ceping (examkey), weike (title), yati (P_id), zhibo (liveid).

	/** The price of each item on sale, by kind + ":" + item; filled by the areas that list them. */
	public final Map<String, String> prices = new HashMap<>();

	/** Whether the user (main user_id) has bought the item of this kind. */
	public synchronized boolean bought(String userid, String kind, String item) {
		for (JsonElement e : purchases()) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "userid").equals(userid) && str(p, "kind").equals(kind) && str(p, "item").equals(item)) {
				return true;
			}
		}
		return false;
	}

	/** Records that the user (main user_id) has bought the item of this kind. */
	public synchronized void grant(String userid, String kind, String item) {
		if (!bought(userid, kind, item)) {
			purchases().add(obj("userid", userid, "kind", kind, "item", item));
		}
	}

	private JsonArray purchases() {
		if (!db.has("purchases")) {
			db.add("purchases", new JsonArray());
		}
		return db.getAsJsonArray("purchases");
	}

	// ---- the main family: {code, msg, data}

	public static String ok(Object data) {
		JsonObject o = obj("code", "0", "msg", "成功");
		o.add("data", tree(data));
		return o.toString();
	}

	public static String err(String msg) {
		return obj("code", "1", "msg", msg).toString();
	}

	// ---- the live family: {Code, Message, ExtendData}

	public static String live(String code, String message, Object extendData) {
		JsonObject o = obj("Code", code, "Message", message, "msg", message);
		o.add("ExtendData", extendData == null ? new JsonObject() : tree(extendData));
		return o.toString();
	}

	// ---- building JSON

	/** An object from name, value pairs; values are strings, numbers, booleans or JSON. */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], tree(kv[i + 1]));
		}
		return o;
	}

	public static JsonElement tree(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		JsonArray a = new JsonArray();
		a.add(v == null ? null : String.valueOf(v));
		return a.get(0);
	}

	/** The first element of the array whose field equals the value, or null. */
	public static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** A 1x1 PNG, served for every image path. */
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}
