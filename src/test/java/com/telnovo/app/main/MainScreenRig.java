package com.telnovo.app.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.helpers.preferences.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The way a user reaches the menu's pages: a later run's start-up to the main screen, then its menu rows. */
public final class MainScreenRig {

    /** Starts from SplashActivity with the tutorial seen and returns the main screen it opens. */
    public static MainScreenActivity openMainScreen() {
        return openMainScreenController().get();
    }

    public static ActivityController<MainScreenActivity> openMainScreenController() {
        PrefsHelper.put("onboarding_display_times", -1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        ActivityController<MainScreenActivity> main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup();
        AppRig.await(() -> true);
        return main;
    }

    /** Opens the menu from the home button and taps the row with this title. */
    public static void tapMenuRow(MainScreenActivity main, int titleId) {
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(AppRig.await(() -> main.getMainMenu().menuOpen));
        ListView list = (ListView) main.findViewById(R.id.menu_items_list_view);
        ListAdapter adapter = list.getAdapter();
        String title = main.getString(titleId);
        View row = null;
        for (int i = 0; i < adapter.getCount() && row == null; i++) {
            View view = adapter.getView(i, null, list);
            if (title.contentEquals(((TextView) view.findViewById(R.id.title)).getText())) {
                row = view;
            }
        }
        assertNotNull("no menu row " + title, row);
        row.findViewById(R.id.layout).performClick();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (at most 15 s of real time). */
    public static boolean awaitTimed(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
