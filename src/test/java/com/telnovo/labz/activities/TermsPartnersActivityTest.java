/*
 * Opens the terms screen with store code 555 and the Claim flow, then clicks next. The test checks
 * that acceptance is recorded in ShPref, that the splash is started with the same store code and
 * flow extras, and that the terms screen finishes.
 */
package com.telnovo.labz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telnovo.labz.R;
import com.telnovo.labz.enums.FlowType;
import com.telnovo.labz.utils.java_utils.ShPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** P11: accepting the terms is recorded, and the splash follows with the store code and flow. */
@RunWith(RobolectricTestRunner.class)
public class TermsPartnersActivityTest {

    @Test
    public void nextRecordsAcceptanceAndOpensTheSplash() {
        // The splash started later must carry both of these extras unchanged.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TermsPartnersActivity.class)
                .putExtra("store_code", "555")
                .putExtra("flow_type", FlowType.Claim.INSTANCE);
        ActivityController<TermsPartnersActivity> terms = Robolectric.buildActivity(TermsPartnersActivity.class, open).setup();
        // The flag starts false, so the true checked later can only come from the click.
        assertFalse(ShPref.getBoolean("first_time_try_key"));

        terms.get().findViewById(R.id.nextTv).performClick();
        // Runs any work the click posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShPref.getBoolean("first_time_try_key"));
        // The shadow records the intents this activity starts; the first one must be the splash.
        Intent splash = shadowOf(terms.get()).getNextStartedActivity();
        assertEquals(SplashPartnersActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("555", splash.getStringExtra("store_code"));
        // Claim is a Kotlin object, so the extra is compared with its single instance.
        assertEquals(FlowType.Claim.INSTANCE, splash.getSerializableExtra("flow_type"));
        // The terms screen closes itself once it has started the splash.
        assertTrue(terms.get().isFinishing());
    }
}
