/*
 * A process-wide PublishSubject that shares BrokenScreenResult events between subscribers.
 */
package com.telnovo.labz.utils

import com.telnovo.partnersmodule.utilities.BrokenScreenResult
import io.reactivex.subjects.PublishSubject

object RxObserver {

    /**
     * A PublishSubject only sends events to observers already subscribed, so late subscribers miss
     * earlier results.
     */
    val subject: PublishSubject<BrokenScreenResult> = PublishSubject.create()
}
