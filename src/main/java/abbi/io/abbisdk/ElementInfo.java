/*
 * Describes one UI element the SDK targets: either a native view found by a path of MappedView
 * entries plus an optional list index and position, or a web element held as a WebElement.
 * Instances come from stored JSON, from a touch capture through the no-argument constructor and
 * setters, or directly from an activity, fragment and path. toJson writes the same keys that the
 * JSON constructor reads. matches and equals compare elements, while isInput and getElementText
 * prefer the web element's data over the native fields when one is present.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElementInfo {

    /**
     * These key names are shared by the JSON constructor and toJson, so renaming one changes the
     * stored format in both directions.
     */
    private final String screenKey = "screen";
    private final String activityKey = "activity";
    private final String isInputKey = "isInput";
    private final String fragmentKey = "fragment";
    private final String pathKey = "path";
    private final String indexOfListKey = "indexOfListInPath";
    private final String viewPositionKey = "viewPositionInList";
    private final String textKey = "text";
    private final String webElemDescKey = "webElemDesc";

    private String screen;
    private String activity;
    private boolean inputFlag = false;
    private String fragment;
    /**
     * A raw list that getPath casts without a check, so it may hold only MappedView items.
     */
    private List path;
    private int indexOfListInPath;
    private int viewPositionInList;
    private String text;
    private WebElement webElement;
    private ViewSearcher screenInfo;

    /**
     * optString and optInt turn missing keys into "" and 0. A stored object without
     * indexOfListInPath therefore yields 0, and hasListIndex reports true for it. Any exception is
     * logged and leaves the remaining fields at their defaults.
     */
    public ElementInfo(JSONObject object) {
        if(object != null )
        {
            try
            {
                screen = object.optString(screenKey);
                activity = object.optString(activityKey);
                inputFlag = object.optBoolean(isInputKey);
                fragment = object.optString(fragmentKey);

                JSONArray arr = object.optJSONArray(pathKey);
                if(arr != null) {
                    path = MappedView.fromJsonArray(arr);
                }
                indexOfListInPath = object.optInt(indexOfListKey);
                viewPositionInList = object.optInt(viewPositionKey);
                text = object.optString(textKey);

                // This string comes from toJson, which writes only elemKey and elemDesc. After a
                // round trip the frame, label, type and visible state are empty, and isInput falls
                // back to inputFlag.
                String webElem = object.optString(webElemDescKey);
                if(!TextUtils.isEmpty(webElem)) {
                    webElement = new WebElement(webElem, null);
                }

            }
            catch(Exception ex)
            {
                SdkLog.logError(ex.toString());
            }
        }
    }

    public ElementInfo() {}

    /** A native element found by ViewPathBuilder: its path and, inside a list, its position. */
    public ElementInfo(Activity activity, Fragment fragment, List path, int indexOfListInPath, int viewPositionInList, String text) {
        // activity must be non-null. A null fragment is stored as "", the same value optString
        // gives for a missing key.
        this.activity = activity.getClass().getCanonicalName();
        this.fragment = fragment == null ? "" : fragment.getClass().getName();
        this.path = path;
        this.indexOfListInPath = indexOfListInPath;
        this.viewPositionInList = viewPositionInList;
        this.text = text;
    }

    @SuppressWarnings("unchecked")
    public List<MappedView> getPath() {
        return (List<MappedView>) path;
    }

    public int getIndexOfListInPath() {
        return indexOfListInPath;
    }

    public int getViewPositionInList() {
        return viewPositionInList;
    }

    /**
     * -1 marks an element outside any list. Any other value counts as an index, including the 0
     * read for a missing key.
     */
    public boolean hasListIndex() {
        return indexOfListInPath != -1;
    }

    public String getText() {
        return text;
    }

    public String getActivityName() {
        return activity;
    }

    public String getFragmentName() {
        return fragment;
    }

    /** The same element: a web element by its key, a native one by its path. */
    public boolean matches(ElementInfo other) {
        if (other == null) {
            return false;
        }
        if (webElement != null || other.webElement != null) {
            return webElement != null && other.webElement != null
                    && TextUtils.equals(webElement.getElemKey(), other.webElement.getElemKey());
        }
        return equals(other);
    }

    public String getScreen() {
        return screen;
    }

    public void setScreenInfo(ViewSearcher screenInfo) {
        this.screenInfo = screenInfo;
    }

    public void setWebElement(WebElement elem) {
        this.webElement = elem;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * True when every entry of this path appears in other's path, relying on MappedView.equals.
     * Order and position are not checked.
     */
    public boolean containsPath(ElementInfo other) {
        return (other != null && other.path != null && path != null) && other.path.containsAll(path);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * A non-null web element type decides alone. A web element whose elemProps lacked a type has
     * type "" and is not an input, even when inputFlag is true. Without elemProps the type is null
     * and inputFlag decides.
     */
    public boolean isInput() {
        if(webElement!=null)
        {
            String type = webElement.getType();
            if(type!=null)
            {
                return type.equals("input");
            }

        }
        return inputFlag;
    }

    public boolean hasWebElement() {
        return webElement != null;
    }

    public WebElement getWebElement() {
        return webElement;
    }

    public ViewSearcher getScreenInfo() {
        return screenInfo;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ElementInfo) {

            ElementInfo other = (ElementInfo) obj;

            JSONObject thisJson = this.toJson();
            JSONObject jsonOther = other.toJson();

            if(thisJson != null && jsonOther != null) {
                result = thisJson.toString().equals(jsonOther.toString());
            }
        }
        return result;
    }


    public String getElementText() {
        return hasWebElement() ? webElement.getLabel() : text;
    }

    /**
     * org.json drops a key whose value is null, so unset string fields are absent. The web element
     * is nested as a string, the form the JSON constructor parses back. Returns null after logging
     * if any put fails.
     */
    public JSONObject toJson() {
        JSONObject result = null;
        try
        {
            result = new JSONObject();
            result.put(screenKey, screen);
            result.put(activityKey, activity);
            result.put(isInputKey, inputFlag);
            result.put(fragmentKey, fragment);

            if(path != null) {
                result.put(pathKey, MappedView.toJsonArray(path));
            }

            result.put(indexOfListKey, indexOfListInPath);
            result.put(viewPositionKey, viewPositionInList);
            result.put(textKey, text);

            if(webElement != null) {

                result.put(webElemDescKey, webElement.toJson().toString());
            }
        }
        catch(Exception ex) {
            SdkLog.logError(ex.toString());
            result = null;
        }
        return result;
    }

}
