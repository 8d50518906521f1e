/*
 * Declares the callback that FireBaseAnalytic forwards each four-string event to.
 */
package com.telnovo.labz.utils.auditLogging

interface FirebaseEventListener {
    fun sendFirebaseEvent(event: String, category: String, action: String, label: String)
}
