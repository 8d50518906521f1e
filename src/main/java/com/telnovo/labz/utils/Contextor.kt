/*
 * Keeps one lazily created Contextor for the whole process. It stores whatever Context is last
 * passed to init, and callers read it through instance.
 */
package com.telnovo.labz.utils

import android.annotation.SuppressLint
import android.content.Context
import kotlin.jvm.JvmStatic
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class Contextor {
    var context: Context? = null
        private set

    fun init(pContext: Context?) {
        context = pContext
    }

    companion object {
        /**
         * The lint warning is suppressed because this static field holds an object that keeps a
         * Context.
         */
        @SuppressLint("StaticFieldLeak")
        private var sInstance: Contextor? = null

        @JvmStatic
        val instance: Contextor?
            get() {
                if (sInstance == null) {
                    sInstance = Contextor()
                }
                return sInstance
            }
    }
}
