/*
 * Auto-fitting text view with a String setText overload that renders HTML after turning literal
 * backslash-n pairs into line breaks. Calls typed as CharSequence reach the inherited setText and
 * are shown without this conversion.
 */
package com.telnovo.labz.utils.custom_views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class HtmlTexView extends AutofitTextView {

    public HtmlTexView(Context context) {
        super(context);
    }

    public HtmlTexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
        if (text != null) {
            // The Java literal "\\n" is a backslash followed by n, not a newline character. A null
            // argument leaves the current text in place.
            String newText = text.replace("\\n", "<br>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.setText(Html.fromHtml(newText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                super.setText(Html.fromHtml(newText));
            }

        }
    }
}
