/*
 * Builds the image URLs the SDK loads through its assets cache, each made of a base host plus a
 * file name. When the system property abbi.server is set, every URL points at that server's assets
 * folder instead. The fields are computed once at class load, so the property must be set before
 * this class is first used.
 */
package abbi.io.abbisdk;

/**
 * Contains the urls of the sdk assets
 */
public class AssetUrls {

    /** The SDK's asset host, or the SDK server's assets/ when the setting abbi.server names one. */
    static String base(String host) {
        // For a property value of "srv" or "srv/" the base becomes "srv/assets/", and the host
        // argument is then ignored.
        String server = System.getProperty("abbi.server");
        return server == null ? host : (server.endsWith("/") ? server : server + "/") + "assets/";
    }

    public static String logoUrl = base("https://assets.example/sdk/") + "logo.png";
    public static String captureElementUrl = base("https://assets.example/sdk/") + "capture_element.png";
    public static String previewIconUrl = base("https://assets.example/sdk/") + "preview_icon.png";
    public static String simulateIconUrl = base("https://assets.example/sdk/") + "simulate_icon.png";
    public static String checkmarkUrl = base("https://assets.example/sdk/") + "checkmark.png";
    public static String approveUrl = base("https://assets.example/sdk/") + "approve.png";
    public static String cancelUrl = base("https://assets.example/sdk/") + "cancel.png";
    public static String regionOnUrl = base("https://assets.example/sdk/") + "capture_region_on.png";
    public static String regionOffUrl = base("https://assets.example/sdk/") + "capture_region_off.png";
    public static String airplaneBlueUrl = base("https://assets.example/sdk/") + "airplane-blue.png";
    public static String airplaneWhiteUrl = base("https://assets.example/sdk/") + "airplane-white.png";
    public static String arrowBackUrl = base("https://assets.example/sdk/") + "arrow-back.png";
    public static String searchIconUrl = base("https://assets.example/sdk/") + "search-icon.png";
}
