/*
 * Runs one JSON HTTP request on whatever thread executes it and reports the outcome through a
 * ResponseCallback. The constructor captures the URL, params, method and a mode flag, and run uses
 * that flag to pick sendRequest or sendRequestReadingErrors. sendRequest puts GET params into the
 * query string, sends POST/PUT params wrapped as {"data": params}, asks for gzip, and passes on
 * only HTTP 200 bodies. sendRequestReadingErrors also reads the error stream and hands error
 * bodies to onResponse. Both try the body as JSON and, if that fails, Base64-decode it and parse
 * again.
 */
package abbi.io.abbisdk;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask implements Runnable {

	private URL url;
	
	/**
	 * Sent as query parameters for GET and as the "data" member of the body for POST/PUT. A
	 * session_id entry also adds a crc entry, and for POST/PUT that entry is written into this
	 * object itself.
	 */
	private JSONObject params;
	
	private String method;
	
	private ResponseCallback callback;

	/**
	 * Shared by every instance and filled once, on the first sendRequest, from
	 * UiHelper.encodeSession; later requests reuse the same X-ABBI-KEY value.
	 */
	private static String apiKey = null;

	private boolean errorStreamMode = false;
	
	protected HttpRequestTask(URL url, JSONObject params, String method, 
			boolean errorStreamMode, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.callback = callback;
		this.errorStreamMode = errorStreamMode;
	}

	/**
	 * Reports through the callback: onResponseWithHeaders for a 200 body that parses,
	 * onResponse(null) for a null stream, a non-200 status or any exception. The connection is
	 * disconnected in finally in every case.
	 */
	private void sendRequest() {

		HttpURLConnection connection = null;
		try {
			StringBuffer queryString = new StringBuffer();
			
			if ("GET".equals(method)) {
				for (Iterator<String> iterator = params.keys(); iterator.hasNext();) {
					if (queryString.length() == 0
							&& !url.toString().contains("?")) {
						queryString.append("?");
					} else {
						queryString.append("&");
					}
					String key = iterator.next();
					try {
						String value = "" + (String.valueOf(params.get(key)));
						queryString.append(key).append("=").append(value);

						// A session_id parameter is followed by a crc parameter: Crc32Hasher.crc32
						// of the session id joined by ';' to the current time in milliseconds.
						if (key != null && key.equals("session_id")) {
							queryString.append("&").append("crc").append("=").append(Crc32Hasher.crc32(value + ";" + System.currentTimeMillis()));
						}
					} catch (Exception ex) {
						SdkLog.logError(
								"error when trying to decode: %s\nkey: %s",
								ex.getMessage(),key);
					}

				}
			}

			if ("GET".equals(method)) {
				String fullUrl = url.toString() + queryString.toString();
				SdkLog.logDebug("HTTP " + method + " : " + fullUrl);
				// Values are appended without URL encoding; only spaces are escaped, as %20,
				// before the URL is built.
				connection = (HttpURLConnection) (new URL(fullUrl.replaceAll(" ", "%20"))).openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
				// Output must be enabled before connect so that the POST/PUT body can be written
				// afterwards.
				connection.setDoOutput(true);
			}
		
			// Redirects are not followed, so a 3xx response is not 200 and ends in
			// onResponse(null).
			connection.setInstanceFollowRedirects(false);
			connection.setDoInput(true);
			if(apiKey == null){
				apiKey = UiHelper.encodeSession();
			}
			connection.setRequestProperty("X-ABBI-KEY", apiKey);
			// Because gzip is requested, the Content-Encoding header is checked below before the
			// body is read.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			connection.setRequestMethod(method);
			// Connect and read each time out after 30 seconds; a timeout surfaces as an exception
			// and ends in onResponse(null).
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			connection.connect();

			if ("POST".equals(method) || "PUT".equals(method)) {
				OutputStreamWriter wr = new OutputStreamWriter(
						connection.getOutputStream());

				JSONObject paramHolder = new JSONObject();
				
				// The crc is put into params itself, so it also shows in the debug log and stays
				// in the object after the request.
				if(params != null && params.has("session_id")){
					params.put("crc", Crc32Hasher.crc32(params.optString("session_id", "-1") + ";" + System.currentTimeMillis()));
				}
				
				// For example, params {"session_id":"s"} are sent as
				// {"data":{"session_id":"s","crc":...}}.
				paramHolder.put("data", params);
				wr.write(paramHolder.toString());
				wr.flush();
				wr.close();
				SdkLog.logDebug("HTTP " + method + " URL: "+url+" JSON: " + params);
			}
			String encoding = connection.getContentEncoding();
			// HttpURLConnection throws here for 4xx/5xx statuses, so those go to the outer catch
			// rather than to the status check below.
			InputStream inputStream = connection.getInputStream();
			
			if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			    inputStream = new GZIPInputStream(inputStream);
			}
			if(inputStream == null){
				SdkLog.logError("run() input stream became null. request stopped.");
				callback.onResponse(null);
				return;
			}

			// Any other non-200 status, such as 201 or an unfollowed 3xx, stops here with
			// onResponse(null).
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK){
				SdkLog.logError("run() http result didn't went well. result: %s. request stopped.", connection.getResponseCode());
				callback.onResponse(null);
				inputStream.close();
				return;
			}
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so a multi-line body is joined into one string
				// before parsing.
				stringBuilder.append(line);
			}
			String responseJson = stringBuilder.toString();
			inputStream.close();
			
			try {
				JSONObject respJson = new JSONObject(responseJson);
				SdkLog.logDebug("Finshed Request(" + method + ") to " + url + " with JSON: " +  respJson.toString());
				callback.onResponseWithHeaders(respJson, connection.getHeaderFields());
			} catch(JSONException ex){
				byte[] data = Base64.decode(responseJson.getBytes(), Base64.DEFAULT);
				String text = new String(data, "UTF-8");
				JSONObject respJson = new JSONObject(text);
				SdkLog.logDebug("Finshed Request(" + method + ") to " + url + " with JSON: " +  respJson.toString());
				callback.onResponseWithHeaders(respJson, connection.getHeaderFields());
			}
		} catch (Exception e) {
			SdkLog.logException(e);
			SdkLog.logError("Failed to fetch request url '%s'.\njson: %s.\nerror: %s.", url,params,e.getMessage());
			callback.onResponse(null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Unlike sendRequest, this adds no query string, API key or gzip header, and it accepts 201 as
	 * well as 200. The body of an error response goes to onResponse instead of being dropped.
	 */
	private void sendRequestReadingErrors() {

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			StringBuffer queryString = new StringBuffer();
			
			if ("GET".equals(method)) {
				String fullUrl = url.toString() + queryString.toString();
				connection = (HttpURLConnection) (new URL(fullUrl)).openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
			}
		
			connection.setInstanceFollowRedirects(false);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			connection.setRequestMethod(method);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			connection.connect();

			if ("POST".equals(method) || "PUT".equals(method)) {
				OutputStreamWriter wr = new OutputStreamWriter(
						connection.getOutputStream());

				JSONObject paramHolder = new JSONObject();
				
				if(params != null && params.has("session_id")){
					params.put("crc", Crc32Hasher.crc32(params.optString("session_id", "-1") + ";" + System.currentTimeMillis()));
				}
				
				paramHolder.put("data", params);
				wr.write(paramHolder.toString());
				wr.flush();
				wr.close();
			}

			int responseCode = connection.getResponseCode();
			
			// A 200 or 201 body comes from the input stream; any other status is read from the
			// error stream, which can be null when the server sent no body.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK || 
					responseCode == HttpURLConnection.HTTP_CREATED){
				inputStream = connection.getInputStream();
			} else {
				inputStream = connection.getErrorStream();
			}
			if(inputStream == null){
				SdkLog.logError("run() input stream became null. request stopped.");
				callback.onResponse(null);
				return;
			}
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			String responseJson = stringBuilder.toString();
			inputStream.close();

			// A non-2xx body that parses as JSON is delivered through onResponse, without headers.
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK 
					&& connection.getResponseCode() != HttpURLConnection.HTTP_CREATED){
				SdkLog.logError("run() http result didn't went well. result: %s. request stopped.", connection.getResponseCode());
				JSONObject respJson;
				try {
					respJson = new JSONObject(responseJson);
				} catch (Exception ex) {
					respJson = new JSONObject("");
				}
				callback.onResponse(respJson);
				inputStream.close();
				return;
			}
			
			try {
				JSONObject respJson;
				// A body containing "MFA" is split at '=' into its "mfa" and "b64" parts
				if (!responseJson.contains("MFA")) {
					respJson = new JSONObject(responseJson);
				} else {
					respJson = new JSONObject();
					// Example: the body MFA123=abc gives {"mfa":"MFA123","b64":"abc"}. Anything
					// after a second '=' is dropped, and a body with no '=' leaves b64 unset and
					// only logs the error.
					String[] arr = responseJson.split("=");
					try {
						respJson.put("mfa",arr[0]);
						respJson.put("b64",arr[1]);
					} catch (Exception ex) {
						SdkLog.logDebug("parsing error. message: %s", ex.getMessage());
					}
				}
				callback.onResponseWithHeaders(respJson, connection.getHeaderFields());
			} catch(JSONException ex){
				SdkLog.logDebug("Failed to parse json. Trying again while treating json as Base64 decoded.\nerror: %s.\noriginal result: %s", ex.getMessage(), responseJson);
				byte[] data = Base64.decode(responseJson.getBytes(), Base64.DEFAULT);
				String text = new String(data, "UTF-8");
				JSONObject respJson = new JSONObject(text);
				callback.onResponseWithHeaders(respJson, connection.getHeaderFields());
			}
		} catch (FileNotFoundException e) {
			// A FileNotFoundException ends in onResponse(null) without logging.
			callback.onResponse(null);
		} catch (Exception e) {
			SdkLog.logError("Failed to fetch request url '%s'.\njson: %s.\nerror: %s.", url,params,e.getMessage());
			JSONObject respJson;
			try {
				respJson = new JSONObject("");
				callback.onResponse(respJson);
			} catch (JSONException e1) {
				e1.printStackTrace();
				callback.onResponse(null);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	
	/**
	 * Chooses the sending method by errorStreamMode. Anything thrown out of either method,
	 * including from callbacks called in their catch blocks, is logged and not rethrown.
	 */
	@Override
	public void run() {
		try{
			if(errorStreamMode){
				sendRequestReadingErrors();
			} else {
				sendRequest();
			}
		} catch(Exception ex){
			SdkLog.logError("error when trying to inspect dt/rt apis: : %s",ex.getMessage());
		}
	}
}
