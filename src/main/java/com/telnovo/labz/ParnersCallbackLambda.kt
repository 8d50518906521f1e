/*
 * Builds the SDKListener that the partners SDK calls back into, and routes each event to the
 * shared TestmLabz instance. Most handlers call the superclass method first and then forward to
 * labz: to log a step, to notify its eventCallback, to update the current Device, to send over its
 * adbConnection, or to restart its pending service. Test lifecycle events flow from onStartedTest
 * to onTestFinish and onTestFinishSession. The session-finish handler is where results are saved,
 * and only when the labz settings allow it.
 */
package com.telnovo.labz

import android.location.Location
import android.util.Log
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.utils.helpers.SDKListener
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.partnersmodule.tests_fragments.imei_test_new.ScrDetectorService
import com.blankj.utilcode.util.ServiceUtils
import com.telnovo.partnersmodule.utilities.TestReport
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each call to invoke builds a new listener object, and every such listener talks to the same
 * labz.
 */
internal class ParnersCallbackLambda(private val labz: TestmLabz) :
    () -> SDKListener {
    override fun invoke(): SDKListener {
        return object : SDKListener() {
            override fun onNoInternetConnection() {
            }

            override fun onExitTestsModule(testReport: TestReport?, onSelfExited: Boolean) {
                super.onExitTestsModule(testReport, onSelfExited)
                // If testReport is null, all three submit values are passed as null. If
                // eventCallback is null, nothing is sent.
                labz.eventCallback?.onSdkClosedAfterSubmit(
                    testReport?.getSubmitId(),
                    testReport?.getSubmitResult(),
                    testReport?.getSubmitData()
                )
            }

            override fun onTestPermissions(grantedList: MutableList<String>?, deniedList: MutableList<String>?) {
                super.onTestPermissions(grantedList, deniedList)
                labz.logPermissions(grantedList, deniedList)

            }

            override fun onImeiUpdated(newImei: String?) {
                super.onImeiUpdated(newImei)
                Log.d("M_M_TestmLabz", "onImeiUpdated ${newImei}")
                // Only a non-null IMEI is stored and clears the fake-IMEI flag. The service check
                // below runs even when newImei is null.
                newImei?.let {
                    Device.getCurrentDevice()?.setImei(it)
                    ShPref.putC("is_used_fake_imei_key", false)
                }
                if (ServiceUtils.isServiceRunning(ScrDetectorService::class.java)) {
                    // Runs in labz.scope after a 1500 ms delay. It resends the flow only when the
                    // current activity is a DesktopHelperManagerActivity with isRunningFlow set,
                    // and otherwise does nothing.
                    labz.scope.launch {
                        // if is in running process
                        delay(1500)
                        (labz.requireActivity() as? DesktopHelperManagerActivity)?.let {
                            if(it.isRunningFlow) it.sendInitDrawClickSDKFlow()
                        }
                    }
                }
            }

            override fun onLocationUpdated(location: Location?) {
                super.onLocationUpdated(location)
                Log.d("M_M_TestmLabz", "onLocationUpdated lat: ${location?.latitude}  ${location?.longitude}")
                location?.let {
                    // Coordinates are stored as strings, so 51.5 is stored as "51.5". A null
                    // location leaves the old values in place.
                    Device.getCurrentDevice().setDeviceLocationLat(location.latitude.toString())
                    Device.getCurrentDevice().setDeviceLocationLong(location.longitude.toString())
                }
            }

            override fun onFailedTestNext(flowType: String?, testKey: String?) {
                super.onFailedTestNext(flowType, testKey)
                // Because toString is called on a nullable value, a null flowType or testKey is
                // logged as the text "null" rather than skipped.
                labz.logTestFail(flowType.toString(), testKey.toString(), "next", "")
            }

            override fun onLeftTest(flowType: String?, testKey: String?) {
                super.onLeftTest(flowType, testKey)
                labz.logTestRegular(flowType.toString(), testKey.toString(), "exit", "")
            }

            override fun onTestFinish(index: Int, testKey: String?, testStatus: Int) {
                super.onTestFinish(index, testKey, testStatus)
                // Only a status of exactly 1 counts as passed, so 0 or 2 are reported as false. A
                // null key is reported as "no name".
                labz.eventCallback?.onSingleTestFinished(testKey ?: "no name", testStatus == 1)
            }

            override fun onTestFinishSession(
                testSession: MutableList<String>?,
                testKey: String,
                testStatus: Int
            ) {
                super.onTestFinishSession(testSession, testKey, testStatus)
                Log.d(
                    "M_M_TestmLabz",
                    "onTestFinishSession should save: ${labz.labzDetails?.labzSettings?.isSavingTests == true} testKey: $testKey, result: $testStatus, testSession: ${testSession.toString()}"
                )
                // Results are saved only when isSavingTests is true. Null details or null settings
                // skip the save, and a null session becomes an empty key list. notifyTestFinished
                // below runs either way.
                if (labz.labzDetails?.labzSettings?.isSavingTests == true) labz.saveTestResult(
                    testSession ?: emptyList(),
                    TestObject(
                        testKey = testKey,
                        testStatus = testStatus,
                    )
                )
                labz.notifyTestFinished(testKey, testStatus)
            }

            override fun onStartedTest(index: Int, testKey: String) {
                super.onStartedTest(index, testKey)
                // The start notification goes out before the audit entry for the same key.
                labz.notifyTestStarted(testKey)
                labz.onTestStartedAudit(testKey)
            }

            override fun onIntroTest(flowType: String?, testKey: String?) {
                super.onIntroTest(flowType, testKey)
                labz.logTestRegular(flowType.toString(), testKey.toString(), "intro", "")
            }

            override fun onTestTryAgain(flowType: String?, testKey: String?) {
                super.onTestTryAgain(flowType, testKey)
                labz.logTestFail(flowType.toString(), testKey.toString(), "try_again", "")
            }

            override fun onSkippedTest(flowType: String?, testKey: String?) {
                super.onSkippedTest(flowType, testKey)
                labz.logTestRegular(flowType.toString(), testKey.toString(), "skip", "")
            }

            override fun notifyDskTopFactoryResetApproved() {
                super.notifyDskTopFactoryResetApproved()
                // When there is no adbConnection, the approval is dropped without error. The same
                // holds for the two handlers below.
                labz.adbConnection?.sendFactoryDataResetApproved()
            }

            override fun notifyDskTopFillDFinished() {
                super.notifyDskTopFillDFinished()
                labz.adbConnection?.sendFillDeviceStorageOnFinished()
            }

            override fun notifyDskTopDeleteFinished() {
                super.notifyDskTopDeleteFinished()
                labz.adbConnection?.sendDeleteFilesOnFinished()
            }

            override fun onBsSendLink(flowType: String?) {
                super.onBsSendLink(flowType)
                labz.logBrokenScreen(flowType.toString(), "send_link")
            }

            override fun onBsMainQr(flowType: String?) {
                super.onBsMainQr(flowType)
                labz.logBrokenScreen(flowType.toString(), "main_qr")
            }

            override fun onBsImageTaken(flowType: String?, imgCount: String?) {
                super.onBsImageTaken(flowType, imgCount)
                // The image count is passed in the slot the other broken-screen handlers use for
                // their action name.
                labz.logBrokenScreen(flowType.toString(), imgCount.toString())
            }

            override fun onBrokenScreenPending(qrCode: String?) {
                super.onBrokenScreenPending(qrCode)
                // The existing pending service is closed before a new one is started with this
                // code. A null qrCode leaves the running service untouched.
                qrCode?.let {
                    labz.closePendingService()
                    labz.startPendingService(it)
                }
            }
        }
    }
}
