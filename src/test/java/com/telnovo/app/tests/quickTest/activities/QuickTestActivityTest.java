package com.telnovo.app.tests.quickTest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.menu.PreviousTestsViewTest;
import com.telnovo.app.tests.quickTest.QuickTestFinishFragment;
import com.telnovo.app.tests.quickTest.sensors.HeadphonesFragment;
import com.telnovo.app.tests.quickTest.sensors.SensorRunFragment;
import com.telnovo.app.tests.quickTest.stepThree.QuickTestStepThreeFragment;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.stub.api.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The quick test's three steps run to the finish, which sends what they recorded. */
@RunWith(RobolectricTestRunner.class)
public class QuickTestActivityTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        PrefsHelper.put("onboarding_display_times", -1L);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void threeStepsRunToTheFinishAndSendTheirResults() {
        MainScreenActivity main = PreviousTestsViewTest.startMainScreen();
        main.findViewById(R.id.quickTestButton).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuickTestActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(43, started.requestCode);

        QuickTestActivity quick = Robolectric.buildActivity(QuickTestActivity.class, started.intent).setup().get();
        idle(Duration.ofSeconds(1));
        // Step one: touch and front camera. One touch starts its clock; no face is seen before it runs out.
        quick.findViewById(R.id.footer_button).performClick();
        idle(Duration.ofSeconds(2));
        quick.findViewById(R.id.parentLayoutLl).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(Duration.ofSeconds(120));

        // Step two: the sensors (this device has no earpiece to play a code through); it ends by itself.
        assertTrue(current(quick) instanceof HeadphonesFragment);
        quick.findViewById(R.id.footer_button).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(current(quick) instanceof SensorRunFragment);

        // Step three: tones from the speaker to the microphone (its run page records both), then the finish page,
        // which sends all the results. Its Start is tapped as soon as the page shows, before the page's hint is due.
        quick.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager manager, Fragment page) {
                if (page instanceof QuickTestStepThreeFragment) {
                    page.getView().findViewById(R.id.footer_button).performClick();
                }
            }
        }, false);
        boolean finishShown = false;
        for (int i = 0; i < 60 && !quick.isFinishing(); i++) {
            idle(Duration.ofMillis(500));
            finishShown |= current(quick) instanceof QuickTestFinishFragment;
        }
        assertTrue(finishShown);
        assertTrue(AppRig.await(quick::isFinishing));

        RecordedRequest put = rig.api.requests("/Tests").get(0);
        DeviceComponents components = DeviceComponents.getInstance();
        // The touch result depends on the bricks the screen holds; the camera saw no face.
        assertNotNull(put.query.get(components.touchScreen));
        assertEquals("-1", put.query.get(components.frontCamera));
        // no microphone hears the tones here
        assertEquals("-1", put.query.get(components.speakers));
        assertEquals("-1", put.query.get(components.microphone));
        assertEquals(200, put.status);
    }

    @Test
    public void aTouchWipesTheBrickUnderTheFinger() {
        MainScreenActivity main = PreviousTestsViewTest.startMainScreen();
        main.findViewById(R.id.quickTestButton).performClick();
        QuickTestActivity quick = Robolectric.buildActivity(QuickTestActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle(Duration.ofSeconds(1));
        quick.findViewById(R.id.footer_button).performClick();
        idle(Duration.ofSeconds(2));
        // a brick low on the left, clear of the texts and the camera box above the grid
        ViewGroup rows = quick.findViewById(R.id.parentLayoutLl);
        View brick = ((ViewGroup) rows.getChildAt(rows.getChildCount() - 3)).getChildAt(1);
        int[] at = new int[2];
        brick.getLocationOnScreen(at);
        quick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + brick.getWidth() / 2f, at[1] + brick.getHeight() / 2f, 0));
        assertEquals(View.INVISIBLE, brick.getVisibility());
    }

    private static Fragment current(QuickTestActivity quick) {
        return quick.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
