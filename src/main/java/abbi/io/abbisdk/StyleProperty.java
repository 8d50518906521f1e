/*
 * Maps each style property to its CSS-like key and the default value for that property, where null
 * means the property has no default.
 */
package abbi.io.abbisdk;

public enum StyleProperty {
    POSITION                    ("position",                   null),
    /**
     * Flag defaults are stored as the text "true", not as a Boolean.
     */
    SHOULD_SHOW_BACK_COVER      ("showBackCover",              "true"),
    H_ALIGN                     ("hAlign",                     null),
    V_ALIGN                     ("vAlign",                     null),

    TOP                         ("top",                        "0"),
    BOTTOM                      ("bottom",                     "0"),
    LEFT                        ("left",                       "0"),
    RIGHT                       ("right",                      "0"),

    MAIN_COLOR                  ("main_color",                 null),
    COLOR                       ("color",                      null),
    BACKGROUND_COLOR            ("background-color",           null),
    BORDER_COLOR                ("border-color",               null),

    BORDER_WIDTH                ("border-width",               "0"),
    BORDER_RADIUS               ("border-radius",              "0"),

    BORDER_LEFT_COLOR           ("border-left-color",          null),
    /**
     * Per-side widths and radii default to Integer 0, while BORDER_WIDTH and BORDER_RADIUS default
     * to the String "0", so code reading defaultValue has to handle both types.
     */
    BORDER_LEFT_WIDTH           ("border-left-width",          0),
    BORDER_LEFT_RADIUS          ("border-left-radius",         0),

    BORDER_RIGHT_COLOR          ("border-right-color",         null),
    BORDER_RIGHT_WIDTH          ("border-right-width",         0),
    BORDER_RIGHT_RADIUS         ("border-right-radius",        0),

    BORDER_TOP_COLOR            ("border-top-color",           null),
    BORDER_TOP_WIDTH            ("border-top-width",           0),
    BORDER_TOP_RADIUS           ("border-top-radius",          0),

    BORDER_BOTTOM_COLOR         ("border-bottom-color",        null),
    BORDER_BOTTOM_WIDTH         ("border-bottom-width",        0),
    BORDER_BOTTOM_RADIUS        ("border-bottom-radius",       0),

    X                           ("x",                          "0"),
    Y                           ("y",                          "0"),

    WIDTH                       ("width",                      "0"),
    HEIGHT                      ("height",                     "0"),

    /**
     * Double 1, the only default of that type.
     */
    OPACITY                     ("opacity",                     1d),
    TEXT_TRANSFORM              ("text-transform",              "uppercase"),

    HIDE_CLOSE_BTN              ("hideCloseBtn",      "true"),

    /**
     * The default size keeps its px unit as part of the text.
     */
    FONT_SIZE ("font-size", "12px"),
    FONT_FAMILY ("font-family", ""),

    FONT_WEIGHT ("font-weight", "none"),
    FONT_STYLE ("font-style", "none"),
    TEXT_DECORATION ("text-decoration", "none")
    ;

    public String key;
    /**
     * Declared as Object because the defaults mix String, Integer, Double and null.
     */
    public Object defaultValue;
    StyleProperty(String cssKey, Object defaultValue) {
        this.key = cssKey;
        this.defaultValue = defaultValue;
    }
}
