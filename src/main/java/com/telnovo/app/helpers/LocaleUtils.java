/*
 * Answers layout-direction and language questions from app resources and the default locale,
 * reading resources through ApplicationStarter.instance, which must already be set.
 */
package com.telnovo.app.helpers;

import com.telnovo.app.R;
import com.telnovo.app.main.ApplicationStarter;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isRightToLeft() {
        return ApplicationStarter.instance.getResources().getBoolean(R.bool.is_right_to_left);
    }

    /**
     * Dates are written in digits in right-to-left languages, where English month names would read badly.
     */
    public static boolean usesNumericDateFormat() {
        return isRightToLeft();
    }

    /**
     * Matches when the default locale's display language, which is written in that same locale,
     * contains the resource string; isArabic works the same way with its own string.
     */
    public static boolean isHebrew() {
        String lang = Locale.getDefault().getDisplayLanguage();
        if (lang.contains(ApplicationStarter.instance.getResources().getString(R.string.hebrew_lan))) {
            return true;
        }
        return false;
    }

    public static boolean isArabic() {
        String lang = Locale.getDefault().getDisplayLanguage();
        if (lang.contains(ApplicationStarter.instance.getResources().getString(R.string.arabic_lan))) {
            return true;
        }
        return false;
    }

}
