/*
 * Plays a desktop station against the app: a loopback ServerSocket collects the event name from
 * every JSON line the app sends, and AppMainActivity is launched with that socket's port.
 * Broadcasts on the communication action then order a buzz and a wipe. The listener thread and the
 * test share the heard list, which is why it is a CopyOnWriteArrayList. The steps depend on their
 * order: the socket listens before the launch, the torch camera is added only after the
 * camera-less buzz, and the file exists before the wipe is ordered. @After closes the rig and the
 * socket, which ends the listener loop.
 */
package com.telnovo.labz.utils.desktop_helper_manager;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.telnovo.app.R;
import com.telnovo.labz.PartnersRig;
import com.telnovo.partners.AppMainActivity;
import com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities.DeleteStorageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A desktop testing station starts the app with its port, store code and IMEI; it hears the app start and the
 * device's data, has the phone buzz and blink, and a wipe it orders deletes the files and is reported back. */
@RunWith(RobolectricTestRunner.class)
public class DesktopStationTest {
    private PartnersRig rig;
    private ServerSocket station;
    /**
     * Event names in arrival order, written by the listener thread and read by await on the test
     * thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void stop() throws Exception {
        rig.stop();
        station.close();
    }

    @Test
    public void theStationHearsTheAppAndItsWipe() throws Exception {
        rig = new PartnersRig("{\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]}");
        // the station's socket (adb reverse): one JSON line a connection
        station = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            // Each accepted connection yields one line; closing the socket makes accept throw, the
            // catch swallows it, and the loop condition then sees isClosed and ends the thread.
            while (!station.isClosed()) {
                try (Socket s = station.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
                    // A connection that sends no line, or a line without an event field, throws
                    // here and is dropped by the catch without stopping the loop.
                    heard.add(JsonParser.parseString(in.readLine()).getAsJsonObject().get("event").getAsString());
                } catch (Exception e) {
                    // closed
                }
            }
        }).start();

        // The port, store code 555 and IMEI travel as string extras on the launch intent.
        Robolectric.buildActivity(AppMainActivity.class, new Intent(rig.app, AppMainActivity.class)
                .putExtra("port", String.valueOf(station.getLocalPort())).putExtra("key_code", "555").putExtra("imei", "353000000000002")).setup();
        rig.openPartners(rig.next("the splash"));
        await("the app's start and the device's data", () -> heard.contains("appStarted") && heard.contains("deviceInfo"));

        Intent order = new Intent("com.telnovo.labz.receivers.communicationAction");
        // a phone that plays the app's sounds, with no camera yet: the blink has no torch and must not crash the app
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + rig.app.getPackageName() + "/" + R.raw.blingbling),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would not fail the test by itself, so the default handler
        // is swapped to collect crashes and is restored in finally even if a step throws.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            rig.app.sendBroadcast(new Intent(order).putExtra("startVibrate", "1"));
            // Twenty rounds, each advancing the main looper's clock by 100 ms and giving
            // background threads 100 ms of real time, give about 2 s of both.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        assertTrue("the blink without a camera crashed: " + crashes, crashes.isEmpty());

        // a phone with a torch
        shadowOf(rig.app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        rig.app.sendBroadcast(new Intent(order).putExtra("startVibrate", "1"));
        // the dialog shows while the torch blinks, the sound plays and the phone buzzes
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The dialog must still be showing after about 3 s of idled and real time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A 1 KiB file in the app's external files directory, which the wipe must remove.
        File junk = new File(rig.app.getExternalFilesDir(""), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[1024]);
        }
        shadowOf(rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rig.app.sendBroadcast(new Intent(order).putExtra("deleteExternalStorage", "1"));
        // The broadcast only records a start of DeleteStorageActivity, and Robolectric does not
        // run started activities, so the test builds it from that intent to make the wipe happen.
        Robolectric.buildActivity(DeleteStorageActivity.class, rig.next("the wipe")).setup();
        await("the wipe's end", () -> heard.contains("deleteFilesFinished"));
        // Checked only after the station heard deleteFilesFinished, so the file must already be
        // gone when the end is reported.
        assertFalse(junk.exists());
    }
}
