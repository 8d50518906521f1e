package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a "MappedViewsContainer" from a view: the path from the view up through its parents,
 * optionally trimmed, so that the view can be found again later.
 */
 
public final class ViewPathBuilder extends ViewClassCache {
    private final ElementInfo query;

    // Path from the target view up through its parents
    private List<MappedView> pathNodes = new ArrayList<MappedView>();

    /**
     * Climbs to the nearest ancestor that is at least 20 dp in each dimension. Such an ancestor
     * must exist, or a parent that is not a View fails the cast.
     */
    public ViewPathBuilder(View view, Activity activity, boolean useTrimmed) {
        // Walk up the hierarchy until the view is large enough
        while (!this.isLargeEnough(view)) {
            view = (View)view.getParent();
        }

        // Index 0 of pathNodes is the view itself. Each later node is a parent that records the
        // child index leading back down.
        MappedView mappedView = new MappedView(view);
        this.pathNodes.add(mappedView); //always add first element.
        int viewPositionInList = this.inspectParentView(view);
        // Both branches return the path index of the list node, or -1 when there is none.
        int indexOfListInPath = useTrimmed ? this.trimPath(mappedView, viewPositionInList) : this.findListPosition();

        Fragment f = findFragment(activity);
        String name = ViewUtils.getViewText(view);
        query = new ElementInfo(activity, f, pathNodes, indexOfListInPath, viewPositionInList, name);
    }

    /**
     * Returns the position when the view is an identified list item with a known position;
     * otherwise continues the search from the parent of an unidentified list item, or returns -1.
     *
     * @param cPos position of the view inside of the list
     * @param mv represents the view
     * @param loopedView the list containing the view
     */
    private int adjustPosition(int cPos, MappedView mv, ViewGroup loopedView) {
        if (!mv.isListItem() || cPos == -1 || !mv.isIdFound()) {
            // An identified list item whose position is -1 gives -1 without searching any higher.
            return (mv.isIdFound() || !mv.isListItem()) ? -1 : inspectParentView(loopedView);
        } else {
            return cPos;
        }
    }

    /**
     * Attempt to find an id we can use to find the view.
     */
    private int trimPath(MappedView mappedView, int viewPositionInList) {
        int listPosition = viewPositionInList;
        boolean viewPositionFound = listPosition != -1;

        // With an id and no list position, the view alone is enough to find it again, so the path
        // shrinks to one node.
        if (mappedView.isIdFound()) {
            // Remove unnecessary items, as the id can be used to query the View.
            if (!viewPositionFound) {
                pathNodes.clear();
                pathNodes.add(mappedView);
            } else {
                listPosition = findListPosition();
            }
        } else {
            if (!viewPositionFound) {
                // Keeps the path up to and including the first identified ancestor. subList
                // returns a view backed by the old list.
                for (int i = 1; i < pathNodes.size(); i++) {
                    MappedView checked = pathNodes.get(i);
                    if (checked.isIdFound()) {
                        pathNodes = pathNodes.subList(0, i + 1);
                        break;
                    }
                }
                listPosition = -1;
            } else {
                listPosition = findListPosition();
            }
        }
        return listPosition;
    }

    // RecyclerView.getChildLayoutPosition via reflection
    private int getChildPosition(final View targetView, final ViewGroup container) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The cast unboxes the result. RecyclerView reports -1 when the position is unknown.
        return (Integer) container.getClass().getMethod("getChildLayoutPosition", View.class).invoke(container, targetView);
    }

    private Fragment findFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();

            if (fragments != null && fragments.size() > 0) {
                // Matches on the outermost path node, because that node is the one looked up
                // directly in a fragment.
                MappedView targetView = pathNodes.get(pathNodes.size() - 1);
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    if (f != null && f.getView() != null) {
                        View v = targetView.findViewInFragment(activity, f);
                        if (v != null) {
                            return f;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Checks that a view is large enough to provide a query that will work.
     *
     * @return True if width and height of view are large enough.
     */
    private boolean isLargeEnough(View candidateView) {
        // 20 dp converted to pixels, for example 60 px at density 3.
        int minAcceptableSize = ViewUtils.dpToPx(20);
        int width = candidateView.getWidth();
        int height = candidateView.getHeight();
        return width >= minAcceptableSize && height >= minAcceptableSize;
    }

    // Returns the path index of the last list item below the nearest identified ancestor,
    // trimming the path after that ancestor.
    private int findListPosition() {
        // Records the index of the highest list item seen so far, and cuts the path at the first
        // identified node above it. For example, [view, item, b, c(id)] keeps all 4 nodes and
        // returns 1.
        int indexOfNearestResponsiveIdParent = -1;
        for (int i = 1; i < pathNodes.size(); i++) {
            MappedView parent = pathNodes.get(i);
            if (parent.isListItem()) {
                indexOfNearestResponsiveIdParent = i;
            } else if (indexOfNearestResponsiveIdParent != -1) {
                if (parent.isIdFound()) {
                    pathNodes = pathNodes.subList(0, i + 1);
                    return indexOfNearestResponsiveIdParent;
                }
            }
        }
        return indexOfNearestResponsiveIdParent;
    }

    /**
     * Appends each parent to the path until a list container is found. Returns the view's position
     * in that container, or -1.
     */
    private int inspectParentView(View target) {
        ViewParent pendingParent = target.getParent();
        if (!(pendingParent instanceof ViewGroup)) {
            return -1;
        } else {
            ViewGroup parentToProcess = (ViewGroup) pendingParent;
            int targetPositionInParent = parentToProcess.indexOfChild(target);
            MappedView mappedView = new MappedView(parentToProcess, targetPositionInParent);
            pathNodes.add(mappedView);

            if (parentToProcess instanceof AdapterView) {
                // Standard Adapter
                mappedView.setListType(10);
                final int currentPosition = ((AdapterView) parentToProcess).getPositionForView(target);
                return adjustPosition(currentPosition, mappedView, parentToProcess);
            } else if (getRecyclerViewClass().isAssignableFrom(parentToProcess.getClass())) {
                // Is recycler view
                try {
                    mappedView.setListType(20);
                    int currentPosition = getChildPosition(target, parentToProcess);
                    SdkLog.logDebug("inspectParentView() position of view inside recycler-adapter: %s", currentPosition);
                    return adjustPosition(currentPosition, mappedView, parentToProcess);
                } catch (Exception e) {
                    // On a reflection failure the walk falls through and continues upward as if
                    // this parent were not a list.
                    SdkLog.logError("inspectParentView() reflection error: " + e.getMessage()); //reflection not worked
                }
            } else if (getBottomNavigationViewClass().isAssignableFrom(parentToProcess.getClass())) {
                mappedView.setListType(30);
                // If the path starts just below a BaselineLayout, the inner node is dropped so
                // that the path begins at the BaselineLayout. The value returned is a child index,
                // not an adapter position.
                String viewClassName = pathNodes.get(0).getViewClassName();
                if(!viewClassName.equals("android.support.design.internal.BaselineLayout")) {
                    if(pathNodes.get(1).getViewClassName().equals("android.support.design.internal.BaselineLayout")) {
                        pathNodes.remove(0);
                    }
                }
                return parentToProcess.indexOfChild(target);
            }
            return inspectParentView(parentToProcess);
        }
    }

    public ElementInfo getQuery() {
        return this.query;
    }
}
