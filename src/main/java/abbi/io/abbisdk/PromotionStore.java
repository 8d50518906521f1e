/*
 * Keeps per-promotion state for the SDK: a map from promotion id to SyncRecord and a map from
 * promotion id to impression count. Both are loaded once from the SDK's private preferences when
 * the single instance is created, and rewritten in full as Base64 text of a Java-serialized
 * HashMap after each change. savePromotion, recordImpression and the clear methods change the maps
 * and their stored keys, while isPromoDue, getPromoStatus and getImpressions read only the
 * in-memory copies. Other methods read and write single values in any named preferences file, or
 * variables through MultiprocessPerferencesProvider.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.providers.MultiprocessPerferencesProvider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class PromotionStore {
   private Context context;
   /**
    * Promotion id to SyncRecord, mirrored under the ABBI_SDK_PROMOS key.
    */
   private HashMap promos;
   /**
    * Promotion id to Integer impression count, mirrored under ABBI_SDK_PROMOTIONS_IMPRESSION.
    */
   private HashMap impressions;
   public static String appPackage="io.abbi.app";
   public static String sdkPrefsName="io.abbi.abbisdk";
   /**
    * Static but assigned by the private constructor, so it is set once the first getInstance call
    * has built the instance.
    */
   private static SharedPreferences prefs;
    @SuppressLint("StaticFieldLeak")
    private static PromotionStore instance;
   /**
    * The maps are created empty before loading, so a missing or unreadable stored value leaves
    * them empty instead of null.
    */
   private PromotionStore(Context context){
      this.context = context;
       this.prefs = ABBI.getApp().getSharedPreferences(sdkPrefsName,
               Context.MODE_PRIVATE);
      this.promos = new HashMap();
       this.impressions = new HashMap();
      this.loadPromos();
       this.loadImpressions();
   }
   /**
    * Synchronized so concurrent first calls build only one instance; the first call needs
    * ABBI.getApp() to be available.
    */
   public static synchronized PromotionStore getInstance() {
      if (instance == null) {
         instance = new PromotionStore(ABBI.getApp().getApplicationContext());
      }

      return instance;
   }
   /**
    * nextInt(5) + 1 yields 1 to 5, so the result is now plus that many calendar days, in epoch
    * milliseconds; a roll of 3 made on day 10 gives day 13 at the same clock time.
    */
   private Long generateExpiryDate(){

      int randomValue = new Random().nextInt((5-1)+1)+1;

      /* DATE CALCULATION */
      Date today = new Date();
      Calendar c = Calendar.getInstance();
      c.setTime(today);
      c.add(Calendar.DATE, randomValue);
      return c.getTime().getTime();
      /* END DATE CALCULATION */

   }


    /**
     * Returns the raw stored value of any type, or null when the key is absent or reading fails.
     */
    public Object getObject(String spName,String key){
        Object object = null;

        try {

            // Create or retrieve your shared preferences
            SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

            if(prefs.contains(key))
                object = prefs.getAll().get(key);

        } catch (Exception err) {
            SdkLog.logWithPriority(String.format("Failed to get object : %s : %s , %s ",spName,key,err.getMessage()), getClass().getName(),Log.ERROR);
        }

        return object;
    }
    /**
     * Only String, Integer, Boolean, Long and Float are written, chosen by the value's simple
     * class name; any other type matches no case, yet apply and the debug log still run. A null
     * value throws inside the try and is logged. apply writes asynchronously.
     */
    public void putPreference(String spName,String key,Object object){

        try {

            // Create or retrieve your shared preferences
            SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();

            switch (object.getClass().getSimpleName()) {
                case "String":
                    editor.putString(key, ((String) object));
                    break;
                case "Integer":
                    editor.putInt(key, ((Integer) object));
                    break;
                case "Boolean":
                    editor.putBoolean(key, ((Boolean) object));
                    break;
                case "Long":
                    editor.putLong(key, ((Long) object));
                    break;
                case "Float":
                    editor.putFloat(key, ((Float) object));
                    break;
            }

            editor.apply();
            SdkLog.logDebug("Shared Preferences key updated : " + spName + " : " + key  + " object : " + object.toString());
        } catch (Exception err){
            SdkLog.logError("something went wrong. spName: %s. key: %s. value: %s error: %s", spName, key, object, err.getMessage());
        }
    }
   /**
    * Serializes the whole map, Base64-encodes it and stores the text with an asynchronous apply;
    * every key and value must be serializable, otherwise writeObject throws an IOException that is
    * logged and nothing is stored. loadPromos and loadImpressions reverse these steps.
    */
   public void persistMap(HashMap obj,String key){

      SharedPreferences.Editor editor = prefs.edit();

      ByteArrayOutputStream bo = new ByteArrayOutputStream();

      try
      {
         ObjectOutputStream so = new ObjectOutputStream(bo);
         so.writeObject(obj);
         byte[] result = bo.toByteArray();
         so.close();
         bo.close();
         // The Base64 stream is closed before b is read so its final padded block is flushed into
         // b.
         ByteArrayOutputStream b = new ByteArrayOutputStream();
         OutputStream bo64 = new Base64OutputStream(b, Base64.DEFAULT);
         bo64.write(result);

         bo64.close();
         b.close();

         editor.putString(key, new String(b.toByteArray()));
         editor.apply();
         SdkLog.logDebug("Shared Preferences key updated : "+ key + " object : " + obj.toString());
      }
      catch (IOException e)
      {

         SdkLog.logWithPriority("Failed to write data to shared preferences",getClass().getName(),Log.ERROR);
      }
   }

    public void setAppInBackground(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putBoolean("APP_IN_BACKGROUND", value);
            editor.apply();
        } catch (Exception err) {

            SdkLog.logWithPriority("Failed to write data to shared preferences", getClass().getName(), Log.ERROR);
        }
    }


    /**
     * Null when the key is absent; a stored value of another type makes getString throw, which is
     * caught and also yields null.
     */
    public String getStringPreference(String spName,String key){
        String object = null;

        try {

            // Create or retrieve your shared preferences
            SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

            if(prefs.contains(key))
                object = prefs.getString(key, "");

        } catch (Exception err) {
            SdkLog.logWithPriority(String.format("Failed to get String : %s : %s , %s ",spName,key,err.getMessage()), getClass().getName(),Log.ERROR);

        }

        return object;
    }
   /**
    * An absent or empty key leaves the current map unchanged; decoding or class errors are logged
    * and the map is not replaced.
    */
   public void loadPromos()
   {

      try
      {
         String yourHashMap =  prefs.getString("ABBI_SDK_PROMOS", "");
         if (!yourHashMap.isEmpty())
         {
            byte[] bytes = yourHashMap.getBytes();

            ByteArrayInputStream byteArrayInputStream = new
                    ByteArrayInputStream(bytes);
            InputStream base64FilterInputStream = new
                    Base64InputStream(byteArrayInputStream, Base64.DEFAULT);

            ObjectInputStream in = new ObjectInputStream(base64FilterInputStream);
            promos = (HashMap) in.readObject();
         }
      }
      catch (Exception e)
      {
         SdkLog.logWithPriority(String.format("Failed to load data from shared preferences : %s",e.getMessage()), getClass().getName(),Log.ERROR);
      }
   }
   /**
    * Removes the stored keys, synchronously, and empties the promos and impressions maps in
    * memory.
    */
   public void clearPromos(){
      try
      {

         SharedPreferences.Editor editor = prefs.edit();
         editor.remove("ABBI_SDK_PROMOS");
         editor.commit();
         promos.clear();
         impressions.clear();

         // Also drops the seen-timestamp key and the stored impressions, so a later load finds no
         // impressions either.
         clearSeenTimestamp();
         clearImpressions();
      }
      catch (Exception e){
         SdkLog.logError(String.format("Failed to remove SharedPreferencesPromotion Status  : %s ", e.getMessage()), getClass().getName(),Log.ERROR);
      }
   }


    public void clearSeenTimestamp(){
        try
        {

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("ABBI_SDK_PROMOS_SEEN_TIMESTAMP");
            editor.commit();
        }
        catch (Exception e){
            SdkLog.logError(String.format("Failed to remove remove SharedPreferencesPromotion Seen  : %s ", e.getMessage()), getClass().getName(),Log.ERROR);
        }
    }

    public void clearImpressions(){
        try
        {

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("ABBI_SDK_PROMOTIONS_IMPRESSION");
            editor.commit();
        }
        catch (Exception e){
            SdkLog.logError(String.format("Failed to remove remove SharedPreferencesPromotion imp  : %s ", e.getMessage()), getClass().getName(),Log.ERROR);
        }
    }

   /**
    * promoId must be present in promos, otherwise the lookup yields null and throws. A promotion
    * is due only when its status is MAYBE and the updatedAt date, set by savePromotion one to five
    * days ahead, has been reached.
    */
   public boolean isPromoDue(Long promoId)
   {
        Long examinedAt = ((SyncRecord)promos.get(promoId)).getUpdatedAt();
        SyncRecord.SyncStatus status = ((SyncRecord)promos.get(promoId)).getStatus();

        Long today = new Date().getTime();
        if(status.equals(SyncRecord.SyncStatus.MAYBE) && today >= examinedAt) {
            return true;
        }
        return false;
   }
   /**
    * Null for an unknown id, unlike isPromoDue, which needs the id present.
    */
   public SyncRecord.SyncStatus getPromoStatus(Long promoId)
   {
      if(promos.containsKey(promoId)) {
          SyncRecord.SyncStatus status = ((SyncRecord)promos.get(promoId)).getStatus();
          return status;
      }
      return null;
   }
    /**
     * Replaces any earlier record for the id; only MAYBE gets an updatedAt, so isPromoDue stays
     * false for it until that date. The full map is persisted each time.
     */
    public void savePromotion(Long promoId,SyncRecord.SyncStatus status)
    {

        SyncRecord rec = new SyncRecord();
        rec.setStatus(status);
        rec.setCreatedAt(new Date().getTime());
        if (status.equals(SyncRecord.SyncStatus.MAYBE)){
            Long genDate = generateExpiryDate();
             rec.setUpdatedAt(genDate);
        }

        promos.put(promoId,rec);
        persistMap(promos,"ABBI_SDK_PROMOS");
    }

   public void loadImpressions()
   {

      try
      {
         String yourHashMap =  prefs.getString("ABBI_SDK_PROMOTIONS_IMPRESSION", "");
         if (!yourHashMap.isEmpty())
         {
            byte[] bytes = yourHashMap.getBytes();

            ByteArrayInputStream byteArrayInputStream = new
                    ByteArrayInputStream(bytes);
            InputStream base64FilterInputStream = new
                    Base64InputStream(byteArrayInputStream, Base64.DEFAULT);

            ObjectInputStream in = new ObjectInputStream(base64FilterInputStream);
            impressions = (HashMap) in.readObject();
         }
      }
      catch (Exception e)
      {
         SdkLog.logWithPriority(String.format("Failed to load data from shared preferences : %s",e.getMessage()), getClass().getName(),Log.ERROR);
      }
   }

   /**
    * commit writes the removal before returning; a failure is logged.
    */
   public void removePreference(String spName,String key) {
        try {

            // Create or retrieve your shared preferences
            SharedPreferences prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
             SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();

        } catch (Exception err) {
            SdkLog.logWithPriority(String.format("Failed to remove String : %s : %s , %s ",spName,key,err.getMessage()), getClass().getName(),Log.ERROR);

        }

    }
   /**
    * Reads the count, adds one, stores it and persists the whole map: a promotion seen twice goes
    * to 3.
    */
   public void recordImpression(Long promoId)
    {
        int impr_counts = getImpressions(promoId);
        this.impressions.put(promoId,(impr_counts + 1 ));
        persistMap(this.impressions,"ABBI_SDK_PROMOTIONS_IMPRESSION");
    }
   public int getImpressions(Long promoId)
   {
      // Unknown ids count as 0; stored values are Integers, unboxed by the cast.
      return (this.impressions.containsKey(promoId)) ? (int)this.impressions.get(promoId) : 0;
   }
    /**
     * Variables go through MultiprocessPerferencesProvider rather than the SDK preferences used
     * above; the result is null when the key is missing or reading fails.
     */
    public String getVariable(String key) {
       String value = null;
        try {
            value = MultiprocessPerferencesProvider.preferencesReader(context.getApplicationContext()).getString(key, null);
        } catch (Exception e) {
            SdkLog.logWithPriority(String.format("Failed to get object : %s : %s", key, e.getMessage()), getClass().getName(), Log.ERROR);

        }
        return value;
    }
    /**
     * A null key or value is ignored; the value is stored as its toString text, so getVariable
     * returns a String whatever type was saved.
     */
    public void setVariable(String key, Object value) {
        if(key != null && value != null) {
            try{
                MultiprocessPerferencesProvider.PreferencesEditor editor = MultiprocessPerferencesProvider.preferencesReader(context.getApplicationContext()).edit();
                editor.putString(key, value.toString());
                editor.save();
            }catch (Exception err) {
                SdkLog.logDebug("Can't set ABBI variable [key : " + key + ", value :" + value.toString() + "] , err " + err.getLocalizedMessage(), ABBI.class.getName(), Log.ERROR );
            }

        }
    }
}
