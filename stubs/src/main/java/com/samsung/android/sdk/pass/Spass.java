/*
 * Stand-in for Samsung Pass (com.samsung.android.sdk.pass.Spass, not served), the fingerprint SDK that
 * DeviceCapabilities uses below Android M. initialize refuses other vendors as the real SDK does;
 * isFeatureEnabled(DEVICE_FINGERPRINT) tells whether the device declares a fingerprint sensor.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    private Context context;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException(Build.MANUFACTURER + " is not supported",
                    SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
        }
        this.context = context;
    }

    public boolean isFeatureEnabled(int type) {
        if (context == null) {
            throw new IllegalStateException("Spass is not initialized");
        }
        return type == DEVICE_FINGERPRINT
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
