// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The start part: base info, login, device registration and the paths that
// MainActivity and its four tabs (HomepageFragment, Home2SchoolFragment, Homework2Fragment,
// MineFragment) post when they start. Every answer is built from the store and the request.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class StartRoutes {
	private StartRoutes() {
	}

	public static void register(Router r) {
		r.add("/bm/base/info", StartRoutes::baseInfo);                        // BaseInfoBean
		r.add("/um/0/3", StartRoutes::login);                                 // UserInfoBean
		r.add("/um/update/device/info", StartRoutes::deviceInfo);             // String
		r.add("/um/u/info", StartRoutes::userInfo);                           // UserInfoBean
		r.add("/um/u/extraInfo", StartRoutes::extraInfo);                     // UserInfoBean (classes)
		r.add("/um/u/protocol", StartRoutes::protocol);                       // String
		r.add("/bm/01/check/allow/permission/set", StartRoutes::permissionSet); // StatusBean
		r.add("/hw/ch/001/17/grade/readtime", StartRoutes::readTime);         // ReadTimeBean
		r.add("/bm/upgrade/check", StartRoutes::upgradeCheck);                // String (UpdateVersion JSON)
		r.add("/bm/index/popup", StartRoutes::indexPopup);                    // ActivityNotificationBean
		r.add("/um/user/level/up/popup", StartRoutes::levelUpPopup);          // DegreeSunXBean
		r.add("/bm/index/ads", StartRoutes::indexAds);                        // IndexAdsBean
		r.add("/um/school/customer/service", StartRoutes::customerService);   // UserInfoBean
		r.add("/bm/index/t/page", StartRoutes::indexPage);                    // String (IndexModuleInfo JSON)
		r.add("/um/new/teacher/task", StartRoutes::teacherTask);              // TeacherTaskBean
		r.add("/um/new/teacher/task/mine", StartRoutes::teacherTask);         // TeacherTaskBean
		r.add("/um/t/mine", StartRoutes::mine);                               // DegreeSunXBean
		r.add("/mg/notice/list", StartRoutes::noticeList);                    // NoticeListBean
		r.add("/bm/homeSchool/module/list", StartRoutes::homeSchoolModules);  // HomeSchoolModuleList
		r.add("/hw/list/t/pub/360", StartRoutes::homeworkPubList);            // HomeworkListBean
	}

	// ---------------------------------------------------------------- shared builders

	/** A users record as the app's UserInfoBean: no password, plus school name, sign and class flags. */
	public static JSONObject userBean(JSONObject user) {
		JSONObject b = Store.copy(user);
		b.remove("password");
		b.remove("newTeacherTask");
		b.remove("degreeShown");
		Store st = Store.get();
		JSONObject school = st.find("schools", "schoolId", user.get("schoolId"));
		if (school != null) {
			b.put("schoolName", school.getString("schoolName"));
			b.put("schoolStage", school.getString("schoolStage"));
		}
		long uid = user.getLongValue("userId");
		b.put("isSignToday", signedToday(uid) ? "1" : "0");
		if ("T".equals(user.getString("userType"))) {
			b.put("isChargeUser", st.find("classes", "chargeTeacherUserId", uid) != null ? "1" : "0");
			int colleagues = 0;
			for (JSONObject t : st.findAll("users", "schoolId", user.get("schoolId"))) {
				if ("T".equals(t.getString("userType")) && t.getLongValue("userId") != uid) colleagues++;
			}
			b.put("colleagueCount", colleagues);
		}
		return b;
	}

	/** A classes record as the app's ClassBean, seen by the teacher teacherUserId. */
	public static JSONObject classBean(JSONObject cls, long teacherUserId) {
		Store st = Store.get();
		JSONObject b = new JSONObject(true);
		b.put("classId", cls.get("classId"));
		b.put("className", cls.getString("className"));
		b.put("grade", cls.getString("grade"));
		b.put("classSeq", cls.get("classSeq"));
		b.put("classCode", cls.getString("classCode"));
		b.put("schoolId", cls.get("schoolId"));
		JSONObject school = st.find("schools", "schoolId", cls.get("schoolId"));
		if (school != null) b.put("schoolName", school.getString("schoolName"));
		b.put("chargeTeacherUserId", cls.get("chargeTeacherUserId"));
		b.put("isChargeUser", Store.same(cls.get("chargeTeacherUserId"), teacherUserId) ? "1" : "0");
		b.put("subjects", teacherSubjects(cls, teacherUserId));
		int students = 0;
		for (JSONObject s : st.findAll("users", "classId", cls.get("classId"))) {
			if ("S".equals(s.getString("userType"))) students++;
		}
		b.put("classStuCount", students);
		int waiting = 0;
		for (JSONObject a : st.findAll("classTeacherApplies", "classId", cls.get("classId"))) {
			if ("0".equals(a.getString("status"))) waiting++;
		}
		b.put("teacherWaitApproveCount", waiting);
		b.put("joinFlag", cls.getString("joinFlag"));
		b.put("contactsFlag", cls.getString("contactsFlag"));
		return b;
	}

	/** The teacher's subjects in that class ("" when not one of its teachers). */
	public static String teacherSubjects(JSONObject cls, long teacherUserId) {
		JSONArray ts = cls.getJSONArray("teachers");
		if (ts != null) {
			for (int i = 0; i < ts.size(); i++) {
				if (Store.same(ts.getJSONObject(i).get("userId"), teacherUserId)) {
					String s = ts.getJSONObject(i).getString("subjects");
					return s == null ? "" : s;
				}
			}
		}
		return "";
	}

	/** The classes records the teacher teaches, by grade then classSeq. */
	public static List<JSONObject> teacherClasses(long teacherUserId) {
		List<JSONObject> res = new ArrayList<>();
		for (Object o : Store.get().list("classes")) {
			JSONObject c = (JSONObject) o;
			JSONArray ts = c.getJSONArray("teachers");
			if (ts == null) continue;
			for (int i = 0; i < ts.size(); i++) {
				if (Store.same(ts.getJSONObject(i).get("userId"), teacherUserId)) {
					res.add(c);
					break;
				}
			}
		}
		res.sort(Comparator.comparing((JSONObject c) -> c.getString("grade"), Comparator.nullsFirst(Comparator.naturalOrder()))
				.thenComparingInt(c -> c.getIntValue("classSeq")));
		return res;
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean signedToday(long uid) {
		String today = Store.now().substring(0, 10);
		for (JSONObject s : Store.get().findAll("signs", "userId", uid)) {
			if (today.equals(s.getString("date"))) return true;
		}
		return false;
	}

	private static long targetUserId(Request req) {
		long uid = req.lng("userId", 0);
		return uid != 0 ? uid : req.userId();
	}

	private static JSONArray configList(String key) {
		JSONArray a = Store.get().config().getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	// ---------------------------------------------------------------- base info, login, device

	/** RequestMode getBaseInfo branch: hw_* switches, offline homework config, and this server as the hosts. */
	static Object baseInfo(Request req) {
		JSONObject conf = Store.get().config();
		JSONObject b = new JSONObject(true);
		b.put("domain", req.host());
		b.put("dataDomain", req.baseUrl());
		b.put("homeworkInfo", conf.getJSONObject("homeworkInfo"));
		b.put("homeworkConfigs", conf.getJSONObject("homeworkConfigs"));
		return b;
	}

	/** LoginModelImpl.login: account + MD5(password). */
	static Object login(Request req) {
		String account = req.str("account").trim();
		String password = req.str("password").trim();
		if (account.isEmpty() || password.isEmpty()) {
			return Reply.error(3, "请输入账号和密码");
		}
		JSONObject user = null;
		for (Object o : Store.get().list("users")) {
			JSONObject u = (JSONObject) o;
			if (account.equals(u.getString("account")) || account.equals(u.getString("mobile"))) {
				user = u;
				break;
			}
		}
		if (user == null || user.getString("password") == null) {
			return Reply.error(3, "账号不存在");
		}
		if (!md5(user.getString("password")).equalsIgnoreCase(password)) {
			return Reply.error(3, "账号或密码错误");
		}
		return userBean(user);
	}

	/** LoginModelImpl.loginRegister: keeps the user's device and push ids. */
	static Object deviceInfo(Request req) {
		Store st = Store.get();
		st.remove("devices", "userId", req.userId());
		JSONObject d = Store.copy(req.params());
		d.put("userId", req.userId());
		d.put("updateTime", Store.now());
		st.add("devices", d);
		return "";
	}

	// ---------------------------------------------------------------- user and classes

	static Object userInfo(Request req) {
		JSONObject user = Store.get().find("users", "userId", targetUserId(req));
		if (user == null) return Reply.error(3, "用户不存在");
		return userBean(user);
	}

	/** UserInfoBean with classes (the teacher's) and classesWaitApprove (pending applications). */
	static Object extraInfo(Request req) {
		long uid = targetUserId(req);
		Store st = Store.get();
		JSONObject user = st.find("users", "userId", uid);
		if (user == null) return Reply.error(3, "用户不存在");
		JSONObject b = new JSONObject(true);
		b.put("userId", uid);
		b.put("schoolId", user.get("schoolId"));
		JSONArray classes = new JSONArray();
		for (JSONObject c : teacherClasses(uid)) classes.add(classBean(c, uid));
		b.put("classes", classes);
		JSONArray waiting = new JSONArray();
		for (JSONObject a : st.findAll("classTeacherApplies", "userId", uid)) {
			if (!"0".equals(a.getString("status"))) continue;
			JSONObject c = st.find("classes", "classId", a.get("classId"));
			if (c != null && teacherSubjects(c, uid).isEmpty()) waiting.add(classBean(c, uid));
		}
		b.put("classesWaitApprove", waiting);
		return b;
	}

	/** MainActivity protocol dialog accepted. */
	static Object protocol(Request req) {
		req.user().put("protocolFlag", "1");
		return "";
	}

	// ---------------------------------------------------------------- MainActivity start calls

	static Object permissionSet(Request req) {
		String maker = req.str("manufacture");
		String status = "0";
		for (Object m : configList("permissionSettingManufacturers")) {
			if (String.valueOf(m).equalsIgnoreCase(maker)) status = "1";
		}
		JSONObject b = new JSONObject();
		b.put("status", status);
		return b;
	}

	static Object readTime(Request req) {
		JSONObject b = new JSONObject();
		b.put("readTime", Store.get().config().getJSONObject("readTime"));
		return b;
	}

	/**
	 * Offers config.appRelease when it is newer than the posted version. Otherwise result 0 with an
	 * empty msg: MainActivity then clears the update anchors and goes on with its popups.
	 */
	static Object upgradeCheck(Request req) {
		JSONObject release = Store.get().config().getJSONObject("appRelease");
		if (release != null && compareVersion(release.getString("version"), req.str("version")) > 0) {
			return Reply.ok(release.toJSONString());
		}
		return Reply.error(0, "");
	}

	static int compareVersion(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseIntOr0(x[i]) : 0;
			int q = i < y.length ? parseIntOr0(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static int parseIntOr0(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Object indexPopup(Request req) {
		JSONObject b = new JSONObject();
		b.put("pops", configList("indexPopups"));
		return b;
	}

	/** The degree of a sunshine count from config.degrees: {degreeId, degreeDisplay, startValue}. */
	private static JSONObject[] degreeOf(int sunshine) {
		JSONObject cur = null, next = null;
		for (Object o : configList("degrees")) {
			JSONObject d = (JSONObject) o;
			if (d.getIntValue("startValue") <= sunshine) {
				if (cur == null || d.getIntValue("startValue") >= cur.getIntValue("startValue")) cur = d;
			} else if (next == null || d.getIntValue("startValue") < next.getIntValue("startValue")) {
				next = d;
			}
		}
		return new JSONObject[]{cur, next};
	}

	private static JSONObject degreeBean(JSONObject user) {
		int sunshine = user.getIntValue("sunshine");
		JSONObject[] d = degreeOf(sunshine);
		JSONObject b = new JSONObject(true);
		b.put("xbean", user.getIntValue("xbean"));
		b.put("sunshine", sunshine);
		b.put("degree", d[0] == null ? 0 : d[0].getIntValue("degreeId"));
		b.put("degreeDisplay", d[0] == null ? "" : d[0].getString("degreeDisplay"));
		b.put("sunToNextDegree", d[1] == null ? 0 : d[1].getIntValue("startValue") - sunshine);
		return b;
	}

	/** status "1" once each time the user's degree has risen since the last answer. */
	static Object levelUpPopup(Request req) {
		JSONObject user = req.user();
		JSONObject b = degreeBean(user);
		int degree = b.getIntValue("degree");
		Integer shown = user.getInteger("degreeShown");
		b.put("status", shown != null && degree > shown ? "1" : "0");
		user.put("degreeShown", degree);
		return b;
	}

	// ---------------------------------------------------------------- home tab

	static Object indexAds(Request req) {
		JSONObject b = new JSONObject();
		b.put("advertises", configList("ads"));
		return b;
	}

	/** The school's admin teacher as the contact (realName, mobile); empty when the school has none. */
	static Object customerService(Request req) {
		JSONObject user = req.user();
		JSONObject b = new JSONObject(true);
		for (JSONObject t : Store.get().findAll("users", "schoolId", user.get("schoolId"))) {
			if ("T".equals(t.getString("userType")) && "1".equals(t.getString("isSchoolAdminUser"))) {
				b.put("userId", t.get("userId"));
				b.put("realName", t.getString("realName"));
				b.put("mobile", t.getString("mobile"));
				break;
			}
		}
		return b;
	}

	/** The data is JSON text (UserInfoModelImpl parses it with Gson into IndexModuleInfo). */
	static Object indexPage(Request req) {
		JSONObject b = new JSONObject();
		b.put("moduleList", configList("indexModules"));
		return b.toJSONString();
	}

	/** The user's newTeacherTask record (status "1" = the new-teacher task is on). */
	static Object teacherTask(Request req) {
		JSONObject t = req.user().getJSONObject("newTeacherTask");
		if (t == null) {
			t = new JSONObject();
			t.put("status", "0");
		}
		return t;
	}

	// ---------------------------------------------------------------- mine tab

	static Object mine(Request req) {
		JSONObject user = req.user();
		JSONObject b = degreeBean(user);
		JSONObject task = user.getJSONObject("newTeacherTask");
		b.put("newUserAwardFlag", task != null && "1".equals(task.getString("status")) ? "1" : "0");
		JSONObject m = Store.get().config().getJSONObject("mine");
		if (m != null) b.putAll(m);
		return b;
	}

	// ---------------------------------------------------------------- home-school tab

	/**
	 * Notices changed after the watermarks, newest first. A "notices" record is a NoticeObjectBean
	 * plus senderUserId and recvUserIds (array); updateTime is "yyyy-MM-dd HH:mm:ss". An empty
	 * watermark (first sync) gives all.
	 */
	static Object noticeList(Request req) {
		long uid = req.userId();
		String lastRecv = req.str("lastTimeRecv");
		String lastSend = req.str("lastTimeSend");
		List<JSONObject> send = new ArrayList<>(), recv = new ArrayList<>();
		for (Object o : Store.get().list("notices")) {
			JSONObject n = (JSONObject) o;
			String t = n.getString("updateTime") == null ? "" : n.getString("updateTime");
			if (Store.same(n.get("senderUserId"), uid) && (lastSend.isEmpty() || t.compareTo(lastSend) > 0)) {
				send.add(n);
			}
			JSONArray to = n.getJSONArray("recvUserIds");
			boolean mine = false;
			if (to != null) for (Object x : to) if (Store.same(x, uid)) mine = true;
			if (mine && (lastRecv.isEmpty() || t.compareTo(lastRecv) > 0)) recv.add(n);
		}
		Comparator<JSONObject> newest = Comparator.comparing((JSONObject n) -> n.getString("updateTime"),
				Comparator.nullsFirst(Comparator.naturalOrder())).reversed();
		send.sort(newest);
		recv.sort(newest);
		JSONObject b = new JSONObject(true);
		b.put("sysTime", Store.now());
		b.put("noticesSend", new JSONArray(new ArrayList<Object>(send)));
		b.put("noticesRecv", new JSONArray(new ArrayList<Object>(recv)));
		return b;
	}

	static Object homeSchoolModules(Request req) {
		JSONObject b = new JSONObject();
		b.put("moduleList", configList("homeSchoolModules"));
		return b;
	}

	// ---------------------------------------------------------------- homework tab

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** "1" not started, "2" in progress, "3" ended (HomeworkSelectPopup), from startTime/endTime. */
	public static String homeworkStatus(JSONObject hw) {
		long now = System.currentTimeMillis();
		try {
			String start = hw.getString("startTime");
			if (start != null && !start.isEmpty() && now < new SimpleDateFormat(TIME).parse(start).getTime()) return "1";
			String end = hw.getString("endTime");
			if (end == null || end.isEmpty() || now < new SimpleDateFormat(TIME).parse(end).getTime()) return "2";
		} catch (ParseException e) {
			return "3";
		}
		return "3";
	}

	/**
	 * The teacher's homework, newest release first, 'pageSize' rows released before 'lastTime'.
	 * A "homeworks" record is an OnlineHomeworkBean plus teacherUserId; subject, homeworkType
	 * and the status from the times filter it ("0" = all). todoHwCount = homework in progress.
	 */
	static Object homeworkPubList(Request req) {
		long uid = req.userId();
		String lastTime = req.str("lastTime");
		int pageSize = req.integer("pageSize", 10);
		String subject = req.str("subject", "0");
		String type = req.str("homeworkType", "0");
		String status = req.str("status", "0");
		List<JSONObject> rows = new ArrayList<>();
		int todo = 0;
		for (JSONObject h : Store.get().findAll("homeworks", "teacherUserId", uid)) {
			String st = homeworkStatus(h);
			if ("2".equals(st)) todo++;
			if (!"0".equals(subject) && !subject.isEmpty() && !Store.same(h.get("subject"), subject)) continue;
			if (!"0".equals(type) && !type.isEmpty() && !Store.same(h.get("homeworkType"), type)) continue;
			if (!"0".equals(status) && !status.isEmpty() && !status.equals(st)) continue;
			String rt = h.getString("releaseTime") == null ? "" : h.getString("releaseTime");
			if (!lastTime.isEmpty() && rt.compareTo(lastTime) >= 0) continue;
			rows.add(h);
		}
		rows.sort(Comparator.comparing((JSONObject h) -> h.getString("releaseTime"),
				Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
		JSONArray page = new JSONArray();
		for (int i = 0; i < rows.size() && i < pageSize; i++) page.add(rows.get(i));
		JSONObject b = new JSONObject(true);
		b.put("homeworks", page);
		b.put("todoHwCount", todo);
		b.put("sysTime", Store.now());
		return b;
	}
}
