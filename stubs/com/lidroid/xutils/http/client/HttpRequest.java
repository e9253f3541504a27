// Stand-in for xUtils 2 (com.lidroid.xutils, not served): holds the HTTP method names used by HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
