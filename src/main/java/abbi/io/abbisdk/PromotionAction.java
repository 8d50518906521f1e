/*
 * Wraps one action entry of a promotion, reading its action, type and cta strings with optString,
 * so a missing key becomes an empty string.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class PromotionAction {
  private String action;
  private String type;
  private String cta;


  public PromotionAction(JSONObject object) {
    try {
      action = object.optString("action");
      type = object.optString("type");
      cta = object.optString("cta");
    } catch (Exception ex) {
      SdkLog.logError("WMPromotionsActionsObject " + ex.getMessage());
    }
  }

  public String getType() {
    return type;
  }

  public String getCta() {
    return cta;
  }
}
