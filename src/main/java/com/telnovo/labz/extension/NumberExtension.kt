package com.telnovo.labz.extension

import android.content.res.Resources
import android.util.TypedValue

/**
 * This many dp in pixels on the device's screen (e.g. 200.toPx is 400f at density 2).
 */
val Number.toPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)
