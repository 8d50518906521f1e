/*
 * Follows one device through two tests. The main screen is reached through the splash, and the
 * current test is reported as passed by a direct HTTP PUT built with the app's own URL builder.
 * rig.api then opens a new test, and the main screen is started again. The test-history menu item
 * must then list exactly the earlier test, with a health message starting at 100%. startMainScreen
 * and clickMenuItem are public static helpers.
 */
package com.telnovo.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.app.notifications.NotificationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The menu's previous tests list the device's earlier tests that the server holds. */
@RunWith(RobolectricTestRunner.class)
public class PreviousTestsViewTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Marks the tutorial as seen so that the splash in startMainScreen opens the main screen,
        // not the tutorial.
        PrefsHelper.put("onboarding_display_times", -1L);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void previousTestsListTheEarlierTestAfterANewOneStarted() throws Exception {
        startMainScreen();
        // Every part this phone has passes the first test; the parts it lacks have no result.
        TestObject first = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest();
        // Run before first.getMissingComp() is read, and that list is expected to be non-empty.
        DeviceComponents.getInstance().getMissingComponents();
        assertFalse(first.getMissingComp().isEmpty());
        // Every component absent from the missing list is reported with value 1; missing
        // components are left out of the map entirely.
        Map<String, Integer> passed = new HashMap<>();
        for (String part : DeviceComponents.getInstance().allComponents) {
            if (!first.getMissingComp().contains(part)) {
                passed.put(part, 1);
            }
        }
        // The URL comes from the app's own builder, so the request uses the same route and query
        // that the app itself would.
        String url = AppRegistry.getInstance().getAppState().buildTestsUrl(first.getTestId(), passed);
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        // The request is sent with the session token obtained during start-up; the server must
        // accept it with 200.
        put.setRequestProperty("X-SESSION-TOKEN", UserSession.sessionToken);
        assertEquals(200, put.getResponseCode());
        // The server opens a new test for the device; the first one becomes a previous test.
        rig.api.startNewTest(DeviceInfo.getInstance().getImei());
        // Going through the splash again makes the app load the device's tests after the server
        // has opened the new one.
        MainScreenActivity main = startMainScreen();

        clickMenuItem(main, MenuItem.MenuItemType.TESTS_HISTORY);
        ListView list = main.findViewById(R.id.tests_list_view);
        // Exactly one row: the earlier test only, not the one just opened.
        assertEquals(1, list.getAdapter().getCount());
        NotificationItem row = (NotificationItem) list.getAdapter().getItem(0);
        // Its health counts the phone's own parts only.
        assertTrue(row.getMessage(), row.getMessage().startsWith("100%"));
    }

    /**
     * Requires the tutorial to be marked as seen; otherwise the intent the splash starts is not
     * for MainScreenActivity.
     */
    public static MainScreenActivity startMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup().get();
        // One pass through AppRig.await after setup, before the caller uses the screen.
        AppRig.await(() -> true);
        return main;
    }

    /** Opens the side menu and taps the item of the given type. */
    public static void clickMenuItem(MainScreenActivity main, MenuItem.MenuItemType type) {
        // The home item opens the menu, and the await waits until menuOpen is set before the list
        // is read.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppRig.await(() -> main.getMainMenu().menuOpen);
        ListView items = main.findViewById(R.id.menu_items_list_view);
        boolean found = false;
        // Scans every row and clicks each one of the given type. getView builds a row view to pass
        // to the listener.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) items.getAdapter().getItem(i);
            if (item.getType() == type) {
                item.getClickListener().onClick(items.getAdapter().getView(i, null, items));
                found = true;
            }
        }
        // Fails when no row of that type exists.
        assertTrue(found);
        // Moves the main looper's clock forward by one second, so work posted with a delay of up
        // to a second runs before the caller checks the result.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
