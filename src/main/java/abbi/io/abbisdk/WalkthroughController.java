/*
 * Prepares the on-screen state for one walkthrough step and answers geometry questions about its
 * target view. The constructor marks itself active only when a WalkthroughHolder is given. It then
 * fetches the step at the element's index and records list position, skip, drawer and scroll
 * facts. For version 1 or later it parses the step JSON's canvases before its components, because
 * each component refers to a canvas by its position. Later calls measure the anchor and overlay
 * views on screen, test visibility while scrolling, and add or remove drawer listeners.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WalkthroughController extends DesignLibraryClasses {
  private final PromotionPojo promotion;
  private final WalkthroughStep elementMeta;
  private final Point screenPoint;
  private final WalkthroughHolder walkthroughHolder;
  private boolean active;
  private int canvasOffsetX;
  private int canvasOffsetY;
  private WalkthroughData currentStep;
  private int version = 0;
  private int stepCount;
  private boolean cacheable;
  private ArrayList canvases;
  private ArrayList components;
  private boolean drawerPresent;
  private boolean scrollable;
  private boolean skippable = false;
  private boolean hasTooltip = false;

  /**
   * screenPoint is read before the active check. With a null holder, every step field keeps its
   * default and canvases and components stay null.
   */
  public WalkthroughController(Context context, PromotionPojo promotion, WalkthroughHolder walkthroughHolder, WalkthroughStep elementMeta) {
    this.promotion = promotion;
    this.walkthroughHolder = walkthroughHolder;
    this.elementMeta = elementMeta;
    this.screenPoint = ViewUtils.getScreenSize(context);
    this.active = this.walkthroughHolder != null;

    if (this.active) {
      // The element's index must name an existing step, because getStep returns null for any other
      // index and the next lines dereference the result.
      currentStep = this.walkthroughHolder.getStep(this.elementMeta.getIndexInWalkthrough());
      skippable = this.elementMeta.isSkipped();
      stepCount = this.currentStep.getCapture().getElementJson().getViewPositionInList();
      cacheable = this.currentStep.getCapture().getElementJson().hasListIndex();
      drawerPresent = hasTargetView();
      scrollable = hasScrollableTarget();
      version = this.walkthroughHolder.getVersion();
      loadWalkthrough();
    }
  }


  /**
   * Builds one ComponentPojo per "components" entry and attaches the ContentGroup at its
   * "canvasid" position, so canvases must already be parsed. Parsing stops at the first entry that
   * is not an object or that names an out-of-range canvas, and the components built so far are
   * kept.
   */
  private void parseComponents(JSONObject json) throws ViewStyleException {
    JSONObject components = json.optJSONObject("components");
    if (components != null) {
      /** map steps in an array for easily access */
      this.components = new ArrayList(components.length());

      Iterator<String> keys = components.keys();
      while (keys.hasNext()) {
        String key = keys.next();

        JSONObject stepObj = components.optJSONObject(key);
        if (stepObj == null) {
          SdkLog.logDebug("no object for step while parsing walkthrough. index: %s. json: %s", key, json.toString());
          return;
        }

        // Long.valueOf throws NumberFormatException for a missing or non-numeric "elementid", and
        // loadWalkthrough catches only ViewStyleException.
        Long elementId = Long.valueOf(stepObj.optString("elementid"));
        String componentType = stepObj.optString("type");

        if (componentType.equals("tooltip")) {
          hasTooltip = true;
        }

        // A missing "canvasid" gives 0, the first canvas.
        int canvas = stepObj.optInt("canvasid");
        boolean hideOnTap = stepObj.optBoolean("hideOnTap");
        if (this.canvases == null || canvas < 0 || canvas >= this.canvases.size()) {
          SdkLog.logDebug("no canvas for component while parsing walkthrough. index: %s. json: %s", key, json.toString());
          return;
        }
        ComponentPojo pojo = new ComponentPojo(elementId, componentType, canvas, hideOnTap, (ContentGroup) this.canvases.get(canvas));
        this.components.add(pojo);
      }
    }
  }

  /**
   * Turns each "canvas" entry into a ContentGroup styled by ViewStyleParser and fills it with one
   * CtaPojo per "widgets" entry. Groups are appended in key iteration order, and that list
   * position is what a component's canvasid indexes. A non-object entry stops parsing, which
   * leaves the later canvases out.
   */
  private void parseCanvases(JSONObject json) throws ViewStyleException {
    JSONObject canvases = json.optJSONObject("canvas");
    if (canvases != null) {
      /** map steps in an array for easily access */
      this.canvases = new ArrayList(canvases.length());

      Iterator<String> keys = canvases.keys();
      while (keys.hasNext()) {
        String canvasId = keys.next();

        JSONObject canvasObj = canvases.optJSONObject(canvasId);
        if (canvasObj == null) {
          SdkLog.logDebug("no object for step while parsing walkthrough. index: %s. json: %s", canvasId, json.toString());
          return;
        }

        ElementConfig canvasStyle = ViewStyleParser.parseStyle(canvasObj);
        ContentGroup contentGroup = new ContentGroup(canvasStyle);

        JSONObject elementsJson = canvasObj.optJSONObject("widgets");
        if (elementsJson != null) {
          Iterator<String> ctaKeys = elementsJson.keys();

          while (ctaKeys.hasNext()) {
            String ctaKey = ctaKeys.next();
            JSONObject ctaObj = elementsJson.optJSONObject(ctaKey);
            CtaPojo ctaPojo = new CtaPojo(ctaObj, ctaObj.optString("text"), ctaObj.optString("type"), ViewStyleParser.parseStyle(ctaObj));
            contentGroup.getItems().add(ctaPojo);
          }
        }
        this.canvases.add(contentGroup);
      }
    }
  }

  private void loadWalkthrough() {
    // Holders below version 1 skip canvas and component parsing, so both lists stay null.
    if (this.version < 1) return;

    JSONObject json = this.currentStep.getJson();

    // A ViewStyleException thrown while parsing canvases means parseComponents never runs.
    try {
      parseCanvases(json);
      parseComponents(json);
    } catch (ViewStyleException e) {
      SdkLog.logDebug("Error parsing canvases or components. json: %s", json.toString());
    }
  }

  /**
   * @return True if the target view has a navigation view or navigation menu view as an ancestor
   */
  private boolean hasTargetView() {
    // Any exception while looking up the navigation classes or the ancestor counts as false.
    try {
      Class navigationViewClass = getNavigationViewClass();
      Class navigationMenuViewClass = getNavigationMenuViewClass();

      View anchorPromise = ViewUtils.findAncestorOfType(this.elementMeta.getTargetView().getAnchorView(), navigationMenuViewClass, navigationViewClass);
      return anchorPromise != null ? true : false;
    } catch (Exception e) {
      return false;
    }
  }

  private boolean hasScrollableTarget() {
    View targetView = this.elementMeta.getTargetView().getAnchorView();

    if (ViewUtils.findAncestorOfType(targetView, ScrollView.class, NestedScrollView.class) != null || targetView instanceof WebView) {
      return true;
    }

    return false;
  }

  /**
   * Gives {0, 0} when there is no element or anchor view, and otherwise the anchor's screen
   * position, which isTargetVisibleInScroll compares against.
   */
  private int[] getScrollViewLocation() {
    int[] scrollViewLocation = new int[2];
    if ((this.elementMeta != null) && (this.elementMeta.getAnchorView() != null)) {
      this.elementMeta.getAnchorView().getLocationOnScreen(scrollViewLocation);
      SdkLog.logError("Current location of scroll view on screen: x: " + scrollViewLocation[0] + " y: " + scrollViewLocation[1]);
    }
    return scrollViewLocation;
  }

  public void setCanvasOffset(int canvasOffsetX, int canvasOffsetY) {
    this.canvasOffsetX = canvasOffsetX;
    this.canvasOffsetY = canvasOffsetY;
  }


  /**
   * Attach and detach both search for the same DrawerLayout ancestor of the anchor and do nothing
   * when there is none, so detach with the same listener that was attached.
   */
  public void attachDrawerListener(DrawerLayout.DrawerListener listener) {
    View container = ViewUtils.findAncestorOfType(this.elementMeta.getTargetView().getAnchorView(), DrawerLayout.class);
    if (container != null) {
      DrawerLayout drawerLayout = (DrawerLayout) container;
      drawerLayout.addDrawerListener(listener);
    }
  }

  public void setDrawerPresent(boolean drawerPresent) {
    this.drawerPresent = drawerPresent;
  }

  /**
   * Only y coordinates are compared. Example: scrollLocation y 200, targetViewHeight 150 and
   * overlayHeight 500 give 150-200 <= 0 and 500 > 200, so the target is visible. When an anchor
   * container exists, that result is replaced: with an anchor 300 high whose top is at 100, 200 <
   * 400 keeps it true.
   */
  public boolean isTargetVisibleInScroll(int[] scrollLocation, int targetViewHeight, int[] targetLocation, int overlayHeight) {
    boolean visible = false;

    boolean targetBottomBelowScreenTop = overlayHeight > scrollLocation[1];
    boolean childTopAboveScreenTop = (targetViewHeight - scrollLocation[1]) <= 0;
    boolean childTopAboveTarget = (targetViewHeight - targetLocation[1]) < scrollLocation[1];

    if ((childTopAboveScreenTop || childTopAboveTarget) && targetBottomBelowScreenTop) {
      visible = true;
      ViewGroup anchorContainer = getElementMeta().getAnchorView();

      if (anchorContainer != null) {
        int[] newScrollLocation = getScrollViewLocation();
        boolean isVisible = (scrollLocation[1] < (anchorContainer.getHeight() + newScrollLocation[1])) ? true : false;
        visible = isVisible;
      }
    }

    SdkLog.logError("TargetView: is targetView visible: " + visible);
    return visible;
  }

  /**
   * Example: scroll y 100, target y 80, minTargetVisibleY 150 and overlay height 50 give 80-100 <=
   * 0, 150 > 100 and 80+50 > 100, so the target is visible. The overlay view must be non-null
   * here.
   */
  public boolean isTargetVisibleOnScreen(int[] scrollLocation, int[] targetLocation, int[] lastTargetLocation, int minTargetVisibleY) {
    boolean visible = false;

    boolean childTopAboveScreenTop = (targetLocation[1] - scrollLocation[1]) <= 0;
    boolean childTopAboveTarget = (targetLocation[1] - lastTargetLocation[1]) < scrollLocation[1];
    boolean targetBottomBelowScreenTop = minTargetVisibleY > scrollLocation[1];
    boolean targetTopVisibleInScreen = (targetLocation[1] + getElementMeta().getOverlayView().getHeight()) > scrollLocation[1];

    if ((childTopAboveScreenTop || childTopAboveTarget) && targetBottomBelowScreenTop && targetTopVisibleInScreen) {
      visible = true;
    }

    SdkLog.logDebug("TargetView: is targetView visible: " + visible);
    return visible;
  }

  public void detachDrawerListener(DrawerLayout.DrawerListener listener) {
    View container = ViewUtils.findAncestorOfType(this.elementMeta.getTargetView().getAnchorView(), DrawerLayout.class);
    if (container != null) {
      DrawerLayout drawerLayout = (DrawerLayout) container;
      drawerLayout.removeDrawerListener(listener);
    }
  }

  public boolean isActive() {
    return active;
  }

  public int[] getTargetLocation() {
    int[] locationOfTarget = new int[2];
    this.elementMeta.getTargetView().getAnchorView().getLocationOnScreen(locationOfTarget);
    return locationOfTarget;
  }

  /**
   * Width then height; both are 0 until the view has been laid out.
   */
  public int[] getTargetSize() {
    View targetView = this.elementMeta.getTargetView().getAnchorView();
    int targetWidth = targetView.getWidth();
    int targetHeight = targetView.getHeight();
    int[] targetMeasurementArray = {targetWidth, targetHeight};
    SdkLog.logDebug("Current target view size: width" + targetMeasurementArray[0] + " height: " + targetMeasurementArray[1]);
    return targetMeasurementArray;
  }

  /**
   * Screen position of the overlay view, or {0, 0} when the element or its overlay is null.
   */
  public int[] getScrollLocation() {
    int[] scrollViewLocation = new int[2];
    if ((this.elementMeta != null) && (this.elementMeta.getOverlayView() != null)) {
      this.elementMeta.getOverlayView().getLocationOnScreen(scrollViewLocation);
    }

    return scrollViewLocation;
  }

  public WalkthroughStep getElementMeta() {
    return elementMeta;
  }

  public PromotionPojo getPromotion() {
    return promotion;
  }

  public PromotionPojo.PromotionType getPromotionType() {
    return promotion.getType();
  }

  public JSONObject getPromotionJson() {
    return promotion.getJson();
  }

  public int getCanvasOffsetX() {
    return canvasOffsetX;
  }

  public int getCanvasOffsetY() {
    return canvasOffsetY;
  }

  public Point getScreenPoint() {
    return screenPoint;
  }

  public int getVersion() {
    return version;
  }

  /**
   * Holds the element's list position taken from the capture, not a number of steps.
   */
  public int getStepCount() {
    return stepCount;
  }

  public boolean isCacheable() {
    return cacheable;
  }

  public ArrayList getCanvases() {
    return canvases;
  }

  /**
   * parseComponents adds only ComponentPojo items, so the cast matches the list's contents; the
   * result is null when nothing was parsed.
   */
  @SuppressWarnings("unchecked")
  public ArrayList<ComponentPojo> getComponents() {
    return (ArrayList<ComponentPojo>) components;
  }

  public boolean isDrawerPresent() {
    return drawerPresent;
  }

  public boolean isScrollable() {
    return scrollable;
  }

  public boolean hasTooltip() {
    return hasTooltip;
  }

  public boolean isSkippable() {
    return skippable;
  }
}
