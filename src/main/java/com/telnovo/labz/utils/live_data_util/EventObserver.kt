/*
 * Observer for Event-wrapped LiveData values that runs the callback only when the event's content
 * has not yet been read; null events and already-handled events are ignored.
 */
package com.telnovo.labz.utils.live_data_util

import androidx.lifecycle.Observer

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(t: Event<T>?) {

        t?.contentIfNotHandled?.let { e ->
            onEventUnhandledContent(e)
        }
    }
}
