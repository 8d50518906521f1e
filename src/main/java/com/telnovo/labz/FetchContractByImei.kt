/*
 * Looks up the insurance report for the IMEI saved in ShPref, making the network call on the IO
 * dispatcher. On success it stores the report id and hash in ShPref; on failure it only logs.
 */
package com.telnovo.labz

import android.util.Log
import com.telnovo.labz.utils.java_utils.ShPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun TestmLabz.fetchContractByImei() {
    val imei = ShPref.getString("imei_key")
    // Throws if TestmLabz has no instance or no company id.
    val companyId = TestmLabz.instance!!.labzDetails?.companyId!!
    val response = withContext(Dispatchers.IO) {
        TestmLabz.instance!!.partnersApi.getReportByImei(imei, companyId, "insurance", true)
    }
    if (response.isSuccessful) {
        // Either value can be null when the body is missing; both are stored as returned.
        val reportId = response.body()?.reportId
        val hash = response.body()?.hash

        Log.d("M_M_CheckDeviceViewModel", "FetchReportId $reportId")
        ShPref.put("trade_in_report_id", reportId)
        ShPref.put("trade_in_report_hash", hash)
    } else {
        Log.d("M_M_TestmLabz", "getContractByImei failed")
    }
}
