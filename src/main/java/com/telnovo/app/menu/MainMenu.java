/*
 * Builds a slide-in side menu from the main_menu layout and attaches it over the activity's parent
 * layout. It also runs the full-screen panels (device, storage, memory cleaner, battery, about,
 * dashboard, search report, login and sign-up) that slide into the content layout. One static
 * MainMenu is kept and handed out by getInstance, and the constructor binds toolbar and layout
 * views from the current activity, so that activity's content view must already be set. Most menu
 * rows close the menu first and run their action from the close animation's end callback. Panel
 * visibility lives in public flags, the LoginManager busy flag and PreviousTestsView statics,
 * which updateTitle and isMenuIconState read to pick the toolbar title and navigation icon.
 */
package com.telnovo.app.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.telnovo.app.R;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.batteryInfo.AboutView;
import com.telnovo.app.batteryInfo.BatteryHistoryView;
import com.telnovo.app.batteryInfo.BatteryInfoView;
import com.telnovo.app.classes.PreviousTests;
import com.telnovo.app.classes.DeviceComponents;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.deviceinfo.DeviceInfoView;
import com.telnovo.app.deviceinfo.StorageInfoView;
import com.telnovo.app.deviceinfo.StoragePresenter;
import com.telnovo.app.events.AuthEvent;
import com.telnovo.app.events.ServiceStateEvent;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.TitleTextHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.ProgressAnimation;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.login.SignUpView;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.GenerateReportView;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.main.MyPreferencesActivity;
import com.telnovo.app.main.WebViewSwitcher;
import com.telnovo.app.serverClasses.SettingsFromServer;
import com.telnovo.app.shops.FindRepairShopActivity;
import com.telnovo.app.tests.SpeedTestActivity;
import com.telnovo.app.tests.quickTest.activities.QuickTestActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the menu views and the open and shown state for the activity it was built with; callers
 * normally reach it through getInstance, which reuses the static instance.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class MainMenu {
    /**
     * True from the moment openMenu attaches menuRoot until closeMenu starts the slide-out. It
     * stops a second open from re-adding the view, and it stops closeMenu from animating or
     * calling its callback when the menu is already closed.
     */
    public boolean menuOpen = false;
    public boolean loginScreenShown = false;
    /**
     * Set by showPhoneInfo and cleared by hidePhoneInfo; updateTitle and isMenuIconState read it,
     * so it must stay in step with whether phoneInfoView is attached.
     */
    public boolean phoneInfoShown = false;
    /**
     * Set by showStorageInfo and cleared by hideStorageInfo; it is the last case checked in
     * updateTitle, so any other shown panel's title wins over it.
     */
    public boolean storageInfoShown = false;

    /**
     * Set by showBatteryInfo and cleared by hideBatteryInfo; it is the first case in updateTitle,
     * so its title wins over every other panel.
     */
    public boolean batteryInfoShown = false;

    /**
     * Cleared by hideDashboard and read by updateTitle and isMenuIconState; this class does not
     * set it to true itself.
     */
    public boolean dashboardShown = false;
    /**
     * While true, hideSearchReport either hands control back to a loading report controller or
     * slides the search report panel out.
     */
    public boolean searchReportShown = false;
    /**
     * Set by showAbout and cleared by hideAbout; read by updateTitle and isMenuIconState.
     */
    public boolean aboutShown = false;
    public boolean reportShown = false;

    /**
     * Sign-up has its own flag because the login screen's shown state comes from the LoginManager
     * busy flag instead; startLogin and startSignUp use both to switch between the two views.
     */
    public boolean signUpShown = false;
    /**
     * Set by showMemCleaner and cleared by hideMemCleaner. While this and storageInfoShown are
     * both true, updateTitle shows the memory cleaner title.
     */
    public boolean memCleanerShown = false;


    /**
     * Rebuilt on every showStorageInfo call, even when the panel is already shown and the new view
     * is not attached.
     */
    private StorageInfoView storageInfoPage;
    private StoragePresenter storageInfoHolder;
    /**
     * Replaced on every showBatteryInfo call; only the view from the call that set
     * batteryInfoShown is attached.
     */
    public BatteryInfoView batteryInfoPage;
    /**
     * hideDashboard closes the Realm this page exposes, when there is one.
     */
    public BatteryHistoryView searchReportPage;
    public AboutView aboutPage;
    /**
     * When it reports loading, hideSearchReport calls switchToWebView instead of hiding the panel.
     */
    public WebViewSwitcher reportViewController;
    /**
     * Obtained in the constructor only for a MainScreenActivity, and again on each history click.
     * updateTitle counts the previous-tests summary as shown only while this is non-null.
     */
    public PreviousTestsView previousTestsView;

    /**
     * The shared menu returned by getInstance; it keeps a reference to the activity it was built
     * for until a new menu replaces it.
     */
    private static MainMenu instance = null;
    /**
     * Package-private so MenuWebViewClient can start e-mail intents and build dialogs with it.
     */
    Activity activity;
    /**
     * Static, but reassigned from the current activity each time a MainMenu is constructed.
     */
    private static LayoutInflater inflater;

    /**
     * Root of the inflated main_menu tree. openMenu adds it to mainLayout, and closeMenu removes
     * it once the slide-out ends.
     */
    private ViewGroup menuRoot;

    /**
     * Area outside the menu panel; a touch on it closes the menu, and updateMenuBackground picks
     * its background by text direction.
     */
    private RelativeLayout emptyLayout;
    /**
     * Second area outside the panel, with the same close-on-touch handling as emptyLayout.
     */
    private RelativeLayout panelEmptyLayout;
    /**
     * The activity's parent layout, which hosts menuRoot while the menu is open.
     */
    private RelativeLayout mainLayout;
    /**
     * The activity's content area; each panel view is added here and removed after its slide-out.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout quickTestLayout;

    private RelativeLayout fullTestLayout;
    private ListView menuListView;

    private ImageView closeButton;

    private TextView deviceModelText;
    private TextView testsCountText;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    /**
     * Reset to 0 on each open and driven to the tested percentage by progressAnimation.
     */
    private ProgressBar testsProgressBar;

    /**
     * Roots of the newest login and sign-up views. Each start call replaces them, and the hide
     * methods remove whichever view is stored at that moment.
     */
    private ViewGroup loginView, signUpView;
    private View phoneInfoView;
    private View storageInfoView;

    private View memCleanerView;
    private View batteryInfoView;
    private View dashboardView;
    private View searchReportView;
    private View aboutView;
    private Toolbar toolbar;
    private Context context;
    /**
     * feedbackDialog comes back from DialogUtils through onDialogCreated so that onSendEnd can
     * dismiss it; messageDialog holds the latest dialog from showMessageDialog.
     */
    private AlertDialog feedbackDialog, messageDialog;
    /**
     * Created once by showProgress and reused; hideProgress dismisses it but keeps the object.
     */
    private ProgressDialog progressDialog;
    private com.telnovo.app.deviceinfo.DeviceInfoView phoneInfoPage;

    /**
     * Built by showTestsProgress with the current counts, started by animateTestsProgress after
     * the menu slides in, and cancelled by closeMenu.
     */
    private ProgressAnimation progressAnimation;
    /**
     * Holds one Handler per counter step from animateTestsProgress; closeMenu removes their
     * callbacks so the counter stops when the menu closes.
     */
    private List<Handler> pendingHandlers = new ArrayList<>();

    /**
     * The steps run in a fixed order. The activity and context are stored first because inflation
     * and view lookup use them, and bindViews must run before any step that touches the bound
     * fields. showTestsProgress then creates the progressAnimation that openMenu later relies on
     * through animateTestsProgress.
     */
    public MainMenu(Activity a) {
        setActivity(a);
        inflateMenu();
        bindViews();
        updateMenuBackground();
        // Only a MainScreenActivity gets the previous-tests view at construction; for other
        // activities the field stays null until the history row is clicked.
        if (this.activity instanceof MainScreenActivity) {
            previousTestsView = PreviousTestsView.getInstance(this.activity, contentLayout);
        }
        setClickListeners();
        // When there is no UserSession, this sends the activity to the splash screen and skips the
        // login button listeners.
        updateLoginItems();
        showDeviceModel();
        showTestsProgress();
        buildMenuItems();
    }

    /**
     * Runs only from the constructor, so a change of text direction after that is not reflected
     * until a new menu is built.
     */
    private void updateMenuBackground() {
        if (LocaleUtils.isRightToLeft()) {
            emptyLayout.setBackgroundResource(R.drawable.menu_bg_trans_heb);
        } else {
            emptyLayout.setBackgroundResource(R.drawable.menu_bg_trans);
        }
    }

    /**
     * A new menu is built when none exists, or when the given activity is a MainScreenActivity
     * other than the stored one. In every other case the existing menu is returned, even if it was
     * built for another activity.
     */
    public static MainMenu getInstance(Activity activity, int menuBackgroundId) {
        // When no menu exists yet, the activity must be non-null, because the constructor calls
        // getApplicationContext on it. A call from the activity the menu was built for, or from
        // any non-main activity, returns the stored menu unchanged.
        if ((instance != null && instance != null &&
                instance.activity != null &&
                activity != null &&
                activity instanceof MainScreenActivity &&
                instance.activity != activity)
                || instance == null)
            instance = new MainMenu(activity);
        return instance;
    }

    private void setActivity(Activity a) {
        this.activity = a;
        // Throws NullPointerException when a is null, since getApplicationContext is called on it.
        this.context = activity.getApplicationContext();
    }

    private void inflateMenu() {
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root has no layout params until openMenu adds it with
        // its own.
        menuRoot = (ViewGroup) inflater.inflate(R.layout.main_menu, null);
    }

    private void bindViews() {
        // These lookups run against the activity's current layout; if that layout has no
        // R.id.toolbar, toolbar is null and the next line throws.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarLogo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        mainLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_screen_parent_layout);
        contentLayout = (RelativeLayout) activity.findViewById(R.id.content_main);
        // From here on, the views come from the menu's own tree, so they exist whatever layout the
        // activity uses.
        closeButton = (ImageView) menuRoot.findViewById(R.id.close_button);
        // MULTIPLY blends the theme color into the icon's own pixels instead of replacing them.
        closeButton.setColorFilter(ThemeColors.getAppThemeColor(), PorterDuff.Mode.MULTIPLY);
        quickTestLayout = (RelativeLayout) menuRoot.findViewById(R.id.quick_test_layout);
        quickTestLayout.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));

        fullTestLayout = (RelativeLayout) menuRoot.findViewById(R.id.full_test_layout);
        fullTestLayout.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(activity));
        testsProgressBar = (ProgressBar) menuRoot.findViewById(R.id.tests_progress);
        testsProgressBar.setProgressDrawable(OnboardingDrawables.createProgressDrawable(activity));
        testsCountText = (TextView) menuRoot.findViewById(R.id.tests_progress_count);
        menuListView = (ListView) menuRoot.findViewById(R.id.menu_items_list_view);
        deviceModelText = (TextView) menuRoot.findViewById(R.id.device_model);
        emptyLayout = (RelativeLayout) menuRoot.findViewById(R.id.empty_view);
        panelEmptyLayout = (RelativeLayout) menuRoot.findViewById(R.id.emptyView2);
    }

    private void setClickListeners() {
        // For a quick test, the menu closes first; 200 ms after the slide-out ends, the analytics
        // event is sent and QuickTestActivity is started.
        quickTestLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        // The Handler is created inside the animation callback on the UI thread,
                        // so the delayed runnable runs there too. It is not put in
                        // pendingHandlers, so a later closeMenu does not stop it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action), ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_quick_test), null);
                                startQuickTest();
                            }
                        }, 200);
                    }
                });
            }
        });
        fullTestLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a MainScreenActivity, the full-test button does nothing, not even close
                // the menu.
                if (activity instanceof MainScreenActivity) {
                    closeMenu(new MenuCallback() {
                        @Override
                        public void onMenuClosed() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                            ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                            ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_full_test), null);
                                    ((MainScreenActivity) activity).startFullTest();
                                }
                            }, 200);
                        }
                    });
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is passed, so the menu just slides out; the analytics event is sent
                // right away, before the animation ends.
                closeMenu(null);
                ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_menu_close), null);
            }
        });

        // Every touch event of a gesture calls closeMenu. Only the first finds menuOpen true and
        // animates, but later ones still post ServiceStateEvent(false) and cancel the handlers and
        // the feedback popup. Returning false passes the event on to the view's own touch
        // handling.
        emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                closeMenu(null);
                return false;
            }
        });
        panelEmptyLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                closeMenu(null);
                return false;
            }
        });
        // An empty click listener makes the view clickable, so its own touch handling consumes the
        // gesture after the touch listener returns false, and touches do not reach views under the
        // menu.
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        panelEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sets the log in / log out label from UserSession and attaches fresh click listeners each
     * time it runs, replacing the previous ones; onAuthStateChanged and logOut call it after the
     * session changes.
     */
    private void updateLoginItems() {
        TextView loginBtn = (TextView) menuRoot.findViewById(R.id.menu_item_log_in);
        TextView signupBtn = (TextView) menuRoot.findViewById(R.id.menu_item_sign_up);
        View separatorView = menuRoot.findViewById(R.id.separatorView);


        // Without a session, the activity goes to the splash screen and the buttons keep their old
        // labels and listeners; the cast requires the activity to be a BaseActivity.
        if (UserSession.getInstance() == null) {
            ((BaseActivity)activity).redirectToSplash();
            return;
        }
        // A non-null email is what counts as signed in; the sign-up row and its separator are
        // hidden then.
        if (UserSession.getInstance().getEmail() != null) {
            loginBtn.setText(activity.getResources().getString(R.string.log_out));
            separatorView.setVisibility(View.GONE);
            signupBtn.setVisibility(View.GONE);
        } else {
            loginBtn.setText(activity.getResources().getString(R.string.log_in));
            if (signupBtn.getVisibility() == View.GONE)
                signupBtn.setVisibility(View.VISIBLE);
            if (separatorView.getVisibility() == View.GONE) {
                separatorView.setVisibility(View.VISIBLE);
            }
        }

        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is read at click time, so the action follows the current sign-in
                // state even if the label has not been refreshed.
                if (UserSession.getInstance().getEmail() == null) {
                    closeMenu(new MenuCallback() {
                        @Override
                        public void onMenuClosed() {
                            // The login view opens only after the menu has slid out. The 999 state
                            // is the same value the sign-up button passes, and each view forwards
                            // it when switching to the other.
                            startLogin(999);
                        }
                    });
                } else {
                    logOut();
                }
            }
        });

        signupBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        startSignUp(999);
                    }
                });
            }
        });
    }

    private void showDeviceModel() {
        // Built once in the constructor; openMenu does not refresh this label.
        String deviceModel = DeviceInfo.getInstance().getManufacturer() + activity.getResources().getString(R.string.space_bar) +
                DeviceInfo.getInstance().getMarketName();
        deviceModelText.setText(deviceModel);
    }

    /**
     * Builds the "tested/total" counter and the bar animation for the current test. Example: 3 of
     * 12 tests gives "3/12" plus the count text, and an animation built with 0 and 25. A total of
     * 0 does not throw, because the division is on floats and yields NaN or infinity.
     */
    private void showTestsProgress() {
        try {
            String testsCountStr = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedCount() + "/" +
                    AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsCount() +
                    activity.getResources().getString(R.string.space_bar) + activity.getResources().getString(R.string.menu_tests_count_text);
            testsCountText.setText(testsCountStr);

            float total = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsCount();
            float tested = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedCount();
            float testedPercentage = tested / total * 100;

            // The animation is only built here. The bar moves when animateTestsProgress starts it,
            // which happens after the menu's slide-in.
            progressAnimation = new ProgressAnimation(testsProgressBar, 0, testedPercentage);
            // Runs for 2000 ms and slows toward the end; setFillAfter keeps the final bar state
            // after it ends.
            progressAnimation.setDuration(2000);
            progressAnimation.setFillAfter(true);
            progressAnimation.setInterpolator(new DecelerateInterpolator());
        } catch (Exception e) {
            if (activity != null && activity instanceof BaseActivity)
                ((BaseActivity) activity).redirectToSplash();
        }
    }

    /**
     * Resets the bar and counter, then animates both: the bar through progressAnimation and the
     * counter text in 100 ms steps. Example: 4 tested of 10 shows "0/10", then "1/10" at 100 ms,
     * "2/10" at 200 ms, and so on up to "4/10" at 400 ms.
     */
    private void animateTestsProgress() {
        testsProgressBar.setProgress(0);

        String testsCountStr = 0 + "/" +
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsCount() +
                activity.getResources().getString(R.string.space_bar) + activity.getResources().getString(R.string.menu_tests_count_text);
        testsCountText.setText(testsCountStr);

        float tested = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestedCount();
        // With nothing tested, the bar and counter stay at zero and no animation starts.
        if (tested > 0) {
            testsProgressBar.startAnimation(progressAnimation);
            final String totalCountSuffix = "/" + AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTotalTestsCount()
                    + activity.getResources().getString(R.string.space_bar) + activity.getResources().getString(R.string.menu_tests_count_text);
            // tested holds a whole count, so the loop runs exactly that many times, one step per
            // tested item.
            for (int i = 1; i <= tested; i++) {
                final int j = i;
                // Each step gets its own Handler so it can be listed in pendingHandlers and
                // cleared by closeMenu.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String stepCountText = j + totalCountSuffix;
                        testsCountText.setText(stepCountText);
                    }
                }, i * 100);
                pendingHandlers.add(handler);
            }
        }
    }

    /**
     * The list is rebuilt from scratch on each call, so openMenu shows rows that match the current
     * test and history. The else branch is reached only for a non-null BaseActivity when the first
     * check fails, which is what makes its cast hold.
     */
    private void buildMenuItems() {
        if ((ApplicationStarter.instance != null && AppRegistry.getInstance().getTestsObjectManager() != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() != null) || activity == null || !(activity instanceof BaseActivity)) {
            ArrayList<MenuItem> items = new ArrayList<>();
            // Row order is share, about, speed test, battery and device info, then report when it
            // applies, feedback, repair, history when it applies, and settings last.
            items.add(createShareItem());
            items.add(createAboutItem());
            items.add(createSpeedTestItem());
            items.add(createBatteryItem());
            items.add(createInfoItem());

            // The create-report row is left out once isNonTestsDone returns true for the current
            // test.
            if (!AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().isNonTestsDone())
                items.add(createReportItem());

            items.add(createFeedbackItem());
            items.add(createRepairItem());
            // The history row appears only when at least one previous test is stored.
            if (PreviousTests.getObject() != null && PreviousTests.getObject().getTestList() != null && PreviousTests.getObject().getTestList().size() > 0) {
                items.add(createHistoryItem());
            }
            items.add(createSettingsItem());
            // A new adapter replaces the old one on each call.
            MenuAdapter adapter = new MenuAdapter(activity, items);
            menuListView.setAdapter(adapter);
        } else {
            ((BaseActivity) activity).redirectToSplash();
        }
    }

    // #######################
    // Menu items
    // #######################

    private MenuItem createSpeedTestItem() {
        // Unlike most rows, the speed test starts before the menu slides out, and the close
        // callback does nothing.
        String title = activity.getResources().getString(R.string.menu_item_speed_test);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedTest();
                closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {

                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.SPEED_TEST, listener);
    }

    private MenuItem createReportItem() {
        String title = activity.getResources().getString(R.string.menu_item_create_report);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A MainScreenActivity builds and shows the report itself; other activities get a
                // GenerateReportView for the current test added to contentLayout.
                if (activity instanceof MainScreenActivity)
                    closeMenu(new MenuCallback() {
                        @Override
                        public void onMenuClosed() {
                            ((MainScreenActivity) activity).sendReportAndShow();
                        }
                    });
                else {
                    closeMenu(new MenuCallback() {
                        @Override
                        public void onMenuClosed() {
                            GenerateReportView report = new GenerateReportView(activity, AppRegistry.getInstance().getTestsObjectManager().getCurrentTest(), GenerateReportView.ReportType.CURRENT);
                            // This view is added directly, without the slide-in used by the other
                            // panels and without a shown flag.
                            contentLayout.addView(report.getRootView());
                        }
                    });
                }
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.CREATE_REPORT, listener);
    }

    private MenuItem createHistoryItem() {
        String title = activity.getResources().getString(R.string.menu_item_previous_tests);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        // Fetched again on each click so that it uses the current activity and
                        // contentLayout, then stored in the field that updateTitle and
                        // isMenuIconState check.
                        previousTestsView = PreviousTestsView.getInstance(activity, contentLayout);
                        previousTestsView.showPreviousTests();
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.TESTS_HISTORY, listener);
    }

    private MenuItem createBatteryItem() {
        String title = activity.getResources().getString(R.string.menu_item_battery_info);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        // The analytics event carries the menu screen name, the user-action
                        // category and the row's own action; the other rows follow the same
                        // pattern.
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_battery_info), null);
                        showBatteryInfo();
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.BATTERY_INFO, listener);
    }

    private MenuItem createInfoItem() {
        String title = activity.getResources().getString(R.string.menu_item_info);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_device_info), null);
                        showPhoneInfo();
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.MY_PHONE_INFO, listener);
    }

    private MenuItem createAboutItem() {
        String title = activity.getResources().getString(R.string.menu_item_about);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_about), null);
                        // Besides the analytics event, the about row also reports a separate
                        // tracked event before showing the panel.
                        ApplicationStarter.instance.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_about_clicked));
                        showAbout();

                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.ABOUT_US, listener);
    }

    private MenuItem createShareItem() {
        String title = activity.getResources().getString(R.string.share_testm);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_share_testm), null);
                        ApplicationStarter.instance.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_share_app_clicked));
                        shareApp();
                    }
                });
            }
        };
        MenuItem item = new MenuItem(title, MenuItem.MenuItemType.SHARE, listener);
        // Share is the first row and the only bold one.
        item.setBold(true);
        return item;
    }

    private MenuItem createRepairItem() {
        String title = activity.getResources().getString(R.string.sm_fix_button);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name),
                                activity.getResources().getString(R.string.ga_ev_cat_user_action),
                                activity.getResources().getString(R.string.ga_ev_menu_fix), null);
                        // FindRepairShopActivity is started without a request code, so no result
                        // comes back from it.
                        Intent intent = new Intent(activity, FindRepairShopActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.REPAIR, listener);
    }

    /**
     * Joins the server-provided sharing text, the space_bar string and the share URL into one
     * plain-text message, then lets the user pick the target app through a chooser.
     */
    private void shareApp() {
        String share_app_url = activity.getResources().getString(R.string.share_app_url);
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, AppRegistry.getInstance().getSettings().getStringFromStringsMap(SettingsFromServer.Sharing_App_Text) +
                activity.getResources().getString(R.string.space_bar) + share_app_url);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, activity.getResources().getText(R.string.share_title_share_testm)));
    }

    private MenuItem createFeedbackItem() {
        String title = activity.getResources().getString(R.string.send_feedback_bt);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_feedback), null);
                        showFeedback();
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.SEND_FEEDBACK, listener);
    }

    private MenuItem createSettingsItem() {
        String title = activity.getResources().getString(R.string.Settings_title);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenu.this.closeMenu(new MenuCallback() {
                    @Override
                    public void onMenuClosed() {
                        ApplicationStarter.instance.sendEvent(ApplicationStarter.instance.getResources().getString(R.string.ga_sc_menu_screen_name),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                                ApplicationStarter.instance.getResources().getString(R.string.ga_ev_menu_settings), null);
                        Intent intent = new Intent(activity, MyPreferencesActivity.class);
                        // Request codes 43 (quick test), 47 (settings) and 48 (speed test) arrive
                        // in the activity's onActivityResult; this class does not handle the
                        // results.
                        activity.startActivityForResult(intent, 47);
                    }
                });
            }
        };
        return new MenuItem(title, MenuItem.MenuItemType.SETTINGS, listener);
    }

    // ####################################
    // Menu list items functions
    // ####################################

    private void startQuickTest() {
        ApplicationStarter.instance.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_quick_test_clicked));
        Intent intent = new Intent(activity, QuickTestActivity.class);
        intent.putExtra("testName", DeviceComponents.getInstance().quickTestPartOne);
        intent.putExtra("testCat", "all_tests");
        activity.startActivityForResult(intent, 43);
    }

    /**
     * Starts SpeedTestActivity and then logs the analytics event; the speed-test row calls it
     * before the menu closes.
     */
    public void startSpeedTest() {
        Intent intent = new Intent(activity, SpeedTestActivity.class);
        activity.startActivityForResult(intent, 48);

        ApplicationStarter.instance.sendEvent(
                activity.getResources().getString(R.string.ga_sc_menu_screen_name),
                activity.getResources().getString(R.string.ga_ev_cat_user_action),
                activity.getResources().getString(R.string.ga_ev_speed_test), null);
    }

    /**
     * Package-private so MenuWebViewClient can use it. The address goes into a one-element array,
     * a null cc is stored as a null extra rather than left out, and the rfc822 type marks the
     * intent as an e-mail message.
     */
    final Intent createEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    // ###############################################
    // Animation menu opening & closing
    // ###############################################

    public void openMenu() {
        // Everything before the menuOpen check runs on every call, even when the menu is already
        // open. The bar resets, the list and progress animation are rebuilt, the list scrolls to
        // the top, and analytics events are sent.
        testsProgressBar.setProgress(0);
        // Subscribers receive true here and false from closeMenu.
        EventBus.getDefault().post(new ServiceStateEvent(true));
        // Drops the Handlers from the last opening without removing their callbacks; closeMenu is
        // where callbacks are removed.
        pendingHandlers.clear();
        buildMenuItems();
        // Must run before the slide-in ends, because the end callback starts the progressAnimation
        // built here.
        showTestsProgress();
        menuListView.smoothScrollToPosition(0);
        ApplicationStarter.instance.sendScreenView(activity.getResources().getString(R.string.ga_sc_menu_screen_name));
        ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_menu_open), null);
        if (!menuOpen) {
            menuOpen = true;
            // While the menu is open, the toolbar shows the logo rather than a title.
            toolbarTitle.setVisibility(View.GONE);
            toolbarLogo.setVisibility(View.VISIBLE);
            try {
                // WindowManager.LayoutParams built from only a type are MATCH_PARENT in both
                // directions, so the menu fills mainLayout.
                mainLayout.addView(menuRoot, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
            } catch (IllegalStateException ise) { // menu view still attached: detach it and add it again
                mainLayout.removeView(menuRoot);
                mainLayout.addView(menuRoot, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
            }

            // The counter and bar start animating only after the menu has fully slid in.
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateTestsProgress();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            // Right-to-left locales slide in from the right and others from the left; closeMenu
            // mirrors this on the way out.
            if (LocaleUtils.isRightToLeft()) {
                menuRoot.startAnimation(AnimationHelper.createSlideInRight(animationListener));
            } else {
                menuRoot.startAnimation(AnimationHelper.createSlideInLeft(animationListener));
            }

            // The feedback popup is scheduled only when the menu actually opens, and closeMenu
            // cancels it.
            if (activity instanceof MainScreenActivity) {
                ((MainScreenActivity) activity).scheduleFeedbackPopup();
            }
        }
    }

    /**
     * Posting the event and cancelling the bar animation, counter handlers and feedback popup
     * happen on every call. The slide-out and the callback run only when menuOpen is true, so a
     * callback passed while the menu is already closed never runs and its action is lost.
     */
    public void closeMenu(final MenuCallback callback) {
        EventBus.getDefault().post(new ServiceStateEvent(false));
        if (progressAnimation != null) {
            if (!progressAnimation.hasEnded()) {
                progressAnimation.cancel();
            }
        }
        if (pendingHandlers != null) {
            for (Handler handler : pendingHandlers) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        // menuOpen is cleared before the animation starts, so a second close during the slide-out
        // neither animates nor calls its callback.
        if (menuOpen) {
            menuOpen = false;
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view stays attached during the animation and is removed only at its end.
                    // The callback runs after that, so actions start with the menu already gone.
                    mainLayout.removeView(menuRoot);
                    if (callback != null)
                        callback.onMenuClosed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                menuRoot.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                menuRoot.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
        if (activity instanceof MainScreenActivity) {
            ((MainScreenActivity) activity).cancelFeedbackPopup();
        }
    }

    /**
     * A new DeviceInfoView is built and a screen view is logged on each call. The view is
     * attached, titled and animated only when the panel is not already shown.
     */
    public void showPhoneInfo() {
        phoneInfoPage = new DeviceInfoView(activity);
        ApplicationStarter.instance.sendScreenView("Device Info");
        if (!phoneInfoShown) {
            phoneInfoShown = true;
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.phone_info_title));
            // While a panel is shown, the navigation icon becomes the close icon.
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            phoneInfoView = phoneInfoPage.getView();
            contentLayout.addView(phoneInfoView);

            if (LocaleUtils.isRightToLeft()) {
                phoneInfoView.startAnimation(AnimationHelper.createSlideInRight(null));
            } else {
                phoneInfoView.startAnimation(AnimationHelper.createSlideInLeft(null));
            }
        }
    }

    public void hidePhoneInfo() {
        // The flag is cleared first so isMenuIconState ignores this panel. If no other panel
        // remains, the menu icon returns; otherwise the close icon stays.
        if (phoneInfoShown) {
            phoneInfoShown = false;
            toolbarTitle.setVisibility(View.GONE);
            toolbarLogo.setVisibility(View.VISIBLE);
            if (isMenuIconState())
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            else {
                updateTitle();
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is removed only after the slide-out, so the animation plays on an
                    // attached view.
                    contentLayout.removeView(phoneInfoView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                phoneInfoView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                phoneInfoView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    public void showStorageInfo() {
        // StorageInfoView also receives contentLayout, and a new one is built even when the panel
        // is already shown.
        storageInfoPage = new StorageInfoView(activity, contentLayout);
        if (!storageInfoShown) {
            storageInfoShown = true;
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.storage_info_title));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            // Only the root from the call that set the flag is attached; later calls replace
            // storageInfoPage but not storageInfoView.
            storageInfoView = storageInfoPage.getRootView();
            contentLayout.addView(storageInfoView);

            if (LocaleUtils.isRightToLeft()) {
                storageInfoView.startAnimation(AnimationHelper.createSlideInRight(null));
            } else {
                storageInfoView.startAnimation(AnimationHelper.createSlideInLeft(null));
            }
        }
    }

    public void hideStorageInfo() {
        if (storageInfoShown) {
            storageInfoShown = false;
            toolbarTitle.setVisibility(View.GONE);
            toolbarLogo.setVisibility(View.VISIBLE);
            if (isMenuIconState())
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            else {
                updateTitle();
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.removeView(storageInfoView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                storageInfoView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                storageInfoView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    /**
     * The caller supplies the view. memCleanerView is replaced on every call, even while the panel
     * is shown, and hideMemCleaner animates and removes whichever view is stored at that time.
     */
    public void showMemCleaner(View view) {
        memCleanerView = view;
        if (!memCleanerShown) {
            memCleanerShown = true;
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_mem_cleaner));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());

            contentLayout.addView(memCleanerView);

            if (LocaleUtils.isRightToLeft()) {
                memCleanerView.startAnimation(AnimationHelper.createSlideInRight(null));
            } else {
                memCleanerView.startAnimation(AnimationHelper.createSlideInLeft(null));
            }
        }
    }

    public void hideMemCleaner() {
        // Acts only when both the flag is set and a view is stored.
        if (memCleanerShown && memCleanerView != null) {
            memCleanerShown = false;
            // On hide, the title goes back to the storage info title, and the navigation icon and
            // logo are left as they are.
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.storage_info_title));
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.removeView(memCleanerView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                memCleanerView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                memCleanerView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    public void showBatteryInfo() {
        // A new BatteryInfoView is built and a screen view is logged on each call, whether or not
        // the panel is already shown.
        batteryInfoPage = new BatteryInfoView(activity);
        ApplicationStarter.sendScreenView("Battery Info");
        if (!batteryInfoShown) {
            batteryInfoShown = true;
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_battery_info));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, R.color.lighter_black);
            batteryInfoView = batteryInfoPage.getView();

            contentLayout.addView(batteryInfoView);

            if (LocaleUtils.isRightToLeft()) {
                batteryInfoView.startAnimation(AnimationHelper.createSlideInRight(null));
            } else {
                batteryInfoView.startAnimation(AnimationHelper.createSlideInLeft(null));
            }
        }
    }

    public void hideBatteryInfo() {
        if (batteryInfoShown) {
            batteryInfoShown = false;
            // When another panel remains, the title is made visible before updateTitle, because
            // updateTitle changes it only while it is visible; the remaining panel's title then
            // appears.
            if (isMenuIconState()) {
                toolbarTitle.setVisibility(View.GONE);
                toolbarLogo.setVisibility(View.VISIBLE);
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            } else {
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarLogo.setVisibility(View.GONE);
                updateTitle();
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.removeView(batteryInfoView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                batteryInfoView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                batteryInfoView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    /**
     * Acts only while the title is visible. When several panels are flagged, the first match wins,
     * in this order: battery, device info, previous-tests summary, about, login, sign-up,
     * dashboard, search report, memory cleaner, storage. Example: with storage info and memory
     * cleaner both shown, the memory cleaner title is used.
     */
    public void updateTitle() {
        if (toolbarTitle != null && toolbarTitle.getVisibility() == View.VISIBLE) {
            boolean previousTestsShown = false;
            boolean loginShown = false;
            // The summary counts only once previousTestsView has been obtained in this menu.
            if (previousTestsView != null && PreviousTestsView.isSummaryShown)
                previousTestsShown = PreviousTestsView.isSummaryShown;
            // Login counts as shown while the LoginManager instance reports busy, which startLogin
            // sets.
            if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy())
                loginShown = LoginManager.getInstance().isBusy();
            if (batteryInfoShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_battery_info));
            else if (phoneInfoShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.phone_info_title));
            else if (previousTestsShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_previous_test_title));
            else if (aboutShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_about));
            else if (loginShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.log_in));
            else if (signUpShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.sign_up));
            else if (dashboardShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_dashboard));
            else if (searchReportShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_search_report));
            else if (memCleanerShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_mem_cleaner));
            else if (storageInfoShown)
                TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.storage_info_title));

        }
    }

    public void hideDashboard() {
        if (dashboardShown) {
            dashboardShown = false;
            toolbarTitle.setVisibility(View.GONE);
            toolbarLogo.setVisibility(View.VISIBLE);
            // The Realm held by the search report page is closed along with the dashboard, when
            // the page has one.
            if (searchReportPage != null && searchReportPage.getRealm() != null) {
                searchReportPage.getRealm().close();
            }
            if (isMenuIconState())
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            else {
                updateTitle();
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.removeView(dashboardView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                dashboardView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                dashboardView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    public void showAbout() {
        // A new AboutView is built and a screen view is logged on each call; the view is attached
        // only when About is not already shown.
        aboutPage = new AboutView(activity);
        ApplicationStarter.sendScreenView(activity.getResources().getString(R.string.ga_sc_menu_about));
        if (!aboutShown) {
            aboutShown = true;
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_item_about));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, R.color.lighter_black);
            aboutView = aboutPage.getView();

            contentLayout.addView(aboutView);

            if (LocaleUtils.isRightToLeft()) {
                aboutView.startAnimation(AnimationHelper.createSlideInRight(null));
            } else {
                aboutView.startAnimation(AnimationHelper.createSlideInLeft(null));
            }
        }
    }

    /**
     * DialogUtils receives the current feedbackDialog, which is null on first use, and returns the
     * dialog it shows through onDialogCreated. The callbacks link it to this class: onSendStart
     * shows the spinner, onSend passes the fields to sendFeedback, and onSendEnd dismisses the
     * stored dialog.
     */
    public void showFeedback() {
        DialogUtils.showFeedbackDialog(false, activity, feedbackDialog, new DialogUtils.FeedbackCallback() {
            @Override
            public void onSendStart() {
                showProgress();
            }

            @Override
            public void onSend(String name, String email, String feedbackText) {
                sendFeedback(name, email, feedbackText);
            }

            @Override
            public void onSendEnd() {
                DialogUtils.dismissDialog(activity, feedbackDialog, " feedbackDialog", null);
            }

            @Override
            public void onDialogCreated(AlertDialog dialog) {
                feedbackDialog = dialog;
            }
        });
    }


    /**
     * When online, the form fields and device details go into a JsonObject that SheetSender sends.
     * The result closes the spinner and, on success, shows a thank-you dialog.
     */
    public void sendFeedback(String name, String email, String feedbackText) {
        if (NetworkHelper.isNetworkAvailable()) {
            // The spinner is created here only if no progress dialog exists yet; an existing one
            // is left as it is.
            if (progressDialog == null)
                showProgress();
            JsonObject feedback = new JsonObject();
            // These keys are the field names SheetSender sends; renaming one changes what the
            // receiving side gets.
            feedback.addProperty("Type", SheetSender.FeedbackType.FEEDBACK.getLabel());
            feedback.addProperty("FB_NAME_ENTRY_ID", name);
            feedback.addProperty("FB_EMAIL_ENTRY_ID", email);
            feedback.addProperty("FB_FEEDBACK_ENTRY_ID", feedbackText);
            feedback.addProperty("FB_FEEDBACK_MANUFACTURER", DeviceInfo.getInstance().getManufacturer());
            feedback.addProperty("FB_FEEDBACK_MODEL", DeviceInfo.getInstance().getModel());
            feedback.addProperty("FB_FEEDBACK_OS", DeviceInfo.getInstance().getOsVersion());
            feedback.addProperty("FB_FEEDBACK_APP_VER", "1.7.3");

            // Both callbacks use runOnUiThread, so the dialog work runs on the UI thread whatever
            // thread SheetSender calls back on.
            SheetSender.sendFeedback(feedback, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    // The analytics event is sent on success whether or not the thank-you dialog
                    // is shown.
                    ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name),
                            activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_feedback_sent), null);
                    // The thank-you dialog appears only if the spinner is still showing; if it was
                    // dismissed before the reply, success shows nothing to the user.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                AlertDialog alert = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme).create();
                                alert.setTitle(activity.getResources().getString(R.string.menu_send_feedback_bt));
                                alert.setMessage(activity.getResources().getString(R.string.fb_thank_you_message));
                                alert.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The close button only dismisses the thank-you
                                                // dialog through DialogUtils.
                                                DialogUtils.dismissDialogInterface(activity, dialog, " sendFeedback", null);

                                            }
                                        });

                                DialogUtils.showDialog(activity, alert, "sendFeedback", null);

                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // On error, the spinner is closed and the user sees no message.
                    if (progressDialog != null && progressDialog.isShowing())
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        });
                }
            });
        } else {
            // When offline nothing is sent or kept for later; the spinner goes and a message is shown.
            hideProgress();
            showMessageDialog(
                    activity.getResources().getString(R.string.offline_mode_title),
                    activity.getResources().getString(R.string.no_internet_start_local));
        }
    }


    public void hideAbout() {
        if (aboutShown) {
            aboutShown = false;
            // As in hideBatteryInfo, when another panel remains the title is made visible before
            // updateTitle so that panel's title shows.
            if (isMenuIconState()) {
                toolbarTitle.setVisibility(View.GONE);
                toolbarLogo.setVisibility(View.VISIBLE);
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            } else {
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarLogo.setVisibility(View.GONE);
                updateTitle();
                DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.removeView(aboutView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            if (LocaleUtils.isRightToLeft()) {
                aboutView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
            } else {
                aboutView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
            }
        }
    }

    public void hideSearchReport() {
        if (searchReportShown) {
            // While the report controller is loading, this switches it to the web view, and the
            // panel stays shown with searchReportShown still true.
            if (reportViewController != null && reportViewController.isLoading()) {
                reportViewController.switchToWebView();
            } else {
                searchReportShown = false;
                toolbarTitle.setVisibility(View.GONE);
                toolbarLogo.setVisibility(View.VISIBLE);
                if (isMenuIconState())
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
                else {
                    updateTitle();
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
                }

                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentLayout.removeView(searchReportView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                if (LocaleUtils.isRightToLeft()) {
                    searchReportView.startAnimation(AnimationHelper.createSlideOutRight(animationListener));
                } else {
                    searchReportView.startAnimation(AnimationHelper.createSlideOutLeft(animationListener));
                }
            }
        }
    }

    /**
     * The dialog is built only once, as an indeterminate spinner that a touch outside does not
     * cancel; later calls show the same instance again.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", true, null);
        } else {
            DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", true, null);
        }
    }

    /**
     * The dialog object is kept, so the next showProgress shows it again instead of building a new
     * one.
     */
    public void hideProgress() {
        DialogUtils.dismissDialog(activity, progressDialog, " progressDialog", null);

    }

    // ####################################
    // Login functions
    // ####################################

    private void startLogin(final int state) {
        // The screen view and menu action are logged even when login is already open and nothing
        // gets attached.
        ApplicationStarter.sendScreenView(activity.getResources().getString(R.string.ga_sc_login_screen_name));
        ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_menu_login), null);
        // A new login view is built on every call, but it is attached only when the LoginManager
        // instance is not busy. That busy flag is what marks login as shown for updateTitle,
        // isMenuIconState and hideLogin.
        LoginManager login = new LoginManager(activity, 1010);
        // The state from the caller (999 from the menu buttons) is forwarded to sign-up when the
        // user switches.
        login.setState(state);
        // The sign-up link in the login view opens sign-up with the same state, so the two views
        // can hand over to each other.
        login.setOnSignUpClickListener(new LoginManager.ClickAction() {
            @Override
            public void onClick() {
                startSignUp(state);
            }
        });
        loginView = login.getRootView();
        // The busy flag is set before the view is added, so a second startLogin during the
        // slide-in builds a view but does not attach it.
        if (LoginManager.getInstance() != null && !LoginManager.getInstance().isBusy()) {
            LoginManager.getInstance().setBusy(true);
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_login_button));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            contentLayout.addView(loginView);
            final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once login has slid in over sign-up, the sign-up view is removed and the
                    // close icon is restored, so only one of the two stays attached.
                    hideSignUp();
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            if (LocaleUtils.isRightToLeft()) {
                loginView.startAnimation(AnimationHelper.createSlideInRight(animationListener));
            } else {
                loginView.startAnimation(AnimationHelper.createSlideInLeft(animationListener));
            }
        }

    }

    /**
     * Reverses startLogin while login is busy: the flag is cleared and the view is removed at
     * once, with no slide-out.
     */
    public void hideLogin() {
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy()) {
            LoginManager.getInstance().setBusy(false);
            contentLayout.removeView(loginView);
            // When switching to sign-up, the title stays visible for the sign-up screen.
            if (!signUpShown) {
                toolbarTitle.setVisibility(View.GONE);
                toolbarLogo.setVisibility(View.VISIBLE);
            }

            // While the menu is open, the navigation icon is left alone.
            if (!menuOpen) {
                if (isMenuIconState())
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
                else {
                    updateTitle();
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
                }
            }

        }
    }

    /**
     * As in startLogin, a new view is built and the screen is logged on every call, but the view
     * is attached only when sign-up is not already shown.
     */
    private void startSignUp(final int state) {
        ApplicationStarter.sendScreenView(activity.getResources().getString(R.string.ga_sc_sign_up_screen_name));
        ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_menu_sign_up), null);

        SignUpView signUp = new SignUpView(activity, 1010);
        signUp.setUserType(state);
        // The debounced action goes back to login with the same state.
        signUp.setDebouncedClickListener(new SignUpView.ClickCallback() {
            @Override
            public void onAction() {
                startLogin(state);
            }
        });
        signUpView = signUp.getRootView();

        if (!signUpShown) {
            signUpShown = true;
            toolbarLogo.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_sign_up_button));
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            ApplicationStarter.instance.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_started));
            contentLayout.addView(signUpView);
            final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After sign-up has slid in, any login view is removed so only sign-up
                    // remains.
                    hideLogin();
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            if (LocaleUtils.isRightToLeft()) {
                signUpView.startAnimation(AnimationHelper.createSlideInRight(animationListener));
            } else {
                signUpView.startAnimation(AnimationHelper.createSlideInLeft(animationListener));
            }
        }
    }

    /**
     * The sign-up view is removed at once, with no slide-out.
     */
    public void hideSignUp() {
        if (signUpShown) {
            signUpShown = false;
            contentLayout.removeView(signUpView);
            // The logo comes back only when login is not showing. If there is no LoginManager
            // instance, the toolbar is left as it is.
            if (LoginManager.getInstance() != null && !LoginManager.getInstance().isBusy()) {
                toolbarLogo.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.GONE);
            }
            // The navigation icon is updated only while the menu is closed, as in hideLogin.
            if (!menuOpen) {
                if (isMenuIconState())
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
                else {
                    updateTitle();
                    DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
                }
            }
        }
    }

    // 1: logged in, 2: signed up
    public void onAuthStateChanged(int authAction) {
        if (authAction == 1) {
            hideLogin();
        } else if (authAction == 2) {
            ApplicationStarter.instance.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_completed));
            hideSignUp();
        }
        // Runs for every value, so the login label and sign-up row follow the new session.
        updateLoginItems();
    }

    /**
     * The analytics event is sent when the confirmation dialog opens, before the user answers; all
     * sign-out work happens only on the positive button.
     */
    public void logOut() {
        ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name), activity.getResources().getString(R.string.ga_ev_cat_user_action), activity.getResources().getString(R.string.ga_ev_menu_logout), null);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button has a case; the negative button just lets the dialog
                // close.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Subscribers hear about the logout before the session fields are cleared
                        // and saved.
                        EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthAction.LOGOUT));
                        UserSession.getInstance().setFullName(null);
                        UserSession.getInstance().setPhoneNumber(null);
                        UserSession.getInstance().setEmail(null);
                        UserSession.getInstance().saveUser();
                        // The Facebook SDK session is ended on every confirmed logout; Google
                        // sign-out happens only when UserSession.enabled is set and a Google
                        // client exists.
                        com.facebook.login.LoginManager.getInstance().logOut();
                        if (UserSession.enabled) {
                            if (LoginManager.googleApiClient != null) {
                                if (LoginManager.googleApiClient.isConnected()) {
                                    signOutGoogle();
                                } else {
                                    // If the client is not connected, sign-out waits for the next
                                    // connection; the listener removes itself first, so it signs
                                    // out only once.
                                    LoginManager.googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                        @Override
                                        public void onConnected(Bundle bundle) {
                                            LoginManager.googleApiClient.unregisterConnectionCallbacks(this);
                                            signOutGoogle();
                                        }

                                        @Override
                                        public void onConnectionSuspended(int i) {

                                        }
                                    });
                                }
                            }
                        }
                        // The menu items show the cleared email at once, without waiting for
                        // Google sign-out to finish.
                        updateLoginItems();
                        hideProgress();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        builder.setMessage(activity.getResources().getString(R.string.log_out_verification)).setPositiveButton(activity.getResources().getString(R.string.yes), dialogClickListener)
                .setNegativeButton(activity.getResources().getString(R.string.no), dialogClickListener);
        DialogUtils.showDialog(activity, builder.create(), "userLogOut", null);

    }

    /**
     * Sign-out uses the client from LoginManager.getGoogleApiClient; the result callback changes
     * no state here.
     */
    private void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(LoginManager.getGoogleApiClient(activity)).setResultCallback(
                new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleStatus((Status) result);
                    }

                    @SuppressWarnings({"EmptyMethod", "UnusedParameters"})
                    public void handleStatus(Status status) {
                    }
                }
        );
    }

    // ####################################
    // Dialogs functions
    // ####################################

    public void showMessageDialog(String title, String massage) {
        // Builds the dialog from alert_dialog_layout, with the title on a theme-colored background
        // and theme-colored OK text.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View alertDialogLayout = inflater.inflate(R.layout.alert_dialog_layout, null);

        builder.setView(alertDialogLayout);
        TextView titleText = (TextView) alertDialogLayout.findViewById(R.id.title);
        titleText.setText(title);
        titleText.setBackgroundColor(ThemeColors.getAppThemeColor());
        TextView okButton = (TextView) alertDialogLayout.findViewById(R.id.add_review_bt_txt);
        okButton.setTextColor(ThemeColors.getAppThemeColor());
        TextView massageText = (TextView) alertDialogLayout.findViewById(R.id.massage);
        massageText.setText(massage);

        RelativeLayout okBtnlayout = (RelativeLayout) alertDialogLayout.findViewById(R.id.ok_bt);
        okBtnlayout.setBackground(OnboardingDrawables.createButtonDrawable(activity));

        // The listener reads messageDialog when clicked, so it dismisses the dialog stored most
        // recently.
        okBtnlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(activity, messageDialog, " massageAlertDialog", null);
            }
        });

        // The old reference is dropped without dismissing the old dialog.
        if (messageDialog != null)
            messageDialog = null;

        messageDialog = builder.create();
        DialogUtils.showDialog(activity, messageDialog, "massageAlertDialog", null);


    }

    /**
     * True only when no panel is shown, which the callers treat as the state for the menu icon;
     * false means the close icon. It checks the local flags, the LoginManager busy flag, the
     * PreviousTestsView static flags and, in a MainScreenActivity, the report screen. The hide
     * methods call it after clearing their own flag.
     */
    public boolean isMenuIconState() {
        boolean previousTestsShown = false;
        boolean loginShown = false;
        boolean reportsShown = false;

        if (previousTestsView != null && PreviousTestsView.isSummaryShown)
            previousTestsShown = PreviousTestsView.isSummaryShown;
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isBusy())
            loginShown = LoginManager.getInstance().isBusy();
        if (activity != null && activity instanceof MainScreenActivity)
            reportsShown = ((MainScreenActivity) activity).isReportShowing();

        // PreviousTestsView.isSummaryShown is also read directly here, so the summary counts even
        // when previousTestsView is null.
        return !(phoneInfoShown || previousTestsShown || PreviousTestsView.isPreviousTestsShown ||
                aboutShown || PreviousTestsView.isSummaryShown || loginShown || signUpShown || reportsShown || batteryInfoShown || searchReportShown
                || dashboardShown || storageInfoShown || memCleanerShown);
    }

    /**
     * Called at the end of closeMenu's slide-out, and only when the menu was open at the time
     * closeMenu ran.
     */
    public interface MenuCallback {
        void onMenuClosed();
    }

    public StoragePresenter getStorageInfo() {
        return storageInfoHolder;
    }
}
