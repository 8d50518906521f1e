/*
 * Robolectric tests for TestActivity as launched from the main screen. They cover a single
 * vibrator test, a wrong count with Retry, feedback that cannot be sent, the three-test hardware
 * group run and its skip prompt, plus a parcel round trip of AudioTestResult. setUp runs the
 * splash screen into the main screen and keeps its ActivityController, so a test can pause it,
 * deliver a result and resume it. The helpers move through the activity's fragments: startedTest
 * finds the launch intent, current reads the fragment in fragment_container, and runVibratorTest
 * types the pulse count. idle advances the main looper by a given time. Results reach rig.api as a
 * PUT to /Tests, with the vibrator key set to "1" after a pass and "-1" after a failure.
 */
package com.telnovo.app.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.app.telemetry.AudioTestResult;
import com.telnovo.stub.api.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Hardware tests run from the main screen, alone or as a group, their results sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private AppRig rig;
    /**
     * Kept, not just the activity, so a test can drive the main screen's lifecycle when returning
     * a result.
     */
    private ActivityController<MainScreenActivity> mainController;
    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        PrefsHelper.put("onboarding_display_times", -1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        mainController = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup();
        main = mainController.get();
        AppRig.await(() -> true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void vibratorTestCountedRightIsSentToTheServerAndMarkedPassedOnTheMainScreen() {
        main.findViewById(R.id.vibrator_layout).performClick();
        ShadowActivity.IntentForResult started = startedTest(main);
        assertEquals(TestActivity.class.getName(), started.intent.getComponent().getClassName());
        // A single hardware test is started for a result with request code 44.
        assertEquals(44, started.requestCode);

        ActivityController<TestActivity> testController = Robolectric.buildActivity(TestActivity.class, started.intent).setup();
        TestActivity test = testController.get();
        // Idling for zero time runs only the main-looper tasks due now, enough for the intro to
        // lay out.
        idle(Duration.ZERO);
        // The intro's start button is drawn inside the window.
        Rect start = new Rect();
        assertTrue(test.findViewById(R.id.test_layout_start).getGlobalVisibleRect(start));
        // The start button must have a visible area with height and end at or above the bottom of
        // the decor view.
        assertTrue(start.height() > 0 && start.bottom <= test.getWindow().getDecorView().getHeight());
        runVibratorTest(test);

        Fragment finish = current(test);
        assertTrue(finish instanceof TestFinishFragment);
        // Other tests are still pending, so the result screen offers the next one; the user leaves.
        test.findViewById(R.id.back_cancel_button).performClick();
        assertTrue(AppRig.await(test::isFinishing));

        String vibrator = DeviceComponents.getInstance().vibrator;
        // The first /Tests request is a PUT with the vibrator component set to "1", and the server
        // answered 200.
        RecordedRequest put = rig.api.requests("/Tests").get(0);
        assertEquals("PUT", put.method);
        assertEquals("1", put.query.get(vibrator));
        assertEquals(200, put.status);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(test).getResultCode());

        // The main screen is paused, handed the test's result and resumed, as when returning from
        // the test; after that the vibrator's passed icon is visible.
        mainController.pause();
        Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(test).getResultIntent());
        mainController.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.vibrator_vi_icon).getVisibility());
    }

    /** A result passed on in a parcel, as a fragment's arguments are, keeps the fields every result has. */
    @Test
    public void aResultKeepsItsNameOutcomeAndTimerThroughAParcel() {
        // The constructor arguments asserted below are the name "speaker", result true, 5000 ms
        // left on the timer and volume 7.
        AudioTestResult result = new AudioTestResult("speaker", true, 5000, 0, true, 7, false, false, false, null);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from past the written data.
        parcel.setDataPosition(0);
        AudioTestResult back = AudioTestResult.CREATOR.createFromParcel(parcel);
        assertEquals("speaker", back.getTestName());
        assertEquals(Boolean.TRUE, back.getTestResult());
        assertEquals(5000, back.getTimerMillisUntilFinished());
        assertEquals(7, back.getVolume());
    }

    /** A wrong count fails the test; Retry starts it again, and leaving then sends the failure. */
    @Test
    public void wrongCountFailsAndRetryStartsTheTestAgain() {
        main.findViewById(R.id.vibrator_layout).performClick();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, startedTest(main).intent).setup().get();
        idle(Duration.ZERO);
        // An offset of 1 types a wrong count: 3 pulses press key 4, and 9 pulses wrap to key 0.
        runVibratorTest(test, 1);

        Fragment failed = current(test);
        assertTrue(failed instanceof TestFinishFragment);
        // The result page has its heading and says what failed.
        assertEquals(test.getString(R.string.test_fail_title), text(failed, R.id.test_finish_layout_title));
        assertEquals(test.getString(R.string.test_details_vibrator_fail), text(failed, R.id.test_details));
        // On a failed result the left button is Retry. After a second the start fragment is back,
        // and no /Tests request has been sent yet.
        failed.getView().findViewById(R.id.left_button).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(current(test) instanceof TestStartFragment);
        assertTrue(rig.api.requests("/Tests").isEmpty());

        test.findViewById(R.id.back_cancel_button).performClick();
        assertTrue(AppRig.await(test::isFinishing));
        // Leaving after the retry sends the failure, recorded as "-1" for the vibrator.
        assertEquals("-1", rig.api.requests("/Tests").get(0).query.get(DeviceComponents.getInstance().vibrator));
    }

    /** Feedback from the result page that cannot be sent takes its spinner away again. */
    @Test
    public void feedbackThatCannotBeSentClosesItsSpinner() {
        main.findViewById(R.id.vibrator_layout).performClick();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, startedTest(main).intent).setup().get();
        idle(Duration.ZERO);
        runVibratorTest(test, 1);
        current(test).getView().findViewById(R.id.reportProblemTv).performClick();
        idle(Duration.ZERO);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.fb_body)).setText("It buzzes weakly");
        // The server is stopped only after the form is filled, so only the send itself fails.
        rig.api.stop();
        form.findViewById(R.id.fb_send_bt).performClick();
        idle(Duration.ZERO);
        // The latest dialog right after the send is the spinner; the test waits until it stops
        // showing.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        assertTrue(AppRig.await(() -> !spinner.isShowing()));
    }

    /** A group run counts k/N, moves from test to test and sends all the results at its end. */
    @Test
    public void hardwareGroupRunsEachTestInTurnAndSendsAllResultsAtTheEnd() {
        main.findViewById(R.id.test_all_hardware).performClick();
        ShadowActivity.IntentForResult started = startedTest(main);
        DeviceComponents components = DeviceComponents.getInstance();
        // The group is passed as the "testsArray" extra in this order, which is the order the
        // counter walks from 1/3 to 3/3.
        assertEquals(Arrays.asList(components.charger, components.hardwareButtons, components.vibrator),
                started.intent.getStringArrayListExtra("testsArray"));

        TestActivity test = Robolectric.buildActivity(TestActivity.class, started.intent).setup().get();
        idle(Duration.ofSeconds(1));
        TextView counter = test.findViewById(R.id.run_all_test_counter);
        assertEquals("1/3", counter.getText().toString());
        // The charger is plugged in.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
        // The sticky broadcast reports AC power before the charger test starts; a sticky broadcast
        // also reaches receivers registered after it was sent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        test.findViewById(R.id.test_layout_start).performClick();
        // Six seconds of looper time let the charger test reach its result screen.
        idle(Duration.ofSeconds(6));
        nextTest(test);
        assertEquals("2/3", counter.getText().toString());

        // Volume up, volume down, then the power key turns the screen off.
        test.findViewById(R.id.test_layout_start).performClick();
        idle(Duration.ofSeconds(1));
        // The key presses are handed straight to onKeyDown, as the test screen would receive them.
        test.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        test.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ofSeconds(1));
        nextTest(test);
        assertEquals("3/3", counter.getText().toString());

        runVibratorTest(test);
        // The last test: the result screen offers to finish.
        current(test).getView().findViewById(R.id.left_button).performClick();
        assertTrue(AppRig.await(test::isFinishing));

        // One PUT carries all three group results, each "1".
        RecordedRequest put = rig.api.requests("/Tests").get(0);
        assertEquals("1", put.query.get(components.charger));
        assertEquals("1", put.query.get(components.hardwareButtons));
        assertEquals("1", put.query.get(components.vibrator));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(test).getResultCode());
    }

    /** Skip on a group run's first test asks first (a support-library AlertDialog), and Yes moves on to the next test. */
    @Test
    public void skipInAGroupRunAsksAndMovesOnToTheNextTest() {
        main.findViewById(R.id.test_all_hardware).performClick();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, startedTest(main).intent).setup().get();
        idle(Duration.ofSeconds(1));
        test.findViewById(R.id.skip_button).performClick();
        idle(Duration.ZERO);

        Dialog ask = ShadowDialog.getLatestDialog();
        // The skip prompt is a support-library AlertDialog, and its positive button is Yes.
        assertTrue(ask instanceof android.support.v7.app.AlertDialog && ask.isShowing());
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(current(test) instanceof TestStartFragment);
        // The skipped first test is counted past, so the counter reads 2/3.
        assertEquals("2/3", ((TextView) test.findViewById(R.id.run_all_test_counter)).getText().toString());
    }

    /** Taps Next on the result screen shown. */
    private static void nextTest(TestActivity test) {
        // Expects a result screen; its right button moves to the next test, and one second of
        // looper time lets that test's intro show.
        Fragment finish = current(test);
        assertTrue(finish instanceof TestFinishFragment);
        finish.getView().findViewById(R.id.right_button).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** The test screen the main screen started (other screens it started before are passed over). */
    private static ShadowActivity.IntentForResult startedTest(MainScreenActivity main) {
        // Pops started intents in order and returns the first one aimed at TestActivity, passing
        // over other screens the main screen started.
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        } while (!TestActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        return started;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static Fragment current(TestActivity test) {
        // Every page of a test lives in fragment_container, so this returns whichever page is
        // showing.
        return test.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Starts the vibrator test shown, waits for the pulses and types their count on the keypad. */
    private static void runVibratorTest(TestActivity test) {
        runVibratorTest(test, 0);
    }

    /** As above, typing the count plus offset (mod 10). */
    private static void runVibratorTest(TestActivity test, int offset) {
        test.findViewById(R.id.test_layout_start).performClick();
        // Ten seconds of looper time let the pulses finish and the keypad fragment appear.
        idle(Duration.ofSeconds(10));
        Fragment input = current(test);
        assertTrue(input instanceof TestInputFragment);
        // The fragment's "testArgs" argument holds the pulse count; taking it mod 10 keeps the
        // result a single keypad digit.
        int count = (input.getArguments().getInt("testArgs") + offset) % 10;
        // The key's view id is looked up by name, key_0 to key_9, in the app's package.
        input.getView().findViewById(test.getResources().getIdentifier("key_" + count, "id", test.getPackageName())).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        // idleFor advances the looper clock by the duration and runs each task that falls due
        // within it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
