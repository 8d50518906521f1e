/*
 * Runs an in-app power mode. An operator logs in, with an optional multi-factor step, and can then
 * capture screens, elements or walk-thrus and post them to a capture URL, or preview and simulate
 * campaigns fetched from a server. The integer mCurrentWmState is the hub. A tap on the floating
 * bubble goes through onCaptureStart, tryAdvance and handleCaptureState, which read it to pick the
 * next dialog, and applyPowerModeState maps it to a bubble state. Dialogs are built on the
 * activity reported by AppLifecycleTracker and shown through showStyledDialog, which records them
 * in mActiveDialog. Network callbacks post back to the main looper before touching UI, and login
 * must succeed first because it fills the token, app id and capture URL that later requests use.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.bl.promotions.ABPromotionLoader;
import abbi.io.abbisdk.capture.CaptureStateMachine;
import abbi.io.abbisdk.capture.powerMode.WmPowerModePromotionsActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single listener for walk-through playback, event-bus broadcasts, promotion loading,
 * step-editor requests, bubble taps and capture-state-machine results, so every flow in power mode
 * reports back into the shared fields below.
 */
public class VariableTest implements
        WalkthroughPlayer.WalkthroughListener,
        EventBus.BroadcastListener,
        PromotionApi.PromotionsCallback,
        WalkThruRunner.StepEditorListener,
        PowerModeBubble.CaptureStartListener,
        CaptureStateMachine.CaptureListener {


    /**
     * Floating bubble that drives the UI. ensureBubble creates it and onExitPowerMode sets it to
     * null. Most methods dereference it without a check, so they expect ensureBubble to have run
     * after login or simulate start. Only tryAdvance and onBroadcastEvent test it for null.
     */
    private PowerModeBubble mFab;

    /**
     * Tag under which showLoaderFragment adds the loading fragment, and by which
     * removeLoaderFragment finds it again, so both must use this same value.
     */
    public static String FRAGMENT_TAG = "WALKME_FRAGMENT_LOADER";

    // states for the power mode state machine.
    private static final int STATE_LOGGED_OUT = 0;
    /**
     * Set by startCaptureFlow while a capture is being picked; a bubble tap in this state ends
     * capture mode instead of opening a menu.
     */
    private static final int STATE_SHOW_ADMIN_MENU = 1;
    /**
     * Set when campaigns are fetched; a bubble tap in this state reopens the admin menu.
     */
    private static final int STATE_TEST_CAMPAIGNS = 2;
    /**
     * Set when Preview is chosen; onPromotionsSelected branches on it to preview one campaign
     * instead of simulating, and applyPowerModeState maps it to bubble state 4.
     */
    private static final int STATE_SHOW_PREVIEW_WALKTHROUGH_MENU = 4;
    /**
     * Simulate mode; tryAdvance skips the login check in this state, onStepTick never shows the
     * step-not-found dialog, and the bubble goes to state 5.
     */
    private static final int STATE_PREVIEW_WALKTHROUGH = 5;
    /**
     * Set while the walk-thru editor is open. A failed capture keeps this state so that
     * showSaveFailed retries through the segment endpoint, and element captures are handed to
     * mWmRunner.
     */
    private static final int STATE_PREVIEW_FINISHED = 6;
    /**
     * Exit state, set on leaving power mode and at the start of onStart; onResume does not
     * reattach the bubble while in it.
     */
    private static final int STATE_EXITED_POWER_USER_MODE = 3;

    /**
     * Current step of the power-mode flow. handleCaptureState reads it to decide what a bubble tap
     * opens, and applyPowerModeState reads it to choose the bubble state.
     */
    private int mCurrentWmState;
    /**
     * Stops onStart from opening a second login dialog while one is being built; showLoginDialog
     * clears it once the dialog is on screen.
     */
    private boolean mInProcessOfCreatingDialog;

    /**
     * Becomes true once the operator accepts the edit warning, after which Edit Walk-Thru opens
     * the editor directly; nothing in this class sets it back to false.
     */
    private boolean mEditingWalkThru = false;

    /**
     * Login credentials, stored by buildLoginJson each time a login request is built.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Session key from UiHelper.encodeSession, produced during login and sent again with the MFA
     * code, so MFA must follow a login in the same object.
     */
    private String mApiKey;
    /**
     * Token from the login response. While it is null or empty, tryAdvance opens the login dialog
     * instead of the menus.
     */
    private String mCrafterToken;
    /**
     * App id from the login response's sdk section, passed with the token on every promotion
     * fetch.
     */
    private String mCrafterAppId;
    /**
     * Campaigns from the most recent fetch, replaced whole on each load. findPromotionById
     * searches it, so it must be loaded before any preview, title or edit lookup.
     */
    private ArrayList<PromotionModel> mCrafterPromotions;

    /**
     * Campaign currently being previewed or edited; set by previewPromotion and used for titles,
     * refreshes and as the _id of an overwrite capture.
     */
    private long mSelectedCraftPromotionId;

    /**
     * Capture endpoint from the login response; captures are posted to it and it is also handed to
     * PromotionManager as the pending tag when capture starts.
     */
    private String mCaptureUrl;
    /**
     * Decoded b64 value from an MFA challenge, passed as the session argument when the MFA code is
     * sent.
     */
    private String mMfaBase64;
    /**
     * Capture state machine for the current capture. A new one is made per capture-menu choice and
     * it is set to null when capture is cleared, cancelled or power mode exits.
     */
    private CaptureStateMachine mCaptureStateMachine;

    /**
     * Callback from the walk-thru editor's saveEdits; called one second after a successful save,
     * or at once when a failed save is cancelled.
     */
    private ResultCallback mEditCallback;

    /**
     * Handler for capture uploads, rebuilt by setCaptureCallback before every submit so its state
     * checks see current values.
     */
    private PromotionApi.CaptureCallback mCaptureCallback;

    /**
     * Dialog currently on screen. tryAdvance ignores bubble taps while it shows, and a
     * configuration change re-shows it.
     */
    private AlertDialog mActiveDialog;
    /**
     * Last admin menu shown; kept so the next showSelectAdminActionDialog can dismiss it before
     * building another.
     */
    private AlertDialog mSelectAdminActionDialog;
    /**
     * Login dialog builder. While it is non-null, onStart treats a login dialog as pending and
     * does not open another.
     */
    private AlertDialog.Builder mLoginDialogBuilder;
    private AlertDialog.Builder mSelectAdminActionDialogBuilder;

    /**
     * Login form views, rebuilt by every buildLoginDialog call and read when LOGIN is pressed.
     */
    private TextView mLoginTextView;
    private EditText mLoginUsernameEditText;
    private EditText mLoginPasswordEditText;

    /**
     * Payload built by reportCaptureResult and sent by submitCapture or submitSegmentCapture; a
     * retry from showSaveFailed resends this same object.
     */
    private JSONObject mCaptureData;
    /**
     * Walk-thru editor. It is non-null only while editing, which makes onWalkthroughCompleted skip
     * post actions and lets handleCaptureState open the editor's menu.
     */
    private WalkThruRunner mWmRunner;
    /**
     * Holds the capture-name dialog, which is kept apart from mActiveDialog; tryAdvance also
     * ignores taps while it is showing.
     */
    private ConfigChangeReceiver mDialogQueue = new ConfigChangeReceiver();


    /**
     * Builds the top-level menu: Capture, Test My Campaigns, App Info and Exit Power Mode. It is
     * shown when a bubble tap arrives in the logged-out or test-campaigns state, or after a menu
     * error.
     */
    private void showSelectAdminActionDialog() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        // Dismisses an earlier admin menu still on screen so two copies never stack when taps
        // arrive quickly.
        if (mSelectAdminActionDialogBuilder != null) {
            if (mSelectAdminActionDialog != null) {
                mSelectAdminActionDialog.dismiss();
            }
            mSelectAdminActionDialogBuilder = null;
        }

        mSelectAdminActionDialogBuilder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        mSelectAdminActionDialogBuilder.setTitle("What would you like to do?");

        // Array order must match the switch cases below: 0 capture, 1 test campaigns, 2 app info,
        // 3 exit.
        final String[] names = {"Capture", "Test My Campaigns", "App Info", "Exit Power Mode"};
        mSelectAdminActionDialogBuilder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                SdkLog.logDebug("showSelectAdminActionDialog - Capture");
                                startCaptureFlow();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                break;
                            case 1:
                                SdkLog.logDebug("showSelectAdminActionDialog - Test My Campaigns");
                                startTestCampaigns();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            case 2:
                                SdkLog.logDebug("showSelectAdminActionDialog - App Info");
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                // App Info opens the promotions activity with activity_state 3;
                                // the tested-campaign choices use 1 and 2.
                                Intent appInfoIntent = new Intent(activity, WmPowerModePromotionsActivity.class);
                                appInfoIntent.putExtra("activity_state", 3);
                                activity.startActivity(appInfoIntent);
                                break;
                            case 3:
                                SdkLog.logDebug("showSelectAdminActionDialog - Exit Power Mode");
                                onExitPowerMode();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            default:
                                break;
                        }
                    }
                });

        mSelectAdminActionDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                    }
                });

        // showStyledDialog stores the new dialog in mActiveDialog, so copying it right after keeps
        // a handle that the next call can dismiss.
        showStyledDialog(mSelectAdminActionDialogBuilder);
        mSelectAdminActionDialog = mActiveDialog;

    }

    /**
     * Preview menu for campaigns that cannot be edited: refresh, stop or exit. The title shows the
     * campaign name and, for walk-throughs, the current step.
     */
    private void showPreviewMenu() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle(buildTitle());

        // Indexes 0 to 2 map to refresh, stop and exit in the switch below.
        final String[] names = {"Refresh campaign",  "Stop preview", "Exit Power Mode"};
        builder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                SdkLog.logDebug("showSelectAdminActionDialog - Refresh campaign");
                                refreshCampaigns();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            case 1:
                                SdkLog.logDebug("Stop preview");
                                onStopPreview();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            case 2:
                                SdkLog.logDebug("showSelectAdminActionDialog - Exit Power Mode");
                                onExitPowerMode();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            default:
                                break;
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                    }
                });

        showStyledDialog(builder);

    }

    /**
     * Same preview menu with Edit Walk-Thru added at index 0, so every other option moves down by
     * one; used when isEditablePromotion is true.
     */
    private void showPreviewMenuWithEdit() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle(buildTitle());

        final String[] names = {"Edit Walk-Thru", "Refresh campaign", "Stop preview", "Exit Power Mode"};
        builder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                SdkLog.logDebug("Edit Walk-Thru");
                                // The first edit goes through the caution dialog, which sets
                                // mEditingWalkThru; later edits open the editor at once.
                                if (mEditingWalkThru) {
                                    openWalkThruEditor();
                                } else {
                                    showEditWarning();
                                }
                                dialog.dismiss();
                                clearDialogRefs();
                                break;
                            case 1:
                                SdkLog.logDebug("showSelectAdminActionDialog - Refresh campaign");
                                refreshCampaigns();
                                dialog.dismiss();
                                clearDialogRefs();
                                break;
                            case 2:
                                SdkLog.logDebug("Stop preview");
                                onStopPreview();
                                dialog.dismiss();
                                clearDialogRefs();
                                break;
                            case 3:
                                SdkLog.logDebug("showSelectAdminActionDialog - Exit Power Mode");
                                onExitPowerMode();
                                dialog.dismiss();
                                clearDialogRefs();
                                break;
                            default:
                                break;
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                    }
                });

        showStyledDialog(builder);

    }

    /**
     * Switching to STATE_PREVIEW_FINISHED routes later bubble taps, element captures and
     * failed-save retries to the editor path. The runner gets the id, the matching model from the
     * loaded list, and this object as listener.
     */
    private void openWalkThruEditor() {

        mCurrentWmState = STATE_PREVIEW_FINISHED;
        mWmRunner = new WalkThruRunner(mSelectedCraftPromotionId, findPromotionById(mSelectedCraftPromotionId), this);

    }

    /**
     * Re-fetches only the selected campaign and previews it again. Running campaigns are cleared
     * first so the old copy is not left on screen while the new one loads.
     */
    private void refreshCampaigns() {

        dismissAllActiveCampaigns();

        PromotionApi repository = new PromotionApi();
        showLoaderFragment();

        // Passes the selected id as a filter, where fetchPromotions passes null to get every
        // campaign. Success replaces the whole cached list with the result.
        repository.getPromotions(String.valueOf(mSelectedCraftPromotionId), mCrafterAppId, mCrafterToken, new PromotionApi.PromotionsCallback() {

            @Override
            public void onLoaded(ArrayList promotions) {

                removeLoaderFragment();
                mCrafterPromotions = promotions;
                previewPromotion(mSelectedCraftPromotionId);

            }

            @Override
            public void onLoadFailed() {
                removeLoaderFragment();
                // show the outer "failed to get campaigns" dialog
                VariableTest.this.onLoadFailed();
            }
        });
    }

    /**
     * Builds the preview menu title. For example, a type 6 campaign named Intro at step index 0 of
     * 3 gives Preview "Intro" (1/3) ; other types get just the quoted name.
     */
    private StringBuilder buildTitle() {

        StringBuilder title = new StringBuilder();
        title.append("Preview");
        title.append(" \"");
        title.append(findPromotionById(mSelectedCraftPromotionId).getName()).append("\"");

        // Type 6 is the only type that gets a step counter, and only when PromotionDecider has a
        // current walk-through.
        if (findPromotionById(mSelectedCraftPromotionId).getType() == 6) {

            if (PromotionDecider.getInstance().getCurrentWalkthrough() != null ) {

                // getCurrentIndex is zero-based, so one is added to show a count that starts at 1.
                title.append(" (").append(PromotionDecider.getInstance().getCurrentWalkthrough().getCurrentIndex() + 1)
                        .append("/").append(PromotionDecider.getInstance().getCurrentWalkthrough().getStepCount()).append(") ");
            }
        }

        return title;

    }

    /**
     * Returns true only when the running walk-through's campaign is in the loaded list, its source
     * is neither LINKED_PROMOTION nor CONNECT, its type is 6 and it is not enabled. Any exception,
     * such as no current walk-through, gives false.
     */
    private boolean isEditablePromotion() {

        try {

            PromotionModel promotionData = findPromotionById(PromotionDecider.getInstance().getCurrentWalkthrough().getId());
            PromotionPojo.PromotionType promoType = PromotionDecider.getInstance().getCurrentSource();

            if ( promotionData == null || promoType == null) {
                SdkLog.logError("Couldn't find promotion by id ");
            } else {

                if (!promoType.equals(PromotionPojo.PromotionType.LINKED_PROMOTION) &&
                        !promoType.equals(PromotionPojo.PromotionType.CONNECT)
                        ) {
                    if (promotionData.getType() == 6 && !promotionData.isEnabled()) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            SdkLog.logError(e.getLocalizedMessage());
            return false;
        }

        return false;

    }


    /**
     * Linear search over the loaded campaigns that returns the first id match, or null when none
     * matches; the list must be loaded first or size() throws.
     */
    private PromotionModel findPromotionById(long promoId) {
        SdkLog.logDebug("getPromotionDataById id = " + promoId);

        for (int i = 0; i < mCrafterPromotions.size(); i++) {
            if (mCrafterPromotions.get(i).getId() == promoId) {

                return mCrafterPromotions.get(i);
            }
        }

        return null;
    }

    /**
     * Maps a capture action to its input field: 0 is an element name with the optional sub-label,
     * 1 a screen name, 2 a walk-thru name. Any other value gives null, which showCaptureDialog
     * checks for.
     */
    private UiHelper.InputFieldHolder buildInputField(int action, String optionalSubLabel) {
        Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        UiHelper.InputFieldHolder inputField = null;

        switch (action) {

            case 0:
                inputField = UiHelper.createInputField(activity, "Element name", optionalSubLabel);
                break;

            case 1:
                inputField = UiHelper.createInputField(activity, "Screen Name", null);
                break;

            case 2:
                inputField = UiHelper.createInputField(activity, "Walk-Thru name", null);
                break;

            default:
                break;

        }

        return inputField;
    }

    /**
     * Builds the login request body. As a side effect it stores the username, password and new
     * session key, which buildMfaJson later reuses. Any JSON failure is logged and gives null.
     */
    private JSONObject buildLoginJson(String username, String password) {

        JSONObject postData = new JSONObject();

        try {
            mUsername = username;
            mPassword = password;
            mApiKey = UiHelper.encodeSession();

            postData.put("username", mUsername);
            postData.put("password", mPassword);
            postData.put("system_name", "Android");
            postData.put("x-abbi-key", mApiKey);

        } catch (Exception e) {
            SdkLog.logDebug("parsing error. message: %s", e.getMessage());
            postData = null;
        }

        return postData;
    }


    /**
     * Clears capture mode, the bubble and the region panel, then opens the naming dialog. Element
     * (0) and walk-thru (2) captures need a payload and do nothing without one; a screen capture
     * (1) needs none.
     */
    private void startCapture(Object success, int action, View root, String optionalSubLabel) {

        resetCaptureState();

        switch (action) {

            case 0:
            case 2:

                if (success != null) {
                    showCaptureDialog(success, action, optionalSubLabel);
                }

                break;

            case 1:
                showCaptureDialog(null, action, null);
                break;

            default:
                break;

        }

    }

    /**
     * Shows the dialog in which a captured screen, element or walk-thru is named. Add builds the
     * payload and posts it; Cancel drops the capture and returns the bubble to state 0.
     */
    private void showCaptureDialog(final Object successData, final int action, final String optionalSubLabel) {

        final AppDialog captureDialog = createCaptureDialog(action);

        // Null gives an empty label, and longer labels are cut to 50 characters: a 60-character
        // element text keeps only its first 50.
        final String subLabel = optionalSubLabel == null ? "" : optionalSubLabel.length() > 50 ? optionalSubLabel.substring(0, 50) : optionalSubLabel;
        final UiHelper.InputFieldHolder inputUtil = buildInputField(action, subLabel);

        if (captureDialog != null && inputUtil != null) {
            captureDialog.setCustomView(inputUtil.getLayout());
        }

        if (captureDialog != null) {

            captureDialog.addButton("Add", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (inputUtil != null) {

                        // A screen capture sends the current view name as its value; other
                        // captures send the CRC32 of the payload's string and attach the payload
                        // itself as client_ctx.
                        if (action == 1) {

                            String viewName = ScreenTracker.getInstance().getCurrentView();
                            reportCaptureResult(false, inputUtil.getEditText().getText().toString(), viewName, action, null, false);

                        } else {

                            String success = successData.toString();
                            reportCaptureResult(false, inputUtil.getEditText().getText().toString(), Crc32Hasher.crc32(success), action, successData, false);

                        }
                    }

                    // The upload runs even when no input field was built, sending whatever
                    // mCaptureData holds, and the state machine is cleared afterwards.
                    submitCapture();
                    clearCaptureState();
                }
            });
            captureDialog.addButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearCaptureState();
                    mDialogQueue.dismissIfShowing();
                    mFab.setBubbleState(0);
                }
            });

            // Posted to the main looper because capture results can arrive off the UI thread. Add
            // starts disabled when the field is empty so a nameless capture cannot be sent.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mDialogQueue.replaceDialog(captureDialog);
                    if (inputUtil != null && inputUtil.getEditText().getText().toString().isEmpty()) {
                        captureDialog.disablePositive();
                    }
                }
            });
        }

        if (inputUtil != null) {
            // Keeps Add enabled only while the name field has text, so clearing the field disables
            // it again.
            inputUtil.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (captureDialog != null) {
                        if (TextUtils.isEmpty(s)) {
                            captureDialog.disablePositive();
                        } else {
                            captureDialog.enablePositive();
                        }
                    }
                }
            });
        }

    }

    /**
     * Creates and shows the login dialog, then replaces its button handlers. Buttons exist only
     * after show(), so the overrides must follow it, and they leave dismissal to this code instead
     * of the builder's empty listeners.
     */
    private void showLoginDialog() {

        buildLoginDialog();

        final AlertDialog visibleDialog = mLoginDialogBuilder.create();
        mActiveDialog = visibleDialog;

        visibleDialog.show();

        visibleDialog.setCanceledOnTouchOutside(false);

        Button btn = visibleDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(Color.parseColor(Theme.colorPrimary));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                visibleDialog.dismiss();
                mActiveDialog = null;
                mLoginDialogBuilder = null;

                // Marks a login as pending so tryAdvance and onStart do not open another login
                // dialog before the reply arrives.
                mLoggingIn = true;

                dismissAllActiveCampaigns();

                login(mLoginUsernameEditText.getText().toString(), mLoginPasswordEditText.getText().toString(), new PromotionApi.LoginCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        SdkLog.logDebug("login onLoginSuccessfulResponse");
                        mLoggingIn = false;
                        handleLoginSuccessful(data);
                        // After a reply the state goes to STATE_LOGGED_OUT, so the next bubble tap
                        // opens the admin menu, provided a token was stored.
                        mCurrentWmState = STATE_LOGGED_OUT;
                    }

                    @Override
                    public void onError(final Error error) {
                        // The error may arrive off the main thread, so the loader removal and
                        // error dialog are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mLoggingIn = false;
                                SdkLog.logDebug("login onLoginErrorResponse");
                                removeLoaderFragment();
                                showLoginErrorDialog(error.getMessage());
                            }
                        });
                    }
                }, null);
            }
        });


        btn = visibleDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setTextColor(Color.parseColor(Theme.colorSecondaryText));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                visibleDialog.dismiss();
                mActiveDialog = null;
                mLoginDialogBuilder = null;
            }
        });

        // The dialog is now on screen, so onStart may build another once this one is gone.
        mInProcessOfCreatingDialog = false;

    }

    /**
     * Fetches all campaigns; the reply comes back through onLoaded or onLoadFailed, which show the
     * test dialog or the failure dialog.
     */
    private void startTestCampaigns() {

        mCurrentWmState = STATE_TEST_CAMPAIGNS;
        fetchPromotions();


    }

    /**
     * Enters the capture flow, setting the pending tag to the capture URL before the capture-type
     * menu appears.
     */
    private void startCaptureFlow() {

        mCurrentWmState = STATE_SHOW_ADMIN_MENU;
        PromotionManager.getInstance().setPendingTag(mCaptureUrl);
        showCaptureMenu();

    }

    /**
     * Passes this object as the callback, so results go to onLoaded and onLoadFailed on this
     * class.
     */
    private void fetchPromotions() {
        PromotionApi repository = new PromotionApi();
        repository.getPromotions(null, mCrafterAppId, mCrafterToken, this);
    }

    /**
     * Stops whatever campaign is showing: sets the mode to DEFAULT, clears the saved and pending
     * promotions, broadcasts a destroy event, and removes the promotion or walk-through fragment.
     * Any failure, such as no current activity, is logged.
     */
    private void dismissAllActiveCampaigns () {

        try {

            PromotionManager.getInstance().updateMode(null, PromotionPojo.PromotionType.DEFAULT);
            PromotionManager.getInstance().setSavedPromo((PromotionPojo) null);
            EventBus.getInstance().send("walkme.sdk.DESTROY_LAUNCHER_PROMOTION", null);
            PromotionDecider.getInstance().clearPending();
            final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(ABPromotionLoader.WALKME_FRAGMENT_PROMOTION_OR_WALKTHROUGH);
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss();
            }

        } catch (Exception e) {
            SdkLog.logError("dismissAllActiveCampaigns " + e.getMessage());
        }

    }

    /**
     * Offers Preview or Simulate. Each opens the promotions activity, and the state set here
     * decides how onPromotionsSelected treats the operator's choice.
     */
    private void showTestCampaignsDialog() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle("Test My Campaigns");

        final String[] names = {"Preview", "Simulate"};
        builder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(activity, WmPowerModePromotionsActivity.class);
                        switch (which) {
                            case 0:
                                SdkLog.logDebug("showSelectAdminActionDialog - Preview");
                                // Preview uses activity_state 1 and Simulate uses 2, and the state
                                // set for each is what onPromotionsSelected branches on later.
                                mCurrentWmState = STATE_SHOW_PREVIEW_WALKTHROUGH_MENU;
                                intent.putExtra("activity_state", 1);
                                activity.startActivity(intent);

                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                break;
                            case 1:
                                SdkLog.logDebug("showSelectAdminActionDialog - Simulate");
                                mCurrentWmState = STATE_PREVIEW_WALKTHROUGH;
                                intent.putExtra("activity_state", 2);
                                activity.startActivity(intent);
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            default:
                                break;
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                    }
                });

        showStyledDialog(builder);
    }


    /**
     * Menu for the capture type. Choosing one makes a fresh state machine, hands it to the bubble,
     * and then either opens the naming dialog (screen) or starts picking (element or walk-thru).
     */
    private void showCaptureMenu() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle("Capture");

        final String[] names = {"Capture Screen", "Capture Element", "Capture Walk-Thru"};
        builder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mCaptureStateMachine = new CaptureStateMachine(VariableTest.this);
                        mFab.setCallback(mCaptureStateMachine);

                        // The state is STATE_SHOW_ADMIN_MENU here, so this puts the bubble in
                        // state 0 before the choice changes it.
                        applyPowerModeState();

                        switch (which) {

                            case 0:

                                // A screen capture needs no picking, so the naming dialog opens at
                                // once with action 1.
                                startCapture(null, 1, null, null);
                                clearDialogRefs();

                                break;

                            case 1:

                                // Element capture: state machine state 0, capture mode 0 and
                                // bubble state 2; handleCaptureState reads bubble state 2 when
                                // deciding whether to stop capture.
                                mCaptureStateMachine.switchState(0);
                                mFab.setRegionPanelVisible(true);
                                mFab.setCaptureMode(0);
                                mFab.setBubbleState(2);
                                clearDialogRefs();

                                break;

                            case 2:

                                // Walk-thru capture uses state 2, capture mode 2 and bubble state
                                // 3, and the result arrives through onWalkthroughCaptured.
                                mCaptureStateMachine.switchState(2);
                                mFab.setRegionPanelVisible(true);
                                mFab.setCaptureMode(2);
                                mFab.setBubbleState(3);
                                clearDialogRefs();

                                break;

                            default:
                                break;

                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                        // Cancelling the capture menu returns to STATE_LOGGED_OUT, so the next tap
                        // shows the admin menu again.
                        mCurrentWmState = STATE_LOGGED_OUT;
                    }
                });

        showStyledDialog(builder);

    }

    /**
     * Returns to the idle state: bubble state 0 and region panel hidden. startCapture calls it
     * before every naming dialog.
     */
    private void resetCaptureState() {
        mCurrentWmState = STATE_LOGGED_OUT;
        mFab.setBubbleState(0);
        mFab.setRegionPanelVisible(false);
    }

    /**
     * Only drops references; the dialogs are not dismissed, so callers dismiss first when the
     * dialog is still showing.
     */
    private void clearDialogRefs()

    {
        mActiveDialog = null;
        mSelectAdminActionDialogBuilder = null;
        mLoginDialogBuilder = null;
    }


    /**
     * Handles a bubble tap. It does nothing while a dialog or capture dialog is showing, while the
     * bubble is in state 1 or 6, or while the promotions activity is in front. Otherwise it opens
     * login or the menu for the current state.
     */
    public void tryAdvance() {

        if (mActiveDialog == null || !mActiveDialog.isShowing()) {

            if (!mDialogQueue.isShowing()) {

                // State 1 is set while a capture uploads and state 6 for one second after it
                // succeeds, so taps in between are ignored.
                if (mFab == null || (mFab.getBubbleState() != 1
                        &&  mFab.getBubbleState() != 6)) {

                    // Compares the activity's toString with the promotions activity class name;
                    // that activity handles its own selection.
                    if (AppLifecycleTracker.getInstance().getCurrentActivity() != null &&
                            AppLifecycleTracker.getInstance().getCurrentActivity().toString().contains(WmPowerModePromotionsActivity.class.getName())) {
                        return;
                    }

                    // Login is needed when there is no token, except in simulate mode or while a
                    // login request is pending.
                    if (mCurrentWmState != STATE_PREVIEW_WALKTHROUGH && (mCrafterToken == null || mCrafterToken.isEmpty()) && !mLoggingIn) {

                        showLoginDialog();

                    } else {

                        handleCaptureState();
                    }
                }
            }
        }
    }

    /**
     * Stores the simulate selection, then shows the restart notice on the UI thread because the
     * caller may be off it.
     */
    private void runSimulateMode(Activity activity, final HashMap<Long, Boolean> enabledPromotions) {

        saveSimulateSelection(enabledPromotions);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSimulateWarning();
            }
        });

    }

    /**
     * Stores the ids of enabled campaigns as one comma-joined string. For example, {12=true,
     * 7=false, 30=true} stores "12,30," with a trailing comma; id order follows HashMap iteration.
     */
    private void saveSimulateSelection(HashMap<Long, Boolean> enabledPromotions) {

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, Boolean> entry : enabledPromotions.entrySet()) {

            if (entry.getValue()) {
                sb.append(entry.getKey().toString()).append(",");
            }
        }

        PromotionStore.getInstance().putPreference("WalkMeUser", "POWER_MODE_SIMULATE", sb.toString());

    }

    /**
     * Creates, styles and shows a dialog and makes it the active one. It cannot be dismissed by
     * touch or back, so every path must offer a button. Any exception, such as a missing window,
     * is logged and no dialog appears.
     */
    private void showStyledDialog(AlertDialog.Builder builder) {

        try {

            final AlertDialog dialog = builder.create();
            // Only item dialogs have a list view, so message dialogs skip the divider styling.
            final ListView listView = dialog.getListView();

            if (listView != null) {
                listView.setDivider(
                        new ColorDrawable(Color.parseColor(Theme.colorDivider)));
                listView.setDividerHeight(2);
            }

            // Keep currently active dialog so we can hide/show it again.
            mActiveDialog = dialog;
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false); // disable backbutton

            // Button colours are applied on show because AlertDialog creates its buttons only
            // then.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface di) {

                    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (btnNegative != null) {
                        btnNegative.setTextColor(
                                Color.parseColor(Theme.colorSecondaryText));
                    }

                    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (btnPositive != null) {
                        btnPositive.setTextColor(
                                Color.parseColor(Theme.colorPrimary));
                    }
                }
            });

            SdkLog.logDebug("getPromotions mSelectAdminDialog");

            dialog.show();

        } catch (Exception e) {
            SdkLog.logError("setDialogStyle " + e.getMessage());
        }

    }


    /**
     * Reacts to two bus keys. A configuration change re-shows the active dialog; a foreground
     * change informs the capture state machine, sets the capture button and drops dialog
     * references.
     */
    @Override
    public void onBroadcastEvent(String busKey, Bundle data) {

        switch (busKey) {

            case "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED":

                if (mActiveDialog != null) {
                    try {
                        if (mActiveDialog.isShowing()) {
                            mActiveDialog.dismiss();
                        }

                        // Dismissing and then showing the same dialog makes it lay out again for
                        // the new configuration; any failure is logged.
                        mActiveDialog.show();

                    } catch (Exception e) {
                        SdkLog.logError("onBroadcastEvent() called with event: Events.BUS_KEY_CONFIGURATION_CHANGE " + e);
                    }
                }
                break;

            case "walkme.sdk.IS_APP_FOREGROUND":

                // A missing extra is read as true, so the app counts as in foreground.
                boolean isInForeground = data.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true);
                if (mCaptureStateMachine != null) {
                    mCaptureStateMachine.onForegroundChanged(isInForeground);
                }

                if (mFab != null) {


                    // The capture button is hidden while the app is in foreground and shown when
                    // it goes to background.
                    if (isInForeground) {
                        mFab.setCaptureButtonVisible(false);
                    } else {
                        mFab.setCaptureButtonVisible(true);
                    }

                }

                clearDialogRefs();
                break;

            default:
                break;
        }
    }

    /**
     * Stores the username first so the next login dialog is pre-filled, sends the request, then
     * shows the loader, which the callbacks remove.
     */
    private void login(String username, String password, PromotionApi.LoginCallback callback, String mfaSession) {

        PromotionStore.getInstance().putPreference("WalkMeUser", "POWER_MODE_USERNAME", username);
        PromotionApi repository = new PromotionApi();
        JSONObject json = buildLoginJson(username, password);
        repository.login(json, callback, mfaSession);
        showLoaderFragment();

    }


    /**
     * A null reply is ignored. A reply whose mfa field contains MFA starts the code challenge; any
     * other reply is treated as a completed login.
     */
    private void handleLoginSuccessful(JSONObject result) {
        if (result != null) {
            try {
                // optString gives an empty string for a missing field, so a reply without mfa goes
                // to handleLoginData.
                String mfa = result.optString("mfa");
                if (mfa != null && mfa.contains("MFA")) {
                    handleMfaChallenge(result);
                } else {
                    handleLoginData(result);
                }
            } catch (Exception e) {
                SdkLog.logError("===ERR handleLoginSuccessful " + e.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
            }
        }
    }

    /**
     * Reads the token, then capture_url and app_id from user.sdk, sets the ABBI flag, re-inits the
     * promotion list, creates the bubble and clears running campaigns. A missing user object
     * throws at getJSONObject and is logged, leaving the later fields as they were.
     */
    private void handleLoginData(JSONObject json) {
        try {
            mCrafterToken = json.optString("token");
            JSONObject jsonObject = json.getJSONObject("user");
            JSONObject sdk = jsonObject.optJSONObject("sdk");
            mCaptureUrl = sdk.optString("capture_url");
            mCrafterAppId = sdk.optString("app_id");
            ABBI.setFlag(1739);
            if (PromotionManager.getInstance().getPromoList() != null) {
                PromotionManager.getInstance().getPromoList().init(false);
            }
            ensureBubble(0);
            dismissAllActiveCampaigns();

        } catch (Exception e) {
            SdkLog.logError("===ERR handleLinkedPromotions add linked promotion " + e.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
        }
    }

    /**
     * Decodes the b64 field as UTF-8 into mMfaBase64 for the code request, then posts the code
     * dialog to the main looper because login replies can arrive off it.
     */
    private void handleMfaChallenge(JSONObject json) {

        try {
            byte[] b64dec = Base64.decode(json.optString("b64").getBytes(), Base64.DEFAULT);
            mMfaBase64 = new String(b64dec, "UTF-8");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showMfaDialog();
                }
            });

        } catch (Exception e) {
            SdkLog.logError("===ERR handleLinkedPromotions add linked promotion " + e.getLocalizedMessage(), PromotionManager.class.getName(), Log.ERROR);
        }

    }


    /**
     * Bubble state 1 blocks further taps in tryAdvance until the upload callback resets it. The
     * callback is rebuilt before each send.
     */
    private void submitCapture() {

        PromotionApi repo = new PromotionApi();
        mFab.setBubbleState(1);
        setCaptureCallback();
        repo.sendCaptureResult(mCaptureUrl, mCaptureData, mCaptureCallback);
    }

    /**
     * Also drops the walk-thru editor, so later taps and walk-through completions no longer go to
     * it.
     */
    private void setCaptureCallback() {
        mWmRunner = null;
        mCaptureCallback = new PromotionApi.CaptureCallback() {
            @Override
            public void onFailure() {
                mFab.setBubbleState(0);
                if (mCurrentWmState != STATE_PREVIEW_FINISHED) {
                    mCurrentWmState = STATE_LOGGED_OUT;
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showSaveFailed();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject data) {


                // State 6 is shown for 1000 ms, during which tryAdvance ignores taps, then the
                // bubble returns to 0 and the edit callback runs.
                mFab.setBubbleState(6);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFab.setBubbleState(0);
                        if (mEditCallback != null) {
                            mEditCallback.onSuccess();
                        }
                    }
                }, 1000);

                mCurrentWmState = STATE_LOGGED_OUT;

                // A save counts as done only when status is "0" and the first data entry has a
                // non-empty _id; otherwise the failure dialog is shown. A malformed reply is only
                // logged.
                try {
                    String status = data.opt("status").toString();
                    JSONObject response = (JSONObject) data.getJSONArray("data").get(0);
                    String id = response.opt("_id").toString();

                    if (!status.equals("0") || id.isEmpty()) {
                        showSaveFailed();
                    }
                } catch (JSONException e) {
                    SdkLog.logError("onCaptureSuccessfulResponse " + e.getMessage());
                }
            }
        };
    }

    /**
     * Same as submitCapture but posts to the segment endpoint; used by walk-thru edits and by
     * retries while editing.
     */
    private void submitSegmentCapture() {

        PromotionApi repo = new PromotionApi();
        mFab.setBubbleState(1);
        setCaptureCallback();
        repo.sendSegmentCaptureResult(mCaptureUrl, mCaptureData, mCaptureCallback);

    }

    /**
     * Titles for the naming dialog by action: 0 element, 1 screen, 2 walk-thru; any other value
     * gives null, and then no dialog is shown.
     */
    private AppDialog createCaptureDialog(int state) {
        AppDialog builder = null;

        switch (state) {
            case 0:
                builder = new AppDialog("Element Captured", "Edit the element name");
                break;
            case 1:
                builder = new AppDialog("Enter your screen name");
                break;
            case 2:
                builder = new AppDialog("Walk-Thru Recorded");
                break;
            default:
                break;
        }

        return builder;
    }

    /**
     * Maps the current state to the action for a bubble tap. Any exception, such as a missing
     * campaign or editor, is logged and the admin menu is shown instead.
     */
    private void handleCaptureState() {

        try {
            switch (mCurrentWmState) {

                case STATE_LOGGED_OUT:
                    showSelectAdminActionDialog();
                    break;

                case STATE_SHOW_ADMIN_MENU:
                    // In the admin-menu state a capture is in progress, so the tap ends capture
                    // mode and resets the bubble.
                    mCaptureStateMachine.finishCaptureMode();
                    resetCaptureState();

                    break;

                case STATE_TEST_CAMPAIGNS:
                    showSelectAdminActionDialog();
                    break;

                case STATE_SHOW_PREVIEW_WALKTHROUGH_MENU:

                    // The edit option appears only for a disabled type 6 campaign from a normal
                    // source, as decided by isEditablePromotion.
                    if (isEditablePromotion()) {
                        showPreviewMenuWithEdit();
                    } else {
                        showPreviewMenu();
                    }


                    break;

                case STATE_PREVIEW_WALKTHROUGH:

                    showSimulateMenu();

                    break;

                case STATE_PREVIEW_FINISHED:

                    // Bubble state 2 means an element is being picked in the editor, so the tap
                    // stops picking and returns to the editor's menu.
                    if (mFab.getBubbleState() == 2) {

                        stopCaptureMode();

                    } else {

                        mWmRunner.showMainMenu();

                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SdkLog.logError(e.toString());
            showSelectAdminActionDialog();
        }
    }

    /**
     * Menu shown while simulating: stop simulate or exit. Both end by calling stopSimulateMode,
     * which leaves the state at STATE_EXITED_POWER_USER_MODE.
     */
    private void showSimulateMenu() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle("Simulate");

        final String[] names = {"Stop simulate", "Exit Power Mode"};
        builder.setItems(names,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                SdkLog.logDebug("showSelectAdminActionDialog - Simulate");
                                // applyPowerModeState sees STATE_TEST_CAMPAIGNS and puts the
                                // bubble in state 0 before campaigns are cleared and simulate
                                // stops.
                                mCurrentWmState = STATE_TEST_CAMPAIGNS;
                                applyPowerModeState();
                                dismissAllActiveCampaigns();
                                stopSimulateMode();
                                dialog.dismiss();
                                mActiveDialog = null;
                                break;
                            case 1:
                                SdkLog.logDebug("showSelectAdminActionDialog - Exit Power Mode");
                                onExitPowerMode();
                                stopSimulateMode();
                                dialog.dismiss();
                                mActiveDialog = null;
                                mSelectAdminActionDialogBuilder = null;
                                mLoginDialogBuilder = null;
                                break;
                            default:
                                break;
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActiveDialog = null;
                        mSelectAdminActionDialogBuilder = null;
                        mLoginDialogBuilder = null;
                    }
                });

        showStyledDialog(builder);
    }

    /**
     * Tells the operator to restart the app to begin simulate mode. The only button cancels: it
     * removes the stored selection and hides the capture button again.
     */
    private void showSimulateWarning() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        mFab.setCaptureButtonVisible(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle("Restart the app to start Simulate Mode");

        builder.setMessage("Simulate mode resets all of the campaigns usage history.\nNotice: The mode will be on until you select \"Stop Simulate\" from the menu.");

        builder.setNegativeButton("CANCEL SIMULATE",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        mCurrentWmState = STATE_TEST_CAMPAIGNS;
                        PromotionStore.getInstance().removePreference("WalkMeUser", "POWER_MODE_SIMULATE");
                        dialog.dismiss();
                        mActiveDialog = null;
                        mFab.setCaptureButtonVisible(false);

                    }
                });

        showStyledDialog(builder);
    }

    /**
     * Leaves simulate mode: re-inits the promotion list, clears the bypass flag, stored promotions
     * and the selection preference, and moves to the exit state. Failures are logged.
     */
    private void stopSimulateMode() {
        try {

            mCurrentWmState = STATE_EXITED_POWER_USER_MODE;

            if (PromotionManager.getInstance().getPromoList() != null) {
                PromotionManager.getInstance().getPromoList().init(false);
            }

            PromotionDecider.bypassed = false;

            PromotionStore.getInstance().clearPromos();
            PromotionStore.getInstance().removePreference("WalkMeUser", "POWER_MODE_SIMULATE");

        } catch (Exception e) {
            SdkLog.logError("stopSimulateMode " + e.getMessage());
        }

    }

    /**
     * Called from onStart when the decider is bypassed. It creates the bubble if needed and posts
     * bubble state 5 to the main looper.
     */
    private void startSimulateMode() {

        mCurrentWmState = STATE_PREVIEW_WALKTHROUGH;
        ensureBubble(0);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mFab.setBubbleState(5);
            }
        });

    }

    /**
     * Caution dialog before the first walk-thru edit. Accepting sets mEditingWalkThru and opens
     * the editor. It is posted to the main looper so it can be called from any thread.
     */
    public void showEditWarning() {

        final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder
                .setTitle("Edit with Caution!");

        builder
                .setMessage("to avoid conflicts, consult this Walk-Thru in the console as you edit.");

        builder.setPositiveButton("got it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mEditingWalkThru = true;
                dialog.dismiss();
                clearDialogRefs();
                openWalkThruEditor();
            }
        });


        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showStyledDialog(builder);
            }
        });
    }

    /**
     * Save failure dialog. Retry resends mCaptureData through the segment endpoint while editing
     * and the normal one otherwise. Cancel runs the edit callback, clears capture state and
     * returns to idle.
     */
    public void showSaveFailed() {
        Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder
                .setTitle("Failed to save changes");

        builder
                .setMessage("Check your internet connection and try again");

        builder.setPositiveButton("retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCurrentWmState == STATE_PREVIEW_FINISHED) {
                    submitSegmentCapture();
                } else {
                    submitCapture();
                }
            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mEditCallback != null) {
                    mEditCallback.onSuccess();
                }
                dialog.dismiss();
                clearCaptureState();
                mCaptureStateMachine = null;
                mCurrentWmState = STATE_LOGGED_OUT;
                mFab.setBubbleState(0);
            }
        });

        showStyledDialog(builder);
    }

    /**
     * Removes the capture border before dropping the state machine, so the overlay is not left on
     * screen.
     */
    private void clearCaptureState() {
        if (mCaptureStateMachine != null) {
            mCaptureStateMachine.removeCaptureBorderView();
        }
        mCaptureStateMachine = null;
    }

    /**
     * Called with the operator's campaign choice; an empty map does nothing. In the preview state
     * one campaign is previewed; otherwise stored promotions are cleared and simulate is set up.
     */
    public void onPromotionsSelected(final Activity activity, final HashMap<Long, Boolean> enabledPromotions) {

        if (!enabledPromotions.isEmpty()) {
            SdkLog.logDebug("onPromotionsSelected + " + mCurrentWmState);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFab.setCaptureButtonVisible(false);
                }
            });
            if (mCurrentWmState == STATE_SHOW_PREVIEW_WALKTHROUGH_MENU) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyPowerModeState();
                    }
                });

                // Only the first entry of the HashMap is previewed, and its value is not checked;
                // with several entries, which one comes first follows hash order.
                Map.Entry<Long, Boolean> entry = enabledPromotions.entrySet().iterator().next();

                previewPromotion(entry.getKey());

            } else {

                PromotionStore.getInstance().clearPromos();
                runSimulateMode(activity, enabledPromotions);
            }
        }
    }


    /**
     * Lets the editor show its dialogs through the same styling and mActiveDialog tracking, so
     * bubble taps are ignored while they are open.
     */
    @Override
    public void showDialog(AlertDialog.Builder alertDialog) {

        showStyledDialog(alertDialog);
    }

    /**
     * Saves an edited walk-thru as an overwrite: action 2 with shouldOverwrite true puts the
     * campaign id and the Base64 content into the payload, then sends it to the segment endpoint.
     */
    @Override
    public void saveEdits(Object success, String newName, ResultCallback callback) {

        mEditCallback = callback;
        reportCaptureResult(true, newName, Crc32Hasher.crc32(success.toString()), 2, success, false);
        onStepIndexChanged(View.GONE);
        submitSegmentCapture();
        dismissAllActiveCampaigns();

    }

    /**
     * Shows the given message under a segmentation-failure title, posted to the main looper so
     * callers on any thread can use it.
     */
    public void showSegmentationFailedDialog(StringBuilder message) {
        Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Campaign Segmentation Failed");
        builder.setMessage(message.toString());

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        SdkLog.logDebug("### simulate dialog show");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showStyledDialog(builder);
            }
        });
    }

    /**
     * Resets the tick counter so the step-not-found check counts from the start of each
     * walk-through.
     */
    @Override
    public void onWalkthroughStarted(WalkthroughHolder holder) {
        mStepCount = 0;
    }

    /**
     * Number of step ticks since the walk-through started; onStepTick compares it with 20.
     */
    private int mStepCount = 0;

    /**
     * Runs the decider's post actions for the finished campaign only when no editor is open;
     * errors, such as no current walk-through, are logged.
     */
    @Override
    public void onWalkthroughCompleted(WalkthroughHolder holder) {

        try {

            if (mWmRunner == null) {
                PromotionDecider.getInstance().handlePostActions(
                        findPromotionById(
                                PromotionDecider.getInstance().getCurrentWalkthrough().getId()));
            }

        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }

    }

    @Override
    public void onWalkthroughStopped(WalkthroughHolder walkthroughHolder) {

    }

    @Override
    public void onWalkthroughTimedOut(WalkthroughHolder walkthroughHolder) {

    }

    /**
     * Turns each recorded element into artifact JSON, skipping any that fail, and opens the naming
     * dialog with action 2 and the array as payload.
     */
    @Override
    public void onWalkthroughCaptured(ArrayList campaignItems) {

        JSONArray jsonArray = new JSONArray();
        for (WalkthroughElement item : (ArrayList<WalkthroughElement>) campaignItems) {
            try {
                jsonArray.put(item.toArtifactJson());
            } catch (Exception e) {
                SdkLog.logError(e.toString());
            }
        }
        startCapture(jsonArray, 2, null, null);
    }

    @Override
    public void onStepResult(WalkthroughHolder holder, int result, ElementInfo info) {

    }

    /**
     * The dialog opens on exactly the 20th tick, once per walk-through, because the counter keeps
     * climbing past 20; it never opens in simulate mode.
     */
    @Override
    public void onStepTick(WalkthroughHolder holder, WalkthroughData data) {

        mStepCount++;
        if (mStepCount == 20 && mCurrentWmState != STATE_PREVIEW_WALKTHROUGH) {
            showStepNotFoundDialog();
        }
    }

    /**
     * Shows the number of the step that could not be found, with its screen and label when the
     * step data exists, and an edit button only for editable campaigns.
     */
    private void showStepNotFoundDialog() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();
        WalkthroughHolder holder = PromotionDecider.getInstance().getCurrentWalkthrough();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        // getCurrentIndex is zero-based, so index 4 shows as step 5.
        builder
                .setTitle("Can't Find Step - " + (holder.getCurrentIndex() + 1));


        WalkthroughData data = holder.getStep(holder.getCurrentIndex());
        if (data != null) {
            builder
                    .setMessage("Screen: " + data.getFilterView() + "\n" + "Text: " + data.getCapture().getLabel());
        }

        if (isEditablePromotion()) {
            builder.setPositiveButton("Edit Walk-thru", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (mEditingWalkThru) {
                        openWalkThruEditor();
                    } else {
                        showEditWarning();
                    }
                }

            });
        }


        builder.setNegativeButton("ok, got it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        showStyledDialog(builder);

    }

    /**
     * Builds the capture payload from UserData plus name, value and category (2 walkthrough, 0
     * element, 1 view, otherwise empty). Type is 3 for walk-thrus and 1 otherwise.
     */
    private void reportCaptureResult(boolean shouldOverwrite, String name, String value, int action, @Nullable Object success, boolean isInteractable) {

        try {

            String category = "";

            switch (action) {

                case 2:
                    category = "walkthrough";
                    break;
                case 0:
                    category = "element";
                    break;
                case 1:
                    category = "view";
                    break;

            }

            JSONObject userMetaJson = UserData.getInstance().toJson();

            userMetaJson.put("name", name);

            userMetaJson.put("value", value);
            userMetaJson.put("category", category);

            if (action != 2) {
                userMetaJson.put("type", 1);
            } else {
                userMetaJson.put("type", 3);
            }

            // The flag is sent as the string "1" or "0", not as a boolean.
            userMetaJson.put("isInteractable", isInteractable ? "1" : "0");

            // A new capture attaches the payload as client_ctx. An overwrite attaches the selected
            // campaign id and the payload's UTF-8 string in Base64 without line wraps.
            if (success != null && !shouldOverwrite) {
                userMetaJson.put("client_ctx", success);
            } else if (shouldOverwrite) {
                userMetaJson.put("_id", mSelectedCraftPromotionId);
                userMetaJson.put("content", Base64.encodeToString(success.toString().getBytes("UTF-8"), Base64.NO_WRAP));
            }

            mCaptureData = userMetaJson;

        } catch (Exception e) {
            SdkLog.logError("ReportCaptureResults() json exception. message: %s", e.getMessage());
        }

    }

    @Override
    public void onFailed() {
        SdkLog.logError("onCaptureFailed: Failed to capture !!");
    }

    /**
     * A null element is ignored. While editing, the element goes to the walk-thru editor;
     * otherwise the naming dialog opens with the element JSON and a sub-label.
     */
    @Override
    public void onElementCaptured(ElementInfo ele, final View view) {

        if (ele != null) {

            String success = ele.toJson().toString();

            if (mCurrentWmState == STATE_PREVIEW_FINISHED) {

                // The border is removed after a 100 ms delay; the null check covers a state
                // machine that was cleared in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCaptureStateMachine != null) {
                            mCaptureStateMachine.removeCaptureBorderView();
                        }
                    }
                }, 100);

                applyPowerModeState();
                if (mCaptureStateMachine != null) {
                    mCaptureStateMachine.stopCaptureState();
                }

                mWmRunner.handleCapturedView(ele, 0, view);

            } else {

                // Web elements use their own text as the sub-label; native views use the view's
                // label.
                String subLabel = ele.hasWebElement() ? ele.getElementText() : ViewUtils.getViewLabel(view);
                startCapture(success, 0, view, subLabel);

            }

        }
    }

    /**
     * Maps the state to a bubble state: preview menu and editing give 4 (editing also hides the
     * region panel), simulate gives 5, anything else gives 0.
     */
    private void applyPowerModeState() {
        if (mCurrentWmState == STATE_SHOW_PREVIEW_WALKTHROUGH_MENU) {

            mFab.setBubbleState(4);

        } else if (mCurrentWmState == STATE_PREVIEW_WALKTHROUGH) {

            mFab.setBubbleState(5);

        } else if (mCurrentWmState == STATE_PREVIEW_FINISHED) {

            mFab.setRegionPanelVisible(false);
            mFab.setBubbleState(4);

        } else {
            mFab.setBubbleState(0);
        }
    }

    @Override
    public void onStepIndexChanged(int visibility) {

        // Takes a View visibility constant (VISIBLE or GONE) for the step countdown on the bubble.
        mFab.setCountdownVisible(visibility);
    }


    /**
     * Runs setup only when there is no bubble or simulate bypass is on. It registers for both bus
     * keys and either resumes simulate mode or opens login, unless a login is pending or a login
     * dialog already exists.
     */
    public void onStart() {
        SdkLog.logDebug("power mode onStart");
        if (mFab == null || PromotionDecider.bypassed) {

            EventBus.getInstance().register(this, "walkme.sdk.BUS_KEY_CONFIGURATION_CHANGED", "walkme.sdk.IS_APP_FOREGROUND");

            SdkLog.logDebug("power mode on start bubble dose not exist");
            mCurrentWmState = STATE_EXITED_POWER_USER_MODE;
            mInProcessOfCreatingDialog = false;

            if (PromotionDecider.bypassed) {
                startSimulateMode();
            } else {
                if (mCurrentWmState == STATE_EXITED_POWER_USER_MODE && !mLoggingIn) {
                    SdkLog.logDebug("power mode PowerUserModeState.LOGGED_OUT");

                    if (mLoginDialogBuilder == null && !mInProcessOfCreatingDialog) {
                        SdkLog.logDebug("power mode if mInProcessOfCreatingDialog" + mInProcessOfCreatingDialog);
                        // The flag is set before the dialog is built so a second onStart during
                        // creation does not open another.
                        mInProcessOfCreatingDialog = true;
                        showLoginDialog();
                    }
                }
            }
        }
    }


    /**
     * Outside the exit state, reattaches the bubble's views and redraws it in its current state,
     * for example after the activity changed.
     */
    public void onResume() {

        if (mCurrentWmState != STATE_EXITED_POWER_USER_MODE && mFab != null) {

            mFab.attachViews();
            ensureBubble(mFab.getBubbleState());
        }

    }

    @Override
    public void onStepChanged() {
        onStepIndexChanged(View.VISIBLE);
    }

    /**
     * Returns to idle and hides the capture button; the bubble must exist.
     */
    public void resetToIdle() {
        mCurrentWmState = STATE_LOGGED_OUT;
        mFab.setCaptureButtonVisible(false);
    }

    /**
     * Leaves power mode: clears campaigns, re-inits the promotion list, sets the exit state, turns
     * off debug logging and drops the state machine, bubble and editor. Failures, such as a null
     * bubble, are logged.
     */
    @Override
    public void onExitPowerMode() {
        try {

            dismissAllActiveCampaigns();

            if (PromotionManager.getInstance().getPromoList() != null) {
                PromotionManager.getInstance().getPromoList().init(false);
            }

            mCurrentWmState = STATE_EXITED_POWER_USER_MODE;

            SdkLog.debugEnabled = false;
            mCaptureStateMachine = null;
            // The bubble's views are handled through attachViews before the reference is dropped.
            mFab.attachViews();
            mFab = null;
            mWmRunner = null;
        } catch (Exception e) {
            SdkLog.logError("onExitPowerMode " + e.getMessage());
        }

    }

    /**
     * Clears running campaigns so capture picks from the app's own views, then starts element
     * picking.
     */
    public void onCaptureButtonPressed() {

        dismissAllActiveCampaigns();
        startEditElementCapture();
    }

    /** A tap on the power-mode bubble. */
    @Override
    public void onCaptureStart() {
        tryAdvance();
    }

    /**
     * Creates the bubble on first use and removes the loader at that point, then redraws it in the
     * given state.
     */
    private void ensureBubble(int state) {
        if (mFab == null) {
            mFab = new PowerModeBubble(AppContext.getContext(), this);
            removeLoaderFragment();
        }
        mFab.refreshLayouts(state);
    }

    /**
     * Starts element picking. A state machine and bubble callback are made only when none exists,
     * then capture state 0, mode 0, bubble state 2 and status text 3 are set.
     */
    private void startEditElementCapture() {
        mFab.setCountdownVisible(View.GONE);
        if (mCaptureStateMachine == null) {
            mCaptureStateMachine = new CaptureStateMachine(this);
            mFab.setCallback(mCaptureStateMachine);
            mFab.setBubbleState(0);
        }
        mCaptureStateMachine.switchState(0);
        mFab.setRegionPanelVisible(true);
        mFab.setCaptureMode(0);
        mFab.setBubbleState(2);
        mCaptureStateMachine.setStatusBarCapturingRegionText(3);
    }

    /**
     * Ends picking while editing and shows the editor's menu again; the editor must exist.
     */
    private void stopCaptureMode() {
        applyPowerModeState();
        if (mCaptureStateMachine != null) {
            mCaptureStateMachine.stopCaptureState();
        }
        mWmRunner.showMainMenu();
    }

    /**
     * Forwards the end of a region step to the bubble.
     */
    @Override
    public void onRegionStepFinished() {
        mFab.onCaptureStepFinished();
    }

    /**
     * Shows the countdown and writes the number on the bubble.
     */
    @Override
    public void onStepCountChanged(int countdown) {
        mFab.setCountdownVisible(View.VISIBLE);
        mFab.setCountdownText(String.valueOf(countdown));
    }

    /**
     * An empty message shows a generic retry line. OK reopens the login form. It is posted to the
     * main looper because login errors may arrive off it.
     */
    private void showLoginErrorDialog(String errMessage) {

        Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder
                .setTitle("Failed to Login");

        if (errMessage.isEmpty()) {
            builder.setMessage("Please try again");
        } else {
            builder.setMessage(errMessage);
        }

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoginDialog();
            }
        });

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showStyledDialog(builder);
            }
        });
    }

    /**
     * Builds the login form and its builder, pre-filling the stored username. The empty button
     * listeners only make AlertDialog create the buttons; showLoginDialog attaches the real
     * handlers.
     */
    private void buildLoginDialog() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        LinearLayout ll = new LinearLayout(activity);
        int dp24 = ViewUtils.dpToPx(24);
        int dp8 = ViewUtils.dpToPx(8);
        int dp20 = ViewUtils.dpToPx(20);

        ll.setPadding(dp24, 0, dp20, dp8);
        ll.setOrientation(LinearLayout.VERTICAL);

        mLoginTextView = new TextView(activity);
        mLoginTextView.setTextSize(15);
        mLoginTextView.setLineSpacing(1, 1);
        mLoginTextView.setText("\nLogin with your WalkMe credentials\nto activate Power Mode");
        mLoginTextView.setTextColor(Color.BLACK);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setPadding(ViewUtils.dpToPx(1), 0, 0, 60);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(mLoginTextView);
        ll.addView(linearLayout);

        mLoginUsernameEditText = new EditText(activity);
        mLoginUsernameEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mLoginUsernameEditText.setTextColor(Color.BLACK);
        mLoginUsernameEditText.setHintTextColor(Color.GRAY);
        try {
            mLoginUsernameEditText.setHint("Username");
            String username = PromotionStore.getInstance().getStringPreference("WalkMeUser", "POWER_MODE_USERNAME");

            if (username != null && !username.isEmpty()) {
                mLoginUsernameEditText.setText(username);
            }

        } catch (Exception e) {
            SdkLog.logError(e.toString());
        }

        LinearLayout userNameLayout = new LinearLayout(activity);
        userNameLayout.setPadding(0, 0, 0, dp8);
        userNameLayout.setOrientation(LinearLayout.VERTICAL);
        userNameLayout.addView(mLoginUsernameEditText);
        ll.addView(userNameLayout);
        // mutate() gives the field its own background, so the colour filter does not change other
        // views sharing that drawable.
        mLoginUsernameEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorHint), PorterDuff.Mode.SRC_ATOP);
        mLoginUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mLoginUsernameEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                } else {
                    mLoginUsernameEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorHint), PorterDuff.Mode.SRC_ATOP);
                }

            }
        });

        ViewUtils.setCursorColor(mLoginUsernameEditText, Color.GRAY);

        mLoginPasswordEditText = new EditText(activity);

        mLoginPasswordEditText.setHint("Password");
        mLoginPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPasswordEditText.setTextColor(Color.BLACK);
        mLoginPasswordEditText.setHintTextColor(Color.GRAY);
        ll.addView(mLoginPasswordEditText);
        mLoginPasswordEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorHint), PorterDuff.Mode.SRC_ATOP);

        mLoginPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mLoginPasswordEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                } else {
                    mLoginPasswordEditText.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorHint), PorterDuff.Mode.SRC_ATOP);
                }

            }
        });

        ViewUtils.setCursorColor(mLoginPasswordEditText, Color.GRAY);

        mLoginDialogBuilder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        mLoginDialogBuilder.setView(ll);

        mLoginDialogBuilder.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        mLoginDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

    }


    /**
     * Static, so the pending-login flag is shared by every instance.
     */
    private static boolean mLoggingIn = false;

    /**
     * Adds the loading fragment on the UI thread, into a container chosen by whether the action
     * bar is empty. State loss is allowed so it can be added after the activity saved its state.
     */
    private void showLoaderFragment() {
        final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    boolean isChromiumWebView = UiHelper.hasEmptyActionBar(activity);
                    int containerId = ViewUtils.getContainerId(activity, isChromiumWebView);
                    LoadingFragment fragment = new LoadingFragment();
                    FragmentManager fragmentManager = activity.getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(android.R.animator.fade_in,
                            android.R.animator.fade_out);
                    ft.add(containerId, fragment, FRAGMENT_TAG);
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    SdkLog.logError(" addLoaderFragment failed :  " + e.getMessage());
                }

            }

        });
    }

    /**
     * Removes the fragment found by tag; when none exists, the remove call fails and the error is
     * only logged.
     */
    private void removeLoaderFragment() {
        try {
            final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            FragmentManager f1 = activity.getFragmentManager();
            Fragment fragment = f1.findFragmentByTag(FRAGMENT_TAG);
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.animator.fade_in,
                    android.R.animator.fade_out);
            SdkLog.logDebug("remove fragment with tag  = ");
            f1.beginTransaction().remove(fragment).commit();

        } catch (Exception e) {
            SdkLog.logError(" removeLoaderFragment failed :  " + e.getMessage());
        }

    }

    /**
     * Asks for the numeric MFA code. LOGIN does nothing while the field is empty; otherwise it
     * parses the number and sends it.
     */
    private void showMfaDialog() {
        final Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Multi Factor Authentication");

        LinearLayout ll = new LinearLayout(activity);
        int dp24 = ViewUtils.dpToPx(24);
        int dp8 = ViewUtils.dpToPx(8);
        ll.setPadding(dp24, 0, dp24, dp8);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(activity);
        textView.setTextSize(15);
        textView.setLineSpacing(1, 1);
        textView.setText("Enter the 6-digit MFA code from your Google Authenticator");

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setPadding(4, 20, 0, 20);
        linearLayout.addView(textView);
        ll.addView(linearLayout);

        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_VARIATION_NORMAL);

        ll.addView(input);
        ViewUtils.setCursorColor(input, Color.GRAY);

        input.getBackground().mutate().setColorFilter(Color.parseColor(Theme.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        builder.setView(ll);

        builder.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!input.getText().toString().isEmpty()) {
                    mMfaCode = Integer.parseInt(input.getText().toString());
                    submitMfaCode();
                    dialog.dismiss();
                    mActiveDialog = null;
                }
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mActiveDialog = null;
            }
        });

        showStyledDialog(builder);
    }

    /**
     * Code entered in the MFA dialog, read by buildMfaJson.
     */
    private int mMfaCode;

    /**
     * Sends the code with the session key from the earlier login; a JSON error gives null.
     */
    private JSONObject buildMfaJson() {

        JSONObject postData = new JSONObject();

        try {
            postData.put("code", mMfaCode);
            postData.put("x-abbi-key", mApiKey);

        } catch (Exception e) {
            SdkLog.logDebug("parsing error. message: %s", e.getMessage());
            postData = null;
        }

        return postData;
    }

    /**
     * Uses the login endpoint again, with the decoded challenge as session. Success runs the same
     * token handling as a plain login; failure shows an error that leads back to the MFA dialog.
     */
    private void submitMfaCode() {

        PromotionApi repository = new PromotionApi();
        showLoaderFragment();
        JSONObject json = buildMfaJson();
        repository.login(json, new PromotionApi.LoginCallback() {
            @Override
            public void onSuccess(JSONObject data) {

                removeLoaderFragment();
                handleLoginData(data);
                SdkLog.logDebug("content promotion of id returned empty.");

            }

            @Override
            public void onError(Error error) {

                removeLoaderFragment();
                SdkLog.logDebug("content promotion of id returned empty.");
                showLoginErrorMfa(error.getMessage());
            }
        }, mMfaBase64);
    }

    /**
     * Same as the login error dialog, but OK reopens the MFA dialog so the code can be entered
     * again.
     */
    private void showLoginErrorMfa(String errMessage) {

        Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder
                .setTitle("Failed to Login");

        if (errMessage.isEmpty()) {
            builder.setMessage("Please try again");
        } else {
            builder.setMessage(errMessage);
        }

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showMfaDialog();
            }
        });

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showStyledDialog(builder);
            }
        });
    }

    /**
     * Simple failure notice; it only dismisses itself and does not retry.
     */
    private void showCampaignsFailed() {

        final Activity activity = AppLifecycleTracker.getInstance()
                .getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setTitle("Failed to get campaigns list");

        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        showStyledDialog(builder);

    }

    /**
     * Stores the fetched list, then shows the Preview or Simulate choice on the main looper, since
     * the reply may come off it.
     */
    @Override
    public void onLoaded(ArrayList promotions) {

        SdkLog.logDebug("PowerUserMode getPromotions onCampaignSuccessfulResponse");

        mCrafterPromotions = promotions;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showTestCampaignsDialog();
            }
        });
    }

    /**
     * Posted to the main looper; refreshCampaigns also calls this after its own failure.
     */
    @Override
    public void onLoadFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showCampaignsFailed();
            }
        });
    }

    /**
     * Previews one campaign. The id is stored even when it is not found, for later title and
     * refresh. A found campaign is parsed with its linked campaigns, shown as PREVIEW, and then
     * this object is registered for walk-through events.
     */
    private void previewPromotion(long promoId) {

        mSelectedCraftPromotionId = promoId;

        PromotionModel selectedPromotion = findPromotionById(promoId);

        if (selectedPromotion == null) {
            SdkLog.logError("Couldn't find promotion by id ");
        } else {

            // Set holding only the selected id, passed to both parsing and collection of linked
            // campaigns.
            Set set = new HashSet();
            set.add(selectedPromotion.getId());

            SdkLog.logDebug("=============== PREVIEW MODE - Campaign id : %d =================", promoId);

            // With no promotion list nothing is shown and onPreviewStarted is not called.
            if (PromotionManager.getInstance().getPromoList() != null) {

                PromotionManager.getInstance().getPromoList().parseContent(selectedPromotion.getJson(), selectedPromotion, set);
                PromotionManager.getInstance().getPromoList().collectLinkedPromotions(selectedPromotion, set);

                PromotionDecider.getInstance().presentPromotion(
                        selectedPromotion,
                        PromotionPojo.PromotionType.PREVIEW);

                onPreviewStarted();

            }
        }
    }

    @Override
    public void onPreviewStarted() {
        // Registers for playback events so ticks and completions reach onStepTick and
        // onWalkthroughCompleted.
        PromotionDecider.getInstance().setWalkthroughListener(this);

    }

    /**
     * Ends a preview: back to idle, editor dropped, countdown hidden, bubble set to 0 and running
     * campaigns cleared.
     */
    @Override
    public void onStopPreview() {

        mCurrentWmState = STATE_LOGGED_OUT;
        mWmRunner = null;
        onStepIndexChanged(View.GONE);
        applyPowerModeState();
        dismissAllActiveCampaigns();

    }


    /**
     * Puts the flow back in the editing state, so the next tap goes to the editor again.
     */
    @Override
    public void onDialogCancel() {
        mCurrentWmState = STATE_PREVIEW_FINISHED;

    }


    /**
     * Read-only views of the state, loaded campaigns and editor presence for other classes in the
     * package.
     */
    int getState() {
        return mCurrentWmState;
    }

    ArrayList getPromotions() {

        return mCrafterPromotions;
    }

    public boolean hasWalkthroughRunner() {
        return mWmRunner != null;
    }

    /**
     * True only in the preview-menu state; preview with the editor open is STATE_PREVIEW_FINISHED
     * and gives false.
     */
    public boolean isPreviewing() {
        return mCurrentWmState == STATE_SHOW_PREVIEW_WALKTHROUGH_MENU;
    }
}
