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
		r.add("/bm/homeSchool/module/list", StartRoutes::homeSchoolModules);  // HomeSchoolModuleList
		r.add("/hw/list/t/pub/360", StartRoutes::homeworkPubList);            // HomeworkListBean
		// account: register, recover a password, third-party login
		r.add("/um/0/1", StartRoutes::checkPhoneNumber);                      // StatusBean
		r.add("/bm/00/110", StartRoutes::verifyImage);                        // String (JSON: image, calledShowNumber)
		r.add("/bm/00/3/0", StartRoutes::sendSmsCode);                        // StringBean
		r.add("/bm/send/vcode/vms", StartRoutes::sendVoiceCode);              // String
		r.add("/bm/verify/vcode", StartRoutes::verifyCode);                   // String
		r.add("/um/0/2", StartRoutes::registerTeacher);                       // UserInfoBean
		r.add("/um/0/9", StartRoutes::finishRegister);                        // String
		r.add("/um/0/6", StartRoutes::validateAccount);                       // ValidateAccountBean
		r.add("/um/0/7", StartRoutes::newPassword);                           // UserInfoBean
		r.add("/um/0/8", StartRoutes::thirdLogin);                            // UserInfoBean
		r.add("/001/04/10", req -> "");                                       // LoginActivity initClassGroup (answer unused)
		// the older account screens (WelcomeActivity -> LoginActivity ...)
		r.add("/um/03/18", StartRoutes::accountByName);                       // MAccountBean (forgotten password)
		r.add("/um/03/21", StartRoutes::mobileUser);                          // GetMessagePhoneNumBean (old registration)
		r.add("/um/03/4", StartRoutes::bindMobile);                           // String (bind or change the mobile)
	}

	// ---------------------------------------------------------------- shared builders

	/** A users record as the app's UserInfoBean: no password, plus school name, sign and class flags. */
	public static JSONObject userBean(JSONObject user) {
		JSONObject b = Store.copy(user);
		b.remove("password");
		b.remove("newTeacherTask");
		b.remove("degreeShown");
		// read by the older screens of every user: an account of the app itself (10, 11, 12 are third-party logins)
		if (!b.containsKey("dataOrigin")) b.put("dataOrigin", "1");
		Store st = Store.get();
		JSONObject school = st.find("schools", "schoolId", user.get("schoolId"));
		if (school != null) {
			b.put("schoolName", school.getString("schoolName"));
			b.put("schoolStage", school.getString("schoolStage"));
		}
		long uid = user.getLongValue("userId");
		b.put("isSignToday", signedToday(uid) ? "1" : "0");
		if (!b.containsKey("auth")) b.put("auth", "1");   // the school's cooperation level; "3" is checked by the class screens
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

	/** LoginModelImpl.login: account + MD5(password); the user with mobileAsAccount and classes. */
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
		// the older LoginActivity asks an account without a bound mobile to bind one, and RRegisterAuthCodeActivity
		// then sends a teacher without classes to join one
		JSONObject b = userBean(user);
		b.put("mobileAsAccount", user.getString("mobile") == null ? "" : user.getString("mobile"));
		JSONArray classes = new JSONArray();
		for (JSONObject c : teacherClasses(user.getLongValue("userId"))) classes.add(classBean(c, user.getLongValue("userId")));
		b.put("classes", classes);
		return b;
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

	/** UserInfoBean; a teacher's also carries her classes, which the older class list (MMyClassActivity) reads from here. */
	static Object userInfo(Request req) {
		JSONObject user = Store.get().find("users", "userId", targetUserId(req));
		if (user == null) return Reply.error(3, "用户不存在");
		JSONObject b = userBean(user);
		if ("T".equals(user.getString("userType"))) b.put("classes", teacherClassBeans(user.getLongValue("userId")));
		return b;
	}

	private static JSONArray teacherClassBeans(long uid) {
		JSONArray classes = new JSONArray();
		for (JSONObject c : teacherClasses(uid)) classes.add(classBean(c, uid));
		return classes;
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
		b.put("classes", teacherClassBeans(uid));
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

	/**
	 * The user's newTeacherTask record (status "1" = the new-teacher task is on). While it is on,
	 * the step follows what the teacher has done: 2 once she teaches a class, 3 once she has
	 * released homework, 4 once 15 pupils finished one. The steps passed since the last answer
	 * come once as awardPopUp ("1,2"), and their sunshine and U-beans (config.newTeacherAwards)
	 * are credited to her.
	 */
	static Object teacherTask(Request req) {
		JSONObject user = req.user();
		JSONObject t = user.getJSONObject("newTeacherTask");
		if (t == null) {
			t = new JSONObject();
			t.put("status", "0");
		}
		if (!"1".equals(t.getString("status")) || t.getIntValue("currentStep") >= 4) return t;
		JSONObject awards = Store.get().config().getJSONObject("newTeacherAwards");
		List<JSONObject> homeworks = Store.get().findAll("homeworks", "teacherUserId", req.userId());
		int finished = 0;
		for (JSONObject hw : homeworks) finished = Math.max(finished, hw.getIntValue("finishCount"));
		int step = teacherClasses(req.userId()).isEmpty() ? 1 : homeworks.isEmpty() ? 2 : finished < 15 ? 3 : 4;
		StringBuilder passed = new StringBuilder();
		for (int s = Math.max(1, t.getIntValue("currentStep")); s < step; s++) {
			passed.append(passed.length() > 0 ? "," : "").append(s);
			user.put("sunshine", user.getIntValue("sunshine") + awards.getIntValue("sunshine" + s));
			user.put("xbean", user.getIntValue("xbean") + awards.getIntValue("xbean" + s));
		}
		t.put("currentStep", Math.max(step, t.getIntValue("currentStep")));
		JSONObject b = Store.copy(t);
		b.putAll(awards);
		b.put("awardPopUp", passed.toString());
		return b;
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
		for (int i = 0; i < rows.size() && i < pageSize; i++) page.add(withClasses(rows.get(i)));
		JSONObject b = new JSONObject(true);
		b.put("homeworks", page);
		b.put("todoHwCount", todo);
		b.put("sysTime", Store.now());
		return b;
	}

	/** A list row of a homework set to classes: its classes ("calsses") with their publish and finish counts,
	 *  from its target classes' students and their hand-ins of any kind (online, offline, subject, oral arithmetic). */
	private static JSONObject withClasses(JSONObject h) {
		if (!"1".equals(h.getString("targetType")) || h.getJSONArray("targetIds") == null) return h;
		JSONObject row = Store.copy(h);
		JSONArray classes = new JSONArray();
		for (Object id : h.getJSONArray("targetIds")) {
			JSONObject c = Store.get().find("classes", "classId", id);
			if (c == null) continue;
			List<JSONObject> students = HomeworkRoutes.classStudents(c.get("classId"));
			int finish = 0;
			for (JSONObject u : students) if (handedIn(h.get("homeworkId"), u.get("userId"))) finish++;
			JSONObject x = new JSONObject(true);
			x.put("classId", c.get("classId"));
			x.put("className", c.getString("className"));
			x.put("classSeq", c.get("classSeq"));
			x.put("publishCount", students.size());
			x.put("finishCount", finish);
			classes.add(x);
		}
		row.put("calsses", classes);
		return row;
	}

	private static boolean handedIn(Object homeworkId, Object studentUserId) {
		for (String kind : new String[]{"homeworkCompletes", "offlineCompletes", "skillsWork", "mentalAnswers"}) {
			for (JSONObject w : Store.get().findAll(kind, "homeworkId", homeworkId)) {
				if (Store.same(w.get("studentUserId"), studentUserId)) return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- account: codes, register, password, third-party

	private static JSONObject userByAccount(String account) {
		if (account == null || account.trim().isEmpty()) return null;
		for (Object o : Store.get().list("users")) {
			JSONObject u = (JSONObject) o;
			if (account.trim().equals(u.getString("account")) || account.trim().equals(u.getString("mobile"))) return u;
		}
		return null;
	}

	/** 4 or 6 random digits. */
	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append((int) (Math.random() * 10));
		return sb.toString();
	}

	/** The last code sent to that mobile (collection smsCodes: {mobile, code, time}), or null. */
	public static String lastSmsCode(String mobile) {
		List<JSONObject> all = Store.get().findAll("smsCodes", "mobile", mobile);
		return all.isEmpty() ? null : all.get(all.size() - 1).getString("code");
	}

	private static boolean codeMatches(Request req) {
		String code = lastSmsCode(req.str("mobile").trim());
		return code != null && code.equals(req.str("validate").trim());
	}

	/** RegisterTeacherAccount "next": status 1 = that mobile already has an account, 0 = free. */
	static Object checkPhoneNumber(Request req) {
		String mobile = req.str("mobile").trim();
		JSONObject u = userByAccount(mobile);
		JSONObject b = new JSONObject(true);
		b.put("status", u != null ? "1" : "0");
		b.put("message", u != null ? "该手机号码已注册" : "");
		return b;
	}

	/** ValidatePopupWindow: a new image code (collection imageCodes: {code, time}); the image is served here. */
	static Object verifyImage(Request req) {
		String code = digits(4);
		JSONObject rec = new JSONObject(true);
		rec.put("code", code);
		rec.put("time", Store.now());
		Store.get().add("imageCodes", rec);
		String path = Store.get().saveFile(code.getBytes(StandardCharsets.UTF_8), "verify.png");
		JSONObject b = new JSONObject(true);
		b.put("image", req.baseUrl() + path);
		b.put("calledShowNumber", Store.get().config().getString("calledShowNumber"));
		return b.toJSONString();
	}

	private static boolean imageCodeMatches(String code) {
		JSONArray codes = Store.get().list("imageCodes");
		return codes.size() > 0 && codes.getJSONObject(codes.size() - 1).getString("code").equalsIgnoreCase(code.trim());
	}

	private static String sendCode(String mobile) {
		JSONObject rec = new JSONObject(true);
		rec.put("mobile", mobile);
		rec.put("code", digits(6));
		rec.put("time", Store.now());
		Store.get().add("smsCodes", rec);
		return rec.getString("code");
	}

	/** UserInfoModelImpl.getAuthCode: image code + mobile; sends an SMS code (kept in smsCodes). */
	static Object sendSmsCode(Request req) {
		String mobile = req.str("mobile").trim();
		if (!imageCodeMatches(req.str("code"))) return Reply.error(0, "图形验证码错误");
		if (mobile.length() != 11) return Reply.error(4, "请输入正确的手机号");
		String code = sendCode(mobile);
		JSONObject b = new JSONObject(true);
		b.put("validate", code); // the older screens compare the typed code with it (RGetMessagePhoneNumberActivity)
		return b;
	}

	/** RequestMode.getValidateCall: the same code, told by a phone call. */
	static Object sendVoiceCode(Request req) {
		if (!imageCodeMatches(req.str("code"))) return Reply.error(0, "图形验证码错误");
		sendCode(req.str("mobile").trim());
		return "";
	}

	static Object verifyCode(Request req) {
		return codeMatches(req) ? "" : Reply.error(3, "验证码错误");
	}

	/** UserInfoModelImpl.register(mobile, "1", code, password): a new teacher, logged in; the profile follows (/um/0/9). */
	static Object registerTeacher(Request req) {
		String mobile = req.str("mobile").trim();
		if (req.lng("userId", 0) != 0) return bindIdentity(req, mobile);
		if (!codeMatches(req)) return Reply.error(3, "验证码错误");
		if (userByAccount(mobile) != null) return Reply.error(3, "该手机号码已注册，请直接登录");
		JSONObject u = new JSONObject(true);
		u.put("userId", Store.get().newId());
		u.put("userType", "T");
		u.put("account", mobile);
		u.put("mobile", mobile);
		u.put("password", req.str("password"));
		u.put("realName", "");
		u.put("subjects", "");
		u.put("avatar", "");
		u.put("protocolFlag", req.str("protocolFlag", "0"));
		Store.get().add("users", u);
		return userBean(u);
	}

	/** RegisterFinish: real name and subjects ("1,2,"). */
	static Object finishRegister(Request req) {
		JSONObject u = req.user();
		if (u == null) return Reply.error(3, "用户不存在");
		String subjects = req.str("subject").replaceAll(",+$", "");
		if (req.str("realName").trim().isEmpty() || subjects.isEmpty()) return Reply.error(3, "请填写姓名和任教科目");
		u.put("realName", req.str("realName").trim());
		u.put("subjects", subjects);
		return "";
	}

	/** PasswordRecoveryActivity step 1: the account's userId and mobile. */
	static Object validateAccount(Request req) {
		JSONObject u = userByAccount(req.str("account"));
		if (u == null) return Reply.error(3, "账号不存在");
		JSONObject b = new JSONObject(true);
		b.put("userId", String.valueOf(u.get("userId")));
		b.put("mobile", u.getString("mobile"));
		return b;
	}

	/** PasswordRecoveryActivity last step: mobile + code + new password (sent as typed). */
	static Object newPassword(Request req) {
		if (!codeMatches(req)) return Reply.error(3, "验证码错误");
		JSONObject u = Store.get().find("users", "userId", req.str("userId"));
		if (u == null || !Store.same(u.getString("mobile"), req.str("mobile").trim())) return Reply.error(3, "账号不存在");
		u.put("password", req.str("password"));
		return userBean(u);
	}

	/**
	 * UmengThridLoginPresenter: uid/unionid of a platform (dataOrigin 19 WeChat, 10 QQ, 12 Sina) and type
	 * "2" log in, "3" bind to account+password (MD5), "1" register a new teacher account for it. Bindings are kept in
	 * thirdBindings {dataOrigin, uid, userId}. An unbound identity answers 99 (the app then opens BindTeacherAccount).
	 */
	static Object thirdLogin(Request req) {
		Store st = Store.get();
		String origin = req.str("dataOrigin");
		String uid = req.str("openId");
		if (uid.isEmpty()) return Reply.error(3, "授权失败");
		String type = req.str("type", "2");
		JSONObject user = null;
		if ("3".equals(type)) {
			user = userByAccount(req.str("account"));
			if (user == null || user.getString("password") == null || !md5(user.getString("password")).equalsIgnoreCase(req.str("password").trim())) {
				return Reply.error(0, "账号或密码错误"); // 0: the app's onFailed
			}
		} else if ("1".equals(type)) {
			// BindTeacherAccount "register": a new teacher account for this identity; MainActivity then
			// asks for the profile (RegisterFinish), as the subjects are empty.
			user = new JSONObject(true);
			user.put("userId", st.newId());
			user.put("userType", "T");
			user.put("account", "t" + user.get("userId"));
			user.put("mobile", "");
			user.put("realName", "");
			user.put("subjects", "");
			user.put("avatar", "");
			user.put("protocolFlag", req.str("protocolFlag", "0"));
			st.add("users", user);
		}
		if (user != null) {
			for (JSONObject b : st.findAll("thirdBindings", "uid", uid)) {
				if (Store.same(b.get("dataOrigin"), origin)) return Reply.error(3, "该账号已绑定");
			}
			JSONObject b = new JSONObject(true);
			b.put("dataOrigin", origin);
			b.put("uid", uid);
			b.put("unionId", req.str("unionId"));
			b.put("userId", user.get("userId"));
			st.add("thirdBindings", b);
			return userBean(user);
		}
		for (JSONObject b : st.findAll("thirdBindings", "uid", uid)) {
			if (Store.same(b.get("dataOrigin"), origin)) {
				JSONObject u = st.find("users", "userId", b.get("userId"));
				if (u != null) return userBean(u);
			}
		}
		JSONObject t = new JSONObject();
		t.put("type", type);
		return Reply.error(99, "该第三方账号未绑定老师账号", t);
	}

	// ---------------------------------------------------------------- older account screens

	/** GetImageAuthCodeActivity, forgotten password: the account by account name or mobile; 5 = none (FindPasswordErrorActivity). */
	static Object accountByName(Request req) {
		JSONObject u = userByAccount(req.str("account"));
		if (u == null) return Reply.error(5, "账号不存在");
		JSONObject b = new JSONObject(true);
		b.put("account", u.getString("account"));
		b.put("mobile", u.getString("mobile") == null ? "" : u.getString("mobile"));
		b.put("realName", u.getString("realName"));
		b.put("email", u.getString("email"));
		b.put("bindings", bindings(u));
		return b;
	}

	/** The third-party bindings as the older screens code them: "10" QQ, "11" WeChat. */
	static JSONArray bindings(JSONObject u) {
		JSONArray a = new JSONArray();
		for (JSONObject t : Store.get().findAll("thirdBindings", "userId", u.get("userId"))) {
			if (Store.same(t.get("dataOrigin"), "10")) a.add("10");
			if (Store.same(t.get("dataOrigin"), "19")) a.add("11");
		}
		return a;
	}

	/**
	 * RGetMessagePhoneNumberActivity: mobile, SMS code and password. A mobile no account uses becomes a new teacher
	 * (newUser; the school follows through /um/03/19); a mobile that is an account's answers mobileAsAccountUser, whose
	 * password becomes the one just typed (the code proves the mobile), echoed in passwordPlaintext for its login.
	 */
	static Object mobileUser(Request req) {
		String mobile = req.str("mobile").trim();
		if (!codeMatches(req)) return Reply.error(3, "验证码错误");
		if (req.str("password").trim().isEmpty()) return Reply.error(3, "请输入密码");
		JSONObject b = new JSONObject(true);
		JSONObject u = userByAccount(mobile);
		if (u != null) {
			u.put("password", req.str("password").trim());
			JSONObject bean = userBean(u);
			bean.put("status", "1");
			bean.put("passwordPlaintext", req.str("password").trim());
			b.put("mobileAsAccountUser", bean);
			return b;
		}
		JSONArray contacts = new JSONArray();
		for (JSONObject t : Store.get().findAll("users", "contactMobile", mobile)) {
			if (!"T".equals(t.getString("userType"))) continue;
			JSONObject bean = userBean(t);
			bean.put("mobile", mobile);
			JSONArray classes = new JSONArray();
			for (JSONObject c : teacherClasses(t.getLongValue("userId"))) classes.add(classBean(c, t.getLongValue("userId")));
			bean.put("classes", classes);
			contacts.add(bean);
		}
		if (!contacts.isEmpty()) {
			b.put("mobileAsContactUsers", contacts);
			return b;
		}
		u = new JSONObject(true);
		u.put("userId", Store.get().newId());
		u.put("userType", "T");
		u.put("account", mobile);
		u.put("mobile", mobile);
		u.put("password", req.str("password").trim());
		u.put("realName", "");
		u.put("subjects", "");
		u.put("avatar", "");
		u.put("protocolFlag", "1");
		Store.get().add("users", u);
		b.put("newUser", userBean(u));
		return b;
	}

	/**
	 * The older /um/0/2 form (RSelectIdentityInfoActivity, RConfirmInfoActivity): userId of a teacher who has that
	 * mobile as contact (offered by /um/03/21 after its SMS code), with password, realName and schoolId. The mobile
	 * becomes that teacher's account; the answer carries its classes.
	 */
	static Object bindIdentity(Request req, String mobile) {
		JSONObject u = Store.get().find("users", "userId", req.lng("userId", 0));
		if (u == null || !Store.same(u.get("contactMobile"), mobile) || lastSmsCode(mobile) == null) return Reply.error(3, "身份信息有误");
		if (userByAccount(mobile) != null) return Reply.error(3, "该手机号码已注册，请直接登录");
		if (req.str("password").trim().length() < 6) return Reply.error(3, "密码为6-20位，包含数字或字母");
		if (req.str("schoolId").trim().isEmpty()) return Reply.error(3, "请选择学校");
		u.put("account", mobile);
		u.put("mobile", mobile);
		u.put("password", req.str("password").trim());
		if (!req.str("realName").trim().isEmpty()) u.put("realName", req.str("realName").trim());
		u.put("schoolId", req.lng("schoolId", 0));
		JSONObject bean = userBean(u);
		JSONArray classes = new JSONArray();
		for (JSONObject c : teacherClasses(u.getLongValue("userId"))) classes.add(classBean(c, u.getLongValue("userId")));
		bean.put("classes", classes);
		return bean;
	}

	/** RRegisterAuthCodeActivity, MChangeMobileActivity: the user's mobile becomes the one the code was sent to. */
	static Object bindMobile(Request req) {
		String mobile = req.str("mobile").trim();
		if (!codeMatches(req)) return Reply.error(0, "验证码错误");
		JSONObject u = req.user();
		JSONObject other = userByAccount(mobile);
		if (other != null && other != u) return Reply.error(0, "该手机号码已被其他账号绑定");
		u.put("mobile", mobile);
		return "";
	}
}
