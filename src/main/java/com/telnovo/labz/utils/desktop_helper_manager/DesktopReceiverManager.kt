package com.telnovo.labz.utils.desktop_helper_manager

import android.util.Pair
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.desktop_helper_manager.helpers.VibrationAndSound
import kotlinx.coroutines.CoroutineScope

/**
 * Routes each desktop command to the partners SDK when it is listening, and to the callbacks
 * passed in here otherwise.
 */
class DesktopReceiverManager(
    var scope: CoroutineScope,
    var onSpecificTest: ((String) -> Unit),
    var onShowVibrationDialog: ((String, String, String) -> Unit),
    var onActivityOpen: ((Pair<Class<*>?, Int?>) -> Unit)
) : ReceiverCallback {

    /**
     * Throws a NullPointerException at construction if no TestmLabz instance exists yet.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!

    init {
        // If the connection or its receiver is null, no desktop commands ever reach this object.
        testmLabz.adbConnection?.newPortReceiver?.setListener(this)
    }

    /**
     * The SDK counts as listening only when i() returns non-null.
     */
    private fun isSDKlistening() = testmLabz.partnersSDK?.i() != null

    override fun deskTopSpecificTest(testKey: String) {
        if (isSDKlistening()) testmLabz.partnersSDK?.z(testKey)
        else {
            onSpecificTest(testKey)
        }
    }


    override fun deskTopStartVibration() {
        VibrationAndSound(scope).startVibrationAndSound(
            testmLabz.application!!,
            onShowVibrationDialog = { title, subtitle, releaseBtn ->
                if (isSDKlistening()) {
                    testmLabz.partnersSDK?.p0(title, subtitle, releaseBtn)
                } else {
                    onShowVibrationDialog(title, subtitle, releaseBtn)
                }
            }
        )
    }

    override fun onDeleteExternalStorage() {
        // Nothing happens when h() yields null; j() and k() below follow the same rule.
        testmLabz.partnersSDK?.h()?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.L(it)
            } else {
                onActivityOpen(it)
            }
        }
    }

    override fun onFactoryReset() {
        testmLabz.partnersSDK?.j()?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.L(it)
            } else {
                onActivityOpen(it)
            }
        }
    }

    override fun onFillDeviceWithJunk() {
        testmLabz.partnersSDK?.k()?.let {
            if (isSDKlistening()) {
                testmLabz.partnersSDK?.L(it)
            } else {
                onActivityOpen(it)
            }
        }
    }
}
