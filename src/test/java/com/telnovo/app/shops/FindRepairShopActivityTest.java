/*
 * Robolectric tests for the repair-shop screen, driven the way a user reaches it from the main
 * screen. setUp builds a new AppRig, runs the splash screen until it starts its next activity, and
 * builds the main screen from that intent. Most tests then place the user with at(), seed shops,
 * reviews and prices into rig.api, and open FindRepairShopActivity through openFromMainScreen.
 * Each test checks both the views the screen shows and the requests rig.api recorded. Asynchronous
 * loading is waited on with AppRig.await, and delayed UI work is run by idling the main looper.
 */
package com.telnovo.app.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.AppRig;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.SplashActivity;
import com.telnovo.app.pushNotification.PushMessage;
import com.telnovo.app.pushNotification.ShopPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

/** The repair-shop screen from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FindRepairShopActivityTest {

    /**
     * Created fresh for each test and stopped in tearDown; rig.api holds the seeded shops, reviews
     * and prices, and records every request the app sends.
     */
    private AppRig rig;
    /**
     * Main screen built in setUp from the intent the splash screen started; openFromMainScreen
     * clicks its fix button on every call.
     */
    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Written before the splash activity is built, so the value is already stored when startup
        // reads preferences.
        PrefsHelper.put("onboarding_display_times", -1L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda below keep the intent it finds, since a lambda
        // cannot assign a local variable.
        final Intent[] next = new Intent[1];
        // Polls until the splash screen has started another activity, then builds the main screen
        // from that same intent rather than from a new one.
        assertTrue(AppRig.await(() -> (next[0] = AppRig.nextStarted(splash)) != null));
        main = Robolectric.buildActivity(MainScreenActivity.class, next[0]).setup().get();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void shopsShowAndAShopsPageShowsReviewsTakesOneAndAsksThePrice() {
        // The user is at 32.08, 34.78. "Fix It" is 0.01 degrees of latitude north, about 1.1 km
        // away. "Far Away" at 40, 10 is thousands of kilometres off, so the single-row assertion
        // below expects only the near shop in the list.
        at(32.08, 34.78);
        int shopId = rig.api.addShop(shop("Fix It", 32.09, 34.78));
        rig.api.addShop(shop("Far Away", 40.0, 10.0));
        rig.api.addReview(shopId, "Quick and fair", 5);
        String wifi = DeviceComponents.getInstance().wifi;
        // Replaces the current test's results with one wifi entry valued -1, under the same
        // component key that the wifi price below is seeded with.
        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(new HashMap<>(Collections.singletonMap(wifi, -1)));
        // The price is keyed to this device's manufacturer and model and to the session's currency
        // code, so the lookup the shop page makes can match it.
        rig.api.addShopPrices(shopId, DeviceInfo.getInstance().getManufacturer(), DeviceInfo.getInstance().getModel(),
                currencyCode(), Collections.singletonMap(wifi, 40.0));

        FindRepairShopActivity shops = openFromMainScreen();
        ListView list = shops.findViewById(R.id.shops_list);
        // The list's adapter changes type once the shops arrive, so the test waits for the
        // RepairShopAdapter instead of reading the adapter at once.
        assertTrue(AppRig.await(() -> list.getAdapter() instanceof RepairShopAdapter));
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row that the test can inspect and
        // click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fix It", ((TextView) row.findViewById(R.id.rs_li_title)).getText().toString());

        // Tapping the row's layout opens the shop page inside content_container; its review
        // section appears asynchronously, hence the wait.
        row.findViewById(R.id.rs_li_layout).performClick();
        ViewGroup reviews = shops.findViewById(R.id.content_container);
        assertTrue(AppRig.await(() -> shops.findViewById(R.id.rs_pg_review_layout) != null));
        assertTrue(containsText(reviews, "Quick and fair"));

        shops.findViewById(R.id.rs_pg_add_review_bt).performClick();
        // The add-review form is a dialog, so it is taken from the latest dialog shown rather than
        // from the activity's views.
        Dialog review = ShadowDialog.getLatestDialog();
        ((EditText) review.findViewById(R.id.add_review_text_box)).setText("Fixed my screen");
        ((RatingBar) review.findViewById(R.id.add_review_rating_bar)).setRating(4);
        review.findViewById(R.id.add_review_bt).performClick();
        assertTrue(AppRig.await(() -> containsText(shops.findViewById(R.id.content_container), "Fixed my screen")));
        // The seeded review sits at index 0, so the one just added is at index 1; its Rating field
        // carries the 4 stars set on the bar.
        assertEquals(2, rig.api.reviews().size());
        assertEquals(4.0, rig.api.reviews().get(1).get("Rating").getAsDouble(), 0);

        shops.findViewById(R.id.rs_pg_contact_layout_btn).performClick();
        assertTrue(AppRig.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gp_shop_price) != null));
        // Exactly one /Shops/Prices request is expected from the contact button.
        assertEquals(1, rig.api.requests("/Shops/Prices").size());
        // Only the end of the text is compared, so any label or currency shown before the seeded
        // 40.0 (displayed as 40) is allowed.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gp_shop_price)).getText().toString().endsWith("40"));
    }

    @Test
    public void withoutALocationTheListSaysSo() {
        // Clearing the cached location and disabling both the GPS and network providers leaves the
        // screen no source for a location.
        UserSession.getInstance().setCachedLocation(null);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        FindRepairShopActivity shops = openFromMainScreen();
        ListView list = shops.findViewById(R.id.shops_list);
        // Checked without waiting: the no-location adapter is already in place when setup returns.
        // The empty /Shops record shows that no shop search was sent.
        assertTrue(list.getAdapter() instanceof NoLocationAdapter);
        assertTrue(containsText(list.getAdapter().getView(0, null, list), shops.getString(R.string.no_location_for_shops)));
        assertTrue(rig.api.requests("/Shops").isEmpty());
    }

    @Test
    public void withNoShopsNearTheListOffersToAddOne() {
        at(32.08, 34.78);
        // The only seeded shop is thousands of kilometres from the user, so nothing counts as
        // near.
        rig.api.addShop(shop("Far Away", 40.0, 10.0));

        FindRepairShopActivity shops = openFromMainScreen();
        ListView list = shops.findViewById(R.id.shops_list);
        assertTrue(AppRig.await(() -> list.getAdapter() instanceof NoShopsAdapter));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(containsText(row, shops.getString(R.string.rs_add_shop)));

        // Clicking the offer row switches to the add-shop form, whose address field is an
        // AutoCompleteLocation.
        list.performItemClick(row, 0, 0);
        assertTrue(shops.findViewById(R.id.shopAddressEt) instanceof AutoCompleteLocation);
    }

    @Test
    public void aShopPushOpensThatShopsPage() {
        at(32.08, 34.78);
        int shopId = rig.api.addShop(shop("Far Away", 40.0, 10.0));
        // The push message carries only the shop id, as its fifth argument, stored under
        // PushMessage's simple class name. The shop is far away and the list is never used, so the
        // page can only open from the push.
        Intent intent = new Intent(main, FindRepairShopActivity.class)
                .putExtra(PushMessage.class.getSimpleName(), new ShopPushMessage(null, null, null, null, String.valueOf(shopId)));

        FindRepairShopActivity shops = Robolectric.buildActivity(FindRepairShopActivity.class, intent).setup().get();
        assertTrue(AppRig.await(() -> shops.findViewById(R.id.rs_pg_title) != null));
        assertEquals("Far Away", ((TextView) shops.findViewById(R.id.rs_pg_title)).getText().toString());
    }

    /** A problem report the form turns down, here for its dash, leaves the shop page usable. */
    @Test
    public void aRefusedProblemReportTakesTheLoadingAway() {
        // Each step of openShopPage has run, so the page's problem-report link is already present.
        FindRepairShopActivity shops = openShopPage();
        shops.findViewById(R.id.foundProblemTv).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.foundProblemBodyEt)).setText("Closed on Sundays - call first");
        report.findViewById(R.id.foundProblemSendBtn).performClick();
        // Read right after the send click, from the static DialogUtils field, to catch the loading
        // dialog that this click shows.
        Dialog loading = DialogUtils.mApplicationLogoDialog;
        assertTrue(loading.isShowing());
        // Two seconds of main-looper time let the refused send finish, after which the loading
        // dialog must be gone.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
    }

    /** Navigation asks for the shop's point with a dot as decimal mark, whatever the device locale. */
    @Test
    public void navigatingToAShopWorksWhereTheDecimalMarkIsAComma() throws Exception {
        FindRepairShopActivity shops = openShopPage();
        // Registers an activity that handles ACTION_VIEW with the geo scheme, so the navigation
        // intent resolves in the shadow package manager and is recorded as started.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        Shadows.shadowOf(shops.getPackageManager()).addActivityIfNotPresent(maps);
        Shadows.shadowOf(shops.getPackageManager()).addIntentFilterForActivity(maps, geo);
        Locale locale = Locale.getDefault();
        // With Locale.GERMANY, formatting 32.09 to six places gives 32,090000. The assertion
        // expects 32.090000 and 34.780000 with dots; the finally block restores the old default so
        // later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            shops.findViewById(R.id.rs_pg_nav_layout_center).performClick();
            // Uri.decode undoes percent-encoding, so the check compares against plain text.
            String query = Uri.decode(Shadows.shadowOf(shops).getNextStartedActivity().getData().toString());
            assertTrue(query, query.endsWith("@32.090000,34.780000"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Seeds one near shop, opens the list, taps its row and waits for the shop page. It then idles
     * two seconds so tasks the page posted with delays have run before the caller continues.
     */
    private FindRepairShopActivity openShopPage() {
        at(32.08, 34.78);
        rig.api.addShop(shop("Fix It", 32.09, 34.78));
        FindRepairShopActivity shops = openFromMainScreen();
        ListView list = shops.findViewById(R.id.shops_list);
        assertTrue(AppRig.await(() -> list.getAdapter() instanceof RepairShopAdapter));
        list.getAdapter().getView(0, null, list).findViewById(R.id.rs_li_layout).performClick();
        assertTrue(AppRig.await(() -> shops.findViewById(R.id.foundProblemTv) != null));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shops;
    }

    /**
     * Clicks the fix button, checks that the started intent targets FindRepairShopActivity, and
     * builds the activity from that intent so it gets whatever the main screen put in it.
     */
    private FindRepairShopActivity openFromMainScreen() {
        main.findViewById(R.id.sm_fix_button).performClick();
        Intent intent = AppRig.nextStarted(main);
        assertEquals(FindRepairShopActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FindRepairShopActivity.class, intent).setup().get();
    }

    private static void at(double lat, double lng) {
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The cached location is paired with the current time as its timestamp.
        UserSession.getInstance().setCachedLocation(new Pair<>(System.currentTimeMillis(), here));
    }

    /**
     * Builds the JSON body rig.api.addShop takes. The address is derived from the name, so
     * shop("Fix It", …) gets "Fix It street 1"; OpeningHours is an empty JSON object as a string,
     * and Logo is empty.
     */
    private static JsonObject shop(String name, double lat, double lng) {
        JsonObject shop = new JsonObject();
        shop.addProperty("Name", name);
        shop.addProperty("Latitude", lat);
        shop.addProperty("Longitude", lng);
        shop.addProperty("Address", name + " street 1");
        shop.addProperty("PhoneNumber", "+972500000000");
        shop.addProperty("Email", "shop@example.com");
        shop.addProperty("Description", "Screens and batteries");
        shop.addProperty("OpeningHours", "{}");
        shop.addProperty("Logo", "");
        shop.addProperty("ProviderId", 1);
        return shop;
    }

    /**
     * Finds the ISO 4217 currency whose numeric code equals the session's currency id (840 gives
     * "USD", 978 gives "EUR"). If no currency matches, it returns "USD".
     */
    private static String currencyCode() {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == UserSession.getInstance().getCurrencyId()) return currency.getCurrencyCode();
        }
        return "USD";
    }

    /**
     * Searches the view tree depth first and stops at the first TextView whose text contains the
     * substring; EditTexts and Buttons count because they extend TextView. Package-private so
     * other tests in this package can use it.
     */
    static boolean containsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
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
