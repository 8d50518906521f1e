/*
 * Both tests open the main screen, tap the Settings row, wait for the started
 * MyPreferencesActivity intent, and build that activity. They then take the SettingsFragment in
 * android.R.id.content and flip one SwitchPreference by its key. Flipping dev mode stores it, sets
 * ApplicationStarter.disabled, changes the summary, replaces the registry's ApiUrls object, starts
 * SplashActivity, and finishes the page. Flipping server toasts sets the preference and
 * ApplicationStarter.testMode together, and after a second of looper time nothing has been started
 * and the page is still open.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.preference.SwitchPreference;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.helpers.preferences.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/** The settings page from the menu; a switch is stored and the app restarts from the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        rig.stop();
        // Both flags are static, so they are reset here to keep a later test in this process from
        // starting with them set.
        ApplicationStarter.disabled = false;
        ApplicationStarter.testMode = false;
    }

    @Test
    public void devModeSwitchIsStoredAndRestartsTheApp() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        MainScreenRig.tapMenuRow(main, R.string.Settings_title);
        final Intent[] next = new Intent[1];
        assertTrue(MainScreenRig.awaitTimed(() -> (next[0] = AppRig.nextStarted(main)) != null));
        assertEquals(MyPreferencesActivity.class.getName(), next[0].getComponent().getClassName());

        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class, next[0]).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        String key = settings.getString(R.string.is_dev_mode_key);
        SwitchPreference devMode = (SwitchPreference) fragment.findPreference(key);
        ApiUrls before = AppRegistry.getInstance().getAppState();
        // The switch is flipped from its current state, yet the stored value is expected to be
        // true, so the test needs dev mode to start off.
        devMode.setChecked(!devMode.isChecked());

        assertTrue(PrefsHelper.getBoolean(key));
        assertTrue(ApplicationStarter.disabled);
        assertEquals(settings.getString(R.string.is_dev_mode_dev), devMode.getSummary().toString());
        // assertNotSame compares identity, so the registry must hold a new ApiUrls object rather
        // than the same one changed in place.
        assertNotSame(before, AppRegistry.getInstance().getAppState());
        // The restart may be posted with a delay, so awaitTimed moves the looper clock forward
        // until SplashActivity is started.
        assertTrue(MainScreenRig.awaitTimed(() -> (next[0] = AppRig.nextStarted(settings)) != null));
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void serverToastsSwitchAppliesAtOnceWithoutARestart() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        MainScreenRig.tapMenuRow(main, R.string.Settings_title);
        final Intent[] next = new Intent[1];
        assertTrue(MainScreenRig.awaitTimed(() -> (next[0] = AppRig.nextStarted(main)) != null));
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class, next[0]).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        String key = settings.getString(R.string.is_server_toasts_key);
        SwitchPreference toasts = (SwitchPreference) fragment.findPreference(key);
        // The expected value is whatever the flip sets, so this test works whatever state the
        // switch starts in.
        boolean on = !toasts.isChecked();
        toasts.setChecked(on);

        assertEquals(on, ApplicationStarter.testMode);
        assertEquals(on, PrefsHelper.getBoolean(key));
        // One second of looper time lets anything posted within that second run before the check
        // that no restart happened.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(AppRig.nextStarted(settings));
        assertFalse(settings.isFinishing());
    }
}
