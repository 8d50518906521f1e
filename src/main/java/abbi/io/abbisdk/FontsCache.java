/*
 * Keeps a map from font name to asset path for every .otf and .ttf file in the app's assets, and
 * creates Typefaces from it. updateCacheKey appends the app version to the storage key and runs
 * initFontsCache. That method loads the JSON map saved under the key, or scans the assets
 * recursively, and then storeFonts keeps the result in memory and saves it with ABBI.setVariable.
 * getFontsNames triggers this loading when the map is null, while getTypeface only reads the
 * in-memory map and returns null until it is loaded.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontsCache {
    /**
     * The key is built from PromotionStore.appPackage when the instance is created; the base copy
     * keeps the unversioned key so each updateCacheKey call appends the version only once.
     */
    private String fontsCacheKey = PromotionStore.appPackage + ".fonts.cache";
    private final String fontsCacheKeyBase = fontsCacheKey;
    private JSONObject fontsMap = null;


    /**
     * Singleton {@link FontsCache} instance.
     */
    private static volatile FontsCache instance = null;

    /**
     * This method will return a singleton instance of the FontsCache class.
     *
     * @return FontsCache {@link #instance}
     */
    public static synchronized FontsCache getInstance() {
        if (instance == null) {
            instance = new FontsCache();
        }
        return instance;
    }


    /**
     * Initializing the fonts cache, either from the stored variable or by scanning the app assets for font files.
     */
    private void initFontsCache() {


        // Returns early once the map has entries, so the stored key is only read or written while
        // the map is null or empty. An asset scan that finds no fonts leaves the map empty, so
        // every later call scans again.
        if (!(fontsMap != null && fontsMap.length() > 0)) {
            try {
                SdkLog.logDebug("initFontsCache");

                Set<String> extensions = new HashSet<String>();
                extensions.add("otf");
                extensions.add("ttf");

                String fontsCache = PromotionStore.getInstance().getVariable(fontsCacheKey);


                // A missing or empty stored value means nothing is cached for this key, so the
                // assets are scanned from the root at depth 0.
                if (fontsCache == null || "".equals(fontsCache)) {

                    try {
                        JSONObject fontsGatherMap = new JSONObject();

                        Context appCtx = ABBI.getApp().getApplicationContext();
                        String path = "";

                        Set<String> visitedPaths = new HashSet<String>();


                        scanAssets(appCtx, fontsGatherMap, path, extensions, visitedPaths, 0);

                        SdkLog.logDebug(fontsGatherMap.toString());
                        // The scan's boolean result is not checked, so whatever was gathered
                        // before a failure is still stored.
                        storeFonts(fontsGatherMap);
                    } catch (Exception e) {
                        SdkLog.logException(e);
                    }
                } else {

                    // Malformed stored JSON throws here and is caught by the outer handler,
                    // leaving the map as it was.
                    storeFonts(new JSONObject(fontsCache));
                    SdkLog.logDebug("Fonts cache was Found");

                }
            } catch (Exception e) {
                SdkLog.logDebug("===== ERR initFontsCache  , err " + e.toString());
            }
        } else {
            SdkLog.logDebug("initFontsCache already done");
        }
    }


    /**
     * Lists each path as a directory and recurses into every entry; for a plain file the listing
     * is empty, and the call returns true without adding anything. The visited set and the rule
     * against revisiting the root below depth 0 stop loops. Any false from a child, or any
     * exception, aborts the whole scan upward, while the entries already added stay in the map.
     */
    private boolean scanAssets(Context appCtx, JSONObject fontsGatherMap, String path, Set<String> extensions, Set<String> visitedPaths, int depth) {
        try {
            // guard against visiting a path twice or returning to the assets root
            if (!visitedPaths.contains(path) && !("".equals(path) && depth > 0)) {
                visitedPaths.add(path);

                String[] fontsFound = appCtx.getAssets().list(path);
                if (fontsFound.length > 0) {
                    String pathPrefix = "";
                    if (!"".equals(path)) {
                        pathPrefix = path + "/";
                    }
                    for (String fontName : fontsFound) {


                        String fontPath = pathPrefix + fontName;
                        if ("".equals(fontPath) || !scanAssets(appCtx, fontsGatherMap, fontPath, extensions, visitedPaths, depth + 1)) {
                            return false;
                        }

                        // The name is the part before the first dot and the extension is the part
                        // after the last dot, and the extension check is case-sensitive. Example:
                        // "Roboto.Bold.ttf" gives name "Roboto" and extension "ttf", so a later
                        // "Roboto.Regular.ttf" overwrites it under the same key.
                        String[] fontArr = fontName.split("\\.");
                        if (fontArr.length > 1) {
                            String extension = fontArr[fontArr.length - 1];
                            if (extensions.contains(extension)) {
                                JSONObject fontObj = new JSONObject();
                                fontObj.put("name", fontArr[0]);
                                fontObj.put("path", fontPath);
                                fontObj.put("type", "resource");

                                fontsGatherMap.put(fontObj.optString("name"), fontObj);

                            } else {
                                SdkLog.logDebug("not ttf file", 3);
                            }

                        }


                    }
                }

            } else {
                SdkLog.logDebug("stackoverflow validation failed " + path, 3);
                return false;
            }
        } catch (Exception e) {
            return false;
        }


        return true;
    }

    private void storeFonts(JSONObject fontsGatherMap) {
        try {
            this.fontsMap = fontsGatherMap;
            // Saving under the versioned key lets the next initialization for the same app version
            // skip the asset scan.
            ABBI.setVariable(fontsCacheKey, fontsGatherMap.toString());
        } catch (Exception e) {
            SdkLog.logError("===ERR Failed storeFonts :" + e.toString(), new Object[0]);
        }
    }

    /**
     * Returns null when the map is not loaded, when the name is absent, or when creating the
     * Typeface from the stored path throws.
     */
    public Typeface getTypeface(Context ctx, String typefaceName) {
        Typeface typeFace = null;
        try {
            if(fontsMap != null && fontsMap.opt(typefaceName) != null) {
                String fontPath = ((JSONObject)fontsMap.opt(typefaceName)).optString("path");
                typeFace = Typeface.createFromAsset(ctx.getAssets(), fontPath);
            }else{
                SdkLog.logDebug("mFontsMap not in cache ");
            }
        } catch (Exception e) {
            SdkLog.logDebug("Err getFontTypeFace :" + e.toString());
        }
        return typeFace;
    }

    public void updateCacheKey() {
        this.fontsCacheKey = fontsCacheKeyBase + "_" + (UserData.getInstance().getAppVersion());
        initFontsCache();
    }


    /**
     * If initialization leaves the map null, the call to keys() throws and is caught, so an empty
     * array is returned.
     */
    public synchronized JSONArray getFontsNames() {

        JSONArray fontsList = new JSONArray();
        try {
            if (fontsMap == null) {
                SdkLog.logDebug("mFontsMap not in cache");
                updateCacheKey();
            }
            Iterator<String> it = fontsMap.keys();


            while (it.hasNext()) {
                fontsList.put(it.next());
            }
        } catch (Exception e) {
            SdkLog.logDebug("===ERR Failed getFontsNames :" + e.toString());
        }
        return fontsList;
    }
}
