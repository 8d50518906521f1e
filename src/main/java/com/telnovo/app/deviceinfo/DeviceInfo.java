/*
 * Reports device hardware facts as display text or as numbers: internal and external storage,
 * screen size, resolution and density, RAM, CPU cores and peak frequency, camera megapixels,
 * battery capacity and identity strings. Storage figures are read fresh from StatFs on each call
 * and pass through formatBytes, whose unit-free output the float getters parse back with
 * Float.valueOf. Screen, CPU, camera, name and IMEI values are measured once and then cached in
 * PrefsHelper under fixed keys, so later calls return the stored value and a change to how one is
 * computed needs a new key. Many methods reach resources and system services through
 * ApplicationStarter.instance, so it must be set before they run.
 */
package com.telnovo.app.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.telnovo.app.R;
import com.telnovo.app.helpers.DecimalHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.StorageHelper;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.ApplicationStarter;

import memory.ram.info.meter.MemoryMeter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stateless holder of static methods; it is separate from com.telnovo.app.classes.DeviceInfo,
 * which it calls by full name for the market name and the server id.
 */
public class DeviceInfo {


    /**
     * Returned by the external storage text getters when no external volume is found; the float
     * getters test for this null and fall back to 0.
     */
    private static final String NOT_AVAILABLE = null;

    /**
     * True as soon as one entry in the StorageHelper volume list has type EXTERNAL; a null list,
     * null entries and entries with no type count as absent. getExternalStorageDir walks the same
     * list to pick the path that the external getters measure.
     */
    public static boolean isExternalStorageAvailable() {
        List<StorageHelper.StorageVolume> storageVolumes = StorageHelper.getStorageVolumes(false);

        if (storageVolumes != null) {
            for (StorageHelper.StorageVolume storageVolume : storageVolumes) {
                if (storageVolume != null && storageVolume.getStorageType() != null && storageVolume.getStorageType() == StorageHelper.StorageVolume.StorageType.EXTERNAL) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param withUnit --> whether or not should add"GB" to string result
     * @return -->Internal storage free space
     */
    public static String getFreeInternalStorage(boolean withUnit) {
        // Free space counts only blocks available to the app (getAvailableBlocksLong), multiplied
        // by the block size in bytes; formatBytes then reduces it to gigabytes.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

        return formatBytes(bytesAvailable, withUnit);

    }

    /**
     * Same byte count as getFreeInternalStorage, returned as a float via toGigabytes, so it
     * carries the truncation and two-decimal rounding of formatBytes.
     */
    public static float getFreeInternalGb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

        return toGigabytes(bytesAvailable);

    }

    /**
     * @param withUnit --> whether or not should add"GB" to string result
     * @return --> Internal storage total space
     */
    public static String getTotalInternalStorage(boolean withUnit) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        // Block size times block count gives the partition size in bytes, e.g. 4096 × 15,625,000 =
        // 64,000,000,000, which formatBytes shows as 59.6GB.
        long bytesTotal = (stat.getBlockSizeLong() * stat.getBlockCountLong());

        return formatBytes(bytesTotal, withUnit);
    }

    /**
     * Raw byte count of the data partition, with no unit conversion or rounding.
     */
    public static long getTotalInternalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long bytesTotal = (stat.getBlockSizeLong() * stat.getBlockCountLong());

        return bytesTotal;
    }

    public static float getTotalInternalGb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long bytesTotal = (stat.getBlockSizeLong() * stat.getBlockCountLong());

        return toGigabytes(bytesTotal);

    }

    /**
     * @param withUnit --> whether or not should add"GB" to string result
     * @return --> Internal storage total space minus free space
     */
    public static String getUsedInternalStorage(boolean withUnit) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        // Used space is total bytes minus bytes available to the app, so blocks reserved for the
        // system count as used.
        long bytesUsed = (stat.getBlockSizeLong() * stat.getBlockCountLong()) - (stat.getBlockSizeLong() * stat.getAvailableBlocksLong());

        return formatBytes(bytesUsed, withUnit);
    }

    /**
     * Same difference as getUsedInternalStorage, left in bytes.
     */
    public static long getUsedInternalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long bytesUsed = (stat.getBlockSizeLong() * stat.getBlockCountLong()) - (stat.getBlockSizeLong() * stat.getAvailableBlocksLong());

        return bytesUsed;
    }

    public static float getUsedInternalGb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long bytesUsed = (stat.getBlockSizeLong() * stat.getBlockCountLong()) - (stat.getBlockSizeLong() * stat.getAvailableBlocksLong());

        return toGigabytes(bytesUsed);

    }

    /**
     * External figures come from StatFs on the directory chosen by getExternalStorageDir; with no
     * external volume the result is NOT_AVAILABLE (null), not a zero string.
     */
    public static String getFreeExternalStorage(boolean withUnit) {
        String externalStorage;
        if (isExternalStorageAvailable()) {
            File externalStorageDir = getExternalStorageDir();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();

            externalStorage = formatBytes(bytesAvailable, withUnit);

        }else {
            externalStorage = NOT_AVAILABLE;
        }

        return externalStorage;
    }

    public static float getFreeExternalGb(){
        String KbFreeExternalStorage = getFreeExternalStorage(false);

        // Parses the unit-free text, which formatBytes builds with English symbols so the decimal
        // separator is a dot; a null result becomes 0.
        return KbFreeExternalStorage != null? Float.valueOf(KbFreeExternalStorage) : 0;

    }


    public static String getTotalExternalStorage(boolean withUnit) {
        String externalStorage;
        if (isExternalStorageAvailable()) {
            File externalStorageDir = getExternalStorageDir();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            long bytesTotal = (stat.getBlockSizeLong() * stat.getBlockCountLong());

            externalStorage = formatBytes(bytesTotal, withUnit);


        }else {
            externalStorage = NOT_AVAILABLE;
        }

        return externalStorage;
    }

    /**
     * Returns 0 rather than null when no external volume exists, unlike the text getter.
     */
    public static long getTotalExternalBytes() {
        long bytesTotal = 0;
        if (isExternalStorageAvailable()) {
            File externalStorageDir = getExternalStorageDir();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            bytesTotal = (stat.getBlockSizeLong() * stat.getBlockCountLong());

        }

        return bytesTotal;
    }

    public static float getTotalExternalGb(){
        String KbTotalExternalStorage = getTotalExternalStorage(false);

        return KbTotalExternalStorage != null? Float.valueOf(KbTotalExternalStorage) : 0;

    }

    public static String getUsedExternalStorage(boolean withUnit) {
        String externalStorage;
        if (isExternalStorageAvailable()) {
            File externalStorageDir = getExternalStorageDir();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            long bytesUsed = (stat.getBlockSizeLong() * stat.getBlockCountLong()) - (stat.getBlockSizeLong() * stat.getAvailableBlocksLong());

            externalStorage = formatBytes(bytesUsed, withUnit);

        }else {
            externalStorage = NOT_AVAILABLE;
        }

        return externalStorage;
    }

    public static long getUsedExternalBytes() {
        long bytesUsed = 0;
        if (isExternalStorageAvailable()) {
            File externalStorageDir = getExternalStorageDir();
            StatFs stat = new StatFs(externalStorageDir.getPath());

            long blockSize = stat.getBlockSizeLong();
            // Subtracts block counts before multiplying, which gives the same value as total bytes
            // minus available bytes.
            bytesUsed = (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * blockSize;

        }

        return bytesUsed;
    }

    /**
     * Difference of two gigabyte values that were each rounded to two decimals, e.g. 29.72 − 12.4
     * = 17.32, so it can differ in the last decimal from rounding the used bytes directly.
     */
    public static float getUsedExternalGb() {
        float externalGb = 0;
        if (isExternalStorageAvailable()) {
            externalGb = getTotalExternalGb() - getFreeExternalGb();
        }

        return externalGb;

    }

    /**
     * Starts from the platform's primary external storage directory and replaces it with the path
     * of each EXTERNAL volume that has one, so the last such volume in the list wins; with none it
     * keeps the platform directory.
     */
    private static File getExternalStorageDir() {
        File mSdCard = Environment.getExternalStorageDirectory();
        List<StorageHelper.StorageVolume> storageVolumes = StorageHelper.getStorageVolumes(false);
        if (storageVolumes != null) {
            for (StorageHelper.StorageVolume storageVolume : storageVolumes) {
                if (storageVolume != null && storageVolume.getStorageType() != null && storageVolume.getStorageType() == StorageHelper.StorageVolume.StorageType.EXTERNAL) {
                    if(storageVolume.path != null)
                        mSdCard = storageVolume.path;
                }
            }
        }
        LoggingHelper.d("johndoe", mSdCard.getPath());
        return mSdCard;
    }

    /**
     * Share of blocks not available to the app, truncated toward zero: 1000 blocks with 250
     * available gives 75.0 and returns 75, and 99.9 would return 99. A zero block count yields
     * NaN, which the int cast turns into 0.
     */
    public static int getInternalStoragePercentUsed() {

        double blocks;
        double availableBlocks;
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blocksLong = stat.getBlockCountLong();
        blocks = (blocksLong * 1.0);
        availableBlocks = stat.getAvailableBlocksLong();

        double v = ((blocks - availableBlocks) * 1.0 / blocks * 1.0 * 100.0);
        int percent =  (int) v;

        return percent;
    }

    /**
     * Same calculation on the getExternalStorageDir path; it does not call
     * isExternalStorageAvailable, so with no external volume it measures the platform's primary
     * external directory.
     */
    public static int getExternalStoragePercentUsed() {

        double blocks;
        long blockSize;
        double availableBlocks;
        StatFs stat = new StatFs(getExternalStorageDir().getPath());

        blockSize = stat.getBlockSizeLong();
        long blocksLong = stat.getBlockCountLong();
        blocks = (blocksLong * 1.0);
        availableBlocks = stat.getAvailableBlocksLong();

        double v = ((blocks - availableBlocks) * 1.0 / blocks * 1.0 * 100.0);
        int percent =  (int) v;

        return percent;
    }

    /**
     * Bytes are divided by 1024 with integer division up to twice, once for each step where the
     * value is still 1024 or more, then by 1024 again as a float and formatted to at most two
     * decimals. For 64,000,000,000 bytes: 62,500,000, then 61,035 with the fraction dropped, then
     * 59.604 shown as 59.6.
     */
    public static String formatBytes(long bytes,boolean addUnit) {

        if (bytes >= 1024){
            bytes = bytes/1024;
            if (bytes >= 1024) {
                bytes = bytes/1024;
            }
        }
        new StringBuilder(Long.toString(bytes));
        String unit = "GB";

        if (!addUnit)
            unit = "";

        // With the unit the number uses the default locale's symbols for display; without it
        // English symbols keep a dot separator before DecimalHelper.normalizeDecimal, because
        // toGigabytes and the external float getters parse this text back with Float.valueOf.
        if (addUnit) {
            return (new DecimalFormat("####.##")).format(bytes / (float)(1024)) + unit;
        }else {
            return DecimalHelper.normalizeDecimal( (new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.ENGLISH))).format(bytes / (float)(1024)) + unit);
        }

    }

    /**
     * Formats the bytes twice and parses the unit-free text, so the float has the same truncation
     * and two-decimal rounding as the displayed value.
     */
    public static float toGigabytes(long bytes) {
        return (formatBytes(bytes,false) != null) ? Float.valueOf( formatBytes(bytes,false) ) : 0;
    }

    /**
     * Built once from Build.MANUFACTURER, a space and the market name of the other DeviceInfo
     * singleton, then stored under device_full_name_key; later calls return the stored string even
     * if those sources change.
     */
    public static String getDeviceFullName() {
        String deviceFullName;

        if (!PrefsHelper.contains("device_full_name_key")) {
            deviceFullName = Build.MANUFACTURER + " " + com.telnovo.app.classes.DeviceInfo.getInstance().getMarketName();
            PrefsHelper.put("device_full_name_key", deviceFullName);
        } else {
            LoggingHelper.d("SharedPreferences", "getDeviceFullName from SharedPreferences");
            deviceFullName = PrefsHelper.getString("device_full_name_key", "");
        }
        return deviceFullName;
    }

    /**
     * The raw id is read from TelephonyManager only while imei_key is absent and is then stored;
     * the returned text always starts with the device_info_imei label and the space_bar string.
     */
    public static String getImei(Context context) {
        String imeiNumber;
        if (!PrefsHelper.contains("imei_key")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiNumber = telephonyManager.getDeviceId();
            PrefsHelper.put("imei_key", imeiNumber);
        } else {
            LoggingHelper.d("SharedPreferences", "getIMEI from SharedPreferences");
            imeiNumber = PrefsHelper.getString("imei_key", "");
        }

        return context.getResources().getString(R.string.device_info_imei) + context.getResources().getString(R.string.space_bar) + imeiNumber;
    }

    /**
     * Empty string when the server id is null, otherwise the label, a space_bar string and the id
     * wrapped in parentheses.
     */
    public static String getDeviceIdText(Context context) {
        String deviceId = com.telnovo.app.classes.DeviceInfo.getInstance().getServerId();
        return (deviceId == null ? "" : "(" + context.getResources().getString(R.string.device_info_device_id) + context.getResources().getString(R.string.space_bar) + deviceId + ")");
    }

    /**
     * The context is not used; the text comes from Build.VERSION.RELEASE.
     */
    public static String getAndroidVersion(Context context) {

        return "" + Build.VERSION.RELEASE;
    }

    /**
     * The diagonal in inches is the Pythagorean sum of width and height, each divided by its dpi:
     * 1080 px / 400 dpi = 2.7 and 1920 / 400 = 4.8 give sqrt(7.29 + 23.04) ≈ 5.51. It is computed
     * once and cached under device_screen_size_in_inches_new_key3.
     */
    public static double getScreenSizeInches(Context context) {
        double screenSizeInInches;

        if (!PrefsHelper.contains("device_screen_size_in_inches_new_key3")) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            double x = 0, y = 0;
            int mWidthPixels = outMetrics.widthPixels;
            int mHeightPixels = outMetrics.heightPixels;

            // The metrics size can leave out system bars, so the full panel size is read by
            // reflection: getRawWidth and getRawHeight on API 14 to 16, getRealSize from API 17.
            // Any failure is swallowed and the metrics size stays in use.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    mHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (Exception ignored) {
                }
            }
            else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                    mWidthPixels = realSize.x;
                    mHeightPixels = realSize.y;
                } catch (Exception ignored) {
                }
            }

            // mWidthPixels / dm.xdpi divides by a float, so the fraction of an inch is kept.
            x = Math.pow(mWidthPixels/dm.xdpi,2);
            y = Math.pow(mHeightPixels/dm.ydpi,2);

            screenSizeInInches = Math.sqrt(x+y);
            PrefsHelper.put("device_screen_size_in_inches_new_key3", screenSizeInInches);

        } else {
            LoggingHelper.d("SharedPreferences", "getScreenSizeInInches from SharedPreferences");
            screenSizeInInches = PrefsHelper.getDouble("device_screen_size_in_inches_new_key3", (double) 0);
        }

        return screenSizeInInches;
    }

    /**
     * Keeps its own cache key, filled from getScreenSizeInches on first use, so both keys end up
     * holding the same diagonal.
     */
    public static String getScreenSizeText(boolean showUnit, final Context context) {
        double screenSizeInInches;

        if (!PrefsHelper.contains("device_screen_size_new_key3")) {
            screenSizeInInches = getScreenSizeInches(context);
            PrefsHelper.put("device_screen_size_new_key3", screenSizeInInches);
        } else {
            LoggingHelper.d("SharedPreferences", "getScreenSize from SharedPreferences");
            screenSizeInInches = PrefsHelper.getDouble("device_screen_size_new_key3", (double) 0);
        }

        String screenSizeText;

        // One decimal place, so 5.507 becomes 5.5, followed by a space and the inches label; the
        // unit-free form uses English symbols so the separator is a dot.
        if (showUnit) {
            screenSizeText = (new DecimalFormat("##.#")).format(screenSizeInInches) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.device_info_inches);
        }else {
            screenSizeText = DecimalHelper.normalizeDecimal((new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.ENGLISH))).format(screenSizeInInches));
        }
        return screenSizeText;
    }

    /**
     * Cached under screen_resolution_new_key3 as width, "x", height; it is measured through
     * ApplicationStarter.instance rather than a passed context.
     */
    public static String getScreenResolution() {
        String screenResolution;
        if (!PrefsHelper.contains("screen_resolution_new_key3")) {

            WindowManager windowManager = (WindowManager) ApplicationStarter.instance.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // The navigation bar is added back to the metrics size, which leaves out the bar: its
            // width for a side bar, its height for a bottom bar.
            Point softNavSize = getNavigationBarSize(ApplicationStarter.instance);
            // getNavigationBarSize never returns null and gives (0,0) when no bar is found, so the
            // else branch then adds 0. With usable 1080x1794 and real 1080x1920 it finds a bottom
            // bar of 126, giving 1080x1920.
            if (softNavSize != null) {
                if (getDisplaySize(ApplicationStarter.instance).x < getRealDisplaySize(ApplicationStarter.instance).x)
                    width += softNavSize.x;
                else
                    height += softNavSize.y;
            }

            screenResolution = width + "x" + height;
            PrefsHelper.put("screen_resolution_new_key3", screenResolution);
        } else {
            LoggingHelper.d("SharedPreferences", "getScreenResolution from SharedPreferences");
            screenResolution = PrefsHelper.getString("screen_resolution_new_key3", "");
        }

        return screenResolution;
    }

    /**
     * Compares the app's usable size with the real panel size: a narrower usable width means a
     * side bar, returned as (missing width, usable height); otherwise a shorter usable height
     * means a bottom bar, returned as (usable width, missing height).
     */
    public static Point getNavigationBarSize(Context context) {

        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);

        // navigation bar on the side
        if ( appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if ( appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * Display.getSize reports the area available to the app, without system decorations such as a
     * navigation bar.
     */
    public static Point getDisplaySize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Stays (0,0) below API 14 or when the reflective calls fail; getNavigationBarSize then finds
     * no bar, because no usable size is below 0.
     */
    public static Point getRealDisplaySize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {} catch (InvocationTargetException e) {} catch (NoSuchMethodException e) {}
        }
        return size;
    }

    /**
     * Pixel density is the diagonal in pixels over the diagonal in inches, the latter computed as
     * in getScreenSizeInches: sqrt(1080² + 1920²) ≈ 2202.9 px over 5.51 in gives about 400. It is
     * cached under screen_density_new_key3.
     */
    public static String getScreenDensityText(boolean appendUnit) {
        double screenDensity;
        if (!PrefsHelper.contains("screen_density_new_key3")) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ApplicationStarter.instance.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            double x = 0, y = 0, diagonal;
            int mWidthPixels = outMetrics.widthPixels;
            int mHeightPixels = outMetrics.heightPixels;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    mHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } catch (Exception ignored) {
                }
            }
            else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                    mWidthPixels = realSize.x;
                    mHeightPixels = realSize.y;
                } catch (Exception ignored) {
                }
            }

            x = Math.pow(mWidthPixels/dm.xdpi,2);
            y = Math.pow(mHeightPixels/dm.ydpi,2);

            diagonal = Math.sqrt(x+y);

            x = Math.pow(mHeightPixels,2);
            y = Math.pow(mWidthPixels,2);

            screenDensity = Math.sqrt(x + y) / diagonal;

            PrefsHelper.put("screen_density_new_key3", screenDensity);
        } else {
            LoggingHelper.d("SharedPreferences", "getScreenDensity from SharedPreferences");
            screenDensity = PrefsHelper.getDouble("screen_density_new_key3", (double)0);
        }

        String screenDensityText;

        // The "###" pattern keeps no decimals, so 399.6 becomes 400; only this form appends a
        // space and the ppi label.
        if (appendUnit) {
            screenDensityText = (new DecimalFormat("###")).format(screenDensity) + ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.device_info_ppi);
        } else {
            screenDensityText = (new DecimalFormat("###", new DecimalFormatSymbols(Locale.ENGLISH))).format(screenDensity);
        }
        return screenDensityText;
    }

    /**
     * Total RAM comes from MemoryMeter and is converted by its own toGigabytes; the text has at
     * most one decimal, e.g. 3.8, and the " GB" suffix is written literally rather than taken from
     * resources.
     */
    public static String getTotalRamText(boolean addUnit) {

        MemoryMeter actMemory = new MemoryMeter(ApplicationStarter.instance);
        long totalRamMb = actMemory.getTotalRam();
        float totalRamGb = (actMemory.toGigabytes(totalRamMb));

        String ramText = "";

        if (addUnit) {
            ramText = (new DecimalFormat("#.#")).format(totalRamGb).concat(" GB");
        }else {
            ramText = DecimalHelper.normalizeDecimal((new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH))).format(totalRamGb));
        }

        return ramText;
    }

    public static float getTotalRamGb() {

        MemoryMeter actMemory = new MemoryMeter(ApplicationStarter.instance);
        long totalRamMb = actMemory.getTotalRam();
        float totalRamGb = (actMemory.toGigabytes(totalRamMb));

        return totalRamGb;
    }

    /**
     * availMem bytes are divided by 1,048,576 with integer division to whole megabytes, then by
     * 1024 as a float: 3,221,225,472 bytes gives 3072 and then 3.0.
     */
    public static float getAvailableRamGb() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ApplicationStarter.instance.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        long availableMegs = mi.availMem / 1048576L;
        return ((availableMegs / (float)1024));

    }

    /**
     * Takes the total from MemoryMeter and the available amount from ActivityManager.
     */
    public static float getUsedRamGb() {

        return (getTotalRamGb() - getAvailableRamGb());
    }

    /**
     * Uses the runtime's processor count from API 17; older versions count cpu entries under /sys.
     */
    public static int getCpuCoreCount(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                Runtime.getRuntime().availableProcessors() : countCpuCoresFromSys();
    }

    /**
     * Counts entries named cpu followed by digits, so cpu0 to cpu7 count while cpufreq and cpuidle
     * do not. Any exception, including one raised when listFiles returns null, leaves the default
     * of 1.
     */
    private static int countCpuCoresFromSys() {
        int cores = 1;
        try {
            FileFilter cpuFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String path = pathname.getName();
                    return Pattern.matches("cpu[0-9]+", path);
                }
            };
            cores = new File("/sys/devices/system/cpu/").listFiles(cpuFilter).length;
        }
        catch (Exception ignored) {
        }
        return cores;
    }

    public static String getCpuMaxFreqText(boolean appendUnit) {
        double cpuMaxFreq;

        // A stored value of 0 or less is treated as missing, and a 0 result is not stored, so a
        // failed read is retried on each call until one succeeds.
        if (!PrefsHelper.contains("cpu_max_freq_new_key3") || PrefsHelper.getDouble("cpu_max_freq_new_key3", 0) <= 0) {
            cpuMaxFreq = readCPUMaxFreq();

            if (cpuMaxFreq != 0)
                PrefsHelper.put("cpu_max_freq_new_key3", cpuMaxFreq);
        } else {
            LoggingHelper.d("SharedPreferences", "readCPUMaxFreq from SharedPreferences");
            cpuMaxFreq = PrefsHelper.getDouble("cpu_max_freq_new_key3", (double) 0);
        }

        // String.valueOf gives Java's own text for the double, e.g. "2.4", with a dot whatever the
        // locale.
        String cpu_max_freq = String.valueOf(cpuMaxFreq);

        if (appendUnit)
            cpu_max_freq += ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.device_info_ghz);

        LoggingHelper.d("johndoe", "readCPUMaxFreq: " + cpu_max_freq);
        return cpu_max_freq;
    }

    /**
     * Reads cpuinfo_max_freq for each core index below getCpuCoreCount and keeps the largest; a
     * core whose read fails contributes 0 and so never wins.
     */
    private static double readCPUMaxFreq() {
        double result = 0;

        int cpuNumberOfCores = getCpuCoreCount();

        for (int i=0; i<cpuNumberOfCores; i++) {
            String []cmd = new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"};
            double cpuFreqInMhz = DeviceInfo.readFrequencyFromCommand(true, cmd);
            if (cpuFreqInMhz > result) {
                result = cpuFreqInMhz;
            }

        }

        return result;
    }

    /**
     * Runs the command, gathers all of its standard output, drops newlines and parses the text as
     * a number divided by 1,000,000: "2400000\n" becomes 2.4. On a parse failure it returns 0,
     * after one more run when tryLastFrequency is true; the retry passes false, so there are at
     * most two runs.
     */
    private static double readFrequencyFromCommand(boolean tryLastFrequency, String[] cmd) {

        Process process = null;
        InputStream in;
        String output = "";

        try {

            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            process = processBuilder.start();

            in = process.getInputStream();
            // Reads in 32 KB chunks until end of stream; each chunk is decoded with the platform
            // charset, logged and appended.
            byte[] buf = new byte[32768];
            int count;
            while ((count = in.read(buf, 0, buf.length)) != -1) {
                String s = new String(buf, 0, count);
                LoggingHelper.e("error", s);
                output += s;
            }
            in.close();

        }
        catch (IOException e) {
            e.printStackTrace();
        }

        output = output.replace("\n", "");

        double result;
        try {

            result = Double.valueOf(output) / 1000000;
            // Rounds through a one-decimal English-symbol format and parses it back, so 2.457
            // becomes 2.5.
            result = Double.valueOf( (new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH)).format(result)) );
            if (process != null) {
                process.destroy();
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
            result = 0;
            if (process != null) {
                process.destroy();
            }
            if (tryLastFrequency) {
                result = readFrequencyFromCommand(false, cmd);
            }
        }

        return result;
    }

    /**
     * A cached value above 0 is reused; otherwise the back camera is opened and the largest
     * supported picture width times the largest supported height is divided by 1,024,000: 4032 ×
     * 3024 = 12,192,768 gives 11.9. The result, 0 on any failure, is stored.
     */
    public static String getMainCameraMegapixelsText(boolean appendUnit) {
        float px;

        if (PrefsHelper.contains("main_camera_px_new_key3") && !(PrefsHelper.getFloat("main_camera_px_new_key3", 0) <= 0))  {
            LoggingHelper.d("SharedPreferences", "getMainCameraPx from SharedPreferences");
            px = PrefsHelper.getFloat("main_camera_px_new_key3", (float) 0);

        } else {
            px = 0;
            Camera backCamera = null;
            try {

                // Camera.open() with no argument opens the first back-facing camera and returns
                // null when there is none; the exception that follows is caught and leaves px at
                // 0.
                backCamera = Camera.open();
                List<Camera.Size> pictureSizeList = backCamera.getParameters().getSupportedPictureSizes();
                ArrayList<Integer> arrayListW = new ArrayList<Integer>();
                ArrayList<Integer> arrayListH = new ArrayList<Integer>();

                for (int i = 0; i < pictureSizeList.size(); i++) {
                    Camera.Size cur = pictureSizeList.get(i);
                    arrayListW.add(cur.width);
                    arrayListH.add(cur.height);
                }

                if ((arrayListW.size() != 0) && (arrayListH.size() != 0)) {
                    System.out.println("Back max W :" + Collections.max(arrayListW));
                    System.out.println("Back max H :" + Collections.max(arrayListH));
                    System.out.println("Back Megapixel :" + (Collections.max(arrayListW) * Collections.max(arrayListH)) / (1024 * 1000));
                }

            // Collections.max throws on an empty list, which the catch turns into 0. The camera is
            // released here on success and in the catch on failure, so other users can open it
            // afterwards.
            px = ((Collections.max(arrayListW) * Collections.max(arrayListH)) / (float) (1024 * 1000));
            arrayListW.clear();
            arrayListH.clear();
            backCamera.release();

            }
            catch (Exception e) {
                e.printStackTrace();
                if (backCamera != null)
                    backCamera.release();
            }

            // A 0 is stored as well, but the read condition above rejects values of 0 or less, so
            // a failed measurement is repeated on the next call.
            PrefsHelper.put("main_camera_px_new_key3", px);
        }

        String b_megapixels = formatMegapixels(px, true, appendUnit);

        // In right-to-left locales a space separates the number from the MP label; otherwise they
        // are joined directly.
        if (appendUnit) {
            if (LocaleUtils.isRightToLeft())
                b_megapixels += ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.device_info_mp);
            else
                b_megapixels += ApplicationStarter.instance.getResources().getString(R.string.device_info_mp);
        }

        return b_megapixels;
    }

    /**
     * Same measurement for the camera found by findFrontCameraId; when none is found the id is -1,
     * and any exception from opening or reading the camera leaves px at 0.
     */
    public static String getFrontCameraMegapixelsText(boolean appendUnit) {

        float px;
        if (PrefsHelper.contains("front_camera_px_new_key3") && !(PrefsHelper.getFloat("front_camera_px_new_key3", 0) <= 0)) {
            LoggingHelper.d("SharedPreferences", "getFrontCameraPx from SharedPreferences");
            px = PrefsHelper.getFloat("front_camera_px_new_key3", (float) 0);
        } else {
            px = 0;
            Camera frontCamera = null;
            try {
                frontCamera = Camera.open(findFrontCameraId());
                ArrayList<Integer> arrayListWf = new ArrayList<Integer>();
                ArrayList<Integer> arrayListHf = new ArrayList<Integer>();
                Camera.Parameters cp = frontCamera.getParameters();
                List<Camera.Size> sizes = cp.getSupportedPictureSizes();
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size size = sizes.get(i);
                    arrayListWf.add(size.width);
                    arrayListHf.add(size.height);
                    System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);
                }
                if ((arrayListWf.size() != 0) && (arrayListHf.size() != 0)) {
                    System.out.println("FRONT max W :" + Collections.max(arrayListWf));
                    System.out.println("FRONT max H :" + Collections.max(arrayListHf));
                    System.out.println("FRONT Megapixel :" + (Collections.max(arrayListWf) * Collections.max(arrayListHf)) / (1024 * 1000));
                }

            px = ((Collections.max(arrayListWf) * Collections.max(arrayListHf)) / (float) (1024 * 1000));
            arrayListWf.clear();
            arrayListHf.clear();
            frontCamera.release();

            }
            catch (Exception e) {
                e.printStackTrace();
                if (frontCamera != null)
                    frontCamera.release();
            }

            PrefsHelper.put("front_camera_px_new_key3", px);
        }

        String f_megapixels = formatMegapixels(px, false, appendUnit);

        if (appendUnit) {
            if (LocaleUtils.isRightToLeft())
                f_megapixels += ApplicationStarter.instance.getResources().getString(R.string.space_bar) + ApplicationStarter.instance.getResources().getString(R.string.device_info_mp);
            else
                f_megapixels += ApplicationStarter.instance.getResources().getString(R.string.device_info_mp);
        }

        return f_megapixels;
    }
    /**
     * Returns the index of the first camera reporting CAMERA_FACING_FRONT, or -1 when none does.
     */
    public static int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return i;
        }
        return -1;
    }

    /**
     * Below 1 one decimal is kept, e.g. 0.3; a front camera under 5 is rounded up to the next
     * tenth, so 1.92 gives ceil(19.2) = 20, then 2.0, shown as "2"; everything else is a whole
     * number, so 11.9 gives "12". The unit form uses locale symbols, the unit-free form English
     * symbols and normalizeDecimal.
     */
    private static String formatMegapixels(float px, boolean isBackCamera, boolean addUnits) {
        DecimalFormat df;
        DecimalFormat wholeNumberFormat;
        if (addUnits) {
            df = new DecimalFormat("#.#");
            wholeNumberFormat = new DecimalFormat("#");
        } else {
            df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
            wholeNumberFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        if (px < 1) {
            if (addUnits) {
                return df.format(px);
            } else {
                return DecimalHelper.normalizeDecimal(df.format(px));
            }
        } else if (px < 5 && !isBackCamera) {
            double px_round = (Math.ceil( (px * 10 ) ) / (double)10);
            if (addUnits) {
                return df.format(px_round);
            } else {
                return DecimalHelper.normalizeDecimal(df.format(px_round));
            }
        } else {
            return wholeNumberFormat.format(px);
        }
    }


    /**
     * Reads the capacity through reflection on the platform's internal PowerProfile class, asking
     * getAveragePower for "battery.capacity" and formatting it with no decimals. If the class,
     * constructor or method cannot be reached, the exception is printed and "0" is returned; a
     * failed construction leaves a null instance, so the invoke then fails as well.
     */
    public static String getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;

        try {
            mPowerProfile_ = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String mBatteryCapacity = "0";
        double power = 0;
        try {
            power = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
            mBatteryCapacity = new DecimalFormat("#").format(power);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return mBatteryCapacity;
    }

}
