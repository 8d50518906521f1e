/*
 * Runs a two-test diagnostics flow whose wifi test is mandatory and battery optional, answering
 * wifi as failed and skipping battery. The summary page must then show the blocked-offer label,
 * and its retry button must start the test screen with wifi as EXTRA_TEST.
 */
package com.telnovo.labz.fragments;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.activities.PartnersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import partners.sdk.core.ui.TestRunnerActivity;

/** On the summary page a failed mandatory test blocks the offer, and "retry" reruns the failed test first. */
@RunWith(RobolectricTestRunner.class)
public class SummaryPageFragmentTest {
    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        // The two translated texts let the test tell the blocked label from the normal offer
        // label.
        rig = new PartnersRig("{\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":true},{\"name\":\"battery\",\"mandatory\":false}]}",
                "summary_page_offer_btn_txt", "Get offer", "summary_page_offer_failed_btn_txt", "Offer blocked");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    @Test
    public void aFailedMandatoryTestBlocksTheOfferAndRetryRerunsIt() throws Exception {
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.diagnosticstRl).performClick();
        rig.answerTest("Doesn't work");
        // Skip answers the second, optional battery test.
        rig.answerTest("Skip");
        await("the summary page", () -> partners.findViewById(com.telnovo.app.R.id.offerBtn) != null);
        assertEquals("Offer blocked", ((Button) partners.findViewById(com.telnovo.app.R.id.offerBtn)).getText().toString());

        partners.findViewById(com.telnovo.app.R.id.retryTests).performClick();
        // The activity started after retry must be for wifi, the failed mandatory test.
        Intent retry = rig.next("the retried test");
        assertEquals("wifi", retry.getStringExtra(TestRunnerActivity.EXTRA_TEST));
    }
}
