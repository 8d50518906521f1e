/*
 * Decides whether a promotion's filter expression holds, using a promotion context cached in
 * memory and persisted in PromotionStore preferences. setPromotionContext replaces and stores the
 * context; getPromotionContextJson reloads it from preferences only while the cached copy is null.
 * The expression is resolved by ExpressionParser, then evaluated by ExpressionEvaluator, through a
 * callback in evalPromotionFilter or synchronously in isPromotionEligible.
 */
package abbi.io.abbisdk;

import android.util.Log;

import org.json.JSONObject;

public class PromotionEvaluator {
  private static volatile PromotionEvaluator INSTANCE = null;
  private PromotionData promotionContext;

  private PromotionEvaluator() {
  }

  public static synchronized PromotionEvaluator getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new PromotionEvaluator();
    }

    return INSTANCE;
  }

  /**
   * Any failure, such as no stored context or unparsable JSON, yields an empty object instead of
   * null, and promotionContext stays null so the next call retries the load.
   */
  private JSONObject getPromotionContextJson(String promoId) {
    JSONObject result;

    try {
      if (this.promotionContext == null) {
        String ctxString = (String) PromotionStore.getInstance().getObject(PromotionStore.sdkPrefsName, "abbi.io.local_notifications.ctx");

        JSONObject ctxJson = new JSONObject(ctxString);
        this.promotionContext = new PromotionData(ctxJson);
      }

      result = this.promotionContext.getPromotionDataById(promoId);
    }
    catch (Exception e) {
      SdkLog.logError("getPromotionContextJsonObject() error: %s", e.getMessage());
      result = new JSONObject();
    }

    return result;
  }

  /**
   * ctx must be non-null: its toString() is what gets persisted and later parsed back as JSON.
   */
  public synchronized PromotionEvaluator setPromotionContext(PromotionData ctx) {
    this.promotionContext = ctx;
    PromotionStore.getInstance().putPreference(PromotionStore.sdkPrefsName, "abbi.io.local_notifications.ctx", ctx.toString());
    return this;
  }

  /**
   * Unlike isPromotionEligible, a promotion without a filter object throws NullPointerException to
   * the caller here; the callback later receives true only when the evaluator returns "true",
   * ignoring case.
   */
  public synchronized void evalPromotionFilter(String promoId, final BooleanCallback callback) throws Exception {
    SdkLog.logDebug(String.format("Eval promotion expression: %s", promoId), ExpressionParser.class.getName(),
            Log.INFO);

    JSONObject promotion = this.getPromotionContextJson(promoId);
    JSONObject filter = (JSONObject) promotion.opt("filter");
    String expression = (String) filter.opt("expression");

    // parse the expression of the promotion
    String expressionSolved = ExpressionParser.evaluateExpression(expression);

    String logMessage = String.format("Eval promotion expression: %s, parsed expression: %s", expression,
            expressionSolved);
    ExpressionEvaluator.evaluate(expressionSolved, new ExpressionEvaluator.EvaluationCallback() {
      @Override
      public void onEvaluated(String res) {
        Log.d("", "");
        SdkLog.logWithPriority("evalPromotionFilter--> " + expressionSolved + " : res = " + res,
                ExpressionParser.class.getName(), Log.INFO);
        callback.onResult(Boolean.valueOf(res));
      }
    });

    SdkLog.logDebug(logMessage, ExpressionParser.class.getName(), Log.INFO);
  }


  /**
   * @param expression - the filter expression to parse
   * @return true if the parsed expression is not empty, or if parsing fails
   */
  public boolean evalFilter(String expression) {
    try {
      String res;
      res = ExpressionParser.evaluateExpression(expression);
      if (res != null && !res.isEmpty()) {
        return true;
      }
      return false;
    } catch (Exception e) {
      SdkLog.logError("ERR Failed to evalFilter : "
              + e.getLocalizedMessage(), this.getClass().getName(), Log.ERROR);
    }
    return true;
  }

 /**
     @param promoId: id of the promotion to evaluate
  *
     @return boolean indicator if the filter yields positive evaluation. if filter doesn't exist, true always returned
  */

  public synchronized boolean isPromotionEligible(String promoId) throws Exception {
    boolean result;

    try {
      SdkLog.logDebug(String.format("Eval promotion expression: %s", promoId), this.getClass().getName(), Log.VERBOSE);

      // get promotion expression by promo id
      JSONObject promotion = this.getPromotionContextJson(promoId);
      // A failed context load returns an empty object, which has no filter, so the promotion then
      // counts as eligible.
      if (promotion != null) // we have this promotion, lets eval
      {
        JSONObject filter = promotion.optJSONObject("filter");
        String plainExpPresent = filter != null ? filter.optString("expression", null) : null;
        if (plainExpPresent != null) {
          String expressionSolved = ExpressionParser.evaluateExpression(plainExpPresent);
          // Boolean.valueOf yields true only for the string "true" in any case, so any other
          // evaluator output means not eligible.
          result = Boolean.valueOf(ExpressionEvaluator.evaluate(expressionSolved));
        } else {
          result = true; // regular promotion, no filter present
        }
      } else {
        SdkLog.logError("failed to eval promotion: promoId is empty");
        result = false;
      }
    } catch (Exception e) {
      // Any parse or evaluation error means not eligible, so no exception leaves this method.
      SdkLog.logError("evalPromotionFilter() error: %s", e.getMessage());
      return false;
    }

    return result;
  }
}
