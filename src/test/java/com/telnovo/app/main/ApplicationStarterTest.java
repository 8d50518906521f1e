/*
 * Checks that Robolectric creates the manifest's ApplicationStarter and that it is the object in
 * ApplicationStarter.instance. It also checks that sendEvent and sendScreenView produce
 * GoogleAnalytics hits, read back as the parameter map of the latest hit.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStarterTest {

    @Test
    public void applicationFromTheManifestIsTheInstance() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationStarter);
        assertSame(RuntimeEnvironment.getApplication(), ApplicationStarter.instance);
    }

    @Test
    public void eventsReachTheAnalyticsService() {
        // The null last argument sends the event without a fourth value, and the map is checked
        // only for t, cd, ec and ea.
        ApplicationStarter.sendEvent("Home", "user_action", "quick_test_clicked", null);
        Map<String, String> hit = last();
        assertEquals("event", hit.get("t"));
        assertEquals("Home", hit.get("cd"));
        assertEquals("user_action", hit.get("ec"));
        assertEquals("quick_test_clicked", hit.get("ea"));

        ApplicationStarter.sendScreenView("Report");
        assertEquals("screenview", last().get("t"));
        // last() is read a second time and still gives the screenview hit, because nothing is sent
        // in between.
        assertEquals("Report", last().get("cd"));
    }

    private static Map<String, String> last() {
        java.util.List<Map<String, String>> hits = GoogleAnalytics.getInstance(ApplicationStarter.instance).getHits();
        // The latest hit is at index size - 1, so with no hits at all this throws
        // IndexOutOfBoundsException.
        return hits.get(hits.size() - 1);
    }
}
