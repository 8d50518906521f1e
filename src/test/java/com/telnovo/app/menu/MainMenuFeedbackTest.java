/*
 * Checks that feedback reaches the server through three routes: the menu's feedback row, the main
 * screen's feedback prompt, and the server-error overlay. Form submissions show up in
 * rig.api.sheetRows(). Problem reports show up in rig.api.formResponses(), each as a map of field
 * names to values. Every test gets a new AppRig and stops it afterwards.
 */
package com.telnovo.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;
import com.telnovo.app.managers.FeedbackDialogManager;
import com.telnovo.stub.api.AppApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

/** Feedback written in the menu's form reaches the server's sheet; a server error's report reaches the Google Form. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFeedbackTest {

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
    public void feedbackFormSendsARowToTheSheet() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        // tapMenuRow finds the row by its string resource, so this taps whichever row shows
        // send_feedback_bt.
        MainScreenRig.tapMenuRow(main, R.string.send_feedback_bt);
        // The wait needs the dialog that contains fb_body, so it ignores other dialogs that might
        // be newer.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fb_body) != null));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.fb_name)).setText("Dana");
        ((EditText) form.findViewById(R.id.fb_email)).setText("dana@example.com");
        ((EditText) form.findViewById(R.id.fb_body)).setText("The speaker test helped me");
        form.findViewById(R.id.fb_send_bt).performClick();

        // Each form field lands in the row under its own key. Type is always "Feedback", and IMEI
        // comes from DeviceInfo.
        assertTrue(MainScreenRig.awaitTimed(() -> !rig.api.sheetRows().isEmpty()));
        JsonObject row = rig.api.sheetRows().get(0);
        assertEquals("Feedback", row.get("Type").getAsString());
        assertEquals("Dana", row.get("FB_NAME_ENTRY_ID").getAsString());
        assertEquals("dana@example.com", row.get("FB_EMAIL_ENTRY_ID").getAsString());
        assertEquals("The speaker test helped me", row.get("FB_FEEDBACK_ENTRY_ID").getAsString());
        assertEquals(DeviceInfo.getInstance().getImei(), row.get("IMEI").getAsString());
    }

    /** The main screen's feedback prompt: the form's feedback is sent and thanked for. */
    @Test
    public void feedbackPromptOnTheMainScreenEndsWithThanks() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        // The prompt is shown directly through the FeedbackDialogManager singleton, not by waiting
        // for whatever would normally show it.
        FeedbackDialogManager.getInstance().showFeedbackPrompt(main);
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.giveFeedbackRl) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.giveFeedbackRl).performClick();
        // After giveFeedbackRl is tapped, the latest dialog must be the form with fb_body.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fb_body) != null));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.fb_name)).setText("Dana");
        ((EditText) form.findViewById(R.id.fb_email)).setText("dana@example.com");
        ((EditText) form.findViewById(R.id.fb_body)).setText("The speaker test helped me");
        form.findViewById(R.id.fb_send_bt).performClick();

        String thanks = main.getString(R.string.fb_thank_you_message);
        // The thanks dialog is found by its standard message view, and its text must match
        // fb_thank_you_message exactly.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && thanks.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())));
        // One row only: going through the prompt does not send the feedback twice.
        assertEquals(1, rig.api.sheetRows().size());
    }

    /** The API is down at start-up: the main screen's server-error overlay reports to the Google Form. */
    @Test
    public void serverErrorOverlaySendsTheProblemReportToTheForm() throws Exception {
        int closedPort;
        // Binding to port 0 on loopback picks a free port. Closing the socket right away leaves
        // nothing listening there, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The API URL property now points at that closed port.
        System.setProperty(AppApiServer.URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        // A new ApiUrls is put in the registry after the property changes; the test relies on
        // ApiUrls reading the URL when it is constructed.
        AppRegistry.getInstance().setAppState(new ApiUrls());
        MainScreenActivity main = MainScreenRig.openMainScreen();

        // The report still reaches rig.api even though the API address is unreachable.
        assertTrue(MainScreenRig.awaitTimed(() -> !rig.api.formResponses().isEmpty()));
        Map<String, String> report = rig.api.formResponses().get(0);
        assertEquals("YOUR_GOOGLE_FORM_ID", report.get("formId"));
        assertEquals(DeviceInfo.getInstance().getImei(), report.get("entry.572935619"));
        // The message field starts with server_error_message and a comma. It also holds NO_TEST_ID
        // between commas, since no test id is available at this point.
        assertTrue(report.get("entry.1166859986").startsWith(main.getString(R.string.server_error_message) + ", "));
        assertTrue(report.get("entry.1166859986").contains(", NO_TEST_ID, "));
        assertEquals(Build.VERSION.RELEASE, report.get("entry.570528224"));
        // The last field must hold the loopback address the app failed to reach.
        assertEquals("127.0.0.1", report.get("entry.856284749"));
    }
}
