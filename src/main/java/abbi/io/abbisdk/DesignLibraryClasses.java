/*
 * Lazily loads the support design library's NavigationView and NavigationMenuView classes by name
 * and caches each in its field, so the lookup runs once per instance. When a class can't be
 * loaded, the error is logged and TextView.class is cached instead. Callers therefore always get a
 * non-null Class, and instance checks against it match text views rather than navigation views.
 */
package abbi.io.abbisdk;

import android.widget.TextView;

public abstract class DesignLibraryClasses {

    private Class navigationMenuViewClass;
    private Class navigationViewClass;

    protected Class getNavigationViewClass() {

        if (navigationViewClass == null) {

            try {

                navigationViewClass = Class.forName("android.support.design.widget.NavigationView");

            } catch (Exception ex) {
                SdkLog.logError("Couldn't find AppBarLayout class. error: %s", ex.getMessage());
                navigationViewClass = TextView.class;
            }
        }

        return navigationViewClass;
    }

    protected Class getNavigationMenuViewClass() {

        if (navigationMenuViewClass == null) {

            try {

                navigationMenuViewClass = Class.forName("android.support.design.internal.NavigationMenuView");

            } catch (Exception ex) {
                SdkLog.logError("Couldn't find AppBarLayout class. error: %s", ex.getMessage());
                navigationMenuViewClass = TextView.class;
            }
        }

        return navigationMenuViewClass;
    }

}
