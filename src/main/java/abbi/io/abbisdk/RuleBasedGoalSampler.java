/*
 * Polls rule-based goals once a second and sends a goal event each time a goal's rule turns true.
 * The constructor collects send_goal actions from the rule config and hands the config's element
 * definitions to ViewStateTracker. It then starts a Timer when at least one goal exists. Each tick
 * rewrites and evaluates every goal's expression asynchronously, and onRuleResult compares the
 * answer with the goal's sent flag so the event fires only on a false-to-true change. Foreground
 * and background broadcasts start and stop the timer, and both are submitted to the same
 * SerialExecutor, so creating and cancelling sampleTimer happen in submission order.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleBasedGoalSampler implements EventBus.BroadcastListener {

    private SerialExecutor executor;
    private RuleConfig ruleConfig;
    private ArrayList ruleGoals = new ArrayList();
    private Timer sampleTimer;


    public RuleBasedGoalSampler(RuleConfig ruleConfig) {
        EventBus.getInstance().register(this, "walkme.sdk.IS_APP_FOREGROUND");
        this.ruleConfig = ruleConfig;
        loadRuleGoals();
        registerWithBridge();
        this.executor = new SerialExecutor("RuleBasedGoal");
        // Without goals the timer is not started here, though a later foreground broadcast still
        // starts it.
        if (!ruleGoals.isEmpty()){
            startSampling();
        }
    }

    /**
     * Maps a "$ATT_<id>" reference to a value through the config's attribute definitions. The part
     * after the first underscore is the id, so "$ATT_7" gives "7", which is matched against each
     * definition's _id. A matching getter with an ABBI, APP_PUBLIC or APP prefix is resolved by
     * ExpressionParser, and a getter with none of these is returned as is. With no match, or a
     * reference without an underscore, the result is the empty string.
     */
    private String resolveAttribute(String attribute){
        String attributeId = "";
        String rslt = "";
        try{
            attributeId = attribute.split("_")[1];
            JSONArray attributeDefen = ruleConfig.getAttributes();
            if (attributeDefen != null) {
                for (int i = 0; i < attributeDefen.length(); i++) {
                    JSONObject item = attributeDefen.getJSONObject(i);
                    if (item.optString("_id").equals(attributeId)) {
                        String getter = item.optString("getter");
                        rslt = getter;
                        if (getter.startsWith("ABBI")) {
                            rslt = ExpressionParser.parseAbbi(String.valueOf(getter));
                            return rslt;
                        }
                        // APP_PUBLIC must be tested before APP, since every APP_PUBLIC getter also
                        // starts with APP.
                        if (getter.startsWith("APP_PUBLIC")) {
                            String pp = ExpressionParser.extractAppPublic(String.valueOf(getter));
                            rslt = pp;
                            return rslt;
                        }
                        if (getter.startsWith("APP")) {
                            rslt = ExpressionParser.extractApp(String.valueOf(getter));
                            return rslt;
                        }
                    }
                }
            }
        }catch(Exception e) {
            SdkLog.logError("stopSampling#run() error: " + e.getMessage());
        }
        return rslt;
    }

    /**
     * Builds the event payload from the goal's attribute object, resolving each value by its
     * prefix and keeping unprefixed values unchanged. If the goal has no attribute object, or any
     * value fails, the whole map is dropped and null is returned.
     */
    private HashMap buildGoalAttributes(RuleBasedGoal goal) {
        HashMap attributes = null;
        try {
            Iterator<String> keys = goal.getAttributes().keys();
            attributes = new HashMap();
            while (keys.hasNext()) {
                String key = keys.next();
                String metadata = goal.getAttributes().getString(key);
                if (metadata.startsWith("ABBI")) {
                    metadata = ExpressionParser.parseAbbi(String.valueOf(metadata));
                } else if (metadata.startsWith("APP_PUBLIC")) {
                    String pp = ExpressionParser.extractAppPublic(String.valueOf(metadata));
                    metadata = pp;
                } else if (metadata.startsWith("APP")) {
                    metadata = ExpressionParser.extractApp(String.valueOf(metadata));
                } else if (metadata.startsWith("$ATT")) {
                    metadata = resolveAttribute(metadata);
                }
                attributes.put(key, metadata);
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
            attributes = null;
        }
        return attributes;
    }

    private void loadRuleGoals() {
        try {
            JSONArray goalConfig = ruleConfig.getActions();
            if (goalConfig != null) {
                for (int i = 0; i < goalConfig.length(); i++) {
                    JSONObject item = goalConfig.getJSONObject(i);
                    // Only send_goal actions with a non-empty goal_id become goals; other actions
                    // are skipped.
                    if ((item.optString("type").equals("send_goal")) && (!TextUtils.isEmpty(item.optString("goal_id")))) {
                        RuleBasedGoal rGoal = new RuleBasedGoal(item);
                        if (rGoal != null) {
                            ruleGoals.add(rGoal);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.logError("setRuleBaseArrayList, " + e.toString());
        }
    }

    /**
     * Sends the goal only when the rule is true and the goal is not already marked sent, then
     * stores the result as the new sent flag, so a false result re-arms it. For results true,
     * true, false, true, the event goes out on the first and fourth evaluations.
     */
    private void onRuleResult(Boolean res, RuleBasedGoal goal) {
        try {
            String attributes = "";
            if (!goal.isSent() && res) {
                HashMap payload = buildGoalAttributes(goal);
                AppContext.sendEvent(ABBIEventType.GOAL.getValue(), goal.getGoalId(), payload, "rule");
                if (payload != null) {
                    attributes = payload.toString();
                }

                SdkLog.logDebug("Rule Base Goals Event Sent, goal-id:" + goal.getGoalId() + " Attribute: " + attributes);
            }
            goal.setSent(res);
        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }
    }

    private void registerWithBridge() {
        ViewStateTracker.getInstance().loadStates(ruleConfig.getElements());
    }

    /**
     * evaluate rule goals
     */
    private void evaluateRules() {
        try {
            for (int i = 0; i < ruleGoals.size(); i++) {
                final RuleBasedGoal goal = (RuleBasedGoal) ruleGoals.get(i);
                // The stored expression is first rewritten by ExpressionParser, and the rewritten
                // form is what gets evaluated.
                final String expression = ExpressionParser.evaluateExpression(goal.getExpression());
                ExpressionEvaluator.evaluate(expression, new ExpressionEvaluator.EvaluationCallback() {
                    @Override
                    public void onEvaluated(String output) {
                        SdkLog.logDebug("evalPromotionFilter--> " + expression + " : res = " + output, ExpressionParser.class.getName(), Log.INFO);
                        // Boolean.valueOf yields true only for the text true in any letter case;
                        // any other output, including null, counts as false.
                        Boolean res = Boolean.valueOf(output);
                        onRuleResult(res, goal);
                    }
                });
            }
        } catch (Exception e) {
            SdkLog.logError("evalExpr, " + e.toString());
        }
    }

    /**
     * start timer task, evaluate rule goals
     */
    private synchronized void startSampling() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkLog.logDebug("startSample()");
                    // The null check keeps repeated foreground broadcasts from starting a second
                    // timer.
                    if (sampleTimer == null) {
                        sampleTimer = new Timer();
                        // The first run is scheduled for now and then repeats every 1000 ms on the
                        // Timer's own thread. So evaluateRules runs off the executor and off the
                        // main thread.
                        sampleTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                evaluateRules();
                            }
                        }, new Date(), 1000);
                    }
                } catch (Exception e) {
                    SdkLog.logError("startSample#run() error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * stop sampling
     */
    private void stopSampling() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sampleTimer != null) {
                        sampleTimer.cancel();
                        // A cancelled Timer cannot be scheduled again, so the field is cleared for
                        // startSampling to create a fresh one.
                        sampleTimer = null;
                    }
                } catch (Exception e) {
                    SdkLog.logError("stopSampling#run() error: " + e.getMessage());
                }
            }
        });
    }

    private SerialExecutor getExecutor() {
        return executor;
    }

    @Override
    public void onBroadcastEvent(String key, Bundle eventData) {
        SdkLog.logVerbose("onBroadcastEvent() called with key: %s", key);
        switch (key) {
            case "walkme.sdk.IS_APP_FOREGROUND" :
                // A bundle without the flag is treated as foreground.
                boolean isForeground = eventData.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true);

                if (isForeground) {
                    SdkLog.logDebug("foreground startSample");
                    startSampling();
                } else {
                    SdkLog.logDebug("background stopSampling");
                    stopSampling();
                }
                break;
            default :
                break;
        }
    }
}
