/*
 * Puts a Sharing_App_Text string on rig.api for the device's language, opens the main screen and
 * taps its share row. The started intent must be a chooser wrapping ACTION_SEND. Its text must be
 * the server's text, a space, and the app's market link.
 */
package com.telnovo.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telnovo.app.R;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The menu's share row offers the app with the server's sharing text. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuShareTest {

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
    public void shareRowOffersTheServersTextAndTheAppLink() {
        // The string is stored under Locale.getDefault().getLanguage(), so the app only finds it
        // if it asks for strings in that language.
        rig.api.setStringKey(Locale.getDefault().getLanguage(), "Sharing_App_Text", "My phone passed");
        MainScreenActivity main = MainScreenRig.openMainScreen();

        MainScreenRig.tapMenuRow(main, R.string.share_testm);
        final Intent[] chooser = new Intent[1];
        // The one-element array keeps the intent that nextStarted returned once the share row has
        // acted.
        assertTrue(MainScreenRig.awaitTimed(() -> (chooser[0] = AppRig.nextStarted(main)) != null));

        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser carries the actual share intent under EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the app's own store page ends the text
        assertEquals("My phone passed market://details?id=" + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
