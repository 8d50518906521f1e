/*
 * Holds user attributes and attaches them to outgoing event payloads. userAttributes keeps every
 * attribute set, while pendingAttributes keeps only those set since the last view_transition or
 * interaction payload. Each setter writes both maps and mirrors each value into PromotionStore.
 */
package abbi.io.abbisdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributeStore
{
    private final Map userAttributes;
    private final Map pendingAttributes;
    /**
     * Returned live by getGlobalAttributes; this class never fills it itself.
     */
    private final Map globalAttributes;

    public AttributeStore()
    {
        this.userAttributes    = new HashMap<>();
        this.pendingAttributes = new HashMap<>();
        this.globalAttributes  = new HashMap<>();
    }

    public Map getGlobalAttributes() {
        return this.globalAttributes;
    }


    /**
     * Copies data and adds __attributes__ and type "users". For app_entered_bg it uses all user
     * attributes. For view_transition or interaction it uses the pending ones and then empties
     * them. It returns null when the chosen map is empty or for any other event; for example,
     * after setAttribute("a",1), the first interaction payload carries {"a":1} and the next one
     * gives null.
     */
    public JSONObject buildEventPayload(final String event, final JSONObject data)
    throws JSONException
    {

        JSONObject result = null;
        if (event.equals("app_entered_bg"))
        {
            if (userAttributes.isEmpty() == false)
            {
                result =  new JSONObject(data.toString());
                result.put("__attributes__", new JSONObject(this.userAttributes));
                result.put("type", "users");
            }
            else
            {
                result = null;
            }
        }
        else if (event.equals("view_transition") || event.equals("interaction"))
        {
            if (pendingAttributes.isEmpty() == false)
            {
                result = new JSONObject(data.toString());
                result.put("__attributes__", new JSONObject(this.pendingAttributes));
                // Cleared after copying, so each pending attribute is sent with one
                // view_transition or interaction payload only.
                pendingAttributes.clear ();
                result.put("type", "users");

            }
            else
            {
                result = null;
            }
        }

        return result;
    }


    public void setAttribute(final String key, final Object value) {
        this.userAttributes.put(key,value);
        this.pendingAttributes.put(key,value);
        PromotionStore.getInstance ().setVariable(key, value);
    }

    public void setAttributes(final Map attrs) {
        this.userAttributes.putAll(attrs);
        this.pendingAttributes.putAll(attrs);
        for ( Object obj : attrs.keySet () )
        {
            final String key = (String)obj;
            PromotionStore.getInstance ().setVariable(key, attrs.get (key));
        }

    }
}
