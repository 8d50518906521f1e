/*
 * Opens the target link of a tapped local notification and records the tap for its promotion. The
 * broadcast extra is the JSON text built by NotificationBuilder.buildNotification, with keys cta,
 * ctaId and promotionId. A click event is sent at most once per promotion, since the status stored
 * in PromotionStore after the first send makes later taps skip it. The link is opened on every
 * tap, even when no click is sent. Any failure, including a missing extra, is caught and logged,
 * so the receiver never throws.
 */
package abbi.io.abbisdk;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.json.JSONObject;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{

            // A missing or non-JSON extra makes the JSONObject constructor throw, which lands in
            // the catch below, so no link is opened.
            JSONObject notificationData = new JSONObject(intent.getStringExtra("abbi.notification.data"));

            String url = notificationData.optString("cta");
            // The builder stores ctaId as a number; optString turns it into text and Long.valueOf
            // parses it back. An absent cta_id arrives as -1, but an absent key here yields an
            // empty string, which makes Long.valueOf throw.
            long ctaId = Long.valueOf(notificationData.optString("ctaId"));
            long promotionId = Long.valueOf(notificationData.optString("promotionId"));

            // SEND CTA CLICK EVENT IF NOT SENT ALREADY
            if(PromotionStore.getInstance().getPromoStatus(Long.valueOf(promotionId)) != SyncRecord.SyncStatus.OK)
            {
                // The click is reported under the "notification" source, with the DEFAULT
                // promotion type.
                CallToAction cta = new CallToAction(ctaId, "notification", promotionId, PromotionPojo.PromotionType.DEFAULT);

                PromotionLinkManager.getInstance().sendClickEvent(cta, true);

                // Saving OK here is what blocks a second click event when the same notification
                // broadcast is delivered again.
                PromotionStore.getInstance().savePromotion(Long.valueOf(promotionId), SyncRecord.SyncStatus.OK);
            }

            // This runs whether or not a click was sent this time.
            openUrl(url);

        }catch (Exception e){
            SdkLog.logWithPriority("ABLocalNotificationReceiver: onReceive: "+ e.getLocalizedMessage());
        }
    }

    private void openUrl(String url){

        try {

            if(url.startsWith("abbi://settings")) {
                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: scheme with the app's own package name selects which app's details
                // page opens.
                intent.setData(Uri.parse("package:" + ABBI.getApp().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ABBI.getActivity().startActivityForResult(intent, 0);

            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ABBI.getApp().startActivity(intent);
            }

        } catch (ActivityNotFoundException exception) {

            if(url.startsWith("market://details")){
                url = url.replace("market://", "http://play.google.com/store/apps/");
            }

            if(url.startsWith("market://search")){
                url = url.replace("market://", "http://play.google.com/store/");
            }

            // Other links are retried unchanged. A second ActivityNotFoundException escapes this
            // method and is logged by onReceive.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ABBI.getApp().startActivity(intent);
        }
    }
}
