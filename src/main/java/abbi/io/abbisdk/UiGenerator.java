/*
 * Turns JSON element descriptions into Android views for promotions. buildViewFromJson parses the
 * element's style with ViewStyleParser, then buildView creates a view for the element's type and
 * styles and positions it. applyStyle draws the background, corner radius and border through a
 * GradientDrawable and hands placement to applyPosition, which turns style offsets and alignments
 * into RelativeLayout margins relative to the parent's size. Images come through AssetsCache,
 * being downloaded and stored on a miss. Text in brackets may be resolved from the host app's
 * string resources, and failures are logged and yield null rather than being thrown.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class UiGenerator {

    /**
     * Joins font weight and font style, which ViewStyleParser stores in the config's title and
     * label slots, into one key. Only the three exact pairs below give a non-normal style, so for
     * example "bold_normal" or "normal_italic" falls to NORMAL.
     */
    private static int toTypefaceStyle(ElementConfig config) {
        int fontStyle;
        switch (config.getTitle() + "_" + config.getLabel()) {
            case "bold_none":
                fontStyle = Typeface.BOLD;
                break;
            case "none_italic":
                fontStyle = Typeface.ITALIC;
                break;
            case "bold_italic":
                fontStyle = Typeface.BOLD_ITALIC;
                break;
            default:
                fontStyle = Typeface.NORMAL;
                break;
        }
        return fontStyle;
    }

    /**
     * Loads the bitmap from the asset cache, or downloads it and caches it on a miss, then resizes
     * it. When both dimensions are positive it scales to exactly that size; a positive height with
     * width -1 keeps the aspect ratio. Any other combination, such as -1,-1, keeps the original
     * size. Corner rounding is applied last, on the already scaled bitmap.
     */
    public static PromoImageView createImageView(Context context, android.view.ViewGroup.LayoutParams params,
                                                 String url, int imageWidth, int imageHeight, int newCornerRadius) {
        PromoImageView imgV = new PromoImageView(context);
        Bitmap b;
        if (AssetsCache.getInstance().containsAsset(url)) {
            b = AssetsCache.getInstance().getAsset(url);
        } else {
            b = AssetsCache.downloadBitmap(url);
            AssetsCache.getInstance().storeAsset(url, b, true);
        }
        if (imageWidth > 0 && imageHeight > 0) {
            b = Bitmap.createScaledBitmap(b, imageWidth, imageHeight, true);
        } else if (imageHeight > 0 && imageWidth == -1) {
            // Ratio of source height to target height; the width is divided by the same ratio. For
            // example, a 400x200 source with height 100 gives base 2.0 and a 200x100 result.
            double base = (double) b.getHeight() / imageHeight;
            b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() / base), imageHeight, true);
        }
        if (newCornerRadius > 0) {
            b = roundCorners(b, newCornerRadius);
        }
        imgV.setImageBitmap(b);

        imgV.setLayoutParams(params);
        return imgV;
    }

    /**
     * Draws a rounded rectangle into a new ARGB bitmap of the same size, then draws the source
     * over it with SRC_IN. Only source pixels inside the rounded shape survive, so the mask's own
     * color never shows in the output.
     */
    private static Bitmap roundCorners(Bitmap bitmap, int newCornerRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = newCornerRadius;
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the corners outside the rounded shape
        // stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Must be set after the mask is drawn: it makes the next draw keep source pixels only
        // where the mask was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Creates the view for one element by its type. Returns null for "mask", for an unknown type,
     * or for any exception, which is logged. A null type makes the switch throw, and that is
     * caught the same way. In the web, rect and button branches, call-to-action links are
     * registered only after applyStyle has run.
     */
    public static View buildView(final Context context, WalkthroughController controller, JSONObject jsonObject, RelativeLayout.LayoutParams parentParams, ElementConfig style, String type,
                                 boolean readonly) {
        try {
            View v;
            PromoImageView imgV;
            TextView txtV;

            switch (type) {
                case "url":
                    v = new WebPromoView(context, controller, style, jsonObject);
                    applyStyle(v, parentParams, style);
                    // Only elements whose JSON carries a "cta" key get a link. The CallToAction is
                    // built from the whole element JSON plus the promotion id and type.
                    if (jsonObject.has("cta")) {
                        CallToAction cta = new CallToAction(jsonObject, controller.getPromotion().getId(), controller.getPromotionType());
                        PromotionLinkManager.getInstance().addLinkWithOptions(controller, cta, style.isVisible(), v, false, controller.getPromotionType(), readonly, true);
                    }
                    return v;
                case "rect":
                    v = new PromoLayout(context);
                    applyStyle(v, parentParams, style);
                    if (jsonObject.has("cta")) {
                        CallToAction cta = new CallToAction(jsonObject, controller.getPromotion().getId(), controller.getPromotionType());
                        PromotionLinkManager.getInstance().addLinkWithOptions(controller, cta, style.isVisible(), v, false, controller.getPromotionType(), readonly, true);
                    }
                    return v;
                case "text":
                    txtV = new TextView(context);
                    v = txtV;
                    txtV.setGravity(Gravity.CENTER);
                    // Shows multi-line text as a disabled TextView. setLines(5) fixes the height
                    // at five lines, then setMaxLines(10) raises the maximum, so the view is at
                    // least five lines tall and wraps to at most ten.
                    txtV.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    txtV.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
                    txtV.setSingleLine(false);
                    txtV.setLines(5);
                    txtV.setMaxLines(10);
                    txtV.setEnabled(false);

                    // Read-only mode makes the text non-clickable; otherwise it stays clickable
                    // even though it is disabled.
                    if (readonly) {
                        txtV.setClickable(false);
                    } else {
                        txtV.setClickable(true);
                    }

                    // applyFont already sets the family through FontsCache. The block below loads
                    // the same path from the app assets and overrides that typeface. A failure
                    // there only logs, and the font set by applyFont stays.
                    applyFont(context, txtV, style);

                    String assetPath = style.getText();
                    try {
                        if (!"".equals(assetPath)) {
                            Typeface face = Typeface.createFromAsset(context.getAssets(), assetPath);
                            txtV.setTypeface(face);
                        }
                    } catch (Exception e) {
                        String message = "==ERR Failed to apply custom font [" + assetPath + "] ==> " +
                                "Default Font" + e.getLocalizedMessage();
                        SdkLog.logWithPriority(message, UiGenerator.class.getName(), Log.INFO);
                    }

                    // optString gives an empty string when "text" is missing, so the element
                    // renders empty instead of failing.
                    txtV.setText(resolveText(context, jsonObject.optString("text")));
                    txtV.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize());

                    // The color is applied only if it is longer than two characters, so an empty
                    // or very short value keeps the default. A longer value that parseColor
                    // rejects throws, and the outer catch then returns null for the whole element.
                    String color = style.getSubtitle();
                    if (color != null && color.length() > 2)
                        txtV.setTextColor(Color.parseColor(style.getSubtitle()));

                    applyStyle(v, parentParams, style);

                    // With no background color, the shape drawable installed by applyStyle is
                    // replaced by a plain transparent background.
                    if (style.getBackgroundColor() == null)
                        txtV.setBackgroundColor(Color.TRANSPARENT);

                    return v;
                case "img":
                    // Images are sized to their content and placed by applyPosition alone, without
                    // applyStyle, so no background or border drawable is set. The border-radius
                    // value, kept in the config's paddingBottom slot, rounds the bitmap's corners
                    // instead. getString throws when "url" is missing, which gives null.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imgV = createImageView(context, layoutParams, jsonObject.getString("url"),
                            -1, -1, style.getPaddingBottom());
                    v = imgV;
                    JSONObject css = jsonObject.optJSONObject("style");
                    if (css != null) {
                        // Only an image element with its own "style" object gets a content-mode
                        // scale type; otherwise the ImageView default stays.
                        imgV.setScaleType(toScaleType(css.optString("content_mode")));
                    }
                    applyPosition(v, layoutParams, parentParams, style);
                    return v;
                case "btn":
                    // getString requires a "text" key; without it, the JSONException ends in a
                    // null result. A font size of 0 or a null color keeps the button's defaults.
                    CenteredButton btn = new CenteredButton(context, null, android.R.style.Holo_ButtonBar);
                    txtV = btn;
                    v = txtV;

                    applyFont(context, txtV, style);

                    txtV.setText(resolveText(context, jsonObject.getString("text").trim()));

                    if (style.getFontSize() != 0) {
                        txtV.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize());
                    }

                    if (style.getSubtitle() != null) {
                        txtV.setTextColor(Color.parseColor(style.getSubtitle().trim()));
                    }

                    applyStyle(v, parentParams, style);

                    if (jsonObject.has("cta")) {
                        CallToAction cta = new CallToAction(jsonObject, controller.getPromotion().getId(), controller.getPromotionType());
                        PromotionLinkManager.getInstance().addLinkWithOptions(controller, cta, style.isVisible(), v, false, controller.getPromotionType(), readonly, true);

                    }

                    // Drops any text transformation the button style applies, such as all caps, so
                    // the text is shown as written.
                    btn.setTransformationMethod(null);
                    return v;
                // Mask elements produce no view, and callers get null just as they do for
                // failures.
                case "mask":
                    return null;
            }
        } catch (ViewStyleException e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABUIGenerator" + e.getLocalizedMessage(), UiGenerator.class.getName(), Log.ERROR);
        } catch (Exception e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABUIGenerator" + e.getLocalizedMessage(), UiGenerator.class.getName(), Log.ERROR);
        }

        return null;
    }

    /**
     * Parses the style before building. If parsing fails, the error is logged and null is returned
     * without creating any view. A missing "type" is passed on as null.
     */
    public static View buildViewFromJson(final Context context, WalkthroughController controller, JSONObject jobj, RelativeLayout.LayoutParams parentParams, boolean readonly) {
        View v = null;
        try {
            ElementConfig style = ViewStyleParser.parseStyle(jobj);
            v = buildView(context, controller, jobj, parentParams, style, jobj.optString("type", null), readonly);
        } catch (ViewStyleException e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("==ERR Failed process ABUIGenerator" + e.getLocalizedMessage(), UiGenerator.class.getName(), Log.ERROR);
        }
        return v;
    }

    public static View createColoredView(Context context, android.view.ViewGroup.LayoutParams params, int bkColor) {
        View v = new RelativeLayout(context);
        v.setLayoutParams(params);
        v.setBackgroundColor(bkColor);
        return v;
    }

    /**
     * Passes readonly false, so text elements stay clickable and links are registered in
     * non-readonly mode.
     */
    public static View buildViewFromPromotion(Context context, JSONObject jobj, RelativeLayout.LayoutParams parentParams, WalkthroughController controller) {
        return buildViewFromJson(context, controller, jobj, parentParams, false);
    }

    // Resolves "[name]" to the app's string resource of that name, if any
    private static String resolveText(Context context, String text) {
        try {
            // Brackets are removed everywhere, not only at the ends, so "[a]b]" looks up "ab". If
            // no resource matches or it is empty, the name without brackets is returned:
            // "[welcome]" with no such string yields "welcome".
            if (text.startsWith("[") && text.endsWith("]")) {
                text = text.replace("[", "");
                text = text.replace("]", "");
                Resources res = context.getResources();
                String pkgName = context.getPackageName();
                int id = res.getIdentifier(text, "string", pkgName);
                if (id > 0) {
                    String newText = res.getString(id);
                    return (newText == null || "".equals(newText)) ? text : newText;
                }
            }
        } catch (Exception e) {
            SdkLog.logError("txt: %s. error: %s", new Object[]{text, e.getMessage()});
            return "";
        }

        return text;
    }

    /**
     * Appends the asset file name to the base address that AssetUrls.base returns for the given
     * default.
     */
    private static String assetUrl(String asset) {
        return AssetUrls.base("https://cdn.example/sdk/") + asset;
    }

    /**
     * The family comes from the config's text slot, which holds the font family. Null or empty
     * uses the default typeface with only the weight and style applied. Underline is set only when
     * the decoration is exactly "underline".
     */
    private static void applyFont(Context context, TextView textView, ElementConfig style) {
        String assetPath = style.getText();
        try {
            if (assetPath == null || "".equals(assetPath)) {
                textView.setTypeface(null, toTypefaceStyle(style));
            } else {
                textView.setTypeface(FontsCache.getInstance().getTypeface(context, assetPath),
                        toTypefaceStyle(style));
            }

            String decoration = style.getDescription();
            if ("underline".equals(decoration)) {
                textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
        } catch (Exception e) {
            String message = "==ERR Failed to apply custom font [" + assetPath + "] ==> " +
                    "Default Font" + e.getLocalizedMessage();
            SdkLog.logWithPriority(message, UiGenerator.class.getName(), Log.INFO);
        }
    }

    /**
     * Builds a rectangle drawable with the border radius as its corner radius. It adds a stroke
     * only when the border width is positive and a border color is given, and an unparseable
     * border color falls back to white. A malformed background color makes parseColor throw, and
     * that propagates to the caller. The drawable is installed last, replacing the plain
     * background color set just before.
     */
    @SuppressWarnings("deprecation")
    public static void applyStyle(View v, RelativeLayout.LayoutParams parentParams, ElementConfig style) throws ViewStyleException {
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);

        float radius = 0f;
        if (style.getPaddingBottom() != 0) {
            radius = style.getPaddingBottom();
        }
        bgShape.setCornerRadius(radius);

        int strokeWidth = style.getPaddingTop();
        if (strokeWidth > 0 && style.getImageUrl() != null && !"".equals(style.getImageUrl())) {
            try {
                bgShape.setStroke(strokeWidth, Color.parseColor(style.getImageUrl()));
            } catch (Exception e) {
                bgShape.setStroke(strokeWidth, Color.WHITE);
            }
        }

        if (style.getBackgroundColor() != null && !"".equals(style.getBackgroundColor())) {
            bgShape.setColor(Color.parseColor(style.getBackgroundColor()));
        }

        if (style.getBackgroundColor() != null && !"".equals(style.getBackgroundColor())) {
            v.setBackgroundColor(Color.parseColor(style.getBackgroundColor()));
        }

        // New wrap-content params replace whatever params the view had; parentParams supplies only
        // the container's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        applyPosition(v, layoutParams, parentParams, style);
        v.setLayoutParams(layoutParams);
        ViewUtils.setBackgroundCompat(v, bgShape);
    }

    /**
     * Works out the child's size and margins inside a parent measuring parentParams.width by
     * parentParams.height. Size comes from the style when positive, otherwise from measuring the
     * view unconstrained. Position starts at x and y. Non-negative bottom, top, left and right
     * offsets then override it, and alignment overrides those when the child is smaller than the
     * parent. Everything ends up as margins, with negative left and top clamped to zero.
     */
    static public void applyPosition(View child, RelativeLayout.LayoutParams childParams,
                                     RelativeLayout.LayoutParams parentParams, ElementConfig style) {
        int left = 0, top = 0, right = 0, bottom = 0;
        int w, h;
        try {
            // Measures with no constraints to get a natural size. If measuring throws, the view's
            // current width and height are used instead.
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        } catch (Exception e) {
            w = child.getWidth();
            h = child.getHeight();
        }

        if (style.getWidth() > 0) {
            childParams.width = style.getWidth();
            w = style.getWidth();
        } else {
            childParams.width = w;
        }

        if (style.getHeight() > 0) {
            childParams.height = style.getHeight();
            h = style.getHeight();
        } else {
            childParams.height = h;
        }

        // Initialize with absolute
        left = style.getX();
        top = style.getY();

        // Set settings based on bottom & right
        if (style.getBottom() >= 0) {
            if (top > 0)
                top = parentParams.height - top + style.getBottom();
            else
                top = parentParams.height - h + style.getBottom();
        }
        // A non-negative top wins over both y and bottom.
        if (style.getTop() >= 0)
            top = style.getTop();

        if (style.getLeft() >= 0)
            left = style.getLeft();

        // A non-negative right is applied to whatever left holds at this point. For example,
        // parent width 1080, left 100 and right 20 give 1080 - 100 + 20 = 1000.
        if (style.getRight() >= 0) {
            left = parentParams.width - left + style.getRight();
        }

        //region V
        //Half full container height minus half child height
        if (style.getTarget() != null && h < parentParams.height) {
            switch (style.getTarget()) {
                case "top":
                    top = 0;
                    break;
                case "middle":
                    top = parentParams.height / 2 - h / 2;
                    break;
                case "bottom":
                    top = parentParams.height - h;
                    break;
            }
        }
        //endregion

        //region H
        //Half full container width minus half child width
        if (style.getName() != null && w < parentParams.width) {
            switch (style.getName()) {
                case "left":
                    left = 0;
                    break;
                case "center":
                    left = parentParams.width / 2 - w / 2;
                    break;
                case "right":
                    left = parentParams.width - w;
                    break;
            }
        }
        //endregion

        //Margins.
        if (childParams != null) {
            if (parentParams.width > childParams.width) {
                right = parentParams.width - childParams.width - (left > 0 ? left : 0);
            }

            bottom = parentParams.height - childParams.height - top;

            childParams.setMargins(left > 0 ? left : 0, top > 0 ? top : 0, right, bottom);
        }
    }

    // Adds a close button aligned to the top-right corner
    public static void addCloseButton(ViewGroup layout, PromotionPojo promotion, boolean hasCtaEnabled,
                                      WalkthroughStep step, boolean origin) {
        // Builds an 80x80 close image with 20px top and right margins. The link is registered
        // before the image is added to the layout, so a failure at any step is logged along with
        // the promotion and the image is not added.
        try {
            android.widget.RelativeLayout.LayoutParams xAppContext =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            xAppContext.topMargin = 20;
            xAppContext.rightMargin = 20;
            xAppContext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            PromoImageView xImg = UiGenerator.createImageView(AppContext.getContext().getApplicationContext(),
                    xAppContext, UiGenerator.assetUrl("Xclose.png"), 80, 80, 0);

            // Written into the promotion's own JSON, so it replaces any earlier "cta" there, and
            // the CallToAction below reads the close action from it.
            promotion.getJson().put("cta", "close");
            CallToAction cta = new CallToAction(promotion.getJson(), promotion.getId(), promotion.getType());
            PromotionLinkManager.getInstance().renderLink(promotion, step,
                    hasCtaEnabled, cta, xImg, true, promotion.getType(), origin, origin);
            layout.addView(xImg);
        } catch (Exception e) {
            SdkLog.logError("Failed creating 'X' button. message: %s. promotion: %s. ",
                    new Object[]{e.getMessage(), promotion.toString()});
        }
    }

    /**
     * get the right value for the image scale type
     *
     * @param contentMode the content mode to convert from
     * @return the right scale type for the passed content mode
     */
    private static ImageView.ScaleType toScaleType(String contentMode) {
        // Empty, null and unrecognized modes all map to FIT_XY, which stretches the image to fill
        // the view.
        if (!TextUtils.isEmpty(contentMode)) {
            switch (contentMode) {
                case "scale_aspect_fit":
                    return ImageView.ScaleType.CENTER_INSIDE;
                case "scale_aspect_fill":
                    return ImageView.ScaleType.CENTER_CROP;
                case "scale_to_fill":
                    return ImageView.ScaleType.FIT_XY;
                case "center":
                    return ImageView.ScaleType.CENTER;
            }
        }
        return ImageView.ScaleType.FIT_XY;
    }
}
