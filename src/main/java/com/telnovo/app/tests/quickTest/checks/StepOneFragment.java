/*
 * Builds the first of three quick-test steps and, once the step is ready, probes GPS, Wi-Fi,
 * Bluetooth, SIM readiness and front-camera support. Each result is stored in one of the inherited
 * boolean flags hintShown, shaking, stepStarted, stepReady and nextEnabled. Radios that are
 * switched off are also added to the inherited answers list. onStepReady must fill the flags
 * before onNextStep reads them to build the component list for QuickTestActivity. Until then, the
 * flags keep whatever the base fragment left in them.
 */
package com.telnovo.app.tests.quickTest.checks;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;
import com.telnovo.app.tests.quickTest.start.QuickTestStartFragment;

import java.util.ArrayList;
import java.util.List;

//step one: front cam, cell, GPS, wifi, bluetooth
public class StepOneFragment extends QuickTestStartFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((QuickTestActivity) hostActivity).setStep(QuickTestActivity.Step.STEP_ONE);
        // setStep runs before the base onCreateView, so the activity already reports step one
        // while the base builds the view. The method returns the inherited rootView as that call
        // left it.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setUpContent() {
        stepCounter.setVisibility(View.VISIBLE);
        allTestsSeekBar.setVisibility(View.VISIBLE);
        // Step one of three: the counter reads 1/3 and the seek bar sits at 1 out of a maximum of
        // 3.
        stepCounter.setText("1/3");
        allTestsSeekBar.setMax(3);
        allTestsSeekBar.setProgress(1);
    }

    @Override
    protected String getAnimationName() {
        return settings.touchScreen;
    }

    @Override
    public void onStepStarted() {
        stepTitle.setText(getResources().getString(R.string.quick_test_start_step_one_title));
        // boldMatches gets the subtitle plus two substrings to emphasise: the screen phrase and
        // the front-camera phrase.
        stepDescription.setText(TextSpanHelper.boldMatches(getResources().getString(R.string.quick_test_start_step_one_subtitle),
                getResources().getString(R.string.quick_test_start_step_one_screen_bold),
                getResources().getString(R.string.quick_test_start_step_one_front_camera_bold)));
    }

    @Override
    public void onNextStep() {
        QuickTestActivity quickTestActivity = (QuickTestActivity) activity;
        // Each flag adds one component in a fixed order. For example, with GPS on, Wi-Fi off,
        // Bluetooth on, a ready SIM and no front camera, the list is [gps, bluetooth, cellular,
        // touchScreen].
        List<String> names = new ArrayList<>();
        if (hintShown) {
            names.add(DeviceComponents.getInstance().gps);
        }
        if (shaking) {
            names.add(DeviceComponents.getInstance().wifi);
        }
        if (stepStarted) {
            names.add(DeviceComponents.getInstance().bluetooth);
        }
        if (stepReady) {
            names.add(DeviceComponents.getInstance().cellular);
        }
        if (nextEnabled) {
            names.add(DeviceComponents.getInstance().frontCamera);
        }

        names.add(DeviceComponents.getInstance().touchScreen);
        // The names are handed over before startTest so the activity already holds the list when
        // the test starts.
        quickTestActivity.setTestNames(names);

        quickTestActivity.startTest();
    }

    @Override
    public void onStepReady() {
        // Each helper sets one flag: setListeners sets Bluetooth, disableFooterBriefly sets Wi-Fi,
        // initActivity sets the SIM, scheduleShakeHint sets GPS and restoreAnimation sets the
        // front camera.
        setListeners();
        disableFooterBriefly();
        initActivity();
        scheduleShakeHint();
        restoreAnimation();
    }

    private void restoreAnimation() {
        if (settings.isSupported(DeviceComponents.getInstance().frontCamera)) {
            nextEnabled = true;
        } else {
            nextEnabled = false;
        }
    }

    private void initActivity() {
        if (settings.isSimReady()) {
            stepReady = true;
        } else {
            stepReady = false;
        }
    }

    private void setListeners() {
        // A null default adapter means the device has no Bluetooth. The flag is cleared but
        // nothing goes into answers, unlike the switched-off case.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            stepStarted = false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            stepStarted = false;
            answers.add(DeviceComponents.getInstance().bluetooth);
        } else {
            stepStarted = true;
        }
    }

    private void disableFooterBriefly() {
        // Wi-Fi is queried only when settings report it supported. A supported but disabled radio
        // is recorded in answers; an unsupported one is not.
        if (settings.isSupported(DeviceComponents.getInstance().wifi)) {
            WifiManager wifiManager = (WifiManager) ApplicationStarter.appContext.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager.isWifiEnabled()) {
                shaking = true;
            } else {
                shaking = false;
                answers.add(DeviceComponents.getInstance().wifi);
            }
        } else {
            shaking = false;
        }
    }

    private void scheduleShakeHint() {
        if (settings.isSupported(DeviceComponents.getInstance().gps)) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // Starts as false so that an exception from isProviderEnabled counts as GPS off.
            boolean gps_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gps_enabled) {
                hintShown = true;
            } else {
                hintShown = false;
                answers.add(DeviceComponents.getInstance().gps);
            }
        } else {
            // Unlike Wi-Fi and Bluetooth, GPS goes into answers both when switched off and when
            // unsupported.
            hintShown = false;
            answers.add(DeviceComponents.getInstance().gps);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
