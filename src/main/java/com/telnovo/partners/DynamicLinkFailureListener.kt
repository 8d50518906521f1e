package com.telnovo.partners

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object DynamicLinkFailureListener : OnFailureListener{
    override fun onFailure(exception: Exception) {
        // A lookup failure is logged with its cause and does not stop the app.
        Log.w("DynamicLinkFailureListener", "Dynamic link lookup failed", exception)
    }
}
