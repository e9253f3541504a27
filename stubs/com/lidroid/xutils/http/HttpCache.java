// Stand-in for xUtils 2 (com.lidroid.xutils, not served): per-method switch of the response cache (HttpUtils.sHttpCache); kept, not consulted.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumSet;

public class HttpCache {

    private final EnumSet<HttpRequest.HttpMethod> enabled = EnumSet.of(HttpRequest.HttpMethod.GET);

    public synchronized void setEnabled(HttpRequest.HttpMethod method, boolean enable) {
        if (enable) {
            enabled.add(method);
        } else {
            enabled.remove(method);
        }
    }
}
