package com.telnovo.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.telemetry.DefaultReading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The report is built from the current test, saved as a photo, and sharing it sends the link of the test's report page. */
@RunWith(RobolectricTestRunner.class)
public class GenerateReportViewTest {

    private AppRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        PrefsHelper.put("onboarding_display_times", -1L);
        // The report view is built on an AsyncTask thread; under Robolectric a view's animation needs
        // that thread to have a looper (on a device it does not). The worker runs as the looper's first
        // message and ends when idle, so the looper then serves Robolectric's reset.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        pool.setKeepAliveTime(100, TimeUnit.MILLISECONDS);
        pool.allowCoreThreadTimeOut(true);
        pool.setThreadFactory(task -> new Thread(() -> {
            Looper.prepare();
            new Handler(Looper.myLooper()).post(task);
            Looper.loop();
        }));
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void createReportShowsTheReportAndShareSendsTheLatestTestLink() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup().get();
        AppRig.await(() -> true);
        // every supported part has passed its test
        TestObject current = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest();
        for (String test : DeviceComponents.getInstance().getComponents()) {
            if (DeviceComponents.getInstance().isSupported(test)) {
                current.setTestResult(new DefaultReading(test, true, 0));
            }
        }
        ViewGroup content = main.findViewById(R.id.content_main);
        int before = content.getChildCount();

        main.findViewById(R.id.text_sum_share_app).performClick();
        assertTrue(AppRig.await(() -> content.getChildCount() > before));
        assertNotNull(content.findViewById(R.id.shareTestBtn));
        // the screen section shows its row with the result
        TextView touch = content.findViewById(R.id.touchScreenCheckTv);
        assertEquals(main.getString(R.string.create_report_good), touch.getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.screenSectionRl).getVisibility());
        assertEquals(R.id.screenChildrenContainer, ((View) touch.getParent().getParent()).getId());

        // saved as a photo: a JPEG named after the test
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        content.findViewById(R.id.saveAsPhotoBtn).performClick();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                main.getString(R.string.app_name) + "/" + current.getTestId() + ".jpg");
        assertTrue(AppRig.await(() -> photo.length() > 0));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);

        content.findViewById(R.id.shareTestBtn).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        int testId = current.getTestId();
        String link = rig.api.baseUrl() + "/latest-test?testId=" + testId;
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
    }
}
