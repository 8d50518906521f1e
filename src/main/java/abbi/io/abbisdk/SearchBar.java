/*
 * Forwards the SearchView's action-view collapse and expand events to at most one listener each;
 * the superclass handles the event first, so a listener sees the view already in its new state.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.widget.SearchView;

/**
 * The promotions console's search field: a SearchView that tells its listeners when the action
 * view expands and collapses.
 */
public class SearchBar extends SearchView {

    public interface OnCollapsedListener {
        void onCollapsed();
    }

    public interface OnExpandedListener {
        void onExpanded();
    }

    /**
     * Null until set; a later setter call replaces the listener, and passing null turns the
     * callback off.
     */
    private OnCollapsedListener collapsedListener;
    private OnExpandedListener expandedListener;

    public SearchBar(Context context) {
        super(context);
    }

    public void setOnSearchViewCollapsedEventListener(OnCollapsedListener listener) {
        collapsedListener = listener;
    }

    public void setOnSearchViewExpandedEventListener(OnExpandedListener listener) {
        expandedListener = listener;
    }

    @Override
    public void onActionViewCollapsed() {
        super.onActionViewCollapsed();
        // Without a listener the override behaves like the plain SearchView.
        if (collapsedListener != null) {
            collapsedListener.onCollapsed();
        }
    }

    @Override
    public void onActionViewExpanded() {
        super.onActionViewExpanded();
        if (expandedListener != null) {
            expandedListener.onExpanded();
        }
    }
}
