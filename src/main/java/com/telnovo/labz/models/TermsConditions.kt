/*
 * Wraps the html string that Gson reads from the html JSON key.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

data class TermsConditions(@SerializedName("html") val html: String?)
