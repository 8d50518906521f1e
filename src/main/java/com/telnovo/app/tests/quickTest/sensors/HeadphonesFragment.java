/*
 * Runs step two of three of the quick test. Its text and animation depend on headsetRequired,
 * which onStepReady sets from earpiece support: the earpiece text and animation show when it is
 * supported, otherwise the accelerometer text with the gyroscope animation. onNextStep blocks
 * progress with a dialog while a wired headset is plugged in or a call is off-hook. Otherwise it
 * hands six earpiece and sensor test names to QuickTestActivity and starts the test. A
 * HeadphonesReceiver is created in onCreateView, registered for headset-plug broadcasts in
 * onResume and unregistered in onStop.
 */
package com.telnovo.app.tests.quickTest.sensors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.receivers.HeadphonesReceiver;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;
import com.telnovo.app.tests.quickTest.start.QuickTestStartFragment;

import java.util.ArrayList;
import java.util.List;

public class HeadphonesFragment extends QuickTestStartFragment {

    /**
     * Created in restoreAnimation during onCreateView, so it exists before onResume registers it.
     */
    private HeadphonesReceiver headphonesReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((QuickTestActivity) hostActivity).setStep(QuickTestActivity.Step.STEP_TWO);
        // Creates the receiver before the base builds the view, ahead of any onResume
        // registration.
        restoreAnimation();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setUpContent() {
        stepCounter.setVisibility(View.VISIBLE);
        allTestsSeekBar.setVisibility(View.VISIBLE);
        // Step two of three: the counter reads 2/3 and the seek bar sits at 2 out of 3.
        stepCounter.setText("2/3");
        allTestsSeekBar.setMax(3);
        allTestsSeekBar.setProgress(2);
    }

    @Override
    protected String getAnimationName() {
        // headsetRequired stays at its default of false until onStepReady sets it, so any earlier
        // call picks the gyroscope animation.
        return headsetRequired ? settings.earpiece : settings.gyroscope;
    }

    @Override
    public void onStepStarted() {
        stepTitle.setText(getResources().getString(R.string.quick_test_start_step_two_title));
        if (headsetRequired) {
            stepDescription.setText(getResources().getString(R.string.quick_test_start_step_two_subtitle));
        } else {
            stepDescription.setText(getResources().getString(R.string.accelerometer_details));
        }
    }

    private void restoreAnimation() {
        headphonesReceiver = new HeadphonesReceiver();
    }

    @Override
    public void onNextStep() {
        // The wired-headset check comes first, so a plugged headset wins over an active call.
        // Either case only shows a dialog and starts no test.
        final TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            setListeners();
        } else if (telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            initActivity();
        } else {
            QuickTestActivity quickTestActivity = (QuickTestActivity) activity;
            // Six components in a fixed order, from the earpiece through to the light sensor.
            List<String> names = new ArrayList<>();
            names.add(DeviceComponents.getInstance().earpiece);
            names.add(DeviceComponents.getInstance().proximity);
            names.add(DeviceComponents.getInstance().accelerometer);
            names.add(DeviceComponents.getInstance().gyroscope);
            names.add(DeviceComponents.getInstance().compass);
            names.add(DeviceComponents.getInstance().light);
            quickTestActivity.setTestNames(names);

            quickTestActivity.startTest();
        }
    }

    /**
     * Shared by both dialogs. Each Yes button dismisses whatever dialog is stored here, which is
     * the one created most recently.
     */
    private AlertDialog dialog;
    /**
     * Not cancelable, so only the Yes button closes the call-in-progress notice; the user must tap
     * Next again afterwards.
     */
    private void initActivity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        builder.setMessage(getResources().getString(R.string.quick_test_phone_call_in_progress_alert_dialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        DialogUtils.dismissDialog(activity, HeadphonesFragment.this.dialog, "showPhoneCallInProgressDialogAlert", null);
                    }
                });
        dialog = builder.create();
        DialogUtils.showDialog(activity, dialog, "showPhoneCallInProgressDialogAlert", null);
    }

    /**
     * Same pattern as initActivity, but asks the user to remove the headphones before the step can
     * continue.
     */
    private void setListeners() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        builder.setMessage(getResources().getString(R.string.quick_test_headphones_alert_dialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        DialogUtils.dismissDialog(activity, HeadphonesFragment.this.dialog, "showRemoveHeadphonesDialogAlert", null);
                    }
                });
        dialog = builder.create();
        DialogUtils.showDialog(activity, dialog, "showRemoveHeadphonesDialogAlert", null);
    }

    private boolean headsetRequired;

    @Override
    public void onStepReady() {
        disableFooterBriefly();
    }

    private void disableFooterBriefly() {
        // The earpiece's support status decides both the step text and the animation.
        headsetRequired = settings.isSupported(DeviceComponents.getInstance().earpiece);

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // footerLocked is inherited. It ends up false while a wired headset is plugged in and true
        // otherwise.
        if (audioManager.isWiredHeadsetOn()) {
            footerLocked = false;
        } else {
            footerLocked = true;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and only logged.
        try {
            context.unregisterReceiver(headphonesReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only for wired headset plug and unplug broadcasts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headphonesReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
