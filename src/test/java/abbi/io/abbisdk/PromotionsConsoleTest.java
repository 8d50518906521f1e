/*
 * Runs the promotions console end to end under Robolectric against a stub server. The class starts
 * the stub once, with two campaigns and an admin account, and sets the abbi.server property to its
 * URL. The test logs into power mode through its dialog and opens the console from the menus. It
 * checks that the console lists both campaigns in the order they were added, then picks the first
 * and waits for its id in the simulate preference. The helpers wait for a newly shown dialog and
 * search view trees depth first.
 */
package abbi.io.abbisdk;

import static abbi.io.abbisdk.PromotionsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import abbi.io.abbisdk.capture.powerMode.WmPowerModePromotionsActivity;
import abbi.stub.AbbiServer;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** S3: the promotions console lists the campaigns the server holds and simulates one. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsConsoleTest {

    private static AbbiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AbbiServer();
        // Set before any test runs, so code that reads abbi.server during the test gets the stub's
        // URL.
        System.setProperty("abbi.server", server.url());
        JSONObject content = new JSONObject("{\"cls\":\"PROMOTION_BUILDER\",\"style\":{},\"widgets\":{}}");
        // The two rules are opposite on logged_in, so at most one can hold at a time, yet the
        // assertions below expect the console to list both.
        server.addCampaign(7, "Members offer", "APP_PUBLIC(logged_in) == true", content);
        server.addCampaign(8, "Guest offer", "APP_PUBLIC(logged_in) == false", content);
        // These are the credentials typed into the login dialog in the test.
        server.addUser("admin", "secret");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // With the property pointing elsewhere, later test classes in the same JVM do not get the
        // stopped stub's URL.
        System.setProperty("abbi.server", "http://127.0.0.1:9/");
    }

    @Test
    public void consoleListsTheServersCampaignsAndSimulatesOne() throws Exception {
        // A resumed activity to host the dialogs and to read the started console intent from.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // power mode starts with its login dialog
        VariableTestManager.getInstance().startTest();
        AlertDialog login = (AlertDialog) latestDialog(null);
        // The fields are taken in view-tree order: the first gets the user name, the second the
        // password.
        List<EditText> fields = editTexts(login.getWindow().getDecorView(), new ArrayList<EditText>());
        fields.get(0).setText("admin");
        fields.get(1).setText("secret");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a tap on the power-mode bubble opens the admin menu: Test My Campaigns, then Simulate
        await("the login", new Callable<Boolean>() {
            public Boolean call() {
                // The login counts as done once the test's state reads 0.
                return VariableTestManager.getInstance().getTest().getState() == 0;
            }
        });
        // Calling this directly stands in for a real touch on the bubble to bring up the admin
        // menu.
        VariableTestManager.getInstance().getTest().onCaptureStart();
        final Dialog menu = latestDialog(login);
        // Index 1 is the second row; each latestDialog call passes the dialog before it, so the
        // wait ends only when the next dialog shows.
        shadowOf(((AlertDialog) menu).getListView()).performItemClick(1);
        final Dialog test = latestDialog(menu);
        shadowOf(((AlertDialog) test).getListView()).performItemClick(1);

        Intent intent = shadowOf(host).getNextStartedActivity();
        // The menu choice has to have started the console activity, and its intent builds the
        // console below so any extras come along.
        assertEquals(WmPowerModePromotionsActivity.class.getName(), intent.getComponent().getClassName());
        WmPowerModePromotionsActivity console = Robolectric.buildActivity(WmPowerModePromotionsActivity.class, intent).setup().get();
        // Runs what is queued on the main looper, so the list is filled before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ListView list = listView(console.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Members offer", ((PromotionModel) list.getAdapter().getItem(0)).getName());
        assertEquals("Guest offer", ((PromotionModel) list.getAdapter().getItem(1)).getName());

        // Item views have to exist before a click can reach them; row 0 is campaign 7.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(console).clickMenuItem(R.id.abbi_walk_power_mode_simulate_toolbar_icon);
        await("the simulated campaign", new Callable<Boolean>() {
            public Boolean call() {
                // The stored value must be exactly 7 followed by a comma, so only the chosen
                // campaign may be in it.
                return "7,".equals(PromotionStore.getInstance().getStringPreference("WalkMeUser", "POWER_MODE_SIMULATE"));
            }
        });
    }

    private static Dialog latestDialog(final Dialog previous) throws Exception {
        await("a dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Excluding previous matters because a dialog stays the latest one until the next
                // is shown.
                return d != null && d != previous && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static List<EditText> editTexts(View v, List<EditText> found) {
        // Walks depth first in child order, so the fields come out in the order they sit in the
        // tree.
        if (v instanceof EditText) {
            found.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                editTexts(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    private static ListView listView(View v) {
        // Returns the first ListView found depth first, or null when the tree has none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listView(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
