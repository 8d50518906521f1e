/*
 * Shares one stub server across the class and, before each test, registers store 555 under company
 * 77 with a trade-in price for this build's manufacturer and model, English texts, granted
 * permissions, the IMEI in ShPref and an absent SIM. Two tests post a buy-back report for that
 * IMEI, open the splash, walk the intro to the trade-in page, check the order in the browser, and
 * on returning go from the approved page through the device checks to the courier QR code: one in
 * the campaign flavour, one in the DYN flavour, where the account check must first get its
 * permissions. The third stops at the trade-in page to check how a year-only release date is
 * shown.
 */
package com.telnovo.labz.fragments.tradeIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.google.gson.JsonParser;
import com.telnovo.app.R;
import com.telnovo.labz.activities.PartnersActivity;
import com.telnovo.labz.TestmLabz;
import com.telnovo.labz.activities.SplashPartnersActivity;
import com.telnovo.labz.utils.ExternalFlavors;
import com.telnovo.labz.utils.TestmLabzExtras;
import com.telnovo.labz.utils.java_utils.ShPref;
import com.telnovo.stub.partners.PartnersApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** A campaign store's trade-in, from the splash through the intro, the offer, the approval and the device checks to the courier's QR code. */
@RunWith(RobolectricTestRunner.class)
public class TradeInFlowTest {

    /**
     * Stored as imei_key and sent in the buy-back report, so the app's order lookup and the posted
     * report name the same phone.
     */
    private static final String IMEI = "356938035643809";
    /** One server for the class: the SDK keeps the partners URL it first read as long as the process lives. */
    private static PartnersApiServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests and handed to the app before any test opens the SDK.
        server = new PartnersApiServer().start().useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The settings are rebuilt for each test; the buy-back list holds one mandatory battery
        // test.
        JsonObject settings = JsonParser.parseString("{\"showCampaign\":true,\"hideTests\":[],\"tests\":{\"buyback\":[{\"name\":\"battery\",\"mandatory\":true}]},"
                + "\"testsSavingTime\":30,\"continueTestsPushDuration\":10,\"testSettings\":{\"gridX\":6,\"gridY\":10,\"screeTestTimer\":30,"
                + "\"batteryTrashHold\":20,\"pinchTimer\":10,\"touchAccuracyTimer\":10,\"touchAccuracyAttempts\":3,\"touchAccuracyRadius\":40}}").getAsJsonObject();
        // Company id 77 is what checkOrder expects as the companyId query parameter of the order
        // page.
        server.addStore("555", "77", "Store 555", settings, "+15550100001");
        // Keyed on Build.MANUFACTURER and Build.MODEL so the Robolectric device finds a price; 120
        // and ILS come back on the trade-in page as "120 ILS".
        server.putTradeInPrice("77", Build.MANUFACTURER, Build.MODEL, null, "120", "80", "ILS");
        // Continue is checked on the intro's first button, and the courier text on the QR code
        // page's title.
        Map<String, String> texts = new HashMap<>();
        texts.put("lang", "en");
        texts.put("global_btn_text_continue", "Continue");
        texts.put("trade_delivery_person_top", "Show this code to the courier");
        server.putTranslations("555", "en", texts);
        app = RuntimeEnvironment.getApplication();
        // GET_ACCOUNTS and READ_CONTACTS are granted here; the DYN test denies them again to reach
        // PermissionX's rationale dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        ShPref.put("first_time_try_key", true);
        // The DYN test overrides this with false after @Before has run.
        ShPref.put("is_campaign", true);
        ShPref.put("imei_key", IMEI);
        // the phone is ready to hand over: no SIM, no removable SD card
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what a host app hands the SDK with TestmLabz.with(application, extras, ...)
        TestmLabz.getInstance().setTestmLabzExtras(new TestmLabzExtras());
    }

    private Intent waitForStarted() throws InterruptedException {
        Intent next = null;
        // Up to 200 rounds of 100 ms looper time; the real 50 ms sleep is skipped once an intent
        // turns up.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        // On failure the message lists the requests the server saw.
        assertNotNull("nothing started; server saw " + server.requests(), next);
        return next;
    }

    private static void click(Activity a, int id) {
        // Idling before the lookup gives a navigation from the previous click time to inflate the
        // next page, and the assertion names a missing view by its resource entry name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), a.findViewById(id));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The report an earlier buy-back session sent for this phone. */
    private String postBuybackReport() throws Exception {
        // Posted straight to the stub over HttpURLConnection, as an earlier session would have,
        // without going through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v2/report/newReport").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            // A form body for store 555, category buyback, this IMEI and data=%7B%7D, the
            // URL-encoded empty JSON object.
            os.write(("code=555&category=buyback&imei=" + IMEI + "&data=%7B%7D").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The server's insertedId is the report id later expected in the order page's reportId
        // parameter and in ShPref.
        return JsonParser.parseString(body).getAsJsonObject().get("insertedId").getAsString();
    }

    /** The splash with the store's code, then the partners screen it opens. */
    private ActivityController<PartnersActivity> openPartners() throws Exception {
        // The store code travels as the store_code extra; the splash's next screen is taken from
        // the started-activity queue.
        Robolectric.buildActivity(SplashPartnersActivity.class, new Intent(app, SplashPartnersActivity.class).putExtra("store_code", "555")).setup();
        Intent partnersIntent = waitForStarted();
        assertEquals(PartnersActivity.class.getName(), partnersIntent.getComponent().getClassName());
        // The controller is returned rather than the activity so checkOrder can pause and resume
        // it.
        ActivityController<PartnersActivity> controller = Robolectric.buildActivity(PartnersActivity.class, partnersIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** Order status: the server finds the buy-back report by IMEI, the order page opens in the browser; back from it, the approved page. */
    private void checkOrder(ActivityController<PartnersActivity> controller, String reportId) throws Exception {
        click(controller.get(), R.id.orderStatus);
        Intent browser = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(reportId, browser.getData().getQueryParameter("reportId"));
        assertEquals("77", browser.getData().getQueryParameter("companyId"));
        assertEquals(reportId, ShPref.getString("trade_in_report_id"));
        // Pausing and resuming the controller plays the return from the browser, after which the
        // callers expect the approved page.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** No lock, no account, no SIM, no SD card, data backed up: the courier's QR code. */
    private void readyDevice(PartnersActivity partners, NavController nav) {
        // Tapping the backup text and then the dialog button should land on the QR code page; the
        // SIM and storage states come from @Before.
        click(partners, R.id.backUpText);
        click(partners, R.id.showDialogButton);
        assertEquals(R.id.qrCodeFragment, nav.getCurrentDestination().getId());
        assertEquals("Show this code to the courier", ((TextView) partners.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void campaignTradeInFromIntroToCourierQrCode() throws Exception {
        // Posted before the splash so the report exists when the order status is checked.
        String reportId = postBuybackReport();
        ActivityController<PartnersActivity> controller = openPartners();
        PartnersActivity partners = controller.get();
        NavController nav = Navigation.findNavController(partners, R.id.navController);
        // a hardware store with the campaign on opens the trade-in intro; its five pages lead to the trade-in page
        assertEquals(R.id.introFragment, nav.getCurrentDestination().getId());
        assertEquals("Continue", ((TextView) partners.findViewById(R.id.cont1Btn)).getText().toString());
        // The five intro buttons are pressed in order, each through click so every page has time
        // to appear.
        for (int id : new int[]{R.id.cont1Btn, R.id.btnIntroStep1, R.id.btnIntroStep2, R.id.btnIntroStep3, R.id.btnIntroStep4}) {
            click(partners, id);
        }
        assertEquals(R.id.tradeInFragment, nav.getCurrentDestination().getId());
        // The price and currency given to putTradeInPrice in @Before, joined by a space.
        assertEquals("120 ILS", ((TextView) partners.findViewById(R.id.priceTxt)).getText().toString());
        checkOrder(controller, reportId);
        assertEquals(R.id.approvedFragment, nav.getCurrentDestination().getId());
        click(partners, R.id.openPrepareRuleButton);
        assertEquals(R.id.checkDeviceFragment, nav.getCurrentDestination().getId());
        readyDevice(partners, nav);
    }

    @Test
    public void dynFlavourTradeInFromIntroToCourierQrCode() throws Exception {
        String reportId = postBuybackReport();
        // With is_campaign false and the DYN extras below, the intro asserted further down is the
        // DYN one.
        ShPref.put("is_campaign", false);
        // a new user: the account checks' permissions are not granted yet
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        // the platform's contacts group, which PermissionX names in its dialog (Robolectric's framework has no label for it)
        PermissionGroupInfo contacts = new PermissionGroupInfo();
        contacts.name = "android.permission-group.CONTACTS";
        contacts.labelRes = android.R.string.unknownName;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(contacts);
        // Replaces the empty extras set in @Before; the last argument picks the DYN flavour.
        TestmLabz.getInstance().setTestmLabzExtras(new TestmLabzExtras(null, false, true, false, false, true, false, false, false, false, false, "", ExternalFlavors.DYN));
        ActivityController<PartnersActivity> controller = openPartners();
        PartnersActivity partners = controller.get();
        NavController nav = Navigation.findNavController(partners, R.id.navController);
        assertEquals(R.id.dyn_IntroHolderFragment, nav.getCurrentDestination().getId());
        // swipe to the second page, whose skip leaves the intro
        ((ViewPager) partners.findViewById(R.id.viewPager)).setCurrentItem(1);
        click(partners, R.id.skip);
        assertEquals(R.id.dyn_TradeIn, nav.getCurrentDestination().getId());
        assertEquals("120 ILS", ((TextView) partners.findViewById(R.id.priceTxt)).getText().toString());
        // The price must be visible, not only set, in this flavour's layout.
        assertEquals(View.VISIBLE, partners.findViewById(R.id.priceTxt).getVisibility());
        checkOrder(controller, reportId);
        assertEquals(R.id.dyn_ApprovedFragment, nav.getCurrentDestination().getId());
        click(partners, R.id.prepareButton);
        assertEquals(R.id.dynCheckDeviceFragment, nav.getCurrentDestination().getId());
        // PermissionX explains why, then asks; granted, the account check goes on
        RationaleDialog reason = (RationaleDialog) ShadowDialog.getLatestDialog();
        reason.getPositiveButton().performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(partners).getLastRequestedPermission();
        // Compared as sets, since the order of the requested permissions is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS)), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        // Robolectric records the request but answers nothing, so the test grants in the shadow
        // first and then delivers the result itself; a later permission check then sees them
        // granted.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        partners.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // A checked no-account box shows the account check ran after the grant.
        assertTrue(((CheckBox) partners.findViewById(R.id.noAccountCheck)).isChecked());
        readyDevice(partners, nav);
    }

    @Test
    public void releaseDateOfOnlyAYearLeavesTheYearOutAndShowsThePrice() throws Exception {
        // the catalog knows only the year this model came out
        server.putTradeInPrice("77", Build.MANUFACTURER, Build.MODEL, null, "120", "80", "ILS", "2020");
        ActivityController<PartnersActivity> controller = openPartners();
        PartnersActivity partners = controller.get();
        NavController nav = Navigation.findNavController(partners, R.id.navController);
        // No postBuybackReport here: this test stops at the trade-in page and never checks the
        // order.
        for (int id : new int[]{R.id.cont1Btn, R.id.btnIntroStep1, R.id.btnIntroStep2, R.id.btnIntroStep3, R.id.btnIntroStep4}) {
            click(partners, id);
        }
        assertEquals(R.id.tradeInFragment, nav.getCurrentDestination().getId());
        assertEquals("120 ILS", ((TextView) partners.findViewById(R.id.priceTxt)).getText().toString());
        assertEquals("", ((TextView) partners.findViewById(R.id.yearTxt)).getText().toString());
    }
}
