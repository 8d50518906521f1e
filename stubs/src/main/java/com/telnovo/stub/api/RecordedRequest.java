/*
 * Part of the stand-in of the app's REST server (see AppApiServer): one request as the server got it, with
 * the status it answered, so that tests can see what the app sent.
 */
package com.telnovo.stub.api;

import java.util.Collections;
import java.util.Map;

public class RecordedRequest {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final String sessionToken;
    public final String body;
    public final int status;

    RecordedRequest(String method, String path, Map<String, String> query, String sessionToken, String body, int status) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(query);
        this.sessionToken = sessionToken;
        this.body = body;
        this.status = status;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + query + " -> " + status;
    }
}
