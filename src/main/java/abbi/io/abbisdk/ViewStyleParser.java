/*
 * Reads an element's "style" JSON object into an ElementConfig, taking each property under its
 * StyleProperty key and that property's default when the key is absent. Several values land in
 * slots named differently from the property. Font weight, font style, family and decoration go
 * into title, label, text and description. Color, border color, border width and border radius go
 * into subtitle, imageUrl, paddingTop and paddingBottom, and horizontal and vertical alignment go
 * into name and target. UiGenerator reads them back from those same slots, and any failure is
 * rethrown as ViewStyleException.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class ViewStyleParser {

    public static ElementConfig parseStyle(JSONObject jobj) throws ViewStyleException {
        try {
            final ElementConfig style = new ElementConfig();
            // optJSONObject gives null when "style" is absent or is not an object. The first call
            // on css then throws, and the outer catch turns that into ViewStyleException.
            JSONObject css = jobj.optJSONObject("style");

            String field;
            style.setVisible(css.optString(StyleProperty.SHOULD_SHOW_BACK_COVER.key, (String) StyleProperty.SHOULD_SHOW_BACK_COVER.defaultValue));
            style.setTextColor(css.optString(StyleProperty.POSITION.key, (String) StyleProperty.POSITION.defaultValue));

            style.setKey(css.optString(StyleProperty.TEXT_TRANSFORM.key, (String) StyleProperty.TEXT_TRANSFORM.defaultValue));
            field = css.optString(StyleProperty.HIDE_CLOSE_BTN.key, (String) StyleProperty.HIDE_CLOSE_BTN.defaultValue);
            // Boolean.valueOf is true only for "true" in any letter case; anything else, including
            // an empty string, is false.
            style.setBlocked(Boolean.valueOf(field));


            style.setName(css.optString(StyleProperty.H_ALIGN.key, (String) StyleProperty.H_ALIGN.defaultValue));
            style.setTarget(css.optString(StyleProperty.V_ALIGN.key, (String) StyleProperty.V_ALIGN.defaultValue));

            style.setTop(css.optString(StyleProperty.TOP.key, (String) StyleProperty.TOP.defaultValue));
            style.setBottom(css.optString(StyleProperty.BOTTOM.key, (String) StyleProperty.BOTTOM.defaultValue));
            style.setLeft(css.optString(StyleProperty.LEFT.key, (String) StyleProperty.LEFT.defaultValue));
            style.setRight(css.optString(StyleProperty.RIGHT.key, (String) StyleProperty.RIGHT.defaultValue));
            style.setAlpha(css.optDouble(StyleProperty.OPACITY.key, ((Double) StyleProperty.OPACITY.defaultValue).doubleValue()));

            style.setX(css.optString(StyleProperty.X.key, (String) StyleProperty.X.defaultValue));
            style.setY(css.optString(StyleProperty.Y.key, (String) StyleProperty.Y.defaultValue));
            style.setWidth(css.optString(StyleProperty.WIDTH.key, (String) StyleProperty.WIDTH.defaultValue), true);
            style.setHeight(css.optString(StyleProperty.HEIGHT.key, (String) StyleProperty.HEIGHT.defaultValue), true);

            // If the color key is missing or empty, the main color key is tried. If that is also
            // absent, the color key's value, empty or missing, is kept.
            field = css.optString(StyleProperty.COLOR.key, css.optString(StyleProperty.COLOR.key));
            if (field == null || "".equals(field)) {
                field = css.optString(StyleProperty.MAIN_COLOR.key, css.optString(StyleProperty.COLOR.key));
            }
            style.setSubtitle(field);

            style.setBackgroundColor(css.optString(StyleProperty.BACKGROUND_COLOR.key, (String) StyleProperty.BACKGROUND_COLOR.defaultValue));

            style.setImageUrl(css.optString(StyleProperty.BORDER_COLOR.key, (String) StyleProperty.BORDER_COLOR.defaultValue));

            style.setPaddingTop(css.optString(StyleProperty.BORDER_WIDTH.key, (String) StyleProperty.BORDER_WIDTH.defaultValue));
            style.setPaddingBottom(css.optString(StyleProperty.BORDER_RADIUS.key, (String) StyleProperty.BORDER_RADIUS.defaultValue));



            // A "font_size" key is read first, and the StyleProperty font size key only when that
            // is missing or empty. A value setFontSize throws on is replaced by "13".
            field = css.optString("font_size");
            if (field == null || "".equals(field)) {
                field = css.optString(StyleProperty.FONT_SIZE.key, (String) StyleProperty.FONT_SIZE.defaultValue);
            }
            try {
                style.setFontSize(field, true);
            } catch (Exception e) {
                style.setFontSize("13", true);
            }
            style.setText(css.optString(StyleProperty.FONT_FAMILY.key, (String) StyleProperty.FONT_FAMILY.defaultValue));

            style.setTitle(css.optString(StyleProperty.FONT_WEIGHT.key, (String) StyleProperty.FONT_WEIGHT.defaultValue));
            style.setLabel(css.optString(StyleProperty.FONT_STYLE.key, (String) StyleProperty.FONT_STYLE.defaultValue));
            style.setDescription(css.optString(StyleProperty.TEXT_DECORATION.key, (String) StyleProperty.TEXT_DECORATION.defaultValue));

            return style;
        } catch (Exception e) {
            throw new ViewStyleException("Could not parse view style : " + e.getLocalizedMessage());
        }
    }
}
