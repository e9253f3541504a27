// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public T result;
    public final int statusCode;
    /** Fork field: true when the answer came from the local cache instead of the server. */
    public final boolean isCache;

    public ResponseInfo(T result, int statusCode, boolean isCache) {
        this.result = result;
        this.statusCode = statusCode;
        this.isCache = isCache;
    }
}
