/*
 * Shows a capture status banner as its own window at the top of the screen, built once in the
 * constructor as a layout holding a 12-pixel accent bar and a centred rounded label. show picks
 * the label text from a capture mode and adds the layout to the window manager, and hide removes
 * it. setMessage, setHidden and setDisabled change the same views in place, so they take effect
 * whether or not the banner is currently added.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.UiThread;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CaptureStatusOverlay {

    /**
     * Only the application context is kept, weakly; it is read once, in the constructor, to obtain
     * the window manager.
     */
    private final WeakReference appContextRef;
    private final RelativeLayout rootLayout;

    private final TextView messageView;
    private final WindowManager.LayoutParams windowParams;
    private final WindowManager windowManager;

    private final View accentBar;
    private final GradientDrawable background;
    public CaptureStatusOverlay(Context ctx ) {
        appContextRef = new WeakReference<>(ctx.getApplicationContext());

        // Full-width, content-height window that never takes focus, so key input stays with the
        // window underneath; the translucent format lets the label's rounded corners show.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wmParams.x = 0;
        wmParams.y = 0;

        RelativeLayout baseLayout = new RelativeLayout(ctx);

        RelativeLayout.LayoutParams vp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 12);

        accentBar = new View(ctx);
        accentBar.setBackgroundColor(Color.parseColor(Theme.colorDanger));
        accentBar.setLayoutParams(vp);

        RelativeLayout.LayoutParams tp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Kept as a field so setDisabled can recolour the label's rounded background without
        // rebuilding the label.
        background = new GradientDrawable();
        background.setCornerRadius(8);
        background.setColor(Color.parseColor(Theme.colorDanger));

        TextView tv = new TextView(ctx);
        tv.setLayoutParams(tp);
        ViewUtils.setBackgroundCompat(tv, background);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setPadding(25, 0, 25, 0);
        tv.setClickable(false);
        tv.setFocusableInTouchMode(false);
        tv.setFocusable(false);

        baseLayout.addView(accentBar);
        baseLayout.addView(tv);


        windowManager = (WindowManager) ((Context) appContextRef.get()).getSystemService(Context.WINDOW_SERVICE);

        messageView = tv;
        windowParams = wmParams;
        rootLayout = baseLayout;
    }

    public void hide() {
        ViewUtils.removeViewSafely(windowManager, rootLayout);
    }

    /**
     * Mode 0 shows the element-capture text and any other value the walk-thru text; an exception
     * while adding the window is logged rather than thrown.
     */
    public void show(int screenCaptureMode) {

        try {

            if (screenCaptureMode == 0) {
                messageView.setText("Capturing Element");
            } else {
                messageView.setText("Capturing Walk-Thru");
            }
            ViewUtils.addViewSafely(windowManager,rootLayout,windowParams);
        } catch (Exception ex) {
            SdkLog.logError("create() adding statusView failed");
        }
    }

    @UiThread
    public void setMessage(String message) {
            messageView.setText(message);
    }

    /**
     * GONE only hides the layout; it stays attached to the window manager until hide is called.
     */
    public void setHidden(boolean hidden) {

        if(hidden) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disabled turns both the bar and the label background gray; enabled restores the theme's
     * danger colour to both.
     */
    public void setDisabled(boolean disabled) {

        if(!disabled) {
            accentBar.setBackgroundColor(Color.parseColor(Theme.colorDanger));
            background.setColor(Color.parseColor(Theme.colorDanger));
        } else {
            accentBar.setBackgroundColor(Color.GRAY);
            background.setColor(Color.GRAY);
        }
    }



}
