package com.allebex.tuxiaobei.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's servers (they are not served): one small HTTP server on 127.0.0.1 that answers
 * every path the app calls, from the data file server-data.json (class path root). It matches
 * by path only (the app sends every request here when -Dapp.server=http://127.0.0.1:PORT is set),
 * pages, filters and searches from the query, counts clicks and likes, stores feedback, and serves
 * generated images (/img/*.png), media (/media/*, resumed by Range) and pages (/page/*.html).
 * Run: java -cp CLASSES:ANDROID_ALL_JAR com.allebex.tuxiaobei.server.StubServer [port] (org.json comes from android-all).
 */
public class StubServer implements HttpHandler {
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JSONObject data;
	private final List<JSONObject> videos = new ArrayList<JSONObject>();
	private final List<JSONObject> audios = new ArrayList<JSONObject>();
	private final Map<String, Integer> clicks = new HashMap<String, Integer>();
	private final Map<String, Integer> likes = new HashMap<String, Integer>();
	private final List<String[]> feedback = new ArrayList<String[]>();

	private StubServer(int port) throws Exception {
		data = new JSONObject(new String(read(StubServer.class.getResourceAsStream("/server-data.json")), StandardCharsets.UTF_8));
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray list = categories.getJSONObject(i).getJSONArray("videos");
			for (int k = 0; k < list.length(); k++) {
				videos.add(list.getJSONObject(k).put("tid", categories.getJSONObject(i).getInt("tid")));
			}
		}
		JSONArray subjects = data.getJSONArray("subjects");
		for (int i = 0; i < subjects.length(); i++) {
			JSONArray list = subjects.getJSONObject(i).getJSONArray("audios");
			for (int k = 0; k < list.length(); k++) {
				audios.add(list.getJSONObject(k).put("subject_id", subjects.getJSONObject(i).getInt("id")));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) throws Exception {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubServer on http://127.0.0.1:" + stub.port());
	}

	/** Clicks counted for type "video" or "music" (app-media-getlist addclick, story/audios/click). */
	public synchronized int clickCount(String type, int id) {
		Integer n = clicks.get(type + ":" + id);
		return n == null ? 0 : n;
	}

	/** Likes counted for type "video" or "music" (app-media-getlist addzan, audios/zan). */
	public synchronized int likeCount(String type, int id) {
		Integer n = likes.get(type + ":" + id);
		return n == null ? 0 : n;
	}

	/** Every feedback received, oldest first: {msg, contact}. */
	public synchronized List<String[]> feedback() {
		return new ArrayList<String[]>(feedback);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path), null);
			} else if (path.startsWith("/media/")) {
				media(ex, path);
			} else if (path.startsWith("/page/")) {
				String name = path.substring(6);
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
						+ "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), null);
			} else {
				Object body = route(path, params(ex), base);
				if (body == null) {
					send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8), null);
				} else {
					send(ex, 200, "application/json; charset=utf-8",
							body.toString().replace("\\/", "/").replace("{base}", base).getBytes(StandardCharsets.UTF_8), null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			ex.close();
		}
	}

	private Object route(String path, Map<String, String> q, String base) throws Exception {
		String action = str(q, "action");
		switch (path) {
		// Topics of a video category (ty) or of a music type (typeid); their videos or audios.
		case "/action/app-txb-ztlist.php":
		case "/action/app-kids-ztlist.php":
			return topics("video", "ty", num(q, "ty", -1));
		case "/action/app-txb-music.php":
		case "/action/app-kids-music.php":
			if ("zt".equals(action)) {
				return topics("music", "typeid", num(q, "typeid", -1));
			} else if ("listcont".equals(action)) {
				return oldItems(page(filter(audios, "subject_id", num(q, "typeid", -1), null), q, "pageNo", "curPage", 10), false, base);
			} else if ("ztcont".equals(action)) {
				return oldItems(page(topicItems(num(q, "typeid", -1), audios), q, "pageNo", "curPage", 20), false, base);
			}
			return new JSONArray();
		case "/action/app-txb-getlist.php":
			return oldItems(page(filter(videos, "tid", num(q, "typeid", -1), null), q, "pageNo", "curPage", 10), true, base);
		case "/action/app-kids-ztart.php":
			return oldItems(page(topicItems(num(q, "act", -1), videos), q, "pageNo", "curPage", 20), true, base);
		case "/action/app-search.php":
			boolean video = !"music".equals(action);
			return oldItems(page(filter(video ? videos : audios, null, 0, str(q, "key")), q, "pageNo", "curPage", 10), video, base);
		case "/action/app-getlist.php":
			JSONArray words = data.getJSONObject("hotwords").getJSONArray("music".equals(str(q, "type")) ? "music" : "video");
			JSONArray hot = new JSONArray();
			for (int i = 0; i < words.length(); i++) {
				hot.put(new JSONObject().put("title", words.getString(i)));
			}
			return hot;
		case "/action/app-general-getsinglelink.php":
			return data.getJSONObject("links").optJSONArray(str(q, "no")) != null
					? data.getJSONObject("links").getJSONArray(str(q, "no")) : new JSONArray();
		case "/action/app-general-recommend.php":
			JSONArray recommend = new JSONArray();
			for (JSONObject app : apps(false, false)) {
				recommend.put(new JSONObject().put("id", app.getInt("id")).put("name", app.getString("name"))
						.put("img", base + "/img/app" + app.getInt("id") + ".png").put("url", base + "/page/app" + app.getInt("id") + ".html"));
			}
			return recommend;
		case "/action/app-media-getlist.php":
			String type = "music".equals(str(q, "type")) ? "music" : "video";
			int id = num(q, "id", -1);
			count("addzan".equals(action) ? likes : "addclick".equals(action) ? clicks : null, type, id);
			return new JSONObject().put("code", 0).put("id", id).put("playCOUNT", clickCount(type, id)).put("zan", likeCount(type, id));
		case "/action/app-media-playurl.php":
			JSONObject item = find(videos, num(q, "id", -1));
			return item == null ? new JSONObject().put("code", 1).put("data", "")
					: new JSONObject().put("code", 0).put("data", base + "/media/v" + item.getInt("id") + ".mp4");
		case "/action/app-general-feedback.php":
			synchronized (this) {
				feedback.add(new String[] { str(q, "msg"), str(q, "contact") });
			}
			return new JSONObject().put("msg", str(q, "msg").trim().length() > 0 ? 1 : 0);
		case "/getplayurl.php":
			for (JSONObject v : videos) {
				if (v.getString("le_vu2").length() > 0 && v.getString("le_vu2").equals(str(q, "video"))) {
					String url = base + "/media/" + v.getString("le_vu2") + ".mp4";
					return new JSONObject().put("code", 0).put("message", "").put("data", new JSONObject().put("video_list",
							new JSONObject().put("video_2", new JSONObject().put("definition", "mp4")
									.put("main_url", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8))))));
				}
			}
			return new JSONObject().put("code", 1).put("message", "video not found");
		// The REST API: {"code":0,"data":[...]}.
		case "/v2/ads/ad":
			return new JSONObject().put("code", 0).put("data", data.getJSONObject("ad"));
		case "/v2/apps/version":
			return data.getJSONObject("version");
		case "/v2/apps/list":
		case "/v2/apps/hot":
			JSONArray appList = new JSONArray();
			for (JSONObject app : page(apps("/v2/apps/hot".equals(path), "top".equals(str(q, "orderBy"))), q, "pageSize", "page", Integer.MAX_VALUE)) {
				int appId = app.getInt("id");
				appList.put(new JSONObject().put("id", appId).put("name", app.getString("name"))
						.put("image", base + "/img/app" + appId + ".png").put("size", app.getString("size"))
						.put("link", base + "/page/app" + appId + ".html").put("description", app.getString("description")));
			}
			return ok(appList);
		case "/res/videos":
			return ok(newVideos(page(filter(videos, "tid", num(q, "tid", -1), str(q, "keyword")), q, "pageSize", "page", 20), base));
		case "/story/audio-subjects":
			JSONArray subjects = new JSONArray();
			for (int i = 0; i < data.getJSONArray("subjects").length(); i++) {
				JSONObject s = data.getJSONArray("subjects").getJSONObject(i);
				subjects.put(new JSONObject().put("id", s.getInt("id")).put("name", s.getString("name")));
			}
			return ok(subjects);
		case "/story/audio-subjects/view":
			return ok(newAudios(page(filter(audios, "subject_id", num(q, "subject_id", -2), null), q, "pageSize", "page", 20), base));
		case "/story/audios/hot":
			List<JSONObject> byPlays = new ArrayList<JSONObject>(audios);
			Collections.sort(byPlays, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return plays("music", b) - plays("music", a);
				}
			});
			return ok(newAudios(page(byPlays, q, "pageSize", "page", 20), base));
		case "/story/audios/search":
			return ok(newAudios(page(filter(audios, null, 0, str(q, "keyword")), q, "pageSize", "page", 20), base));
		case "/story/audios/click":
			count(clicks, "music", num(q, "id", -1));
			return new JSONObject().put("code", 0);
		case "/audios/zan":
			count(likes, "music", num(q, "id", -1));
			return new JSONObject().put("code", 0);
		default:
			return null;
		}
	}

	private static JSONObject ok(JSONArray list) throws Exception {
		return new JSONObject().put("code", 0).put("data", list);
	}

	private synchronized void count(Map<String, Integer> counts, String type, int id) {
		if (counts != null) {
			Integer n = counts.get(type + ":" + id);
			counts.put(type + ":" + id, n == null ? 1 : n + 1);
		}
	}

	private int plays(String type, JSONObject item) {
		return item.optInt("play_num") + clickCount(type, item.optInt("id"));
	}

	private int zans(String type, JSONObject item) {
		return item.optInt("like_num") + likeCount(type, item.optInt("id"));
	}

	/** Items whose field equals value (value -1: any), whose name holds keyword (empty: any). */
	private static List<JSONObject> filter(List<JSONObject> items, String field, int value, String keyword) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : items) {
			if ((field == null || value == -1 || item.optInt(field) == value)
					&& (keyword == null || item.optString("name").toLowerCase().contains(keyword.trim().toLowerCase()))) {
				out.add(item);
			}
		}
		return out;
	}

	/** Page number pageKey (from 1) of pageSize sizeKey. */
	private static List<JSONObject> page(List<JSONObject> items, Map<String, String> q, String sizeKey, String pageKey, int size) {
		size = num(q, sizeKey, size);
		long from = (long) (num(q, pageKey, 1) - 1) * size;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (long i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
			out.add(items.get((int) i));
		}
		return out;
	}

	private static JSONObject find(List<JSONObject> items, int id) {
		for (JSONObject item : items) {
			if (item.optInt("id") == id) {
				return item;
			}
		}
		return null;
	}

	private JSONArray topics(String kind, String key, int value) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray topics = data.getJSONArray("topics");
		for (int i = 0; i < topics.length(); i++) {
			JSONObject t = topics.getJSONObject(i);
			if (kind.equals(t.getString("kind")) && t.optInt(key) == value) {
				out.put(new JSONObject().put("vid", t.getInt("vid")).put("title", t.getString("title"))
						.put("subtitle", t.getString("subtitle")).put("Thumbnail", "{base}/img/t" + t.getInt("vid") + ".png"));
			}
		}
		return out;
	}

	private List<JSONObject> topicItems(int topicId, List<JSONObject> items) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray topics = data.getJSONArray("topics");
		for (int i = 0; i < topics.length(); i++) {
			if (topics.getJSONObject(i).getInt("vid") == topicId) {
				JSONArray ids = topics.getJSONObject(i).getJSONArray("items");
				for (int k = 0; k < ids.length(); k++) {
					JSONObject item = find(items, ids.getInt(k));
					if (item != null) {
						out.add(item);
					}
				}
			}
		}
		return out;
	}

	/** Apps, only the hot ones if hotOnly, most downloaded first if top. */
	private List<JSONObject> apps(boolean hotOnly, boolean top) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray apps = data.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			if (!hotOnly || apps.getJSONObject(i).getBoolean("hot")) {
				out.add(apps.getJSONObject(i));
			}
		}
		if (top) {
			Collections.sort(out, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("downloads") - a.optInt("downloads");
				}
			});
		}
		return out;
	}

	/** The PHP API's item shape: {vid, title, Thumbnail, line, le, videoURL, playCOUNT, size "x.xMB", zan, type}. */
	private JSONArray oldItems(List<JSONObject> items, boolean video, String base) throws Exception {
		JSONArray out = new JSONArray();
		String type = video ? "video" : "music";
		for (JSONObject item : items) {
			int id = item.getInt("id");
			JSONObject o = new JSONObject().put("vid", id).put("title", item.getString("name"))
					.put("Thumbnail", base + "/img/" + (video ? "v" : "a") + id + ".png")
					.put("videoURL", base + "/media/" + (video ? "v" + id + ".mp4" : "a" + id + ".mp3"))
					.put("playCOUNT", plays(type, item)).put("zan", zans(type, item))
					.put("size", String.format("%.1fMB", item.getInt("size") / 1048576.0))
					.put("type", String.valueOf(video ? item.getInt("tid") : item.getInt("subject_id")));
			if (video) {
				o.put("line", item.getString("le_vu2").length() > 0 ? "le" : "normal").put("le", item.getString("le_vu2"));
			}
			out.put(o);
		}
		return out;
	}

	/** The REST API's video shape: {id, name, line, res_url, pic, web_pic, play_num, like_num, size, le_vu2, le_id2, tid}. */
	private JSONArray newVideos(List<JSONObject> items, String base) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject v : items) {
			int id = v.getInt("id");
			out.put(new JSONObject().put("id", id).put("name", v.getString("name"))
					.put("line", v.getString("le_vu2").length() > 0 ? "le" : "normal")
					.put("res_url", base + "/media/v" + id + ".mp4").put("pic", base + "/img/v" + id + ".png")
					.put("web_pic", base + "/img/w" + id + ".png").put("play_num", plays("video", v))
					.put("like_num", zans("video", v)).put("size", v.getInt("size")).put("le_vu2", v.getString("le_vu2"))
					.put("le_id2", v.getInt("le_id2")).put("tid", v.getInt("tid")));
		}
		return out;
	}

	/** The REST API's audio shape: {id, name, track, image, play_num, like_num, size}. */
	private JSONArray newAudios(List<JSONObject> items, String base) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : items) {
			int id = a.getInt("id");
			out.put(new JSONObject().put("id", id).put("name", a.getString("name"))
					.put("track", base + "/media/a" + id + ".mp3").put("image", base + "/img/a" + id + ".png")
					.put("play_num", plays("music", a)).put("like_num", zans("music", a)).put("size", a.getInt("size")));
		}
		return out;
	}

	/** Query and, for a form POST, body parameters. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
		for (String source : new String[] { query, body }) {
			if (source == null || source.length() == 0) {
				continue;
			}
			for (String pair : source.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static String str(Map<String, String> q, String key) {
		return q.containsKey(key) ? q.get(key) : "";
	}

	private static int num(Map<String, String> q, String key, int fallback) {
		try {
			return Integer.parseInt(q.get(key).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A few KB of bytes made from the name; the app's Range "bytes=N-" gets the rest (206), or 416 past the end. */
	private static void media(HttpExchange ex, String path) throws IOException {
		byte[] all = new byte[8192];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) (i * 31 + path.hashCode());
		}
		String type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(ex, 200, type, all, null);
			return;
		}
		int start = Integer.parseInt(range.substring(6, range.length() - 1));
		if (start >= all.length) {
			send(ex, 416, type, new byte[0], "bytes */" + all.length);
			return;
		}
		send(ex, 206, type, Arrays.copyOfRange(all, start, all.length), "bytes " + start + "-" + (all.length - 1) + "/" + all.length);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body, String contentRange) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (contentRange != null) {
			ex.getResponseHeaders().set("Content-Range", contentRange);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A valid 48x48 PNG of one colour made from the name. */
	private static byte[] png(String name) throws IOException {
		int size = 48;
		int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, p = 0; y < size; y++) {
			raw[p++] = 0;
			for (int x = 0; x < size; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] head = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(body);
		writeInt(out, body.length);
		out.write(head);
		out.write(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
