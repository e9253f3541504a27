// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The Mine part: account and profile changes, settings, account deletion, help and
// feedback, levels and U-beans, the points mall login page, activities and the new-teacher award,
// and the older Mine screens. Answers are built from the store (users, config, seed-mine.json) and
// from what was posted before. The mall and the U-coin exchange never take a payment: the exchange
// answers "unpaid".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


public final class MineRoutes {
	private MineRoutes() {
	}

	public static void register(Router r) {
		r.add("/um/04/6", MineRoutes::accountInfo);                    // MAccountBean
		r.add("/um/03/7", MineRoutes::modifyName);                     // String
		r.add("/um/03/8", MineRoutes::modifySex);                      // String
		r.add("/um/03/20", MineRoutes::modifyBirthday);                // String
		r.add("/03/12", MineRoutes::modifySchoolStage);                // String (MSelectSchoolStageActivity's own post)
		r.add("/um/t/subject/modify", MineRoutes::modifySubjects);     // String
		r.add("/um/user/avatar/save", MineRoutes::saveAvatar);         // String
		r.add("/um/mobile/modify", MineRoutes::modifyMobile);          // BindOrChgPhoneNumBean
		r.add("/um/mobile/modify/even/occupied", MineRoutes::rebindMobile); // String
		r.add("/um/u/setting", MineRoutes::commonSetting);             // String
		r.add("/um/delete", MineRoutes::deleteAccount);                // String
		r.add("/um/001/01/2", MineRoutes::exit);                       // String
		r.add("/001/01/2", MineRoutes::exit);                          // String (MSettingActivity's own post)
		r.add("/bm/help/list", MineRoutes::helpList);                  // ArrayList<FeedbackQuestionBean>
		r.add("/bm/advice/feedback", MineRoutes::feedback);            // String
		r.add("/um/degree/system", MineRoutes::degreeSystem);          // DegreeSunXBean
		r.add("/um/how/to/get/reward", MineRoutes::reward);            // DegreeSunXBean
		r.add("/um/user/xbean/list", MineRoutes::xbeanList);           // DegreeSunXBean
		r.add("/shoppingmall/login/url", MineRoutes::mallUrl);         // String (JSON {url})
		r.add("/um/t/activity/list", MineRoutes::activityList);        // ActivityListBean
		r.add("/um/new/teacher/award/accept", MineRoutes::acceptAward); // String (JSON {newTeacherInviteUrl})
		r.add("/um/04/7", MineRoutes::rankInfo);                       // RankInfoBean
		r.add("/um/04/9", MineRoutes::pointsHistory);                  // ArrayList<AccumulatePointsBean> (old points screen)
		r.add("/bm/index/point/buy/ucoin", MineRoutes::buyUcoin);      // UCoinBean: never paid here
		r.add("/um/001/04/15", MineRoutes::assignChargeTeacher);       // String
		r.add("/um/001/04/16", MineRoutes::teacherByPhone);            // UserInfoBean
		// the codes are sent by the start part's /bm/00/110, /bm/00/3/0 and /bm/send/vcode/vms (collection smsCodes)
		addIfAbsent(r, "/bm/00/4", MineRoutes::resetPassword);
	}

	private static void addIfAbsent(Router r, String path, Route route) {
		if (r.find(path) == null) r.add(path, route);
	}

	private static JSONObject conf(String key) {
		JSONObject c = Store.get().config().getJSONObject(key);
		return c == null ? new JSONObject() : c;
	}

	// ---------------------------------------------------------------- account and profile

	static Object accountInfo(Request req) {
		JSONObject u = req.user();
		JSONObject b = new JSONObject(true);
		b.put("account", u.getString("account"));
		b.put("mobile", u.getString("mobile"));
		b.put("realName", u.getString("realName"));
		b.put("email", u.getString("email"));
		b.put("bindings", StartRoutes.bindings(u)); // MAccountManagerActivity lists them ("10" QQ, "11" WeChat)
		return b;
	}

	static Object modifyName(Request req) {
		String name = req.str("realName").trim();
		if (name.isEmpty()) return Reply.error(3, "请输入姓名");
		req.user().put("realName", name);
		return "";
	}

	static Object modifySex(Request req) {
		String sex = req.str("sex");
		if (!"1".equals(sex) && !"2".equals(sex)) return Reply.error(3, "性别不正确");
		req.user().put("sex", sex);
		return "";
	}

	/** The stage she teaches, one of her school's stages (its schoolStage, "1" or "1,2"). */
	static Object modifySchoolStage(Request req) {
		String stage = req.str("schoolStage");
		JSONObject school = Store.get().find("schools", "schoolId", req.user().get("schoolId"));
		if (school == null || !("," + school.getString("schoolStage") + ",").contains("," + stage + ",")) return Reply.error(3, "学段不正确");
		req.user().put("teachingStage", stage);
		return "";
	}

	static Object modifyBirthday(Request req) {
		String d = req.str("birthday").trim();
		if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) return Reply.error(3, "生日格式不正确");
		req.user().put("birthday", d);
		return "";
	}

	static Object modifySubjects(Request req) {
		String s = req.str("subjects").trim();
		if (s.isEmpty()) return Reply.error(3, "请选择学科");
		req.user().put("subjects", s);
		return "";
	}

	static Object saveAvatar(Request req) {
		String url = req.str("url").trim();
		if (url.isEmpty()) return Reply.error(3, "头像地址为空");
		req.user().put("avatar", url);
		return "";
	}

	/** The last code sent to the mobile (smsCodes {mobile, code}); it is used up when it matches. */
	static boolean takeCode(String mobile, String code) {
		if (!codeMatches(mobile, code)) return false;
		Store.get().remove("smsCodes", "mobile", mobile);
		return true;
	}

	/** mobileOccupiedFalg "1" (with the other account) when the number is bound elsewhere; then nothing changes. */
	static Object modifyMobile(Request req) {
		String mobile = req.str("mobile").trim();
		if (!mobile.matches("1\\d{10}")) return Reply.error(3, "手机号码格式不正确");
		JSONObject b = new JSONObject(true);
		for (Object o : Store.get().list("users")) {
			JSONObject u = (JSONObject) o;
			if (mobile.equals(u.getString("mobile")) && u.getLongValue("userId") != req.userId()) {
				if (!codeMatches(mobile, req.str("validate"))) return Reply.error(3, "验证码不正确");
				b.put("mobileOccupiedFalg", "1");
				b.put("mobileOccupiedAccount", u.getString("account"));
				b.put("mobileOccupiedMsg", "该手机号已绑定账号" + u.getString("account"));
				return b;
			}
		}
		if (!takeCode(mobile, req.str("validate"))) return Reply.error(3, "验证码不正确");
		req.user().put("mobile", mobile);
		b.put("mobileOccupiedFalg", "0");
		return b;
	}

	private static boolean codeMatches(String mobile, String code) {
		java.util.List<JSONObject> sent = Store.get().findAll("smsCodes", "mobile", mobile);
		return !sent.isEmpty() && code != null && code.trim().equals(sent.get(sent.size() - 1).getString("code"));
	}

	/** Moves the number from the account that holds it to this one. */
	static Object rebindMobile(Request req) {
		String mobile = req.str("mobile").trim();
		if (!takeCode(mobile, req.str("validate"))) return Reply.error(3, "验证码不正确");
		for (JSONObject u : Store.get().findAll("users", "mobile", mobile)) u.put("mobile", "");
		req.user().put("mobile", mobile);
		return "";
	}

	static Object commonSetting(Request req) {
		if (req.has("appNoticeFlag")) req.user().put("appNoticeFlag", req.str("appNoticeFlag"));
		return "";
	}

	/** Needs MD5(password) of the account, or a code sent to its mobile; then the user is gone. */
	static Object deleteAccount(Request req) {
		JSONObject u = req.user();
		String pwd = req.str("password");
		boolean ok = !pwd.isEmpty() && StartRoutes.md5(String.valueOf(u.getString("password"))).equalsIgnoreCase(pwd);
		if (!ok && u.getString("mobile") != null) ok = takeCode(u.getString("mobile"), req.str("validate"));
		if (!ok) return Reply.error(3, pwd.isEmpty() ? "短信验证码不正确" : "密码不正确");
		Store.get().remove("users", "userId", u.get("userId"));
		Store.get().remove("devices", "userId", u.get("userId"));
		return "";
	}

	static Object exit(Request req) {
		Store.get().remove("devices", "userId", req.userId());
		return "";
	}

	// ---------------------------------------------------------------- verification codes

	/** AlterPasswordFragment / forgotten password: the code of the mobile, then the new password (MD5 or plain). */
	static Object resetPassword(Request req) {
		String mobile = req.str("mobile").trim();
		JSONObject u = Store.get().find("users", "mobile", mobile);
		if (u == null) return Reply.error(3, "账号不存在");
		if (!takeCode(mobile, req.str("validate"))) return Reply.error(3, "验证码不正确");
		String pwd = req.str("password");
		if (pwd.isEmpty()) return Reply.error(3, "请输入新密码");
		u.put("password", pwd);
		return "";
	}

	// ---------------------------------------------------------------- help and feedback

	static Object helpList(Request req) {
		return Store.get().list("feedbackQuestions");
	}

	static Object feedback(Request req) {
		String content = req.str("content").trim();
		if (content.isEmpty()) return Reply.error(3, "请输入反馈内容");
		JSONObject f = new JSONObject(true);
		f.put("feedbackId", Store.get().newId());
		f.put("userId", req.userId());
		f.put("content", content);
		f.put("url", req.str("url"));
		f.put("createTime", Store.now());
		Store.get().add("feedbacks", f);
		return "";
	}

	// ---------------------------------------------------------------- levels, beans and rewards

	private static JSONObject degreeBase(Request req) {
		JSONObject b = (JSONObject) StartRoutes.mine(req);
		return b;
	}

	static Object degreeSystem(Request req) {
		JSONObject b = degreeBase(req);
		JSONArray ds = new JSONArray();
		for (Object o : Store.get().config().getJSONArray("degrees")) {
			JSONObject d = Store.copy((JSONObject) o);
			d.put("degree", d.getString("degreeId"));
			d.put("memo", d.getString("startValue"));
			ds.add(d);
		}
		b.put("degrees", ds);
		b.put("actions", conf("mineRewards").getJSONArray("sunshine"));
		return b;
	}

	/** rewardType 1 = sunshine actions, 2 = U-bean actions. */
	static Object reward(Request req) {
		JSONObject b = degreeBase(req);
		b.put("actions", conf("mineRewards").getJSONArray(req.integer("rewardType", 1) == 2 ? "xbean" : "sunshine"));
		return b;
	}

	static Object xbeanList(Request req) {
		JSONObject b = degreeBase(req);
		JSONArray rows = new JSONArray();
		for (JSONObject x : Store.get().findAll("xbeanRecords", "userId", req.userId())) rows.add(x);
		b.put("xbeans", rows);
		return b;
	}

	// ---------------------------------------------------------------- mall, activities, tasks

	/** The mall's login page on this server; the mall itself takes no payment here. */
	static Object mallUrl(Request req) {
		JSONObject b = new JSONObject();
		b.put("url", req.baseUrl() + "/files/mall/index.html?uid=" + req.userId());
		return b.toJSONString();
	}

	static Object activityList(Request req) {
		JSONObject b = new JSONObject();
		JSONArray acts = new JSONArray();
		for (Object o : Store.get().list("mineActivities")) {
			JSONObject a = Store.copy((JSONObject) o);
			a.put("url", req.baseUrl() + a.getString("url"));
			acts.add(a);
		}
		b.put("activities", acts);
		return b;
	}

	/** The phone credit of a finished new-teacher task (currentStep 4), once, to the user's mobile: then step 5 (claimed). */
	static Object acceptAward(Request req) {
		JSONObject t = req.user().getJSONObject("newTeacherTask");
		if (t == null || t.getIntValue("currentStep") < 4) return Reply.error(3, "任务尚未完成");
		if (t.getIntValue("currentStep") > 4) return Reply.error(3, "奖励已领取");
		t.put("currentStep", 5);
		t.put("awardAcceptFlag", "1");
		t.put("awardMobile", req.user().getString("mobile"));
		JSONObject b = new JSONObject();
		b.put("newTeacherInviteUrl", req.baseUrl() + "/files/invite.html");
		return b.toJSONString();
	}

	static Object rankInfo(Request req) {
		JSONObject u = req.user();
		JSONObject b = new JSONObject(true);
		b.put("credit", u.getIntValue("sunshine"));
		b.put("ucoin", u.getIntValue("ucoin"));
		b.put("pointForOneUcoin", conf("mine").getIntValue("pointForOneUcoin"));
		b.put("isSign", StartRoutes.userBean(u).getString("isSignToday"));
		return b;
	}

	/** The user's point records {userId, point, memo, pointTime}, newest first. */
	static Object pointsHistory(Request req) {
		java.util.List<JSONObject> rows = Store.get().findAll("pointRecords", "userId", req.userId());
		rows.sort((a, b) -> String.valueOf(b.getString("pointTime")).compareTo(String.valueOf(a.getString("pointTime"))));
		return new JSONArray(new java.util.ArrayList<Object>(rows));
	}

	/** The billing stand-in: no exchange is ever paid. */
	static Object buyUcoin(Request req) {
		return Reply.error(0, "未支付");
	}

	// ---------------------------------------------------------------- older Mine screens

	static Object assignChargeTeacher(Request req) {
		JSONObject c = Store.get().find("classes", "classId", req.str("classId"));
		if (c == null) return Reply.error(3, "班级不存在");
		if (!Store.same(c.get("chargeTeacherUserId"), req.userId())) return Reply.error(3, "您不是该班班主任");
		if (Store.get().find("users", "userId", req.str("teacherUserId")) == null) return Reply.error(3, "老师不存在");
		c.put("chargeTeacherUserId", req.lng("teacherUserId", 0));
		return "";
	}

	static Object teacherByPhone(Request req) {
		for (JSONObject u : Store.get().findAll("users", "mobile", req.str("mobile").trim())) {
			if ("T".equals(u.getString("userType"))) return StartRoutes.userBean(u);
		}
		return Reply.error(3, "该手机号未注册");
	}
}
