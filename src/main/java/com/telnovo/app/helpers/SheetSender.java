/*
 * Posts a JSON feedback object to the URL built by the app state, first adding the session's
 * address and language code as properties when they exist. The request is built and queued through
 * the AppRegistry context manager. The result goes to SheetCallback: onSuccess for a response
 * routed to onResponse, and onError for null input, a network failure or a bad response.
 * FeedbackType supplies label strings for feedback categories.
 */
package com.telnovo.app.helpers;

import com.google.gson.JsonObject;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.serverClasses.FailResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @class SheetSender
 * provides methods which send feedback data to a sheet
 *
 */

public class SheetSender {

    public static void sendFeedback(JsonObject jsonObject, final SheetCallback callback) {
        String sheetUrl = AppRegistry.getInstance().getAppState().buildSendToSheetUrl();

        if (jsonObject != null) {

            if (UserSession.getInstance() != null &&
                    UserSession.getInstance().getAddress() != null) {
                // These calls add properties to the caller's own JsonObject, so they remain in it
                // after this method returns. The keys are sent exactly as spelled here.
                jsonObject.addProperty("FB_DEVICE_COUNTRY_CODE", UserSession.getInstance().getAddress());
            }

            if (UserSession.getInstance() != null &&
                    UserSession.getInstance().getLanguageCode() != null) {
                jsonObject.addProperty("FB_DEVICE_LANGUEGE_CODE", UserSession.getInstance().getLanguageCode());
            }

        } else {
            // With null input nothing is sent and onError runs at once on the calling thread, so
            // callback must not be null.
            callback.onError();
            return;
        }

        String jsonString = jsonObject.toString();

        // The JSON is serialised once; the same string forms the request body and is also passed
        // to enqueue under the "sendToSheet" tag.
        RequestBody body = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        Request request = AppRegistry.getInstance().getContextManager().createRequest(sheetUrl, body, RequestManager.HttpMethod.POST);

        AppRegistry.getInstance().getContextManager().enqueue("sendToSheet", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoggingHelper.d("sendToSheet", "onFailure");
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any call routed here counts as success; the response body is not read.
                callback.onSuccess();
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) throws IOException {

                LoggingHelper.d("sendToSheet", "onResponseFailure");

                // A localized error toast is shown only when a FailResponse was parsed, but
                // onError is called in either case.
                if (failResponse != null) {
                    ErrorNotifier.showErrorToastLocalized(failResponse.getCodeInteger(),
                            failResponse.getErrorMessage(), ApplicationStarter.instance);
                }

                callback.onError();
            }
        });
    }

    /**
     * Each constant stores a fixed label string that getLabel returns.
     */
    public enum FeedbackType {
        FEEDBACK ("Feedback"),
        ADD_SHOP ("AddShop"),
        SHOP_PROBLEMS ("ShopProblems");

        private final String label;

        FeedbackType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public interface SheetCallback {
        void onSuccess();

        void onError();
    }
}
