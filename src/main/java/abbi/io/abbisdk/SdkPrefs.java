/*
 * Keeps one SharedPreferences file per module for downloaded content, and a manager file mapping
 * each module name to its known version. updateVersions starts a download for every module in the
 * feature set that is new or whose version differs. It records the new version right away, before
 * the asynchronous download has stored any content.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPrefs {

    @Nullable
    public static String getCachedContent(Context ctx, String module) {
        // Returns null until a download for the module has saved content.
        return ctx.getSharedPreferences(
            "WalkMeSDK_" + module, Context.MODE_PRIVATE)
            .getString("content", null);
    }

    public static void updateVersions(final Context ctx, JSONObject featureSet) throws JSONException {
        SharedPreferences mgr = ctx.getSharedPreferences("WalkMeSDK_Manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mgr.edit();

        Map<String, ?> currentFeatures = mgr.getAll();
        Iterator<String> iterator = featureSet.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            // The manager file is expected to hold only integers; a value of another type fails
            // this cast.
            Integer version = (Integer) currentFeatures.get(k);
            if (version == null) {
                ContentVersion newVersion = new ContentVersion(featureSet.getJSONObject(k));
                newVersion.fetchContent(ctx.getSharedPreferences("WalkMeSDK_" + k, Context.MODE_PRIVATE));
                edit.putInt(k, newVersion.getVersion());
            } else {
                ContentVersion newVersion = new ContentVersion(featureSet.getJSONObject(k));
                if (version != newVersion.getVersion()) {
                    newVersion.fetchContent(ctx.getSharedPreferences("WalkMeSDK_" + k, Context.MODE_PRIVATE));
                    edit.putInt(k, newVersion.getVersion());
                }
            }
        }

        edit.apply();
    }
}
