/*
 * Plays a short alert made of flashlight blinks, one sound and a vibration pattern, and shows a
 * dialog at the same time. startVibrationAndSound sets up the vibrator and flashlight provider,
 * starts the three effects at once on a coroutine scope, and then passes translated dialog texts
 * to the caller. clearBlingBling stops whatever is still running. The flashlight helpers rely on
 * the provider created in startVibrationAndSound, so that call has to come first.
 */
package com.telnovo.labz.utils.desktop_helper_manager.helpers

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.telnovo.labz.TestmLabz
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.partnersmodule.utilities.SoundPlayer
import partners.sdk.core.utils.flashlight.FlashlightErrorListener
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class registers itself as the FlashlightErrorListener of the FlashlightProvider that it
 * creates.
 */
class VibrationAndSound(var scope: CoroutineScope) : FlashlightErrorListener {

    var vibrationDisposable: Disposable? = null
    var vibrator: Vibrator? = null
    var flashDisposable: Disposable? = null
    private var flashlightProvider: FlashlightProvider? = null
    var soundDisposable: Disposable? = null
    /**
     * The `!!` means this throws if startVibrationAndSound has not yet created the provider.
     */
    private fun turnFlashLightOff() {
        flashlightProvider!!.turnFlashlightOff(false)
    }
    private fun turnFlashLightOn() {
        flashlightProvider!!.turnFlashlightOn()
        LoggingHelper.d("blinkdebug", "flash on time in millis: " + System.currentTimeMillis())
    }
    private fun toggleFlashLight() {
        if (!flashlightProvider!!.isFlashLightOn) {
            turnFlashLightOn()
        } else {
            turnFlashLightOff()
        }
    }
    /**
     * Every call uses `?.`, so this can run before any start call or more than once without
     * throwing.
     */
    fun clearBlingBling() {
        vibrationDisposable?.dispose()
        vibrator?.cancel()
        flashDisposable?.dispose()
        flashlightProvider?.turnOffProvider()
        soundDisposable?.dispose()
    }

    fun startVibrationAndSound(context: Context, onDialogShow: (String, String, String) -> Unit) {

        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The waveform alternates off and on, starting with off: 400 off, 800 on, 400 off, 400 on,
        // 800 off, 0 on, for 2800 ms in all.
        val pattern = longArrayOf(400, 800, 400, 400, 800, 0)
        flashlightProvider = FlashlightProvider(context, this)

        // The three async blocks are children of this launch and run side by side, so the dialog
        // below is shown without waiting for them.
        scope.launch(Dispatchers.Default) {

            // flashlight
            async {
                playLight()
            }
            // sound
            async {
                playSound(context)
            }
            // vibration
            async {
                playVibration(pattern)
            }
        }
        // Both `!!` mean this requires the app instance and its translation to be loaded already.
        val translation = TestmLabz.instance!!.getTranslation()!!
        onDialogShow(
            translation.serial_event_title,
            translation.serial_message_identification,
            translation.global_ok_confirm_text
        )
    }

    private suspend fun playVibration(pattern: LongArray) {
        withContext(Dispatchers.Default) {
            // Each pass waits 100 ms, starts the pattern without repeating (-1), then waits 2800
            // ms so the second pass begins after the first ends, about 5.8 s in total.
            repeat(2) {
                delay(100)
                withContext(Dispatchers.Main) {
                    // API 26 and above take a VibrationEffect, and older versions use the
                    // long-array overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator?.vibrate(
                            VibrationEffect.createWaveform(
                                pattern,
                                -1
                            )
                        )
                    } else {
                        vibrator?.vibrate(pattern, -1)
                    }
                }
                delay(pattern.sum())
            }
        }
    }

    private suspend fun playSound(context: Context) {
        withContext(Dispatchers.Default) {
            repeat(1) {
                delay(10)
                withContext(Dispatchers.Main) {
                    SoundPlayer.create(context, "blingbling").start()
                }
            }
        }
    }

    private suspend fun playLight() {
        withContext(Dispatchers.Default) {
            // Each pass toggles the light after 100 ms, holds it for 700 ms, then turns the
            // provider off.
            repeat(2) {
                delay(100)
                withContext(Dispatchers.Main) {
                    LoggingHelper.d("blinkdebug", "long:")
                    toggleFlashLight()
                }
                delay(700)
                withContext(Dispatchers.Main) {
                    flashlightProvider?.turnOffProvider()
                }
            }
        }
    }

    override fun onCamera1TurnOnException(e: Exception) {
    }

    override fun onCamera1TurnOffException(e: Exception) {
    }

    override fun onCamera2TurnOffException(e: CameraAccessException) {
    }
    override fun onCamera2TurnOnException(e: CameraAccessException) {}

}
