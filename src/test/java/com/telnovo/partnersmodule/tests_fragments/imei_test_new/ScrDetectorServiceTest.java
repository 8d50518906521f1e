package com.telnovo.partnersmodule.tests_fragments.imei_test_new;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.navigation.Navigation;

import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import partners.sdk.core.AppConfig;
import partners.sdk.core.ui.ImeiTestActivity;
import partners.sdk.core.ui.TestRunnerActivity;

/**
 * The IMEI test of a flow opened from the routing page runs ScrDetectorService. The screenshot that the media
 * store announces goes to the partners server, which reads the text in it; the IMEI found there is posted as the
 * device's IMEI and passes the test. A screenshot without an IMEI fails it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrDetectorServiceTest {
    /** One server for the class: the SDK keeps the partners URL it first read as long as the process lives. */
    private static PartnersApiServer server;
    private PartnersRig rig;

    /** The media store: a new or changed row is announced to its observers, as Android's media provider does; a row still
     *  pending (being written) is left out of queries. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            if (Integer.valueOf(1).equals(row.getAsInteger(MediaStore.MediaColumns.IS_PENDING))) return c;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            c.addRow(values);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            getContext().getContentResolver().notifyChange(uri, null);
            return 1;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = PartnersRig.store("{\"insurance\":[{\"name\":\"imei\",\"mandatory\":true}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        rig = new PartnersRig(server);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the service's start and end sounds are playable
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the flow's IMEI test from the routing page, takes a screenshot that shows text, and answers the test's result. */
    private int resultOfScreenshotShowing(String text) throws Exception {
        return resultOfScreenshotShowing(text, false);
    }

    /** pending: the screenshot is saved as Android 10 and later save one, first as a pending row, then published. */
    private int resultOfScreenshotShowing(String text, boolean pending) throws Exception {
        Application app = rig.app;
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.insureDeviceRl).performClick();
        Intent started = rig.next("the IMEI test");
        assertEquals(ImeiTestActivity.class.getName(), started.getComponent().getClassName());
        // Android creates the service that the test screen binds
        ServiceController<ScrDetectorService> service = Robolectric.buildService(ScrDetectorService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScrDetectorService.class), service.get().onBind(new Intent()));
        Robolectric.buildActivity(ImeiTestActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the service starts watching the media store on a background thread
        await("the media store watcher", () -> !shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        // the service's notification leads back to the running test; the flow goes on
        NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent back = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(Robolectric.buildActivity(TestRunnerActivity.class, back).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.telnovo.app.R.id.RoutingPageFragment, Navigation.findNavController(partners, com.telnovo.app.R.id.navController).getCurrentDestination().getId());

        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/Screenshot_20261217-081500.png");
        assertTrue(shot.getParentFile().mkdirs());
        byte[] image = ("a screenshot of: " + text).getBytes(StandardCharsets.UTF_8);
        Files.write(shot.toPath(), image);
        server.putScreenshotText(image, text);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, shot.getName());
        row.put(MediaStore.Images.ImageColumns.DATA, shot.getPath());
        if (pending) row.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        if (pending) {
            // the announced row cannot be read yet (its query finds nothing); then it is published
            shadowOf(Looper.getMainLooper()).idle();
            ContentValues published = new ContentValues();
            published.put(MediaStore.MediaColumns.IS_PENDING, 0);
            app.getContentResolver().update(saved, published, null, null);
        }
        await("the test's result", () -> AppConfig.getInstance().getManager().getTestModels().getValue("imei").getStatus() != 0);
        assertTrue(server.requests().contains("POST /api/v3/tests/screenshotText"));
        // the test screen stopped the service: Android destroys it
        service.destroy();
        return AppConfig.getInstance().getManager().getTestModels().getValue("imei").getStatus();
    }

    @Test
    public void theImeiInTheScreenshotIsPostedAndPassesTheTest() throws Exception {
        int posted = server.imeiChanges().size();
        assertEquals(1, resultOfScreenshotShowing("IMEI 1: 35 123456 789012 3\nIMEI 2: 35 123456 789013 1"));
        assertEquals(posted + 1, server.imeiChanges().size());
        assertEquals("351234567890123", server.imeiChanges().get(posted).get("newImei"));
        assertEquals("351234567890123", AppConfig.getInstance().getSettings().getImei());
    }

    @Test
    public void aScreenshotSavedPendingFirstIsReadOnceItIsPublished() throws Exception {
        int posted = server.imeiChanges().size();
        assertEquals(1, resultOfScreenshotShowing("IMEI: 35 209900 176148 1", true));
        assertEquals(posted + 1, server.imeiChanges().size());
        assertEquals("352099001761481", server.imeiChanges().get(posted).get("newImei"));
    }

    @Test
    public void aScreenshotWithoutAnImeiFailsTheTest() throws Exception {
        int posted = server.imeiChanges().size();
        assertEquals(-1, resultOfScreenshotShowing("Settings\nAbout phone"));
        assertEquals(posted, server.imeiChanges().size());
    }
}
