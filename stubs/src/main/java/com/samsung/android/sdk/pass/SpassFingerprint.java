/*
 * Stand-in for Samsung Pass's fingerprint handle (not served): tells whether a finger is registered, asking
 * the platform's FingerprintManager where there is one.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class SpassFingerprint {
    private final Context context;

    public SpassFingerprint(Context context) {
        this.context = context;
    }

    public boolean hasRegisteredFinger() {
        FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fm == null || !fm.isHardwareDetected()) {
            throw new UnsupportedOperationException("Fingerprint Service is not supported in the device");
        }
        return fm.hasEnrolledFingerprints();
    }
}
