/*
 * Drives the app from the splash, through the tutorial, to the main screen, with the API server
 * that AppRig records requests on, and checks the terms PUT the tutorial sends. The splash's next
 * started intent is captured inside AppRig.await and used to build the tutorial, and next is
 * pressed three times. The intent the tutorial starts and the first request to /Users are then
 * checked. The session's push token must be set before the tutorial runs, because the terms
 * request carries it as UserIp.
 */
package com.telnovo.app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.stub.api.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorial's terms acceptance reaches the server and ends on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialScreenActivityTest {

    /**
     * A new rig is made for each test in setUp and stopped in tearDown, so requests from one test
     * are never counted in another.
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
    public void acceptingTheTermsOnTheLastPageTellsTheServerAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        final Intent[] toTutorial = new Intent[1];
        // Polls until the splash has started its next screen; that intent is the one the tutorial
        // is built from.
        assertTrue(AppRig.await(() -> (toTutorial[0] = AppRig.nextStarted(splash)) != null));
        // The splash has asked the public-IP service (stand-in) for the address the terms are sent with.
        assertTrue(AppRig.await(() -> UserSession.getInstance().getPushToken() != null));

        TutorialScreenActivity tutorial = Robolectric.buildActivity(TutorialScreenActivity.class, toTutorial[0]).setup().get();
        // The second page, laid out beside the first, shows its description.
        View second = tutorial.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SecondPageFragment).findFirst().get().getView();
        assertEquals(tutorial.getString(R.string.onboarding_second_window_desc),
                ((TextView) second.findViewById(R.id.desc)).getText().toString());
        // Three presses go from the first page past the last one; the last press accepts the
        // terms.
        for (int page = 0; page < 3; page++) {
            tutorial.findViewById(R.id.welcome_layout_next).performClick();
            AppRig.await(() -> true);
        }
        final Intent[] toMain = new Intent[1];
        // Same capture pattern as for the splash: this is the screen the tutorial opens once the
        // terms are accepted.
        assertTrue(AppRig.await(() -> (toMain[0] = AppRig.nextStarted(tutorial)) != null));
        // The terms request is awaited separately because it may reach the server after the main
        // screen has been started.
        assertTrue(AppRig.await(() -> !rig.api.requests("/Users").isEmpty()));

        assertEquals(MainScreenActivity.class.getName(), toMain[0].getComponent().getClassName());
        RecordedRequest terms = rig.api.requests("/Users").get(0);
        assertEquals("PUT", terms.method);
        assertEquals("1", terms.query.get("Terms"));
        // The value sent as UserIp must equal what the session holds as its push token.
        assertEquals(UserSession.getInstance().getPushToken(), terms.query.get("UserIp"));
        assertEquals(200, terms.status);
    }
}
