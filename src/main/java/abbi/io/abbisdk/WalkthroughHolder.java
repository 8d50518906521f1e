/*
 * Holds the ordered steps of a walkthrough built from its JSON "steps" array, and lets an editor
 * replace or insert steps and serialize them back. Each step pairs the raw step JSON with a
 * WalkthroughElement taken from the step's own "elements" entry and with a WalkthroughStep
 * carrying a CallToAction. The last parsed step is flagged as final. toJson writes the current
 * steps back into the JSON object the holder was built from.
 */
package abbi.io.abbisdk;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalkthroughHolder extends DesignLibraryClasses implements Serializable {
  private final long id;
  private ArrayList steps;
  public int currentIndex;
  private String filterView;
  private int version = 0;
  private boolean finished;
  private int editedCount = 0;
  private JSONObject json;
  private PromotionPojo.PromotionType promotionType;

  public WalkthroughHolder(long id, JSONObject json) {
    this.id = id;
    this.steps = new ArrayList();
    this.filterView = json.optString("filter_view");
    // A non-numeric "version" makes Integer.valueOf throw; the "0" default applies only when the
    // key is absent.
    this.version = Integer.valueOf(json.optString("version", "0"));
    this.json = json;
    parseSteps(json);
  }

  private void parseSteps(JSONObject json) {
    try {
      JSONArray stepsJSON = json.getJSONArray("steps");
      long promotionId = json.optLong("promotion_id");

      boolean isOK = true;
      // Parsing stops at the first step that fails, so the later steps are dropped and the
      // final-step flag goes to the last step that parsed.
      for (int i = 0; i < stepsJSON.length(); i++) {
        isOK = addStep(promotionId, i, stepsJSON.getJSONObject(i));
        if (!isOK) break;
      }

      if (!this.steps.isEmpty()) {
        ((WalkthroughData) this.steps.get(this.steps.size() - 1)).getWalkthrough().setFinalStep(true);
      }

      SdkLog.logDebug("initSteps() completed: %s", this.steps.toString());

    } catch (JSONException e) {
      SdkLog.logError("initSteps() error: " + e.getMessage());
    }
  }


  /**
   * A step is usable only if its "elements" object has an entry keyed by the step's own
   * "elementid" as a string, e.g. elementid 42 needs elements["42"]. The promotion id and element
   * id are then written into the step and element JSON before the element is built.
   */
  private boolean addStep(long promotionId, int i, JSONObject stepObj) throws JSONException {
    long stepId = stepObj.optLong("elementid");
    JSONObject elementsJSON = stepObj.optJSONObject("elements");
    if (elementsJSON == null) {

      SdkLog.logError("initSteps() index %s stopped. item 'elementsJSON' returned null. json: %s", i, stepObj.toString());
      return false;
    }

    JSONObject elementJSON = elementsJSON.optJSONObject(String.valueOf(stepId));
    if (elementJSON == null) {

      SdkLog.logError("initSteps() index %s stopped. item 'elementJSON' returned null. json: %s", i, stepObj.toString());
      return false;
    }

    stepObj.put("promotion_id", promotionId);
    elementJSON.put("elementid", stepId);
    WalkthroughElement element = new WalkthroughElement(elementJSON);


    CallToAction cta = new CallToAction(elementJSON.optLong("cta_id"), elementJSON.optString("cta"), promotionId, PromotionPojo.PromotionType.DEFAULT);

    WalkthroughStep walkthroughStep = new WalkthroughStep(promotionId, i, cta);
    this.steps.add(new WalkthroughData(stepObj, element, walkthroughStep));
    return true;
  }


  /**
   * Copies the step at currentIndex, not at index, into new JSON with the edited element and its
   * capture data. Action 0 replaces at index, 1 inserts at index clamped to 0, and 2 appends when
   * index is past the end, otherwise inserts, then returns index minus one; e.g. with 5 steps,
   * index 7 appends and returns 6. On any exception, such as a bad index, the list is unchanged
   * and index is returned as it stands.
   */
  public int applyElementEdit(WalkthroughElement element, JSONObject newStepObj, int index, int action) {
    try {
      /** updated the model holding the newly edited data */
      WalkthroughData targetData = this.getStep(this.currentIndex);
      JSONObject copy = new JSONObject(String.valueOf(targetData.getJson()));
      WalkthroughData updatedData = new WalkthroughData(copy, element, targetData.getWalkthrough());
      updatedData.saveCaptureData(element);

      switch (action) {
        case 1:
          index = index < 0 ? 0 : index;
          this.steps.add(index, updatedData);
          break;

        case 0:
          this.steps.set(index, updatedData);
          break;

        case 2:
          if (index > this.steps.size()) {
            this.steps.add(updatedData);
          } else {
            this.steps.add(index, updatedData);
          }

          index = index - 1;

          break;
      }
    } catch (Exception e) {
      SdkLog.logError( e.getLocalizedMessage());
    }

    return index;
  }

  public JSONObject getStepJson(int index) {
    return ((WalkthroughData) this.steps.get(index)).getJson();
  }


  public void setPromotionType(PromotionPojo.PromotionType type) {
    this.promotionType = type;
  }


  public WalkthroughStep getStepMeta(int index) {
    WalkthroughStep walkthroughStepPojo = null;
    try {
      walkthroughStepPojo = ((WalkthroughData) this.steps.get(index)).getWalkthrough();

    } catch (Exception e) {
      SdkLog.logError("getMetaPojo() error: " + e.getMessage());
    }

    return walkthroughStepPojo;
  }

  public int getVersion() {
    return this.version;
  }

  /**
   * Returns null instead of throwing for an out-of-range index, as getStepMeta does.
   */
  public WalkthroughData getStep(int index) {
    WalkthroughData stepObj = null;
    try {
      stepObj = (WalkthroughData) this.steps.get(index);

    } catch (Exception e) {
      SdkLog.logError("getElement() error: " + e.getMessage());
    }

    return stepObj;
  }

  public long getId() {
    return id;
  }

  public void setCurrentIndex(int index) {
    this.currentIndex = index;
  }

  public int getStepCount() {
    return this.steps.size();
  }

  /**
   * Recounts from zero on each call, counting steps whose data reports capture data.
   */
  public int countEditedSteps() {
    this.editedCount = 0;
    for (int i = 0; i < this.steps.size(); i++) {
      if (((WalkthroughData) this.steps.get(i)).hasCaptureData()) {
        SdkLog.logDebug("step " + i + " was edited");
        this.editedCount++;
      }
    }
    return this.editedCount;
  }

  public JSONArray toStepsArray() {
    JSONArray stepsJson = new JSONArray();
    for (int i = 0; i < this.steps.size(); i++) {
      stepsJson.put(((WalkthroughData) this.steps.get(i)).getJson());
    }

    return stepsJson;
  }

  /**
   * Mutates and returns the JSON given to the constructor, so anything holding that object sees
   * the new steps too.
   */
  public JSONObject toJson() {
    try {
      this.json.put("steps", this.toStepsArray());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return this.json;
  }


  public int getCurrentIndex() {
    return this.currentIndex;
  }

  public boolean isFinished() {
    return this.finished;
  }

  public void markFinished() {
    this.finished = true;
  }

  public PromotionPojo.PromotionType getPromotionType() {
    return this.promotionType;
  }

  @Override
  public String toString() {
    return "WalkthroughHolderPojo{" +
        "mId=" + id +
        ", mSteps=" + this.steps +
        '}';
  }
}
