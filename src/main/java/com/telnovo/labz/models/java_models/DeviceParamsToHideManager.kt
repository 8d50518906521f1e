/*
 * Masks a device value for posting according to a mode string. The MD5 modes hash it, some after
 * cutting it down to its tail, with a configured prefix in front, and hide blanks it. The prefix
 * is read from the TestmLabz settings on every call.
 */
package com.telnovo.labz.models.java_models

import com.telnovo.labz.TestmLabz
import com.blankj.utilcode.util.EncryptUtils
import com.telnovo.app.helpers.LoggingHelper

object DeviceParamsToHideManager {

    const val HIDE = "hide"
    const val MD5_5 = "md5_5"
    const val MD5_6 = "md5_6"
    const val MD5_7 = "md5_7"
    const val MD5_8 = "md5_8"
    const val MD5 = "md5"

    private fun getString(originalText: String, prefix: String, length: Int): String {
        // Text no longer than the requested length is hashed whole, e.g. "1234" with length 5
        // hashes prefix + "1234".
        return if (originalText.length <= length) {
            EncryptUtils.encryptMD5ToString(prefix + originalText)
        } else {
            val beginIndex = originalText.length - length
            val endIndex = originalText.length - 1
            EncryptUtils.encryptMD5ToString(prefix + originalText.substring(beginIndex, endIndex))
        }
    }

    fun getParamsToHide(originalText: String?, mode: String?): String {
        if (originalText == null) {
            return ""
        }
        if (mode == null) {
            return originalText
        }

        // Stays empty for hide and for any mode not listed below, so an unknown mode also blanks
        // the value.
        var result = ""
        val paramsToHide: DeviceParamsToHide? = TestmLabz.instance?.labzDetails?.labzSettings?.deviceParamsTohide
        val deviceParamsTohide: DeviceParamsToHide? = if(paramsToHide != null) TestmLabz.instance!!.labzDetails!!.labzSettings.deviceParamsTohide else null
        // Missing settings at any level give an empty prefix.
        val prefix = deviceParamsTohide?.prefix ?: ""

        when (mode) {
            MD5 -> result = EncryptUtils.encryptMD5ToString(prefix + originalText)
            MD5_5 -> result = getString(originalText, prefix, 5)
            MD5_6 -> result = getString(originalText, prefix, 6)
            MD5_7 -> result = getString(originalText, prefix, 7)
            MD5_8 -> result = getString(originalText, prefix, 8)
            HIDE -> LoggingHelper.d("paramsdebug", "$originalText: hide")
        }
        return result
    }

    /**
     * Booleans are never hashed: hide gives an empty string, and every other mode, including the
     * MD5 ones, gives "true" or "false".
     */
    fun getParamsToHide(originalText: Boolean, mode: String?): String {
        val result = originalText.toString()
        if (mode == null) {
            return originalText.toString()
        }

        return when (mode) {
            HIDE -> ""
            else -> result
        }
    }
}
