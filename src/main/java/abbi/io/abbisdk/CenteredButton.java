/*
 * Button that centers its content with gravity and clears all padding, both set once from the
 * three-argument constructor.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A centered button
 */
public class CenteredButton extends Button {

    public CenteredButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
    }

}
