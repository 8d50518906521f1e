/*
 * Reports whether the partners API accepts the email's policy check for the stored company.
 */
package com.telnovo.labz

private suspend fun TestmLabz.checkPolicyBeEmail(email: String): Boolean {
    val companyId = TestmLabz.instance!!.labzDetails?.companyId!!
    val response = TestmLabz.instance!!.partnersApi.checkPolicyBeEmail(email, companyId)
    return response.isSuccessful
}
