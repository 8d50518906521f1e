/*
 * Small view helpers: each location call fills a new two-element array with the view's x and y,
 * relative to its window or to the screen, and isViewAttached treats null as detached.
 */
package abbi.io.abbisdk;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewLocationUtils {

    public static int[] getLocationInWindow(View view) {
        int[] position = new int[2];
        view.getLocationInWindow(position);
        return position;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position;
    }

    /**
     * view.isAttachedToWindow is only available in API 19,
     * so the appropriate api is chosen at runtime.
     */
    public static boolean isViewAttached(View view) {

        if (view == null) {

            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }

        // Below API 19 the support library's ViewCompat gives the answer.
        return ViewCompat.isAttachedToWindow(view);
    }

}
