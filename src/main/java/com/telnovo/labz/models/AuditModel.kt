/*
 * Holds one audit event: its session, company, time stamp, optional IMEI and uuid, and a map of
 * strings.
 */
package com.telnovo.labz.models

data class AuditModel(
    val sessionId: String,
    val event: String,
    val companyId: String,
    val imei: String?,
    val timeStamp: String,
    val uuid: String?,
    val hashed: HashMap<String, String>
){
    /**
     * Omits sessionId and uuid from the text.
     */
    override fun toString(): String {
        return "event:${event} companyId:${companyId} imei:${imei} timeStamp:${timeStamp} hashed: ${ hashed.toString()}"
    }
}
