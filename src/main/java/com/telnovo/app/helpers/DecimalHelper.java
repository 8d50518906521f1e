package com.telnovo.app.helpers;

import com.crashlytics.android.Crashlytics;

import org.apache.commons.lang3.StringEscapeUtils;

public class DecimalHelper {


    /**
     * Replaces comma and Arabic decimal separators with a dot
     *
     * @param input input string after validation
     * @return the string with dots as decimal separators
     */
    public static String normalizeDecimal(String input) {
        // Every comma becomes a dot: "1,5" gives "1.5", but "1,234.5" gives "1.234.5".
        String normalizeDecimal = input.replace(',', '.');
        try {
            normalizeDecimal = normalizeDecimal.replace(StringEscapeUtils.unescapeJava("\\u066b"), ".");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return normalizeDecimal;
    }


    /**
     * "abc" gives "ab". Empty input throws.
     */
    public static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

}
