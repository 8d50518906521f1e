package abbi.io.abbisdk;

import java.net.URL;

import org.json.JSONObject;

/**
 * The SDK's server: the base URLs of its three APIs (dt: design-time, rt: run-time, stats) and
 * the requests sent to them. The host is the system property "abbi.server" when set (e.g.
 * http://127.0.0.1:8080/), else the SDK's own host.
 */
public class ApiClient {

    static final String DEFAULT_HOST = "https://api.example/sdk/";

    private final RequestQueue requests = new RequestQueue();

    /** "PRODUCTION" on the SDK's own host, else the host that the setting names. */
    public static String getEnvironment() {
        String host = System.getProperty("abbi.server");
        return host == null ? "PRODUCTION" : host;
    }

    private static String getHost() {
        String host = System.getProperty("abbi.server", DEFAULT_HOST);
        return host.endsWith("/") ? host : host + "/";
    }

    public String getDtBaseUrl() {
        return getHost() + "dt/";
    }

    public String getRtBaseUrl() {
        return getHost() + "rt/";
    }

    public String getStatsBaseUrl() {
        return getHost() + "stats/";
    }

    public void sendGet(JSONObject params, String url, ResponseCallback callback) {
        sendGet(params, url, false, callback);
    }

    public void sendGet(JSONObject params, String url, boolean isHtml, ResponseCallback callback) {
        URL target = toUrl(url, callback);
        if (target != null) {
            requests.sendGet(target, params == null ? new JSONObject() : params, isHtml, callback);
        }
    }

    public void sendPost(JSONObject params, String url, ResponseCallback callback) {
        sendPost(params, url, false, callback);
    }

    public void sendPost(JSONObject params, String url, boolean isHtml, ResponseCallback callback) {
        URL target = toUrl(url, callback);
        if (target != null) {
            requests.sendPost(target, params, isHtml, callback);
        }
    }

    public void sendPut(JSONObject params, String url, boolean isHtml, ResponseCallback callback) {
        URL target = toUrl(url, callback);
        if (target != null) {
            requests.sendPut(target, params, isHtml, callback);
        }
    }

    /** A malformed URL is reported to the callback as a failure. */
    private static URL toUrl(String url, ResponseCallback callback) {
        try {
            return new URL(url);
        } catch (Exception e) {
            SdkLog.logError("bad url '%s': %s", url, e.getMessage());
            callback.onResponse(null);
            return null;
        }
    }
}
