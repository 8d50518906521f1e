/*
 * Holds a call-to-action's title, subtitle, JSON payload and primary action, all set in the
 * constructor, plus an optional secondary action.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class CtaPojo extends DesignLibraryClasses {

    private String title;
    private String subtitle;
    private JSONObject payload;
    private ElementConfig primaryAction;
    private ElementConfig secondaryAction;

    public CtaPojo(JSONObject pl, String t, String s, ElementConfig pAction) {
        title = t;
        subtitle = s;
        primaryAction = pAction;
        payload = pl;
    }

    /**
     * The secondary action is the only field that can be set after construction, and
     * getSecondaryAction returns null until this is called.
     */
    public void setSecondaryAction(ElementConfig secondary) {
        secondaryAction = secondary;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ElementConfig getPrimaryAction() {
        return primaryAction;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public ElementConfig getSecondaryAction() {
        return secondaryAction;
    }
}
