package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class RoundedPromoView extends OverlayView {

    private int cornerRadius;
    private boolean allowBackdrop;
    private Path clipPath;

    /**
     * Style runs first so that getLayoutParams() is set before the children are built from it.
     */
    public RoundedPromoView(Context context, WalkthroughController data, ElementConfig config,
                            boolean isApp) {
        super(context, data, false, true);
        applyStyle(config, isApp);
        // The first canvas is used only when the version is above zero and canvases exist;
        // otherwise every json widget is rendered.
        ContentGroup primary = data.getVersion() > 0 && data.getCanvases() != null
                ? (ContentGroup) data.getCanvases().get(0) : null;
        setId(R.id.walk_me_promotion_builder_layout_id);
        renderPrimary(primary);
    }

    /**
     * Renders the primary canvas items, or all widgets of the promotion's json when there is no canvas
     *
     * @param canvas The primary canvas items of the walkthrough
     */
    private void renderPrimary(ContentGroup canvas) {
        if (canvas != null) {
            renderItems(canvas.getItems());
        } else {
            setupLayoutParams();
        }

    }

    /**
     * Renders the given cta
     *
     * @param cta Cta to render
     */
    private void renderItem(CtaPojo cta) {
        View view = UiGenerator.buildView(
                getContext(),
                getDataPojo(),
                cta.getPayload(),
                (RelativeLayout.LayoutParams) getLayoutParams(),
                cta.getPrimaryAction(),
                cta.getSubtitle(),
                allowBackdrop);
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Applies the styles to the view
     *
     * @param config  ElementConfig holding the view's style
     * @param isApp   Flag kept as allowBackdrop and handed on to the rendered views
     */
    private void applyStyle(ElementConfig config, boolean isApp) {
        this.allowBackdrop = isApp;
        // If styling fails, cornerRadius stays 0 and the promotion draws with square corners.
        try {
            UiGenerator.applyStyle(this, (RelativeLayout.LayoutParams) getLayoutParams(), config);
            cornerRadius = config.getPaddingBottom();
        } catch (ViewStyleException pe) {
            SdkLog.logException(pe);
            SdkLog.logWithPriority(
                    "Failed process AbbiCustomPromotionView draw" +
                            pe.getLocalizedMessage(),
                    this.getClass().getName(),
                    Log.ERROR);
        }
    }

    /**
     * Renders each of the CTAs in the given list
     *
     * @param items The list of cta items to render
     */
    private void renderItems(ArrayList<CtaPojo> items) {
        for (CtaPojo cta : items) {
            renderItem(cta);
        }
    }

    /**
     * Renders a single JsonWidget
     *
     * @param widget JSONObject representing the widget
     */
    private void renderWidget(JSONObject widget) {
        View view = UiGenerator.buildViewFromJson(getContext(), getDataPojo(), widget,
                (RelativeLayout.LayoutParams) getLayoutParams(), allowBackdrop);
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Renders every widget of the promotion's json
     */
    private void setupLayoutParams() {
        // Widgets are keyed "0", "1", ... up to the object's length, so a missing index yields a
        // null widget for that slot.
        JSONObject _widgets = getDataPojo().getPromotionJson().optJSONObject("widgets");
        for (int i = 0; _widgets != null && i < _widgets.length(); i++) {
            try {
                renderWidget(_widgets.optJSONObject("" + i));
            } catch (Exception e) {
                SdkLog.logWithPriority("Failed process drawAllWidgets  draw item [" + i + "] , " +
                        e.getLocalizedMessage(), this.getClass().getName(), Log.INFO);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is set before super.dispatchDraw so every child is cut to the rounded outline.
        clipPath = new Path();
        RectF rect = new RectF(canvas.getClipBounds());

        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);
    }
}
