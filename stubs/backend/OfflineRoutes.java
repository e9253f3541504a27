// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The offline part: custom / clock-in tasks (types 99 and 97) — arranging them with
// uploaded attachments, the class completion lists, correcting a student with a level and remarks,
// the quick remarks, the statistics and the score export — plus the older offline arrange/detail/class
// paths, and the older spoken-English review (englishspeakhomework/: /001/14/1, 14, 15, its arrange /001/14/11, its content picker
// /hw/common/oneGrade/books and /001/14/12, and the
// fields those screens read added to the shared detail and class paths), and the older oral-arithmetic
// student page and content picker (/hw/calc/001/19/11, 2, 3, 4).
// A task is a "homeworks" record (shared with the homework list) with its offline fields; the
// students' submissions are "offlineCompletes" records, the quick remarks "offlineAppraises".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class OfflineRoutes {
	private OfflineRoutes() {
	}

	public static void register(Router r) {
		// The older screens' review paths (offlinehomework/, englishspeakhomework/, oralCalculation/).
		r.add("/hw/off/t/h/detail", OfflineRoutes::oldDetail);               // OnlineHomeworkBean
		r.add("/hw/off/t/h/class/detail", OfflineRoutes::oldClassDetail);    // OfflineHomeworkClassBean
		// The older spoken-English review (englishspeakhomework/): the shared detail and class paths
		// gain the fields those screens read for an English homework (type 2); the students' work is
		// the skills part's "skillsWork" record.
		Route detail392 = r.find("/hw/common/t/h/detail/392");
		if (detail392 != null) r.add("/hw/common/t/h/detail/392", req -> speakDetail(req, detail392.handle(req)));
		Route classDetail = r.find("/hw/common/t/h/class/detail");
		if (classDetail != null) r.add("/hw/common/t/h/class/detail", req -> speakClass(req, classDetail.handle(req)));
		r.add("/001/14/1", OfflineRoutes::speakStudent);                     // HomeworkSpokenEnglishBean
		r.add("/001/14/14", OfflineRoutes::speakComment);                    // String
		r.add("/001/14/15", OfflineRoutes::speakScore);                      // String
		r.add("/001/14/11", OfflineRoutes::speakArrange);                    // String (englishspeakhomework/HomeworkArrange)
		r.add("/hw/common/oneGrade/books", OfflineRoutes::gradeBooks);       // [OnlineHomeworkTextbookBean] (its content picker)
		r.add("/001/14/12", OfflineRoutes::speakLesson);                     // EnglishLessonContentBean
		// Its init (homeworkType 2) reads the last arranged grade as a string: "" when none was arranged yet.
		Route init = r.find("/hw/common/t/h/save/init");
		if (init != null) r.add("/hw/common/t/h/save/init", req -> {
			Object d = init.handle(req);
			if ("2".equals(req.str("homeworkType")) && d instanceof JSONObject && !((JSONObject) d).containsKey("grade")) ((JSONObject) d).put("grade", "");
			return d;
		});
		// The older oral-arithmetic student page (oralCalculation/HomeworkStudentDetail).
		r.add("/hw/calc/001/19/11", OfflineRoutes::calcStudent);             // OnlineHomeworkBean
		// Its content picker (oralCalculation/SelectContent, QuestionList), from the skills part's "mentalKnowledges".
		r.add("/hw/calc/001/19/2", OfflineRoutes::calcKnowledges);           // OralCalculationBean
		r.add("/hw/calc/001/19/3", OfflineRoutes::calcExercise);             // OralCalcExerciseBookBean
		r.add("/hw/calc/001/19/4", OfflineRoutes::calcPreview);              // OralCalcExerciseBookBean

		r.add("/hw/ofl/t/assign/save", OfflineRoutes::save);                  // String
		r.add("/hw/ofl/t/h/detail", OfflineRoutes::detail);                   // OffLineHwHomeWorkDetailBean
		r.add("/hw/ofl/t/h/class/detail", OfflineRoutes::classDetail);        // OffLineHwClassListDetailBean
		r.add("/hw/ofl/t/student/detail", OfflineRoutes::studentDetail);      // OffLineHwCorrectedDetailBean
		r.add("/hw/ofl/t/appraise", OfflineRoutes::correct);                  // String
		r.add("/hw/ofl/t/appraise/list", OfflineRoutes::remarkList);          // RemarkListInfo
		r.add("/hw/ofl/t/save/appraise", OfflineRoutes::remarkAdd);           // RemarkInfo
		r.add("/hw/ofl/t/delete/appraise", OfflineRoutes::remarkRemove);      // String
		r.add("/hw/ofl/t/data/analysis", OfflineRoutes::analysis);            // OffLineHwAnalysisBean
		r.add("/hw/ofl/t/export/score", OfflineRoutes::exportScore);          // ExcelResultBean
		r.add("/hw/ofl/t/file/list", OfflineRoutes::fileList);                // ResourceFileListBean
		r.add("/bm/up/oss/fupload", OfflineRoutes::resourceUpload);           // OffLineHwResourceUploadBean
		// The older offline screens (offlinehomework/): arranging with photos and a recording.
		r.add("/hw/off/t/h/save/init", OfflineRoutes::oldInit);              // OnlineHomeworkBean
		r.add("/hw/off/t/h/save", OfflineRoutes::oldSave);                   // MTBean
		// The older homework screens (homework/H*Activity, through HomeworkPresenter): a homework
		// set for classes with an end date, kept as "oldHomeworks" records. Refusals answer 100.
		r.add("/001/05/14", OfflineRoutes::olderObjects);                    // HomeworkObejctBean
		r.add("/001/05/1/0", OfflineRoutes::olderAnnex);                     // String (file name)
		r.add("/001/05/1", OfflineRoutes::olderArrange);                     // HomeworkBean
		r.add("/001/05/13", OfflineRoutes::olderOfDate);                     // ArrayList<HomeworkBean>
		r.add("/001/05/6", OfflineRoutes::olderHomework);                    // HomeworkBean
		r.add("/001/05/3", OfflineRoutes::olderFinishStatus);                // HomeworkBean
		r.add("/001/05/4", OfflineRoutes::olderFinishByStudent);             // HomeworkObejctBean
		r.add("/001/05/5", OfflineRoutes::olderStudentHomework);             // ArrayList<HomeworkBean>
		r.add("/001/05/8", OfflineRoutes::olderRemind);                      // String
		r.add("/001/05/2", OfflineRoutes::olderRateByDay);                   // ArrayList<HomeworkBean>
		r.add("/001/05/7", OfflineRoutes::olderHistory);                     // ArrayList<HomeworkHistoryListBean>
		r.add("/001/05/9", OfflineRoutes::olderNotExpired);                  // ArrayList<HomeworkBean>
		r.add("/001/05/10", OfflineRoutes::olderExpired);                    // HomeworkHistoryListBean
		// Shared paths other parts may answer already: only added when nobody has.
		addIfAbsent(r, "/hw/common/t/h/save/init/360", OfflineRoutes::arrangeInit); // OnlineHomeworkArrangeInfoBean
		addIfAbsent(r, "/bm/up/img/fupload", OfflineRoutes::upload);                 // PictureBean
		addIfAbsent(r, "/bm/up/video/fupload", OfflineRoutes::upload);               // PictureBean
		addIfAbsent(r, "/bm/up/audio/fupload", OfflineRoutes::upload);               // AudioBean
	}

	private static void addIfAbsent(Router r, String path, Route route) {
		if (r.find(path) == null) r.add(path, route);
	}

	// ---------------------------------------------------------------- arranging

	static Object arrangeInit(Request req) {
		JSONObject b = new JSONObject(true);
		b.put("sysTime", Store.now());
		b.put("targetType", "");
		b.put("grade", "");
		return b;
	}

	/** A multipart "file" kept by the store; the answer echoes fileIndex so the app matches it. */
	static Object upload(Request req) {
		Request.FilePart f = req.file("file");
		if (f == null || f.bytes.length == 0) return Reply.error(0, "没有收到文件");
		String url = req.baseUrl() + Store.get().saveFile(f.bytes, f.filename);
		JSONObject b = new JSONObject(true);
		b.put("url", url);
		b.put("fullUrl", url);
		b.put("urlThumb", url);
		b.put("fileIndex", req.str("fileIndex"));
		b.put("fileName", f.filename);
		return b;
	}

	/** Resources from the school's library or cloud disk: each gets a resourceId and the address it is kept at
	 *  (resourceUrl). A cloud-disk file (resourceType 1, resourceId = its fileId) is copied out of the disk's object
	 *  store; a library file keeps its own url. */
	static Object resourceUpload(Request req) {
		JSONArray in = req.arr("resourceList");
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.size(); i++) {
			JSONObject it = Store.copy(in.getJSONObject(i));
			if (it.getString("resourceId") == null || it.getString("resourceId").isEmpty()) {
				it.put("resourceId", String.valueOf(Store.get().newId()));
			}
			if (it.getIntValue("resourceType") == 1) {
				JSONObject f = Store.get().find("scFiles", "fileId", it.get("resourceId"));
				JSONObject disc = f == null ? null : Store.get().find("scDiscs", "discId", f.get("discId"));
				byte[] bytes = disc == null ? null : OssEndpoint.INSTANCE.object(disc.getString("bucketName"), f.getString("filePath"));
				if (bytes == null) return Reply.error(0, "文件不存在");
				it.put("resourceUrl", req.baseUrl() + Store.get().saveFile(bytes, f.getString("fileName")));
			} else if (it.getString("resourceUrl") == null) {
				it.put("resourceUrl", it.getString("url"));
			}
			if (it.getString("url") == null) it.put("url", it.getString("resourceUrl"));
			out.add(it);
		}
		JSONObject b = new JSONObject(true);
		b.put("resourceList", out);
		return b;
	}

	/** The library folder: seed "offlineFiles" records whose folderId is the one asked for (a content text is served as the file). */
	static Object fileList(Request req) {
		JSONArray files = new JSONArray();
		for (JSONObject f : Store.get().findAll("offlineFiles", "folderId", req.lng("folderId", 0))) {
			if (f.getString("url").isEmpty() && f.containsKey("content")) {
				f.put("url", req.baseUrl() + Store.get().saveFile(f.getString("content").getBytes(StandardCharsets.UTF_8), f.getString("fileName")));
			}
			JSONObject o = Store.copy(f);
			o.remove("content");
			files.add(o);
		}
		JSONObject b = new JSONObject(true);
		b.put("fileList", files);
		return b;
	}

	/** Saves a new task (or the one of homeworkId) for the chosen classes. */
	static Object save(Request req) {
		String content = req.str("homeworkContent").trim();
		if (content.isEmpty()) return Reply.error(0, "请输入作业内容");
		JSONArray targets = req.arr("targetIds");
		if (targets.isEmpty()) return Reply.error(0, "请选择布置对象");
		String type = req.str("homeworkType", "99");
		boolean clock = "97".equals(type);
		if (!clock && req.str("endTime").compareTo(req.str("startTime")) <= 0) return Reply.error(0, "结束时间需晚于开始时间");
		Store st = Store.get();
		JSONObject hw = req.has("homeworkId") ? st.find("homeworks", "homeworkId", req.lng("homeworkId", 0)) : null;
		if (hw == null) {
			hw = new JSONObject(true);
			hw.put("homeworkId", st.newId());
			hw.put("teacherUserId", req.userId());
			hw.put("releaseTime", Store.now());
			st.add("homeworks", hw);
		} else if (!Store.same(hw.get("teacherUserId"), req.userId())) {
			return Reply.error(0, "不能修改他人的作业");
		}
		hw.put("homeworkType", type);
		hw.put("homeworkName", content.length() > 20 ? content.substring(0, 20) : content);
		hw.put("homeworkContent", content);
		hw.put("subject", req.str("subject", "1"));
		hw.put("grade", req.str("grade"));
		hw.put("clockIn", req.integer("clockIn", 0));
		hw.put("repeatType", req.integer("repeatType", 0));
		hw.put("startTime", clock ? req.str("moreStartTime") : req.str("startTime"));
		hw.put("endTime", clock ? req.str("moreEndTime") : req.str("endTime"));
		hw.put("moreStartTime", req.str("moreStartTime"));
		hw.put("moreEndTime", req.str("moreEndTime"));
		hw.put("offHomeworkFlag", req.str("offHomeworkFlag"));
		hw.put("targetType", req.str("targetType", "1"));
		hw.put("targetIds", targets);
		hw.put("textFlag", req.integer("textFlag", 0));
		hw.put("textList", req.arr("textList"));
		JSONObject add = req.obj("addAttachments");
		JSONObject attach = new JSONObject(true);
		for (String k : new String[]{"albumList", "audioList", "resourceList"}) {
			JSONArray items = add == null || add.getJSONArray(k) == null ? new JSONArray() : add.getJSONArray(k);
			JSONArray list = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				JSONObject it = items.getJSONObject(i);
				JSONObject a = new JSONObject(true);
				a.put("url", it.getString("url"));
				a.put("urlThumb", it.getString("url"));
				a.put("length", it.getIntValue("length"));
				a.put("type", it.getIntValue("type"));
				a.put("fileName", it.getString("name"));
				a.put("resourceId", it.getString("resourceId"));
				a.put("resourceType", it.getIntValue("resourceType"));
				list.add(a);
			}
			attach.put(k, list);
		}
		hw.put("teacherAttach", attach);
		hw.put("publishCount", studentsOf(hw).size());
		hw.put("finishCount", st.findAll("offlineCompletes", "homeworkId", hw.get("homeworkId")).size());
		return "";
	}

	/** The server time, and the classes of the homework being arranged again (none for a new one). */
	static Object oldInit(Request req) {
		JSONObject b = new JSONObject(true);
		b.put("sysTime", Store.now());
		JSONArray classes = new JSONArray();
		JSONObject hw = req.lng("homeworkId", 0) == 0 ? null : task(req);
		if (hw != null) {
			for (JSONObject c : classesOf(hw)) {
				classes.add(classRef(c));
			}
		}
		b.put("calsses", classes);
		return b;
	}

	/** Saves an older-form offline homework: content, classes, times, submit way, photos and a recording. */
	static Object oldSave(Request req) {
		String content = req.str("homeworkContent").trim();
		if (content.isEmpty()) return Reply.error(100, "请填写作业内容");
		JSONArray classIds = req.arr("classIds");
		if (classIds.isEmpty()) return Reply.error(100, "请选择班级");
		if (req.str("endTime").compareTo(req.str("startTime")) <= 0) return Reply.error(100, "结束时间需晚于开始时间");
		Store st = Store.get();
		JSONObject hw = req.lng("homeworkId", 0) == 0 ? null : task(req);
		if (hw == null) {
			hw = new JSONObject(true);
			hw.put("homeworkId", st.newId());
			hw.put("teacherUserId", req.userId());
			hw.put("releaseTime", Store.now());
			hw.put("teacherAttach", new JSONObject(true));
			st.add("homeworks", hw);
		}
		hw.put("homeworkType", "99");
		hw.put("homeworkName", content.length() > 20 ? content.substring(0, 20) : content);
		hw.put("homeworkContent", content);
		hw.put("targetType", "1");
		hw.put("targetIds", classIds);
		hw.put("startTime", req.str("startTime"));
		hw.put("endTime", req.str("endTime"));
		hw.put("offHomeworkFlag", req.str("offHomeworkFlag"));
		JSONObject attach = hw.getJSONObject("teacherAttach");
		JSONArray del = req.arr("delAttachIds");
		JSONObject add = req.obj("addAttachments");
		for (String k : new String[]{"image", "audio"}) {
			JSONArray kept = new JSONArray();
			JSONArray old = attach.getJSONArray(k) == null ? new JSONArray() : attach.getJSONArray(k);
			for (int i = 0; i < old.size(); i++) {
				if (!del.contains(old.getJSONObject(i).getLong("attachId"))) kept.add(old.getJSONObject(i));
			}
			attach.put(k, kept);
		}
		JSONArray images = add == null || add.getJSONArray("imageArray") == null ? new JSONArray() : add.getJSONArray("imageArray");
		for (int i = 0; i < images.size(); i++) {
			JSONObject a = new JSONObject(true);
			a.put("attachId", st.newId());
			a.put("url", images.getString(i));
			a.put("urlThumb", images.getString(i));
			attach.getJSONArray("image").add(a);
		}
		JSONArray audios = add == null || add.getJSONArray("audio") == null ? new JSONArray() : add.getJSONArray("audio");
		for (int i = 0; i < audios.size(); i++) {
			JSONObject a = new JSONObject(true);
			a.put("attachId", st.newId());
			a.put("url", audios.getJSONObject(i).getString("url"));
			a.put("length", audios.getJSONObject(i).getLongValue("length"));
			attach.getJSONArray("audio").add(a);
		}
		hw.put("publishCount", studentsOf(hw).size());
		return new JSONObject();
	}

	/** The older detail (offlinehomework/ and offline/HomeworkDetail): the homework with its classes' counts ("calsses") and the server time. */
	static Object oldDetail(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		JSONObject b = Store.copy(hw);
		b.remove("teacherUserId");
		b.remove("teacherAttach");
		b.put("sysTime", Store.now());
		String flag = hw.getString("offHomeworkFlag");
		b.put("offHomeworkFlag", flag == null || flag.isEmpty() ? "1" : flag);
		JSONArray classes = new JSONArray();
		for (JSONObject c : classesOf(hw)) {
			int n = 0, done = 0;
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if (!"S".equals(u.getString("userType"))) continue;
				n++;
				if (completeOf(hw, u.get("userId"), "") != null) done++;
			}
			JSONObject x = classRef(c);
			x.put("publishCount", n);
			x.put("finishCount", done);
			x.put("unfinishedCount", n - done);
			classes.add(x);
		}
		b.put("calsses", classes);
		return b;
	}

	/** The older class page: the students of the asked classes, handed in ("1") first, with what they sent. */
	static Object oldClassDetail(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(100, "作业不存在");
		JSONArray asked = req.arr("classIds");
		JSONArray done = new JSONArray(), todo = new JSONArray();
		for (JSONObject c : classesOf(hw)) {
			if (!asked.contains(c.get("classId")) && !asked.contains(c.getLongValue("classId"))) continue;
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if (!"S".equals(u.getString("userType"))) continue;
				JSONObject x = completeOf(hw, u.get("userId"), "");
				JSONObject s = new JSONObject(true);
				s.put("userId", u.getString("userId"));
				s.put("realName", u.getString("realName"));
				s.put("status", x == null ? "0" : "1");
				JSONObject attach = new JSONObject(true);
				JSONArray images = new JSONArray();
				for (Object o : x == null || x.getJSONArray("imageList") == null ? new JSONArray() : x.getJSONArray("imageList")) {
					JSONObject i = new JSONObject(true);
					i.put("url", ((JSONObject) o).getString("url"));
					i.put("urlThumb", ((JSONObject) o).getString("url"));
					images.add(i);
				}
				attach.put("image", images);
				attach.put("audio", x == null || x.getJSONArray("audioList") == null ? new JSONArray() : x.getJSONArray("audioList"));
				s.put("studentAttach", attach);
				(x == null ? todo : done).add(s);
			}
		}
		JSONObject b = new JSONObject(true);
		b.put("unfinishedCount", todo.size());
		done.addAll(todo);
		b.put("users", done);
		return b;
	}

	// ---------------------------------------------------------------- older spoken English

	private static JSONObject speakHomework(Request req) {
		JSONObject hw = task(req);
		return hw != null && "2".equals(hw.getString("homeworkType")) ? hw : null;
	}

	private static JSONObject speakWork(Object homeworkId, Object studentUserId) {
		for (JSONObject w : Store.get().findAll("skillsWork", "homeworkId", homeworkId)) {
			if (Store.same(w.get("studentUserId"), studentUserId)) return w;
		}
		return null;
	}

	/** The stored classes ("calsses") with their finished count and average score (-1 = none yet), and a numeric grade. */
	static Object speakDetail(Request req, Object detail) {
		JSONObject hw = speakHomework(req);
		if (hw == null || !(detail instanceof JSONObject)) return detail;
		JSONObject d = (JSONObject) detail;
		JSONArray classes = d.getJSONArray("calsses");
		for (Object o : classes == null ? new JSONArray() : classes) {
			JSONObject x = (JSONObject) o;
			int done = 0, sum = 0;
			for (JSONObject u : Store.get().findAll("users", "classId", x.get("classId"))) {
				JSONObject w = speakWork(hw.get("homeworkId"), u.get("userId"));
				if (w != null) {
					done++;
					sum += w.getIntValue("score");
				}
			}
			x.put("finishCount", done);
			x.put("averageScore", done == 0 ? "-1" : String.valueOf(sum / done));
		}
		if (!String.valueOf(d.get("grade")).matches("\\d+")) d.put("grade", "0");
		return d;
	}

	/** Gives each student the recordings of the work (userAudios) and, for work of these screens, its level (score 1-4). */
	static Object speakClass(Request req, Object cls) {
		JSONObject hw = speakHomework(req);
		if (hw == null || !(cls instanceof JSONObject)) return cls;
		for (Object o : ((JSONObject) cls).getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			JSONObject w = speakWork(hw.get("homeworkId"), u.get("userId"));
			u.put("userAudios", w == null || w.getJSONArray("userAudios") == null ? new JSONArray() : w.getJSONArray("userAudios"));
			if (w != null && w.containsKey("overall")) u.put("score", w.getIntValue("overall"));
		}
		return cls;
	}

	static Object speakStudent(Request req) {
		JSONObject hw = speakHomework(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		JSONObject w = speakWork(hw.get("homeworkId"), req.str("studentUserId"));
		if (w == null) return Reply.error(0, "该学生还未完成");
		JSONObject b = Store.copy(w);
		for (String k : new String[]{"wordList", "sentenceList", "extraSentenceList", "dialogList"}) {
			if (b.getJSONArray(k) == null) b.put(k, new JSONArray());
		}
		for (String k : new String[]{"teacherScoreText", "teacherAudio"}) {
			if (b.getString(k) == null) b.put(k, "");
		}
		return b;
	}

	/** The seed books of one grade and subject; the asked book (else the first) is flagged as selected. */
	static Object gradeBooks(Request req) {
		JSONArray res = new JSONArray();
		for (Object o : Store.get().list("books")) {
			JSONObject b = (JSONObject) o;
			if (!Store.same(b.get("grade"), req.str("grade")) || !Store.same(b.get("subject"), req.str("subject"))) continue;
			JSONObject t = new JSONObject(true);
			t.put("bookId", b.get("bookId"));
			t.put("name", b.getString("bookName"));
			t.put("term", b.getString("term"));
			t.put("selectedFlag", Store.same(b.get("bookId"), req.lng("bookId", 0)));
			res.add(t);
		}
		if (!res.isEmpty() && !res.stream().anyMatch(t -> ((JSONObject) t).getBooleanValue("selectedFlag"))) res.getJSONObject(0).put("selectedFlag", true);
		return res;
	}

	/** A lesson's words, sentences and dialogues (seed "speakLessons"). */
	static Object speakLesson(Request req) {
		JSONObject l = Store.get().find("speakLessons", "lessonId", req.lng("lessonId", 0));
		return l == null ? Reply.error(3, "课时不存在") : l;
	}

	/** The older arrange: the chosen words, sentences and dialogues for classIds, saved as the current English arrange saves (type 2, read back by the review paths). */
	static Object speakArrange(Request req) {
		JSONArray classIds = req.arr("classIds");
		if (classIds.isEmpty()) return Reply.error(100, "请选择班级");
		if (req.arr("words").isEmpty() && req.arr("sentences").isEmpty() && req.arr("dialogs").isEmpty()) return Reply.error(100, "请选择题目");
		req.params().put("targetType", "1");
		req.params().put("targetIds", classIds);
		return SkillsRoutes.save(req, "2");
	}

	private static JSONObject speakWorkOf(Request req) {
		JSONObject w = Store.get().find("skillsWork", "completeId", req.lng("completeId", 0));
		JSONObject hw = w == null ? null : Store.get().find("homeworks", "homeworkId", w.get("homeworkId"));
		return hw != null && Store.same(hw.get("teacherUserId"), req.userId()) ? w : null;
	}

	/** The teacher's remark: text and/or a recording already uploaded (audioPath). */
	static Object speakComment(Request req) {
		JSONObject w = speakWorkOf(req);
		if (w == null) return Reply.error(0, "作业不存在");
		w.put("teacherScoreText", req.str("comment"));
		w.put("teacherAudio", req.str("audioPath"));
		w.put("teacherAudioLength", req.integer("audioLength", 0));
		return "";
	}

	/** The overall level, 1 (D) to 4 (A). */
	static Object speakScore(Request req) {
		JSONObject w = speakWorkOf(req);
		if (w == null) return Reply.error(0, "作业不存在");
		int level = req.integer("score", 0);
		if (level < 1 || level > 4) return Reply.error(0, "评分等级不存在");
		w.put("overall", level);
		return "";
	}

	/** A student's result from the homework part's "homeworkCompletes": score, time, wrong and revised counts. */
	static Object calcStudent(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		for (JSONObject c : Store.get().findAll("homeworkCompletes", "homeworkId", hw.get("homeworkId"))) {
			if (!Store.same(c.get("studentUserId"), req.str("studentUserId"))) continue;
			int wrong = 0;
			for (Object a : c.getJSONArray("answers") == null ? new JSONArray() : c.getJSONArray("answers")) {
				if (!((JSONObject) a).getBooleanValue("correct")) wrong++;
			}
			JSONObject b = new JSONObject(true);
			b.put("homeworkName", hw.getString("homeworkName"));
			b.put("finishTime", c.getString("completeTime"));
			b.put("score", c.getString("score"));
			b.put("usedTime", c.getLongValue("usedTime"));
			b.put("errorCnt", wrong);
			b.put("revisedErrorCnt", String.valueOf(c.getJSONArray("revised") == null ? 0 : c.getJSONArray("revised").size()));
			b.put("level", c.getIntValue("score") >= hw.getIntValue("requireScore") ? "1" : "0");
			return b;
		}
		return Reply.error(0, "该学生还未完成");
	}

	/** The grade's knowledge points, each with its exercises (lessonName = the exercise's name). */
	static Object calcKnowledges(Request req) {
		JSONArray ks = new JSONArray();
		for (JSONObject k : Store.get().findAll("mentalKnowledges", "grade", req.str("grade"))) {
			JSONObject x = new JSONObject(true);
			x.put("knowledgeId", k.get("knowledgeId"));
			x.put("content", k.getString("knowledgeName"));
			JSONArray exercises = new JSONArray();
			for (Object o : k.getJSONArray("exercises")) {
				JSONObject e = new JSONObject(true);
				e.put("exerciseId", ((JSONObject) o).get("exerciseId"));
				e.put("lessonName", ((JSONObject) o).getString("exerciseName"));
				e.put("status", "0");
				exercises.add(e);
			}
			x.put("exercises", exercises);
			ks.add(x);
		}
		JSONObject b = new JSONObject(true);
		b.put("knowledges", ks);
		return b;
	}

	/** One exercise's questions (their content is the JSON the app parses). */
	static Object calcExercise(Request req) {
		for (Object k : Store.get().list("mentalKnowledges")) {
			for (Object o : ((JSONObject) k).getJSONArray("exercises")) {
				if (!Store.same(((JSONObject) o).get("exerciseId"), req.str("exerciseId"))) continue;
				JSONArray qs = new JSONArray();
				for (Object q : ((JSONObject) o).getJSONArray("questions")) {
					JSONObject x = new JSONObject(true);
					x.put("content", ((JSONObject) q).getString("content"));
					qs.add(x);
				}
				JSONObject b = new JSONObject(true);
				b.put("questions", qs);
				return b;
			}
		}
		return Reply.error(0, "题册不存在");
	}

	/** Questions for the chosen knowledge points: up to each point's count, from its exercises. */
	static Object calcPreview(Request req) {
		JSONArray qs = new JSONArray();
		for (Object o : req.arr("knowledges")) {
			JSONObject k = Store.get().find("mentalKnowledges", "knowledgeId", ((JSONObject) o).get("knowledgeId"));
			int left = ((JSONObject) o).getIntValue("count");
			for (Object e : k == null ? new JSONArray() : k.getJSONArray("exercises")) {
				for (Object q : ((JSONObject) e).getJSONArray("questions")) {
					if (left-- <= 0) break;
					JSONObject x = new JSONObject(true);
					x.put("content", ((JSONObject) q).getString("content"));
					qs.add(x);
				}
			}
		}
		if (qs.isEmpty()) return Reply.error(0, "请选择习题");
		JSONObject b = new JSONObject(true);
		b.put("questions", qs);
		return b;
	}

	// ---------------------------------------------------------------- follow-up

	private static JSONObject task(Request req) {
		JSONObject hw = Store.get().find("homeworks", "homeworkId", req.lng("homeworkId", 0));
		if (hw == null || !Store.same(hw.get("teacherUserId"), req.userId())) return null;
		return hw;
	}

	private static List<JSONObject> classesOf(JSONObject hw) {
		List<JSONObject> res = new ArrayList<>();
		JSONArray ids = hw.getJSONArray("targetIds");
		if (ids == null) return res;
		for (Object id : ids) {
			JSONObject c = Store.get().find("classes", "classId", id);
			if (c != null) res.add(c);
		}
		return res;
	}

	private static List<JSONObject> studentsOf(JSONObject hw) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject c : classesOf(hw)) {
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if ("S".equals(u.getString("userType"))) res.add(u);
			}
		}
		return res;
	}

	/** The student's submission for the task (on that day for a clock-in task), or null. */
	/** A class as the homework answers name it: id, name and code. */
	private static JSONObject classRef(JSONObject c) {
		JSONObject x = new JSONObject(true);
		x.put("classId", c.get("classId"));
		x.put("className", c.getString("className"));
		x.put("classCode", c.getString("classCode"));
		return x;
	}

	private static JSONObject completeOf(JSONObject hw, Object studentUserId, String dateTime) {
		for (JSONObject c : Store.get().findAll("offlineCompletes", "homeworkId", hw.get("homeworkId"))) {
			if (!Store.same(c.get("studentUserId"), studentUserId)) continue;
			if (dateTime != null && !dateTime.isEmpty() && c.getString("dateTime") != null
					&& !c.getString("dateTime").isEmpty() && !dateTime.startsWith(c.getString("dateTime"))) continue;
			return c;
		}
		return null;
	}

	static Object detail(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		JSONObject b = Store.copy(hw);
		b.remove("teacherUserId");
		b.put("subject", hw.getIntValue("subject"));
		b.put("sysTime", Store.now());
		b.put("homeworkStatus", "3".equals(StartRoutes.homeworkStatus(hw)) ? "DONE" : "GOING");
		JSONArray classes = new JSONArray();
		for (JSONObject c : classesOf(hw)) {
			JSONObject x = classRef(c);
			x.put("classSeq", c.getIntValue("classSeq"));
			classes.add(x);
		}
		b.put("classes", classes);
		return b;
	}

	/** Status "0" not handed in, "1" handed in, "2" corrected (score = the level's name). */
	static Object classDetail(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		String date = req.str("dateTime");
		JSONArray asked = req.arr("classIds");
		JSONArray classes = new JSONArray();
		int today = 0;
		for (JSONObject c : classesOf(hw)) {
			if (!asked.isEmpty() && !asked.contains(c.get("classId")) && !asked.contains(c.getString("classId"))) continue;
			JSONArray students = new JSONArray();
			int finished = 0;
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if (!"S".equals(u.getString("userType"))) continue;
				JSONObject done = completeOf(hw, u.get("userId"), date);
				JSONObject s = new JSONObject(true);
				s.put("userId", u.get("userId"));
				s.put("realName", u.getString("realName"));
				s.put("status", done == null ? "0" : corrected(done) ? "2" : "1");
				s.put("score", done == null ? "" : done.getString("score"));
				if (done != null) finished++;
				students.add(s);
			}
			JSONObject x = new JSONObject(true);
			x.put("classId", c.get("classId"));
			x.put("className", c.getString("className"));
			x.put("publishCount", students.size());
			x.put("finishCount", finished);
			x.put("unfinishCount", students.size() - finished);
			x.put("students", students);
			classes.add(x);
			today += finished;
		}
		JSONObject b = new JSONObject(true);
		b.put("classes", classes);
		b.put("haveAnalysisFlag", today > 0 ? 1 : 0);
		b.put("todayFinishCount", today);
		return b;
	}

	private static boolean corrected(JSONObject done) {
		return done.getBooleanValue("corrected") || done.getIntValue("teacherScoreId") > 0;
	}

	static Object studentDetail(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		JSONObject done = completeOf(hw, req.str("studentUserId"), req.str("dateTime"));
		if (done == null) return Reply.error(0, "该学生还没有提交");
		JSONObject b = Store.copy(done);
		b.remove("homeworkId");
		b.remove("studentUserId");
		return b;
	}

	/** Corrects one submission: the level (scoreResult = its id), the text and the audio remark. */
	static Object correct(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		JSONObject done = Store.get().find("offlineCompletes", "completeId", req.lng("completeId", 0));
		if (done == null || !Store.same(done.get("homeworkId"), hw.get("homeworkId"))) return Reply.error(0, "提交记录不存在");
		int level = req.integer("scoreResult", 0);
		if (level <= 0 && req.str("comment").trim().isEmpty() && req.str("audioPath").isEmpty()) return Reply.error(0, "还未进行点评！");
		String levelName = "";
		JSONObject conf = Store.get().config().getJSONObject("homeworkConfigs");
		JSONObject clock = conf == null ? null : conf.getJSONObject("97");
		JSONArray levels = clock == null ? null : clock.getJSONObject("appraise").getJSONArray("level");
		for (int i = 0; levels != null && i < levels.size(); i++) {
			if (levels.getJSONObject(i).getIntValue("id") == level) levelName = levels.getJSONObject(i).getString("value");
		}
		done.put("corrected", true);
		done.put("teacherScoreId", level);
		done.put("score", levelName);
		done.put("teacherScoreContent", req.str("comment"));
		done.put("teacherAudio", req.str("audioPath"));
		done.put("teacherAudioLength", req.integer("audioLength", 0));
		return "";
	}

	// ---------------------------------------------------------------- quick remarks

	static Object remarkList(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject a : Store.get().findAll("offlineAppraises", "teacherUserId", req.userId())) {
			JSONObject x = new JSONObject(true);
			x.put("appraiseId", a.get("appraiseId"));
			x.put("content", a.getString("content"));
			list.add(x);
		}
		JSONObject b = new JSONObject(true);
		b.put("appraiseList", list);
		return b;
	}

	static Object remarkAdd(Request req) {
		String content = req.str("content").trim();
		if (content.isEmpty()) return Reply.error(0, "请输入评语");
		if (content.length() > 50) return Reply.error(0, "评语不能超过50个字");
		if (Store.get().findAll("offlineAppraises", "teacherUserId", req.userId()).size() >= 10) return Reply.error(0, "快捷评语最多10条");
		JSONObject a = new JSONObject(true);
		a.put("appraiseId", Store.get().newId());
		a.put("teacherUserId", req.userId());
		a.put("content", content);
		Store.get().add("offlineAppraises", a);
		JSONObject b = new JSONObject(true);
		b.put("appraiseId", a.get("appraiseId"));
		b.put("content", content);
		return b;
	}

	static Object remarkRemove(Request req) {
		JSONObject a = Store.get().find("offlineAppraises", "appraiseId", req.lng("appraiseId", 0));
		if (a == null || !Store.same(a.get("teacherUserId"), req.userId())) return Reply.error(0, "评语不存在");
		Store.get().remove("offlineAppraises", "appraiseId", a.get("appraiseId"));
		return "";
	}

	// ---------------------------------------------------------------- statistics and export

	private static String percent(int part, int whole) {
		return whole == 0 ? "0" : String.valueOf(Math.round(part * 1000f / whole) / 10f);
	}

	private static JSONObject item(String name, String percent, long classId, int sort, int scoreId) {
		JSONObject x = new JSONObject(true);
		x.put("name", name);
		x.put("percent", percent);
		x.put("classId", classId);
		x.put("sort", sort);
		x.put("scoreId", scoreId);
		return x;
	}

	static Object analysis(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		long classId = req.lng("classId", 0);
		String date = req.str("dateTime");
		int all = 0, done = 0, corrected = 0;
		JSONArray rates = new JSONArray();
		java.util.Map<Integer, Integer> byLevel = new java.util.TreeMap<>();
		for (JSONObject c : classesOf(hw)) {
			if (classId != 0 && c.getLongValue("classId") != classId) continue;
			int n = 0, d = 0;
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if (!"S".equals(u.getString("userType"))) continue;
				n++;
				JSONObject x = completeOf(hw, u.get("userId"), date);
				if (x == null) continue;
				d++;
				if (x.getIntValue("teacherScoreId") > 0) {
					corrected++;
					byLevel.merge(x.getIntValue("teacherScoreId"), 1, Integer::sum);
				}
			}
			all += n;
			done += d;
			rates.add(item(c.getString("className"), percent(d, n), c.getLongValue("classId"), rates.size() + 1, 0));
		}
		JSONArray status = new JSONArray();
		status.add(item("已完成", percent(done, all), -1, 1, 0));
		status.add(item("未完成", percent(all - done, all), -1, 2, 0));
		JSONArray scores = new JSONArray();
		JSONObject conf = Store.get().config().getJSONObject("homeworkConfigs");
		JSONArray levels = conf == null || conf.getJSONObject("97") == null ? new JSONArray()
				: conf.getJSONObject("97").getJSONObject("appraise").getJSONArray("level");
		for (int i = 0; i < levels.size(); i++) {
			int id = levels.getJSONObject(i).getIntValue("id");
			scores.add(item(levels.getJSONObject(i).getString("value"), percent(byLevel.getOrDefault(id, 0), corrected), -1, i + 1, id));
		}
		JSONObject b = new JSONObject(true);
		b.put("completeStatus", status);
		b.put("classCompleteRate", rates);
		b.put("scoreStatus", scores);
		return b;
	}

	/** The scores as a spreadsheet (tab separated text the spreadsheet apps open), kept by the store. */
	static Object exportScore(Request req) {
		JSONObject hw = task(req);
		if (hw == null) return Reply.error(0, "作业不存在");
		long classId = req.lng("classId", 0);
		StringBuilder sb = new StringBuilder("班级\t姓名\t状态\t评价\t评语\n");
		int rows = 0;
		for (JSONObject c : classesOf(hw)) {
			if (classId != 0 && c.getLongValue("classId") != classId) continue;
			for (JSONObject u : Store.get().findAll("users", "classId", c.get("classId"))) {
				if (!"S".equals(u.getString("userType"))) continue;
				JSONObject x = completeOf(hw, u.get("userId"), req.str("dateTime"));
				sb.append(c.getString("className")).append('\t').append(u.getString("realName")).append('\t')
						.append(x == null ? "未完成" : "已完成").append('\t')
						.append(x == null || x.getString("score") == null ? "" : x.getString("score")).append('\t')
						.append(x == null || x.getString("teacherScoreContent") == null ? "" : x.getString("teacherScoreContent")).append('\n');
				if (x != null) rows++;
			}
		}
		if (rows == 0) return Reply.error(0, "暂无学生完成，无法导出");
		String path = Store.get().saveFile(sb.toString().getBytes(StandardCharsets.UTF_8), "score_" + hw.get("homeworkId") + ".xls");
		JSONObject b = new JSONObject(true);
		b.put("url", req.baseUrl() + path);
		return b;
	}

	// ---------------------------------------------------------------- older homework screens

	/** The classes the teacher can set a homework for (no chat groups are kept here). */
	static Object olderObjects(Request req) {
		JSONArray classes = new JSONArray();
		for (JSONObject c : StartRoutes.teacherClasses(req.userId())) classes.add(StartRoutes.classBean(c, req.userId()));
		JSONObject b = new JSONObject(true);
		b.put("xswClassIds", classes);
		b.put("groupClassIds", new JSONArray());
		return b;
	}

	/** An attached picture: kept by the store; the answer is the name the arrange call sends back. */
	static Object olderAnnex(Request req) {
		Request.FilePart f = req.file("file");
		if (f == null || f.bytes.length == 0) return Reply.error(100, "没有收到文件");
		return Store.get().saveFile(f.bytes, f.filename);
	}

	static Object olderArrange(Request req) {
		String name = req.str("homeworkName").trim();
		if (name.isEmpty()) return Reply.error(100, "请输入作业标题");
		JSONArray classIds = req.arr("xswClassIds");
		if (classIds.isEmpty() && req.arr("groupClassIds").isEmpty()) return Reply.error(100, "请选择布置对象");
		JSONObject hw = new JSONObject(true);
		hw.put("homeworkId", Store.get().newId());
		hw.put("teacherUserId", req.userId());
		hw.put("homeworkName", name);
		hw.put("subject", req.str("subject"));
		hw.put("endTime", req.str("endTime"));
		hw.put("imageFlag", req.str("imageFlag", "0"));
		hw.put("memo", req.str("memo"));
		hw.put("xswClassIds", classIds);
		hw.put("groupClassIds", req.arr("groupClassIds"));
		JSONArray images = new JSONArray();
		for (Object n : req.arr("images")) {
			JSONObject im = new JSONObject(true);
			im.put("url", req.baseUrl() + n);
			images.add(im);
		}
		hw.put("images", images);
		hw.put("startTime", Store.now());
		hw.put("date", Store.now().substring(0, 10));
		Store.get().add("oldHomeworks", hw);
		return Store.copy(hw);
	}

	/** A homework as HomeworkBean: its classes as objects (objectName). */
	private static JSONObject olderBean(JSONObject hw) {
		JSONObject b = Store.copy(hw);
		b.remove("teacherUserId");
		JSONArray objects = new JSONArray();
		for (Object id : hw.getJSONArray("xswClassIds")) {
			JSONObject c = Store.get().find("classes", "classId", id);
			JSONObject o = new JSONObject(true);
			o.put("objectId", id);
			o.put("objectName", c == null ? "" : c.getString("className"));
			o.put("objectType", "1");
			objects.add(o);
		}
		b.put("objects", objects);
		return b;
	}

	/** The teacher's homework set on that day (date "yyyy-MM-dd"). */
	static Object olderOfDate(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject hw : Store.get().findAll("oldHomeworks", "teacherUserId", req.userId())) {
			if (hw.getString("date").equals(req.str("date"))) list.add(olderBean(hw));
		}
		return list;
	}

	static Object olderHomework(Request req) {
		JSONObject hw = Store.get().find("oldHomeworks", "homeworkId", req.lng("homeworkId", 0));
		if (hw == null || !Store.same(hw.get("teacherUserId"), req.userId())) return Reply.error(100, "作业不存在");
		return olderBean(hw);
	}

	/** The teacher's homework due on the date (or the one of homeworkId); nobody hands the older kind in here. */
	private static List<JSONObject> olderDue(Request req) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject hw : Store.get().findAll("oldHomeworks", "teacherUserId", req.userId())) {
			if (req.lng("homeworkId", 0) > 0 ? Store.same(hw.get("homeworkId"), req.str("homeworkId"))
					: hw.getString("endTime").startsWith(req.str("date"))) res.add(hw);
		}
		return res;
	}

	private static List<JSONObject> studentsOfClass(Object classId) {
		List<JSONObject> res = new ArrayList<>();
		for (JSONObject u : Store.get().findAll("users", "classId", classId)) if ("S".equals(u.getString("userType"))) res.add(u);
		return res;
	}

	/** Per class: the homework due and how many hand-ins are missing (homeworkObjectIds = class ids). */
	static Object olderFinishStatus(Request req) {
		java.util.Map<String, JSONObject> byClass = new java.util.LinkedHashMap<>();
		int missing = 0;
		for (JSONObject hw : olderDue(req)) {
			for (Object id : hw.getJSONArray("xswClassIds")) {
				JSONObject o = byClass.get(String.valueOf(id));
				if (o == null) {
					JSONObject c = Store.get().find("classes", "classId", id);
					o = new JSONObject(true);
					o.put("objectId", id);
					o.put("objectName", c == null ? "" : c.getString("className"));
					o.put("homeworkIds", new JSONArray());
					o.put("homeworkObjectIds", new JSONArray());
					o.put("unfinishedCount", 0);
					byClass.put(String.valueOf(id), o);
				}
				o.getJSONArray("homeworkIds").add(hw.get("homeworkId"));
				o.getJSONArray("homeworkObjectIds").add(id);
				int n = studentsOfClass(id).size();
				o.put("unfinishedCount", o.getIntValue("unfinishedCount") + n);
				missing += n;
			}
		}
		JSONObject b = new JSONObject(true);
		b.put("finishedRate", "0");
		b.put("unfinishedCount", missing);
		b.put("objects", new JSONArray(new ArrayList<Object>(byClass.values())));
		return b;
	}

	/** The students of the classes, each with the homework they have not handed in (listIds = homework ids). */
	static Object olderFinishByStudent(Request req) {
		JSONArray hwIds = req.arr("homeworkIds"), classIds = req.arr("homeworkObjectIds");
		JSONArray datas = new JSONArray();
		for (int i = 0; i < classIds.size(); i++) {
			for (JSONObject u : studentsOfClass(classIds.get(i))) {
				JSONObject d = null;
				for (Object x : datas) if (Store.same(((JSONObject) x).get("userId"), u.get("userId"))) d = (JSONObject) x;
				if (d == null) {
					d = new JSONObject(true);
					d.put("userId", u.get("userId"));
					d.put("realName", u.getString("realName"));
					d.put("listIds", new JSONArray());
					datas.add(d);
				}
				d.getJSONArray("listIds").add(hwIds.get(i));
				d.put("unfinishedCount", d.getJSONArray("listIds").size());
			}
		}
		JSONObject b = new JSONObject(true);
		b.put("datas", datas);
		b.put("count", datas.size());
		return b;
	}

	static Object olderStudentHomework(Request req) {
		JSONArray list = new JSONArray();
		for (Object id : req.arr("listIds")) {
			JSONObject hw = Store.get().find("oldHomeworks", "homeworkId", id);
			if (hw != null && Store.same(hw.get("teacherUserId"), req.userId())) list.add(olderBean(hw));
		}
		return list;
	}

	/** Reminds the parents of the students: kept as "oldHomeworkReminds" records. */
	static Object olderRemind(Request req) {
		JSONArray students = req.arr("studentUserIds");
		if (students.isEmpty()) return Reply.error(100, "没有需要提醒的学生");
		JSONObject r = new JSONObject(true);
		r.put("teacherUserId", req.userId());
		r.put("studentUserIds", students);
		r.put("time", Store.now());
		Store.get().add("oldHomeworkReminds", r);
		return "";
	}

	/** The teacher's homework, newest first. */
	private static List<JSONObject> olderAll(Request req) {
		List<JSONObject> res = new ArrayList<>(Store.get().findAll("oldHomeworks", "teacherUserId", req.userId()));
		res.sort((a, b) -> b.getLongValue("homeworkId") > a.getLongValue("homeworkId") ? 1 : -1);
		return res;
	}

	private static int olderStudents(JSONObject hw) {
		int n = 0;
		for (Object id : hw.getJSONArray("xswClassIds")) n += studentsOfClass(id).size();
		return n;
	}

	/** One row a due date (before lastDate), at most pageSize: nobody hands the older kind in here. */
	static Object olderRateByDay(Request req) {
		java.util.TreeMap<String, Integer> missing = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
		String last = req.str("lastDate");
		for (JSONObject hw : olderAll(req)) {
			String day = hw.getString("endTime").substring(0, 10);
			if (last.isEmpty() || day.compareTo(last) < 0) missing.merge(day, olderStudents(hw), Integer::sum);
		}
		JSONArray list = new JSONArray();
		for (java.util.Map.Entry<String, Integer> e : missing.entrySet()) {
			if (list.size() >= req.integer("pageSize", 7)) break;
			JSONObject b = new JSONObject(true);
			b.put("date", e.getKey());
			b.put("finishedRate", "0");
			b.put("unfinishedCount", e.getValue());
			list.add(b);
		}
		return list;
	}

	/** Grouped by the day they were set, newest first (before lastDate), at most pageSize days. */
	static Object olderHistory(Request req) {
		java.util.Map<String, JSONObject> days = new java.util.LinkedHashMap<>();
		String last = req.str("lastDate");
		for (JSONObject hw : olderAll(req)) {
			String day = hw.getString("date");
			if (!last.isEmpty() && day.compareTo(last) >= 0) continue;
			JSONObject g = days.get(day);
			if (g == null) {
				if (days.size() >= req.integer("pageSize", 7)) continue;
				g = new JSONObject(true);
				g.put("date", day);
				g.put("flag", req.str("flag"));
				g.put("homeworks", new JSONArray());
				days.put(day, g);
			}
			JSONObject b = olderBean(hw);
			b.put("unfinishedCount", olderStudents(hw));
			g.getJSONArray("homeworks").add(b);
			g.put("count", g.getJSONArray("homeworks").size());
		}
		return new JSONArray(new ArrayList<Object>(days.values()));
	}

	private static boolean olderExpiredNow(JSONObject hw) {
		return hw.getString("endTime").substring(0, 10).compareTo(Store.now().substring(0, 10)) < 0;
	}

	static Object olderNotExpired(Request req) {
		JSONArray list = new JSONArray();
		for (JSONObject hw : olderAll(req)) {
			if (olderExpiredNow(hw)) continue;
			JSONObject b = olderBean(hw);
			b.put("unfinishedCount", olderStudents(hw));
			list.add(b);
		}
		for (Object b : list) ((JSONObject) b).put("count", list.size());
		return list;
	}

	/** The expired ones after homeworkId (the last one shown), pageSize at a time. */
	static Object olderExpired(Request req) {
		JSONArray list = new JSONArray();
		long after = req.lng("homeworkId", 0);
		for (JSONObject hw : olderAll(req)) {
			if (!olderExpiredNow(hw) || (after > 0 && hw.getLongValue("homeworkId") >= after)) continue;
			if (list.size() >= req.integer("pageSize", 10)) break;
			JSONObject b = olderBean(hw);
			b.put("unfinishedCount", olderStudents(hw));
			b.put("expired", true);
			list.add(b);
		}
		JSONObject g = new JSONObject(true);
		g.put("isExpired", true);
		g.put("homeworks", list);
		g.put("count", list.size());
		return g;
	}
}
