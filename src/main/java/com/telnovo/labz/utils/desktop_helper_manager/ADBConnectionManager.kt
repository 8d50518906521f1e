package com.telnovo.labz.utils.desktop_helper_manager

import android.util.Log
import com.google.gson.Gson
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.AdbExtras
import com.telnovo.labz.models.LabzDetails
import java.io.PrintWriter
import java.net.Socket
import java.util.concurrent.Executors

/**
 * The link to the desktop testing station that started the app over ADB: the station forwards a
 * port on this device (adb reverse) and passes it with its key code, which is the store code to log
 * in with. Each event goes to 127.0.0.1:port as one JSON line; the station may move to another port
 * through the communicationAction broadcast (newPortReceiver).
 */
class ADBConnectionManager(port: Int, val keyCode: String, val adbExtras: AdbExtras) {

    companion object {
        const val DEFAULT_PORT = -1
        private const val TAG = "ADBConnectionManager"
    }

    private var currentPort = port

    val port: Int get() = currentPort

    val companyCode: String = keyCode

    /** The station names no flow, so the user picks one on the routing page. */
    val flowType: FlowType? = null

    val newPortReceiver = DesktopReceiver()

    private val executor = Executors.newSingleThreadExecutor()
    private val gson = Gson()

    fun setPort(port: Int) {
        currentPort = port
    }

    fun newPortReceived() = send("newPortReceived", null)

    fun appStarted() = send("appStarted", adbExtras.imei)

    fun testStarted(testKey: String) = send("testStarted", testKey)

    fun testFinished(testKey: String, success: Boolean) = send("testFinished", mapOf("testKey" to testKey, "success" to success))

    fun sendDeviceInfo(labzDetails: LabzDetails) = send("deviceInfo", mapOf("companyId" to labzDetails.companyId, "code" to labzDetails.code, "imei" to TestmLabz.instance?.imei))

    /** The tests this device can't run, comma separated. */
    fun sendMissingCompCsv() = send("missingComp", TestmLabz.instance?.partnersSDK?.manager?.nonCompTests?.joinToString(","))

    fun sendFactoryDataResetApproved() = send("factoryDataResetApproved", null)

    fun sendFillDeviceStorageOnFinished() = send("fillDeviceStorageFinished", null)

    fun sendDeleteFilesOnFinished() = send("deleteFilesFinished", null)

    fun sendInitDrawClickSDKFlow() = send("initDrawClickSDKFlow", null)

    private fun send(event: String, data: Any?) {
        if (port == DEFAULT_PORT) return
        val line = gson.toJson(mapOf("event" to event, "key_code" to keyCode, "data" to data))
        val target = port
        executor.execute {
            try {
                Socket("127.0.0.1", target).use { socket ->
                    PrintWriter(socket.getOutputStream(), true).println(line)
                }
            } catch (e: Exception) {
                Log.e(TAG, "$event not sent to port $target: ${e.message}")
            }
        }
    }
}
