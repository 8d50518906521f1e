/*
 * Holds the settings of one ruleset element as parsed from string values: geometry, padding, text,
 * colours, visibility and interactivity. The position, size, edge and font-size setters go through
 * parseDimension. It reads a "px" value as dp and converts it to device pixels. It turns a
 * percentage for x, y, width or height into a share of the screen size captured when the object is
 * built. The padding setters do their own simpler conversion. Text, colour and target fields are
 * stored as given and read back through getters.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Class used to process modules defined as ruleset.
 */
public class ElementConfig {

    /**
     * Defaults to false, so isInteractive reports true until setBlocked(true) is called.
     */
    private boolean blocked;
    private boolean visible;

    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    private int fontSize = 0;

    /**
     * Stays at 0.0 unless setAlpha is called; addBackcover applies it directly as the view's
     * alpha, so an unset value gives a fully transparent backcover.
     */
    private double alpha;
    private String label = null;
    private String title = null;
    private String text = null;
    private String description = null;
    private String subtitle = null;
    private String backgroundColor = null;
    private String textColor;
    private String imageUrl = null;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;

    private String target;
    private String key;
    private String name;

    /**
     * Read once per instance at construction, so ABBI.getApp() must already return the
     * application; percentage values later use this size and it is not refreshed.
     */
    private Point screenSize = UiHelper.getScreenSize((WindowManager) ABBI.getApp().getSystemService(Context.WINDOW_SERVICE));

    /**
     * Returns -1 when the value ends in neither "px" nor "%", e.g. a bare "40"; a non-numeric
     * remainder such as "abcpx" makes Integer.parseInt throw NumberFormatException.
     */
    private int parseDimension(String key, String value) {
        int result = -1;

        if(value.endsWith("px")) {
            value = value.replace("px", "");
            result = Integer.parseInt(value);

            // Every key the setters of this class pass appears in this list, so a "px" number is
            // treated as dp and converted: "16px" becomes 16 dp expressed in device pixels.
            if(key.equals("x") || key.equals("y") || key.equals("width") || key.equals("height") ||
                    key.equals("top") || key.equals("bottom") || key.equals("left") || key.equals("right") || key.equals("fontSize"))
                result = ViewUtils.dpToPxWithContext(ABBI.getApp().getApplicationContext(), result);
        }

        // Only x, y, width and height are scaled; for any other key "10%" yields the plain number
        // 10. Multiplication comes before division, so on a 1080-pixel-wide screen a "33%" width
        // gives 1080*33/100 = 356 instead of truncating 33/100 to 0 first.
        if(value.endsWith("%")) {
            value = value.replace("%", "");
            result = Integer.parseInt(value);
            if(key.equals("x") || key.equals("width"))
                result = screenSize.x * result / 100;
            if(key.equals("y") || key.equals("height"))
                result = screenSize.y * result / 100;
        }

        return result;
    }

    public int getX() {
        return this.x;
    }

    public void setAlpha(double alpha) {this.alpha = alpha;}

    public void setX(String xValue) {
        this.x = parseDimension("x", xValue);
    }

    /**
     * With parseDimension false the string must be a bare integer and is stored without dp
     * scaling; setHeight and setFontSize follow the same rule.
     */
    public void setWidth(String widthValue, boolean parseDimension) {
        if(parseDimension)
            this.width = parseDimension("width", widthValue);
        else
            this.width = Integer.parseInt(widthValue);
    }

    public void setBlocked(boolean blocked) { this.blocked = blocked; }

    public int getY() {
        return this.y;
    }

    public void setY(String yValue) {
        this.y = parseDimension("y", yValue);
    }

    public void setHeight(String heightValue, boolean parseDimension) {
        if(parseDimension)
            this.height = parseDimension("height", heightValue);
        else
            this.height = Integer.parseInt(heightValue);
    }

    public int getWidth() {
        return width;
    }

    public void setText(String text) { this.text = text; }

    public void setFontSize(String f, boolean parseDimension) {
        if(parseDimension)
            this.fontSize = parseDimension("fontSize", f);
        else
            this.fontSize = Integer.parseInt(f);
    }

    public int getHeight() {
        return height;
    }

    public void setTitle(String title) { this.title = title; }

    public double getAlpha() {return this.alpha;}

    public void setLabel(String label) {
        this.label = label;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setDescription(String description) { this.description = description; }

    public String getText() { return text; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getTitle() { return title; }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLabel() {
        return label;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() { return description; }

    /**
     * Accepts "12px" or "12" and in both cases treats the number as dp and converts it; a "%"
     * suffix is not stripped, so Integer.parseInt throws.
     */
    public void setPaddingTop(String padding) {
        int parsedPadding = padding.endsWith("px") ? Integer.parseInt(padding.replace("px", "")) : Integer.parseInt(padding);
        paddingTop = ViewUtils.dpToPxWithContext(ABBI.getApp().getApplicationContext(), parsedPadding);
    }

    public String getSubtitle() { return subtitle; }

    /**
     * Same conversion as setPaddingTop: strip a "px" suffix, parse, then convert from dp.
     */
    public void setPaddingBottom(String padding) {
        padding = padding.endsWith("px") ? padding.replace("px", "") : padding;

        int parsedPadding = Integer.parseInt(padding);
        paddingBottom = ViewUtils.dpToPxWithContext(ABBI.getApp().getApplicationContext(), parsedPadding);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setTextColor(String color) {
        textColor = color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTop(String top) {
        this.top = parseDimension("top", top);
    }

    public int getPaddingTop() { return paddingTop; }

    public void setBottom(String bottom) {
        this.bottom = parseDimension("bottom", bottom);
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setLeft(String left) {
        this.left = parseDimension("left", left);
    }

    public int getBottom() {
        return bottom;
    }

    public void setRight(String right) {
        this.right = parseDimension("right", right);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case; null or any other text gives
     * false.
     */
    public void setVisible(String visible) {this.visible = Boolean.valueOf(visible); }

    public boolean isVisible() { return visible; }

    public int getTop() {
        return top;
    }

    public void setTarget(String target) { this.target = target; }

    public int getLeft() {
        return left;
    }

    public void setName(String name) { this.name = name; }

    public int getRight() {
        return right;
    }

    public void setKey(String key) { this.key = key; }

    public String getName() { return this.name; }

    public String getTarget() {
        return target;
    }

    public boolean isInteractive() {
        return !blocked;
    }
}
