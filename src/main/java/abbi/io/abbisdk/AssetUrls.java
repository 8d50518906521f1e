package abbi.io.abbisdk;

/**
 * Contains the urls of the sdk assets
 */
public class AssetUrls {

    /**
     * Each URL is the key passed to ImageLoader.getAsset. Views read these fields when they are
     * built, so reassigning one only affects views created afterwards.
     */
    public static String logoUrl = "https://assets.example/sdk/logo.png";
    public static String captureElementUrl = "https://assets.example/sdk/capture_element.png";
    public static String previewIconUrl = "https://assets.example/sdk/preview_icon.png";
    public static String simulateIconUrl = "https://assets.example/sdk/simulate_icon.png";
    public static String checkmarkUrl = "https://assets.example/sdk/checkmark.png";
    public static String approveUrl = "https://assets.example/sdk/approve.png";
    public static String cancelUrl = "https://assets.example/sdk/cancel.png";
    public static String regionOnUrl = "https://assets.example/sdk/capture_region_on.png";
    public static String regionOffUrl = "https://assets.example/sdk/capture_region_off.png";
    public static String airplaneBlueUrl = "https://assets.example/sdk/airplane-blue.png";
    public static String airplaneWhiteUrl = "https://assets.example/sdk/airplane-white.png";
    public static String arrowBackUrl = "https://assets.example/sdk/arrow-back.png";
    public static String searchIconUrl = "https://assets.example/sdk/search-icon.png";
}
