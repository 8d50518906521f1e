/*
 * Wraps a walkthrough's JSON together with its captured element and step object. From the JSON it
 * derives whether a tooltip component exists and which filter view applies. Capture data can later
 * be written into the same JSON, and hasCaptureData reads it back from there.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkthroughData {

    private final JSONObject json;
    private boolean hasTooltipStep = false;
    private WalkthroughElement capture;
    private final WalkthroughStep walkthrough;
    private boolean dismissed = false;
    private String filterView;


    public WalkthroughData(JSONObject json, WalkthroughElement capture, WalkthroughStep wt) {
        this.json = json;
        this.capture = capture;
        this.walkthrough = wt;
        // Computed once here, so later changes to the JSON do not update it.
        hasTooltipStep = findTooltipStep();
        // optString gives an empty string when filter_view is absent.
        filterView = json.optString("filter_view");
    }

    private boolean findTooltipStep() {

        JSONObject steps = json.optJSONObject("components");
        if (steps != null) {
            Iterator<String> iter = steps.keys();
            while (iter.hasNext()) {
                String step = iter.next();
                JSONObject stepObj = steps.optJSONObject(step);
                // A non-object component ends the scan with false, even if a later component is a
                // tooltip.
                if (stepObj == null) {
                    SdkLog.logDebug(
                        "no object for step while parsing walkthrough. index: %s. json: %s",
                        step, json.toString());
                    return false;
                }
                if (stepObj.optString("type").equals("tooltip")) {
                    return true;
                }
            }
        }
        return false;
    }

    public JSONObject getJson() {
        return json;
    }

    public void saveCaptureData(WalkthroughElement data) {
        try {
            // This changes the shared JSON in place but not the capture field; a serialization
            // failure is printed and otherwise ignored.
            json.put("capture_data", data.toArtifactJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public WalkthroughElement getCapture() {
        return capture;
    }

    public WalkthroughStep getWalkthrough() {
        return walkthrough;
    }

    public boolean hasTooltipStep() {
        return hasTooltipStep;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean hasCaptureData() {
        // optString returns an empty string for a missing key, so this stays false until capture
        // data has been stored.
        return !TextUtils.isEmpty(json.optString("capture_data"));
    }

    public String getFilterView() {
        return filterView;
    }
}
