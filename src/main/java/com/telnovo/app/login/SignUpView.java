/*
 * Builds and drives a sign-up screen. It inflates the layout, styles and wires its views, checks
 * the entered name, email and password, and posts a JSON sign-up request through the shared
 * RequestManager. On success the user's details and session are saved and a verification dialog is
 * shown; dismissing it notifies whichever screen sourceScreen names. Network callbacks may arrive
 * off the UI thread, so dialogs and toasts are posted back with runOnUiThread. The host places
 * getRootView in its own layout and may add a login handler with setDebouncedClickListener.
 */
package com.telnovo.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.events.AuthEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.PasswordView;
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpView {

    public interface ClickCallback {
        void onAction();
    }

    private Activity activity;
    private ViewGroup rootView;
    private LinearLayout loginButton;
    private EditText nameField;
    private EditText phoneField;
    private EditText emailField;
    private RelativeLayout signUpButton;
    private RequestManager sessionManager;
    private ProgressDialog progressDialog;
    private PasswordView passwordField;
    /**
     * Creation time, used by the login button's time gate.
     */
    private long startTime;
    private AlertDialog alertDialog;
    private int userType;
    /**
     * Kept so that the OK button can dismiss the verification dialog it belongs to.
     */
    private Dialog verificationDialog;
    private TextView termsText;
    /**
     * Code of the opening screen. 1000, 1010 and 1020 each pick a different follow-up after
     * sign-up, and 1000 and 1020 also pick the analytics screen name.
     */
    private int sourceScreen;

    /**
     * The start time is taken first, so the login debounce window counts from construction.
     * bindViews must run before bindListeners, because the listeners attach to the views it looks
     * up.
     */
    public SignUpView(Activity activity, int sourceScreen){
        this.activity = activity;
        this.sourceScreen = sourceScreen;
        startTime = System.currentTimeMillis();
        sessionManager = AppRegistry.getInstance().getContextManager();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(R.layout.ul_signup_layout, null);
        this.bindViews();
        this.bindListeners();
    }

    /**
     * Looks up each child of the inflated layout and applies the theme colors, the shared button
     * background, the branding image and right-to-left alignment for the password.
     */
    private void bindViews(){
        loginButton = (LinearLayout)rootView.findViewById(R.id.ul_login_button);
        nameField = (EditText)rootView.findViewById(R.id.ul_sign_up_name);
        phoneField = (EditText)rootView.findViewById(R.id.ul_sign_up_number);
        emailField = (EditText)rootView.findViewById(R.id.ul_sign_up_email);
        passwordField = (PasswordView)rootView.findViewById(R.id.ul_sign_up_password);
        passwordField.setToggleIconEnabled(true);
        alignInput(passwordField);
        signUpButton = (RelativeLayout)rootView.findViewById(R.id.ul_sign_up_sign_button);
        signUpButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        TextView signUpButtonText = (TextView)rootView.findViewById(R.id.ul_sign_up_button_text);
        signUpButtonText.setTextColor(ThemeColors.getAppThemeColor());
        termsText = (TextView)rootView.findViewById(R.id.ul_sign_up_terms);
        ImageView imageView = (ImageView)rootView.findViewById(R.id.ul_sign_up_logo);
        OnboardingDrawables.loadBrandingImage(activity,imageView);
        TextView loginButtonText = (TextView)rootView.findViewById(R.id.ul_login_button_tv);
        loginButtonText.setTextColor(ThemeColors.getAppThemeColor());
    }

    private void bindListeners() {
        // Swallows clicks so they do not reach the views underneath
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Text is read and trimmed on each tap. The offline check comes first, so no validation
        // errors appear while offline. When validation fails, nothing is sent and no analytics
        // event is logged.
        signUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String fullName = nameField.getText().toString().trim();
                String phoneNumber = phoneField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                if(NetworkHelper.isNetworkAvailable()){
                    if (validateInputs(ApplicationStarter.instance, fullName, email, password)) {
                        showProgress();
                        // The request is enqueued before the analytics event, so the event is
                        // logged even if the request later fails.
                        performSignUp(fullName, email, password, phoneNumber,userType);
                        String screenName = "";
                        // Only codes 1000 and 1020 name a screen; any other code, including 1010,
                        // sends an empty label.
                        switch (sourceScreen){
                            case 1000:
                                screenName = activity.getResources().getString(R.string.ga_sc_fix_screen_name);
                              break;
                            case 1020:
                                screenName = activity.getResources().getString(R.string.ga_sc_sell_device);
                                break;
                            default:
                                break;

                        }
                        // Logged under the sign-up screen name, with the source screen's name as
                        // the label.
                        ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_sign_up_screen_name),activity.getResources().getString(R.string.ga_ev_cat_user_action),activity.getResources().getString(R.string.ga_ev_sign_up_button),screenName);
                    }
                }else {
                    showAlertDialog(activity.getResources().getString(R.string.offline_mode_title),activity.getResources().getString(R.string.no_internet_start_local));
                }
            }
        });
        // Logs the terms-click analytics event before opening the terms dialog.
        termsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_sign_up_screen_name),activity.getResources().getString(R.string.ga_ev_cat_user_action),activity.getResources().getString(R.string.ga_ev_terms_clicked),"");
                DialogUtils.showTermsDialog(activity);
            }
        });
        
        
    }

    /**
     * Builds a themed dialog from alert_dialog_layout with one OK button that dismisses it, and
     * stores it in alertDialog. It touches views, so callers that are off the UI thread wrap it in
     * runOnUiThread, as onBadResponse does.
     */
    public void showAlertDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        builder.setView(dialogView);

        TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTitle.setText(title);
        mTitle.setBackgroundColor(ThemeColors.getAppThemeColor());
        TextView addReviewTv = (TextView) dialogView.findViewById(R.id.add_review_bt_txt);
        addReviewTv.setTextColor(ThemeColors.getAppThemeColor());
        TextView mMessage = (TextView) dialogView.findViewById(R.id.massage);
        mMessage.setText(message);

        RelativeLayout okButton = (RelativeLayout) dialogView.findViewById(R.id.ok_bt);
        okButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity, alertDialog , " massageAlertDialog", null );
            }
        });

        if (alertDialog != null) {
            alertDialog = null;
        }
        alertDialog = builder.create();
        DialogUtils.showDialog(activity, alertDialog, "showSampleappAlertDialog: " + title + " " + message, null);
    }

    // Marks invalid fields and focuses the first one; returns true only if all inputs are valid
    private boolean validateInputs(Context context, String fullName, String email, String password) {
        // retypeFocused records that an earlier field already took focus, so later errors are
        // marked without moving focus.
        boolean retypeFocused = false;
        boolean noError = true;

        if (fullName.length() == 0) {
            nameField.setError(context.getResources().getString(R.string.cannot_be_empty));
            nameField.requestFocus();
            retypeFocused = true;
            noError = false;
        }

        // Example: an empty name and a malformed email both show field errors, focus stays on the
        // name field, and the method returns false.
        if (email.length() == 0) {
            emailField.setError(context.getResources().getString(R.string.cannot_be_empty));
            if (!retypeFocused) {
                emailField.requestFocus();
                retypeFocused = true;
                noError = false;
            }
        } else if (!ValidationHelper.validateEmail(emailField, true)) {
            emailField.setError(context.getResources().getString(R.string.email_error));
            if (!retypeFocused) {
                emailField.requestFocus();
                retypeFocused = true;
                noError = false;
            }
        }

        // Password errors use a toast instead of setError on the field, and they always clear
        // noError. The phone number is never checked.
        if (password.length() == 0) {
            Toast.makeText(activity, context.getResources().getString(R.string.cannot_be_empty),
                    Toast.LENGTH_SHORT).show();
            if (!retypeFocused) {
                passwordField.requestFocus();
            }
            noError = false;
        } else if (!ValidationHelper.isMinLength4(password)) {
            Toast.makeText(activity, context.getResources().getString(R.string.password_error),
                    Toast.LENGTH_SHORT).show();
            if (!retypeFocused) {
                passwordField.requestFocus();
            }
            noError = false;
        }

        return noError;
    }

    /**
     * Right-aligns text for right-to-left locales and left-aligns it otherwise, centered
     * vertically either way.
     */
    private void alignInput(EditText editText){
        if (LocaleUtils.isRightToLeft()){
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }else {
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * The layout was inflated with no parent, so the host must add this view to its own hierarchy
     * to show it.
     */
    public ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * Makes the login button clickable and routes its taps to callback through a time gate.
     */
    public void setDebouncedClickListener(final ClickCallback callback){
        loginButton.setClickable(true);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps that come too soon after this view was created
                long stopTime = System.currentTimeMillis();
                // The window is measured from the constructor, not from the previous tap, so once
                // clickDelayMs has passed every tap goes through.
                if((stopTime - startTime) > LoginManager.clickDelayMs){
                    callback.onAction();
                }else {
                    LoggingHelper.d("jdoe","pressed too fast");
                }
            }
        });
    }


    /**
     * Builds the JSON body from the entered fields plus the device IMEI and the session's language
     * code, then enqueues a POST. The result arrives in one of the callbacks below, and those
     * callbacks hide the progress dialog that the click handler showed.
     */
    private void performSignUp(final String fullName, final String email, String password, final String phoneNumber, int userType) {
        final String baseUrl = AppRegistry.getInstance().getAppState().buildUsersUrl();
        // The request goes to the Users endpoint.
        String signUpPath = baseUrl;
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("UserType", AppPreferences.getInstance(ApplicationStarter.instance).getMaxTestCount());
        jsonRequest.addProperty("Username", fullName);
        jsonRequest.addProperty("Email", email);
        jsonRequest.addProperty("Password", password);
        jsonRequest.addProperty("PhoneNumber", phoneNumber);
        jsonRequest.addProperty("IMEI", DeviceInfo.getInstance().getImei());
        jsonRequest.addProperty("Locale", UserSession.getInstance().getLanguageCode());
        String jsonString = jsonRequest.toString();

        RequestBody body = RequestBody.create(JsonMedia.JSON_MEDIA_TYPE, jsonString);
        Request httpRequest = sessionManager.createRequest(signUpPath, body, RequestManager.HttpMethod.POST);

        sessionManager.enqueue("preformServerSignUp", jsonString, httpRequest, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the exception message as a toast through showError.
                showError(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A response that lacks SessionToken or UserId throws JSONException, so nothing is
                // saved and the parse error is shown instead.
                try {
                    String responseStr = response.body().string();
                    JSONObject json = new JSONObject(responseStr);
                    String sessionToken = json.getString("SessionToken");
                    String userId = json.getString("UserId");

                    // The details are stored on the UserSession singleton and persisted with
                    // saveUser before any UI reacts.
                    UserSession.getInstance().setFullName(fullName);
                    UserSession.getInstance().setPhoneNumber(phoneNumber);
                    UserSession.getInstance().setEmail(email);
                    UserSession.getInstance().setSessionToken(sessionToken);
                    UserSession.getInstance().setUserId(userId);
                    UserSession.getInstance().saveUser();
                    hideProgress();
                    // Deferred until the verification dialog's OK is tapped. Code 1000 posts a
                    // SIGN_UP event and notifies FindRepairShopActivity and the menu. Code 1010
                    // updates only the menu. Code 1020 sends a LOGIN event to SellActivity and
                    // updates the menu, but only if the activity is a SellActivity.
                    final Runnable onDismissed = new Runnable() {
                        @Override
                        public void run() {
                            if (sourceScreen == 1000) {
                                EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthAction.SIGN_UP, 2));
                                ((FindRepairShopActivity)activity).onAuthResult(2);
                                MainMenu.getInstance(activity,0).onAuthStateChanged(2);
                            }else if(sourceScreen == 1010){
                                MainMenu.getInstance(activity,0).onAuthStateChanged(2);
                            }else if(sourceScreen == 1020){
                                if (activity instanceof SellActivity){
                                    ((SellActivity)activity).loginEvent(new AuthEvent(AuthEvent.AuthAction.LOGIN, 2));
                                    MainMenu.getInstance(activity,0).onAuthStateChanged(2);
                                }
                            }

                        }
                    };
                    // The dialog is built on the UI thread because this callback may run off it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          showEmailVerificationDialog(activity.getApplicationContext().getString(R.string.email_verification_title), activity.getApplicationContext().getString(R.string.email_verification_subtitle), activity, onDismissed);
                        }
                    });


                } catch (JSONException e) {
                    showError(0, e.getMessage());
                }
            }

            @Override
            public void onBadResponse(Response response, final FailResponse error) {
                hideProgress();
                if (DialogUtils.isActivityAlive(activity)){
                    if (error != null && error.getErrorMessage() != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlertDialog(activity.getResources().getString(R.string.server_error_title),error.getErrorMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    public void setUserType(int userType){
        this.userType = userType;
    }

    /**
     * Logs the error, then shows a long toast on the UI thread. Code 401 maps to the
     * wrong-credentials string, 400 maps to the user-exists string, and any other code, including
     * the 0 passed in this class, shows errorMsg as given.
     */
    private void showError(final int errorCode, final String errorMsg){
        LoggingHelper.d("sampleapp","!!! ERROR= " + errorMsg + " code= " + errorCode);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = errorMsg;
                if(errorCode == 401){
                    message = activity.getResources().getString(R.string.wrong_email_or_password);
                }else if(errorCode == 400) {
                    message = activity.getResources().getString(R.string.user_exist);
                }
                Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
            }
        });
        if (progressDialog.isShowing()){
            hideProgress();
        }
    }

    /**
     * Called from the click handler, which runs on the UI thread, so runOnUiThread runs the body
     * at once. Each call creates a new spinner dialog that outside touches cannot dismiss and
     * stores it in progressDialog for hideProgress and showError.
     */
    private void showProgress(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
            }
        });

    }

    /**
     * Dismissal goes through DialogUtils with the progressDialog field, so it acts on the most
     * recent dialog created by showProgress.
     */
    private void hideProgress(){
        DialogUtils.dismissDialog(activity, progressDialog , " progressDialog", null );
    }

    /**
     * Uses the same layout as showAlertDialog but with AppAlertDialogTheme. It keeps the dialog in
     * verificationDialog so the OK handler can dismiss it, then runs onDone after that dismissal,
     * which is what triggers the post-sign-up navigation.
     */
    private void showEmailVerificationDialog( String title, String message, final Activity activity, final Runnable onDone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppAlertDialogTheme);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        builder.setView(dialogView);

        TextView mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTitle.setText(title);
        mTitle.setBackgroundColor(ThemeColors.getAppThemeColor());
        TextView addReviewTv = (TextView) dialogView.findViewById(R.id.add_review_bt_txt);
        addReviewTv.setTextColor(ThemeColors.getAppThemeColor());
        TextView mMessage = (TextView) dialogView.findViewById(R.id.massage);
        mMessage.setText(message);

        RelativeLayout okButton = (RelativeLayout) dialogView.findViewById(R.id.ok_bt);
        okButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity, verificationDialog , " sampleappAlertDialog", null );
                onDone.run();
            }
        });
        verificationDialog = builder.create();
        DialogUtils.showDialog(activity, verificationDialog, "showSampleappAlertDialog", null );
    }
}
