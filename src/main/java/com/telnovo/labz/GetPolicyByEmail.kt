/*
 * Fetches the policy report for an email and code, stores its id and hash in ShPref, and returns
 * whether both were saved.
 */
package com.telnovo.labz

import com.telnovo.labz.utils.java_utils.ShPref

private suspend fun TestmLabz.getPolicyByEmail(email: String, code: String): Boolean {
    val companyId = TestmLabz.instance!!.labzDetails?.companyId!!
    val response = TestmLabz.instance!!.partnersApi.getPolicyByEmail(email, companyId, code)
    return if (response.isSuccessful && response.body() != null) {
        val reportId = response.body()?.reportId
        val hash = response.body()?.hash

        // Saves nothing unless both values are present, so the two keys are written as a pair.
        if(reportId != null && hash != null){
            ShPref.put("trade_in_report_id", reportId)
            ShPref.put("trade_in_report_hash", hash)
            true
        }else{
            false
        }

     } else {
        false
    }
}
