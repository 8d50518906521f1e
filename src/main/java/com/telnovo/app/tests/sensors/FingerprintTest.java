/*
 * Runs the fingerprint test only when the device has an enrolled fingerprint; otherwise it shows a
 * non-cancelable dialog offering to dismiss or open system settings. With a fingerprint enrolled,
 * a five-second countdown runs. If the countdown ends while the test is still active, it vibrates
 * and posts a failed FingerprintResult on the default EventBus. The dialog is kept in a field so
 * the dismiss button can close it through DialogUtils.
 */
package com.telnovo.app.tests.sensors;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.events.FingerprintResult;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.IntervalCountdown;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import org.greenrobot.eventbus.EventBus;

public class FingerprintTest extends SensorTest {
    /**
     * Set only in the not-enrolled branch and stays null when a fingerprint is enrolled.
     */
    private Dialog dialog;

    public FingerprintTest(Activity activity, String title, String testType,
                           boolean stopped, Vibrator vibrator, TestCallback callback) {
        super(activity, title, testType, stopped, vibrator, callback);
    }

    public void start() {
        if (DeviceCapabilities.hasEnrolledFingerprint(ApplicationStarter.instance)) {

            hardwareResult = new IntervalCountdown(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // If the registry no longer has a current test, the user goes back to the
                    // splash screen and no result is posted.
                    if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
                        ((BaseActivity) activity).redirectToSplash();
                        return;
                    }

                    if (!stopped) {
                        vibrator.vibrate(100);
                        // Posted only when the countdown runs out on an active test, this false
                        // result with null details marks the scan as not completed within five
                        // seconds.
                        EventBus.getDefault().post(new FingerprintResult(false, null, null));
                    }
                }
            };

            hardwareResult.start();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
            alertDialogBuilder.setMessage(activity.getResources().getString(R.string.finger_print_not_registered_in_device))
                    .setCancelable(false).setNegativeButton(activity.getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The same tag string is used when showing the dialog, pairing this dismiss
                    // with that show.
                    DialogUtils.dismissDialog((Activity) activity, FingerprintTest.this.dialog, "startFingerPrintScannerTest", null);
                }
            })
                    .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the general system settings screen, not a fingerprint-specific
                            // page.
                            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        }
                    });
            dialog = alertDialogBuilder.create();
            DialogUtils.showDialog(activity, dialog, "startFingerPrintScannerTest", null);
        }
    }
}
