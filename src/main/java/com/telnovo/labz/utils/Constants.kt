/*
 * Holds the app's shared settings as one object. These are server and web addresses, preference
 * and extra keys, store codes, channel ids and timing values. The three partners endpoints are
 * built from partnersUrl when the object is first loaded. DEV_MODE decides which hardware code
 * getHardwareCode returns and sets the first value of the toast flag.
 */
package com.telnovo.labz.utils

import kotlin.jvm.JvmField

object Constants {
    /**
     * The partners server to call: the Java system property telnovo.partners.url (a base URL ending
     * with "/", e.g. a stand-in server on this machine) when it is set, else the given host.
     */
    @JvmStatic
    fun partnersUrl(host: String): String = System.getProperty("telnovo.partners.url") ?: host

    @JvmField
    var LABZ_DETAILS_URL = partnersUrl("https://partners.vendor.example/") + "api/restapi/getAppSettings?code="

    @JvmField
    var UPDATE_PUSH_TOKEN_URL = partnersUrl("https://partners.vendor.example/") + "api/restapi/saveUpdatedPush"

    /**
     * Like the other two endpoints this is a var, so it can be replaced at runtime after it is
     * built.
     */
    @JvmField
    var LABZ_SUBMIT_URL = partnersUrl("https://partners.vendor.example/") + "api/restapi#!/company/"

    /** The key of the SDK's left/right audio test, which plays at full media volume. */
    const val AUDIO_LR_TEST_KEY = "audioLR"

    /** The store code of the hardware flavour (see TestmLabz.checkCodeIsHardWare). */
    const val hardwareCode = "84361"

    const val SERVER_ADDRESS_PROD = "https://partners.vendor.example/"

    const val SERVER_ADDRESS_DEV = "https://dev.vendor.example/"

    const val WEBVIEW_ADDRESS_PROD = "https://partners.vendor.example/"

    const val WEBVIEW_ADDRESS_DEV = "https://dev.vendor.example/"

    const val IP_LOCATION_URL = "https://pro.ip-api.com/json/?fields=61439&key=YOUR_IP_API_KEY"

    const val TOKEN = "token"

    const val PARTNERS_TOKEN = "partners_token"

    const val PASS_BATTERY_TEST_PERCENT_DEFAULT = 75

    const val TEST_NAME = "test_name"

    const val STORE_CODE = "store_code"

    const val DYNAMICA_COMPANY_CODE = "00000"

    const val HARDE_COMPANY_CODE_PROD = "84361"

    const val HARD_WARE_COMPANY_CODE_DEV_AND_PROD = "84361"

    internal fun getHardwareCode(): String {
        // Both branches name the same constant, so "84361" comes back whether DEV_MODE is true or
        // false.
        return if (DEV_MODE) HARD_WARE_COMPANY_CODE_DEV_AND_PROD else HARD_WARE_COMPANY_CODE_DEV_AND_PROD
    }

    @JvmField
    var IS_SIGNED_TERMS = "first_time_try_key"

    const val IS_SAW_INTRO = "isSawIntro"

    const val TRADE_IN_REPORT_HASH = "trade_in_report_hash"

    const val TRADE_IN_REPORT_ID = "trade_in_report_id"

    const val DATA = "data"

    const val BROKEN_SCREEN_IMAGE_URL = "broken_screen_image_url"

    internal var IS_HARDWARE = true

    internal val INPUT_FILE_REQUEST_CODE = 1234
    internal val FILECHOOSER_RESULTCODE = 4321

    const val PERCENTAGE_OF_MAX_VOLUME = 1f

    @JvmField
    var DEV_MODE = false
    /**
     * This copies DEV_MODE's value at initialisation, which is false because DEV_MODE is declared
     * just above. A later change to DEV_MODE does not update this flag.
     */
    @JvmField
    var SHOULD_SHOW_SERVER_METHODS_TOASTS = DEV_MODE
    const val MUST_UPDATE_APP = "must_update_app"

    const val FLOW_TYPE = "flow_type"

    const val V2 = "v2"

    const val COMMUNICATION_ACTION = "com.telnovo.labz.receivers.communicationAction"

    //Adb
    const val ADB_IMEI_KEY = "imei"

    const val PUSH_PAGE_ID_KEY = "page_id"

    const val PUSH_URL_KEY = "url"

    const val PUSH_STORE_CODE_KEY = "key_code"

    const val DEEPLINK_QUERY_PARAM = "deeplink_query_param"

    const val LOGO_ANIM_DURATION = 400L

    /**
     * This works out to 400 + 100 = 500, which is 100 more than the animation duration.
     */
    const val LOGO_ANIM_DELAY_DURATION = LOGO_ANIM_DURATION + 100L

    const val CHANNEL_ID = "TESTS_REMINDER_CHANNEL_ID"

    const val IMEI_SERVICE_CHANNEL_ID = "channel_imei_service"

    const val ALL_TESTS_ARE_DONE = "all_tests_are_done"

    const val CAMPAIGN_NAME = "campaign_name"

    const val IS_CAMPAIGN = "is_campaign"

    const val IS_CAMPAIGN_BUY_ONLY = "is_campaign_buy_only"

    /**
     * This holds the same string, "key_code", as PUSH_STORE_CODE_KEY, so the two name the same
     * key.
     */
    const val KEY_CODE_SHARED_PREFERENCES_KEY = "key_code"

    const val WORK_AUDIT_TAG = "AuditWorkTAG"

    // MARKETPLACE
    const val ADVERT_JOIN_URL = "http://www.vendor.example/marketplace-platform/"

    const val PENDING_QR_CODE_KEY = "pendingQrKey"

    const val PUSH_TOKEN = "pushToken"

    const val AUDIT_DB = "auditDB"

    // App WIFI Network
    @JvmField
    var WIFI_SSID: String? = null

    const val ADB_WIFI_NAME_KEY = "wId"

    const val ADB_WIFI_PASSWORD_KEY = "wPass"

    const val ADB_PORT_KEY = "port"

    const val ADB_SERVER_RESPONSE_KEY = "get_labz_details_response"

    const val FAIL_BATTERY_TEST_HEAT_DEFAULT = 46.0

    const val SHARE_LINK = " ${WEBVIEW_ADDRESS_PROD}home/redirectPartnersStore?companyId="

    const val SHARE_LINK_HARDWARE = "https://share.vendor.example/NLtk"
}
