/*
 * Describes one captured UI element of a walkthrough and turns it into artifact JSON through
 * toArtifactJson. Two constructors capture from a live view and record the element path, the
 * current screen, the element's on-screen position and size, and a screen name. The third rebuilds
 * an element from stored step JSON, where the element data is a JSON string under "data"; it has
 * no current screen, and its view name stays empty.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkthroughElement extends DesignLibraryClasses {
  private final ElementInfo elementJson;
  private final String action;
  private final String currentScreen;
  private String description;
  private String label;
  private String position;
  private String viewName = "";
  private String elementId;

  public WalkthroughElement(View el, Activity activity) throws JSONException {
    this.elementJson = new ViewPathBuilder(el, activity, true).getQuery();
    this.currentScreen = ScreenTracker.getInstance().getCurrentView();
    this.action = el instanceof EditText ? "input" : "click";
    this.label = ViewUtils.getViewText(el);
    updatePosition(el, activity);
    updateViewName(activity);
  }

  public WalkthroughElement(WebView el, Activity activity, String description, String action, String label) throws JSONException {
    this.elementJson = new ViewPathBuilder(el, activity, true).getQuery();
    this.currentScreen = ScreenTracker.getInstance().getCurrentView();
    this.description = description;
    this.action = action;
    this.label = label;
    updatePosition(el, activity);
    updateViewName(activity);
  }

  public WalkthroughElement(JSONObject data) throws JSONException {
    JSONObject jsonData = new JSONObject(data.optString("data"));
    this.elementId = data.optString("elementid");
    this.elementJson = new ElementInfo(jsonData);
    // A null fallback keeps description null when the key is absent.
    this.description = jsonData.optString("web_element_description", null);
    this.position = data.optString("capture_position");
    this.label = data.optString("label");
    this.action = data.optString("action");

    this.currentScreen = null;
  }

  /**
   * Inserts a space between each lowercase letter and the uppercase letter after it, e.g.
   * "MainScreen" becomes "Main Screen".
   */
  private String splitCamelCase(String s) {
    return s.replaceAll("(\\p{Ll})(\\p{Lu})", "$1 $2");
  }

  /**
   * Prefers the action bar title, support or platform, and otherwise drops "Activity" and
   * "Fragment" from the current screen and splits camel case, e.g. "ProductDetailActivity" becomes
   * "Product Detail". Only the view constructors call this, after currentScreen is set, because
   * the replace calls need it to be non-null.
   */
  private void updateViewName(Activity activity) {
    String actionBarTitle = "";

    if (activity instanceof AppCompatActivity) {
      AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
      ActionBar actionBar = appCompatActivity.getSupportActionBar();
      if (actionBar != null && actionBar.getTitle() != null) {
        actionBarTitle = actionBar.getTitle().toString();
      }
    } else {
      android.app.ActionBar actionBar = activity.getActionBar();
      if (actionBar != null && actionBar.getTitle() != null) {
        actionBarTitle = actionBar.getTitle().toString();
      }
    }

    if (actionBarTitle.isEmpty()) {
      String truncated = this.currentScreen.replace("Activity", "").replace("Fragment", "");
      this.viewName = splitCamelCase(truncated);
    } else {
      this.viewName = actionBarTitle;
    }
  }

  /**
   * Stores screen size, element size and the element's left and top offsets from SpotlightGeometry
   * as a JSON string.
   */
  private void updatePosition(View target, Activity activity) throws JSONException {
    SpotlightGeometry spotlightGeometry = new SpotlightGeometry(activity, target);
    JSONObject dimensions = new JSONObject();

    dimensions.put("screenWidth", spotlightGeometry.getScreenWidth());
    dimensions.put("screenHeight", spotlightGeometry.getScreenHeight());
    dimensions.put("elementWidth", spotlightGeometry.getAnchorWidth());
    dimensions.put("elementHeight", spotlightGeometry.getAnchorHeight());
    dimensions.put("x", spotlightGeometry.getAnchorLeft());
    dimensions.put("y", spotlightGeometry.getAnchorTop());

    this.position = dimensions.toString();
  }

  /**
   * The artifact id is the CRC32 of the serialized element data including its description, so a
   * change to either gives a new id. Putting a null description removes that key, as org.json does
   * for null values.
   */
  public JSONObject toArtifactJson() throws JSONException {
    JSONObject dataJSON = this.elementJson.toJson();
    dataJSON.put("web_element_description", this.description);

    String data = dataJSON.toString();
    JSONObject object = new JSONObject();
    object.put("artifact_data", data);
    object.put("artifact_id", Crc32Hasher.crc32(data));

    // With no label, the first non-empty "idName" along the path is used and stored for later
    // calls. A non-empty path with no idName sets the label to "", so the search runs again next
    // time.
    boolean shouldGenerateLabel = this.label == null || this.label.equals("");
    if (shouldGenerateLabel) {
      JSONArray path = dataJSON.optJSONArray("path");
      String label = "";
      if (path != null && path.length() > 0) {
        for (int i = 0; i < path.length(); i++) {
          JSONObject pathEl = path.getJSONObject(i);
          String idName = pathEl.optString("idName");
          if (idName != null && !idName.isEmpty()) {
            label = idName;
            break;
          }
        }

        this.label = label;
      }
    }

    object.put("artifact_label", this.label);
    // For elements rebuilt from JSON, currentScreen is null, so "view_id" is left out, and
    // "view_name" is empty.
    object.put("view_id", this.currentScreen);
    object.put("view_name", this.viewName);
    object.put("action", this.action);
    object.put("position", this.position);
    object.put("type", "element");

    return object;
  }

  public String getDescription() {
    return description;
  }

  public ElementInfo getElementJson() {
    return elementJson;
  }

  public String getElementId() {
    return elementId;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public String toString() {
    return "WalkthroughElementPojo{" +
        "mElementId=" + elementId +
        "mElementJson=" + this.elementJson +
        ", mElementLabel='" + this.label + '\'' +
        ", mCurrentScreen='" + this.currentScreen + '\'' +
        ", mAction='" + this.action + '\'' +
        ", mPosition='" + this.position + '\'' +
        '}';
  }
}
