// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). The answer envelope {"result":<int>,"msg":"...","data":...} the app parses into
// ResponseResult: result 1 = success, 2 = the session is not valid (the app logs out), other = error
// shown with msg.
package backend;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
	public final int result;
	public final String msg;
	public final Object data;

	private Reply(int result, String msg, Object data) {
		this.result = result;
		this.msg = msg;
		this.data = data;
	}

	public static Reply ok(Object data) {
		return new Reply(1, "", data);
	}

	public static Reply error(int result, String msg) {
		return new Reply(result, msg, null);
	}

	/** An answer other than 1 that still carries data (e.g. 99 with the login type). */
	public static Reply error(int result, String msg, Object data) {
		return new Reply(result, msg, data);
	}

	public JSONObject toJson() {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("msg", msg == null ? "" : msg);
		o.put("data", data);
		return o;
	}
}
