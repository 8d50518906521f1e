/*
 * Keeps bitmaps keyed by URI in one shared in-memory map, backed by image files on disk and by a
 * stored JSON variable that maps each URI to the time in ms it was last stored. getAsset tries
 * memory, then disk, then a download, and sends every hit outside memory through storeAsset, which
 * refreshes the URI's timestamp and writes the file only for downloads. init reloads the listed
 * files younger than 14 days and deletes older ones.
 */
package abbi.io.abbisdk;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AssetsCache  {

    private static volatile AssetsCache instance = null;
    /**
     * Key of the stored variable that holds the URI-to-timestamp JSON; it is built from
     * PromotionStore.appPackage when the instance is created, so that value must be set before the
     * first getInstance call.
     */
    private String cacheFileName = PromotionStore.appPackage +".assets.cache";
    private Map<String, Bitmap> assetsMap = new HashMap<>();

    /**
     * Set on the first memory miss and never cleared, so ImpressionTracker.setNextEligibleTime is
     * called at most once per instance.
     */
    private boolean fetchScheduled = false;
    public static synchronized AssetsCache getInstance() {
        if (instance == null) {
            instance = new AssetsCache();
        }
        return instance;
    }

    /**
     * Synchronized and blocking: get() waits for the background task to finish, so callers
     * download one at a time. Any failure, interruption included, is logged and gives null.
     */
    public static synchronized Bitmap downloadBitmap(String uri){

        SdkLog.logDebug("called with url: %s", uri);

        Bitmap result = null;
        try {
            result = (Bitmap) new BitmapDownloadTask().execute(uri).get();
        } catch (Exception e) {
            SdkLog.logError("Failed getting bitmap. url: %s\nmessage: %s.\nstacktrace: %s", uri, e.getMessage(), e.getStackTrace());
        }
        return result;
    }

    private void loadCache(){
        SdkLog.logWithPriority("initAssetsCache", getClass().getName(), Log.INFO);
        JSONObject assets = null;
        try {
            // If getVariable returns null or text that is not valid JSON, the outer catch ends
            // loading with the map left empty.
            assets = new JSONObject( PromotionStore.getInstance().getVariable(cacheFileName).toString());
            if (assets != null){
                SdkLog.logWithPriority("initAssetsCache - assets found "+assets.toString(), getClass().getName(), Log.INFO);
                Iterator<String> iter = assets.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        String fileName = this.fileNameFrom(key);
                        Bitmap bitmap = ImageFiles.loadImage(ABBI.getApp(), fileName);
                        if (bitmap!=null) {
                            // cached assets expire after 14 days
                            long timeToExpire = 1000 * 60 * 60 * 24 * 14;
                            // 14 days is 1,209,600,000 ms. A file stored at time T is kept while T
                            // plus that span is later than now; a missing or non-numeric timestamp
                            // reads as 0, so its file is deleted.
                            if ((assets.optLong(key,0l)+timeToExpire) > System.currentTimeMillis()) {
                                SdkLog.logWithPriority("Asset Found in disk :" + fileName, getClass().getName(), Log.INFO);
                                assetsMap.put(key, bitmap);
                            }else {
                                ImageFiles.deleteImage(ABBI.getApp(), fileName);
                            }
                        }
                    }catch (Exception e){
                        // A failing key is logged and the loop moves on to the next one.
                        SdkLog.logWithPriority("===ERR Failed to load asset from disk :"+key+", err " +e.getLocalizedMessage(), getClass().getName(), Log.INFO);
                    }
                }
            } else {
                SdkLog.logWithPriority("Assets cache was not Found", getClass().getName(), Log.INFO);
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("===== ERR initAssetsCache " + " , err " + e.getLocalizedMessage(), getClass().getName(), Log.INFO);
        }
    }

    /**
     * Keeps the text after the last slash: img/a.png gives a.png, img/a/ gives a because split
     * drops trailing empty pieces, and a null URI gives null. URIs that share a last segment share
     * one file.
     */
    private String fileNameFrom(String uri){
        String result = uri;
        try {
            String [] splitUri = result.split("\\/");
            result = splitUri[splitUri.length-1];
        }catch (Exception e){
        }
        return result;
    }

    public void init()
    {
        // load assets data from disk if asset data was saved during prev session
        loadCache();
    }

    /**
     * A missing or unreadable variable is replaced by a new JSON object, which drops the older
     * timestamps. The memory entry is added first and stays even if a later step fails; failures
     * are only logged.
     */
    public void storeAsset(String asset,Bitmap bitmap, boolean store){
        try {
            assetsMap.put(asset, bitmap);
            JSONObject jsonCache = null;
            try {
                String cache = PromotionStore.getInstance().getVariable(cacheFileName);
                if(cache != null){
                    jsonCache = new JSONObject(cache.toString());
                }
                else{
                    jsonCache = new JSONObject();
                }
            }catch (Exception e){
                // set prime cache
                SdkLog.logWithPriority( "storeAsset - no shared-p --> new" +e.getLocalizedMessage(), getClass().getName(), Log.INFO);
                jsonCache = new JSONObject();
            }
            jsonCache.put(asset,System.currentTimeMillis());
            if(store){
                String fileName = this.fileNameFrom(asset);
                ImageFiles.saveImage(ABBI.getApp(),bitmap,fileName);
            }
            ABBI.setVariable(cacheFileName,jsonCache.toString());

        }catch (Exception e){
            SdkLog.logWithPriority("===ERR Failed storeAsset :" + e.getLocalizedMessage(), getClass().getName(), Log.INFO);
        }
    }

    public synchronized boolean containsAsset(String asset){
        return this.assetsMap.containsKey(asset);
    }

    /**
     * Returns null only when memory, disk and download all fail. Disk hits go to storeAsset with
     * store false, which adds them to memory and refreshes their timestamp without rewriting the
     * file.
     */
    public synchronized Bitmap getAsset(final String asset)
    {
        boolean MustSave = false;
        String fileName = this.fileNameFrom(asset);
        Bitmap bitmap = assetsMap.get(asset);

        if(bitmap != null){
            SdkLog.logWithPriority("Asset Found in cache :" + fileName, getClass().getName(), Log.INFO);
        }else {
            if(fetchScheduled == false){
                fetchScheduled = true;
                ImpressionTracker.getInstance().setNextEligibleTime(2L);
            }

            bitmap = ImageFiles.loadImage(ABBI.getApp(), fileName);
            if (bitmap != null) {
                SdkLog.logWithPriority("Asset Found in disk :" + fileName, getClass().getName(), Log.INFO);
            } else {
                SdkLog.logWithPriority("Fetch Asset from URI :" + fileName, getClass().getName(), Log.INFO);
                bitmap = downloadBitmap(asset);
                MustSave = true;
            }
            if(bitmap != null) {
                this.storeAsset(asset,bitmap,MustSave);
            }
        }

        return bitmap;
    }
}
