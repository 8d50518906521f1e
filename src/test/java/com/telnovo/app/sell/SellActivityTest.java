/*
 * openFilledSellScreen prepares a full sale. It opens the main screen, adds one vendor on rig.api
 * and reports every component as passed. It then waits for the results request, starts
 * SellActivity from the intent the main screen launched, and fills in vendor, condition, location
 * and price. One test signs up on the way to the listing and checks every field posted to rig.api.
 * The other checks that a short phone number stops the sale with a toast before any login page
 * appears.
 */
package com.telnovo.app.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MainScreenRig;
import com.telnovo.app.serverClasses.FailResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** With every test done, the device is listed for sale; a user without an account signs up on the way. */
@RunWith(RobolectricTestRunner.class)
public class SellActivityTest {

    private AppRig rig;
    /**
     * Set by openFilledSellScreen and compared with the listing's first vendor id.
     */
    private int vendorId;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // This static field is set to zero for every test.
        LoginManager.clickDelayMs = 0;
        // the session object outlives one test in this process
        UserSession.getInstance().setPhoneNumber(null);
        // The cast picks the setEmail overload that takes a String.
        UserSession.getInstance().setEmail((String) null);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The sell screen opened with every test done, a vendor, a condition, a location and a price chosen. */
    private SellActivity openFilledSellScreen() {
        MainScreenActivity main = MainScreenRig.openMainScreen();
        // The vendor is added at the session's address; the returned id is kept for the listing
        // check.
        vendorId = rig.api.addVendor(UserSession.getInstance().getAddress(), "Phone Buyers", "Buys used phones", "");
        Map<String, Integer> allPassed = new HashMap<>();
        for (String component : DeviceComponents.getInstance().getComponents()) {
            allPassed.put(component, 1);
        }
        // Every component is reported as 1. The callbacks do nothing, because the helper waits on
        // the server's request log instead.
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsResult(allPassed, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
            }
        });
        // A request to either /TestsArr or /Tests counts as the results having been sent.
        AppRig.await(() -> !rig.api.requests("/TestsArr").isEmpty() || !rig.api.requests("/Tests").isEmpty());
        main.openSellScreen();
        // The sell screen is built from the intent the main screen started, so it receives the
        // same extras.
        Intent next = AppRig.nextStarted(main);
        SellActivity sell = Robolectric.buildActivity(SellActivity.class, next).setup().get();

        GridView vendors = (GridView) sell.findViewById(R.id.vendors_list);
        // Waits until the adapter exists and holds exactly the one vendor added above.
        assertTrue(MainScreenRig.awaitTimed(() -> vendors.getAdapter() != null && vendors.getAdapter().getCount() == 1));
        // Clicks position 0 with id 0, which selects that vendor.
        vendors.performItemClick(vendors.getAdapter().getView(0, null, vendors), 0, 0);
        sell.findViewById(R.id.con_used).performClick();
        ((EditText) sell.findViewById(R.id.location_body)).setText("Haifa");
        ((EditText) sell.findViewById(R.id.user_price)).setText("250");
        return sell;
    }

    @Test
    public void listingWithAVendorIsPostedAfterSigningUp() {
        SellActivity sell = openFilledSellScreen();
        // No account exists at this point, so the sale must lead to the login page.
        sell.findViewById(R.id.sell_now_button).performClick();

        // not logged in: the login page opens; its sign-up link leads to the sign-up form
        assertTrue(MainScreenRig.awaitTimed(() -> sell.findViewById(R.id.ul_sign_up_button_tv) != null));
        sell.findViewById(R.id.ul_sign_up_button_tv).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> sell.findViewById(R.id.ul_sign_up_email) != null));
        ((EditText) sell.findViewById(R.id.ul_sign_up_name)).setText("Dana Levi");
        ((EditText) sell.findViewById(R.id.ul_sign_up_email)).setText("dana@example.com");
        ((EditText) sell.findViewById(R.id.ul_sign_up_password)).setText("secret12");
        // Signing up shows a dialog; its ok_bt must be clicked before the listing is posted.
        sell.findViewById(R.id.ul_sign_up_sign_button).performClick();
        assertTrue(MainScreenRig.awaitTimed(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();

        // The listing holds the device IMEI, the sign-up email, the price and location as strings,
        // the text of con_used as its condition, and the added vendor's id first in VendorIds.
        assertTrue(MainScreenRig.awaitTimed(() -> !rig.api.listings().isEmpty()));
        JsonObject listing = rig.api.listings().get(0);
        assertEquals(DeviceInfo.getInstance().getImei(), listing.get("IMEI").getAsString());
        assertEquals("dana@example.com", listing.get("UserEmail").getAsString());
        assertEquals("250", listing.get("UserPrice").getAsString());
        assertEquals("Haifa", listing.get("LocationName").getAsString());
        assertEquals(sell.getString(R.string.con_used), listing.get("condition").getAsString());
        assertEquals(vendorId, listing.getAsJsonArray("VendorIds").get(0).getAsInt());
        // The summary title must change to well_done. contentEquals compares the characters of the
        // view's text rather than the objects.
        assertTrue(MainScreenRig.awaitTimed(() -> sell.getString(R.string.well_done)
                .contentEquals(((TextView) sell.findViewById(R.id.summery_title)).getText())));
    }

    @Test
    public void aShortPhoneNumberStopsTheListingBeforeLogin() {
        SellActivity sell = openFilledSellScreen();
        ((EditText) sell.findViewById(R.id.phone_number_body)).setText("12345");
        sell.findViewById(R.id.sell_now_button).performClick();

        assertTrue(MainScreenRig.awaitTimed(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(sell.getString(R.string.sale_phone_number_error_message), ShadowToast.getTextOfLatestToast());
        // The login page was never shown, so its email field does not exist.
        assertNull(sell.findViewById(R.id.ul_login_email));
        // Nothing reached the server as a listing.
        assertTrue(rig.api.listings().isEmpty());
    }
}
