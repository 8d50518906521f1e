package abbi.io.abbisdk;

/**
 * Receives notice that layout or views of an activity changed.
 */
public interface UiChangeListener {

    // called after view related updates or layout changes
    void onUiChanged();
}
