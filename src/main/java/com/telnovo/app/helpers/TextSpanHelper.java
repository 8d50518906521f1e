package com.telnovo.app.helpers;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * this class is for text view to view text that have relevant underlying
 *
 */

public class TextSpanHelper {

    /**
     * Util for setting TextView with underlined text
     *
     * @param mTextView   We want to state text underlined on
     * @param mTextString the text we set
     */
    public static void setUnderlinedText(TextView mTextView, String mTextString) {

        SpannableString mSpannableString = new SpannableString(mTextString);
        UnderlineSpan mUnderlineSpan = new UnderlineSpan();
        // Underlines the whole text. A null string throws.
        mSpannableString.setSpan(mUnderlineSpan, 0, mSpannableString.length(), 0);
        mTextView.setText(mSpannableString);

    }


    /**
     * Bold and underline the givens highlights over the base string
     *
     * @param base       The original string we want to support
     * @param highlights Sub strings to match and mark
     * @return the new Spannable string with the pointed support
     */
    public static SpannableString boldAndUnderlineMatches(String base, String... highlights) {

        SpannableString resultString = new SpannableString(base);

        // Only the first occurrence of each highlight is styled, and a null highlight throws.
        // Overlapping highlights each get their own spans.
        for (String highlight : highlights) {
            if (base.contains(highlight)) {
                int indexFrom = base.indexOf(highlight);
                int indexTo = indexFrom + highlight.length();
                resultString.setSpan(new StyleSpan(Typeface.BOLD), indexFrom, indexTo, 0);
                UnderlineSpan mUnderlineSpan = new UnderlineSpan();
                resultString.setSpan(mUnderlineSpan, indexFrom, indexTo, 0);
            }
        }

        return resultString;
    }

    /**
     * Bold the given highligths over the base string
     *
     * @param base       The original string we want to support
     * @param highlights Sub strings to match and mark
     * @return the new Spannable string with the pointed support
     */
    public static SpannableString boldMatches(String base, String... highlights) {

        SpannableString resultString = new SpannableString(base);

        // As above, only first occurrences are bolded.
        for (String highlight : highlights) {
            if (base.contains(highlight)) {
                int indexFrom = base.indexOf(highlight);
                int indexTo = indexFrom + highlight.length();
                resultString.setSpan(new StyleSpan(Typeface.BOLD), indexFrom, indexTo, 0);
            }
        }

        return resultString;
    }

    /**
     * Checks whether the text contains special characters
     *
     * @param str the text we want to check if have special chrs
     * @return true for special characters else false
     */
    public static boolean hasSpecialChars(String str) {
        // Brackets count only as pairs, so a lone "{" or ">" is not special. A single "-" is, so
        // "e-mail" returns true.
        if ((str.contains("{") && str.contains("}")) || (str.contains("[") && str.contains("]"))
                || (str.contains("<") && str.contains(">")) || str.contains("~")
                || str.contains("#") || str.contains("@") || str.contains("%") || str.contains("^")
                || str.contains("&") || str.contains("*") || str.contains("-")
                || str.contains("+") || str.contains(";") || str.contains("=")
                || str.contains("~") || str.contains("///") || str.contains("//")) {
            return true;
        }
        return false;
    }

    public static boolean isValidUrl(String text) {
        text = text.toLowerCase(Locale.ENGLISH);
        String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        //Compile with Pattern
        Pattern p = Pattern.compile(URL_REGEX);
        //Match the given string with the pattern
        Matcher m = p.matcher(text);
        //check whether match is found
        return m.find();
    }

}
