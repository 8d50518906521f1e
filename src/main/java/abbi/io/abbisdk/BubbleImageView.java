package abbi.io.abbisdk;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view showing the bubble icon.
 */
public class BubbleImageView extends AppCompatImageView {
    /**
     * Margin in pixels, converted from 8dp when the view is created.
     */
    private int layoutMargins;

    /**
     * Construct a new Bubble image view.
     */
    public BubbleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Setup the view.
     */
    private void init(Context context) {
        // The icon is set at construction, so callers get a drawn bubble without further setup.
        setImageDrawable(new BubbleIcon(context));

        layoutMargins = ViewUtils.dpToPx(8);
    }

    public int getLayoutMargins() {
        return layoutMargins;
    }
}
