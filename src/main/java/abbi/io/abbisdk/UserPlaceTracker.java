/*
 * Stores, in a preferences file per API key, one JSON object per network SSID holding a visit
 * count for each time-of-day window and the day of month of the last visit. getUserPlace loads
 * that record, judges the place from the counts before this visit, then adds the visit and saves
 * it back, so every call both reads and writes.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Guesses whether the user is at home or at the work place by counting,
 * per place identifier, the visits in each time window of the day.
 */
public class UserPlaceTracker {

    private static volatile UserPlaceTracker instance;
    private final Context context;
    private SharedPreferences preferences;

    public UserPlaceTracker(Context context, String apiKey) {
        this.context = context;
        this.preferences = AppContext.getContext().getApplicationContext().getSharedPreferences(
                "abbi.io.app." + apiKey, Context.MODE_PRIVATE);
    }

    /**
     * Built on the first call from the app context and API key; later calls reuse it, so a changed
     * API key keeps the first file.
     */
    public static UserPlaceTracker getInstance() {
        if (UserPlaceTracker.instance == null) {
            UserPlaceTracker.instance = new UserPlaceTracker(ABBI.getApp().getApplicationContext(),
                    UserData.getInstance().getApiKey());
        }

        return UserPlaceTracker.instance;
    }

    private void savePlace(JsonWrapper sharedData) {
        try {
            if (sharedData != null) {
                SharedPreferences.Editor editor = this.preferences.edit();
                editor.putString("user_place", sharedData.toString());
                editor.apply();
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("Failed to save place to file " + e.getLocalizedMessage(),
                    this.getClass().getName(), Log.INFO);
        }
    }

    /**
     * Reads the whole record under "user_place"; if building the wrapper throws, null is returned
     * and getUserPlace neither judges nor saves.
     */
    private JsonWrapper loadPlace() {
        JsonWrapper sharedData = null;
        try {
            sharedData = new JsonWrapper(preferences.getString("user_place",
                    ""));
        } catch (Exception e) {
            SdkLog.logWithPriority("Failed to load place(Class)"
                    + e.getLocalizedMessage(), this.getClass().getName(), Log.INFO);
        }
        return sharedData;
    }

    /**
     * @return "HOME", "WORK" or "N/A" when the place is not known
     */
    @SuppressWarnings("ConstantConditions")
    public String getUserPlace() {
        String place = "N/A";
        try {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            JsonWrapper saved = loadPlace();
            if (null != saved) {
                JSONObject placeJson;
                String identifier = UserData.getInstance().getSsid();
                String timeWindow = UiHelper.getTimeOfDay();

                placeJson = saved.getJsonObject(identifier);
                if (placeJson != null)  // seen before
                {
                    long timesAtMorning = placeJson.optLong(timeWindow, 0);
                    int savedDate = placeJson.optInt("DAY", -1);
                    // A guess needs a visit on an earlier day and more than 2 prior visits in this
                    // window: count 3 with DAY 14, checked on day 15, gives WORK at midday and
                    // HOME otherwise, then stores count 4 and DAY 15; a second call that day
                    // returns N/A. Only the day of month is kept, so the same date in a later
                    // month counts as the same day.
                    if (savedDate > 0 && savedDate != currentDay && timesAtMorning > 2) {
                        if (UiHelper.isMidday()) {
                            place = "WORK";
                        } else {
                            place = "HOME";
                        }
                    }
                    placeJson.put(timeWindow, timesAtMorning + 1);
                    placeJson.put("DAY", currentDay);
                } else // seen for the first time
                {
                    placeJson = new JSONObject();
                    placeJson.put(timeWindow, 1);
                    placeJson.put("DAY", currentDay);

                }
                saved.putJsonObject(identifier, placeJson);
                savePlace(saved);
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR getUserPlace " + e.getLocalizedMessage(),
                    this.getClass().getName(), Log.INFO);
        }


        return place;
    }
}
