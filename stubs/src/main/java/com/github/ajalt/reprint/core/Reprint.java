/*
 * Stand-in for reprint's facade (com.github.ajalt.reprint.core.Reprint, not served): fingerprint
 * authentication through the platform's FingerprintManager. initialize keeps the context; authenticate
 * reports no hardware / no enrolled finger at once, else starts a platform authentication and maps its
 * callbacks to the listener; cancelAuthentication cancels the one running.
 */
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class Reprint {
    /** Tag of the platform (Marshmallow) module, passed to the listener. */
    public static final int MODULE_MARSHMALLOW = 1;

    private static Context context;
    private static CancellationSignal cancellationSignal;

    public static synchronized void initialize(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    private static FingerprintManager manager() {
        return context == null ? null : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isHardwarePresent() {
        FingerprintManager fm = manager();
        return fm != null && fm.isHardwareDetected();
    }

    public static boolean hasFingerprintRegistered() {
        FingerprintManager fm = manager();
        return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
    }

    public static synchronized void authenticate(final AuthenticationListener listener) {
        FingerprintManager fm = manager();
        if (fm == null || !fm.isHardwareDetected()) {
            listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, "No fingerprint hardware",
                    MODULE_MARSHMALLOW, FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE);
            return;
        }
        if (!fm.hasEnrolledFingerprints()) {
            listener.onFailure(AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, true,
                    "No fingerprint enrolled", MODULE_MARSHMALLOW, FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS);
            return;
        }
        cancelAuthentication();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        fm.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSuccess(MODULE_MARSHMALLOW);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false,
                        "Fingerprint not recognized", MODULE_MARSHMALLOW, 0);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onFailure(AuthenticationFailureReason.SENSOR_FAILED, false, helpString,
                        MODULE_MARSHMALLOW, helpCode);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (signal.isCanceled()) {
                    return;
                }
                listener.onFailure(reasonOf(errorCode), true, errString, MODULE_MARSHMALLOW, errorCode);
            }
        }, null);
    }

    private static AuthenticationFailureReason reasonOf(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return AuthenticationFailureReason.HARDWARE_UNAVAILABLE;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                return AuthenticationFailureReason.SENSOR_FAILED;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return AuthenticationFailureReason.TIMEOUT;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                return AuthenticationFailureReason.LOCKED_OUT;
            case FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS:
                return AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED;
            default:
                return AuthenticationFailureReason.UNKNOWN;
        }
    }

    public static synchronized void cancelAuthentication() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }
}
