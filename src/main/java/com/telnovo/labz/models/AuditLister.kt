/*
 * Wraps a list of audit records that Gson maps to and from the auditModels JSON field.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuditLister(
    @Expose @SerializedName("auditModels")
    val auditModels: ArrayList<AuditModel>
)
