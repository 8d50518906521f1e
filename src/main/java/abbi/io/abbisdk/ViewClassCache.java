/*
 * Resolves four support-library widget classes by name on first request and keeps each in a field,
 * so repeated reflection checks skip Class.forName. When a class cannot be loaded, the error is
 * logged and TextView.class is cached in its place. Every getter therefore returns a non-null
 * class, and isAssignableFrom or isInstance checks against it then just test for TextView. A
 * failed lookup is not retried. The cache belongs to each instance and has no synchronization, so
 * each subclass instance resolves its own copies.
 */
package abbi.io.abbisdk;

import android.widget.TextView;

public abstract class ViewClassCache {

  private Class recyclerViewClass;
  private Class bottomNavigationViewClass;
  private Class appBarLayoutClass;
  private Class coordinatorLayoutClass;

  protected Class getRecyclerViewClass() {
    if(recyclerViewClass == null) {
      try {
        recyclerViewClass = Class.forName("android.support.v7.widget.RecyclerView"); //will be used several times with reflection.
      } catch (Exception e) {
        SdkLog.logError("Couldn't find RecyclerView class. error: %s", e.getMessage());
        recyclerViewClass = TextView.class; //setup stub for not lost this point.
      }
    }
    return recyclerViewClass;
  }

  protected Class getBottomNavigationViewClass() {
    if(bottomNavigationViewClass == null) {
      try {
        bottomNavigationViewClass = Class.forName("android.support.design.widget.BottomNavigationView");
      } catch (Exception e) {
        SdkLog.logError("Couldn't find RecyclerView class. error: %s", e.getMessage());
        bottomNavigationViewClass = TextView.class;
      }
    }
    return bottomNavigationViewClass;
  }

  protected Class getAppBarLayoutClass() {
    if(appBarLayoutClass == null) {
      try {
        appBarLayoutClass = Class.forName("android.support.design.widget.AppBarLayout");
      } catch (Exception e) {
        SdkLog.logError("Couldn't find AppBarLayout class. error: %s", e.getMessage());
        appBarLayoutClass = TextView.class;
      }
    }
    return appBarLayoutClass;
  }

  protected Class getCoordinatorLayoutClass() {
    if(coordinatorLayoutClass == null) {
      try {
        coordinatorLayoutClass = Class.forName("android.support.design.widget.CoordinatorLayout");
      } catch (Exception e) {
        SdkLog.logError("Couldn't find AppBarLayout class. error: %s", e.getMessage());
        coordinatorLayoutClass = TextView.class;
      }
    }
    return coordinatorLayoutClass;
  }
}
