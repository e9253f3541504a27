// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The homework part: the homework list's delete/delay/remind, the arrange menu's
// exercise flags, arranging online exercises (books, units, lessons, question bank, save), the
// homework detail and per-class completion, wrong-question reminders, student groups and the
// summary sheet. Books and questions come from seed-homework.json; arranged homework is kept in the
// shared "homeworks" collection that StartRoutes lists. The review of a homework (per-class completion,
// wrong questions and their recorded explanations, who picked which option, correction reminders, the
// class report with its outstanding recordings, comments) is computed from the students' submissions in
// "homeworkCompletes" (seeded) and from what the teacher posted before.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class HomeworkRoutes {
	private HomeworkRoutes() {
	}

	public static void register(Router r) {
		r.add("/hw/common/t/h/delete", HomeworkRoutes::delete);                  // String
		r.add("/hw/common/t/h/delay", HomeworkRoutes::delay);                    // String
		r.add("/hw/common/t/h/remind", HomeworkRoutes::remind);                  // String
		r.add("/hw/exercise/list", HomeworkRoutes::exerciseList);                // String {"subject":[..]}
		r.add("/hw/common/t/h/save/init/360", HomeworkRoutes::saveInit);         // OnlineHomeworkArrangeInfoBean
		r.add("/hw/common/t/book/default", HomeworkRoutes::defaultBook);         // BookBean
		r.add("/hw/common/allGrade/books", HomeworkRoutes::allGradeBooks);       // GradesBean
		r.add("/hw/common/book/unitLessons", HomeworkRoutes::unitLessons);       // [OnlineHomeworkTextbookUnitBean]
		r.add("/hw/tb/bank/questions/bybook", HomeworkRoutes::questionsByBook);  // OnlineHomeworkCoatQuestionBean
		r.add("/hw/tb/bank/questions", HomeworkRoutes::bankQuestions);           // OnlineHomeworkCoatQuestionBean
		r.add("/hw/tb/h/questions", HomeworkRoutes::questionsByIds);             // [OnlineHomeworkQuestionBean]
		r.add("/hw/tb/h/q/image/generate", HomeworkRoutes::imageGenerate);       // OnlineHomeworkQuestionBean
		r.add("/bm/h5/version", HomeworkRoutes::h5Version);                      // String {"version":.., "h5ModuleUrl":..}
		r.add("/hw/tb/book/high/wrong/questions", HomeworkRoutes::highWrong);   // HighFreMisListBean
		r.add("/hw/tb/h/questions/by/subid", HomeworkRoutes::highWrong);         // HighFreMisListBean (only the asked sub ids)
		r.add("/hw/tb/t/h/save", HomeworkRoutes::save);                          // String
		r.add("/hw/common/t/h/detail/392", HomeworkRoutes::detail);              // HomeworkDetailBean
		r.add("/hw/common/t/h/class/detail", HomeworkRoutes::classDetail);       // HomeworkClassBean
		r.add("/hw/common/t/h/wrong/remind/count", HomeworkRoutes::wrongRemindCount); // ExerciseBean
		r.add("/hw/common/t/h/wrong/remind", HomeworkRoutes::wrongRemind);       // RewardBean
		r.add("/hw/common/group/list", HomeworkRoutes::groupList);               // [HomeworkGroupBean]
		r.add("/hw/common/group/students", HomeworkRoutes::groupStudents);       // [UserInfoBean]
		r.add("/hw/common/group/save", HomeworkRoutes::groupSave);               // String
		r.add("/hw/common/group/delete", HomeworkRoutes::groupDelete);
		r.add("/hw/common/group/check", HomeworkRoutes::groupCheck);             // CheckGroupResultBean           // String
		r.add("/hw/common/summary/list", HomeworkRoutes::summaryList);           // HomeworkSheetBean
		r.add("/hw/common/summary/share", HomeworkRoutes::summaryShare);         // HomeworkShareBean
		r.add("/hw/tb/h/wrong/questions", HomeworkRoutes::wrongQuestions);       // OnlineHomeworkWrongExercisesBean
		r.add("/hw/tb/h/wrong/question/students", HomeworkRoutes::wrongStudents); // ExerciseAnswerDistributionBean
		r.add("/hw/tb/h/wrong/explain/save", HomeworkRoutes::explainSave);       // String {explainId,status,audioPath}
		r.add("/hw/tb/h/wrong/explain/send", HomeworkRoutes::explainSend);       // RewardBean
		r.add("/hw/tb/h/wrong/explain/delete", HomeworkRoutes::explainDelete);   // String
		r.add("/hw/common/report/list", HomeworkRoutes::report);                 // HomeworkReportBean
		r.add("/hw/common/report/audioList", HomeworkRoutes::reportAudios);      // ReportSecVoiceBean
		r.add("/hw/common/report/choseOutstandingAudio", HomeworkRoutes::reportChoose); // String
		r.add("/hw/common/report/shareModule", HomeworkRoutes::reportShare);     // HomeworkShareBean
		r.add("/hw/common/comment/list", HomeworkRoutes::commentList);           // NormalBean
		r.add("/hw/common/t/comment", HomeworkRoutes::comment);                  // String
		r.add("/hw/off/t/student/detail", HomeworkRoutes::offlineStudentDetail); // HomeworkStudentBean
	}

	// ---------------------------------------------------------------- helpers

	/** The teacher's homework record, or null when it is not the caller's. */
	private static JSONObject ownHomework(Request req) {
		JSONObject h = Store.get().find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		return h != null && Store.same(h.get("teacherUserId"), req.userId()) ? h : null;
	}

	private static JSONObject book(long bookId) {
		return Store.get().find("books", "bookId", bookId);
	}

	private static JSONObject bookBean(JSONObject b) {
		JSONObject o = new JSONObject(true);
		o.put("bookId", b.get("bookId"));
		o.put("bookName", b.getString("bookName"));
		o.put("bookGrade", b.getString("grade"));
		o.put("bookTerm", b.getString("term"));
		return o;
	}

	private static List<JSONObject> questions(String field, Object value) {
		return Store.get().findAll("questions", field, value);
	}

	private static JSONObject coat(JSONObject b, JSONObject unit, JSONObject lesson) {
		JSONObject o = new JSONObject(true);
		o.put("bookId", b.get("bookId"));
		o.put("bookName", b.getString("bookName"));
		o.put("grade", b.getString("grade"));
		o.put("term", b.getString("term"));
		o.put("unitId", unit.get("unitId"));
		o.put("unitName", unit.getString("unitName"));
		o.put("lessonId", lesson.get("lessonId"));
		o.put("lessonName", lesson.getString("lessonName"));
		o.put("questionList", new JSONArray(new ArrayList<Object>(questions("lessonId", lesson.get("lessonId")))));
		return o;
	}

	private static JSONObject[] unitOfLesson(JSONObject b, long lessonId) {
		for (Object u : b.getJSONArray("units")) {
			for (Object l : ((JSONObject) u).getJSONArray("lessons")) {
				if (((JSONObject) l).getLongValue("lessonId") == lessonId) return new JSONObject[]{(JSONObject) u, (JSONObject) l};
			}
		}
		return null;
	}

	static List<JSONObject> classStudents(Object classId) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject u : Store.get().findAll("users", "classId", classId)) {
			if ("S".equals(u.getString("userType"))) res.add(u);
		}
		return res;
	}

	// ---------------------------------------------------------------- list actions

	static Object delete(Request req) {
		if (ownHomework(req) == null) return Reply.error(3, "作业不存在");
		Store.get().remove("homeworks", "homeworkId", req.lng("homeworkId", 0));
		return "";
	}

	static Object delay(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		String end = req.str("endTime");
		if (end.compareTo(h.getString("endTime")) <= 0) return Reply.error(3, "延期时间须晚于原截止时间");
		h.put("endTime", end);
		return "";
	}

	static Object remind(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		h.put("remindFlag", "1");
		JSONObject rec = new JSONObject(true);
		rec.put("homeworkId", h.get("homeworkId"));
		rec.put("classIds", req.arr("classIds"));
		rec.put("time", Store.now());
		Store.get().add("homeworkReminds", rec);
		return "";
	}

	/** Subjects that have an exercise book among the seed books (subType "15"). */
	static Object exerciseList(Request req) {
		JSONArray subjects = new JSONArray();
		for (Object o : Store.get().list("books")) {
			JSONObject b = (JSONObject) o;
			if ("15".equals(b.getString("subType")) && !subjects.contains(b.getString("subject"))) subjects.add(b.getString("subject"));
		}
		JSONObject d = new JSONObject();
		d.put("subject", subjects);
		return d.toJSONString();
	}

	// ---------------------------------------------------------------- arrange

	static Object saveInit(Request req) {
		JSONObject d = new JSONObject(true);
		d.put("sysTime", Store.now());
		d.put("subject", req.str("subject"));
		d.put("type", req.str("homeworkType"));
		d.put("targetType", "1");
		d.put("bookId", 0);
		return d;
	}

	/** The first book of the subject, grade and sub type ("15" = exercise book, else textbook). */
	static Object defaultBook(Request req) {
		String sub = "15".equals(req.str("homeworkSubType")) ? "15" : "11";
		for (Object o : Store.get().list("books")) {
			JSONObject b = (JSONObject) o;
			if (Store.same(b.get("subject"), req.str("subject")) && Store.same(b.get("grade"), req.str("grade"))
					&& sub.equals(b.getString("subType"))) return bookBean(b);
		}
		return Reply.error(3, "暂无教材");
	}

	static Object allGradeBooks(Request req) {
		String sub = "15".equals(req.str("homeworkSubType")) ? "15" : "11";
		JSONArray grades = new JSONArray();
		for (int g = 1; g <= 6; g++) {
			JSONArray books = new JSONArray();
			for (Object o : Store.get().list("books")) {
				JSONObject b = (JSONObject) o;
				if (Store.same(b.get("subject"), req.str("subject")) && Store.same(b.get("grade"), g) && sub.equals(b.getString("subType"))) {
					JSONObject t = bookBean(b);
					t.put("grade", b.getString("grade"));
					t.put("term", b.getString("term"));
					books.add(t);
				}
			}
			JSONObject grade = new JSONObject(true);
			grade.put("grade", String.valueOf(g));
			grade.put("books", books);
			grades.add(grade);
		}
		JSONObject d = new JSONObject();
		d.put("grades", grades);
		return d;
	}

	static Object unitLessons(Request req) {
		JSONObject b = book(req.lng("bookId", 0));
		if (b == null) return Reply.error(3, "教材不存在");
		return b.getJSONArray("units");
	}

	static Object questionsByBook(Request req) {
		JSONObject b = book(req.lng("bookId", 0));
		if (b == null) return Reply.error(3, "教材不存在");
		JSONObject unit = b.getJSONArray("units").getJSONObject(0);
		return coat(b, unit, unit.getJSONArray("lessons").getJSONObject(0));
	}

	static Object bankQuestions(Request req) {
		JSONObject b = book(req.lng("bookId", 0));
		JSONObject[] ul = b == null ? null : unitOfLesson(b, req.lng("lessonId", 0));
		if (ul == null) return Reply.error(3, "课时不存在");
		return coat(b, ul[0], ul[1]);
	}

	static Object questionsByIds(Request req) {
		JSONArray res = new JSONArray();
		for (Object id : req.arr("questionIds")) {
			JSONObject q = Store.get().find("questions", "questionId", id);
			if (q != null) res.add(q);
		}
		return res;
	}

	static Object imageGenerate(Request req) {
		JSONObject q = Store.get().find("questions", "questionId", req.lng("questionId", 0));
		return q == null ? Reply.error(3, "题目不存在") : q;
	}

	/** Arranges (homeworkId empty) or edits (homeworkId of the caller's homework) an online homework. */
	static Object save(Request req) {
		Store st = Store.get();
		JSONArray targets = req.arr("targetIds");
		JSONArray qids = req.arr("questionIds");
		// a high-frequency-mistakes homework (sub-type 12) sends its questions as [{questionId, questionSubId}]
		for (Object q : req.arr("questions")) qids.add(((JSONObject) q).get("questionId"));
		if (targets.isEmpty()) return Reply.error(3, "请选择布置对象");
		if (qids.isEmpty()) return Reply.error(3, "请选择习题");
		if (req.str("homeworkName").trim().isEmpty()) return Reply.error(3, "标题不能为空");
		JSONObject h = req.lng("homeworkId", 0) == 0 ? null : ownHomework(req);
		if (h == null) {
			h = new JSONObject(true);
			h.put("homeworkId", st.newId());
			h.put("teacherUserId", req.userId());
			h.put("homeworkType", "1");
			h.put("releaseTime", Store.now());
			st.add("homeworks", h);
		}
		for (String k : new String[]{"subject", "grade", "bookId", "term", "targetType", "startTime", "endTime", "homeworkName"}) {
			h.put(k, req.str(k));
		}
		h.put("homeworkSubType", req.str("homeworkSubType", "11"));
		h.put("targetIds", targets);
		h.put("questionIds", qids);
		h.put("questionCount", qids.size());
		JSONObject b = book(req.lng("bookId", 0));
		if (b != null) {
			h.put("bookName", b.getString("bookName"));
			h.put("bookGrade", b.getString("grade"));
			h.put("bookTerm", b.getString("term"));
			JSONObject q = st.find("questions", "questionId", qids.get(0));
			JSONObject[] ul = q == null ? null : unitOfLesson(b, q.getLongValue("lessonId"));
			if (ul != null) {
				h.put("unitId", ul[0].get("unitId"));
				h.put("unitName", ul[0].getString("unitName"));
				h.put("lessonId", ul[1].get("lessonId"));
				h.put("lessonName", ul[1].getString("lessonName"));
			}
		}
		JSONArray calsses = new JSONArray();
		int publish = 0;
		if ("1".equals(req.str("targetType"))) {
			for (Object cid : targets) {
				JSONObject c = st.find("classes", "classId", cid);
				if (c == null) continue;
				JSONObject hc = new JSONObject(true);
				hc.put("classId", c.get("classId"));
				hc.put("className", c.getString("className"));
				hc.put("classSeq", c.get("classSeq"));
				int n = classStudents(c.get("classId")).size();
				hc.put("publishCount", n);
				hc.put("finishCount", 0);
				publish += n;
				calsses.add(hc);
			}
		} else {
			JSONObject g = st.find("homeworkGroups", "groupId", targets.get(0));
			if (g != null) {
				JSONObject gb = Store.copy(g);
				gb.remove("studentUserIds");
				h.put("group", gb);
				publish = g.getJSONArray("studentUserIds").size();
			}
		}
		h.put("calsses", calsses);
		h.put("publishCount", String.valueOf(publish));
		h.put("finishCount", "0");
		return "";
	}

	// ---------------------------------------------------------------- follow-up

	static Object detail(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		JSONObject d = Store.copy(h);
		d.put("sysTime", Store.now());
		return d;
	}

	static Object classDetail(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		JSONArray ids = req.arr("classIds");
		Object classId = ids.isEmpty() ? null : ids.get(0);
		JSONObject c = classId == null ? null : Store.get().find("classes", "classId", classId);
		if (c == null) return Reply.error(3, "班级不存在");
		JSONObject d = new JSONObject(true);
		d.put("classId", c.get("classId"));
		d.put("className", c.getString("className"));
		d.put("classSeq", c.get("classSeq"));
		JSONArray users = new JSONArray();
		int finished = 0;
		int sum = 0;
		for (JSONObject s : classStudents(c.get("classId"))) {
			JSONObject u = new JSONObject(true);
			u.put("userId", s.get("userId"));
			u.put("studentUserId", s.get("userId"));
			u.put("realName", s.getString("realName"));
			u.put("classId", c.get("classId"));
			u.put("homeworkId", h.get("homeworkId"));
			JSONObject done = completion(h.get("homeworkId"), s.get("userId"));
			u.put("status", done == null ? "0" : "1");
			if (done != null) {
				finished++;
				sum += done.getIntValue("score");
				u.put("completeId", done.get("completeId"));
				u.put("completeTime", done.getString("completeTime"));
				u.put("usedTime", done.getLongValue("usedTime"));
				u.put("score", done.getString("score"));
				u.put("scoreText", done.getString("score"));
				u.put("wrongQuesCnt", wrongAnswers(done).size());
				u.put("revisedWrongQuesCnt", done.getJSONArray("revised") == null ? 0 : done.getJSONArray("revised").size());
			}
			users.add(u);
		}
		d.put("publishCount", users.size());
		d.put("finishCount", finished);
		d.put("unfinishedCount", users.size() - finished);
		d.put("averageScoreText", finished == 0 ? "" : String.valueOf(sum / finished));
		d.put("users", users);
		return d;
	}

	/** The student's submission of the homework (homeworkCompletes), or null. */
	private static JSONObject completion(Object homeworkId, Object studentUserId) {
		for (JSONObject c : Store.get().findAll("homeworkCompletes", "homeworkId", homeworkId)) {
			if (Store.same(c.get("studentUserId"), studentUserId)) return c;
		}
		return null;
	}

	/** The submission's answers marked wrong. */
	private static List<JSONObject> wrongAnswers(JSONObject done) {
		List<JSONObject> res = new ArrayList<>();
		JSONArray answers = done.getJSONArray("answers");
		if (answers == null) return res;
		for (Object a : answers) {
			if (!((JSONObject) a).getBooleanValue("correct")) res.add((JSONObject) a);
		}
		return res;
	}

	/** Finished students who still have wrong questions they did not revise. */
	private static int notRevised(Object homeworkId) {
		int n = 0;
		for (JSONObject c : Store.get().findAll("homeworkCompletes", "homeworkId", homeworkId)) {
			JSONArray revised = c.getJSONArray("revised");
			if (wrongAnswers(c).size() > (revised == null ? 0 : revised.size())) n++;
		}
		return n;
	}

	static Object wrongRemindCount(Request req) {
		JSONObject d = new JSONObject();
		d.put("remindCount", notRevised(req.lng("homeworkId", 0)));
		return d;
	}

	static Object wrongRemind(Request req) {
		if (ownHomework(req) == null) return Reply.error(3, "作业不存在");
		JSONObject rec = new JSONObject(true);
		rec.put("homeworkId", req.lng("homeworkId", 0));
		rec.put("time", Store.now());
		Store.get().add("wrongReminds", rec);
		JSONObject d = new JSONObject();
		d.put("xbean", 0);
		d.put("sunshine", 0);
		return d;
	}

	/** The h5 pages' version; for type 6 (the agreements: subType 1 user agreement, 2 privacy policy) also h5ModuleUrl,
	 *  the address of a plain page of config.agreements that this server serves. */
	static Object h5Version(Request req) {
		JSONObject d = new JSONObject();
		d.put("version", Store.get().config().getString("h5Version"));
		JSONObject agreements = Store.get().config().getJSONObject("agreements");
		JSONObject page = req.integer("type", 0) == 6 && agreements != null ? agreements.getJSONObject(req.str("subType")) : null;
		if (page != null) {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h1>"
					+ page.getString("title") + "</h1><p>" + page.getString("text") + "</p></body></html>";
			d.put("h5ModuleUrl", req.baseUrl() + Store.get().saveFile(html.getBytes(StandardCharsets.UTF_8), "agreement.html"));
		}
		return d.toJSONString();
	}

	// ---------------------------------------------------------------- wrong questions and their explanations

	/** The homework's questions that someone answered wrong, with the option counts and the teacher's explanation. */
	static Object wrongQuestions(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		List<JSONObject> dones = Store.get().findAll("homeworkCompletes", "homeworkId", h.get("homeworkId"));
		JSONArray res = new JSONArray();
		for (Object qid : h.getJSONArray("questionIds")) {
			JSONObject dist = new JSONObject(true);
			int wrong = 0;
			for (JSONObject done : dones) {
				for (JSONObject a : wrongAnswers(done)) {
					if (!Store.same(a.get("questionId"), qid)) continue;
					wrong++;
					String key = a.getString("answer") == null || a.getString("answer").isEmpty() ? "noChoice" : a.getString("answer");
					dist.put(key, dist.getIntValue(key) + 1);
				}
			}
			if (wrong == 0) continue;
			JSONObject q = Store.get().find("questions", "questionId", qid);
			JSONObject e = new JSONObject(true);
			e.put("questionId", qid);
			e.put("questionSubId", qid);
			e.put("questionImg", req.baseUrl() + (q == null ? "" : q.getJSONArray("questionImg").getString(0)));
			e.put("wrongRate", (float) wrong / dones.size());
			e.put("questionSubWrongCnt", wrong);
			e.put("answerDistribution", dist.toJSONString());
			JSONObject ex = explain(h.get("homeworkId"), qid);
			if (ex != null) {
				e.put("explainId", ex.get("explainId"));
				e.put("audioPath", ex.getString("audioPath"));
				e.put("audioLength", ex.getIntValue("audioLength"));
				e.put("status", "0");
			}
			res.add(e);
		}
		JSONObject d = new JSONObject(true);
		d.put("explainSendFlag", "1".equals(h.getString("explainSendFlag")) ? "1" : "0");
		d.put("explainMatchCnt", 0);
		d.put("wrongQuestions", res);
		return d;
	}

	private static JSONObject explain(Object homeworkId, Object questionId) {
		for (JSONObject ex : Store.get().findAll("wrongExplains", "homeworkId", homeworkId)) {
			if (Store.same(ex.get("questionId"), questionId)) return ex;
		}
		return null;
	}

	/** Who picked which option on a wrong question (type "1": the question has options). */
	static Object wrongStudents(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		JSONObject q = Store.get().find("questions", "questionId", req.lng("questionId", 0));
		JSONObject options = new JSONObject(true);
		for (JSONObject done : Store.get().findAll("homeworkCompletes", "homeworkId", h.get("homeworkId"))) {
			for (JSONObject a : wrongAnswers(done)) {
				if (!Store.same(a.get("questionId"), req.lng("questionId", 0))) continue;
				String key = a.getString("answer") == null || a.getString("answer").isEmpty() ? "未选" : a.getString("answer");
				JSONObject o = options.getJSONObject(key);
				if (o == null) {
					o = new JSONObject(true);
					o.put("option", key);
					o.put("students", new JSONArray());
					options.put(key, o);
				}
				JSONObject u = Store.get().find("users", "userId", done.get("studentUserId"));
				JSONObject s = new JSONObject(true);
				s.put("userId", done.get("studentUserId"));
				s.put("realName", u == null ? "" : u.getString("realName"));
				o.getJSONArray("students").add(s);
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("type", q == null ? "1" : q.getString("type"));
		d.put("answerDistribution", new JSONArray(new ArrayList<Object>(options.values())));
		return d;
	}

	/** Keeps the uploaded recording as the explanation of one wrong question (replacing an earlier one). */
	static Object explainSave(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		if (req.str("audioPath").isEmpty()) return Reply.error(3, "请先录音");
		JSONObject ex = explain(h.get("homeworkId"), req.lng("questionId", 0));
		if (ex == null) {
			ex = new JSONObject(true);
			ex.put("explainId", Store.get().newId());
			ex.put("homeworkId", h.get("homeworkId"));
			ex.put("questionId", req.lng("questionId", 0));
			ex.put("teacherUserId", h.get("teacherUserId")); // a micro-lecture's list matches the teacher's explanations
			Store.get().add("wrongExplains", ex);
		}
		ex.put("questionSubId", req.lng("questionSubId", 0));
		ex.put("audioPath", req.str("audioPath"));
		ex.put("audioLength", req.integer("audioLength", 0));
		JSONObject d = new JSONObject(true);
		d.put("explainId", ex.get("explainId"));
		d.put("status", "0");
		d.put("audioPath", ex.getString("audioPath"));
		return d.toJSONString();
	}

	/** Sends the explanations to the students who answered wrong; once per homework. */
	static Object explainSend(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		if ("1".equals(h.getString("explainSendFlag"))) return Reply.error(3, "每次练习限发送1次");
		if (Store.get().findAll("wrongExplains", "homeworkId", h.get("homeworkId")).isEmpty()) return Reply.error(3, "无讲解可发");
		h.put("explainSendFlag", "1");
		h.put("explainSendTime", Store.now());
		JSONObject reward = new JSONObject(true);
		reward.put("xbean", 0);
		reward.put("sunshine", 0);
		JSONObject d = new JSONObject();
		d.put("reward", reward);
		return d;
	}

	static Object explainDelete(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		return Store.get().remove("wrongExplains", "explainId", req.lng("explainId", 0)) == 0 ? Reply.error(3, "讲解不存在") : "";
	}

	// ---------------------------------------------------------------- class report

	/** The class's finished submissions of the homework, best score first, then quickest. */
	private static List<JSONObject> classDones(JSONObject h, Object classId) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject done : Store.get().findAll("homeworkCompletes", "homeworkId", h.get("homeworkId"))) {
			JSONObject u = Store.get().find("users", "userId", done.get("studentUserId"));
			if (u != null && Store.same(u.get("classId"), classId)) res.add(done);
		}
		res.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score") ? b.getIntValue("score") - a.getIntValue("score")
				: Long.compare(a.getLongValue("usedTime"), b.getLongValue("usedTime")));
		return res;
	}

	private static JSONObject reportUser(JSONObject done, Object studentUserId) {
		JSONObject u = Store.get().find("users", "userId", studentUserId);
		JSONObject o = new JSONObject(true);
		o.put("userName", u == null ? "" : u.getString("realName"));
		if (done != null) {
			o.put("score", done.getString("score"));
			o.put("audioFile", done.getString("audioFile"));
		}
		return o;
	}

	/** Outstanding recordings: the ones the teacher chose, else the three best with a recording. */
	private static List<JSONObject> outstanding(List<JSONObject> dones, JSONArray chosen) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject d : dones) {
			if (d.getString("audioFile") == null) continue;
			if (chosen != null ? chosen.contains(d.getString("completeId")) || chosen.contains(d.get("completeId")) : res.size() < 3) res.add(d);
		}
		return res;
	}

	private static JSONObject reportChoice(Request req, long homeworkId) {
		for (JSONObject c : Store.get().findAll("reportVoiceChoices", "homeworkId", homeworkId)) {
			if (Store.same(c.get("classId"), req.str("classId"))) return c;
		}
		return null;
	}

	static Object report(Request req) {
		JSONObject h = ownHomework(req);
		JSONObject c = Store.get().find("classes", "classId", req.lng("classId", 0));
		if (h == null || c == null) return Reply.error(3, "作业不存在");
		List<JSONObject> dones = classDones(h, c.get("classId"));
		JSONObject r = new JSONObject(true);
		r.put("homeworkId", h.get("homeworkId"));
		r.put("homeworkName", h.getString("homeworkName"));
		r.put("homeworkType", h.getString("homeworkType"));
		r.put("homeworkTypeName", Store.get().config().getJSONObject("homeworkTypeNames").getString(h.getString("homeworkType")));
		r.put("subject", h.getString("subject"));
		r.put("classId", c.get("classId"));
		r.put("className", c.getString("className"));
		r.put("teacherId", req.userId());
		int sum = 0;
		JSONArray best = new JSONArray(), better = new JSONArray(), star = new JSONArray(), needCorrect = new JSONArray(), notDone = new JSONArray();
		for (JSONObject d : dones) {
			int score = d.getIntValue("score");
			sum += score;
			if (score == 100) best.add(reportUser(d, d.get("studentUserId")));
			else if (score >= 90) better.add(reportUser(d, d.get("studentUserId")));
			if (star.size() < 3) star.add(reportUser(d, d.get("studentUserId")));
			JSONArray revised = d.getJSONArray("revised");
			if (wrongAnswers(d).size() > (revised == null ? 0 : revised.size())) needCorrect.add(reportUser(d, d.get("studentUserId")));
		}
		for (JSONObject s : classStudents(c.get("classId"))) {
			if (completion(h.get("homeworkId"), s.get("userId")) == null) notDone.add(reportUser(null, s.get("userId")));
		}
		int avg = dones.isEmpty() ? 0 : sum / dones.size();
		List<JSONObject> byTime = new ArrayList<>(dones);
		byTime.sort((a, b) -> a.getString("completeTime").compareTo(b.getString("completeTime")));
		JSONArray positive = new JSONArray();
		for (JSONObject d : byTime) {
			if (positive.size() < 3 && d.getIntValue("score") >= avg) positive.add(reportUser(d, d.get("studentUserId")));
		}
		JSONObject choice = reportChoice(req, h.getLongValue("homeworkId"));
		JSONArray audios = new JSONArray();
		for (JSONObject d : outstanding(dones, choice == null ? null : choice.getJSONArray("completeListIds"))) audios.add(reportUser(d, d.get("studentUserId")));
		r.put("completeNum", dones.size());
		r.put("notCompleteNum", notDone.size());
		r.put("needCorrectNum", needCorrect.size());
		r.put("averageScore", String.valueOf(avg));
		r.put("bestScore", dones.isEmpty() ? "0" : dones.get(0).getString("score"));
		JSONObject notGood = new JSONObject(true);
		notGood.put("notCompleteStudentList", notDone);
		notGood.put("needCorrectStudentList", needCorrect);
		r.put("notGoodEnoughInfo", notGood);
		JSONObject good = new JSONObject(true);
		good.put("starListInfo", star);
		good.put("bestListInfo", best);
		good.put("betterListInfo", better);
		good.put("positiveListInfo", positive);
		good.put("outstandingAudioList", audios);
		r.put("outstandingInfo", good);
		JSONObject d = new JSONObject();
		d.put("homeworkReport", r);
		return d;
	}

	/** Every recording of the class, the outstanding ones selected. */
	static Object reportAudios(Request req) {
		JSONObject h = ownHomework(req);
		if (h == null) return Reply.error(3, "作业不存在");
		List<JSONObject> dones = classDones(h, req.lng("classId", 0));
		JSONObject choice = reportChoice(req, h.getLongValue("homeworkId"));
		List<JSONObject> chosen = outstanding(dones, choice == null ? null : choice.getJSONArray("completeListIds"));
		JSONArray list = new JSONArray();
		for (JSONObject d : dones) {
			if (d.getString("audioFile") == null) continue;
			JSONObject o = reportUser(d, d.get("studentUserId"));
			o.put("completeListId", d.getString("completeId"));
			o.put("typeName", "");
			o.put("selected", chosen.contains(d));
			list.add(o);
		}
		JSONObject d = new JSONObject();
		d.put("audioList", list);
		return d;
	}

	static Object reportChoose(Request req) {
		JSONObject m = req.obj("choseModelStr");
		if (m == null || m.getJSONArray("completeListIds") == null || m.getJSONArray("completeListIds").isEmpty()) return Reply.error(3, "请选择语音");
		Store.get().remove("reportVoiceChoices", "key", m.getString("homeworkId") + "/" + m.getString("classId"));
		JSONObject c = new JSONObject(true);
		c.put("key", m.getString("homeworkId") + "/" + m.getString("classId"));
		c.put("homeworkId", m.getLongValue("homeworkId"));
		c.put("classId", m.getString("classId"));
		c.put("completeListIds", m.getJSONArray("completeListIds"));
		Store.get().add("reportVoiceChoices", c);
		return "";
	}

	static Object reportShare(Request req) {
		JSONObject m = req.obj("shareModelStr");
		if (m == null || m.getJSONArray("moduleList") == null || m.getJSONArray("moduleList").isEmpty()) return Reply.error(3, "请选择报告内容");
		long shareId = Store.get().newId();
		JSONObject rec = new JSONObject(true);
		rec.put("shareId", shareId);
		rec.put("homeworkId", m.getLongValue("homeworkId"));
		rec.put("classId", m.getLongValue("classId"));
		rec.put("moduleList", m.getJSONArray("moduleList"));
		Store.get().add("homeworkReportShares", rec);
		JSONObject d = new JSONObject();
		d.put("shareUrl", req.baseUrl() + "/share/report/" + shareId);
		return d;
	}

	// ---------------------------------------------------------------- comments

	/** Comment templates of a kind (config.commentTemplates: 1 English, 2 reading, 3 offline). */
	static Object commentList(Request req) {
		JSONArray list = Store.get().config().getJSONObject("commentTemplates").getJSONArray(req.str("type"));
		JSONObject d = new JSONObject();
		d.put("commentList", list == null ? new JSONArray() : list);
		return d;
	}

	/** A student's submission of an offline task (offlineCompletes of seed-offline.json) with the teacher's comment. */
	static Object offlineStudentDetail(Request req) {
		JSONObject done = null;
		for (JSONObject c : Store.get().findAll("offlineCompletes", "homeworkId", req.lng("homeworkId", 0))) {
			if (Store.same(c.get("studentUserId"), req.str("studentUserId"))) done = c;
		}
		if (done == null) return Reply.error(3, "学生未完成");
		JSONObject u = Store.get().find("users", "userId", done.get("studentUserId"));
		JSONObject b = new JSONObject(true);
		b.put("completeId", done.get("completeId"));
		b.put("userId", done.get("studentUserId"));
		b.put("studentUserId", done.get("studentUserId"));
		b.put("realName", u == null ? "" : u.getString("realName"));
		b.put("homeworkId", done.get("homeworkId"));
		b.put("status", "1");
		b.put("completeTime", done.getString("completeTime"));
		b.put("teacherScoreText", done.getString("teacherScoreText"));
		b.put("teacherAudio", done.getString("teacherAudio"));
		b.put("teacherAudioLength", done.getIntValue("teacherAudioLength"));
		return b;
	}

	/** The teacher's text or voice comment on one submission (homeworkCompletes or offlineCompletes). */
	static Object comment(Request req) {
		JSONObject done = Store.get().find("homeworkCompletes", "completeId", req.lng("completeId", 0));
		if (done == null) done = Store.get().find("offlineCompletes", "completeId", req.lng("completeId", 0));
		if (done == null) return Reply.error(3, "作业不存在");
		if (req.str("comment").trim().isEmpty() && req.str("audioPath").isEmpty()) return Reply.error(3, "请添加评语");
		done.put("teacherScoreText", req.str("comment"));
		done.put("teacherAudio", req.str("audioPath"));
		done.put("teacherAudioLength", req.integer("audioLength", 0));
		JSONObject rec = new JSONObject(true);
		rec.put("completeId", req.lng("completeId", 0));
		rec.put("homeworkId", req.lng("homeworkId", 0));
		rec.put("comment", req.str("comment"));
		rec.put("audioPath", req.str("audioPath"));
		rec.put("audioLength", req.integer("audioLength", 0));
		rec.put("time", Store.now());
		Store.get().add("homeworkComments", rec);
		return "";
	}

	// ---------------------------------------------------------------- groups

	static Object groupList(Request req) {
		JSONArray res = new JSONArray();
		for (JSONObject g : Store.get().findAll("homeworkGroups", "teacherUserId", req.userId())) {
			if (req.has("subject") && !req.str("subject").isEmpty() && !Store.same(g.get("subject"), req.str("subject"))) continue;
			JSONObject b = Store.copy(g);
			b.remove("studentUserIds");
			b.remove("teacherUserId");
			res.add(b);
		}
		return res;
	}

	static Object groupStudents(Request req) {
		JSONObject g = Store.get().find("homeworkGroups", "groupId", req.lng("groupId", 0));
		if (g == null) return Reply.error(3, "小组不存在");
		JSONArray res = new JSONArray();
		for (Object id : g.getJSONArray("studentUserIds")) {
			JSONObject u = Store.get().find("users", "userId", id);
			if (u == null) continue;
			JSONObject b = new JSONObject(true);
			b.put("userId", u.get("userId"));
			b.put("realName", u.getString("realName"));
			b.put("classId", u.get("classId"));
			JSONObject c = Store.get().find("classes", "classId", u.get("classId"));
			if (c != null) b.put("className", c.getString("className"));
			res.add(b);
		}
		return res;
	}

	/** students: JSON list of {uId, clsId} (the app's GroupMemberBean) or of ids. groupId 0 = a new group. */
	static Object groupSave(Request req) {
		String name = req.str("groupName").trim();
		if (name.isEmpty()) return Reply.error(3, "请输入小组名称");
		JSONArray ids = new JSONArray();
		for (Object o : req.arr("students")) {
			ids.add(o instanceof JSONObject ? ((JSONObject) o).get("uId") : o);
		}
		if (ids.isEmpty()) return Reply.error(3, "请选择学生");
		Store st = Store.get();
		JSONObject g = req.lng("groupId", 0) == 0 ? null : st.find("homeworkGroups", "groupId", req.lng("groupId", 0));
		if (g == null) {
			g = new JSONObject(true);
			g.put("groupId", st.newId());
			g.put("teacherUserId", req.userId());
			st.add("homeworkGroups", g);
		}
		g.put("groupName", name);
		g.put("grade", req.str("grade"));
		g.put("subject", req.str("subject"));
		g.put("studentUserIds", ids);
		g.put("groupDescription", ids.size() + "人");
		return "";
	}

	/** existsFlag 1 with the userIds of the picked students already in another group of this grade and subject, else 0. */
	static Object groupCheck(Request req) {
		List<String> picked = new ArrayList<>();
		for (Object o : req.arr("students")) picked.add(String.valueOf(o instanceof JSONObject ? ((JSONObject) o).get("uId") : o));
		JSONArray taken = new JSONArray();
		for (JSONObject g : Store.get().findAll("homeworkGroups", "teacherUserId", req.userId())) {
			if (g.getLongValue("groupId") == req.lng("groupId", 0) || !Store.same(g.get("grade"), req.str("grade"))
					|| !Store.same(g.get("subject"), req.str("subject"))) continue;
			for (Object id : g.getJSONArray("studentUserIds")) {
				if (picked.contains(String.valueOf(id)) && !taken.contains(id)) taken.add(id);
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("existsFlag", taken.isEmpty() ? 0 : 1);
		d.put("userIds", taken);
		return d;
	}

	static Object groupDelete(Request req) {
		int n = Store.get().remove("homeworkGroups", "groupId", req.lng("groupId", 0));
		return n == 0 ? Reply.error(3, "小组不存在") : "";
	}

	// ---------------------------------------------------------------- summary sheet

	static Object summaryList(Request req) {
		JSONArray classes = new JSONArray();
		for (Object cid : req.arr("classIdList")) {
			JSONObject c = Store.get().find("classes", "classId", cid);
			if (c == null) continue;
			JSONArray rows = new JSONArray();
			for (JSONObject h : Store.get().findAll("homeworks", "teacherUserId", req.userId())) {
				JSONArray t = h.getJSONArray("targetIds");
				if (t == null || !t.contains(c.get("classId")) && !t.contains(String.valueOf(c.get("classId")))) continue;
				JSONObject r = new JSONObject(true);
				for (String k : new String[]{"homeworkId", "homeworkName", "subject", "finishCount", "publishCount"}) {
					r.put(k, h.get(k));
				}
				// the sheet shows the type's name before the homework's, and its times as "MM.dd HH:mm"
				r.put("homeworkType", Store.get().config().getJSONObject("homeworkTypeNames").getString(h.getString("homeworkType")));
				r.put("startTime", sheetTime(h.getString("startTime")));
				r.put("endTime", sheetTime(h.getString("endTime")));
				r.put("specialFlg", "3".equals(h.getString("targetType")) ? "1" : "0"); // set for a group ("个性练习")
				r.put("className", c.getString("className"));
				r.put("homeworkStatus", Integer.parseInt(StartRoutes.homeworkStatus(h)));
				rows.add(r);
			}
			JSONObject s = new JSONObject(true);
			s.put("classId", c.get("classId"));
			s.put("className", c.getString("className"));
			s.put("summaryList", rows);
			classes.add(s);
		}
		JSONObject d = new JSONObject();
		d.put("homeworkSummaryList", classes);
		return d;
	}

	/** A stored "yyyy-MM-dd HH:mm[:ss]" time as the sheet reads it ("MM.dd HH:mm"); other text as it is. */
	private static String sheetTime(String t) {
		try {
			return new SimpleDateFormat("MM.dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(t));
		} catch (Exception e) {
			return t == null ? "" : t;
		}
	}

	static Object summaryShare(Request req) {
		JSONObject model = req.obj("shareModelStr");
		JSONArray ids = model == null || model.getJSONArray("homeworkIdList") == null ? new JSONArray() : model.getJSONArray("homeworkIdList");
		if (ids.isEmpty()) return Reply.error(3, "请选择作业");
		long shareId = Store.get().newId();
		JSONObject rec = new JSONObject(true);
		rec.put("shareId", shareId);
		rec.put("classId", model.get("classId"));
		rec.put("homeworkIds", ids);
		Store.get().add("homeworkSheetShares", rec);
		JSONObject d = new JSONObject();
		d.put("shareUrl", req.baseUrl() + "/share/summary/" + shareId);
		return d;
	}

	// ---------------------------------------------------------------- high-frequency mistakes

	/**
	 * The book's questions that have a class wrong rate (seed field wrongRate), as units -> lessons -> questions;
	 * questionSubId = questionId. With questionSubIds only those questions; lastWeekQuestions = the ones marked lastWeek.
	 */
	static Object highWrong(Request req) {
		JSONObject b = book(req.lng("bookId", 0));
		if (b == null) return Reply.error(3, "教材不存在");
		JSONArray asked = req.arr("questionSubIds");
		JSONArray units = new JSONArray();
		JSONArray lastWeek = new JSONArray();
		for (Object uo : b.getJSONArray("units")) {
			JSONObject u = (JSONObject) uo;
			JSONArray lessons = new JSONArray();
			for (Object lo : u.getJSONArray("lessons")) {
				JSONObject l = (JSONObject) lo;
				JSONArray qs = new JSONArray();
				for (JSONObject q : questions("lessonId", l.get("lessonId"))) {
					if (q.getFloatValue("wrongRate") <= 0) continue;
					if (asked != null && !asked.isEmpty() && !askedIds(asked).contains(q.getString("questionId"))) continue;
					JSONObject o = new JSONObject(true);
					o.put("questionId", q.get("questionId"));
					o.put("questionSubId", q.get("questionId"));
					o.put("questionImgUrl", q.getJSONArray("questionImg").getString(0));
					o.put("type", q.getString("type"));
					o.put("wrongRate", q.getFloatValue("wrongRate"));
					qs.add(o);
					if (q.getBooleanValue("lastWeek")) lastWeek.add(o);
				}
				if (qs.isEmpty()) continue;
				JSONObject lo2 = new JSONObject(true);
				lo2.put("lessonId", l.get("lessonId"));
				lo2.put("lessonName", l.getString("lessonName"));
				lo2.put("questions", qs);
				lessons.add(lo2);
			}
			if (lessons.isEmpty()) continue;
			JSONObject uo2 = new JSONObject(true);
			uo2.put("unitId", u.get("unitId"));
			uo2.put("unitName", u.getString("unitName"));
			uo2.put("lessons", lessons);
			units.add(uo2);
		}
		JSONObject d = bookBean(b);
		d.put("hasHighError", units.isEmpty() ? "0" : "1");
		d.put("highErrorTitle", "上周高频错题");
		d.put("highErrorDes", "按全年级错误率统计");
		d.put("highErrorUpdateTimeDes", "每周四24:00更新");
		d.put("units", units);
		d.put("lastWeekQuestions", lastWeek);
		return d;
	}

	private static List<String> askedIds(JSONArray a) {
		List<String> ids = new ArrayList<>();
		for (Object o : a) ids.add(String.valueOf(o));
		return ids;
	}
}
