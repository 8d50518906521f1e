/*
 * Declares one Retrofit endpoint that uploads an image together with an old and a new IMEI as a
 * multipart POST. The companion's create builds the client: basic logging, lenient Gson, an
 * RxJava2 call adapter and a base URL resolved through Constants.partnersUrl. The ProGuard keep
 * annotations preserve the interface and member names that Retrofit reads by reflection.
 */
package com.telnovo.labz.utils.retrofit

import android.content.Context
import com.telnovo.labz.utils.Constants

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.MultipartBody

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Keep
@KeepName
@KeepClassMemberNames
interface ImeiApi {
    /**
     * The image part is a prebuilt MultipartBody.Part, so it carries its own name and filename
     * headers. The two IMEI values become named text parts. Because the return type is Response,
     * an HTTP error status comes back to the caller instead of being thrown.
     */
    @Multipart
    @POST("/api/v2/report/imei")
    suspend fun sendImei(
        @Part image: MultipartBody.Part,
        @Part("oldImei") oldImei: RequestBody,
        @Part("newImei") newImei: RequestBody,
    ): Response<Any>

    companion object {
        fun create(context: Context): ImeiApi {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // BASIC logs only the request and response lines, not headers or bodies.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)


            val client: OkHttpClient.Builder = OkHttpClient.Builder()
            client
                .addInterceptor(httpLoggingInterceptor)
                .build()

            // Lenient mode lets Gson accept slightly malformed JSON in responses.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            // The client is built from the builder here, so this instance carries the logging
            // interceptor configured above.
            return Retrofit.Builder()
                .baseUrl(Constants.partnersUrl("https://partners.example"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .build()
                .create(ImeiApi::class.java)
        }
    }
}
