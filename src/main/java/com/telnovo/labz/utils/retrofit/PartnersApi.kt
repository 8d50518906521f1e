package com.telnovo.labz.utils.retrofit

import android.content.Context

import com.google.gson.GsonBuilder
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.models.CitiesModel
import com.telnovo.labz.models.FaqResponse
import com.telnovo.labz.models.InsertedIdModel
import com.telnovo.labz.models.LabzDetails
import com.telnovo.labz.models.LocationData
import com.telnovo.labz.models.MailResponse
import com.telnovo.labz.models.Numbers
import com.telnovo.labz.models.PolicyStatusModel
import com.telnovo.labz.models.ReportIdResponse
import com.telnovo.labz.models.TadeInModel
import com.telnovo.labz.models.TradeInStatusModel
import com.telnovo.labz.models.UpdateVersion

import h.s.a.g.c.b

import java.util.HashMap
import java.util.concurrent.TimeUnit

import n.b0
import n.g0
import n.m0.a

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

import q.b0.c
import q.b0.e_2
import q.b0.f_2
import q.b0.k_2
import q.b0.n_2
import q.b0.o_2
import q.b0.p_2
import q.b0.w
import q.b0.y
import q.t
import q.u
import q.z.a.h_2

@Keep
@KeepName
@KeepClassMemberNames
interface PartnersApi {
    @f_2("/api/v3/tradeIn/cities?")
    suspend fun getCities(
        @q.b0.t(
            "company_id"
        ) company_id: String,
        @q.b0.t("type") type: String
    ): t<List<CitiesModel>>

    /**
     * hash may be null, and reportId is an Int here although other endpoints take it as a String.
     */
    @f_2(" /api/v3/report/policyStatus")
    suspend fun getContractState(
        @q.b0.t("reportId") reportId: Int,
        @q.b0.t("hash") hash: String?
    ): t<PolicyStatusModel>

    @f_2("/api/v3/sounds")
    suspend fun getTtsNumbers(@q.b0.t("lang") lang: String): t<Numbers>

    @f_2("/api/v3/faqs")
    suspend fun getFaq(@q.b0.t("companyId") companyId: String): t<List<FaqResponse>>

    /**
     * The query names differ from the parameter names: companyId is sent as "code" and companion
     * as "app". A caller that passes only the code gets app "global" and leaves locale null.
     */
    @f_2("/api/v3/translate")
    suspend fun getAllCompanyTranslations(
        @q.b0.t("code") companyId: String?,
        @q.b0.t("app") companion: String? = "global",
        @q.b0.t("locale") lang: String? = null
    ): t<Any?>

    @e_2
    @o_2("/api/v3/report/getPolicyByMail")
    suspend fun getPolicyByEmail(
        @c("email") mail: String,
        @c("companyId") companyId: String,
        @c("token") token: String
    ): t<PolicyStatusModel>

    @f_2("/api/v3/report/getPolicyByMailVer")
    suspend fun checkPolicyBeEmail(
        @q.b0.t("email") mail: String,
        @q.b0.t("companyId") companyId: String
    ): t<MailResponse>

    /**
     * flowType is sent under the query name "page".
     */
    @f_2("/api/v3/report/getReportByImei")
    suspend fun getReportByImei(
        @q.b0.t("imei") imei: String,
        @q.b0.t("companyId") companyId: String,
        @q.b0.t("page") flowType: String,
        @q.b0.t("payment") payment: Boolean
    ): t<ReportIdResponse>

    /**
     * reportId is sent as "inserted" and companyCode as "code"; certificateToMail and
     * sendPolicyToEmail use the same names.
     */
    @f_2("/api/v3/policy/createCert")
    suspend fun createCert(
        @q.b0.t("inserted") reportId: String,
        @q.b0.t("code") companyCode: String,
    ): t<Any>

    @f_2("/api/v3/policy/certificateToMail")
    suspend fun certificateToMail(
        @q.b0.t("inserted") reportId: String,
        @q.b0.t("code") companyCode: String,
    ): t<Any>

    /**
     * page is "insurance" when the caller leaves it out.
     */
    @o_2("/api/v3/policy/sendByEmail")
    suspend fun sendPolicyToEmail(
        @q.b0.t("inserted") reportId: String,
        @q.b0.t("code") companyID: String,
        @q.b0.t("page") page: String = "insurance",
    ): t<Any>


    @f_2("/api/v3/tradeIn/orderStatus")
    suspend fun geyTradeInStatus(
        @q.b0.t("reportId") reportId: String
    ): t<TradeInStatusModel>

    @f_2("/api/v3/tradeIn/device")
    suspend fun tradeIn(
        @q.b0.t("company_id") company_id: String,
        @q.b0.t("manufacturer") manufacturer: String,
        @q.b0.t("model") model: String,
        @q.b0.t("storage") storage: String
    ): t<TadeInModel>


    @f_2("/api/restapi/getAppSettings")
    suspend fun getLabzDetails(
        @q.b0.t("code") code: String,
        @q.b0.t("imei") imei: String?
    ): t<LabzDetails>

    /**
     * This overload of getLabzDetails takes a whole URL instead of code and imei; both return
     * LabzDetails.
     */
    @f_2()
    suspend fun getLabzDetails(
        @y url: String?
    ): t<LabzDetails>

    /**
     * The default URL is used unless a caller passes another one.
     */
    @f_2()
    suspend fun getIpLocation(
        @y url: String = Constants.partnersUrl("https://pro.ip-api.com/") + "json/?fields=61439&key=IP_API_KEY"
    ): t<LocationData>


    @e_2
    @n_2("/api/version/update")
    suspend fun updateVersion(
        @c("companyCode") companyCode: String,
        @c("companyID") companyID: String,
        @c("version") version: String,
        @c("device") device: String,
    ): t<UpdateVersion>

    @e_2
    @o_2("/api/v2/mobiledevice/device")
    suspend fun sendDeviceData(
        @c("companyID") companyID: String?,
        @c("manufacturer") manufacturer: String?,
        @c("marketName") marketName: String?,
        @c("model") model: String?,
        @c("totalStorage") totalStorage: String?,
    ): t<g0>


    @e_2
    @k_2("Content-Type: application/x-www-form-urlencoded")
    @p_2("/api/v3/tradeIn/updateOrderStatus")
    suspend fun updateOrderStatus(
        @c("reportId") reportId: String,
        @c("status") status: Int
    ): t<Unit?>

    @e_2
    @o_2("/api/v2/client/storeuuid")
    suspend fun sendStoreUUID(
        @c("companyID") companyID: String,
        @c("uuid") uuid: String,
        @c("platform") platform: String,
    ): t<Any>


    @e_2
    @o_2("/api/v2/report/newReport")
    suspend fun getNewReport(
        @c("code") companyCode: String,
        @c("category") category: String,
        @c("imei") imei: String,
        @c("data") data: String,
    ): t<InsertedIdModel>

    /**
     * companyId, imei and uuid may be null, and hashFields carries extra key-value pairs beyond
     * the named fields.
     */
    @e_2
    @o_2("/api/AuditLogs/saveAuditLog")
    suspend fun saveAuditLog(
        @c("sessionId") sessionId: String,
        @c("event") event: String,
        @c("companyId") companyId: String?,
        @c("imei") imei: String?,
        @c("timeStamp") timeStamp: String,
        @c("uuid") uuid: String?,
        @q.b0.d hashFields: HashMap<String, String>
    ): t<Void>

    /**
     * This shares its path with getNewReport but uses a different method annotation, and it also
     * sends reportId and hash to identify the existing report.
     */
    @e_2
    @p_2("/api/v2/report/newReport")
    suspend fun updateNewReport(
        @c("code") companyCode: String,
        @c("category") category: String,
        @c("imei") imei: String,
        @c("data") data: String,
        @c("reportId") reportId: String,
        @c("hash") hash: String,
    ): t<InsertedIdModel>


    @f_2("/api/v3/tests/qrImagesResult")
    suspend fun getMyQrImgResults(
        @q.b0.t("qrHash") qrHash: String,
    ): t<b>

    /**
     * Unlike the other methods, this one does not suspend, so the caller decides when and how to
     * run what it returns.
     */
    @w
    @f_2()
    fun getTttsFile(@y url: String): q.d<g0>

    companion object {
        // Each call builds a new client and Gson instance, so the returned PartnersApi should be
        // kept and reused.
        fun create(context: Context): PartnersApi {
            val httpLoggingInterceptor = a()
            httpLoggingInterceptor.e(a.a_2.BODY)

            val client: b0.a = b0.a()
            // Each of these three settings is two minutes, which is 120 seconds.
            client.k(2, TimeUnit.MINUTES)
                .j0(2, TimeUnit.MINUTES)
                .R0(2, TimeUnit.MINUTES)
                .c(httpLoggingInterceptor)

            // Lenient parsing tolerates slightly malformed JSON responses.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            return u.b()
                .c(Constants.partnersUrl("https://partners.example"))
                .b(q.a0.a.a.g(gson))
                .a(h_2.d())
                .j(client.f())
                .f()
                .g(PartnersApi::class.java)
        }
    }
}
