package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewFinder {
    /**
     * Takes the last overlapping view from the list, or null when none overlap.
     */
    private View findTopViewAt(ViewGroup viewGroup, Rect rect) {
        ArrayList<View> viewList = findOverlappingViews(viewGroup, rect);
        View result = null;
        if (viewList.size() > 0) {
            result = viewList.get(viewList.size() - 1);
        }
        return result;
    }

    /**
     * Searches the current activity's decor view.
     */
    public View findViewAt(Rect rect) {
        Activity activity = ABBI.getActivity();
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        return findTopViewAt(viewGroup, rect);
    }

    /**
     * view can be overlapped by transparent views, and in which case we want to find out what is the focused view.
     * Get views that contain received screenshot region in current view
     *
     * @param viewGroup - a {@link View} to start from
     * @return an {@link ArrayList} of {@link View}s containing the given {@link Rect}
     */
    public static ArrayList findOverlappingViews(ViewGroup viewGroup, Rect screenShotRect) {
        // Entries are in depth-first child order, so later ones are deeper or later siblings,
        // drawn on top.
        ArrayList intersectedViews = collectViewsContaining(viewGroup, screenShotRect);

        /* For the common case that the capture contains only one view*/
        if (intersectedViews.size() <= 1) {
            return intersectedViews;
        }

        int TopestView = -1;
        Rect smallestRect = null, currentRect;

        /*Find the smallest view whose visible rect contains the region*/
        for (int i = 0; i < intersectedViews.size(); i++) {
            View view = (View) intersectedViews.get(i);
            currentRect = new Rect();
            view.getGlobalVisibleRect(currentRect);

            // Keeps the smallest-area view whose visible rect fully contains the region. On equal
            // area the earlier one stays.
            if (currentRect.contains(screenShotRect) && (smallestRect == null || (currentRect.height() * currentRect.width() < smallestRect.height() * smallestRect.width()))) {
                smallestRect = currentRect;
                TopestView = i;

            }
        }

        if (TopestView != -1) {

            /*Remove the non-clickable, non-focusable views after it*/
            for (int ind = TopestView + 1; ind < intersectedViews.size(); ind++) {

                if (ind > intersectedViews.size() - 1) {
                    break;
                }

                View v = (View) intersectedViews.get(ind);

                if (!v.isClickable() && !v.isFocusable()) {
                    intersectedViews.remove(v);
                    ind--;
                }
            }

        }

        return intersectedViews;

    }

    /**
     * The region must be in screen coordinates. Hidden views and the transparent-tagged view are
     * skipped with their subtrees. A view at alpha 0.5 or below is not added itself, but its
     * children are still searched.
     */
    private static ArrayList collectViewsContaining(ViewGroup viewGroup, Rect screenShotRect) {
        ArrayList views = new ArrayList();
        Rect globalVisibleRect = new Rect(0, 0, 0, 0);

        for (int i = 0; i < viewGroup.getChildCount(); ++i) {

            View child = viewGroup.getChildAt(i);
            if (child.isShown() && (child.getTag() == null || !child.getTag().equals("WALKME_TRANSPARENT_VIEW"))) {
                final int[] location = new int[2];
                child.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                globalVisibleRect.set(x, y, x + child.getWidth(), y + child.getHeight());

                if (globalVisibleRect.contains(screenShotRect)) {
                    try {
                        if (child.getAlpha() > 0.5) {
                            if (child.getBackground() == null || DrawableCompat.getAlpha(child.getBackground()) != 0) {
                                //skip views whose background is fully transparent
                                views.add(child);
                            }
                        }

                        if (child instanceof ViewGroup) {

                            ArrayList descendants = collectViewsContaining((ViewGroup) child, screenShotRect);

                            // A group is replaced by its qualifying descendants, so only the
                            // deepest matches remain.
                            if (descendants.size() > 0) {
                                views.remove(child);
                            }

                            views.addAll(descendants);

                        }
                    } catch (Exception ex) {
                        SdkLog.logDebug("capture contains || intersect" + ex);
                    }
                }
            } else {
                SdkLog.logDebug("view is invisible, or WALKME_TRANSPARENT_VIEW");
            }
        }

        return views;
    }

}
