/*
 * Checks under Robolectric that an attribute and a goal set through the SDK's static calls are
 * stored locally, reach a local AbbiServer, and lead to the promotion whose rule matches being
 * shown on a newly resumed activity. The server is started once for the class, and its address
 * goes to the abbi.server system property before any test runs. The two campaigns share one
 * content and differ only in their rule on logged_in. Results that arrive asynchronously are
 * polled with await, which moves the main looper's clock and sleeps between checks, while
 * impressions and shown read back what the server and the activity hold.
 */
package abbi.io.abbisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import abbi.io.abbisdk.bl.promotions.ABPromotionLoader;
import abbi.stub.AbbiServer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The app's ABBI calls reach the SDK and its server, and decide the promotion shown. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static AbbiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AbbiServer();
        // Points the SDK at the local server before any activity or SDK call in the tests.
        System.setProperty("abbi.server", server.url());
        JSONObject content = new JSONObject("{\"cls\":\"PROMOTION_BUILDER\",\"style\":{\"width\":\"300\",\"height\":\"150\","
                + "\"background-color\":\"#FFFFFF\"},\"widgets\":{\"title\":{\"type\":\"text\",\"text\":\"Welcome back\","
                + "\"style\":{\"color\":\"#000000\",\"font-size\":\"16px\"}}}}");
        // Campaign 1 matches only when logged_in is true and campaign 2 only when it is false, so
        // setting logged_in to true should select id 1.
        server.addCampaign(1, "Members offer", "APP_PUBLIC(logged_in) == true", content);
        server.addCampaign(2, "Guest offer", "APP_PUBLIC(logged_in) == false", content);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Leaves the property on a loopback address rather than on the stopped server's URL, so
        // later classes in the same JVM do not reach the stopped server.
        System.setProperty("abbi.server", "http://127.0.0.1:9/");
    }

    @Test
    public void attributeAndGoalReachTheServerAndTheMatchingPromotionIsShown() throws Exception {
        // as LoginManager and MainScreenActivity call it (rules name an attribute without spaces)
        ABBI.setUserAttribute("logged_in", true);
        ABBI.sendGoal("FINISH ALL TESTS", null);
        // The local store holds the attribute as the string "true", even though it was set as a
        // boolean.
        assertEquals("true", PromotionStore.getInstance().getVariable("logged_in"));
        assertTrue(UserData.getInstance().getUserConfig().getGoals().contains("FINISH ALL TESTS"));

        // Built and resumed only after the attribute and the goal are set.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both values reach the server asynchronously, so this is polled. The server reports the
        // attribute as a Boolean, not as the string held locally.
        await("the goal and the attribute at the server", new Callable<Boolean>() {
            public Boolean call() {
                return server.goals().contains("FINISH ALL TESTS")
                        && Boolean.TRUE.equals(server.attributes().get("logged_in"));
            }
        });
        await("a promotion on the resumed activity", new Callable<Boolean>() {
            public Boolean call() {
                // The fragment can be present before its view exists, so both are required before
                // the cast below.
                return shown(activity) != null && shown(activity).getView() != null;
            }
        });
        BasePromotionFragment fragment = (BasePromotionFragment) shown(activity);
        // Id 1 is the Members offer, whose rule holds for logged_in == true.
        assertEquals(1L, fragment.config.getPromotion().getId());
        // the server hears of the impression of the matching promotion only
        await("the impression at the server", new Callable<Boolean>() {
            public Boolean call() {
                return impressions("1") > 0;
            }
        });
        // Campaign 2's rule is false while logged_in is true, so no impression is expected for it.
        assertEquals(0, impressions("2"));
        // an attribute holding a dollar sign is compared as text
        ABBI.setUserAttribute("plan", "$5");
        // The parsed expression goes to the evaluator, whose result is the string "true" when both
        // sides are equal.
        assertEquals("true", ExpressionEvaluator.evaluate(ExpressionParser.evaluateExpression("APP_PUBLIC(plan) == '$5'")));
        // tracking that is stopped and then resumed maps the touches of the next activity again
        AppLifecycleTracker.getInstance().refreshTracker();
        // Tracking must be resumed after the refresh before the next activity is built; otherwise
        // its window callback is not expected to be wrapped.
        AppLifecycleTracker.getInstance().resumeTracking();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(next.getWindow().getCallback() instanceof ActivityTouchMapper);
    }

    /**
     * Counts promo_imp events for one promotion id among every event the server received.
     * optString turns a numeric promotion_id into its text, so an id sent as 1 or as "1" both
     * count.
     */
    private static int impressions(String promotionId) {
        int n = 0;
        for (JSONObject e : server.events()) {
            if ("promo_imp".equals(e.optString("type")) && promotionId.equals(e.optString("promotion_id"))) {
                n++;
            }
        }
        return n;
    }

    private static Fragment shown(Activity activity) {
        // Returns null while no fragment has been added under the loader's tag.
        return activity.getFragmentManager().findFragmentByTag(ABPromotionLoader.WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH);
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Allows 20 seconds of wall-clock time. Each round moves the looper clock by 50 ms and
        // sleeps 50 ms, so there are at most about 200 rounds, fewer if the condition itself is
        // slow.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out waiting for " + what);
            }
            // the SDK's delayed tasks run on the clock that idling moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets work on other threads, such as network calls, move on; idling
            // alone only runs looper tasks.
            Thread.sleep(50);
        }
    }
}
