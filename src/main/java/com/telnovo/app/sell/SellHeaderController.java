/*
 * Fills the sell screen header with the device's model, IMEI and health summary and wires its main
 * button, all in the constructor. Data comes from DeviceInfo and from the current test held by
 * AppRegistry's tests object manager. While that test still has untested items the button finishes
 * the activity with a result asking for the full test; otherwise it scrolls the page to the
 * vendors section. The header image gets a pulse animation last.
 */
package com.telnovo.app.sell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.main.AppRegistry;

public class SellHeaderController {
    private Activity activity;
    private RelativeLayout headerImageLayout;

    public SellHeaderController(Activity activity) {
        this.activity = activity;

        TextView modelTV = (TextView) this.activity.findViewById(R.id.header_phone_model);
        TextView imeiTV = (TextView) this.activity.findViewById(R.id.header_deviceId);
        TextView healthTV = (TextView) this.activity.findViewById(R.id.header_health);

        headerImageLayout = (RelativeLayout) this.activity.findViewById(R.id.header_image_layout);

        RelativeLayout startRL = (RelativeLayout) this.activity.findViewById(R.id.sell_get_started_bt_view);
        startRL.setBackground(OnboardingDrawables.createButtonDrawable(this.activity));
        TextView startButton = (TextView) this.activity.findViewById(R.id.sell_get_started_bt);

        // Model text is the manufacturer, the space_bar string, then the market name.
        modelTV.setText(DeviceInfo.getInstance().getManufacturer() + activity.getResources().getString(R.string.space_bar) + DeviceInfo.getInstance().getMarketName());
        imeiTV.setText(activity.getResources().getString(R.string.device_info_imei) + activity.getResources().getString(R.string.space_bar) + DeviceInfo.getInstance().getImei());
        // Health text is built from the current test's counts by buildHealthText.
        healthTV.setText(buildHealthText());

        // Any untested count above zero gives the complete button; zero or below gives the
        // get-started button.
        int currentTestProgress = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getUntestedCount();
        if (currentTestProgress > 0) {
            showCompleteButton(startRL, startButton);
        } else {
            showGetStartedButton(startRL, startButton);
        }

        animateHeaderImage();
    }

    private void animateHeaderImage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread; when the constructor already runs there, it executes at
                // once.
                Animation pulseAnimation = AnimationHelper.createPulseAnimation(500, 3, null);
                headerImageLayout.setAnimation(pulseAnimation);
            }
        });
    }

    /**
     * Only a health count of exactly 100 uses the no-errors wording. Health 85 with 2 failed tests
     * gives 85%, space, the health string, space, 2, space, the errors string.
     */
    private String buildHealthText() {
        int healthCount = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getHealthCount();
        if (healthCount != 100) {
            return healthCount + "%"
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.health)
                    + activity.getResources().getString(R.string.space_bar)
                    + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getFailTestCount()
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.errors);
        } else {
            return healthCount + "%" + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.health)
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.no_errors);
        }
    }

    /**
     * Tapping returns RESULT_OK with the result intent and closes the activity, leaving the caller
     * to act on it.
     */
    private void showCompleteButton(RelativeLayout startRL, TextView startButton) {
        startButton.setText(activity.getResources().getText(R.string.complete_test_sell));
        startRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = createResultIntent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

            }
        });

    }

    private Intent createResultIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The only extra is this boolean, always true.
        bundle.putBoolean(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, true);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Tapping smooth-scrolls the main scroll view down to the vendors section.
     */
    private void showGetStartedButton(RelativeLayout startRL, TextView startButton) {
        startButton.setText(activity.getResources().getText(R.string.get_started));
        startRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are looked up at tap time, so the target uses the layout as it is then.
                ObservableScrollView scrollView = (ObservableScrollView) activity.findViewById(R.id.sell_activity_main_scroll_view);
                RelativeLayout vendorsLayout = (RelativeLayout) activity.findViewById(R.id.vendors_content_main);

                // getY is the view's top within its parent, truncated to int as the scroll target.
                scrollView.smoothScrollTo(0, (int)vendorsLayout.getY());
            }
        });
    }
}
