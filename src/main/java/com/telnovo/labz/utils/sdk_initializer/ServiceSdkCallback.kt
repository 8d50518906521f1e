/*
 * Callback contract for SDK setup: one final result with an optional error, plus progress reported
 * as an integer percent.
 */
package com.telnovo.labz.utils.sdk_initializer

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
interface ServiceSdkCallback {
    fun onSdkResponse(isSdkInitialzed: Boolean, e: Throwable?)
    fun onProcess(percent: Int)
}
