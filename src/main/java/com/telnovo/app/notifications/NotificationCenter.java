/*
 * Keeps one notification panel per activity: getInstance builds a new one whenever a different
 * activity asks, inflating the panel, loading its animations and filling its list at once.
 * loadNotifications reads stored previous-test state and the update flag, builds up to two list
 * rows, and raises the badge count on the menu's notification item for each. show attaches the
 * panel to the activity's parent layout and slides it in; hide slides it out and detaches it only
 * when the animation ends. Tapping a row lowers the count, runs that row's action and reloads the
 * list from scratch.
 */
package com.telnovo.app.notifications;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnovo.app.R;
import com.telnovo.app.drawables.ActionBarBadge;
import com.telnovo.app.classes.AppPreferences;
import com.telnovo.app.helpers.ConnectivityHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.menu.MainMenu;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * @Description notification center ui
 */
public class NotificationCenter {

    /**
     * Shared instance, replaced whenever getInstance is called from a different activity; it holds
     * that activity and its views until then.
     */
    private static NotificationCenter instance = null;
    private Animation                 slideOutAnimation, slideInAnimation;
    private Activity                  activity;
    private boolean                   visible                      = false;
    private ViewGroup                 centerView;
    private RelativeLayout            parentLayout;
    private Menu                      menu;
    /**
     * Badge number for the menu bell; it is kept even when no menu is attached, so it can be
     * applied later.
     */
    private int                       notificationCount            = 0;
    private ListView                  notificationsList;
    private Application               application;

    /**
     * Both constructors build the views at once, so the activity's content must already contain
     * the main-screen parent layout.
     */
    private NotificationCenter(Activity activity, Application application) {
        this.application = application;
        this.activity = activity;
        initViews();
    }

    private NotificationCenter(Activity activity, Menu menu, Application application) {
        this.activity = activity;
        this.application = application;
        this.menu = menu;
        initViews();
    }

    /**
     * For the same activity with a new non-null menu, the instance is kept and the stored count is
     * applied again so the badge appears on the new menu's item; a null menu never replaces the
     * stored one.
     */
    public static NotificationCenter getInstance(Activity activity, Menu menu) {
        if (instance == null || instance.activity != activity) {
            instance = new NotificationCenter(activity, menu, ApplicationStarter.instance);
        } else if (menu != null && instance.menu != menu) {
            instance.menu = menu;
            instance.setNotificationCount(instance.notificationCount);
        }
        return instance;
    }

    /**
     * Builds an instance without a menu; counts set by loadNotifications are only stored until
     * getInstance(activity, menu) supplies a menu and applies them.
     */
    public static NotificationCenter getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new NotificationCenter(activity, ApplicationStarter.instance);
        }
        return instance;
    }

    private void initViews() {
        parentLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_screen_parent_layout);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the panel is attached only when show adds it to
        // parentLayout.
        centerView = (ViewGroup) inflater.inflate(R.layout.notification_center_layout, null);
        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_top);
        ImageView closeButton = (ImageView) centerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        notificationsList = (ListView) centerView.findViewById(R.id.notifications_list_view);
        // Loading here means the list and the badge count are filled as part of construction.
        loadNotifications();
    }

    /**
     * 
     * @return is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows notification center after animation
     */
    public void show() {
        // Must be called only while the panel is detached, for example after hide has finished,
        // since a view can have only one parent.
        parentLayout.addView(centerView);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                centerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        centerView.startAnimation(slideInAnimation);
        // visible is set at once, before the slide-in ends.
        visible = true;
    }

    /**
     * Hides notification center after animation
     */
    public void hide() {
        // visible and the detachment change only in onAnimationEnd, so isVisible stays true and
        // the panel stays attached while it slides out.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                parentLayout.removeView(centerView);
                visible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        centerView.startAnimation(slideOutAnimation);
    }

    /**
     * Gets the notification count
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    /**
     * Set notification count to bell icon at action bar
     * 
     * @param notificationCount
     */
    public void setNotificationCount(int notificationCount) {
        // Stored before the menu check, so a later getInstance with a menu can apply it.
        this.notificationCount = notificationCount;
        if (menu != null) {
            if (notificationCount > 0) {
                // mutate gives this drawable its own state, so the color filter does not tint
                // other users of the same icon resource.
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_menu_notification);
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(ContextCompat.getColor(activity, R.color.lighter_black),
                        PorterDuff.Mode.SRC_ATOP);
                }
                ActionBarBadge.show(activity,
                    menu.findItem(R.id.action_item_notification),
                    drawable,
                    ActionBarBadge.BadgeColor.RED,
                    notificationCount);
            } else {
                // A count of zero or less removes the badge.
                ActionBarBadge.clear(menu.findItem(R.id.action_item_notification));
            }
        }
    }

    /**
     * Load notifications
     */
    public void loadNotifications() {
        // seen starts true, so with no stored previous tests no previous-test row is built.
        boolean seen = true;
        boolean update = false;

        if (AppPreferences.getInstance(application).getPreviousTests() != null
            && AppPreferences.getInstance(application).getPreviousTests().getPreviousTestCount() > 0) {

            // Unseen when the test at index 0 has a different id from the one recorded last time,
            // or when the seen flag is false. Example: recorded id 5 and index-0 id 7 gives
            // unseen; id 7 with the flag true gives seen.
            if (AppPreferences.getInstance(application).getInt("latest_previous_test_id") != AppPreferences
                .getInstance(application).getPreviousTests().getTestObject(0).getTestId() || !AppPreferences
                .getInstance(application).getBoolean("notification_seen")) {

                seen = false;
            } else {

                seen = true;
            }
        }

        update = AppRegistry.getInstance().getSettings().isUpdateAvailable();

        // When neither condition holds, no rows are built and the no-notifications text is shown
        // below.
        if (!seen || update) {

            ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();

            if (!seen) {
                NotificationItem item = new NotificationItem();
                int previousTestCount = AppPreferences.getInstance(ApplicationStarter.instance).getPreviousTests()
                    .getPreviousTestCount();
                // Example: 1 test gives the single wording with no number; 3 tests give the plural
                // wording with 3 inserted.
                boolean plural = (previousTestCount == 1) ? false : true;
                item.setTitle(getPreviousTestMessage(previousTestCount, plural));
                AppPreferences.getInstance(application).getPreviousTests().getTestObject(0).getTestDate();
                item.setMessage(activity.getResources().getString(R.string.previous_test_see_list));
                item.setType(NotificationItem.ITEM);
                item.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_action_history));
                notifications.add(item);
                // Records the index-0 id and resets the seen flag to false, so the row is rebuilt
                // on each later load until a tap sets the flag to true.
                AppPreferences.getInstance(application).putInt("latest_previous_test_id",
                    AppPreferences.getInstance(application).getPreviousTests().getTestObject(0).getTestId());
                AppPreferences.getInstance(application).putBoolean("notification_seen", false);
                // Each row adds one to the count, so the badge reaches 2 when both rows are
                // present; the tap handlers zero notificationCount before reloading so counts do
                // not pile up.
                setNotificationCount(getNotificationCount() + 1);
            }
            if (update) {
                NotificationItem item = new NotificationItem();
                item.setTitle(activity.getString(R.string.notification_center_update_available_title));
                item.setMessage(activity.getString(R.string.notification_center_update_available_message));
                item.setType(NotificationItem.UPDATE);
                item.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_play_store));
                notifications.add(item);
                setNotificationCount(getNotificationCount() + 1);
            }

            // false selects white text and icons in the adapter.
            NotificationAdapter attachmentAdapter = new NotificationAdapter(activity, notifications, false);

            notificationsList.setAdapter(attachmentAdapter);

            notificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // notifications is captured by the listener, so positions map to the rows
                    // built in this call.
                    if (notifications.get(position).getType() == NotificationItem.ITEM) {

                        MainMenu mainMenu = MainMenu.getInstance(activity, 0);

                        // If MainMenu.getInstance returns null, the tap does nothing: the count,
                        // the seen flag and the panel stay as they are.
                        if (mainMenu != null) {
                            setNotificationCount(getNotificationCount() - 1);

                            // With the flag true and the same id recorded, the next check counts
                            // the test as seen, so its row comes back only once a different test
                            // is at index 0.
                            AppPreferences.getInstance(application).putBoolean("notification_seen", true);
                            mainMenu.reportShown = true;
                            mainMenu.previousTestsView.showPreviousTests();
                            hide();
                            notificationsList.setAdapter(null);
                            // setNotificationCount has just shown the lowered badge; the field is
                            // then zeroed directly without touching the badge, so the reload
                            // counts the remaining rows from 0 and applies the badge again.
                            notificationCount = 0;
                            loadNotifications();
                        }
                    }

                    if (notifications.get(position).getType() == NotificationItem.UPDATE) {

                        // This branch changes no stored flag, so the reload rebuilds the update
                        // row while the update is still reported available, and the badge counts
                        // it again.
                        setNotificationCount(getNotificationCount() - 1);

                        ApplicationStarter.sendEvent(activity
                            .getString(R.string.ga_sc_update_version_notification_center),
                            activity.getString(R.string.ga_ev_cat_user_action),
                            activity.getString(R.string.ga_ev_version_update_not_mandatory),
                            null);

                        ConnectivityHelper.openStore(activity);
                        notificationsList.setAdapter(null);
                        notificationCount = 0;
                        loadNotifications();
                        // Here the list is reloaded before hide, while the previous-test branch
                        // hides first; both end with the panel sliding out.
                        hide();
                    }
                }
            });
        } else {
            // Shows the empty-state text when no rows were built; after a tap, the old adapter has
            // already been cleared from the list.
            centerView.findViewById(R.id.no_notifications_massage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get previous test notification message. notification messages may vary
     */
    private String getPreviousTestMessage(int testCount, boolean plural) {

        // Hebrew locales are detected by checking whether the default locale's display language
        // contains the hebrew_lan string, and they get their own first-part strings for both
        // counts.
        boolean isHe = Locale.getDefault().getDisplayLanguage()
            .contains(activity.getResources().getString(R.string.hebrew_lan));

        if (isHe) {
            if (plural) {
                return activity.getResources().getString(R.string.previous_test_found_part_one_plural)
                    + activity.getResources().getString(R.string.space_bar) + testCount
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.previous_test_found_part_two_plural);
            } else {
                return activity.getResources().getString(R.string.previous_test_found_part_one_single)
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.previous_test_found_part_two_single);
            }
        } else {
            // Plural results read part one, a space, the count, a space and the plural part two;
            // the single form leaves out the count.
            if (plural) {
                return activity.getResources().getString(R.string.previous_test_found_part_one)
                    + activity.getResources().getString(R.string.space_bar) + testCount
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.previous_test_found_part_two_plural);
            } else {
                return activity.getResources().getString(R.string.previous_test_found_part_one)
                    + activity.getResources().getString(R.string.space_bar)
                    + activity.getResources().getString(R.string.previous_test_found_part_two_single);
            }
        }
    }
}
