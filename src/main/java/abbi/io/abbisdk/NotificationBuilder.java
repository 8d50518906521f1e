/*
 * Turns stored promotion definitions into system notifications while the app is in the background.
 * A lazily built singleton keeps the first context it gets, registers LocalNotificationReceiver
 * for the shared action, and loads the promotion store. setPromotions replaces the promotion map
 * and runs one pass over it at once. Each promotion not yet handled is built into a notification
 * and then checked by PromotionEvaluator. Only a positive result marks it SENT, both in the map
 * and in PromotionStore, and posts it, so it is not shown again.
 */
package abbi.io.abbisdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationBuilder implements Runnable {

    /**
     * The same action string serves as the receiver's filter and as the action of each
     * notification's PendingIntent, which is what routes taps to LocalNotificationReceiver.
     */
    private static String action = "abbi.action.local_notification.BroadcastReceiver";
    private static volatile NotificationBuilder instance;
    /**
     * This is the application's icon resource, used when a promotion names no icon that can be
     * resolved.
     */
    private static int defaultIcon;

    private Context context;
    private NotificationManager notificationManager;
    private JSONObject promotions = null;

    private NotificationBuilder() {
    }

    /**
     * Only the first call's context is kept, and only that call registers the receiver. Later
     * callers get the same instance and their context is ignored.
     */
    public synchronized static NotificationBuilder getInstance(Context context) {

        if (instance == null) {
            instance = new NotificationBuilder();

            instance.context = context;
            instance.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            IntentFilter filter = new IntentFilter(action);

            PromotionStore.getInstance().loadPromos();

            context.registerReceiver(new LocalNotificationReceiver(), filter);
            defaultIcon = context.getApplicationInfo().icon;
        }

        return instance;
    }

    private void handleNotificationsPromotion(String promotionId, JSONObject promoProps) throws Exception {

        SdkLog.logDebug("==handleNotificationsPromotion " + promotionId, getClass().getName(), Log.INFO);
        // A promotion is skipped when its properties are null, when PromotionStore holds any
        // status for it, or when its map entry is already SENT. The "-1" default means a missing
        // __status__ never counts as SENT.
        if(promoProps != null && PromotionStore.getInstance().getPromoStatus(Long.valueOf(promotionId)) == null
                && !promoProps.optString("__status__", "-1").equals(SyncRecord.SyncStatus.SENT.toString())){
            final Notification notification = buildNotification(promotionId, promoProps, PromotionPojo.PromotionType.DEFAULT);

            if(notification != null)
                PromotionEvaluator.getInstance().evalPromotionFilter(promotionId+"", new BooleanCallback() {
                    @Override
                    public void onResult(boolean res) {
                        SdkLog.logWithPriority("==handleNotificationsPromotion  " + promotionId + " , res " + res, getClass().getName(), Log.INFO);

                        if (res) {
                            // Marking the in-memory entry as SENT makes the next pass over this
                            // same map skip the promotion.
                            try{
                                ((JSONObject) promotions.get(promotionId+""))
                                        .put("__status__", SyncRecord.SyncStatus.SENT.toString());
                            }
                            catch (Exception e){
                                SdkLog.logWithPriority("handleNotificationsPromotion thrown exception: " + e.getLocalizedMessage());
                            }

                            // mark as seen
                            ScreenTracker.getInstance().markPromotionSeen(Long.valueOf(promotionId), PromotionPojo.PromotionType.DEFAULT);

                            // Storing SENT makes getPromoStatus non-null, so this promotion is
                            // skipped by later passes even with a freshly loaded map.
                            PromotionStore.getInstance().savePromotion(Long.valueOf(promotionId), SyncRecord.SyncStatus.SENT);

                            // The notification id is the promotion id, so posting the same
                            // promotion again replaces the existing notification instead of adding
                            // another.
                            notificationManager.notify(Long.valueOf(promotionId).intValue(), notification);
                        }
                    }
                });
        }else{
            SdkLog.logDebug("==handleNotificationsPromotion skip promotion ! " + promotionId, getClass().getName(), Log.INFO);
        }

    }

    /**
     * Returns null when p is null, or when any widget it reads (widgets, content, icon, ticker,
     * title) is absent. The resulting NullPointerException is caught and logged.
     */
    public Notification buildNotification(String promotionId, JSONObject p, PromotionPojo.PromotionType type){
        Notification notification = null;

        try{
            if(p != null) {

                if(p != null) {
                    JSONObject w = p.optJSONObject("widgets");
                    // PREVIEW promotions get a "[PREVIEW] " prefix on the ticker and title only,
                    // not on the body text.
                    String somePrefix = (type == PromotionPojo.PromotionType.PREVIEW) ? "[PREVIEW] " : "";

                    // These keys are the ones LocalNotificationReceiver reads back when the
                    // notification is tapped.
                    JSONObject notificationData = new JSONObject();
                    notificationData.put("cta", w.optJSONObject("content").optString("cta"));
                    notificationData.put("ctaId", w.optJSONObject("content").optLong("cta_id", -1));
                    notificationData.put("promotionId", Long.valueOf(promotionId));

                    Intent intent = new Intent(action);
                    intent.putExtra("abbi.notification.data", notificationData.toString());
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach packages in the
                    // stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                    // The promotion id serves as the request code, so each promotion gets its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. intValue keeps
                    // only the low 32 bits, so 4294967297 maps to 1.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Long.valueOf(promotionId).intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    String appPackageName = instance.context.getPackageName();
                    String iconStr = w.optJSONObject("icon").optString("text");
                    StringBuilder sb = new StringBuilder();

                    if (appPackageName != null) {
                        sb.append(appPackageName).append(":");
                    }

                    if (iconStr != null) {
                        sb.append(iconStr);
                    }

                    // getIdentifier with null type and package needs a full "package:type/name"
                    // string. For example, icon text "drawable/ic_promo" becomes
                    // "com.example:drawable/ic_promo". It returns 0 when nothing matches.
                    int icon = instance.context.getResources().getIdentifier(sb.toString(), null, null);

                    if (icon <= 0) {
                        icon = defaultIcon;
                    }

                    // With setAutoCancel, the notification is dismissed once the user taps it.
                    notification = new NotificationCompat.Builder(context)
                            .setSmallIcon(icon)
                            .setTicker(somePrefix + w.optJSONObject("ticker").optString("text"))
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(somePrefix + w.optJSONObject("title").optString("text"))
                            .setContentText(w.optJSONObject("content").optString("text"))
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .build();

                    SdkLog.logWithPriority("Local Notification created : " + promotionId,  NotificationBuilder.class.getName(), Log.ERROR);

                }else{
                    SdkLog.logWithPriority("===ABBI ERR Failed parseNotification : empty content " ,  NotificationBuilder.class.getName(), Log.ERROR);
                }

            }else{
                SdkLog.logWithPriority("===ABBI ERR Failed parseNotification : null promotion" ,  NotificationBuilder.class.getName(), Log.ERROR);
            }
        }catch (Exception e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed to initparseNotification " + e.getLocalizedMessage(), getClass().getName(), Log.ERROR);
        }

        return notification;
    }

    /**
     * Posts only while the app is in the background, except that a negative id is posted at any
     * time; for example, -1 shows even in the foreground.
     */
    public void showNotification(Long promotionId, Notification notification){

        try{
            if (AppLifecycleTracker.getInstance().isInBackground() || promotionId < 0)
                notificationManager.notify(promotionId.intValue(), notification);
        }catch (Exception e){
            SdkLog.logWithPriority("Failed to notify promotion : "+promotionId+" , err " +e.getLocalizedMessage(), getClass().getName(), Log.ERROR);
        }
    }

    /**
     * run() executes on the caller's thread, so the pass completes before this returns.
     */
    public void setPromotions(JSONObject notificationsPromotions) {
        this.promotions = notificationsPromotions;
        run();
    }

    @Override
    public void run() {


        SdkLog.logDebug("===ABLocalNotificationMgr : run() , isAppInBackground ["+AppLifecycleTracker.getInstance().isInBackground()+"] , notificationsPromotions ["+(promotions != null ? promotions.keys() : null)+"]" , NotificationBuilder.class.getName());

        try{
            // In the foreground nothing is posted, but the map is kept for the next call.
            if(AppLifecycleTracker.getInstance().isInBackground() && promotions != null){
                Iterator<String> keyIt = this.promotions.keys();

                // The catch sits outside the loop, so an exception on one key stops the remaining
                // keys for this pass.
                while (keyIt.hasNext()) {
                    String key = keyIt.next();

                    // optJSONObject gives null for a non-object value, and
                    // handleNotificationsPromotion then skips that key.
                    handleNotificationsPromotion(key, this.promotions.optJSONObject(key));
                }

            }
        }catch (Exception e){
            SdkLog.logWithPriority(e.toString());

        }

    }
}
