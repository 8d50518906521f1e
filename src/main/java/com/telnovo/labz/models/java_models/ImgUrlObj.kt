package com.telnovo.labz.models.java_models

import proguard.annotation.Keep

/** The image URLs sent with a report: those of the broken-screen test. */
@Keep
class ImgUrlObj {
    var brokenScreenArray: Array<String?>? = null
}
