/*
 * start reads the data file once, rewrites its relative urls against the host and port of the
 * enterprise.server property, and serves every path on a cached thread pool; stop undoes this so
 * start can run again. handle first tries a file under files/, then a page/<id>.html detail page,
 * and otherwise merges query and body parameters and lets answer pick a JSON reply by path, with
 * 404 when it returns null and 500 on an exception. Feedback posts are kept only in memory, for
 * feedbacks to copy out.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the company's web API, which can't be had: answers computed from stubs/server/data.json
 * and the request; serves stubs/server/files/ and builds the info detail pages.
 */
public class ApiServer {
	private static final String DIR = "stubs/server/";
	private static final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static HttpServer server;
	private static ExecutorService executor;
	private static JSONObject data;
	private static String base;

	public static synchronized void start() {
		if (server != null)
			return;
		try {
			URI uri = URI.create(System.getProperty("enterprise.server", "http://127.0.0.1:8089/"));
			base = "http://" + uri.getHost() + ":" + uri.getPort() + "/";
			data = (JSONObject) absolute(new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), "UTF-8")));
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			server.createContext("/", ApiServer::handle);
			executor = Executors.newCachedThreadPool();
			server.setExecutor(executor);
			server.start();
		} catch (Exception e) {
			server = null;
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		if (server == null)
			return;
		server.stop(0);
		executor.shutdownNow();
		server = null;
	}

	public static List<Map<String, String>> feedbacks() {
		synchronized (feedbacks) {
			return new ArrayList<Map<String, String>>(feedbacks);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("API server at " + base);
	}

	/** Makes the data file's relative urls ("files/..", "page/..") absolute. */
	private static Object absolute(Object v) throws Exception {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			JSONObject r = new JSONObject();
			for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				r.put(k, absolute(o.get(k)));
			}
			return r;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			JSONArray r = new JSONArray();
			for (int i = 0; i < a.length(); i++)
				r.put(absolute(a.get(i)));
			return r;
		}
		if (v instanceof String && (((String) v).startsWith("files/") || ((String) v).startsWith("page/")))
			return base + v;
		return v;
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("files/") && Files.isRegularFile(Paths.get(DIR + path))) {
				String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
				send(ex, 200, type, Files.readAllBytes(Paths.get(DIR + path)));
				return;
			}
			if (path.startsWith("page/") && path.endsWith(".html")) {
				JSONObject info = byId(path.substring(5, path.length() - 5));
				if (info != null) {
					send(ex, 200, "text/html; charset=utf-8", page(info).getBytes("UTF-8"));
					return;
				}
			}
			Map<String, String> p = params(ex);
			JSONObject out = answer(path, p);
			if (out == null)
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			else
				send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	private static JSONObject answer(String path, Map<String, String> p) throws Exception {
		JSONObject out = new JSONObject();
		switch (path) {
		case "config":
			JSONObject version = data.getJSONObject("version");
			out.put("hasNewVersion", num(p.get("versionCode"), 0) < version.getInt("code"));
			out.put("newVersion", version.getString("name"));
			out.put("downloadUrl", version.getString("apk"));
			return out;
		case "settings":
		case "company":
		case "adverts":
			return out.put(path, data.get(path));
		case "menus":
			return out.put("menus", filter(data.getJSONArray("menus"), "parentId", 0));
		case "submenus":
			return out.put("menus", filter(data.getJSONArray("menus"), "parentId", num(p.get("menuId"), -1)));
		case "info":
			JSONObject info = byId(p.get("id"));
			return info == null ? null : out.put("info", info);
		case "menuinfos":
			return page(out, filter(data.getJSONArray("infos"), "menuId", num(p.get("menuId"), -1)), p);
		case "search":
			String key = p.containsKey("keyword") ? p.get("keyword") : "";
			JSONArray found = new JSONArray();
			JSONArray infos = data.getJSONArray("infos");
			for (int i = 0; i < infos.length(); i++) {
				JSONObject o = infos.getJSONObject(i);
				if (o.optString("title").contains(key) || o.optString("summary").contains(key))
					found.put(o);
			}
			return page(out, found, p);
		case "feedback":
			feedbacks.add(p);
			String content = p.get("content");
			return out.put("success", content != null && content.length() > 0);
		default:
			return null;
		}
	}

	private static JSONObject page(JSONObject out, JSONArray list, Map<String, String> p) throws Exception {
		int start = num(p.get("start"), 0), end = Math.min(list.length(), start + num(p.get("size"), 10));
		JSONArray infos = new JSONArray();
		for (int i = start; i < end; i++)
			infos.put(list.get(i));
		return out.put("total", list.length()).put("infos", infos);
	}

	private static JSONArray filter(JSONArray list, String key, int value) throws Exception {
		JSONArray r = new JSONArray();
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).optInt(key) == value)
				r.put(list.get(i));
		return r;
	}

	private static JSONObject byId(String id) throws Exception {
		JSONArray infos = data.getJSONArray("infos");
		for (int i = 0; i < infos.length(); i++)
			if (String.valueOf(infos.getJSONObject(i).getLong("id")).equals(id))
				return infos.getJSONObject(i);
		return null;
	}

	/** The detail page of an info: title, summary, its detail images and the company phone. */
	private static String page(JSONObject info) throws Exception {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">");
		sb.append("<title>").append(info.optString("title")).append("</title></head><body><h3>")
				.append(info.optString("title")).append("</h3><p>").append(info.optString("date")).append(" ")
				.append(info.optString("author")).append("</p><p>").append(info.optString("summary")).append("</p>");
		JSONArray tags = info.optJSONArray("tags");
		for (int i = 0; tags != null && i < tags.length(); i++)
			sb.append("<p><img src=\"").append(tags.getString(i)).append("\" width=\"100%\"></p>");
		String phone = data.getJSONObject("company").optString("phone");
		sb.append("<p>咨询电话：<a href=\"tel:").append(phone).append("\">").append(phone).append("</a> </p></body></html>");
		return sb.toString();
	}

	private static Map<String, String> params(HttpExchange ex) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1)
			buf.write(b, 0, n);
		String q = ex.getRequestURI().getRawQuery();
		String all = (q == null ? "" : q + "&") + buf.toString("UTF-8");
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : all.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return p;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
