// Stand-in for Fast Android Networking's request error (com.androidnetworking.error.ANError, not served by the
// registries): the HTTP status code and body of a failed request made through the Rx2AndroidNetworking stand-in.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode + ": " + errorBody);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
