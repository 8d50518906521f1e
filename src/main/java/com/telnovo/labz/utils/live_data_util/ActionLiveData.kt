/*
 * A MutableLiveData that hands each non-null value to one observer once and then clears itself, so
 * re-observing does not replay a handled action.
 */
package com.telnovo.labz.utils.live_data_util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ActionLiveData<T> : MutableLiveData<T>() {

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A second subscriber, even from another lifecycle owner, gets a thrown Throwable instead
        // of being added.
        if (hasObservers()) {
            throw Throwable("Only one observer at a time may subscribe to a ActionLiveData")
        }
        super.observe(owner, object : Observer<T> {
            override fun onChanged(t: T) {
                if (t != null) {
                    observer.onChanged(t)
                    // Resetting to null dispatches again, and the null check above swallows that
                    // dispatch.
                    value = null
                }
            }
        })
    }

    @MainThread
    fun sendAction(data: T) {
        value = data
    }

}
