/*
 * Collects the user's answer for one quick test step and reports it to the host QuickTestActivity.
 * The expected component is picked from the test name, and it selects the title, the retry and
 * not-heard labels, and whether typed digits are submitted. Digits from a ten-key on-screen pad
 * are appended to inputText; for a speaker, headphone or earpiece component the third digit sends
 * the parsed number through onTestResult. The not-heard button reports 0, and the retry button
 * asks the host to restart the same test. While resumed, the fragment listens on the default
 * EventBus so LockEvent can enable or disable retry.
 */
package com.telnovo.app.tests.quickTest;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.events.LockEvent;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.telemetry.BaseTestResult;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuickTestInputFragment extends BaseFragment {

    //region Fields
    private View rootView;
    private String expectedCode;
    /**
     * Not used here except to be passed back unchanged as the first argument of onTestResult.
     */
    private int testArgs;
    private String testName;
    /**
     * Read from the arguments and handed back unchanged with every onTestResult call.
     */
    private BaseTestResult testResult;
    private TextView inputText;
    private RelativeLayout retryButton;
    //endregion


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bundle
        testName = getArguments().getString("testName");
        testResult = getArguments().getParcelable("testResult");

        // expected code by test name
        expectedCode = "";
        // Only part two and part three map to a component here; any other test name leaves
        // expectedCode at its initial value.
        if (testName.equals(DeviceComponents.getInstance().quickTestPartTwo)) {
            expectedCode = DeviceComponents.getInstance().earpiece;
        } else if(testName.equals(DeviceComponents.getInstance().quickTestPartThree)){
            expectedCode = DeviceComponents.getInstance().ledFlash;
        }
        testArgs = getArguments().getInt("testArgs");
        LoggingHelper.d("QuickTestInputFragment", "input is: "+ testArgs);
        // layout
        rootView = inflater.inflate(R.layout.fragment_test_input, container, false);

        inputText = (TextView) rootView.findViewById(R.id.test_input_text);
        AutofitTextView title = (AutofitTextView) rootView.findViewById(R.id.test_input_layout_title);
        // Each title check is independent; if none match, the title keeps whatever the layout
        // defines.
        if (expectedCode.equals(DeviceComponents.getInstance().speakers) || expectedCode.equals(DeviceComponents.getInstance().headphones) || expectedCode.equals(DeviceComponents.getInstance().earpiece)) {
            title.setText(getResources().getString(R.string.input_fragment_title_speakers));
        }
        if (expectedCode.equals(DeviceComponents.getInstance().vibrator)) {
            title.setText(getResources().getString(R.string.input_fragment_title_vibrator));
        }
        if (expectedCode.equals(DeviceComponents.getInstance().ledFlash)) {
            title.setText(getResources().getString(R.string.input_fragment_title_led_flash));
        }

        // handly keyboard
        final TextView clearKey = (TextView) rootView.findViewById(R.id.key_c);
        // Keys are found by resource name key_0 through key_9, so the layout must define all ten
        // ids for the loop to bind each key.
        for (int i = 0; i <= 9; i++) {
            int id = getResources().getIdentifier("key_" + i, "id", hostActivity.getPackageName());
            final TextView keyView = (TextView) rootView.findViewById(id);
            setTextColors(keyView);
            // Each press resets the key colour, appends the key's own text, and shows the clear
            // key if it was INVISIBLE.
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextColors(keyView);
                    appendDigit(keyView.getText().toString());
                    if (clearKey.getVisibility() == View.INVISIBLE) {
                        clearKey.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        clearKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the text only; the clear key stays visible and no result is
                // sent.
                inputText.setText("");
            }
        });

        // retry button
        retryButton = (RelativeLayout) rootView.findViewById(R.id.test_retry);
        TextView retryText = (TextView) rootView.findViewById(R.id.testRetryTv);
        // not heard button
        final RelativeLayout notHeardButton = (RelativeLayout) rootView.findViewById(R.id.test_not_heard);
        TextView notHeardText = (TextView) rootView.findViewById(R.id.testNotHeardTv);
        // styles
        setTextColors(retryText, notHeardText);

        // Only the vibrator and LED flash components override the button labels; others keep the
        // layout defaults.
        if (expectedCode.equals(DeviceComponents.getInstance().vibrator)) {
            retryText.setText(hostActivity.getResources().getString(R.string.try_again));
            notHeardText.setText(hostActivity.getResources().getString(R.string.not_felt));
        }

        if (expectedCode.equals(DeviceComponents.getInstance().ledFlash)) {
            retryText.setText(hostActivity.getResources().getString(R.string.try_again));
            notHeardText.setText(hostActivity.getResources().getString(R.string.not_see));
        }
        // listeners
        retryButton.setOnClickListener(new View.OnClickListener() {
            // Sends the analytics event first, then asks the host to restart the test with the
            // same name.
            @Override
            public void onClick(View v) {
                //ANALYTICS
                ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                        getResources().getString(R.string.ga_ev_cat_user_action),
                        getResources().getString(R.string.ga_ev_test_speak_again),
                        testName);
                ((QuickTestActivity) hostActivity).restartTest(testName);
            }
        });

        // Reports a result of 0 with the same testArgs and testResult, without looking at any
        // typed digits.
        notHeardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ANALYTICS
                ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name),
                        getResources().getString(R.string.ga_ev_cat_user_action),
                        getResources().getString(R.string.ga_ev_test_not_heard),
                        testName);
                ((QuickTestActivity) hostActivity).onTestResult(testArgs, 0, testResult);
            }
        });

        return rootView;
    }

    //region Methods
    private void setTextColors(TextView... keys) {
        int color = ContextCompat.getColor(hostActivity, R.color.quick_test_0);
        for (TextView key : keys) {
            key.setTextColor(color);
        }
    }

    /**
     * Appends one digit and may submit. For example keys 4, 0, 7 give "407" and
     * onTestResult(testArgs, 407, testResult). parseInt drops leading zeros, so "007" submits 7.
     */
    private void appendDigit(String str) {
        String currentStr = inputText.getText().toString();
        currentStr = currentStr + str;
        inputText.setText(currentStr);
        // The vibrator and LED flash components never submit from here; for them only the two
        // buttons report a result.
        if (expectedCode.equals(DeviceComponents.getInstance().speakers) || expectedCode.equals(DeviceComponents.getInstance().headphones) || expectedCode.equals(DeviceComponents.getInstance().earpiece)) {
            // Submission is on length exactly 3 and the text is not cleared afterwards, so a
            // fourth digit gives length 4 and sends nothing.
            if (inputText.getText().length() == 3) {
                int number = Integer.parseInt(inputText.getText().toString());
                ((QuickTestActivity) hostActivity).onTestResult(testArgs, number, testResult);
            }
        }
    }
    //endregion

    //region Lifecycle
    @Override
    public void onPause() {
        // Unregistering before super keeps LockEvent from arriving while paused; it pairs with the
        // register call in onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume means events are only received while the fragment is resumed and
        // its views exist.
        EventBus.getDefault().register(this);
    }
    //endregion

    //region Subscribers
    @Subscribe
    public void onEventMainThread(LockEvent event){
        LoggingHelper.d("testRunningEvent", "" + event.isLocked());
        // Only the retry button follows the lock state; the keypad and not-heard button stay
        // usable.
        if (retryButton != null) {
            if (event.isLocked()) {
                retryButton.setEnabled(false);
            } else {
                retryButton.setEnabled(true);
            }
        }
    }
    //endregion
}
