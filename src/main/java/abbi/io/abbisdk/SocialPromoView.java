/*
 * Builds a fixed social-style promotion by stacking child views in this RelativeLayout, placing
 * each one by margins alone. The margins are fractions of the data's canvas offsets:
 * getCanvasOffsetX for left and right, getCanvasOffsetY for top and bottom. buildLayout adds a
 * white background, then the title with its color bar and content, the left button, the dividers
 * and the right button, and views added later draw above earlier ones. Widget content comes from
 * the widgets object of the promotion json and the bar color from its style object.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Promotion made of a background, an optional title, a color bar, content and two buttons
 * separated by dividers.
 */
public class SocialPromoView extends OverlayView {

    public SocialPromoView(Context context, WalkthroughController data) {
        super(context, data, false, false);
        buildLayout(data.getPromotionJson());
    }

    private void buildLayout(JSONObject data) {
        try {
            addBackground(data);
            addTitle(data);
            addButtonOne(data);
            addDividers(data);
            addButtonTwo(data);
        } catch (Exception e) {
            // Any exception stops the build here and flags the view as not created, and views
            // added before the failure stay in place; for example, a missing widgets object makes
            // optJSONObject return null and the next call on it throws.
            setWasCreatedSuccessfully(false);
            SdkLog.logWithPriority("Failed to create promotion : " + getClass().getSimpleName(),
                    getClass().getName(), Log.ERROR);
        }
    }

    private void addColorBar(JSONObject data, double topMarginPer) {

        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // With offset Y 1000 and topMarginPer .3, the top margin is 300 and the bottom margin 680
        // (1 - .3 - .02), leaving a full-width bar 20 pixels tall, 2% of the height.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (topMarginPer)),
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (1 - topMarginPer - .02)));
        JSONObject style = data.optJSONObject("style");
        int col = android.graphics.Color.WHITE;
        try {
            // Falls back to "white" when main_color is absent; an unparsable color, or a null
            // style object, is logged and leaves col as WHITE.
            col = android.graphics.Color.parseColor(style.optString("main_color", "white"));
        } catch (Exception e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABFBSocialSimpleView draw" +
                    e.getLocalizedMessage(), this.getClass().getName(), Log.ERROR);
        }
        View v = UiGenerator.createColoredView(getContext(), relParam, col);
        if (v != null) {
            addView(v);
        }
    }

    private void addBackground(JSONObject data) {
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Every margin is zero, so the white background fills the whole view behind the views
        // added after it.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetY() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)));
        JSONObject style = data.optJSONObject("style");
        try {
            android.graphics.Color.parseColor(style.optString("main_color", "white"));
        } catch (Exception e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABFBSocialSimpleView draw" +
                    e.getLocalizedMessage(), this.getClass().getName(), Log.ERROR);
        }
        View v = UiGenerator.createColoredView(getContext(), relParam, android.graphics.Color.WHITE);
        addView(v);
    }

    private void addContent(JSONObject data, double topMarginPer) {
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Insets 10% of X on each side; with offset Y 1000 and topMarginPer .35, the top margin is
        // 350 and the bottom margin 250 (1 - .35 - .4), so the content sits in the band from 350
        // to 750.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (.1)),
                (int) (getDataPojo().getCanvasOffsetY() * (topMarginPer)),
                (int) (getDataPojo().getCanvasOffsetX() * (.1)),
                (int) (getDataPojo().getCanvasOffsetY() * (1 - topMarginPer - .4)));
        View v = UiGenerator.buildViewFromPromotion(getContext(), data.optJSONObject("widgets").
                        optJSONObject("content")
                , relParam, getDataPojo());
        if (v != null) {
            addView(v);
        }
    }


    private void addTitle(JSONObject data) {
        JSONObject titleData = data.optJSONObject("widgets").optJSONObject("title");
        if (titleData != null) {
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The title band runs from 10% to 30% of the height, inset 10% of X on the left and
            // 20% on the right.
            relParam.setMargins(
                    (int) (getDataPojo().getCanvasOffsetX() * (.1)),
                    (int) (getDataPojo().getCanvasOffsetY() * (.1)),
                    (int) (getDataPojo().getCanvasOffsetX() * (.2)),
                    (int) (getDataPojo().getCanvasOffsetY() * (.7)));
            View v = UiGenerator.buildViewFromPromotion(getContext(), titleData
                    , relParam, getDataPojo());
            // If the title view comes back null, neither the color bar nor the content is added.
            if (v != null) {
                addView(v);
                // With a title the bar and content start lower, at .3 and .35; without one they
                // start at .2 and .25.
                addColorBar(data, .3);
                addContent(data, .35);
            }
        } else {
            addColorBar(data, .2);
            addContent(data, .25);
        }


    }

    private void addButtonOne(JSONObject data) {
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Left half: starts at the 65% line, with a right margin of half of X.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (.65)),
                (int) (getDataPojo().getCanvasOffsetX() * (.5)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)));
        View v = UiGenerator.buildViewFromPromotion(getContext(), data.optJSONObject("widgets").
                        optJSONObject("btn1")
                , relParam, getDataPojo());
        if (v != null) {
            addView(v);
        }
    }

    private void addDividers(JSONObject data) {
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Gray horizontal divider at the 65% line where both buttons start, across the full width.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (.65)),
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (.35)));
        View v = UiGenerator.createColoredView(getContext(), relParam, Color.GRAY);
        addView(v);


        relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Light gray vertical divider 1% of X wide (left .5, right .49), from the 65% line down
        // between the two buttons.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (.5)),
                (int) (getDataPojo().getCanvasOffsetY() * (.65)),
                (int) (getDataPojo().getCanvasOffsetX() * (.49)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)));
        v = UiGenerator.createColoredView(getContext(), relParam, Color.LTGRAY);
        addView(v);
    }

    private void addButtonTwo(JSONObject data) {
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Right half: starts at the 65% line with a left margin of half of X, mirroring button
        // one.
        relParam.setMargins(
                (int) (getDataPojo().getCanvasOffsetX() * (.5)),
                (int) (getDataPojo().getCanvasOffsetY() * (.65)),
                (int) (getDataPojo().getCanvasOffsetX() * (0)),
                (int) (getDataPojo().getCanvasOffsetY() * (0)));
        View v = UiGenerator.buildViewFromPromotion(getContext(), data.optJSONObject("widgets").
                        optJSONObject("btn2")
                , relParam, getDataPojo());
        if (v != null) {
            addView(v);
        }
    }
}
