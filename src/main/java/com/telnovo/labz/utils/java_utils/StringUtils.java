package com.telnovo.labz.utils.java_utils;

/** Text helpers for the device values the SDK reports. */
public class StringUtils {

    /** Numbers formatted in a locale with a decimal comma are sent with a dot. */
    public static String replaceCommaWithDot(String value) {
        return value == null ? null : value.replace(',', '.');
    }
}
