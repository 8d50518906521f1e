/*
 * Builds a rate-the-app overlay laid out by fractions of the canvas offsets: a band in the
 * promotion's main colour over the top 60% and a white band below, then a title, a content text
 * and three stacked buttons. Each widget's style JSON gets fixed font sizes and some border values
 * before its view is built. Views are added in that order, so widgets draw over the bands. Any
 * exception from these steps marks the overlay as not created successfully.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRateAppPromotion extends OverlayView {
    public SimpleRateAppPromotion(Context context, WalkthroughController dataPojo) {
        super(context, dataPojo,false,false);
        // A missing title, content or button widget, or one lacking a style object, throws a
        // NullPointerException past the JSONException catches and ends here, leaving the views
        // added so far in place.
        try {
            setupLayoutParams();
            addTitleWidget();
            addContentWidget();
            addButton1Widget();
            addButton2Widget();
            addButton3Widget();
        }
        catch (Exception e){
            setWasCreatedSuccessfully(false);
            SdkLog.logWithPriority("Failed to create promotion : " + this.getClass().getSimpleName(),getClass().getName(), Log.ERROR);
        }
    }
    private void setupLayoutParams(){
        RelativeLayout.LayoutParams  topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams  bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top band's bottom margin is 0.4 of Y and the bottom band's top margin is 0.6 of Y,
        // so with Y = 1000 they cover 0 to 600 and 600 to 1000.
        topLayoutParams.setMargins(0,0,0, (int) (getDataPojo().getCanvasOffsetY()*(1-0.6)));
        bottomLayoutParams.setMargins(0, ( int) (getDataPojo().getCanvasOffsetY()*0.6),0,0);
        CharSequence mainColorString = "white";
        JSONObject style=getDataPojo().getPromotionJson().optJSONObject("style");
        int mainColor = Color.WHITE;
        try{
            // An absent style object or a colour string that Color.parseColor rejects is logged
            // and leaves the top band white.
            mainColorString = style.optString("main_color", "white");
            mainColor = Color.parseColor(mainColorString.toString());

        }catch (Exception e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        View topColoredView = UiGenerator.createColoredView(getContext(),topLayoutParams, mainColor);
        View bottonColoredView = UiGenerator.createColoredView(getContext(),bottomLayoutParams,Color.WHITE);
        this.addView(topColoredView);
        this.addView(bottonColoredView);
    }

    private void addContentWidget(){
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 0.15 of X, with top 0.35 and bottom 0.45 of Y, confine the content to
        // 350 to 550 when Y = 1000.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.15),(int)(getDataPojo().getCanvasOffsetY()*0.35),(int)(getDataPojo().getCanvasOffsetX()*0.15),(int)(getDataPojo().getCanvasOffsetY()*0.45));
        JSONObject contentJson = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("content");
        try {
            // Content text font is fixed at 16px.
            contentJson.optJSONObject("style").put("font_size", "16px");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        // The builder gets these params, then the view is given a fresh WRAP_CONTENT set with the
        // same margins.
        View widgetView = UiGenerator.buildViewFromJson(getContext(), getDataPojo(), getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("content"),layoutParams,false);
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.15), (int)(getDataPojo().getCanvasOffsetY()*0.35),(int)(getDataPojo().getCanvasOffsetX()*0.15),(int)(getDataPojo().getCanvasOffsetY()*0.45));
        widgetView.setLayoutParams(genaralLayoutParams);
        if (widgetView != null) {
            this.addView(widgetView);
        }
    }

    private void addTitleWidget(){

        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These first margins, 0.05 and 0.8 of Y, only go to the builder; the view's final params
        // below use 0.1 and 0.55 instead.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.2),(int)(getDataPojo().getCanvasOffsetY()*0.05),(int)(getDataPojo().getCanvasOffsetX()*0.2),(int)(getDataPojo().getCanvasOffsetY()*0.8));

        JSONObject titleJson = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("title");

        try {
            // Title font is fixed at 24px.
            titleJson.optJSONObject("style").put("font_size", "24px");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        View widgetView = UiGenerator.buildViewFromJson(getContext(), getDataPojo(), getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("title"),layoutParams,false);

        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Final title area is 0.2 of X on each side and 0.1 to 0.45 of Y, that is 100 to 450 when
        // Y = 1000, inside the coloured top band.
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.2),(int)(getDataPojo().getCanvasOffsetY()*0.1),(int)(getDataPojo().getCanvasOffsetX()*0.2),(int)(getDataPojo().getCanvasOffsetY()*0.55));
        widgetView.setLayoutParams(genaralLayoutParams);
        if (widgetView != null) {
            this.addView(widgetView);
        }
    }

    private void addButton1Widget(){

        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // First button sits 0.1 of X in from each side and 0.65 to 0.75 of Y, so with X = 800 and
        // Y = 1000 it spans 80 to 720 across and 650 to 750 down, in the white band.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.65),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.25));
        JSONObject btn1Json = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn1");
        try {
            // A 14px font and a border radius of 10 are written into btn1's style.
            btn1Json.optJSONObject("style").put("font_size", "14px");
            btn1Json.optJSONObject("style").put("border-radius","10");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        View widgetView =UiGenerator.buildViewFromJson(getContext(), getDataPojo(), getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn1"),layoutParams,false);
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1), (int)(getDataPojo().getCanvasOffsetY()*0.65),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.25));
        // As with every widget here, MATCH_PARENT params with the same margins replace the ones
        // the builder received, so the button fills its margin box.
        widgetView.setLayoutParams(genaralLayoutParams);
        if (widgetView != null) {
            this.addView(widgetView);
        }

    }

    private void addButton2Widget(){

        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Second button spans 0.78 to 0.88 of Y, leaving a gap of 0.03 of Y below the first
        // button.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.78),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.12));
        JSONObject btn2Json = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn2");
        try {
            btn2Json.optJSONObject("style").put("font_size", "14px");
            // Adds a border width of 3 on top of the font and radius settings used for btn1.
            btn2Json.optJSONObject("style").put("border-width","3");
            btn2Json.optJSONObject("style").put("border-radius","10");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        View widgetView = UiGenerator.buildViewFromJson(getContext(), getDataPojo(), getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn2"),layoutParams,false);
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1), (int)(getDataPojo().getCanvasOffsetY()*0.78),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.12));
        widgetView.setLayoutParams(genaralLayoutParams);
        if (widgetView != null) {
            this.addView(widgetView);
        }
    }

    private void addButton3Widget(){

        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Third button spans 0.88 to 0.98 of Y, starting exactly where the second ends, with 0.02
        // of Y left below it.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.88),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.02));
        JSONObject btn3Json = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn3");
        try {
            // Only the font size is forced for btn3.
            btn3Json.optJSONObject("style").put("font_size", "14px");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABSimpleRateApp draw"+e.getLocalizedMessage(),getClass().getName(), Log.ERROR);
        }
        View widgetView = UiGenerator.buildViewFromJson(getContext(), getDataPojo(), getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn3"),layoutParams,false);
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.1), (int)(getDataPojo().getCanvasOffsetY()*0.88),(int)(getDataPojo().getCanvasOffsetX()*0.1),(int)(getDataPojo().getCanvasOffsetY()*0.02));
        widgetView.setLayoutParams(genaralLayoutParams);
        if (widgetView != null) {
            this.addView(widgetView);
        }
    }
}
