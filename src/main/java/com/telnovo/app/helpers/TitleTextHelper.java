/*
 * Gives a TextView the shared title look, a fixed colour plus a size in sp read from an integer
 * resource, and does nothing when the view or text is null.
 */
package com.telnovo.app.helpers;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.main.ApplicationStarter;

public class TitleTextHelper {

    public static void applyTitleStyle(TextView textView, String text){
        if (textView != null && text != null){
            textView.setTextColor(ContextCompat.getColor(ApplicationStarter.instance, R.color.lighter_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    ApplicationStarter.instance.getResources().getInteger(R.integer.toolbar_title_int));
            textView.setText(text);
        }
    }
}
