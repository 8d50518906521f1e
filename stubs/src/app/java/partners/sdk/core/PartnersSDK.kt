// Stand-in for the private partners SDK's PartnersSDK facade: the flow chosen on the routing page, the
// intent of the SDK's test screen, the SDK's settings as the tests read them (IMEI, sounds), its
// translations, and the API clients of the IMEI test (ImeiApi, ScreenshotApi). It delegates to
// partners.sdk.core.AppConfig and is compiled with the app's sources (it uses labz's ImeiApi).
package partners.sdk.core

import android.content.Context
import android.content.Intent
import com.telnovo.labz.utils.retrofit.ImeiApi
import partners.sdk.core.network.ScreenshotApi
import partners.sdk.core.settings.SdkSettings

class PartnersSDK private constructor() {
    /** The flow chosen on the routing page; it becomes the SDK's current flow. */
    var selectedFlow: String?
        get() = AppConfig.getInstance().flow
        set(value) {
            AppConfig.getInstance().flow = value
        }

    val imeiApi: ImeiApi by lazy { ImeiApi.create(AppConfig.getContext()) }

    val screenshotApi: ScreenshotApi by lazy { ScreenshotApi.create(AppConfig.getInstance().settings.serverUrl) }

    val testSettings: SdkSettings
        get() = AppConfig.getInstance().settings

    fun getTestIntent(flow: String, context: Context?, testKey: String?): Intent =
        AppConfig.getInstance().createIntent(flow, context, testKey)

    /** The SDK's text for key, or null. */
    fun translate(key: String): String? = AppConfig.getInstance().translate(key)

    companion object {
        private val instance = PartnersSDK()

        @JvmStatic
        fun getInstance(): PartnersSDK = instance

        /** The SDK's translations. */
        @JvmStatic
        fun translator(): AppConfig = AppConfig.getInstance()
    }
}
