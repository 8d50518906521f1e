/*
 * Starts SplashActivity under Robolectric against the server that AppRig holds, and checks where
 * start-up leads. A first run must call /Users/Init once, fetch /Settings, register the device
 * through /Devices and then open the tutorial. A run where onboarding_display_times is stored as
 * -1 must open the main screen instead. Each test finds the next screen by polling
 * AppRig.nextStarted on the splash activity.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.telnovo.app.R;

import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.tutorial.TutorialScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Start-up against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void firstRunGetsSessionAndSettingsRegistersTheDeviceAndOpensTheTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, so the assertions below
        // can read it.
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));

        assertEquals(TutorialScreenActivity.class.getName(), next[0].getComponent().getClassName());
        // Exactly one session request, and the token the app kept must be one the server still
        // holds as live.
        assertEquals(1, rig.api.requests("/Users/Init").size());
        assertTrue(rig.api.isLiveToken(UserSession.sessionToken));
        assertNotNull(UserSession.getInstance().getUserId());
        assertFalse(rig.api.requests("/Settings").isEmpty());
        // The first /Devices request carried the token from /Users/Init, so the device is
        // registered only after the session exists.
        assertEquals(UserSession.sessionToken, rig.api.requests("/Devices").get(0).sessionToken);
        assertNotNull(rig.api.device(DeviceInfo.getInstance().getImei()));
        assertNotNull(DeviceInfo.getInstance().getServerId());
    }

    @Test
    public void laterRunWithTheTutorialSeenOpensTheMainScreen() {
        // Stored as a Long; with this value the splash skips the tutorial.
        PrefsHelper.put("onboarding_display_times", -1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));

        assertEquals(MainScreenActivity.class.getName(), next[0].getComponent().getClassName());

        // The main screen shows its test groups, and home opens its menu.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup().get();
        // Every one of the six test-group views must be visible.
        for (int id : new int[]{R.id.screen_world, R.id.sound_world, R.id.motion_world, R.id.connectivity_world,
                R.id.hardware_world, R.id.camera_world}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        AppRig.await(() -> true);
        // A group's button is drawn inside the window, not pushed below it.
        Rect group = new Rect();
        // getGlobalVisibleRect returns false when the view is entirely off screen. The bottom must
        // not pass the decor view's height.
        assertTrue(main.findViewById(R.id.screen_layout).getGlobalVisibleRect(group));
        assertTrue(group.height() > 0 && group.bottom <= main.getWindow().getDecorView().getHeight());
        // The home item opens the side menu. The await only waits for menuOpen, so the assert that
        // follows is what fails the test if it never opens.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppRig.await(() -> main.getMainMenu().menuOpen);
        assertTrue(main.getMainMenu().menuOpen);
    }
}
