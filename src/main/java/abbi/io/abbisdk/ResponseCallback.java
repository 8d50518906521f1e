/*
 * Receives the outcome of an HTTP request, with or without response headers.
 */
package abbi.io.abbisdk;

import java.util.Map;

import org.json.JSONObject;

public interface ResponseCallback {
	public void onResponse(JSONObject result);
	public void onResponseWithHeaders(JSONObject result, Map headers);
}
