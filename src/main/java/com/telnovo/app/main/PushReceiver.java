/*
 * Turns an incoming push intent into a local notification. The payload is taken from the first
 * extra present among "default", "gcm.notification.default" and "message", and is parsed as JSON
 * that must hold "type" and "id". After an analytics event, each known type is mapped with Gson to
 * a typed push object and a tap intent. When splash-on-deep-link is on and no session id exists
 * yet, the tap opens SplashActivity carrying the push object. Otherwise it opens
 * MainScreenActivity, though web-view pushes can go through a sticky NotificationEvent instead. If
 * the message service is not registered yet, the extras are forwarded to MessageReceivingService,
 * which calls back here.
 */
package com.telnovo.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telnovo.app.R;
import com.telnovo.app.events.NotificationEvent;
import com.telnovo.app.pushNotification.ShopPushMessage;
import com.telnovo.app.pushNotification.TestPushMessage;
import com.telnovo.app.pushNotification.TitledPushMessage;
import com.telnovo.app.pushNotification.WebViewPushMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){

                String key = "";
                // The checks fix the precedence: when both "default" and "message" are present,
                // "default" is read and "message" is ignored.
                if (bundle.containsKey("default") || bundle.containsKey("gcm.notification.default") || bundle.containsKey("message")){

                    if (bundle.containsKey("default"))
                        key = "default";
                    else
                    if (bundle.containsKey("gcm.notification.default"))
                        key = "gcm.notification.default";
                    else
                    if (bundle.containsKey("message"))
                        key = "message";
                }
                else{
                    // A push with none of the three keys is dropped without starting the service.
                    return;
                }



                // When the service is not registered yet, this call starts it and returns null;
                // the push then goes to the service, which hands it back here once it has
                // registered.
                if (AppRegistry.getInstance().getMessageService() != null){

                    // Bundle.getString returns the null default when the key holds a non-string
                    // value, so such a push shows nothing.
                    String payload = bundle.getString(key, null);

                    if (payload != null){
                        try {
                            JSONObject json = new JSONObject(payload);
                            // getString throws JSONException when "type" or "id" is missing; the
                            // catch below then drops the push with only a stack trace.
                            String messageType = json.getString("type");
                            String messageID = json.getString("id");

                            // Sent before the type switch, so pushes of unknown types are still
                            // counted, labelled with their id, even though they show no
                            // notification.
                            ApplicationStarter.sendEvent(
                                    ApplicationStarter.instance.getResources().getString(R.string.ga_sc_push_screen_name),
                                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_app_action),
                                    ApplicationStarter.instance.getResources().getString(R.string.ga_ev_push_received),
                                    messageID);


                            Intent resultIntent;
                            // A type matching no case falls through the switch without posting
                            // anything.
                            switch (messageType) {
                                case "open_test":
                                    TestPushMessage pushObject =
                                            (AppRegistry.getInstance().getGson().fromJson(json.toString(), TestPushMessage.class));
                                    if (ApplicationStarter.showSplashOnDeepLink && AppRegistry.getInstance().getSessionId() == null){
                                        // Reuses the intent parameter. The original push intent is
                                        // not read after this point.
                                        intent = new Intent(context, SplashActivity.class);
                                        intent.putExtra("did_come_from_push_key", true);
                                        intent.putExtra("base_push_object_key", pushObject);

                                        AppRegistry.getInstance().getMessageService().showNotification(intent, context, pushObject.getTitle(), pushObject.getSubtitle());
                                        break;
                                    }

                                    resultIntent = new Intent(context, MainScreenActivity.class);
                                    // REORDER_TO_FRONT brings an existing MainScreenActivity
                                    // forward instead of stacking a second one.
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    resultIntent.putExtra("did_come_from_push_key", true);
                                    resultIntent.putExtra("base_push_object_key", pushObject);

                                    AppRegistry.getInstance().getMessageService().showNotificationWithId(resultIntent, context, pushObject.getTitle(), pushObject.getSubtitle());
                                    break;
                                case "show_webview":
                                    WebViewPushMessage wvpushObject =
                                            (AppRegistry.getInstance().getGson().fromJson(json.toString(), WebViewPushMessage.class));
                                    // Web-view pushes have three outcomes. With
                                    // splash-on-deep-link on and no session, the tap opens splash.
                                    // With the flag on and a session, the tap opens
                                    // MainScreenActivity and the push travels by event. With the
                                    // flag off, no notification is shown and only the sticky event
                                    // is posted.
                                    if (ApplicationStarter.showSplashOnDeepLink && AppRegistry.getInstance().getSessionId() == null){
                                        intent = new Intent(context, SplashActivity.class);
                                        intent.putExtra("did_come_from_push_key", true);
                                        intent.putExtra("base_push_object_key", wvpushObject);

                                        AppRegistry.getInstance().getMessageService().showNotificationWithId(intent, context, wvpushObject.getTitle(), wvpushObject.getSubtitle());
                                        break;
                                    }

                                    if (ApplicationStarter.showSplashOnDeepLink && AppRegistry.getInstance().getSessionId() != null){
                                        resultIntent = new Intent(context, MainScreenActivity.class);
                                        // This intent carries no push extras; the screen gets the
                                        // push only from the sticky event posted below.
                                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                        int notificationId = AppRegistry.getInstance().getMessageService().showNotificationWithId(resultIntent, context, wvpushObject.getTitle(), wvpushObject.getSubtitle());
                                        // The id must be set before posting, so the event's object
                                        // can be matched to its notification.
                                        wvpushObject.setIndex(notificationId);

                                        // A sticky post is kept by EventBus after delivery, so a
                                        // subscriber that registers later, such as the screen
                                        // opened from the tap, still receives the latest
                                        // NotificationEvent.
                                        EventBus.getDefault().postSticky(new NotificationEvent(wvpushObject));
                                        break;
                                    }

                                    EventBus.getDefault().postSticky(new NotificationEvent(wvpushObject));

                                    break;
                                case "open_shop":
                                    ShopPushMessage pushObjectShop =
                                            (AppRegistry.getInstance().getGson().fromJson(json.toString(), ShopPushMessage.class));
                                    if (ApplicationStarter.showSplashOnDeepLink && AppRegistry.getInstance().getSessionId() == null){
                                        intent = new Intent(context, SplashActivity.class);
                                        intent.putExtra("did_come_from_push_key", true);
                                        intent.putExtra("base_push_object_key", pushObjectShop);

                                        // The splash path for shop pushes posts through
                                        // showNotificationAgain, which behaves the same as
                                        // showNotification.
                                        AppRegistry.getInstance().getMessageService().showNotificationAgain(intent, context, pushObjectShop.getTitle(), pushObjectShop.getSubtitle());
                                        break;
                                    }

                                    resultIntent = new Intent(context, MainScreenActivity.class);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    resultIntent.putExtra("did_come_from_push_key", true);
                                    resultIntent.putExtra("base_push_object_key", pushObjectShop);

                                    AppRegistry.getInstance().getMessageService().showNotificationWithId(resultIntent, context, pushObjectShop.getTitle(), pushObjectShop.getSubtitle());
                                    break;
                                case "open_report_view":
                                    TitledPushMessage pushObjectReportView =
                                            (AppRegistry.getInstance().getGson().fromJson(json.toString(), TitledPushMessage.class));
                                    // Report-view pushes need only a title and subtitle, so they
                                    // map to the plain TitledPushMessage.
                                    if (ApplicationStarter.showSplashOnDeepLink && AppRegistry.getInstance().getSessionId() == null){
                                        intent = new Intent(context, SplashActivity.class);
                                        intent.putExtra("did_come_from_push_key", true);
                                        intent.putExtra("base_push_object_key", pushObjectReportView);

                                        AppRegistry.getInstance().getMessageService().showNotificationFallback(intent, context, pushObjectReportView.getTitle(), pushObjectReportView.getSubtitle());
                                        break;
                                    }

                                    resultIntent = new Intent(context, MainScreenActivity.class);
                                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    resultIntent.putExtra("did_come_from_push_key", true);
                                    resultIntent.putExtra("base_push_object_key", pushObjectReportView);

                                    AppRegistry.getInstance().getMessageService().showNotificationWithId(resultIntent, context, pushObjectReportView.getTitle(), pushObjectReportView.getSubtitle());
                                    break;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing required field ends here; nothing is
                            // shown and no event is sent.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // All the extras are copied, so the service's onStartCommand finds the same
                    // payload key when it runs this method again.
                    context.startService(new Intent(context, MessageReceivingService.class).putExtras(bundle));
                }
            }
        }

    }
}
