/*
 * Fetches average used and new prices for this device model from the server. It keeps the reply so
 * callers can look up per-component prices. The request needs the market name from DeviceInfo,
 * which may arrive later, so getInstance retries fetchPrices on each call until one request has
 * been queued. The reply arrives on the callback passed to RequestManager.enqueue. Until then
 * every price getter and getCurrency return null.
 */
package com.telnovo.app.classes;

import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class DevicePriceEstimate {

    @SuppressWarnings("FieldCanBeLocal")
    private JSONObject priceJson;
    private ApiUrls serverUrlBuilder;
    private RequestManager apiManager;
    private String currency;
    private Double usedPrice, newPrice;
    /**
     * Set once a request has been queued and never cleared, so a failed or bad response is not
     * retried.
     */
    private boolean pricesRequested;

    private static DevicePriceEstimate instance;

    /**
     * The constructor assigns instance, so only the first call creates an object. The request is
     * sent once the market name is known.
     */
    public static DevicePriceEstimate getInstance() {
        // The new object registers itself in its constructor, so this branch runs once. The
        // constructor has already made the first fetchPrices attempt.
        if (instance == null) return new DevicePriceEstimate();
        if (!instance.pricesRequested) instance.fetchPrices();
        return instance;
    }

    public DevicePriceEstimate() {
        serverUrlBuilder = AppRegistry.getInstance().getAppState();
        apiManager = AppRegistry.getInstance().getContextManager();

        // fetchPrices reads only the two fields set above, so it can run before instance is
        // assigned.
        fetchPrices();

        // register the shared instance
        instance = this;
    }

    private void fetchPrices() {
        // The market name can still be null on first use, because DeviceInfo resolves it in the
        // background. The request then waits for a later getInstance call.
        String marketName = DeviceInfo.getInstance().getMarketName();
        if (marketName == null) return;
        // Set before the request is built, so a getInstance call while this request is in flight
        // does not queue a second one.
        pricesRequested = true;
        String averageDeviceFixAndSellPricesUrl = serverUrlBuilder.buildAveragePricesUrl(DeviceInfo.getInstance().getManufacturer(), marketName);
        final Request request = apiManager.createGetRequest(averageDeviceFixAndSellPricesUrl);
        ApiCallback fixAndSellCallback = new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null && e.getMessage() != null) {
                    LoggingHelper.d("devlog", e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    // priceJson is assigned before the named fields are read. If the reply lacks
                    // devicePriceNew, currency and usedPrice are set, newPrice stays null, and
                    // getPriceFor still works.
                    priceJson = new JSONObject(responseStr);
                    currency = priceJson.getString("currency");
                    usedPrice = priceJson.getDouble("devicePriceUsed");
                    newPrice = priceJson.getDouble("devicePriceNew");
                } catch (Exception ex) {
                    CrashReporter.logErrorDetails(ex, "getAverageDeviceFixAndSellPrice", request, response, null);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                if (failResponse != null && failResponse.getErrorMessage() != null) {
                    LoggingHelper.d("devlog", failResponse.getErrorMessage());
                }
            }
        };
        apiManager.enqueue("getAverageDeviceFixAndSellPrice", null, request, fixAndSellCallback);
    }

    public Double getPriceFor(String component) {
        Double result = null;

        if (priceJson != null) {
            if (priceJson.has(component)) {
                // A key whose value is not numeric yields null instead of throwing.
                try { result = priceJson.getDouble(component); } catch (Exception ex) { result = null; }
            }
        }

        return result;
    }

    /**
     * Sums the prices of components whose current test result is false, skipping components with
     * no result or no price key. For example, screen false at 40, battery true at 20 and camera
     * unset gives 40.0. No failures gives 0.0, and no reply yet gives null.
     */
    public Double getTotalPassedPrice() {
        Double result = null;
        double temporaryResult = 0;

        if (priceJson != null) {
            String[] allComponents = DeviceComponents.getInstance().allComponents;
            for (String component: allComponents) {
                if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component) != null) {
                    Boolean testResult = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(component);

                    // testResult cannot be null here because of the check above.
                    if (!testResult && priceJson.has(component)) {
                        try {
                            temporaryResult += priceJson.getDouble(component);
                        } catch (Exception ex) {
                            temporaryResult += 0;
                        }
                    }
                }
            }

            result = temporaryResult;
        }

        return result;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getUsedPrice() { return usedPrice; }
}
