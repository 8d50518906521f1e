/*
 * Keeps one shared record of which screen the app shows and what the user tapped, and posts view
 * transitions, interactions, promotion and walkthrough-step events, goals, purchases, session
 * starts and error logs as JSON through ApiClient. Screen changes come from activity changes, tab
 * and list selections and the web bridge's onScreenChanged; each copies currentView into
 * previousView, changes currentView, then sendViewTransition posts only when the two labels
 * differ. Every event builder reuses the shared state: the view and action paths of at most 20
 * entries, the per-view counts and the session-second mark read by getViewDuration. Failures are
 * logged and swallowed rather than thrown.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.PromotionPojo.PromotionType;
import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks view transitions and user interactions and reports them to the server as events.
 */
public class ScreenTracker  implements WMJsBridgeInterface.ScreenListener {

    /**
     * Created by getInstance on its first call; this one object holds all tracking state, so every
     * caller reads and changes the same paths, counts and labels.
     */
    private static ScreenTracker instance = null;

    /**
     * Client used for every request in this class; initState replaces it, so a reset also swaps in
     * a new ApiClient.
     */
    public ApiClient api;

    /**
     * ElementInPath entries holding the CRC32 value of each visited view label and the seconds
     * spent there; addViewToPath keeps at most 20, dropping the oldest first, and pathToString
     * turns it into the "path" field.
     */
    private ArrayList viewPath;
    /**
     * ElementInPath entries for taps, each labelled by createInteractionLabel and stamped with the
     * session seconds at the moment of the tap; capped at 20 in the same way as viewPath.
     */
    private ArrayList actionPath;
    // how many times each view was counted
    private HashMap viewCounts;

    /**
     * The live view label; its toString is the name compared, counted, hashed and sent as cur_view
     * or to_view, and it is changed through setPrefix for activities, tabs and lists and through
     * setPageId for web screens.
     */
    private PagePathBuilder currentView;
    /**
     * Label of the view before the latest change; starts as "" and every transition method copies
     * currentView into it before changing currentView.
     */
    private String previousView;
    /**
     * Number of views added to viewPath; addViewToPath raises and lowers it together with the
     * list, and sendStartSession sets it back to 0.
     */
    private int viewsCount;
    /**
     * Gates onScreenChanged; it starts false, so web screen changes are ignored until
     * setEnabled(true) is called.
     */
    private boolean enabled;

    /**
     * One-letter codes for the kind of element tapped; getTaggedCode wraps the code in '@' markers
     * inside interaction labels.
     */
    public enum ElementType {
        BUTTON("b"), IMAGE("i"), TEXT("t"), WEBVIEW("W"), VIEW("v");

        private final String code;

        ElementType(final String type) {
            code = type;
        }

        /**
         * Button is a subclass of TextView, so the Button test sits inside the TextView test;
         * testing TextView alone would label buttons as TEXT. Example: a Button gives BUTTON, an
         * EditText gives TEXT, a WebView gives WEBVIEW, a plain ViewGroup gives VIEW.
         */
        public static ElementType fromView(View v) {
            return  v instanceof TextView ? ((v instanceof Button ? BUTTON : TEXT)) :  v instanceof ImageView ? IMAGE : v instanceof WebView ? WEBVIEW : VIEW;
        }

        // Code wrapped in '@' markers, as used in interaction labels
        public String getTaggedCode() {
            // Example: BUTTON gives "@b@", WEBVIEW gives "@W@".
            return "@" + code + "@";
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the tracker, and its state starts from
     * initState.
     */
    private ScreenTracker() {
        initState();
    }

    /**
     * Creates the tracker on first use and returns that same object on every later call.
     */
    public static ScreenTracker getInstance() {
        if (null == instance) {
            instance = new ScreenTracker();
        }
        return instance;
    }

    /**
     * Turns a path list into name:seconds pairs joined by '|'. Example: entries (A, 5) and (B, 0)
     * give "A:5|B:0"; an empty list gives "".
     */
    private String pathToString(ArrayList p) {
        StringBuilder str = new StringBuilder();
        try {
            for (int i = 0; i < p.size(); i++) {
                // The list is raw, so each entry is cast; a failed cast ends the loop in the catch
                // and the method returns what was built up to that point.
                ElementInPath ep = (ElementInPath) p.get(i);
                str.append(ep.getElementName()).append(':').append(ep.getSecondsInElement()).append('|');
            }
            // Drops the '|' added after the final pair.
            if (str.length() > 1) {
                str.setLength(str.length() - 1);
            }
        } catch (Exception e) {
            SdkLog.logError("Failed to getCodedUserPath" + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }

        return str.toString();
    }

    /**
     * Adds an interaction action to the action path, keeping at most the last 20 entries.
     */
    private void addActionToPath(ElementType elemtType, String elemtName) {
        // Null or empty names are ignored, so no blank entries reach the action path.
        if (elemtName != null && !elemtName.isEmpty()) {
            try {
                // Seconds since the session started at the moment of the tap, not the time spent
                // in the current view.
                int secondsTillAction = (int) UserData.getInstance().getSessionDurationSeconds();
                // The label embeds the CRC32 of the current view, so the same button in two
                // different views gives two different entries.
                ElementInPath elemt = new ElementInPath(createInteractionLabel(elemtType, elemtName), secondsTillAction);
                actionPath.add(elemt);
                // Keeps the newest 20 actions; the 21st add evicts index 0, which is the oldest.
                if (actionPath.size() > 20)
                    actionPath.remove(0);
            } catch (Exception x) {
                SdkLog.logDebug("===ERR addActionToPath " + x.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
            }

        }
    }

    /**
     * Chooses the trigger sent with promotion events: the promotion's key for APP_CODE, "connect"
     * for CONNECT, a launcher name or "linked" for LINKED_PROMOTION, and the DEFAULT label for any
     * other case or when an exception is raised.
     */
    private String getPromotionTrigger(CallToAction promotionEvent){
        String trigger = PromotionType.DEFAULT.label;
        try {
                // promo is read only in the APP_CODE case, where its key becomes the trigger when
                // PromotionManager knows the promotion.
                PromotionModel promo = PromotionManager.getInstance().getPromotion(promotionEvent.getPromotionId());
                if (promotionEvent != null && promotionEvent.getCallback() != null) {
                    if (promotionEvent.getCallback() == PromotionType.APP_CODE) {
                        if (promo != null) {
                            trigger = promo.getKey();
                        }
                    } else {
                        if (promotionEvent.getCallback() == PromotionType.CONNECT) {
                            trigger = "connect";
                        } else if (promotionEvent.getCallback() == PromotionType.LINKED_PROMOTION) {
                            // A linked promotion reached from a launcher reports "launcher_<id>";
                            // getLauncherName returns "" when no launcher widget points at it, and
                            // then "linked" is used instead.
                            trigger = getLauncherName(promotionEvent);
                            if (TextUtils.isEmpty(trigger))
                                trigger = "linked";

                        }

                    }
                }

        } catch (Exception e) {
            SdkLog.logWithPriority("Failed to get promotionMeta click " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
        return trigger;
    }


    /**
     * create the label parameter for the interaction event. consists of the CRC32 code of the current path, the label of the element
     * and the CRC32 code of the button name/action
     */
    private String createInteractionLabel(ElementType t, String buttonName) {
        // A failure part-way leaves whatever was appended before it, so the label can be partial,
        // for example only the view hash.
        StringBuilder sb = new StringBuilder();
        try {
            // currentView must already hold the view where the tap happened, since the label ties
            // the element to that view.
            sb.append(Crc32Hasher.crc32(currentView.toString()));
            sb.append(t.getTaggedCode());
            sb.append(Crc32Hasher.crc32(buttonName));
        } catch (Exception x) {
            SdkLog.logError("==ERR Failed to createInteractionLabel " + x.getLocalizedMessage(), ScreenTracker.class.getName());
        }
        return sb.toString();
    }

    /**
     * calc the view path label. consists of the current activity name plus the visible fragment name, if any.
     */
    private synchronized String getScreenFullPath(Activity activity) {
        // Returns null for a null activity or when building fails; otherwise a label such as
        // "MainActivity" or "MainActivity#HomeFragment".
        String fullPath = null;
        if (null != activity) {
        try {
            String actName = activity.getClass().getSimpleName();
            String viewFragName = getVisibleFragmentName(activity);
            StringBuilder sb = new StringBuilder();
            sb.append(actName);
            // getVisibleFragmentName returns "" when no fragment qualifies, and then only the
            // activity name is used.
            if (!viewFragName.contentEquals("")) {
                // Fragment visible
                sb.append("#").append(viewFragName);
            }
            fullPath = sb.toString();
        } catch (Exception e) {
            SdkLog.logError("===ERR getCurrentScreenFullPath " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }
        return fullPath;
    }


    /**
     * Scans every launcher promotion's widgets for a call to action whose cta text contains the
     * given promotion id, and returns "launcher_" plus that launcher's id, or "" when none
     * matches.
     */
    private String getLauncherName(CallToAction promotionEvent) throws JSONException {
        String trigger = "";
        try {
            List<PromotionModel> launcherPromotions = PromotionManager.getInstance().getPromoList().getLauncherPromotions();
            if(!launcherPromotions.isEmpty()){
                for (int index = 0;  index  < launcherPromotions.size(); ++index){
                    PromotionModel promotion =launcherPromotions.get(index);
                    // widgets is an object keyed by index strings "0", "1" and so on, so its size
                    // bounds the inner loop.
                    JSONObject widgetsObject = promotion.getJson().getJSONObject("widgets");
                    int promoLength =  widgetsObject.length();

                    for (int i = 0; i < promoLength; ++i) {
                        // A missing index key throws, which ends the whole scan in the catch below
                        // and returns the trigger found so far.
                        JSONObject answerObject = promotion.getJson().getJSONObject("widgets").getJSONObject(String.valueOf(i));
                        String a = answerObject.optString("cta");
                        // Matching is by substring against the decimal text of the promotion id.
                        if(a.contains(String.valueOf(promotionEvent.getPromotionId()))){
                            trigger = "launcher_" +promotion.getId();
                            // Leaves only the widget loop; the outer loop goes on, so a later
                            // launcher promotion that also matches replaces the result.
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged at debug level and the method returns what it has, possibly "".
            SdkLog.logDebug("Failed to parse launcher "+ e.getLocalizedMessage(),ScreenTracker.class.getName());
        }
        return trigger ;
    }

    /**
     * restore the name of the visible Fragment under the current Activity
     */
    @SuppressLint("RestrictedApi")
    private String getVisibleFragmentName(Activity activity) {
        // Stays "" when no fragment qualifies, which callers test with contentEquals("").
        String viewFragName = "";
        try {
            if (activity instanceof FragmentActivity) {  // support library Fragment
                // Support fragments: every fragment in the list is checked, and the last one that
                // is both visible and has its user-visible hint set wins; null entries are
                // skipped.
                final List<Fragment> fragList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                if (fragList != null && fragList.size() > 0) {
                    for (Fragment f : fragList) {
                        viewFragName = f != null && f.getUserVisibleHint() && f.isVisible() ?
                                f.getClass().getSimpleName() : viewFragName;
                    }
                }
            } else {  // android.app.Fragment
                // Platform fragments: only the top back stack entry is read, and its name, not its
                // class, becomes the label.
                final FragmentManager fragManager = activity.getFragmentManager();
                final int fragSize = fragManager.getBackStackEntryCount();
                if (fragSize > 0) {
                    // The entry pushed last sits at index count minus one.
                    FragmentManager.BackStackEntry backentry = fragManager.getBackStackEntryAt(fragSize - 1);
                    // skip the SDK's own fragments
                    if("ABCaptureViewFragment".equals(backentry.getName())
                            || "ABPromotionFragment".equals(backentry.getName()) || "ABVariablesTestFragment".equals(backentry.getName()) ){

                    }else {
                        // An entry with a null name leaves the label as "".
                        viewFragName = backentry.getName() != null ? backentry.getName() : viewFragName;
                    }
                }
            }
        } catch (Error e) {
            // Only Error is caught here; exceptions reach the callers, which wrap their calls in
            // their own catch blocks.
            SdkLog.logError("===ERR getVisibleFragmentName " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
        return viewFragName;
    }


   /**
    * Appends the current view as a hashed entry with the given seconds; entries start at 0 and
    * updateViewPreviewTime writes the real time once the user leaves the view.
    */
   private void addViewToPath(int secondsInElement) {
       try {
           // A null or empty label adds nothing and leaves viewsCount unchanged.
           if(currentView != null && !currentView.toString().isEmpty()) {
               ElementInPath activityElement = new ElementInPath(Crc32Hasher.crc32(currentView.toString()), secondsInElement);
               viewPath.add(activityElement);
               viewsCount++;
               // Keeps 20 entries; on the 21st add the oldest goes and viewsCount steps back by
               // one to match.
               if (viewPath.size() > 20) {
                   viewPath.remove(0);
                   viewsCount--;
               }
           }
       } catch (Exception e) {
           SdkLog.logError("===ERR addViewToPath " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
       }
   }

    /**
     * Update current view path label for tabbed activities
     */
    private void setTabbedViewPath(int tabIndex) {
        // Builds a label such as "MainActivity/TabLayout#2/HomeFragment" for tab 2 with a visible
        // HomeFragment, or "MainActivity/TabLayout#2" without one.
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            // With no current activity currentView stays unchanged, so the following
            // sendViewTransition finds the labels equal and sends nothing.
            if(activity != null) {
                String actName = activity.getClass().getSimpleName();
                String viewFragName = getVisibleFragmentName(activity);
                StringBuilder sb = new StringBuilder();
                sb.append(actName);
                sb.append("/TabLayout");
                sb.append("#").append(tabIndex);
                if (!viewFragName.contentEquals("")) {
                    sb.append("/").append(viewFragName);
                }
                String newViewName = sb.toString();
                // Logged before setPrefix runs, so the first value shown is the old label.
                SdkLog.logDebug("setCurrViewPathTabbedActivity() changed from: %s to %s", currentView.toString(), newViewName);
                currentView.setPrefix(newViewName);
            }
        } catch (Exception e) {
            SdkLog.logError("===ERR setCurrViewPathTabbedActivity " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }


    /**
     * Update current view path label for ListView android View and RecyclerView child item
     */
    private void setListViewPath(int listViewId) {
        // Same shape as the tab label but with "/ListLayout#" and the list id, for example
        // "MainActivity/ListLayout#7/HomeFragment".
        try {
            Activity activity = AppLifecycleTracker.getInstance().getCurrentActivity();
            if(activity != null) {
                String actName = activity.getClass().getSimpleName();
                String viewFragName = getVisibleFragmentName(activity);
                StringBuilder sb = new StringBuilder();
                sb.append(actName);
                sb.append("/ListLayout");
                sb.append("#").append(listViewId);
                if (!viewFragName.contentEquals("")) {
                    sb.append("/").append(viewFragName);
                }
                currentView.setPrefix(sb.toString());
            }
        } catch (Exception e) {
            SdkLog.logError("===ERR setCurrViewPathListRecyclerActivity " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * Adds one to the count stored for a label, starting it at 1 when it is absent or below 1.
     * Example: with counts {A:2}, countView("A") stores 3 and countView("B") stores 1.
     */
    private void countView(String currentView) {
        Integer viewCount = (Integer)viewCounts.get(currentView);
        if ((viewCount == null) || (viewCount < 1)) {
            viewCounts.put(currentView, 1);
        } else {
            viewCounts.put(currentView, viewCount + 1);
        }
    }

    /**
     * Rebuilds every piece of tracking state; shared by the constructor and reset, so a reset
     * starts a new ApiClient, empty paths and fresh counts.
     */
    private void initState() {
        api = new ApiClient();
        viewPath = new ArrayList();
        actionPath = new ArrayList();
        viewCounts = new HashMap();
        currentView = new PagePathBuilder();
        // The starting label is counted once, so isCurrentViewCounted begins from a count of 1 for
        // it.
        countView(currentView.toString());
        previousView = "";
        viewsCount = 0;
    }

    /**
     * send user activity info to server
     */
    private synchronized void sendViewTransition() {
        // Posts only when the label really changed; staying on the same view updates neither the
        // path nor the timers.
        try {
            String currentViewName = currentView.toString();
            if (!previousView.equals(currentViewName)) {
                // Built before the variable-test check, so the path, counts and timing mark
                // advance even when nothing is sent.
                JSONObject viewTransitionJSON = buildViewTransitionJson();
                if(!VariableTestManager.getInstance().hasTest()) {
                    // Two posts follow: the event to "events", then a payload from the attribute
                    // store to "users" when buildEventPayload returns one.
                    final String statsUrl = api.getStatsBaseUrl() + "events";
                    // Callbacks in this class log onResponse as a failure and
                    // onResponseWithHeaders as a success.
                    api.sendPost(viewTransitionJSON, statsUrl, new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            SdkLog.logError("sendViewTransition FAILED", ScreenTracker.class.getName(), Log.ERROR);
                        }
                        @Override
                        public void onResponseWithHeaders(JSONObject response, Map headers) {
                            SdkLog.logDebug("sendViewTransition Success", ScreenTracker.class.getName(), Log.INFO);
                        }
                    });

                    JSONObject usersPayload = UserData.getInstance().getAttributeStore().buildEventPayload("view_transition", viewTransitionJSON);
                    if (usersPayload != null) {
                        final String userStatsUrl = api.getStatsBaseUrl() + "users";
                        api.sendPost(usersPayload, userStatsUrl, new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                SdkLog.logError("sendViewTransition FAILED", ScreenTracker.class.getName(), Log.ERROR);
                            }

                            @Override
                            public void onResponseWithHeaders(JSONObject response, Map headers) {
                                SdkLog.logDebug("sendViewTransition Success", ScreenTracker.class.getName(), Log.INFO);
                            }
                        });
                    }
                    SdkLog.logDebug("sendViewTransitionDataToServer [ prevView: " + previousView + " ,curView: " + currentViewName + " ] was sent! ", ScreenTracker.class.getName(), Log.VERBOSE);
                    // The promotion manager is asked to refresh its dynamic list after each
                    // transition that is sent.
                    PromotionManager.getInstance().refreshDynamicList();
                }

            }
        } catch (Exception x) {
                SdkLog.logError("===ERR sendViewTransitionDataToServer " + x.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * Advances the timing state in a fixed order and returns the view_transition payload.
     */
    @NonNull
    private JSONObject buildViewTransitionJson() throws JSONException {
        ImpressionTracker.getInstance().markLastSamplingTime();
        // Must run before calcTimeInView, which moves the mark to now so the same read would give
        // 0; it also writes into the newest viewPath entry, the view being left, before
        // addViewToPath appends the new one.
        int secondsInElement = updateViewPreviewTime();
        // Moves the mark: setEventCount stores the current session seconds, so getViewDuration
        // counts from this transition onward.
        calcTimeInView();
        // The new view enters the path with 0 seconds until the next transition fills in its time.
        addViewToPath(0);
        // Counted after the transition, so isCurrentViewCounted sees this visit.
        countView(currentView.toString());
        JSONObject json = UserData.getInstance().toJson();
        json.put("type", "view_transition");
        json.put("to_view", currentView.toString()); // end view
        json.put("from_view", previousView); // start view
        // mot_count and mx_not_active are sent as 0 in this event.
        json.put("mot_count", 0);
        // Already includes the view just appended by addViewToPath.
        json.put("views_cnt", viewsCount);
        json.put("mx_not_active", 0);
        json.put("path", pathToString(viewPath));
        json.put("action_path", pathToString(actionPath));
        json.put("session_id", UserData.getInstance().getSessionId());
        // Single quotes are stripped from the quoted values before sending.
        json.put("pdr", UserData.getInstance().getQuotedUserPdr().replace("'", ""));
        json.put("ssid", UserData.getInstance().getSsid());
        json.put("timezone", UserData.getInstance().getTimezone());
        json.put("network", UserData.getInstance().getNetworkType());
        json.put("place", UserData.getInstance().getQuotedLocationLabel().replace("'", ""));
        // Seconds spent in the view being left, for example 130 - 100 = 30 when the previous mark
        // was at 100 s and the session is at 130 s.
        json.put("view_duration",  secondsInElement);
        return json;
    }

    /**
     * calc view  duration in seconds
     */
    private int updateViewPreviewTime() {
        // Writes the time spent in the view being left into the newest viewPath entry and returns
        // it; with an empty path it writes nothing and returns 0, and an exception also yields 0.
        int lastElemtIdx;
        int secondsInElement = 0;
        try {
            lastElemtIdx = viewPath.size() - 1;
            if (lastElemtIdx == -1)  // if no items in user path - nothing to update
                return secondsInElement;
            secondsInElement = getViewDuration();
            ElementInPath previousActivity = (ElementInPath) viewPath.get(lastElemtIdx);

            previousActivity.setSecondsInElement(secondsInElement);
        } catch (Exception x) {
            SdkLog.logError("===ERR updatePreviewTime " + x.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
            secondsInElement = 0;
        }
        return secondsInElement;
    }

    /**
     * calc time in the current view in seconds and mark the start of the next view
     */
    private int calcTimeInView() {
        // Reads the time in view first, then moves the mark by storing the current session seconds
        // through setEventCount; getViewDuration subtracts that mark.
        int viewSeconds;
        try {
            int sessionSeconds = (int) UserData.getInstance().getSessionDurationSeconds();
            viewSeconds = getViewDuration();
            UserData.getInstance().setEventCount(sessionSeconds);
        } catch (Exception e) {
            SdkLog.logError("===ERR calcTimeInView " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
            viewSeconds = 0;
        }
        return viewSeconds;
    }

    /**
     * When starting a new activity/view, create a Page label which includes the last sub-view visible
     *
     * @param selectedItemId viewId of the list item
     */
    public void sendListOrRecyclerViewTransition(int selectedItemId) {
        // previousView is taken before the label changes, so sendViewTransition compares the old
        // label with the new one.
        try {
            previousView = currentView.toString();
            setListViewPath(selectedItemId);
            sendViewTransition();
        } catch (Exception e) {
            SdkLog.logError("===ERR sendListOrRecyclerViewTransition" + e.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * Send In App Billing event or goal event to server
     *
     * @param eventType         GOAL or IN_APP_BILLING
     * @param eventActivityData the purchase result Intent for IN_APP_BILLING, or the goal JSON for GOAL
     */
    public void sendClickEvent(int eventType, Object eventActivityData) {

        try {
            // Purchase branch: reads the response code and purchase extras from the result Intent
            // and sends a payment_transaction event for success and failure alike.
            if (eventType == ABBIEventType.IN_APP_BILLING.getValue()) {

                if (eventActivityData == null) {
                    SdkLog.logWithPriority("===ERR sendClickEvent IAP : Null data in IAB activity result.", ScreenTracker.class.getName(), Log.INFO);
                }
                Intent purchasesIntentData = (Intent) eventActivityData;
                int responseCode = BillingResponses.getResponseCode(purchasesIntentData);
                String purchaseData = purchasesIntentData.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = purchasesIntentData.getStringExtra("INAPP_DATA_SIGNATURE");
                SdkLog.logWithPriority("IAP  result code [" + responseCode + "] from purchase activity", ScreenTracker.class.getName(), Log.INFO);
                // Response code 0 is treated as a completed purchase.
                if (responseCode == 0) {
                    SdkLog.logWithPriority("IAP Successful result code from purchase activity ", ScreenTracker.class.getName(), Log.INFO);
                    if (purchaseData == null || dataSignature == null) {
                        SdkLog.logWithPriority("===ERR IAP BUG: either purchaseData or dataSignature is null.", ScreenTracker.class.getName(), Log.INFO);
                    }

                    SdkLog.logWithPriority("IAP Purchase signature successfully verified.--> send event", ScreenTracker.class.getName(), Log.INFO);
                    // product_id comes from the purchase JSON's productId, "-1" when absent;
                    // quantity is set to 1.
                    JSONObject purchaseJsonObject = new JSONObject(purchaseData);
                    JSONObject iapJsonObject = new JSONObject();
                    iapJsonObject.put("status", "Purchased");
                    iapJsonObject.put("error", "NO");
                    iapJsonObject.put("product_id", purchaseJsonObject.optString("productId", "-1"));
                    iapJsonObject.put("quantity", 1);
                    sendStatsEvent("events", "payment_transaction", false, iapJsonObject);

                } else {
                    SdkLog.logWithPriority("===ERR IAP Purchase failed / canceled. Result code: " + responseCode, ScreenTracker.class.getName(), Log.INFO);
                    // send event to server ,  with any error code
                    JSONObject iapJsonObject = new JSONObject();
                    // Defaults are set first, so the event still goes out with them if the lookups
                    // below fail.
                    iapJsonObject.put("error", "YES");
                    iapJsonObject.put("status", "Canceled");
                    iapJsonObject.put("status_code", "" + responseCode);
                    iapJsonObject.put("product_id", "-1");
                    iapJsonObject.put("quantity", 1);

                    // A failure in this block is logged and the defaults set above are kept.
                    try {
                        // Replaces "Canceled" with the text BillingResponses gives for the
                        // response code.
                        iapJsonObject.put("status", BillingResponses.getResponseMessage(responseCode));
                        if (purchaseData != null) {
                            JSONObject purchaseJsonObject = new JSONObject(purchaseData);
                            iapJsonObject.put("product_id", purchaseJsonObject.optString("productId", "-1"));
                        }
                    } catch (Exception e) {
                        SdkLog.logWithPriority("IAP failed get Result data: " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.INFO);
                    }
                    sendStatsEvent("events", "payment_transaction", false, iapJsonObject);
                }

            } else if (eventType == ABBIEventType.GOAL.getValue()) {
                if (eventActivityData == null) {
                    SdkLog.logWithPriority("===ERR sendClickEvent GOAL.", ScreenTracker.class.getName(), Log.INFO);
                } else {
                    SdkLog.logWithPriority("Send Goal event Intent : " + eventActivityData.toString() , ScreenTracker.class.getName(), Log.INFO);

                    // The goal data goes through its string form, so a JSONObject and a JSON
                    // string are read the same way.
                    JSONObject json = new JSONObject(eventActivityData.toString());
                    JSONObject data = new JSONObject();
                    if (json.optString("trigger") != null)
                        data.put("trigger", json.optString("trigger"));
                    // A missing goal_id or ext_data is sent as "-1".
                    data.put("goal_id", json.optString("goal_id", "-1"));
                    data.put("ext_data", json.optString("ext_data", "-1") );
                    // __attributes__ stays a nested object rather than a string.
                    if(json.opt("__attributes__") != null)
                        data.put("__attributes__" , json.optJSONObject("__attributes__"));
                    // Sent through sendStatsEvent, which posts goal events even while a variable
                    // test is running.
                    sendStatsEvent("events", "goal", false, data);

                }
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR sendClickEvent" + e.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * For GOAL, wraps goalData under __attributes__ with goal_id and an optional trigger, records
     * the goal id in the user's goals, then sends through sendClickEvent; other types pass
     * goalData on unchanged.
     */
    public void sendGoalEvent(int eventType,String goalId, JSONObject goalData, String trigger) {
        try {
            // Null goal data becomes an empty object, so __attributes__ is present on every goal
            // sent from here.
            if(goalData == null )
                goalData = new JSONObject();
            if (eventType == ABBIEventType.GOAL.getValue()) {
                JSONObject customGoal = new JSONObject();
                customGoal.put("__attributes__", goalData);
                customGoal.put("goal_id", goalId);
                if (trigger != null) {
                    customGoal.put("trigger", trigger);
                }
                // Recorded before the send, so the "goals" field of later events includes this id.
                UserData.getInstance().getUserConfig().getGoals().add(goalId);
                sendClickEvent(eventType, customGoal);
            } else {
                sendClickEvent(eventType, goalData);
            }
        } catch (Exception e) {
            SdkLog.logWithPriority("===ERR sendClickEvent" + e.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * GET to the rt base URL plus "promotions/<id>" with the user data as parameters; after
     * logging, both callback methods are passed on to the caller.
     */
    public void getPromotions(long promosId, final ResponseCallback callback) {
        JSONObject requestJSONObject = UserData.getInstance().toJson();
        String url = api.getRtBaseUrl() + "promotions/" + promosId;
        api.sendGet(requestJSONObject, url, new ResponseCallback() {

            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logError("getPromotions FAILED", ScreenTracker.class.getName(), Log.ERROR);
                callback.onResponse(response);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logDebug("getPromotions Success", ScreenTracker.class.getName(), Log.INFO);
                callback.onResponseWithHeaders(response, headers);
            }
        });
    }


    public void sendPromotionClick(CallToAction promotionEvent){
        sendPromotionEvent(promotionEvent , true);
    }

    /**
     * Builds a promo_clk or promo_imp event with the promotion, trigger, current path and time in
     * view, then posts it to "events" unless a variable test is running.
     */
    public void sendPromotionEvent(CallToAction promotionEvent , boolean isClick){

        JSONObject json = null;
        try {
            // Send promo_clk or promo_imp event
            json = UserData.getInstance().toJson();
            String eventType = isClick ? "promo_clk" : "promo_imp";
            json.put("type", eventType);
            json.put("clk_type", promotionEvent.getAction()); // Mark button id that was clicked.
            json.put("promotion_id", promotionEvent.getPromotionId()); // promotion ID
            // See getPromotionTrigger for how the trigger is chosen.
            String trigger = getPromotionTrigger(promotionEvent);
            json.put("trigger", trigger);
            json.put("cta_id", promotionEvent.getCtaId());
            json.put("pdr", UserData.getInstance().getQuotedUserPdr().replace("'", ""));
            json.put("ssid", UserData.getInstance().getSsid());
            json.put("timezone", UserData.getInstance().getTimezone());
            json.put("network", UserData.getInstance().getNetworkType());
            json.put("cur_view", currentView.toString());
            json.put("prev_view", previousView);
            json.put("path", pathToString(viewPath));
            json.put("action_path", pathToString(actionPath));
            // The user's goals, joined by UiHelper.joinTail with a limit of 20 and '|' as
            // separator.
            json.put("goals", UiHelper.joinTail(UserData.getInstance().getUserConfig().getGoals(), 20 , "|"));
            json.put("view_duration",  getViewDuration());

            SdkLog.logDebug("send event to server : event = %s, promotion id = %s, trigger = %s",
                    isClick?"promo_clk":"promo_imp", promotionEvent.getPromotionId(), trigger);


        } catch (JSONException e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("Failed to send click " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
        // Posted even when a JSONException stopped the building, carrying the fields set before
        // it.
        if(!VariableTestManager.getInstance().hasTest()) {
            api.sendPost(json, api.getStatsBaseUrl() + "events", new ResponseCallback() {

                @Override
                public void onResponse(JSONObject response) {
                    SdkLog.logDebug("sendPromotionClick FAILED");
                }

                @Override
                public void onResponseWithHeaders(JSONObject response, Map headers) {
                    SdkLog.logDebug("httpCallCompletedWithOk() sendPromotionAction. ");
                }
            });
        }

    }

    /**
     * Walkthrough-step form of sendPromotionEvent: step_clk or step_imp with the step index and
     * the step's call to action.
     */
    public void sendPromotionImpression(final WalkthroughStep step, boolean isClick, PromotionType promotionType) {
        JSONObject json = null;
        try {
            // Send step_clk or step_imp event
            json = UserData.getInstance().toJson();
            String eventType = isClick ? "step_clk" : "step_imp";
            json.put("type", eventType);
            json.put("promotion_id", step.getPromotionId()); // promotion ID
            json.put("clk_type", step.getCallToAction().getAction()); // Mark button id that was clicked.
            json.put("cta_id", step.getCallToAction().getCtaId());
            json.put("step_idx", step.getIndexInWalkthrough());

            json.put("pdr", UserData.getInstance().getQuotedUserPdr().replace("'", ""));
            json.put("ssid", UserData.getInstance().getSsid());
            json.put("timezone", UserData.getInstance().getTimezone());
            json.put("network", UserData.getInstance().getNetworkType() );
            json.put("cur_view", currentView.toString());
            json.put("prev_view", previousView);
            json.put("path", pathToString(viewPath));
            json.put("action_path", pathToString(actionPath));
            json.put("goals", UiHelper.joinTail(UserData.getInstance().getUserConfig().getGoals(), 20 , "|"));
            json.put("view_duration",  getViewDuration());

            // trigger
            try {
            // Unlike getPromotionTrigger, LINKED_PROMOTION reports "linked" here without any
            // launcher lookup.
            String trigger = PromotionType.DEFAULT.label;
            if(promotionType != null){
                if(promotionType == PromotionType.APP_CODE) {
                    // For APP_CODE the promotion key becomes the trigger when PromotionManager
                    // knows the promotion; otherwise the DEFAULT label stays.
                    PromotionModel promo = PromotionManager.getInstance().getPromotion(step.getPromotionId());
                    if (promo != null){
                        trigger = promo.getKey();
                    }
                }
                else {
                    if (promotionType == PromotionType.CONNECT) {
                        trigger = "connect";
                    } else if (promotionType == PromotionType.LINKED_PROMOTION) {
                        trigger = "linked";
                    }

                }
            }
                json.put("trigger",  trigger);
            } catch (Exception e) {
                SdkLog.logWithPriority("Failed to get promotionMeta click " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
            }

        } catch (JSONException e) {
            SdkLog.logException(e);
            SdkLog.logWithPriority("Failed to send impression " + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.INFO);
        }
        if(!VariableTestManager.getInstance().hasTest()) {
            api.sendPost(json, api.getStatsBaseUrl() + "events", new ResponseCallback() {

                @Override
                public void onResponse(JSONObject response) {
                    SdkLog.logWithPriority("sendImp FAILED", ScreenTracker.class.getName(), Log.INFO);
                }

                @Override
                public void onResponseWithHeaders(JSONObject response, Map headers) {
                    SdkLog.logWithPriority(String.format("sendImp '%s' Success", step.toString()),
                            ScreenTracker.class.getName(), Log.INFO);
                }
            });
        }

    }


    /**
     * GET to the rt base URL plus "apps"; the caller's callback receives the response.
     */
    public void getIsSDKEnabled(final ResponseCallback callback) {
        JSONObject requestJSONObject = UserData.getInstance().toJson();
        String url = api.getRtBaseUrl() + "apps";
        api.sendGet(requestJSONObject, url, new ResponseCallback() {

            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logError("getIsSDKEnabled FAILED", ScreenTracker.class.getName(), Log.ERROR);
                callback.onResponse(response);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logDebug("getIsSDKEnabled Success", ScreenTracker.class.getName(), Log.INFO);
                callback.onResponseWithHeaders(response, headers);
            }
        });
    }

    public void sendInteractionEvent(ElementType elemType, String elemLabel, String elemTitle) {
        // elemLabel must not be null; an empty label sends nothing and adds no action.
        if (!elemLabel.isEmpty()) {
            // Added first, so this tap is already the last entry of action_path in the payload.
            addActionToPath(elemType, elemLabel);
            JSONObject interactionJSON = UserData.getInstance().toJson();
            try {
                interactionJSON.put("type", "interaction");
                interactionJSON.put("element", elemType);
                interactionJSON.put("label", createInteractionLabel(elemType, elemLabel));
                interactionJSON.put("loc_label", elemTitle);
                interactionJSON.put("cur_view", currentView.toString());
                interactionJSON.put("prev_view", previousView);
                interactionJSON.put("views_cnt", viewsCount);
                interactionJSON.put("path", pathToString(viewPath));
                interactionJSON.put("action_path", pathToString(actionPath));
                interactionJSON.put("goals", UiHelper.joinTail(UserData.getInstance().getUserConfig().getGoals(), 20 , "|"));
                interactionJSON.put("view_duration",  getViewDuration());
                // Like view transitions, the event goes to "events" and an attribute-store payload
                // to "users", and both are skipped during a variable test.
                if(!VariableTestManager.getInstance().hasTest()) {
                    api.sendPost(interactionJSON, api.getStatsBaseUrl() + "events", new ResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            SdkLog.logError("sendInteractionEvent FAILED", ScreenTracker.class.getName(), Log.ERROR);
                        }

                        @Override
                        public void onResponseWithHeaders(JSONObject response, Map headers) {
                            SdkLog.logDebug("sendInteractionEvent Success", ScreenTracker.class.getName(), Log.INFO);
                        }
                    });


                    JSONObject interactionPayload = UserData.getInstance().getAttributeStore().buildEventPayload("interaction", interactionJSON);
                    if(interactionPayload != null) {
                        api.sendPost(interactionPayload, api.getStatsBaseUrl() + "users", new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                SdkLog.logError("sendInteractionEvent FAILED", ScreenTracker.class.getName(), Log.ERROR);
                            }

                            @Override
                            public void onResponseWithHeaders(JSONObject response, Map headers) {
                                SdkLog.logDebug("sendInteractionEvent Success", ScreenTracker.class.getName(), Log.INFO);
                            }
                        });
                }
                }

            } catch (Exception e) {
                SdkLog.logException(e);
                SdkLog.logDebug("==ERR Failed to send InteractionEvent " + e.getLocalizedMessage(), ScreenTracker.class.getName());
            }
        }
    }


    /**
     * Activity change: saves the old label, sets the activity and fragment label, tells
     * ViewStateTracker, then sends only if the label changed.
     */
    public synchronized void sendViewTransitionForActivity(Activity activity) {
        try {
            previousView = currentView.toString();
            // A null activity makes getScreenFullPath return null, which is what setPrefix
            // receives.
            currentView.setPrefix(getScreenFullPath(activity));
            ViewStateTracker.getInstance().setCurrentScreen(currentView.toString());
            SdkLog.logDebug("sendViewTransition() current view: %s. previous: %s",
                    currentView.toString(), previousView);
            sendViewTransition();
        } catch (Exception e) {
            SdkLog.logError("===ERR sendViewTransition" + e.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
    }

    /**
     * Disabling clears currentView's page id; the flag itself only gates onScreenChanged.
     */
    public void setEnabled(Boolean enabled) {
        if (!enabled) {
            this.currentView.setPageId(null);
        }
        this.enabled = enabled;
    }

    /**
     * Stores the seen time, then reports an impression through a CallToAction built from promoId
     * and promotionType with -1 in its other arguments.
     */
    public void markPromotionSeen(Long promoId, PromotionType promotionType) {
        savePromotionSeen(promoId);
        CallToAction promotionEvent = new CallToAction(-1L, "-1", promoId, promotionType);
        sendPromotionEvent(promotionEvent , false);
    }

    /**
     * Posts to a Handler on the main looper and returns at once; the runnable runs later on the UI
     * thread.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    /**
     * Copies data into the user JSON, adds the standard tracking fields, posts to the stats base
     * URL plus url, and also posts a "users" payload when the attribute store builds one.
     */
    public void sendStatsEvent(final String url, final String eventName, boolean withnu , JSONObject data){
        try {
            JSONObject json = UserData.getInstance().toJson();
            if(data!= null){
                Iterator<String> iterator = data.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    if(key.equals("__attributes__")){
                        json.put("__attributes__" , data.optJSONObject("__attributes__"));
                        continue;
                    }
                    // Other values are copied in their string form, so {"goal_id": 7} becomes
                    // "goal_id":"7".
                    json.put(key , data.optString(key, "-1"));
                }
            }


            // Written after the data, so these keys overwrite any key of the same name that came
            // from data.
            json.put("type", eventName);
            json.put("to_view", currentView.toString());
            json.put("from_view", previousView);
            json.put("views_cnt", viewsCount);
            json.put("path", pathToString(this.viewPath));
            json.put("action_path", pathToString(this.actionPath));
            json.put("session_id", UserData.getInstance().getSessionId());
            json.put("pdr", UserData.getInstance().getQuotedUserPdr().replace("'",""));
            json.put("ssid", UserData.getInstance().getSsid());
            json.put("timezone", UserData.getInstance().getTimezone());
            json.put("network", UserData.getInstance().getNetworkType());
            json.put("goals", UiHelper.joinTail(UserData.getInstance().getUserConfig().getGoals(), 20 , "|"));
            json.put("view_duration",  getViewDuration());

            // Goal events are sent even while a variable test is running; events with other names
            // are not sent then.
            if(!VariableTestManager.getInstance().hasTest() || eventName.equals("goal")) {
                api.sendPost(json, api.getStatsBaseUrl() + url, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SdkLog.logWithPriority("sendStatsEvent FAILED", ScreenTracker.class.getName(), Log.ERROR);
                    }

                    @Override
                    public void onResponseWithHeaders(JSONObject response, Map headers) {
                        SdkLog.logDebug("success. category: %s. type: %s. json sent: %s", url, eventName, json);
                    }
                });
                JSONObject usersPayload = UserData.getInstance().getAttributeStore().buildEventPayload(eventName, json);
                   if(usersPayload != null) {
                       api.sendPost(usersPayload, api.getStatsBaseUrl() + "users", new ResponseCallback() {

                           @Override
                           public void onResponse(JSONObject response) {
                               SdkLog.logWithPriority("sendStatsEvent FAILED", ScreenTracker.class.getName(), Log.ERROR);
                           }

                           @Override
                           public void onResponseWithHeaders(JSONObject response, Map headers) {
                               SdkLog.logDebug("success. category: %s. type: %s. json sent: %s", url, eventName, usersPayload);
                           }
                       });

                   }
                }


        } catch (Exception e) {
            SdkLog.logError("exception. category: %s. type: %s. json exception: %s", url, eventName, e.getMessage());
        }
    }


    /**
     * Uses the dt base URL while the SDK is running and the rt base otherwise, appends type, and
     * passes the same flag on to sendGet.
     */
    public void getPromotionsByEvent(String type , boolean isSdkRunning, final ResponseCallback callback) {
        JSONObject requestJSONObject = UserData.getInstance().toJson();
        String path = isSdkRunning ? api.getDtBaseUrl() :  api.getRtBaseUrl();
        SdkLog.logDebug("getPromotions Event-manager");
        api.sendGet(requestJSONObject, path + type, isSdkRunning, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logError("getPromotions FAILED Event-manager", ScreenTracker.class.getName(), Log.ERROR);
                callback.onResponse(response);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logDebug("getPromotions Success Event-manager", ScreenTracker.class.getName(), Log.INFO);
                callback.onResponseWithHeaders(response, headers);
            }
        });

    }


    /**
     * Posts an error report to "logs" whatever the variable-test state.
     */
    public void sendErrorLog(Thread t, Throwable e) {
        JSONObject errorLogJson = UserData.getInstance().toJson();
        try {
            errorLogJson.put("thread", t);
            errorLogJson.put("log_type", "Error");
            errorLogJson.put("msg_type", e.getClass().getName());
            errorLogJson.put("msg_name", e.getMessage());
            errorLogJson.put("pdr", UserData.getInstance().getQuotedUserPdr());
            errorLogJson.put("ssid", UserData.getInstance().getSsid());
            errorLogJson.put("timezone", UserData.getInstance().getTimezone());
            errorLogJson.put("network", UserData.getInstance().getNetworkType());
            errorLogJson.put("view_duration",  getViewDuration());
            StringBuilder sb = new StringBuilder();
            // Keeps at most the first 20 frames, each followed by "-->"; three frames give
            // "f0-->f1-->f2-->".
            for(int i=0; i< 20 && i<e.getStackTrace().length; i++) {
                sb.append(e.getStackTrace()[i]).append("-->");
            }
            errorLogJson.put("msg_content", sb.toString());
            errorLogJson.put("cur_view", currentView.toString());
            errorLogJson.put("prev_view", previousView);
            errorLogJson.put("path", pathToString(viewPath));
            errorLogJson.put("action_path", pathToString(actionPath));

        } catch (Exception x) {
            SdkLog.logException(x);
            SdkLog.logWithTag("==ERR Failed to send error log " + e.getLocalizedMessage(), ScreenTracker.class.getName());
        }
        // Posted even if building failed, with the fields set so far.
        api.sendPost(errorLogJson, api.getStatsBaseUrl()+"logs", new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logWithPriority("sendErrorLog FAILED", ScreenTracker.class.getName(), Log.ERROR);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logWithPriority("sendErrorLog Success", ScreenTracker.class.getName(), Log.INFO);
            }
        });
    }



    /**
     * Posts to url, or to the dt base URL plus "auth" when url is null, with the boolean flag set
     * to true, and forwards both callback methods.
     */
    public void sendAuthRequest(JSONObject deeplinkJson, final ResponseCallback callback, String url ) {
        String authName = api.getDtBaseUrl() + "auth" ;
        String path = url == null ? authName : url ;
        api.sendPost(deeplinkJson, path, true , new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logError("sendStatsEvent FAILED", ScreenTracker.class.getName(), Log.ERROR);
                callback.onResponse(response);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logDebug("getPromotions Success", ScreenTracker.class.getName(), Log.INFO);
                callback.onResponseWithHeaders(response, headers);
            }
        });
    }

    @Override
    public void onScreenChanged(String screenName) {
        // Web bridge screen changes count only while enabled and only for a non-empty name.
        if(enabled) {
            if (!TextUtils.isEmpty(screenName)) {
                // The name goes through UiHelper.getScreenNameFromUrl and the result becomes the
                // page id of currentView.
                String url = UiHelper.getScreenNameFromUrl(screenName);
                previousView = currentView.toString();
                currentView.setPageId(url);
                ViewStateTracker.getInstance().setCurrentScreen(currentView.toString());
                SdkLog.logDebug("sendViewTransition() current view: %s. previous: %s",
                        currentView.toString(), previousView);
                sendViewTransition();
            }
        }
    }


    @Override
    public void onScreenElementClicked(String elemntName) {
    }

    @Override
    public void onVisibilityChanged(HashMap elements) {
    }

    /**
     * Sends session_started: resets viewsCount, renews the session id and posts the current path,
     * whatever the variable-test state.
     */
    public void sendStartSession(boolean isSwap) {
        JSONObject json = UserData.getInstance().toJson();
        viewsCount = 0;
        try {
            json.put("type", "session_started");
            // renewSessionId gets the application context and isSwap.
            json.put("session_id", UserData.getInstance().renewSessionId(ABBI.getApp().getApplicationContext() , isSwap));
            boolean isNewUser = Boolean.parseBoolean(UserData.getInstance().getIsNewUser());
            // is_new_user appears only when getIsNewUser parses as "true", ignoring case;
            // otherwise the key is absent.
            if(isNewUser) {
                json.put("is_new_user", true );
            }
            json.put("to_view",currentView.toString() ); // end view
            json.put("from_view", previousView); // start view
            json.put("views_cnt", viewsCount);
            json.put("path", pathToString(viewPath));
            json.put("action_path", pathToString(actionPath));
            // session_id is written again here from getSessionId, and this later value is the one
            // sent.
            json.put("session_id", UserData.getInstance().getSessionId());
            json.put("pdr", UserData.getInstance().getQuotedUserPdr().replace("'", ""));
            json.put("ssid", UserData.getInstance().getSsid());
            json.put("timezone", UserData.getInstance().getTimezone());
            json.put("network", UserData.getInstance().getNetworkType());
            json.put("goals", UiHelper.joinTail(UserData.getInstance().getUserConfig().getGoals(), 20 , "|"));
            json.put("view_duration",  getViewDuration());

        } catch (Exception e) {
            SdkLog.logException(e);
            SdkLog.logWithTag("==ERR Failed to send start_session " + e.getLocalizedMessage(), ScreenTracker.class.getName());
        }
        api.sendPost(json, api.getStatsBaseUrl()+ "events", new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                SdkLog.logWithPriority("sendStartSession FAILED", ScreenTracker.class.getName(), Log.ERROR);
            }

            @Override
            public void onResponseWithHeaders(JSONObject response, Map headers) {
                SdkLog.logWithPriority("sendStartSession Success", ScreenTracker.class.getName(), Log.INFO);
            }
        });
    }


    // true if the promotion was seen after the current session started
    public boolean isPromotionSeenRecently(long promoId) {
        // Compares the stored seen time with the session start; a strictly later time counts as
        // this session. Example: start 1000 ms, seen at 1500 ms gives true; a promotion with no
        // stored time gives false.
        long sessionMillis = UserData.getInstance().getSessionStartMs();
        boolean result = false;
        Long timestampTime = (Long) PromotionStore.getInstance().getObject("ABBI_SDK_PROMOS_SEEN_TIMESTAMP", String.valueOf(promoId));
        if (timestampTime != null && timestampTime > sessionMillis) {
            result = true;
        }
        return result;
    }

    // true if the view was already counted (more than once when it is the current view)
    public boolean isCurrentViewCounted(String viewClassName) {
        // The current view was counted once on entry, so it needs a count above 1 to mean an
        // earlier visit; any other view needs at least 1. Example: current view with count 1 gives
        // false, count 2 gives true.
        boolean result = false;
        if (!TextUtils.isEmpty(viewClassName)) {
            boolean isInCurrentView = viewClassName.equals(currentView.toString());
            if(viewCounts.get(viewClassName) != null) {
                Integer viewCount = (Integer) viewCounts.get(viewClassName);
                if(viewCount != null) {
                    result = isInCurrentView ? viewCount > 1 : !(viewCount < 1);
                }
            }
        }
        return result ;
    }

    /**
     * After rebuilding state, adds the current view to the path with 0 seconds; addViewToPath
     * skips it if the label is empty.
     */
    public void reset(){
        initState();
        addViewToPath(0);
    }


    /**
     * Same order as list transitions: save previousView, change the label, then send.
     */
    public void sendTabbedViewTransition(int tabIndex) {
        try {
            previousView = currentView.toString();
            setTabbedViewPath(tabIndex);
            sendViewTransition();
        } catch (Exception e) {
            SdkLog.logError("===ERR sendTabbedViewTransition" + e.getMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }

    }

    /**
     * Overwrites any earlier time for this promotion, so only the latest sighting is kept.
     */
    public void savePromotionSeen(long promoId) {
        SdkLog.logDebug("Save promotion seen :" + promoId);
        long timestamp = System.currentTimeMillis();
        PromotionStore.getInstance().putPreference("ABBI_SDK_PROMOS_SEEN_TIMESTAMP", String.valueOf(promoId), Long.valueOf(timestamp));
    }

    /**
     * Exact, case-sensitive comparison with the full current label.
     */
    public boolean isInView(String viewClassName) {
        boolean result = false;
        if (!TextUtils.isEmpty(viewClassName)) {
            result = viewClassName.equals(currentView.toString());
            SdkLog.logDebug(" Eval : isInView() mCurrentView [ " + currentView.toString() + "] viewClassName ["+ viewClassName + "] ==> isInCurrentView ["+ result + "]");
        }
        return result;
    }


    /**
     * Counterpart of isPromotionSeenRecently: true only for a stored time strictly before the
     * session start; a time equal to the start counts as neither.
     */
    public boolean isPromotionSeenBefore(long promoId) {
        long sessionMillis = UserData.getInstance().getSessionStartMs();
        boolean result = false;
        Long timestampTime = (Long) PromotionStore.getInstance().getObject("ABBI_SDK_PROMOS_SEEN_TIMESTAMP", String.valueOf(promoId));
        if (timestampTime != null && timestampTime < sessionMillis) {
            result = true;
        }
        return result;
    }




    /**
     * The plain label, the same string isInView and isCurrentViewCounted compare against.
     */
    public String getCurrentView() {
        return currentView.toString();
    }


    public ApiClient getApi() {
        return api;
    }

    /**
     * Returns "prev|cur" from the plain labels, for example "Main|Settings", or "" when either
     * label is empty.
     */
    public String getViewsPathCrc() {
        String out = "";
        try {
            if (!currentView.toString().isEmpty() && !previousView.isEmpty()) {
                out = previousView + "|" + currentView.toString();
            }
        } catch (Exception e) {
            SdkLog.logError("Failed to getCurrentViewsPathCRC32" + e.getLocalizedMessage(), ScreenTracker.class.getName(), Log.ERROR);
        }
        return out;
    }




    /**
     * Returns the view duration in seconds.
     */
    public int getViewDuration(){
       // Session seconds minus the mark stored by calcTimeInView at the last transition, for
       // example 130 - 100 = 30.
       return ((int) UserData.getInstance().getSessionDurationSeconds()) - UserData.getInstance().getEventCount();
    }


}
