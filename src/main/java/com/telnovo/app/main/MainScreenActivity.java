/*
 * Runs the home screen of a device-testing app. The screen shows six category sections (screen,
 * motion, sound, connectivity, hardware, camera), each with per-component buttons, a progress bar
 * and pass or error marks taken from the current test's results. Buttons launch TestActivity or
 * QuickTestActivity for one test, a group or a full run, and onActivityResult reads each outcome
 * back by its request code. onCreate builds the views and runs the online setup at once only when
 * a current test with a non-zero id already exists; otherwise it checks the network, fetches the
 * current and previous tests, and runs the same setup from onTestsLoaded. refreshScreen, called
 * from onResume and after loading, redraws buttons, titles, icons and bars from the shared state
 * in AppRegistry and DeviceComponents. The screen also handles two-step onboarding dialogs, a
 * report view swapped into the content layout, local-push alarms and EventBus events registered
 * between onStart and onStop.
 */
package com.telnovo.app.main;

import abbi.io.abbisdk.ABBI;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.appsee.Appsee;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.telnovo.app.R;
import com.telnovo.app.drawables.ActionBarBadge;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.PrefsTestList;
import com.telnovo.app.classes.PreviousTests;
import com.telnovo.app.classes.PushDialog;
import com.telnovo.app.ui.DashboardPanel;
import com.telnovo.app.events.AvailabilityEvent;
import com.telnovo.app.events.NotificationEvent;
import com.telnovo.app.events.PauseEvent;
import com.telnovo.app.events.ReadyEvent;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AdvancedScrollView;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DeviceCapabilities;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.ErrorNotifier;
import com.telnovo.app.helpers.ErrorReporter;
import android.support.v4.app.NotificationManagerCompat;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.ProgressAnimation;
import com.telnovo.app.helpers.ServerSyncHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.managers.FeedbackDialogManager;
import com.telnovo.app.managers.LocationManagerActivity;
import com.telnovo.app.managers.PopupManager;
import com.telnovo.app.managers.OnboardingManager;
import com.telnovo.app.menu.MainMenu;
import com.telnovo.app.menu.PreviousTestsView;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.notifications.LocalPushAlarmReceiver;
import com.telnovo.app.notifications.NotificationCenter;
import com.telnovo.app.pushNotification.PushDialogHelper;
import com.telnovo.app.pushNotification.PushMessage;
import com.telnovo.app.telemetry.DefaultReading;
import com.telnovo.app.sell.SellActivity;
import com.telnovo.app.serverClasses.FailResponse;
import com.telnovo.app.serverClasses.SettingsFromServer;
import com.telnovo.app.shops.FindRepairShopActivity;
import com.telnovo.app.tests.TestActivity;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import okhttp3.Response;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members such as mainMenu, eventBus, pushManager, isRestarting, isOverlayShown,
 * menuActionAllowed, appManager, showOverlay and checkInternetReachability come from
 * LocationManagerActivity and are used here without being declared.
 */
public class MainScreenActivity extends LocationManagerActivity {

    /**
     * Static, so a category set through one instance's intent is still seen by a later instance.
     * handleIntent fills it from the latestTestCat extra, and scrollToCategory sets it back to
     * null after use, so each request scrolls only once.
     */
    public static String pendingCategory = null;
    /**
     * Read from the runAllTests intent extra. While it is true, every refreshScreen schedules a
     * scroll to the summary block one second later.
     */
    public boolean runAllTests;
    /**
     * True when the launch intent carried is_from_tutorial_key. It blocks touch scrolling, stops
     * initHintHelper from showing the scroll hint and lets showOnboardingIfNeeded open the help
     * dialogs. It is cleared once the first help dialog has shown, or by showOnboardingIfNeeded
     * when onboarding does not apply.
     */
    private boolean fromTutorial;
    /**
     * Category shortcut buttons at the top of the page. setupCategoryLayouts pairs each one, by
     * array index, with the section below and with the key at the same index in categoryKeys, so
     * the order of these six fields must match that array.
     */
    private RelativeLayout screenLayout;
    private RelativeLayout motionLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout connectivityLayout;
    private RelativeLayout hardwareLayout;
    private RelativeLayout cameraLayout;
    /**
     * Category sections inside the scroll view. A shortcut click scrolls to the section's top plus
     * the bottom of msTopLayout, because getTop is measured from the section's parent rather than
     * from the scroll content.
     */
    private RelativeLayout screenWorld;
    private RelativeLayout motionWorld;
    private RelativeLayout soundWorld;
    private RelativeLayout connectivityWorld;
    private RelativeLayout hardwareWorld;
    private RelativeLayout cameraWorld;
    /**
     * Headline whose text updateTitleText picks from how many tests remain.
     */
    private TextView titleView;
    private RelativeLayout msTopLayout;
    /**
     * Summary block. When runAllTests is set, refreshScreen scrolls to msTopLayout's bottom plus
     * this block's top.
     */
    private RelativeLayout smLayout;
    private TextView testSumText;
    private TextView smFixPriceText;
    private TextView smFixButton;
    private AutofitTextView runAllText;
    private AutofitTextView quickTestText;
    /**
     * The two main action buttons. setupRunButtons can give them new view ids and then fetch them
     * again by those ids, so a lookup by the layout's original ids can fail after the first
     * refresh; use these fields instead.
     */
    private RelativeLayout runAllButton;
    private RelativeLayout quickTestButton;
    private RelativeLayout mainLayoutRl;
    /**
     * Scrolls the whole page. Every programmatic scroll here goes through its smoothScrollTo, and
     * its idle and started callbacks (set in setupScrollCallback) show and hide the scroll hint.
     */
    private AdvancedScrollView scrollView;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private Toolbar toolbar;
    private TextView devModeView;
    private LinearLayout goUpButton;
    private ImageView goUpButtonIcon;
    /**
     * When true, onBackPressed removes overlayView through removeOnboardingOverlay. This happens
     * only after every open layer is closed and the page is already at the top.
     */
    private boolean hasOverlay;
    private ViewGroup overlayView;
    /**
     * The application instance, used as the context for AppPreferences lookups.
     */
    private ApplicationStarter appContext;
    /**
     * Same object as this, assigned first in onCreate. Anonymous callbacks and helper classes use
     * it as their Activity and context.
     */
    private Activity activity;
    /**
     * Preference key for the missed-message count, read by showPendingPushes. handleIntent sets it
     * only on the path where the intent lacks the is_local_push extra.
     */
    private String missedMessagesKey;
    /**
     * Components still pending, loaded from DeviceComponents on create and on every refresh. The
     * run-all paths put the whole TC_all group here when it is empty, and its first entry decides
     * the start category.
     */
    private ArrayList<String> allTestNames;
    /**
     * Name of the first test in the most recent launch, also sent as the testName extra.
     */
    private String testName;

    /**
     * Report view shown inside contentMainLayout. It is non-null from showReportView until
     * closeReportView, and refreshScreen rebinds its sections while reportShowing is true.
     */
    private GenerateReportView reportView;
    /**
     * When showing, it is dismissed by back press only after every other layer has been handled.
     */
    private AlertDialog reportAlertDialog;
    private RelativeLayout contentMainLayout;
    /**
     * True while the report view is attached. Toolbar taps ignore it, and the home button and back
     * press close it through closeReportView.
     */
    private boolean reportShowing;
    /**
     * The six category keys, in the same order as the layout arrays in setupCategoryLayouts.
     * refreshScreen walks them to rebind each category's buttons.
     */
    private String[] categoryKeys;
    /**
     * DeviceInfo singleton. refreshScreen reads and clears its sim-ready flag.
     */
    private DeviceInfo testSession;
    /**
     * True from onCreate until fetchLatestAndPreviousTests succeeds. While it is true, onResume
     * skips refreshScreen, so a screen that has no test data is never redrawn from it.
     */
    private boolean offlineMode;
    private RelativeLayout shareAppLayout;
    /**
     * One scale animation shared by every pass and error icon added in updateCategoryIcon.
     */
    private ScaleAnimation catIconAnimation;
    /**
     * Holds the delayed feedback prompt; onStop and cancelFeedbackPopup clear its queue so the
     * prompt cannot fire after the screen stops.
     */
    private Handler feedbackHandler;
    /**
     * The two onboarding dialogs. While either is showing, setupRunButtons and
     * applySavedButtonSize leave button backgrounds and pulse animations alone so the highlight
     * they set stays visible.
     */
    private Dialog firstStepDialog;
    private Dialog secondStepDialog;
    /**
     * Measured sizes of quickTestButton and runAllButton. They are filled
     * by layout listeners and consumed and cleared by applySavedButtonSize.
     */
    private Integer savedQuickTestButtonWidth;
    private Integer savedRunAllButtonWidth;
    private Integer savedQuickTestButtonHeight;
    private Integer savedRunAllButtonHeight;
    private boolean firstRunDone = false;
    private int unusedCounter = 0;
    private boolean unusedFlag = false;
    /**
     * Menu captured in onCreateOptionsMenu. addHelpMenuItem and restoreNotificationMenuItem use it
     * without a null check, so they need the menu to exist first.
     */
    private Menu optionsMenu;
    /**
     * Set in onCreate and cleared by the first applySavedButtonSize that runs with no onboarding
     * dialog showing, so the entry pulse plays once per instance.
     */
    private boolean layoutPending;
    /**
     * Pulse animation handles. stopPulseAnimations stops them and drops the reference only if they
     * are still running.
     */
    private YoYo.YoYoString pulseRunAllAnim;
    private YoYo.YoYoString pulseQuickTestAnim;
    /**
     * Scroll hint panel, created in initHintHelper. Scrolling hides it, scroll idle shows it
     * again, and dismissQuickTestOnboarding shows it after onboarding.
     */
    private DashboardPanel scrollHintHelper;
    /**
     * Taken from AppRegistry's app state and used to build the all-tests fetch URL and the shared
     * report link.
     */
    private ApiUrls reportHelper;
    /**
     * Set by initAlarmManager, and fetched again by the push methods when still null, because
     * initAlarmManager runs only on the online path and onDestroy may schedule before that.
     */
    private AlarmManager alarmManager;
    /**
     * prefetchPurchases sets it to true, and popup callbacks set it to whatever visibility state
     * they report. While it is true, the check that setupScrollCallback runs 700 ms after a scroll
     * starts does not call prefetchPurchases again.
     */
    private boolean ignoreScroll = false;

    /**
     * Makes checkAllTestsFinished send the finish goal only once per activity instance, even
     * though it runs after every test result.
     */
    private boolean finishGoalSent = false;

    /**
     * Added by showOnboardingIfNeeded when the run-all button has no width yet. On any later
     * layout pass with a non-zero width it opens the first help dialog, and that dialog's shown
     * callback removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (runAllButton.getWidth() != 0) {
                scheduleHelpDialog();
            }
        }
    };
    /**
     * Limits showReportView retries. With 2 here, the checks retryCount <= 2 let retries run at
     * counts 0, 1 and 2, so there are at most four attempts before the failure is dropped; a
     * success resets retryCount to 0.
     */
    int maxRetries = 2;
    int retryCount = 0;


    /**
     * Setup order matters. initFields must run first because activity, appContext and reportHelper
     * are used by later steps. initTestSetup must come before setupCategoryLayouts, which reads
     * categoryKeys. handleIntent must come before handlePushIntent, which reads what it stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationStarter.sendScreenView(getResources().getString(R.string.ga_sc_home_screen_name));

        // Analytics recording starts only when ApplicationStarter.disabled is false.
        startAppsee();
        initFields();
        initToolbar();
        // Despite its name, this checks the session and sends the user to the splash screen when
        // there is no DeviceInfo or no session id.
        sendScreenView();
        handleIntent(getIntent());
        // Must follow the binding of scrollView; while fromTutorial is set, it makes touches on
        // the page do nothing.
        setupScrollTouch();
        initAnimations();
        initTestSetup();
        loadAllTestNames();
        setupCategoryLayouts();
        applyConnectionState();
        hideDevModeIfRelease();
        // Lets the first applySavedButtonSize after creation start the pulse animations.
        layoutPending = true;
        // fetchTestsIfNeeded returns at once. When it returns true the fetch, if the network is
        // up, finishes later in onTestsLoaded, which runs the same setup steps as the block below.
        offlineMode = fetchTestsIfNeeded();
        // These steps need a loaded current test, so they run here only when one already exists.
        // checkDeviceSupportsAll must come before setupWorldRows so that rows are rebuilt from the
        // final visibility.
        if (!offlineMode) {
            checkDeviceSupportsAll();
            initAlarmManager();
            cancelLocalPush();
            initDefaultPreferences();
            updateTermsFlag();
            handlePushIntent();
            initHintHelper();
            setupWorldRows();
        }
    }

    /**
     * Creates the scroll hint panel and shows it unless the user came from the tutorial; in that
     * case dismissQuickTestOnboarding shows it later.
     */
    private void initHintHelper() {
        scrollHintHelper = new DashboardPanel(activity);
        if (!fromTutorial) {
            scrollHintHelper.show(true);
        }
    }

    /**
     * Refills the first row of these three sections from their later rows when unsupported
     * components left it with fewer than three visible tiles.
     */
    private void setupWorldRows() {
        rearrangeWorldGroup((ViewGroup) findViewById(R.id.connectivityWorldFirstRow));
        rearrangeWorldGroup((ViewGroup) findViewById(R.id.hardwareWorldFirstRow));
        rearrangeWorldGroup((ViewGroup) findViewById(R.id.soundWorldFirstRow));
    }

    /**
     * The API key comes from a string resource, and recording is skipped while
     * ApplicationStarter.disabled is true.
     */
    private void startAppsee() {
        if (!ApplicationStarter.disabled)
            Appsee.start(getString(R.string.com_appsee_apikey));

    }

    /**
     * Called when the activity is started again with a new intent. The new extras are read, and
     * any push they carry is then handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        handleIntent(intent);
        handlePushIntent();
    }


    /**
     * Called as a setup hook of the base activity. It inflates the home layout and binds the view
     * fields that every later setup step uses.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main_screen);
        bindViews();
    }

    /**
     * Returns true when there is no test manager, no current test, or a current test whose id is
     * 0. In that case, and only when no overlay is already showing, it checks the network. If the
     * network is up it shows the logo dialog and starts the fetch; if not, it shows the offline
     * overlay and locks the app. The return value says only whether test data was missing, not how
     * the fetch ended.
     */
    private boolean fetchTestsIfNeeded() {
        boolean offlineMode = false;
        if (AppRegistry.getInstance().getTestsObjectManager() == null
                || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null
                || AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestId() == 0) {
            offlineMode = true;
            if (!isOverlayShown)
                checkInternetReachability(new NetworkHelper.NetworkListener() {
                    @Override
                    public void onNetworkAvailable() {
                        DialogUtils.showAppLogoDialog(activity);
                        fetchLatestAndPreviousTests();
                    }

                    @Override
                    public void onNetworkLost() {
                        // The network callback may run off the main thread, so the overlay is
                        // posted to the UI thread.
                        if (activity != null)
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showOverlay(getResources()
                                            .getString(R.string.offline_mode_title), getResources()
                                            .getString(R.string.no_internet_start_local), ErrorReporter.ReportReason.NO_CONNECTION, "isThereNoTestIdBehavior");
                                    // Locks the app through AppPreferences so the lock outlives
                                    // this screen.
                                    AppPreferences.getInstance(ApplicationStarter.instance).setLocked(true);
                                }
                            });

                    }
                });
        }
        return offlineMode;
    }

    /**
     * Fetches the current test and the previous tests in one GET request. On success it fills the
     * current test from the currentTest object, stores the previousTests array in both
     * AppPreferences and the test manager, clears offlineMode and runs onTestsLoaded on the UI
     * thread. A failed call, an empty body, a parse error or a bad response all end in
     * showServerError.
     */
    private void fetchLatestAndPreviousTests() {


        String urlString = reportHelper.buildTestAllUrl();
        final Request request = appManager.createGetRequest(urlString);
        // The request is queued under the tag getLatestAndPreviousTests, which also names it in
        // crash reports.
        AppRegistry.getInstance().getContextManager().enqueue("getLatestAndPreviousTests", null, request, new ApiCallback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                showServerError();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A null response, or null from response.body(), leaves the string null and the
                // request ends in the server error.
                String responseJsonAsString = response != null && response.body() != null ? response.body().string() : null;
                if (responseJsonAsString != null) {
                    try {
                        // getJSONObject and getJSONArray throw when a key is missing, so a body
                        // without currentTest or previousTests goes to the catch below.
                        JSONObject jsonObject = new JSONObject(responseJsonAsString);
                        JSONObject currentTestJsonObject = jsonObject.getJSONObject("currentTest");
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setJsonObject(currentTestJsonObject);

                        JSONArray previousTestJsonArray = jsonObject.getJSONArray("previousTests");

                        PreviousTests previousTests;
                        // An empty array still produces an empty PreviousTests object, so stored
                        // state is replaced rather than kept from an older session.
                        if (previousTestJsonArray != null
                                &&
                                previousTestJsonArray.length() > 0) {
                            previousTests = new PreviousTests(previousTestJsonArray);

                        } else {
                            previousTests = new PreviousTests();

                        }
                        AppPreferences.getInstance(appContext).setPreviousTests(previousTests);
                        AppRegistry.getInstance().getTestsObjectManager().setPreviousTests(previousTests);
                        // Cleared here, on the callback thread, before onTestsLoaded is posted, so
                        // any onResume after that point refreshes the screen.
                        offlineMode = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onTestsLoaded();
                            }
                        });
                    } catch (Exception e) {
                        LoggingHelper.d("exampleapp", "getLatestTest !e= " + e.getMessage());
                        CrashReporter.logErrorDetails(e, "getLatestAndPreviousTests", request, response, null);
                        showServerError();
                    }
                } else {
                    showServerError();
                }
            }

            // The overlay is shown in every bad-response case; the error toast is added only when
            // both the response and the parsed error exist.
            @Override
            public void onBadResponse(Response response, FailResponse errorResponse) {
                showServerError();
                if (errorResponse != null && response != null)
                    ErrorNotifier.showErrorToast
                            (errorResponse.getCodeInteger(), errorResponse.getErrorMessage(),
                                    "getLatestAndPreviousTests",
                                    MainScreenActivity.this);
            }

            // Shared by every failure path of this request. It dismisses the logo dialog, then on
            // the UI thread shows the server-error overlay and locks the app.
            private void showServerError() {
                DialogUtils.dismissAppLogoDialog(activity);
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOverlay(getResources().getString(R.string.server_error_title), ApplicationStarter.instance.getResources().getString(R.string.server_error_message), ErrorReporter.ReportReason.NO_TEST_ID, "isThereNoTestIdBehavior");
                            AppPreferences.getInstance(ApplicationStarter.instance).setLocked(true);
                        }
                    });
            }
        });
    }

    /**
     * Repeats the online setup from onCreate once test data has arrived, and then calls
     * refreshScreen itself, because onResume skipped it while offlineMode was true.
     */
    private void onTestsLoaded() {
        DialogUtils.dismissAppLogoDialog(activity);

        checkDeviceSupportsAll();
        initAlarmManager();
        cancelLocalPush();
        initDefaultPreferences();
        updateTermsFlag();
        handlePushIntent();
        initHintHelper();
        setupWorldRows();
        refreshScreen();
    }

    /**
     * With readAgain set to false, defaults from the preferences XML are written only on the first
     * call, so values the user already set are kept.
     */
    private void initDefaultPreferences() {
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    }

    private void initAlarmManager() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Redraws the screen on every return to it, but only when test data exists; offline, the
     * overlay shown by fetchTestsIfNeeded stays as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!offlineMode) {
            refreshScreen();
        }
    }

    /**
     * Redraws everything that depends on the current test: button roles and sizes, onboarding,
     * title, pending list, stored pushes, any queued power event, notifications, each category's
     * buttons and the progress bars. It then runs the scrolls that launch extras asked for and
     * rebinds an open report. It needs test data, which is why onResume calls it only when
     * offlineMode is false.
     */
    void refreshScreen() {
        setupRunButtons();
        showOnboardingIfNeeded();
        updateTitleText();
        loadAllTestNames();
        showPendingPushes();
        consumeStickyPowerEvent();
        refreshNotificationsView();
        // Walks the six keys in order; updateCategoryButtons ignores any key it does not know.
        for (int i = 0; i <= categoryKeys.length - 1; i++) {
            updateCategoryButtons(categoryKeys[i]);


        }
        // When the sim-ready flag is set it is consumed here. The bars are animated only if at
        // least one test has run; with the flag clear they are always animated.
        if (testSession.isSimReady()) {
            testSession.setSimReady(false);

            if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isNonTestsDone())
                updateProgressBars(null, true, 0);
        } else {
            updateProgressBars(null, true, 0);
        }
        // A category asked for by the launch intent is scrolled to once; scrollToCategory clears
        // pendingCategory afterwards.
        if (pendingCategory != null) {
            scrollToCategory(pendingCategory);
        }
        if (runAllTests) {
            // The target offset is read when the runnable runs, one second after the refresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, msTopLayout.getBottom() + smLayout.getTop());
                    LoggingHelper.d("smoothScrollTo", "onResume");
                }
            }, 1000);
        }
        // An open report is rebound so it reflects results that changed while another screen was
        // in front.
        if (reportView != null) {
            if (reportShowing) {
                reportView.bindCheckSections();
            }
        }

    }

    /**
     * Reloads the notification list only when the menu exists and the notification center is
     * visible.
     */
    private void refreshNotificationsView() {
        if (mainMenu != null && NotificationCenter.getInstance(activity).isVisible() && NotificationCenter.getInstance(activity) != null) {
            NotificationCenter.getInstance(activity).loadNotifications();
        }
    }

    /**
     * The power event is sticky, so one posted while this screen was not registered is handled
     * once here and then removed, so it is not handled again.
     */
    private void consumeStickyPowerEvent() {
        AvailabilityEvent powerStickyEvent = eventBus.getStickyEvent(AvailabilityEvent.class);
        if (powerStickyEvent != null) {
            powerReceiverEvent(powerStickyEvent);
            eventBus.removeStickyEvent(powerStickyEvent);
        }
    }

    /**
     * Returning true from onTouch consumes the touch, so the user cannot scroll by hand while
     * fromTutorial is set; smoothScrollTo calls still move the page.
     */
    private void setupScrollTouch() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fromTutorial;
            }
        });
    }

    /**
     * Stores the current network state in AppRegistry for other code that reads it.
     */
    private void applyConnectionState() {
        boolean isConnectedToNetwork = NetworkHelper.isNetworkAvailable();
        AppRegistry.getInstance().setConnected(isConnectedToNetwork);
    }

    /**
     * Picks one of three titles: all done, none done, or some remaining. For the last case the
     * count comes from the current test; Hebrew uses separate singular and plural resources. For
     * example, 4 remaining fills "###" with 4.
     */
    private void updateTitleText() {
        //the text changed as numbers of tests completed grow
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isAllTestsDone()) {
            //  show text at all tests are performed
            titleView.setText(getResources().getString(R.string.main_screen_title_completed_all_tests));
        } else if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isNonTestsDone()) {
            // show text at no tests are performed
            titleView.setText(R.string.main_screen_title_non_completed_tests);

        } else {
            //show text at some tests are performed
            int remainedTestsTotal = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsRemained();
            String completedTestsText;
            completedTestsText = LocaleUtils.isHebrew() ? formatRemainingTestsSingular(remainedTestsTotal) :
                    formatRemainingTests(remainedTestsTotal);

            titleView.setText(completedTestsText);
        }
    }


    /**
     * Lets other classes ask whether the report view is open.
     */
    public boolean isReportShowing() {
        return reportShowing;
    }

    /**
     * Gives the two main buttons their text and click action for one of three states. With no
     * tests run they are run all and quick test. With all tests done they are test again and
     * create report. Otherwise they are complete test and create report. The saved sizes are
     * cleared first so a new measurement pass starts clean, and each button is then sized to the
     * larger of the two.
     */
    private void setupRunButtons() {
        savedQuickTestButtonWidth = null;
        savedRunAllButtonWidth = null;
        savedQuickTestButtonHeight = null;
        savedRunAllButtonHeight = null;
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isNonTestsDone()) {
            //  first step. no testing has been even started
            runAllText.setText(getResources().getString(R.string.hs_run_test_button));
            quickTestText.setText(getResources().getString(R.string.hs_run_quick_test_button));
            runAllButton.setOnClickListener(createRunAllClickListener());
            quickTestButton.setOnClickListener(createQuickTestClickListener());
        } else if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isAllTestsDone()) {
            //  case #2. tests are done
            runAllText.setText(getResources().getString(R.string.hs_test_again_button));
            //Main run all button
            runAllButton.setOnClickListener(createRunAllClickListener());
            // The id is changed and the field fetched again by the new id, so the field points at
            // the same view now registered under that id.
            runAllButton.setId(R.id.new_test_again_btn);
            runAllButton = (RelativeLayout) findViewById(R.id.new_test_again_btn);
            //QuickTest button
            quickTestText.setText(getResources().getString(R.string.create_report));
            quickTestButton.setOnClickListener(createReportClickListener());
            quickTestButton.setId(R.id.new_create_report_btn);
            quickTestButton = (RelativeLayout) findViewById(R.id.new_create_report_btn);
        } else {
            //  case #1. some tests are remained
            //Main run all button
            runAllText.setText(getResources().getString(R.string.complete_test));
            runAllButton.setOnClickListener(createRunAllClickListener());
            runAllButton.setId(R.id.new_complete_test_btn);
            runAllButton = (RelativeLayout) findViewById(R.id.new_complete_test_btn);
            //QuickTest button
            quickTestText.setText(getResources().getString(R.string.create_report));
            quickTestButton.setOnClickListener(createReportClickListener());
            quickTestButton.setId(R.id.new_create_report_btn);
            quickTestButton = (RelativeLayout) findViewById(R.id.new_create_report_btn);
        }
        // Backgrounds are reset only when no onboarding dialog is showing, because onboarding
        // gives one button a highlight background that this would overwrite.
        if ((firstStepDialog == null || !firstStepDialog.isShowing()) && (secondStepDialog == null || !secondStepDialog.isShowing())) {
            quickTestButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
            runAllButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        }
        //Get fixed size of button
        quickTestButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredWidth = quickTestButton.getWidth();
                int measuredHeight = quickTestButton.getHeight();
                if (measuredWidth > 0 && measuredHeight > 0) {
                    savedQuickTestButtonWidth = measuredWidth;
                    savedQuickTestButtonHeight = measuredHeight;
                    applySavedButtonSize();
                    quickTestButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Same as the quick-test listener. applySavedButtonSize does its work only after both
        // listeners have reported, in whichever order they fire.
        runAllButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredWidth = runAllButton.getWidth();
                int measuredHeight = runAllButton.getHeight();
                if (measuredWidth > 0 && measuredHeight > 0) {
                    savedRunAllButtonWidth = measuredWidth;
                    savedRunAllButtonHeight = measuredHeight;
                    applySavedButtonSize();
                    runAllButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Acts only once all four sizes are known, then gives both buttons the larger width and the
     * larger height. For example, quick test 300x120 and run all 340x110 both become 340x120. The
     * saved values are cleared so the next refresh measures again. The first resize after creation
     * also starts the pulse animations, unless an onboarding dialog is showing.
     */
    private void applySavedButtonSize() {
        if (savedQuickTestButtonWidth != null && savedRunAllButtonWidth != null && savedQuickTestButtonHeight != null && savedRunAllButtonHeight != null) {

            // Take the larger value if they differ
            int width = savedQuickTestButtonWidth;
            int height = savedQuickTestButtonHeight;
            if (savedRunAllButtonWidth > savedQuickTestButtonWidth) {
                width = savedRunAllButtonWidth;
            }
            if (savedRunAllButtonHeight > savedQuickTestButtonHeight) {
                height = savedRunAllButtonHeight;
            }

            savedQuickTestButtonWidth = null;
            savedRunAllButtonWidth = null;
            savedQuickTestButtonHeight = null;
            savedRunAllButtonHeight = null;

            final int finalWidth = width;
            final int finalHeight = height;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams runAllParams = (RelativeLayout.LayoutParams) runAllButton.getLayoutParams();
                    runAllParams.width = finalWidth;
                    runAllParams.height = finalHeight;
                    runAllButton.setLayoutParams(runAllParams);

                    RelativeLayout.LayoutParams quickTestParams = (RelativeLayout.LayoutParams) quickTestButton.getLayoutParams();
                    quickTestParams.width = finalWidth;
                    quickTestParams.height = finalHeight;
                    quickTestButton.setLayoutParams(quickTestParams);

                    // layoutPending stays true while a dialog is open, so the pulse starts on a
                    // later refresh or from dismissQuickTestOnboarding instead.
                    if (layoutPending) {
                        if ((firstStepDialog == null || !firstStepDialog.isShowing()) && (secondStepDialog == null || !secondStepDialog.isShowing())) {
                            startPulseAnimations();
                            layoutPending = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the some-tests-remaining title by putting the count in place of "###" in the resource
     * text; for example, 5 gives the text with 5 in that place.
     */
    private String formatRemainingTests(int remainedTestsTotal) {
        String completedTestsText;
        completedTestsText = getResources().getString(R.string.main_screen_title_completed_some_tests);
        if (remainedTestsTotal == 1) {
            completedTestsText = completedTestsText.replace(getResources().getString(R.string.main_screen_title_tests_plural), getResources().getString(R.string.main_screen_title_tests_plural));

        }
        return completedTestsText.replace("###", "" + remainedTestsTotal);
    }

    /**
     * For a count of 1, returns the singular resource as it is, with no placeholder filled. Any
     * other count uses the plural resource with "###" replaced; for example, 3 puts 3 in the text.
     */
    private String formatRemainingTestsSingular(int remainedTestsTotal) {
        String completedTestsText = remainedTestsTotal == 1 ? getResources().getString(R.string.main_screen_title_completed_some_tests_singular)
                : getResources().getString(R.string.main_screen_title_completed_some_tests_plural).replace("###", "" + remainedTestsTotal);
        return completedTestsText;
    }

    /**
     * Redirects to the splash screen when there is no DeviceInfo instance, or when one exists but
     * AppRegistry has no session id.
     */
    private void sendScreenView() {
        if (DeviceInfo.getInstance() != null) {
            LoggingHelper.d("sendScreen", "not null, " + DeviceInfo.getInstance().toString());
            if (AppRegistry.getInstance().getSessionId() == null) {
                redirectToSplash();
            }
        } else {
            LoggingHelper.d("sendScreen", "null");
            redirectToSplash();
        }
    }

    /**
     * Must run before any other setup step, because they use activity, appContext and
     * reportHelper.
     */
    private void initFields() {
        activity = this;

        appContext = ApplicationStarter.instance;
        reportHelper = AppRegistry.getInstance().getAppState();
    }

    /**
     * Reads the launch extras; a null intent falls back to getIntent. An intent with is_local_push
     * sets only isRestarting, which makes handlePushIntent open the quick test. Any other intent
     * sets runAllTests, pendingCategory, missedMessagesKey and fromTutorial. The push to act on
     * comes from AppPreferences when that is enabled; otherwise it comes from a serialized
     * PushMessage in the intent, but only when did_come_from_push_key is true. A failed cast is
     * logged and leaves pushManager as it was.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null && intent.hasExtra("is_local_push")) {
            isRestarting = intent.getBooleanExtra("is_local_push", false);
        } else if (intent != null) {
            runAllTests = intent.getBooleanExtra("runAllTests", false);
            pendingCategory = intent.getStringExtra("latestTestCat");
            missedMessagesKey = getString(R.string.num_of_missed_messages);
            fromTutorial = intent.getBooleanExtra("is_from_tutorial_key", false);

        }
        if (AppPreferences.getInstance(appContext).isEnabled()) {
            pushManager = AppPreferences.getInstance(appContext).getPushManager();
        } else if (intent != null) {
            if (intent.getBooleanExtra("did_come_from_push_key", false)) {
                // If did come from push, save it for later
                if (intent.hasExtra("base_push_object_key")) {
                    try {
                        pushManager = (PushMessage) intent.getSerializableExtra("base_push_object_key");

                    } catch (Exception e) {
                        CrashReporter.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Request code 45 sends the result to the sell branch of onActivityResult, which may start a
     * full test or the repair-shop screen.
     */
    public void openSellScreen() {
        Intent intent = new Intent(this, SellActivity.class);
        startActivityForResult(intent, 45);
    }

    /**
     * Binds every view field that later setup uses and applies theme colours to the buttons. It
     * must run before initListeners and refreshScreen, which use these fields without null checks.
     */
    protected void bindViews() {
        goUpButton = (LinearLayout) findViewById(R.id.go_up_button);
        goUpButton.setBackground(OnboardingDrawables.createButtonDrawable(this));
        goUpButtonIcon = (ImageView) findViewById(R.id.go_up_button_icon);
        goUpButtonIcon.setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.SRC_ATOP);
        scrollView = (AdvancedScrollView) findViewById(R.id.main_layout_scroll_view);
        mainLayoutRl = (RelativeLayout) findViewById(R.id.main_layout_scroll_view_rl);
        msTopLayout = (RelativeLayout) findViewById(R.id.ms_top_layout);

        screenLayout = (RelativeLayout) findViewById(R.id.screen_layout);
        motionLayout = (RelativeLayout) findViewById(R.id.motion_layout);
        soundLayout = (RelativeLayout) findViewById(R.id.sound_layout);
        connectivityLayout = (RelativeLayout) findViewById(R.id.connectivity_layout);
        hardwareLayout = (RelativeLayout) findViewById(R.id.hardware_layout);
        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);

        screenWorld = (RelativeLayout) findViewById(R.id.screen_world);
        motionWorld = (RelativeLayout) findViewById(R.id.motion_world);
        soundWorld = (RelativeLayout) findViewById(R.id.sound_world);
        connectivityWorld = (RelativeLayout) findViewById(R.id.connectivity_world);
        hardwareWorld = (RelativeLayout) findViewById(R.id.hardware_world);
        cameraWorld = (RelativeLayout) findViewById(R.id.camera_world);

        smLayout = (RelativeLayout) findViewById(R.id.sm_layout);
        testSumText = (TextView) findViewById(R.id.test_sum_text);
        smFixPriceText = (TextView) findViewById(R.id.sm_fix_price_string);
        shareAppLayout = (RelativeLayout) findViewById(R.id.text_sum_share_app);
        shareAppLayout.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(this));
        smFixButton = (TextView) findViewById(R.id.sm_fix_button);
        smFixButton.setBackground(OnboardingDrawables.createButtonDrawable(this));
        smFixButton.setTextColor(ThemeColors.getAppThemeColor());
        runAllButton = (RelativeLayout) findViewById(R.id.run_all_button);
        quickTestButton = (RelativeLayout) findViewById(R.id.quickTestButton);

        titleView = (TextView) findViewById(R.id.ms_top_title);

        runAllText = (AutofitTextView) findViewById(R.id.run_all_text);
        quickTestText = (AutofitTextView) findViewById(R.id.quickTestButton_text);
        //Override theme color
        runAllText.setTextColor(ThemeColors.getAppThemeColor());
        quickTestText.setTextColor(ThemeColors.getAppThemeColor());

        // Developer shortcut view, hidden during onCreate by hideDevModeIfRelease.
        devModeView = (TextView) findViewById(R.id.dev_mode);

    }

    /**
     * Setup hook of the base activity with nothing to load here.
     */
    @Override
    protected void initData() {
    }

    /**
     * Null until onCreateOptionsMenu has run.
     */
    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * Shows the branding logo instead of the title text and makes both scroll the page to the top
     * when tapped. On API 23 and above it also gives the status bar a solid black background in
     * place of the translucent one.
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarLogo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        toolbarTitle.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.VISIBLE);
        toolbarTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Make sure all layouts are closed (menu sub items, center and dashboard)
                if (mainMenu == null) {
                    return;
                }

                // The tap is ignored while the menu, login, a non-menu navigation icon, the report
                // or a previous-test summary is open, so scrolling never happens under an open
                // layer.
                if (mainMenu.menuOpen
                        || mainMenu.loginScreenShown
                        || !mainMenu.isMenuIconState()
                        || reportShowing
                        || PreviousTestsView.isSummaryShown
                ) {
                    return;
                }
                scrollView.smoothScrollTo(0, 0);
                LoggingHelper.d("smoothScrollTo", "initToolbar");

            }
        });

        OnboardingDrawables.loadBrandingImage(activity, toolbarLogo);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Make sure all layouts are closed (menu sub items, center and dashboard)
                if (mainMenu == null) {
                    return;
                }

                // Same guard as the title tap, so logo and title behave the same way.
                if (mainMenu.menuOpen
                        || mainMenu.loginScreenShown
                        || !mainMenu.isMenuIconState()
                        || reportShowing
                        || PreviousTestsView.isSummaryShown
                ) {
                    return;
                }
                scrollView.smoothScrollTo(0, 0);
                LoggingHelper.d("smoothScrollTo", "initToolbar");


            }
        });
        setSupportActionBar(toolbar);
        // Title display is turned off because the custom title and logo views in the toolbar
        // replace it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbarTitle.setElevation(0);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }


    /**
     * Prepares the scale-in animation used for category pass and error icons. It grows from 0 to
     * full size about the icon's centre over a duration read from a resource.
     */
    private void initAnimations() {
        //scale animation for category status icon
        catIconAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        catIconAnimation.setDuration(getResources().getInteger(R.integer.cat_icon_scale_anim_duration));
        catIconAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(350);

    }

    /**
     * Setup hook of the base activity that wires the page's fixed buttons. setupRunButtons
     * replaces the two main buttons' listeners on each refresh.
     */
    @Override
    protected void initListeners() {
        goUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(getResources().getString(
                        R.string.ga_sc_home_screen_name),
                        getResources().getString(R.string.ga_ev_cat_user_action),
                        getResources().getString(R.string.ga_ev_home_back_to_top), null);
                scrollView.smoothScrollTo(0, 0);
                LoggingHelper.d("smoothScrollTo", "initListeners");


            }
        });

        // The share-app block runs the same report flow as the create-report button.
        shareAppLayout.setOnClickListener(createReportClickListener());


        smFixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(
                        R.string.ga_sc_home_screen_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_select_find_repair_shop), null);

                openRepairShop();
            }
        });
        runAllButton.setOnClickListener(createRunAllClickListener());

        quickTestButton.setOnClickListener(createQuickTestClickListener());
        // Developer shortcut, used only if the view is visible. When some tests are still missing,
        // it records a passing reading for every supported component, uploads the name-to-result
        // map and redraws the screen. When every test is done it only shows a toast.
        devModeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedCount()
                        != AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTests()) {

                    for (String test : DeviceComponents.getInstance().getComponents()) {
                        if (DeviceComponents.getInstance().isSupported(test)) {
                            DefaultReading successReading = new DefaultReading(test, true, 0) {
                            };
                            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestResult(successReading);
                        }
                    }

                    final HashMap map =
                            (HashMap) AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestsNameAndResultMap();
                    // Uploads only when the map has entries. On failure or a bad response the same
                    // map is set back on the current test.
                    if (map != null && map.size() > 0) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsResult(map, new ApiCallback() {


                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(map);
                            }

                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                if (response != null && response.message() != null) {
                                    LoggingHelper.d("onResponseSuccess", response.message());
                                }
                            }

                            @Override
                            public void onBadResponse(Response response, FailResponse errorResponse) throws IOException {
                                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().setTestsNameAndResultMap(map);
                            }
                        });
                    }
                    Toast.makeText(activity, "performed all tests", Toast.LENGTH_SHORT).show();
                    // Calls onResume directly so that refreshScreen redraws the new results.
                    onResume();
                } else {
                    Toast.makeText(activity, "nothing happened. ", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Starts the pending tests, or the whole TC_all group when nothing is pending. Analytics
     * record a full test when the list is as long as the whole group and a completion otherwise;
     * for example, 10 pending out of 20 counts as a completion. The category of the first test
     * becomes the start category.
     */
    private View.OnClickListener createRunAllClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prefetchPurchases();
                stopPulseAnimations();

                if (allTestNames.size() == 0) {
                    allTestNames = DeviceComponents.getInstance().getGroupComponents(
                            getResources().getString(R.string.TC_all));
                }
                if (allTestNames.size() == DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_all)).size()) {
                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_full_test_clicked));
                    ApplicationStarter.logFacebookEvent("Full Test Button");
                } else {
                    ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_complete_test_clicked));
                }
                startTestGroup(allTestNames, DeviceComponents.getInstance().categoryOf(allTestNames.get(0)));

            }
        };
    }

    /**
     * Creates the report. sendReportAndShow runs on a background executor because it may upload
     * stored results before the report appears.
     */
    private View.OnClickListener createReportClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_create_report_clicked));
                stopPulseAnimations();
                prefetchPurchases();
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        sendReportAndShow();
                    }
                });

            }
        };

    }

    /**
     * Records analytics, stops the pulses, hides eligible popups and opens the quick test.
     */
    private View.OnClickListener createQuickTestClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(activity.getResources().getString(
                        R.string.ga_sc_home_screen_name),
                        activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        activity.getResources().getString(R.string.ga_ev_select_quick_test), null);

                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_quick_test_clicked));

                stopPulseAnimations();
                prefetchPurchases();
                startQuickTest();

            }
        };
    }

    /**
     * Opens QuickTestActivity for the first quick-test component with the all_tests category.
     * Request code 43 routes the result to the quick-test branch of onActivityResult.
     */
    private void startQuickTest() {


        ApplicationStarter.sendEvent(getResources().getString(R.string.ga_sc_home_screen_name), getResources().getString(R.string.ga_ev_cat_user_action), getResources().getString(R.string.ga_ev_home_single_test), DeviceComponents.getInstance().quickTestPartOne);

        testName = DeviceComponents.getInstance().quickTestPartOne;
        Intent intent = new Intent(this, QuickTestActivity.class);
        intent.putExtra("testName", testName);
        intent.putExtra("testCat", "all_tests");
        startActivityForResult(intent, 43);


    }

    /**
     * Set up from onCreateOptionsMenu. Scroll idle shows the hint and scroll start hides it. A
     * scroll start also schedules a check 700 ms later that calls prefetchPurchases if
     * ignoreScroll is still false at that point.
     */
    private void setupScrollCallback() {
        scrollView.setAdvancedScrollViewCallback(new AdvancedScrollView.AdvancedScrollViewCallback() {
            @Override
            public void onScrollIdle() {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollHintHelper != null) {
                                scrollHintHelper.show(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrollStarted() {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (scrollHintHelper != null) {
                                scrollHintHelper.hide();
                            }
                        }
                    });
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ignoreScroll) {
                            prefetchPurchases();
                        }
                    }
                }, 700);
            }
        });
    }

    /**
     * Despite its name, it hides the quick-test, full-test and share-report popups whose
     * visibility state reads 0, 100 ms after the call. ignoreScroll is set to true at once, and
     * each popup's callback later sets it to the state it reports, so scroll-triggered calls stay
     * blocked until a popup reports false.
     */
    public void prefetchPurchases() {
        ignoreScroll = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupManager.PopupType popupType;
                if (PopupManager.getInstance().getVisibilityState(PopupManager.PopupType.QUICK_TEST).intValue() == 0) {
                    popupType = PopupManager.PopupType.QUICK_TEST;
                    PopupManager.getInstance().hidePopup(activity, popupType, new PopupManager.PopupCallback() {
                        @Override
                        public void onVisibilityChanged(boolean state) {
                            ignoreScroll = state;
                        }
                    });
                }
                if (PopupManager.getInstance().getVisibilityState(PopupManager.PopupType.FULL_TEST).intValue() == 0) {
                    popupType = PopupManager.PopupType.FULL_TEST;
                    PopupManager.getInstance().hidePopup(activity, popupType, new PopupManager.PopupCallback() {
                        @Override
                        public void onVisibilityChanged(boolean state) {
                            ignoreScroll = state;
                        }
                    });
                }
                if (PopupManager.getInstance().getVisibilityState(PopupManager.PopupType.SHARE_REPORT).intValue() == 0) {
                    popupType = PopupManager.PopupType.SHARE_REPORT;
                    PopupManager.getInstance().hidePopup(activity, popupType, new PopupManager.PopupCallback() {
                        @Override
                        public void onVisibilityChanged(boolean state) {
                            ignoreScroll = state;
                        }
                    });
                }

            }
        }, 100);
    }


    /**
     * categoryKeys must stay in the same order as the layout arrays in setupCategoryLayouts. The
     * MainMenu instance created here also serves showNoComponentDialog.
     */
    private void initTestSetup() {
        categoryKeys = new String[]{"screen",
                "motion",
                "sound",
                "connectivity",
                "hardware",
                "camera"};

        //		 get the session attributes
        testSession = DeviceInfo.getInstance();
        //		 Initialize a menu instance
        mainMenu = MainMenu.getInstance(activity, 41);
    }

    /**
     * Reloads the pending components; refreshScreen calls it so run-all starts from the latest
     * state.
     */
    private void loadAllTestNames() {
        allTestNames = DeviceComponents
                .getInstance().getPendingComponents();
    }

    /**
     * Links each shortcut button to its section by index; an array out of order would scroll to
     * the wrong section.
     */
    private void setupCategoryLayouts() {
        RelativeLayout[] categoryButtons = {screenLayout, motionLayout,
                soundLayout, connectivityLayout, hardwareLayout, cameraLayout};
        RelativeLayout[] worlds = {screenWorld, motionWorld, soundWorld,
                connectivityWorld, hardwareWorld, cameraWorld};

        for (int i = 0; i <= categoryKeys.length - 1; i++) {
            bindCategoryLink(categoryButtons[i], worlds[i], categoryKeys[i]);
        }

    }

    private void hideDevModeIfRelease() {
        if (ApplicationStarter.disabled) {
        }
        devModeView.setVisibility(View.GONE);
    }

    /**
     * Sets the session id to this class's simple name; the delayed feedback prompt shows only
     * while the id still equals that name.
     */
    @Override
    protected void initNetworkState() {
        AppRegistry.getInstance().setSessionId(MainScreenActivity.class.getSimpleName());
    }

    /**
     * On API 19 and above, if the user allowed local push notifications, schedules the reminder
     * alarm when the screen is destroyed. cancelLocalPush removes it again when the online setup
     * next runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggingHelper.d("janedoe", "onDestroy at: " + System.currentTimeMillis());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            if (PrefsHelper.getBoolean(getString(R.string.is_user_allowed_local_push_notifications_key), false)) {
                scheduleLocalPush(prefs);
            }

        }
    }

    /**
     * Sets an exact wake-up alarm for the local reminder. Action, category and request code 100
     * match cancelLocalPush, so both build the same PendingIntent. With
     * ApplicationStarter.disabled the alarm fires after 10 seconds. Otherwise the delay in days
     * comes from the stored preference, whose default is element 1 of the server's retest setting
     * or "7". The value must be a decimal integer string for Integer.valueOf. It returns without
     * an alarm when the application instance, settings or that setting is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void scheduleLocalPush(SharedPreferences prefs) {
        Intent intent = new Intent(LocalPushAlarmReceiver.LOCAL_PUSH_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        int requestCode = 100;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();

        if (ApplicationStarter.disabled) {
            calendar.add(Calendar.SECOND, 10);
        } else {

            //check for null values and return
            if (ApplicationStarter.instance == null ||
                    AppRegistry.getInstance().getSettings() == null ||
                    AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif() == null) {
                return;
            }

            String localPushDurationValue = prefs.getString(getString(R.string.duration_of_local_push_key), AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif().length > 1 && AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif()[1] != null ? String.valueOf(AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif()[1]) : "7");
            // Converts the number of days to a calendar step. 400 becomes 1 year (400 / 365), 45
            // becomes 1 month (45 / 30), and 7 becomes 168 hours. Whole-division remainders are
            // dropped, so 700 gives 1 year.
            if (Integer.valueOf(localPushDurationValue) >= 365) {
                // year
                calendar.add(Calendar.YEAR, Integer.valueOf(localPushDurationValue) / 365);
            } else if (Integer.valueOf(localPushDurationValue) >= 30 && Integer.valueOf(localPushDurationValue) < 365) {
                // month
                calendar.add(Calendar.MONTH, Integer.valueOf(localPushDurationValue) / 30);
            } else {
                // day
                if (AppRegistry.getInstance().getSettings() == null) {
                    return;
                }
                int actualDuration = Integer.valueOf(localPushDurationValue);
                calendar.add(Calendar.HOUR, (int) TimeUnit.DAYS.toHours(actualDuration));
            }
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null && calendar != null && pendingIntent != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancels any pending reminder alarm by rebuilding the same PendingIntent that
     * scheduleLocalPush uses; action, category and request code must stay in step with that
     * method.
     */
    private void cancelLocalPush() {
        Intent intent = new Intent(LocalPushAlarmReceiver.LOCAL_PUSH_ACTION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        int requestCode = 100;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Dispatches results by request code. 48 reloads visible notifications even without result
     * data. The other codes need an intent with extras: 43 handles the quick test, 44 the test
     * activity, 45 the sell screen and 46 the repair-shop screen. The login request codes are
     * forwarded to LoginManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode == 48) {
            if (mainMenu != null) {
                if (NotificationCenter.getInstance(activity) != null) {
                    if (NotificationCenter.getInstance(activity).isVisible()) {
                        NotificationCenter.getInstance(activity).loadNotifications();
                    }
                }
            }
        }
        if (intent != null && intent.getExtras() != null) {
            // After a quick test with results, prepares the quick-test popup, checks whether
            // everything is done and scrolls to the top.
            if (requestCode == 43) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    HashMap<String, Boolean> allTestsMap = (HashMap<String, Boolean>) extras.getSerializable("all_tests_results_key");
                    if (allTestsMap != null && allTestsMap.size() > 0) {
                        PopupManager.getInstance().prepareShowPopup(activity, PopupManager.PopupType.QUICK_TEST, new PopupManager.PopupCallback() {
                            @Override
                            public void onVisibilityChanged(boolean state) {
                                ignoreScroll = state;
                            }
                        });
                    }
                    checkAllTestsFinished();
                    scrollView.smoothScrollTo(0, 0);
                    LoggingHelper.d("smoothScrollTo", "onActivityResult");

                }
            }
            if (requestCode == 44) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A test run launched from the sell flow sets this key, and the sell screen is
                    // opened again in place of the usual handling.
                    if (extras.getBoolean(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, false)) {

                        openSellScreen();
                        return;
                    }
                    checkAllTestsFinished();
                    HashMap<String, Boolean> allTestsMap = (HashMap<String, Boolean>) extras.getSerializable("all_tests_results_key");
                    if (allTestsMap != null && allTestsMap.size() > 0) {
                        // The full-test popup is prepared only when the tested percentage reaches
                        // the server threshold; for example, 80 against 75 prepares it and 60 does
                        // not.
                        int completed = (int) AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedPercentage();
                        if (completed >= AppRegistry.getInstance().getSettings().getCreateReportHintPercent().intValue()) {
                            PopupManager.getInstance().prepareShowPopup(activity, PopupManager.PopupType.FULL_TEST, new PopupManager.PopupCallback() {
                                @Override
                                public void onVisibilityChanged(boolean state) {
                                    ignoreScroll = state;
                                }
                            });
                        }
                    }
                }
            }
            if (requestCode == 45) {
                Bundle extras = intent.getExtras();
                // The outer check has already ensured this intent has extras.
                if (extras.getBoolean(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, false)) {
                    //Start the full test
                    if (allTestNames == null || allTestNames.size() == 0) {
                        allTestNames = DeviceComponents.getInstance().getGroupComponents(
                                getResources().getString(R.string.TC_all));
                    }
                    if (allTestNames != null && allTestNames.size() > 0) {
                        startAllTestsInCategory(DeviceComponents.getInstance().categoryOf(allTestNames.get(0)));
                    }
                    return;
                } else if (extras.getBoolean(SellActivity.SHOULD_START_FIND_REPAIR_SHOP_ACTIVITY_KEY, false)) {
                    openRepairShopForSell();
                }

            }
            if (requestCode == 46) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // The repair-shop key is reused here to mean that the sell screen should open
                    // next.
                    boolean shouldOpenSell = extras.getBoolean(SellActivity.SHOULD_START_FIND_REPAIR_SHOP_ACTIVITY_KEY, false);
                    if (shouldOpenSell) {
                        openSellScreen();
                        return;
                    }
                }

            }

            if (com.facebook.FacebookSdk.isInitialized() && requestCode == com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                LoginManager.onActivityResult(requestCode, responseCode, intent);
            }
            if (requestCode == 42420) {
                LoginManager.onActivityResult(requestCode, responseCode, intent);
            }
        } else {
            LoggingHelper.d("janedoe", "onActivityResult, null intent or null bundle");
        }

    }

    /**
     * When no test remains, sends the finish goal once per instance, marks the user attribute and
     * lets the popup manager show its main-screen popup.
     */
    private void checkAllTestsFinished() {
        int totalRemained = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsRemained();
        if (totalRemained == 0) {
            if (!finishGoalSent) {
                ABBI.sendGoal("FINISH ALL TESTS", null);
                finishGoalSent = true;
            }
            ABBI.setUserAttribute("user finished all tests", true);
            com.telnovo.app.helpers.PopupManager.showPopupOnMainScreen(activity, mainMenu);
        }
    }

    /**
     * Runs only when a message service exists. It takes the stored missed-message count (a read
     * failure is logged and the count stays 0), clears it through clearNotificationCount, and
     * shows a push dialog when the returned text is longer than one character and is not a single
     * space. Finally it handles a sticky webview push event once and removes it.
     */
    private void showPendingPushes() {
        String webCustomText = "";
        int pendingPushNumber = 0;
        if (AppRegistry.getInstance().getMessageService() != null) {
            try {
                pendingPushNumber = PrefsHelper.getInt(missedMessagesKey, 0);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
            webCustomText = clearNotificationCount(pendingPushNumber);

            if (webCustomText != null && !webCustomText.equals(" ") && webCustomText.length() > 1) {
                PushDialog pushDialog = new PushDialog(webCustomText, AppRegistry.getInstance().getMessageService());
                if (!pushDialog.buildDialog().isShowing()) {
                    AlertDialog alertDialog = pushDialog.buildDialog();
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    DialogUtils.showDialog(activity, (Dialog) alertDialog, "checkIfThereIsSavedPush", (DialogUtils.ShowCallback) null);
                }

            }
            NotificationEvent webViewPush = eventBus.getStickyEvent(NotificationEvent.class);
            if (webViewPush != null) {
                showWebViewPushEvent(webViewPush);
                eventBus.removeStickyEvent(webViewPush);
            }
        }
    }

    /**
     * Handles pushes in priority order. A local-push restart opens the quick test. Otherwise a
     * push saved in AppPreferences is handled when that is enabled, and failing that the push
     * taken from the intent in handleIntent.
     */
    private void handlePushIntent() {
        if (isRestarting) {
            startQuickTest();

        } else if (AppPreferences.getInstance(appContext).isEnabled()) {
            PushDialogHelper.getInstance(this).setActivity(this);
            PushMessage savedPush = AppPreferences.getInstance(ApplicationStarter.instance).getPushManager();
            PushDialogHelper.getInstance(this).handleAction(savedPush);
        } else {


            if (this.pushManager != null) {
                //SHOW THE PUSH
                PushDialogHelper.getInstance(this).setActivity(this);
                PushDialogHelper.getInstance(this).handleAction(pushManager);

            }
        }
    }

    /**
     * Sends the terms update only when the flag exists and is false; when the key is absent
     * nothing is sent.
     */
    private void updateTermsFlag() {
        //User exists but has to agree to new terms. Send it to the server.
        if (PrefsHelper.contains("update_user_with_terms_key") && !PrefsHelper.getBoolean("update_user_with_terms_key", true)) {

            ServerSyncHelper.sendUserTermsUpdate("1");
        }
    }

    /**
     * When the feedback manager allows it, posts the feedback prompt after the delay set by the
     * server. The prompt shows only if the session id still names this screen when the delay ends.
     * onStop and cancelFeedbackPopup remove the pending post.
     */
    public void scheduleFeedbackPopup() {

        // Handler to show the ask for your opinion popup
        if (FeedbackDialogManager.getInstance().shouldShowFeedback()) {
            feedbackHandler = new Handler();

            feedbackHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppRegistry.getInstance().getSessionId().equals(MainScreenActivity.class.getSimpleName())) {
                                FeedbackDialogManager.getInstance().showFeedbackPrompt(activity);
                                feedbackHandler = null;
                            }
                        }
                    });

                }
            }, AppRegistry.getInstance().getSettings().getFeedbackPopupShowDelay().longValue());
        }
        LoggingHelper.d(LoggingHelper.METHOD_ENTRANCE_TAG, "handlerFirst run method before if getShouldShowPopup");
    }

    /**
     * Removes any pending feedback prompt without dropping the handler.
     */
    public void cancelFeedbackPopup() {
        if (feedbackHandler != null) {
            feedbackHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns an empty string when the count is 0 or less. Otherwise it returns the text stored
     * under "default", cancels the status-bar notification whose id is
     * R.string.notification_number, and resets both stored counters to 0 so the same messages are
     * not shown twice.
     */
    private String clearNotificationCount(int pendingPushNumber) {
        String webCustomText = "";
        String MULTIPLE_MESSAGES_CUSTOM_TEXT_KEY = getString(R.string.lines_of_message_count);
        if (pendingPushNumber > 0) {
            webCustomText = PrefsHelper.getString("default", "");

            //Clear the notifications
            NotificationManager manager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(R.string.notification_number);

            //Clear preferences
            PrefsHelper.put(missedMessagesKey, Integer.valueOf(0));
            PrefsHelper.put(MULTIPLE_MESSAGES_CUSTOM_TEXT_KEY, Integer.valueOf(0));
        }

        return webCustomText;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from the event bus, pairing with onStart, so no subscriber runs while stopped.
     * It then drops the pending feedback prompt so it cannot hold this activity, and stops the
     * pulses.
     */
    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
        //handler which prevents leaked context
        if (feedbackHandler != null) {
            feedbackHandler.removeCallbacksAndMessages(null);
            feedbackHandler = null;
        }
        stopPulseAnimations();
    }

    /**
     * Only running animations are stopped and released; a finished one keeps its handle until it
     * is replaced.
     */
    void stopPulseAnimations() {

        if (pulseRunAllAnim != null) {
            if (pulseRunAllAnim.isRunning()) {
                pulseRunAllAnim.stop(false);
                pulseRunAllAnim = null;
            }
        }
        if (pulseQuickTestAnim != null) {
            if (pulseQuickTestAnim.isRunning()) {
                pulseQuickTestAnim.stop(false);
                pulseQuickTestAnim = null;
            }
        }
    }

    /**
     * Registers the subscriber methods below; onStop undoes this.
     */
    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    /**
     * Onboarding applies only when no overlay is showing, no test has run and the user came from
     * the tutorial. The test at the next step passes unless both dialogs exist and are showing;
     * for example, first showing and second null still passes. With the button already measured
     * the first dialog opens at once; otherwise globalLayoutListener opens it after layout. When
     * onboarding does not apply, fromTutorial is cleared, and without an overlay one display is
     * counted.
     */
    private void showOnboardingIfNeeded() {

        if (!isOverlayShown && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isNonTestsDone()) {

            if (fromTutorial && (firstStepDialog == null || !firstStepDialog.isShowing() || secondStepDialog == null || !secondStepDialog.isShowing())) {
                if (runAllButton != null && runAllButton.getWidth() > 0) {
                    scheduleHelpDialog();
                } else {
                    //show onboarding once the button is laid out
                    runAllButton.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        } else {
            if (fromTutorial) {
                fromTutorial = false;
                if (!isOverlayShown) {
                    OnboardingManager.getInstance().addDisplayTime(1L);
                }

            }
        }

    }

    /**
     * Opens the first help dialog, which points at the run-all button. On low-density screens that
     * are not large, the page first scrolls 150 px and the dialog sits 120 dp higher. A tap
     * outside the dialog or its next button restores the button style, opens the second dialog and
     * dismisses this one. Once shown, it dims everything except the run-all button and highlights
     * it.
     */
    void scheduleHelpDialog() {
        if (DisplayUtils.getDensityBucket(activity).ordinal() <= DisplayUtils.DensityBucket.HDPI.ordinal()
                && !DisplayUtils.isLargeScreen(activity)
                && !DisplayUtils.isLargeScreen(activity)
                && scrollView != null)
            scrollView.smoothScrollTo(0, 150);
        firstStepDialog = new Dialog(this);
        firstStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        firstStepDialog.setCancelable(false);
        firstStepDialog.setCanceledOnTouchOutside(true);
        firstStepDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                runAllButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
                runAllText.setTextColor(ThemeColors.getAppThemeColor());
                showSecondOnboardingDialog();
                DialogUtils.dismissDialogInterface(activity, dialog, " fromOnBoardingBehavior", null);
            }
        });
        firstStepDialog.setContentView(R.layout.custom_dialog_first_step_layout);

        // Screen width in pixels; the arrow's end margin is one seventh of it, for example 1080 /
        // 7 = 154 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        ImageView arrowDownImageView = (ImageView) firstStepDialog.findViewById(R.id.arrowDownIv);
        arrowDownImageView.setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowDownImageView.getLayoutParams();
        lp.setMarginEnd(width / 7);
        arrowDownImageView.setLayoutParams(lp);

        RelativeLayout dialogRl = (RelativeLayout) firstStepDialog.findViewById(R.id.dialogRl);
        dialogRl.setBackground(OnboardingDrawables.createDialogBackground(activity));

        TextView dialogTitleTv = (TextView) firstStepDialog.findViewById(R.id.titleTv);
        TextView subTitle = (TextView) firstStepDialog.findViewById(R.id.subTitleTv);
        TextView nextButton = (TextView) firstStepDialog.findViewById(R.id.nextButton);
        ThemeColors.applyThemeTextColor(dialogTitleTv, subTitle, nextButton);
        nextButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                runAllButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
                runAllText.setTextColor(ThemeColors.getAppThemeColor());
                showSecondOnboardingDialog();
                DialogUtils.dismissDialog(activity, (Dialog) firstStepDialog, " onBoardingRunAllDialog", (DialogUtils.DismissCallback) null);


            }
        });
        Window window = firstStepDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.0F;
        wlp.gravity = Gravity.TOP;
        /*
        Is LDPI, MDPI, HDPI
         */
        if (DisplayUtils.getDensityBucket(activity).ordinal() <= DisplayUtils.DensityBucket.HDPI.ordinal()
                && !DisplayUtils.isLargeScreen(activity)
                && !DisplayUtils.isLargeScreen(activity))
            wlp.y = ((int) runAllButton.getY()) - DisplayUtils.dpToPx(ApplicationStarter.instance, (getResources().getInteger(R.integer.cd_dialog_position) + 120));
        else
            wlp.y = ((int) runAllButton.getY()) - DisplayUtils.dpToPx(ApplicationStarter.instance, (getResources().getInteger(R.integer.cd_dialog_position)));

        // The dialog takes 84% of the screen width; for example, 1080 px gives 907 px.
        int widthDialog = (int) (getResources().getDisplayMetrics().widthPixels * 0.84);
        window.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);

        DialogUtils.showDialog(activity, firstStepDialog, "onBoardingRunAllDialog", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
                if (DialogUtils.isActivityAlive(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts one onboarding display, dims siblings of the top block and of
                            // the run-all button, clears fromTutorial and removes the layout
                            // listener so the dialog is not opened again.
                            OnboardingManager.getInstance().addDisplayTime(1L);
                            dimOtherChildren((ViewGroup) mainLayoutRl, msTopLayout.getId());
                            dimOtherChildren((ViewGroup) msTopLayout, runAllButton.getId());

                            fromTutorial = false;
                            runAllButton.setBackground(OnboardingDrawables.createRunAllButtonBackground(activity));
                            runAllText.setTextColor(ContextCompat.getColor(ApplicationStarter.instance
                                    , R.color.grey_white));
                            runAllButton.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        }
                    });
                }
            }
        });
        DialogUtils.showDialog(activity, firstStepDialog, "onBoardingRunAllDialog", (DialogUtils.ShowCallback) null);
    }

    /**
     * Opens the second help dialog, which points at the quick-test button. Its arrow uses a start
     * margin instead of an end margin, and it is positioned and sized the same way as the first. A
     * tap outside or the got-it button ends onboarding through dismissQuickTestOnboarding. Once
     * shown, it dims everything except the quick-test button and highlights it.
     */
    private void showSecondOnboardingDialog() {
        secondStepDialog = new Dialog(this);
        secondStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        secondStepDialog.setCancelable(false);
        secondStepDialog.setCanceledOnTouchOutside(true);
        secondStepDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissQuickTestOnboarding();
            }
        });
        secondStepDialog.setContentView(R.layout.custom_dialog_second_step_layout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        RelativeLayout dialogRl = (RelativeLayout) secondStepDialog.findViewById(R.id.dialogRl);
        dialogRl.setBackground(OnboardingDrawables.createDialogBackground(activity));

        TextView dialogTitleTv = (TextView) secondStepDialog.findViewById(R.id.titleTv);
        TextView subTitle = (TextView) secondStepDialog.findViewById(R.id.subTitleTv);
        TextView nextButton = (TextView) secondStepDialog.findViewById(R.id.gotItBtn);
        ThemeColors.applyThemeTextColor(dialogTitleTv, subTitle, nextButton);
        ImageView arrowDownImageView = (ImageView) secondStepDialog.findViewById(R.id.arrowDownIv);
        arrowDownImageView.setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowDownImageView.getLayoutParams();
        lp.setMarginStart(width / 7);
        arrowDownImageView.setLayoutParams(lp);
        nextButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissQuickTestOnboarding();
            }
        });
        Window window = secondStepDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.0F;
        wlp.gravity = Gravity.TOP;
        /*
        Is LDPI, MDPI, HDPI
         */
        if (DisplayUtils.getDensityBucket(activity).ordinal() <= DisplayUtils.DensityBucket.HDPI.ordinal()
                && !DisplayUtils.isLargeScreen(activity)
                && !DisplayUtils.isLargeScreen(activity))
            wlp.y = ((int) runAllButton.getY()) - DisplayUtils.dpToPx(ApplicationStarter.instance, (getResources().getInteger(R.integer.cd_dialog_position) + 120));
        else
            wlp.y = ((int) runAllButton.getY()) - DisplayUtils.dpToPx(ApplicationStarter.instance, (getResources().getInteger(R.integer.cd_dialog_position)));
        int widthDialog = (int) (getResources().getDisplayMetrics().widthPixels * 0.84);
        window.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);

        DialogUtils.showDialog(activity, secondStepDialog, "onBoardingQuickTestDialog", new DialogUtils.ShowCallback() {
            @Override
            public void onShown() {
                if (DialogUtils.isActivityAlive(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dimOtherChildren((ViewGroup) mainLayoutRl, msTopLayout.getId());
                            dimOtherChildren((ViewGroup) msTopLayout, quickTestButton.getId());
                            quickTestButton.setBackground(OnboardingDrawables.createRunAllButtonBackground(activity));
                            quickTestText.setTextColor(ContextCompat.getColor(ApplicationStarter.instance
                                    , R.color.grey_white));
                        }
                    });
                }
            }
        });
    }

    /**
     * Ends onboarding. It restores the quick-test style, dismisses the second dialog, scrolls to
     * the top, sets every dimmed child back to full opacity, starts the pulses and shows the
     * scroll hint.
     */
    private void dismissQuickTestOnboarding() {

        quickTestButton.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        quickTestText.setTextColor(ThemeColors.getAppThemeColor());
        DialogUtils.dismissDialog(activity, (Dialog) secondStepDialog, " onBoardingQuickTestDialog", (DialogUtils.DismissCallback) null);


        scrollView.smoothScrollTo(0, 0);
        restoreChildrenAlpha((ViewGroup) mainLayoutRl);
        restoreChildrenAlpha((ViewGroup) msTopLayout);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPulseAnimations();
            }
        });
        if (scrollHintHelper != null) {
            scrollHintHelper.show(true);
        }
    }

    /**
     * Pulses both main buttons for 700 ms per cycle, repeated 5 times and played in reverse on
     * alternate cycles; stopPulseAnimations ends them early.
     */
    private void startPulseAnimations() {
        pulseRunAllAnim = YoYo.with(Techniques.Pulse).duration(700).repeatMode(ValueAnimator.REVERSE).repeat(5).playOn(runAllButton);
        pulseQuickTestAnim = YoYo.with(Techniques.Pulse).duration(700).repeatMode(ValueAnimator.REVERSE).repeat(5).playOn(quickTestButton);
    }

    // fades every child except the one with the given id
    private void dimOtherChildren(ViewGroup swappedContainer, int id) {
        // An id of 0 means the kept child has no id, and nothing is dimmed.
        if (swappedContainer != null) {
            if (id != 0) {
                for (int i = 0; i < swappedContainer.getChildCount(); i++) {
                    View view = swappedContainer.getChildAt(i);
                    if (view.getId() != id) {
                        view.setAlpha(0.20f);
                    } else {
                        view.setAlpha(1.0f);
                    }
                }
            }
        }
    }

    /**
     * Puts every direct child back to full opacity, undoing dimOtherChildren.
     */
    private void restoreChildrenAlpha(ViewGroup swappedContainer) {
        if (swappedContainer != null) {
            for (int i = 0; i < swappedContainer.getChildCount(); i++) {
                View view = swappedContainer.getChildAt(i);
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * receives Wifi Rx notifications
     */
    @Subscribe
    public void wifiReceiverEvent(ReadyEvent wifiEvent) {
        // Only logs the ready state.
        LoggingHelper.d("wifiReceiverEvent", "" + wifiEvent.isReady());
    }

    /**
     * receives Power Rx notifications
     */
    @Subscribe
    public void powerReceiverEvent(AvailabilityEvent powerEvent) {
        // Runs on the posting thread, so UI work is posted to the main thread. It refreshes the
        // battery page's charging status when that page is open, and reloads the visible
        // notifications.
        LoggingHelper.d("powerReceiverEvent", "" + powerEvent.isAvailable());
        if (mainMenu != null) {

            if (mainMenu.batteryInfoShown && mainMenu.batteryInfoPage != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainMenu.batteryInfoPage.updateChargingStatus();
                    }
                });
            }
            if (NotificationCenter.getInstance(activity).isVisible() && NotificationCenter.getInstance(activity) != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance(activity).loadNotifications();
                    }
                });
            }
        }
    }

    /**
     * receives progress bar update notifications
     */
    @Subscribe
    public void updateProgressBarEvent(PauseEvent updateEvent) {
        // Only a paused event redraws all progress bars, on the UI thread.
        LoggingHelper.d("updateProgressBarEvent", "" + updateEvent.isPaused());
        if (updateEvent.isPaused()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBars(null, true, 0);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWebViewPushEvent(NotificationEvent webViewPush) {
        PushDialogHelper.getInstance(this).setActivity(this);
        PushDialogHelper.getInstance(this).handleAction(webViewPush.getNotification());
        if (webViewPush.getNotification() != null && webViewPush.getNotification().getIndex() != 0) {
            try {
                NotificationManagerCompat.from(activity).cancel(webViewPush.getNotification().getIndex());
            } catch (Exception mE) {
                LoggingHelper.d("janedoe", "failed to dismiss push notification");
            }
        }

    }

    /**
     * Builds the toolbar menu, binds the notification center to it, attaches the scroll callbacks
     * and shows a red badge with the unread count when there is any. The menu is kept for the
     * report view's menu swap.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_screen, menu);
        NotificationCenter.getInstance(activity, menu);
        setupScrollCallback();
        Drawable drawable =
                DrawableHelper.tintMenuIcon((Context) this, (MenuItem) null, R.mipmap.ic_menu_notification, ThemeColors.getAppThemeColor());
        if (NotificationCenter.getInstance(activity).getNotificationCount() > 0) {
            ActionBarBadge.show(this, menu.findItem(R.id.action_item_notification),
                    drawable, ActionBarBadge.BadgeColor.RED, NotificationCenter.getInstance(activity).getNotificationCount());
        }

        optionsMenu = menu;
        return true;
    }

    /**
     * Does nothing unless menuActionAllowed is true. The notification item toggles the center. The
     * home button closes the topmost open layer in a fixed order and returns, and when nothing is
     * open it toggles the main menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean resultValue = true;
        super.onOptionsItemSelected(menuItem);
        // When actions are not allowed the result stays true, so the click is still reported as
        // handled.
        if (menuActionAllowed) {
            switch (menuItem.getItemId()) {
                case R.id.action_item_notification:
                    ApplicationStarter.sendEvent(activity.getResources().getString(
                            R.string.ga_sc_home_screen_name),
                            activity.getResources().getString(R.string.ga_ev_cat_user_action),
                            activity.getResources().getString(R.string.ga_ev_select_test_history), null);
                    toggleNotifications();
                    break;

                case android.R.id.home:
                    if (mainMenu != null) {
                        //The back sequence should be in the following order:

                        if (mainMenu.previousTestsView != null && PreviousTestsView.isSummaryShown) {
                            mainMenu.previousTestsView.toggleSummary();
                            return resultValue;
                        }
                        if (PreviousTestsView.isPreviousTestsShown && mainMenu.previousTestsView != null) {
                            //close only if previous tests view is open
                            mainMenu.previousTestsView.hidePreviousTests();
                            return resultValue;
                        }
                        if (mainMenu.searchReportShown) {
                            mainMenu.hideSearchReport();
                            return resultValue;
                        }
                        if (PreviousTestsView.isSummaryShown && mainMenu.previousTestsView != null) {
                            mainMenu.previousTestsView.hidePreviousTests();
                            return resultValue;
                        }
                        if (mainMenu.loginScreenShown) {
                            mainMenu.hideLogin();
                            return resultValue;
                        }

                        if (mainMenu.memCleanerShown) {
                            mainMenu.hideMemCleaner();
                            return resultValue;
                        }
                        if (mainMenu.dashboardShown) {
                            mainMenu.hideDashboard();
                            return resultValue;
                        }
                        if (mainMenu.phoneInfoShown) {
                            mainMenu.hidePhoneInfo();
                            return resultValue;
                        }
                        if (NotificationCenter.getInstance(activity).isVisible()) {
                            NotificationCenter.getInstance(activity).hide();
                            return resultValue;
                        }
                        // When no earlier layer was open, the chain goes on through about, a busy
                        // login, sign-up, report and menu, and the menu opens only when none of
                        // them applies.
                        if (mainMenu.aboutShown)
                            mainMenu.hideAbout();
                        else if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy()) {
                            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_login_canceled));
                            mainMenu.hideLogin();
                        } else if (mainMenu.signUpShown) {
                            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_canceled));
                            mainMenu.hideSignUp();
                        } else if (reportShowing) {
                            closeReportView();
                        } else if (mainMenu.menuOpen) {
                            mainMenu.closeMenu((MainMenu.MenuCallback) null);
                        } else {
                            mainMenu.openMenu();
                        }
                    }
                    break;
                default:
                    resultValue = super.onOptionsItemSelected(menuItem);
            }
            return resultValue;
        }
        return resultValue;
    }

    /**
     * With an overlay showing, back goes straight to the default behaviour. Otherwise each press
     * closes one open layer, in order. Once none is open it scrolls to the top, then removes the
     * overlay, then dismisses the report dialog, and only after all of that leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isOverlayShown) {
            super.onBackPressed();
        } else {

            // Read before any layer is closed, so the scroll-to-top step sees where the page stood
            // at the time of the press.
            final int scrollY = scrollView.getScrollY();

            //The back sequence should be in the following order:
            if (mainMenu.previousTestsView != null && PreviousTestsView.isSummaryShown) {
                mainMenu.previousTestsView.toggleSummary();
            } else if (NotificationCenter.getInstance(activity).isVisible()) {
                NotificationCenter.getInstance(activity).hide();
            } else if (PreviousTestsView.isPreviousTestsShown) {
                mainMenu.previousTestsView.hidePreviousTests();
            } else if (mainMenu.searchReportShown) {
                mainMenu.hideSearchReport();
            } else if (mainMenu.loginScreenShown) {
                mainMenu.hideLogin();
            } else if (mainMenu.memCleanerShown) {
                mainMenu.hideMemCleaner();
            } else if (mainMenu.dashboardShown) {
                mainMenu.hideDashboard();
            } else if (mainMenu.phoneInfoShown) {
                mainMenu.hidePhoneInfo();
            } else if (NotificationCenter.getInstance(activity).isVisible()) {
                NotificationCenter.getInstance(activity).hide();
            } else if (mainMenu.aboutShown) {
                mainMenu.hideAbout();
            } else if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy()) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_login_canceled));
                mainMenu.hideLogin();
            } else if (mainMenu.signUpShown) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_canceled));
                mainMenu.hideSignUp();
            } else if (reportShowing) {
                closeReportView();
            } else if (mainMenu.menuOpen) {
                mainMenu.closeMenu((MainMenu.MenuCallback) null);
            } else if (scrollY != 0) {
                scrollView.smoothScrollTo(0, 0);
                LoggingHelper.d("smoothScrollTo", "onBackPressed");

            } else if (hasOverlay) {
                removeOnboardingOverlay();
            } else if (reportAlertDialog != null && reportAlertDialog.isShowing()) {
                DialogUtils.dismissDialog(activity, (Dialog) reportAlertDialog, " getReportAlertDialog", (DialogUtils.DismissCallback) null);
            } else {
                //leave app
                super.onBackPressed();
            }
        }
    }

    /**
     * Detaches the overlay view from the screen's root layout and clears the flag so back press
     * moves on to its next step.
     */
    private void removeOnboardingOverlay() {
        RelativeLayout parent = (RelativeLayout) activity.findViewById(R.id.activity_main_screen_parent_layout);
        parent.removeView(overlayView);
        hasOverlay = false;
    }

    /**
     * Runs off the main thread from the report listener. If the activity is alive it shows the
     * logo dialog, logs analytics, and reads the stored list of tests kept in preferences. When
     * that list parses to an object, the tests are uploaded first and the report opens on success;
     * a failure dismisses the dialog and shows a server-error toast. When nothing parses, the
     * report opens directly.
     */
    public void sendReportAndShow() {
        if (DialogUtils.isActivityAlive(activity)) {
            DialogUtils.showAppLogoDialog(activity);
            ApplicationStarter.sendEvent(activity.getResources().getString(
                    R.string.ga_sc_home_screen_name),
                    activity.getResources().getString(R.string.ga_ev_cat_user_action),
                    activity.getResources().getString(R.string.ga_ev_select_create_testm_report), null);

            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_create_report_clicked));

            contentMainLayout = (RelativeLayout) findViewById(R.id.content_main);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    //send prefs to server
                    String filesList = PrefsHelper.getString("test_from_shared_preferences_key", "");
                    PrefsTestList prefs =
                            (PrefsTestList) AppRegistry.getInstance().getGson().fromJson(filesList, PrefsTestList.class);
                    if (prefs != null) {
                        AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().sendAllPrefTestsToServer(new ApiCallback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                DialogUtils.dismissAppLogoDialog(activity);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                showReportView();
                            }

                            @Override
                            public void onBadResponse(Response response, FailResponse errorResponse) throws IOException {
                                DialogUtils.dismissAppLogoDialog(activity);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(activity, activity.getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        });
                    } else {
                        showReportView();

                    }


                }
            });

        }

    }

    /**
     * Marks the share-report popup as shown, builds a report for the current test and attaches it
     * on the UI thread. The toolbar switches to a close icon and a blue background, and the
     * notification item is replaced by help. If attaching throws, the view is detached and rebuilt
     * within the retry limit set by maxRetries.
     */
    private void showReportView() {
        PopupManager.getInstance().setPopupShown(PopupManager.PopupType.SHARE_REPORT, true);
        reportView = new GenerateReportView(this, AppRegistry.getInstance().getTestsObjectManager().getCurrentTest(),
                GenerateReportView.ReportType.CURRENT);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    contentMainLayout.addView(reportView.getRootView());
                    DrawableHelper.tintNavigationIcon(activity, toolbar,
                            R.mipmap.ic_action_close, R.color.white);
                    toolbar.setBackgroundColor(ThemeColors.getMenuBlueColor());
                    reportShowing = true;
                    retryCount = 0;
                    //replace notification drawable with help icon.
                    addHelpMenuItem();
                    DialogUtils.dismissAppLogoDialog(activity);
                } catch (Exception e) {
                    // retry a limited number of times
                    if (retryCount <= maxRetries) {
                        try {
                            contentMainLayout.removeView(reportView.getRootView());
                            com.telnovo.app.helpers.PopupManager.helpDialogShown = false;
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                        reportView = null;
                        retryCount++;
                        showReportView();

                    }
                }

            }
        });
    }

    /**
     * Undoes showReportView. The navigation icon returns to menu, or to close when the menu is
     * open again. The logo is shown and the toolbar background restored, the report view is
     * detached and released, and the notification item comes back. reportView must be non-null
     * when this is called.
     */
    public void closeReportView() {
        reportShowing = false;
        if (mainMenu != null) {
            if (!mainMenu.menuOpen) {
                DrawableHelper.tintNavigationIcon(this, toolbar,
                        R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            } else {
                mainMenu.openMenu();
                DrawableHelper.tintNavigationIcon(this, toolbar,
                        R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }
        }
        // if for some reason toolbar logo is gone, make it visible and hide a title
        if (toolbarLogo.getVisibility() == View.GONE) {
            toolbarLogo.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(ApplicationStarter.instance,
                R.color.splash_0));
        toolbarLogo.setColorFilter(null);
        contentMainLayout.removeView(reportView.getRootView());
        com.telnovo.app.helpers.PopupManager.helpDialogShown = false;
        reportView = null;
        //replace the help drawable with notification menu item
        restoreNotificationMenuItem();
    }

    /**
     * Swaps the notification item for a help item with id 142, but only when the notification item
     * is present, so a second call does nothing. Tapping help opens the report's usage dialog.
     */
    private void addHelpMenuItem() {
        if (optionsMenu.findItem(R.id.action_item_notification) != null) {
            optionsMenu.removeItem(R.id.action_item_notification);
            MenuItem action_result = optionsMenu.add(
                    Menu.NONE, 142,
                    Menu.NONE, getResources().getString(R.string.action_help));

            DrawableHelper.tintMenuIcon(this, action_result,
                    R.mipmap.ic_action_help, R.color.white);

            action_result.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            action_result.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (reportView != null) {
                        reportView.showUsingReportDialog();
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Swaps the help item back for the notification item, keyed on id 142, and shows the unread
     * badge or clears it to match the current count.
     */
    private void restoreNotificationMenuItem() {
        if (optionsMenu.findItem(142) != null) {
            optionsMenu.removeItem(142);
            MenuItem action_item_notification = optionsMenu.add(
                    Menu.NONE, R.id.action_item_notification,
                    Menu.NONE, getResources().getString(R.string.menu_notification));
            Drawable iconNotification = DrawableHelper
                    .tintMenuIcon(
                            this,
                            action_item_notification,
                            R.mipmap.ic_menu_notification,
                            ThemeColors.getAppThemeColor());
            action_item_notification
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (NotificationCenter.getInstance(activity).getNotificationCount() > 0) {
                ActionBarBadge.show(this, optionsMenu.findItem(R.id.action_item_notification),
                        iconNotification, ActionBarBadge.BadgeColor.RED, NotificationCenter.getInstance(activity).getNotificationCount());
            } else
                ActionBarBadge.clear(optionsMenu.findItem(R.id.action_item_notification));
        }
    }

    /**
     * Shares a plain-text message made of the server's sharing text, a space resource and the
     * latest report URL, through the system chooser.
     */
    public void shareReport() {
        ApplicationStarter.logFacebookEvent("Share Report");
        String reportId = reportHelper.buildLatestTestUrl();
        // share intent with the report link
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        //adding share subject text
        intent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.check_out_my_report));
        //adding share body
        intent.putExtra(
                Intent.EXTRA_TEXT,
                AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_Report_Text)
                        + getResources().getString(R.string.space_bar) + reportId);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(
                intent,
                getResources()
                        .getText(R.string.text_sum_share_test_text)));
    }


    /**
     * Request code 46 routes the result to the repair-shop branch of onActivityResult.
     */
    public void openRepairShop() {
        ApplicationStarter.sendEvent(getResources().getString(
                R.string.ga_sc_home_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_home_fix), null);
        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_find_repair_shop_clicked));
        Intent intent = new Intent(this, FindRepairShopActivity.class);
        startActivityForResult(intent, 46);
    }

    /**
     * Passes the sell key so the repair-shop screen can report back, through request 46, that the
     * sell screen should open again.
     */
    private void openRepairShopForSell() {
        ApplicationStarter.sendEvent(getResources().getString(
                R.string.ga_sc_sell_device),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_home_fix), null);
        Intent intent = new Intent(this, FindRepairShopActivity.class);
        intent.putExtra(SellActivity.SHOULD_START_FIND_REPAIR_SHOP_ACTIVITY_KEY, true);
        startActivityForResult(intent, 46);
    }

    //------------------------------------------------------------------------------------------------------------------
    // auxiliary methods
    //------------------------------------------------------------------------------------------------------------------


    private void bindCategoryLink(RelativeLayout categoryButton,
                                  final RelativeLayout cat, final String catKey) {
        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        ApplicationStarter.sendEvent(getResources().getString(
                                R.string.ga_sc_home_screen_name),
                                getResources().getString(R.string.ga_ev_cat_user_action),
                                getResources().getString(R.string.ga_ev_home_group), catKey);
                        prefetchPurchases();
                        hideProgressCircle();

                        scrollView.smoothScrollTo(0, msTopLayout.getBottom() + cat.getTop());
                        LoggingHelper.d("smoothScrollTo", "setupQuickLink");
                        //show cat that user scrolled to
                        int catId = cat.getId();
                        shakeWorldLayout(catId);


                    }
                });
            }
        });
    }

    /**
     * Scrolls to the section for a key, starting from screen. A key that matches none of the six
     * resources leaves no target and no scroll. pendingCategory is cleared either way, so the
     * request does not repeat on the next refresh.
     */
    private void scrollToCategory(String catKey) {
        RelativeLayout scrollToLayout = (RelativeLayout) findViewById(R.id.screen_world);

        RelativeLayout motion = (RelativeLayout) findViewById(R.id.motion_world);
        RelativeLayout sound = (RelativeLayout) findViewById(R.id.sound_world);
        RelativeLayout connectivity = (RelativeLayout) findViewById(R.id.connectivity_world);
        RelativeLayout hardware = (RelativeLayout) findViewById(R.id.hardware_world);
        RelativeLayout camera = (RelativeLayout) findViewById(R.id.camera_world);
        if (!catKey.equals(getResources().getString(R.string.TC_screen))) {
            if (catKey.equals(getResources().getString(R.string.TC_sound))) {
                scrollToLayout = sound;
            } else if (catKey.equals(getResources().getString(R.string.TC_motion))) {
                scrollToLayout = motion;
            } else if (catKey.equals(getResources().getString(R.string.TC_connectivity))) {
                scrollToLayout = connectivity;
            } else if (catKey.equals(getResources().getString(R.string.TC_hardware))) {
                scrollToLayout = hardware;
            } else if (catKey.equals(getResources().getString(R.string.TC_camera))) {
                scrollToLayout = camera;
            } else {
                //no match
                scrollToLayout = null;
            }
        }
        if (scrollToLayout != null) {
            scrollView.smoothScrollTo(0, msTopLayout.getBottom() + scrollToLayout.getTop());
            LoggingHelper.d("smoothScrollTo", "scrollToCategory");


        }
        //reset
        pendingCategory = null;

    }

    /**
     * Maps a section id to its representative tile and shakes it for 1200 ms; an unknown id does
     * nothing.
     */
    private void shakeWorldLayout(int catId) {
        RelativeLayout layoutToAnimate = null;
        switch (catId) {
            case R.id.screen_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.touchScreen_layout);
                break;
            case R.id.motion_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.gyro_layout);
                break;
            case R.id.sound_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.speakers_layout);
                break;
            case R.id.connectivity_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.wifi_layout);
                break;
            case R.id.hardware_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.light_layout);
                break;
            case R.id.camera_world:
                layoutToAnimate = (RelativeLayout) findViewById(R.id.camera_front_layout);
                break;
            default:
                break;
        }
        if (layoutToAnimate != null) {
            YoYo.with(Techniques.Shake).duration(1200).playOn(layoutToAnimate);

        }
    }

    /**
     * Hides the circular progress view when a category shortcut is used.
     */
    private void hideProgressCircle() {
        CircleProgressView progressView =
                (CircleProgressView) findViewById(R.id.circleProgressView);
        if (progressView.getVisibility() == View.VISIBLE)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Shows the notification center when hidden and hides it when visible.
     */
    private void toggleNotifications() {
        if (!NotificationCenter.getInstance(activity).isVisible()) {
            NotificationCenter.getInstance(activity).show();
        } else {
            NotificationCenter.getInstance(activity).hide();
        }
    }

    /**
     * With all set, recurses once per category with nums equal to that group's size. For one
     * category, each test with any result adds 1000, and a failed result also sets pending. The
     * bar's maximum is nums × 1000. For example, motion with 3 components, one pass and one fail
     * gives 2000 of 3000, the error icon and a 1.5 s fill to 2000.
     */
    private void updateProgressBars(final String category, boolean all, int nums) {

        if (all) {
            updateProgressBars("screen", false,
                    DeviceComponents.getInstance().getGroupComponents("screen").size());
            updateProgressBars("motion", false,
                    DeviceComponents.getInstance().getGroupComponents("motion").size());
            updateProgressBars("sound", false,
                    DeviceComponents.getInstance().getGroupComponents("sound").size());
            updateProgressBars("connectivity", false,
                    DeviceComponents.getInstance().getGroupComponents("connectivity").size());
            updateProgressBars("hardware", false,
                    DeviceComponents.getInstance().getGroupComponents("hardware").size());
            updateProgressBars("camera", false,
                    DeviceComponents.getInstance().getGroupComponents("camera").size());

        } else {
            // find the progress bar by cat and set its max and current
            ProgressBar progressBar = null;
            // Whole units of 1000 per test give the animation fine steps while keeping one test
            // per unit.
            final int max = nums * 1000;
            int current = 0;
            boolean pending = false;
            List<String> tests = null;

            switch (category) {

                case "screen": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.screen_layout);
                    progressBar = (ProgressBar) findViewById(R.id.screen_pb);
                    progressBar.setMax(max);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().touchScreen);
                        }
                    };

                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }

                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.screen_icon);
                    break;
                }
                case "motion": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.motion_layout);
                    progressBar = (ProgressBar) findViewById(R.id.motion_pb);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().accelerometer);
                            add(DeviceComponents.getInstance().compass);
                            add(DeviceComponents.getInstance().gyroscope);
                        }
                    };

                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }

                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.motion_icon);
                    break;
                }
                case "sound": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.sound_layout);
                    progressBar = (ProgressBar) findViewById(R.id.sound_pb);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().microphone);
                            add(DeviceComponents.getInstance().speakers);
                            add(DeviceComponents.getInstance().earpiece);
                            add(DeviceComponents.getInstance().headphones);
                        }
                    };

                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }

                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.sound_icon);
                    break;
                }
                case "connectivity": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.connectivity_layout);
                    progressBar = (ProgressBar) findViewById(R.id.connectivity_pb);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().wifi);
                            add(DeviceComponents.getInstance().bluetooth);
                            add(DeviceComponents.getInstance().cellular);
                            add(DeviceComponents.getInstance().gps);
                        }
                    };

                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }

                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.connectivity_icon);
                    break;
                }
                case "hardware": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.hardware_layout);
                    progressBar = (ProgressBar) findViewById(R.id.hardware_pb);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().proximity);
                            add(DeviceComponents.getInstance().light);
                            add(DeviceComponents.getInstance().charger);
                            // The fingerprint component counts only when the device supports a
                            // scanner, matching the layout that checkDeviceSupportsAll hides.
                            add(DeviceComponents.getInstance().hardwareButtons);
                            add(DeviceComponents.getInstance().vibrator);
                            if (DeviceCapabilities.isFingerprintScannerSupported(activity))
                                add(DeviceComponents.getInstance().fingerPrintScanner);
                        }
                    };
                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }
                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.hardware_icon);
                    break;
                }
                case "camera": {
                    // category layout and progress bars for the animation
                    RelativeLayout categoryLayout = (RelativeLayout) findViewById(R.id.camera_layout);
                    progressBar = (ProgressBar) findViewById(R.id.camera_pb);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);

                    tests = new ArrayList<String>() {
                        {
                            add(DeviceComponents.getInstance().mainCamera);
                            add(DeviceComponents.getInstance().frontCamera);
                            add(DeviceComponents.getInstance().ledFlash);
                        }
                    };
                    for (String test : tests) {
                        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test) != null) {
                            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(test))
                                current += 1000;
                            else {
                                current += 1000;
                                pending = true;
                            }
                        }
                    }
                    updateCategoryIcon(categoryLayout, current, 1000, nums,
                            pending, R.id.camera_icon);
                    break;
                }
                default:
                    current = 0;
                    break;
            }

            // Animates from 0 to the counted progress over 1500 ms each time the bars are redrawn.
            final ProgressAnimation anim = new ProgressAnimation(progressBar,
                    0, current);
            anim.setDuration(1500);
            progressBar.startAnimation(anim);
        }
    }

    /**
     * perTestUnit is the per-test unit, 1000. The pass icon shows only when every test has a result
     * and none failed, for example current 3000 with 3 tests. Any failure shows the error icon
     * instead, and otherwise no icon is shown. Existing icons are removed first so that repeated
     * refreshes do not stack them.
     */
    private void updateCategoryIcon(RelativeLayout cat, int current,
                                    int perTestUnit, int nums, boolean pending, int catIcon) {
        RelativeLayout categoryLayout = cat;
        // remove existing status icons
        if (categoryLayout.findViewById(R.id.vi_icon) != null)
            categoryLayout.removeView(categoryLayout.findViewById(R.id.vi_icon));
        if (categoryLayout.findViewById(R.id.error_icon) != null)
            categoryLayout.removeView(categoryLayout.findViewById(R.id.error_icon));
        if (current != 0 && current == perTestUnit * nums && !pending) {
            addPassIcon(categoryLayout, catIcon);
            removeErrorIcon(categoryLayout);
        } else if (pending) {
            removePassIcon(categoryLayout);
            addErrorIcon(categoryLayout, catIcon);
        } else {
            removePassIcon(categoryLayout);
            removeErrorIcon(categoryLayout);
        }
    }

    /**
     * Adds a pass mark next to the category icon, with size, margins and padding taken from
     * resources in dp. The fixed id vi_icon lets updateCategoryIcon find and remove it before the
     * next redraw.
     */
    private void addPassIcon(RelativeLayout categoryLayout, int catIcon) {
        ImageView viIconImageView;
        RelativeLayout.LayoutParams viLayoutParams;
        viIconImageView = new ImageView(MainScreenActivity.this);
        viIconImageView.setImageResource(R.mipmap.vi);
        viIconImageView.setId(R.id.vi_icon);
        viLayoutParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.ms_vi_size_bigger),
                (int) getResources().getDimension(R.dimen.ms_vi_size_bigger));
        viLayoutParams.addRule(RelativeLayout.START_OF, catIcon);
        viLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viLayoutParams.setMarginStart(DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.ms_vi_icon_margin_start)));

        viLayoutParams.topMargin = DisplayUtils.dpToPx(this,
                getResources().getInteger(R.integer.ms_vi_icon_margin_top));
        viIconImageView.setPadding(
                0,
                DisplayUtils.dpToPx(this,
                        getResources().getInteger(R.integer.ms_vi_icon_padding_top)), 0, 0);
        viIconImageView.startAnimation(catIconAnimation);
        categoryLayout.addView(viIconImageView, viLayoutParams);
    }

    /**
     * removeView with a null child, when no mark exists, is a no-op in ViewGroup.
     */
    private void removePassIcon(RelativeLayout categoryLayout) {
        categoryLayout.removeView(categoryLayout.findViewById(R.id.vi_icon));
    }

    /**
     * Same placement as the pass mark, with the error image and the error_icon id so it can be
     * removed the same way.
     */
    private void addErrorIcon(RelativeLayout categoryLayout, int catIcon) {
        ImageView viIconImageView;
        RelativeLayout.LayoutParams viLayoutParams;
        viIconImageView = new ImageView(MainScreenActivity.this);
        viIconImageView.setImageResource(R.mipmap.error);
        viIconImageView.setId(R.id.error_icon);
        viLayoutParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.ms_vi_size_bigger),
                (int) getResources().getDimension(R.dimen.ms_vi_size_bigger));
        viLayoutParams.addRule(RelativeLayout.START_OF, catIcon);
        viLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viLayoutParams.setMarginStart(DisplayUtils.dpToPx(this, getResources().getInteger(R.integer.ms_vi_icon_margin_start)));

        viLayoutParams.topMargin = DisplayUtils.dpToPx(this,
                getResources().getInteger(R.integer.ms_vi_icon_margin_top));
        viIconImageView.setPadding(
                0,
                DisplayUtils.dpToPx(this,
                        getResources().getInteger(R.integer.ms_vi_icon_padding_top)), 0, 0);
        viIconImageView.startAnimation(catIconAnimation);
        categoryLayout.addView(viIconImageView, viLayoutParams);
    }

    private void removeErrorIcon(RelativeLayout categoryLayout) {
        categoryLayout.removeView(categoryLayout.findViewById(R.id.error_icon));
    }

    /**
     * Rebinds one category's buttons by key; an unknown key is ignored.
     */
    private void updateCategoryButtons(String catKey) {
        switch (catKey) {
            case "connectivity": {
                bindConnectivityButtons();
                break;
            }
            case "hardware": {
                bindHardwareButtons();
                break;
            }
            case "camera": {
                bindCameraButtons();
                break;
            }
            case "screen": {
                bindScreenButtons();
                break;
            }
            case "motion": {
                bindMotionButtons();
                break;
            }
            case "sound": {
                bindSoundButtons();
                break;
            }
            default:
                break;
        }
    }

    /**
     * For each camera component that has a result, it switches the button to its on style with a
     * white tint and shows the pass or fail mark. Components with no result keep their layout
     * look, since nothing here resets them. Clicks check Google Play services first for the main
     * and front cameras and show its error dialog when they are not ready. A supported component
     * starts its single test; an unsupported one gets the no-component dialog. The test-all button
     * runs the camera group.
     */
    private void bindCameraButtons() {

        RelativeLayout mainCameraLayout = (RelativeLayout) findViewById(R.id.main_camera_layout);
        ImageView mainCameraButton = (ImageView) findViewById(R.id.camera_main_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().mainCamera) != null) {
            mainCameraButton.setBackgroundResource(R.drawable.camera_bt_bg_on);
            mainCameraButton.setImageResource(R.mipmap.camera_icon_small);
            mainCameraButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            // The Boolean result is unboxed here after the null check above, so true shows the
            // pass mark and false shows the fail mark.
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().mainCamera)) {
                findViewById(R.id.camera_error_icon).setVisibility(View.GONE);
                findViewById(R.id.camera_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().mainCamera)) {
                findViewById(R.id.camera_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.camera_error_icon).setVisibility(View.VISIBLE);
            }
        }
        mainCameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check if Google Play Service is installed or updated
                int status = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(
                                getApplicationContext());
                if (status != ConnectionResult.SUCCESS) {
                    Dialog dialog = GoogleApiAvailability.getInstance()
                            .getErrorDialog(MainScreenActivity.this, status,
                                    9001);
                    DialogUtils.showDialog
                            ((Activity) activity, dialog,
                                    "GoogleApiAvailability main camera", (DialogUtils.ShowCallback) null);
                } else {

                    if (isSupported(DeviceComponents.getInstance().mainCamera))
                        startSingleTest(DeviceComponents.getInstance().mainCamera, "camera");
                    else
                        showNoComponentDialog();
                }
            }
        });

        RelativeLayout frontCameraLayout = (RelativeLayout) findViewById(R.id.camera_front_layout);
        ImageView frontCameraButton = (ImageView) findViewById(R.id.camera_front_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().frontCamera) != null) {
            frontCameraButton.setBackgroundResource(R.drawable.camera_bt_bg_on);
            frontCameraButton.setImageResource(R.mipmap.front_icon);
            frontCameraButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().frontCamera)) {
                findViewById(R.id.front_error_icon).setVisibility(View.GONE);
                findViewById(R.id.front_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().frontCamera)) {
                findViewById(R.id.front_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.front_error_icon).setVisibility(View.VISIBLE);
            }
        }
        frontCameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // check if Google Play Service is installed or updated
                int status = GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(
                                getApplicationContext());
                if (status != ConnectionResult.SUCCESS) {
                    Dialog dialog = GoogleApiAvailability.getInstance()
                            .getErrorDialog(MainScreenActivity.this, status,
                                    9001);
                    DialogUtils.showDialog
                            ((Activity) activity, dialog,
                                    "GoogleApiAvailability front camera", (DialogUtils.ShowCallback) null);
                } else {

                    if (isSupported(DeviceComponents.getInstance().frontCamera))
                        startSingleTest(DeviceComponents.getInstance().frontCamera, "camera");
                    else
                        showNoComponentDialog();
                }

            }
        });

        RelativeLayout flashLayout = (RelativeLayout) findViewById(R.id.camera_flash_layout);
        ImageView flashButton = (ImageView) findViewById(R.id.camera_flash_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().ledFlash) != null) {
            flashButton.setBackgroundResource(R.drawable.camera_bt_bg_on);
            flashButton.setImageResource(R.mipmap.flash_icon);
            flashButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().ledFlash)) {
                findViewById(R.id.flash_error_icon).setVisibility(View.GONE);
                findViewById(R.id.flash_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().ledFlash)) {
                findViewById(R.id.flash_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.flash_error_icon).setVisibility(View.VISIBLE);
            }
        }
        flashLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flash test does not need Play services, so it goes straight to the support
                // check.
                if (isSupported(DeviceComponents.getInstance().ledFlash))
                    startSingleTest(DeviceComponents.getInstance().ledFlash, "camera");
                else
                    showNoComponentDialog();

            }
        });

        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_camera);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The test-all button runs every component in the camera group, supported or not,
                // through startTestGroup.
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "camera");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_camera)), "camera");

            }
        });
    }

    /**
     * Same pattern as the camera section for Wi-Fi, Bluetooth, cellular and GPS. A result gives
     * the on style and a pass or fail mark, and a click starts the test when the device feature
     * exists. None of these taps needs Play services.
     */
    private void bindConnectivityButtons() {
        // wifi button
        RelativeLayout wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
        ImageView wifiButton = (ImageView) findViewById(R.id.wifi_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().wifi) != null) {
            wifiButton.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            wifiButton.setImageResource(R.mipmap.wifi);
            wifiButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().wifi)) {
                findViewById(R.id.wifi_error_icon).setVisibility(View.GONE);
                findViewById(R.id.wifi_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().wifi)) {
                findViewById(R.id.wifi_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.wifi_error_icon).setVisibility(View.VISIBLE);
            }
        }
        wifiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().wifi))
                    startSingleTest(DeviceComponents.getInstance().wifi, "connectivity");
                else
                    showNoComponentDialog();
            }
        });

        // bluetooth button
        RelativeLayout bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
        // Bluetooth support is checked against the Bluetooth system feature when tapped.
        ImageView bluetoothButton = (ImageView) findViewById(R.id.bluetooth_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().bluetooth) != null) {
            bluetoothButton.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            bluetoothButton.setImageResource(R.mipmap.bluetooth);
            bluetoothButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().bluetooth)) {
                findViewById(R.id.bluetooth_error_icon).setVisibility(View.GONE);
                findViewById(R.id.bluetooth_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().bluetooth)) {
                findViewById(R.id.bluetooth_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.bluetooth_error_icon).setVisibility(View.VISIBLE);
            }
        }
        bluetoothLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().bluetooth))
                    startSingleTest(DeviceComponents.getInstance().bluetooth, "connectivity");
                else
                    showNoComponentDialog();
            }
        });

        // cellular button
        RelativeLayout cellularLayout = (RelativeLayout) findViewById(R.id.cellular_layout);
        // Cellular support depends on the telephony system feature; without it the tile is hidden
        // and the tap shows the no-component dialog.
        ImageView cellularButton = (ImageView) findViewById(R.id.cellular_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().cellular) != null) {
            cellularButton.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            cellularButton.setImageResource(R.mipmap.cellular);
            cellularButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().cellular)) {
                findViewById(R.id.cellular_error_icon).setVisibility(View.GONE);
                findViewById(R.id.cellular_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().cellular)) {
                findViewById(R.id.cellular_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.cellular_error_icon).setVisibility(View.VISIBLE);
            }
        }
        cellularLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().cellular))
                    startSingleTest(DeviceComponents.getInstance().cellular, "connectivity");
                else
                    showNoComponentDialog();
            }
        });

        // gps button
        RelativeLayout gpsLayout = (RelativeLayout) findViewById(R.id.gps_layout);
        // GPS support depends on the GPS location feature.
        ImageView gpsButton = (ImageView) findViewById(R.id.gps_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gps) != null) {
            gpsButton.setBackgroundResource(R.drawable.connectivity_bt_bg_on);
            gpsButton.setImageResource(R.mipmap.gps);
            gpsButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gps)) {
                findViewById(R.id.gps_error_icon).setVisibility(View.GONE);
                findViewById(R.id.gps_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gps)) {
                findViewById(R.id.gps_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.gps_error_icon).setVisibility(View.VISIBLE);
            }
        }

        gpsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().gps))
                    startSingleTest(DeviceComponents.getInstance().gps, "connectivity");
                else
                    showNoComponentDialog();
            }
        });


        // Runs every connectivity component as a group with the connectivity category.
        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_connectivity);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "connectivity");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_connectivity)), "connectivity");
            }
        });
    }

    /**
     * Hardware section: proximity, light, charger, hardware buttons, vibrator and fingerprint,
     * with the same result styling and tap handling. Charger, hardware buttons, vibrator and
     * fingerprint are not listed in isSupported, so their taps always start the test.
     */
    private void bindHardwareButtons() {
        // proximity button
        RelativeLayout proximityLayout = (RelativeLayout) findViewById(R.id.proximity_layout);
        ImageView proximityButton = (ImageView) findViewById(R.id.proximity_bt);
        // The proximity button keeps its layout image and gets only the on background and white
        // tint.
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().proximity) != null) {
            proximityButton.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            proximityButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().proximity)) {
                findViewById(R.id.proximity_error_icon).setVisibility(View.GONE);
                findViewById(R.id.proximity_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().proximity)) {
                findViewById(R.id.proximity_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.proximity_error_icon).setVisibility(View.VISIBLE);
            }
        }
        proximityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().proximity))
                    startSingleTest(DeviceComponents.getInstance().proximity, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // light button
        RelativeLayout lightLayout = (RelativeLayout) findViewById(R.id.light_layout);
        // Light support depends on the light sensor feature.
        ImageView lightButton = (ImageView) findViewById(R.id.light_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().light) != null) {
            lightButton.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            lightButton.setImageResource(R.mipmap.light);
            lightButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().light)) {
                findViewById(R.id.light_error_icon).setVisibility(View.GONE);
                findViewById(R.id.light_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().light)) {
                findViewById(R.id.light_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.light_error_icon).setVisibility(View.VISIBLE);
            }
        }
        lightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().light))
                    startSingleTest(DeviceComponents.getInstance().light, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // charger button
        RelativeLayout chargerLayout = (RelativeLayout) findViewById(R.id.charger_layout);
        ImageView chargerButton = (ImageView) findViewById(R.id.charger_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().charger) != null) {
            chargerButton.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            chargerButton.setImageResource(R.mipmap.charger);
            chargerButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().charger)) {
                findViewById(R.id.charger_error_icon).setVisibility(View.GONE);
                findViewById(R.id.charger_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().charger)) {
                findViewById(R.id.charger_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.charger_error_icon).setVisibility(View.VISIBLE);
            }
        }
        chargerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().charger))
                    startSingleTest(DeviceComponents.getInstance().charger, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // hardwareButtons button
        RelativeLayout buttonsLayout = (RelativeLayout) findViewById(R.id.hardwareButtons_layout);
        ImageView buttonsButton = (ImageView) findViewById(R.id.hardwareButtons_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().hardwareButtons) != null) {
            buttonsButton.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            buttonsButton.setImageResource(R.mipmap.hardware_buttons);
            buttonsButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().hardwareButtons)) {
                findViewById(R.id.hardwareButtons_error_icon).setVisibility(
                        View.GONE);
                findViewById(R.id.hardwareButtons_vi_icon).setVisibility(
                        View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().hardwareButtons)) {
                findViewById(R.id.hardwareButtons_vi_icon).setVisibility(
                        View.GONE);
                findViewById(R.id.hardwareButtons_error_icon).setVisibility(
                        View.VISIBLE);
            }
        }
        buttonsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().hardwareButtons))
                    startSingleTest(DeviceComponents.getInstance().hardwareButtons, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // vibrator button
        RelativeLayout vibratorLayout = (RelativeLayout) findViewById(R.id.vibrator_layout);
        ImageView vibratorButton = (ImageView) findViewById(R.id.vibrator_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().vibrator) != null) {
            vibratorButton.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            vibratorButton.setImageResource(R.mipmap.vibrator);
            vibratorButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().vibrator)) {
                findViewById(R.id.vibrator_error_icon).setVisibility(View.GONE);
                findViewById(R.id.vibrator_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().vibrator)) {
                findViewById(R.id.vibrator_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.vibrator_error_icon).setVisibility(View.VISIBLE);
            }
        }
        vibratorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().vibrator))
                    startSingleTest(DeviceComponents.getInstance().vibrator, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // fingerprint button
        RelativeLayout finger_print_Layout = (RelativeLayout) findViewById(R.id.finger_print_layout);
        // Fingerprint styling follows its result like the others; checkDeviceSupportsAll hides
        // this tile when the helper reports no scanner.
        ImageView finger_print_Button = (ImageView) findViewById(R.id.finger_print_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().fingerPrintScanner) != null) {
            finger_print_Button.setBackgroundResource(R.drawable.hardware_bt_bg_on);
            finger_print_Button.setImageResource(R.mipmap.finger_print);
            finger_print_Button.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().fingerPrintScanner)) {
                findViewById(R.id.finger_print_error_icon).setVisibility(View.GONE);
                findViewById(R.id.finger_print_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().fingerPrintScanner)) {
                findViewById(R.id.finger_print_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.finger_print_error_icon).setVisibility(View.VISIBLE);
            }
        }
        finger_print_Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().fingerPrintScanner))
                    startSingleTest(DeviceComponents.getInstance().fingerPrintScanner, "hardware");
                else
                    showNoComponentDialog();
            }
        });

        // Runs every hardware component as a group.
        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_hardware);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "hardware");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_hardware)), "hardware");

            }
        });

    }

    /**
     * Screen section with the single touch-screen test. Taps are ignored while the first
     * onboarding dialog is showing, so the highlighted run-all step cannot be skipped by tapping
     * this tile.
     */
    private void bindScreenButtons() {
        // touchscreen button
        RelativeLayout touchLayout = (RelativeLayout) findViewById(R.id.touchScreen_layout);
        ImageView touchButton = (ImageView) findViewById(R.id.touchScreen_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().touchScreen) != null) {
            touchButton.setBackgroundResource(R.drawable.screen_bt_bg_on);
            touchButton.setImageResource(R.mipmap.hand);
            touchButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().touchScreen)) {
                findViewById(R.id.touchScreen_error_icon).setVisibility(View.GONE);
                findViewById(R.id.touchScreen_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().touchScreen)) {
                findViewById(R.id.touchScreen_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.touchScreen_error_icon).setVisibility(View.VISIBLE);
            }
        }
        touchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The test passes when no first dialog exists or when it exists but is not
                // showing.
                if ((firstStepDialog != null && !firstStepDialog.isShowing()) || (firstStepDialog == null)) {
                    if (isSupported(DeviceComponents.getInstance().touchScreen))
                        startSingleTest(DeviceComponents.getInstance().touchScreen, "screen");
                    else
                        showNoComponentDialog();
                }
            }
        });

        // Runs the screen group.
        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_screen);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "screen");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_screen)), "screen");

            }
        });

    }

    /**
     * Motion section: accelerometer, compass and gyroscope, each checked against its sensor
     * feature when tapped.
     */
    private void bindMotionButtons() {

        // accelerometer button
        RelativeLayout accLayout = (RelativeLayout) findViewById(R.id.accelerator_layout);
        ImageView accButton = (ImageView) findViewById(R.id.accelerator_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().accelerometer) != null) {
            accButton.setBackgroundResource(R.drawable.motion_bt_bg_on);
            accButton.setImageResource(R.mipmap.accelerometer);
            accButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().accelerometer)) {
                findViewById(R.id.accelerator_error_icon).setVisibility(View.GONE);
                findViewById(R.id.accelerator_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().accelerometer)) {
                findViewById(R.id.accelerator_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.accelerator_error_icon).setVisibility(View.VISIBLE);
            }
        }
        accLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().accelerometer))
                    startSingleTest(DeviceComponents.getInstance().accelerometer, "motion");
                else
                    showNoComponentDialog();
            }
        });

        // compass button
        RelativeLayout comLayout = (RelativeLayout) findViewById(R.id.compass_layout);
        // Compass support uses the compass sensor feature.
        ImageView comButton = (ImageView) findViewById(R.id.compass_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().compass) != null) {
            comButton.setBackgroundResource(R.drawable.motion_bt_bg_on);
            comButton.setImageResource(R.mipmap.compass);
            comButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().compass)) {
                findViewById(R.id.compass_error_icon).setVisibility(View.GONE);
                findViewById(R.id.compass_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().compass)) {
                findViewById(R.id.compass_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.compass_error_icon).setVisibility(View.VISIBLE);
            }
        }
        comLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().compass))
                    startSingleTest(DeviceComponents.getInstance().compass, "motion");
                else
                    showNoComponentDialog();
            }
        });

        // gyro button
        RelativeLayout gyroLayout = (RelativeLayout) findViewById(R.id.gyro_layout);
        // Gyroscope support uses the gyroscope sensor feature.
        ImageView gyroButton = (ImageView) findViewById(R.id.gyro_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gyroscope) != null) {
            gyroButton.setBackgroundResource(R.drawable.motion_bt_bg_on);
            gyroButton.setImageResource(R.mipmap.gyroscope);
            gyroButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gyroscope)) {
                findViewById(R.id.gyro_error_icon).setVisibility(View.GONE);
                findViewById(R.id.gyro_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().gyroscope)) {
                findViewById(R.id.gyro_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.gyro_error_icon).setVisibility(View.VISIBLE);
            }
        }
        gyroLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().gyroscope))
                    startSingleTest(DeviceComponents.getInstance().gyroscope, "motion");
                else
                    showNoComponentDialog();
            }
        });

        // testall button
        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_motion);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "motion");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_motion)), "motion");

            }
        });

    }

    /**
     * Sound section: microphone, speakers, earpiece and headphones. The microphone tap needs a
     * network connection, then the microphone feature, then Google Play services, and shows a
     * toast when offline. The other three are not listed in isSupported, so their taps always
     * start the test.
     */
    private void bindSoundButtons() {

        RelativeLayout microphoneLayout = (RelativeLayout) findViewById(R.id.microphone_layout);
        ImageView microphoneButton = (ImageView) findViewById(R.id.microphone_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().microphone) != null) {
            microphoneButton.setBackgroundResource(R.drawable.sound_bt_bg_on);
            microphoneButton.setImageResource(R.mipmap.microphone);
            microphoneButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().microphone)) {
                findViewById(R.id.microphone_error_icon).setVisibility(View.GONE);
                findViewById(R.id.microphone_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().microphone)) {
                findViewById(R.id.microphone_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.microphone_error_icon).setVisibility(View.VISIBLE);
            }
        }
        microphoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked before the support test, so an offline device sees the offline toast
                // even when it has no microphone.
                if (NetworkHelper.isNetworkAvailable()) {

                    if (isSupported(DeviceComponents.getInstance().microphone)) {
                        // check if Google Play Service is installed or updated
                        int status = GoogleApiAvailability.getInstance()
                                .isGooglePlayServicesAvailable(
                                        getApplicationContext());
                        if (status != ConnectionResult.SUCCESS) {
                            Dialog dialog = GoogleApiAvailability.getInstance()
                                    .getErrorDialog(MainScreenActivity.this, status,
                                            9001);
                            DialogUtils.showDialog
                                    ((Activity) activity, dialog,
                                            "GoogleApiAvailability microphone", (DialogUtils.ShowCallback) null);
                        } else {
                            startSingleTest(DeviceComponents.getInstance().microphone, "sound");
                        }
                    } else
                        showNoComponentDialog();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.not_available_offline),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // speaker button
        RelativeLayout speakerLayout = (RelativeLayout) findViewById(R.id.speakers_layout);
        // Speakers are not checked in isSupported, so the tap starts the test directly.
        ImageView speakerButton = (ImageView) findViewById(R.id.speakers_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().speakers) != null) {
            speakerButton.setBackgroundResource(R.drawable.sound_bt_bg_on);
            speakerButton.setImageResource(R.mipmap.speakers);
            speakerButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().speakers)) {
                findViewById(R.id.speakers_error_icon).setVisibility(View.GONE);
                findViewById(R.id.speakers_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().speakers)) {
                findViewById(R.id.speakers_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.speakers_error_icon).setVisibility(View.VISIBLE);
            }
        }
        speakerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().speakers))
                    startSingleTest(DeviceComponents.getInstance().speakers, "sound");
                else
                    showNoComponentDialog();
            }
        });

        // earpiece button
        RelativeLayout earLayout = (RelativeLayout) findViewById(R.id.earpiece_layout);
        // checkDeviceSupportsAll hides the earpiece tile when the device lacks telephony, even
        // though the tap itself does no check.
        ImageView earButton = (ImageView) findViewById(R.id.earpiece_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().earpiece) != null) {
            earButton.setBackgroundResource(R.drawable.sound_bt_bg_on);
            earButton.setImageResource(R.mipmap.earpiece);
            earButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().earpiece)) {
                findViewById(R.id.earpiece_error_icon).setVisibility(View.GONE);
                findViewById(R.id.earpiece_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().earpiece)) {
                findViewById(R.id.earpiece_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.earpiece_error_icon).setVisibility(View.VISIBLE);
            }
        }
        earLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSupported(DeviceComponents.getInstance().earpiece))
                    startSingleTest(DeviceComponents.getInstance().earpiece, "sound");
                else
                    showNoComponentDialog();
            }
        });

        // headphones button
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.headphones_layout);
        ImageView headButton = (ImageView) findViewById(R.id.headphones_bt);
        if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().headphones) != null) {
            headButton.setBackgroundResource(R.drawable.sound_bt_bg_on);
            headButton.setImageResource(R.mipmap.headphones);
            headButton.setColorFilter(ContextCompat.getColor(activity,
                    R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().headphones)) {
                findViewById(R.id.headphones_error_icon).setVisibility(View.GONE);
                findViewById(R.id.headphones_vi_icon).setVisibility(View.VISIBLE);
            } else if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(DeviceComponents.getInstance().headphones)) {
                findViewById(R.id.headphones_vi_icon).setVisibility(View.GONE);
                findViewById(R.id.headphones_error_icon)
                        .setVisibility(View.VISIBLE);
            }
        }
        headLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSupported(DeviceComponents.getInstance().headphones))
                    startSingleTest(DeviceComponents.getInstance().headphones, "sound");
                else
                    showNoComponentDialog();
            }
        });

        // testall button
        RelativeLayout testAll = (RelativeLayout) findViewById(R.id.test_all_sound);
        testAll.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_group_test_clicked) + "sound");
                startTestGroup(DeviceComponents.getInstance().getGroupComponents(
                        getResources().getString(R.string.TC_sound)), "sound");

            }
        });

    }

    /**
     * Opens TestActivity for one component, passing the pending tests grouped with it as
     * testsArray. Request code 44 routes the result to the test branch of onActivityResult.
     */
    public void startSingleTest(String testName, String mode) {

        prefetchPurchases();

        ApplicationStarter.sendEvent(getResources().getString(
                R.string.ga_sc_home_screen_name),
                getResources().getString(R.string.ga_ev_cat_user_action),
                getResources().getString(R.string.ga_ev_home_single_test), testName);
        //for appsflyer tracker
        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_single_test_clicked) + testName);

        this.testName = testName;
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("testName", testName);
        intent.putExtra("testCat", mode);
        intent.putExtra("testsArray", DeviceComponents.getInstance()
                .getPendingGrouped(testName));
        startActivityForResult(intent, 44);

    }

    /**
     * Logs a test-all event when more than 5 tests are given and a group event with the category
     * otherwise. The test activity starts in test-all mode only when the list is non-empty and a
     * category is given; otherwise the empty run is reported as an error.
     */
    public void startTestGroup(ArrayList<String> arrayToRun, String mode) {

        if (arrayToRun.size() > 5) {
            //full test
            ApplicationStarter.sendEvent(getResources().getString(
                    R.string.ga_sc_home_screen_name), getResources().getString(R.string.ga_ev_cat_user_action),
                    getResources().getString(R.string.ga_ev_home_test_all), null);
        } else {

            ApplicationStarter.sendEvent(getResources().getString(
                    R.string.ga_sc_home_screen_name), getResources().getString(R.string.ga_ev_cat_user_action),
                    getResources().getString(R.string.ga_ev_home_test_all_group), mode);
        }
        if (arrayToRun != null && !arrayToRun.isEmpty() && mode != null) {
            testName = arrayToRun.get(0);
            Intent intent = new Intent(this, TestActivity.class);
            intent.putExtra("testName", testName);
            intent.putExtra("testCat", mode);
            intent.putExtra("testsArray", arrayToRun);
            intent.putExtra("testAllMode", true);
            startActivityForResult(intent, 44);
        } else {
            CrashReporter.logError(new Exception("runArray is null or empty"), "startRunAllActivity");
        }
    }

    /**
     * Used when the sell screen asks for a full test. It falls back to the whole TC_all group when
     * nothing is pending and passes the sell key, so the request-44 result reopens the sell
     * screen. Events go under the sell screen name, test-all for more than 5 tests and group
     * otherwise.
     */
    public void startAllTestsInCategory(String category) {
        if (allTestNames.size() == 0) {
            allTestNames = DeviceComponents.getInstance().getGroupComponents(
                    getResources().getString(R.string.TC_all));
        }
        if (allTestNames.size() > 5) {
            ApplicationStarter.sendEvent(getResources().getString(
                    R.string.ga_sc_sell_device), getResources().getString(R.string.ga_ev_cat_user_action),
                    getResources().getString(R.string.ga_ev_home_test_all), null);
        } else {

            ApplicationStarter.sendEvent(getResources().getString(
                    R.string.ga_sc_sell_device), getResources().getString(R.string.ga_ev_cat_user_action),
                    getResources().getString(R.string.ga_ev_home_test_all_group), category);
        }

        testName = allTestNames.get(0);
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("testName", testName);
        intent.putExtra("testCat", category);
        intent.putExtra("testsArray", allTestNames);
        intent.putExtra("testAllMode", true);
        intent.putExtra(SellActivity.SHOULD_START_FULL_TEST_ACTIVITY_KEY, true);
        startActivityForResult(intent, 44);
    }

    /**
     * Starts the pending tests, or the whole TC_all group when nothing is pending, with the
     * category of the first test. Analytics record a full test or a completion the same way as the
     * run-all button.
     */
    public void startFullTest() {

        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_full_test_clicked));
        if (allTestNames.size() == 0) {
            allTestNames = DeviceComponents.getInstance().getGroupComponents(
                    getResources().getString(R.string.TC_all));
        }

        if (allTestNames.size() == DeviceComponents.getInstance().getGroupComponents(
                getResources().getString(R.string.TC_all)).size()) {
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_full_test_clicked));
            ApplicationStarter.logFacebookEvent("Full Test Button");
        } else {
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_complete_test_clicked));
        }
        testName = allTestNames.get(0);
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("testName", testName);
        intent.putExtra(
                "testCat",
                DeviceComponents.getInstance().categoryOf(
                        allTestNames.get(0)));
        intent.putExtra("testsArray", allTestNames);
        intent.putExtra("testAllMode", true);
        startActivityForResult(intent, 44);
    }

    /**
     * return true if a component is supported, hide its layout if not supported
     *
     * @param test
     */
    private boolean isSupported(String test) {
        boolean isSupported = true;

        if (test.equals(DeviceComponents.getInstance().accelerometer)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
            if (!isSupported) {
                hideLayout(R.id.accelerator_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().compass)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_COMPASS);
            if (!isSupported) {
                hideLayout(R.id.compass_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().gyroscope)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_GYROSCOPE);
            if (!isSupported) {
                hideLayout(R.id.gyro_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().touchScreen)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TOUCHSCREEN);
            if (!isSupported) {
                hideLayout(R.id.touchScreen_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().microphone)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_MICROPHONE);
            if (!isSupported) {
                hideLayout(R.id.microphone_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().wifi)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_WIFI);
            if (!isSupported) {
                hideLayout(R.id.wifi_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().bluetooth)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH);
            if (!isSupported) {
                hideLayout(R.id.bluetooth_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().cellular)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_TELEPHONY);
            if (!isSupported) {
                hideLayout(R.id.cellular_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().gps)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_LOCATION_GPS);
            if (!isSupported) {
                hideLayout(R.id.gps_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().light)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_LIGHT);
            if (!isSupported) {
                hideLayout(R.id.light_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().proximity)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_PROXIMITY);
            if (!isSupported) {
                hideLayout(R.id.proximity_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().ledFlash)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH);
            if (!isSupported) {
                hideLayout(R.id.camera_flash_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().mainCamera)) {
            isSupported = ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA);
            if (!isSupported) {
                hideLayout(R.id.main_camera_layout);
            }
        } else if (test.equals(DeviceComponents.getInstance().frontCamera)) {
            isSupported =
                    ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
            if (!isSupported) {
                hideLayout(R.id.camera_front_layout);
            }
        }
        return isSupported;
    }

    /**
     * hides the layouts of components the device does not have
     */
    private void checkDeviceSupportsAll() {
        for (String test : DeviceComponents.getInstance().getComponents()) {

            if (test.equals(DeviceComponents.getInstance().accelerometer)) { // Accelerometer
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                    hideLayout(R.id.accelerator_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().gyroscope)) { // Gyro
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                    hideLayout(R.id.gyro_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().compass)) { // Comp
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_COMPASS)) {
                    hideLayout(R.id.compass_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().touchScreen)) { // Touch
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TOUCHSCREEN)) {
                    hideLayout(R.id.touchScreen_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().microphone)) { // Mic
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_MICROPHONE)) {
                    hideLayout(R.id.microphone_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().wifi)) { // WIFI
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_WIFI)) {
                    hideLayout(R.id.wifi_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().bluetooth)) { // BL
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH)) {
                    hideLayout(R.id.bluetooth_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().cellular)) { // Cellular
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_TELEPHONY)) {
                    hideLayout(R.id.cellular_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().gps)) { // GPS
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_LOCATION_GPS)) {
                    hideLayout(R.id.gps_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().light)) { // Light
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_LIGHT)) {
                    hideLayout(R.id.light_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().proximity)) { // Proximity
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_PROXIMITY)) {
                    hideLayout(R.id.proximity_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().fingerPrintScanner)) { // Fingerprint
                if (!DeviceCapabilities.isFingerprintScannerSupported(activity)) {
                    hideLayout(R.id.finger_print_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().ledFlash)) { // Flash
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    hideLayout(R.id.camera_flash_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().mainCamera)) { // Camera
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA)) {
                    hideLayout(R.id.main_camera_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().frontCamera)) { // Camera front
                if (!ApplicationStarter.instance.getDevicePackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FRONT)) {
                    hideLayout(R.id.camera_front_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().earpiece)) { // earpiece
                if (!DeviceInfo.getInstance().hasTelephonyFeature()) {
                    hideLayout(R.id.earpiece_layout);
                }
            } else if (test.equals(DeviceComponents.getInstance().vibrator)) { // vibrate
                if (!DeviceCapabilities.hasVibrator()) {
                    hideLayout(R.id.vibrator_layout);
                }
            }
        }
    }

    /**
     * Hides a tile and rebalances its row. An id missing from the current layout is ignored.
     */
    private void hideLayout(int id) {
        RelativeLayout layout = (RelativeLayout) findViewById(id);
        if (layout != null) {
            layout.setVisibility(View.GONE);
            rearrangeWorldRows(layout);
        }

    }

    // when only two components remain visible in a row, center them between spacers
    private void rearrangeWorldRows(RelativeLayout layoutToHide) {
        List<RelativeLayout> worldLayoutsToDraw = new ArrayList<>();
        List<RelativeLayout> hiddenWorldLayout = new ArrayList<>();

        ViewGroup worldLayout = (ViewGroup) layoutToHide.getParent();
        if (worldLayout != null) {
            for (int i = 0; i < worldLayout.getChildCount(); i++) {
                View view = worldLayout.getChildAt(i);
                if (view != null) {
                    if (view.getClass().getSimpleName().equals(RelativeLayout.class.getSimpleName())) {
                        RelativeLayout rl = ((RelativeLayout) view);

                        if (rl.getVisibility() == View.VISIBLE) {
                            worldLayoutsToDraw.add(rl);
                        } else {
                            hiddenWorldLayout.add(rl);
                        }
                    }

                }
            }
            if (worldLayoutsToDraw.size() == 2) {
                ViewGroup categoryContainer = (ViewGroup) worldLayout.getParent();
                if (categoryContainer != null && categoryContainer.getClass().getSimpleName().equals(LinearLayout.class.getSimpleName())) {
                    LinearLayout categoryLayout = ((LinearLayout) categoryContainer);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) categoryLayout.getLayoutParams();
                    params.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, getResources().getInteger(R.integer.world_layout_screen_margin_top_int)),
                            0, DisplayUtils.dpToPx(ApplicationStarter.instance, getResources().getInteger(R.integer.world_layout_screen_margin_bottom_int)));
                    categoryLayout.setLayoutParams(params);
                }

                // removeAllViews also drops spacers added by an earlier pass, since they are
                // LinearLayouts, so repeated calls do not pile up spacers.
                worldLayout.removeAllViews();
                //define empty space
                LinearLayout leftSpacer = new LinearLayout(activity);
                leftSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.55f));
                worldLayout.addView(leftSpacer, 0);
                //
                RelativeLayout leftWorld = worldLayoutsToDraw.get(0);
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftWorld.getLayoutParams();
                leftParams.weight = 3.45f;
                leftWorld.setLayoutParams(leftParams);
                worldLayout.addView(leftWorld, 1);
                //
                RelativeLayout rightWorld = worldLayoutsToDraw.get(1);
                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightWorld.getLayoutParams();
                rightParams.weight = 3.45f;
                rightWorld.setLayoutParams(rightParams);
                worldLayout.addView(rightWorld, 2);
                //
                LinearLayout rightSpacer = new LinearLayout(activity);
                rightSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.55f));
                worldLayout.addView(rightSpacer, 3);
                //add inactive worlds as well
                int childCount = 4;
                for (RelativeLayout rl : hiddenWorldLayout) {
                    worldLayout.addView(rl, childCount);
                    childCount++;
                }
            }
        }

    }

    /**
     * Uses the shared MainMenu message dialog to say the device lacks the component.
     */
    private void showNoComponentDialog() {
        // show a message if no component
        MainMenu dialog = MainMenu.getInstance(activity, 41);
        dialog.showMessageDialog(activity.getResources().getString(R.string.system_massage),
                activity.getResources().getString(R.string.no_component));

    }


    // fills a first row with fewer than three visible components from the following rows
    private void rearrangeWorldGroup(ViewGroup connectivityWorldFirstRow) {
        List<RelativeLayout> activeWorldLayouts = new ArrayList<>();
        List<RelativeLayout> hiddenWorldLayouts = new ArrayList<>();
        List<RelativeLayout> activeWorldLayoutsSecondRow = new ArrayList<>();
        List<RelativeLayout> hiddenWorldLayoutsSecondRow = new ArrayList<>();

        if (connectivityWorldFirstRow != null) {
            for (int i = 0; i < connectivityWorldFirstRow.getChildCount(); i++) {
                View view = connectivityWorldFirstRow.getChildAt(i);
                if (view != null) {
                    if (view.getClass().getSimpleName().equals(RelativeLayout.class.getSimpleName())) {
                        RelativeLayout rl = ((RelativeLayout) view);

                        if (rl.getVisibility() == View.VISIBLE) {
                            activeWorldLayouts.add(rl);


                        } else {
                            hiddenWorldLayouts.add(rl);
                        }
                    }

                }
            }

            if (activeWorldLayouts.size() < 3) {
                //check if we should move items from the second row
                ViewGroup rowsContainer = (ViewGroup) connectivityWorldFirstRow.getParent();
                if (rowsContainer.getChildCount() > 1) {
                    for (int i = 1; i < rowsContainer.getChildCount(); i++) {
                        if (rowsContainer.getChildAt(i).getClass().getSimpleName().equals(LinearLayout.class.getSimpleName())) {
                            //second row layout
                            LinearLayout secondRow = (LinearLayout) rowsContainer.getChildAt(i);
                            if (secondRow != null) {
                                for (int k = 0; k < secondRow.getChildCount(); k++) {
                                    View view = secondRow.getChildAt(k);
                                    if (view != null) {
                                        if (view.getClass().getSimpleName().equals(RelativeLayout.class.getSimpleName())) {
                                            RelativeLayout rl = ((RelativeLayout) view);

                                            if (rl.getVisibility() == View.VISIBLE) {
                                                activeWorldLayoutsSecondRow.add(rl);
                                            } else {
                                                hiddenWorldLayoutsSecondRow.add(rl);
                                            }
                                        }

                                    }
                                }
                            }
                            //clone the list
                            List<RelativeLayout> cloned = new ArrayList<>();
                            cloned.addAll(activeWorldLayouts);
                            int worldsInRow = activeWorldLayouts.size();
                            //move first item from second level
                            while (worldsInRow < 3) {
                                if (activeWorldLayoutsSecondRow.isEmpty()) {
                                    worldsInRow = 4;
                                    continue;
                                }
                                RelativeLayout itemToMove = activeWorldLayoutsSecondRow.get(0);
                                cloned.add(itemToMove);
                                activeWorldLayoutsSecondRow.remove(0);
                                // The tile is removed from its old row before being added to the
                                // first row, because a view can have only one parent and addView
                                // would otherwise throw.
                                secondRow.removeView(itemToMove);
                                worldsInRow++;
                            }

                            if (rowsContainer.getClass().getSimpleName().equals(LinearLayout.class.getSimpleName())) {
                                LinearLayout rowsLayout = ((LinearLayout) rowsContainer);
                                rowsLayout.setLayoutParams((RelativeLayout.LayoutParams) rowsLayout.getLayoutParams());
                            }


                            connectivityWorldFirstRow.removeAllViews();
                            // For example, a first row with Wi-Fi and Bluetooth visible and a
                            // second row with cellular and GPS yields Wi-Fi, Bluetooth and
                            // cellular at weights 3, 4 and 3, while GPS stays in the second row,
                            // which remains visible.
                            if (cloned.size() == 3) {


                                RelativeLayout leftWorld = cloned.get(0);
                                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftWorld.getLayoutParams();
                                leftParams.weight = 3f;
                                leftWorld.setLayoutParams(leftParams);
                                connectivityWorldFirstRow.addView(leftWorld, 0);
                                //
                                RelativeLayout middleWorld = cloned.get(1);
                                LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleWorld.getLayoutParams();
                                middleParams.weight = 4f;
                                middleWorld.setLayoutParams(middleParams);
                                connectivityWorldFirstRow.addView(middleWorld, 1);
                                //
                                RelativeLayout rightWorld = cloned.get(2);
                                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightWorld.getLayoutParams();
                                rightParams.weight = 3f;
                                rightWorld.setLayoutParams(rightParams);
                                connectivityWorldFirstRow.addView(rightWorld, 2);

                                //add inactive worlds as well
                                int childCount = 3;
                                for (RelativeLayout rl : hiddenWorldLayouts) {
                                    connectivityWorldFirstRow.addView(rl, childCount);
                                    childCount++;
                                }
                            } else if (cloned.size() == 2) {

                                // Two tiles take the margins from resources on the rows container,
                                // as in rearrangeWorldRows, so the shorter row sits the same way.
                                rowsContainer = (ViewGroup) connectivityWorldFirstRow.getParent();
                                if (rowsContainer != null && rowsContainer.getClass().getSimpleName().equals(LinearLayout.class.getSimpleName())) {
                                    LinearLayout rowsLayout = ((LinearLayout) rowsContainer);
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowsLayout.getLayoutParams();
                                    params.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, getResources().getInteger(R.integer.world_layout_screen_margin_top_int)),
                                            0, DisplayUtils.dpToPx(ApplicationStarter.instance, getResources().getInteger(R.integer.world_layout_screen_margin_bottom_int)));
                                    rowsLayout.setLayoutParams(params);
                                }

                                //
                                connectivityWorldFirstRow.removeAllViews();
                                //define empty space
                                LinearLayout leftSpacer = new LinearLayout(activity);
                                leftSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.55f));
                                connectivityWorldFirstRow.addView(leftSpacer, 0);
                                //
                                RelativeLayout leftWorld = cloned.get(0);
                                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftWorld.getLayoutParams();
                                leftParams.weight = 3.45f;
                                leftWorld.setLayoutParams(leftParams);
                                connectivityWorldFirstRow.addView(leftWorld, 1);
                                //
                                RelativeLayout rightWorld = cloned.get(1);
                                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightWorld.getLayoutParams();
                                rightParams.weight = 3.45f;
                                rightWorld.setLayoutParams(rightParams);
                                connectivityWorldFirstRow.addView(rightWorld, 2);
                                //
                                LinearLayout rightSpacer = new LinearLayout(activity);
                                rightSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.55f));
                                connectivityWorldFirstRow.addView(rightSpacer, 3);
                                //add inactive worlds as well
                                int childCount = 4;
                                for (RelativeLayout rl : hiddenWorldLayouts) {
                                    connectivityWorldFirstRow.addView(rl, childCount);
                                    childCount++;
                                }
                            } else if (cloned.size() == 1) {
                                // A single tile is centred between two empty blocks of weight 3,
                                // with the tile at weight 4.
                                RelativeLayout leftBlank = new RelativeLayout(activity);
                                leftBlank.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
                                connectivityWorldFirstRow.addView(leftBlank, 0);
                                //
                                RelativeLayout middleWorld = cloned.get(0);
                                LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleWorld.getLayoutParams();
                                middleParams.weight = 4f;
                                middleWorld.setLayoutParams(middleParams);
                                connectivityWorldFirstRow.addView(middleWorld, 1);
                                //
                                RelativeLayout rightBlank = new RelativeLayout(activity);
                                rightBlank.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
                                connectivityWorldFirstRow.addView(rightBlank, 2);
                                //add inactive worlds as well
                                int childCount = 3;
                                for (RelativeLayout rl : hiddenWorldLayouts) {
                                    connectivityWorldFirstRow.addView(rl, childCount);
                                    childCount++;
                                }
                            }
                            //if removed all children remove second row
                            if (activeWorldLayoutsSecondRow.size() == 0) {
                                secondRow.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        }

    }

}
