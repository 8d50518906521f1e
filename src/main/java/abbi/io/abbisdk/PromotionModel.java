/*
 * Builds a promotion's settings from its JSON in the constructor, which needs a numeric "_id" and
 * uses defaults for the other keys. The raw JSON is attached later through setJson, which also
 * replaces the class name. parseActions appends PromotionAction objects to the action list, and
 * callers count displays up through incrementShownCount.
 */
package abbi.io.abbisdk;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionModel extends DesignLibraryClasses {
  private final long id;
  @IntRange(from = 1, to = 3)
  private final int priority;
  private final int type;
  private final int trigger;
  private final boolean valid;
  private int cap;
  private String key = "";
  private String url;
  private String name;
  private boolean enabled;
  private int shownCount = 0;
  private JSONObject json;
  private ArrayList actions = new ArrayList<>();
  private  String className;

  public PromotionModel(JSONObject json) throws JSONException {
    this.id = json.getLong("_id");
    this.key = json.optString("key", "");
    this.url = json.optString("url");
    this.priority = json.optInt("priority", 1);
    this.trigger = json.optInt("trigger", 0);
    this.valid = true;

    String cls = json.optString("cls");

    // A "WALKTHROUGH" class forces type 6 whatever the JSON "type" says; every other class takes
    // "type", defaulting to 0.
    if (cls.equals("WALKTHROUGH")) {
      type = 6;
    } else {
      type = json.optInt("type", 0);
    }

    cap = json.optInt("cap", 1);
    // A missing cap defaults to 1, and -1 becomes Integer.MAX_VALUE so that any comparison against
    // it acts as no limit.
    if (cap == -1) cap = Integer.MAX_VALUE;
    className = cls;
    name = json.optString("name");
    enabled = json.optBoolean("enabled");
  }

  public void setJson(JSONObject json) {
    this.json = json;
    className = this.json.optString("cls");
  }

  /**
   * Appends to the existing list, so calling twice with the same object duplicates the actions; a
   * JSONException part way through keeps the actions added before it.
   */
  public void parseActions(JSONObject promotionObj) {
    try {
      JSONArray actions = promotionObj.optJSONArray("actions");
      if (actions != null && actions.length() > 0) {
        for (int i = 0; i < actions.length(); i++) {
          JSONObject actionJson = actions.getJSONObject(i);
          PromotionAction action = new PromotionAction(actionJson);
          this.actions.add(action);
        }
      }
    } catch (JSONException e) {
      SdkLog.logError( e.getLocalizedMessage());
    }
  }

  @NonNull
  public JSONObject getJson() {
    return json;
  }

  public void incrementShownCount() {
    shownCount++;
  }

  public long getId() {
    return id;
  }

  public String getKey() {
    return key;
  }

  public boolean isValid() {
    return valid;
  }

  public int getPriority() {
    return priority;
  }

  public String getUrl() {
    return url;
  }

  public int getShownCount() {
    return shownCount;
  }

  public int getType() {
    return type;
  }

  public int getTrigger() {
    return trigger;
  }

  public String getName() {
    return name;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getCap() {
    return cap;
  }

  /**
   * Maps the class name to a display label, and an unknown class yields an empty string. className
   * comes from the constructor's "cls", or from setJson once called, and optString never gives
   * null.
   */
  public String getTypeLabel() {
    String resultPromise = "";
    if (className .equals("WALKTHROUGH")) {
      resultPromise = "Walk-Thru";
    } else if (className .equals("LAUNCHER")) {
      resultPromise = "Launcher";
    } else if (className .equals("PROMOTION_BUILDER")) {
      resultPromise = "ShoutOut";
    } else if (className .equals("SURVEY")) {
      resultPromise = "Survey";
    }
    return resultPromise;
  }

  public ArrayList getActions() {
    return actions;
  }
}
