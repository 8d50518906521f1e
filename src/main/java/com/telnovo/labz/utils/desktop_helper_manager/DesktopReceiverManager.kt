/*
 * Routes commands arriving from the desktop port receiver either into the partners SDK or out to
 * the host through the constructor's lambdas. Construction registers the instance as the
 * receiver's listener, so commands can arrive at any time afterwards. Each command checks, at the
 * moment it runs, whether an SDK test is running. If one is, the SDK handles the command;
 * otherwise the matching lambda does.
 */
package com.telnovo.labz.utils.desktop_helper_manager

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.desktop_helper_manager.helpers.VibrationAndSound
import kotlinx.coroutines.CoroutineScope

class DesktopReceiverManager(
    var scope: CoroutineScope,
    var onSpecificTest: ((String) -> Unit),
    var onShowVibrationDialog: ((String, String, String) -> Unit),
    var onActivityOpen: ((Pair<Class<*>?, Int?>) -> Unit)
) : ReceiverCallback {

    /**
     * Construction throws if no instance exists yet, so the shared instance must be set up before
     * this manager.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    init {
        // The assignment replaces any earlier listener. If the connection or its receiver is null,
        // nothing registers and no commands arrive.
        testmLabz.adbConnection?.newPortReceiver?.listener = this
    }

    /**
     * The SDK counts as listening only while one of its tests runs.
     */
    private fun isSDKlistening() = testmLabz.partnersSDK?.runningTest != null

    override fun deskTopSpecificTest(testKey: String) {
        if (isSDKlistening()) testmLabz.partnersSDK?.runDesktopTest(testKey)
        else {
            onSpecificTest(testKey)
        }
    }


    override fun deskTopStartVibration() {
        VibrationAndSound(scope).startVibrationAndSound(
            testmLabz.application!!,
            onDialogShow = { title, subtitle, releaseBtn ->
                if (isSDKlistening()) {
                    testmLabz.partnersSDK?.showVibrationDialog(title, subtitle, releaseBtn)
                } else {
                    onShowVibrationDialog(title, subtitle, releaseBtn)
                }
            }
        )
    }

    override fun onDeleteExternalStorage() {
        // Nothing happens when the SDK has no such screen; the two below follow the same rule.
        testmLabz.partnersSDK?.deleteStorageIntent?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.startFromRunningTest(it)
            } else {
                onActivityOpen(it)
            }
        }
    }

    override fun onFactoryReset() {
        testmLabz.partnersSDK?.factoryResetIntent?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.startFromRunningTest(it)
            } else {
                onActivityOpen(it)
            }
        }
    }

    override fun onFillDeviceWithJunk() {
        testmLabz.partnersSDK?.fillStorageIntent?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.startFromRunningTest(it)
            } else {
                onActivityOpen(it)
            }
        }
    }
}
