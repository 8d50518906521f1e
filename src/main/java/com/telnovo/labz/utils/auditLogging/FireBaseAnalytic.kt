/*
 * Builds analytics events out of four strings (event, category, action and label) and hands them
 * to a FirebaseEventListener; this class does not send anything itself. Each helper method fixes
 * some of the four values from the companion constants and routes the event through
 * sendFireBaseEvent. setListener must be called before any event is sent. Until then mListener is
 * null, so every event is written to Logcat and then dropped.
 */
package com.telnovo.labz.utils.auditLogging

import android.util.Log

class FireBaseAnalytic {

    private var mListener: FirebaseEventListener? = null

    constructor(){

    }
    /**
     * Every helper below goes through this method. It writes the debug line even when no listener
     * is set, then forwards the four strings unchanged.
     */
    fun sendFireBaseEvent(event: String, category: String, action: String, label: String) {
        Log.d("M_FireBaseAnalytic", "sendFireBaseEvent")
        mListener?.sendFirebaseEvent(event, category, action, label)
    }

    fun logAppStarted(session: String) {
        // The session string goes into the category slot and the label is empty, so
        // logAppStarted("abc") sends (app_start, abc, first_open, "").
        sendFireBaseEvent(EVENT_APP_STARTED, session, ACTION_FIRST_OPEN, "")
    }
    fun logInitializationError(error: String) {
        // Only the label carries data here; category and action are sent as empty strings.
        sendFireBaseEvent(EVENT_INITIALIZATION_ERROR, "", "",error)
    }
    fun loginScreenClick(label: String) {
        sendFireBaseEvent(EVENT_LOGIN_SCREEN, CATEGORY_LOGIN, ACTION_CLICK, label)
    }
    fun loginScreenSignedIn(label: String) {
        // EVENT_LOGIN_SUCCESS fills the category position here, under the login_screen event name.
        sendFireBaseEvent(EVENT_LOGIN_SCREEN, EVENT_LOGIN_SUCCESS, ACTION_SIGNED_IN, label)
    }
    fun mainPageClick(flowType: String) {
        // The caller's flow type becomes the category, and the action is always click.
        sendFireBaseEvent(EVENT_MAIN_PAGE, flowType, ACTION_CLICK, "")
    }
    fun fabMenuClick(action: String) {
        // The caller supplies the action here, whereas fabMenuItemClick fixes the action to click
        // and takes a label instead.
        sendFireBaseEvent(EVENT_FAB, CATEGORY_MENU, action, "")
    }
    fun fabMenuItemClick(label: String) {
        sendFireBaseEvent(EVENT_FAB, CATEGORY_MENU_ITEM, ACTION_CLICK, label)
    }
    /**
     * These generic helpers fix only the event name. The caller may pass any strings for category,
     * action and label.
     */
    fun testRun(category: String, action: String, label: String) {
        sendFireBaseEvent(EVENT_TEST_RUN, category, action, label)
    }
    fun brokenScreen(category: String, action: String, label: String) {
        sendFireBaseEvent(EVENT_BROKEN_SCREEN, category, action, label)
    }
    fun summaryPage(category: String, action: String, label: String) {
        sendFireBaseEvent(EVENT_SUMMARY_PAGE, category, action, label)
    }
    fun offerPage(category: String, action: String, label: String) {
        // offerPage reports under the webview event name.
        sendFireBaseEvent(EVENT_WEBVIEW, category, action, label)
    }
    /**
     * The values are grouped by the sendFireBaseEvent slot named in the comments above each group.
     */
    companion object {
        //event names
        val EVENT_APP_STARTED = "app_start"
        val EVENT_LOGIN_SCREEN = "login_screen"
        val EVENT_LOGIN_SUCCESS = "login_success"
        val EVENT_MAIN_PAGE = "main_page"
        val EVENT_FAB = "fab"
        val EVENT_TEST_RUN = "test_run"
        val EVENT_BROKEN_SCREEN = "broken_screen"
        val EVENT_SUMMARY_PAGE = "summary_page"
        val EVENT_WEBVIEW = "webview"
        val EVENT_WIDGET = "widget"
        val EVENT_CAMPAIGN = "campaign"
        val EVENT_INITIALIZATION_ERROR = "event_initialization_error"
         val EVENT_SUMMARY_PAGE_OPENED = "EVENT_SUMMARY_PAGE_OPENED"
         val PAYMENT_OK = "PAYMENT_OK"
        //category
        val CATEGORY_SESSION = "session"
        val CATEGORY_LOGIN = "login"
        val CATEGORY_MENU = "menu"

        val CATEGORY_RAPIR_SHOPS = "repair_shops"
        val CATEGORY_MENU_ITEM = "menu_item"
        val CATEGORY_BATTERY_WIDGET = "battery_widget"
        val CATEGORY_RSS_WIDGET = "rss_widget"
        val CATEGORY_SOS_WIDGET = "sos_widget"
        val CATEGORY_ONBOARDING = "onboarding"
        val CATEGORY_MAIN = "main"
        val CATEGORY_TRADE_FINAL = "trade_final"

        val CATEGORY_TESTS_LIST = "tests_list"

        //action
        val ACTION_FIRST_OPEN = "first_open"
        val ACTION_CLICK = "click"
        val ACTION_SIGNED_IN = "signed_in"
        val ACTION_OPEN = "open"
        val ACTION_CLOSED = "closed"

        val ACTION_INTRO = "intro"
        val ACTION_START = "start"
        val ACTION_FINISH = "finish"
        val ACTION_SKIP = "skip"
        val ACTION_EXIT = "exit"
        val ACTION_TRY_AGAIN = "try_again"
        val ACTION_NEXT = "next"
        val ACTION_REDO_TESTS = "redo_tests"
        val ACTION_CLOSE = "close"
        val ACTION_NEW_REPORT = "new_report"
        val ACTION_WHATSAPP = "whatsapp"
        val ACTION_CHECK_ORDER = "check_order"

        //label
        val LABEL_FACEBOOK = "facebook"
        val LABEL_GOOGLE = "google"
        val LABEL_SKIP = "skip"
        val LABEL_SHARE = "share"
        val LABEL_TERMS = "terms"
        val LABEL_ADD_BUSINESS = "add_bussiness"
        val LABEL_WIDGETS = "widgets"
        val LABEL_SUCCESS = "success"
        val LABEL_FAIL = "fail"

        val LABEL_OPEN = "open"


    }

    /**
     * Keeps only one listener and overwrites any earlier one. Events sent before this call are not
     * queued.
     */
    fun setListener(firebaseListener: FirebaseEventListener) {
        Log.d("M_FireBaseAnalytic", "setListener")
        mListener = firebaseListener
    }
}
