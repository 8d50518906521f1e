/*
 * Runs the insurance flow to its broken-screen test and plays the tester phone over a WebSocket to
 * the SocketRoomServer that the app was pointed at. Once the room appears, the test joins it with
 * OkHttp and exchanges the connect, image and upload messages in that order. Only then does it
 * place the result on the partners server, so at least one poll finds nothing. It advances the
 * main looper until the SDK records the test as finished, then checks the result code, the
 * finished map and the Passed text on screen.
 */
package com.telnovo.partnersmodule.tests_fragments.broken_screen_test;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.stub.partners.SocketRoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import partners.sdk.core.AppConfig;
import partners.sdk.core.ui.BrokenScreenActivity;

/**
 * The insurance flow's broken-screen test, opened from the routing page, pairs with the tester phone in
 * the socket room named by its QR link; after the tester's upload the presenter polls the partners server until
 * the second phone's result is there, and the test reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokenScreenPresenterTest {
    private PartnersRig rig;
    private SocketRoomServer sockets;

    @Before
    public void startServers() throws Exception {
        rig = new PartnersRig("{\"insurance\":[{\"name\":\"brokenScreen\",\"mandatory\":true}]}");
        sockets = new SocketRoomServer().start();
        sockets.useForApp();
    }

    @After
    public void stopServers() throws Exception {
        rig.stop();
        sockets.stop();
        // Cleared so that a later test in the same JVM does not pick up this test's stopped socket
        // server.
        System.clearProperty(SocketRoomServer.URL_PROPERTY);
    }

    /**
     * Waits up to 10 s for the tester's next message and fails the test if none comes; otherwise
     * it parses the message as a JSON object.
     */
    private static JsonObject next(BlockingQueue<String> inbox) throws InterruptedException {
        String m = inbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("the tester got no message", m);
        return JsonParser.parseString(m).getAsJsonObject();
    }

    /**
     * Depth-first walk that collects the text of every TextView that is shown, meaning it and all
     * its ancestors are visible; out is filled and returned.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void secondPhonesResultEndsTheTestAsPassed() throws Exception {
        shadowOf(rig.app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.insureDeviceRl).performClick();
        Intent started = rig.next("the broken-screen test");
        assertEquals(BrokenScreenActivity.class.getName(), started.getComponent().getClassName());
        Activity test = Robolectric.buildActivity(BrokenScreenActivity.class, started).setup().get();

        // the phone opens a room keyed by its QR link; the tester phone scans it and joins
        await("the room", () -> !sockets.rooms().isEmpty());
        // Only the first room is read.
        String room = sockets.rooms().get(0);
        // The room name is the QR link, beginning with the base URL, the shareAndRedirect path and
        // company 77.
        assertTrue(room, room.startsWith(AppConfig.getInstance().getConfig().getBaseUrl() + "home/shareAndRedirect?companyId=77"));
        BlockingQueue<String> inbox = new LinkedBlockingQueue<>();
        WebSocket tester = new OkHttpClient().newWebSocket(new Request.Builder().url(sockets.url()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                inbox.add(text);
            }
        });
        // The join message names the room; the server's first reply to the tester must be a joined
        // message.
        tester.send("{\"join\":\"" + room + "\"}");
        assertTrue(next(inbox).has("joined"));
        // The phone answers the tester's didConnectRoom with its own didConnectRoom, whose value
        // is the store code 555.
        tester.send("{\"sender\":1,\"msg\":\"didConnectRoom\"}");
        await("the phone's answer", () -> !inbox.isEmpty());
        JsonObject hello = next(inbox);
        assertEquals("didConnectRoom", hello.get("msg").getAsString());
        assertEquals("555", hello.get("value").getAsString());
        // After didTakeImage the phone sends didSetNewQR.
        tester.send("{\"sender\":1,\"msg\":\"didTakeImage\"}");
        await("the second QR", () -> !inbox.isEmpty());
        assertEquals("didSetNewQR", next(inbox).get("msg").getAsString());

        // the upload starts before the server has a result: the presenter polls again after its delay
        tester.send("{\"sender\":1,\"msg\":\"didStartUpload\"}");
        await("the first poll", () -> rig.server.requests().stream().anyMatch(r -> r.contains("qrImagesResult")));
        // Half a second plus an idle lets the empty first answer be handled before the result
        // exists on the server.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        rig.server.putQrResult(room, JsonParser.parseString("{\"status\":2,\"result\":0}").getAsJsonObject());
        // Up to 100 rounds of one second of looper time and 100 ms of real time, stopping as soon
        // as brokenScreen appears in the finished map; the looper time is what fires the
        // presenter's delayed poll.
        for (int i = 0; i < 100 && AppConfig.getInstance().getManager().getOnFinishedTests().get("brokenScreen") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // Two or more queries show the presenter asked again after the empty first answer.
        assertTrue("no poll after the first one", rig.server.requests().stream().filter(r -> r.contains("qrImagesResult")).count() >= 2);
        // Status 2 with result 0 from the server becomes result code 1 here and in the finished
        // map.
        assertEquals(1, AppConfig.getInstance().getBrokenScreenData().getResultCode());
        assertEquals(Integer.valueOf(1), AppConfig.getInstance().getManager().getOnFinishedTests().get("brokenScreen"));
        shadowOf(Looper.getMainLooper()).idle();
        // If Passed is missing, the failure message lists every visible text.
        assertTrue(texts(test.getWindow().getDecorView(), new ArrayList<>()).toString(),
                texts(test.getWindow().getDecorView(), new ArrayList<>()).contains("Passed"));
        // Close code 1000 is a normal WebSocket closure.
        tester.close(1000, "done");
    }
}
