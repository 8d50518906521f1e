package abbi.io.abbisdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsedElementInfo {
    private ElementInfo elementInfo;

    public boolean isSelected, isHidden, isPending, isChanged;

    /**
     * All four flags start false. Invalid JSON is only logged and leaves elementInfo null, in
     * which case hasWebElement returns false.
     */
    public ParsedElementInfo(String json) {
        isSelected = isHidden = isPending = isChanged = false;
        try {
            elementInfo = new ElementInfo(new JSONObject(json));
        } catch (JSONException e) {
            SdkLog.logError(e.toString());
        }
    }

    public ElementInfo getElementInfo() {
        return elementInfo;
    }

    public boolean hasWebElement () {
        return elementInfo != null && elementInfo.hasWebElement();
    }
}
