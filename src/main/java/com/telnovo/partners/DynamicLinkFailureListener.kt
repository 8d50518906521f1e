package com.telnovo.partners

import com.google.android.gms.tasks.OnFailureListener

object DynamicLinkFailureListener : OnFailureListener{
    override fun onFailure(exception: Exception) {
        // Any lookup failure crashes the app, and the received exception is not attached.
        throw RuntimeException()
    }
}
