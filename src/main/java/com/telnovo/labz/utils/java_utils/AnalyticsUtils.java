/*
 * Holds exception-reporting helpers. logException has an empty body, so every call to it from the
 * other helpers does nothing. getStackTraceAsString renders a throwable's frames as text.
 */
package com.telnovo.labz.utils.java_utils;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class AnalyticsUtils {
	private static final String FAIL_RESPONSE = "failResponse: ";
	private static final String RESPONSE_MESSAGE = "response_message: ";
	private static final String RESPONSE_BODY = "response_body: ";
	private static final String URL = "url: ";
	private static final String REQUEST_HEADER = "requestHeader: ";
	private static final String ERROR = "error: ";
	private static final String METHOD_NAME = "methodName: ";
	private static final String JSON_STRING = "json: ";
	private static final String STACKTRACE = "stackTrace: ";
	private static final String TAG = "Crashlytics";

	public static void logException(Throwable t) {
	}

	/**
	 * Appends each frame's toString followed by a newline, the last frame included; a throwable
	 * with no frames gives an empty result.
	 */
	public static String getStackTraceAsString(Throwable throwable) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
			sb.append(stackTraceElement.toString()).append("\n");
		}
		return sb.toString();
	}
}
