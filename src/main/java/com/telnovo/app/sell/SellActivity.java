/*
 * Drives the screen where a user lists the tested device for sale. On creation it checks the
 * current test's health, resets the shared TestSessionState, builds the section controllers, and
 * greys out and locks the form when any test is still untested. The sell button validates the
 * form. It then either posts a JSON listing to the server or, when the user session has no email,
 * slides a login or sign-up overlay over the layout; an AuthEvent later closes that overlay and
 * submits. The server result turns the summary area into a success state with a finish button, or
 * an error state with retry and support actions. Form values pass through the TestSessionState and
 * UserSession singletons, not through fields of this class.
 */
package com.telnovo.app.sell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.base.BaseActivity;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.DrawerItem;
import com.telnovo.app.classes.TestSessionState;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.classes.VendorInfo;
import com.telnovo.app.events.AuthEvent;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DisplayUtils;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.TitleTextHelper;
import com.telnovo.app.login.LoginManager;
import com.telnovo.app.login.SignUpView;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;

import im.delight.android.webview.AdvancedWebView;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sell form screen. The two overlay flags below decide what back and home navigation do, and
 * sellSucceeded decides which result showSellResult draws.
 */
public class SellActivity extends BaseActivity {

    public static String SHOULD_START_FULL_TEST_ACTIVITY_KEY = "should_start_full_test_activity_key";
    public static String SHOULD_START_FIND_REPAIR_SHOP_ACTIVITY_KEY = "should_start_find_repair_shop_activity_key";

    /**
     * Assigned in initListeners. It is read by the title-click scroll, by validation error
     * scrolling and by the final scroll to the bottom of the result.
     */
    private ObservableScrollView scrollView;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private RelativeLayout sellNowButton;
    private TextView summaryTitle;
    private TextView summaryDetails;
    private Toolbar toolbar;
    /**
     * Kept as a field, unlike the header, vendor and accessory controllers, because
     * disableSections and enableSections reach its condition bar, condition views and text bodies.
     */
    private ConditionController conditionController;
    private TextView sellNowButtonText;
    private ImageView summaryBadge;
    private Activity activity;

    /**
     * True when the current test reports at least one untested item. It is set once in onCreate
     * and picks between the locked and the usable form in refreshSectionsState.
     */
    public boolean hasUntested;
    /**
     * Kept for its price input and currency spinner, which are disabled and enabled together with
     * the other sections.
     */
    private SellPriceController sellPriceController;

    private ApiUrls apiUrls;

    /**
     * Holds the last built support dialog. The support click listener checks it, so a second tap
     * while it is showing opens nothing new.
     */
    protected AlertDialog supportDialog;
    private TextView getSupportText;
    /**
     * Replaced by every showProgressDialog call; dismissProgressDialog acts on whichever instance
     * is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Written in the request callbacks before they hop to the UI thread, then read there by
     * showSellResult to choose the success or failure layout.
     */
    private boolean sellSucceeded;
    private UserSession userSession;

    /**
     * The five section containers that disableSections dims to 0.2 alpha and enableSections
     * restores to full opacity.
     */
    private LinearLayout vendorsSelectLayout;
    private LinearLayout accessoriesList;
    private RelativeLayout detailsLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout summaryLayout;


    /**
     * Parent that the login and sign-up overlay views are added to and removed from.
     */
    private RelativeLayout rootLayout;
    private ViewGroup loginRootView;
    /**
     * Set while the login overlay is attached to rootLayout. This and signUpShown can both be true
     * during a slide-in, because the other overlay is closed only when the animation ends.
     */
    private boolean loginShown;
    private boolean signUpShown;

    private ViewGroup signUpRootView;

    /**
     * Status bar color saved in setupToolbar on API 23 and later, and put back by
     * restoreToolbarColor after an overlay closes.
     */
    private int statusBarColor;

    /**
     * Any exception from the health calculation sends the user to the splash screen. It returns
     * before the toolbar, user session or controllers are touched, so none of the later setup
     * runs. The condition and price controllers must exist before refreshSectionsState, which
     * reaches into both of them.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        apiUrls = AppRegistry.getInstance().getAppState();

        ApplicationStarter.sendScreenView(getResources().getString(R.string.ga_sc_sell_device));

        try {
            AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().calculateTestHealth();
        } catch (Exception e) {
            LoggingHelper.d("shayhaim", e.getMessage());

            redirectToSplash();
            return;
        }

        setupToolbar();

        initUserSession();
        TestSessionState.getInstance().reset();

        // An untested count above zero, such as a single untested item, locks every form section;
        // a count of zero leaves the form usable.
        this.hasUntested = AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getUntestedCount() > 0;
        // The header, vendor and accessory controllers are not stored; nothing in this class
        // refers to them after they are built.
        initHeaderController();

        initVendorSelectController();

        initAccessoriesController();

        initConditionController();

        initSellPriceController();
        // Must run after initConditionController and initSellPriceController, because both
        // disableSections and enableSections call into those controllers.
        refreshSectionsState();
    }

    /**
     * Sets the layout that the view lookups in initData, initListeners and setupToolbar search.
     */
    @Override
    protected void initViews () {
        setContentView(R.layout.activity_sell);
    }

    @Override
    protected void initData () {
        summaryTitle = (TextView) findViewById(R.id.summery_title);
        summaryDetails = (TextView) findViewById(R.id.summery_details);
        sellNowButtonText = (TextView) findViewById(R.id.sell_now_button_text);
    }


    /**
     * Left empty. The toolbar is set up in setupToolbar, which onCreate calls once the test health
     * check has passed.
     */
    @Override
    protected void initToolbar () {


    }

    @Override
    protected void initNetworkState() {

    }

    /**
     * Binds the layout's views to fields and gives the sell button its drawable background. Click
     * handling for the sell button is added later, by setupSellButton.
     */
    @Override
    protected void initListeners () {

        rootLayout = (RelativeLayout) findViewById(R.id.sellActivityRootLayout);

        scrollView = (ObservableScrollView) findViewById(R.id.sell_activity_main_scroll_view);

        sellNowButton = (RelativeLayout) findViewById(R.id.sell_now_button);
        sellNowButton.setBackground(OnboardingDrawables.createButtonDrawable(ApplicationStarter.instance));

        summaryBadge = (ImageView) findViewById(R.id.summery_badge);

        this.vendorsSelectLayout = (LinearLayout) findViewById(R.id.vendors_select_layout);

        this.accessoriesList = (LinearLayout) findViewById(R.id.accessories_list);

        this.detailsLayout = (RelativeLayout) findViewById(R.id.details);

        this.priceLayout = (RelativeLayout) findViewById(R.id.price);

        this.summaryLayout = (RelativeLayout) findViewById(R.id.summery);

        this.getSupportText = (TextView) findViewById(R.id.sellGetSupportTv);

    }

    /**
     * The base handler runs first in every case. With menu actions allowed, home closes the login
     * overlay first, then the sign-up overlay, and finishes the activity only when neither is
     * shown; other items return the base handler's result. When menu actions are not allowed, the
     * item counts as handled and nothing else happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = true;

        super.onOptionsItemSelected(item);

        if (menuActionAllowed) {

            switch (item.getItemId()) {

                case android.R.id.home:

                    if (loginShown) {
                        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_login_canceled));
                        closeLoginView();
                    }else if (signUpShown) {
                        ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_canceled));
                        closeSignUpView();
                    } else {
                        finish();
                    }
                    break;
                default:
                    ret = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return ret;
    }

    /**
     * Same order as the home button: the login overlay closes before the sign-up overlay, and the
     * activity finishes only when neither is attached. Each cancellation is sent as a tracking
     * event before its overlay closes.
     */
    @Override
    public void onBackPressed () {

        if (loginShown) {
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_login_canceled));
            closeLoginView();
        } else if (signUpShown) {
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_canceled));
            closeSignUpView();
        } else {
            finish();
        }
    }

    /**
     * With untested items, the sections are dimmed and locked and this class gives the sell button
     * no click handler. Otherwise the button is wired to onSellNowClicked and the sections are
     * restored.
     */
    private void refreshSectionsState () {
        if (hasUntested) {
            disableSections();
        } else {
            setupSellButton();
            enableSections();
        }
    }

    private void setupSellButton () {

        sellNowButtonText.setText(getResources().getString(R.string.sell_now_button));
        sellNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                onSellNowClicked();

            }

        });
    }

    /**
     * Loads the stored user into the singleton. onSellNowClicked later asks it whether an email is
     * known, to choose between submitting and showing login.
     */
    private void initUserSession () {

        userSession = UserSession.getInstance();
        userSession.loadUser();
    }

    /**
     * Tints the back arrow, using the mirrored icon for right-to-left locales, and installs the
     * toolbar as the action bar without its default title. The toolbar starts in logo mode, with
     * the title view hidden until a login or sign-up overlay takes it over.
     */
    private void setupToolbar () {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (LocaleUtils.isRightToLeft()) {
            DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
        } else {
            DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarLogo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Tapping the title scrolls the form to the top only when the side menu is closed
                // and shows its menu icon.
                if (!mainMenu.menuOpen && mainMenu.isMenuIconState()) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        /** API23+ stuff */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the app draws the status bar itself in black, and that color is
            // saved for restoreToolbarColor. Below API 23 statusBarColor stays 0, but it is only
            // read behind the same API check.
            toolbarTitle.setElevation(0);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            View decor = getWindow().getDecorView();
            statusBarColor = ContextCompat.getColor(this, R.color.black);
        }
        toolbarTitle.setVisibility(View.GONE);
        toolbarLogo.setVisibility(View.VISIBLE);
    }

    private void initHeaderController () {
        SellHeaderController headerController = new SellHeaderController(this);
    }

    private void initVendorSelectController () {
        VendorSelectController vendorSelectController = new VendorSelectController(this);
    }

    private void initAccessoriesController () {
        AccessoriesGridController accessoriesGridController = new AccessoriesGridController(this);
    }

    /**
     * Stored, because the lock and unlock code needs its views and click listeners.
     */
    private void initConditionController () {
        conditionController = new ConditionController(this);
    }

    private void initSellPriceController () {
        sellPriceController = new SellPriceController(this);
    }

    /**
     * Dims the five sections to 20% opacity and makes the form inert. The condition bar swallows
     * every touch, the three condition views get the controller's empty click listener, and the
     * text bodies, price input and currency spinner are disabled.
     */
    private void disableSections () {

        vendorsSelectLayout.setAlpha(0.2f);
        accessoriesList.setAlpha(0.2f);
        detailsLayout.setAlpha(0.2f);
        priceLayout.setAlpha(0.2f);
        summaryLayout.setAlpha(0.2f);

        // Returning true consumes each touch before the bar can handle it, so the user cannot move
        // it.
        this.conditionController.getConditionBar().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                return true;
            }

        });

        this.conditionController.getDamagedView().setOnClickListener(conditionController.emptyClickListener());
        this.conditionController.getNewView().setOnClickListener(conditionController.emptyClickListener());
        this.conditionController.getUsedView().setOnClickListener(conditionController.emptyClickListener());

        this.conditionController.getDetailsBody().setEnabled(false);
        this.conditionController.getPhoneNumberBody().setEnabled(false);

        this.sellPriceController.getUserPriceInput().setEnabled(false);
        this.sellPriceController.getCurrencySpinner().setEnabled(false);
    }

    /**
     * Undoes disableSections. Sections return to full opacity, the touch listener returns false so
     * the condition bar handles touches itself, the real condition click listeners go back on, and
     * the inputs are enabled.
     */
    private void enableSections () {

        vendorsSelectLayout.setAlpha(1);
        accessoriesList.setAlpha(1);
        detailsLayout.setAlpha(1);
        priceLayout.setAlpha(1);
        summaryLayout.setAlpha(1);

        this.conditionController.getConditionBar().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch (View v, MotionEvent event) {
                return false;
            }

        });

        this.conditionController.getDamagedView().setOnClickListener(conditionController.damagedClickListener());
        this.conditionController.getNewView().setOnClickListener(conditionController.newClickListener());
        this.conditionController.getUsedView().setOnClickListener(conditionController.usedClickListener());

        this.conditionController.getDetailsBody().setEnabled(true);
        this.conditionController.getPhoneNumberBody().setEnabled(true);

        this.sellPriceController.getUserPriceInput().setEnabled(true);
        this.sellPriceController.getCurrencySpinner().setEnabled(true);
    }


    /**
     * Builds the one-line sale summary from the vendors, accessories, condition, currency and user
     * price held in TestSessionState. Every fixed word comes from a resource string, and the
     * currency name is joined to the price with no space between them.
     */
    public void updateSummaryText () {

        String space_bar = activity.getResources().getString(R.string.space_bar);

        String summaryStr;

        // Right-to-left locales use a different word order and a comma after the condition.
        // Vendor and accessory parts already carry their own trailing punctuation.
        if (LocaleUtils.isRightToLeft()) {
            summaryStr = activity.getResources().getString(R.string.sell_on) + space_bar + buildVendorNames() + space_bar + activity.getResources().getString(R.string.including) + space_bar + buildAccessoryNames() + space_bar + activity.getResources().getString(R.string.condition) +
                space_bar + TestSessionState.getInstance().getCondition() + "," + space_bar + activity.getResources().getString(R.string.sell_for) + space_bar + TestSessionState.getInstance().getCurrencyName() + TestSessionState.getInstance().getUserPrice();
        } else {
            summaryStr = activity.getResources().getString(R.string.sell_on) + space_bar + buildVendorNames() + space_bar + activity.getResources().getString(R.string.including) + space_bar + buildAccessoryNames() + space_bar + activity.getResources().getString(R.string.sell_in) +
                space_bar + TestSessionState.getInstance().getCondition() + space_bar + activity.getResources().getString(R.string.condition) + space_bar +
                activity.getResources().getString(R.string.sell_for) + space_bar + TestSessionState.getInstance().getCurrencyName() + TestSessionState.getInstance().getUserPrice();
        }
        summaryDetails.setText(summaryStr);
    }

    /**
     * Joins vendor titles with space_bar, the and string and space_bar between each pair, and ends
     * with a comma. With space_bar as one space, the and string reading "and" and vendors A, B and
     * C, the result is "A and B and C,"; with no vendors it is just ",".
     */
    private String buildVendorNames () {

        String space_bar = activity.getResources().getString(R.string.space_bar);

        String vendorSummery = "";

        Iterator<VendorInfo> iterator = TestSessionState.getInstance().getSelectedVendors().iterator();

        // The first title is added without a separator, so the joiner only falls between items.
        if (iterator.hasNext()) {
            vendorSummery = vendorSummery + iterator.next().getTitle();
        }

        while (iterator.hasNext()) {

            VendorInfo temp = iterator.next();

            vendorSummery = vendorSummery + space_bar + activity.getResources().getString(R.string.and) + space_bar + temp.getTitle();

        }
        vendorSummery += ",";

        return vendorSummery;
    }


    /**
     * Joins titles the same way as buildVendorNames, but an empty list yields the no_accessorise
     * string with no trailing comma. One or more accessories end with a comma; a single accessory
     * titled Charger gives "Charger,".
     */
    private String buildAccessoryNames () {

        String space_bar = activity.getResources().getString(R.string.space_bar);

        String accessories = "";

        Iterator<DrawerItem> iterator = TestSessionState.getInstance().getAccessories().iterator();

        if (iterator.hasNext()) {
            accessories = accessories + iterator.next().getTitle();
        }

        while (iterator.hasNext()) {

            DrawerItem temp = iterator.next();

            accessories = accessories + space_bar + activity.getResources().getString(R.string.and) + space_bar + temp.getTitle();

        }

        if (accessories.equals("")) {

            accessories = accessories + activity.getResources().getString(R.string.no_accessorise);

        } else {
            accessories += ",";
        }
        return accessories;
    }

    /**
     * Reports the tap and stops if any validation fails. A valid form is submitted at once when
     * the session already has an email; otherwise the login overlay opens and submission waits for
     * loginEvent.
     */
    private void onSellNowClicked () {

        ApplicationStarter.sendEvent(
            ApplicationStarter.instance.getResources().getString(R.string.ga_sc_sell_device),
            ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
            ApplicationStarter.instance.getResources().getString(R.string.ga_ev_sell_my_device), null);


        if (validateSellForm()) {
            if (userSession.hasEmail()) {
                submitSellEntry();
            } else {
                // 1020 becomes the login state. showLoginView and showSignUpView also pass the
                // same value to their views' constructors.
                showLoginView(1020);
            }
        }
    }

    /**
     * Builds a new LoginManager on each call and wires its sign-up link to showSignUpView with the
     * same code. The view is attached only when no login overlay is showing. The toolbar then
     * trades its logo for a titled header, the overlay colors are applied, and the view slides in
     * from the side that matches the layout direction.
     */
    private void showLoginView (final int requestCode) {

        final LoginManager loginManager = new LoginManager(activity, 1020);
        loginManager.setState(requestCode);
        loginManager.setOnSignUpClickListener(new LoginManager.ClickAction() {
            @Override
            public void onClick () {

                showSignUpView(requestCode);
            }
        });
        loginRootView = loginManager.getRootView();

        if (!loginShown) {
            loginShown = true;

            toolbarLogo.setVisibility(View.GONE);

            toolbarTitle.setVisibility(View.VISIBLE);

            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_login_button));

            if (LocaleUtils.isRightToLeft()) {
                DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
            } else {
                DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
            }

            applyOverlayStyle();

            rootLayout.addView(loginRootView);

            Animation slideInAnimation = null;
            if (LocaleUtils.isRightToLeft()) {
                slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            } else {
                slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            }
            // When the slide-in ends, any sign-up overlay underneath is removed, so switching from
            // sign-up to login leaves only one overlay.
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart (Animation animation) {

                }

                @Override
                public void onAnimationEnd (Animation animation) {
                    closeSignUpView();
                }

                @Override
                public void onAnimationRepeat (Animation animation) {

                }
            });
            loginRootView.startAnimation(slideInAnimation);

        }
    }

    private void closeLoginView () {

        if (loginShown) {
            loginShown = false;

            if (!signUpShown) { // clean up after
                restoreToolbarColor();
            }

            // The view is always detached here. The toolbar colors, logo and back icon come back
            // only when no sign-up overlay remains, so closing login during a switch keeps the
            // sign-up header.
            rootLayout.removeView(loginRootView);

            if (!signUpShown) {

                toolbarLogo.setVisibility(View.VISIBLE);

                toolbarTitle.setVisibility(View.GONE);

                if (LocaleUtils.isRightToLeft()) {
                    DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
                } else {
                    DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
                }

            }
        }
    }

    /**
     * Same as showLoginView but for sign-up. It builds a new SignUpView with its user type set
     * from the code and a link back to login. Its slide-in ends by closing any login overlay.
     */
    private void showSignUpView (final int requestCode) {

        final SignUpView signUpView = new SignUpView(activity, 1020);
        signUpView.setUserType(requestCode);
        signUpView.setDebouncedClickListener(new SignUpView.ClickCallback() {
            @Override
            public void onAction () {

                showLoginView(requestCode);
            }
        });
        signUpRootView = signUpView.getRootView();

        if (!signUpShown) {
            signUpShown = true;

            toolbarLogo.setVisibility(View.GONE);

            toolbarTitle.setVisibility(View.VISIBLE);

            TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.ul_sign_up_button));

            if (LocaleUtils.isRightToLeft()) {
                DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
            } else {
                DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
            }

            applyOverlayStyle();

            // Sign-up start is tracked only when the overlay is actually attached, not on repeated
            // calls while it is already showing.
            ApplicationStarter.trackAppsFlyerEvent(ApplicationStarter.instance.getResources().getString(R.string.af_sign_up_started));
            rootLayout.addView(signUpRootView);

            Animation slideInAnimation = null;
            if (LocaleUtils.isRightToLeft()) {
                slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
            } else {
                slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
            }
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart (Animation animation) {

                }

                @Override
                public void onAnimationEnd (Animation animation) {
                    closeLoginView();
                }

                @Override
                public void onAnimationRepeat (Animation animation) {

                }
            });
            signUpRootView.startAnimation(slideInAnimation);

        }
    }

    /**
     * Same as closeLoginView but for sign-up; the toolbar goes back to logo mode only if no login
     * overlay is still attached.
     */
    private void closeSignUpView () {

        if (signUpShown) {
            signUpShown = false;

            if (!loginShown) { // clean up after
                restoreToolbarColor();
            }

            rootLayout.removeView(signUpRootView);

            if (!loginShown) {

                toolbarLogo.setVisibility(View.VISIBLE);

                toolbarTitle.setVisibility(View.GONE);

                if (LocaleUtils.isRightToLeft()) {
                    DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back_rtl, ThemeColors.getAppThemeColor());
                } else {
                    DrawableHelper.tintNavigationIcon(this, toolbar, R.mipmap.back, ThemeColors.getAppThemeColor());
                }

            }
        }
    }

    /**
     * Overlay look: a black status bar on API 23 and later, and the splash_0 background on the
     * toolbar.
     */
    private void applyOverlayStyle () {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            toolbarTitle.setElevation(0);

            Window window = activity.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));

            View decor = getWindow().getDecorView();
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.splash_0));
    }


    /**
     * Sets the status bar back to the color saved by setupToolbar on API 23 and later. The toolbar
     * background is set to splash_0, the same color applyOverlayStyle uses.
     */
    public void restoreToolbarColor () {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            toolbarTitle.setElevation(0);

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(statusBarColor);

            View decor = getWindow().getDecorView();
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.splash_0));
    }

    /**
     * Offline, no field checks run: the session is saved and an offline toast is shown. Online,
     * all five checks run, and the first failure in showValidationErrors' order gets a message and
     * a scroll. Any failure returns false.
     */
    private boolean validateSellForm () {
        boolean passedValidation = true;

        if (NetworkHelper.isNetworkAvailable()) {

            // Each check reads the shared session singletons, not the views on screen.
            boolean vendorsConditionFail = TestSessionState.getInstance().getSelectedVendors().isEmpty();
            boolean locationValidationFail = TestSessionState.getInstance().getLocationName().isEmpty();
            boolean typeValidationFail = TestSessionState.getInstance().getCondition().isEmpty();
            boolean phoneValidationFail = isShortPhoneNumber(UserSession.getInstance().getPhoneNumber());
            // A price of zero or below counts as missing.
            boolean pricesValidationFail = TestSessionState.getInstance().getUserPrice() <= 0;
            // The arguments are not in the order of the checks above: location goes third and the
            // phone result fourth, to match the parameter list.
            if (vendorsConditionFail || typeValidationFail || locationValidationFail || phoneValidationFail || pricesValidationFail) {
                showValidationErrors(vendorsConditionFail, typeValidationFail, locationValidationFail, phoneValidationFail, pricesValidationFail);
                passedValidation = false;
            }
        } else {

            // Saves the current session to AppPreferences before telling the user the action needs
            // a network.
            AppPreferences.getInstance(ApplicationStarter.instance).setTestSession(TestSessionState.getInstance());

            Toast.makeText(activity, activity.getResources().getString(R.string.not_available_offline), Toast.LENGTH_SHORT).show();

            passedValidation = false;
        }

        return passedValidation;
    }

    /**
     * Only non-empty numbers shorter than 9 characters fail: "12345678" fails and "123456789"
     * passes.
     */
    private boolean isShortPhoneNumber (String phone) {

        boolean shortPhoneNumber = false;

        // a missing or empty phone number is not treated as short
        if (phone != null && !phone.isEmpty() && phone.length() < 9) {
            shortPhoneNumber = true;
        }

        return shortPhoneNumber;
    }

    /**
     * Reports only the first failing field, checked in the order vendors, condition, phone,
     * location, price. The scroll view moves to the y offset of that field's section. If the
     * target view is missing, there is no scroll and the message stays empty.
     */
    private void showValidationErrors (final boolean vendorsConditionFail, boolean typeValidationFail, boolean locationValidationFail, boolean shortNumber, boolean priceValidationFail) {
        final String message;
        if (vendorsConditionFail) {
            View vendorsContentView = (View) findViewById(R.id.vendors_content_main);
            if (vendorsContentView != null) {
                message = getString(R.string.sale_vendors_error_message);
                scrollView.smoothScrollTo(0, (int) vendorsContentView.getY());
            } else {
                message = "";
            }
        } else if (typeValidationFail) {
            if (detailsLayout != null) {
                message = getString(R.string.sale_condition_error_message);
                scrollView.smoothScrollTo(0, (int) detailsLayout.getY());
            } else {
                message = "";
            }
        } else if (shortNumber) {
            if (detailsLayout != null) {
                message = getString(R.string.sale_phone_number_error_message);
                scrollView.smoothScrollTo(0, (int) detailsLayout.getY());
            } else {
                message = "";
            }
        } else if (locationValidationFail) {
            if (detailsLayout != null) {
                message = getString(R.string.sale_location_error_message);
                scrollView.smoothScrollTo(0, (int) detailsLayout.getY());
            } else {
                message = "";
            }
        } else if (priceValidationFail) {
            if (priceLayout != null) {
                message = getString(R.string.sale_price_error_message);
                scrollView.smoothScrollTo(0, (int) priceLayout.getY());
            } else {
                message = "";
            }
        } else {
            message = "";
        }
        // The toast appears 400 ms after the smooth scroll starts; the inner runOnUiThread shows
        // it on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {

                runOnUiThread(new Runnable() {
                    public void run () {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, 400);
    }

    /**
     * Shows a spinner and builds the listing JSON from DeviceInfo, UserSession and
     * TestSessionState. It then POSTs the JSON to the device listings URL through the shared
     * RequestManager, under the tag addSellEntryToServer. Transport failures end the spinner
     * through showError, and server replies end it through showSellResult on the UI thread.
     */
    private void submitSellEntry () {

        final RequestManager requestManager = AppRegistry.getInstance().getContextManager();
        ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_sell_screen_name),
            activity.getResources().getString(R.string.ga_ev_cat_user_action),
            activity.getResources().getString(R.string.ga_ev_sell_list_now), null);

        showProgressDialog();
        // Built by the app-state object that onCreate took from AppRegistry.
        String url = apiUrls.buildDeviceListingsUrl();

        JSONObject jSONObject = new JSONObject();

        try {

            jSONObject.put("Manufacturer", DeviceInfo.getInstance().getManufacturer());
            jSONObject.put("Model", DeviceInfo.getInstance().getMarketName());
            jSONObject.put("OsVersion", DeviceInfo.getInstance().getOsVersion());
            jSONObject.put("IMEI", DeviceInfo.getInstance().getImei());

            jSONObject.put("UserEmail", UserSession.getInstance().getEmail());
            jSONObject.put("UserPhone", UserSession.getInstance().getPhoneNumber());
            // Price and currency id are sent as strings; a price of 120 becomes "120".
            jSONObject.put("UserPrice", String.valueOf(TestSessionState.getInstance().getUserPrice()));
            jSONObject.put("UserDescription", TestSessionState.getInstance().getDetails());
            jSONObject.put("LocationName", TestSessionState.getInstance().getLocationName());
            jSONObject.put("currency", String.valueOf(TestSessionState.getInstance().getCurrencyId()));

            // Accessories go out as the toString of the id collection, one string field. Vendor
            // ids, below, go out as a real JSON array.
            jSONObject.put("accessories", TestSessionState.getInstance().getAccessoryIds().toString());
            jSONObject.put("condition", TestSessionState.getInstance().getCondition());

            jSONObject.put("Locale", UserSession.getInstance().getLanguageCode());

            JSONArray vendorIds = new JSONArray();

            for (int x = 0; x < TestSessionState.getInstance().getSelectedVendors().size(); x++) {
                vendorIds.put(TestSessionState.getInstance().getSelectedVendors().get(x).getVendorId());
            }

            jSONObject.put("VendorIds", vendorIds);

        } catch (JSONException e) {
            // A JSON error is logged and reported, but the request is still sent. The body then
            // holds only the fields put before the error.
            e.printStackTrace();

            CrashReporter.logError(e, "addSellEntryToServer");
        }

        String json = jSONObject.toString();

        // The body is sent as UTF-8 JSON, and the same json string is also passed to enqueue under
        // the tag.
        requestManager.enqueue("addSellEntryToServer", json,
            requestManager.createRequest(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), RequestManager.HttpMethod.POST),
            new ApiCallback() {

                @Override
                public void onFailure (Call call, IOException ioExcpt) {
                    // Code 0 never matches the 401 case in showError, so the exception's own
                    // message is shown in the toast.
                    showError(0, ioExcpt.getMessage());
                }

                @Override
                public void onResponse (Call call, Response response) throws IOException {

                    // Any call that reaches onResponse counts as a successful listing; this code
                    // does not read the response body.
                    sellSucceeded = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            showSellResult(null);
                        }
                    });
                }

                @Override
                public void onBadResponse (final Response response, final FailResponse failResponse) {
                    sellSucceeded = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            final String errorMsg;
                            if (failResponse != null && failResponse.getErrorMessage() != null) {
                                errorMsg = failResponse.getErrorMessage();
                            } else if (response != null && response.message() != null) {
                                errorMsg = response.message();
                            }
                            // showSellResult takes its error text only from failResponse, so a
                            // failure without one shows the generic error message.
                            showSellResult(failResponse);
                        }
                    });
                }

            });
    }

    /**
     * Must run on the UI thread. Success shows the done badge, a text naming the user's email, and
     * a finish button. Failure shows the error badge, the server's message if present or a generic
     * one, and the failure actions. In both cases the view scrolls to the bottom and the spinner
     * is dismissed.
     */
    private void showSellResult (FailResponse failResponse) {

        if (sellSucceeded) {
            summaryBadge.setImageDrawable(activity.getResources().getDrawable(R.mipmap.vi_big));
            summaryTitle.setText(activity.getResources().getString(R.string.well_done));
            String summery = buildSummaryDoneText();
            summaryDetails.setText(summery);
            showFinishButton();
        } else {
            summaryBadge.setImageDrawable(activity.getResources().getDrawable(R.mipmap.error_big));
            summaryTitle.setText(activity.getResources().getString(R.string.sell_fragment_finish_error));
            final String errorMsg;
            if (failResponse != null && failResponse.getErrorMessage() != null) {
                errorMsg = failResponse.getErrorMessage();
            } else {
                errorMsg = null;
            }

            // A null errorMsg, from a missing failResponse or one with no message, falls back to
            // the generic error string.
            if (summaryDetails != null && errorMsg != null) {
                summaryDetails.setText(errorMsg);
            } else {
                summaryDetails.setText(activity.getResources().getString(R.string.sell_fragment_finish_error_massge));
            }

            configureFailureActions(failResponse);
        }
        // Scrolls to the bottom edge of the scroll view's first child.
        scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getBottom());
        dismissProgressDialog();
    }

    /**
     * After a successful listing, the sell button only closes the screen, so the same entry cannot
     * be submitted again from it.
     */
    private void showFinishButton () {

        this.sellNowButtonText.setText(getResources().getString(R.string.finish));
        this.sellNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }

        });
    }

    /**
     * A code of "409", compared as a string, turns the sell button itself into a support button.
     * Any other failure relabels the button as retry and keeps its current click handler, normally
     * onSellNowClicked, so retry runs validation and submission again. It also shows the
     * underlined support link and sets the button margins to 8 dp above and 11 dp below.
     */
    private void configureFailureActions (FailResponse failResponse) {
        if (failResponse != null && failResponse.getCode() != null && failResponse.getCode().equals("409")) {
            sellNowButtonText.setText(getResources().getString(R.string.get_support));
            sellNowButton.setOnClickListener(createSupportClickListener());
        } else {
            sellNowButtonText.setText(getResources().getString(R.string.sell_retry));
            getSupportText.setVisibility(View.VISIBLE);
            TextSpanHelper.setUnderlinedText(this.getSupportText, getString(R.string.get_support));
            RelativeLayout.LayoutParams sellButtonParams = (RelativeLayout.LayoutParams) sellNowButton.getLayoutParams();
            sellButtonParams.setMargins(0, DisplayUtils.dpToPx(ApplicationStarter.instance, 8), 0, DisplayUtils.dpToPx(ApplicationStarter.instance, 11));
            sellNowButton.setLayoutParams(sellButtonParams);

            getSupportText.setOnClickListener(createSupportClickListener());
        }
    }

    /**
     * Each listener reports the support tap. It opens the dialog only when none exists or the last
     * one is no longer showing, so fast repeated taps do not stack dialogs.
     */
    private View.OnClickListener createSupportClickListener () {
        return new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (supportDialog == null || !supportDialog.isShowing()) {
                    ApplicationStarter.sendEvent(
                        ApplicationStarter.instance.getResources().getString(R.string.ga_sc_sell_device),
                        ApplicationStarter.instance.getResources().getString(R.string.ga_ev_cat_user_action),
                        ApplicationStarter.instance.getResources().getString(R.string.ga_ev_get_support), null);
                    showSupportDialog();
                    LoggingHelper.d("testm", "Show FAQ Page");
                }
            }

        };
    }

    /**
     * Inflates the support layout, which has a close icon and a web view. The web view loads the
     * FAQ address from resources, with cookies off and JavaScript on. Links tapped inside stay in
     * the same web view, because shouldOverrideUrlLoading loads them itself and returns true. The
     * dialog is centered and shown through DialogUtils.
     */
    private void showSupportDialog () {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.support_dialog_layout, null);
        builder.setView(dialogLayout);
        ImageView supportCloseIcon = (ImageView) dialogLayout.findViewById(R.id.supportDialogIv);
        AdvancedWebView faqWebView = (AdvancedWebView) dialogLayout.findViewById(R.id.supportDialogWebView);
        supportCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                dismissSupportDialog();
            }

        });
        supportDialog = builder.create();
        // Taps outside the dialog do not dismiss it; the close icon does.
        supportDialog.setCanceledOnTouchOutside(false);
        faqWebView.loadUrl(getResources().getString(R.string.faq_address), true);
        faqWebView.setCookiesEnabled(false);
        faqWebView.getSettings().setJavaScriptEnabled(true);
        faqWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError (final WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished (WebView view, String url) {

            }

        });
        Window window = supportDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        DialogUtils.showDialog(activity, supportDialog, "showSupportDialog", null);
    }

    /**
     * Dismisses through DialogUtils. The field still holds the dialog, and its isShowing check now
     * lets the support listener open a new one.
     */
    private void dismissSupportDialog () {
        DialogUtils.dismissDialog(activity, supportDialog, " supportDialog", null);
    }

    /**
     * Produces the success text: the done string, then space_bar, then the user's email from
     * UserSession.
     */
    private String buildSummaryDoneText () {
        String space_bar = activity.getResources().getString(R.string.space_bar);

        String textline = activity.getResources().getString(R.string.sell_fragment_finish_details) + activity.getResources().getString(R.string.space_bar) + UserSession.getInstance().getEmail();

        String vendorSummery = "";

        Iterator<VendorInfo> iterator = TestSessionState.getInstance().getSelectedVendors().iterator();

        if (iterator.hasNext()) {
            vendorSummery = vendorSummery + iterator.next().getTitle();
        }

        while (iterator.hasNext()) {

            VendorInfo temp = iterator.next();

            vendorSummery = vendorSummery + space_bar + activity.getResources().getString(R.string.and) + space_bar + temp.getTitle();

        }

        textline = activity.getResources().getString(R.string.sell_activity_summery_done_text) + space_bar + UserSession.getInstance().getEmail();

        return textline;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. A new indeterminate spinner,
     * which outside taps do not dismiss, replaces the previous dialog in the field.
     */
    private void showProgressDialog () {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(activity.getString(R.string.loading_please_wait));
                DialogUtils.showDialog(activity, progressDialog, "showProgressAlert", null);
            }

        });
    }

    private void dismissProgressDialog () {
        DialogUtils.dismissDialog(activity, progressDialog, " progressDialog", null);
    }

    /**
     * Dismisses the spinner, logs the code and message, and shows a toast on the UI thread. Code
     * 401 shows the wrong email or password text instead of the message.
     */
    private void showError (final int code, final String message) {
        dismissProgressDialog();
        LoggingHelper.d("testm", "!!! ERROR= " + message + " code= " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                String toShow = code == 401 ? activity.getResources().getString(R.string.wrong_email_or_password) : message;
                Toast.makeText(activity, toShow, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * EventBus subscriber. Source 1 closes the login overlay and source 2 the sign-up overlay; any
     * other source closes neither. Submission follows in every case, on the UI thread, because
     * submitSellEntry touches views and dialogs; the event's action is only logged.
     */
    @Subscribe
    public void loginEvent (final AuthEvent event) {
        final int source = event.getSource();
        LoggingHelper.d("loginEvent", event.getAction().name());
        runOnUiThread(new Runnable() {
            @Override
            public void run () {
                if (source == 1) {
                    closeLoginView();
                } else if (source == 2) {
                    closeSignUpView();
                }
                submitSellEntry();
            }

        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the Facebook login request code are forwarded only when the Facebook SDK is initialized.
        // Results for 42420 are always forwarded.
        if (FacebookSdk.isInitialized() && requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
            LoginManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 42420) LoginManager.onActivityResult(requestCode, resultCode, data);
    }

}
