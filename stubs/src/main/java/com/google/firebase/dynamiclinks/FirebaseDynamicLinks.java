// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (the served SDK resolves links through Google Play
// services, which this JVM lacks). getDynamicLink reads the deep link from the intent that opened the app: a
// dynamic link (https://<domain>/?link=<deep link>&...) gives its "link" parameter, any other data URI is the
// deep link itself; an intent without data gives a null result, as the SDK does when no link is pending.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
    }
}
