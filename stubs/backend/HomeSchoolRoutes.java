// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The home-school part: notices (send, list, detail, confirm, re-push), the
// teachers' personal receiver groups, the school tree of the receiver pickers and the school
// address book. Every answer is built from the store (seed-homeschool.json plus what was posted).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HomeSchoolRoutes {
	private HomeSchoolRoutes() {
	}

	public static void register(Router r) {
		r.add("/mg/notice/list", HomeSchoolRoutes::noticeList);                         // NoticeListBean
		r.add("/mg/notice", HomeSchoolRoutes::sendNotice);                              // String
		r.add("/mg/notice/confirm", HomeSchoolRoutes::confirm);                         // String
		r.add("/mg/notice/detail", HomeSchoolRoutes::noticeDetail);                     // NoticeDetailBean
		r.add("/mg/notice/detail/class/students", HomeSchoolRoutes::noticeDetailClass); // NoticeDetailBean
		r.add("/mg/notice/repush", HomeSchoolRoutes::repush);                           // String
		r.add("/um/school/classes/teacher/group", HomeSchoolRoutes::schoolGroup);       // SchoolGroupBean
		r.add("/um/teacher/permission", HomeSchoolRoutes::permission);                  // UserInfoBean
		r.add("/um/t/group", HomeSchoolRoutes::saveGroup);                              // String
		r.add("/um/t/group/detail", HomeSchoolRoutes::groupDetail);                     // GroupBean
		r.add("/um/t/group/del", HomeSchoolRoutes::deleteGroup);                        // String
		r.add("/um/001/04/1", HomeSchoolRoutes::classMembers);                          // AllClassMembers
		r.add("/um/001/04/11", HomeSchoolRoutes::myClasses);                            // UserInfoBean (classes)
		r.add("/um/001/04/2", HomeSchoolRoutes::parents);                               // ArrayList<UserInfoBean>
		r.add("/um/06/4", HomeSchoolRoutes::colleagues);                                // ArrayList<UserInfoBean>
		r.add("/um/001/08/2", HomeSchoolRoutes::inviteColleagues);                      // String
		r.add("/bm/index/module", HomeSchoolRoutes::indexModule);                       // StudyModuleInfoBean
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject me(Request req) {
		return req.user();
	}

	private static JSONObject person(JSONObject u) {
		JSONObject b = new JSONObject(true);
		b.put("userId", u.get("userId"));
		b.put("realName", u.getString("realName"));
		b.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
		b.put("mobile", u.getString("mobile") == null ? "" : u.getString("mobile"));
		b.put("account", u.getString("account"));
		b.put("sex", u.getString("sex"));
		b.put("userType", u.getString("userType"));
		b.put("isHxUser", "0"); // no chat accounts here
		if (u.get("classId") != null) b.put("classId", u.get("classId"));
		return b;
	}

	private static List<JSONObject> schoolTeachers(Object schoolId) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject u : Store.get().findAll("users", "schoolId", schoolId)) {
			if ("T".equals(u.getString("userType"))) res.add(u);
		}
		return res;
	}

	private static List<Long> longs(JSONArray a) {
		List<Long> res = new ArrayList<>();
		for (Object o : a) {
			try {
				res.add(Long.parseLong(String.valueOf(o).trim()));
			} catch (NumberFormatException e) {
				// skipped
			}
		}
		return res;
	}

	// ---------------------------------------------------------------- notices

	/**
	 * A "notices" record seen by the user uid as the app's NoticeObjectBean: type "2" = sent by
	 * the user, "1" = received; confirmStatus from the record's confirmedUserIds.
	 */
	static JSONObject noticeBean(JSONObject n, long uid) {
		JSONObject b = Store.copy(n);
		boolean sent = Store.same(n.get("senderUserId"), uid);
		b.put("type", sent ? "2" : "1");
		b.put("typeSend", sent);
		if (b.get("status") == null) b.put("status", "1");
		b.put("isUpdatedAfterSend", "1");
		JSONArray confirmed = n.getJSONArray("confirmedUserIds");
		boolean mine = false;
		if (confirmed != null) for (Object x : confirmed) if (Store.same(x, uid)) mine = true;
		b.put("confirmStatus", mine ? "1" : "0");
		JSONArray to = n.getJSONArray("recvUserIds");
		b.put("allRecvCnt", to == null ? 0 : to.size());
		b.put("confirmedRecvCnt", String.valueOf(confirmed == null ? 0 : confirmed.size()));
		JSONObject sender = Store.get().find("users", "userId", n.get("senderUserId"));
		if (sender != null) {
			b.put("senderRealName", sender.getString("realName"));
			b.put("senderAvatar", sender.getString("avatar"));
		}
		b.remove("recvUserIds");
		b.remove("confirmedUserIds");
		b.remove("senderUserId");
		return b;
	}

	/** The sync's watermark time, to the millisecond: a notice sent within the second of the last sync is still newer. */
	private static String stamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	/** NoticeModelImpl.getNoticeList: what was sent / received after the two watermarks. */
	static Object noticeList(Request req) {
		long uid = req.userId();
		String lastRecv = req.str("lastTimeRecv");
		String lastSend = req.str("lastTimeSend");
		List<JSONObject> send = new ArrayList<>(), recv = new ArrayList<>();
		for (Object o : Store.get().list("notices")) {
			JSONObject n = (JSONObject) o;
			String t = n.getString("updateTime") == null ? "" : n.getString("updateTime");
			if (Store.same(n.get("senderUserId"), uid)) {
				if (lastSend.isEmpty() || t.compareTo(lastSend) > 0) send.add(noticeBean(n, uid));
				continue;
			}
			JSONArray to = n.getJSONArray("recvUserIds");
			boolean mine = false;
			if (to != null) for (Object x : to) if (Store.same(x, uid)) mine = true;
			if (mine && (lastRecv.isEmpty() || t.compareTo(lastRecv) > 0)) recv.add(noticeBean(n, uid));
		}
		Comparator<JSONObject> newest = Comparator.comparing((JSONObject n) -> n.getString("updateTime"),
				Comparator.nullsFirst(Comparator.naturalOrder())).reversed();
		send.sort(newest);
		recv.sort(newest);
		JSONObject b = new JSONObject(true);
		b.put("sysTime", stamp());
		b.put("noticesSend", new JSONArray(new ArrayList<Object>(send)));
		b.put("noticesRecv", new JSONArray(new ArrayList<Object>(recv)));
		return b;
	}

	/**
	 * NoticeModelImpl.sendNotice. targetType: "1" students (userIds), "2" classes (classIds),
	 * "3" teachers / "4" personal group (userIds), "5" school (isAllTeacher, isAllClass, classIds).
	 * The receivers are the teachers and the students' parents reached.
	 */
	static Object sendNotice(Request req) {
		JSONObject me = me(req);
		String content = req.str("content").trim();
		JSONObject attach = req.obj("addAttachments");
		boolean hasAudio = attach != null && attach.getJSONArray("audio") != null && !attach.getJSONArray("audio").isEmpty();
		if (content.isEmpty() && !hasAudio) return Reply.error(3, "请输入通知内容");
		String target = req.str("targetType");
		List<Long> classIds = longs(req.arr("classIds"));
		List<Long> userIds = longs(req.arr("userIds"));
		boolean allTeacher = "1".equals(req.str("isAllTeacher"));
		boolean allClass = "1".equals(req.str("isAllClass"));
		Store st = Store.get();
		Set<Long> students = new LinkedHashSet<>(), teachers = new LinkedHashSet<>();
		if ("1".equals(target)) {
			students.addAll(userIds);
		} else if ("3".equals(target) || "4".equals(target)) {
			teachers.addAll(userIds);
		} else if ("2".equals(target) || "5".equals(target)) {
			if (allTeacher) for (JSONObject t : schoolTeachers(me.get("schoolId"))) teachers.add(t.getLong("userId"));
			if (allClass) {
				classIds.clear();
				for (JSONObject c : st.findAll("classes", "schoolId", me.get("schoolId"))) classIds.add(c.getLong("classId"));
			}
			for (Long cid : classIds) {
				for (JSONObject s : st.findAll("users", "classId", cid)) {
					if ("S".equals(s.getString("userType"))) students.add(s.getLong("userId"));
				}
			}
		} else {
			return Reply.error(3, "请选择接收人");
		}
		teachers.remove(req.userId());
		if (students.isEmpty() && teachers.isEmpty()) return Reply.error(3, "请选择接收人");
		JSONArray recv = new JSONArray();
		recv.addAll(teachers);
		for (Object o : st.list("users")) {
			JSONObject p = (JSONObject) o;
			JSONArray kids = p.getJSONArray("childUserIds");
			if (!"P".equals(p.getString("userType")) || kids == null) continue;
			for (Object k : kids) if (students.contains(Long.parseLong(String.valueOf(k)))) recv.add(p.getLong("userId"));
		}
		JSONObject n = new JSONObject(true);
		n.put("noticeId", st.newId());
		n.put("noticeType", 2);
		n.put("title", "学校通知");
		n.put("content", req.str("content"));
		n.put("senderUserId", req.userId());
		n.put("targetType", target);
		n.put("studentIds", new JSONArray(new ArrayList<Object>(students)));
		n.put("teacherIds", new JSONArray(new ArrayList<Object>(teachers)));
		n.put("classIds", new JSONArray(new ArrayList<Object>(classIds)));
		n.put("recvUserIds", recv);
		n.put("confirmedUserIds", new JSONArray());
		n.put("attach", attach == null ? new JSONObject() : attach);
		n.put("sendTime", Store.now());
		n.put("updateTime", stamp());
		n.put("status", "1");
		st.add("notices", n);
		return "";
	}

	private static JSONObject notice(Request req) {
		return Store.get().find("notices", "noticeId", req.lng("noticeId", -1));
	}

	static Object confirm(Request req) {
		JSONObject n = notice(req);
		if (n == null) return Reply.error(3, "通知不存在");
		JSONArray c = n.getJSONArray("confirmedUserIds");
		if (c == null) {
			c = new JSONArray();
			n.put("confirmedUserIds", c);
		}
		for (Object x : c) if (Store.same(x, req.userId())) return "";
		c.add(req.userId());
		return "";
	}

	private static boolean confirmed(JSONObject n, Object uid) {
		JSONArray c = n.getJSONArray("confirmedUserIds");
		if (c != null) for (Object x : c) if (Store.same(x, uid)) return true;
		return false;
	}

	/** A student row of the notice detail: the student with the parents reached. */
	private static JSONObject studentRow(JSONObject s) {
		JSONObject b = person(s);
		JSONArray ps = new JSONArray();
		for (Object o : Store.get().list("users")) {
			JSONObject p = (JSONObject) o;
			JSONArray kids = p.getJSONArray("childUserIds");
			if (kids != null && kids.contains(s.getLong("userId")) || kids != null && kids.contains(s.getIntValue("userId"))) ps.add(person(p));
		}
		b.put("parents", ps);
		return b;
	}

	private static boolean studentConfirmed(JSONObject n, JSONObject s) {
		for (Object o : Store.get().list("users")) {
			JSONObject p = (JSONObject) o;
			JSONArray kids = p.getJSONArray("childUserIds");
			if (kids == null || !"P".equals(p.getString("userType"))) continue;
			for (Object k : kids) if (Store.same(k, s.get("userId")) && confirmed(n, p.get("userId"))) return true;
		}
		return false;
	}

	/** NoticeDetailBean: counts, classes (with their confirmed counts) and the teachers. */
	static Object noticeDetail(Request req) {
		JSONObject n = notice(req);
		if (n == null) return Reply.error(3, "通知不存在");
		Store st = Store.get();
		JSONObject b = new JSONObject(true);
		b.put("noticeId", n.get("noticeId"));
		JSONArray tc = new JSONArray(), tn = new JSONArray();
		JSONArray teacherIds = n.getJSONArray("teacherIds");
		if (teacherIds != null) for (Object id : teacherIds) {
			JSONObject t = st.find("users", "userId", id);
			if (t != null) (confirmed(n, id) ? tc : tn).add(person(t));
		}
		JSONArray classes = new JSONArray();
		int stu = 0, stuConfirmed = 0;
		Set<Object> classIds = new LinkedHashSet<>();
		JSONArray studentIds = n.getJSONArray("studentIds");
		if (studentIds != null) for (Object id : studentIds) {
			JSONObject s = st.find("users", "userId", id);
			if (s == null) continue;
			classIds.add(s.get("classId"));
			stu++;
			if (studentConfirmed(n, s)) stuConfirmed++;
		}
		for (Object cid : classIds) {
			JSONObject c = st.find("classes", "classId", cid);
			if (c == null) continue;
			JSONObject cb = new JSONObject(true);
			cb.put("classId", c.get("classId"));
			cb.put("className", c.getString("className"));
			int all = 0, ok = 0;
			for (Object id : studentIds) {
				JSONObject s = st.find("users", "userId", id);
				if (s != null && Store.same(s.get("classId"), cid)) {
					all++;
					if (studentConfirmed(n, s)) ok++;
				}
			}
			cb.put("recvCntClass", all);
			cb.put("recvCntConfirmedClass", ok);
			classes.add(cb);
		}
		b.put("classList", classes);
		b.put("teachersConfirmed", tc);
		b.put("teachersNotConfirm", tn);
		b.put("recvCntStu", stu);
		b.put("recvCntConfirmedStu", stuConfirmed);
		b.put("recvCntTea", tc.size() + tn.size());
		b.put("recvCntConfirmedTea", tc.size());
		b.put("recvCntAll", stu + tc.size() + tn.size());
		b.put("recvCntConfirmed", stuConfirmed + tc.size());
		b.put("isAllTeacher", "0");
		b.put("isClass", "2".equals(n.getString("targetType")) ? "1" : "0");
		b.put("isShowRemindBtn", Store.same(n.get("senderUserId"), req.userId()) ? "1" : "0");
		return b;
	}

	/** One class of a notice: its confirmed and not confirmed students (with parents). */
	static Object noticeDetailClass(Request req) {
		JSONObject n = notice(req);
		if (n == null) return Reply.error(3, "通知不存在");
		Store st = Store.get();
		JSONArray ok = new JSONArray(), not = new JSONArray();
		JSONArray studentIds = n.getJSONArray("studentIds");
		if (studentIds != null) for (Object id : studentIds) {
			JSONObject s = st.find("users", "userId", id);
			if (s == null || !Store.same(s.get("classId"), req.str("classId"))) continue;
			(studentConfirmed(n, s) ? ok : not).add(studentRow(s));
		}
		JSONObject b = new JSONObject(true);
		b.put("noticeId", n.get("noticeId"));
		b.put("studentsConfirmed", ok);
		b.put("studentsNotConfirm", not);
		return b;
	}

	/** Reminds the receivers who have not confirmed: counted on the record. */
	static Object repush(Request req) {
		JSONObject n = notice(req);
		if (n == null) return Reply.error(3, "通知不存在");
		if (!Store.same(n.get("senderUserId"), req.userId())) return Reply.error(3, "只能提醒自己发送的通知");
		n.put("repushCount", n.getIntValue("repushCount") + 1);
		return "";
	}

	// ---------------------------------------------------------------- school tree, permission, groups

	static Object permission(Request req) {
		JSONObject me = me(req);
		JSONObject b = new JSONObject(true);
		b.put("userId", me.get("userId"));
		b.put("isSchoolAdminUser", "1".equals(me.getString("isSchoolAdminUser")) ? "1" : "0");
		b.put("auth", me.getString("auth") == null ? "1" : me.getString("auth"));
		b.put("statusApproved", me.getString("statusApproved") == null ? "1" : me.getString("statusApproved"));
		return b;
	}

	private static JSONObject groupBean(JSONObject g, boolean withMembers) {
		JSONObject b = new JSONObject(true);
		b.put("groupId", g.get("groupId"));
		b.put("groupName", g.getString("groupName"));
		JSONArray ids = g.getJSONArray("memberIds");
		b.put("userCount", ids == null ? 0 : ids.size());
		if (withMembers) {
			JSONArray ms = new JSONArray();
			if (ids != null) for (Object id : ids) {
				JSONObject u = Store.get().find("users", "userId", id);
				if (u != null) ms.add(person(u));
			}
			b.put("members", ms);
		}
		return b;
	}

	/** SchoolGroupBean: the school's grades with their classes, and the user's personal groups. */
	static Object schoolGroup(Request req) {
		JSONObject me = me(req);
		Store st = Store.get();
		JSONObject school = st.find("schools", "schoolId", me.get("schoolId"));
		JSONObject b = new JSONObject(true);
		b.put("schoolId", me.get("schoolId"));
		b.put("schoolName", school == null ? "" : school.getString("schoolName"));
		b.put("schoolTeacherCount", schoolTeachers(me.get("schoolId")).size());
		JSONArray grades = new JSONArray();
		int max = 0;
		for (Object o : st.list("classes")) {
			JSONObject c = (JSONObject) o;
			if (!Store.same(c.get("schoolId"), me.get("schoolId"))) continue;
			JSONObject grade = null;
			for (Object g : grades) if (Store.same(((JSONObject) g).get("grade"), c.get("grade"))) grade = (JSONObject) g;
			if (grade == null) {
				grade = new JSONObject(true);
				grade.put("grade", c.getString("grade"));
				grade.put("gradeId", c.getString("grade"));
				grade.put("gradeName", c.getString("grade") + "年级");
				grade.put("classes", new JSONArray());
				grades.add(grade);
			}
			grade.getJSONArray("classes").add(StartRoutes.classBean(c, req.userId()));
			max = Math.max(max, grade.getJSONArray("classes").size());
		}
		b.put("grades", grades);
		b.put("gradeMaxClassCount", max);
		JSONArray groups = new JSONArray();
		for (JSONObject g : st.findAll("noticeGroups", "ownerUserId", req.userId())) groups.add(groupBean(g, false));
		b.put("teacherGroups", groups);
		b.put("auth", "1");
		return b;
	}

	/** NoticeModelImpl.addPersonalGroup: groupId 0 = new, else renames / replaces the members. */
	static Object saveGroup(Request req) {
		String name = req.str("groupName").trim();
		if (name.isEmpty()) return Reply.error(3, "请输入分组名称");
		JSONArray members = new JSONArray();
		for (Object m : req.arr("members")) {
			Object id = m instanceof JSONObject ? ((JSONObject) m).get("userId") : m;
			members.add(Long.parseLong(String.valueOf(id)));
		}
		Store st = Store.get();
		long groupId = req.lng("groupId", 0);
		JSONObject g;
		if (groupId == 0) {
			g = new JSONObject(true);
			g.put("groupId", st.newId());
			g.put("ownerUserId", req.userId());
			st.add("noticeGroups", g);
		} else {
			g = st.find("noticeGroups", "groupId", groupId);
			if (g == null || !Store.same(g.get("ownerUserId"), req.userId())) return Reply.error(3, "分组不存在");
		}
		g.put("groupName", name);
		g.put("memberIds", members);
		return "";
	}

	static Object groupDetail(Request req) {
		JSONObject g = Store.get().find("noticeGroups", "groupId", req.lng("groupId", -1));
		if (g == null) return Reply.error(3, "分组不存在");
		return groupBean(g, true);
	}

	static Object deleteGroup(Request req) {
		JSONObject g = Store.get().find("noticeGroups", "groupId", req.lng("groupId", -1));
		if (g == null || !Store.same(g.get("ownerUserId"), req.userId())) return Reply.error(3, "分组不存在");
		Store.get().remove("noticeGroups", "groupId", g.get("groupId"));
		return "";
	}

	// ---------------------------------------------------------------- address book

	/** AllClassMembers: the class's teachers (with their subjects) and students. */
	static Object classMembers(Request req) {
		Store st = Store.get();
		JSONObject c = st.find("classes", "classId", req.lng("classId", -1));
		if (c == null) return Reply.error(3, "班级不存在");
		JSONArray teachers = new JSONArray(), students = new JSONArray();
		JSONArray ts = c.getJSONArray("teachers");
		if (ts != null) for (Object o : ts) {
			JSONObject t = st.find("users", "userId", ((JSONObject) o).get("userId"));
			if (t == null) continue;
			JSONObject b = person(t);
			JSONObject subjects = new JSONObject(true);   // key/value, as MyClassActivity reads it: {"1":"语文"}
			for (String id : String.valueOf(((JSONObject) o).getString("subjects")).split(","))
				if (id.matches("[1-4]")) subjects.put(id, HomeRoutes.SUBJECT_NAMES[Integer.parseInt(id)]);
			b.put("subjects", subjects.toJSONString());
			b.put("isChargeUser", Store.same(c.get("chargeTeacherUserId"), t.get("userId")) ? "1" : "0");
			teachers.add(b);
		}
		for (JSONObject s : st.findAll("users", "classId", c.get("classId"))) {
			if ("S".equals(s.getString("userType"))) students.add(person(s));
		}
		JSONObject b = new JSONObject(true);
		b.put("teachers", teachers);
		b.put("students", students);
		b.put("availableSubjects", "1,2,3,4");
		return b;
	}

	/** UserInfoBean of the user with the classes taught and the class / colleague counts. */
	static Object myClasses(Request req) {
		long uid = req.lng("userId", 0) != 0 ? req.lng("userId", 0) : req.userId();
		JSONObject u = Store.get().find("users", "userId", uid);
		if (u == null) return Reply.error(3, "用户不存在");
		JSONObject b = StartRoutes.userBean(u);
		JSONArray classes = new JSONArray();
		for (JSONObject c : StartRoutes.teacherClasses(uid)) {
			JSONObject cb = StartRoutes.classBean(c, uid);
			cb.put("classUserCount", cb.getIntValue("classStuCount") + c.getJSONArray("teachers").size());
			classes.add(cb);
		}
		b.put("classes", classes);
		return b;
	}

	/** The parents of one student. */
	static Object parents(Request req) {
		JSONArray res = new JSONArray();
		for (Object o : Store.get().list("users")) {
			JSONObject p = (JSONObject) o;
			JSONArray kids = p.getJSONArray("childUserIds");
			if (kids == null) continue;
			for (Object k : kids) if (Store.same(k, req.str("userId"))) res.add(person(p));
		}
		return res;
	}

	/** The other teachers of the user's school. */
	static Object colleagues(Request req) {
		JSONArray res = new JSONArray();
		for (JSONObject t : schoolTeachers(me(req).get("schoolId"))) {
			if (!Store.same(t.get("userId"), req.userId())) res.add(person(t).fluentPut("isHxUser", "0"));   // no chat account here
		}
		return res;
	}

	/** Invites every colleague of the school: kept as one record per invitation. */
	static Object inviteColleagues(Request req) {
		Store st = Store.get();
		for (JSONObject t : schoolTeachers(me(req).get("schoolId"))) {
			if (Store.same(t.get("userId"), req.userId())) continue;
			JSONObject inv = new JSONObject(true);
			inv.put("fromUserId", req.userId());
			inv.put("toUserId", t.get("userId"));
			inv.put("time", Store.now());
			st.add("invitations", inv);
		}
		return "";
	}

	/** StudyModuleInfoBean of a study module: config.studyModules [{moduleId, moduleName, status}]. */
	static Object indexModule(Request req) {
		JSONArray mods = Store.get().config().getJSONArray("studyModules");
		if (mods != null) for (Object o : mods) {
			JSONObject m = (JSONObject) o;
			if (Store.same(m.get("moduleId"), req.str("moduleId"))) return Store.copy(m);
		}
		JSONObject b = new JSONObject(true);
		b.put("status", "1");
		b.put("moduleName", "");
		return b;
	}
}
