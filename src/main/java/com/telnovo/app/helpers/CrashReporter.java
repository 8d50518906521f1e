/*
 * Sends diagnostics to Crashlytics and test results to the app's analytics. Each method first
 * builds a "key: value, " text from the request, response, JSON and throwable. It then writes that
 * text as a Crashlytics log entry followed by the exception itself, and only while
 * ApplicationStarter.disabled is false. Every method catches its own failures, so reporting never
 * throws back into the caller.
 */
package com.telnovo.app.helpers;

import com.crashlytics.android.Crashlytics;
import com.telnovo.app.R;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.telemetry.BaseTestResult;

public class CrashReporter {

    /**
     * Null throwables are dropped quietly, so callers may pass whatever they caught.
     */
    public static void logException(Throwable throwable) {
        try {
            if (!ApplicationStarter.disabled) {
                if (throwable != null) {
                    Crashlytics.logException(throwable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(Throwable throwable, String methodName) {
        // Shortcut for a report with no request, response or JSON; only the method name and the
        // error go into the text.
        logErrorDetails(throwable, methodName, null, null, null);
    }

    /** Appends the response's message and body. */
    private static void appendResponse(StringBuilder b, okhttp3.Response response) {
        if (response != null) {
            if (response.message() != null) {
                b.append("response_message: ").append(response.message()).append(", ");
            }
            if (response.body() != null) {
                try {
                    // string() consumes the OkHttp body stream, so once this report has run the
                    // caller can no longer read the body.
                    String body = response.body().string();
                    b.append("response_body: ").append(body).append(", ");
                } catch (Exception e) {
                    // A body the caller has already read cannot be read again; it is left out.
                }
            }
        }
    }

    /**
     * Builds a text such as "methodName: login, url: ..., error: timeout, stackTrace: ..." in a
     * fixed order: method, request headers and URL, response, JSON, then error. Nothing is sent
     * unless crash reporting is on and a network is connected.
     */
    public static void logErrorDetails(Throwable throwable, String methodName, okhttp3.Request request, okhttp3.Response response, String json) {
        try {
            StringBuilder b = new StringBuilder("");
            if (methodName != null) {
                b.append("methodName: ").append(methodName).append(", ");
            }
            if (request != null) {
                if (request.headers() != null) {
                    b.append("requestHeader: ").append(request.headers().toString()).append(", ");
                }
                if (request.url() != null) {
                    b.append("url: ").append(request.url().toString()).append(", ");
                }
            }
            appendResponse(b, response);
            if (json != null) {
                b.append("json: ").append(json).append(", ");
            }
            if (throwable != null) {
                b.append("error: ").append(throwable.getMessage()).append(", ");
                b.append("stackTrace: ").append(getStackTraceString(throwable));
            }
            if (!ApplicationStarter.disabled && isCrashReportingEnabled()) {
                // Priority 3 is Android's debug log level. The text entry is written before the
                // exception is recorded.
                Crashlytics.log(3, "Crashlytics", b.toString());
                CrashReporter.logException(throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reporting is on exactly when NetworkHelper sees a connected Wi-Fi or mobile network.
     */
    private static boolean isCrashReportingEnabled() {
        return NetworkHelper.isNetworkAvailable();
    }

    /**
     * Like logErrorDetails, but also adds the server's FailResponse message and code, puts the
     * JSON before the response, and sends whether or not a network is connected.
     */
    public static void logFailure(Exception exception, String methodName, okhttp3.Request request, okhttp3.Response response, FailResponse failResponse, String json) {
        try {
            StringBuilder b = new StringBuilder("");
            if (methodName != null) {
                b.append("methodName: ").append(methodName).append(", ");
            }

            if (request != null) {
                if (request.headers() != null) {
                    b.append("requestHeader: ").append(request.headers().toString()).append(", ");
                }
                if (request.url() != null) {
                    b.append("url: ").append(request.url().toString()).append(", ");
                }
            }

            if (json != null) {
                b.append("json: ").append(json).append(", ");
            }

            appendResponse(b, response);

            if (failResponse != null) {
                if (failResponse.getErrorMessage() != null) {
                    b.append("failResponse: ").append(failResponse.getErrorMessage()).append(", ");
                }
                if (failResponse.getCode() != null) {
                    b.append("failResponse: ").append(failResponse.getCode()).append(", ");
                }
            }

            if (exception != null) {
                b.append("error: ").append(exception.getMessage()).append(", ");
                b.append("stackTrace: ").append(getStackTraceString(exception));
            }

            if (!ApplicationStarter.disabled) {
                Crashlytics.log(3, "Crashlytics", b.toString());
                CrashReporter.logException(exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One frame per line, innermost call first. The throwable must not be null.
     */
    public static String getStackTraceString(Throwable e) {
        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            stringBuilder.append(stackTraceElement.toString());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }


    /**
     * Serializes the result to JSON and, when not disabled and online, passes it to
     * ApplicationStarter.sendEvent under the event name "TEST_RESULT_" plus the test's name.
     */
    public static void logTestResult(BaseTestResult testResult) {
        try {
            LoggingHelper.d("logTestResult",testResult.toJson());
            if (!ApplicationStarter.disabled) {
                if (testResult != null) {
                    String detailsJson = testResult.toJson();
                    if (detailsJson != null) {
                        if (isCrashReportingEnabled()){
                            ApplicationStarter.sendEvent("TEST_RESULT", ApplicationStarter.instance.getString(R.string.ga_ev_cat_dev_action), "TEST_RESULT_" + testResult.getTestName(), detailsJson);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logException(e);
        }

    }
}
