/*
 * Gives server response subclasses one helper that sends a parse-failure message, with the
 * response and method name, to LoggingHelper.d.
 */
package com.telnovo.app.serverClasses;

import com.telnovo.app.helpers.LoggingHelper;

public class BaseServerResponse {
    private static final String TAG = "json_parse_error";

    public void logParsingError(String response, String method) {
        LoggingHelper.d(TAG, "error parsing " + response + ", in method " + method);
    }
}
