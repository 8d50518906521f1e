/*
 * Builds the previous-tests panel, a list of past test results, and a report page for a tapped
 * entry. Each is added to the parent RelativeLayout with a slide-in and removed after a slide-out.
 * The list is inflated and filled from the tests manager when the view is constructed, but is only
 * attached by showPreviousTests. A tap blocks touches, shows a logo dialog and builds the report
 * on a pool thread; toggleSummary then shows it on the UI thread and unblocks touches. Each show
 * and hide also restyles the shared toolbar, and the two static flags guard against showing or
 * hiding twice.
 */
package com.telnovo.app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovo.app.R;
import com.telnovo.app.drawables.ActionBarBadge;
import com.telnovo.app.classes.TestObject;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.AnimationHelper;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.TitleTextHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.main.GenerateReportView;
import com.telnovo.app.main.MainScreenActivity;
import com.telnovo.app.notifications.NotificationAdapter;
import com.telnovo.app.notifications.NotificationCenter;
import com.telnovo.app.notifications.NotificationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PreviousTestsView extends View {

    private static PreviousTestsView instance;

    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private ListView listView;

    private LayoutInflater inflater;
    private ArrayList<NotificationItem> notifications;

    private View reportContainer;
    private ViewGroup container;
    private RelativeLayout parentLayout;

    /**
     * Time of the last accepted tap, taken from SystemClock.elapsedRealtime and used by the list's
     * tap throttle.
     */
    private long lastClickTime = 0;

    /**
     * Report view for the open test. It is set to null after each slide-out so the next tap builds
     * a fresh one.
     */
    private GenerateReportView reportView;

    /**
     * Static, so they are shared by every PreviousTestsView object. Each show and hide method
     * checks and then sets one of them.
     */
    public static boolean isPreviousTestsShown, isSummaryShown;

    public PreviousTestsView(final Activity activity, RelativeLayout parentView) {
        super(activity);
        this.activity = activity;
        this.parentLayout = parentView;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The constructor needs R.id.toolbar, with its toolbar_title and toolbar_logo children, to
        // be present in the activity's layout.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarLogo = (ImageView) toolbar.findViewById(R.id.toolbar_logo);

        initViews();
    }

    /**
     * Returns the stored instance when one is set. Otherwise it builds a new view, which inflates
     * and fills its own list.
     */
    public static PreviousTestsView getInstance(Activity activity, RelativeLayout parentView) {
        if (instance == null) {
            return new PreviousTestsView(activity, parentView);
        } else {
            return instance;
        }
    }

    private void initViews() {
        // Inflated without attaching, so parentLayout only gets the panel when showPreviousTests
        // adds it.
        container = (ViewGroup) inflater.inflate(R.layout.menu_previous_tests_layout, parentLayout, false);

        listView = (ListView) container.findViewById(R.id.tests_list_view);

        // When the tests manager has no previous tests, the list stays empty.
        if (notifications == null) {
            notifications = new ArrayList<NotificationItem>();
            if (AppRegistry.getInstance().getTestsObjectManager().getPreviousTests() != null) {
                for (TestObject obj : AppRegistry.getInstance().getTestsObjectManager().getPreviousTests().getTestList()) {
                    NotificationItem item = new NotificationItem();
                    if (obj.getTestDateObject() != null) {
                        // Both formats use Locale.US, so the month is an English abbreviation.
                        // Verified users get the day first; everyone else gets the month first.
                        final SimpleDateFormat dayFirstFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
                        final SimpleDateFormat monthFirstFormat = new SimpleDateFormat("MMM/dd/yyyy", Locale.US);

                        if (UserSession.getInstance().isVerified()) {
                            item.setTitle(dayFirstFormat.format(obj.getTestDateObject()));
                        } else {
                            item.setTitle(monthFirstFormat.format(obj.getTestDateObject()));
                        }
                    } else {
                        // Without a Date object, the test's raw date text is shown as it is.
                        item.setTitle(obj.getTestDate());
                    }

                    // Reads as health percent, health label, failed-test count and errors label,
                    // each separated by the space_bar string. A test at 85 percent with 2 failures
                    // gives 85%, the label, 2, then the errors label.
                    item.setMessage((obj.getHealthCount() + "%" + activity.getResources().getString(R.string.space_bar)
                            + activity.getResources().getString(R.string.previous_test_health_title) + activity.getResources().getString(R.string.space_bar)
                            + obj.getFailTestCount() + activity.getResources().getString(R.string.space_bar)
                            + activity.getResources().getString(R.string.previous_test_health_errors)));
                    item.setType(2);
                    item.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_action_history));
                    notifications.add(item);
                }
            }
        }

        NotificationAdapter notificationAdapter = new NotificationAdapter(activity, notifications, true);
        listView.setAdapter(notificationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Ignore taps within five seconds of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 5000) {
                    return;
                }
                // Recorded only for accepted taps, so a run of quick taps is measured from the
                // first one.
                lastClickTime = SystemClock.elapsedRealtime();
                // Block touches until the report page is ready
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The report view is built on a pool thread, with only the logo dialog posted to
                // the UI thread first. Touches stay blocked until setupPreviousTestSummeryPage's
                // UI runnable clears the flag.
                android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showAppLogoDialog(activity);
                            }
                        });
                        // The tapped position is passed to getTestObject, so the rows must stay in
                        // the order they were built from getTestList.
                        setupPreviousTestSummeryPage(AppRegistry.getInstance().getTestsObjectManager().getPreviousTests().getTestObject(position));
                    }
                });
            }
        });
    }

    public void showPreviousTests() {
        // The analytics event is sent before the guard, so it counts every call, even when the
        // panel is already open.
        ApplicationStarter.instance.sendEvent(activity.getResources().getString(R.string.ga_sc_menu_screen_name),
                activity.getResources().getString(R.string.ga_ev_cat_user_action),
                activity.getResources().getString(R.string.ga_ev_open_previous_test), null);

        if (isPreviousTestsShown) {
            return;
        }

        isPreviousTestsShown = true;

        // While the panel is open, the toolbar shows the previous-tests title instead of the logo,
        // and the navigation icon becomes the close icon.
        toolbarLogo.setVisibility(GONE);
        toolbarTitle.setVisibility(VISIBLE);
        TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_previous_test_title));
        DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());

        // addView needs container to be detached. hidePreviousTests removes it only when its
        // slide-out animation ends.
        parentLayout.addView(container);

        container.startAnimation(AnimationHelper.createSlideInFromBottom(300, 0, null));
    }

    public void hidePreviousTests() {
        if (!isPreviousTestsShown) {
            return;
        }

        isPreviousTestsShown = false;
        // Returns the toolbar to the state the side menu expects. That is the menu icon and logo
        // when the menu is not in its icon state, and otherwise the close icon and the menu's own
        // title.
        if (!MainMenu.getInstance(activity,0).isMenuIconState()) {
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());
            toolbarLogo.setVisibility(VISIBLE);
            toolbarTitle.setVisibility(GONE);
        } else {
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
            MainMenu.getInstance(activity,0).updateTitle();
        }

        Animation.AnimationListener endListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the animation to end so the panel stays visible while it
                // slides out.
                parentLayout.removeView(container);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        if (container != null) {
            container.startAnimation(AnimationHelper.createSlideOutToBottom(300, 0, endListener));
        }
    }

    /**
     * Restores the main toolbar look and drops the report page. Unlike hideSummaryPage, it
     * switches straight to the menu icon and logo.
     */
    public void hideReport() {
        if (!isSummaryShown) {
            return;
        }

        isSummaryShown = false;
        toolbarLogo.setVisibility(VISIBLE);
        toolbarTitle.setVisibility(GONE);
        DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_menu, ThemeColors.getAppThemeColor());

        Animation.AnimationListener endListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentLayout.removeView(reportContainer);
                reportView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        if (reportContainer != null) {
            reportContainer.startAnimation(AnimationHelper.createSlideOutToBottom(300, 0, endListener));
        }
    }

    private void setupPreviousTestSummeryPage(final TestObject object) {
        // Runs on the pool thread. If the activity is gone, nothing is built and the touch block
        // is left as it is.
        if (DialogUtils.isActivityAlive(activity)) {
            ApplicationStarter.instance.sendScreenView(activity.getResources().getString(R.string.ga_sc_menu_previous_tests_report));

            // An existing report view is reused. hideSummaryPage and hideReport set it to null, so
            // the next test opened after a hide gets a new one.
            if (reportView == null) {
                reportView = new GenerateReportView(activity, object, GenerateReportView.ReportType.HISTORY);

                reportContainer = reportView.getRootView();
            } else {

                reportContainer = reportView.getRootView();
            }

            // Showing the page, dismissing the logo dialog and clearing FLAG_NOT_TOUCHABLE all
            // happen together on the UI thread, after the report view exists.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isSummaryShown is normally false here, so this shows the page. If a report
                    // is already shown, it hides it instead.
                    toggleSummary();
                    DialogUtils.dismissAppLogoDialog(activity);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            });
        }
    }

    public void toggleSummary() {
        if (!isSummaryShown) {
            showSummaryPage();
        } else {
            hideSummaryPage();
        }
    }

    private void showSummaryPage() {
        // The screen view is logged before the guard, so repeat calls still record it.
        ApplicationStarter.instance.sendScreenView(activity.getString(R.string.ga_sc_menu_previous_tests));
        if (isSummaryShown) {
            return;
        }

        isSummaryShown = true;
        toolbarLogo.setVisibility(GONE);
        toolbarTitle.setVisibility(VISIBLE);
        TitleTextHelper.applyTitleStyle(toolbarTitle, ApplicationStarter.instance.getResources().getString(R.string.menu_previous_test_title));
        toolbarTitle.setTextColor(ContextCompat.getColor(ApplicationStarter.instance, R.color.white));
        // The report page uses white title text and icons on the menu blue bar. hideSummaryPage
        // puts back the lighter_black text and the splash_0 bar.
        toolbar.setBackgroundColor(ThemeColors.getMenuBlueColor());

        // The back arrow image is chosen by layout direction rather than by rotating it.
        if (LocaleUtils.isRightToLeft()) {
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.back_rtl, R.color.white);
        } else {
            DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.back, R.color.white);
        }
        updateNotificationIcon(R.color.white);

        // Exceptions here are logged rather than thrown, so the caller's runnable still dismisses
        // the logo dialog and restores touches.
        try {
            // A reused report view may still be attached from an earlier showing, and addView
            // throws if the child already has a parent, so it is detached first.
            if (reportContainer.getParent() != null) {
                ((ViewGroup) reportContainer.getParent()).removeView(reportContainer);
            }
            parentLayout.addView(reportContainer);

            reportContainer.startAnimation(AnimationHelper.createSlideInFromBottom(300, 0, null));
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void hideSummaryPage() {
        if (!isSummaryShown) {
            return;
        }

        isSummaryShown = false;
        toolbarTitle.setTextColor(ContextCompat.getColor(ApplicationStarter.instance, R.color.lighter_black));
        toolbar.setBackgroundColor(ContextCompat.getColor(ApplicationStarter.instance, R.color.splash_0));

        // Back to the close icon, since the previous-tests panel is still open under the report.
        DrawableHelper.tintNavigationIcon(activity, toolbar, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());
        updateNotificationIcon(ThemeColors.getAppThemeColor());

        Animation.AnimationListener endListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parentLayout.removeView(reportContainer);
                reportView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        if (reportContainer != null) {
            reportContainer.startAnimation(AnimationHelper.createSlideOutToBottom(300, 0, endListener));
        }
    }

    private void updateNotificationIcon(int color) {
        // Requires the activity to be a MainScreenActivity; the cast fails for any other activity.
        Menu menu = ((MainScreenActivity) activity).getOptionsMenu();
        if (menu != null) {
            Drawable newIcon = DrawableHelper.tintMenuIcon(activity, null, R.mipmap.ic_menu_notification, color);
            // The tinted icon is only applied through the badge, so with no notifications the menu
            // item keeps its current icon.
            if (NotificationCenter.getInstance(activity).getNotificationCount() > 0) {
                ActionBarBadge.show(activity, menu.findItem(R.id.action_item_notification), newIcon, ActionBarBadge.BadgeColor.RED, NotificationCenter.getInstance(activity).getNotificationCount());
            }
        }
    }
}
