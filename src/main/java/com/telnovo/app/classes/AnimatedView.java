/*
 * A plain view that only stores an animating flag; the view never acts on it, so callers set and
 * query it.
 */
package com.telnovo.app.classes;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {
    private boolean animating;

    public AnimatedView(Context context) {
        super(context);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
