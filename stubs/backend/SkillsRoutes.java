// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The skills part: arranging English listening/speaking, Chinese reading-aloud,
// oral-arithmetic, picture-book, Chinese-character and micro-lecture homework, and the content
// pickers of oral arithmetic and picture books, and reviewing them (the students' work on the
// class list and student pages, remarks, a reading's changed level, wrong questions and their
// explanations). Content and the students' work come from seed-skills.json; arranged homework is
// kept in the shared "homeworks" collection that StartRoutes lists and the homework part's detail
// path reads back.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class SkillsRoutes {
	private SkillsRoutes() {
	}

	public static void register(Router r) {
		r.add("/hw/common/t/h/save/init", SkillsRoutes::saveInit);             // OnlineHomeworkArrangeInfoBean
		// the same settings on the path the English and picture-book screens call; other kinds keep the earlier part's answer
		Route init360 = r.find("/hw/common/t/h/save/init/360");
		r.add("/hw/common/t/h/save/init/360", req -> init360 == null || KINDS.contains(req.str("homeworkType")) ? saveInit(req) : init360.handle(req));
		r.add("/hw/en/t/h/save/392", req -> save(req, "2"));                     // String
		r.add("/hw/ch/t/h/save", req -> save(req, "4"));                         // String
		r.add("/hw/calc/t/h/save", req -> save(req, "5"));                       // String
		r.add("/hw/pb/t/h/save", req -> save(req, "6"));                         // String
		r.add("/hw/cw/t/h/save", req -> save(req, "7"));                         // String
		r.add("/hw/ml/t/h/save", req -> save(req, "8"));                         // String
		r.add("/hw/calc/oneGrade/know/exercises", SkillsRoutes::mentalKnowledges); // MentalKnowledgeBean
		r.add("/hw/calc/exercise/questions/default", SkillsRoutes::mentalExercise); // MentalExerciseListBean
		r.add("/hw/calc/exercise/questions", SkillsRoutes::mentalExercise);        // MentalExerciseListBean
		r.add("/hw/calc/questions/preview", SkillsRoutes::mentalPreview);          // MentalQuestionsPreviewBean
		r.add("/hw/calc/h/wrong/questions", SkillsRoutes::mentalWrong);          // MentalQuestionsListBean
		r.add("/hw/calc/know/questions", SkillsRoutes::mentalByKnowledge);       // MentalQuestionsByKnowledgeBean
		r.add("/hw/calc/s/wrong/questions", SkillsRoutes::mentalStudentWrong);   // MentalQuestionsListBean
		r.add("/hw/pb/t/books", SkillsRoutes::pictureBooks);                       // PictureBookListBean
		r.add("/hw/en/t/lesson/questions", SkillsRoutes::englishLesson);           // EnglishLessonContentBean
		r.add("/hw/en/t/lesson/questions/bybook", SkillsRoutes::englishLesson);    // EnglishLessonContentBean
		r.add("/hw/en/t/h/preview", SkillsRoutes::englishPreview);                 // EnglishHWContentBean (lessons)
		r.add("/hw/en/t/h/questions/392", SkillsRoutes::englishHomework);          // EnglishHWContentBean
		r.add("/hw/common/ch/read/book/unitLessons", SkillsRoutes::readUnits);     // ArrayList<OnlineHomeworkTextbookUnitBean>
		r.add("/hw/ch/t/read/content/bybook", SkillsRoutes::readContent);          // ReadContentBean
		r.add("/hw/ch/t/lesson/read/content", SkillsRoutes::readContent);          // ReadContentBean
		r.add("/hw/cw/t/lesson/questions", SkillsRoutes::wordLesson);              // ChineseWordLessonBean
		r.add("/hw/cw/t/lesson/questions/bybook", SkillsRoutes::wordLesson);       // ChineseWordLessonBean
		r.add("/hw/cw/t/h/questions", req -> contentQuestions(req, "questions"));  // ChineseWordLessonBean (questions)
		r.add("/hw/cw/word/detail", SkillsRoutes::wordDetail);                     // CharacterSingleDetailBean
		r.add("/hw/cw/lesson/pinyin", SkillsRoutes::lessonPinyin);                 // ChineseWordLessonPinyinBean
		r.add("/hw/ml/t/book/micros", SkillsRoutes::microlectures);                // MicrolectureBookBean
		r.add("/hw/ml/t/micro/questions", SkillsRoutes::microlecture);             // MicrolectureLessonDetailBean
		r.add("/hw/ml/t/h/questions", SkillsRoutes::microlecture);                 // MicrolectureLessonDetailBean
		r.add("/hw/pb/t/book", SkillsRoutes::pictureBook);                         // PictureBookBean
		// review: the homework part answers the detail and class paths; the kinds of this part add their students' work
		Route detail = r.find("/hw/common/t/h/detail/392");
		r.add("/hw/common/t/h/detail/392", req -> withWrongCount(req, withContent(detail.handle(req))));   // HomeworkDetailBean
		Route classDetail = r.find("/hw/common/t/h/class/detail");
		r.add("/hw/common/t/h/class/detail", req -> withWork(req, classDetail.handle(req)));  // HomeworkClassBean / OnlineHomeworkClassBean
		r.add("/hw/en/t/student/detail/392", SkillsRoutes::studentWork);         // EnglishHWContentBean
		r.add("/hw/ch/t/student/detail", SkillsRoutes::studentWork);             // HomeworkStudentBean
		r.add("/hw/pb/t/stu/wrong/questions", SkillsRoutes::studentWork);        // PictureBookStudentDetailBean
		Route otherComment = r.find("/hw/common/t/comment"); // the homework part's: submissions of the other kinds
		r.add("/hw/common/t/comment", req -> work(req) == null && otherComment != null ? otherComment.handle(req) : comment(req)); // String
		r.add("/hw/ch/t/modify/score", SkillsRoutes::modifyScore);               // String
		r.add("/hw/pb/t/h/wrong/questions", SkillsRoutes::wrongQuestions);       // WrongQuestionsBean
		r.add("/hw/cw/t/h/wrong/questions", SkillsRoutes::wrongQuestions);       // OnlineHomeworkWrongExercisesBean
		r.add("/hw/ml/t/h/wrong/questions", SkillsRoutes::wrongQuestions);       // OnlineHomeworkWrongExercisesBean
		r.add("/hw/ml/t/h/wrong/explain/save", HomeworkRoutes::explainSave);     // String {explainId,status,audioPath}: kept as the homework part keeps it
		Route otherSend = r.find("/hw/tb/h/wrong/explain/send"); // the homework part's: homeworks of the other kinds
		r.add("/hw/tb/h/wrong/explain/send", req -> works(req) == null && otherSend != null ? otherSend.handle(req) : sendExplains(req)); // RewardBean
		r.add("/hw/en/t/h/wrong/questions/392", SkillsRoutes::englishWrong);     // EnglishHWContentBean
	}

	/** The homework types of this part. */
	private static final java.util.List<String> KINDS = java.util.Arrays.asList("2", "4", "5", "6", "7", "8");

	/** The kinds' titles when the screen sends none. */
	private static String defaultName(String type) {
		switch (type) {
			case "2": return "英语听说";
			case "4": return "课文朗读";
			case "5": return "口算练习";
			case "6": return "绘本阅读";
			case "7": return "拼音识字";
			default: return "同步微课";
		}
	}

	/**
	 * The settings an arrange screen (reading aloud, oral arithmetic) starts from: those of the homework
	 * being edited (homeworkId), else those of the teacher's last homework of that type, else none
	 * (empty type), always with the server time.
	 */
	static Object saveInit(Request req) {
		JSONObject last = null;
		long hid = req.lng("homeworkId", 0);
		for (JSONObject h : Store.get().findAll("homeworks", "teacherUserId", req.userId())) {
			if (hid != 0 ? Store.same(h.get("homeworkId"), hid) : Store.same(h.get("homeworkType"), req.str("homeworkType"))) {
				if (last == null || hid != 0 || h.getString("releaseTime").compareTo(last.getString("releaseTime")) >= 0) last = h;
			}
		}
		JSONObject d = new JSONObject(true);
		if (last != null) {
			for (String k : new String[]{"grade", "subject", "bookId", "unitId", "lessonId", "targetType", "calsses", "requireScore", "questionCount", "requireTime", "scoreLevelType"}) {
				if (last.containsKey(k)) d.put(k, last.get(k));
			}
			d.put("type", last.containsKey("type") ? last.getString("type") : last.getString("homeworkType"));
			int count = last.getIntValue("questionCount");
			if (count > 0) d.put("requireTimeOneQue", last.getIntValue("requireTime") / count);
			d.put("lastEndTime", last.getString("endTime"));
		} else {
			d.put("type", "");
			d.put("bookId", 0);
		}
		d.put("sysTime", Store.now());
		return d;
	}

	/**
	 * Arranges (no homeworkId) or edits (homeworkId of the caller's homework) one homework of the kind:
	 * every posted field is kept, plus the per-class completion the detail path shows.
	 */
	static Object save(Request req, String type) {
		Store st = Store.get();
		JSONArray targets = req.arr("targetIds");
		if (targets.isEmpty()) return Reply.error(3, "请选择布置对象");
		if ("5".equals(type) && req.str("questionIds").trim().isEmpty()) return Reply.error(3, "请选择题目");
		if ("6".equals(type) && req.lng("bookId", 0) == 0) return Reply.error(3, "请选择绘本");
		JSONObject h = null;
		long hid = req.lng("homeworkId", 0);
		if (hid != 0) {
			h = st.find("homeworks", "homeworkId", hid);
			if (h == null || !Store.same(h.get("teacherUserId"), req.userId())) return Reply.error(3, "作业不存在");
		}
		if (h == null) {
			h = new JSONObject(true);
			h.put("homeworkId", st.newId());
			h.put("teacherUserId", req.userId());
			h.put("homeworkType", type);
			h.put("releaseTime", Store.now());
			st.add("homeworks", h);
		}
		for (String k : req.params().keySet()) {
			if (!"homeworkId".equals(k)) h.put(k, req.params().get(k));
		}
		if (req.str("homeworkName").trim().isEmpty()) h.put("homeworkName", defaultName(type));
		if ("5".equals(type)) h.put("questionIds", req.arr("questionIds")); // posted as the text "[9305, 9306]"
		if (!h.containsKey("subject") || req.str("subject").isEmpty()) {
			h.put("subject", "2".equals(type) || "6".equals(type) ? "3" : "5".equals(type) ? "2" : req.str("subject", "1"));
		}
		JSONArray calsses = new JSONArray();
		int publish = 0;
		if ("1".equals(req.str("targetType"))) {
			for (Object cid : targets) {
				JSONObject c = st.find("classes", "classId", cid);
				if (c == null) continue;
				int n = 0;
				for (JSONObject s : st.findAll("users", "classId", c.get("classId"))) {
					if ("S".equals(s.getString("userType"))) n++;
				}
				JSONObject hc = new JSONObject(true);
				hc.put("classId", c.get("classId"));
				hc.put("className", c.getString("className"));
				hc.put("classSeq", c.get("classSeq"));
				hc.put("publishCount", n);
				hc.put("finishCount", 0);
				publish += n;
				calsses.add(hc);
			}
		}
		h.put("calsses", calsses);
		h.put("publishCount", String.valueOf(publish));
		h.put("finishCount", "0");
		return "";
	}

	// ---------------------------------------------------------------- oral arithmetic

	/** The knowledge points of a grade with their exercises (seed mentalKnowledges, by grade). */
	static Object mentalKnowledges(Request req) {
		JSONArray ks = new JSONArray();
		for (JSONObject k : Store.get().findAll("mentalKnowledges", "grade", req.str("grade"))) {
			JSONObject b = Store.copy(k);
			b.remove("grade");
			ks.add(b);
		}
		JSONObject d = new JSONObject();
		d.put("knowledges", ks);
		return d;
	}

	/** One exercise with its questions: exerciseId, or the grade's first exercise. */
	static Object mentalExercise(Request req) {
		JSONObject ex = null;
		long exerciseId = req.lng("exerciseId", 0);
		for (JSONObject k : Store.get().findAll("mentalKnowledges", "grade", req.str("grade", null) == null ? null : req.str("grade"))) {
			ex = ex != null ? ex : pickExercise(k, exerciseId);
		}
		if (ex == null) {
			for (Object o : Store.get().list("mentalKnowledges")) {
				ex = ex != null ? ex : pickExercise((JSONObject) o, exerciseId);
			}
		}
		if (ex == null) return Reply.error(3, "暂无练习");
		return ex;
	}

	private static JSONObject pickExercise(JSONObject k, long exerciseId) {
		for (Object o : k.getJSONArray("exercises")) {
			JSONObject e = (JSONObject) o;
			if (exerciseId == 0 || Store.same(e.get("exerciseId"), exerciseId)) {
				JSONObject b = Store.copy(e);
				b.put("knowledgeId", k.get("knowledgeId"));
				b.put("questionGrade", k.getString("grade"));
				JSONArray qs = b.getJSONArray("questions");
				b.put("allQuestionCount", qs == null ? 0 : qs.size());
				return b;
			}
		}
		return null;
	}

	/** The questions of the given ids (questionIds: comma list). */
	static Object mentalPreview(Request req) {
		JSONArray res = new JSONArray();
		for (Object id : req.arr("questionIds")) {
			JSONObject q = findQuestion(id);
			if (q != null) res.add(q);
		}
		JSONObject k = new JSONObject(true);
		k.put("questionCount", res.size());
		k.put("questions", res);
		JSONArray ks = new JSONArray();
		ks.add(k);
		JSONObject d = new JSONObject(true);
		d.put("exerciseId", req.lng("exerciseId", 0));
		d.put("knowledges", ks);
		return d;
	}

	/**
	 * The questions of an oral-arithmetic homework that students answered wrongly (mentalAnswers),
	 * each with how many got it wrong and the share of wrong answers, most wrong first.
	 */
	static Object mentalWrong(Request req) {
		Store st = Store.get();
		JSONObject h = st.find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		if (h == null || !Store.same(h.get("teacherUserId"), req.userId())) return Reply.error(3, "作业不存在");
		java.util.List<JSONObject> res = new java.util.ArrayList<>();
		for (Object id : h.getJSONArray("questionIds") == null ? new JSONArray() : h.getJSONArray("questionIds")) {
			int wrong = 0, answered = 0;
			for (JSONObject a : st.findAll("mentalAnswers", "homeworkId", h.get("homeworkId"))) {
				if (!Store.same(a.get("questionId"), id)) continue;
				answered++;
				if (!"1".equals(a.getString("correct"))) wrong++;
			}
			JSONObject q = wrong == 0 ? null : findQuestion(id);
			if (q == null) continue;
			q = Store.copy(q);
			q.put("wrongCnt", String.valueOf(wrong));
			q.put("wrongRate", (float) wrong / answered);
			q.put("correctFlag", "1");
			res.add(q);
		}
		res.sort((a, b) -> b.getIntValue("wrongCnt") - a.getIntValue("wrongCnt"));
		JSONObject d = new JSONObject();
		d.put("questions", res);
		return d;
	}

	private static JSONObject findQuestion(Object id) {
		for (Object ko : Store.get().list("mentalKnowledges")) {
			for (JSONObject q : knowledgeQuestions((JSONObject) ko)) {
				if (Store.same(q.get("questionId"), id)) return q;
			}
		}
		return null;
	}

	/** The questions of a knowledge point, those of its exercises in order. */
	private static java.util.List<JSONObject> knowledgeQuestions(JSONObject k) {
		java.util.List<JSONObject> res = new java.util.ArrayList<>();
		for (Object eo : k.getJSONArray("exercises")) {
			for (Object qo : ((JSONObject) eo).getJSONArray("questions")) res.add((JSONObject) qo);
		}
		return res;
	}

	/**
	 * The asked number of questions of each asked knowledge point (knowledges: JSON text of
	 * {knowledgeId, questionCount}), its other questions as the spares a swap takes from.
	 */
	static Object mentalByKnowledge(Request req) {
		JSONArray ks = new JSONArray();
		String grade = "";
		for (Object o : req.arr("knowledges")) {
			JSONObject ask = (JSONObject) o;
			JSONObject k = Store.get().find("mentalKnowledges", "knowledgeId", ask.get("knowledgeId"));
			if (k == null) continue;
			grade = k.getString("grade");
			java.util.List<JSONObject> qs = knowledgeQuestions(k);
			int n = Math.min(Math.max(ask.getIntValue("questionCount"), 0), qs.size());
			JSONObject b = new JSONObject(true);
			b.put("knowledgeId", k.get("knowledgeId"));
			b.put("knowledgeName", k.getString("knowledgeName"));
			b.put("questionCount", n);
			b.put("questions", new JSONArray(new java.util.ArrayList<Object>(qs.subList(0, n))));
			b.put("questionsAdditional", new JSONArray(new java.util.ArrayList<Object>(qs.subList(n, qs.size()))));
			ks.add(b);
		}
		JSONObject d = new JSONObject(true);
		d.put("questionGrade", grade);
		d.put("knowledges", ks);
		return d;
	}

	/** The questions of an oral-arithmetic homework that one student answered wrongly, with the student's answer. */
	static Object mentalStudentWrong(Request req) {
		Store st = Store.get();
		JSONObject h = st.find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		if (h == null || !Store.same(h.get("teacherUserId"), req.userId())) return Reply.error(3, "作业不存在");
		JSONArray res = new JSONArray();
		for (JSONObject a : st.findAll("mentalAnswers", "homeworkId", h.get("homeworkId"))) {
			if (!Store.same(a.get("studentUserId"), req.lng("studentUserId", 0)) || "1".equals(a.getString("correct"))) continue;
			JSONObject q = findQuestion(a.get("questionId"));
			if (q == null) continue;
			q = Store.copy(q);
			q.put("correctFlag", "1");
			if (a.containsKey("userAnswer")) q.put("userAnswer", a.getString("userAnswer"));
			res.add(q);
		}
		JSONObject d = new JSONObject();
		d.put("questions", res);
		return d;
	}

	// ---------------------------------------------------------------- picture books

	/** The books of a grade (seed pictureBooks) and the topics they belong to. */
	static Object pictureBooks(Request req) {
		JSONArray books = new JSONArray();
		JSONArray topics = new JSONArray();
		for (JSONObject b : Store.get().findAll("pictureBooks", "grade", req.str("grade"))) {
			JSONObject bb = Store.copy(b);
			bb.remove("bookPages");
			books.add(bb);
			for (Object t : b.getJSONArray("topics")) {
				if (!topics.contains(t)) topics.add(t);
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("books", books);
		d.put("topics", topics);
		return d;
	}

	static Object pictureBook(Request req) {
		JSONObject b = Store.get().find("pictureBooks", "bookId", req.lng("bookId", 0));
		return b == null ? Reply.error(3, "绘本不存在") : b;
	}

	// ---------------------------------------------------------------- textbook content

	/** A textbook of the seed (books of every part), or null. */
	private static JSONObject book(Object bookId) {
		return Store.get().find("books", "bookId", bookId);
	}

	/**
	 * The book, unit and lesson fields of a content record (bookId, bookName, bookGrade/grade,
	 * bookTerm/term, unitId, unitName, lessonId, lessonName) for a lesson of a seed book.
	 */
	private static JSONObject lessonRecord(Object bookId, Object lessonId) {
		JSONObject r = new JSONObject(true);
		JSONObject b = book(bookId);
		if (b == null) return r;
		r.put("bookId", b.get("bookId"));
		r.put("bookName", b.getString("bookName"));
		r.put("bookGrade", b.getString("grade"));
		r.put("grade", b.getString("grade"));
		r.put("bookTerm", b.getString("term"));
		r.put("term", b.getString("term"));
		for (Object uo : b.getJSONArray("units")) {
			JSONObject u = (JSONObject) uo;
			for (Object lo : u.getJSONArray("lessons")) {
				JSONObject l = (JSONObject) lo;
				if (lessonId != null && !Store.same(l.get("lessonId"), lessonId)) continue;
				r.put("unitId", u.get("unitId"));
				r.put("unitName", u.getString("unitName"));
				r.put("lessonId", l.get("lessonId"));
				r.put("lessonName", l.getString("lessonName"));
				return r;
			}
		}
		return r;
	}

	/** The first lesson of a book that has content in the collection (by lessonId), or 0. */
	private static long firstLesson(Object bookId, String coll) {
		JSONObject b = book(bookId);
		for (Object uo : b == null ? new JSONArray() : b.getJSONArray("units")) {
			for (Object lo : ((JSONObject) uo).getJSONArray("lessons")) {
				Object id = ((JSONObject) lo).get("lessonId");
				if (Store.get().find(coll, "lessonId", id) != null) return ((Number) id).longValue();
			}
		}
		return 0;
	}

	/** A question of a lesson or micro-lecture (seed contentQuestions) as QuestionBean / ChineseWordLessonBean.Q takes it. */
	private static JSONObject questionRecord(Object questionId) {
		JSONObject q = Store.get().find("contentQuestions", "questionId", questionId);
		if (q == null) return null;
		JSONObject r = new JSONObject(true);
		r.put("questionId", q.get("questionId"));
		r.put("bookId", q.get("bookId"));
		r.put("type", q.getString("type"));
		r.put("usedInOtherHw", "0");
		JSONObject img = new JSONObject(true);
		img.put("questionSubId", 0);
		img.put("questionImgUrl", q.getString("questionImg"));
		JSONArray imgs = new JSONArray();
		imgs.add(img);
		r.put("questionImgObj", imgs);
		return r;
	}

	private static JSONArray questionRecords(JSONArray ids) {
		JSONArray res = new JSONArray();
		for (Object id : ids == null ? new JSONArray() : ids) {
			JSONObject q = questionRecord(id);
			if (q != null) res.add(q);
		}
		return res;
	}

	/** The words, sentences and dialogues of an English lesson (lessonId, else the book's first lesson). */
	static Object englishLesson(Request req) {
		long lessonId = req.lng("lessonId", 0) != 0 ? req.lng("lessonId", 0) : firstLesson(req.lng("bookId", 0), "speakLessons");
		JSONObject l = Store.get().find("speakLessons", "lessonId", lessonId);
		if (l == null) return Reply.error(3, "该课暂无内容");
		JSONObject r = lessonRecord(l.get("bookId"), l.get("lessonId"));
		for (String k : new String[]{"words", "sentences", "dialogues"}) r.put(k, l.getJSONArray(k));
		return r;
	}

	/** The content of the listed lessons (lessonIds: comma list), as the preview shows it. */
	static Object englishPreview(Request req) {
		JSONArray lessons = new JSONArray();
		for (Object id : req.arr("lessonIds")) {
			JSONObject l = Store.get().find("speakLessons", "lessonId", id);
			if (l == null) continue;
			JSONObject r = lessonRecord(l.get("bookId"), l.get("lessonId"));
			for (String k : new String[]{"words", "sentences", "dialogues"}) r.put(k, l.getJSONArray(k));
			lessons.add(r);
		}
		JSONObject d = new JSONObject(true);
		d.put("lessons", lessons);
		return d;
	}

	/** The content an English homework asks for: each arranged lesson with the chosen words, sentences and dialogues (and its extension sentences, whole, if it has them). */
	static Object englishHomework(Request req) {
		JSONObject h = Store.get().find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		if (h == null || !Store.same(h.get("teacherUserId"), req.userId())) return Reply.error(3, "作业不存在");
		Object posted = h.get("lessons");
		JSONArray lessons = new JSONArray();
		for (Object o : posted instanceof String ? com.alibaba.fastjson.JSON.parseArray((String) posted) : posted == null ? new JSONArray() : (JSONArray) posted) {
			JSONObject ids = (JSONObject) o;
			JSONObject l = Store.get().find("speakLessons", "lessonId", ids.get("lessonId"));
			if (l == null) continue;
			JSONObject r = lessonRecord(l.get("bookId"), l.get("lessonId"));
			String[][] kinds = {{"words", "words"}, {"sentences", "sentences"}, {"dialogues", "dialogs"}};
			for (String[] k : kinds) {
				JSONArray chosen = ids.getJSONArray(k[1]);
				JSONArray items = new JSONArray();
				for (Object io : l.getJSONArray(k[0])) {
					JSONObject item = (JSONObject) io;
					for (Object c : chosen == null ? new JSONArray() : chosen) {
						if (Store.same(item.get("contentListId"), c) || String.valueOf(c).equals(item.getString("text"))) items.add(item);
					}
				}
				r.put(k[0], items);
			}
			if (l.containsKey("extraSentences")) r.put("extraSentences", l.getJSONArray("extraSentences"));
			lessons.add(r);
		}
		JSONObject d = new JSONObject(true);
		d.put("homeworkId", h.get("homeworkId"));
		d.put("lessons", lessons);
		return d;
	}

	/** A reading text (seed readTexts) as ReadContentBean takes it, its book, unit and lesson with it. */
	private static JSONObject readRecord(JSONObject t) {
		JSONObject r = lessonRecord(t.get("bookId"), t.get("lessonId"));
		r.put("readTitle", t.getString("name"));
		for (String k : new String[]{"readType", "readId", "readContentType", "audio", "pageList"}) r.put(k, t.get(k));
		return r;
	}

	/** A book's units with their texts to read: in class (readType 1) and extra (readType 2). */
	static Object readUnits(Request req) {
		JSONObject b = book(req.lng("bookId", 0));
		if (b == null) return Reply.error(3, "教材不存在");
		JSONArray units = new JSONArray();
		for (Object uo : b.getJSONArray("units")) {
			JSONObject u = (JSONObject) uo;
			JSONObject ru = new JSONObject(true);
			ru.put("unitId", u.get("unitId"));
			ru.put("unitName", u.getString("unitName"));
			ru.put("lessons", u.getJSONArray("lessons"));
			JSONArray in = new JSONArray(), out = new JSONArray();
			for (JSONObject t : Store.get().findAll("readTexts", "unitId", u.get("unitId"))) {
				JSONObject l = lessonRecord(t.get("bookId"), t.get("lessonId"));
				l.put("readId", t.get("readId"));
				l.put("name", t.getString("name"));
				("2".equals(t.getString("readType")) ? out : in).add(l);
			}
			ru.put("inClassLessons", in);
			ru.put("outClassLessons", out);
			units.add(ru);
		}
		return units;
	}

	/** A text to read: readId, else the book's first text of the readType. */
	static Object readContent(Request req) {
		for (Object o : Store.get().list("readTexts")) {
			JSONObject t = (JSONObject) o;
			boolean match = req.lng("readId", 0) != 0 ? Store.same(t.get("readId"), req.lng("readId", 0))
					: Store.same(t.get("bookId"), req.lng("bookId", 0)) && t.getString("readType").equals(req.str("readType", "1"));
			if (match) return readRecord(t);
		}
		return Reply.error(3, "暂无朗读内容");
	}

	/** The characters and questions of a Chinese lesson (lessonId, else the book's first lesson with characters). */
	static Object wordLesson(Request req) {
		long lessonId = req.lng("lessonId", 0) != 0 ? req.lng("lessonId", 0) : firstLesson(req.lng("bookId", 0), "wordLessons");
		JSONObject l = Store.get().find("wordLessons", "lessonId", lessonId);
		if (l == null) return Reply.error(3, "该课暂无生字");
		JSONObject r = lessonRecord(l.get("bookId"), lessonId);
		r.put("wordType", l.getIntValue("wordType"));
		JSONArray words = new JSONArray();
		for (Object wo : l.getJSONArray("words")) words.add(wordRecord((JSONObject) wo));
		r.put("words", words);
		r.put("questions", questionRecords(l.getJSONArray("questionIds")));
		return r;
	}

	/** A character of a lesson as ChineseWordLessonBean.W takes it. */
	private static JSONObject wordRecord(JSONObject w) {
		JSONObject r = new JSONObject(true);
		for (String k : new String[]{"lessonWordId", "wordName", "pinyin", "wordRequired"}) r.put(k, w.get(k));
		return r;
	}

	/**
	 * A homework's detail with the content its content screen shows: a Chinese-character homework's
	 * arranged characters (lessonWordIds), a reading's text (readId, or the teacher's own text).
	 */
	static Object withContent(Object detail) {
		if (!(detail instanceof JSONObject)) return detail;
		JSONObject d = (JSONObject) detail;
		if ("7".equals(d.getString("homeworkType"))) {
			JSONArray words = new JSONArray();
			for (Object id : d.getJSONArray("lessonWordIds") == null ? new JSONArray() : d.getJSONArray("lessonWordIds")) {
				for (Object lo : Store.get().list("wordLessons")) {
					for (Object wo : ((JSONObject) lo).getJSONArray("words")) {
						if (Store.same(((JSONObject) wo).get("lessonWordId"), id)) words.add(wordRecord((JSONObject) wo));
					}
				}
			}
			d.put("words", words);
		} else if ("4".equals(d.getString("homeworkType"))) {
			JSONObject t = Store.get().find("readTexts", "readId", d.getLongValue("readId"));
			if (t != null) {
				for (String k : new String[]{"readContentType", "audio", "pageList"}) d.put(k, t.get(k));
			} else if (d.containsKey("homeworkContent")) { // the teacher's own text, one page
				JSONObject page = new JSONObject(true);
				page.put("page", 1);
				page.put("paragraphList", JSONArray.parseArray(JSONArray.toJSONString(d.getString("homeworkContent").split("\n"))));
				JSONArray pages = new JSONArray();
				pages.add(page);
				d.put("readContentType", "1");
				d.put("pageList", pages);
			}
		}
		return d;
	}

	/** The listed questions (questionIds) under the given key. */
	static Object contentQuestions(Request req, String key) {
		JSONObject d = new JSONObject(true);
		d.put(key, questionRecords(req.arr("questionIds")));
		return d;
	}

	/** The writing rules the character and pinyin screens draw with. */
	private static JSONObject wordRules() {
		JSONObject rules = new JSONObject(true);
		rules.put("difficultyLevel", 1);
		rules.put("strokeSpeed", 1.0f);
		return rules;
	}

	/** One character of a lesson (lessonWordId) with what its detail shows. */
	static Object wordDetail(Request req) {
		for (Object lo : Store.get().list("wordLessons")) {
			for (Object wo : ((JSONObject) lo).getJSONArray("words")) {
				JSONObject w = (JSONObject) wo;
				if (!Store.same(w.get("lessonWordId"), req.lng("lessonWordId", 0))) continue;
				JSONObject word = Store.copy(w);
				word.remove("lessonWordId");
				word.remove("wordRequired");
				JSONObject d = new JSONObject(true);
				d.put("word", word);
				d.put("wordRules", wordRules());
				d.put("domain", req.baseUrl());
				return d;
			}
		}
		return Reply.error(3, "生字不存在");
	}

	/** The pinyin of a lesson: its reading pages, and each word's pinyin, sound and strokes. */
	static Object lessonPinyin(Request req) {
		JSONObject l = Store.get().find("wordLessons", "lessonId", req.lng("lessonId", 0));
		if (l == null) return Reply.error(3, "该课暂无拼音");
		JSONArray pinyins = new JSONArray();
		for (Object wo : l.getJSONArray("words")) {
			JSONObject w = (JSONObject) wo;
			JSONObject p = new JSONObject(true);
			for (String k : new String[]{"wordName", "pinyin", "audio", "sound1", "strokeData", "medianData"}) p.put(k, w.get(k));
			pinyins.add(p);
		}
		JSONObject d = new JSONObject(true);
		d.put("pinYinPages", l.containsKey("pinYinPages") ? l.getJSONArray("pinYinPages") : new JSONArray());
		d.put("pinYins", pinyins);
		d.put("wordRules", wordRules());
		d.put("domain", req.baseUrl());
		return d;
	}

	/** A micro-lecture (seed microlectures) as MicrolectureLessonBean takes it. */
	private static JSONObject microRecord(JSONObject m, Request req) {
		JSONObject r = Store.copy(m);
		r.remove("questionIds");
		boolean used = false;
		for (JSONObject h : Store.get().findAll("homeworks", "teacherUserId", req.userId())) {
			used |= "8".equals(h.getString("homeworkType")) && Store.same(h.get("microlectureId"), m.get("microlectureId"));
		}
		r.put("usedInOtherHw", used ? 1 : 0);
		return r;
	}

	/** A book's micro-lectures. */
	static Object microlectures(Request req) {
		JSONArray ms = new JSONArray();
		for (JSONObject m : Store.get().findAll("microlectures", "bookId", req.lng("bookId", 0))) ms.add(microRecord(m, req));
		JSONObject d = new JSONObject(true);
		d.put("microlectures", ms);
		return d;
	}

	/** A micro-lecture with its questions, or (questionIds given) with the listed ones. */
	static Object microlecture(Request req) {
		JSONObject m = Store.get().find("microlectures", "microlectureId", req.lng("microlectureId", 0));
		if (m == null) return Reply.error(3, "微课不存在");
		JSONArray ids = req.arr("questionIds");
		JSONObject d = new JSONObject(true);
		d.put("microlecture", microRecord(m, req));
		d.put("questions", questionRecords(ids.isEmpty() ? m.getJSONArray("questionIds") : ids));
		return d;
	}

	// ---------------------------------------------------------------- review

	/** The work the students handed in for a homework of this part's kinds of the caller (seed skillsWork), or null. */
	private static java.util.List<JSONObject> works(Request req) {
		JSONObject h = Store.get().find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		if (h == null || !Store.same(h.get("teacherUserId"), req.userId()) || !KINDS.contains(h.getString("homeworkType"))) return null;
		if ("5".equals(h.getString("homeworkType"))) return mentalWorks(h);
		return Store.get().findAll("skillsWork", "homeworkId", h.get("homeworkId"));
	}

	/** An oral-arithmetic homework's work of each student who answered (mentalAnswers): the share answered right is the score. */
	private static java.util.List<JSONObject> mentalWorks(JSONObject h) {
		java.util.Map<Object, JSONObject> res = new java.util.LinkedHashMap<>();
		for (JSONObject a : Store.get().findAll("mentalAnswers", "homeworkId", h.get("homeworkId"))) {
			JSONObject w = res.computeIfAbsent(a.get("studentUserId"), id -> {
				JSONObject n = new JSONObject(true);
				n.put("homeworkId", h.get("homeworkId"));
				n.put("studentUserId", id);
				return n;
			});
			w.put("answered", w.getIntValue("answered") + 1);
			if (!"1".equals(a.getString("correct"))) w.put("wrongQuesCnt", w.getIntValue("wrongQuesCnt") + 1);
		}
		for (JSONObject w : res.values()) {
			String score = String.valueOf(100 - 100 * w.getIntValue("wrongQuesCnt") / w.getIntValue("answered"));
			w.put("score", score);
			w.put("scoreText", score);
			w.put("wrongQuesCnt", w.getIntValue("wrongQuesCnt"));
		}
		return new java.util.ArrayList<>(res.values());
	}

	/** The detail with the number of questions some student got wrong (the detail's 错题 row). */
	static Object withWrongCount(Request req, Object detail) {
		java.util.List<JSONObject> ws = works(req);
		if (ws != null && detail instanceof JSONObject) ((JSONObject) detail).put("hwWrongQuesCnt", wrongOnes(ws).size() + wrongWords(ws).size());
		return detail;
	}

	/** The class's students: who handed in work is finished (status 1) with the work's score and time. */
	static Object withWork(Request req, Object cls) {
		java.util.List<JSONObject> ws = works(req);
		if (ws == null || !(cls instanceof JSONObject)) return cls;
		JSONObject c = (JSONObject) cls;
		int finished = 0;
		for (Object o : c.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			for (JSONObject w : ws) {
				if (!Store.same(w.get("studentUserId"), u.get("userId"))) continue;
				for (String k : new String[]{"completeId", "completeTime", "score", "scoreText", "scoreLevel", "usedTime", "wrongQuesCnt"}) u.put(k, w.get(k));
				u.put("status", "1");
				u.put("className", c.getString("className"));
				finished++;
			}
		}
		c.put("finishCount", finished);
		c.put("unfinishedCount", c.getJSONArray("users").size() - finished);
		return c;
	}

	/** One student's work on the homework (the kind's own fields), with the teacher's remark and score change. */
	static Object studentWork(Request req) {
		java.util.List<JSONObject> ws = works(req);
		if (ws == null) return Reply.error(3, "作业不存在");
		for (JSONObject w : ws) {
			if (!Store.same(w.get("studentUserId"), req.lng("studentUserId", 0))) continue;
			JSONObject r = Store.copy(w);
			for (Object lo : r.getJSONArray("lessons") == null ? new JSONArray() : r.getJSONArray("lessons")) {
				for (Object wo : ((JSONObject) lo).getJSONArray("wordList")) {
					JSONObject word = (JSONObject) wo;
					if (!word.containsKey("scoreText")) word.put("scoreText", word.getString("text")); // the word its row shows, coloured by its score
				}
			}
			return r;
		}
		return Reply.error(3, "该学生还未完成");
	}

	private static JSONObject work(Request req) {
		return Store.get().find("skillsWork", "completeId", req.lng("completeId", 0));
	}

	/** The teacher's remark (text or recorded audio) on one student's work; given once. */
	static Object comment(Request req) {
		JSONObject w = work(req);
		if (w == null) return Reply.error(3, "作业不存在");
		if (req.str("comment").trim().isEmpty() && req.str("audioPath").isEmpty()) return Reply.error(3, "请添加评语");
		w.put("teacherScoreText", req.str("comment"));
		w.put("teacherAudio", req.str("audioPath"));
		w.put("teacherAudioLength", req.integer("audioLength", 0));
		return "";
	}

	/** The teacher's overall level for a reading (1-4, the level's text of the work's scoreRule). */
	static Object modifyScore(Request req) {
		JSONObject w = work(req);
		if (w == null) return Reply.error(3, "作业不存在");
		for (Object o : w.getJSONObject("scoreRule").getJSONArray("rules")) {
			JSONObject rule = (JSONObject) o;
			if (!Store.same(rule.get("scoreLevel"), req.str("score"))) continue;
			if (!w.containsKey("originalScoreText")) w.put("originalScoreText", w.getString("scoreText"));
			w.put("scoreText", rule.getString("scoreText"));
			w.put("scoreLevel", req.str("score"));
			w.put("scoreModifyFlag", rule.getString("scoreText").equals(w.getString("originalScoreText")) ? "0" : "1");
			return "";
		}
		return Reply.error(3, "评分等级不存在");
	}

	/** Each question some student got wrong, with how many did and their share of the finished students. */
	private static java.util.List<JSONObject> wrongOnes(java.util.List<JSONObject> ws) {
		java.util.Map<Object, JSONObject> res = new java.util.LinkedHashMap<>();
		for (JSONObject w : ws) {
			JSONArray qs = w.getJSONArray("questions");
			for (Object o : qs == null ? new JSONArray() : qs) {
				JSONObject q = (JSONObject) o;
				JSONObject r = res.computeIfAbsent(q.get("questionId"), id -> {
					JSONObject c = Store.copy(q);
					c.remove("userAnswer");
					c.remove("userCorrectFlag");
					c.put("wrongCnt", 0);
					return c;
				});
				r.put("wrongCnt", r.getIntValue("wrongCnt") + 1);
				r.put("questionSubWrongCnt", r.getIntValue("wrongCnt"));
				r.put("wrongRate", (float) r.getIntValue("wrongCnt") / ws.size());
			}
		}
		return new java.util.ArrayList<>(res.values());
	}

	/**
	 * The homework's wrong questions. A micro-lecture question the teacher explained before comes with
	 * that explanation (seed wrongExplains: explainId, audioPath, audioLength), ready to send, or with the
	 * one recorded on this homework (/hw/ml/t/h/wrong/explain/save); once sent
	 * to the students (explainSends) they are not sent again.
	 */
	static Object wrongQuestions(Request req) {
		java.util.List<JSONObject> ws = works(req);
		if (ws == null) return Reply.error(3, "作业不存在");
		java.util.List<JSONObject> qs = wrongOnes(ws);
		int matched = 0;
		for (JSONObject q : req.path().contains("/ml/") ? qs : new java.util.ArrayList<JSONObject>()) {
			JSONObject pick = null; // the one recorded on this homework, else an earlier one
			for (JSONObject e : Store.get().findAll("wrongExplains", "questionId", q.get("questionId"))) {
				if (!Store.same(e.get("teacherUserId"), req.userId())) continue;
				if (pick == null || Store.same(e.get("homeworkId"), req.lng("homeworkId", 0))) pick = e;
			}
			if (pick == null) continue;
			for (String k : new String[]{"explainId", "audioPath", "audioLength"}) q.put(k, pick.get(k));
			boolean own = Store.same(pick.get("homeworkId"), req.lng("homeworkId", 0));
			q.put("status", own ? "0" : "1"); // "0": this homework's own, deleted on the server
			if (!own) matched++;
		}
		JSONObject d = new JSONObject(true);
		d.put("questions", qs);
		d.put("explainMatchCnt", matched);
		d.put("explainSendFlag", Store.get().find("explainSends", "homeworkId", req.lng("homeworkId", 0)) == null ? "0" : "1");
		return d;
	}

	/** Sends the explanations of the listed wrong questions to the students who got them wrong; once a homework. */
	static Object sendExplains(Request req) {
		if (works(req) == null) return Reply.error(3, "作业不存在");
		if (Store.get().find("explainSends", "homeworkId", req.lng("homeworkId", 0)) != null) return Reply.error(3, "每次练习限发送1次");
		JSONObject rec = new JSONObject(true);
		rec.put("homeworkId", req.lng("homeworkId", 0));
		JSONArray ids = new JSONArray();
		for (Object o : req.arr("questionList")) ids.add(((JSONObject) o).getLongValue("explainId"));
		rec.put("explainIds", ids);
		rec.put("time", Store.now());
		Store.get().add("explainSends", rec);
		return new JSONObject();
	}

	/**
	 * The English words some student scored below 60 on, each with the average score of the students
	 * and the system's recording (sysAudio), by lesson ({unit, lesson, word} -> the word with avgScore).
	 */
	private static java.util.List<JSONObject> wrongWords(java.util.List<JSONObject> ws) {
		java.util.Map<String, java.util.List<Integer>> scores = new java.util.LinkedHashMap<>();
		java.util.Map<String, JSONObject> words = new java.util.LinkedHashMap<>();
		for (JSONObject w : ws) {
			JSONArray lessons = w.getJSONArray("lessons");
			for (Object lo : lessons == null ? new JSONArray() : lessons) {
				JSONObject l = (JSONObject) lo;
				for (Object wo : l.getJSONArray("wordList")) {
					JSONObject word = (JSONObject) wo;
					String key = l.getString("unitName") + "\n" + l.getString("lessonName") + "\n" + word.getString("text");
					scores.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(word.getIntValue("score"));
					JSONObject r = new JSONObject(true);
					r.put("unitName", l.getString("unitName"));
					r.put("lessonName", l.getString("lessonName"));
					r.put("text", word.getString("text"));
					r.put("sysAudio", word.getString("sysAudio"));
					words.put(key, r);
				}
			}
		}
		java.util.List<JSONObject> res = new java.util.ArrayList<>();
		for (String key : words.keySet()) {
			java.util.List<Integer> sc = scores.get(key);
			if (sc.stream().noneMatch(x -> x < 60)) continue;
			words.get(key).put("avgScore", (int) sc.stream().mapToInt(Integer::intValue).average().orElse(0));
			res.add(words.get(key));
		}
		return res;
	}

	static Object englishWrong(Request req) {
		java.util.List<JSONObject> ws = works(req);
		if (ws == null) return Reply.error(3, "作业不存在");
		java.util.Map<String, JSONObject> lessons = new java.util.LinkedHashMap<>();
		for (JSONObject word : wrongWords(ws)) {
			JSONObject l = lessons.computeIfAbsent(word.getString("unitName") + "\n" + word.getString("lessonName"), k -> {
				JSONObject n = new JSONObject(true);
				n.put("unitName", word.getString("unitName"));
				n.put("lessonName", word.getString("lessonName"));
				n.put("words", new JSONArray());
				return n;
			});
			JSONObject b = new JSONObject(true);
			b.put("text", word.getString("text"));
			b.put("avgScore", word.getIntValue("avgScore"));
			b.put("sysAudio", word.getString("sysAudio"));
			l.getJSONArray("words").add(b);
		}
		JSONObject d = new JSONObject(true);
		d.put("lessons", new JSONArray(new java.util.ArrayList<Object>(lessons.values())));
		return d;
	}
}
