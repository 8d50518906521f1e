/*
 * RelativeLayout subclass that adds nothing, built from a context only.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.widget.RelativeLayout;

public class PromoLayout extends RelativeLayout {

    public PromoLayout(Context context) {
        super(context);
    }

}
