// Stand-in for Fast Android Networking's RxJava 2 request (com.rx2androidnetworking.Rx2ANRequest and its GET and
// POST builders, not served by the registries): the request runs over HttpURLConnection when the Observable is
// subscribed; a 4xx/5xx answer is an ANError with its code; the body is the String itself when String is asked
// for, else JSON read with Gson.
package com.rx2androidnetworking;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

public class Rx2ANRequest {
    private final String method;
    private final String url;
    private final Map<String, String> params;

    private Rx2ANRequest(String method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> query = new LinkedHashMap<>();

        GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            query.put(key, value);
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("GET", url, query);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> body = new LinkedHashMap<>();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.put(key, value);
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("POST", url, body);
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> getObjectObservable(Class<T> type) {
        // In this stub, a failure to connect reaches the subscriber as the plain exception that
        // HttpURLConnection throws. Fast Android Networking instead wraps it in an ANError whose
        // error code is 0.
        return Observable.fromCallable(() -> {
            String form = encode(params);
            boolean get = "GET".equals(method);
            HttpURLConnection c = (HttpURLConnection) new URL(get && !form.isEmpty() ? url + (url.contains("?") ? "&" : "?") + form : url).openConnection();
            c.setRequestMethod(method);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream()) {
                if (in != null) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                }
            }
            String body = buf.toString("UTF-8");
            if (code >= 400) throw new ANError(code, body);
            return type == String.class ? (T) body : new Gson().fromJson(body, type);
        });
    }
}
