/*
 * Wraps an error message that Gson reads from the JSON field named message.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

class ApiError(@SerializedName("message") val message: String)
