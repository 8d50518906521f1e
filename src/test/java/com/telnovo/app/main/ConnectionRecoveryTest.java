/*
 * Each test starts the app through AppRig and SplashActivity with the onboarding count at -1, and
 * keeps the intent that SplashActivity starts. The first test expires the server's sessions, then
 * sends a settings request through RequestManager and waits for any callback to record a status
 * code. It checks that a RefreshToken call happened and that the last two /Settings requests were
 * a 403 and then a 200 carrying the new token. The other tests build MainScreenActivity from the
 * kept intent and post a disconnected ConnectivityEvent, then look for an overlay added as the
 * parent layout's last child; the last test also fakes a wifi broadcast and waits for the overlay
 * to go.
 */
package com.telnovo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.events.ConnectivityEvent;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.stub.api.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** An expired session is refreshed and the call repeated; losing the network shows the overlay, a reconnect clears it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRecoveryTest {

    private AppRig rig;
    private Intent mainScreen;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Stored before SplashActivity is built, as MainScreenRig also does, so the start-up reads
        // it.
        PrefsHelper.put("onboarding_display_times", -1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The assignment inside the condition keeps the started intent in the field for the tests
        // to use.
        assertTrue(AppRig.await(() -> (mainScreen = AppRig.nextStarted(splash)) != null));
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void forbiddenAnswerRefreshesTheTokenAndRepeatsTheRequest() {
        // The token from start-up is kept so the refreshed one can be shown to differ.
        String oldToken = UserSession.sessionToken;
        // Start-up may already have called RefreshToken, so the count is taken first and compared
        // with > rather than expecting exactly one.
        int refreshesBefore = rig.api.requests("/Users/RefreshToken").size();
        rig.api.expireSessions();
        // A one-element array lets the anonymous callback write the result; 0 means no callback
        // yet and -1 marks an IO failure.
        final int[] code = {0};
        RequestManager requests = AppRegistry.getInstance().getContextManager();
        requests.enqueue("getSettingsFromServer", null,
                requests.createGetRequest(AppRegistry.getInstance().getAppState().buildSettingsUrl()), new ApiCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        code[0] = -1;
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        code[0] = response.code();
                    }

                    @Override
                    public void onBadResponse(Response response, FailResponse result) {
                        code[0] = response.code();
                    }
                });
        // The wait ends when any of the three callbacks sets a nonzero value.
        assertTrue(AppRig.await(() -> code[0] != 0));

        assertEquals(200, code[0]);
        assertTrue(rig.api.requests("/Users/RefreshToken").size() > refreshesBefore);
        assertNotEquals(oldToken, UserSession.sessionToken);
        List<RecordedRequest> settings = rig.api.requests("/Settings");
        // The second-to-last /Settings request got 403 and the last got 200, which holds only if
        // no other /Settings call came in between.
        assertEquals(403, settings.get(settings.size() - 2).status);
        assertEquals(200, settings.get(settings.size() - 1).status);
        assertEquals(UserSession.sessionToken, settings.get(settings.size() - 1).sessionToken);
    }

    @Test
    public void losingTheNetworkShowsTheOfflineOverlay() {
        // The activity is built from the intent SplashActivity started, so it receives that
        // intent's extras.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, mainScreen).setup().get();
        ViewGroup parent = main.findViewById(R.id.activity_main_screen_parent_layout);
        int before = parent.getChildCount();

        // The event handler is called directly on the activity, with null as the event's second
        // value.
        main.connectedToNetworkEvent(new ConnectivityEvent(false, null));
        AppRig.await(() -> parent.getChildCount() > before);

        // The count must rise by exactly one, so the offline state adds a single view.
        assertEquals(before + 1, parent.getChildCount());
        View overlay = parent.getChildAt(parent.getChildCount() - 1);
        // containsText searches the overlay's whole tree, since the title may sit deep inside it.
        assertTrue(containsText(overlay, main.getString(R.string.offline_mode_title)));
        // It covers the screen, so its click swallower keeps taps from the views below.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
    }

    /** Back on wifi, the receiver probes the reachability host, and the overlay goes. */
    @Test
    public void reconnectingOnWifiClearsTheOfflineOverlay() {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class, mainScreen).setup().get();
        ViewGroup parent = main.findViewById(R.id.activity_main_screen_parent_layout);
        int before = parent.getChildCount();
        main.connectedToNetworkEvent(new ConnectivityEvent(false, null));
        assertTrue(AppRig.await(() -> parent.getChildCount() > before));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance does not fill in the type name, so it is set by reflection
        // and getTypeName() returns "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The broadcast reaches the main screen's connectivity receiver; per the comment above, it
        // probes the reachability host, which AppRig sets to 127.0.0.1.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppRig.await(() -> parent.getChildCount() == before));
    }

    private static boolean containsText(View view, String text) {
        // contentEquals compares characters, so styled (Spanned) text still matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search goes depth-first through the children and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
