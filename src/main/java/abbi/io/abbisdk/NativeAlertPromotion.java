/*
 * Builds an alert-style overlay from the promotion JSON: a white full-size background, a content
 * widget, and two buttons that split the bottom quarter of the canvas into left and right halves.
 * Views are added in that order, so later ones draw over the background. Button styles are edited
 * in the JSON before each button view is built. Any exception thrown while building marks the
 * overlay as not created successfully instead of propagating.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAlertPromotion extends OverlayView {
    public NativeAlertPromotion(Context context, WalkthroughController dataPojo) {
        super(context, dataPojo, false,true);
        build(dataPojo.getPromotionJson());
    }

    /**
     * A missing widgets object, btn1, btn2 or their style objects surfaces here as a
     * NullPointerException, since the inner catches only handle JSONException; the overlay is then
     * left partly built and flagged as failed.
     */
    private void build(JSONObject promotion) {
        try {
            addBackground(promotion);
            addContent(promotion, 0.3);
            addButton1(promotion);
            addButton2(promotion);
        } catch (Exception e) {
            setWasCreatedSuccessfully(false);
            SdkLog.logWithPriority("Failed to create promotion : " + this.getClass().getSimpleName(),getClass().getName(), Log.ERROR);
        }
    }

    /**
     * positions is the top margin as a fraction of the canvas Y offset. The bottom margin is (1 -
     * positions - 0.4) of getCanvasOffsetY(). With 0.3 and both offsets 1000, the side margins
     * are 50 and the bottom margin is 300.
     */
    private void addContent(JSONObject promotionJson, double positions){
        RelativeLayout.LayoutParams  contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.05),(int)(getDataPojo().getCanvasOffsetY()*positions),(int) (getDataPojo().getCanvasOffsetX()*0.05),(int) (getDataPojo().getCanvasOffsetY()*(1-positions-0.4)));
        // The view is built with WRAP_CONTENT params and then given MATCH_PARENT params with the
        // same margins, so it ends up filling the area inside those margins.
        View contentView = UiGenerator.buildViewFromPromotion(getContext(), promotionJson.optJSONObject("widgets").optJSONObject("content"),contentLayoutParams, getDataPojo());
        RelativeLayout.LayoutParams genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int) (getDataPojo().getCanvasOffsetX()*0.05), (int)(getDataPojo().getCanvasOffsetY()*positions),(int) (getDataPojo().getCanvasOffsetX()*0.05),(int) (getDataPojo().getCanvasOffsetY()*(1-positions-0.4)));
        contentView.setLayoutParams(genaralLayoutParams);

        if (contentView != null) {
            this.addView(contentView);
        }
    }

    private void addBackground(JSONObject promotionJson){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every margin is the Y offset times zero, so the background fills the whole overlay.
        layoutParams.setMargins(( int) (getDataPojo().getCanvasOffsetY()*0),
                ( int) (getDataPojo().getCanvasOffsetY()*0),
                ( int) (getDataPojo().getCanvasOffsetY()*0),
                ( int) (getDataPojo().getCanvasOffsetY()*0));

        // White fill, a 1-pixel white border and square corners; a failure here is only logged and
        // the background view is still added with whatever the drawable holds.
        GradientDrawable gd = new GradientDrawable();
        try {
            gd.setShape(GradientDrawable.RECTANGLE);

            int borderColor = Color.WHITE;
            gd.setStroke(1, borderColor);
            int color = Color.WHITE;
            gd.setColor(color);

            int borderRadius = 0;
            gd.setCornerRadius(borderRadius);
        }catch (Exception e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABNativeAlertView draw"+e.getLocalizedMessage(),getClass().getName(),Log.ERROR);
        }

        View bgView = UiGenerator.createColoredView(getContext(),layoutParams,(Color.WHITE));
        ViewUtils.setBackgroundCompat(bgView,gd);
        this.addView(bgView);
    }

    private void addButton1(JSONObject promotionJson){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // A left margin of 0 and a right margin of half the X offset put the first button in the
        // left half; a top margin of 0.75 of Y with no bottom margin keeps it in the bottom
        // quarter. With X = 800 and Y = 1000 it spans 0 to 400 across and 750 to 1000 down.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0),(int)(getDataPojo().getCanvasOffsetY()*0.75),(int)(getDataPojo().getCanvasOffsetX()*0.5),(int)(getDataPojo().getCanvasOffsetY()*0));
        JSONObject btn1Json = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn1");
        try {
            // Sets a border width of 1, a black border colour and no text transform in btn1's
            // style JSON ahead of building the view.
            btn1Json.optJSONObject("style").put("border-width", "1");
            btn1Json.optJSONObject("style").put("border-color", "#000000");
            btn1Json.optJSONObject("style").put("text-transform","none");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABNativeAlertView draw"+e.getLocalizedMessage(),getClass().getName(),Log.ERROR);
        }

        // As with the content, the builder receives one set of params and the view then gets
        // MATCH_PARENT params with identical margins.
        View btnView = UiGenerator.buildViewFromPromotion(getContext(), promotionJson.optJSONObject("widgets").optJSONObject("btn1"),layoutParams, getDataPojo());
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0), (int)(getDataPojo().getCanvasOffsetY()*0.75),(int)(getDataPojo().getCanvasOffsetX()*0.5),(int)(getDataPojo().getCanvasOffsetY()*0));
        btnView.setLayoutParams(genaralLayoutParams);
        if (btnView != null) {
            this.addView(btnView);
        }

    }

    private void addButton2(JSONObject promotionJson){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Mirror of the first button: a left margin of half the X offset and no right margin place
        // it in the right half over the same bottom quarter, so with X = 800 it spans 400 to 800.
        layoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.5),(int)(getDataPojo().getCanvasOffsetY()*0.75),(int)(getDataPojo().getCanvasOffsetX()*0),(int)(getDataPojo().getCanvasOffsetY()*0));
        JSONObject btn2Json = getDataPojo().getPromotionJson().optJSONObject("widgets").optJSONObject("btn2");

        try {
            // Same border and text settings as btn1, applied to btn2's style.
            btn2Json.optJSONObject("style").put("border-width", "1");
            btn2Json.optJSONObject("style").put("border-color", "#000000");
            btn2Json.optJSONObject("style").put("text-transform", "none");
        }catch (JSONException e){
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABNativeAlertView draw"+e.getLocalizedMessage(),getClass().getName(),Log.ERROR);
        }
        View btnView = UiGenerator.buildViewFromPromotion(getContext(), promotionJson.optJSONObject("widgets").optJSONObject("btn2"),layoutParams, getDataPojo());
        RelativeLayout.LayoutParams  genaralLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        genaralLayoutParams.setMargins((int)(getDataPojo().getCanvasOffsetX()*0.5), (int)(getDataPojo().getCanvasOffsetY()*0.75),(int)(getDataPojo().getCanvasOffsetX()*0),(int)(getDataPojo().getCanvasOffsetY()*0));
        btnView.setLayoutParams(genaralLayoutParams);
        if (btnView != null) {
            this.addView(btnView);
        }
    }
}
