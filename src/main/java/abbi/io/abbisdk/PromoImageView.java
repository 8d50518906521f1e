/*
 * Image view that adds nothing to AppCompatImageView and is built from a context only.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * Plain image view.
 */
public class PromoImageView extends AppCompatImageView {

    public PromoImageView(Context context) {
        super(context);
    }

}
