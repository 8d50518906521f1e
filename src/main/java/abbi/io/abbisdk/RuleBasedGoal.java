/*
 * Holds one rule-driven goal read from a JSON action: its expression, goal id and attribute
 * object, plus a flag recording whether the goal was already sent while its rule stayed true.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class RuleBasedGoal {

    private String expression;
    private String goalId;
    private JSONObject attributes;
    private boolean sent = false;

    public RuleBasedGoal(JSONObject jsonObject) {
        try {
            // Missing keys give empty strings for expression and goal_id, and null for attributes.
            this.expression = jsonObject.optString("expression");
            this.goalId = jsonObject.optString("goal_id");
            this.attributes = jsonObject.optJSONObject("attributes");
        } catch (Exception e) {
            SdkLog.logError("WMRuleBasedGoalObject " + e.getMessage());

        }
    }

    public String getExpression() {
        return expression;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public String getGoalId() {
        return goalId;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public boolean isSent() {
        return sent;
    }

}
