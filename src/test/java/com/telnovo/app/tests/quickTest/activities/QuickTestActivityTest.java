package com.telnovo.app.tests.quickTest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MotionEvent;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.menu.PreviousTestsViewTest;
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

/** J5: the quick test's first step runs out of time with no face seen; leaving sends what it recorded. */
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
    public void firstStepRecordsTouchAndFrontCameraAndLeavingSendsThem() {
        MainScreenActivity main = PreviousTestsViewTest.startMainScreen();
        main.findViewById(R.id.quickTestButton).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QuickTestActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(43, started.requestCode);

        QuickTestActivity quick = Robolectric.buildActivity(QuickTestActivity.class, started.intent).setup().get();
        idle(Duration.ofSeconds(1));
        quick.findViewById(R.id.footer_button).performClick();
        idle(Duration.ofSeconds(2));
        // One touch starts the step's clock; no face is seen before it runs out.
        quick.findViewById(R.id.parentLayoutLl).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(Duration.ofSeconds(120));
        quick.onBackPressed();
        assertTrue(AppRig.await(quick::isFinishing));

        RecordedRequest put = rig.api.requests("/Tests").get(0);
        // The touch result depends on the bricks the screen holds; the camera saw no face.
        assertNotNull(put.query.get(DeviceComponents.getInstance().touchScreen));
        assertEquals("-1", put.query.get(DeviceComponents.getInstance().frontCamera));
        assertEquals(200, put.status);
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
