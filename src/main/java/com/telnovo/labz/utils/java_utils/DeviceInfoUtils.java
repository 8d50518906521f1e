/*
 * Gathers device hardware figures (storage, RAM, screen size, density and resolution, camera
 * megapixels, CPU clock, battery capacity, device name and IMEI) and turns them into plain numbers
 * or labelled strings. The name, IMEI, screen, camera and CPU-maximum readers check ShPref first,
 * probe the hardware only when nothing usable is stored, and then store the result, so later calls
 * reuse the first measurement. The camera and CPU-maximum readers treat a stored value of zero or
 * below as missing and probe again. Display-unit variants use the default locale and append string
 * resources fetched from the TestmLabz application. Most plain variants format with English
 * symbols so the decimal separator is a dot.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.deviceinfo.DeviceInfo;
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

import com.telnovo.labz.R;
import com.telnovo.labz.TestmLabz;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * The three ProGuard annotations keep this class and its member names from being removed or
 * renamed during shrinking, so code that refers to them by name still finds them.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class DeviceInfoUtils {

    //region Keys
    private static final String SCREEN_RESOLUTION_KEY = "screen_resolution_new_key3";
    /**
     * Preference keys for values probed once and then reused from ShPref; changing a key string
     * leaves the stored value unreachable, so every device probes again on its next call.
     */
    private static final String SCREEN_DENSITY_KEY = "screen_density_new_key3";
    private static final String DEVICE_SCREEN_SIZE_KEY = "device_screen_size_new_key3";
    private static final String DEVICE_SCREEN_SIZE_IN_INCHES_KEY = "device_screen_size_in_inches_new_key3";
    private static final String MAIN_CAMERA_PX_KEY = "main_camera_px_new_key3";
    private static final String FRONT_CAMERA_PX_KEY = "front_camera_px_new_key3";
    private static final String CPU_MAX_FREQ_KEY = "cpu_max_freq_new_key3";
    //endregion
    //region Shared Preferences Keys
    private static final String IMEI_KEY = "imei_key";
    private static final String ERROR = null;
    private static final String DEVICE_FULL_NAME_KEY = "device_full_name_key";
    //endregion

    public static float formatSize(long paramLong) {
        if (formatSize(paramLong, false) != null) {
            return Float.valueOf(formatSize(paramLong, false));
        }
        return 0;
    }

    /**
     * Divides the bytes by 1024 once, and again when the quotient is still 1024 or more, then
     * divides by 1024.0 as a float. An input of at least 1 MiB therefore ends in gigabytes:
     * 5,368,709,120 → 5,242,880 → 5120 → 5. Smaller inputs stop after fewer whole steps before
     * that last division.
     */
    public static String formatSize(long paramLong, boolean isGetGbValue) {
        long l;
        if (paramLong >= 1024) {
            paramLong /= 1024;
            l = paramLong;
            if (paramLong >= 1024) {
                l = paramLong / 1024;
            }
        } else {
            l = paramLong;
        }
        new StringBuilder(Long.toString(l));
        String text = "";
        if (isGetGbValue) {
            text = "GB";
        }
        // With GB requested, the default locale's symbols are kept, so some locales print a comma,
        // as in "1,5GB". The other branch fixes English symbols and passes the text through
        // replaceCommaWithDot so it parses as a number.
        if (isGetGbValue) {
            return new DecimalFormat("####.##").format((float) l / 1024.0F) + text;
        }
        return StringUtils.replaceCommaWithDot(new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.ENGLISH)).format((float) l / 1024.0F) + text);
    }

    /**
     * Display.getSize reports the area left after system decorations, so the result can be smaller
     * than getRealScreenSize; getNavigationBarSize relies on that difference.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        return size;
    }

    /**
     * Builds the platform's internal PowerProfile through reflection and asks it for the
     * "battery.capacity" average power, formatted with pattern "#" so 3000.0 gives "3000". Any
     * reflective failure is printed and ends in "0". If construction failed, invoking on the null
     * receiver throws and ends in the same "0".
     */
    public static String getBatteryCapacity(Context context) {
        Object mPowerProfile;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            mPowerProfile = null;
        }

        try {
            return new DecimalFormat("#").format((double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile, "battery.capacity"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Joins the manufacturer and the market name on the first call and stores the result; every
     * later call returns the stored string, so the value is never refreshed.
     */
    public static String getDeviceFullName() {
        if (!ShPref.contains(DEVICE_FULL_NAME_KEY)) {
            String value = Build.MANUFACTURER + " " + Device.getCurrentDevice().getMarketName();

            ShPref.put(DEVICE_FULL_NAME_KEY, value);
            return value;
        } else {
            LoggingHelper.d("SharedPreferences", "getDeviceFullName from SharedPreferences");
            return ShPref.getString(DEVICE_FULL_NAME_KEY, "");
        }
    }

    /**
     * Returns "" when no id is known. Otherwise the label resource, the space resource and the id
     * are placed inside one pair of parentheses.
     */
    public static String getDeviceId(Context context) {

        String deviceId = Device.getCurrentDevice().getDeviceId();
        if (deviceId == null) {
            return "";
        }
        else
        {
            return "(" + TestmLabz.getInstance().getApplication().getResources().getString(R.string.device_info_device_id) +
                    TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) +
                    deviceId + ")";
        }
    }

    public static String getDeviceOsVersion(Context context) {
        String ver = "";
        ver += Build.VERSION.RELEASE;              // Android version

        return ver;
    }

    /**
     * Bytes available to the app on the data partition, shown in gigabytes through
     * formatSize(long, boolean).
     */
    public static String getFreeInternalMemorySize(boolean isGetGbValue) {
        // freeMem = available_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        long freeMem = statFs.getBlockSizeLong()
                * (statFs.getAvailableBlocksLong());

        return formatSize(freeMem, isGetGbValue);
    }

    public static float getFreeInternalMemorySizeAsFloat() {
        // freeMem = available_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        long freeMem = statFs.getBlockSizeLong()
                * (statFs.getAvailableBlocksLong());

        return formatSize(freeMem);
    }

    /**
     * Raw byte count without the division steps of formatSize; both factors are longs, so large
     * partitions do not overflow.
     */
    public static long getFreeInternalMemorySizeAsLong() {
        // freeMem = available_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        return statFs.getBlockSizeLong()
                * (statFs.getAvailableBlocksLong());
    }

    /**
     * The integer division by 1,048,576 first truncates to whole MiB, and the float division then
     * gives GiB: 3,221,225,472 bytes → 3072 → 3.0.
     */
    public static float getFreeRAMAsGb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) TestmLabz.getInstance().getApplication().
                getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        return (float) availableMegs / 1024.0F;
    }

    /**
     * Uses the same whole-MiB truncation as getFreeRAMAsGb and stops before the last step, so the
     * returned float never has a fractional part.
     */
    public static float getFreeRAMAsMb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) TestmLabz.getInstance().getApplication().
                getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;

        return (float) availableMegs;
    }

    /**
     * Reuses a stored figure only when it is above zero. A missing or zero entry starts a fresh
     * probe, and its result is stored even when a failure left it at 0, which makes the next call
     * probe again. getPxString formats the number with front-camera rounding and, when units are
     * wanted, the MP resource follows it.
     */
    public static String getFrontCameraPx(boolean isDisplayUnits) {
        float megapixels = 0;

        if (ShPref.contains(FRONT_CAMERA_PX_KEY) && !(ShPref.getFloat(FRONT_CAMERA_PX_KEY) <= 0)) {
            LoggingHelper.d("SharedPreferences", "getFrontCameraPx from SharedPreferences");
            megapixels = ShPref.getFloat(FRONT_CAMERA_PX_KEY, 0);
        } else {
            Camera camera = null;
            try {
                // The first front-facing camera is opened here. Any failure to open or query it is
                // caught, and 0 is stored.
                camera = Camera.open(DeviceInfo.findFrontCameraId());
                Camera.Parameters params = camera.getParameters();
                List<Camera.Size> sizes = params.getSupportedPictureSizes();
                ArrayList<Integer> list_large_width = new ArrayList<Integer>();
                ArrayList<Integer> list_large_height = new ArrayList<Integer>();
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size tmpSize = sizes.get(i);
                    list_large_width.add(tmpSize.width);
                    list_large_height.add(tmpSize.height);
                    System.out.println("FRONT PictureSize Supported Size: "
                            + tmpSize.width + "height : " + tmpSize.height);
                }
                // This guard covers only the logging. With no picture sizes, Collections.max on
                // the next statement throws NoSuchElementException, which the catch turns into a
                // stored 0.
                if (list_large_width.size() != 0 && list_large_height.size() != 0) {
                    System.out.println("FRONT max W :" + Collections.max(list_large_width));
                    System.out.println("FRONT max H :" + Collections.max(list_large_height));
                    System.out.println("FRONT Megapixel :" + ((Collections.max(list_large_width) * Collections.max(list_large_height)) / 1024000));
                }
                // Megapixels are the largest width times the largest height, which may come from
                // different sizes, divided by 1,024,000. For example, 4000 and 3000 give
                // 12,000,000 / 1,024,000 ≈ 11.72. The int product is formed before the float
                // division.
                megapixels = ((Collections.max(list_large_width) * Collections.max(list_large_height)) / 1024000.0F);
                list_large_width.clear();
                list_large_height.clear();
                // Releasing the camera lets other apps and later probes open it; the catch
                // releases it as well, so a failure leaves no camera held.
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                if (camera != null)
                    camera.release();
            }

            // Store result in SharedPreferences
            ShPref.put(FRONT_CAMERA_PX_KEY, megapixels);
        }

        String front_camera_px = getPxString(megapixels, false, isDisplayUnits);
        if(isDisplayUnits)
        {
            // In right-to-left layouts a space resource separates the number from the MP label. In
            // left-to-right layouts the label follows the number directly.
            front_camera_px =
                (LanguageUtils.isRTL() ? front_camera_px + TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) :
                front_camera_px)+
                TestmLabz.getInstance().getApplication().getResources().getString(R.string.device_info_mp);
        }

        return front_camera_px;
    }

    /**
     * The first call reads TelephonyManager.getDeviceId and stores it, and later calls return the
     * stored text, so the phone is queried only once. That call needs phone-state permission and
     * throws SecurityException without it, which nothing here catches. The result is the IMEI
     * label resource, a space resource and the id.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        // Check if value exists in SharedPreferences
        if (!ShPref.contains(IMEI_KEY)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            imei = deviceId;
            // Store result in SharedPreferences
            ShPref.put(IMEI_KEY, deviceId);
        } else {
            LoggingHelper.d("SharedPreferences", "getIMEI from SharedPreferences");
            imei = ShPref.getString(IMEI_KEY, "");
        }

        return TestmLabz.getInstance().getApplication().getResources().getString(R.string.device_info_imei)+
                TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) +imei;
    }

    /**
     * Follows the same cache, probe and store steps as getFrontCameraPx but opens the default
     * camera and formats with main-camera rounding.
     */
    public static String getMainCameraPx(boolean isDisplayUnits) {
        float megapixels = 0;
        if (ShPref.contains(MAIN_CAMERA_PX_KEY) && !(ShPref.getFloat(MAIN_CAMERA_PX_KEY) <= 0)) {
            LoggingHelper.d("SharedPreferences", "getMainCameraPx from SharedPreferences");
            megapixels = ShPref.getFloat(MAIN_CAMERA_PX_KEY, 0);
        } else {
            Camera camera = null;
            try {
                // The first back-facing camera is opened here. The size probe and the zero-retry
                // rule match getFrontCameraPx.
                camera = Camera.open();
                // On a device with no back-facing camera, Camera.open() returns null and this call
                // throws, which the catch turns into a stored 0.
                List<Camera.Size> sizes = camera.getParameters()
                        .getSupportedPictureSizes();
                ArrayList<Integer> list_large_width = new ArrayList<Integer>();
                ArrayList<Integer> list_large_height = new ArrayList<Integer>();
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size tmpSize = sizes.get(i);
                    list_large_width.add(tmpSize.width);
                    list_large_height.add(tmpSize.height);
                }
                if (list_large_width.size() != 0 && list_large_height.size() != 0) {
                    System.out.println("Back max W :" + Collections.max(list_large_width));
                    System.out.println("Back max H :" + Collections.max(list_large_height));
                    System.out.println("Back Megapixel :" + ((Collections.max(list_large_width) * Collections.max(list_large_height)) / 1024000));
                }
                megapixels = ((Collections.max(list_large_width) * Collections.max(list_large_height)) / 1024000.0F);

                list_large_width.clear();
                list_large_height.clear();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                if (camera != null)
                    camera.release();
            }

            // Store result in SharedPreferences
            ShPref.put(MAIN_CAMERA_PX_KEY, megapixels);
        }

        // Passing true selects main-camera rounding in getPxString. For example, 2.5 gives "2"
        // here, while the front-camera path gives "2.5".
        String main_camera_px = getPxString(megapixels, true, isDisplayUnits);
        if(isDisplayUnits) {
            main_camera_px =
                (LanguageUtils.isRTL() ? main_camera_px + TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) :
                main_camera_px)+
                TestmLabz.getInstance().getApplication().getResources().getString(R.string.device_info_mp);
        }
        return main_camera_px;
    }

    /**
     * Reads cpuinfo_max_freq for each core index from 0 to the core count minus one and keeps the
     * largest GHz value, so on chips whose cores run at different speeds the fastest core wins. A
     * core whose file cannot be read counts as 0 and never lowers the result.
     */
    private static double getMaxFreqFromAllCores() {
        double allMax = 0;
        int numberOfCores = getNumberOfCores();

        for (int i=0;i<numberOfCores;i++)
        {
            double currentMax = getMaxFreqSingleCore(true,new String[] {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"});

            if (currentMax > allMax)
            {
                allMax = currentMax;
            }
        }

        return allMax;
    }

    /**
     * Runs the given command, collects all of its standard output and parses it as kHz, returning
     * GHz rounded to one decimal: "2841600\n" → 2.8416 → "2.8" → 2.8. If the text does not parse,
     * as when the output is empty, the result is 0. When reattempt is true, the command then runs
     * once more with reattempt false, so at most two processes start.
     */
    private static double getMaxFreqSingleCore (boolean reattempt,String[] cmdArray)
    {
        Process process = null;
        double freq = 0;
        String output = "";
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(cmdArray);
            process = processBuilder.start();
            InputStream in= process.getInputStream();
            // Output is read in chunks of up to 32 KiB and appended, since a single read may not
            // return the whole file.
            byte[] re = new byte[1024*32];
            int read;
            while((read = in.read(re,0,re.length))!= -1) {
                final String currentBuffer = new String(re,0,read);
                LoggingHelper.e("error", currentBuffer);
                output = output + currentBuffer  ;
            }

            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        output = output.replace("\n","");

        try {
            // Value is in kHz; convert to GHz
            freq = Double.valueOf(output )/ (1000*1000);

            // English symbols keep a dot as the separator so Double.valueOf can read the rounded
            // text back. A comma from another locale would make it throw and zero the result.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat df = new DecimalFormat("#.#", dfs);
            String rounded = df.format(freq);
            freq = Double.valueOf(rounded);

            // The process is destroyed on both the success and the failure path; an IOException
            // while reading still reaches this point with whatever output was collected.
            if (process != null)
            {
                process.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            freq = 0;
            if (process != null)
            {
                process.destroy();
            }
            if (reattempt)
            {
                return getMaxFreqSingleCore(false,cmdArray);
            }
        }

        return freq;
    }

    /**
     * A narrower usable width means a side bar: a 1920x1080 real size with a 1794x1080 usable size
     * gives (126, 1080). Otherwise, a shorter usable height means a bottom bar: a 1080x1920 real
     * size with a 1080x1794 usable size gives (1080, 126). Equal sizes, including both zero, give
     * (0, 0).
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * Counts the entries of /sys/devices/system/cpu whose names are "cpu" plus digits, so cpu0 to
     * cpu7 give 8. If the directory cannot be listed, listFiles returns null, the length access
     * throws, and the catch returns 1.
     */
    private static int getNumCoresOldPhones() {

        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {

            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by one or more digits

                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }

                return false;
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;

        }   catch(Exception e) {
            return 1; // Default to return 1 core
        }
    }

    /**
     * API 17 and later use the runtime's processor count; older releases count the sysfs cpu
     * entries instead.
     */
    public static int getNumberOfCores() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();

        } else {

            return getNumCoresOldPhones();
        }
    }

    /**
     * Chooses rounding by size. Values below 1 MP keep one decimal, so 0.3 gives "0.3".
     * Front-camera values below 5 are rounded up to one decimal. Everything else becomes a whole
     * number under DecimalFormat's default half-even rounding, so 11.72 gives "12". Without units,
     * the symbols are English and commas become dots.
     */
    private static String getPxString(float megapixels, boolean isMainCamera, boolean isDisplayUnits) {
        String strMPValue = "";
        DecimalFormatSymbols dfs;
        DecimalFormat oneDecimalFormat;
        DecimalFormat wholeNumberFormat;

        if (isDisplayUnits) {
            oneDecimalFormat = new DecimalFormat("#.#");
            wholeNumberFormat = new DecimalFormat("#");
        } else {
            dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            oneDecimalFormat = new DecimalFormat("#.#", dfs);
            wholeNumberFormat = new DecimalFormat("#", dfs);
        }

        if (megapixels < 1)
        {
            strMPValue = oneDecimalFormat.format(megapixels);
            if (isDisplayUnits) {
                return strMPValue;
            } else {
                return StringUtils.replaceCommaWithDot(strMPValue);
            }
        }
        else if (megapixels < 5 && !isMainCamera)//Front Camera
        {
            // Round up to one decimal place
            strMPValue = oneDecimalFormat.format(Math.ceil(megapixels * 10) / 10);

            // For example, 1.93 → ceil(19.3) = 20 → 2.0, printed as "2" because "#.#" drops a zero
            // fraction.
            if (isDisplayUnits) {
                return strMPValue;
            } else {
                return StringUtils.replaceCommaWithDot(strMPValue);
            }
        }
        else {
            // A whole number has no separator to replace, so this branch returns the same text
            // with or without units; under half-even rounding 2.5 gives "2".
            strMPValue = wholeNumberFormat.format(megapixels);
            return strMPValue;
        }
    }

    /**
     * Reads the full panel size, navigation bar included. From API 17 it uses getRealSize, and on
     * API 14 to 16 it looks up getRawWidth and getRawHeight by reflection. Reflective failures are
     * swallowed, and below API 14 nothing is read, so either coordinate can stay 0.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        return size;
    }

    /**
     * Computes pixels per inch once and caches it, as the pixel diagonal over the inch diagonal
     * taken from xdpi and ydpi. For 1080x1920 at 441 dpi on both axes, 2202.9 px / 4.995 in = 441,
     * so with equal xdpi and ydpi the result equals that dpi. It repeats the measuring of
     * getScreenSizeInInches but neither reads nor writes that cached value.
     */
    public static String getScreenDensity(boolean isDisplayUnits) {
        double density = 0;
        DecimalFormatSymbols dfs;
        DecimalFormat df;

        if (!ShPref.contains(SCREEN_DENSITY_KEY)) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) TestmLabz.getInstance().getApplication().
                    getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            double x = 0, y = 0;

            Display mDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            mDisplay.getMetrics(dm);

            // The metrics size is only a starting point; from API 14 the raw or real size below
            // replaces it when the call succeeds.
            x = dm.widthPixels;
            y = dm.heightPixels;

            int realHeight = (int) y;
            int realWidth = (int) x;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(mDisplay);
                    realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(mDisplay);
                } catch (Exception e) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point realSize = new Point();
                    // A failure here leaves the size from the display metrics in place.
                    Display.class.getMethod("getRealSize", Point.class).invoke(mDisplay, realSize);
                    realWidth = realSize.x;
                    realHeight = realSize.y;
                } catch (Exception e) {

                }
            }

            double screenSizeInInches = Math.sqrt(Math.pow(realWidth / metrics.xdpi, 2) + Math.pow(realHeight
                    / metrics.ydpi, 2));

            double screenDiagonalInPixels = Math.sqrt(Math.pow(realWidth, 2) + Math.pow(realHeight, 2));
            density = screenDiagonalInPixels / screenSizeInInches;
            ShPref.put(SCREEN_DENSITY_KEY, density);
        } else {
            LoggingHelper.d("SharedPreferences", "getScreenDensity from SharedPreferences");
            density = ShPref.getDouble(SCREEN_DENSITY_KEY, 0.0);
        }

        // The display form rounds to a whole number in the default locale, so 440.6 becomes "441",
        // followed by the space and the PPI label resources.
        if (isDisplayUnits) {
            df = new DecimalFormat("###");
            return df.format(density) +
                    TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) +
                    TestmLabz.getInstance().getApplication().getResources().getString(R.string.device_info_ppi);
        } else {
            dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            df = new DecimalFormat("###",dfs);
            return df.format(density);
        }
    }

    /**
     * Reads width and height from the display metrics, adds the navigation bar, joins them as
     * "WxH" and caches the text. Because later calls reuse the string, the order follows the
     * orientation at the first call.
     */
    public static String getScreenResolution() {
        String resolution;
        // Check if value exists in SharedPreferences
        if (!ShPref.contains(SCREEN_RESOLUTION_KEY)) {
            WindowManager windowManager = (WindowManager) TestmLabz.getInstance().getApplication().
                    getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int nWidth = displayMetrics.widthPixels;
            int nHeight = displayMetrics.heightPixels;

            Point navigationBarSize = getNavigationBarSize(TestmLabz.getInstance().getApplication());
            if(navigationBarSize != null)
            {
                // Adds back the navigation bar so the size reflects the full panel: its width for a
                // side bar, its height for a bottom bar. For example, 1794 + 126 = 1920 gives
                // "1080x1920".
                if (getAppUsableScreenSize(TestmLabz.getInstance().getApplication()).x < getRealScreenSize(TestmLabz.getInstance().getApplication()).x)
                    nWidth += navigationBarSize.x;
                else
                    nHeight += navigationBarSize.y;
            }

            resolution = nWidth + "x" + nHeight;

            // Store result in SharedPreferences
            ShPref.put(SCREEN_RESOLUTION_KEY, resolution);

        } else {
            LoggingHelper.d("SharedPreferences", "getScreenResolution from SharedPreferences");
            resolution = ShPref.getString(SCREEN_RESOLUTION_KEY, "");
        }

        return resolution;
    }

    /**
     * Caches under its own key the value returned by getScreenSizeInInches, which also keeps its
     * own cached copy. "##.#" rounds to one decimal and drops a zero fraction: 4.995 gives "5" and
     * 5.46 gives "5.5".
     */
    public static String getScreenSize(boolean isDisplayUnits, Context context) {
        double screenSize = 0;
        DecimalFormatSymbols dfs;
        DecimalFormat df;
        // Check if value exists in SharedPreferences
        if (!ShPref.contains(DEVICE_SCREEN_SIZE_KEY)) {
            screenSize = getScreenSizeInInches(context);

            // Store result in SharedPreferences
            ShPref.put(DEVICE_SCREEN_SIZE_KEY, screenSize);
        } else {
            LoggingHelper.d("SharedPreferences", "getScreenSize from SharedPreferences");
            screenSize = ShPref.getDouble(DEVICE_SCREEN_SIZE_KEY, 0.0);
        }

        if (isDisplayUnits) {
            df = new DecimalFormat("##.#");
            return df.format(screenSize) +
                    TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) +
                    TestmLabz.getInstance().getApplication().getResources().getString( R.string.device_info_inches);
        } else {
            dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            df = new DecimalFormat("##.#",dfs);
            return StringUtils.replaceCommaWithDot(df.format(screenSize));
        }
    }

    /**
     * Computes the diagonal in inches from the real pixel size over xdpi and ydpi. For example,
     * 1080/441 = 2.449 and 1920/441 = 4.354 give √24.955 ≈ 4.995. The value is computed once and
     * read back from ShPref afterwards.
     */
    public static double getScreenSizeInInches(Context context) {
        double screenSizeInInches = 0;
        // Check if value exists in SharedPreferences
        if (!ShPref.contains(DEVICE_SCREEN_SIZE_IN_INCHES_KEY)) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            double x = 0, y = 0;

            Display mDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            mDisplay.getMetrics(dm);

            x = dm.widthPixels;
            y = dm.heightPixels;

            int realHeight = (int) y;
            int realWidth = (int) x;

            // API 14 to 16 read the raw size by reflection; any failure keeps the metrics size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(mDisplay);
                    realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(mDisplay);
                } catch (Exception e) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Point realSize = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(mDisplay, realSize);
                    realWidth = realSize.x;
                    realHeight = realSize.y;
                } catch (Exception e) {

                }
            }

            screenSizeInInches = Math.sqrt(Math.pow(realWidth / metrics.xdpi, 2) + Math.pow(realHeight
                    / metrics.ydpi, 2));

            // Store result in SharedPreferences
            ShPref.put(DEVICE_SCREEN_SIZE_IN_INCHES_KEY, screenSizeInInches);

        } else {
            LoggingHelper.d("SharedPreferences", "getScreenSizeInInches from SharedPreferences");
            screenSizeInInches = ShPref.getDouble(DEVICE_SCREEN_SIZE_IN_INCHES_KEY, 0.0);
        }


        return screenSizeInInches;
    }

    /**
     * Joins every line with a trailing "\n", the last one included, and closes the reader in all
     * cases. A read error is logged, and the text read so far is returned.
     */
    private static String getStringFromInputStream(InputStream stream) {
        String text = "";
        String line = "";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));

        try {
            while ((line = bufferedReader.readLine()) != null) {
                text = text + line + "\n";
            }
        } catch (IOException e) {
            LoggingHelper.e("getCPU", "------ getStringFromInputStream " + e.getMessage());
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                LoggingHelper.e("getCPU", "------ getStringFromInputStream " + e.getMessage());
            }
        }
        return text;
    }

    /**
     * Truncates total bytes to whole GiB, then rounds up to the next power-of-two size: 24 gives
     * "32" and 0 gives "1". Because isBetween includes both ends, an exact power stays as it is,
     * so 32 gives "32". Values from 1025 to 2049 give "2049", and values above 4096 are returned
     * unchanged.
     */
    public static String getTotalInternalMemorySize() {
        // Size in GB
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getAbsolutePath());

        // The division runs on the long product before the cast to int and truncates, so 24.8 GiB
        // becomes 24.
        int totalGb = (int) (statFs.getBlockCountLong()
                * statFs.getBlockSizeLong() / (1024 * 1024 * 1024));

        if (isBetween(totalGb,0,1))
        {
            return "1";
        }
        else if (isBetween(totalGb,1,2))
        {
            return "2";

        }
        else if (isBetween(totalGb,2,4))
        {
            return "4";

        }
        else if (isBetween(totalGb,4,8))
        {
            return "8";

        }
        else if (isBetween(totalGb,8,16))
        {
            return "16";

        }
        else if (isBetween(totalGb,16,32))
        {
            return "32";

        }
        else if (isBetween(totalGb,32,64))
        {
            return "64";

        }
        else if (isBetween(totalGb,64,128))
        {
            return "128";

        }
        else if (isBetween(totalGb,128,256))
        {
            return "256";

        }
        else if (isBetween(totalGb,256,512))
        {
            return "512";

        }
        else if (isBetween(totalGb,512,1024))
        {
            return "1024";

        }
        else if (isBetween(totalGb,1024,2049))
        {
            return String.valueOf(2049);

        }
        else if (isBetween(totalGb,2049,4096))
        {
            return String.valueOf(4096);
        }


        return String.valueOf(totalGb);
    }

    /**
     * Sends total bytes of the data partition through formatSize(long), so the float is in GiB.
     */
    public static float getTotalInternalMemorySizeAsFloat() {
        // totalMem = total_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        long totalMem = statFs.getBlockSizeLong()
                * (statFs.getBlockCountLong());

        return formatSize(totalMem);
    }

    public static long getTotalInternalMemorySizeAsLong() {
        // totalMem = total_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        return statFs.getBlockSizeLong()
                * (statFs.getBlockCountLong());
    }

    /**
     * Takes RamInfo's total through toGb and formats it to one decimal. With units, the default
     * locale is used and the literal " GB" is appended. Without units, English symbols and
     * replaceCommaWithDot keep a dot, as in "5.6".
     */
    public static String getTotalRAM(boolean isDisplayUnits) {
        RamInfo ambMemoryInfo = new RamInfo(TestmLabz.getInstance().getApplication());

        DecimalFormatSymbols dfs;
        DecimalFormat df;
        float gb = 0;
        long totalRam =  (ambMemoryInfo.getTotalRam());

        gb = ambMemoryInfo.toGb(totalRam);

        if (isDisplayUnits) {
            df = new DecimalFormat("#.#");
            return df.format(gb).concat(" GB");
        } else {
            dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            df = new DecimalFormat("#.#",dfs);

            return StringUtils.replaceCommaWithDot(df.format(gb));
        }
    }

    /**
     * Each of these calls builds a new RamInfo from the application; the Gb, Kb and Mb variants
     * differ only in the conversion they apply to the total.
     */
    public static float getTotalRAMAsGb() {
        RamInfo ambMemoryInfo = new RamInfo(TestmLabz.getInstance().getApplication());
        long totalRam =  (ambMemoryInfo.getTotalRam());
        return ambMemoryInfo.toGb(totalRam);
    }

    public static float getTotalRAMAsKb() {
        RamInfo ambMemoryInfo
                = new RamInfo(TestmLabz.getInstance().getApplication());
        long totalRam =  (ambMemoryInfo.getTotalRam());
        return ambMemoryInfo.toKb(totalRam);
    }

    public static float getTotalRAMAsMb() {
        RamInfo ambMemoryInfo
                = new RamInfo(TestmLabz.getInstance().getApplication());
        long totalRam =  (ambMemoryInfo.getTotalRam());
        return ambMemoryInfo.toMb(totalRam);
    }

    /**
     * Used space is total minus available blocks, so blocks that are free but not available to
     * apps count as used.
     */
    public static String getUsedInternalMemorySize(boolean isGetGbValue) {
        // usedMem = total_blocks * block_size - available_blocks * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        long usedMem = statFs.getBlockSizeLong()
                * (statFs.getBlockCountLong() - statFs
                .getAvailableBlocksLong());

        return formatSize(usedMem, isGetGbValue);
    }

    public static float getUsedInternalMemorySizeAsFloat() {
        // usedMem = (total_blocks - available_blocks) * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        long usedMem = statFs.getBlockSizeLong()
                * (statFs.getBlockCountLong()-statFs.getAvailableBlocksLong());

        return formatSize(usedMem);
    }

    public static long getUsedInternalMemorySizeAsLong() {
        // usedMem = (total_blocks - available_blocks) * block_size
        StatFs statFs = new StatFs(Environment
                .getDataDirectory().getPath());

        return statFs.getBlockSizeLong()
                * (statFs.getBlockCountLong()-statFs.getAvailableBlocksLong());
    }

    /**
     * Total comes from RamInfo while free comes from ActivityManager, so the difference mixes two
     * sources.
     */
    public static float getUsedRAMAsGb() {
        float freeRam = getFreeRAMAsGb();

        float totalRam = getTotalRAMAsGb();

        return totalRam - freeRam;
    }

    /**
     * Like getUsedRAMAsGb, subtracts the ActivityManager free figure, truncated to whole MiB, from
     * RamInfo's total converted with toMb.
     */
    public static float getUsedRAMAsMb() {
        float freeRam = getFreeRAMAsMb();

        float totalRam = getTotalRAMAsMb();

        return totalRam - freeRam;
    }

    /**
     * Both bounds are inclusive, so in getTotalInternalMemorySize a value on a boundary matches
     * the lower range first.
     */
    public static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }

    /**
     * Reads max freq of CPU.
     * @return the max clock of the device.
     */
    public static String readCPUMaxFreq(boolean isDisplayUnits)
    {
        double maxFreq = 0;//always keep this value as double.

        // A stored value is used only when it is above zero. A fresh result of 0 is not stored, so
        // a failed read is tried again on the next call.
        if (!ShPref.contains(CPU_MAX_FREQ_KEY) || ShPref.getDouble(CPU_MAX_FREQ_KEY) <= 0) {
            maxFreq = getMaxFreqFromAllCores();

            if(maxFreq != 0) {
                // Store result in SharedPreferences
                ShPref.put(CPU_MAX_FREQ_KEY, maxFreq);
            }
        }
        else
        {
            LoggingHelper.d("SharedPreferences", "readCPUMaxFreq from SharedPreferences");
            maxFreq = ShPref.getDouble(CPU_MAX_FREQ_KEY, 0.0);//this value is always a best match from all core freqs.
        }

        // String.valueOf prints a double, so a whole value keeps ".0": 2.8 gives "2.8" and 3 gives
        // "3.0". With units, a space and the GHz label resources follow.
        String cpuMax = String.valueOf(maxFreq);

        if(isDisplayUnits)
        {
            cpuMax+=TestmLabz.getInstance().getApplication().getResources().getString(R.string.space_bar) + TestmLabz.getInstance().getApplication().getResources().getString( R.string.device_info_ghz);
        }
        LoggingHelper.d("dev_user","readCPUMaxFreq: "+ cpuMax);
        return cpuMax;
    }

    /**
     * Returns the raw text of cpu0's cpuinfo_min_freq, still in kHz and with its trailing newline,
     * such as "300000\n". On failure it returns the empty string or whatever was read so far. The
     * finally block destroys the process whether or not reading succeeded.
     */
    public static String readCPUMinFreq() {
        String ret = "";
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(new String[] {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"});
            process = processBuilder.start();
            InputStream in= process.getInputStream();
            byte[] re = new byte[1024*32];
            int read;
            while((read = in.read(re,0,re.length))!= -1)
            {
                final String currentBuffer = new String(re,0,read);
                LoggingHelper.e("error", currentBuffer);
                ret = ret + currentBuffer  ;
            }

            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return ret;
    }
}
