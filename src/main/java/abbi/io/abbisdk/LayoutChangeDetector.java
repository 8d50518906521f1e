/*
 * Listens to a root view's layout changes and calls the UI change listener unless the change in
 * width and height is exactly the expected size.
 */
package abbi.io.abbisdk;

import android.graphics.Point;
import android.view.View;

public class LayoutChangeDetector implements View.OnLayoutChangeListener {

    private final Point expectedSize;
    private final UiChangeListener listener;

    LayoutChangeDetector(Point screenSize, UiChangeListener listenerRef) {
        expectedSize = screenSize;
        listener = listenerRef;
    }

    //region Registration
    // ========================================================================
    void attach(View rootView) {
        rootView.addOnLayoutChangeListener(this);
    }

    void detach(View rootView) {
        rootView.removeOnLayoutChangeListener(this);
    }
    // ========================================================================
    //endregion

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            int deltaX = (right - left) - (oldRight - oldLeft);
            int deltaY = (bottom - top) - (oldBottom - oldTop);
            // Example: a relayout with an unchanged size gives deltas of 0 and notifies; only a
            // growth of exactly expectedSize.x by expectedSize.y, both non-zero, is ignored.
            if (deltaX == 0 || deltaY == 0 || deltaX != expectedSize.x || deltaY != expectedSize.y)
                listener.onUiChanged();
        } catch (Exception e) {
            SdkLog.e("error: %s", e.getMessage());
        }
    }
}
