/*
 * Reads an app definition JSON into typed settings for the SDK. The constructor that takes a
 * definition parses the "__ctx__" object right away: caps, the app's actions, attributes and
 * elements, its type and power-mode values, the sd_median value, and user goals split on "|". It
 * also reads the top-level enabled flag. Parse errors are logged, and any field not yet set keeps
 * its default. Type 11 also pauses AppLifecycleTracker as a side effect of building the object.
 */
package abbi.io.abbisdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is for holding the app's full configuration.
 * include the different data models of the app
 */
public class RuleConfig extends JSONObject {

    private final JSONObject appDefinition;
    private final Map params;

    private boolean enabled;
    private String label;
    private JSONObject context;
    private long sdMedian;
    private ArrayList goals = new ArrayList();
    /**
     * Without "__ctx__" this gets imps_delta 30000 and max_session_imps 10. With it, the object is
     * replaced by the context's caps, which is null if that key is absent.
     */
    private JSONObject caps = new JSONObject();
    private JSONArray actions = new JSONArray();
    private JSONArray attributes = new JSONArray();
    private JSONObject elements = new JSONObject();
    /**
     * The interval is in milliseconds; power_mode gives it in seconds.
     */
    private int interval = 5000;
    private int numOfTaps = 5;

    /**
     * Runs no parsing, so every field keeps its default and isEnabled returns false.
     */
    public RuleConfig(){
        this.appDefinition = null;
        this.params = null;
    }

    public RuleConfig(JSONObject appDef, Map params){
        this.appDefinition = appDef;
        this.params = params;

        init();
    }

    /**
     * Only type 11 has an effect. The default type 10, and every other value, changes nothing.
     */
    private void handleType(int type) {
        switch(type){
            case 11:
                AppLifecycleTracker.getInstance().setPaused(true);
                break;
        }
    }

    private void parsePowerMode(JSONObject app){
        JSONObject pMode = app.optJSONObject("power_mode");

        if(pMode != null){

            int inter = pMode.optInt("interval", -1);
            // For example, an interval of 3 becomes 3000 ms, while 0, a negative value or a
            // missing key gives 5000.
            this.interval = inter > 0 ? inter * 1000 : 5000;
            this.numOfTaps = pMode.optInt("num_of_taps", 5);
        }
    }

    private void init(){
        try{

            int type = 10;
            // A null definition throws here; the catch leaves every field at its default, with
            // enabled false.
            this.context = appDefinition.optJSONObject("__ctx__");

            if(context != null){
                this.caps = context.optJSONObject("caps");

                JSONObject app = context.optJSONObject("app");

                if(app != null){

                    // Absent keys set these fields to null rather than keeping their empty
                    // defaults.
                    this.actions = app.optJSONArray("actions");
                    this.attributes = app.optJSONArray("attributes");
                    this.elements = app.optJSONObject("elements");
                    type = app.optInt("type", 10);
                    parsePowerMode(app);
                }

                // A missing sd_median gives -1.
                this.sdMedian = context.optLong("sd_median", -1);

            } else {
                this.caps
                        .put("imps_delta", 30000)
                        .put("max_session_imps", 10);
            }

            // This is read outside "__ctx__", with false as the default.
            this.enabled = appDefinition.optBoolean("enabled", false);

            handleType(type);

            parseGoals();

        } catch (Exception e){
            SdkLog.logWithPriority("=== ERR Failed parse app def model", RuleConfig.class.getName(), Log.DEBUG);
        }
    }

    private void parseGoals() {
        try{

            if(context != null){
                // getJSONObject and getString throw when the key is missing, so goals stays the
                // empty list.
                JSONObject user = context.getJSONObject("user");

                if(user != null){
                    String g = user.getString("goals");

                    if(g != null){
                        // The pipe is escaped because split takes a regex. For example, "a|b|c"
                        // gives [a, b, c], and trailing empty parts are dropped, so "a|" gives
                        // [a].
                        goals = new ArrayList<String>(Arrays.asList(g.split("\\|")));
                    }
                }
            }

        }catch (Exception e){
            SdkLog.logWithPriority("=== ERR Failed to get user goals", AppContext.class.getName(), Log.DEBUG);
        }
    }

    public long getSdMedian() {
        return this.sdMedian;
    }

    public JSONObject getCaps() {
        return this.caps;
    }

    public JSONArray getActions() {
        return actions;
    }

    public JSONArray getAttributes() {
        return attributes;
    }

    public JSONObject getElements() {
        return elements;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList getGoals() {
        return goals;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getNumOfTaps() {
        return numOfTaps;
    }
}
