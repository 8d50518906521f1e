/*
 * Function object that builds a new FireBaseAnalytic on every call.
 */
package com.telnovo.labz

import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic

internal object FirebaseAnalyticFactory : () -> FireBaseAnalytic {
    override fun invoke(): FireBaseAnalytic {
        return FireBaseAnalytic()
    }
}
