/*
 * Holds a lab's details, with six fields read from JSON under snake_case keys and marked for
 * exposure, plus translation data supplied at construction without those marks. Mutable session
 * fields declared in the body start as null and are set later, and getCallTestNumber chooses which
 * number to dial based on a global dev-mode flag.
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telnovo.labz.models.translations.Translations
import com.telnovo.labz.utils.Constants

import java.util.ArrayList
import java.util.HashMap

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Keeps the class and its member names through shrinking, so name-based JSON mapping still finds
 * them.
 */
@KeepClassMemberNames
@Keep
@KeepName
data class LabzDetails(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("company_id")
    val companyId: String,
    @Expose
    @SerializedName("code")
    var code: String,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("labz_settings")
    val labzSettings: LabzSettings,
    @Expose
    @SerializedName("call_test_phone_number")
    val callTestPhoneNumber: String,

    var currentTranslations: Translations,
    var hashMapTranslation:HashMap<String,String>,
    var currentNumTranslations:ArrayList<String>) {


    // In dev mode a fixed test number is used instead of the server-provided one.
    /** The session's policy and trade-in state, filled by the SDK's policy and trade-in calls. */
    var contactInfo: String? = null
    var email: String? = null
    /**
     * Like the fields around it, this stays null until assigned after construction.
     */
    var reportId: String? = null
    var reportHash: String? = null
    var tradeInStatus: Int? = null
    var tradeInModel: TadeInModel? = null

    /**
     * Read this instead of callTestPhoneNumber so the DEV_MODE check applies.
     */
    fun getCallTestNumber(): String {
        return if (Constants.DEV_MODE) {
            "+15555550100"
        } else this.callTestPhoneNumber
    }
}
