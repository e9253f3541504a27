// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The school cloud disk: discs, folders and files (seed-cloud.json: scDiscs, scFiles,
// scAdmins), the STS answer that points the app's OSS client at OssEndpoint on this machine, the
// upload records (uploadingTemp -> uploading) and the download records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CloudRoutes {
	/** The DES key the app decrypts the STS keys with (SCOssUtils.getmOss). */
	static final String DES_KEY = "YOUR_DES_KEY";

	private CloudRoutes() {
	}

	public static void register(Router r) {
		r.add("/um/oss/getStsTokenByBucket", CloudRoutes::stsToken);
		r.add("/um/clouddisk/index", req -> index(req));
		r.add("/um/clouddisk/fileList", CloudRoutes::fileList);
		r.add("/um/clouddisk/searchList", CloudRoutes::searchList);
		r.add("/um/clouddisk/createOrRenameFolder", CloudRoutes::createOrRenameFolder);
		r.add("/um/clouddisk/fileReName", CloudRoutes::fileReName);
		r.add("/um/clouddisk/deleteFiles", CloudRoutes::deleteFiles);
		r.add("/um/clouddisk/moveFiles", CloudRoutes::moveFiles);
		r.add("/um/clouddisk/cloudDiskHeartBeat", CloudRoutes::heartBeat);
		r.add("/um/clouddisk/uploadingTemp", CloudRoutes::uploadingTemp);
		r.add("/um/clouddisk/uploadingHeartBeat", CloudRoutes::uploadingHeartBeat);
		r.add("/um/clouddisk/uploading", CloudRoutes::uploading);
		r.add("/um/clouddisk/abortUploading", CloudRoutes::abortUploading);
		r.add("/um/clouddisk/downloading", CloudRoutes::downloading);
	}

	private static JSONObject disc(Object discId) {
		return Store.get().find("scDiscs", "discId", discId);
	}

	private static String fmt(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** The file record as the app's ScDiscBean reads it. */
	private static JSONObject fileBean(JSONObject f) {
		JSONObject o = Store.copy(f);
		o.remove("pid");
		o.remove("content");
		if (!o.containsKey("picUrl")) o.put("picUrl", "");
		// a file's dirCode names the folder it lies in, a folder's its own id (the search screen opens it by that)
		o.put("dirCode", f.getString("discId") + "_" + f.getString("folder".equals(f.getString("fileExt")) ? "fileId" : "pid"));
		return o;
	}

	/** typeId by extension, as SCOssUtils.insertTransferItem types files: 1 video 2 voice 3 document 4 picture 5 program 6 archive 7 folder 8 other. */
	static String typeId(String ext) {
		String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
		if (e.matches("mp4|3gp|avi|mov|mkv|flv|wmv|rmvb|rm|m4v|mpg|mpeg")) return "1";
		if (e.matches("mp3|amr|wav|aac|m4a|wma|ogg|flac")) return "2";
		if (e.matches("pdf|doc|docx|ppt|pptx|xls|xlsx|txt")) return "3";
		if (e.matches("jpg|jpeg|png|gif|bmp|webp")) return "4";
		if (e.matches("exe|apk")) return "5";
		if (e.matches("rar|zip|7z")) return "6";
		if (e.equals("folder")) return "7";
		return "8";
	}

	private static Object stsToken(Request req) throws Exception {
		JSONObject disc = disc(req.str("subId"));
		if (disc == null) return Reply.error(0, "云盘不存在");
		DesCodec des = new DesCodec(DES_KEY);
		String token = "sts-" + req.userId() + "-" + Store.get().newId();
		JSONObject o = new JSONObject(true);
		o.put("expiration", fmt(System.currentTimeMillis() + 3600_000L));
		o.put("bucketName", disc.getString("bucketName"));
		o.put("endPoint", OssEndpoint.INSTANCE.baseUrl());
		o.put("accessKeyId", des.encrypt("STS.user" + req.userId()));
		o.put("accessKeySecret", des.encrypt(token + "-secret"));
		o.put("securityToken", token);
		Store.get().add("scStsTokens", new JSONObject().fluentPut("token", token).fluentPut("userId", req.userId()));
		return o;
	}

	private static Object index(Request req) {
		JSONObject o = new JSONObject(true);
		JSONArray discs = new JSONArray();
		for (Object d : Store.get().list("scDiscs")) {
			JSONObject disc = Store.copy((JSONObject) d);
			disc.remove("bucketName");
			discs.add(disc);
		}
		o.put("diskCount", discs.size());
		o.put("adminList", Store.get().list("scAdmins"));
		o.put("discList", discs);
		return o;
	}

	private static Object fileList(Request req) {
		JSONObject disc = disc(req.str("discId"));
		if (disc == null) return Reply.error(0, "云盘不存在");
		List<JSONObject> files = new ArrayList<>();
		for (JSONObject f : Store.get().findAll("scFiles", "discId", req.str("discId"))) {
			if (Store.same(f.get("pid"), req.str("dirId", "0"))) files.add(f);
		}
		String sort = req.str("sortType", "0");
		Comparator<JSONObject> folderFirst = Comparator.comparing(f -> !"7".equals(f.getString("typeId")));
		if ("2".equals(sort)) {
			files.sort(folderFirst.thenComparing(f -> f.getString("fileName")));
		} else if ("3".equals(sort)) {
			files.sort(folderFirst.thenComparing(f -> f.getString("typeId")).thenComparing(f -> f.getString("fileName")));
		} else {
			files.sort(folderFirst.thenComparing(f -> f.getString("updateTime"), Comparator.reverseOrder()));
		}
		JSONArray list = new JSONArray();
		for (JSONObject f : files) list.add(fileBean(f));
		JSONObject o = new JSONObject(true);
		o.put("manageFlag", disc.getString("manageFlag"));
		o.put("fileList", list);
		return o;
	}

	private static Object searchList(Request req) {
		String key = req.str("searchKey").trim();
		if (key.isEmpty()) return Reply.error(0, "请输入搜索内容");
		JSONArray list = new JSONArray();
		for (Object x : Store.get().list("scFiles")) {
			JSONObject f = (JSONObject) x;
			if (f.getString("fileName").contains(key)) {
				JSONObject o = fileBean(f);
				JSONObject disc = disc(f.get("discId"));
				o.put("manageFlag", disc == null ? "0" : disc.getString("manageFlag"));
				list.add(o);
			}
		}
		return new JSONObject().fluentPut("fileList", list);
	}

	private static JSONObject sameName(Object discId, Object pid, String name, Object exceptId) {
		for (JSONObject f : Store.get().findAll("scFiles", "discId", discId)) {
			if (Store.same(f.get("pid"), pid) && name.equals(f.getString("fileName")) && !Store.same(f.get("fileId"), exceptId)) return f;
		}
		return null;
	}

	/** A folder's records and everything under it. */
	private static List<JSONObject> withChildren(JSONObject f) {
		List<JSONObject> all = new ArrayList<>();
		all.add(f);
		if ("7".equals(f.getString("typeId"))) {
			for (JSONObject c : Store.get().findAll("scFiles", "pid", f.get("fileId"))) all.addAll(withChildren(c));
		}
		return all;
	}

	/** Moves the paths of a folder's contents from the old prefix to the new one. */
	private static void repath(JSONObject folder, String oldPath, String newPath) {
		for (JSONObject c : withChildren(folder)) {
			String p = c.getString("filePath");
			if (c != folder && p != null && p.startsWith(oldPath + "/")) rekey(c, newPath + p.substring(oldPath.length()));
		}
	}

	/** Gives a record a new path; its stored object, if any, moves with it. */
	private static void rekey(JSONObject f, String now) {
		String bucket = disc(f.get("discId")).getString("bucketName");
		byte[] b = OssEndpoint.INSTANCE.object(bucket, f.getString("filePath"));
		if (b != null) {
			OssEndpoint.INSTANCE.delete(bucket, f.getString("filePath"));
			OssEndpoint.INSTANCE.put(bucket, now, b);
		}
		f.put("filePath", now);
	}

	private static String clean(String path) {
		String p = path == null ? "" : path;
		while (p.startsWith("/")) p = p.substring(1);
		return p;
	}

	private static Object createOrRenameFolder(Request req) {
		String name = req.str("dirName").trim();
		if (name.isEmpty()) return Reply.error(0, "文件夹名称不能为空");
		JSONObject disc = disc(req.str("discId"));
		if (disc == null) return Reply.error(0, "云盘不存在");
		if (!"1".equals(disc.getString("manageFlag"))) return Reply.error(0, "没有管理权限");
		String dirId = req.str("dirId", "0");
		if ("0".equals(dirId)) {
			if (sameName(req.str("discId"), req.str("pid", "0"), name, null) != null) return Reply.error(0, "该文件夹已存在");
			JSONObject f = new JSONObject(true);
			f.put("fileId", String.valueOf(Store.get().newId()));
			f.put("discId", req.str("discId"));
			f.put("pid", req.str("pid", "0"));
			f.put("fileName", name);
			f.put("fileExt", "folder");
			f.put("typeId", "7");
			f.put("filePath", clean(req.str("dirPath")));
			f.put("fileSize", "0");
			f.put("updateTime", Store.now());
			JSONObject u = req.user();
			f.put("createUserName", u == null ? "" : u.getString("realName"));
			Store.get().add("scFiles", f);
			return f.getString("fileId");
		}
		JSONObject f = Store.get().find("scFiles", "fileId", dirId);
		if (f == null) return Reply.error(0, "文件夹不存在");
		if (sameName(f.get("discId"), f.get("pid"), name, f.get("fileId")) != null) return Reply.error(0, "该文件夹已存在");
		String old = f.getString("filePath");
		String now = old.contains("/") ? old.substring(0, old.lastIndexOf('/') + 1) + name : name;
		repath(f, old, now);
		f.put("fileName", name);
		f.put("filePath", now);
		f.put("updateTime", Store.now());
		return dirId;
	}

	/** A file keeps its object key (filePath); only the name shown changes. */
	private static Object fileReName(Request req) {
		String name = req.str("fileName").trim();
		if (name.isEmpty()) return Reply.error(0, "文件名称不能为空");
		JSONObject f = Store.get().find("scFiles", "fileId", req.str("fileId"));
		if (f == null) return Reply.error(0, "文件不存在");
		if (sameName(f.get("discId"), f.get("pid"), name, f.get("fileId")) != null) return Reply.error(0, "该文件已存在");
		f.put("fileName", name);
		f.put("updateTime", Store.now());
		return "";
	}

	/** Records an operation on several files under its guid, for cloudDiskHeartBeat. */
	private static void recordOperation(Request req, int count, int done) {
		JSONObject op = new JSONObject(true);
		op.put("guid", req.str("guid"));
		op.put("fileCount", count);
		op.put("successCount", done);
		Store.get().add("scOperations", op);
	}

	private static Object deleteFiles(Request req) {
		JSONObject disc = disc(req.str("discId"));
		if (disc == null || !"1".equals(disc.getString("manageFlag"))) return Reply.error(0, "没有管理权限");
		JSONArray list = req.arr("fileList");
		if (list.isEmpty()) return Reply.error(0, "请选择文件");
		int done = 0;
		for (Object x : list) {
			JSONObject f = Store.get().find("scFiles", "fileId", ((JSONObject) x).getString("fileId"));
			if (f == null) continue;
			for (JSONObject c : withChildren(f)) {
				Store.get().remove("scFiles", "fileId", c.get("fileId"));
				OssEndpoint.INSTANCE.delete(disc.getString("bucketName"), c.getString("filePath"));
			}
			done++;
		}
		recordOperation(req, list.size(), done);
		return "";
	}

	private static Object moveFiles(Request req) {
		JSONObject before = req.obj("beforeFileModel");
		JSONObject after = req.obj("afterFileModel");
		JSONArray list = req.arr("fileList");
		if (after == null || list.isEmpty()) return Reply.error(0, "请选择文件");
		JSONObject disc = disc(after.getString("afterDiscId"));
		if (disc == null || !"1".equals(disc.getString("manageFlag"))) return Reply.error(0, "没有管理权限");
		String toDir = after.getString("afterDirId");
		String toPath = disc.getString("discPath");
		if (!"0".equals(toDir)) {
			JSONObject target = Store.get().find("scFiles", "fileId", toDir);
			if (target == null) return Reply.error(0, "目标文件夹不存在");
			toPath = target.getString("filePath");
		}
		int done = 0;
		for (Object x : list) {
			JSONObject f = Store.get().find("scFiles", "fileId", ((JSONObject) x).getString("fileId"));
			if (f == null || Store.same(f.get("fileId"), toDir)) continue;
			if (sameName(disc.get("discId"), toDir, f.getString("fileName"), f.get("fileId")) != null) continue;
			f.put("pid", toDir);
			if ("7".equals(f.getString("typeId"))) {
				String old = f.getString("filePath");
				String now = toPath + "/" + f.getString("fileName");
				repath(f, old, now);
				f.put("filePath", now);
			} else {
				String old = f.getString("filePath");
				rekey(f, toPath + old.substring(old.lastIndexOf('/')));
			}
			f.put("discId", disc.getString("discId"));
			done++;
		}
		recordOperation(req, list.size(), done);
		return before == null ? "" : before.getString("dirId");
	}

	/** Unknown guids answer 0 of 0, which ends the app's polling. */
	private static Object heartBeat(Request req) {
		JSONObject op = Store.get().find("scOperations", "guid", req.str("guid"));
		JSONObject o = new JSONObject(true);
		o.put("fileCount", op == null ? 0 : op.getIntValue("fileCount"));
		o.put("successCount", op == null ? 0 : op.getIntValue("successCount"));
		return o;
	}

	private static Object uploadingTemp(Request req) {
		JSONObject disc = disc(req.str("discId"));
		if (disc == null) return Reply.error(0, "云盘不存在");
		if (!"1".equals(disc.getString("manageFlag"))) return Reply.error(0, "没有上传权限");
		JSONArray list = req.arr("filesBoList");
		if (list.isEmpty()) return Reply.error(0, "请选择文件");
		for (Object x : list) {
			JSONObject in = (JSONObject) x;
			String path = clean(in.getString("filePath"));
			Store.get().remove("scUploads", "filePath", path);
			JSONObject u = new JSONObject(true);
			u.put("filePath", path);
			u.put("fileName", in.getString("fileName"));
			u.put("fileExt", in.getString("fileExt"));
			u.put("fileSize", in.getString("fileSize"));
			u.put("discId", req.str("discId"));
			u.put("dirId", req.str("dirId", "0"));
			u.put("userId", req.userId());
			u.put("status", "temp");
			Store.get().add("scUploads", u);
		}
		return "";
	}

	private static Object uploadingHeartBeat(Request req) {
		JSONObject u = Store.get().find("scUploads", "filePath", clean(req.str("filePath")));
		if (u == null) return Reply.error(0, "没有该上传记录");
		u.put("uploadId", req.str("uploadId"));
		u.put("status", "uploading");
		return "";
	}

	/** The upload finished: the object must be in the store; the file then shows in its folder (once). */
	private static Object uploading(Request req) {
		String path = clean(req.str("filePath"));
		JSONObject u = Store.get().find("scUploads", "filePath", path);
		if (u == null) return Reply.error(0, "没有该上传记录");
		JSONObject disc = disc(u.get("discId"));
		byte[] bytes = OssEndpoint.INSTANCE.object(disc.getString("bucketName"), path);
		if (bytes == null) return Reply.error(0, "文件未上传完成");
		u.put("status", "done");
		u.put("fileMd5", req.str("fileMd5"));
		JSONObject f = null;
		for (JSONObject x : Store.get().findAll("scFiles", "filePath", path)) {
			if (Store.same(x.get("discId"), u.get("discId"))) f = x;
		}
		if (f == null) {
			f = new JSONObject(true);
			f.put("fileId", String.valueOf(Store.get().newId()));
			f.put("discId", u.getString("discId"));
			f.put("pid", u.getString("dirId"));
			f.put("fileName", u.getString("fileName"));
			f.put("fileExt", u.getString("fileExt"));
			f.put("typeId", typeId(u.getString("fileExt")));
			f.put("filePath", path);
			JSONObject user = req.user();
			f.put("createUserName", user == null ? "" : user.getString("realName"));
			Store.get().add("scFiles", f);
		}
		f.put("fileSize", String.valueOf(bytes.length / 1024));
		f.put("updateTime", Store.now());
		return "";
	}

	private static Object abortUploading(Request req) {
		JSONArray paths = req.arr("filePathList");
		for (Object p : paths) {
			Store.get().remove("scUploads", "filePath", clean(String.valueOf(p)));
		}
		return "";
	}

	private static Object downloading(Request req) {
		JSONArray list = req.arr("fileList");
		if (list.isEmpty()) return Reply.error(0, "请选择文件");
		for (Object x : list) {
			JSONObject rec = new JSONObject(true);
			rec.put("downId", String.valueOf(Store.get().newId()));
			rec.put("userId", req.userId());
			rec.put("discId", req.str("discId"));
			rec.put("fileId", ((JSONObject) x).getString("fileId"));
			rec.put("downTime", Store.now());
			Store.get().add("scDownloads", rec);
		}
		return "";
	}

	/** DES/ECB/PKCS5 with the hex text the app's DesUtils decrypts. */
	static final class DesCodec {
		private final javax.crypto.Cipher cipher;

		DesCodec(String key) throws Exception {
			javax.crypto.SecretKey k = javax.crypto.SecretKeyFactory.getInstance("DES")
					.generateSecret(new javax.crypto.spec.DESKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, k);
		}

		String encrypt(String s) throws Exception {
			StringBuilder sb = new StringBuilder();
			for (byte b : cipher.doFinal(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
	}
}
