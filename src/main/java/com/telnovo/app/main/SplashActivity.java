/*
 * Runs the app's launch screen. It plays a looping loading animation while a chain of asynchronous
 * server calls sets up the session and the device, then hands off to the next screen. onCreate
 * reads push data from the launch intent and loads device and locale info, then createThreadPool
 * starts the chain: session token, loadSettingsFromServer, registerDeviceOnServer,
 * startServicesAndSyncTests, continueAfterConnectionCheck and fetchLatestAndPreviousTests. Each
 * step starts the next one from its callbacks, so the order is set by those callbacks rather than
 * by onCreate. Most failures from device registration onward go through handleStartupError, which
 * still opens the next screen, while a mandatory-update setting stops the chain at a dialog. State
 * is shared through singletons such as UserSession, DeviceInfo and AppRegistry, and through the
 * push fields that openNextScreen reads.
 */
package com.telnovo.app.main;

import abbi.io.abbisdk.ABBI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.jaredrummler.android.device.DeviceName;
import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.DevicePriceEstimate;
import com.telnovo.app.classes.PrefsTestList;
import com.telnovo.app.classes.PreviousTests;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.ConnectivityHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.ErrorNotifier;
import com.telnovo.app.helpers.ErrorReporter;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.PromotionEvent;
import com.telnovo.app.helpers.PublicIpFetcher;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.managers.OnboardingManager;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.pushNotification.PushMessage;
import com.telnovo.app.serverClasses.CurrencyId;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.serverClasses.SaveNewDevice;
import com.telnovo.app.serverClasses.SessionToken;
import com.telnovo.app.serverClasses.SettingsFromServer;
import com.telnovo.app.tutorial.TutorialScreenActivity;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * JSON field name passed to logParsingError when the session-token response carries no token.
     */
    private static final String TOKEN = "token";
    /**
     * Lottie view that loops during startup. openNextScreen cancels it, hides it and sets this
     * field to null, so any later use must check for null.
     */
    private LottieAnimationView loadingAndroid;

    /**
     * Set only when the launch intent carried both push extras. openNextScreen forwards
     * pushManager to the main screen only while this is true.
     */
    private boolean didComeFromPush = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android requires requestWindowFeature before any content view is set, so removing the
        // title and setting the fullscreen flags happen before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Order matters here. Push data is read from the intent first, and endpoints is cached by
        // initAppReferences before createThreadPool builds its URL. Stored device info is loaded
        // before any request that sends DeviceInfo.
        handleLaunchIntent();
        initAppReferences();
        initDeviceInfo();
        initLocale();
        createThreadPool();
        restartIfExpired();
        // Runs in the background in parallel with the request chain started just above, so its
        // result can arrive at any point during startup.
        storePublicIpAsPushToken();


        // startLoadingAnimation dereferences loadingAndroid, which is assigned only in
        // initListeners, so that hook must already have run by this point.
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {

        // Loads the animation JSON from this assets path and loops it until openNextScreen cancels
        // it.
        loadingAndroid.setAnimation("loadingAnimation/data.json");
        loadingAndroid.loop(true);
        loadingAndroid.playAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to super. setIntent is not called, so getIntent keeps returning the
        // launching intent and a new intent's push extras are not read.
        super.onNewIntent(intent);
    }


    /**
     * Requests a session token if none is stored yet, then loads the settings from the server.
     */
    private void createThreadPool() {

        // Both a stored token and a stored user id are needed to skip the init request. If either
        // is missing, a fresh POST to the init URL is made instead.
        if (UserSession.getInstance().getSessionToken() != null && UserSession.getInstance().getUserId() != null) {
            loadSettingsFromServer();

        } else {
            final String url = endpoints.buildInitUrl();
            // The body comes from SessionToken.getRequestBody. jsonString is kept so the failure
            // callbacks can include it in error reports.
            final String jsonString = SessionToken.getRequestBody();
            RequestBody body = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
            final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, body, RequestManager.HttpMethod.POST);
            AppRegistry.getInstance().getContextManager().enqueue("getSessionToken", jsonString, request, new ApiCallback() {
                @Override
                public void onFailure(final Call call, final IOException e)  {
                    LoggingHelper.d("jdoe", "onFailure");
                    loadSettingsFromServer();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        String responseData = response.body().string();
                        final SessionToken  sessionToken = AppRegistry.getInstance().getGson().fromJson(responseData, SessionToken.class);
                        final String token = sessionToken.getToken();
                        if (token != null) {
                            // The token is written to the static UserSession field first, then
                            // saved through the instance.
                            UserSession.sessionToken = token;
                            UserSession.getInstance().saveSessionToken();
                        } else {
                            // A response without a token only logs a parsing error. There is no
                            // retry, and the user id below is still read from the same response.
                            sessionToken.logParsingError(TOKEN, "getSessionToken");
                        }
                        // The user id is stored when one came back; settings are loaded from
                        // here either way.
                        final Integer userId = sessionToken.getUserId();
                        if (userId != null) {
                            UserSession.getInstance().setUserId(String.valueOf(userId));
                            UserSession.getInstance().saveUserId();
                        }
                        loadSettingsFromServer();
                    } catch (Exception e) {
                        // An exception while reading or parsing the body, such as malformed JSON,
                        // is logged together with the request, response and body, and startup
                        // still goes on to the settings request.
                        CrashReporter.logErrorDetails(e, "getSessionToken", request, response, jsonString);
                        loadSettingsFromServer();
                    }
                }

                @Override
                public void onBadResponse(Response response, FailResponse failResponse) {
                    final StartupError startupError = StartupError.GET_SESSION_TOKEN_FAILURE;
                    LoggingHelper.d("jdoe", "onResponseFailure");
                    // The report is built with describeFailResponse, which calls methods on
                    // response, so it needs a non-null response here.
                    ErrorReporter.addErrorMessage(startupError.name() + ", " + "onResponseFailure, url: " + url + ", jsonString: " + jsonString + " response text: " + describeFailResponse(response, failResponse));
                    loadSettingsFromServer();
                }
            });
        }
    }

    private void restartIfExpired() {
    }


    /**
     * Runs on AsyncTask's background executor because fetching the public IP is network work and
     * cannot run on the main thread. When the update_user_with_terms_key preference is false (its
     * default), the fetched IP is stored as UserSession's push token. A null IP leaves the push
     * token unchanged.
     */
    private void storePublicIpAsPushToken() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isHasTermsPermission = PrefsHelper.getBoolean("update_user_with_terms_key", false);
                if (!isHasTermsPermission) {
                    final String publicIp = PublicIpFetcher.fetchPublicIp();
                    if (publicIp != null)
                        UserSession.getInstance().setPushToken(publicIp);
                }
            }
        });
    }




    /**
     * Assigned in registerForPush and read from that method's background runnable.
     */
    private GoogleCloudMessaging gcm;

    /**
     * Called only after registerDeviceOnServer has stored a server id. getInstance runs on the
     * calling thread, while the blocking register call runs in a background task. Both levels
     * catch exceptions, so push failures are only logged and never stop startup.
     */
    private void registerForPush() {
        try {
            gcm = GoogleCloudMessaging.getInstance(applicationStarter);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    String regid;
                    if (gcm != null) {
                        try {
                            // Registers with the sender id from the project_number string
                            // resource. On success the id is saved to DeviceInfo before it is
                            // uploaded, so a failed upload still leaves it stored on the device.
                            regid = gcm.register(getString(R.string.project_number));
                            DeviceInfo.getInstance().setPushToken(regid);
                            DeviceInfo.getInstance().saveDeviceInfo();
                            sendPushTokenToServer(regid);
                        } catch (Exception e) {
                            LoggingHelper.e("exception", e.getMessage());
                        }
                    }
                }
            });

        } catch (Exception e) {
            CrashReporter.logException(e);

        }
    }

    private void sendPushTokenToServer(String pushToken) {

        // Despite its name, sessioToken holds the push-token URL that the request is posted to.
        String sessioToken = AppRegistry.getInstance().getAppState().buildPushTokenUrl();
        JsonObject json = new JsonObject();
        json.addProperty("IMEI", DeviceInfo.getInstance().getImei());
        // The body pairs the device IMEI with the new push token. All three callbacks below only
        // log, so the outcome has no effect on startup.
        json.addProperty("PushToken", pushToken);
        String jsonString = json.toString();

        RequestBody body = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        Request request = AppRegistry.getInstance().getContextManager().createRequest(sessioToken, body, RequestManager.HttpMethod.POST);
        AppRegistry.getInstance().getContextManager().enqueue("updatePushToken", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e)  {
                LoggingHelper.d("updatePushToken", "onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException  {
                LoggingHelper.d("updatePushToken", "onResponseSuccess");
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) throws IOException {
                LoggingHelper.d("updatePushToken", "onResponseFailure");
            }
        });
    }



    /**
     * Reads push context from the launch intent. The is_local_push extra wins: when it is present,
     * the two push keys are not read. With no extras at all, a push stored in AppPreferences is
     * used, but only if AppPreferences reports it enabled.
     */
    private void handleLaunchIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (getIntent().hasExtra("is_local_push")) {
                // isRestarting is later passed to MainScreenActivity as is_local_push. It stays
                // false unless this extra is true.
                isRestarting = getIntent().getBooleanExtra("is_local_push", false);
                if (isRestarting) {
                    LoggingHelper.d("jdoe", "local push detected");
                }
            } else if (getIntent().hasExtra("did_come_from_push_key") && getIntent().hasExtra("base_push_object_key")) {
                // Both keys must be present. The flag comes from the intent, so an extra holding
                // false leaves didComeFromPush false.
                didComeFromPush = getIntent().getBooleanExtra("did_come_from_push_key", false);
                try {
                    // If the cast or getId throws, the exception is logged. openNextScreen also
                    // checks pushManager for null, so a missing push object is never forwarded.
                    pushManager = (PushMessage) getIntent().getSerializableExtra("base_push_object_key");
                    String text = pushManager.getId();
                    ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(
                            R.string.ga_sc_push_screen_name), ApplicationStarter.instance.getResources()
                                    .getString(R.string.ga_ev_cat_user_action),
                            ApplicationStarter.instance.getResources().getString(R.string.ga_ev_push_clicked),
                            text);


                } catch (Exception e) {
                    CrashReporter.logException(e);
                }
            }
        } else {
            if (AppPreferences.getInstance(this).isEnabled()) {
                // didComeFromPush is not set on this path, so openNextScreen does not forward this
                // stored push object, although the click event is still sent with its id.
                pushManager = AppPreferences.getInstance(ApplicationStarter.instance).getPushManager();
                String strAction = pushManager.getType();
                String text = pushManager.getId();
                ApplicationStarter.sendEvent(ApplicationStarter.instance.getResources().getString(
                        R.string.ga_sc_push_screen_name), ApplicationStarter.instance.getResources()
                                .getString(R.string.ga_ev_cat_user_action),
                        ApplicationStarter.instance.getResources().getString(R.string.ga_ev_push_clicked),
                        text);

                switch (strAction) {
                    case "open_test":
                        break;
                    case "open_shop":
                    case "show_webview":

                        break;
                    default:

                        break;
                }
            }
        }
    }



    @Override
    protected void initViews() {
        // Inflates activity_splash, which holds the views looked up in initListeners.
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initListeners() {
        // Looks up the three views this activity uses. logoImageView and splashLayout are changed
        // only when the fourth branding picture loads.
        logoImageView = (ImageView) findViewById(R.id.logoIv);
        splashLayout = (RelativeLayout) findViewById(R.id.splashMainRl);
        loadingAndroid = (LottieAnimationView) findViewById(R.id.loadingAnimationIv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar() {

    }

    private ApplicationStarter applicationStarter;
    private ApiUrls endpoints;
    private ImageView logoImageView;
    private RelativeLayout splashLayout;


    /**
     * Cached once so the callbacks reuse them. endpoints must be set before createThreadPool and
     * every later build*Url call, or those calls fail.
     */
    private void initAppReferences() {
        applicationStarter = ApplicationStarter.instance;
        endpoints = AppRegistry.getInstance().getAppState();
    }


    /**
     * Reached only after the device has a server id. It starts MessageReceivingService, then
     * uploads any tests saved in preferences before going on. All three outcomes of that upload
     * lead to the same connection check, so a failed upload never blocks startup.
     */
    private void startServicesAndSyncTests() {
        startService(new Intent(SplashActivity.this, MessageReceivingService.class));

        String jsonPreferSave = PrefsHelper.getString("test_from_shared_preferences_key", "");
        PrefsTestList prefsTestList = AppRegistry.getInstance().getGson().fromJson(jsonPreferSave, PrefsTestList.class);
        if (prefsTestList != null) {
            AppRegistry.getInstance().getTestsObjectManager()
                    .getCurrentTest()
                    .sendAllPrefTestsToServer(new ApiCallback() {
                        @Override
                        public void onFailure(Call call, IOException ex) {
                            // Network availability is read when the callback fires, after the
                            // upload attempt, rather than when the upload began.
                            continueAfterConnectionCheck(NetworkHelper.isNetworkAvailable());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            continueAfterConnectionCheck(NetworkHelper.isNetworkAvailable());
                        }

                        @Override
                        public void onBadResponse(Response failResponse, FailResponse result) throws IOException {
                            continueAfterConnectionCheck(NetworkHelper.isNetworkAvailable());
                        }


                    });
        } else {
            continueAfterConnectionCheck(NetworkHelper.isNetworkAvailable());
        }
    }

    /**
     * Routes startup on device and connectivity state. The IMEI check comes first, so a device
     * with no IMEI gets NO_CURRENT_DEVICE even when offline. Both error cases pass no message, so
     * handleStartupError only opens the next screen without reporting anything.
     */
    private void continueAfterConnectionCheck(boolean isOnline) {
        if (DeviceInfo.getInstance() == null || DeviceInfo.getInstance().getImei() == null) {
            handleStartupError(StartupError.NO_CURRENT_DEVICE, null);
        } else
            if (isOnline) {
            maybeFetchLatestTests();
        } else {
            handleStartupError(StartupError.NO_CONNECTION, null);
        }
    }

    /**
     * Loads stored device info synchronously, then asks DeviceName for the model in the
     * background. setAbbiUserAttributes runs right away with the stored values and again from the
     * callback once fresh values arrive.
     */
    private void initDeviceInfo() {
        DeviceInfo.getInstance().loadDeviceInfo();
        DeviceName.with(this).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo deviceInfo, Exception error) {
                String manufacturer = deviceInfo.manufacturer;
                String marketName = deviceInfo.marketName;
                String model = deviceInfo.model;
                // Codename is stored as clientId and the display name as appId. Only the market
                // name is persisted here through saveMarketName.
                String clientId = deviceInfo.codename;
                String appId = deviceInfo.getName();

                DeviceInfo.getInstance().setMarketName(marketName);
                DeviceInfo.getInstance().setModel(model);
                DeviceInfo.getInstance().setClientId(clientId);
                DeviceInfo.getInstance().setAppId(appId);
                DeviceInfo.getInstance().saveMarketName(marketName);
                setAbbiUserAttributes();
            }
        });
        setAbbiUserAttributes();
    }

    /**
     * Sends the manufacturer, market name and SIM provider name as ABBI user attributes.
     */
    private void setAbbiUserAttributes() {
        ABBI.setUserAttribute("phone manufacturer", DeviceInfo.getInstance().getManufacturer());
        ABBI.setUserAttribute("phone model", DeviceInfo.getInstance().getMarketName());
        ABBI.setUserAttribute("sim provider", DeviceInfo.getInstance().getProviderName());
    }

    /**
     * Loads the saved user, then overwrites its language and country from the current device. The
     * language comes from the default Locale, so en_US gives "en". The country comes from
     * PromotionEvent, or from the configuration locale when that returns null, so the fallback for
     * en_US is "US".
     */
    private void initLocale() {
        UserSession.getInstance().loadUser();
        String lang = Locale.getDefault().getLanguage();

        UserSession.getInstance().setLanguageCode(lang);

        String CountryID = PromotionEvent.getCountryCode(this);

        if (CountryID == null) {
            CountryID = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        }


        String userCountry = CountryID ;
        UserSession.getInstance().setAddress(userCountry);

    }

    /**
     * Every path through here ends in registerDeviceOnServer, unless the settings require a
     * mandatory update. fetchCurrencyId is started when no positive currency id is stored. It is
     * not awaited, so the two requests run at the same time.
     */
    private void loadSettingsFromServer() {
        if (UserSession.getInstance().getCurrencyId() <= 0) {
            fetchCurrencyId();
        }
        OnboardingManager.getInstance();

			String url = endpoints.buildSettingsUrl();
			final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, null, RequestManager.HttpMethod.GET);
			AppRegistry.getInstance().getContextManager().enqueue("getSettingsFromServer", null, request, new ApiCallback() {
				@Override
				public void onFailure(Call call, final IOException e)  {
					// On failure, default SettingsFromServer values are installed so that later
					// getSettings calls return an object rather than nothing.
					LoggingHelper.d("jdoe", "initSettingsFromServer: onFailure, " + e.getMessage());
                    SettingsFromServer result = new SettingsFromServer();
                    AppRegistry.getInstance().setSettings(result);
					registerDeviceOnServer();

				}

				@Override
				public void onBadResponse(Response response, FailResponse failResponse) {
					LoggingHelper.d("jdoe", "initSettingsFromServer: onResponseFailure, ");
                    SettingsFromServer result = new SettingsFromServer();
                    AppRegistry.getInstance().setSettings(result);
					registerDeviceOnServer();
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					try {
						String responseData = response.body().string();
						final SettingsFromServer result = AppRegistry.getInstance().getGson().fromJson(responseData, SettingsFromServer.class);
						if (result != null) {
                            // A max background time of exactly 0 is replaced by
                            // MaxBackgroundTimeDefaultValue. A null value is left as it is.
                            if (result.getMaxBackgroundTime() != null && result.getMaxBackgroundTime() == 0) {
                                result.setMaxBackgroundTime(SettingsFromServer.MaxBackgroundTimeDefaultValue);
                            }
                            // When ApplicationStarter.disabled is set and the is_branding_key
                            // preference is false, the branding block is dropped.
                            // loadBrandingPictures then skips every picture.
                            if (ApplicationStarter.disabled) {
                                boolean hasDefaultBranding = PrefsHelper.getBoolean(ApplicationStarter.instance.getString(R.string.is_branding_key), true);
                                if (!hasDefaultBranding) {
                                    result.setBrandingSettings(null);
                                }
                            }
                            // The picture fetches are only started here and finish asynchronously,
                            // so settings are stored before any of them complete.
                            loadBrandingPictures(ApplicationStarter.instance , result);


						    AppRegistry.getInstance().setSettings(result);
						} else {
							// A null parse result also falls back to default settings, so the
							// finally block below always finds settings stored.
							SettingsFromServer defaultSettings = new SettingsFromServer();
                            AppRegistry.getInstance().setSettings(defaultSettings);
						}
					} catch (Exception e) {
						SettingsFromServer result = new SettingsFromServer();
						AppRegistry.getInstance().setSettings(result);
					}   finally {
						// The finally block runs after each branch above, and every branch has
						// stored settings. The dialog is posted with runOnUiThread because it must
						// be shown on the UI thread. After the dialog, device registration is
						// never started.
						if (AppRegistry.getInstance().getSettings().isMustUpdateAppBeforeUse()) {
							runOnUiThread(new Runnable() {
								@Override
				                                public void run() {
									showMandatoryUpdateDialog();
				                                }
							});
						} else {
							registerDeviceOnServer();
						}
					}
				}
			});
    }

    /**
     * Both buttons send an event and then finish this activity, so a mandatory update never
     * continues to the next screen. The positive button opens the store first.
     */
    private void showMandatoryUpdateDialog() {
        AlertDialog.Builder builder;
        // On Lollipop and later the platform material alert theme is used. Older versions use the
        // app's AppAlertDialogTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AppAlertDialogTheme);
        }

        builder.setTitle(getString(R.string.new_version_available_title))
                .setMessage(getString(R.string.new_version_available_message))
                .setPositiveButton(getString(R.string.new_version_available_update_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ApplicationStarter.sendEvent(getResources().getString(
                                        R.string.ga_sc_update_version_alert_dialog), getResources().getString(
                                        R.string.ga_ev_cat_user_action),
                                        getResources().getString(R.string.ga_ev_version_update_mandatory),
                                        null);
                                ConnectivityHelper.openStore(SplashActivity.this);
                                finish();
                            }
                        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationStarter.sendEvent(getResources().getString(
                                R.string.ga_sc_update_version_alert_dialog), getResources().getString(
                                R.string.ga_ev_cat_user_action),
                                getResources().getString(R.string.ga_ev_version_update_cancel),
                                null);
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);

        // The dialog is shown through DialogUtils under the tag showUpdateVersionAlertDialog.
        DialogUtils.showDialog(this, builder.create(), "showUpdateVersionAlertDialog", null);
    }


    /**
     * The test fetch starts only when registration has stored a server id. Without one, nothing
     * further is started from here.
     */
    private void maybeFetchLatestTests() {
        if (DeviceInfo.getInstance().getServerId() != null) {
            fetchLatestAndPreviousTests();
        }
    }

    private void fetchCurrencyId() {
        final String url = endpoints.buildCurrencyByCountryUrl();
        final Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url);

        AppRegistry.getInstance().getContextManager().enqueue("setCurrencyIdFromServerByCountryCode", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure or a bad response the currency is left as it was. A later
                // loadSettingsFromServer with an id of 0 or less will request it again.
                LoggingHelper.d("onFailure", "methodName: setCurrencyIdFromServerByCountryCode");
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                LoggingHelper.d("onResponseFailure", "methodName: setCurrencyIdFromServerByCountryCode");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData = response.body().string();
                    JSONArray rsults = (JSONArray) JSONArray.parse(responseData);
                    // Only the first array element is used. An empty array makes get(0) throw,
                    // which the catch below logs, and the currency is left unchanged.
                    CurrencyId result = JSONArray.parseObject(rsults.get(0).toString(),CurrencyId.class);
                    if (result.getCode() != null) {
                        UserSession.getInstance().setCurrencySymbol(result.getCode());
                    } else {
                        result.logParsingError("Code", "setCurrencyIdFromServerByCountryCode");
                        // Missing fields fall back to "$" and currency id 1. saveUser then
                        // persists them, so the positive-id check stops later refetches.
                        UserSession.getInstance().setCurrencySymbol("$");
                    }

                    if (result.getCurrencyId() != null) {
                        UserSession.getInstance().setCurrencyId(result.getCurrencyId());
                    } else {
                        result.logParsingError("CurrencyId", "setCurrencyIdFromServerByCountryCode");
                        UserSession.getInstance().setCurrencyId(1);
                    }
                    UserSession.getInstance().saveUser();
                } catch (Exception e) {
                    CrashReporter.logErrorDetails(e, "setCurrencyIdFromServerByCountryCode", request, response, null);
                }
            }
        });
    }

    /**
     * Posts DeviceInfo.toJson to the devices URL. A returned device id is saved as the server id,
     * which maybeFetchLatestTests requires; services then start and push registration begins.
     */
    private void registerDeviceOnServer() {
        final String url = endpoints.buildDevicesUrl();
        final String jsonString = DeviceInfo.getInstance().toJson();
        RequestBody body = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, body, RequestManager.HttpMethod.POST);
        AppRegistry.getInstance().getContextManager().enqueue("saveNewDeviceToServer", jsonString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e)  {
                final StartupError startupError = StartupError.SAVE_NEW_DEVICE_TO_SERVER_FAILURE;
                handleStartupError(startupError, null);
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                // Only a non-null response is handled. A failResponse with a message is shown as a
                // toast before the error is reported together with the url and body.
                if (response != null) {
                    if (failResponse != null && failResponse.getErrorMessage() != null) {
                        ErrorNotifier.showErrorToast(failResponse.getCodeInteger(), failResponse.getErrorMessage(), "saveNewDeviceToServer", SplashActivity.this);
                    }
                    final StartupError startupError = StartupError.SAVE_NEW_DEVICE_TO_SERVER_FAILURE;
                    handleStartupError(startupError, "url: " + url + ", jsonString: " + jsonString + " response text: " + describeFailResponse(response, failResponse));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData = response.body().string();
                    SaveNewDevice result = AppRegistry.getInstance().getGson().fromJson(responseData, SaveNewDevice.class);
                    final Integer deviceId = result.getDeviceId();
                    if (deviceId != null) {
                        DeviceInfo.getInstance().setServerId(String.valueOf(deviceId));
                        DeviceInfo.getInstance().saveDeviceInfo();
                        startServicesAndSyncTests();
                        registerForPush();

                    } else {
                        result.logParsingError("DeviceId", "saveNewDeviceToServer");
                        // The same DEVICE_ID_NULL error is used both for a missing id and, below,
                        // for any exception while parsing.
                        final StartupError startupError = StartupError.SAVE_NEW_DEVICE_TO_SERVER_DEVICE_ID_NULL;
                        handleStartupError(startupError, "onResponseSuccess, url: " + url + ", jsonString: " + jsonString + ", responseData: " + responseData);
                    }
                } catch (Exception e) {
                    CrashReporter.logErrorDetails(e, "saveNewDeviceToServer", request, response, jsonString);
                    final StartupError startupError = StartupError.SAVE_NEW_DEVICE_TO_SERVER_DEVICE_ID_NULL;
                    handleStartupError(startupError, "onResponseSuccess, url: " + url + ", jsonString: " + jsonString);
                }
            }
        });
    }

    /**
     * Joins the non-empty parts as "key: value, " pairs. For example, message "Bad Request", code
     * 400 and a null failResponse give "response message: Bad Request, response code: 400, ". A
     * null response would throw.
     */
    private String describeFailResponse(Response response, FailResponse failResponse) {
        StringBuilder sb = new StringBuilder("");
        if (response.message() != null) {
            sb.append("response message: ").append(response.message()).append(", ");
        }
        // A code of 0 is treated as absent and left out of the text.
        if (response.code() != 0) {
            sb.append("response code: ").append(response.code()).append(", ");
        }
        if (failResponse != null) {
            if (failResponse.getErrorMessage() != null) {
                sb.append("failResponse error message: ").append(failResponse.getErrorMessage()).append(", ");
            }
            if (failResponse.getCode() != null) {
                sb.append("failResponse code: ").append(failResponse.getCode()).append(", ");

            }
        }
        return sb.toString();
    }

    /**
     * Expects a JSON object with a currentTest object and a previousTests array. getJSONObject and
     * getJSONArray throw when either is missing, which leads to the PARSE_ERROR report. Both the
     * success and error paths end in openNextScreen.
     */
    private void fetchLatestAndPreviousTests() {
        final String url = endpoints.buildTestAllUrl();
        final Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url );
        AppRegistry.getInstance().getContextManager().enqueue("getLatestAndPreviousTests", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e)  {
                final StartupError startupError = StartupError.GET_LATEST_AND_PREVIOUS_TESTS_FAILURE;
                handleStartupError(startupError, null);
            }

            @Override
            public void onBadResponse(Response response, FailResponse failResponse) {
                if (failResponse != null) {
                    ErrorNotifier.showErrorToast(failResponse.getCodeInteger(), failResponse.getErrorMessage(), "getLatestAndPreviousTests", SplashActivity.this);
                }
                final StartupError startupError = StartupError.GET_LATEST_AND_PREVIOUS_TESTS_FAILURE;
                handleStartupError(startupError, response != null ? "url: " + url + " response text: " + describeFailResponse(response, failResponse) : "url: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = null;
                // A null response or body leaves responseData null, which is reported as a
                // PARSE_ERROR with only the url.
                if (response != null && response.body() != null) {
                    responseData = response.body().string();
                }
                if (responseData != null) {
                    try {
                        final JSONObject jsonObject= new JSONObject(responseData);
                        final JSONObject currentTestJsonObject = jsonObject.getJSONObject("currentTest");
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setJsonObject(currentTestJsonObject);

                        final org.json.JSONArray prevTestsJsonArray = jsonObject.getJSONArray("previousTests");
                        PreviousTests previousTests = null ;
                        // An empty array gives an empty PreviousTests rather than null, so the
                        // stores below always receive an object.
                        if (prevTestsJsonArray != null && prevTestsJsonArray.length() > 0 ) {
                            previousTests = new PreviousTests(prevTestsJsonArray);
                        } else {
                            previousTests = new PreviousTests();
                        }
                        // The same PreviousTests instance is stored both in AppPreferences and in
                        // the tests manager.
                        AppPreferences.getInstance(applicationStarter).setPreviousTests(previousTests);
                        AppRegistry.getInstance().getTestsObjectManager().setPreviousTests(previousTests);

                        initTestHistory();
                        openNextScreen();

                    } catch (Exception e) {
                        LoggingHelper.d("sampleco", "getLatestTest !e= " + e.getMessage());
                        CrashReporter.logErrorDetails(e, "getLatestAndPreviousTests", request, response, null);
                        final StartupError startupError = StartupError.GET_LATEST_AND_PREVIOUS_TESTS_PARSE_ERROR;
                        handleStartupError(startupError, "url: " + url + ", responseData: " + responseData);
                    }
                } else {
                    final StartupError startupError = StartupError.GET_LATEST_AND_PREVIOUS_TESTS_PARSE_ERROR;
                    handleStartupError(startupError, "url: " + url);
                }
            }
        });
    }

    /**
     * Startup stages that can fail. handleStartupError prefixes its report with the constant's
     * name, for example "SAVE_NEW_DEVICE_TO_SERVER_FAILURE, url: ...".
     */
    public enum StartupError {
        NO_CURRENT_DEVICE,
        NO_CONNECTION,
        GET_SESSION_TOKEN_FAILURE,
        GET_SESSION_TOKEN_NULL,
        SAVE_NEW_DEVICE_TO_SERVER_FAILURE,
        SAVE_NEW_DEVICE_TO_SERVER_DEVICE_ID_NULL,
        GET_LATEST_AND_PREVIOUS_TESTS_FAILURE,
        GET_LATEST_AND_PREVIOUS_TESTS_PARSE_ERROR
    }

    @Override
    protected void initNetworkState() {
        // The session id becomes the simple class name, "SplashActivity".
        AppRegistry.getInstance().setSessionId(SplashActivity.class.getSimpleName());
    }

    /**
     * Last step of every startup path that does not stop at the update dialog. It stops the
     * animation, then opens TutorialScreenActivity when onboarding is due and MainScreenActivity
     * otherwise. Both branches finish this activity, so the splash screen is not kept on the back
     * stack.
     */
    private void openNextScreen() {

            try {
                // Stop animation
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingAndroid != null) {
                            loadingAndroid.cancelAnimation();
                            loadingAndroid.setVisibility(View.GONE);
                            loadingAndroid = null;
                        }
                    }
                });
            } catch (Exception e) {
                CrashReporter.logException(e);
            }

            final boolean shouldShowOnboarding = OnboardingManager.getInstance().shouldShowOnboarding();
            // The SIM-ready flag is set to the onboarding decision itself, so it is true exactly
            // when the tutorial opens.
            DeviceInfo.getInstance().setSimReady(shouldShowOnboarding);
            if (shouldShowOnboarding == true) {
                Intent intent = new Intent(getApplicationContext(), TutorialScreenActivity.class);
                // NO_HISTORY is added only for the tutorial, so it does not stay in the task once
                // the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                return;
            }

            // Next screen
            Intent intent = new Intent(this, MainScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // isRestarting is always forwarded. The push extras are added only when both push
            // values below are set.
            intent.putExtra("is_local_push", isRestarting);

            // In case user came through  push, we want to pass the push message object so we will show the proper screen
            if (didComeFromPush == true && pushManager != null) {
                intent.putExtra("did_come_from_push_key", didComeFromPush);
                intent.putExtra("base_push_object_key", pushManager);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
    }

    /**
     * Reports the error, if a message is given, and continues to the next screen on the main thread.
     * @param startUpError Enum that describes which error has occured
     * @param customErrorMsg custom string to help with debugging
     */
    private void handleStartupError(StartupError startUpError, String customErrorMsg) {

        // A null message skips the report, but the next screen is opened either way.
        if (customErrorMsg != null) {
            ErrorReporter.addErrorMessage(startUpError.name() + ", " + customErrorMsg);
        }
        // Posting to the main looper makes openNextScreen run on the main thread, whatever thread
        // the failing callback was on.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        });
    }


    /**
     * Starts Picasso fetches for up to four branding pictures. Each is in its own try block, so an
     * exception for one picture does not skip the rest.
     */
    private void loadBrandingPictures(final Context context, final SettingsFromServer result) {

        try {
            if (result != null && result.getBrandingSettings() != null && result.getBrandingSettings().getFourthPic() != null) {
                Picasso.with(context).load(result.getBrandingSettings().getFourthPic())
                        .fetch(new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {
                                LoggingHelper.d("jdoe", "FourthPic downloaded from server, onSuccess");
                                // Only the fourth picture changes the screen. On success it sets
                                // the background, loads the now-fetched image into the logo, shows
                                // the logo and plays a 400 ms pulse, all on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        splashLayout.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.app_bg));
                                        Picasso.with(context).load(result.getBrandingSettings().getFourthPic())
                                                .into(logoImageView);
                                        logoImageView.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.Pulse)
                                                .duration(400)
                                                .playOn(logoImageView);


                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                LoggingHelper.d("jdoe", "FourthPic downloaded from server, onError");
                            }
                        });
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        try {
            if (result != null && result.getBrandingSettings() != null && result.getBrandingSettings().getSecondPic() != null) {
                // The second, third and main pictures are only fetched into Picasso's cache, and
                // their callbacks just log. Nothing here displays them.
                Picasso.with(context).load(result.getBrandingSettings().getSecondPic())
                        .fetch(new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {
                                LoggingHelper.d("jdoe", "SecondPic downloaded from server, onSuccess");
                            }

                            @Override
                            public void onError() {
                                LoggingHelper.d("jdoe", "SecondPic downloaded from server, onError");
                            }
                        });
            }

        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        try {
            if (result != null && result.getBrandingSettings() != null && result.getBrandingSettings().getThirdPic() != null) {
                Picasso.with(context).load(result.getBrandingSettings().getThirdPic())
                        .fetch(new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {
                                LoggingHelper.d("jdoe", "ThirdPic downloaded from server, onSuccess");
                            }

                            @Override
                            public void onError() {
                                LoggingHelper.d("jdoe", "ThirdPic downloaded from server, onError");
                            }
                        });
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }

        try {
            if (result != null && result.getBrandingSettings() != null && result.getBrandingSettings().getMainPic() != null) {
                Picasso.with(context).load(result.getBrandingSettings().getMainPic())
                        .fetch(new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {
                                LoggingHelper.d("jdoe", "FirstPic downloaded from server, onSuccess");
                            }

                            @Override
                            public void onError() {
                                LoggingHelper.d("jdoe", "FirstPic downloaded from server, onError");
                            }
                        });
            }
        }
        catch (Exception e) {
            CrashReporter.logException(e);
        }

    }

    /**
     * Only constructs a DevicePriceEstimate. Any exception from the constructor is logged instead
     * of thrown, so openNextScreen still runs after this call.
     */
    private void initTestHistory() {

        try {
            DevicePriceEstimate revised = new DevicePriceEstimate();

        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

}
