/*
 * Shows the third and last quick-test step page on top of the shared start-page behaviour. It
 * marks the activity as being on step three, shows a full 3/3 counter, and sets the step title,
 * text and speakers animation. When the step becomes ready, it records in initialized and restored
 * whether the settings support speakers and microphone. On next step it checks for a wired headset
 * and an active call and shows a dialog for either. Otherwise it hands the supported test names to
 * the activity and starts the test.
 */
package com.telnovo.app.tests.quickTest.stepThree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;
import com.telnovo.app.tests.quickTest.start.QuickTestStartFragment;

import java.util.ArrayList;
import java.util.List;

public class QuickTestStepThreeFragment extends QuickTestStartFragment {

    private AlertDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((QuickTestActivity)hostActivity).setStep(QuickTestActivity.Step.STEP_THREE);
        // The step is set on the activity before the base onCreateView runs, and the method
        // returns rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }


    @Override
    protected void setUpContent() {
        stepCounter.setVisibility(View.VISIBLE);
        allTestsSeekBar.setVisibility(View.VISIBLE);
        stepCounter.setText("3/3");
        // A maximum of 3 with progress 3 shows the seek bar full, matching the 3/3 counter.
        allTestsSeekBar.setMax(3);
        allTestsSeekBar.setProgress(3);
    }


    @Override
    protected String getAnimationName() {
        return settings.speakers;
    }

    @Override
    public void onStepStarted() {

        stepTitle.setText(getResources().getString(R.string.quick_test_start_step_three_title));
        stepDescription.setText(getResources().getString(R.string.quick_test_start_step_three_subtitle));
    }

    /**
     * Shows a non-cancelable dialog saying a phone call is in progress. Its yes button only
     * dismisses the dialog, so the test is not started from here. It reuses the shared dialog
     * field.
     */
    private void restoreAnimation() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity,  R.style.AppAlertDialogTheme);
        dialogBuilder.setMessage(getResources().getString(R.string.quick_test_phone_call_in_progress_alert_dialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DialogUtils.dismissDialog((Activity) hostActivity, dialog, "showPhoneCallInProgressDialogAlert", null);
                    }
                });
        dialog = dialogBuilder.create();
        DialogUtils.showDialog(hostActivity, dialog, "showPhoneCallInProgressDialogAlert", null);


    }

    /**
     * Shows the non-cancelable headphones alert. Its yes button only dismisses it and leaves the
     * test unstarted. It also assigns the shared dialog field.
     */
    private void initActivity() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity,  R.style.AppAlertDialogTheme);
        dialogBuilder.setMessage(getResources().getString(R.string.quick_test_headphones_alert_dialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DialogUtils.dismissDialog((Activity) hostActivity, dialog, "showRemoveHeadphonesAlertDialog", null);
                    }
                });
        dialog = dialogBuilder.create();
        DialogUtils.showDialog(hostActivity, dialog, "showRemoveHeadphonesAlertDialog", null);

    }

    /**
     * A wired headset takes priority, so the headphones dialog is shown even during a call.
     * Without a headset, an off-hook call shows the call dialog, and otherwise the test starts.
     */
    @Override
    public void onNextStep() {
        TelephonyManager telephonyManager = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager audioManager = (AudioManager)hostActivity.getSystemService(Context.AUDIO_SERVICE);
        if (!audioManager.isWiredHeadsetOn()) {
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {// If PhoneCall is in progress
                restoreAnimation();
            } else {
                setListeners();
            }
        } else {
            initActivity();
        }
    }

    /**
     * Builds the test list from the flags set in onStepReady: speakers if initialized, microphone
     * if restored. If neither is supported, the activity still receives an empty list and
     * startTest is still called.
     */
    private void setListeners() {

        QuickTestActivity quickTestActivity = (QuickTestActivity) hostActivity;
        List<String> testNames = new ArrayList<>();
        if(initialized){
            testNames.add(DeviceComponents.getInstance().speakers);
        }
        if(restored){
            testNames.add(DeviceComponents.getInstance().microphone);
        }

        quickTestActivity.setTestNames(testNames);
        quickTestActivity.startTest();

    }

    /**
     * Both flags must be set here before onNextStep, because setListeners reads them.
     */
    @Override
    public void onStepReady() {
        disableFooterBriefly();
        scheduleShakeHint();
    }

    private void disableFooterBriefly() {
        // restored follows whether the settings support the microphone, and it decides whether the
        // microphone test is added in setListeners.
        if(settings.isSupported(DeviceComponents.getInstance().microphone)){
            restored = true;
        }else{
            restored = false;
        }
    }

    private void scheduleShakeHint() {
        // initialized follows whether the settings support speakers, and it controls whether
        // speakers are added in setListeners.
        if(settings.isSupported(DeviceComponents.getInstance().speakers)){
            initialized = true;
        }else{
            initialized = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the activity's current test each time this page comes back into view.
        activity.currentTest = null;

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
