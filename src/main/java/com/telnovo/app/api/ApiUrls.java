/*
 * Builds server endpoint addresses as strings. The constructor settles the scheme and authority
 * once, from ApplicationStarter flags and an optional system property. Each build method then
 * starts a fresh android.net.Uri.Builder from them, appends path segments and adds query
 * parameters, in most cases including the device IMEI from DeviceInfo. Many methods read
 * singletons at call time (UserSession for address, user id and currency, DeviceComponents, and
 * AppRegistry's current test), so a URL reflects that state when it is built, and those objects
 * must be filled in first.
 */
package com.telnovo.app.api;

import android.net.Uri;

import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class ApiUrls {

    /**
     * Parsed once when the class loads; MediaType.parse returns null for a malformed string, so
     * this literal must stay a valid media type.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Passed to encodedAuthority unchanged, so it may carry a port (a value ending in :8080, say)
     * and must already be percent-encoded.
     */
    private String host;
    /**
     * https in all three flag cases; only the system property replaces it.
     */
    private String scheme;

    // Picks the server host from the application's environment flags.
    public ApiUrls() {
        // disabled is checked first, and only inside it does offlineMode choose between the two
        // alternative hosts; when disabled is false, offlineMode has no effect.
        if (ApplicationStarter.disabled) {
            if (ApplicationStarter.offlineMode) {
                host = "prod.api-host.example";
                scheme = "https";
            } else {
                host = "dev.api-host.example";
                scheme = "https";
            }
        } else {
            host = "api-host.example";

            scheme = "https";
        }
        // The telnovo.api.url setting (scheme://host:port) points every URL at another server,
        // such as the stand-in in stubs/; without it the hosts above stay.
        String url = System.getProperty("telnovo.api.url");
        if (url != null && !url.isEmpty()) {
            java.net.URI uri = java.net.URI.create(url);
            scheme = uri.getScheme();
            // The raw form keeps escapes undecoded, which suits encodedAuthority since it adds no
            // encoding of its own.
            host = uri.getRawAuthority();
        }
    }

    public String buildInitUrl() {
        Uri.Builder builder = new Uri.Builder();
        // appendPath and appendQueryParameter percent-encode what they add, so IMEI and other
        // values need no escaping by callers.
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users").appendPath("Init").appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildRefreshTokenUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users").appendPath("RefreshToken").appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }


    public String buildSettingsUrl() {

        Uri.Builder builder = new Uri.Builder();
        // Version is fixed at 75 and Locale is only the language part of the default locale (en
        // for en_US). CountryCode is UserSession's address, the same value the vendor and currency
        // URLs send as CountryName. AssetSize is the enum constant name of the density bucket.
        builder.scheme(scheme).encodedAuthority(host).appendPath("Settings")
                .appendQueryParameter("Os", "android")
                .appendQueryParameter("Version", String.valueOf(75))
                .appendQueryParameter("Locale", Locale.getDefault().getLanguage())
                .appendQueryParameter("CountryCode", UserSession.getInstance().getAddress())
                .appendQueryParameter("AssetSize", DisplayUtils.getDensityBucket(ApplicationStarter.instance).name())
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }


    /**
     * buildDeviceLocationUrl hits this same Devices path and only adds coordinates.
     */
    public String buildDevicesUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Devices").appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * Arguments come longitude first and are appended after IMEI as DeviceLocationLong, then
     * DeviceLocationLat.
     */
    public String buildDeviceLocationUrl(String lng, String lat) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(scheme)
                .encodedAuthority(host)
                .appendPath("Devices")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei())
                .appendQueryParameter("DeviceLocationLong", lng)
                .appendQueryParameter("DeviceLocationLat", lat);

        return builder.build().toString();
    }

    /**
     * The push token itself is not part of the URL; only IMEI is sent here.
     */
    public String buildPushTokenUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Devices")
                .appendPath("PushToken").appendQueryParameter("IMEI",
                                                                  DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildSendToSheetUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("SendToSheet").appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());
        return builder.build().toString();
    }

    public String buildTestAllUrl() {
        Uri.Builder builder = new Uri.Builder();
        // Limit is fixed at 100, and notRelevant carries whatever string DeviceComponents reports
        // as its missing components.
        builder.scheme(scheme).encodedAuthority(host).appendPath("Test").appendPath("all")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei())
                .appendQueryParameter("Limit", "100")
                .appendQueryParameter("notRelevant", DeviceComponents.getInstance().getMissingComponents());

        return builder.build().toString();
    }

    /**
     * The params entries follow IMEI and TestId in the map's iteration order, which is unspecified
     * for a HashMap. A null map adds nothing, and a null value becomes the text null. A key named
     * TestId is appended as a second copy, not a replacement. For example, testId 7 with
     * {Battery=1} gives Tests?IMEI=...&TestId=7&Battery=1.
     */
    public String buildTestsUrl(int testId, Map<String, Integer> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Tests")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei())
                .appendQueryParameter("TestId", String.valueOf(testId));

        if (params != null) {
            Set<Map.Entry<String, Integer>> entrySet = params.entrySet();
            for (Map.Entry<String, Integer> entry : entrySet) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        return builder.build().toString();
    }

    public String buildTestsArrUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("TestsArr")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * UserId comes from UserSession at call time; terms and userIp are the caller's strings and
     * are placed before IMEI.
     */
    public String buildUserUrl(String terms, String userIp) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users")
                .appendQueryParameter("UserId", UserSession.getInstance().getUserId())
                .appendQueryParameter("Terms", terms)
                .appendQueryParameter("UserIp", userIp)
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildLoginUrl(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users").appendPath("Login")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildSocialSignInUrl(){
        Uri.Builder builder = new Uri.Builder();
        // Like the login URL under Users, but the segment socialSignIn starts lowercase and is
        // sent exactly as written.
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users").appendPath("socialSignIn")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }


    public String buildUsersUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("Users")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * All five strings pass through as given, so number formatting is the caller's job. The order
     * here is lng, lat, radius, limit, offset, while buildShopReviewsUrl takes shopId, offset,
     * limit, which makes swapped arguments easy to miss.
     */
    public String buildShopsUrl(String lng, String lat, String radius, String limit,
            String offset) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Shops").
                appendQueryParameter("Longitude", lng).
                        appendQueryParameter("Latitude", lat).
                        appendQueryParameter("Radius", radius).
                        appendQueryParameter("Limit", limit).
                        appendQueryParameter("Offset", offset).
                        appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildPromotedShopsUrl(String lng, String lat, String radius) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("PromotedShops").
                appendQueryParameter("Longitude", lng).
                appendQueryParameter("Latitude", lat).
                appendQueryParameter("Radius", radius).
                appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * Shares the Shops path with the list URL; only the ShopId parameter tells the two apart.
     */
    public String buildShopUrl(String shopId) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("Shops")
                .appendQueryParameter("ShopId", shopId)
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildReviewsUrl() {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("Reviews")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * The same Reviews path as buildReviewsUrl, narrowed by shop and paged, with Offset before
     * Limit in both the arguments and the query.
     */
    public String buildShopReviewsUrl(String shopId, String offset, String limit) {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("Reviews")
                .appendQueryParameter("ShopId", shopId)
                .appendQueryParameter("Offset", offset)
                .appendQueryParameter("Limit", limit)
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * CurrencyId is the session's currency id turned into text, so a changed currency shows up in
     * the next URL built.
     */
    public String buildAveragePricesUrl(String manufacturer, String model) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Shops").appendPath("Prices").appendPath("Average")
                .appendQueryParameter("Manufacturer", manufacturer)
                .appendQueryParameter("Model", model)
                .appendQueryParameter("CurrencyId", String.valueOf(UserSession.getInstance().getCurrencyId()))
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * Like the average-price URL, one segment shorter, with the int shopId written in decimal
     * first.
     */
    public String buildPricesUrl(int shopId, String manufacturer, String model) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Shops").appendPath("Prices")
                .appendQueryParameter("ShopId", String.valueOf(shopId))
                .appendQueryParameter("Manufacturer", manufacturer)
                .appendQueryParameter("Model", model)
                .appendQueryParameter("CurrencyId", String.valueOf(UserSession.getInstance().getCurrencyId()))
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }


    public String buildResetPasswordUrl(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Users").appendPath("resetPassword")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    public String buildVendorsUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Vendors")
                .appendQueryParameter("CountryName", UserSession.getInstance().getAddress())
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());
        return builder.build().toString();
    }

    public String buildDeviceListingsUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("DeviceListings")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());
        return builder.build().toString();
    }

    /**
     * The current test is fetched from AppRegistry once per component, so it must exist before
     * this call. Each name in allComponents becomes a query key, with String.valueOf of that
     * test's result as its value. For components wifi and camera, the query ends
     * &wifi=...&camera=.... This URL shares the Tests path with buildTestsUrl.
     */
    public String buildTestResultsUrl(int testId) {
        String[] allComponents = DeviceComponents.getInstance().allComponents;
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("Tests")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei())
                .appendQueryParameter("TestId", String.valueOf(testId));

        for (String component : allComponents) {
            builder.appendQueryParameter(component, String.valueOf(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component)));
        }

        return builder.build().toString();
    }

    public String buildCurrencyUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Currency")
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());
        return builder.build().toString();
    }

    /**
     * The same Currency path as buildCurrencyUrl, with CountryName taken from UserSession's
     * address.
     */
    public String buildCurrencyByCountryUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).encodedAuthority(host).appendPath("Currency")
                .appendQueryParameter("CountryName", UserSession.getInstance().getAddress())
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());
        return builder.build().toString();
    }

    /**
     * Arguments come latitude first and are sent, as given, in the order Lat, Long,
     * DownloadFileSize.
     */
    public String buildSpeedTestUrl(String latitude, String longitude, String downloadSize){
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(scheme).encodedAuthority(host).appendPath("SpeedTest")
               .appendQueryParameter("Lat", latitude)
               .appendQueryParameter("Long", longitude)
               .appendQueryParameter("DownloadFileSize", downloadSize)
               .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }

    /**
     * The one URL here with no IMEI key at all. testId is the current test's id, so a current test
     * must exist.
     */
    public String buildLatestTestUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(scheme)
                .encodedAuthority(host)
                .appendPath("latest-test")
                .appendQueryParameter("testId",
                                      String.valueOf(
                                              AppRegistry.getInstance()
                                                          .getTestsObjectManager()
                                                          .getCurrentTest()
                                                          .getTestId()));

        return builder.build().toString();
    }


    /**
     * Uses a lowercase imei key filled from the argument rather than DeviceInfo, so it can name
     * another device.
     */
    public String buildLatestTestByImeiUrl(String imei) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(scheme)
                .encodedAuthority(host)
                .appendPath("latest-test")
                .appendQueryParameter("imei", imei);

        return builder.build().toString();
    }

    /**
     * The same latest-test path, keyed by a caller-supplied testId, with the device IMEI under the
     * usual IMEI key.
     */
    public String buildLatestTestByIdUrl(String testId) {
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(scheme)
                .encodedAuthority(host)
                .appendPath("latest-test")
                .appendQueryParameter("testId", testId)
                .appendQueryParameter("IMEI", DeviceInfo.getInstance().getImei());

        return builder.build().toString();
    }
}
