/*
 * Layout sized to the given screen size, made taller on API 19 and above by system bar heights
 * chosen from the activity window's flags.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Layout sized to the screen, extended by the system bar heights where needed.
 */
public class ScreenSizedLayout extends RelativeLayout {

    private TouchEventListener touchListener;

    public ScreenSizedLayout(Activity activity, Point screenSize, TouchEventListener listener) {
        super(activity);

        this.touchListener = listener;
        this.applyScreenSize(activity, screenSize);
    }


    private void applyScreenSize(Activity activity, Point screenSize) {
        LayoutParams params = new LayoutParams(screenSize.x, screenSize.y);

        // JELLY_BEAN_MR2 is API 18, so only API 19 and later get the extra height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int bottomSystemBarHeight = 0;

            // When the window draws system bar backgrounds, only the navigation bar height is
            // added and the translucent flags are not consulted.
            if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0) {
                bottomSystemBarHeight = ViewUtils.getAndroidDimensionPixelSize(activity, "navigation_bar_height");
            } else {
                if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                    bottomSystemBarHeight = ViewUtils.getAndroidDimensionPixelSize(activity, "navigation_bar_height");
                }

                if((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    // Despite the variable name, the status bar height is added here as well: with
                    // both translucent flags set and bars of 126 and 63 pixels the layout grows by
                    // 189.
                    bottomSystemBarHeight += ViewUtils.getAndroidDimensionPixelSize(activity, "status_bar_height");
                }
            }

            params.height += bottomSystemBarHeight;
        }

        setLayoutParams(params);
    }
}
