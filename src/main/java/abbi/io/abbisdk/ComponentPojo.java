package abbi.io.abbisdk;

/**
 * One component of a walkthrough step ("components" in its JSON): its type (e.g. "tooltip",
 * "mask", "promotion") and the canvas that holds its style and call-to-action widgets.
 */
public class ComponentPojo {

    private final Long elementId;
    private final String type;
    private final int canvasId;
    private final boolean hideOnTap;
    private final ContentGroup data;

    public ComponentPojo(Long elementId, String type, int canvasId, boolean hideOnTap, ContentGroup data) {
        this.elementId = elementId;
        this.type = type;
        this.canvasId = canvasId;
        this.hideOnTap = hideOnTap;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public ContentGroup getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ComponentPojo{element=" + elementId + ", type=" + type + ", canvas=" + canvasId + ", hideOnTap=" + hideOnTap + "}";
    }
}
