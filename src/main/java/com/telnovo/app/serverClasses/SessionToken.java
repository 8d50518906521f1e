/*
 * Holds a session token and a numeric user id returned by the server, and builds the JSON bodies
 * for requesting and refreshing a token.
 */
package com.telnovo.app.serverClasses;

import com.google.gson.JsonObject;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.main.ApplicationStarter;

public class SessionToken extends BaseServerResponse {
    public static final String TOKEN_KEY = "token";
    public static final String USER_ID_KEY = "user_id_key";

    private String Token;
    private Integer UserId;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    /**
     * Reads the stored max test count from AppPreferences at call time and sends it under
     * UserType, giving for example {"UserType":3}.
     */
    public static String getRequestBody() {
        JsonObject jsonData = new JsonObject();

        jsonData.addProperty("UserType",
                Integer.valueOf(AppPreferences.getInstance(ApplicationStarter.instance).getMaxTestCount()));

        return jsonData.toString();
    }

    /**
     * Uses whatever user id UserSession holds at the moment of the call.
     */
    public static String getRefreshTokenRequestBody() {
        JsonObject jsonData = new JsonObject();

        jsonData.addProperty("UserId",
                UserSession.getInstance().getUserId());

        return jsonData.toString();
    }
}
