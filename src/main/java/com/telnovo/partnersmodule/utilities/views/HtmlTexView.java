/*
 * An auto-fitting text view whose String setText renders the text as HTML and turns literal "\n"
 * sequences into line breaks.
 */
package com.telnovo.partnersmodule.utilities.views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class HtmlTexView extends AutofitTextView {

    public HtmlTexView(Context context) {
        super(context);
    }

    public HtmlTexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HtmlTexView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * This overloads setText(CharSequence) rather than overriding it, so calls typed as
     * CharSequence bypass the HTML handling. The "\\n" in Java source is the two characters
     * backslash and n, not a newline. Null renders as empty text. API N and later use the compact
     * mode; older versions use the legacy fromHtml.
     */
    public void setText(String source) {
        if (source != null) {
            source = source.replace("\\n", "<br>");
        }
        super.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(source == null ? "" : source));
    }
}
