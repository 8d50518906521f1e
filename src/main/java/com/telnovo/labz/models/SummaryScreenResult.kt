/*
 * Mutable holder of an icon id, a message and an optional success flag, which stays null unless it
 * is passed in.
 */
package com.telnovo.labz.models

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
data class SummaryScreenResult(var iconId: Int, var message: String, var isSuccess: Boolean? = null)
