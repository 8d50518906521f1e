package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewFinder {
    /**
     * Takes the last overlapping view from the list, or null when none overlap.
     */
    private View findTopViewAt(ViewGroup viewGroup, Rect rect) {
        ArrayList<View> viewList = ViewFinder2.findOverlappingViews(viewGroup, rect);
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
}
