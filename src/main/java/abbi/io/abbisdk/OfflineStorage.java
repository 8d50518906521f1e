/*
 * Saves strings to private app files through a StorageCodec, which encodes them on write and
 * decodes them on read, behind a lazily created singleton. Each file operation looks up its
 * context again, preferring the current activity and falling back to the application context.
 * Failures are logged and not thrown, and the read methods then return null.
 */
package abbi.io.abbisdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class OfflineStorage  {
    private static OfflineStorage instance = null;
    private StorageCodec storage;

    private OfflineStorage() throws Exception {
        storage = new StorageCodec(getAppContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. If construction throws,
     * instance stays null and the next call tries again.
     */
    public synchronized static OfflineStorage getInstance() throws Exception {
        if (instance == null) {
            instance = new OfflineStorage();
        }
        return instance;
    }

    private Context getAppContext() {
        Context context = AppLifecycleTracker.getInstance().getCurrentActivity();
        if (context == null) {
            context = ABBI.getApp().getApplicationContext();
        }
        return context;
    }

    public String readFile(String fileName) {
        String response = null;
        try {
            FileInputStream inputStream = getAppContext().openFileInput(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String inputLine;
            // readLine strips line terminators, so the lines are joined with no separators before
            // decoding.
            while ((inputLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(inputLine);
            }
            inputStream.close();

            response = storage.decode(stringBuilder.toString());
        } catch (Exception e) {
            SdkLog.logError("get offline " + fileName + e.getLocalizedMessage());
        }

        return response;
    }

    public void writeFile(String fileName, String contents) {

        try {
            String fileContents = storage.encode(contents);
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            FileOutputStream fileOutputStream = getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(fileContents.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            SdkLog.logError("save offline " + fileName + e.getLocalizedMessage());
        }

    }

    /**
     * Returns null when the file is missing, cannot be decoded or does not hold a JSON object,
     * because readFile's null or bad text makes the JSONObject constructor throw into the catch.
     */
    public JSONObject readJson(String fileName) {
        JSONObject json = null;

        try {
            String fileContents = readFile(fileName);
            json = new JSONObject(fileContents);
            return json;
        } catch (Exception e) {
            SdkLog.logError("getJsonFromFile " + e.getMessage());
        }

        return json;
    }

}
