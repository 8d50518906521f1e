package abbi.io.abbisdk;

import android.view.MotionEvent;

/**
 * Interface used for touch events.
 */
public interface TouchEventListener {

    /**
     * Dispatch touch events here.
     */
    void dispatchTouchEvent(MotionEvent ev);
}
