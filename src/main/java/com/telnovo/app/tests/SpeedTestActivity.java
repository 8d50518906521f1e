/*
 * Hosts the speed test screen. It restores or adds a SpeedTestFragment in the fragment container
 * and wires a back button. On resume it either sends the user to the splash screen when no current
 * test is registered, or shows or hides an offline overlay depending on network availability.
 * Leaving by back press or finishSpeedTest cancels the fragment's shared static task if it is
 * running, then returns RESULT_OK. While started, the activity listens on the event bus for a
 * toggle event and uses it to end a fragment test that is waiting for location.
 */
package com.telnovo.app.tests;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.events.ToggleEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.ErrorReporter;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import org.greenrobot.eventbus.Subscribe;

public class SpeedTestActivity extends BaseActivity {
    private ImageView backCancelButton;
    private SpeedTestFragment speedTestFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        ApplicationStarter.sendScreenView(getResources().getString(R.string.ga_sc_speed_test));

        // The status bar is recolored only from Android M upward. Translucent status is cleared
        // and system bar backgrounds are enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window w = this.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            getWindow().getDecorView();
        }

        fragmentManager = getSupportFragmentManager();
        backCancelButton = findViewById(R.id.back_cancel_button);

        backCancelButton.setOnClickListener(v -> onBackPressed());


        // After recreation the framework has already restored the fragment into the container, so
        // it is looked up instead of added again, which would stack a second instance.
        if (savedInstanceState != null)
            speedTestFragment = (SpeedTestFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (speedTestFragment == null) {
            speedTestFragment = new SpeedTestFragment();
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, speedTestFragment);
            // The commit is skipped once the activity is destroyed. State loss is allowed so that
            // a commit after state saving does not throw.
            if (!isDestroyed())
                transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void initToolbar() {

    }


    @Override
    public void onBackPressed() {
        // The task lives in a static field on SpeedTestFragment, so it is checked for null and
        // RUNNING before it is cancelled with interruption.
        if (SpeedTestFragment.speedTestTask != null && SpeedTestFragment.speedTestTask.getStatus() == AsyncTask.Status.RUNNING)
            SpeedTestFragment.speedTestTask.cancel(true);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without a tests manager or a current test the screen has nothing to run, so it redirects
        // to splash instead of checking the network.
        if (AppRegistry.getInstance().getTestsObjectManager() == null || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {
            redirectToSplash();
        } else {
            if (!NetworkHelper.isNetworkAvailable()) {
                showOverlay(getResources().getString(R.string.offline_mode_title), getResources().getString(R.string.no_internet_start_local), ErrorReporter.ReportReason.NO_CONNECTION,
                        SpeedTestActivity.class.getSimpleName()
                                + " onResume");
            } else {
                hideOverlay();
            }
        }
    }

    @Override
    protected void initNetworkState() {

    }

    public void finishSpeedTest() {
        onBackPressed();
    }

    @Subscribe
    public void gpsReceiverEvent(ToggleEvent gpsEvent) {
        if (gpsEvent.isEnabled()) {
            // Acts only when the fragment is showing and marked as waiting for location. The
            // pending flag is cleared first so a repeated event does nothing; then the test is
            // finished with false and any open location dialog is dismissed.
            if (speedTestFragment != null && speedTestFragment.isVisible() && speedTestFragment.isLocationPending()) {
                speedTestFragment.setLocationPending(false);
                speedTestFragment.finishTest(false);
                if (speedTestFragment.getLocationDialog() != null) {
                    DialogUtils.dismissDialog(speedTestFragment.getActivity(), (Dialog) speedTestFragment.getLocationDialog(),
                            "messageAlertDialog", null);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the activity is started.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }
}
