/*
 * Converts date and time strings between the server format and the display format, and turns a
 * millisecond duration into day, hour, minute and second text. Each method builds new
 * SimpleDateFormat objects on every call, so no formatter state is shared between calls or
 * threads.
 */
package com.telnovo.app.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    //Formats the time to the way of date&time string used in the app
    public static String formatDateTimeString(String date)
    {
        // The input must be year-month-day with 24-hour time. On a ParseException the original
        // string is returned unchanged, but a null date throws at trim because only ParseException
        // is caught.
        SimpleDateFormat inputFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String resultDate=date;
        try {
            Date d = inputFormat.parse(date.trim().toString());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy h:mm:ssa");
            // The month moves to the front, the hour becomes 12-hour with no leading zero, and the
            // AM/PM marker is lower-cased, so hour 14 comes out as 2 with pm in an English locale.
            String outputText = outputFormat.format(d).toLowerCase();
            resultDate=outputText;
        }
        catch (ParseException e)
        {
            LoggingHelper.d("debugtag",e.getMessage());
        }
        return resultDate;
    }

    /**
     * formats duration into text
     */
    public static String formatDuration(long duration)
    {
        // Negative input gives null. Each unit is taken off the remainder before the next one is
        // computed. For example, 90061000 ms gives 1 day, leaving 3661000; that gives 1 H, leaving
        // 61000; that gives 1 M, leaving 1000, which is 1 s. The result is "1D, 1H, 1M, 1s", and
        // milliseconds below a second are dropped.
        if (duration < 0)
            return null;
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        StringBuilder res = new StringBuilder(64);
        res.append(days);
        res.append("D");
        res.append(", ");
        res.append(hours);
        res.append("H");
        res.append(", ");
        res.append(minutes);
        res.append("M");
        res.append(", ");
        res.append(seconds);
        res.append("s");
        return(res.toString());
    }

    public static String toTwelveHourTime(String twentyFourHour){
            String twelveHour= null;
            try {
                // Turns "14:30" into "2:30pm". Any exception prints its stack trace and the method
                // returns null.
                Date date = new SimpleDateFormat("HH:mm").parse(twentyFourHour );
                SimpleDateFormat formattedDate = new SimpleDateFormat ("h:mma");
                twelveHour=formattedDate.format(date).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return twelveHour;
    }

    public static String toTwentyFourHourTime(String twelveHour){
        String twentyFourHour= null;
        try {
            // The reverse of toTwelveHourTime: "2:30PM" becomes "14:30", and any failure returns
            // null.
            Date date = new SimpleDateFormat("h:mma").parse(twelveHour );
            SimpleDateFormat formattedDate = new SimpleDateFormat ("HH:mm");
            twentyFourHour=formattedDate.format(date).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return twentyFourHour;
    }
}
