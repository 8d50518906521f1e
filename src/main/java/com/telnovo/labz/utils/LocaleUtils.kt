/*
 * Returns the default language code, reporting legacy "iw" as "he".
 */
package com.telnovo.labz.utils

import java.util.Locale

fun getLocale(): String = if (Locale.getDefault().language == "iw") {
    "he"
} else {
    Locale.getDefault().language
}
