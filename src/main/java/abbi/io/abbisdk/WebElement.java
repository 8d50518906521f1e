/*
 * Holds a web page element as reported by the JS bridge: its key, description, label, type,
 * visibility and on-screen frames. The constructor parses the bridge's JSON reply and converts dp
 * rectangles to window pixels through parseRect. toJson and toKeyJson produce the key and
 * description that go back to the page or are stored inside ElementInfo.
 */
package abbi.io.abbisdk;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import java.util.Iterator;

import org.json.JSONObject;

public class WebElement {

    private String elemDesc;
    @Nullable
    private String elemKey;
    private String label;
    private int visibleState;

    private RectF elemFrame;
    private RectF scrollParentRect;
    private String type;

    /**
     * Option keys merged into every parsed description. Where the page's description has the same
     * key, these values replace it.
     */
    private String defaultOptionsJson = "{\"IsIgnoreId\":true,\"IsIdentifyByText\":false,\"IsIgnoreText\":false,\"StepSensitivity\":1,\"IgnorePosition\":1}";

    public WebElement(String json, int[] webviewOffset) {
        try {
            JSONObject object = new JSONObject(json);
            // optString gives "" for a missing key, so elemKey stays null only when the JSON
            // itself cannot be parsed.
            this.elemKey = object.optString("elemKey");
            this.elemFrame = parseRect(object.optString("elemFrame"), webviewOffset);
            this.scrollParentRect = parseRect(object.optString("scrollParentRect"), webviewOffset);
            this.elemDesc = mergeJson(object.optString("elemDesc"), defaultOptionsJson);

            JSONObject elemProps = object.optJSONObject("elemProps");
            if (elemProps != null) {
                label = elemProps.optString("label");
                type = elemProps.optString("type");
            }

            // A missing visibleState reads as 0 and maps to INVISIBLE. Any value outside -1 to 1
            // leaves the field at 0, which equals View.VISIBLE.
            switch (object.optInt("visibleState")) {
                case -1:
                    visibleState = View.GONE;
                    break;
                case 0:
                    visibleState = View.INVISIBLE;
                    break;
                case 1:
                    visibleState = View.VISIBLE;
                    break;
            }
        } catch (Exception ex) {
            // A parse error is only logged. Fields set before it keep their values, and the rest
            // stay null or 0.
            SdkLog.logDebug(ex.toString());
        }
    }

    @Nullable
    private static String mergeJson(String json1, String json2) {
        String mergedJson = null;

        if(TextUtils.isEmpty(json1))
        {
            return mergedJson;
        }

        try {
            JSONObject object1 = new JSONObject(json1);
            JSONObject object2 = new JSONObject(json2);

            Iterator<?> i = object2.keys();

            while( i.hasNext() ){
                String key = (String) i.next();
                object1.put(key, object2.get(key));
            }

            mergedJson = object1.toString();
        } catch (Exception e) {
            SdkLog.logDebug(e.toString());
        }

        return mergedJson;
    }

    @Nullable
    public String getElemKey() {
        return elemKey;
    }


    public void setElemFrame(RectF frame) {
        this.elemFrame = frame;
    }

    public String getElemDesc() {
        return elemDesc;
    }

    public JSONObject toKeyJson() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("elemDesc", elemDesc);
            result.put("elemKey", elemKey);
        } catch (Exception ex) {
            SdkLog.logDebug(ex.toString());
            result = null;
        }
        return result;

    }


    public String getLabel() {
        return label;
    }

    public RectF getElemFrame() {
        return elemFrame;
    }

    public String getType() {
        return type;
    }

    public boolean isInputType() {
        return "input".equals(type);
    }

    public int getVisibleState() {
        return visibleState;
    }

    /**
     * Leaves out an empty key or description, unlike toKeyJson, which writes both fields as they
     * are.
     */
    public JSONObject toJson() {

        JSONObject result = null;
        try {
            result = new JSONObject();
            if(!TextUtils.isEmpty(elemKey)) {
                result.put("elemKey", elemKey);
            }

            if(!TextUtils.isEmpty(elemDesc)) {
                result.put("elemDesc", elemDesc);
            }
        } catch (Exception ex) {
            SdkLog.logDebug(ex.toString());
            result = null;
        }
        return result;
    }

    /**
     * Reads four numbers by position after removing braces and quotes and turning commas into
     * spaces, so {10,20,100,50} means left 10, top 20, width 100 and height 50 in dp. Each number
     * is truncated to an int before dpToPx, and the window offset is added to left and top; with
     * offset {0,200}, top becomes dpToPx(20)+200. A null offset counts as {0,0}. Null, empty or
     * unparsable input, or fewer than four numbers, gives null.
     */
    public static RectF parseRect(String rect_json, int[] webviewOffset) {
        RectF rectF = null;
        if (rect_json != null && !rect_json.isEmpty()) {
            try {
                if (webviewOffset == null) {
                    webviewOffset = new int[]{0, 0};
                }

                String[] rectStr = rect_json.replace("{", "").replace("}", "").replace(",", " ").replace("\"", "").split(" ");

                int left = (int) (Float.parseFloat(rectStr[0]));
                left = ViewUtils.dpToPx(left);
                int top = (int) (Float.parseFloat(rectStr[1]));

                top = ViewUtils.dpToPx(top);
                left += webviewOffset[0];
                top += webviewOffset[1];

                int width = (int) (Float.parseFloat(rectStr[2]));
                width = ViewUtils.dpToPx(width);

                int height = (int) (Float.parseFloat(rectStr[3]));
                height = ViewUtils.dpToPx(height);

                rectF = new RectF(left, top, left + width, top + height);

            } catch (Exception ex) {
                //Silence
            }
        }
        return rectF;
    }
}
