package com.telnovo.labz.utils.live_data_util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * An event LiveData: each value set on it reaches the observers once. observeInOnStart registers
 * an observer that gets the values while its owner is started.
 */
class MutableEventLiveData<T> : SingleLiveEvent<T>() {

    @MainThread
    fun observeInOnStart(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

    fun postEvent(value: T) = postValue(value)
}
