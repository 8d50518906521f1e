/*
 * Starts Android share flows for the app link: Facebook or Twitter when one of their apps is
 * installed, a web page otherwise, or the system chooser. Each method reads the link from the
 * share_app_url string resource. The Twitter and generic paths put the server-supplied sharing
 * text and a space resource in front of the link. The Facebook and Twitter methods first ask the
 * package manager which activities handle a plain-text ACTION_SEND, and pick the first one whose
 * package name starts with that service's prefix. Only those two methods first check
 * DialogUtils.isActivityAlive; the generic one starts the chooser directly.
 */
package com.telnovo.app.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.serverClasses.SettingsFromServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Helper class for sharing the app
 *
 */
public class ShareHelper {
    /**
     * Shares the App via Facebook
     *
     * @param activity Current Activity
     */
    public static void shareAppViaFacebook(Activity activity) {

        // Does nothing when DialogUtils.isActivityAlive rejects the activity.
        if (DialogUtils.isActivityAlive(activity)) {
            final String appUrl = activity.getResources().getString(R.string.share_app_url);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_App_Text) + activity.getResources().getString(R.string.space_bar) + appUrl);

            // Only the link is kept as the shared text
            intent.putExtra(Intent.EXTRA_TEXT, appUrl);

            // See if official Facebook app found
            boolean facebookAppFound = false;
            // Uses the app's cached package manager with flags 0, while the Twitter path passes
            // MATCH_DEFAULT_ONLY to the plain package manager.
            List<ResolveInfo> matches = ApplicationStarter.instance.getCachedPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                // The package name is lowercased before the prefix test, so case is ignored. The
                // first match wins, and the intent is pinned only to its package, not to one
                // activity.
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    intent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }

            if (!facebookAppFound) {
                // Facebook App not found - use regular sharer
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appUrl;
                // The fallback replaces the send intent entirely, so the text extra is dropped and
                // only the sharer page is opened, with the link appended as is in the u parameter.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            }
            activity.startActivity(intent);
        }
    }

    public static void shareAppViaTwitter(Activity activity) {


        if (DialogUtils.isActivityAlive(activity)) {

            final String appUrl = activity.getResources().getString(R.string.share_app_url);

            // The share body is the server-supplied sharing text, then the space resource, then
            // the link.
            String shareBody = AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_App_Text) + activity.getResources().getString(R.string.space_bar) + appUrl;


            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            tweetIntent.setType("text/plain");

            boolean twitterAppFound = false;
            // MATCH_DEFAULT_ONLY limits results to activities that accept the default category,
            // which is what startActivity would resolve.
            List<ResolveInfo> matches = ApplicationStarter.instance.getPackageManager().queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : matches) {

                if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                    // setClassName targets the exact matched activity, not only the package, so
                    // the tweet composer opens directly.
                    tweetIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    twitterAppFound = true;
                    break;
                }
            }
            if (twitterAppFound) {
                activity.startActivity(tweetIntent);
            } else {
                // The fallback opens the web tweet page in a viewer; the text travels in the URL's
                // text parameter, and the EXTRA_TEXT on this view intent is sent along as well.
                Intent i = new Intent();
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                i.setAction(Intent.ACTION_VIEW);
                String tweetUrl;
                String text = shareBody;
                tweetUrl = "https://twitter.com/intent/tweet?text=" + encodeUrl(text);
                Uri uri = Uri.parse(tweetUrl);
                i.setData(uri);
                activity.startActivity(i);
            }
        }
    }

    /**
     * Returns the UTF-8 form encoding of the input, or an empty string if the charset is rejected,
     * which the catch only logs.
     */
    public static String encodeUrl(String url) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LoggingHelper.d("janedoe", "UTF-8 should always be supported", e);
        }
        return encoded;
    }


    public static void shareAppGeneric(Activity activity) {

        final String appUrl = activity.getResources().getString(R.string.share_app_url);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_App_Text) + activity.getResources().getString(R.string.space_bar) + appUrl);

        shareIntent.setType("text/plain");

        // createChooser shows the system picker with the share_title_share_testm title, even when
        // only one app could handle the intent.
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.share_title_share_testm)));
    }
}
