/*
 * Builds audit events for app, test, flow and widget activity and sends them through the partners
 * repository. Each public method packs its arguments into a string map under fixed keys and passes
 * it with an event name to sendAnalytics. sendAnalytics wraps the map in an AuditModel with the
 * session, company, imei, timestamp and user uuid, then collects the repository flow. When that
 * flow fails, the model is appended to the list kept by AuditDb and a periodic AuditWork job is
 * enqueued.
 */
package com.telnovo.labz.utils.auditLogging

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.AuditModel
import com.telnovo.labz.repositories.PartnersRepository
import com.telnovo.app.helpers.LoggingHelper

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.catch

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class AuditLog(var companyId: String, var imei: String?) {

    private val repository = PartnersRepository.instance
    val TAG = "AuditLog"

    /**
     * Read once per instance; the !! throws at construction time if TestmLabz has no instance yet.
     */
    val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    /**
     * Event names passed to sendAnalytics as the AuditModel's event field.
     */
    val APP_START = "app_start"
    val TEST_START = "test_start"
    val TEST_FINISH = "test_finish"
    val BROKEN_SCREEN_STATE = "broken_screen_state"
    val WEBVIEW_OPEN = "webview_open"
    val FLOW_START = "flow_start"
    val APP_CLOSED = "app_closed"
    val SUMMARY_OPEN = "summary_open"
    val WIDGET_OPEN_SCREEN = "widget_open"
    val WIDGET_HEARTBEAT = "widget_heartbeat"
    val WIDGET_ERROR = "widget_error"
    val WIDGET_ADD = "widget_add"
    val WIDGET_REMOVE = "widget_remove"
    val WIDGET_TYPE_RSS = "rss"
    val WIDGET_TYPE_SOS = "sos"
    val WIDGET_TYPE_BATTERY = "battery"

    val WIDGET_SCREEN = "screen"


    /**
     * Keys used inside the parameter maps; several events share the "type" key for different
     * meanings.
     */
    private val TEST_NAME = "testName"
    private val FLOW_TYPE_EVENT = "type"
    private val TEST_RESULT = "testResult"
    private val TEST_RESULT_DESCRIPTION = "testResultDescription"
    private val LOGGEFD_IN = "logged_in"

    companion object {

        /**
         * Held in the companion, so these event names are reachable without an AuditLog instance.
         */
        val CAMPAIGN_OPEN = "campaign_open"
        val WHATSAPP_OPEN = "whatsapp_open"
        val CHECK_ORDER = "check_order"
        val CAMPAIGN_FLOW_START = "campaign_flow_start"


    }


    // Schedules periodic retries of failed audits once a network connection is available
    private fun initWorkManager() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // Fifteen minutes is the smallest interval WorkManager allows for periodic work.
        val workRequest = PeriodicWorkRequest.Builder(AuditWork::class.java, 15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .addTag("AuditWorkTAG")
            .build()
        // With KEEP under a unique name, repeated failures leave an already enqueued job and its
        // schedule untouched. If application is null, no job is enqueued, though the failed audit
        // has already been stored.
        TestmLabz.getInstance()!!.application?.let {
            WorkManager.getInstance(it)
                .enqueueUniquePeriodicWork(
                    "AuditWorkTAG",
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        }
    }

    /**
     * Loads the stored list, appends, and saves it back, so each failure adds one entry to the
     * persisted backlog.
     */
    private fun onAuditFailed(auditModel: AuditModel) {
        val auditDb = AuditDb()
        val lister = auditDb.listerDb
        lister.auditModels.add(auditModel)
        auditDb.saveLister(lister)
        initWorkManager()
    }

    /**
     * Widget events record the widget type under the "type" key.
     */
    suspend fun onAddToScreen(type: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = type
        return sendAnalytics(WIDGET_ADD, hashMap)
    }

    suspend fun onRemovedFromScreen(type: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = type
        return sendAnalytics(WIDGET_REMOVE, hashMap)
    }

    /**
     * Adds the model and error description alongside the widget type.
     */
    suspend fun onWidgetError(type: String, model: String, description: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = type
        hashMap["model"] = model
        hashMap["description"] = description

        return sendAnalytics(WIDGET_ERROR, hashMap)

    }

    suspend fun onWidgetHeartBeat(type: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = type
        sendAnalytics(WIDGET_HEARTBEAT, hashMap)
    }

    suspend fun onWidgetOpenScreen(type: String, screen: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = type
        hashMap[WIDGET_SCREEN] = screen
        sendAnalytics(WIDGET_OPEN_SCREEN, hashMap)
    }

    /**
     * Timestamp is whole seconds as text: 1700000000123 ms becomes "1700000000". The user uuid is
     * null when no user model is set.
     */
    suspend fun sendAnalytics(event: String, mapParams: HashMap<String, String> = HashMap()) {

        val auditModel = AuditModel(
            testmLabz.sessionId,
            event,
            companyId,
            imei,
            (System.currentTimeMillis() / 1000).toString(),
            testmLabz.userModel?.uuid,
            mapParams
        )

        // catch only sees exceptions from the flow before it, so a failure in the collect block is
        // not stored for later sending. Each emitted value is just logged.
        repository.setAnalyticsFlow(
            auditModel
        ).catch {
            LoggingHelper.d(TAG, it.message)
            onAuditFailed(auditModel)
        }.collect {
            LoggingHelper.d(TAG, it)
        }

    }

    suspend fun sendAppClosed() {
        return sendAnalytics(APP_CLOSED)

    }

    suspend fun sendAppStart() {
        return sendAnalytics(APP_START)
    }

    suspend fun sendBrokenScreenUpdate(testResult: String, resultDescription: String) {

        val hashMap = HashMap<String, String>()

        // The test name is fixed, so callers supply only the result and its description.
        hashMap.put(TEST_NAME, "brokenScreen")
        hashMap.put(TEST_RESULT, testResult)
        hashMap.put(TEST_RESULT_DESCRIPTION, resultDescription)

        return sendAnalytics(BROKEN_SCREEN_STATE, hashMap)

    }

    suspend fun sendFlowEvent(flowType: String) {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = flowType
        return sendAnalytics(FLOW_START, hashMap)
    }

    suspend fun sendLoggedIn() {
        return sendAnalytics(LOGGEFD_IN)
    }

    suspend fun sendSummaryOpen() {

        val hashMap = HashMap<String, String>()
        // When partnersSDK or its flow is null, the type is sent as an empty string rather than
        // omitted.
        hashMap[FLOW_TYPE_EVENT] = testmLabz.partnersSDK?.flow ?: ""
        return sendAnalytics(SUMMARY_OPEN, hashMap)

    }

    suspend fun sendTestFinish(testName: String, testResult: String) {
        val hashMap = HashMap<String, String>()

        hashMap.put(TEST_NAME, testName)
        // Test events carry the current flow so results can be grouped by flow type.
        hashMap.put(FLOW_TYPE_EVENT, testmLabz.partnersSDK?.flow ?: "")
        hashMap.put(TEST_RESULT, testResult)
        return sendAnalytics(TEST_FINISH, hashMap)
    }

    suspend fun sendTestStart(testName: String) {

        val hashMap = HashMap<String, String>()
        hashMap.put(TEST_NAME, testName)
        hashMap.put(FLOW_TYPE_EVENT, testmLabz.partnersSDK?.flow ?: "")
        return sendAnalytics(TEST_START, hashMap)

    }

    suspend fun sendWeViewOpened() {
        val hashMap = HashMap<String, String>()
        hashMap[FLOW_TYPE_EVENT] = testmLabz.partnersSDK?.flow ?: ""
        return sendAnalytics(WEBVIEW_OPEN, hashMap)
    }
}
