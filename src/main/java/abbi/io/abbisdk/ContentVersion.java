/*
 * Holds a module's version and content URL parsed from JSON, and downloads that URL in the
 * background. fetchContent returns at once. When the download ends, url, version and content are
 * written to the given SharedPreferences, even when the body came back empty.
 */
package abbi.io.abbisdk;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

public class ContentVersion {

    private final int version;
    private final String url;
    private String content;

    protected ContentVersion(JSONObject json) {
        // A missing or unparsable version takes the fixed default given here, and a missing url
        // becomes an empty string.
        version = json.optInt("version", -532);
        url = json.optString("url");
    }

    public int getVersion() {
        return version;
    }

    public void fetchContent(final SharedPreferences prefs) {
        new UrlFetchTask(url) {
            @Override
            protected void onPostExecute(String content) {
                super.onPostExecute(content);
                if (content.isEmpty()) {
                    SdkLog.logError("Url '%s' returned empty.", url);
                }
                SdkLog.logDebug("sendPurchaseEvent Success: %s", content);
                ContentVersion.this.content = content;

                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("url", url);
                edit.putInt("version", version);
                edit.putString("content", content);
                edit.apply();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
