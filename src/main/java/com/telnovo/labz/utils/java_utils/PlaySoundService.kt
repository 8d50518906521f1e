/*
 * Empty class whose name and members are kept by ProGuard annotations.
 */
package com.telnovo.labz.utils.java_utils

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class PlaySoundService
