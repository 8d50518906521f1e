/*
 * Turns the launching Intent's extras into one-shot navigation and activity-launch events for the
 * hosting UI, and reacts when the partner test module exits. initExtras stores the flow type and
 * test name, wires a DesktopReceiverManager and calls initFlow. initFlow either starts tests for a
 * test flow or picks a start destination from the shared TestmLabz singleton's extras, flavor and
 * settings. Results go out through Event-wrapped LiveData, so each value is consumed once. A
 * subscription opened in init forwards broken-screen results to the SDK and is disposed in
 * onCleared.
 */
package com.telnovo.labz.viewmodels

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.TestTypes
import com.telnovo.labz.models.VibDialogModel
import com.telnovo.labz.repositories.PartnersRepository
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.RxObserver
import com.telnovo.labz.utils.auditLogging.AuditLog
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.desktop_helper_manager.DesktopReceiverManager
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.services.PendingResultService
import com.telnovo.labz.utils.isServiceRunning
import com.telnovo.labz.utils.stopServiceExt
import com.telnovo.partnersmodule.manage.TestFinishListener
import com.telnovo.partnersmodule.utilities.BrokenScreenResult
import com.telnovo.partnersmodule.utilities.TestReport

import partners.sdk.config.TestAppConfig

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val TAG = MainViewModel::class.java.simpleName
    /**
     * Resolved once, when the ViewModel is constructed; the non-null assertion throws there if
     * TestmLabz.getInstance() returns null.
     */
    internal val testmLabz = TestmLabz.getInstance()!!
    private val repository: PartnersRepository = PartnersRepository.instance

    /**
     * Each value is an Intent that the observer starts; it is exposed only through
     * getIntentActivity().
     */
    private val activityIntent = MutableLiveData<Event<Intent>>()
    val onNavigateToPage = MutableLiveData<Event<Int>>()
    /**
     * Carries the start destination id and an optional argument Bundle, which is null for every
     * destination except the Locations routing page.
     */
    val onInitiialDestinationSet = MutableLiveData<Event<Pair<Int, Bundle?>>>()
    val devModeObserver = MutableLiveData<Event<Boolean>>()
    val getVersionMode = MutableLiveData<Event<Boolean>>()
    val onExitPartners = MutableLiveData<Event<TestReport>>()
    val onVibrateDialog = MutableEventLiveData<VibDialogModel>()

    /**
     * Set from the "flow_type" extra by initExtras; isUsedAsSDK and the finish listener read it
     * later, so its value after initExtras shapes both start-up and exit handling.
     */
    internal var flowTypeFromExtras: FlowType? = null
    private var testNameFromExtras: String? = null
    /**
     * Held so that onCleared can end the RxObserver subscription opened in init.
     */
    private var pendingDisposable: Disposable? = null

    /**
     * Created lazily on first access, so every call to setTestSdkEventListener registers the same
     * instance.
     */
    private val testFinishLister: TestFinishListener by lazy {
        object : TestFinishListener {
            override fun onExitTestsModule(testReport: TestReport, onSelfExited: Boolean) {
                Log.d("M_M_${MainViewModel::class.java.simpleName}", "onExitTestsModule")

                when {
                    // Passed, or ended by the module rather than the user. In SDK mode with
                    // shouldHideSummary it reports app closed and emits the report. In app mode it
                    // opens the summary only when isTradeInStartImeIFlow is false. Any other
                    // combination does nothing.
                    testReport.isPassed || !onSelfExited -> {
                        val labzExtras = testmLabz.testmLabzExtras
                        if ((isUsedAsSDK() && labzExtras != null && labzExtras.shouldHideSummary)) {
                            onAppClosed()
                            onExitPartners.value = Event(testReport)
                        } else if (!isUsedAsSDK() && TestmLabz.getInstance()?.isTradeInStartImeIFlow == false) onNavigateToPage.value = Event(R.id.action_RoutingPageFragment_to_summaryPageFragment)
                    }
                    // Only reached for a failed, self-exited run; deep-link sessions ignore it and
                    // stay where they are.
                    TestmLabz.getInstance()?.isFromDeepLink!! -> return
                    // A failed self-exit in SDK mode still hands the report back to the host
                    // through onExitPartners.
                    flowTypeFromExtras != null -> {
                        if(!isUsedAsSDK()) return
                        onAppClosed()
                        onExitPartners.value = Event(testReport)
                    }
                    else -> return
                }
            }
        }
    }

    /**
     * Subscribes at construction so pending broken-screen results are handled even before
     * initExtras runs.
     */
    init {
        subscribePendingListener()
    }

    /**
     * A paid trade-in goes to the approved page of its flavor (REN or DYN) and throws for any
     * other flavor. Otherwise DYN goes to its intro, and hardware sessions with an active campaign
     * and showCampaign enabled go to introFragment. Everything else goes to the routing page.
     */
    private fun checkMainPageFlow(): Int {
        val destinationId: Int
        if(testmLabz.isTradeInPayed == true) {
            destinationId = if (testmLabz.testmLabzExtras?.externalFlavor?.name == ExternalFlavors.REN.name)
                R.id.approvedFragment
            else if (testmLabz.testmLabzExtras?.externalFlavor?.name == ExternalFlavors.DYN.name) R.id.dyn_ApprovedFragment
            else
                throw RuntimeException("wrong navigation direction, external flawor is null")
        }
        else {
            destinationId =
                if(testmLabz.testmLabzExtras?.externalFlavor?.name == ExternalFlavors.DYN.name) R.id.dyn_IntroHolderFragment
                else if(testmLabz.testmLabzExtras?.isHardware == true &&
                    (testmLabz.isCampaign() || testmLabz.isCampaignBuyOnly()) &&
                    testmLabz.labzDetails?.labzSettings?.showCampaign == true) {
                    // Choosing the campaign intro also logs the campaign-open event, so each call
                    // of this method in that state sends analytics.
                    testmLabz.firebaseAnalytic.sendFireBaseEvent(FireBaseAnalytic.EVENT_CAMPAIGN,FireBaseAnalytic.CATEGORY_SESSION,FireBaseAnalytic.ACTION_OPEN,"")
                    viewModelScope.launch(Dispatchers.Default) {
                        testmLabz.auditLog?.sendAnalytics(AuditLog.CAMPAIGN_OPEN)
                    }
                    R.id.introFragment
                }
                else R.id.RoutingPageFragment
        }
        return destinationId
    }

    private fun closePendingService() {
        val application = testmLabz.application
        // Runs on GlobalScope, so it is not cancelled by onCleared. After a 500 ms delay it stops
        // PendingResultService only if the service is running.
        GlobalScope.launch(Dispatchers.Default) {
            delay(500)
            if (getApplication<Application>().isServiceRunning(PendingResultService::class.java))
                getApplication<Application>().stopServiceExt(PendingResultService::class.java)
        }
    }

    private fun flowTypeToString(flowType: FlowType?): String {
        return FlowType.convertFlowTypeToString(flowType)
    }

    /**
     * A test named in the extras wins when it appears in selectedTests. Otherwise the first
     * selected test that the flow's manager has a model for is used, falling back to index 0.
     * Example: selected [a, b, c], extras "b" gives b; extras "z" with models {c} gives c.
     */
    private fun getFirstTest(flowType: FlowType?, selectedTests: ArrayList<String>?): String? {
        val flowTypeStrinf = flowTypeToString(flowType)
        val availableTests = TestmLabz.getInstance()?.partnersSDK?.managers?.get(flowTypeStrinf)?.testModels?.keys
        // Computed once before the loop, so the loop follows one rule for every entry instead of
        // mixing the two matches.
        val extrasInList = !testNameFromExtras.isNullOrEmpty() && selectedTests?.any { it == testNameFromExtras } == true
        selectedTests?.forEach {
            //if we came from extras
            if(extrasInList) {
                if(testNameFromExtras == it) return it
            } else if(availableTests?.contains(it)!!) return it
        }
        return selectedTests?.get(0)
    }

    /**
     * SDK hosts always start on the summary page; standalone use goes through checkMainPageFlow.
     */
    private fun getInitialFragment(): Int =
            if (!isUsedAsSDK()) checkMainPageFlow()
            else R.id.summaryPageFragment

    /**
     * Reads the configured test list for the four test flows; any other flow type, or missing
     * settings, yields null.
     */
    private fun getTestsList(flowType: FlowType?): ArrayList<String>? {
        val testNames: TestTypes? = TestmLabz.getInstance()?.labzDetails?.labzSettings?.testTypes
        return when (flowType) {
            is FlowType.Insurance -> testNames?.getInsuranceTestNames()
            is FlowType.BuyBack -> testNames?.getBuybackTestNames()
            is FlowType.Claim -> testNames?.getClaimTestNames()
            is FlowType.Diagnostics -> testNames?.getDiagnosticsTestNames()
            else -> null
        }
    }

    /**
     * Test flows return early, either after startTests has set the destination or with no
     * destination emitted when their manager is missing. Only the Locations and default branches
     * reach the final setStartFragment.
     */
    private fun initFlow(flowType: FlowType?) {
        var startFragment = -1
        when (flowType) {
            is FlowType.Insurance, is FlowType.BuyBack, is FlowType.Claim, is FlowType.Diagnostics -> {
                // Without a registered manager for this flow, no intent and no start destination
                // are emitted.
                if (!isFlowIInitialized(flowType)) return
                startTests(flowType)
                return
            }
            is FlowType.Locations -> {
                // The app-initiated case (no store code) sets the routing page with the flow type
                // in a Bundle and returns from inside the expression. A store code leads to
                // locationsFragment instead.
                startFragment =
                        if (isInitiatedAsApp()) {
                            val bundle = Bundle()
                            bundle.putString("flow_type", FlowType.convertFlowTypeToString(flowType))
                            setStartFragment(R.id.RoutingPageFragment, bundle)
                            return
                        } else R.id.locationsFragment
            }
            else -> {
                startFragment = getInitialFragment()
            }
        }

        setStartFragment(startFragment)
    }

    private fun initListenReceiver() {
        // Wires three callbacks: a test name starts that test under the Diagnostics flow, a title,
        // subtitle and button text show the vibration dialog, and an activity class with optional
        // flags becomes a launch Intent, with null flags treated as 0.
        receiverManager = DesktopReceiverManager(viewModelScope,
                { testName -> startTestReceiver(testName, FlowType.Diagnostics) },
                { titile, subTitlr, btnConf -> showVibDialog(titile, subTitlr, btnConf) },
                { pair -> getIntentActivity().value = Event(Intent(TestmLabz.getInstance()?.application, pair.first).apply { flags = pair.second ?: 0 }) })
    }

    private fun isFlowIInitialized(flowType: FlowType?): Boolean {
        val flowTypeString = flowTypeToString(flowType)
        val manager = TestmLabz.getInstance()?.partnersSDK?.managers?.get(flowTypeString)
        return manager != null
    }

    /**
     * True when storeCode is null or empty.
     */
    private fun isInitiatedAsApp(): Boolean {
        return(testmLabz.testmLabzExtras?.storeCode.isNullOrEmpty())
    }

    /**
     * True only when the session is not from a deep link, a flow type came in the extras, and
     * isHardware is explicitly false; null extras give false.
     */
    internal fun isUsedAsSDK(): Boolean {
        return !testmLabz.isFromDeepLink && flowTypeFromExtras != null && testmLabz.testmLabzExtras?.isHardware == false
    }

    private fun onSendFlowEvent(flowType: String) {
        viewModelScope.launch(Dispatchers.Default) {
            testmLabz.auditLog?.sendFlowEvent(flowType)
        }
    }

    /**
     * Writing runs on the IO dispatcher; failures are caught and only logged, so nothing reaches
     * the caller.
     */
    private fun saveTestResult(sessionKeys: List<String>, testObject: TestObject) {
        viewModelScope.launch(Dispatchers.Default) {
            repository.writeTestObject(sessionKeys, testObject)
                .flowOn(Dispatchers.IO)
                .catch { e -> LoggingHelper.d("janedoe", e.message) }
                .collect {
                    LoggingHelper.d("janedoe", "finished writing ic_certi_diagnositics object")
                }
        }
    }

    /**
     * Posts with setValue-style assignment, so it must be called on the main thread.
     */
    private fun setStartFragment(fragId: Int, bundle: Bundle? = null) {
        onInitiialDestinationSet.value = Event(Pair(fragId, bundle))
    }

    private fun showVibDialog(titile: String, subTitle: String, btnConf: String) {
        val model = VibDialogModel(titile, subTitle, btnConf)
        onVibrateDialog.setValue(model)
    }

    private fun startTestReceiver(tesyKey: String, flowType: FlowType) {
        val flowTypeString = flowTypeToString(flowType)
        val intent = TestAppConfig.getInstance().createTestIntent(flowTypeString, TestmLabz.getInstance()?.application, tesyKey)
        getIntentActivity().setValue(Event(intent))
    }

    /**
     * Order of emissions: flow audit event, then the Intent for the first test, then the start
     * destination, so observers receive the launch before the navigation.
     */
    private fun startTests(flowType: FlowType?) {
        val flowTypeString = flowTypeToString(flowType)
        onSendFlowEvent(flowTypeString)
        val firstTestKey = getFirstTest(flowType, getTestsList(flowType))
        val intent = TestAppConfig.getInstance().createTestIntent(flowTypeString, TestmLabz.getInstance()?.application, firstTestKey)
        getIntentActivity().setValue(Event(intent))
        setStartFragment(getInitialFragment())
    }

    /**
     * Every BrokenScreenResult from the shared subject first schedules the pending service to
     * stop, then goes to the partners SDK.
     */
    private fun subscribePendingListener() {
        pendingDisposable = RxObserver.subject.subscribe(Consumer<BrokenScreenResult> { brkResponse ->
            closePendingService()
            testmLabz.partnersSDK?.handlePendingResult(brkResponse)
        })
    }

    //-------------------------------- publics ---------------------------------------//

    fun getIntentActivity(): MutableLiveData<Event<Intent>> {
        return activityIntent
    }

    /**
     * Assigned by initListenReceiver; null until initExtras runs, and replaced on each later call.
     */
    var receiverManager: DesktopReceiverManager? = null

    /**
     * Emits the compile-time dev-mode flag; the version-mode event is emitted only in dev mode.
     */
    fun initDevMode() {
        val isDevMode = Constants.DEV_MODE
        devModeObserver.value = Event(isDevMode)

        if(isDevMode) {
            val s = testmLabz.labzDetails?.labzSettings?.apiRequestType?.trim()?.toLowerCase()
            // True when apiRequestType is "v2" after trimming and lowercasing, so " V2 " counts; a
            // missing value gives false.
            getVersionMode.value = Event(s == "v2")
        }
    }

    /**
     * Must run before any start-up navigation is observed to happen, since it is what emits the
     * first intent or destination.
     */
    fun initExtras(intent: Intent?) {
        initListenReceiver()

        flowTypeFromExtras = intent?.extras?.get("flow_type") as FlowType?
        testNameFromExtras = intent?.extras?.get("test_name") as String?

        initFlow(flowTypeFromExtras)
        // Removing the extra means a later call with the same Intent reads a null flow type and
        // takes the default branch; "test_name" is left in place.
        intent?.removeExtra("flow_type")
    }

    fun onAppClosed() {
        viewModelScope.launch(Dispatchers.Default) {
            testmLabz.auditLog?.sendAppClosed()
        }
    }

    /**
     * Does nothing if the partners SDK is not yet available, in which case exits from the test
     * module are not handled here.
     */
    fun setTestSdkEventListener() {
        val partnersSdk = TestmLabz.getInstance()?.partnersSDK
        partnersSdk?.setTestFinishListener(testFinishLister)
    }

    /**
     * Disposing stops the shared subject from keeping this ViewModel reachable after it is
     * cleared.
     */
    override fun onCleared() {
        pendingDisposable?.dispose()
        super.onCleared()
    }
}
