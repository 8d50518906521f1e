package abbi.io.abbisdk;

import java.net.URL;

import org.json.JSONObject;

/**
 * Runs the SDK's HTTP requests one after another on a background thread; each request reports
 * through its callback (see HttpRequestTask).
 */
public class RequestQueue {

    private final SerialExecutor executor = new SerialExecutor("ABHttpRequests");

    public void sendGet(URL url, JSONObject params, boolean isHtml, ResponseCallback callback) {
        executor.execute(new HttpRequestTask(url, params, "GET", isHtml, callback));
    }

    public void sendPost(URL url, JSONObject params, boolean isHtml, ResponseCallback callback) {
        executor.execute(new HttpRequestTask(url, params, "POST", isHtml, callback));
    }

    public void sendPut(URL url, JSONObject params, boolean isHtml, ResponseCallback callback) {
        executor.execute(new HttpRequestTask(url, params, "PUT", isHtml, callback));
    }
}
