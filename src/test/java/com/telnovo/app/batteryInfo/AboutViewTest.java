/*
 * Opens the main screen through MainScreenRig inside an AppRig built for each test, taps the about
 * row, and checks that the web view loaded the about address. The test then reads the loaded
 * asset's HTML and finds its first javascript: link of the form name.method(). It gets the bridge
 * registered under that name, calls the method by reflection on the UI thread, and waits for the
 * feedback dialog.
 */
package com.telnovo.app.batteryInfo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The about page from the menu loads its web page, whose feedback link opens the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class AboutViewTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
    }

    @After
    public void tearDown() {
        // Stops the rig from setUp even when the test fails.
        rig.stop();
    }

    @Test
    public void aboutPageLoadsItsAddressAndItsScriptOpensTheFeedbackForm() throws Exception {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        MainScreenRig.tapMenuRow(main, R.string.menu_item_about);
        assertTrue(MainScreenRig.awaitTimed(() -> main.findViewById(R.id.aboutWebView) != null));
        WebView page = main.findViewById(R.id.aboutWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(main.getString(R.string.about_testm_address)));

        // The page is an app asset; its feedback link calls a bridge method (Robolectric runs no script: the test
        // makes the call the link names).
        String asset = url.replaceFirst("^file:///android_asset/", "").replaceFirst("\\?.*$", "");
        String html = new String(main.getAssets().open(asset).readAllBytes(), StandardCharsets.UTF_8);
        // Group 1 is the bridge name and group 2 the method name; only the first matching link is
        // used.
        Matcher link = Pattern.compile("href=\"javascript:(\\w+)\\.(\\w+)\\(\\)\"").matcher(html);
        assertTrue(link.find());
        Object bridge = shadowOf(page).getJavascriptInterface(link.group(1));
        Method sendFeedback = bridge.getClass().getMethod(link.group(2));
        // Lifts access checks, so a method on a non-public bridge class can still be invoked.
        sendFeedback.setAccessible(true);
        main.runOnUiThread(() -> {
            try {
                sendFeedback.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                // Reflection failures become test failures; an exception thrown by the method
                // itself arrives wrapped in InvocationTargetException, a
                // ReflectiveOperationException.
                throw new AssertionError(e);
            }
        });
        // The dialog must contain fb_body, so any other dialog does not count as the feedback
        // form.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fb_body) != null));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fb_send_bt));
    }
}
