/*
 * Polls a partners service for the outcome of a broken-screen QR image check and turns the final
 * answer into a test result. getBrokenScreenStatus launches a request flow that fetches on IO,
 * maps the response through onSuccessParse on Main, and treats any error as still pending.
 * checkResult either schedules another poll after a delay or finishes through checkIsPassed.
 * Finishing saves the test result, sends an audit update with a translated message, then calls the
 * OK or broken callback. The retry counter and the SDK's brokenScreenResult object are shared
 * state across every poll.
 */
package com.telnovo.labz.utils

import android.util.Log
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.OnStatusResult
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.retrofit.PartnersApi
import com.telnovo.partnersmodule.utilities.BrokenScreenResult
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenCheckResult
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import partners.sdk.core.PartnersSDK
import partners.sdk.core.network.model.QrResultResponse
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName
import retrofit2.HttpException

@Keep
@KeepClassMemberNames
@KeepName
/**
 * class that collect broken screen results
 */
internal class BrokenScreenReport(
    var qrCode: String,
    var scope: CoroutineScope,
    var onResultOk: (brokenScreenResult: BrokenScreenResult) -> Unit,
    var onResultBroken: (brokenScreenResult: BrokenScreenResult) -> Unit
) {

    /**
     * Wait of 10 seconds before each repeated poll.
     */
    val DELAY_BETWEEM_CALLS = 10 * 1000L
    /**
     * Limits recalls, so one run makes at most 9 requests (1 initial plus 8 recalls) with about 80
     * seconds of delay in total.
     */
    val MAX_RE_CALLS = 8
    /**
     * Only checkResult increments this and nothing resets it, so calling getBrokenScreenStatus
     * again on the same instance leaves fewer retries.
     */
    var countRequestTimes = 0
    val testmLabz = TestmLabz.instance

    val partnersApi = testmLabz?.partnersApi

    /**
     * Result object taken from the partners SDK and updated as the test progresses.
     */
    val brokenScreenResult = TestmLabz.instance?.partnersSDK?.brokenScreenResult!!


    /**
     * Any status other than OK counts as a failure, including the null status left after retries
     * run out. In both branches the shared result is updated, and the test is saved and audited
     * before the callback runs.
     */
    private suspend fun checkIsPassed(onStatusResult:OnStatusResult) {
        Log.d("M_M_BrokenScreenReport", "checkIsPassed ${onStatusResult.isRetry}" + " status: ${onStatusResult.status?.name}")
        if (onStatusResult.status != BrokenScreenStatus.OK) {
            Log.d("M_M_BrokenScreenReport", "checkIsPassed")
            val brokenScreenResult = getErrorMsgKey(onStatusResult)
            onTestResult(-1, brokenScreenResult.testMsgKey)
            onResultBroken.invoke(brokenScreenResult)
        } else {
            val brokenScreenResult =
                getUpdatedBrokenScreenResult(1, "")
            onTestResult(1, "")
            onResultOk.invoke(brokenScreenResult)
        }

    }

    /**
     * Polls again after a delay while the result is pending and the retry limit is not reached.
     */
    private suspend fun checkResult(onStatusResult:OnStatusResult){
        // Example: after 8 pending answers countRequestTimes is 8, so a ninth pending answer goes
        // to checkIsPassed with a null status and ends with the server-error key.
        if (onStatusResult.isRetry && countRequestTimes < MAX_RE_CALLS) {
            countRequestTimes += 1
            onRecall()
        } else {
            checkIsPassed(onStatusResult)
        }
    }

    /**
     * Does not suspend: it launches a separate coroutine that waits off the main thread, then
     * starts a fresh request that launches its own coroutine.
     */
    private fun onRecall() {

        scope.launch(Dispatchers.Default) {
            delay(DELAY_BETWEEM_CALLS)
            withContext(Dispatchers.Main) {
                getBrokenScreenStatus()
            }
        }
    }

    private fun getErrorMsgKey(onStatusResult:OnStatusResult): BrokenScreenResult {
        // The else branch covers UN_DEFINED and a null status. It would also cover OK, but
        // checkIsPassed never sends OK here.
        val key = when (onStatusResult.status) {
            BrokenScreenStatus.BROKEN -> {
                "broken_screen_finish_fail_broken_txt"
            }
            BrokenScreenStatus.NO_PHONE -> {
                "broken_screen_finish_fail_no_phone"
            }
            BrokenScreenStatus.BLUR -> {
                "broken_screen_finish_fail_blur_image"
            }
            else -> {
                "broken_screen_finish_fail_server_error_txt"
            }
        }

        return getUpdatedBrokenScreenResult(-1, key)

    }


    /**
     * The flow is cold, so the request runs only when it is collected. A successful response is
     * stored in the SDK result and preferences before it is emitted. Any other outcome throws,
     * which sends it to the caller's catch.
     */
    private fun getBrokenScreenQrResult(qrHash: String): Flow<QrResultResponse> {
        Log.d("M_M_BrokenScreenReport", "getBrokenScreenQrResult hash: $qrHash")
        return flow {
            val response = partnersApi?.getMyQrImgResults(qrHash)
            Log.d("M_M_BrokenScreenReport", "getBrokenScreenQrResult code  ${response?.code()}")
            Log.d("M_M_BrokenScreenReport", "getBrokenScreenQrResult ${response?.isSuccessful} ")

            if (response?.isSuccessful!! && response.body() != null) {
                setResponseResult(response.body()!!)
                emit(response.body()!!)
            } else {
                Log.d("M_M_BrokenScreenReport", "getBrokenScreenQrResult error")
                throw IllegalStateException("Error occured: isSuccessful:${response.isSuccessful} or body:${response.body()}")
            }
        }
    }


    /**
     * Entry point of the polling loop; cancelling scope stops both pending recalls and requests in
     * flight.
     */
    fun getBrokenScreenStatus() {
        Log.d("M_M_BrokenScreenReport", "getBrokenScreenStatus")
        scope.launch {
            getBrokenScreenQrResult(qrCode)
                .flowOn(Dispatchers.IO)
                .map { response ->
                    Log.d("M_M_BrokenScreenReport",
                        "getBrokenScreenStatus result${response.result}" + " status: ${response.status}"
                    )
                    // The map runs on Main because of the second flowOn, while the request above
                    // it runs on IO.
                    onSuccessParse(response)
                }
                .flowOn(Dispatchers.Main)
                .catch { e ->
                    if (e is HttpException) {
                        val body = e.response()
                        Log.d("M_M_BrokenScreenReport", "getBrokenScreenStatus body: ${body?.body()}")
                    }
                    Log.d("M_M_BrokenScreenReport", "catch ${e.localizedMessage}")
                    // Network and HTTP failures are handled like a pending result, so they use up
                    // retries in the same way.
                    checkResult(OnStatusResult(true, null))
                }
                .collect {
                    checkResult(it)
                }
        }
    }

    fun onSuccessParse(response: QrResultResponse):OnStatusResult {

        // NOT_FOUND and IN_PROCESS mean the check is not finished and lead to another poll. Every
        // other value is final.
        return when (response.checkBrokenScreenResult()) {
            BrokenScreenCheckResult.NOT_FOUND -> {
                OnStatusResult(true, null)
            }
            BrokenScreenCheckResult.IN_PROCESS -> {
                OnStatusResult(true, null)
            }
            BrokenScreenCheckResult.BROKE -> {
                OnStatusResult(false, BrokenScreenStatus.BROKEN)
            }
            BrokenScreenCheckResult.NO_PHONE -> {
                OnStatusResult(false, BrokenScreenStatus.NO_PHONE)

            }
            BrokenScreenCheckResult.BLUR -> {
                OnStatusResult(false, BrokenScreenStatus.BLUR)
            }
            BrokenScreenCheckResult.OK -> {
                OnStatusResult(false, BrokenScreenStatus.OK)
            }
            BrokenScreenCheckResult.UNDEFINED -> {
                OnStatusResult(false, BrokenScreenStatus.UN_DEFINED)
            }
        }
    }

    private fun getUpdatedBrokenScreenResult(
        testStatus: Int,
        translationKey: String
    ): BrokenScreenResult {
        // Changes the shared SDK object in place and returns that same instance, so every caller
        // sees the latest status.
        this.brokenScreenResult?.update(testStatus, translationKey)
        return brokenScreenResult
    }

    private fun setFinishedTest(isSuccess: Int) {
        // Stores the outcome under the "brokenScreen" test name, with 1 for pass and -1 for fail.
        TestmLabz.instance?.partnersSDK?.saveTestResult(
            "brokenScreen",
            isSuccess
        )
    }

    private fun setResponseResult(response: QrResultResponse) {
        TestmLabz.instance?.partnersSDK?.brokenScreenResult?.updateFromResponse(response)
        // Image URLs are saved only when the response lists images, so earlier stored URLs stay
        // when it has none.
        if (response.images != null) {
            ShPref.putList(
                "broken_screen_image_url",
                response.images!!.map { it.url }
            )
        }
    }

    private suspend fun onTestResult(testResult: Int, keyTranslation: String) {
        Log.d("M_M_BrokenScreenReport", "onTestResult $testResult")
        setFinishedTest(testResult)

        onAuditResult(testResult, keyTranslation)
    }


    private suspend fun onAuditResult(testResult: Int, keyTranslation: String) {

        val translateValue: String


        // Falls back to an empty string when the translator returns null. The status is sent as
        // the text "1" or "-1".
        translateValue = PartnersSDK.translator().translate(keyTranslation) ?: ""

        testmLabz?.auditLog?.sendBrokenScreenUpdate(
            testResult.toString(),
            translateValue
        )

    }

}
