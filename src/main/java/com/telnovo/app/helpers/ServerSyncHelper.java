/*
 * Sends two PUT requests to the server, each with an empty JSON object as body, using the app
 * registry's URL builder and request manager. sendUserTermsUpdate runs only when the user session
 * already holds a push token. It records the outcome in preferences under
 * update_user_with_terms_key: true from onResponse, false from onFailure or onBadResponse.
 * sendDeviceUpdate builds its URL from the device's longitude and latitude and only logs the
 * outcome. Both methods return as soon as the request is enqueued, and the results arrive later
 * through the ApiCallback methods.
 */
package com.telnovo.app.helpers;

import com.google.gson.JsonObject;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.serverClasses.FailResponse;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

public class ServerSyncHelper {


    /**
     * When a push token exists, sends an empty PUT to the user url and stores whether it succeeded
     */
    public static void sendUserTermsUpdate(String userId) {
        // Without a push token the method returns without sending anything, and the stored flag
        // keeps its previous value.
        if (UserSession.getInstance().getPushToken() != null) {
            // The user URL is built from both the user id and the push token, so both must be
            // known before the request exists.
            String currentUrl = AppRegistry.getInstance().getAppState().buildUserUrl(userId, UserSession.getInstance().getPushToken());
            JsonObject requestObject = new JsonObject();
            // An empty Gson JsonObject serializes to "{}", so the PUT carries no fields; the same
            // string is also passed to enqueue beside the request.
            String json = requestObject.toString();
            RequestBody oKBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, json);
            final Request request = AppRegistry.getInstance().getContextManager().createRequest(currentUrl, oKBody, RequestManager.HttpMethod.PUT);
            // The callback runs asynchronously, so the preference below is written after this
            // method has already returned.
            AppRegistry.getInstance().getContextManager().enqueue("updateUserWithTerms", json, request, new ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LoggingHelper.d("janedoe", "updateUserWithTerms onFailure");
                    // Any transport failure stores false, so a later reader of the flag sees the
                    // terms update as not done.
                    PrefsHelper.put("update_user_with_terms_key", Boolean.valueOf(false));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LoggingHelper.d("janedoe", "updateUserWithTerms onResponseSuccess");
                    PrefsHelper.put("update_user_with_terms_key", Boolean.valueOf(true));
                }

                @Override
                public void onBadResponse(Response rawResponse, FailResponse response) {
                    LoggingHelper.d("janedoe", "updateUserWithTerms onResponseFailure");
                    PrefsHelper.put("update_user_with_terms_key", Boolean.valueOf(false));
                }
            });
        }
    }

    /**
     * Sends an empty PUT to the device url built from the device coordinates
     */
    public static void sendDeviceUpdate() {
        ApiUrls currentState = AppRegistry.getInstance().getAppState();
        RequestManager contextManger = AppRegistry.getInstance().getContextManager();
        // Longitude is passed as the first argument and latitude as the second.
        String currentUrl = currentState.buildDeviceLocationUrl(DeviceInfo.getInstance().getLongitude(),
                DeviceInfo.getInstance().getLatitude());
        JsonObject entry = new JsonObject();
        String jsonStr;
        jsonStr = entry.toString();
        RequestBody oKBody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonStr);
        final Request request = AppRegistry.getInstance().getContextManager().createRequest(currentUrl, oKBody, RequestManager.HttpMethod.PUT);
        // Unlike the terms update, no outcome is stored anywhere; each of the three callbacks only
        // writes a log line.
        contextManger.enqueue("updateDeviceInServer", jsonStr, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoggingHelper.d("janedoe", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoggingHelper.d("janedoe", "onResponseSuccess");
            }

            @Override
            public void onBadResponse(Response rawResponse, FailResponse response) throws IOException {
                LoggingHelper.d("janedoe", "onResponseFailure");
            }

        });
    }

}
