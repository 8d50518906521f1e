/*
 * Wraps a server JSON document and answers lookups into it: a promotion by id under "promotions",
 * the "app" median time and elements, and the "user" session count. The median and session count
 * are parsed once and cached in fields. A failed lookup is logged and returns null, except a
 * missing promotion, which returns an empty object.
 */
package abbi.io.abbisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionData extends DesignLibraryClasses {
  private final JSONObject json;
  private Double medianTime;
  private String sessionCount;

  public PromotionData(JSONObject json) throws JSONException {
    this.json = json;
  }

  /**
   * Returns an empty JSONObject instead of null when "promotions" or the id key is absent, so the
   * result is never null.
   */
  public JSONObject getPromotionDataById(String id) {
    JSONObject promotionData;
    try {
      promotionData = this.json.getJSONObject("promotions").getJSONObject(id);
    } catch (JSONException e) {
      SdkLog.logError("getPromotionDataById() JSONException error: %s", e.getMessage());
      promotionData = new JSONObject();
    }
    return promotionData;
  }

  public Double getMedianTime() {
    Double medianPromise;
    // A null cache means the value is not yet parsed or an earlier parse failed, so a failed parse
    // is retried on every call.
    if (medianTime != null) {
      medianPromise = medianTime;
    } else {
      try {
        this.medianTime = Double.parseDouble(this.json.getJSONObject("app").getString("sd_median"));
        medianPromise = this.medianTime;
      } catch (NumberFormatException e) {
        SdkLog.logError("getMedianTime() NumberFormatException error: %s", e.getMessage());
        medianPromise = null;
      } catch (JSONException e) {
        SdkLog.logError("getMedianTime() JSONException error: %s", e.getMessage());
        medianPromise = null;
      }
    }
    return medianPromise;
  }

  public String getSessionCount() {
    String sessionCountPromise;
    if (sessionCount != null) {
      sessionCountPromise = sessionCount;
    } else {
      try {
        String sessionCount = this.json.getJSONObject("user").getString("SESSION_CNT");
        this.sessionCount = sessionCount;
        sessionCountPromise = sessionCount;
      } catch (JSONException e) {
        SdkLog.logError("getSessionCNT() JSONException error: %s", e.getMessage());
        sessionCountPromise = null;
      }
    }
    return sessionCountPromise;
  }

  @Override
  public String toString() {
    return this.json.toString();
  }

  public JSONObject getElements() {
    try {
      // A missing "app" object throws and is caught, so both that case and a missing "elements"
      // return null.
      if (this.json.getJSONObject("app").optJSONObject("elements") != null) {
        return this.json.getJSONObject("app").optJSONObject("elements");
      }
    } catch (Exception e) {
      SdkLog.logError("getElements() JSONException error: %s", e.getMessage());
    }
    return null;
  }
}
