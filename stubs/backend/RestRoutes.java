// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The older home-school paths of the chat-era screens: the notice inbox that
// ConversationsModelImpl.getNotice syncs into the local notice table (NoticeDBHelper), read from
// the "inboxNotices" of seed-rest.json; and the parents' school articles ("articles") with the
// user's favourites ("favs": userId, contentId) that ParentsSchoolDetailActivity adds and removes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class RestRoutes {

	private RestRoutes() {
	}

	public static void register(Router r) {
		r.add("/02/5/0", RestRoutes::noticeInbox); // ArrayList<NoticeBean>
		r.add("/001/02/7", RestRoutes::article);    // ParentsSchoolBean
		r.add("/001/02/3", RestRoutes::collect);    // String
		r.add("/001/02/5", RestRoutes::uncollect);  // String
	}

	/** The user's inbox notices with noticeId above lastId, of the asked noticeTypes, as NoticeBean. */
	static Object noticeInbox(Request req) {
		long uid = req.userId();
		long lastId = req.lng("lastId", 0);
		JSONArray types = req.arr("noticeTypes");
		List<JSONObject> res = new ArrayList<>();
		for (Object o : Store.get().list("inboxNotices")) {
			JSONObject n = (JSONObject) o;
			boolean mine = false;
			for (Object x : n.getJSONArray("recvUserIds")) if (Store.same(x, uid)) mine = true;
			boolean typed = types == null || types.isEmpty() || types.contains(String.valueOf(n.get("noticeType")));
			if (mine && typed && n.getLongValue("noticeId") > lastId) {
				JSONObject b = Store.copy(n);
				b.remove("recvUserIds");
				res.add(b);
			}
		}
		return res;
	}

	/** One article by contentId, with favs = whether the user keeps it; an unknown id is an error. */
	static Object article(Request req) {
		JSONObject a = Store.get().find("articles", "contentId", req.lng("contentId", 0));
		if (a == null) return Reply.error(100, "文章不存在");
		JSONObject b = Store.copy(a);
		b.put("favs", isFav(req.userId(), a.get("contentId")));
		return b;
	}

	static Object collect(Request req) {
		for (Object id : req.arr("contentIds")) {
			long cid = Long.parseLong(String.valueOf(id).trim());
			if (Store.get().find("articles", "contentId", cid) == null) return Reply.error(100, "文章不存在");
			if (!isFav(req.userId(), cid)) {
				JSONObject f = new JSONObject(true);
				f.put("userId", req.userId());
				f.put("contentId", cid);
				Store.get().add("favs", f);
			}
		}
		return "";
	}

	static Object uncollect(Request req) {
		for (Object id : req.arr("contentIds")) {
			long cid = Long.parseLong(String.valueOf(id).trim());
			Store.get().list("favs").removeIf(o -> Store.same(((JSONObject) o).get("userId"), req.userId())
					&& Store.same(((JSONObject) o).get("contentId"), cid));
		}
		return "";
	}

	static boolean isFav(long uid, Object contentId) {
		for (JSONObject f : Store.get().findAll("favs", "userId", uid)) {
			if (Store.same(f.get("contentId"), contentId)) return true;
		}
		return false;
	}
}
