// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The home part: daily check-in, QR-code login, and the class screens (members,
// teacher applications, join and contacts switches, students, teachers, hand-over, dismiss).
// Every answer is built from the store and the request; what is posted is saved in the store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class HomeRoutes {
	private HomeRoutes() {
	}

	public static void register(Router r) {
		r.add("/um/user/sign", HomeRoutes::sign);                                  // DegreeSunXBean
		r.add("/bm/qrcode/scan", HomeRoutes::qrcodeScan);                          // String
		// /um/001/04/1 (the class members) is answered by the home-school part
		r.add("/um/class/teacher/apply/list", HomeRoutes::applyList);              // ApplyListBean
		r.add("/um/class/teacher/apply/handle", HomeRoutes::applyHandle);          // String
		r.add("/um/class/teacher/apply", HomeRoutes::apply);                       // StatusBean
		r.add("/um/class/invite/shorturl", HomeRoutes::inviteUrl);                 // ShareBean
		r.add("/um/class/charger/get", HomeRoutes::chargerGet);                    // String
		r.add("/um/class/charger/transfer", HomeRoutes::chargerTransfer);          // String
		r.add("/um/class/dismiss", HomeRoutes::dismiss);                           // String
		r.add("/um/class/join/flag/modify", HomeRoutes::joinFlag);                 // String
		r.add("/um/class/contacts/flag/modify", HomeRoutes::contactsFlag);         // String
		r.add("/um/class/students/account/send", HomeRoutes::accountsSend);        // ClassBean
		r.add("/um/student/account/send", HomeRoutes::accountSend);                // String
		r.add("/um/class/teacher/remove", HomeRoutes::teacherRemove);              // String
		r.add("/um/class/student/add", HomeRoutes::studentAdd);                    // StatusBean
		r.add("/um/class/student/update", HomeRoutes::studentUpdate);              // StatusBean
		r.add("/um/class/student/remove", HomeRoutes::studentRemove);              // String
		r.add("/um/school/teacher/search", HomeRoutes::teacherSearch);             // ClassBean (teachers)
		r.add("/um/class/teacher/add", HomeRoutes::teacherAdd);                    // String
		r.add("/um/school/classes", HomeRoutes::schoolClasses);                    // SchoolGroupBean
		r.add("/um/class/teachers", HomeRoutes::classTeachers);                    // ClassBean (availableSubjects, teachers)
		r.add("/bm/00/8/0", HomeRoutes::provinces);                                // String (province tree JSON)
		r.add("/bm/area/schools", HomeRoutes::areaSchools);                        // String ({schoolId: name})
		r.add("/bm/province/area/schools", HomeRoutes::namedAreaSchools);          // String ({schoolId: name})
		r.add("/um/t/school/modify", HomeRoutes::schoolModify);                    // String ({"resultCode":n})
		r.add("/um/03/19", HomeRoutes::schoolModify);                              // String ({"resultCode":n})
		r.add("/um/t/add/new/school", HomeRoutes::addNewSchool);                   // String
		r.add("/report/event", req -> "");                                         // fire and forget
		r.add("/um/001/04/3", HomeRoutes::classByCode);                            // ClassBean (the older join-by-code screens)
		r.add("/um/001/04/12", HomeRoutes::grades);                                // String ({gradeId: name})
		r.add("/um/001/04/6", HomeRoutes::codeSubjects);                           // ArrayList<SubjectBean>
		r.add("/um/001/04/7", HomeRoutes::joinByCode);                             // String ({chargeTeacherUserId, chargeTeacherUserName})
		r.add("/um/001/04/5/0", HomeRoutes::gradeClasses);                         // ArrayList<ClassBean>
		r.add("/um/001/04/13", HomeRoutes::addGradeClass);                         // String ({classCode})
		r.add("/um/001/04/14", HomeRoutes::classesTeachings);                      // ArrayList<TeacherClassAllTeachBean>
		r.add("/um/001/04/8", HomeRoutes::joinCheck);                              // String
		r.add("/um/001/08/1", HomeRoutes::inviteOne);                              // String (the older address book)
		r.add("/um/001/08/3", HomeRoutes::inviteClass);                            // String
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject cls(Request req) {
		return Store.get().find("classes", "classId", req.lng("classId", 0));
	}

	private static JSONObject person(JSONObject u) {
		JSONObject b = new JSONObject(true);
		b.put("userId", u.get("userId"));
		b.put("realName", u.getString("realName"));
		b.put("account", u.getString("account"));
		b.put("mobile", u.getString("mobile"));
		b.put("avatar", u.getString("avatar"));
		b.put("sex", u.getString("sex"));
		return b;
	}

	private static boolean isCharger(JSONObject c, long uid) {
		return Store.same(c.get("chargeTeacherUserId"), uid);
	}

	private static JSONObject teacherEntry(JSONObject c, long uid) {
		JSONArray ts = c.getJSONArray("teachers");
		for (int i = 0; ts != null && i < ts.size(); i++) {
			if (Store.same(ts.getJSONObject(i).get("userId"), uid)) return ts.getJSONObject(i);
		}
		return null;
	}

	static final String[] SUBJECT_NAMES = {"", "语文", "数学", "英语", "科学"};

	private static String addSubject(String subjects, String subject) {
		if (subject == null || subject.isEmpty()) return subjects == null ? "" : subjects;
		if (subjects == null || subjects.isEmpty()) return subject;
		for (String s : subjects.split(",")) if (s.equals(subject)) return subjects;
		return subjects + "," + subject;
	}

	// ---------------------------------------------------------------- check-in, scan

	/** Signs today once: +5 U-beans; status "2" when already signed today. */
	static Object sign(Request req) {
		JSONObject user = req.user();
		if (user == null) return Reply.error(3, "用户不存在");
		Store st = Store.get();
		String today = Store.now().substring(0, 10);
		boolean signed = false;
		for (JSONObject s : st.findAll("signs", "userId", user.get("userId"))) {
			if (today.equals(s.getString("date"))) signed = true;
		}
		JSONObject b = new JSONObject(true);
		if (signed) {
			b.put("status", "2");
			b.put("tip", "今天已经签到过了");
		} else {
			JSONObject s = new JSONObject();
			s.put("userId", user.get("userId"));
			s.put("date", today);
			st.add("signs", s);
			user.put("xbean", user.getIntValue("xbean") + 5);
			b.put("status", "1");
			b.put("xbeanAdd", "5");
			b.put("tip", "签到成功，获得5个向上豆");
		}
		b.put("xbean", user.getIntValue("xbean"));
		b.put("sunshine", user.getIntValue("sunshine"));
		return b;
	}

	/** A web page's login code scanned by the logged-in teacher: saved as confirmed. */
	static Object qrcodeScan(Request req) {
		if (req.str("uuid").isEmpty()) return Reply.error(0, "二维码无效");
		JSONObject rec = new JSONObject();
		rec.put("uuid", req.str("uuid"));
		rec.put("userId", req.userId());
		rec.put("redirectType", req.str("redirectType"));
		Store.get().add("qrcodeLogins", rec);
		return "";
	}

	// ---------------------------------------------------------------- class members, applications

	static Object applyList(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		Store st = Store.get();
		JSONArray list = new JSONArray();
		for (JSONObject a : st.findAll("classTeacherApplies", "classId", c.get("classId"))) {
			if (!"0".equals(a.getString("status"))) continue;
			JSONObject u = st.find("users", "userId", a.get("userId"));
			if (u == null) continue;
			JSONObject t = new JSONObject(true);
			t.put("userId", u.get("userId"));
			t.put("realName", u.getString("realName"));
			t.put("subjects", a.getString("subjects"));
			list.add(t);
		}
		JSONObject b = new JSONObject(true);
		b.put("classId", c.get("classId"));
		b.put("teachers", list);
		return b;
	}

	/** A teacher asks to join a class with subjects; pending until a teacher of the class agrees. */
	private static final String[] GRADE_NAMES = {"", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

	/** The class named by classId, else by school, grade and class number. */
	private static JSONObject classOf(Request req) {
		JSONObject c = cls(req);
		if (c != null) return c;
		for (JSONObject x : Store.get().findAll("classes", "schoolId", req.lng("schoolId", 0))) {
			if (req.str("grade").equals(x.getString("grade")) && req.integer("classSeq", 0) == x.getIntValue("classSeq")) return x;
		}
		return null;
	}

	/** Applying to teach subjects in a class: a class nobody teaches yet is created or joined at once
	 *  (status 1); a class with teachers gets a pending application for them to review (status 2). */
	static Object apply(Request req) {
		JSONObject c = classOf(req);
		long uid = req.userId();
		if (req.str("subjects").isEmpty()) return Reply.error(3, "请选择任教科目");
		JSONObject b = new JSONObject(true);
		if (c == null) {
			int grade = req.integer("grade", 0), seq = req.integer("classSeq", 0);
			if (grade < 1 || grade >= GRADE_NAMES.length || seq < 1) return Reply.error(3, "班级不存在");
			c = new JSONObject(true);
			long id = Store.get().newId();
			c.put("classId", id);
			c.put("schoolId", req.lng("schoolId", 0));
			c.put("className", GRADE_NAMES[grade] + seq + "班");
			c.put("grade", String.valueOf(grade));
			c.put("classSeq", seq);
			c.put("classCode", Long.toString(id, 36).toUpperCase());
			c.put("chargeTeacherUserId", uid);
			c.put("joinFlag", "1");
			c.put("contactsFlag", "1");
			c.put("teachers", new JSONArray());
			Store.get().add("classes", c);
		}
		JSONArray ts = c.getJSONArray("teachers");
		JSONObject mine = teacherEntry(c, uid);
		if (mine != null || ts == null || ts.isEmpty()) {
			if (mine == null) {
				mine = new JSONObject();
				mine.put("userId", uid);
				mine.put("subjects", req.str("subjects"));
				if (ts == null) c.put("teachers", ts = new JSONArray());
				ts.add(mine);
			} else {
				for (String s : req.str("subjects").split(",")) mine.put("subjects", addSubject(mine.getString("subjects"), s));
			}
			b.put("status", "1");
			return b;
		}
		JSONObject a = new JSONObject();
		a.put("classId", c.get("classId"));
		a.put("userId", uid);
		a.put("subjects", req.str("subjects"));
		a.put("status", "0");
		Store.get().add("classTeacherApplies", a);
		b.put("status", "2");
		return b;
	}

	/** The school's grades with their classes; classes are chosen by number (up to 20 a grade). */
	static Object schoolClasses(Request req) {
		JSONObject school = Store.get().find("schools", "schoolId", req.lng("schoolId", 0));
		if (school == null) return Reply.error(3, "学校不存在");
		JSONObject b = new JSONObject(true);
		b.put("schoolId", school.get("schoolId"));
		b.put("schoolName", school.getString("schoolName"));
		b.put("auth", school.getString("auth") == null ? "1" : school.getString("auth"));
		b.put("gradeMaxClassCount", 20);
		JSONArray grades = new JSONArray();
		for (int g = 1; g < GRADE_NAMES.length; g++) {
			JSONObject gr = new JSONObject(true);
			gr.put("grade", String.valueOf(g));
			gr.put("gradeName", GRADE_NAMES[g]);
			JSONArray classes = new JSONArray();
			for (JSONObject c : Store.get().findAll("classes", "schoolId", school.get("schoolId"))) {
				if (!String.valueOf(g).equals(c.getString("grade"))) continue;
				JSONObject x = new JSONObject(true);
				x.put("classId", c.get("classId"));
				x.put("classSeq", c.get("classSeq"));
				x.put("className", c.getString("className"));
				x.put("grade", c.getString("grade"));
				classes.add(x);
			}
			gr.put("classes", classes);
			grades.add(gr);
		}
		b.put("grades", grades);
		return b;
	}

	/** The subjects a class can have and who teaches which (an unknown class has no teachers). */
	static Object classTeachers(Request req) {
		JSONObject c = classOf(req);
		JSONObject b = new JSONObject(true);
		b.put("availableSubjects", "1,2,3,4");
		JSONArray list = new JSONArray();
		JSONArray ts = c == null ? null : c.getJSONArray("teachers");
		for (int i = 0; ts != null && i < ts.size(); i++) {
			JSONObject u = Store.get().find("users", "userId", ts.getJSONObject(i).get("userId"));
			if (u == null) continue;
			JSONObject t = person(u);
			t.put("subjects", ts.getJSONObject(i).getString("subjects"));
			t.put("isChargeUser", isCharger(c, u.getLongValue("userId")) ? "1" : "0");
			list.add(t);
		}
		b.put("teachers", list);
		return b;
	}

	/** option 1 agree, 2 refuse, 3 the applicant withdraws. */
	static Object applyHandle(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		long uid = req.lng("teacherUserId", 0);
		String option = req.str("option");
		for (JSONObject a : Store.get().findAll("classTeacherApplies", "classId", c.get("classId"))) {
			if (!Store.same(a.get("userId"), uid) || !"0".equals(a.getString("status"))) continue;
			a.put("status", option);
			if ("1".equals(option)) {
				JSONObject t = new JSONObject();
				t.put("userId", uid);
				t.put("subjects", a.getString("subjects"));
				c.getJSONArray("teachers").add(t);
			}
			return "";
		}
		return Reply.error(3, "申请不存在");
	}

	static Object inviteUrl(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		String url = req.baseUrl() + "/invite/class/" + c.get("classId") + "?type=" + req.str("type");
		JSONObject b = new JSONObject(true);
		b.put("title", "邀请加入" + c.getString("className"));
		b.put("content", "班级邀请码：" + c.getString("classCode"));
		b.put("url", url);
		b.put("urlShort", url);
		b.put("inviteUrl", url);
		b.put("sms", "邀请您加入" + c.getString("className") + "，班级邀请码：" + c.getString("classCode") + " " + url);
		return b;
	}

	// ---------------------------------------------------------------- class management

	/** The head teacher's name of the class. */
	static Object chargerGet(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		JSONObject u = Store.get().find("users", "userId", c.get("chargeTeacherUserId"));
		return u == null ? "" : u.getString("realName");
	}

	static Object chargerTransfer(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		if (!isCharger(c, req.userId())) return Reply.error(3, "只有班主任可以转让班级");
		long to = req.lng("teacherUserId", 0);
		if (teacherEntry(c, to) == null) return Reply.error(3, "该老师不在本班");
		c.put("chargeTeacherUserId", to);
		return "";
	}

	static Object dismiss(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		if (!isCharger(c, req.userId())) return Reply.error(3, "只有班主任可以解散班级");
		Store.get().remove("classes", "classId", c.get("classId"));
		return "";
	}

	static Object joinFlag(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		c.put("joinFlag", req.str("joinFlag"));
		return "";
	}

	static Object contactsFlag(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		c.put("contactsFlag", req.str("contactsFlag"));
		return "";
	}

	/** Sends every student's account to the parents: the class with the count sent. */
	static Object accountsSend(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		int n = 0;
		for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
			if ("S".equals(u.getString("userType"))) {
				u.put("accountSent", "1");
				n++;
			}
		}
		JSONObject b = StartRoutes.classBean(c, req.userId());
		b.put("sendCount", n);
		return b;
	}

	static Object accountSend(Request req) {
		JSONObject u = Store.get().find("users", "userId", req.lng("studentUserId", 0));
		if (u == null || !Store.same(u.get("classId"), req.lng("classId", 0))) return Reply.error(3, "学生不存在");
		u.put("accountSent", "1");
		return "";
	}

	/** A teacher leaves a subject (or the class when no subject is given). */
	static Object teacherRemove(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		long uid = req.lng("teacherUserId", 0);
		if (isCharger(c, uid)) return Reply.error(3, "请先转让班主任");
		JSONObject t = teacherEntry(c, uid);
		if (t == null) return Reply.error(3, "该老师不在本班");
		String subject = req.str("subject");
		StringBuilder left = new StringBuilder();
		if (!subject.isEmpty()) {
			for (String s : t.getString("subjects").split(",")) {
				if (!s.equals(subject)) left.append(left.length() > 0 ? "," : "").append(s);
			}
		}
		if (left.length() == 0) c.getJSONArray("teachers").remove(t);
		else t.put("subjects", left.toString());
		return "";
	}

	// ---------------------------------------------------------------- students, teachers

	/** status 1 added, 2 a student of that name is already in the class. */
	static Object studentAdd(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		String name = req.str("realName").trim();
		JSONObject b = new JSONObject(true);
		for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
			if ("S".equals(u.getString("userType")) && name.equals(u.getString("realName"))) {
				b.put("status", "2");
				b.put("message", "班级里已有学生" + name);
				return b;
			}
		}
		long id = Store.get().newId();
		JSONObject s = new JSONObject();
		s.put("userId", id);
		s.put("userType", "S");
		s.put("account", "s" + id);
		s.put("realName", name);
		s.put("mobile", req.str("mobile"));
		s.put("classId", c.get("classId"));
		Store.get().add("users", s);
		b.put("status", "1");
		b.put("account", s.getString("account"));
		b.put("realName", name);
		return b;
	}

	static Object studentUpdate(Request req) {
		JSONObject u = Store.get().find("users", "userId", req.lng("studentUserId", 0));
		if (u == null || !Store.same(u.get("classId"), req.lng("classId", 0))) return Reply.error(3, "学生不存在");
		u.put("realName", req.str("realName").trim());
		u.put("mobile", req.str("mobile"));
		JSONObject b = new JSONObject(true);
		b.put("status", "1");
		b.put("realName", u.getString("realName"));
		return b;
	}

	static Object studentRemove(Request req) {
		JSONObject u = Store.get().find("users", "userId", req.lng("studentUserId", 0));
		if (u == null || !Store.same(u.get("classId"), req.lng("classId", 0))) return Reply.error(3, "学生不存在");
		Store.get().remove("users", "userId", u.get("userId"));
		return "";
	}

	/** Teachers of the school whose name or phone contains param. */
	static Object teacherSearch(Request req) {
		String q = req.str("param").trim();
		JSONArray list = new JSONArray();
		for (JSONObject u : Store.get().findAll("users", "schoolId", req.lng("schoolId", 0))) {
			if (!"T".equals(u.getString("userType"))) continue;
			String name = u.getString("realName"), mobile = u.getString("mobile");
			if (q.isEmpty() || (name != null && name.contains(q)) || (mobile != null && mobile.contains(q))) list.add(person(u));
		}
		JSONObject b = new JSONObject(true);
		b.put("teachers", list);
		return b;
	}

	static Object teacherAdd(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(3, "班级不存在");
		long uid = req.lng("teacherUserId", 0);
		if (Store.get().find("users", "userId", uid) == null) return Reply.error(3, "老师不存在");
		JSONObject t = teacherEntry(c, uid);
		if (t == null) {
			t = new JSONObject();
			t.put("userId", uid);
			t.put("subjects", req.str("subject"));
			c.getJSONArray("teachers").add(t);
		} else {
			t.put("subjects", addSubject(t.getString("subjects"), req.str("subject")));
		}
		return "";
	}

	// ---------------------------------------------------------------- schools

	/** {"province":[{"city":[{"areaCode":"area"}]}]} as text, from the stored areas. */
	static Object provinces(Request req) {
		JSONObject tree = new JSONObject(true);
		for (Object o : Store.get().list("areas")) {
			JSONObject a = (JSONObject) o;
			JSONArray cities = tree.getJSONArray(a.getString("provinceName"));
			if (cities == null) tree.put(a.getString("provinceName"), cities = new JSONArray());
			JSONObject city = null;
			for (int i = 0; i < cities.size(); i++) if (cities.getJSONObject(i).containsKey(a.getString("cityName"))) city = cities.getJSONObject(i);
			if (city == null) {
				city = new JSONObject(true);
				city.put(a.getString("cityName"), new JSONArray());
				cities.add(city);
			}
			JSONObject area = new JSONObject(true);
			area.put(a.getString("areaCode"), a.getString("areaName"));
			city.getJSONArray(a.getString("cityName")).add(area);
		}
		return tree.toJSONString();
	}

	private static String schoolsIn(String province, String city, String area) {
		JSONObject b = new JSONObject(true);
		for (Object o : Store.get().list("schools")) {
			JSONObject s = (JSONObject) o;
			if (province.equals(s.getString("provinceName")) && city.equals(s.getString("cityName")) && area.equals(s.getString("areaName")))
				b.put(s.getString("schoolId"), s.getString("schoolName"));
		}
		return b.toJSONString();
	}

	static Object areaSchools(Request req) {
		JSONObject a = Store.get().find("areas", "areaCode", req.str("areaCode"));
		if (a == null) return Reply.error(100, "地区不存在");
		return schoolsIn(a.getString("provinceName"), a.getString("cityName"), a.getString("areaName"));
	}

	static Object namedAreaSchools(Request req) {
		return schoolsIn(req.str("province"), req.str("city"), req.str("area"));
	}

	/** The teacher joins a school: resultCode 1 for a first school, 2 when it replaces another. */
	static Object schoolModify(Request req) {
		JSONObject user = req.user();
		JSONObject school = Store.get().find("schools", "schoolId", req.lng("schoolId", 0));
		if (user == null || school == null) return Reply.error(100, "学校不存在");
		// 2: the teacher has classes, which the app then reloads (AddClassActivity); 1: nothing more changed
		boolean had = !StartRoutes.teacherClasses(user.getLongValue("userId")).isEmpty();
		user.put("schoolId", school.get("schoolId"));
		user.put("schoolName", school.getString("schoolName"));
		if (req.has("realName") && !req.str("realName").isEmpty()) user.put("realName", req.str("realName"));
		JSONObject b = new JSONObject();
		b.put("resultCode", had ? 2 : 1);
		return b.toJSONString();
	}

	/** A request to add a school not in the list, kept for review. */
	static Object addNewSchool(Request req) {
		if (req.str("schoolName").trim().isEmpty()) return Reply.error(100, "请输入学校名称");
		JSONObject a = new JSONObject(true);
		a.put("userId", req.userId());
		a.put("schoolName", req.str("schoolName").trim());
		a.put("status", "0");
		Store.get().add("schoolApplies", a);
		return "";
	}

	// ---------------------------------------------------------------- joining a class by its code (older screens; their
	// model treats result 100 as the error answer)

	private static JSONObject byCode(Request req) {
		return Store.get().find("classes", "classCode", req.str("classCode").toUpperCase());
	}

	static Object classByCode(Request req) {
		JSONObject c = byCode(req);
		return c == null ? Reply.error(100, "班级编号不存在") : StartRoutes.classBean(c, req.userId());
	}

	static Object grades(Request req) {
		JSONObject g = new JSONObject(true);
		for (int i = 1; i < GRADE_NAMES.length; i++) g.put(String.valueOf(i), GRADE_NAMES[i]);
		return g.toJSONString();
	}

	/** The school's classes of a grade. */
	static Object gradeClasses(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject c : Store.get().findAll("classes", "schoolId", req.lng("schoolId", 0))) {
			if (req.str("gradeId").equals(c.getString("grade"))) list.add(StartRoutes.classBean(c, req.userId()));
		}
		return list;
	}

	/** A new class of the teacher's school at a free seat of the grade; the teacher is its head teacher. */
	static Object addGradeClass(Request req) {
		JSONObject me = req.user();
		int seq = req.integer("classSeq", 0);
		if (seq < 1) return Reply.error(0, "班级不存在");
		for (JSONObject c : Store.get().findAll("classes", "schoolId", me.get("schoolId"))) {
			if (req.str("grade").equals(c.getString("grade")) && c.getIntValue("classSeq") == seq) return Reply.error(0, "班级已存在");
		}
		String subjects = "";
		for (Object s : req.arr("subjectIds")) subjects = addSubject(subjects, String.valueOf(s));
		JSONObject c = new JSONObject(true);
		long id = Store.get().newId();
		c.put("classId", id);
		c.put("schoolId", me.get("schoolId"));
		c.put("className", req.str("className"));
		c.put("grade", req.str("grade"));
		c.put("classSeq", seq);
		c.put("classCode", Long.toString(id, 36).toUpperCase());
		c.put("chargeTeacherUserId", me.get("userId"));
		c.put("joinFlag", "1");
		c.put("contactsFlag", "1");
		JSONObject mine = new JSONObject();
		mine.put("userId", me.get("userId"));
		mine.put("subjects", subjects);
		c.put("teachers", new JSONArray().fluentAdd(mine));
		Store.get().add("classes", c);
		return new JSONObject().fluentPut("classCode", c.getString("classCode")).toJSONString();
	}

	/** The class's subjects; status 1 (not to be chosen) where a teacher of the class teaches it already. */
	static Object codeSubjects(Request req) {
		JSONObject c = byCode(req);
		if (c == null) return Reply.error(100, "班级编号不存在");
		JSONArray list = new JSONArray();
		for (int s = 1; s < SUBJECT_NAMES.length; s++) {
			int status = 0;
			for (Object t : c.getJSONArray("teachers")) {
				String taught = ((JSONObject) t).getString("subjects");
				if (addSubject(taught, String.valueOf(s)).equals(taught)) status = 1;
			}
			JSONObject b = new JSONObject(true);
			b.put("subjectId", s);
			b.put("subjectName", SUBJECT_NAMES[s]);
			b.put("status", status);
			list.add(b);
		}
		return list;
	}

	/** With no head teacher the teacher becomes it, the head teacher adds subjects, anyone else applies. */
	static Object joinByCode(Request req) {
		JSONObject c = byCode(req);
		if (c == null) return Reply.error(100, "班级编号不存在");
		String subjects = "";
		for (Object s : req.arr("subjectIds")) subjects = addSubject(subjects, String.valueOf(s));
		if (subjects.isEmpty()) return Reply.error(100, "请选择任教科目");
		long uid = req.userId();
		if (c.get("chargeTeacherUserId") == null) c.put("chargeTeacherUserId", uid);
		if (isCharger(c, uid)) {
			JSONObject mine = teacherEntry(c, uid);
			if (mine == null) {
				mine = new JSONObject();
				mine.put("userId", uid);
				c.getJSONArray("teachers").add(mine);
			}
			for (String s : subjects.split(",")) mine.put("subjects", addSubject(mine.getString("subjects"), s));
		} else {
			JSONObject a = new JSONObject();
			a.put("classId", c.get("classId"));
			a.put("userId", uid);
			a.put("subjects", subjects);
			a.put("status", "0");
			Store.get().add("classTeacherApplies", a);
		}
		JSONObject charger = Store.get().find("users", "userId", c.get("chargeTeacherUserId"));
		JSONObject b = new JSONObject(true);
		b.put("chargeTeacherUserId", String.valueOf(c.get("chargeTeacherUserId")));
		b.put("chargeTeacherUserName", charger == null ? "" : charger.getString("realName"));
		return b.toJSONString();
	}

	/** The teacher's classes, each with who teaches which subject there (userId, subject; one entry a subject):
	 *  FJionClassCheckActivity shows a join request (userId_classCode_subject) as agreed where it is taught so. */
	static Object classesTeachings(Request req) {
		JSONArray res = new JSONArray();
		for (JSONObject c : StartRoutes.teacherClasses(req.userId())) {
			JSONArray teachers = new JSONArray();
			for (Object o : c.getJSONArray("teachers")) {
				String subjects = ((JSONObject) o).getString("subjects");
				for (String s : (subjects == null ? "" : subjects).split(",")) {
					if (s.isEmpty()) continue;
					JSONObject t = new JSONObject(true);
					t.put("userId", ((JSONObject) o).get("userId"));
					t.put("subject", s);
					teachers.add(t);
				}
			}
			JSONObject b = new JSONObject(true);
			b.put("classCode", c.getString("classCode"));
			b.put("teachers", teachers);
			res.add(b);
		}
		return res;
	}

	/** A teacher of the class answers a stored join application for a subject (status 1 agrees: the applicant
	 *  then teaches it there). */
	static Object joinCheck(Request req) {
		JSONObject c = byCode(req);
		if (c == null) return Reply.error(100, "班级编号不存在");
		if (teacherEntry(c, req.userId()) == null) return Reply.error(100, "您不是该班的老师");
		long uid = req.lng("teacherId", 0);
		String subject = req.str("subjectId");
		for (JSONObject a : Store.get().findAll("classTeacherApplies", "classId", c.get("classId"))) {
			if (!Store.same(a.get("userId"), uid) || !"0".equals(a.getString("status"))
					|| !addSubject(a.getString("subjects"), subject).equals(a.getString("subjects"))) continue;
			a.put("status", req.str("status"));
			if ("1".equals(req.str("status"))) {
				JSONObject t = teacherEntry(c, uid);
				if (t == null) {
					t = new JSONObject();
					t.put("userId", uid);
					c.getJSONArray("teachers").add(t);
				}
				t.put("subjects", addSubject(t.getString("subjects"), subject));
			}
			return "";
		}
		return Reply.error(100, "申请不存在");
	}

	// ---------------------------------------------------------------- the older address book's invitations (kept like
	// /um/001/08/2's: one invitations record per person; its model treats result 0 as the error answer)

	private static void invite(long from, JSONObject to) {
		JSONObject inv = new JSONObject(true);
		inv.put("fromUserId", from);
		inv.put("toUserId", to.get("userId"));
		inv.put("time", Store.now());
		Store.get().add("invitations", inv);
	}

	static Object inviteOne(Request req) {
		JSONObject u = Store.get().find("users", "userId", req.lng("beInviteUserId", 0));
		if (u == null) return Reply.error(0, "用户不存在");
		invite(req.userId(), u);
		return "";
	}

	/** Invites the class's other teachers and its students' parents. */
	static Object inviteClass(Request req) {
		JSONObject c = cls(req);
		if (c == null) return Reply.error(0, "班级不存在");
		for (Object o : Store.get().list("users")) {
			JSONObject u = (JSONObject) o;
			boolean parent = false;
			JSONArray kids = u.getJSONArray("childUserIds");
			for (int i = 0; kids != null && i < kids.size(); i++) {
				JSONObject kid = Store.get().find("users", "userId", kids.get(i));
				parent |= kid != null && Store.same(kid.get("classId"), c.get("classId"));
			}
			if (parent || (teacherEntry(c, u.getLongValue("userId")) != null && u.getLongValue("userId") != req.userId())) invite(req.userId(), u);
		}
		return "";
	}
}
