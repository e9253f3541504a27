// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the body of a POST (text fields and files), sent form-encoded or as multipart/form-data.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RequestParams {

    /** Null until the first text field is added, as in xUtils (the app checks it for null). */
    private LinkedHashMap<String, NameValuePair> bodyParams;
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
    private String paramsJson;

    public void addBodyParameter(String name, String value) {
        if (bodyParams == null) {
            bodyParams = new LinkedHashMap<String, NameValuePair>();
        }
        bodyParams.put(name, new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** Fork API: the text fields by name. */
    public LinkedHashMap<String, NameValuePair> getBodyParams() {
        return bodyParams;
    }

    /** Fork API: the request's business parameters as JSON (the app extracts them from "moJson"). */
    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    /** Writes the fields as the request body: form-encoded, or multipart/form-data when a file is present. */
    public void writeBody(HttpURLConnection con) throws IOException {
        con.setDoOutput(true);
        if (fileParams.isEmpty()) {
            StringBuilder form = new StringBuilder();
            if (bodyParams != null) {
                for (NameValuePair pair : bodyParams.values()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            con.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
            return;
        }
        // multipart: a list of byte[] heads/tails and Files, so the length is known before sending
        String boundary = UUID.randomUUID().toString().replace("-", "");
        List<Object> parts = new ArrayList<Object>();
        if (bodyParams != null) {
            for (NameValuePair pair : bodyParams.values()) {
                parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n"));
            }
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
            parts.add(entry.getValue());
            parts.add(utf8("\r\n"));
        }
        parts.add(utf8("--" + boundary + "--\r\n"));
        long length = 0;
        for (Object part : parts) {
            length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        con.setFixedLengthStreamingMode(length);
        try (OutputStream out = con.getOutputStream()) {
            byte[] buffer = new byte[8192];
            for (Object part : parts) {
                if (part instanceof File) {
                    try (InputStream in = new FileInputStream((File) part)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    out.write((byte[]) part);
                }
            }
        }
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
