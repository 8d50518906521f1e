/*
 * Keeps one AuditLister as a single JSON string in ShPref under the key auditDB, and uses Gson to
 * convert it in both directions. Each read parses a new object, so changes to that object stay in
 * memory until saveLister writes it back.
 */
package com.telnovo.labz.utils.auditLogging

import com.google.gson.Gson
import com.telnovo.labz.models.AuditLister
import com.telnovo.labz.utils.java_utils.ShPref

import java.util.ArrayList

class AuditDb {
    val gson: Gson = Gson()
    val listerDb: AuditLister
        get() {
            val prevJson = prevListerJson
            // A null or empty string gives an empty AuditLister without parsing.
            return if (prevJson == null || prevJson.isEmpty()) {
                AuditLister(ArrayList())
            } else convertStringToLister(prevJson)
        }

    private fun convertStringToLister(prevLister: String?): AuditLister {
        // If the JSON is malformed, Gson throws JsonSyntaxException.
        return gson.fromJson(prevLister, AuditLister::class.java)
    }

    val prevListerJson: String?
        get() = ShPref.getString(KEY, null)

    fun clearDb() {
        ShPref.put(KEY, null)
    }

    fun saveLister(auditLister: AuditLister) {
        val json = gson.toJson(auditLister)
        ShPref.put(KEY, json)
    }

    companion object {
        private const val KEY = "auditDB"
    }
}
