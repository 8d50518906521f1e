/*
 * Runs the summary screen shown after the device tests. fetchTestData builds a TestReport from the
 * SDK test manager and publishes the test list, the offer button, the redo flag and the
 * broken-screen state through LiveData. If the broken-screen result is still pending, it is polled
 * through BrokenScreenReport by its QR id. User actions become retry Intents or one-shot Events
 * that the fragment observes. The offer path runs onGetOffer, then a connectivity check, then
 * CHECK_PERMISSION or PREPARE_OPEN_OFFER, and buildCertificate finally emits OPEN_OFFER. Because
 * testReport is lateinit, fetchTestData must run before any method that reads it.
 */
package com.telnovo.labz.viewmodels

import android.app.Application
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.google.gson.GsonBuilder
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.models.SummaryOfferBtnModel
import com.telnovo.labz.models.SummaryScreenResult
import com.telnovo.labz.models.java_models.LabzPostObj
import com.telnovo.labz.repositories.PartnersRepository
import com.telnovo.labz.utils.BrokenScreenReport
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.utils.helpers.NetworkUtilsKt
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData
import com.telnovo.labz.utils.live_data_util.SingleLiveEvent
import com.telnovo.labz.utils.services.PendingResultService
import partners.sdk.core.PartnersSDK
import partners.sdk.core.tests.model.TestModel
import com.blankj.utilcode.util.ServiceUtils
import com.telnovo.partnersmodule.utilities.BrokenScreenResult
import com.telnovo.partnersmodule.utilities.TestReport
import com.telnovo.partnersmodule.utilities.TestUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummaryPageViewModel(application: Application) : AndroidViewModel(application) {
    val PERMISSION_REQUEST_CODE: Int = 201

    /**
     * The non-null assertion makes construction throw unless TestmLabz already has an instance, so
     * this ViewModel can only be created after the library is set up.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    /**
     * This is captured once at construction, and later reads of status, isValid, qrCodeId and
     * testMsgKey all go to this same object.
     */
    val brokenScreenResult = testmLabz.partnersSDK?.brokenScreenResult!!

    private val repository = PartnersRepository.instance

    val testsSummary = MutableLiveData<List<TestModel>>()

    val isRedoTests = MutableLiveData<Boolean>()

    /**
     * Carries the Intent that restarts a list of tests; it can hold null when the SDK is absent,
     * because getRetryListIntent returns null in that case.
     */
    val retryTestsIntent = MutableEventLiveData<Intent>()

    val onScreenLoader = MutableLiveData<Boolean>()
    /**
     * Holds View visibility constants (VISIBLE or GONE), not a boolean, so the layout can bind it
     * directly.
     */
    val isBrokenScreen = MutableLiveData<Int>()
    val retryBrokenScreen = MutableLiveData<Boolean>()
    val brokenScreenState = MutableLiveData<SummaryScreenResult>()
    val brokenTxtScreenVisibility = MutableLiveData<Int>()
    val brokenTxtScreenRes = MutableLiveData<String>()

    val showNoConnectionDialog = MutableEventLiveData<Boolean>()
    val showLoaderDialog = MutableEventLiveData<Boolean>()
    val showNotAllMandatories = MutableEventLiveData<Boolean>()

    val getOfferButton = MutableLiveData<SummaryOfferBtnModel>()
    /**
     * One-shot channel for the Event cases below, so a toast or navigation is not replayed on
     * configuration change.
     */
    val singleLiveEvent = SingleLiveEvent<Event>()

    /**
     * Assigned in fetchTestData and again in resetTestReport; any read before fetchTestData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var testReport: TestReport

    sealed class Event() {
        object PREPARE_OPEN_OFFER : Event()
        object OPEN_OFFER : Event()
        object CHECK_PERMISSION : Event()
        class SHOW_TOAST(val text: String) : Event()
    }

    /**
     * This is false when the SDK, its tests map or the "brokenScreen" entry is missing.
     */
    private fun checkContainsBrokenScreen(): Boolean =
        testmLabz.partnersSDK?.testsMap?.containsKey("brokenScreen") == true

    private fun checkForBrokenScreenResult() {
        if (checkContainsBrokenScreen()) {
            isBrokenScreen.value = View.VISIBLE
            checkInPending()
        } else {
            isBrokenScreen.value = View.GONE
        }
    }

    /**
     * While the result is pending, this stops PendingResultService, shows the loader and the
     * waiting text, and asks BrokenScreenReport for the status of the stored QR id. Both callbacks
     * rebuild the TestReport first, so the redo flag reflects the new result before the
     * broken-screen state is set. Otherwise the stored status is used at once.
     */
    private fun checkInPending() {
        if (isBrokenScreenPending()) {
            closePendingService()
            onScreenLoader.value = true
            val msg = getTranslatedTestKey("broken_screen_waiting_for_result")
            brokenTxtScreenRes.value = msg
            brokenTxtScreenVisibility.value = View.VISIBLE
            val qrId = brokenScreenResult.qrCodeId
            val brokenScreenReport = BrokenScreenReport(
                qrId,
                viewModelScope,
                { successResult ->
                    resetTestReport()
                    setBrokenScreenResult(successResult.status)
                },
                { brokenResult ->
                    resetTestReport()
                    setBrokenScreenResult(brokenResult.status)
                })
            brokenScreenReport.getBrokenScreenStatus()
        } else {
            setBrokenScreenResult(brokenScreenResult.status)
        }
    }

    /**
     * With a custom connectivity dialog, the host app is told through eventCallback and no dialog
     * LiveData is posted.
     */
    private fun checkNoConnectionDialogUsage() {
        val isCustomConnectivityDialog =
            testmLabz.testmLabzExtras?.isCustomConnectivityDialog ?: false
        if (isCustomConnectivityDialog) {
            testmLabz.eventCallback?.onOfferPageError()
        } else {
            showNoConnectionDialog.value = true
        }
    }

    private fun checkRedoTests() {
        isRedoTests.value = onContainFailedTests()
    }

    private fun closePendingService() {
        if (ServiceUtils.isServiceRunning(PendingResultService::class.java)) {
            ServiceUtils.stopService(PendingResultService::class.java)
        }
    }

    // appends the second list to the first one in place
    private fun combineTwoLists(firstList: List<String>, secondList: List<String>): List<String> =
        (firstList as ArrayList<String>).apply { addAll(secondList) }

    /**
     * createRetryIntent receives the SDK key, the application context and the test keys to rerun.
     */
    private fun getRetryListIntent(testsList: ArrayList<String>): Intent? {
        return if (testmLabz.partnersSDK != null) {
            testmLabz.partnersSDK?.createRetryIntent(
                testmLabz.partnersSDK?.sdkKey,
                getApplication(),
                testsList
            )
        } else {
            null
        }
    }

    private fun getRetrySingleIntent(testKey: String): Intent? {
        return getRetryListIntent(arrayListOf(testKey))
    }

    /**
     * A missing SDK or a missing translation produces an empty message, not null.
     */
    private fun getSummaryScreenResult(iconId: Int, msgKey: String): SummaryScreenResult {
        val msg = testmLabz.partnersSDK?.translate(msgKey) ?: ""
        return SummaryScreenResult(iconId, msg)
    }

    /**
     * This is false when the SDK, the test manager or the "brokenScreen" model is missing.
     */
    private fun isBrokenScreenMandatory(): Boolean =
        testmLabz.partnersSDK?.testManager?.testModels?.get("brokenScreen")?.isMandatory
            ?: false

    /**
     * Both checks are needed: a PENDING status on an invalid result counts as not pending.
     */
    private fun isBrokenScreenPending() = brokenScreenResult.isValid &&
            brokenScreenResult.status == BrokenScreenResult.PENDING

    /**
     * Used only by buildCertificate's coroutine. Any exception there hides the loader and shows
     * the "request failed" toast, so a failed network call never leaves the loader spinning.
     */
    private val emailCoroutineHandler = CoroutineExceptionHandler { _, _ ->
        showLoaderDialog.value = false
        singleLiveEvent.value = Event.SHOW_TOAST(
            testmLabz.getHashTranslation().getTranslatedValue("ren_summary_request_failed")
        )
    }

    /**
     * checks if the internet is connected or not
     * @return flow with true means its connected other wise not connected
     */
    private fun isInternetConnected() = flow {
        // Runs on Dispatchers.Main because of flowOn, while onStart, catch and onEach run in
        // viewModelScope.
        if (NetworkUtilsKt.hasInternetConnected(TestmLabz.getInstance()?.application!!)) {
            // Exactly one value is emitted per collection, so onConnectionChecked runs once per
            // offer attempt.
            emit(true)
        } else {
            emit(false)
        }
    }.flowOn(Dispatchers.Main)

    /**
     * When connected, the SDK's checkPermission setting picks the next event; the fragment either
     * requests permissions or goes straight on to prepare the offer.
     */
    private fun onConnectionChecked(isConnected: Boolean) {
        if (isConnected) {
            //check permission and request them if necessary
            if (TestmLabz.getInstance()?.partnersSDK?.settings?.checkPermission == true) {
                singleLiveEvent.value = Event.CHECK_PERMISSION
            } else {
                singleLiveEvent.value = Event.PREPARE_OPEN_OFFER
            }
        } else {
            checkNoConnectionDialogUsage()
        }
    }

    /**
     * Unfinished tests also count, so a run that was left partway still enables redo.
     */
    private fun onContainFailedTests(): Boolean =
        testReport.failedTests.size > 0 || testReport.unfinishedTests.size > 0

    private fun onSummaryOpen() {
        viewModelScope.launch {
            testmLabz.auditLog?.sendSummaryOpen()
        }
    }

    /**
     * setPopUpTo clears the back stack down to the summary page, and inclusive = true removes the
     * summary page as well.
     */
    private fun popSummaryPage(inclusive: Boolean = false) = NavOptions.Builder()
        .setPopUpTo(R.id.summaryPageFragment, inclusive)
        .build()

    /**
     * Rebuilding the report from the test manager picks up statuses changed since fetchTestData,
     * and the redo flag is recomputed from it.
     */
    private fun resetTestReport() {
        testReport = TestReport(testmLabz.partnersSDK?.testManager!!)
        checkRedoTests()
    }

    /**
     * For example, "brokenScreen" becomes "restart_(brokenScreen)", which logSummary sends as the
     * action.
     */
    private fun restartTest(testKey: String): String = "restart_($testKey)"

    /**
     * setOfferBtn runs first so the button matches the current pending state. Status -1 shows the
     * failed icon with the translated test message and a retry option. Status 1 shows the passed
     * icon with no text. Any other value, such as 0, shows "not tested yet" with retry.
     */
    private fun setBrokenScreenResult(brokenScreenStatus: Int) {
        setOfferBtn()
        val screenResult = when (brokenScreenStatus) {
            -1 -> {
                brokenTxtScreenVisibility.value = View.VISIBLE
                retryBrokenScreen.value = true
                SummaryScreenResult(
                    R.drawable.ic_test_failed_padding,
                    PartnersSDK.getInstance().translate(brokenScreenResult.testMsgKey) ?: "",
                    false
                )
            }
            1 -> {
                brokenTxtScreenVisibility.value = View.GONE
                SummaryScreenResult(R.drawable.ic_test_passed, "", true)
            }
            else -> {
                brokenTxtScreenVisibility.value = View.GONE
                retryBrokenScreen.value = true
                val resMsg = getSummaryScreenResult(
                    R.drawable.ic_test_not_tested,
                    "broken_screen_not_tested_yet"
                )
                resMsg
            }
        }
        brokenScreenState.value = screenResult
    }

    /**
     * Branch order matters: a pending broken-screen result hides the button before anything else
     * is checked. Unfinished mandatories or a blocked report then show the "failed" text, and
     * every other case shows the normal offer text.
     */
    private fun setOfferBtn() {
        getOfferButton.value = when {
            isBrokenScreenPending() -> {
                SummaryOfferBtnModel(View.GONE, "")
            }
            !testReport.isAllMandatoriesDone ||
                    testReport.isBlocked ||
                    isBrokenScreenMandatory() && isBrokenScreenPending() -> {
                SummaryOfferBtnModel(
                    View.VISIBLE,
                    TestmLabz.getInstance()?.getTranslation()?.summary_page_offer_failed_btn_txt
                        ?: ""
                )
            }
            else -> {
                SummaryOfferBtnModel(
                    View.VISIBLE,
                    TestmLabz.getInstance()?.getTranslation()?.summary_page_offer_btn_txt ?: ""
                )

            }
        }
    }

    private fun testStatus(test: TestModel, testStatus: Int) =
        test.status == testStatus


    /**
     * onStart shows the loader before the check runs. catch logs the error and hides the loader,
     * and onEach hands the result on. Collection is tied to viewModelScope, so it stops when the
     * ViewModel is cleared.
     */
    private fun toGetOfferPage() {
        isInternetConnected().onStart {
            showLoaderDialog.value = true
        }.catch {
            Log.d("M_M_SummaryPageViewModel", "toGetOfferPage" + it.localizedMessage)
            showLoaderDialog.value = false
        }.onEach {
            onConnectionChecked(it)
        }.launchIn(viewModelScope)
    }

    /**
     * A fake IMEI stops the flow before any network call, with the loader hidden and an "IMEI
     * failed" toast shown.
     */
    internal fun buildCertificate() {
        if (testmLabz.isUsedFakeImei()) {
            showLoaderDialog.value = false
            singleLiveEvent.value = Event.SHOW_TOAST(
                testmLabz.getHashTranslation().getTranslatedValue("ren_summary_imei_failed")
            )
            return
        }
        viewModelScope.launch(emailCoroutineHandler) {
            with(Dispatchers.Main) {
                // The partner code and the trade-in report id are asserted non-null; if either is
                // missing, the exception goes to emailCoroutineHandler.
                val partner = TestmLabz.getInstance()?.labzDetails?.code!!
                val imei = Device.getCurrentDevice().imei
                val tradeInReportId = testmLabz.getTradeInReportId()!!
                val hash = ShPref.getString("trade_in_report_hash")
                // HTML escaping is disabled so that characters such as < and > are serialized
                // literally instead of as unicode escapes.
                val postData =
                    GsonBuilder().disableHtmlEscaping().create()
                        .toJson(LabzPostObj())
                val api = testmLabz.partnersApi
                // This call posts the report under the "warranty" type together with the stored
                // report hash. The certificate is requested only if it succeeds, and a failure at
                // either step shows the same "request failed" toast.
                val updateResult = api.updateNewReport(
                    partner,
                    "warranty",
                    imei,
                    postData,
                    tradeInReportId,
                    hash
                )
                if (updateResult.isSuccessful) {
                    val certResult = api.createCert(tradeInReportId, partner)
                    if (certResult.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            showLoaderDialog.value = false
                            singleLiveEvent.value = Event.SHOW_TOAST(
                                testmLabz.getHashTranslation().getTranslatedValue("ren_certificate_released")
                            )
                        }
                        // Waits one second so the "certificate released" toast is seen before
                        // OPEN_OFFER navigates away.
                        delay(1000)
                        withContext(Dispatchers.Main) {
                            showLoaderDialog.value = false
                            singleLiveEvent.value = Event.OPEN_OFFER
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            showLoaderDialog.value = false
                            singleLiveEvent.value = Event.SHOW_TOAST(
                                testmLabz.getHashTranslation().getTranslatedValue("ren_summary_request_failed")
                            )
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showLoaderDialog.value = false
                        singleLiveEvent.value = Event.SHOW_TOAST(
                            testmLabz.getHashTranslation().getTranslatedValue("ren_summary_request_failed")
                        )
                    }
                }
            }
        }
    }

    /**
     * Order matters: testReport must exist before setOfferBtn, checkRedoTests and
     * checkForBrokenScreenResult read it.
     */
    fun fetchTestData() {
        testReport = TestReport(testmLabz.partnersSDK?.testManager!!)
        val testmLabzExtras = testmLabz.testmLabzExtras
        // For the REN external flavor, the "imei" entry is dropped from the displayed list.
        testsSummary.value = if (testmLabzExtras?.externalFlavor == ExternalFlavors.REN) {
            testReport.summaryDisplay.filter {
                it.testKey != "imei"
            }
        } else {
            testReport.summaryDisplay
        }
        onSummaryOpen()
        setOfferBtn()
        checkRedoTests()
        checkForBrokenScreenResult()
    }

    fun getTranslatedTestKey(keyString: String): String {
        return testmLabz.partnersSDK?.translate(keyString) ?: ""
    }

    fun logSummary(action: String) {
        // For example, an SDK key "abc" gives the event "(abc)_summary"; a null SDK gives
        // "(null)_summary".
        val event =
            "(${testmLabz.partnersSDK?.sdkKey})_summary"
        testmLabz.firebaseAnalytic.summaryPage(event, action, "")
    }

    /**
     * This is recomputed from the SDK's test models on every read, and it throws if the SDK or its
     * test manager is null.
     */
    val percentageTestsDone: Int
        get() {
            return TestUtils.calculatePercentage(
                testmLabz.partnersSDK?.testManager!!.testModels.valuesList,
                false
            )
        }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    /**
     * first check if all mandatories are done or not
     * then check the network connectivity
     */
    fun onGetOffer() {
        // The mandatory check uses the report from the last fetch or reset, not a fresh one.
        if (testReport.isAllMandatoriesDone) {
            logSummary(FireBaseAnalytic.ACTION_NEXT)
            toGetOfferPage()
        } else {
            showNotAllMandatories.value = true
        }
    }

    /**
     * The retry list holds the failed tests followed by the unfinished ones, and all of them are
     * restarted in a single Intent.
     */
    fun onRedoFailedTests(){
        logSummary(FireBaseAnalytic.ACTION_REDO_TESTS)
        val failed = testReport.failedTests
        val unfinished = testReport.unfinishedTests
        val intentList = combineTwoLists(failed, unfinished)
        val listIntent = getRetryListIntent(intentList as ArrayList<String>)
        retryTestsIntent.value = listIntent
    }

    /**
     * Any test key works here; the key is logged as "restart_(key)" and wrapped in a one-item
     * retry list.
     */
    fun redoSpecificTest(brokenScreen: String) {
        logSummary(restartTest(brokenScreen))
        val singleIntent = getRetrySingleIntent(brokenScreen)
        retryTestsIntent.value = singleIntent
    }

    fun percentageDoneTest() {}

    /**
     * Only tests whose status equals 0 are collected, and their keys are sent in one retry Intent.
     */
    fun startAllMandatories() {
        val allTests = (testReport.allTests as ArrayList<TestModel>).asSequence()
        val intentList = allTests.filter {
            testStatus(it, 0)
        }.map { t -> t.testKey }.toMutableList() as ArrayList<String>
        val listAllIntent = getRetryListIntent(intentList)
        retryTestsIntent.value = listAllIntent
    }
}
