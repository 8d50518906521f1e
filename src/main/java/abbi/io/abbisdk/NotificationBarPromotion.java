/*
 * Builds a notification-bar overlay: it first pins the y style of widgets 1 and 2 to 15px and
 * 50px, then styles the overlay itself from the promotion's top-level style, and finally adds a
 * view for every entry under widgets. The y values are written first so they are already in the
 * JSON when the widget views are built from it.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationBarPromotion extends OverlayView {
    public NotificationBarPromotion(Context context, WalkthroughController dataPojo) {
        super(context, dataPojo, false,true);
        setWidgetPositions();
        setupLayoutParams();
    }

    private void addWidget(JSONObject widgetProperties){
        RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Every widget is built with this overlay's own layout params rather than fresh ones.
        View widgetView =  UiGenerator.buildViewFromJson(getContext(), getDataPojo(),widgetProperties,layoutParams,false);
        if (widgetView != null) {
            this.addView(widgetView);
        }
    }

    private void setupLayoutParams(){
        try {
            ElementConfig elementConfig = ViewStyleParser.parseStyle(this.getDataPojo().getPromotionJson());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            UiGenerator.applyStyle(this, params, elementConfig);
            addWidgets();
        }catch (ViewStyleException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("Failed process AbbiCustomPromotionView draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
    }

    private void addWidgets(){

        JSONObject widgets =  this.getDataPojo().getPromotionJson().optJSONObject("widgets");
        // Requires a widgets object; without one this throws a NullPointerException, which no
        // catch in this class handles.
        Iterator<String> widgetsKeys = this.getDataPojo().getPromotionJson().optJSONObject("widgets").keys();
        while(widgetsKeys.hasNext()) {
            String widgetName = widgetsKeys.next();
            JSONObject widgetJson = widgets.optJSONObject(widgetName);
            addWidget(widgetJson);
        }
    }

    private void setWidgetPositions(){
        try {
            JSONObject widgets =  this.getDataPojo().getPromotionJson().optJSONObject("widgets");
            JSONObject title =  widgets.getJSONObject("1");
            title.getJSONObject("style").put("y","15px");
            JSONObject subTitle =  widgets.getJSONObject("2");
            subTitle.getJSONObject("style").put("y","50px");
        }catch (Exception e){
            // A missing widget 1 or 2, or one without a style object, is logged and construction
            // carries on.
            SdkLog.logWithPriority("Failed to addProperties to ABNotificationBar Promotion",getClass().getName(),Log.ERROR);
        }
    }
}
