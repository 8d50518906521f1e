/*
 * Gson-mapped reply carrying a single message string from the JSON key.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.SerializedName

class MailResponse(
    @SerializedName("message")
    val message: String
)
