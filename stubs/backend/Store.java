// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The data store: the seed files from the class path, merged into one JSONObject of
// collections (arrays of records) and a "config" object, kept in memory together with everything
// the routes save, so that what is posted is read back by the list and detail paths.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeds: /backend/seed.json, then /backend/seed-&lt;part&gt;.json for each part of
 * BackendServer.PARTS that has one. Keys starting with "_" are comments. Merging: objects merge key by
 * key (recursively), arrays are appended, other values are replaced.
 */
public final class Store {
	private static Store instance;

	private final JSONObject db = new JSONObject(true);
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private long nextId = 100000;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	/** Drops everything saved and loads the seeds again. */
	public static synchronized void reset() {
		instance = new Store();
	}

	private Store() {
		load("seed.json", true);
		for (String[] part : BackendServer.PARTS) {
			load("seed-" + part[0] + ".json", false);
		}
		nextId = Math.max(nextId, maxId(db) + 1);
	}

	private void load(String name, boolean required) {
		try (InputStream in = Store.class.getResourceAsStream("/backend/" + name)) {
			if (in == null) {
				if (required) throw new IllegalStateException("backend: /backend/" + name + " is not on the class path");
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			JSONObject seed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField);
			merge(db, seed);
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot read " + name, e);
		}
	}

	private static void merge(JSONObject into, JSONObject from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			String k = e.getKey();
			if (k.startsWith("_")) continue;
			Object old = into.get(k);
			Object v = e.getValue();
			if (old instanceof JSONObject && v instanceof JSONObject) {
				merge((JSONObject) old, (JSONObject) v);
			} else if (old instanceof JSONArray && v instanceof JSONArray) {
				((JSONArray) old).addAll((JSONArray) v);
			} else {
				into.put(k, v);
			}
		}
	}

	private static long maxId(Object o) {
		long max = 0;
		if (o instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				Object v = e.getValue();
				if (e.getKey().endsWith("Id") && (v instanceof Integer || v instanceof Long)) {
					max = Math.max(max, ((Number) v).longValue());
				} else {
					max = Math.max(max, maxId(v));
				}
			}
		} else if (o instanceof JSONArray) {
			for (Object v : (JSONArray) o) max = Math.max(max, maxId(v));
		}
		return max;
	}

	/** The live array of a collection ("users", "classes", ...); created empty when absent. */
	public synchronized JSONArray list(String coll) {
		JSONArray a = db.getJSONArray(coll);
		if (a == null) {
			a = new JSONArray();
			db.put(coll, a);
		}
		return a;
	}

	/** The first record whose field equals value (compared as text), or null. */
	public synchronized JSONObject find(String coll, String field, Object value) {
		for (Object o : list(coll)) {
			JSONObject r = (JSONObject) o;
			if (same(r.get(field), value)) return r;
		}
		return null;
	}

	/** Every record whose field equals value (compared as text). */
	public synchronized List<JSONObject> findAll(String coll, String field, Object value) {
		List<JSONObject> res = new ArrayList<>();
		for (Object o : list(coll)) {
			JSONObject r = (JSONObject) o;
			if (same(r.get(field), value)) res.add(r);
		}
		return res;
	}

	/** Appends a record and returns it. */
	public synchronized JSONObject add(String coll, JSONObject rec) {
		list(coll).add(rec);
		return rec;
	}

	/** Removes the records whose field equals value; returns how many. */
	public synchronized int remove(String coll, String field, Object value) {
		JSONArray a = list(coll);
		int n = 0;
		for (int i = a.size() - 1; i >= 0; i--) {
			if (same(a.getJSONObject(i).get(field), value)) {
				a.remove(i);
				n++;
			}
		}
		return n;
	}

	/** The "config" object of the seeds (switches, lists of the start screens...); never null. */
	public synchronized JSONObject config() {
		JSONObject c = db.getJSONObject("config");
		if (c == null) {
			c = new JSONObject(true);
			db.put("config", c);
		}
		return c;
	}

	/** A new id, above every numeric "...Id" value of the seeds. */
	public synchronized long newId() {
		return nextId++;
	}

	/** Keeps uploaded bytes; returns the path this server serves them under (GET). */
	public synchronized String saveFile(byte[] bytes, String filename) {
		String safe = filename == null ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "/files/" + newId() + "/" + safe;
		files.put(path, bytes);
		return path;
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** Values are compared as text, so 20001 matches "20001". */
	public static boolean same(Object a, Object b) {
		if (a == null || b == null) return a == b;
		return String.valueOf(a).equals(String.valueOf(b));
	}

	/** Now as "yyyy-MM-dd HH:mm:ss", the format the app's times use. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A deep copy of a record, to answer without handing out the stored object. */
	public static JSONObject copy(JSONObject rec) {
		return rec == null ? null : JSON.parseObject(rec.toJSONString(), Feature.OrderedField);
	}
}
