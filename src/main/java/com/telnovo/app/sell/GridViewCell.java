/*
 * A RelativeLayout that always measures square, taking its height from the width constraint; the
 * three constructors pass straight through so it can be built in code or inflated from XML with
 * attributes or a style.
 */
package com.telnovo.app.sell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridViewCell extends RelativeLayout {
    public GridViewCell(Context context) {
        super(context);
    }

    public GridViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the width spec for both dimensions to keep the cell square.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A column offering 200 px of width yields a 200 by 200 px cell whatever height the parent
        // offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
