/*
 * Static helpers the SDK uses to inspect the current activity's view hierarchy: finding the action
 * bar or toolbar, containers, ancestors and adapter children, pulling a readable label out of a
 * view, converting between dp and px, and measuring screen rectangles. Several helpers reach
 * private framework or support-library members by reflection (view holders, cursor drawable, touch
 * listener). On failure, most of them log and return null, 0, an empty string or the input
 * unchanged instead of throwing. getYRelativeToWindow and createHighlightOverlay take the current
 * activity from AppLifecycleTracker; the class holds no state of its own.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Sums straight segment lengths along pointer 0's path: from (startX, startY) through each
     * batched historical sample, then to the event's current position. Example: start (0,0), one
     * historical sample (3,4), current (3,10) gives 5 + 6 = 11.
     */
    public static float calculateMotionDistance(final float startX, final float startY, MotionEvent ev) {
        float totalDistance = 0;
        float x = startX, y = startY;
        // Historical samples run oldest first, so each segment joins the previous point to the
        // next one.
        for (int i = 0; i < ev.getHistorySize(); i++) {
            float newX = ev.getHistoricalX(0, i);
            float newY = ev.getHistoricalY(0, i);
            totalDistance = (float) (distance(x, newX, y, newY) + totalDistance);
            x = newX;
            y = newY;
        }
        // Closing segment to the current position; with no history this is simply the direct
        // distance from the start point.
        totalDistance = (float) (distance(x, ev.getX(0), y, ev.getY(0)) + totalDistance);
        return totalDistance;
    }

    /**
     * Euclidean distance; the parameters come as both x values first, then both y values, and
     * callers pass them in that order.
     */
    private static double distance(float x1, float x2, float y1, float y2) {
        float pX = x2 - x1;
        float pY = y2 - y1;
        float add = pX * pX + pY * pY;
        return Math.sqrt(add);
    }

    /**
     * Depth-first search in child order that returns the first descendant whose class name is
     * exactly one of the two Toolbar classes, or null if none is found.
     */
    private static ViewGroup findToolbar(ViewGroup view) {
        ViewGroup toolbar = null;
        for (int i = 0, count = view.getChildCount(); i < count; i++) {
            View child = view.getChildAt(i);

            /*check if toolbar*/
            final String className = child.getClass().getName();
            // Exact name comparison, so a subclass of either Toolbar reports its own name and is
            // not matched here; it is still searched as a ViewGroup.
            if (className.equals("android.support.v7.widget.Toolbar") ||
                    className.equals("android.widget.Toolbar")) {
                toolbar = (ViewGroup) child;

            /*Other view types*/
            } else if (child instanceof ViewGroup) {
                // A null result from the subtree leaves the loop running on to the next sibling.
                toolbar = findToolbar((ViewGroup) child);
            }

            if (toolbar != null) {
                break;
            }
        }
        return toolbar;
    }

    /**
     * Finds a child within the given {@link AdapterView} with the given text.
     *
     * @param searchText The text to search for.
     * @param parent     The parent to search through.
     * @return The {@link View} of the child found with the given text.
     */
    public static View findChildWithText(String searchText, AdapterView parent) {

        // Parent must be actual View, and child's text must exist in order to proceed
        if (searchText == null || parent == null) {
            return null;
        }

        View foundView = null;
        View childView;
        // Only children currently attached to the AdapterView, in practice the laid-out rows, are
        // compared. getViewText truncates to 128 characters, so search text longer than that can
        // never match.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            childView = parent.getChildAt(i);
            String childText = getViewText(childView);

            if (searchText.equals(childText)) {
                foundView = childView;
                break;
            }
        }

        return foundView;
    }

    /**
     * Finds a child within the given {@link AdapterView} at the given position.
     *
     * @param position The adapter position of the child to search.
     * @param parent   The parent to search through.
     * @return The {@link View} of the child at the given position, or null if it is not visible.
     */
    public static View getChildViewAtPosition(int position, AdapterView parent) {
        View result = null;
        //Get last visible position
        final int firstPosition = parent.getFirstVisiblePosition();
        // Children map to consecutive adapter positions from the first visible one. Example: first
        // visible 10 with 5 children gives last 14, and position 12 maps to child index 2.
        final int lastPosition = (parent.getChildCount() + firstPosition) - 1;

        //Check if the position is visible and return its value instead
        if ((position >= firstPosition) && (position <= lastPosition)) {
            result = parent.getChildAt(position - firstPosition);
        }

        return result;
    }

    /**
     * With an empty action bar, the decor view is tagged with a fixed id and that id is returned;
     * otherwise the standard content frame id is used. Callers resolve it with findViewById.
     */
    public static int getContainerId(Activity activity, boolean hasEmptyAb) throws Exception {
        int containerId;
        if (hasEmptyAb) {
            containerId = assignDecorViewId(activity);
            SdkLog.logDebug("container: decor: %s", containerId);
        } else {
            containerId = android.R.id.content;
            SdkLog.logDebug("container: id.content: %s", android.R.id.content);
        }
        return containerId;
    }

    public static ViewGroup getActionBarGroup(Activity activity) {
        // Looks up the framework's "action_bar" id by name; 0 means the platform defines no such
        // id.
        int resourceId = activity.getResources().getIdentifier("action_bar", "id", "android");
        ViewGroup actionBar = null;
        if (resourceId != 0) {
            actionBar = (ViewGroup) activity.findViewById(resourceId);
        }
        // Fallback: searches the whole window, starting from the root view above the content
        // frame, for a Toolbar; this may return null.
        return actionBar != null ? actionBar : findToolbar((ViewGroup) activity.findViewById(android.R.id.content).getRootView());
    }

    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The visible display frame is the window area not covered by system decorations such as the
     * status bar; its top is returned in pixels.
     */
    public static int getVisibleFrameTop(Activity activity) {
        Rect visibleFrameRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrameRect);
        return visibleFrameRect.top;
    }

    public static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static ViewGroup getContentView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @IdRes
    private static int assignDecorViewId(Activity activity) throws Exception {
        // The same id is assigned on every call, so repeated calls give the decor view the same
        // id.
        final int viewId = R.id.abbi_ABPromotionLoader_randomId;
        activity.getWindow().getDecorView().setId(viewId);
        return viewId;
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Display.getSize reports the size available to the app, which can exclude system
        // decorations such as the navigation bar.
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // Same measurement as getScreenSize, obtained through a local Display variable.
        display.getSize(size);
        return size;
    }

    public static int getVisibleScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        /* Substract status bar height */
        int statusBarOffset = getStatusBarHeight(context);
        // Full display height minus the status bar height, which is 0 when the dimension resource
        // is missing.
        return metrics.heightPixels - statusBarOffset;
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, e.g. 1999 ms becomes 1 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Prefers the resource entry name of the view's id, then the numeric id as text, then the
     * class simple name when the view has no id.
     */
    public static String getViewName(View view) {
        String name;
        if (view.getId() != View.NO_ID) {
            String resourceEntryName = "";
            try {
                resourceEntryName = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                SdkLog.logError("exception. message: %s", e.getMessage());
                // Ids with no resource entry, such as ids generated at runtime, make the lookup
                // throw; the numeric id is used as the name instead.
                resourceEntryName = view.getId() + "";
            }
            name = resourceEntryName;
        } else {
            name = view.getClass().getSimpleName();
        }
        return name;
    }

    /**
     * Returns y minus the window y of the activity's container, giving a value relative to the
     * container's top. Example: container top at 75 and y 200 give 125. Any failure, such as no
     * current activity or a missing container, returns y unchanged.
     */
    public static int getYRelativeToWindow(int y) {
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            int containerId = ViewUtils.getContainerId(activity, UiHelper.hasEmptyActionBar(activity));
            final View container = activity.findViewById(containerId);
            int[] loc = new int[2];
            container.getLocationInWindow(loc);
            return y - loc[1];
        } catch (Exception ex) {
            SdkLog.logError("calcViewYLocation error: " + ex.getMessage());
        }

        return y;
    }

    /**
     * Find ancestor of given view of given type
     * return null if the view isn't in hierarchy
     */
    public static View findAncestorOfType(View view, Class<?>... types) {
        ViewParent viewParent = view.getParent();
        boolean found = false;
        // Walks up the parent chain until some parent is an instance of any of the given types.
        // With no types, or no match, the walk reaches the top and viewParent ends as null.
        while (viewParent != null && !found) {
            for (Class clazz : types) {
                if (clazz.isInstance(viewParent)) {
                    found = true;
                }
            }
            if (!found) {
                viewParent = viewParent.getParent();
            }
        }
        return (View) viewParent;
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrappers, such as theme wrappers, through getBaseContext until an
        // Activity appears. The result is null when the chain ends in a context that is not a
        // wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns up to 128 characters of text: an EditText's hint, a TextView's text or content
     * description, or the first non-empty text found depth-first among a group's descendants.
     * Other views give "". Null is returned only when an exception is raised.
     */
    public static String getViewText(View view) {
        String viewText = null;
        try {
            // EditText must be checked before TextView because it is a subclass of TextView. The
            // hint is used here, not the typed text.
            if (view instanceof EditText) {
                viewText = getEditTextHint((EditText) view);
            } else if (view instanceof TextView) {
                viewText = getTextOrDescription((TextView) view);
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                viewText = "";
                for (int i = 0; i < group.getChildCount(); i++) {
                    String childText = getViewText(group.getChildAt(i));
                    if (!TextUtils.isEmpty(childText)) {
                        viewText = childText;
                        break;
                    }
                }
            } else {
                viewText = "";
            }
            // Example: 300 characters of text are cut to the first 128.
            if (viewText.length() > 128) {
                viewText = viewText.substring(0, 128);
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
            viewText = null;
        }
        return viewText;
    }

    @NonNull
    private static String getEditTextHint(EditText view) {
        String viewText;
        try {
            // A view with no hint returns null from getHint; the resulting exception falls through
            // to "".
            viewText = view.getHint().toString();
        } catch (Exception ignored) {
            viewText = "";
        }
        return viewText;
    }

    @NonNull
    private static String getTextOrDescription(TextView view) {
        String viewText;
        try {
            viewText = view.getText().toString();
            // The content description is used only when the visible text is empty.
            if (viewText.isEmpty() && view.getContentDescription() != null) {
                viewText = view.getContentDescription().toString();
            }
        } catch (Exception ignored) {
            SdkLog.logError(ignored.toString());
            viewText = "";
        }
        return viewText;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16; older platforms use the earlier, deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void removeViewSafely(WindowManager wm, View view) {
        try {
            SdkLog.logDebug("Removing View from WindowManager");
            // Failures, such as a view that was never added, are logged instead of thrown.
            wm.removeView(view);
        } catch (Exception e) {
            SdkLog.logError("Failed to remove View from WindowManager: " + e.getMessage());
        }
    }

    public static void addViewSafely(WindowManager wm, View overlayView, WindowManager.LayoutParams layoutParams) {
        try {
            SdkLog.logDebug("Adding View to WindowManager");
            // If the first add throws, for example because the view is already attached, the view
            // is removed and added once more. If that retry also fails, the first exception's
            // message is logged.
            wm.addView(overlayView, layoutParams);
        } catch (Exception e) {
            try {
                wm.removeView(overlayView);
                wm.addView(overlayView, layoutParams);
            } catch (Exception e2) {
                SdkLog.logError("Failed to add View to WindowManager: " + e.getMessage());
            }
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system resources' density and truncates; e.g. 10 dp at density 2.75 gives 27
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPxWithContext(Context context, int dp) {
        // Same conversion, but with the given context's display metrics, which may differ from the
        // system resources.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Looks up an Android framework dimension by name.
     *
     * @return its size in pixels, or 0 if it is not found.
     */
    public static int getAndroidDimensionPixelSize(Context context, String name) {
        int size = 0;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 for an unknown name, and the size then stays 0.
            int resourceId = resources.getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                size = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            SdkLog.logError("Exception: " + e.toString());
        }
        return size;
    }

    /**
     * Converts px to dp, according to the screen density.
     *
     * @param px int to be converted.
     */
    public static int pxToDp(int px) {
        // Truncates; e.g. 27 px at density 2.75 is 9.81 dp and returns 9.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getViewLabel(View view) {
        String viewText = getViewText(view);
        // Falls back to the view's name when the text is null or empty.
        return TextUtils.isEmpty(viewText) ? getViewName(view) : viewText;
    }

    public static void evaluateScript(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript exists from API 19 and its result is discarded; older platforms
            // run the script by loading a javascript: URL.
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    /**
     * Finds the item view at the given adapter position of a RecyclerView-like group, via reflection.
     *
     * @param viewPosition The searched view position
     * @param listView     The target group
     * @return The {@link View} of the found child, or null.
     */
    @Nullable
    public static View findRecyclerItemView(int viewPosition, ViewGroup listView) {
        try {
            // getMethod sees only public methods, inherited ones included. A group without this
            // method throws, and the exception is logged and null returned.
            Method method = listView.getClass().getMethod("findViewHolderForAdapterPosition", int.class);
            method.setAccessible(true);
            Object viewHolder = method.invoke(listView, viewPosition);
            if (viewHolder != null) {
                // Reads the holder's public itemView field; a null view holder means that position
                // currently has no bound view, and null is returned.
                Field itemView = viewHolder.getClass().getField("itemView");
                if (itemView != null) {
                    return (View) itemView.get(viewHolder);
                }
            }
        } catch (Exception se) {
            SdkLog.logError("Error while trying to access ReyclerView via Reflaction. error: %s", se.getMessage());
        }
        return null;
    }

    public static void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            // Reads the resource id of TextView's private cursor drawable, then replaces the
            // drawable array on its private editor object with a tinted copy.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The editor's cursor field holds a two-drawable array, so the same tinted drawable
            // fills both slots.
            Drawable[] drawables = {drawable, drawable};

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares the given time against {@link ViewConfiguration#getTapTimeout()}
     *
     * @param startTime a time in milliseconds
     * @return true if the current time minus the given time is at most the tap timeout
     */
    public static boolean isWithinTapTimeout(long startTime) {
        // True when the elapsed milliseconds are at most the framework tap timeout.
        return System.currentTimeMillis() - startTime <= ViewConfiguration.getTapTimeout();
    }

    public static Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        /* if the on-screen location is 0, fall back to the x/y of the view itself */
        if (x1 == 0 && view.getX() > 0) {
            x1 = (int) view.getX();
        }
        if (y1 == 0 && view.getY() > 0) {
            y1 = (int) view.getY();
        }

        int width = view.getWidth();
        int height = view.getHeight();
        return new Rect(x1, y1, x1 + width, y1 + height);
    }

    public static RelativeLayout getViewHighlight(View pressedView) {
        int[] location = new int[2];
        pressedView.getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        int width = pressedView.getWidth();
        int height = pressedView.getHeight();
        // Screen coordinates of the pressed view; the overlay draws this rectangle in its own
        // coordinate space.
        RectF trueVisibleFrame = new RectF(x1, y1, x1 + width, y1 + height);

        return createHighlightOverlay(trueVisibleFrame);
    }

    /**
     * The logic part of displaying target view overlay
     *
     * @param rect The area to be highlighted
     */
    public static RelativeLayout createHighlightOverlay(final RectF rect) {
        // A null rectangle gives no overlay.
        if (rect == null) {
            return null;
        }

        // The overlay is built on the current activity's context and fills its parent.
        final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
        final RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The background draws only a 10 px blue outline of the rectangle; everything outside the
        // stroke stays transparent.
        final Drawable drawable = new Drawable() {
            Paint opaquePaint;

            @Override
            public void draw(@NonNull Canvas canvas) {
                // A new Paint is created on every draw.
                opaquePaint = new Paint();
                opaquePaint.setAntiAlias(true);
                opaquePaint.setDither(true);
                opaquePaint.setARGB(255, 51, 143, 252); //Blue Color
                opaquePaint.setStyle(Paint.Style.STROKE);
                opaquePaint.setStrokeWidth(10);

                canvas.drawRect(rect, opaquePaint);
            }

            // Alpha and color filters are ignored, so the outline always draws with the paint set
            // in draw().
            @Override
            public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                // UNKNOWN opacity makes no claim about transparency to the framework.
                return PixelFormat.UNKNOWN;
            }
        };

        ViewUtils.setBackgroundCompat(relativeLayout, drawable);
        return relativeLayout;
    }

    public static int getStatusBarHeight(Context context) {
        // 0 when the platform defines no status_bar_height dimension.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads View's private listener holder and then its touch listener field by reflection. It
     * returns null when the view has no listener holder yet, when no touch listener is set, or
     * when a field or class is missing.
     */
    public static View.OnTouchListener getOnTouchListener(View view) {
        try {
            /* Getting the listener info (mListenerInfo) of the View */
            Field field = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (field != null) {
                field.setAccessible(true);
                // The listener holder is created only once a listener of some kind is set, so this
                // can be null.
                listenerInfo = field.get(view);
            }

            Field touchListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnTouchListener");
            if (touchListenerField != null && listenerInfo != null) {
                touchListenerField.setAccessible(true);

                return (View.OnTouchListener) touchListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException e) {
            SdkLog.logWithPriority("getOnTouchListener() No Such Field. " + e.getMessage(), "ViewsMapper", Log.ERROR);
        } catch (IllegalAccessException e) {
            SdkLog.logWithPriority("getOnTouchListener() Illegal Access. " + e.getMessage(), "ViewsMapper", Log.ERROR);
        } catch (ClassNotFoundException e) {
            SdkLog.logWithPriority("getOnTouchListener() Class Not Found. " + e.getMessage(), "ViewsMapper", Log.ERROR);
        }
        return null;
    }
}
