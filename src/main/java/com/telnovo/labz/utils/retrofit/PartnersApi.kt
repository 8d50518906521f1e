/*
 * Maps the partner backend's REST endpoints to Retrofit methods: trade-in, policies and reports,
 * translations, FAQs, TTS numbers, app settings, device registration, audit logs and QR results.
 * Every method but getTttsFile is a suspend function returning Response, so callers check the
 * status and body themselves rather than catching HTTP errors. getTttsFile returns a raw Call for
 * a streamed download. Form endpoints send their arguments as URL-encoded fields, the rest as
 * query parameters. create configures one OkHttp client with two-minute timeouts and lenient Gson
 * and binds the interface to the base URL from Constants.partnersUrl.
 */
package com.telnovo.labz.utils.retrofit

import android.content.Context
import com.telnovo.labz.utils.Constants

import com.google.gson.GsonBuilder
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

import partners.sdk.core.network.model.QrResultResponse

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Streaming
import retrofit2.http.Url
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Keep
@KeepName
@KeepClassMemberNames
interface PartnersApi {
    /**
     * Both arguments are appended as query parameters after the path.
     */
    @GET("/api/v3/tradeIn/cities?")
    suspend fun getCities(
        @retrofit2.http.Query(
            "company_id"
        ) company_id: String,
        @retrofit2.http.Query("type") type: String
    ): Response<List<CitiesModel>>

    @GET(" /api/v3/report/policyStatus")
    suspend fun getContractState(
        @retrofit2.http.Query("reportId") reportId: Int,
        @retrofit2.http.Query("hash") hash: String?
    ): Response<PolicyStatusModel>

    @GET("/api/v3/sounds")
    suspend fun getTtsNumbers(@retrofit2.http.Query("lang") lang: String): Response<Numbers>

    @GET("/api/v3/faqs")
    suspend fun getFaq(@retrofit2.http.Query("companyId") companyId: String): Response<List<FaqResponse>>

    /**
     * The app parameter defaults to "global". Retrofit leaves out query parameters whose value is
     * null, so locale is sent only when given. With Any? as the body type, Gson parses the JSON
     * into generic maps and lists.
     */
    @GET("/api/v3/translate")
    suspend fun getAllCompanyTranslations(
        @retrofit2.http.Query("code") companyId: String?,
        @retrofit2.http.Query("app") companion: String? = "global",
        @retrofit2.http.Query("locale") lang: String? = null
    ): Response<Any?>

    /**
     * Form-posted lookup that includes a token. checkPolicyBeEmail below asks about the same
     * address with a plain GET that has no token.
     */
    @FormUrlEncoded
    @POST("/api/v3/report/getPolicyByMail")
    suspend fun getPolicyByEmail(
        @Field("email") mail: String,
        @Field("companyId") companyId: String,
        @Field("token") token: String
    ): Response<PolicyStatusModel>

    @GET("/api/v3/report/getPolicyByMailVer")
    suspend fun checkPolicyBeEmail(
        @retrofit2.http.Query("email") mail: String,
        @retrofit2.http.Query("companyId") companyId: String
    ): Response<MailResponse>

    /**
     * flowType is sent under the query name "page". The Boolean payment is written as "true" or
     * "false".
     */
    @GET("/api/v3/report/getReportByImei")
    suspend fun getReportByImei(
        @retrofit2.http.Query("imei") imei: String,
        @retrofit2.http.Query("companyId") companyId: String,
        @retrofit2.http.Query("page") flowType: String,
        @retrofit2.http.Query("payment") payment: Boolean
    ): Response<ReportIdResponse>

    /**
     * The report id travels under the query name "inserted" and the company code under "code", the
     * same as in certificateToMail.
     */
    @GET("/api/v3/policy/createCert")
    suspend fun createCert(
        @retrofit2.http.Query("inserted") reportId: String,
        @retrofit2.http.Query("code") companyCode: String,
    ): Response<Any>

    @GET("/api/v3/policy/certificateToMail")
    suspend fun certificateToMail(
        @retrofit2.http.Query("inserted") reportId: String,
        @retrofit2.http.Query("code") companyCode: String,
    ): Response<Any>

    /**
     * A POST whose data is all in query parameters, with no request body; page defaults to
     * "insurance".
     */
    @POST("/api/v3/policy/sendByEmail")
    suspend fun sendPolicyToEmail(
        @retrofit2.http.Query("inserted") reportId: String,
        @retrofit2.http.Query("code") companyID: String,
        @retrofit2.http.Query("page") page: String = "insurance",
    ): Response<Any>


    @GET("/api/v3/tradeIn/orderStatus")
    suspend fun geyTradeInStatus(
        @retrofit2.http.Query("reportId") reportId: String
    ): Response<TradeInStatusModel>

    @GET("/api/v3/tradeIn/device")
    suspend fun tradeIn(
        @retrofit2.http.Query("company_id") company_id: String,
        @retrofit2.http.Query("manufacturer") manufacturer: String,
        @retrofit2.http.Query("model") model: String,
        @retrofit2.http.Query("storage") storage: String
    ): Response<TadeInModel>


    @GET("/api/restapi/getAppSettings")
    suspend fun getLabzDetails(
        @retrofit2.http.Query("code") code: String,
        @retrofit2.http.Query("imei") imei: String?
    ): Response<LabzDetails>

    @GET()
    suspend fun getLabzDetails(
        @Url url: String?
    ): Response<LabzDetails>

    @GET()
    suspend fun getIpLocation(
        @Url url: String = Constants.partnersUrl("https://pro.ip-api.com/") + "json/?fields=61439&key=IP_API_KEY"
    ): Response<LocationData>


    @FormUrlEncoded
    @PATCH("/api/version/update")
    suspend fun updateVersion(
        @Field("companyCode") companyCode: String,
        @Field("companyID") companyID: String,
        @Field("version") version: String,
        @Field("device") device: String,
    ): Response<UpdateVersion>

    /**
     * Every field is nullable, and Retrofit leaves out null form fields, so only known device
     * values are posted. The raw ResponseBody is returned without Gson parsing.
     */
    @FormUrlEncoded
    @POST("/api/v2/mobiledevice/device")
    suspend fun sendDeviceData(
        @Field("companyID") companyID: String?,
        @Field("manufacturer") manufacturer: String?,
        @Field("marketName") marketName: String?,
        @Field("model") model: String?,
        @Field("totalStorage") totalStorage: String?,
    ): Response<ResponseBody>


    /**
     * The status is sent as an integer form field next to the report id.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @PUT("/api/v3/tradeIn/updateOrderStatus")
    suspend fun updateOrderStatus(
        @Field("reportId") reportId: String,
        @Field("status") status: Int
    ): Response<Unit?>

    @FormUrlEncoded
    @POST("/api/v2/client/storeuuid")
    suspend fun sendStoreUUID(
        @Field("companyID") companyID: String,
        @Field("uuid") uuid: String,
        @Field("platform") platform: String,
    ): Response<Any>


    /**
     * Creates a report with a POST. updateNewReport below sends a PUT to the same path with the
     * reportId and hash added, which targets an existing report.
     */
    @FormUrlEncoded
    @POST("/api/v2/report/newReport")
    suspend fun getNewReport(
        @Field("code") companyCode: String,
        @Field("category") category: String,
        @Field("imei") imei: String,
        @Field("data") data: String,
    ): Response<InsertedIdModel>

    /**
     * The fixed fields are merged with every entry of hashFields into one form body. Void means
     * the response body is not read into an object.
     */
    @FormUrlEncoded
    @POST("/api/AuditLogs/saveAuditLog")
    suspend fun saveAuditLog(
        @Field("sessionId") sessionId: String,
        @Field("event") event: String,
        @Field("companyId") companyId: String?,
        @Field("imei") imei: String?,
        @Field("timeStamp") timeStamp: String,
        @Field("uuid") uuid: String?,
        @retrofit2.http.FieldMap hashFields: HashMap<String, String>
    ): Response<Void>

    @FormUrlEncoded
    @PUT("/api/v2/report/newReport")
    suspend fun updateNewReport(
        @Field("code") companyCode: String,
        @Field("category") category: String,
        @Field("imei") imei: String,
        @Field("data") data: String,
        @Field("reportId") reportId: String,
        @Field("hash") hash: String,
    ): Response<InsertedIdModel>


    @GET("/api/v3/tests/qrImagesResult")
    suspend fun getMyQrImgResults(
        @retrofit2.http.Query("qrHash") qrHash: String,
    ): Response<QrResultResponse>

    @Streaming
    @GET()
    fun getTttsFile(@Url url: String): retrofit2.Call<ResponseBody>

    companion object {
        // The long connect, read and write timeouts allow slow backend calls and large downloads.
        fun create(context: Context): PartnersApi {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // With level NONE the interceptor is in the chain but logs nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

            val client: OkHttpClient.Builder = OkHttpClient.Builder()
            client.connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(httpLoggingInterceptor)

            val gson = GsonBuilder()
                .setLenient()
                .create()

            return Retrofit.Builder()
                .baseUrl(Constants.partnersUrl("https://partners.example"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .build()
                .create(PartnersApi::class.java)
        }
    }
}
