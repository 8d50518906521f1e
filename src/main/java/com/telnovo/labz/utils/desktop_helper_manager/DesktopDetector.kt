/*
 * Inspects a launch Bundle and routes it one of three ways: a data payload, an ADB connection
 * carrying port, key code and device extras, or an error message. initAdbManager performs the
 * routing through callbacks. shouldChecklDataOrAdb tests the same two success conditions without
 * acting on them.
 */
package com.telnovo.labz.utils.desktop_helper_manager

import android.os.Bundle

import com.telnovo.labz.models.AdbExtras
import com.telnovo.app.helpers.LoggingHelper

class DesktopDetector {
    val TAG =  "ADBCreator"

    /**
     * Each field is null when its key is missing or not stored as a String.
     */
    private fun getAdbExtras(bundle:Bundle): AdbExtras{
        return AdbExtras(
            getStringValue(bundle, "imei"),
            getStringValue(bundle, "wId"),
            getStringValue(bundle, "wPass")
        )
    }


    /**
     * Reads the raw value so that the port may arrive as either a String or an Int extra.
     */
    private fun getIntegerPortValue(bundle: Bundle?, keyString: String): Int? {
        return if(bundle == null){
            null
        }
        else{
            if(!bundle.containsKey(keyString)){
                null
            }
            else{
                val value = bundle[keyString]
                return getPortInt(value)
            }
        }
    }

    /**
     * For example, "5555" gives 5555, "abc" gives null, an Int is returned unchanged, and any
     * other type, such as Long, gives null.
     */
    private fun getPortInt(portKey: Any?): Int? {
        return when (portKey) {
            is String -> {
                portKey.toIntOrNull()
            }
            is Int -> {
                portKey
            }
            else -> {
                return null
            }
        }
    }


    private fun getStringValue(bundle: Bundle?, keyString: String): String? {
        return bundle?.getString(keyString)
    }

    private fun isAdbConnection(bundle: Bundle?): Boolean{
        return getIntegerPortValue(bundle, "port") != null && isValueInitialized(bundle, "key_code")
    }


    /**
     * getString yields null for a value that is not a String, so the key counts only when it holds
     * a non-empty String.
     */
    private fun isValueInitialized(bundle: Bundle?, keyString: String): Boolean{
        val containKey = isContainKey(bundle, keyString)
        if(containKey){
            val value = getStringValue(bundle, keyString)
            return !value.isNullOrEmpty()
        }
        return false
    }

    /**
     * The messages are appended with no separators. When both values are missing, the result is
     * "No PORT provided!No KEY CODE provided!Connection was not established!".
     */
    private fun onNoConnectionProvider(bundle: Bundle?): String{
        val errorString = StringBuilder()
        if( getIntegerPortValue(bundle, "port") == null){
            errorString.append("No PORT provided!")
            LoggingHelper.e(TAG,"No PORT provided!")

        }

        if( !isValueInitialized(bundle,
                "key_code"
            )
        )
        {
            errorString.append("No KEY CODE provided!")
            LoggingHelper.e(TAG,"No KEY CODE provided!")
        }

        errorString.append("Connection was not established!")
        LoggingHelper.e(TAG,"Connection was not established! with ADB or Data was NOT provided!")
        return errorString.toString()

    }

    fun checkContainsDataParam(bundle: Bundle?): Boolean{
        var containsData = false
        if (bundle != null) {
            val keys = bundle.keySet()
            if(keys!=null){
                containsData = keys.contains("data")
            }
        }
        return containsData
    }

    /**
     * This checks only that the bundle and its key set are non-null, so an empty bundle still
     * returns true.
     */
    fun checkContainsExtras(bundle: Bundle?): Boolean{
        var containsExtras = false
        if (bundle != null) {
            val keys = bundle.keySet()
            if(keys!=null){
                containsExtras = true
            }
        }
        return containsExtras
    }

    /**
     * Branch order matters: a "data" key wins even when port and key_code are also present. The !!
     * in the first branch holds because checkContainsDataParam is false for null. In the second
     * branch a non-null port implies a non-null bundle.
     */
    fun initAdbManager(bundle: Bundle?, onDataBundle: (Bundle)->Unit, onConnectionEstablished: (Int, String, AdbExtras) -> Unit, onConnectionError: (String)->Unit){
        when{
            checkContainsDataParam(bundle) -> {
                onDataBundle(bundle!!)
            }

            getIntegerPortValue(bundle, "port") != null && isValueInitialized(bundle, "key_code")  -> {
                val port = getIntegerPortValue(bundle,"port")!!
                val keyCode = getStringValue(bundle, "key_code")!!
                val adbExtras = getAdbExtras(bundle!!)
                onConnectionEstablished(port,keyCode,adbExtras)
            }

            else -> {
                    // The error string lists whichever of port or key code was missing.
                    onConnectionError(onNoConnectionProvider(bundle))
            }

        }
    }

    /**
     * The data side mirrors the first branch of initAdbManager, and isAdbConnection mirrors the
     * second.
     */
    fun shouldChecklDataOrAdb(bundle: Bundle?) = (bundle!=null && checkContainsExtras(bundle) && checkContainsDataParam(bundle)) || isAdbConnection(bundle)

    fun isContainKey(bundle: Bundle?, keyString: String): Boolean = if (bundle != null) bundle.containsKey(keyString) else false

}
