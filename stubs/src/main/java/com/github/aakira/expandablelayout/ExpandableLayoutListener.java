/*
 * Stand-in for expandable-layout's (com.github.aakira.expandablelayout, not served) listener of an
 * ExpandableLinearLayout's opening and closing.
 */
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    /** Before the layout starts to open. */
    void onPreOpen();

    /** Before the layout starts to close. */
    void onPreClose();

    void onOpened();

    void onClosed();
}
