package com.up360.teacher.android.bean;

/**
 * The answer envelope of every request: {"result":..,"msg":"..","data":..}. result 1 is success,
 * 2 a session that is no longer valid, 601 an answer that could not be parsed (JsonParseUtils),
 * others an error whose text is msg. msg is "" when the answer has none, so callers that show a
 * non-empty msg show nothing then.
 */
public class ResponseResult<T> {

    private int result;
    private String msg = "";
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
