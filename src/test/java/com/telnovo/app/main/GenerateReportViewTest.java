package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.telnovo.app.R;
import com.telnovo.app.helpers.preferences.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** J7: the report is built from the current test, and sharing it sends the link of the test's report page. */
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
    public void createReportShowsTheReportAndShareSendsTheLatestTestLink() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup().get();
        AppRig.await(() -> true);
        ViewGroup content = main.findViewById(R.id.content_main);
        int before = content.getChildCount();

        main.findViewById(R.id.text_sum_share_app).performClick();
        assertTrue(AppRig.await(() -> content.getChildCount() > before));
        assertNotNull(content.findViewById(R.id.shareTestBtn));

        content.findViewById(R.id.shareTestBtn).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        int testId = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId();
        String link = rig.api.baseUrl() + "/latest-test?testId=" + testId;
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
    }
}
