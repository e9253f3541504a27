// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). An OSS-compatible object store for the served OSS SDK, path style
// (http://127.0.0.1:port/<bucket>/<key>, which the SDK uses for an IP endpoint), on its own small
// HTTP/1.1 server (the SDK reads header names case-sensitively, e.g. "Content-Type", which the JDK
// server would rewrite as "Content-type"); started once, on a free local port: put, get (with
// Range), head, delete, and the multipart calls of a resumable upload (initiate, upload part, list
// parts, complete, abort). Signatures are not checked; an STS token the backend did not hand out
// is refused. Objects live as long as the Store they belong to (Store.reset drops them).
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Each accepted connection gets its own daemon thread, which reads one request, checks its STS
 * token against the current Store, and routes it first by the "uploads" and "uploadId" query keys
 * and then by method, over per-Store maps guarded by this object's lock.
 */
public final class OssEndpoint {
	public static final OssEndpoint INSTANCE = new OssEndpoint();

	/** Per Store: "bucket/key" -> bytes, and uploadId -> (part number -> bytes). */
	private final Map<Store, Map<String, byte[]>> objects = new WeakHashMap<>();
	private final Map<Store, Map<String, TreeMap<Integer, byte[]>>> uploads = new WeakHashMap<>();
	private final Map<String, String> uploadKeys = new LinkedHashMap<>();
	private ServerSocket socket;

	private OssEndpoint() {
	}

	/** "http://127.0.0.1:port" of the store, started on first use. */
	public synchronized String baseUrl() throws IOException {
		if (socket == null) {
			socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(this::acceptLoop, "oss-endpoint");
			t.setDaemon(true);
			t.start();
		}
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket s = socket.accept();
				Thread t = new Thread(() -> serve(s), "oss-request");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One request in, one answer out; keep-alive is answered with Connection: close. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) return;
			String[] rl = line.split(" ");
			Exchange ex = new Exchange();
			ex.method = rl[0];
			ex.uri = URI.create(rl[1]);
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty()) {
				int c = h.indexOf(':');
				if (c > 0) ex.reqHeaders.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
			}
			String len = ex.reqHeaders.get("Content-Length");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (len != null) {
				int n = Integer.parseInt(len);
				byte[] buf = new byte[8192];
				while (n > 0) {
					int r = in.read(buf, 0, Math.min(buf.length, n));
					if (r < 0) break;
					body.write(buf, 0, r);
					n -= r;
				}
			} else if ("chunked".equalsIgnoreCase(ex.reqHeaders.get("Transfer-Encoding"))) {
				while (true) {
					int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
					if (n == 0) {
						readLine(in);
						break;
					}
					body.write(in.readNBytes(n));
					readLine(in);
				}
			}
			ex.body = body.toByteArray();
			ex.out = sock.getOutputStream();
			handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			if (c == '\n') break;
			if (c != '\r') b.write(c);
		}
		if (c < 0 && b.size() == 0) return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** A request as read, and its answer headers (written with the names as given). */
	private static final class Exchange {
		String method;
		URI uri;
		byte[] body;
		OutputStream out;
		final Map<String, String> reqHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, String> headers = new LinkedHashMap<>();
	}

	/** A new Store starts with the seeded files that carry a "content" text as their objects. */
	private synchronized Map<String, byte[]> objects() {
		return objects.computeIfAbsent(Store.get(), s -> {
			Map<String, byte[]> m = new LinkedHashMap<>();
			for (Object x : s.list("scFiles")) {
				com.alibaba.fastjson.JSONObject f = (com.alibaba.fastjson.JSONObject) x;
				com.alibaba.fastjson.JSONObject disc = s.find("scDiscs", "discId", f.get("discId"));
				if (f.containsKey("content") && disc != null) {
					m.put(disc.getString("bucketName") + "/" + f.getString("filePath"), f.getString("content").getBytes(StandardCharsets.UTF_8));
				}
			}
			return m;
		});
	}

	private synchronized Map<String, TreeMap<Integer, byte[]>> uploads() {
		return uploads.computeIfAbsent(Store.get(), s -> new LinkedHashMap<>());
	}

	/** The bytes of an object, or null. */
	public synchronized byte[] object(String bucket, String key) {
		return objects().get(bucket + "/" + key);
	}

	public synchronized void put(String bucket, String key, byte[] bytes) {
		objects().put(bucket + "/" + key, bytes);
	}

	public synchronized void delete(String bucket, String key) {
		objects().remove(bucket + "/" + key);
	}

	private void handle(Exchange ex) throws IOException {
		try {
			String path = ex.uri.getPath();
			String rest = path.substring(1);
			int slash = rest.indexOf('/');
			// Any bucket name is accepted here, unlike OSS, which answers NoSuchBucket for a
			// bucket that does not exist.
			String bucket = slash < 0 ? rest : rest.substring(0, slash);
			String key = slash < 0 ? "" : rest.substring(slash + 1);
			Map<String, String> q = query(ex.uri.getRawQuery());
			String token = ex.reqHeaders.get("x-oss-security-token");
			if (token == null) token = q.get("security-token");
			if (token == null || Store.get().find("scStsTokens", "token", token) == null) {
				error(ex, 403, "InvalidAccessKeyId", "The security token you provided is invalid.");
				return;
			}
			byte[] body = ex.body;
			String method = ex.method;
			String full = bucket + "/" + key;
			if ("POST".equals(method) && q.containsKey("uploads")) {
				String uploadId = "up" + Store.get().newId();
				synchronized (this) {
					uploads().put(uploadId, new TreeMap<>());
					uploadKeys.put(uploadId, full);
				}
				xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
						+ "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
			} else if (q.containsKey("uploadId")) {
				multipart(ex, method, q, bucket, key, full, body);
			} else if ("PUT".equals(method)) {
				// A Content-MD5 header is ignored in this stub, whereas OSS refuses a body that
				// does not match it with InvalidDigest.
				put(bucket, key, body);
				ex.headers.put("ETag", "\"" + md5(body) + "\"");
				send(ex, 200, null, new byte[0]);
			} else if ("GET".equals(method) || "HEAD".equals(method)) {
				byte[] bytes = object(bucket, key);
				if (bytes == null) {
					error(ex, 404, "NoSuchKey", "The specified key does not exist.");
					return;
				}
				long start = 0, end = bytes.length - 1;
				int status = 200;
				String range = ex.reqHeaders.get("Range");
				if (range != null && range.startsWith("bytes=")) {
					String[] se = range.substring(6).split("-", -1);
					if (!se[0].isEmpty()) start = Long.parseLong(se[0]);
					if (se.length > 1 && !se[1].isEmpty()) end = Math.min(end, Long.parseLong(se[1]));
					if (start <= end) {
						status = 206;
						ex.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
					} else {
						start = 0;
						end = bytes.length - 1;
					}
				}
				byte[] part = java.util.Arrays.copyOfRange(bytes, (int) start, (int) end + 1);
				ex.headers.put("ETag", "\"" + md5(bytes) + "\"");
				// Last-Modified is a fixed value here, while OSS reports when the object was last
				// written.
				ex.headers.put("Last-Modified", "Mon, 01 Jan 2024 00:00:00 GMT");
				if ("HEAD".equals(method)) {
					ex.headers.put("Content-Length", String.valueOf(part.length));
					send(ex, status, null, null);
				} else {
					send(ex, status, "application/octet-stream", part);
				}
			} else if ("DELETE".equals(method)) {
				delete(bucket, key);
				send(ex, 204, null, new byte[0]);
			} else {
				error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			error(ex, 500, "InternalError", String.valueOf(e));
		}
	}

	private void multipart(Exchange ex, String method, Map<String, String> q, String bucket, String key, String full,
			byte[] body) throws IOException {
		String uploadId = q.get("uploadId");
		TreeMap<Integer, byte[]> parts;
		synchronized (this) {
			parts = uploads().get(uploadId);
			if (parts == null || !full.equals(uploadKeys.get(uploadId))) parts = null;
		}
		if (parts == null) {
			error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
			return;
		}
		if ("PUT".equals(method)) {
			synchronized (this) {
				parts.put(Integer.parseInt(q.get("partNumber")), body);
			}
			ex.headers.put("ETag", "\"" + md5(body) + "\"");
			send(ex, 200, null, new byte[0]);
		} else if ("GET".equals(method)) {
			// The list is never paged in this stub (IsTruncated is always false, and max-parts and
			// part-number-marker are ignored), unlike OSS, which pages ListParts results. Each
			// part's LastModified is also fixed.
			StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
					+ "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
			synchronized (this) {
				for (Map.Entry<Integer, byte[]> p : parts.entrySet()) {
					sb.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><LastModified>2024-01-01T00:00:00.000Z</LastModified><ETag>\"")
							.append(md5(p.getValue())).append("\"</ETag><Size>").append(p.getValue().length).append("</Size></Part>");
				}
			}
			xml(ex, 200, sb.append("</ListPartsResult>").toString());
		} else if ("POST".equals(method)) {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			synchronized (this) {
				// Completion ignores the part list in the request body and joins every uploaded
				// part in part-number order, whereas OSS builds the object only from the parts
				// named in that list and refuses ETags that do not match.
				for (byte[] p : parts.values()) all.write(p, 0, p.length);
				uploads().remove(uploadId);
				uploadKeys.remove(uploadId);
			}
			byte[] bytes = all.toByteArray();
			put(bucket, key, bytes);
			String etag = md5(bytes).toUpperCase() + "-" + parts.size();
			xml(ex, 200, "<CompleteMultipartUploadResult><Location>http://" + ex.reqHeaders.get("Host") + "/" + esc(full)
					+ "</Location><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key) + "</Key><ETag>\"" + etag
					+ "\"</ETag></CompleteMultipartUploadResult>");
		} else if ("DELETE".equals(method)) {
			synchronized (this) {
				uploads().remove(uploadId);
				uploadKeys.remove(uploadId);
			}
			send(ex, 204, null, new byte[0]);
		} else {
			error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void xml(Exchange ex, int status, String xml) throws IOException {
		send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
	}

	private static void error(Exchange ex, int status, String code, String msg) throws IOException {
		xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + esc(msg) + "</Message><RequestId>local</RequestId><HostId>"
				+ ex.reqHeaders.get("Host") + "</HostId></Error>");
	}

	private static void send(Exchange ex, int status, String type, byte[] bytes) throws IOException {
		if (type != null) ex.headers.put("Content-Type", type);
		// Every answer carries the same request id here, while OSS gives each request its own id.
		ex.headers.put("x-oss-request-id", "local");
		if (bytes != null) ex.headers.put("Content-Length", String.valueOf(bytes.length));
		ex.headers.put("Connection", "close");
		StringBuilder sb = new StringBuilder("HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Error") + "\r\n");
		for (Map.Entry<String, String> e : ex.headers.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
		ex.out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		if (bytes != null) ex.out.write(bytes);
		ex.out.flush();
	}
}
