// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (the served SDK resolves links through Google Play
// services, which this JVM lacks): the deep link that a dynamic link carried.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
