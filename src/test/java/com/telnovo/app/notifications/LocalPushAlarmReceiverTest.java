/*
 * Each test opens the main screen through a controller, may store a preference, and then drives
 * the screen through pause, stop and destroy. After that it reads the next alarm from the shadowed
 * AlarmManager. By default the alarm is set about seven days ahead; firing it posts a notification
 * whose tap opens SplashActivity with is_local_push set. A stored duration of "45" moves the alarm
 * one calendar month ahead. Storing false under the opt-in key leaves no alarm at all.
 */
package com.telnovo.app.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnovo.app.R;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;
import com.telnovo.app.main.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Leaving the main screen arms the re-test reminder, which notifies and leads back to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushAlarmReceiverTest {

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
    public void reminderIsArmedForTheDefaultWeekAndNotifies() throws Exception {
        ActivityController<MainScreenActivity> controller = MainScreenRig.openMainScreenController();
        MainScreenActivity main = controller.get();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Taken before destroy, so the trigger time minus this value is the delay plus the time
        // the teardown took.
        long before = System.currentTimeMillis();
        controller.pause().stop().destroy();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // toDays rounds down, so one minute is added to absorb timing. A trigger a few
        // milliseconds short of seven days then still counts as 7, and one slightly past seven
        // days stays at 7.
        long days = TimeUnit.MILLISECONDS.toDays(alarm.getTriggerAtMs() - before + 60000);
        assertEquals(7, days);

        // send() fires the alarm's PendingIntent the way the system would when the time comes.
        alarm.operation.send();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(MainScreenRig.awaitTimed(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.local_notification_message), shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The tap must carry is_local_push as true.
        assertTrue(tap.getBooleanExtra("is_local_push", false));
    }

    @Test
    public void aStoredDurationOfFortyFiveDaysArmsItOneMonthAhead() {
        ActivityController<MainScreenActivity> controller = MainScreenRig.openMainScreenController();
        MainScreenActivity main = controller.get();
        // The duration is stored as the String "45".
        PrefsHelper.put(main.getString(R.string.duration_of_local_push_key), "45");
        // The expected time is one calendar month from now, not 45 days. It is computed just
        // before the teardown, and a one-minute tolerance covers the gap.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 1);
        controller.pause().stop().destroy();

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        long trigger = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(Math.abs(trigger - expected.getTimeInMillis()) < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void noReminderWhenTheUserTurnedThemOff() {
        ActivityController<MainScreenActivity> controller = MainScreenRig.openMainScreenController();
        MainScreenActivity main = controller.get();
        // Stored as a Boolean false under the opt-in key.
        PrefsHelper.put(main.getString(R.string.is_user_allowed_local_push_notifications_key), false);
        controller.pause().stop().destroy();

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Null means no alarm was scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
