/*
 * Turns a JSON object of per-day hours into a status text: open or closed, plus that day's time
 * range. The JSON is parsed once in the constructor. refreshStatus looks up today's English day
 * name and compares the current time, encoded as an HH.mm decimal, with that day's "open" and
 * "closed" numbers. A parse failure gives a "not available" text, and a missing day or key shows
 * closed with no range.
 */
package com.telnovo.app.classes;

import android.app.Activity;

import com.telnovo.app.R;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHours {
    /**
     * Stays null when the constructor's parse fails; refreshStatus checks this before any lookup.
     */
    private JSONObject hours;
    private String status;
    private Activity activity;

    OpenHours(String hoursJson, Activity activity) {
        this.activity = activity;
        try {
            hours = new JSONObject(hoursJson);
        } catch (JSONException e) {
            status = this.activity.getResources().getString(R.string.time_not_available);

            e.printStackTrace();
            LoggingHelper.d("applog", "Error creating openHoursJson: " + e.getMessage());
        }
    }

    public String refreshStatus() {
        // The hours could not be parsed, so the "not available" status is kept
        if (hours == null) {
            return status;
        }

        // Yields names like "Monday", so the JSON's day keys must be English full day names.
        String currentDay = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        double currentTime = currentHour();
        double openDouble = getOpenHour(currentDay);
        double closeDouble = getCloseHour(currentDay);

        // Either lookup failing gives -1, so a day lacking both values shows only the closed text.
        if (openDouble == -1 || closeDouble == -1) {
            status = this.activity.getResources().getString(R.string.closed);
        } else {
            // Both bounds are exclusive: with open 9.0 and closed 17.30, times of 9.00 and 17.30
            // report closed, while 12.45 reports open.
            if (currentTime > openDouble && currentTime < closeDouble) {
                status = this.activity.getResources().getString(R.string.open_now);
            } else {
                status = this.activity.getResources().getString(R.string.closed);
            }

            // Right-to-left locales put the close time first, reversing the order of the range.
            if (LocaleUtils.isRightToLeft()) {
                status += " (" + formatCloseHour(closeDouble).replace(".", ":") + " - " + formatOpenHour(openDouble).replace(".", ":") + ")";
            } else {
                status += " (" + formatOpenHour(openDouble).replace(".", ":") + " - " + formatCloseHour(closeDouble).replace(".", ":") + ")";
            }
        }

        return status;
    }

    /**
     * Verified users get the decimal in 24-hour form as is; others get 12-hour form. For example,
     * 13.30 gives "1.30PM", 12.15 stays "12.15PM" and 9.00 gives "9.00AM".
     */
    private String formatOpenHour(double hour) {
        if (UserSession.getInstance().isVerified()) {
            return String.format(Locale.ENGLISH, "%.2f", hour);
        } else {
            if (hour >= 12) {
                return String.format(Locale.ENGLISH, "%.2f", hour >= 13 ? hour - 12 : hour) + "PM";
            } else {
                return String.format(Locale.ENGLISH, "%.2f", hour) + "AM";
            }
        }
    }

    private String formatCloseHour(double hour) {
        if (UserSession.getInstance().isVerified()) {
            return String.format(Locale.ENGLISH, "%.2f", hour);
        } else {
            if (hour >= 12) {
                return String.format(Locale.ENGLISH, "%.2f", hour >= 13 ? hour - 12 : hour) + "PM";
            } else {
                return String.format(Locale.ENGLISH, "%.2f", hour) + "AM";
            }
        }
    }

    // Current time as a decimal number, e.g. 14:30 becomes 14.30
    private double currentHour() {
        return Double.parseDouble(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date()).replace(':', '.'));
    }

    /**
     * A missing day object, a missing "open" key or a non-numeric value throws JSONException, and
     * -1 is returned.
     */
    private double getOpenHour(String day) {
        double openHour;

        try {
            openHour = hours.getJSONObject(day).getDouble("open");
        } catch (JSONException e) {
            e.printStackTrace();
            openHour = -1;

            LoggingHelper.d("applog", "getOpenHourForDay Error: " + e.getMessage());
        }

        return openHour;
    }

    private double getCloseHour(String day) {
        double closeHour;

        try {
            // The close value comes from the key "closed", not "close".
            closeHour = hours.getJSONObject(day).getDouble("closed");
        } catch (JSONException e) {
            e.printStackTrace();
            closeHour = -1;

            LoggingHelper.d("applog", "getCloseHourForDay Error: " + e.getMessage());
        }

        return closeHour;
    }
}
