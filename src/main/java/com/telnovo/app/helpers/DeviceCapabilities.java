/*
 * Answers hardware questions about the device: fingerprint scanner support, enrolled fingerprints,
 * SIM presence and vibrator. The fingerprint checks use the platform FingerprintManager on Android
 * M and later, and the Spass SDK on older releases. Only the scanner-support answer is cached in
 * PrefsHelper. After the first detection, later calls return the stored value without probing the
 * hardware again, while hasEnrolledFingerprint probes on every call.
 */
package com.telnovo.app.helpers;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.ApplicationStarter;

public class DeviceCapabilities {

    public static boolean isFingerprintScannerSupported(Context context) {
        boolean result=false;
        // On the first call every branch stores true or false under this key, so later calls take
        // the else branch and read it back, defaulting to false.
        if (!PrefsHelper.contains("is_device_support_finger_print_scanner_key")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                    PrefsHelper.put("is_device_support_finger_print_scanner_key", false);
                    result=false;
                }else {
                    PrefsHelper.put("is_device_support_finger_print_scanner_key", true);
                    result=true;
                }
            } else {

                // Below M the Spass SDK must be initialized with the application instance first.
                // If it reports the SDK or the fingerprint service as unsupported, false is stored
                // and returned at once.
                Spass mSpass =new Spass();
                try {
                    mSpass.initialize(ApplicationStarter.instance);
                } catch (SsdkUnsupportedException e) {
                    LoggingHelper.d("debugtag","Exception: " + e);
                    PrefsHelper.put("is_device_support_finger_print_scanner_key", false);
                    return false;
                } catch (UnsupportedOperationException e) {
                    LoggingHelper.d("debugtag","Fingerprint Service is not supported in the device");
                    PrefsHelper.put("is_device_support_finger_print_scanner_key", false);
                    return false;
                }
                 if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT) == true)
                 {
                     PrefsHelper.put("is_device_support_finger_print_scanner_key", true);
                     result=true;
                 }
                else {
                     PrefsHelper.put("is_device_support_finger_print_scanner_key", false);
                     result=false;
                 }

            }
        }else{
            result=PrefsHelper.getBoolean("is_device_support_finger_print_scanner_key",false);
            LoggingHelper.d("SharedPreferences", "isDeviceSupportFingerPrintScanner from SharedPreferences: " + result);
        }
        return result;
    }


    public static boolean hasEnrolledFingerprint(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fpm = ((FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE));
            if (fpm == null || !fpm.isHardwareDetected()) {
                result = false;
            } else {
                // Enrolment is only queried once hardware is detected; a null manager or missing
                // hardware gives false.
                return fpm.hasEnrolledFingerprints();
            }

        } else {
            try {
                // Any exception from the Spass fingerprint object is treated as no registered
                // finger.
                SpassFingerprint spassFingerPrint = new SpassFingerprint(context);
                result = spassFingerPrint.hasRegisteredFinger();
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }


    public static boolean isSimPresent(TelephonyManager telephonyManager)
    {
        // Every state other than absent counts as present, so unknown, locked or not-ready SIM
        // states also return true.
        return telephonyManager.getSimState()!=TelephonyManager.SIM_STATE_ABSENT;
    }


    public static boolean hasVibrator()
    {
        // Uses the application instance rather than a passed context. A null service is reported
        // as no vibrator.
        Vibrator v = (Vibrator) ApplicationStarter.instance.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null)
        {
            return false;
        }
       return  v.hasVibrator();

    }


}
