package com.telnovo.labz.utils.retrofit

import android.content.Context

import com.google.gson.GsonBuilder
import com.telnovo.labz.utils.Constants

import n.b0
import n.e0
import n.m0.a
import n.y

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

import q.b0.l_2
import q.b0.o_2
import q.b0.q_2
import q.t
import q.u
import q.z.a.h_2

@Keep
@KeepName
@KeepClassMemberNames
interface ImeiApi {
    @l_2
    @o_2("/api/v2/report/imei")
    suspend fun sendImei(
        @q_2 image: y.c,
        @q_2("oldImei") oldImei: e0,
        @q_2("newImei") newImei: e0,
    ): t<Any>

    companion object {
        // Every call builds a new client, Gson and service instance, so callers should keep the
        // result rather than calling create for each request.
        fun create(context: Context): ImeiApi {
            val httpLoggingInterceptor = a()
            httpLoggingInterceptor.e(a.a_2.BASIC)


            val client: b0.a = b0.a()
            client
                .c(httpLoggingInterceptor)
                .f()

            // Lenient Gson accepts slightly malformed JSON from the server instead of failing the
            // parse.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            return u.b()
                .c(Constants.partnersUrl("https://partners.example"))
                .b(q.a0.a.a.g(gson))
                .a(h_2.d())
                .j(client.f())
                .f()
                .g(ImeiApi::class.java)
        }
    }
}
