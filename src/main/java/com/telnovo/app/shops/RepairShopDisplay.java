/*
 * Drives the repair-shop detail panel of FindRepairShopActivity. Selecting a shop loads its first
 * reviews from the server if none are held yet, then inflates a page with contact, navigation,
 * price and review controls into the activity's content container. Scrolling that page past a
 * marker review row pages in ten more reviews at a time, and the activity's isLoadingMore and
 * noMoreShops flags keep these requests from overlapping or repeating without end. Dialogs let the
 * user post a review, report a problem with the shop, get a price quote built from failed device
 * tests, or search an address that reloads shops around it. Network replies arrive on a callback
 * thread, and page and dialog updates are posted back with runOnUiThread; the shop, selectedShop,
 * location and lastReviewView fields carry the current page's state between these calls.
 */
package com.telnovo.app.shops;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.api.ApiCallback;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.classes.DeviceInfo;
import com.telnovo.app.classes.RepairShop;
import com.telnovo.app.classes.UserSession;
import com.telnovo.app.helpers.CrashReporter;
import com.telnovo.app.helpers.DialogUtils;
import com.telnovo.app.helpers.DistanceFormatter;
import com.telnovo.app.helpers.DrawableHelper;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.helpers.LoggingHelper;
import com.telnovo.app.helpers.NetworkHelper;
import com.telnovo.app.helpers.OnboardingDrawables;
import com.telnovo.app.helpers.SheetSender;
import com.telnovo.app.helpers.TextSpanHelper;
import com.telnovo.app.helpers.ThemeColors;
import com.telnovo.app.helpers.ValidationHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;
import com.telnovo.app.managers.RequestManager;
import com.telnovo.app.serverClasses.FailResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the activity for its lifetime and keeps no view of its own beyond
 * lastReviewView. Every showShopPage call inflates a brand new page, so view references taken from
 * an earlier page are gone once a shop is shown again.
 */
public class RepairShopDisplay {

    /**
     * Becomes true the first time a shop page is displayed; nothing in this class sets it back to
     * false, which is left to callers of setDetailShown.
     */
    private boolean detailShown = false;
    /**
     * Held in a field because the send button's listener is created before the dialog itself
     * exists and needs it later to dismiss the dialog after a submit.
     */
    private AlertDialog reviewDialog;
    /**
     * Kept for the same reason as reviewDialog: the send listener built in showFoundProblemPopup
     * dismisses it once the report is queued.
     */
    private AlertDialog foundProblemDialog;
    /**
     * Map position of the last shop page shown, set in showShopPage and returned by getShopLatLng;
     * it stays null until a page has been displayed.
     */
    private LatLng location;
    /**
     * Set only when a page is actually displayed, while shop below is set on every selectShop
     * call, even a null one. addReviewToServer and getPriceFromServer work from this field.
     */
    private RepairShop selectedShop;
    /**
     * In methods that also take an Activity parameter named activity, the bare name means that
     * parameter and RepairShopDisplay.this.activity means this field.
     */
    private FindRepairShopActivity activity;
    private RepairShop shop;
    private LayoutInflater inflater;
    /**
     * Number of review rows already on the page when a further fetch starts, sent to the server as
     * the offset of the next batch.
     */
    private int reviewOffset;
    /**
     * Marker row for infinite scroll: once the scroll position passes its Y, the scroll listener
     * requests the next batch of reviews.
     */
    private View lastReviewView;
    /**
     * Shop lists held for the activity; the single-result search path clears both before reloading
     * shops.
     */
    private List<RepairShop> shops;
    private List<RepairShop> otherShops;
    /**
     * Sum of prices for failed tests from the last successful price request, written through
     * setTotalPrice.
     */
    private double totalPrice;

    /**
     * The inflater is used for the shop page and for every review row; the activity supplies the
     * panel, map, loading state and the shared paging flags.
     */
    public RepairShopDisplay(FindRepairShopActivity activity, LayoutInflater inflater){
        this.activity = activity;
        this.inflater = inflater;
    }

    /**
     * Selects the shop: fetches its reviews when none are loaded yet, otherwise shows its page.
     */
    public void selectShop(RepairShop shop, final Activity activity){
        // Stored even when null, so navigateToShop and the scroll listener always see the latest
        // selection; only a non-null shop gets a page.
        this.shop = shop;
        // The loading state starts here and ends with showShopPage's hideLoading once the page is
        // in place.
        this.activity.showLoading(43);
        if(shop != null) {
            // An empty review list is read as not loaded yet, so a shop with no reviews on the
            // server is fetched again on every selection. After addReviewToServer adds a review
            // locally the list is non-empty and the page is shown straight away.
            if(shop.getReviews().size() == 0) {
                shop.getReviews().removeAll(shop.getReviews());
                // Requests the first ten reviews; the reply handler fills shop.getReviews() and
                // then calls showShopPage on the UI thread.
                getShopReviews(shop, activity);
            } else {
                // Reviews are already held, so the page is drawn at once from them and the
                // app-logo dialog is closed.
                showShopPage(shop,activity);
                DialogUtils.dismissAppLogoDialog(activity);

            }
        }
    }

    /**
     * Builds the page, wires its listeners, fills the review list from shop.getReviews(), moves
     * the map camera and swaps the page into the activity's content container. It must run on the
     * UI thread, which is why the fetch callbacks post it with runOnUiThread.
     */
    private void showShopPage(final RepairShop shop, final Activity activity) {
        // The screen view is reported on every draw, including redraws after a new review or after
        // a failed extra fetch.
        ApplicationStarter.sendScreenView(this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name));
        this.activity.bottomPanel.expand();
        // From here on the review and price requests act on this shop, the one whose page is
        // visible.
        selectedShop = shop;
        detailShown = true;

        // The action button switches to a close icon tinted with the app theme color while the
        // page is open.
        DrawableHelper.tintMenuIcon(this.activity, this.activity.actionButton, R.mipmap.ic_action_close, ThemeColors.getAppThemeColor());

        // Inflated with no parent, so the page gets its layout only when it is added to
        // contentContainer at the end of this method.
        View repairShopDivLayout = inflater.inflate(R.layout.repair_shop_page_layout, null);
        RelativeLayout headerLayout = (RelativeLayout) repairShopDivLayout.findViewById(R.id.rs_pg_header_layout);
        // Tapping the header toggles the bottom panel between collapsed and expanded.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(RepairShopDisplay.this.activity.bottomPanel.isExpanded()){
                    collapsePanel();
                } else if (!RepairShopDisplay.this.activity.bottomPanel.isExpanded()){//hidden
                    expandPanel();
                }
            }
        });

        final TextView foundProblemTv = (TextView) repairShopDivLayout.findViewById(R.id.foundProblemTv);
        // Underlines the text so it reads as a link.
        foundProblemTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        foundProblemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationStarter.sendEvent(RepairShopDisplay.this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_select_shop_found_problem), null);
                // The popup is bound to the shop passed to this method, so its report names this
                // page's shop.
                showFoundProblemPopup(shop);
            }
        });

        final ScrollView scrollView = (ScrollView) repairShopDivLayout.findViewById(R.id.rs_pg_main_scrollview);
        // While a finger is down on the reviews, the parent is told not to intercept touches, so
        // vertical drags scroll the list instead of moving the enclosing panel; on ACTION_UP the
        // parent may intercept again.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle the ScrollView's own touch events.
                view.onTouchEvent(event);
                return true;
            }
        });

        // Infinite scroll: each scroll change compares the scroll position with the marker row's Y
        // and may start the next review fetch.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                if(lastReviewView != null )
                    LoggingHelper.d("onScrollChanged", "reviewFetchHelperView: "+ lastReviewView.getY());
                // This check holds on every scroll change once the threshold is passed, so only
                // the flags below limit it to one request at a time.
                if (lastReviewView != null && scrollY > lastReviewView.getY())
                {
                    LoggingHelper.d("onScrollChangedFinal", "scrollY: "+ scrollY );
                    // Skips the fetch while one is running, after a short batch has set
                    // noMoreShops, or when the activity is closing.
                    if(!RepairShopDisplay.this.activity.isLoadingMore && !RepairShopDisplay.this.activity.noMoreShops
                            && !RepairShopDisplay.this.activity.isFinishing()) {
                        // Set before the request goes out; addReviewViews or the failure handlers
                        // clear it again.
                        RepairShopDisplay.this.activity.isLoadingMore = true;
                        // Looked up through the activity, so it finds the list only while the page
                        // is attached. Example: with ten rows showing, the offset is 10 and the
                        // next request asks for rows 10 to 19.
                        LinearLayout reviewLayout = (LinearLayout) RepairShopDisplay.this.activity.findViewById(R.id.rs_pg_review_layout);
                        if (reviewLayout != null) {
                            reviewOffset = reviewLayout.getChildCount();
                            fetchMoreShopReviews(RepairShopDisplay.this.shop, activity, reviewOffset, 10);
                        }
                    }
                }
            }
        });

        final CircleImageView shopIcon = (CircleImageView) repairShopDivLayout.findViewById(R.id.rs_pg_icon);
        // A logo URL that is null or empty shows the launcher icon; otherwise Picasso loads the
        // logo and falls back to the same icon while loading or on error.
        if (shop.getLogoUrl() != null && !shop.getLogoUrl().isEmpty()) {
            Picasso.with(this.activity).load(shop.getLogoUrl())
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(shopIcon);
        }
        else
        {
            shopIcon.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.ic_launcher));
        }
        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_title)).setText(shop.getName());
        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_address)).setText(shop.getAddress());
        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_distance)).setText(formatDistance(shop.getLocation()));
        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_open_at)).setText(shop.getOpeningHours().refreshStatus());

        LinearLayout emailBtnLayout = (LinearLayout) repairShopDivLayout.findViewById(R.id.rs_pg_contact_layout_left);
        emailBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with the message/rfc822 type limits the chooser to mail apps, with
                // the shop's address and a fixed subject filled in.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{shop.getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, RepairShopDisplay.this.activity.getResources().getString(R.string.rs_email_subject));
                // NEW_TASK lets the chooser start from any context, including a non-activity one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    // Here activity is the method's Activity parameter, not the field.
                    activity.startActivity(Intent.createChooser(intent, RepairShopDisplay.this.activity.getResources().getString(R.string.rs_email_title)));
                }
                catch (android.content.ActivityNotFoundException ex)
                {
                    // A toast tells the user no mail app can take the intent.
                    Toast.makeText(activity, activity.getResources().getString(R.string.rs_email_no_client), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    // Any other launch failure is only sent to the crash reporter.
                    CrashReporter.logException(e);
                }

                // The analytics event carries the shop id as its label and is sent whether or not
                // a mail app opened.
                ApplicationStarter.sendEvent(RepairShopDisplay.this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_fix_shop_email), String.valueOf(shop.getShopId()));
            }
        });

        LinearLayout contactBtnLayout = (LinearLayout) repairShopDivLayout.findViewById(R.id.rs_pg_contact_layout_center);
        contactBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before calling; the title joins the call word, a space,
                // the shop name and a question mark from resources.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(RepairShopDisplay.this.activity, R.style.AppAlertDialogTheme)
                        .setTitle(RepairShopDisplay.this.activity.getResources().getString(R.string.call)
                                + RepairShopDisplay.this.activity.getResources().getString(R.string.space_bar)
                                + shop.getName() + RepairShopDisplay.this.activity.getResources().getString(R.string.qustion_mark))
                        .setPositiveButton(RepairShopDisplay.this.activity.getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, using the shop's phone number in a tel: URI.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shop.getPhoneNumber()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                PackageManager packageManager = ApplicationStarter.instance.getCachedPackageManager();
                                // queryIntentActivities returns the apps that can handle the
                                // intent. An empty list shows a toast instead of calling
                                // startActivity, which would throw ActivityNotFoundException.
                                List activities = packageManager.queryIntentActivities(intent, 0);
                                boolean isIntentSafe = activities.size() > 0;

                                if (isIntentSafe) {
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(RepairShopDisplay.this.activity, "No activity found", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton(RepairShopDisplay.this.activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same tag string is given to showDialog and
                                // dismissDialogInterface for this dialog.
                                DialogUtils.dismissDialogInterface(RepairShopDisplay.this.activity, dialog, "replaceLayoutWithShop", null);
                            }
                        });

                DialogUtils.showDialog(RepairShopDisplay.this.activity, dialog.create(), "replaceLayoutWithShop",
                        (DialogUtils.ShowCallback) null);

                ApplicationStarter.sendEvent(RepairShopDisplay.this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_fix_shop_call), String.valueOf(shop.getShopId()));
            }
        });

        LinearLayout mapBtnLayout = (LinearLayout) repairShopDivLayout.findViewById(R.id.rs_pg_nav_layout_center);
        mapBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigateToShop reads the shop field set by selectShop, not this method's
                // parameter; both are the same shop while this page is current.
                navigateToShop();
            }
        });

        RelativeLayout priceBtnLayout = (RelativeLayout) repairShopDivLayout.findViewById(R.id.rs_pg_contact_layout_btn);
        priceBtnLayout.setBackground(OnboardingDrawables.createSecondaryButtonDrawable(this.activity));
        priceBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes code 42 to the activity's action handler, which decides what it does; the
                // analytics event is sent right after.
                RepairShopDisplay.this.activity.getActionHandler().onActionSelected(42);

                ApplicationStarter.sendEvent(RepairShopDisplay.this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_fix_shop_price), String.valueOf(shop.getShopId()));
            }
        });

        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_desc)).setText(shop.getDescription());
        ((RatingBar) repairShopDivLayout.findViewById(R.id.rs_pg_rating_bar)).setRating(shop.getRating().floatValue());

        // Tints the email, call and navigation icons with the app theme color.
        ThemeColors.applyThemeIconColor((ImageView) repairShopDivLayout.findViewById(R.id.rs_pg_contact_icon_left),
                (ImageView) repairShopDivLayout.findViewById(R.id.rs_pg_contact_icon_center),
                (ImageView) repairShopDivLayout.findViewById(R.id.rs_pg_nav_icon_center));

        final RelativeLayout addReviewBt = (RelativeLayout) repairShopDivLayout.findViewById(R.id.rs_pg_add_review_bt);
        addReviewBt.setBackground(OnboardingDrawables.createButtonDrawable(this.activity));
        addReviewBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes code 44 to the activity's action handler, followed by the add-review
                // analytics event.
                RepairShopDisplay.this.activity.getActionHandler().onActionSelected(44);

                ApplicationStarter.sendEvent(RepairShopDisplay.this.activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_cat_user_action),
                        RepairShopDisplay.this.activity.getResources().getString(R.string.ga_ev_fix_shop_add_review), String.valueOf(shop.getShopId()));
            }
        });

        ((TextView) repairShopDivLayout.findViewById(R.id.rs_pg_add_review_txt)).setTextColor(ThemeColors.getAppThemeColor());

        // Rows are built from whatever reviews the shop holds at this moment, either the first
        // fetched batch or the local list after a new review.
        LinearLayout reviewLayout = (LinearLayout) repairShopDivLayout.findViewById(R.id.rs_pg_review_layout);
        ArrayList<Review> reviews = shop.getReviews();
        if (reviews != null && reviews.size() > 0) {
            for (int i = 0; i < reviews.size(); i++) {
                Review review = reviews.get(i);
                View newReviewLayout = inflater.inflate(R.layout.repair_shop_review_layout, null);
                TextView reviewContent = (TextView) newReviewLayout.findViewById(R.id.rs_rw_content);
                TextView reviewDate = (TextView) newReviewLayout.findViewById(R.id.rs_rw_date);
                RatingBar reviewRating = (RatingBar) newReviewLayout.findViewById(R.id.rs_rw_rating);

                reviewContent.setText(review.getReviewText());
                Date date = review.getCreatedAt();
                SimpleDateFormat format;
                // The locale helper picks digits-only day/month/year or a spelled-out month.
                // Locale.US keeps month names in English for every device language.
                if(LocaleUtils.usesNumericDateFormat()) {
                    format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                } else {
                    format = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                }
                reviewDate.setText(format.format(date));
                reviewRating.setRating(review.getRating().floatValue());
                reviewLayout.addView(newReviewLayout);
                // Marks the fifth row from the end, so loading starts while five rows are still
                // below the viewport. Example: with ten reviews, index 5 (the sixth row) is the
                // marker. With fewer than five reviews no index matches and the field is left as
                // it was.
                if(i == reviews.size() - 5)
                    lastReviewView = newReviewLayout;

            }
        } else {
            // With no reviews, a single placeholder row fills the list.
            View newReviewLayout = inflater.inflate(R.layout.repair_shop_no_review_layout, null);
            reviewLayout.addView(newReviewLayout);
        }

        // Saves the shop position for getShopLatLng and the camera move below.
        location = new LatLng(shop.getLocation().getLatitude(), shop.getLocation().getLongitude());
        if(this.activity.map != null) {
            // Zooms to level 17 over 500 ms; the step is skipped when the activity's map is not
            // set.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 17f);
            this.activity.map.animateCamera(update, 500, null);
        }

        // Removing the previous children first keeps exactly one page in the container.
        this.activity.contentContainer.removeAllViews();
        this.activity.contentContainer.addView(repairShopDivLayout);

        // The shop list is hidden while a page is shown, and the loading started in selectShop
        // ends here.
        this.activity.setListVisible(false);
        this.activity.hideLoading();

    }

    /**
     * The header listener uses collapsePanel and expandPanel to toggle the same bottom panel that
     * showShopPage expands.
     */
    private void collapsePanel() {
        activity.bottomPanel.collapse();
    }

    private void expandPanel() {
        activity.bottomPanel.expand();
    }

    /**
     * Chooses miles when the session's address string equals "US" ignoring case, and metric
     * otherwise. Both formatters measure from the shop's location to the session's last known
     * location.
     */
    private String formatDistance(Location location) {
        Location lastLocation = UserSession.getInstance().getLocation();
        if (UserSession.getInstance() != null && UserSession.getInstance().getAddress() != null
                && UserSession.getInstance().getAddress().toUpperCase().equals("US")) {
            return DistanceFormatter.formatDistanceMiles(activity, location, lastLocation);
        } else {
            return DistanceFormatter.formatDistanceMetric(activity, location, lastLocation);
        }
    }

    /**
     * Needs a shop with a location. It first tries a geo: intent, then a web directions URL, and
     * shows a toast if neither has a handler.
     */
    protected void navigateToShop(){
        if(activity != null && shop != null && shop.getLocation() != null) {
            // geo:0,0 with a q= query asks a maps app to search the query instead of centering on
            // coordinates.
            String arg = "geo:0,0?q=";
            String address = Uri.encode(String.format(Locale.US, "%s@%f,%f",
                    shop.getAddress(),
                    shop.getLocation().getLatitude(),
                    shop.getLocation().getLongitude()), "UTF-8");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(arg + address));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = ApplicationStarter.instance.getCachedPackageManager();
            List activities = packageManager.queryIntentActivities(i, 0);
            boolean isIntentSafe = activities.size() > 0;

            if (isIntentSafe) {
                activity.startActivity(i);
            } else {
                // The fallback builds a Google Maps directions URL with the shop address as
                // destination and driving as travel mode, then checks that some app can open it.
                String googleMaps = "https://www.google.com/maps/dir/?api=1&origin=&destination=" + shop.getAddress() + "&travelmode=driving";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMaps));
                List activitiesMaps = packageManager.queryIntentActivities(intent, 0);
                boolean isIntentSafeMaps = activitiesMaps.size() > 0;
                if (isIntentSafeMaps) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
            // Sent whenever the preconditions held, whichever intent, if any, was started.
            ApplicationStarter.sendEvent(activity.getResources().getString(R.string.ga_sc_fix_shop_screen_name),
                    activity.getResources().getString(R.string.ga_ev_cat_user_action),
                    activity.getResources().getString(R.string.ga_ev_fix_shop_nav), String.valueOf(shop.getShopId()));
        } else {
            // Reports which precondition failed; when only the location is missing and the name is
            // null as well, nothing is logged.
            if(activity == null){
                CrashReporter.logException(new Exception("activity is null"));
            } else if(shop == null) {
                CrashReporter.logException(new Exception("currentRepairShop is null"));
            } else if(shop.getName() != null){
                CrashReporter.logException(new Exception("currentRepairShop.getLocation() is null. currentRepairShop: " + shop.getName()));
            }
        }
    }

    /**
     * Shows a form for reporting a problem with the given shop. Its send button validates the
     * input, queues the report and closes the form.
     */
    private void showFoundProblemPopup(final RepairShop shop){
        AlertDialog.Builder foundProblemDialogBuilder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);

        View foundProblemLayout = activity.getLayoutInflater().inflate(R.layout.found_problem_layout, null);
        foundProblemDialogBuilder.setView(foundProblemLayout);

        final EditText bodyEt = (EditText) foundProblemLayout.findViewById(R.id.foundProblemBodyEt);
        final EditText nameEt = (EditText) foundProblemLayout.findViewById(R.id.foundProblemNameEt);
        final EditText emailEt = (EditText) foundProblemLayout.findViewById(R.id.foundProblemEmailEt);

        RelativeLayout sendBtn = (RelativeLayout) foundProblemLayout.findViewById(R.id.foundProblemSendBtn);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userBody = bodyEt.getText().toString().trim();
                String userEmail = emailEt.getText().toString().trim();

                // The body is required. The email may stay empty but is checked when given, and
                // the name is never checked.
                if(userBody.length() == 0){
                    Toast.makeText(activity, activity.getResources().getString(R.string.found_problem_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if(userEmail.length() > 0 && !ValidationHelper.validateEmail(emailEt, true)){
                    emailEt.setError(activity.getResources().getString(R.string.email_error));
                    emailEt.requestFocus();
                } else {
                    // Loading is shown before the content check and hidden again if the text is
                    // rejected; when the report is sent, sendFoundProblem's callbacks hide it.
                    activity.showLoading(43);
                    // Text that TextSpanHelper flags as having special characters or being a URL
                    // is refused with a toast.
                    if (TextSpanHelper.hasSpecialChars(userBody) || TextSpanHelper.isValidUrl(userBody)){
                        Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                        activity.hideLoading();
                    } else {

                        String userName = nameEt.getText().toString().trim();
                        sendFoundProblem(userBody, userName, userEmail, shop);

                        // The form closes as soon as the report is queued, without waiting for the
                        // reply.
                        DialogUtils.dismissDialog(activity, foundProblemDialog, "showFoundProblemPopup",
                                (DialogUtils.DismissCallback) null);
                    }
                }

            }
        });

        foundProblemDialog = foundProblemDialogBuilder.create();
        DialogUtils.showDialog(activity, foundProblemDialog, "showFoundProblemPopup", (DialogUtils.ShowCallback) null);

    }

    /**
     * Posts the report through SheetSender when a network is available, and shows an offline
     * message otherwise.
     */
    private void sendFoundProblem(String userBody, final String userName, final String userEmail, final RepairShop shop){
        if(NetworkHelper.isNetworkAvailable()){
            JsonObject jsonObject = new JsonObject();
            // The payload is a flat JSON object: a feedback type label, the user's name, email and
            // text, and the shop's id (as a string), name and email.
            jsonObject.addProperty("Type", SheetSender.FeedbackType.SHOP_PROBLEMS.getLabel());
            jsonObject.addProperty("FOUND_PROBLEM_USER_NAME", userName);
            jsonObject.addProperty("FOUND_PROBLEM_USER_EMAIL", userEmail);
            jsonObject.addProperty("FOUND_PROBLEM_USER_BODY", userBody);
            jsonObject.addProperty("FOUND_PROBLEM_SHOP_ID", "" + shop.getShopId());
            jsonObject.addProperty("FOUND_PROBLEM_SHOP_NAME", shop.getName());
            jsonObject.addProperty("FOUND_PROBLEM_SHOP_EMAIL", shop.getEmail());

            // The callbacks post their UI work with runOnUiThread.
            SheetSender.sendFeedback(jsonObject, new SheetSender.SheetCallback() {
                @Override
                public void onSuccess() {
                    // The reply is shown only while activity is set and the shared app-logo dialog
                    // is showing; otherwise it is dropped with no change on screen.
                    if (activity!=null && DialogUtils.mApplicationLogoDialog != null && DialogUtils.mApplicationLogoDialog.isShowing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                                // On success, loading ends and a thank-you dialog with a single
                                // close button appears.
                                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme).create();
                                dialog.setTitle(activity.getResources().getString(R.string.found_problem_bt));
                                dialog.setMessage(activity.getResources().getString(R.string.found_problem_thank_you));
                                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        DialogUtils.dismissDialogInterface(activity, dialogInterface, "sendFoundProblem", null);
                                    }
                                });
                                DialogUtils.showDialog(activity, dialog, "sendFoundProblem", (DialogUtils.ShowCallback) null);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // On error, only the loading state is cleared and no message is shown.
                    if (activity!=null && DialogUtils.mApplicationLogoDialog != null && DialogUtils.mApplicationLogoDialog.isShowing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                            }
                        });
                    }
                }
            });

        } else {
            // Offline: a message is shown and the loading started by the send button ends here.
            activity.showMessage(activity.getResources().getString(R.string.offline_mode_title),
                    activity.getResources().getString(R.string.no_internet_start_local));
            activity.hideLoading();
        }
    }

    /*
     Calls the server to grab the shop reviews, then shows the shop page
     */
    private void getShopReviews(final RepairShop shop, final Activity activity) {
        // The first batch always starts at offset 0 with a count of 10, the same page size that
        // fetchMoreShopReviews uses.
        final String url = AppRegistry.getInstance().getAppState().buildShopReviewsUrl(String.valueOf(shop.getShopId()), String.valueOf(0), String.valueOf(10));
        final Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url);
        AppRegistry.getInstance().getContextManager().enqueue("getShopReviews", null, request, new ApiCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The network failure message is reported with code 0.
                RepairShopDisplay.this.activity.showError(0, e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response apiResponse) throws IOException {
                try {
                    // The body is read and parsed on the callback thread, so malformed JSON
                    // reaches the catch below before any UI work is posted.
                    final String responseBody = apiResponse.body().string();
                    final JSONArray array = new JSONArray(responseBody);

                    RepairShopDisplay.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop runs one step past the end: steps below array.length() add
                            // reviews, and the final step, at i == length, shows the page once
                            // every review is in.
                            for(int i = 0; i <= array.length(); i++){
                                if(i < array.length()){
                                    try {
                                        final JSONObject object = array.getJSONObject(i);
                                        Review review = new Review(object);
                                        shop.getReviews().add(review);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } else {
                                    //reviews is fetch
                                    showShopPage(shop,activity);
                                }
                            }
                        }
                    });

                }catch (JSONException e){
                    // On a parse failure, loading ends and no page is shown.
                    LoggingHelper.d("repairapp", "!!! ERROR= " + e.getMessage());
                    CrashReporter.logErrorDetails(e, "getShopReviews", request, apiResponse, null);
                    RepairShopDisplay.this.activity.hideLoading();
                }
            }

            @Override
            public void onBadResponse(Response apiResponse, FailResponse failResponse) {
                // On a bad response the page is still shown, with whatever reviews the shop
                // already holds; an empty list shows the placeholder row.
                RepairShopDisplay.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShopPage(shop,activity);
                    }
                });

            }
        });
    }


    /*
     We will fetch more shop reviews (for infinite scroll purposes)
      */
    private void fetchMoreShopReviews(final RepairShop shop, final Activity activity, int offset, int count) {
        // Fetches count reviews starting at offset and appends them to the open page instead of
        // redrawing it.
        final String url = AppRegistry.getInstance().getAppState().buildShopReviewsUrl(String.valueOf(shop.getShopId()), String.valueOf(offset), String.valueOf(count));
        final Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url);
        // The logo dialog is shown while the batch loads and is closed on the failure, finally and
        // bad-response paths.
        DialogUtils.showAppLogoDialog(activity);

        AppRegistry.getInstance().getContextManager().enqueue("fetchMoreShopReviews", null, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RepairShopDisplay.this.activity.showError(0, e.getMessage());
                DialogUtils.dismissAppLogoDialog(activity);
                RepairShopDisplay.this.activity.isLoadingMore = false;
            }

            @Override
            public void onResponse(Call call, Response apiResponse) throws IOException {
                try {
                    final String responseBody = apiResponse.body().string();
                    final JSONArray array = new JSONArray(responseBody);
                    // Holds only this batch, so addReviewViews appends just the new rows while the
                    // shop's list receives them as well.
                    final List<Review> newReviews = new ArrayList<>();

                    RepairShopDisplay.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i = 0; i <= array.length(); i++){
                                if(i < array.length()){
                                    try {
                                        final JSONObject object = array.getJSONObject(i);
                                        Review review = new Review(object);
                                        newReviews.add(review);
                                        shop.getReviews().add(review);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } else {
                                    //reviews is fetch
                                    if(newReviews.size() < 10) {
                                        // A short batch means the server has no more reviews, so
                                        // further scroll fetches stop. Example: asking for 10 and
                                        // getting 7 sets the flag.
                                        RepairShopDisplay.this.activity.noMoreShops = true;
                                    }
                                    // Runs on the UI thread after every entry of the batch has
                                    // been handled.
                                    addReviewViews(newReviews, activity);
                                }
                            }
                        }
                    });

                }catch (JSONException e){
                    LoggingHelper.d("repairapp", "!!! ERROR= " + e.getMessage());
                    CrashReporter.logErrorDetails(e, "fetchMoreShopReviews", request, apiResponse, null);
                    // On a parse failure the flag is cleared so a later scroll can retry; on
                    // success addReviewViews clears it.
                    RepairShopDisplay.this.activity.isLoadingMore = false;
                } finally {
                    // Runs on the callback thread, so the dialog may close before the posted
                    // runnable has added the rows.
                    DialogUtils.dismissAppLogoDialogDelayed(activity, 0);
                }
            }

            @Override
            public void onBadResponse(Response apiResponse, FailResponse failResponse) {
                // A bad response clears the flag and redraws the whole page from the shop's held
                // reviews, which drops the previously appended rows and builds them again from
                // that list.
                RepairShopDisplay.this.activity.isLoadingMore = false;
                DialogUtils.dismissAppLogoDialog(activity);
                RepairShopDisplay.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShopPage(shop,activity);
                    }
                });

            }
        });
    }

    /**
     * Appends one row per review to the page's list, using the same row layout and date rules as
     * showShopPage, then moves the scroll marker and reopens paging.
     */
    private void addReviewViews(List<Review> reviews, Context context) {
        // Found through the activity, so the page built by showShopPage must still be attached.
        LinearLayout reviewLayout = (LinearLayout) activity.findViewById(R.id.rs_pg_review_layout);
        for (int i = 0; i < reviews.size(); i++) {
            Review review = reviews.get(i);
            View newReviewLayout = inflater.inflate(R.layout.repair_shop_review_layout, null);
            TextView reviewContent = (TextView) newReviewLayout.findViewById(R.id.rs_rw_content);
            TextView reviewDate = (TextView) newReviewLayout.findViewById(R.id.rs_rw_date);
            RatingBar reviewRating = (RatingBar) newReviewLayout.findViewById(R.id.rs_rw_rating);

            reviewContent.setText(review.getReviewText());
            Date date = review.getCreatedAt();
            SimpleDateFormat format;
            // Uses the same date pattern choice as the page build, so appended rows match the
            // first batch.
            if(LocaleUtils.usesNumericDateFormat()) {
                format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            } else {
                format = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            }
            reviewDate.setText(format.format(date));
            reviewRating.setRating(review.getRating().floatValue());
            reviewLayout.addView(newReviewLayout);
            // The marker moves to the fifth row from the end of this batch. Example: a batch of 10
            // puts it on index 5. A batch under five leaves it where it was, but such a batch has
            // already set noMoreShops.
            if(i == reviews.size() - 5)
                lastReviewView = newReviewLayout;

        }
        // Cleared only after the rows are in, so the scroll listener cannot request the same
        // offset twice.
        this.activity.isLoadingMore = false;
    }

    /**
     * Shows the add-review form. Its button checks text and rating, sends the review and closes
     * the form at once.
     */
    protected void showReviewPopup() {
        AlertDialog.Builder reviewDialogBuilder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);

        View reviewLayout = activity.getLayoutInflater().inflate(R.layout.add_review_layout, null);
        reviewDialogBuilder.setView(reviewLayout);

        final EditText textBox = (EditText) reviewLayout.findViewById(R.id.add_review_text_box);
        final RatingBar ratingBar = (RatingBar) reviewLayout.findViewById(R.id.add_review_rating_bar);
        final RelativeLayout reviewBtn = (RelativeLayout) reviewLayout.findViewById(R.id.add_review_bt);
        reviewBtn.setBackground(OnboardingDrawables.createButtonDrawable(activity));

        ((TextView) reviewLayout.findViewById(R.id.add_review_bt_txt)).setTextColor(ThemeColors.getAppThemeColor());
        ((TextView) reviewLayout.findViewById(R.id.add_review_title)).setBackgroundColor(ThemeColors.getAppThemeColor());

        reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when no shop page has been shown, and that value is sent as ShopId.
                int shopId = 0;
                if(getSelectedShop() != null)
                    shopId = getSelectedShop().getShopId();


                String reviewText = textBox.getText().toString().trim();
                // RatingBar returns 0 when no star is chosen, which the second check below
                // rejects.
                double reviewRating = ratingBar.getRating();

                if (reviewText.equals("")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.review_empty_body), Toast.LENGTH_LONG).show();
                } else if (reviewRating == 0) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.review_empty_rating), Toast.LENGTH_LONG).show();
                } else {
                    // The same special-character and URL rule as the problem report applies to
                    // review text.
                    if (TextSpanHelper.hasSpecialChars(reviewText) || TextSpanHelper.isValidUrl(reviewText)){
                        Toast.makeText(activity, "Text should not contain special characters or URL address", Toast.LENGTH_SHORT).show();
                    } else{
                        // The dialog closes right after queuing the request; success or failure is
                        // shown later by addReviewToServer.
                        addReviewToServer(shopId, reviewText, reviewRating);
                        DialogUtils.dismissDialog(activity, reviewDialog, "reviewDialog", (DialogUtils.DismissCallback) null);
                    }
                }
            }
        });

        reviewDialog = reviewDialogBuilder.create();
        DialogUtils.showDialog(activity, reviewDialog, "showReviewPopUp", (DialogUtils.ShowCallback) null);
    }

    /**
     * Posts the review, and on success adds it to the selected shop locally and redraws the page
     * rather than fetching reviews again.
     */
    private void addReviewToServer(int shopId, final String reviewText, final double reviewRating) {
        activity.showLoading(43);
        String url = AppRegistry.getInstance().getAppState().buildReviewsUrl();
        JsonObject jsonObject = new JsonObject();
        // The request body has the keys ShopId, Review and Rating.
        jsonObject.addProperty("ShopId", shopId);
        jsonObject.addProperty("Review", reviewText);
        jsonObject.addProperty("Rating", reviewRating);

        final String bodyString = jsonObject.toString();
        RequestBody body = RequestBody.create(ApiUrls.JSON, bodyString);
        final Request request = AppRegistry.getInstance().getContextManager().createRequest(url, body, RequestManager.HttpMethod.POST);
        // The body string is passed to enqueue as well as the request, next to the tag
        // addReviewToServer.
        AppRegistry.getInstance().getContextManager().enqueue("addReviewToServer", bodyString, request, new ApiCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showError(0, e.getMessage());
                activity.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response apiResponse) throws IOException {
                try {
                    final String responseBody = apiResponse.body().string();


                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The reply must be a JSON object with an integer ReviewId; anything else
                    // throws into the catch below.
                    final int reviewId = jsonObject.getInt("ReviewId");

                    // The new review is built locally: the server's id, the tracker's current
                    // location, the entered text and rating, and the current time as its creation
                    // date.
                    Review newReview = new Review(null);
                    newReview.setReviewId(reviewId);
                    newReview.setLocation(activity.locationTracker.getLocation());
                    newReview.setReviewText(reviewText);
                    newReview.setRating(reviewRating);
                    newReview.setCreatedAt(new Date());
                    // The review is added on the callback thread, while the count and rating
                    // updates below run on the UI thread.
                    selectedShop.addReview(newReview);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectedShop.setReviewCount(selectedShop.getReviewCount() + 1);
                            // The count goes up by one before updateRating recalculates the shop's
                            // rating.
                            selectedShop.updateRating();

                            // The shop now has at least one review, so selectShop redraws the page
                            // at once without a server fetch.
                            selectShop(selectedShop, activity);
                        }
                    });

                } catch (Exception e){
                    // Any failure while parsing or building the review is shown as an error with
                    // code 0 and logged with the request body.
                    activity.showError(0, e.getMessage());
                    CrashReporter.logErrorDetails(e, "addReviewToServer", request, apiResponse, bodyString);
                } finally {
                    // Runs before the posted selectShop does; selectShop starts loading again and
                    // showShopPage ends it.
                    activity.hideLoading();
                }

            }

            @Override
            public void onBadResponse(Response apiResponse, FailResponse failResponse) {
                // The HTTP status code and message from the response are shown.
                activity.showError(apiResponse.code(), apiResponse.message());
                activity.hideLoading();
            }
        });
    }

    /**
     * Asks the server for prices of this device's model at the selected shop and adds up the
     * prices of the tests the device failed.
     */
    protected void getPriceFromServer() {
        activity.showLoading(43);

        // Reset on every call, so the activity's failedTests list holds only the tests counted by
        // the latest reply.
        activity.failedTests = new ArrayList<>();

        if(NetworkHelper.isNetworkAvailable()) {
            // The URL is built from the selected shop's id and this device's manufacturer and
            // model.
            String url = AppRegistry.getInstance().getAppState().buildPricesUrl(this.getSelectedShop().getShopId(),
                    DeviceInfo.getInstance().getManufacturer(), DeviceInfo.getInstance().getModel());
            final Request request = AppRegistry.getInstance().getContextManager().createGetRequest(url);
            AppRegistry.getInstance().getContextManager().enqueue("getPriceFromServer", null, request, new ApiCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.hideLoading();
                    activity.showError(0, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response apiResponse) throws IOException {
                    // Loading ends as soon as any reply arrives, before parsing starts.
                    activity.hideLoading();
                    try {
                        final String responseBody = apiResponse.body().string();
                        JSONArray jsonArray = new JSONArray(responseBody);
                        // Only the first element of the reply array is read; an empty array throws
                        // and ends in the catch below.
                        JSONObject firstObject = jsonArray.getJSONObject(0);
                        JSONObject testsObjects = firstObject.getJSONObject("tests");

                        final int pricingId = firstObject.getInt("PricingId");

                        double totalPrice = 0;
                        // Goes through the activity's test names. Only a result that is explicitly
                        // false counts as failed; a null result is skipped. Example: A failed with
                        // price 20, B failed with no price, C passed with price 15 gives total 20
                        // and failedTests [A, B].
                        for(String name : activity.testNames){
                            String tag =  name.toString();
                            if(AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(tag) != null && AppRegistry.getInstance().getTestsObjectManager().getCurrentTest().getTestResult(tag) == false){
                                activity.failedTests.add(tag);
                                // A failed test with no price in the tests object is still listed
                                // but adds nothing to the total.
                                if(testsObjects.has(tag)){
                                    double price = testsObjects.getDouble(tag);
                                    totalPrice += price;
                                }
                            }
                        }
                        // The total is stored on this object and also handed to the dialog through
                        // a final copy for the runnable.
                        setTotalPrice(totalPrice);
                        final String currency = firstObject.getString("currency");
                        final double finalTotalPrice = totalPrice;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPriceReceived(finalTotalPrice, currency, pricingId);
                            }
                        });
                    } catch (Exception e){
                        // Parse or lookup failures are shown with code 0 and logged.
                        activity.hideLoading();
                        activity.showError(0, e.getMessage());
                        CrashReporter.logErrorDetails(e, "getPriceFromServer", request, apiResponse, null);
                    }
                }

                @Override
                public void onBadResponse(Response apiResponse, FailResponse failResponse) {
                    activity.hideLoading();
                    // Error code and message come from the parsed FailResponse.
                    activity.showError(failResponse.getCodeInteger(), failResponse.getErrorMessage());
                }
            });
        } else{
            // Without a network no request is made and an offline message is shown instead.
            activity.hideLoading();
            activity.showMessage(activity.getResources().getString(R.string.system_massage),
                    activity.getResources().getString(R.string.not_available_offline));
        }
    }

    /**
     * Receives the total, currency and pricing id and passes them on to showPriceDialog.
     */
    private void onPriceReceived(final double totalPrice, String currency, int pricingId) {
        showPriceDialog(totalPrice, currency, pricingId);
    }


    /**
     * The dialog's click action starts navigation to the current shop.
     */
    private void showPriceDialog(final double totalPrice, String currency, int pricingId) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navigateToShop();
            }
        };

        // GetPriceDialog shows the total and currency; the pricing id is not passed to it.
        GetPriceDialog dialog = new GetPriceDialog(activity, totalPrice, currency, onClickListener);
        dialog.show();
    }

    /**
     * Lets the user type an address. It is geocoded, and the search location is moved there before
     * shops are reloaded.
     */
    protected void openSearchDialog() {
        LoggingHelper.d("repairapp", "openSearchDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
        View v = activity.getLayoutInflater().inflate(R.layout.repair_shop_search_alert_dialog, null);
        builder.setView(v);
        ((TextView) v.findViewById(R.id.title)).setBackgroundColor(ThemeColors.getAppThemeColor());

        final RelativeLayout okBT = (RelativeLayout) v.findViewById(R.id.ok_bt);
        okBT.setBackground(OnboardingDrawables.createButtonDrawable(activity));
        ((TextView) v.findViewById(R.id.add_review_bt_txt)).setTextColor(ThemeColors.getAppThemeColor());
        final EditText searchEditText = (EditText) v.findViewById(R.id.search_edit_text);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addressStr = searchEditText.getText().toString().trim();
                // An empty entry marks the field with an error instead of geocoding.
                if(addressStr != null && !addressStr.isEmpty()) {
                    // If there are more than 1 address return, we will show a selection dialog
                    final List<Address> list = activity.geocodeAddress(addressStr);
                    // Exactly one match moves the search straight to it.
                    if (list.size() == 1) {
                        Address address = list.get(0);
                        double lat = address.getLatitude();
                        double lng = address.getLongitude();
                        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                        if (latLng != null) {
                            // The search dialog is kept in activity.messageDialog, which is how
                            // this handler closes it.
                            DialogUtils.dismissDialog(activity, activity.messageDialog, " massageAlertDialog",
                                    (DialogUtils.DismissCallback) null);
                            // The typed location replaces live tracking: the activity searches
                            // around this point and stops following the device.
                            activity.currentLatLng = latLng;
                            activity.useMapLocation = true;
                            activity.setTrackingLocation(false);

                            // Both shop lists are emptied before the map is reset and shops are
                            // loaded for the new point.
                            if(getShops() != null) {
                                getShops().clear();
                            }

                            if(getOtherShops() != null)
                                getOtherShops().clear();
                            // Reset the map, move the camera, then load shops around
                            // currentLatLng.
                            activity.resetMap();
                            activity.updateCamera();
                            activity.loadShops();
                        } else {
                            Toast.makeText(activity, "error", Toast.LENGTH_LONG).show();
                        }
                    } else if (list.size() == 0) {
                        // No match shows a toast naming the address that was searched.
                        String txt = activity.getString(R.string.no_repair_shop_were_found_at) + activity.getResources().getString(R.string.space_bar) + addressStr;
                        Toast.makeText(activity, txt, Toast.LENGTH_LONG).show();
                    } else {

                        // Several matches become a pick list labelled "thoroughfare, locality";
                        // the chosen index maps back to the same entry of the list.
                        List<String> stringList = new ArrayList<>();
                        for (Address entry : list) {
                            stringList.add(entry.getThoroughfare() + ", " + entry.getLocality());
                        }
                        CharSequence[] cs = stringList.toArray(new String[stringList.size()]);
                        AlertDialog.Builder dBuilder = new AlertDialog.Builder(activity, R.style.AppAlertDialogTheme);
                        dBuilder.setTitle("Make your selection");
                        dBuilder.setItems(cs, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                Address address = list.get(item);
                                double lat = address.getLatitude();
                                double lng = address.getLongitude();
                                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                                if (latLng != null) {
                                    DialogUtils.dismissDialog(activity, activity.messageDialog, " massageAlertDialog",
                                            (DialogUtils.DismissCallback) null);
                                    // Applies the same location switch as the single-match path,
                                    // except that the shop lists are left as they are before
                                    // reloading.
                                    activity.currentLatLng = latLng;
                                    activity.useMapLocation = true;
                                    activity.setTrackingLocation(false);
                                    activity.resetMap();
                                    activity.updateCamera();
                                    activity.loadShops();

                                } else {
                                    Toast.makeText(activity, "error", Toast.LENGTH_LONG).show();
                                }

                            }

                        });
                        AlertDialog alert = dBuilder.create();
                        // The pick list opens as its own dialog; the search dialog stays open
                        // until an item is chosen.
                        DialogUtils.showDialog(activity, alert, "openSearchDialog", (DialogUtils.ShowCallback) null);
                    }
                } else {
                    // Error shown on the field when the entered text is empty.
                    searchEditText.setError("address cant be empty");
                }
            }
        });


        // The keyboard's send action runs the same checks as tapping the button.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    okBT.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Saved on the activity so both result paths can close it.
        activity.messageDialog = builder.create();
        DialogUtils.showDialog(activity, activity.messageDialog, "openSearchDialog", (DialogUtils.ShowCallback) null);
    }

    public RepairShop getShop() {
        return shop;
    }

    //Getters And Setters
    public List<RepairShop> getShops() {
        return shops;
    }

    public void setShops(List<RepairShop> shops) {
        this.shops = shops;
    }

    /**
     * Position of the last displayed shop, or null if no page has been shown yet.
     */
    public LatLng getShopLatLng() {
        return location;
    }

    /**
     * Shop whose page was last displayed; used for review and price requests.
     */
    public RepairShop getSelectedShop() {
        return selectedShop;
    }

    public void setSelectedShop(RepairShop selectedShop) {
        this.selectedShop = selectedShop;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isDetailShown() {
        return detailShown;
    }

    public void setDetailShown(boolean detailShown) {
        this.detailShown = detailShown;
    }

    public List<RepairShop> getOtherShops() {
        return otherShops;
    }

    public void setOtherShops(List<RepairShop> otherShops) {
        this.otherShops = otherShops;
    }
}
