/*
 * Holds the company's display texts as one flat set of string properties that Gson fills by
 * reflection. Each property is tied by @SerializedName to a constant of TranslationKeys, not to
 * its own name, so renaming a property does not change the JSON key it reads. The ProGuard keep
 * annotations keep the class and its member names through shrinking, so the fields Gson writes
 * survive.
 */
package com.telnovo.labz.models.translations

import com.google.gson.annotations.SerializedName
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * The company's texts for the current language, read by Gson from the "translate" answer; the JSON
 * keys are those of TranslationKeys. A key the answer lacks stays "" (its default).
 */
@Keep
@KeepClassMemberNames
@KeepName
class Translations {
    /**
     * The language these texts are for, read as-is from the answer.
     */
    @SerializedName(TranslationKeys.lang)
    var lang: String = ""
    /**
     * Routing page: a title and subtitle, then a text and a subtext for each of its five entries:
     * locations, diagnostics, insure device, buy back and claim.
     */
    @SerializedName(TranslationKeys.routing_page_title)
    var routing_page_title: String = ""
    @SerializedName(TranslationKeys.routing_page_sub_title)
    var routing_page_sub_title: String = ""
    @SerializedName(TranslationKeys.routing_page_locations_txt)
    var routing_page_locations_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_locations_sub_txt)
    var routing_page_locations_sub_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_diagnostics_txt)
    var routing_page_diagnostics_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_diagnostics_sub_txt)
    var routing_page_diagnostics_sub_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_insure_device_txt)
    var routing_page_insure_device_txt: String = ""
    /**
     * Subtext of the insure-device entry; its key says insurance, not insure_device, so look it up
     * by this name.
     */
    @SerializedName(TranslationKeys.routing_page_insurance_sub_txt)
    var routing_page_insurance_sub_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_buy_back_txt)
    var routing_page_buy_back_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_buy_back_sub_txt)
    var routing_page_buy_back_sub_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_claim_txt)
    var routing_page_claim_txt: String = ""
    @SerializedName(TranslationKeys.routing_page_claim_sub_txt)
    var routing_page_claim_sub_txt: String = ""
    /**
     * A cancel button label, two permission texts, a try-again label and a go-to-settings label.
     */
    @SerializedName(TranslationKeys.global_btn_cancel_txt)
    var global_btn_cancel_txt: String = ""
    @SerializedName(TranslationKeys.you_must_allow_this_permission)
    var you_must_allow_this_permission: String = ""
    @SerializedName(TranslationKeys.the_app_requires_these_permissions)
    var the_app_requires_these_permissions: String = ""
    @SerializedName(TranslationKeys.global_label_try_again)
    var global_label_try_again: String = ""
    @SerializedName(TranslationKeys.global_go_to_settings_text)
    var global_go_to_settings_text: String = ""
    /**
     * Titles of the fab items for terms, app sharing and adding a business, with the summary
     * page's offer button label placed between them.
     */
    @SerializedName(TranslationKeys.terms_cond_fab_item_title)
    var terms_cond_fab_item_title: String = ""
    @SerializedName(TranslationKeys.summary_page_offer_btn_txt)
    var summary_page_offer_btn_txt: String = ""
    @SerializedName(TranslationKeys.share_app_fab_item_title)
    var share_app_fab_item_title: String = ""
    @SerializedName(TranslationKeys.add_business_fab_item_title)
    var add_business_fab_item_title: String = ""
    /**
     * Summary page: its title and the redo-failed and offer-failed button labels.
     */
    @SerializedName(TranslationKeys.summary_page_title)
    var summary_page_title: String = ""
    @SerializedName(TranslationKeys.summary_page_redo_failed_btn_txt)
    var summary_page_redo_failed_btn_txt: String = ""
    @SerializedName(TranslationKeys.summary_page_offer_failed_btn_txt)
    var summary_page_offer_failed_btn_txt: String = ""
    /**
     * Share message for the partners app, then the login screen's title and later button.
     */
    @SerializedName(TranslationKeys.partners_app_share_msg)
    var partners_app_share_msg: String = ""
    @SerializedName(TranslationKeys.login_screen_title_txt)
    var login_screen_title_txt: String = ""
    @SerializedName(TranslationKeys.login_screen_later_btn)
    var login_screen_later_btn: String = ""
    /**
     * The only nullable property, defaulting to null rather than "", so a missing key leaves null
     * and callers must check for it before use.
     */
    @SerializedName(TranslationKeys.dsktop_error_general)
    var dsktop_error_general: String? = null
    /**
     * Error dialog texts for submitting (title and message), then the close and continue labels.
     */
    @SerializedName(TranslationKeys.global_submit_dialog_error_title)
    var global_submit_dialog_error_title: String = ""
    @SerializedName(TranslationKeys.global_submit_dialog_error_msg)
    var global_submit_dialog_error_msg: String = ""
    @SerializedName(TranslationKeys.global_label_close)
    var global_label_close: String = ""
    @SerializedName(TranslationKeys.global_btn_text_continue)
    var global_btn_text_continue: String = ""
    /**
     * Certigo texts: unsupported device price, the unsupported-city alert (title, run, message,
     * choose), the start button, the city picker placeholder and the main labels.
     */
    @SerializedName(TranslationKeys.certigo_unsupported_device_price_txt)
    var certigo_unsupported_device_price_txt: String = ""
    @SerializedName(TranslationKeys.certigo_unsupported_city_alert_title)
    var certigo_unsupported_city_alert_title: String = ""
    @SerializedName(TranslationKeys.certigo_unsupported_city_alert_run)
    var certigo_unsupported_city_alert_run: String = ""
    @SerializedName(TranslationKeys.certigo_unsupported_city_alert_msg)
    var certigo_unsupported_city_alert_msg: String = ""
    @SerializedName(TranslationKeys.certigo_unsupported_city_alert_choose)
    var certigo_unsupported_city_alert_choose: String = ""
    @SerializedName(TranslationKeys.certigo_start_tests_btn)
    var certigo_start_tests_btn: String = ""
    @SerializedName(TranslationKeys.certigo_select_city_placeholder)
    var certigo_select_city_placeholder: String = ""
    @SerializedName(TranslationKeys.certigo_main_top_lbl)
    var certigo_main_top_lbl: String = ""
    @SerializedName(TranslationKeys.certigo_lets_check_lbl)
    var certigo_lets_check_lbl: String = ""
    @SerializedName(TranslationKeys.certigo_full_price_lbl)
    var certigo_full_price_lbl: String = ""
    @SerializedName(TranslationKeys.certigo_check_state_btn)
    var certigo_check_state_btn: String = ""
    /**
     * Serial texts: an identification message and an event title.
     */
    @SerializedName(TranslationKeys.serial_message_identification)
    var serial_message_identification: String = ""
    @SerializedName(TranslationKeys.serial_event_title)
    var serial_event_title: String = ""
    /**
     * An OK label, the map screen's add-business button, and a branch row's visit and call labels.
     */
    @SerializedName(TranslationKeys.global_ok_confirm_text)
    var global_ok_confirm_text: String = ""
    @SerializedName(TranslationKeys.map_screen_add_my_business_btn_txt)
    var map_screen_add_my_business_btn_txt: String = ""
    @SerializedName(TranslationKeys.item_branch_visit_txt)
    var item_branch_visit_txt: String = ""
    @SerializedName(TranslationKeys.item_branch_call_txt)
    var item_branch_call_txt: String = ""
    /**
     * Routing login prompt keys in the order confirm, message, reject, title, followed by the
     * login error's button, message and title.
     */
    @SerializedName(TranslationKeys.routing_diag_login_confirm)
    var routing_diag_login_confirm: String = ""
    @SerializedName(TranslationKeys.routing_diag_login_msg)
    var routing_diag_login_msg: String = ""
    @SerializedName(TranslationKeys.routing_diag_login_reject)
    var routing_diag_login_reject: String = ""
    @SerializedName(TranslationKeys.routing_diag_login_title)
    var routing_diag_login_title: String = ""
    @SerializedName(TranslationKeys.routing_login_err_login_btn)
    var routing_login_err_login_btn: String = ""
    @SerializedName(TranslationKeys.routing_login_err_msg)
    var routing_login_err_msg: String = ""
    @SerializedName(TranslationKeys.routing_login_err_title)
    var routing_login_err_title: String = ""
}
