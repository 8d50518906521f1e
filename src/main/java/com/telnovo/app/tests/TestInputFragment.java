/*
 * Collects the user's numeric answer for sound, vibration and LED flash tests on a keypad and
 * reports it to the hosting TestActivity. Arguments supply the test name, the test id and a
 * parcelable result object. Views are bound, titles and colors are chosen by test name and the
 * activity's test category, and then the buttons are wired. Each key press appends a digit; when
 * the answer reaches the length the test expects, it is parsed and passed to reportTestResult.
 * "Not heard" reports 0, "retry" asks the activity to switch to the same test again, and a lock
 * event from the event bus enables or disables retry.
 */
package com.telnovo.app.tests;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.base.BaseFragment;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.events.LockEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.telemetry.BaseTestResult;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestInputFragment extends BaseFragment {
    private View rootView;
    private TextView inputText, notHeardText, retryText, clearKey;
    private AutofitTextView titleText;
    private RelativeLayout notHeardLayout, retryLayout;

    private String testName;
    private int testId;
    private BaseTestResult testResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // testName must be present, since setupTitles and appendDigit call equals on it and a
        // missing value fails there.
        testName = getArguments().getString("testName");
        testId = getArguments().getInt("testArgs");
        testResult = getArguments().getParcelable("testResult");
        rootView = inflater.inflate(R.layout.fragment_test_input, container, false);
        // The run-all counter and its seek bar belong to the activity layout and are hidden while
        // this input screen shows.
        hideTestCounter();
        bindViews();
        setupTitles();
        setupButtons();
        return rootView;
    }

    private void bindViews() {
        inputText = rootView.findViewById(R.id.test_input_text);
        titleText = rootView.findViewById(R.id.test_input_layout_title);

        retryLayout = rootView.findViewById(R.id.test_retry);
        retryText = rootView.findViewById(R.id.testRetryTv);
        notHeardLayout = rootView.findViewById(R.id.test_not_heard);
        notHeardText = rootView.findViewById(R.id.testNotHeardTv);

        clearKey = rootView.findViewById(R.id.key_c);
    }

    private void setupTitles() {
        // Speakers, headphones and earpiece share one title, and vibrator and LED flash each get
        // their own; any other name keeps the layout's default title.
        if (testName.equals(DeviceComponents.getInstance().speakers) || testName.equals(DeviceComponents.getInstance().headphones) ||
                testName.equals(DeviceComponents.getInstance().earpiece)) {
            String speakersTitle = getResources().getString(R.string.input_fragment_title_speakers);
            titleText.setText(speakersTitle);
        }

        if (testName.equals(DeviceComponents.getInstance().vibrator)) {
            String vibTitle = getResources().getString(R.string.input_fragment_title_vibrator);
            titleText.setText(vibTitle);
        }

        if (testName.equals(DeviceComponents.getInstance().ledFlash)) {
            String vibTitle = getResources().getString(R.string.input_fragment_title_led_flash);
            titleText.setText(vibTitle);
        }

        // Retry and not-heard labels take the category color first; the vibrator and flash cases
        // then replace only their wording.
        colorize(retryText, notHeardText);

        if (testName.equals(DeviceComponents.getInstance().vibrator)) {
            retryText.setText(activity.getResources().getString(R.string.try_again));
            notHeardText.setText(activity.getResources().getString(R.string.not_felt));
        }

        if (testName.equals(DeviceComponents.getInstance().ledFlash)) {
            retryText.setText(activity.getResources().getString(R.string.try_again));
            notHeardText.setText(activity.getResources().getString(R.string.not_see));
        }

        // Keys are found by name, key_0 to key_9, so the layout must define all ten ids. A missing
        // one resolves to id 0, findViewById returns null, and colorize throws.
        for (int i = 0; i <= 9; i++) {
            int resId = getResources().getIdentifier("key_" + i, "id", activity.getPackageName());
            final TextView key = rootView.findViewById(resId);
            colorize(key);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The digit is read from the key's displayed text, so each label must be
                    // exactly its digit.
                    appendDigit(key.getText().toString());
                    // The clear key is revealed on the first digit press when the layout starts it
                    // invisible.
                    if (clearKey.getVisibility() == View.INVISIBLE) {
                        clearKey.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void setupButtons() {
        clearKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Clearing only empties the text; the clear key stays visible.
                inputText.setText("");
            }
        });

        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_test_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_test_speak_again), testName);
                // Retry does nothing when the activity is no longer alive or is not a
                // TestActivity.
                if (DialogUtils.isActivityAlive(activity) && activity instanceof TestActivity) {
                    ((TestActivity) activity).switchTest(testName);
                }
            }
        });

        notHeardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result value of 0 stands for the not-heard answer.
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_test_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_test_not_heard), testName);
                ((TestActivity) activity).reportTestResult(testId, 0, testResult);
            }
        });
    }

    private void hideTestCounter() {
        if (activity != null && !activity.isFinishing()) {
            TextView counterTv = activity.findViewById(R.id.run_all_test_counter);
            if (counterTv != null) {
                counterTv.setVisibility(View.GONE);
            }
            SeekBar seekBar = activity.findViewById(R.id.allTestCounterSb);
            if (seekBar != null) {
                seekBar.setVisibility(View.GONE);
            }
        }
    }

    private void colorize(final TextView... views) {
        int color;
        // The category string from TestActivity picks the text color, and an unknown category
        // falls back to the home buttons color. The cast means this fragment works only inside
        // TestActivity.
        switch (((TestActivity) activity).getTestCategory()) {
            case "connectivity":
                color = ContextCompat.getColor(activity, R.color.connectivity_1);
                break;
            case "screen":
                color = ContextCompat.getColor(activity, R.color.screen_1);
                break;
            case "hardware":
                color = ContextCompat.getColor(activity, R.color.hardware_0);
                break;
            case "camera":
                color = ContextCompat.getColor(activity, R.color.camera_1);
                break;
            case "sound":
                color = ContextCompat.getColor(activity, R.color.sound_0);
                break;
            case "motion":
                color = ContextCompat.getColor(activity, R.color.motion_0);
                break;
            default:
                color = ContextCompat.getColor(activity, R.color.home_run_buttons);
        }
        for (TextView v : views) {
            v.setTextColor(color);
        }
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the registration in onResume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // A sticky lock event posted while paused is applied at once. Afterwards all sticky events
        // on the default bus are removed, not only the lock event.
        LockEvent currentLockEvent = EventBus.getDefault().getStickyEvent(LockEvent.class);
        if (currentLockEvent != null) {
            onEventMainThread(currentLockEvent);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Subscribe
    public void onEventMainThread(LockEvent event) {
        LoggingHelper.d("testRunningEvent", "" + event.isLocked());
        // retryLayout stays null until onCreateView has bound the views.
        if (retryLayout != null) {
            if (event.isLocked()) {
                retryLayout.setEnabled(false);
            } else {
                retryLayout.setEnabled(true);
            }
        }
    }

    private void appendDigit(final String digit) {
        String content = inputText.getText().toString();
        content += digit;
        inputText.setText(content);
        int result;
        if (testName.equals(DeviceComponents.getInstance().speakers) || testName.equals(DeviceComponents.getInstance().headphones) ||
                testName.equals(DeviceComponents.getInstance().earpiece)) {
            // For a speaker-type test, pressing 4, 7 and 1 builds "471", and on the third digit
            // 471 is reported; "007" would report 7. A report happens only when the length equals
            // the target exactly.
            if (inputText.getText().length() == 3) {
                result = Integer.parseInt(inputText.getText().toString());
                ((TestActivity) activity).reportTestResult(testId, result, testResult);
            }
        }
        if (testName.equals(DeviceComponents.getInstance().vibrator)) {
            // Vibrator and flash answers are a single digit, so the first key press, for example
            // 3, is reported at once.
            if (inputText.getText().length() == 1) {
                result = Integer.parseInt(inputText.getText().toString());
                ((TestActivity) activity).reportTestResult(testId, result, testResult);
            }
        }
        if (testName.equals(DeviceComponents.getInstance().ledFlash)) {
            if (inputText.getText().length() == 1) {
                result = Integer.parseInt(inputText.getText().toString());
                ((TestActivity) activity).reportTestResult(testId, result, testResult);
            }
        }
    }
}
