// Stand-in for the private partners SDK's screenshot API (PartnersSDK.screenshotApi): uploads a screenshot
// (e.g. of the *#06# screen) to the partners server, which answers the texts it read in it
// (POST /api/v3/tests/screenshotText, served by the stand-in com.telnovo.stub.partners.PartnersApiServer).
package partners.sdk.core.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import partners.sdk.core.network.model.ScreenshotResult
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ScreenshotApi {
    @Multipart
    @POST("/api/v3/tests/screenshotText")
    suspend fun upload(@Part file: MultipartBody.Part, @Part("userId") userId: RequestBody): Response<ScreenshotResult>

    companion object {
        fun create(serverUrl: String): ScreenshotApi = Retrofit.Builder()
            .baseUrl(serverUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ScreenshotApi::class.java)
    }
}
