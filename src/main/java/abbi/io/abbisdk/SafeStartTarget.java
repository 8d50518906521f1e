package abbi.io.abbisdk;

/**
 * A "safestart/" call to action: the url to open and the promotion to show once it is open.
 */
public class SafeStartTarget {

    private final String url;
    private final String promotionId;

    public SafeStartTarget(String url, String promotionId) {
        this.url = url;
        this.promotionId = promotionId;
    }

    public String getUrl() {
        return url;
    }

    public String getPromotionId() {
        return promotionId;
    }
}
