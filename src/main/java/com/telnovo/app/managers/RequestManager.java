/*
 * Builds OkHttp requests that carry the session token header and runs them asynchronously. Each
 * outcome goes to an ApiCallback as a failure, a parsed error body or a successful response. A 403
 * triggers a token fetch through fetchSessionToken, after which the original request is sent again
 * with the new token. A static counter shared by all instances limits these refresh rounds, and a
 * success on any other endpoint resets it. Responses are closed once the callback returns, so
 * callbacks must read bodies synchronously.
 */
package com.telnovo.app.managers;

import android.content.Context;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.andzu.NetworkLogInterceptor;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.serverClasses.SessionToken;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestManager  {
    /**
     * Counts consecutive 403-driven token refreshes across every instance. The synchronized
     * helpers keep concurrent callbacks from losing increments.
     */
    private static int refreshTokenCount = 0;

    private static synchronized int incrementRefreshTokenCount() {
        return ++refreshTokenCount;
    }

    private static synchronized void resetRefreshTokenCount() {
        refreshTokenCount = 0;
    }

    private Context context;
    private OkHttpClient httpClient;

    /**
     * Connect, read and write timeouts are all 20 seconds. Each RequestManager builds its own
     * client, and the context is kept only to read error strings.
     */
    public RequestManager(Context context) {
        OkHttpClient.Builder apiClientBuilder = new OkHttpClient.Builder();
        apiClientBuilder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        apiClientBuilder.readTimeout(20000, TimeUnit.MILLISECONDS);
        apiClientBuilder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        apiClientBuilder = configureSsl(apiClientBuilder);
        apiClientBuilder.addInterceptor(new NetworkLogInterceptor());
        httpClient = apiClientBuilder.build();
        this.context = context;
    }

    /**
     * The first trust manager from the default factory is cast to X509TrustManager, because OkHttp
     * takes one alongside the socket factory. If any step throws, the builder comes back unchanged
     * and OkHttp keeps its own defaults.
     */
    private OkHttpClient.Builder configureSsl(OkHttpClient.Builder okHttpClientBuilder) {
        try {
            // Use the platform's default trust store to validate server certificates
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return okHttpClientBuilder;
    }

    public enum HttpMethod {
        PUT, POST, DELETE, PATCH, GET
    }

    /**
     * Adds the token header only when a token is set; without one the request goes out with no
     * session header.
     */
    public Request createGetRequest(String uri) {
        Request.Builder builder = new  Request.Builder();
        if (UserSession.sessionToken!=null) {
            builder.addHeader("X-SESSION-TOKEN", UserSession.sessionToken);
        }
        builder.url(uri);
        return builder.build();
    }

    /**
     * Only the header depends on whether a session token exists. The method and body come from
     * buildRequest in every branch.
     */
    public Request createRequest(String uri, RequestBody json, HttpMethod method) {
        Request request = null;
        Request.Builder builder = new  Request.Builder();
        if (UserSession.sessionToken!=null) {
            builder.addHeader("X-SESSION-TOKEN", UserSession.sessionToken);
            request = buildRequest(uri, json, method, builder);
        } else {
            if (uri.equals(AppRegistry.getInstance().getAppState().buildInitUrl()) || uri.equals(AppRegistry.getInstance().getAppState().buildRefreshTokenUrl())) {
                request = buildRequest(uri, json, method, builder);
            } else {
                request = buildRequest(uri, json, method, builder);
            }
        }
        return request;
    }

    /**
     * GET drops the body while DELETE sends it. A null method makes the switch throw before any
     * request is built.
     */
    private Request buildRequest(String uri, RequestBody json, HttpMethod method, Request.Builder builder) {
        Request.Builder remainder = null;
        switch (method) {
            case PUT:
                remainder = builder.url(uri).put(json);
                break;
            case POST:
                remainder = builder.url(uri).post(json);
                break;
            case DELETE:
                remainder = builder.url(uri).delete(json);
                break;
            case PATCH:
                remainder = builder.url(uri).patch(json);
                break;
            case GET:
                remainder = builder.url(uri).get();
                break;
            default:
                remainder = builder.url(uri).put(json);
                break;
        }
        return remainder.build();
    }

    /**
     * Both outcomes arrive on OkHttp's callback thread, not the UI thread.
     */
    public void enqueue(final String methodName, final String extraInfo, final Request request, final ApiCallback callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                LoggingHelper.d(methodName, "onFailure= " + e.getMessage());
                CrashReporter.logErrorDetails(e, methodName, request, null, extraInfo);
                callback.onFailure(call, e);
            }

            @Override public void onResponse(Call call, final Response response) throws IOException {
                FailResponse failResponse = null;
                // A success resets the refresh counter unless it came from the init or refresh
                // endpoint. This way the token fetch never clears the count of the round it
                // belongs to.
                if (response.isSuccessful()) {
                    if (response.request() != null && response.request().url() != null) {
                        if (!AppRegistry.getInstance().getAppState().buildInitUrl().equals(response.request().url().toString())) {
                            if (!AppRegistry.getInstance().getAppState().buildRefreshTokenUrl().equals(response.request().url().toString())) {
                                resetRefreshTokenCount();
                            }
                        }
                    }

                    // The response is closed right after the callback returns, so its body must be
                    // consumed inside onResponse.
                    callback.onResponse(call, response);
                    response.close();
                } else {
                    try {
                        // Reading the error body consumes it, so callbacks get only the parsed
                        // FailResponse. If reading or parsing throws, a generic FailResponse with
                        // code "0" is used instead.
                        failResponse = AppRegistry.getInstance().getGson().fromJson(response.body().string(), FailResponse.class);
                    } catch (Exception e) {
                        failResponse = new FailResponse();
                        failResponse.setErrorMessage(context.getResources().getString(R.string.fail_response_error));
                        failResponse.setCode("0");
                    }

                    // Only 403 starts a token refresh; every other error status goes straight to
                    // onBadResponse.
                    if (response.code() == 403) {
                        handleUnauthorized(response, failResponse);
                    } else {
                        callback.onBadResponse(response, failResponse);
                        CrashReporter.logFailure(null, methodName, request, response, failResponse, extraInfo);
                        response.close();
                    }
                }
            }

            void handleUnauthorized(final Response response, final FailResponse failResponse) throws IOException {
                LoggingHelper.d("jdoe", "code 403, methodName: " + methodName + ", CURRENT_REFRESH_TOKEN_COUNT: " + refreshTokenCount);
                // Allows at most two refresh rounds. Starting from 0, the first 403 raises the
                // count to 1 and the retry's 403 raises it to 2, and both refresh. A third 403
                // raises it to 3, which gives up, reports the error and resets the count to 0.
                int currentCount = incrementRefreshTokenCount();
                if (currentCount <= 2) {
                    fetchSessionToken(new ApiCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            callback.onFailure(call, e);
                            CrashReporter.logErrorDetails(e, methodName, request, response, extraInfo);
                            response.close();
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // Copies the original request with the header replaced by the new
                            // token and sends it through enqueue again. A further 403 re-enters
                            // this path and counts toward the limit.
                            Request createTokenClonedRequest = request.newBuilder().removeHeader("X-SESSION-TOKEN").header("X-SESSION-TOKEN", UserSession.sessionToken).build();
                            enqueue(methodName, extraInfo, createTokenClonedRequest, callback);
                            if (request != null) {
                                if (response.request() != null) {
                                    if (response.request().url() != null) {
                                        if (!AppRegistry.getInstance().getAppState().buildInitUrl().equals(response.request().url().toString())) {
                                            if (!AppRegistry.getInstance().getAppState().buildRefreshTokenUrl().equals(response.request().url().toString())) {
                                                resetRefreshTokenCount();
                                            }
                                        }
                                    }
                                }
                            }
                            response.close();
                        }

                        @Override
                        public void onBadResponse(final Response response, final FailResponse tokenFailResponse) throws IOException {
                            // The caller receives the failure parsed from the original 403, while
                            // the log records the token endpoint's own failure.
                            callback.onBadResponse(response, failResponse);
                            CrashReporter.logFailure(null, methodName, request, response, tokenFailResponse, extraInfo);
                            response.close();
                        }

                    });
                } else {
                    // Over the limit, the original 403 is reported and the counter reset, so the
                    // next 403 may start a new round.
                    callback.onBadResponse(response, failResponse);
                    CrashReporter.logErrorDetails(null, methodName, request, response, extraInfo);
                    resetRefreshTokenCount();
                    response.close();
                }
            }
        });
    }

    /**
     * With no user id, a new session is requested from the init endpoint; otherwise the token is
     * refreshed. The call itself goes through enqueue, so a 403 from the token endpoint can start
     * a refresh round of its own.
     */
    private void fetchSessionToken(final ApiCallback callback) {
        String url;
        String json;
        String methodName;
        if (UserSession.getInstance() == null || UserSession.getInstance().getUserId()==null) {
            url = AppRegistry.getInstance().getAppState().buildInitUrl();
            json = SessionToken.getRequestBody();
            methodName = "getSessionToken";
        } else {
            url = AppRegistry.getInstance().getAppState().buildRefreshTokenUrl();
            json = SessionToken.getRefreshTokenRequestBody();
            methodName = "refreshSessionToken";
        }

        // The current token, if one is set, is attached as a header even on this token request.
        final Request request = createRequest(url, RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, json), HttpMethod.POST);

        enqueue(methodName, null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoggingHelper.d(methodName, "onFailure");
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseStr = response.body().string();
                    SessionToken sessionToken = AppRegistry.getInstance().getGson().fromJson(responseStr, SessionToken.class);
                    String token = sessionToken.getToken();
                    // The token is stored and saved as soon as it parses, even if the user id is
                    // missing and the call is then reported as bad.
                    if (token != null) {
                        UserSession.sessionToken = token;
                        UserSession.getInstance().saveSessionToken();
                        LoggingHelper.d(methodName, "sessionToken updated");
                    } else {
                        sessionToken.logParsingError("token", methodName);
                        LoggingHelper.d(methodName, "sessionToken updated and its still null");
                    }

                    Integer userId = sessionToken.getUserId();
                    if (userId != null) {
                        UserSession.getInstance().setUserId(String.valueOf(userId));
                    }

                    // Success needs both the token and the user id. If either is missing, the
                    // caller gets onBadResponse with code "0".
                    if (token != null && userId != null) {
                        callback.onResponse(call, response);
                    } else {
                        FailResponse fail = new FailResponse();
                        fail.setErrorMessage(context.getResources().getString(R.string.fail_response_error));
                        fail.setCode("0");
                        callback.onBadResponse(response, fail);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or storing is logged and turned into the same
                    // generic failure, so callers never see the exception itself.
                    CrashReporter.logErrorDetails(e, methodName, request, response, null);
                    FailResponse fail = new FailResponse();
                    fail.setErrorMessage(context.getResources().getString(R.string.fail_response_error));
                    fail.setCode("0");
                    callback.onBadResponse(response, fail);
                }
            }

            @Override
            public void onBadResponse(Response response, FailResponse errorResponse) throws IOException{
                if (errorResponse != null && errorResponse.getErrorMessage() != null) {
                    LoggingHelper.d(methodName, "onResponseFailure: " + errorResponse.getErrorMessage());
                } else {
                    LoggingHelper.d(methodName, "onResponseFailure");
                }
                // Passes the token endpoint's failure on unchanged, after logging its message when
                // one exists.
                callback.onBadResponse(response, errorResponse);
            }
        });
    }

}
