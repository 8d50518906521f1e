/*
 * Checks the app's handling of remote pushes under Robolectric. Each test opens the main screen
 * through MainScreenRig and creates MessageReceivingService from the start intent the app queued.
 * It then broadcasts a RECEIVE intent whose extra holds a JSON payload. Depending on the test, it
 * checks the shadowed NotificationManager, the intent saved inside a notification's tap, or the
 * latest dialog. Every test gets a fresh AppRig that is stopped afterwards, so nothing carries
 * from one test to the next.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.telnovo.app.R;

import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.pushNotification.TestPushMessage;
import com.telnovo.app.tests.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A remote push becomes a notification whose tap brings the main screen to the pushed test; a web-view push shows its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Built in setUp and stopped in tearDown, so each test method works on its own rig.
     */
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
    public void openTestPushNotifiesAndItsTapStartsThatTest() {
        // The controller is kept, not just the activity, because the notification's tap is
        // delivered later through controller.newIntent.
        ActivityController<MainScreenActivity> controller = MainScreenRig.openMainScreenController();
        MainScreenActivity main = controller.get();
        // the message service the app started registers itself when it is created
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only create() is run, with no start command, so this test depends on the registration
        // that happens at creation.
        Robolectric.buildService(MessageReceivingService.class, service).create();
        // The first entry of the component list serves as the pushed test_name, and the tap must
        // later carry it back as the "testName" extra.
        String test = DeviceComponents.getInstance().getComponents()[0];

        // The payload travels as one JSON string under the "message" extra of an intent with the
        // RECEIVE action.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", "{\"type\":\"open_test\",\"id\":\"77\",\"title\":\"Time for a check\","
                + "\"subtitle\":\"Test your phone again\",\"test_name\":\"" + test + "\"}");
        main.sendBroadcast(push);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // awaitTimed polls until a notification is posted, so the check does not depend on exactly
        // when the receiver gets to it.
        assertTrue(MainScreenRig.awaitTimed(() -> !shadowOf(manager).getAllNotifications().isEmpty()));

        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        Notification notification = notifications.get(0);
        assertEquals("Time for a check", shadowOf(notification).getContentTitle().toString());
        assertEquals("Test your phone again", shadowOf(notification).getContentText().toString());
        // getSavedIntent unwraps the intent held by the notification's PendingIntent, which lets
        // the test replay the tap without a real click.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainScreenActivity.class.getName(), tap.getComponent().getClassName());

        // The saved tap is handed to the running main screen as a new intent. The one-element
        // array lets the lambda keep whatever nextStarted returned.
        controller.newIntent(tap);
        final Intent[] next = new Intent[1];
        assertTrue(MainScreenRig.awaitTimed(() -> (next[0] = AppRig.nextStarted(main)) != null));
        assertEquals(TestActivity.class.getName(), next[0].getComponent().getClassName());
        // The started TestActivity must be asked for the same component that was pushed.
        assertEquals(test, next[0].getStringExtra("testName"));
    }

    @Test
    public void twoOpenTestPushesEachOpenTheirOwnTest() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        Robolectric.buildService(MessageReceivingService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // Two different components are taken, indexes 0 and 1, so the device list must hold at
        // least two.
        String[] tests = {DeviceComponents.getInstance().getComponents()[0], DeviceComponents.getInstance().getComponents()[1]};
        for (int i = 0; i < 2; i++) {
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
            // For i = 0 and 1 the ids come out as "80" and "81", so the two pushes differ in id as
            // well as in test_name.
            push.putExtra("message", "{\"type\":\"open_test\",\"id\":\"8" + i + "\",\"title\":\"Check\","
                    + "\"subtitle\":\"Test again\",\"test_name\":\"" + tests[i] + "\"}");
            main.sendBroadcast(push);
        }
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly two notifications: one push per test, none merged or lost.
        assertTrue(MainScreenRig.awaitTimed(() -> shadowOf(manager).getAllNotifications().size() == 2));

        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            // Each tap carries the parsed TestPushMessage under "base_push_object_key". Gathering
            // the test names into a set makes the check ignore the order of the notifications.
            opened.add(((TestPushMessage) tap.getSerializableExtra("base_push_object_key")).getTestName());
        }
        // The sets are equal only if both pushed tests appear among the taps.
        assertEquals(new HashSet<>(Arrays.asList(tests)), opened);
    }

    @Test
    public void aPushThatArrivesBeforeTheMessageServiceIsShownOnceItStarts() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        // as in a process that a push has just started, no message service has registered yet
        AppRegistry.getInstance().setMessageService(null);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", "{\"type\":\"open_test\",\"id\":\"79\",\"title\":\"Check\","
                + "\"subtitle\":\"Test again\",\"test_name\":\"" + DeviceComponents.getInstance().getComponents()[0] + "\"}");
        main.sendBroadcast(push);
        // The condition is always true, so this is a single pass through AppRig.await before the
        // started services are read.
        AppRig.await(() -> true);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Start intents with no extras, such as a plain service start, are skipped. The loop stops
        // at the first one that has extras, which the test treats as the one holding the early
        // push.
        while (started != null && started.getExtras() == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // startCommand(0, 1) delivers that intent with no flags and start id 1, as the system
        // would once the service is up.
        Robolectric.buildService(MessageReceivingService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the early push is shown once the service starts, and not
        // twice.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aPushWithoutAnIdIsDropped() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        Robolectric.buildService(MessageReceivingService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // This payload uses the "default" extra rather than "message", has type open_shop and no
        // id at all.
        push.putExtra("default", "{\"type\":\"open_shop\",\"title\":\"A shop near you\"}");
        main.sendBroadcast(push);
        AppRig.await(() -> true);

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked after one await pass instead of with awaitTimed, because the expected result is
        // that nothing appears.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void webViewPushShowsItsDialogWhoseButtonDialsTheGivenNumber() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        Robolectric.buildService(MessageReceivingService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A show_webview push whose action is action_call_number, with the number to dial given in
        // action_extra.
        push.putExtra("message", "{\"type\":\"show_webview\",\"id\":\"78\",\"title\":\"Need a repair?\","
                + "\"subtitle\":\"Call us\",\"action\":\"action_call_number\",\"action_extra\":\"5550100\"}");
        main.sendBroadcast(push);
        // Waits for a dialog that has buttonRl, not just any dialog, so an unrelated dialog shown
        // earlier cannot satisfy the wait.
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonRl) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Need a repair?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // Clicking the button must start ACTION_DIAL with "tel:" followed by action_extra, so
        // "5550100" becomes "tel:5550100".
        dialog.findViewById(R.id.buttonRl).performClick();
        Intent dial = AppRig.nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }
}
