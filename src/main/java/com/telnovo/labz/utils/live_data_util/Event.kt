package com.telnovo.labz.utils.live_data_util

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Used as a wrapper for data that is exposed via a LiveData
 * that represents an event.
 */
@Keep
@KeepClassMemberNames
@KeepName
open class Event<out T>(private val content: T) {

    /**
    Returns true once the content has been handled.
     */
    var hasBeenHandled = false
        /**
         * Only contentIfNotHandled can mark the content handled; outside code can only read the
         * flag.
         */
        private set

    /**
    Returns the content the first time only, null afterwards.
     */
    val contentIfNotHandled: T? get() = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    /**
    Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

}
