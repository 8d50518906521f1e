/*
 * Gives every partners-SDK listener callback a default that only writes a debug log line, so a
 * subclass overrides just the events it cares about. Being abstract, it cannot be created
 * directly, and callers extend it. No callback changes state or forwards its data. Each discards
 * its arguments except onImeiUpdated, which puts the new IMEI into the log message.
 */
package com.telnovo.labz.utils.helpers

import android.location.Location
import android.util.Log
import com.telnovo.partnersmodule.manage.PartnersListener
import com.telnovo.partnersmodule.utilities.TestReport

abstract class SDKListener : PartnersListener {

    /**
     * The IMEI is written to the log as is; a null value appears as the text null.
     */
    override fun onImeiUpdated(newImei: String?) {
        Log.d("M_SDKListener", "onImeiUpdated_$newImei")
    }

    override fun onNoInternetConnection() {
        Log.d("M_SDKListener", "onNoInternetConnection_")
    }

    override fun onBrokenScreenPending(qrCode: String?) {
        Log.d("M_SDKListener", "onBrokenScreenPending_")
    }

    override fun onLocationUpdated(location: Location?) {
        Log.d("M_M_SDKListener", "onLocationUpdated")
    }

    /**
     * Ignores index, testKey and testStatus, so results reach a subclass only if it overrides
     * this.
     */
    override fun onTestFinish(index: Int, testKey: String?, testStatus: Int) {
        Log.d("M_SDKListener", "onTestFinish_")
    }

    override fun onTestFinishSession(testSession: MutableList<String>?, testKey: String, testStatus: Int) {
        Log.d("M_SDKListener", "onTestFinishSession_")
    }

    override fun onSkippedTest(flowType: String?, testKey: String?) {
        Log.d("SDKListner", "onSkippedTest")
    }

    override fun onTestPermissions(grantedList: MutableList<String>?, deniedList: MutableList<String>?) {
        Log.d("M_SDKListener", "onTestPermissions_")
    }

    override fun onExitTestsModule(testReport: TestReport?, onSelfExited: Boolean) {
        Log.d("M_SDKListener", "onExitTestsModule_")
    }

    override fun onBsMainQr(flowType: String?) {
        Log.d("M_SDKListener", "onBsMainQr_")
    }

    override fun onBsSendLink(flowType: String?) {
        Log.d("M_SDKListener", "onBsSendLink_")
    }

    override fun onBsImageTaken(flowType: String?, imgCount: String?) {
        Log.d("M_SDKListener", "onBsImageTaken_")
    }

    override fun onTestTryAgain(flowType: String?, testKey: String?) {
        Log.d("M_SDKListener", "onTestTryAgain_")
    }

    override fun onFailedTestNext(flowType: String?, testKey: String?) {
        Log.d("M_SDKListener", "onFailedTestNext_")
    }

    override fun onStartedTest(index: Int, testKey: String) {
        Log.d("M_SDKListener", "onStartedTest_")
    }

    override fun onLeftTest(flowType: String?, testKey: String?) {
        Log.d("M_SDKListener", "onLeftTest_")
    }

    override fun onIntroTest(flowType: String?, testKey: String?) {
        Log.d("M_SDKListener", "onIntroTest_")
    }

    /**
     * The three desktop notices below only log, so overriding them is how a subclass learns that a
     * desktop delete, fill or factory-reset step has ended or been approved.
     */
    override fun notifyDskTopDeleteFinished() {
        Log.d("M_SDKListener", "notifyDskTopDeleteFinished_")
    }

    override fun notifyDskTopFillDFinished() {
        Log.d("M_SDKListener", "notifyDskTopFillDFinished_")
    }

    override fun notifyDskTopFactoryResetApproved() {
        Log.d("M_SDKListener", "notifyDskTopFactoryResetApproved_")
    }

}
