/*
 * Builds the login screen from a layout and runs email/password, Facebook and Google sign-in, then
 * the password-reset request, each against the app's server. The constructor stores the activity
 * and source in static fields, binds views and wires listeners, so the static helpers and async
 * callbacks all use the most recently built manager's activity. Social flows leave the app and
 * return through the static onActivityResult, which the host activity must forward. Every
 * successful login fills UserSession, saves it, and calls onLoginSuccess, which uses the stored
 * source to decide which screen to notify. Errors and progress go through shared static dialogs
 * shown on the UI thread.
 */
package com.telnovo.app.login;

import abbi.io.abbisdk.ABBI;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.events.AuthEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.ValidationHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.menu.MainMenu;
import com.telnovo.app.network.JsonMedia;
import com.telnovo.app.sell.SellActivity;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.shops.FindRepairShopActivity;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common Login/Registration manager for all screens which require user authentication.
 * Manages UI and user session data
 */

public class LoginManager {
    /**
     * Assigned as the last step of the constructor, so getInstance returns null until the first
     * manager is built and afterwards returns the newest one.
     */
    private static LoginManager instance;
    /**
     * Minimum gap in milliseconds between two accepted sign-up clicks; public and mutable, so
     * changing it affects every manager.
     */
    public static long clickDelayMs = 200;

    /**
     * Static so the static Google, server and dialog helpers can reach it; each constructor
     * overwrites it, so a callback from an older request acts on the latest activity.
     */
    private static Activity activity;
    private AlertDialog forgotPasswordDialog;
    private AlertDialog alertDialog;
    /**
     * Holds only the most recent error dialog; its OK button dismisses whatever this field points
     * to when clicked.
     */
    private static Dialog errorDialog;
    /**
     * Replaced on every showProgressDialog call, so dismissProgressDialog reaches only the last
     * dialog created.
     */
    private static ProgressDialog progressDialog;
    /**
     * Built once by getGoogleApiClient and kept for the life of the process; startGoogleSignIn
     * reads it directly rather than going through the getter.
     */
    public static GoogleApiClient googleApiClient;
    private ViewGroup rootView;
    private TextView signUpButton;
    private EditText emailField;
    private EditText passwordField;
    private RelativeLayout loginButton;
    private TextView forgotPasswordText;

    private RelativeLayout facebookButton;
    private RelativeLayout googleButton;
    private long lastClickTime;

    /**
     * Recreated in setListeners on each construction and fed by onActivityResult; Facebook login
     * results reach the registered callback only through this manager.
     */
    private static CallbackManager facebookCallbackManager;
    private int state;
    /**
     * The values 1000, 1010 and 1020 pick the analytics screen label in the login click handler
     * and the screen notified in onLoginSuccess; any other value gets an empty label and no
     * notification.
     */
    private static int source; // where we come from (source of the registration/login flow)

    /**
     * Not read anywhere in this class; only isBusy and setBusy touch it.
     */
    private boolean busy = false;




    /**
     * Static fields are set first because bindViews and setListeners read activity. The layout is
     * inflated with no parent, so the caller must attach getRootView itself.
     */
    public LoginManager(Activity activity, int source) {
        LoginManager.activity = activity;
        LoginManager.source = source;
        lastClickTime = System.currentTimeMillis();

        // With a null parent the inflater ignores the root's layout params until the view is added
        // to a container.
        rootView = (ViewGroup) ((LayoutInflater) LoginManager.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ul_login_layout, null);
        bindViews();
        setListeners();
        updateSocialButtonBackgrounds();
        // Only the password field is aligned here; the email field keeps the gravity from the
        // layout.
        alignTextDirection(passwordField);

        instance = this;
    }

    /**
     * Looks up the views used later and applies theme colors and the generated button drawable;
     * every later method assumes these fields are non-null.
     */
    private void bindViews() {
        signUpButton = (TextView) rootView.findViewById(R.id.ul_sign_up_button_tv);
        signUpButton.setTextColor(ThemeColors.getAppThemeColor());

        emailField = (EditText) rootView.findViewById(R.id.ul_login_email);
        passwordField = (EditText) rootView.findViewById(R.id.ul_login_password);
        loginButton = (RelativeLayout) rootView.findViewById(R.id.ul_login_button);
        loginButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));

        TextView loginButtonText = (TextView) rootView.findViewById(R.id.ul_login_button_text);
        loginButtonText.setTextColor(ThemeColors.getAppThemeColor());

        forgotPasswordText = (TextView) rootView.findViewById(R.id.ul_forgot_password);
        facebookButton = (RelativeLayout) rootView.findViewById(R.id.ul_facebook_button);
        googleButton = (RelativeLayout) rootView.findViewById(R.id.ul_google_button);
        ImageView branding = (ImageView) rootView.findViewById(R.id.ul_login_logo);
        OnboardingDrawables.loadBrandingImage(activity, branding);
    }

    /**
     * Wires all click handlers, creates the Facebook callback manager and makes the first
     * getGoogleApiClient call, which startGoogleSignIn depends on.
     */
    private void setListeners() {
        // empty listener, makes the root view consume clicks
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //check network status on touch
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so leading or trailing spaces in
                // the password are sent as typed.
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString();
                // The network check comes before validation, so when offline the user sees only
                // the offline alert and no field errors.
                if (NetworkHelper.isNetworkAvailable()) {
                    if (validateInput(ApplicationStarter.instance, email, password)) {
                        // The spinner is shown before the request is queued; onLoginSuccess,
                        // showLoginError or onBadResponse dismiss it later.
                        showProgressDialog();
                        performServerLogin(email, password);
                        // Example: source 1020 gives the ga_sc_sell_device string as the event
                        // label; an unmatched source leaves it empty.
                        String screenName = "";
                        switch (source) {
                            case 1000:
                                screenName = activity.getResources().getString(R.string.ga_sc_fix_screen_name);
                                break;
                            case 1010:
                                screenName = activity.getResources().getString(R.string.ga_sc_menu_screen_name);
                                break;
                            case 1020:
                                screenName = activity.getResources().getString(R.string.ga_sc_sell_device);
                                break;
                        }
                        // Sent right after the request is queued, so the event records the attempt
                        // whatever the server answers.
                        ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_login_screen_name),
                                activity.getResources().getString(R.string.ga_ev_cat_user_action),
                                activity.getResources().getString(R.string.ga_ev_login_button),
                                screenName);
                        // send af event for regular login
                        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_regular_login));
                    }
                } else {
                    showAlertDialog(activity.getResources().getString(R.string.offline_mode_title), activity.getResources().getString(R.string.no_internet_start_local));
                }
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current login email is passed on to prefill the reset dialog, so a user who
                // already typed it does not retype it.
                String impianEmail = emailField != null ? emailField.getText().toString().trim() : null;
                showForgotPasswordDialog(impianEmail);
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_login_screen_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_login_forgot_password),
                        null);
            }
        });

        // Created before the Facebook button can be clicked, so the static onActivityResult
        // normally finds it already set.
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Facebook login UI asking for profile and email; the result comes back
                // through the host's onActivityResult, which must call the static onActivityResult
                // for the callback below to fire.
                com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                // Registered on each click, after the login is started; only onSuccess moves on to
                // the server login, while cancel and error are just logged.
                com.facebook.login.LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookLogin(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        LoggingHelper.d("jdoe", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LoggingHelper.d("jdoe", "onError: " + error.getMessage());
                    }
                });
            }
        });
        // first GoogleApiClient initiation
        getGoogleApiClient(activity);
        // The switch matches only this button's own id, so every click starts Google sign-in.
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ul_google_button:
                        startGoogleSignIn();
                        break;
                }
            }
        });
    }

    /**
     * Picks the mirrored drawable variants when the locale is right-to-left, so the social buttons
     * match the text direction.
     */
    private void updateSocialButtonBackgrounds() {
        if (LocaleUtils.isRightToLeft()) {
            facebookButton.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.ul_facebook_reg_button_rtl));
            googleButton.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.ul_google_reg_button_rtl));
        } else {
            facebookButton.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.ul_facebook_reg_button));
            googleButton.setBackground(ApplicationStarter.instance.getResources().getDrawable(R.drawable.ul_google_reg_button));
        }

    }

    /**
     * Sets gravity explicitly from the locale and always combines it with vertical centering.
     */
    private void alignTextDirection(EditText editText){
        if (LocaleUtils.isRightToLeft()) {
            editText.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
        } else {
            editText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        }
    }

    //util methods
    private boolean validateInput(Context context, String email, String password) {
        // Checks both fields and always evaluates both, so each bad field gets its error text.
        // Focus goes to the email field first and to the password only if the email passed.
        // Example: both fields empty gives two errors, focus stays on email, and the method
        // returns false.
        boolean isEmailCorrect = false;
        boolean isPasswordCorrect = false;

        // check the email
        if (email.length() == 0) {
            emailField.setError(context.getResources().getString(R.string.cannot_be_empty));
            emailField.requestFocus();
        } else {
            // ValidationHelper is given the field itself, not the trimmed string, so it checks the
            // raw text in the view.
            if (!ValidationHelper.validateEmail(emailField, true)) {
                emailField.setError(context.getResources().getString(R.string.email_error));
                emailField.requestFocus();
            } else {
                isEmailCorrect = true;
            }
        }


        //now check the password
        if (password.length() == 0) {
            passwordField.setError(context.getResources().getString(R.string.cannot_be_empty));
            // Focus moves only when the email was valid, so a bad email keeps focus.
            if (isEmailCorrect) {
                passwordField.requestFocus();
            }
        } else {
            if (!ValidationHelper.isMinLength4(password)) {
                passwordField.setError(context.getResources().getString(R.string.password_error));
                if (isEmailCorrect) {
                    passwordField.requestFocus();
                }
            } else {
                isPasswordCorrect = true;
            }
        }
        // True only when both checks passed; only then does the login click show the spinner and
        // send the request.
        return isEmailCorrect && isPasswordCorrect;
    }

    /**
     * Returns null before any manager has been built.
     */
    public static LoginManager getInstance() {
        return instance;
    }

    // <editor-fold desc="Public api">

    //Google Sign-In
    private static GoogleSignInOptions buildGoogleSignInOptions() {
        // Asks for an ID token tied to the server_client_id resource, plus email and profile, all
        // read later from the signed-in account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ApplicationStarter.instance.getResources().getString(R.string.server_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        return gso;
    }

    /**
     * Builds and connects the client only on the first call; later calls ignore the activity
     * argument and return the same client.
     */
    public static GoogleApiClient getGoogleApiClient(Activity activity) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient
                    .Builder(activity)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            LoggingHelper.d("demoapp", "Google sign in onConnectionFailed");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, buildGoogleSignInOptions())
                    .build();
            // Connects right away, so a later sign-out usually finds the client connected, though
            // a failed result also handles a client that has not connected yet.
            googleApiClient.connect();
        }
        return googleApiClient;
    }
    // </editor-fold>


    //go through login and initiate callback
    private static void startGoogleSignIn() {
        // Uses the static client without null-checking it, so getGoogleApiClient must have run
        // first. The request code 42420 must match the one onActivityResult tests.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, 42420);
    }

    /**
     * Shows the spinner, asks the Graph API for the logged-in user's profile with the Facebook
     * token, and hands the id, name and email to loginWithSocialAccount.
     */
    private void handleFacebookLogin(LoginResult loginResult) {
        showProgressDialog();
        final GraphRequest request = GraphRequest.newMeRequest
                (
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                                // With no profile JSON, the failure is only reported to the crash
                                // reporter, with the Graph error message when one exists, and no
                                // server login follows.
                                if (jsonObject == null) {
                                    if (response.getError() != null && response.getError().getErrorMessage() != null) {
                                        CrashReporter.logError(new Exception("facebookLoginSuccess"), "facebookLoginSuccess, JSONObject: null ,errorMessage: " + response.getError().getErrorMessage());
                                    } else {
                                        CrashReporter.logError(new Exception("facebookLoginSuccess"), "facebookLoginSuccess, JSONObject: null");
                                    }
                                } else {
                                    // optString returns an empty string for a missing key, so a
                                    // profile without an email is sent to the server with an empty
                                    // Email.
                                    String email = jsonObject.optString("email");
                                    String userName = jsonObject.optString("name");
                                    String socialUserId = jsonObject.optString("id");
                                    // send af event for fb login
                                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_facebook_login));
                                    loginWithSocialAccount(email, userName, socialUserId);
                                }

                            }
                        }
                );

        // Set the parameters which we want to get from Facebook profile
        Bundle parameters = new Bundle();
        // Gender and birthday are requested but only id, name and email are read in the callback.
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();

        new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        }.startTracking();
    }

    //fragment callback from onActivityResult
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        //facebook login
        if (FacebookSdk.isInitialized() && requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // The Facebook and Google checks are separate ifs, so each request code is tested on
            // its own. The callback manager is created here if missing so forwarding never hits a
            // null manager.
            if (facebookCallbackManager == null) {
                facebookCallbackManager = CallbackManager.Factory.create();
            }
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 42420) {
            // Runs only for the code used by startGoogleSignIn; the parsed result goes to
            // handleGoogleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
    }


    /**
     * On success, starts the server login with the Google account data. On failure, signs the
     * client out: right away when connected, without retrying, or after it connects, followed by a
     * new sign-in attempt.
     */
    private static void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            showProgressDialog();
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            String accountName = acct.getDisplayName();
            String accountEmail = acct.getEmail();
            // The account's getId value, not a token, is sent to the server as the social user id.
            String idToken = acct.getId();
            // Set before the server responds, and only on the Google path; the Facebook path never
            // sets it.
            UserSession.enabled = true;
            // send af event on google sign in
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_google_login));
            loginWithSocialAccount(accountEmail, accountName, idToken);
        } else if (googleApiClient != null) {
            // sign-in failed: sign out of Google when the client is connected
            if (googleApiClient.isConnected()) {
                signOutGoogle(false);
            } else {
                // The callbacks run once the client connects; signOutGoogle(true) then starts
                // sign-in again.
                googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        signOutGoogle(true);
                    }

                    @Override
                    public void onConnectionSuspended(int errorCode) {
                    }
                });
            }
        }
    }

    /**
     * The flag decides whether a fresh Google sign-in follows once the sign-out completes.
     */
    private static void signOutGoogle(final boolean startSignInAgain) {
        Auth.GoogleSignInApi.signOut(getGoogleApiClient(activity)).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // The sign-out returns a Status, so the generic Result is cast before the
                        // nested handler is called.
                        onSignedOut((Status) result);
                    }

                    public void onSignedOut(Status result){
                        if (startSignInAgain) {
                            startGoogleSignIn();
                        }
                    }
                });
    }

    /**
     * Shared by the Facebook and Google flows. It POSTs the account data as JSON to the social
     * sign-in URL, and on success stores the returned session in UserSession and runs
     * onLoginSuccess; every error path ends in showLoginError.
     */
    private static void loginWithSocialAccount(String userEmail, String userName, String socialUserId) {
        RequestManager requestManager = AppRegistry.getInstance().getContextManager();
        String loginSocialUrl = AppRegistry.getInstance().getAppState().buildSocialSignInUrl();
        JsonObject body = new JsonObject();
        body.addProperty("UserType", AppPreferences.getInstance(ApplicationStarter.instance).getMaxTestCount());
        body.addProperty("Username", userName);
        body.addProperty("Email", userEmail);
        body.addProperty("socialUserId", socialUserId);
        body.addProperty("IMEI", DeviceInfo.getInstance().getImei());
        body.addProperty("Locale", UserSession.getInstance().getLanguageCode());
        String bodyString = body.toString();
        Request request = requestManager.createRequest(loginSocialUrl, RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, bodyString), RequestManager.HttpMethod.POST);
        requestManager.enqueue("loginToServerWithSocialAccount", bodyString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoginError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body stream can be read only once, so it is read into a string before
                    // parsing.
                    String bodyString = response.body().string();
                    JSONObject json = new JSONObject(bodyString);
                    // The server reports errors inside a normal response through an Error key; if
                    // it is present, its text is shown with code 0 instead of saving a session.
                    if (!json.has("Error")) {
                        String sessionToken = json.getString("SessionToken");
                        String userId = json.getString("UserId");
                        String userName = json.getString("Username");
                        // PhoneNumber is optional here, unlike in performServerLogin, where a
                        // missing phone makes parsing fail.
                        String userPhone = null;
                        if (json.has("PhoneNumber")) {
                            userPhone = json.getString("PhoneNumber");
                        }

                        // save result to preferences
                        UserSession.getInstance().setEmail(userEmail);
                        UserSession.getInstance().setFullName(userName);
                        UserSession.getInstance().setSessionToken(sessionToken);
                        UserSession.getInstance().setUserId(userId);
                        // The phone is stored only when non-empty and not the literal text "null";
                        // otherwise any phone already in UserSession is kept.
                        if (userPhone != null && userPhone.length() > 0 && !userPhone.equals("null")) {
                            UserSession.getInstance().setPhoneNumber(userPhone);
                        }
                        // saveUser runs after all setters, so the stored user holds the fields set
                        // above.
                        UserSession.getInstance().saveUser();
                        onLoginSuccess();
                    } else {
                        showLoginError(0, json.getString("Error"));
                    }
                } catch (JSONException e) {
                    // A missing required key or an invalid body both end here; the error is shown
                    // and the request and response are logged with the body.
                    showLoginError(0, e.getMessage());
                    CrashReporter.logErrorDetails(e, "loginToServerWithSocialAccount", request, response, bodyString);
                }
            }

            @Override
            public void onBadResponse(Response response,FailResponse error) {
                // With no parsed error, this callback shows nothing.
                if (error != null) {
                    showLoginError(error.getCodeInteger(), error.getErrorMessage());
                }
            }
        });
    }

    // <editor-fold des="Forgot Password">

    private void showForgotPasswordDialog(String email) {
        // Builds the reset dialog, prefilled with the login email when one was given, and keeps it
        // in forgotPasswordDialog so both the send button and the response handler can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.forgot_password_layout, null);
        builder.setView(dialogLayout);
        final EditText emailInput = (EditText) dialogLayout.findViewById(R.id.fp_email);
        if (emailInput != null && email != null) {
            emailInput.setText(email);
        }

        RelativeLayout sendButton = (RelativeLayout) dialogLayout.findViewById(R.id.fb_send_bt);
        sendButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; whitespace-only text passes and is sent
                // untrimmed.
                if (emailInput.getText().length() == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cannot_be_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                showProgressDialog();
                sendResetPasswordRequest(emailInput.getText().toString());
                // The dialog closes as soon as the request is queued; the spinner stays up until a
                // response arrives.
                DialogUtils.dismissDialog(activity, forgotPasswordDialog, " passwordResetDialog", null);
            }
        });
        forgotPasswordDialog = builder.create();
        DialogUtils.showDialog(activity, forgotPasswordDialog, "setupForgotPasswordDialog", null);
    }

    /**
     * POSTs the email and locale to the reset URL. Any normal response is taken as success and
     * shows the sent message; a transport failure or a parsed error goes to showLoginError.
     */
    private void sendResetPasswordRequest(String email) {
        RequestManager requestManager = AppRegistry.getInstance().getContextManager();
        String forgotPasswordUrl = AppRegistry.getInstance().getAppState().buildResetPasswordUrl();
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("Locale", UserSession.getInstance().getLanguageCode());
        String bodyString = body.toString();
        RequestBody rbody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, bodyString);
        Request request = requestManager.createRequest(forgotPasswordUrl, rbody, RequestManager.HttpMethod.POST);
        requestManager.enqueue("sendResetPasswordToServer", bodyString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoginError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response may arrive off the UI thread, so dialog work is posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both branches are empty; the dialog's own button handling closes
                                // it.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // ignore
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
                        // Dismissing again covers the case where the dialog is still showing when
                        // the response arrives.
                        DialogUtils.dismissDialog(activity, forgotPasswordDialog, " passwordResetDialog", null);
                        dismissProgressDialog();
                        builder.setMessage(activity.getResources().getString(R.string.password_reset_email_sent))
                                .setPositiveButton(activity.getResources().getString(R.string.ok),
                                        dialogClickListener);
                        DialogUtils.showDialog(activity, builder.create(), "sendResetPasswordToServer", null);
                    }
                });
            }

            @Override
            public void onBadResponse(Response response, FailResponse error) {
                if (error != null) {
                    showLoginError(error.getCodeInteger(), error.getErrorMessage());
                } else {
                    // Without a parsed error, only the spinner is removed and no message is shown.
                    dismissProgressDialog();
                }
            }
        });
    }

    // </editor-fold>

    // <editor-fold desc="Public UI Methods">
    public interface ClickAction {
        /**
         * Called by setOnSignUpClickListener only for clicks that pass the click-delay check.
         */
        void onClick();
    }

    /**
     * The caller must attach this view, since it was inflated without a parent.
     */
    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Wraps the action in a debounce measured from lastClickTime, which the constructor also sets,
     * so a tap within clickDelayMs of construction is ignored too.
     */
    public void setOnSignUpClickListener(final ClickAction clickAction) {
        signUpButton.setClickable(true);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with the default 200 ms: accepted clicks at 1000 and 1250 both run, but
                // a click at 1150 gives diff 150 and is dropped. Dropped clicks do not update
                // lastClickTime.
                long clickTime = System.currentTimeMillis();
                long diff = clickTime - lastClickTime;
                if (diff > clickDelayMs) {
                    lastClickTime = clickTime;
                    clickAction.onClick();
                } else {
                    LoggingHelper.d("jdoe", "pressed too fast");
                }
            }
        });
    }

    // </editor-fold>

    // <editor-fold desc="API util">
    private void performServerLogin(final String email, String password) {
        // POSTs the email, password, device IMEI and locale. A parsed response stores the session
        // and runs onLoginSuccess, a parsed error shows the server's message in an alert, and
        // transport or parse failures go to showLoginError.
        RequestManager requestManager = AppRegistry.getInstance().getContextManager();
        String loginUrl = AppRegistry.getInstance().getAppState().buildLoginUrl();
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("Password", password);
        body.addProperty("IMEI", DeviceInfo.getInstance().getImei());
        body.addProperty("Locale", UserSession.getInstance().getLanguageCode());
        String bodyString = body.toString();
        RequestBody rbody = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, bodyString);
        Request request = requestManager.createRequest(loginUrl, rbody, RequestManager.HttpMethod.POST);
        requestManager.enqueue("preformServerLogin", bodyString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoginError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String bodyString = response.body().string();
                    JSONObject json = new JSONObject(bodyString);
                    // getString throws JSONException when a key is absent, so all four keys,
                    // PhoneNumber included, are needed to save the session.
                    String sessionToken = json.getString("SessionToken");
                    String userId = json.getString("UserId");
                    String userName = json.getString("Username");
                    String userPhone = json.getString("PhoneNumber");

                    // The email comes from the method argument, the trimmed field value, not from
                    // the response.
                    UserSession.getInstance().setEmail(email);
                    UserSession.getInstance().setFullName(userName);
                    UserSession.getInstance().setPhoneNumber(userPhone);
                    UserSession.getInstance().setSessionToken(sessionToken);
                    UserSession.getInstance().setUserId(userId);
                    UserSession.getInstance().saveUser();
                    onLoginSuccess();
                } catch (JSONException e) {
                    showLoginError(0, e.getMessage());
                    CrashReporter.logError(e, "preformServerLogin");
                }
            }

            @Override
            public void onBadResponse(Response response, final FailResponse error) {
                // The spinner is dismissed first, even when the alert below is skipped.
                dismissProgressDialog();
                // The alert is shown only if the activity is still alive and the server sent a
                // message; otherwise the failure stays silent.
                if (DialogUtils.isActivityAlive(activity) && error != null && error.getErrorMessage() != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertDialog(activity.getResources().getString(R.string.server_error_title), error.getErrorMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a themed single-button alert using the supplied title and message text; the OK button
     * dismisses whatever alertDialog holds at click time.
     */
    private void showAlertDialog(String title, String massage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        builder.setView(dialogLayout);
        TextView alertTitle = (TextView) dialogLayout.findViewById(R.id.title);
        alertTitle.setText(title);
        alertTitle.setBackgroundColor(ThemeColors.getAppThemeColor());
        TextView okText = (TextView) dialogLayout.findViewById(R.id.add_review_bt_txt);
        okText.setTextColor(ThemeColors.getAppThemeColor());
        TextView alertMassage = (TextView) dialogLayout.findViewById(R.id.massage);
        alertMassage.setText(massage);
        RelativeLayout okButton = (RelativeLayout) dialogLayout.findViewById(R.id.ok_bt);
        okButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        okButton.setOnClickListener(new View.OnClickListener() {
            // dismiss
            @Override
            public void onClick(View view) {
                DialogUtils.dismissDialog(activity, alertDialog, " massageAlertDialog", null);

            }
        });

        if (alertDialog != null) {
            alertDialog = null;
        }

        // The field is reassigned before showing, so the OK listener built above closes this new
        // dialog.
        alertDialog = builder.create();
        DialogUtils.showDialog(activity, alertDialog, "showDemoappAlertDialog", null);
    }

    /**
     * Runs after a session is saved: hides the keyboard, removes the spinner, sets the login
     * attribute, then tells the screen matching source about the login on the UI thread.
     */
    private static void onLoginSuccess() {
        hideKeyboard();
        dismissProgressDialog();

        trackLoginAttribute();

        // Sources 1000 and 1020 act only when the activity is the expected type,
        // FindRepairShopActivity or SellActivity; 1010 updates only the main menu.
        if (source == 1000) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof FindRepairShopActivity) {
                        FindRepairShopActivity repairShopActivity = (FindRepairShopActivity) activity;
                        // The event is posted on the bus and also passed directly to the activity,
                        // and both happen before the menu is updated.
                        EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthAction.LOGIN, 1));
                        repairShopActivity.onAuthResult(1);
                        MainMenu.getInstance(activity, 0).onAuthStateChanged(1);
                    }
                }
            });
        } else if (source == 1010) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainMenu.getInstance(activity,0).onAuthStateChanged(1);
                }
            });
        } else if (source == 1020) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof SellActivity) {
                        SellActivity sellActivity = (SellActivity) activity;
                        sellActivity.loginEvent(new AuthEvent(AuthEvent.AuthAction.LOGIN, 1));
                        MainMenu.getInstance(activity, 0).onAuthStateChanged(1);
                    }

                }
            });
        }
    }

    /**
     * Sets a true user attribute in the ABBI SDK on every successful login.
     */
    private static void trackLoginAttribute(){
        ABBI.setUserAttribute("user logged in",true);
    }
    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    private static void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Callable from any thread, since all UI work is posted. Code 0 marks local failures such as
     * transport or parse errors; 401 swaps in the wrong-credentials text, and any other code shows
     * the message as given.
     */
    private static void showLoginError(final int code, final String message) {
        LoggingHelper.d("demoapp", "!!! ERROR= " + message + " code= " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                dismissProgressDialog();
                String errorMsg = message;
                // Example: a 401 with any server text shows the localized wrong email or password
                // message instead.
                if (code == 401) {
                    errorMsg = activity.getResources().getString(R.string.wrong_email_or_password);
                }

                // Uses the framework AlertDialog builder here, while the other dialogs in this
                // class use the support library version.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                View dialogLayout = activity.getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
                builder.setView(dialogLayout);
                TextView alertTitle = (TextView) dialogLayout.findViewById(R.id.title);
                alertTitle.setText(activity.getResources().getString(R.string.app_name));
                alertTitle.setBackgroundColor(ThemeColors.getAppThemeColor());
                TextView okText = (TextView) dialogLayout.findViewById(R.id.add_review_bt_txt);
                okText.setTextColor(ThemeColors.getAppThemeColor());
                TextView alertMassage = (TextView) dialogLayout.findViewById(R.id.massage);
                alertMassage.setText(errorMsg);

                RelativeLayout okButton = (RelativeLayout) dialogLayout.findViewById(R.id.ok_bt);
                okButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(activity, errorDialog, " demoappAlertDialog", null);
                    }
                });

                // Stored in the static field so the OK listener, which reads the field when
                // clicked, closes this dialog.
                errorDialog = builder.create();
                DialogUtils.showDialog(activity, errorDialog, "showErrorMassage", null);
            }
        });
    }


    /**
     * Only setState writes this value; nothing else in the class reads it.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
    /**
     * Posted to the UI thread so async callbacks can call it; each call creates a new dialog and
     * replaces the static reference.
     */
    private static void showProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
                progressDialog.setIndeterminate(true);
                // Only touches outside the dialog are blocked; the back key can still cancel it,
                // since setCancelable is never called.
                progressDialog.setCanceledOnTouchOutside(false);
                DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
            }
        });
    }
// </editor-fold>

    private static void dismissProgressDialog() {
       // Runs on the calling thread, unlike showProgressDialog, and targets whatever dialog the
       // static field holds at that moment.
       DialogUtils.dismissDialog(activity, progressDialog, " progressDialog", null);
    }

    /**
     * Not set by any flow in this class; callers control it through setBusy.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
