/*
 * Static checks of hardware and security features: earpiece, fingerprint hardware and enrolment,
 * vibrator, secure lock, SIM presence, certified model name and a list of Samsung model prefixes.
 * Several use reflection into hidden platform APIs and answer false or "" when that fails.
 * Fingerprint support is stored through ShPref after the first check, and the Samsung check reads
 * the model from Device.getCurrentDevice.
 */
package com.telnovo.labz.utils.java_utils;

import com.telnovo.app.helpers.LoggingHelper;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.telnovo.labz.TestmLabz;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMemberNames
@SuppressWarnings("Annotator")
public class DeviceUtils {

    private static final String IS_DEVICE_SUPPORT_FINGER_PRINT_SCANNER_KEY = "is_device_support_finger_print_scanner_key";

    /**
     * Checks if the device has earpiece
     *
     * @param audioManager AudioManager initialized
     * @return true if has it, false otherwise
     */
    public static boolean isDeviceHasEarpiece(AudioManager audioManager) {
        boolean hasEarpiece = false;
        int earpiece;

        try {

            // Both members are hidden platform APIs; the method returns a bitmask of output
            // devices for the voice-call stream, and the earpiece bit is tested in it.
            Method getDeviceMethod = AudioManager.class.getMethod("getDevicesForStream", int.class);
            Field DEVICE_OUT_EARPIECE = AudioManager.class.getField("DEVICE_OUT_EARPIECE");
            earpiece = (Integer) DEVICE_OUT_EARPIECE.get(null);

            int devices = (int) getDeviceMethod.invoke(audioManager, AudioManager.STREAM_VOICE_CALL);
            if ((devices & earpiece) == earpiece) {
                hasEarpiece = true;
            }
        } catch (Throwable e) {
            LoggingHelper.e("dev_log", "Error while checking earpiece! ", e);
        }

        return hasEarpiece;
    }

    public static boolean isDeviceHasEnrolledFingerPrint(Context appContext) {
        // True only on Android 6.0+ when fingerprint hardware is detected and at least one finger
        // is enrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintMgr = (FingerprintManager) appContext.
                    getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintMgr == null || !fingerprintMgr.isHardwareDetected()) {
                return false;
            } else if (!fingerprintMgr.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isDeviceHasVibrator() {

        Vibrator v = (Vibrator) TestmLabz.getInstance().getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrator availability checking
        if (v == null) {
            return false;
        } else if (v.hasVibrator()) {
            return true;
        }


        return false;
    }


    public static boolean isDeviceProblematicSamsungDevice() {

        // Matching is by substring, e.g. model "SM-A505F" contains "SM-A50" and counts as
        // problematic.
        String model = Device.getCurrentDevice().getModel();

        List<String> problematicDevices = new ArrayList<>();
        problematicDevices.add("SM-A10");
        problematicDevices.add("SM-A20");
        problematicDevices.add("SM-A30");
        problematicDevices.add("SM-A40");
        problematicDevices.add("SM-A50");
        problematicDevices.add("SM-A60");
        problematicDevices.add("SM-A70");
        problematicDevices.add("SM-A70");
        problematicDevices.add("SM-A80");
        problematicDevices.add("SM-A90");

        boolean isDeviceProblematicSamsungDevice = false;

        for (String smd : problematicDevices) {
            if (smd != null && model != null && model.contains(smd)) {
                isDeviceProblematicSamsungDevice = true;
                break;
            }
        }

        return isDeviceProblematicSamsungDevice;
    }


    public static boolean isDeviceSecure(Context appContext) {
        // On Android 6.0+ isDeviceSecure reports a PIN, pattern, password or locked SIM; older
        // releases, or a null manager, fall back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                return keyguardManager.isDeviceSecure();
            }
        }
        return isDeviceSecuredReflection(appContext);
    }

    /**
     * Reflection check of LockPatternUtils.getActivePasswordQuality()
     *
     * @return true if the active password quality is at least numeric, false otherwise
     */
    @SuppressWarnings("unchecked")
    private static boolean isDeviceSecuredReflection(Context appContext) {
        try {
            String pack = "com.android.internal.widget.LockPatternUtils";
            Class<?> lockPatternUtils = Class.forName(pack);
            Constructor<?> constructor = lockPatternUtils.getConstructor(Context.class);

            Object utils = constructor.newInstance(appContext);

            Method getActivePasswordQuality = lockPatternUtils.getMethod("getActivePasswordQuality");

            int passwordQuality = (int) getActivePasswordQuality.invoke(utils);

            // A pattern lock has a lower quality than numeric, so a pattern-only device reports
            // false here.
            if (passwordQuality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
                return true;
            }

        } catch (Exception e) {
            LoggingHelper.e("reflectInternalUtils", "ex:" + e);
        }

        return false;
    }


    /**
     * Checks if the device supports fingerprint scanner
     *
     * @param appContext application context
     * @return true if supports, false otherwise
     */
    public static boolean isDeviceSupportFingerPrintScanner(Context appContext) {

        // The first call decides and stores the answer, including false on older releases or a
        // null manager; every later call returns the stored value without checking hardware.
        if (!ShPref.contains(IS_DEVICE_SUPPORT_FINGER_PRINT_SCANNER_KEY)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);

                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    ShPref.put(IS_DEVICE_SUPPORT_FINGER_PRINT_SCANNER_KEY, true);
                    return true;
                }
            } else {
                LoggingHelper.d("dev_log", "Fingerprint Service is not supported in the device");
            }

            ShPref.put(IS_DEVICE_SUPPORT_FINGER_PRINT_SCANNER_KEY, false);
            return false;
        }

        boolean isDeviceSupportFingerPrintScanner = ShPref.getBoolean(IS_DEVICE_SUPPORT_FINGER_PRINT_SCANNER_KEY, false);
        LoggingHelper.d("SharedPreferences", "isDeviceSupportFingerPrintScanner from SharedPreferences: " + isDeviceSupportFingerPrintScanner);

        return isDeviceSupportFingerPrintScanner;
    }

    /**
     * Checks if there's sim card present
     *
     * @param telecomManager is TelephonyManager initialized
     * @return true if present, false otherwise
     */
    public static boolean isSimCardPresent(TelephonyManager telecomManager) {
        // telecomManager must not be null. An UNKNOWN state, e.g. while the SIM is still loading,
        // counts as no SIM.
        return !(telecomManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT || telecomManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN);
    }

    /**
     * The model name the device was certified under (system property ro.product.cert), or "" when
     * the device sets none.
     */
    public static String getCertString() {
        // SystemProperties is hidden, so it is reached by reflection, and any failure gives "",
        // which Device.initModelName treats as "use Build.MODEL".
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, "ro.product.cert", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
