/*
 * Drives a one-test diagnostics flow to the summary page on a stub server, presses the offer
 * button and checks that the stored report, the ids kept in ShPref and the offer URL loaded in the
 * WebView agree on one reportId and hash. It then calls the page's JavaScript bridge to reset that
 * order's status and, on OfferActivity opened alone, routes a tel: link from its page to a dialer.
 */
package com.telnovo.labz.fragments;

import static com.telnovo.labz.PartnersRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.telnovo.labz.PartnersRig;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.activities.OfferActivity;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.utils.java_utils.ShPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After a flow, "get offer" on the summary page submits the report, keeps its id and hash, and opens its offer page. */
@RunWith(RobolectricTestRunner.class)
public class OffersFragmentTest {
    private PartnersRig rig;

    @Before
    public void startServer() throws Exception {
        // A single non-mandatory wifi diagnostic, so one answer is all the flow asks before the
        // summary page.
        rig = new PartnersRig("{\"diagnostics\":[{\"name\":\"wifi\",\"mandatory\":false}]}");
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    @Test
    public void getOfferSubmitsTheReportAndOpensItsOfferPage() throws Exception {
        PartnersActivity partners = rig.openPartners(rig.splash());
        partners.findViewById(com.telnovo.app.R.id.diagnosticstRl).performClick();
        rig.answerTest("Works");
        await("the summary page", () -> partners.findViewById(com.telnovo.app.R.id.offerBtn) != null);

        partners.findViewById(com.telnovo.app.R.id.offerBtn).performClick();
        // The condition also needs the WebView to have loaded a URL, since the URL assertions
        // below read getLastLoadedUrl and would see null before the offer page starts loading.
        await("the report", () -> !rig.server.reports().isEmpty() && partners.findViewById(com.telnovo.app.R.id.webView) != null
                && shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getLastLoadedUrl() != null);
        // The server is fresh for this test, so the first stored report is the one this flow
        // submitted.
        JsonObject report = rig.server.reports().values().iterator().next();
        assertEquals("555", report.get("code").getAsString());
        assertTrue(report.get("data").getAsString(), report.get("data").getAsString().contains("wifi"));
        String id = report.get("reportId").getAsString(), hash = report.get("hash").getAsString();
        // Compared against the server's stored report rather than fixed values, since the id and
        // hash are only known after submission.
        assertEquals(id, ShPref.getString("trade_in_report_id", null));
        assertEquals(hash, ShPref.getString("trade_in_report_hash", null));
        String url = shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("inserted=" + id) && url.contains("hash=" + hash) && url.contains("code=555"));

        // the offer page's script tells the app the customer accepted: the order's status is reset on the server
        Object page = shadowOf((WebView) partners.findViewById(com.telnovo.app.R.id.webView)).getJavascriptInterface("AndroidFunction");
        // The bridge object's class is not known to the test at compile time, hence the reflective
        // call; getMethod finds only public methods.
        page.getClass().getMethod("flowSuccess").invoke(page);
        await("the order status", () -> rig.server.orderStatus(id) != null);
        assertEquals(Integer.valueOf(0), rig.server.orderStatus(id));

        // the offer page on its own screen hands a phone link to the dialer
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        // Gives the package manager an activity that resolves this exact ACTION_DIAL tel: intent.
        shadowOf(partners.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class,
                TestmLabz.getInstance().getOfferActivityIntent("diagnostics", null, false)).setup().get();
        WebView offerPage = offer.findViewById(com.telnovo.app.R.id.webView);
        await("the offer screen's page", () -> shadowOf(offerPage).getLastLoadedUrl() != null);
        shadowOf(offerPage).getWebViewClient().shouldOverrideUrlLoading(offerPage, "tel:5550100");
        // filterEquals compares action, data, type, component and categories but not extras; peek
        // leaves the intent in the started queue.
        await("the dialer", () -> dial.filterEquals(shadowOf(offer).peekNextStartedActivity()));
    }
}
