/*
 * Launches AppMainActivity under Robolectric, once plainly and once with a view intent that
 * carries a dynamic link, then inspects the next activity the application recorded as started and
 * the values written to ShPref. nextStarted drains the main looper first, so work the activity
 * posted has run before the started intents are read.
 */
package com.telnovo.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.enums.FlowType;
import com.telnovo.labz.utils.java_utils.ShPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P1: the partners program's launcher opens the partner splash, by default or from a deep link. */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next one and
     * returns null once the queue is empty.
     */
    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutDeepLinkTheSplashOpensWithTheStoreCode() {
        Robolectric.buildActivity(AppMainActivity.class).setup();

        Intent splash = nextStarted();
        assertEquals(SplashPartnersActivity.class.getName(), splash.getComponent().getClassName());
        // 84361 is the store code the launcher passes when no link supplies one.
        assertEquals("84361", splash.getStringExtra("store_code"));
        assertNull(splash.getSerializableExtra("flow_type"));
    }

    @Test
    public void deepLinkValuesReachShPrefAndTheSplash() {
        // The campaign name Buy_Only is expected back as the is_campaign_buy_only flag, while the
        // plain is_campaign flag stays false.
        String link = "https://partners.example/start?store_code=555&flow_type=insurance"
                + "&is_campaign=TRUE&campaign_name=Buy_Only&token=tk-1";
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://partners.page.example/?link=" + Uri.encode(link)));
        // what the Dynamic Links SDK puts on the intents it delivers
        open.putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", new byte[0]);

        Robolectric.buildActivity(AppMainActivity.class, open).setup();

        Intent splash = nextStarted();
        assertEquals(SplashPartnersActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("555", splash.getStringExtra("store_code"));
        // flow_type=insurance arrives as the FlowType.Insurance singleton.
        assertEquals(FlowType.Insurance.INSTANCE, splash.getSerializableExtra("flow_type"));
        assertTrue(ShPref.getBoolean("is_campaign_buy_only"));
        assertFalse(ShPref.getBoolean("is_campaign"));
        assertEquals("tk-1", ShPref.getString("partners_token"));
        // The stored value is the whole query string of the inner link, not the outer URL's.
        assertEquals(Uri.parse(link).getQuery(), ShPref.getString("deeplink_query_param"));
        // the default flow was skipped: the link started the only splash
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
