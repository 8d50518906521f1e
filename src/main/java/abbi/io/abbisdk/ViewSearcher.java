/*
 * Finds a previously recorded view again in a live activity from an ElementInfo and rates whether
 * it is on screen. The constructor does all the work once. findTargetView checks the screen
 * against the recorded names, then either walks the recorded parent path down by child indices or
 * finds the list container and the item at the recorded position. computeViewState then rates the
 * view. When scrolling is allowed and the view is not visible, it posts scrolls of enclosing
 * scroll views, lists and app bars to the UI thread, so a later search may succeed.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewSearcher extends ViewClassCache {

  /**
   * Held weakly so a searcher never keeps the activity alive; findTargetView returns null once the
   * reference has been cleared.
   */
  private final WeakReference activityRef;
  private final ElementInfo wrapper;
  private boolean allowScroll;
  private View targetView;
  private int viewState;
  /**
   * True while a posted scroll is pending, so repeated searches don't queue another; it is set
   * before posting and cleared inside the Runnables of findAdapterItem and scrollToView.
   */
  private boolean scrolling;

  private ViewGroup list;
  private ViewGroup scrollContainer;
  private Fragment fragment;
  private int listType;
  private Point targetPoint;

  public ViewSearcher(Activity activity, ElementInfo wrapper, boolean allowScroll) {
    this.activityRef = new WeakReference(activity);
    this.scrolling = false;
    this.wrapper = wrapper;
    this.allowScroll = allowScroll;

    SdkLog.logVerbose("JsonToView() starting search for: %s", wrapper.toString());
    try {
      targetView = findTargetView();
      viewState = computeViewState();
    } catch (Exception e) {
      SdkLog.logError("JsonToView() error: %s", e.getMessage());
    }
  }

  /**
   * Asks the RecyclerView, through reflection, for the holder at the adapter position and returns
   * its public itemView. A null holder means no item is laid out there, so when scrolling is
   * allowed the list is told to smooth-scroll to it and null is returned for now. Reflection
   * failures are logged and also give null.
   */
  @Nullable
  private View findRecyclerItem(final ViewGroup list, int position) {
    try {
      Method findMethod = list.getClass().getMethod("findViewHolderForAdapterPosition", int.class);
      findMethod.setAccessible(true);
      Object viewHolder = findMethod.invoke(list, position);

      boolean throwAdjust = true;

      if(viewHolder != null) {
        throwAdjust = false;

        Field itemViewField = viewHolder.getClass().getField("itemView");
        if (itemViewField != null) {
          return (View) itemViewField.get(viewHolder);
        }
      }

      if(throwAdjust && allowScroll) {
        scrollListToPosition(list, position);
      }

    } catch (Exception e) {
      SdkLog.logError("Error while trying to access RecyclerView via Reflection. error: %s", e.getMessage());
    }
    return null;
  }

  /**
   * Without recorded text the item is taken by position; with text, a child showing that text is
   * searched instead. If neither matches, the selected view is used when the selection is at that
   * position. Otherwise one scroll is posted (smooth scroll for AbsListView, setSelection for
   * other AdapterViews) and null is returned.
   */
  @Nullable
  private View findAdapterItem(final AdapterView list, final int position) {
    View targetView;

    if(TextUtils.isEmpty(wrapper.getText())) {
      targetView = ViewUtils.getChildViewAtPosition(position, list);
    } else {
      targetView = ViewUtils.findChildWithText(wrapper.getText(), list);
    }
    if(targetView == null) {
      if(list.getSelectedItemPosition() == position) {
        targetView = list.getSelectedView();
      } else {
        if(!scrolling && allowScroll) {
          scrolling = true;
          ((Activity)activityRef.get()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if(list instanceof AbsListView) {
                ((AbsListView) list).smoothScrollToPosition(position);
              } else {
                list.setSelection(position);
              }
              scrolling = false;
            }
          });
        }
      }
    }
    return targetView;
  }

  private Object findAppBarChild(ViewGroup coordinator) {
    Class appClass = this.getAppBarLayoutClass();
    if(appClass != null && coordinator != null){
      for(int i = 0; i < coordinator.getChildCount(); i++) {
        View child = coordinator.getChildAt(i);
        if(appClass.isInstance(child)) {
          return child;
        }
      }
    }
    return null;
  }

  /**
   * Collapses an AppBarLayout by driving its CoordinatorLayout behavior directly. The behavior is
   * read reflectively from the bar's layout params, and onNestedPreScroll is invoked on the UI
   * thread with dx 0 and dy 1000 and a two-element consumed array. target may be null, as
   * scrollToFindView passes it. Failures, including those in the posted call, are only logged.
   */
  private void collapseAppBar(final View target, final Object appBarLayout, final Object coordinator) {
    try{
      if(getAppBarLayoutClass() != null && appBarLayout != null && coordinator != null && getAppBarLayoutClass().isInstance(appBarLayout)) {
        Method getLpMethod = appBarLayout.getClass().getMethod("getLayoutParams");
        getLpMethod.setAccessible(true);
        Object layoutParams = getLpMethod.invoke(appBarLayout, (Object[])null);
        if(layoutParams != null) {
          Method getBehaviorMethod = layoutParams.getClass().getMethod("getBehavior");
          getBehaviorMethod.setAccessible(true);
          final Object behavior = getBehaviorMethod.invoke(layoutParams, (Object[])null);
          if(behavior != null) {
            final Method preScroll = behavior.getClass().getMethod("onNestedPreScroll", coordinator.getClass(), View.class,
                View.class, int.class, int.class, int[].class);
            preScroll.setAccessible(true);
            ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
              @Override
              public void run() {
                try {
                  preScroll.invoke(behavior, coordinator, appBarLayout, target, 0, 1000, new int[2]);
                }catch (Exception e) {
                  SdkLog.logDebug("handleAppBarLayoutCollapseUsingReflection Exception: "+e);
                }
              }
            });
          }
        }
      }
    } catch (Exception e){
      SdkLog.logDebug("handleAppBarLayoutCollapseUsingReflection Exception: "+e);
    }
  }

  /**
   * Records the container for getScrollContainer, computes the view's offset inside it, and posts
   * a vertical scroll to that y; the x offset is unused, and only ScrollView and NestedScrollView
   * are moved. The Runnable clears scrolling afterwards.
   */
  private void scrollToView(final ViewGroup scroll, final View view) {
    this.scrollContainer = scroll;
    final Point targetPoint = new Point();
    accumulateOffset(scroll, view.getParent(), view, targetPoint);

    ((Activity) activityRef.get()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(scroll instanceof ScrollView) {
          ((ScrollView) scroll).scrollTo(0, targetPoint.y);
        } else if(scroll instanceof NestedScrollView) {
          ((NestedScrollView) scroll).scrollTo(0, targetPoint.y);
        }
        scrolling = false;
      }
    });
  }

  /**
   * Sums getLeft and getTop of the target and of each ancestor below the container, recursing
   * upward. Example: a view at top 40 in a LinearLayout at top 300 inside the ScrollView gives y =
   * 40 + 300 = 340. The container must be an ancestor, since each parent is cast to ViewGroup.
   */
  private void accumulateOffset(ViewGroup scroll, ViewParent current, View target, Point accumulator) {
    ViewGroup currentScroll = (ViewGroup) current;
    accumulator.x += target.getLeft();
    accumulator.y += target.getTop();

    if(currentScroll.equals(scroll)) {
      this.targetPoint = accumulator;
    } else {
      accumulateOffset(scroll, currentScroll.getParent(), currentScroll, accumulator);
    }
  }

  /**
   * Collects the decor-view views overlapping the candidate's on-screen rectangle, and counts the
   * candidate as topmost when the last one has the same id. Ids are compared, not instances. A
   * cleared activity or an empty list gives false.
   */
  private boolean isTopmostVisible(View candidate) {
    Rect r = new Rect();
    candidate.getGlobalVisibleRect(r);
    ArrayList views;
    if (this.activityRef.get() != null) {
      views = ViewFinder.findOverlappingViews((ViewGroup) ((Activity)this.activityRef.get()).getWindow().getDecorView(), r);
    } else {
      views = null;
    }
    return views != null && views.size() > 0 ? ((View)views.get(views.size() - 1)).getId() == candidate.getId() : false;
  }

  private View resolveItem(final ViewGroup list) {
    View currentItem = this.findItemAtPosition(list);

    if(currentItem == null) {
      SdkLog.logWarn("Couldn't find item at position %s inside of list. data: %s", wrapper.getViewPositionInList(), wrapper.toString());
      return null;
    } else {
      return UiHelper.findViewByPath(currentItem, wrapper);
    }
  }

  /**
   * Starting from a NestedScrollView, finds the nearest CoordinatorLayout ancestor and collapses
   * its app bar, if any, before scrolling to the target. Without a coordinator ancestor the loop
   * ends with parent null, and only the scroll happens.
   */
  private void scrollParentsToView(View current) {
    Class coordinatorClass = this.getCoordinatorLayoutClass();
    if(coordinatorClass != null) {
      ViewParent parent = current.getParent();
      boolean stop = false;
      while(parent != null && !stop) {
        if (coordinatorClass.isInstance(parent)) {
          stop = true;
          break;
        }
        parent = parent.getParent();
      }


      Object appBar = parent!=null ? findAppBarChild((ViewGroup) parent) : null;
      if(appBar != null) {
        collapseAppBar(current, appBar, parent);
      }
      scrollToView((ViewGroup) current, this.targetView);
    }
  }

  private void scrollListToPosition(ViewGroup list, int position) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    Method scrollMethod = list.getClass().getMethod("smoothScrollToPosition", int.class);
    scrollMethod.setAccessible(true);
    scrollMethod.invoke(list, position);
  }

  /**
   * The list kind comes from the path node at indexOfListInPath, as set by ViewPathBuilder: 10
   * means AdapterView and 20 means RecyclerView. Any other type, such as the 30 used for bottom
   * navigation, is logged and gives null. The value is kept for getListType.
   */
  private View findItemAtPosition(final ViewGroup list) {
    listType = this.wrapper.getPath().get(this.wrapper.getIndexOfListInPath()).getListType();
    final int position = this.wrapper.getViewPositionInList();
    View currentItem = null;

    // 10: AdapterView, 20: RecyclerView
    switch(listType) {
      case 10:
        currentItem = findAdapterItem((AdapterView) list, position);
        break;
      case 20:
        currentItem = findRecyclerItem(list, position);
        break;
      default:
        SdkLog.logError("getItemAtPosition: not handled listType received: " + listType);
    }
    return currentItem;
  }

  // 0: visible on screen, 1: found but not visible, 2: not found
  private int computeViewState() {
    // Checks run in order. A missing view gives 2, and zero width or height or not shown gives 1.
    // Visible in the window and topmost gives 0. A view that exists but is covered or off screen
    // gives 1, after a scroll attempt when allowed, and any exception gives 2.
    try {
      if(targetView == null) {
        SdkLog.logDebug("calcViewState() view instance wasn't found. data: %s", wrapper.toString());
        return 2;

      } else if(targetView.getWidth() <= 0 || targetView.getHeight() <= 0) {
        SdkLog.logDebug("calcViewState() view instance was found, but view has no size. data: %s", wrapper.toString());
        return 1;

      } else if(!targetView.isShown()) {
        SdkLog.logDebug("calcViewState() view instance was found, but view isn't shown. data: %s", wrapper.toString());
        return 1;

      } else {
        Rect hitRect = new Rect();

        ViewUtils.getContentView((Activity) activityRef.get()).getHitRect(hitRect);
        if (targetView.getGlobalVisibleRect(hitRect) && this.isTopmostVisible(targetView)) {
          SdkLog.logDebug("calcViewState() view instance was found, view is visible in screen. data: %s", wrapper.toString());
          return 0;
        } else if (allowScroll){
          try {
            scrollToFindView();
          } catch (Exception e) {
            SdkLog.logError("Crashed while tyring to scroll. error: %s", e.getMessage());
          }
        }
      }
    } catch(Exception e) {
      SdkLog.logError("calcViewState() null pointer exception for %s. data: %s", e.getMessage(), wrapper.toString());
      return 2;
    }
    return 1;
  }

  /**
   * Walks every ancestor of the target. Each ScrollView is scrolled straight to it, and each
   * NestedScrollView goes through scrollParentsToView. CoordinatorLayouts met before the first
   * scroll container get their app bar collapsed with no target. With no scroll container at all
   * it throws, which computeViewState catches and logs.
   */
  private void scrollToFindView() throws Exception {
    if(!scrolling) {
      scrolling = true;
      int scrollableCount = 0;
      ViewParent scrolled;
      boolean isScrolled = false;
      Class coordinatorClass = this.getCoordinatorLayoutClass();
      for(ViewParent parent = targetView.getParent(); parent != null; parent = parent.getParent()) {
        if(parent instanceof ScrollView) {
          scrollToView((ScrollView) parent, this.targetView);
          isScrolled = true;
          scrollableCount++;
        }

        if(parent instanceof NestedScrollView) {
          scrollParentsToView((View)parent);
          isScrolled = true;
          scrollableCount++;
        }

        scrolled = parent;

        if(!isScrolled && coordinatorClass.isInstance(scrolled)) {
          Object appBar = findAppBarChild((ViewGroup) scrolled);
          collapseAppBar(null, appBar, scrolled);
        }
      }
      if(!isScrolled){ // no scrollable parent was found
        throw new IllegalAccessException("Can't try to scroll when has not parent with scroll.");
      }
      SdkLog.logDebug("Found "+scrollableCount+" scrollable views in this screen.");
    }
  }

  /**
   * Returns null when the activity is gone or the path is empty. Otherwise the screen must match:
   * either the recorded fragment class is present, or the activity's canonical name equals the
   * recorded one. A list index then selects the list route, and without one the plain path walk is
   * used.
   */
  private View findTargetView() {
    if(activityRef.get() == null) {
      SdkLog.logDebug("calcFindView() stopped. activity reference returned null. data: %s", wrapper.toString());
      return null;
    }

    if(wrapper.getPath() != null && !wrapper.getPath().isEmpty()) {
      this.fragment = findFragment();

      if(fragment != null || ((Activity)activityRef.get()).getClass().getCanonicalName().equals(wrapper.getActivityName())) {
        return wrapper.hasListIndex() ? findViewOfList() : findViewByPath();
      } else {
        SdkLog.logWarn("calcFindView() View had no fragment/activity. data: %s", wrapper.toString());
        return null;
      }
    } else {
      SdkLog.logDebug("calcFindView() stopped. wrapper is empty or null. data: %s", wrapper.toString());
      return null;
    }
  }

  /**
   * Loads the recorded fragment class by name and returns the first support fragment that is an
   * instance of it, subclasses included. It gives null when there is no name, the activity is not
   * a FragmentActivity, the class cannot be loaded, or nothing matches.
   */
  private Fragment findFragment() {
    if(wrapper.getFragmentName() != null
        && !wrapper.getFragmentName().isEmpty()
        && activityRef.get() instanceof FragmentActivity) {

      Class clazz;
      try {
        clazz = Class.forName(wrapper.getFragmentName());
      } catch (ClassNotFoundException e) {
        SdkLog.logError("calcFindView() failed to find fragment named %s. error: %s", wrapper.getFragmentName(), e.getMessage());
        return null;
      }

      List<Fragment> frags = ((FragmentActivity) activityRef.get()).getSupportFragmentManager().getFragments();
      if (frags != null && !frags.isEmpty()) {
        for (Fragment fragment : frags) {
          if (clazz.isInstance(fragment)) {
            return fragment;
          }
        }
      }
    }
    return null;
  }

  private View findViewByPath() {

    View targetView;
    // The path runs from the element (index 0) up through its ancestors, and each node's child
    // index points to the node below it. Example: for the path [button, row with index 2, root
    // with index 0], the root is looked up, child 0 gives the row, and child 2 gives the button. A
    // non-ViewGroup, or a null from an out-of-range index, ends the walk early.
    int index = wrapper.getPath().size() - 1;

    MappedView target = wrapper.getPath().get(index);
    targetView = target.findViewInFragment((Activity) activityRef.get(), fragment);

    if (index != 0 ) {
      for (; index > 0; index--) {
        MappedView item = wrapper.getPath().get(index);
        if (targetView instanceof ViewGroup) {
          targetView = ((ViewGroup) targetView).getChildAt(item.getIndexOfChild());
        } else {
          break;
        }
      }
    }
    return targetView;
  }

  private View findViewOfList() {
    list = this.findListContainer();
    if (list != null) {
      SdkLog.logDebug("findViewOfList() found list. diving in.");
      return resolveItem(list);
    } else {
      SdkLog.logDebug("findViewOfList() couldn't find list instance. data: %s", wrapper.toString());
      return null;
    }
  }

  private ViewGroup findListContainer() {
    /*
      If the list node has an id, it is looked up directly.

      Otherwise the path is walked from its last node towards the list: identified nodes are
      looked up in the activity, the others are reached by child index from the last view found.
    * */

    MappedView listView = wrapper.getPath().get(wrapper.getIndexOfListInPath());

    // Found identified list.
    if (listView.isIdFound()) {
      View target = listView.findViewInFragment((Activity) activityRef.get(), fragment);
      if (target instanceof ViewGroup) {
        return (ViewGroup) target;
      }
    }

    View target = null;
    MappedView targetView = null;
    // Iterate until the list item.
    for (int index = wrapper.getPath().size() - 1; index > wrapper.getIndexOfListInPath(); index--) {
      targetView = wrapper.getPath().get(index);
      if (targetView.isIdFound()) {
        target = targetView.findViewInActivity((Activity) activityRef.get());
      } else if (target != null) {
        target = ((ViewGroup) target).getChildAt(targetView.getIndexOfChild());
      }
    }

    if (target != null) {
      target = ((ViewGroup)target).getChildAt(targetView.getIndexOfChild());
    }
    return (ViewGroup) target;
  }

  public final View getTargetView() {
    return targetView;
  }

  public ViewGroup getList() {
    return list;
  }

  public ViewGroup getScrollContainer() {
    return scrollContainer;
  }

  public int getListType() {
    return listType;
  }

  public ElementInfo getWrapper() {
    return wrapper;
  }

  public int getViewState() {
    // Attachment is rechecked at each call because the view may leave the hierarchy after the
    // search; a detached view reports 2 whatever was stored.
    if (!ViewLocationUtils.isViewAttached(this.targetView)) {
      return 2;
    } else {
      return viewState;
    }
  }
}
