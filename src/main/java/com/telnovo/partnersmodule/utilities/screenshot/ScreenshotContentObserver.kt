package com.telnovo.partnersmodule.utilities.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/** Watches the media store and hands the URI of each new image (a screenshot, while the IMEI test runs) on. */
class ScreenshotContentObserver(
    private val contentResolver: ContentResolver,
    private val onScreenshot: (Uri) -> Unit
) : ContentObserver(Handler(Looper.getMainLooper())) {

    fun register() =
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)

    fun unregister() = contentResolver.unregisterContentObserver(this)

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        if (uri != null) onScreenshot(uri)
    }
}
