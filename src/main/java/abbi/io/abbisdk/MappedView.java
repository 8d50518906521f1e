/*
 * Describes one view by class name, id and child index, taken from a view itself (index -1) or
 * from a parent with the index of one of its children. Lookups go through findViewById and are
 * only tried when an id is set. Equality and hashing ignore the list type. Paths convert to and
 * from a JSON array.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One node of a view path (ViewPathBuilder): a view's class and id, and for a parent the index of
 * the child that leads back down, and its list type (10 adapter view, 20 recycler view, 30
 * bottom navigation). A path is found again by the id where there is one, else by child indexes.
 */
public class MappedView {

    private final String viewClassName;
    private final int id;
    private final int indexOfChild;
    private int listType;

    public MappedView(View view) {
        // A leaf view has no child to point to, so its index is -1, and it starts with list type
        // 0, which isListItem treats as not a list item.
        this(view.getClass().getName(), view.getId(), -1, 0);
    }

    public MappedView(ViewGroup parent, int indexOfChild) {
        this(parent.getClass().getName(), parent.getId(), indexOfChild, 0);
    }

    private MappedView(String viewClassName, int id, int indexOfChild, int listType) {
        this.viewClassName = viewClassName;
        this.id = id;
        this.indexOfChild = indexOfChild;
        this.listType = listType;
    }

    public String getViewClassName() {
        return viewClassName;
    }

    public int getIndexOfChild() {
        return indexOfChild;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public boolean isListItem() {
        return listType != 0;
    }

    public boolean isIdFound() {
        return id != View.NO_ID;
    }

    /**
     * A view without an id never matches, not even when otherId is View.NO_ID.
     */
    public boolean matchesId(int otherId) {
        return isIdFound() && id == otherId;
    }

    public View findViewInView(View root) {
        // Returns null when the root is null or this node has no id.
        return root == null || !isIdFound() ? null : root.findViewById(id);
    }

    public View findViewInActivity(Activity activity) {
        return activity == null || !isIdFound() ? null : activity.findViewById(id);
    }

    /** In the fragment's views when there is a fragment, else in the activity's. */
    public View findViewInFragment(Activity activity, Fragment fragment) {
        // A fragment whose view isn't created yet falls back to the activity.
        if (fragment != null && fragment.getView() != null) {
            return findViewInView(fragment.getView());
        }
        return findViewInActivity(activity);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MappedView)) {
            return false;
        }
        MappedView other = (MappedView) o;
        // List type is left out, so two nodes that differ only in list type are equal, which fits
        // hashCode.
        return id == other.id && indexOfChild == other.indexOfChild && viewClassName.equals(other.viewClassName);
    }

    @Override
    public int hashCode() {
        return viewClassName.hashCode() * 31 + id * 17 + indexOfChild;
    }

    public static List fromJsonArray(JSONArray arr) throws JSONException {
        List<MappedView> path = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            // Missing keys fall back to the constructors' defaults: id NO_ID, index -1 and list
            // type 0, with class "".
            path.add(new MappedView(o.optString("class"), o.optInt("id", View.NO_ID),
                    o.optInt("index", -1), o.optInt("listType")));
        }
        return path;
    }

    public static JSONArray toJsonArray(List path) throws JSONException {
        JSONArray arr = new JSONArray();
        for (Object o : path) {
            MappedView v = (MappedView) o;
            // Writes the same four keys that fromJsonArray reads, so a path read back compares
            // equal node by node.
            arr.put(new JSONObject().put("class", v.viewClassName).put("id", v.id)
                    .put("index", v.indexOfChild).put("listType", v.listType));
        }
        return arr;
    }
}
