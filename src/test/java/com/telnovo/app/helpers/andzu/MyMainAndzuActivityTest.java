/*
 * Starts the app through SplashActivity against the API server that AppRig starts, then adds a
 * warning through AppLogger. It then opens MyMainAndzuActivity and reads each of its two
 * RecyclerViews as newline-joined row text, to check that the start-up calls and the warning are
 * listed. Last, it sends a call through an OkHttpClient in which NetworkLogInterceptor runs ahead
 * of an interceptor that answers with fixed binary bytes, and checks those bytes come back
 * unchanged.
 */
package com.telnovo.app.helpers.andzu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.SplashActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug viewer lists the calls NetworkLogInterceptor stored and the messages AppLogger stored. */
@RunWith(RobolectricTestRunner.class)
public class MyMainAndzuActivityTest {

    @Test
    public void viewerListsTheAppsNetworkCallsAndLogMessages() throws Exception {
        // The server URL is taken before the servers stop, because the rows read later are
        // compared against it.
        AppRig rig = new AppRig();
        String server = rig.api.baseUrl();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The wait ends once SplashActivity starts its next activity, and the checks below
            // expect the POST to /Users/Init and the GET to /Settings to be logged by then.
            assertTrue(AppRig.await(() -> AppRig.nextStarted(splash) != null));
        } finally {
            // Stopping in finally closes both servers even when the wait fails; after this the
            // viewer only shows records that are already stored.
            rig.stop();
        }
        AppLogger.logWarn("battery saver turned on");

        MyMainAndzuActivity viewer = Robolectric.buildActivity(MyMainAndzuActivity.class).setup().get();
        // With a condition that is always true, await idles the main looper once and returns, so
        // work the viewer posted during setup runs before its lists are read.
        AppRig.await(() -> true);

        String network = rows(viewer.findViewById(R.id.list_networklogs));
        assertTrue(network, network.contains("[POST] " + server + "/Users/Init"));
        assertTrue(network, network.contains("[GET] " + server + "/Settings"));
        String app = rows(viewer.findViewById(R.id.list_applogs));
        // One row's text holds a newline of its own, so the expected text spans the row's two
        // lines.
        assertTrue(app, app.contains("WARN/MEDIUM MyLogger\nbattery saver turned on"));

        // a binary body passes the logger unchanged
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, 0};
        // Interceptors run in the order they are added, so NetworkLogInterceptor sees the response
        // built by the second one, and the call never reaches the stopped server.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetworkLogInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(MediaType.get("image/png"), image)).build())
                .build();
        // The bytes include 0xFF and 0, which are not valid text, so any decoding or re-encoding
        // by the logger would change them and fail the array comparison.
        assertArrayEquals(image, client.newCall(new Request.Builder().url(server + "/logo.png").build()).execute().body().bytes());
    }

    private static String rows(RecyclerView list) {
        // The list is measured at 1080 x 20000 px exactly, tall enough for its rows to fit,
        // because getChildCount only counts the rows the RecyclerView has laid out as views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder text = new StringBuilder();
        // Each row view is cast straight to TextView, so a row layout of any other type throws
        // ClassCastException here.
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }
}
