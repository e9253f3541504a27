// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). One posted request: the form fields (x-www-form-urlencoded or multipart), the
// moJson envelope that JsonBuildUtils.getConsMapJson builds, and helpers to read its "params".
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

	/** A multipart file part, kept as bytes. */
	public static final class FilePart {
		public final String field;
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		FilePart(String field, String filename, String contentType, byte[] bytes) {
			this.field = field;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private final String path;
	private final String host;
	private final Map<String, String> form;
	private final Map<String, FilePart> files;
	private final JSONObject moJson;
	private final JSONObject params;
	private final long userId;

	Request(String path, String host, Map<String, String> form, Map<String, FilePart> files) {
		this.path = path;
		this.host = host;
		this.form = form;
		this.files = files;
		JSONObject mo = null;
		String raw = form.get("moJson");
		if (raw != null && !raw.isEmpty()) {
			try {
				mo = JSON.parseObject(raw);
			} catch (Exception e) {
				mo = null;
			}
		}
		this.moJson = mo == null ? new JSONObject() : mo;
		Object p = this.moJson.get("params");
		JSONObject pj = null;
		if (p instanceof JSONObject) {
			pj = (JSONObject) p;
		} else if (p instanceof String && ((String) p).trim().startsWith("{")) {
			pj = JSON.parseObject((String) p);
		}
		this.params = pj == null ? new JSONObject() : pj;
		// sessionKey = MD5(path + salt + random) + ";" + imei + ";" + userId (JsonBuildUtils)
		long uid = 0;
		String sessionKey = this.moJson.getString("sessionKey");
		if (sessionKey != null) {
			String[] parts = sessionKey.split(";", -1);
			if (parts.length >= 3) {
				try {
					uid = Long.parseLong(parts[2].trim());
				} catch (NumberFormatException e) {
					uid = 0;
				}
			}
		}
		this.userId = uid;
	}

	/** The path, e.g. "/um/0/3". */
	public String path() {
		return path;
	}

	/** The whole moJson envelope (random, appId, sessionKey, version, params, sysType, ...). */
	public JSONObject moJson() {
		return moJson;
	}

	/** moJson.params, never null. */
	public JSONObject params() {
		return params;
	}

	public boolean has(String key) {
		return params.containsKey(key) && params.get(key) != null;
	}

	public String str(String key) {
		return str(key, "");
	}

	public String str(String key, String def) {
		Object v = params.get(key);
		return v == null ? def : String.valueOf(v);
	}

	public long lng(String key, long def) {
		Object v = params.get(key);
		if (v == null || String.valueOf(v).trim().isEmpty()) return def;
		try {
			return Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public int integer(String key, int def) {
		return (int) lng(key, def);
	}

	/** A list field; a JSON text or a comma list is turned into an array too. Never null. */
	public JSONArray arr(String key) {
		Object v = params.get(key);
		if (v instanceof JSONArray) return (JSONArray) v;
		JSONArray a = new JSONArray();
		if (v == null) return a;
		String s = String.valueOf(v).trim();
		if (s.startsWith("[")) return JSON.parseArray(s);
		if (!s.isEmpty()) {
			for (String x : s.split(",")) a.add(x.trim());
		}
		return a;
	}

	/** An object field; a JSON text is parsed. Null when absent. */
	public JSONObject obj(String key) {
		Object v = params.get(key);
		if (v instanceof JSONObject) return (JSONObject) v;
		if (v instanceof String && ((String) v).trim().startsWith("{")) return JSON.parseObject((String) v);
		return null;
	}

	/** The userId from the sessionKey (its third part); 0 when there is none. */
	public long userId() {
		return userId;
	}

	/** The "users" record of userId(), or null. */
	public JSONObject user() {
		return userId == 0 ? null : Store.get().find("users", "userId", userId);
	}

	/** A raw form field (moJson, or any other text field). */
	public String form(String key) {
		return form.get(key);
	}

	public FilePart file(String field) {
		return files.get(field);
	}

	public Map<String, FilePart> files() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(files));
	}

	/** "http://host:port" as the client reached this server. */
	public String baseUrl() {
		return "http://" + host;
	}

	/** "host:port" as the client reached this server. */
	public String host() {
		return host;
	}
}
