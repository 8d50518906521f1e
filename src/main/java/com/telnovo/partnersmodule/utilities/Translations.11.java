package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Holds the display strings that Gson reads from a JSON translations payload. Gson creates and
 * fills this class by reflection, so the keep annotations stop shrinking from removing or renaming
 * the class and its members; without them, parsing could leave strings unset. Gson writes the
 * fields directly and never calls these setters, so logic added to a setter will not run for
 * parsed values. Any key missing from the JSON leaves its field null, so every reader must handle
 * null.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {
    /**
     * The setters do no checking. Null or empty strings are stored as given and replace any value
     * Gson set earlier. A setter called after parsing therefore overrides the translated text for
     * the rest of this object's life.
     */
    public void setProximity_screen_running_instructions_txt(String proximity_screen_running_instructions_txt) {
        this.proximity_screen_running_instructions_txt = proximity_screen_running_instructions_txt;
    }

    public void setQr_front_camera_screen_finish_fail_instructions_txt(String qr_front_camera_screen_finish_fail_instructions_txt) {
        this.qr_front_camera_screen_finish_fail_instructions_txt = qr_front_camera_screen_finish_fail_instructions_txt;
    }

    public void setQr_front_camera_screen_intro_instructions_txt(String qr_front_camera_screen_intro_instructions_txt) {
        this.qr_front_camera_screen_intro_instructions_txt = qr_front_camera_screen_intro_instructions_txt;
    }

    public void setQr_front_camera_screen_running_instructions_txt(String qr_front_camera_screen_running_instructions_txt) {
        this.qr_front_camera_screen_running_instructions_txt = qr_front_camera_screen_running_instructions_txt;
    }

    public void setQuickTest_screen_intro_instructions_txt(String quickTest_screen_intro_instructions_txt) {
        this.quickTest_screen_intro_instructions_txt = quickTest_screen_intro_instructions_txt;
    }

    public void setQuick_test_finish_sub_title(String quick_test_finish_sub_title) {
        this.quick_test_finish_sub_title = quick_test_finish_sub_title;
    }

    public void setQuick_test_finish_text_title(String quick_test_finish_text_title) {
        this.quick_test_finish_text_title = quick_test_finish_text_title;
    }

    public void setQuick_test_instructions_txt(String quick_test_instructions_txt) {
        this.quick_test_instructions_txt = quick_test_instructions_txt;
    }

    public void setQuick_test_step_1_please_wait(String quick_test_step_1_please_wait) {
        this.quick_test_step_1_please_wait = quick_test_step_1_please_wait;
    }

    public void setQuick_test_step_1_start_sub_title_front_camera_bold_text(String quick_test_step_1_start_sub_title_front_camera_bold_text) {
        this.quick_test_step_1_start_sub_title_front_camera_bold_text = quick_test_step_1_start_sub_title_front_camera_bold_text;
    }

    public void setQuick_test_step_1_start_sub_title_screen_bold_text(String quick_test_step_1_start_sub_title_screen_bold_text) {
        this.quick_test_step_1_start_sub_title_screen_bold_text = quick_test_step_1_start_sub_title_screen_bold_text;
    }

    public void setQuick_test_step_1_sub_title(String quick_test_step_1_sub_title) {
        this.quick_test_step_1_sub_title = quick_test_step_1_sub_title;
    }

    public void setQuick_test_step_1_title_text(String quick_test_step_1_title_text) {
        this.quick_test_step_1_title_text = quick_test_step_1_title_text;
    }

    public void setQuick_test_step_2_run_text_explain(String quick_test_step_2_run_text_explain) {
        this.quick_test_step_2_run_text_explain = quick_test_step_2_run_text_explain;
    }

    public void setQuick_test_step_2_title_text(String quick_test_step_2_title_text) {
        this.quick_test_step_2_title_text = quick_test_step_2_title_text;
    }

    public void setQuick_test_step_3_run_text_explain(String quick_test_step_3_run_text_explain) {
        this.quick_test_step_3_run_text_explain = quick_test_step_3_run_text_explain;
    }

    public void setQuick_test_step_3_sub_title(String quick_test_step_3_sub_title) {
        this.quick_test_step_3_sub_title = quick_test_step_3_sub_title;
    }

    public void setQuick_test_step_3_title_text(String quick_test_step_3_title_text) {
        this.quick_test_step_3_title_text = quick_test_step_3_title_text;
    }

    public void setQuick_test_txt_title(String quick_test_txt_title) {
        this.quick_test_txt_title = quick_test_txt_title;
    }

    public void setQuick_title_text_just_a_moment(String quick_title_text_just_a_moment) {
        this.quick_title_text_just_a_moment = quick_title_text_just_a_moment;
    }

    public void setQuick_title_text_list_to_earpiece(String quick_title_text_list_to_earpiece) {
        this.quick_title_text_list_to_earpiece = quick_title_text_list_to_earpiece;
    }

    public void setQuick_title_text_say_numbers(String quick_title_text_say_numbers) {
        this.quick_title_text_say_numbers = quick_title_text_say_numbers;
    }

    /**
     * The routing_page keys are parsed independently. A payload may supply only some of them, and
     * the rest stay null.
     */
    public void setRouting_page_buy_back_txt(String routing_page_buy_back_txt) {
        this.routing_page_buy_back_txt = routing_page_buy_back_txt;
    }

    public void setRouting_page_claim_txt(String routing_page_claim_txt) {
        this.routing_page_claim_txt = routing_page_claim_txt;
    }

    public void setRouting_page_diagnostics_txt(String routing_page_diagnostics_txt) {
        this.routing_page_diagnostics_txt = routing_page_diagnostics_txt;
    }

    public void setRouting_page_insure_device_txt(String routing_page_insure_device_txt) {
        this.routing_page_insure_device_txt = routing_page_insure_device_txt;
    }

    public void setRouting_page_sub_title(String routing_page_sub_title) {
        this.routing_page_sub_title = routing_page_sub_title;
    }

    public void setRouting_page_title(String routing_page_title) {
        this.routing_page_title = routing_page_title;
    }

    public void setRouting_page_what_would_you_like_to_do(String routing_page_what_would_you_like_to_do) {
        this.routing_page_what_would_you_like_to_do = routing_page_what_would_you_like_to_do;
    }

    /**
     * Both share_companion strings are plain values from the payload. No substitution or
     * formatting is applied when they are set.
     */
    public void setShare_companion_push_message_title(String share_companion_push_message_title) {
        this.share_companion_push_message_title = share_companion_push_message_title;
    }

    public void setShare_companion_text_message(String share_companion_text_message) {
        this.share_companion_text_message = share_companion_text_message;
    }

    public void setSpeakers_screen_finish_fail_instructions_txt(String speakers_screen_finish_fail_instructions_txt) {
        this.speakers_screen_finish_fail_instructions_txt = speakers_screen_finish_fail_instructions_txt;
    }

    public void setSpeakers_screen_input_instructions_txt(String speakers_screen_input_instructions_txt) {
        this.speakers_screen_input_instructions_txt = speakers_screen_input_instructions_txt;
    }

    public void setSpeakers_screen_intro_instructions_txt(String speakers_screen_intro_instructions_txt) {
        this.speakers_screen_intro_instructions_txt = speakers_screen_intro_instructions_txt;
    }

    public void setSpeakers_screen_running_instructions_txt(String speakers_screen_running_instructions_txt) {
        this.speakers_screen_running_instructions_txt = speakers_screen_running_instructions_txt;
    }

    public void setStressTest(String stressTest) {
        this.stressTest = stressTest;
    }

    /**
     * The summary_page strings are stored exactly as received. An empty string from the payload
     * stays empty rather than falling back to anything else.
     */
    public void setSummary_page_offer_btn_txt(String summary_page_offer_btn_txt) {
        this.summary_page_offer_btn_txt = summary_page_offer_btn_txt;
    }

    public void setSummary_page_redo_failed_btn_txt(String summary_page_redo_failed_btn_txt) {
        this.summary_page_redo_failed_btn_txt = summary_page_redo_failed_btn_txt;
    }

    public void setSummary_page_title(String summary_page_title) {
        this.summary_page_title = summary_page_title;
    }

    public void setTelephoto_camera_screen_finish_fail_instructions_txt(String telephoto_camera_screen_finish_fail_instructions_txt) {
        this.telephoto_camera_screen_finish_fail_instructions_txt = telephoto_camera_screen_finish_fail_instructions_txt;
    }

    public void setTelephoto_camera_screen_intro_instructions_txt(String telephoto_camera_screen_intro_instructions_txt) {
        this.telephoto_camera_screen_intro_instructions_txt = telephoto_camera_screen_intro_instructions_txt;
    }

    public void setTelephoto_camera_screen_running_instructions_txt(String telephoto_camera_screen_running_instructions_txt) {
        this.telephoto_camera_screen_running_instructions_txt = telephoto_camera_screen_running_instructions_txt;
    }

    /**
     * This key and the one used by setYou_must_allow_this_permission are set from the payload like
     * the rest. The setters do not check or change them in any way.
     */
    public void setThe_app_requires_these_permissions(String the_app_requires_these_permissions) {
        this.the_app_requires_these_permissions = the_app_requires_these_permissions;
    }

    public void setThreed_touch_screen_finish_fail_instructions_txt(String threed_touch_screen_finish_fail_instructions_txt) {
        this.threed_touch_screen_finish_fail_instructions_txt = threed_touch_screen_finish_fail_instructions_txt;
    }

    public void setThreed_touch_screen_intro_instructions_txt(String threed_touch_screen_intro_instructions_txt) {
        this.threed_touch_screen_intro_instructions_txt = threed_touch_screen_intro_instructions_txt;
    }

    public void setThreed_touch_screen_running_instructions_txt(String threed_touch_screen_running_instructions_txt) {
        this.threed_touch_screen_running_instructions_txt = threed_touch_screen_running_instructions_txt;
    }

    public void setTouch_accuracy_screen_finish_fail_instructions_txt(String touch_accuracy_screen_finish_fail_instructions_txt) {
        this.touch_accuracy_screen_finish_fail_instructions_txt = touch_accuracy_screen_finish_fail_instructions_txt;
    }

    public void setTouch_accuracy_screen_intro_instructions_txt(String touch_accuracy_screen_intro_instructions_txt) {
        this.touch_accuracy_screen_intro_instructions_txt = touch_accuracy_screen_intro_instructions_txt;
    }

    public void setTouch_accuracy_screen_running_instructions_txt(String touch_accuracy_screen_running_instructions_txt) {
        this.touch_accuracy_screen_running_instructions_txt = touch_accuracy_screen_running_instructions_txt;
    }

    public void setTouch_id_screen_finish_fail_instructions_txt(String touch_id_screen_finish_fail_instructions_txt) {
        this.touch_id_screen_finish_fail_instructions_txt = touch_id_screen_finish_fail_instructions_txt;
    }

    public void setTouch_id_screen_intro_instructions_txt(String touch_id_screen_intro_instructions_txt) {
        this.touch_id_screen_intro_instructions_txt = touch_id_screen_intro_instructions_txt;
    }

    public void setTouch_id_screen_permission_dialog_msg_txt(String touch_id_screen_permission_dialog_msg_txt) {
        this.touch_id_screen_permission_dialog_msg_txt = touch_id_screen_permission_dialog_msg_txt;
    }

    public void setTouch_id_screen_running_instructions_txt(String touch_id_screen_running_instructions_txt) {
        this.touch_id_screen_running_instructions_txt = touch_id_screen_running_instructions_txt;
    }

    public void setTouch_screen_finish_fail_instructions_txt(String touch_screen_finish_fail_instructions_txt) {
        this.touch_screen_finish_fail_instructions_txt = touch_screen_finish_fail_instructions_txt;
    }

    public void setTouch_screen_intro_instructions_txt(String touch_screen_intro_instructions_txt) {
        this.touch_screen_intro_instructions_txt = touch_screen_intro_instructions_txt;
    }

    public void setTouch_screen_running_instructions_txt(String touch_screen_running_instructions_txt) {
        this.touch_screen_running_instructions_txt = touch_screen_running_instructions_txt;
    }

    public void setVibration_screen_finish_fail_instructions_txt(String vibration_screen_finish_fail_instructions_txt) {
        this.vibration_screen_finish_fail_instructions_txt = vibration_screen_finish_fail_instructions_txt;
    }

    public void setVibration_screen_input_instructions_txt(String vibration_screen_input_instructions_txt) {
        this.vibration_screen_input_instructions_txt = vibration_screen_input_instructions_txt;
    }

    public void setVibration_screen_intro_instructions_txt(String vibration_screen_intro_instructions_txt) {
        this.vibration_screen_intro_instructions_txt = vibration_screen_intro_instructions_txt;
    }

    public void setVibration_screen_running_instructions_txt(String vibration_screen_running_instructions_txt) {
        this.vibration_screen_running_instructions_txt = vibration_screen_running_instructions_txt;
    }

    public void setWater_resistance_screen_finish_fail_instructions_txt(String water_resistance_screen_finish_fail_instructions_txt) {
        this.water_resistance_screen_finish_fail_instructions_txt = water_resistance_screen_finish_fail_instructions_txt;
    }

    public void setWater_resistance_screen_intro_instructions_txt(String water_resistance_screen_intro_instructions_txt) {
        this.water_resistance_screen_intro_instructions_txt = water_resistance_screen_intro_instructions_txt;
    }

    /**
     * The numbered water-resistance keys are separate JSON keys, one field each. Each number must
     * match the payload's key exactly, or that field stays null.
     */
    public void setWater_resistance_screen_running_0_btn_txt(String water_resistance_screen_running_0_btn_txt) {
        this.water_resistance_screen_running_0_btn_txt = water_resistance_screen_running_0_btn_txt;
    }

    /**
     * The running_N_instructions_txt keys form their own set, matched one by one like the button
     * keys above. A key the payload lacks leaves its field null, and no other index is used in its
     * place.
     */
    public void setWater_resistance_screen_running_0_instructions_txt(String water_resistance_screen_running_0_instructions_txt) {
        this.water_resistance_screen_running_0_instructions_txt = water_resistance_screen_running_0_instructions_txt;
    }

    public void setWater_resistance_screen_running_1_btn_txt(String water_resistance_screen_running_1_btn_txt) {
        this.water_resistance_screen_running_1_btn_txt = water_resistance_screen_running_1_btn_txt;
    }

    public void setWater_resistance_screen_running_1_instructions_txt(String water_resistance_screen_running_1_instructions_txt) {
        this.water_resistance_screen_running_1_instructions_txt = water_resistance_screen_running_1_instructions_txt;
    }

    public void setWater_resistance_screen_running_2_btn_txt(String water_resistance_screen_running_2_btn_txt) {
        this.water_resistance_screen_running_2_btn_txt = water_resistance_screen_running_2_btn_txt;
    }

    public void setWater_resistance_screen_running_2_instructions_txt(String water_resistance_screen_running_2_instructions_txt) {
        this.water_resistance_screen_running_2_instructions_txt = water_resistance_screen_running_2_instructions_txt;
    }

    public void setWater_resistance_screen_running_3_instructions_txt(String water_resistance_screen_running_3_instructions_txt) {
        this.water_resistance_screen_running_3_instructions_txt = water_resistance_screen_running_3_instructions_txt;
    }

    public void setWater_resistance_screen_running_4_instructions_txt(String water_resistance_screen_running_4_instructions_txt) {
        this.water_resistance_screen_running_4_instructions_txt = water_resistance_screen_running_4_instructions_txt;
    }

    public void setWater_resistance_screen_running_6_instructions_txt(String water_resistance_screen_running_6_instructions_txt) {
        this.water_resistance_screen_running_6_instructions_txt = water_resistance_screen_running_6_instructions_txt;
    }

    public void setWifi_screen_finish_fail_instructions_txt(String wifi_screen_finish_fail_instructions_txt) {
        this.wifi_screen_finish_fail_instructions_txt = wifi_screen_finish_fail_instructions_txt;
    }

    public void setWifi_screen_intro_instructions_txt(String wifi_screen_intro_instructions_txt) {
        this.wifi_screen_intro_instructions_txt = wifi_screen_intro_instructions_txt;
    }

    public void setWifi_screen_permission_dialog_android_title_txt(String wifi_screen_permission_dialog_android_title_txt) {
        this.wifi_screen_permission_dialog_android_title_txt = wifi_screen_permission_dialog_android_title_txt;
    }

    public void setWifi_screen_running_instructions_txt(String wifi_screen_running_instructions_txt) {
        this.wifi_screen_running_instructions_txt = wifi_screen_running_instructions_txt;
    }

    public void setWired_charging_screen_finish_fail_instructions_txt(String wired_charging_screen_finish_fail_instructions_txt) {
        this.wired_charging_screen_finish_fail_instructions_txt = wired_charging_screen_finish_fail_instructions_txt;
    }

    public void setWired_charging_screen_intro_instructions_txt(String wired_charging_screen_intro_instructions_txt) {
        this.wired_charging_screen_intro_instructions_txt = wired_charging_screen_intro_instructions_txt;
    }

    public void setWired_charging_screen_running_1_instructions_txt(String wired_charging_screen_running_1_instructions_txt) {
        this.wired_charging_screen_running_1_instructions_txt = wired_charging_screen_running_1_instructions_txt;
    }

    public void setWireless_charging_screen_bat_full_dialog_error_msg(String wireless_charging_screen_bat_full_dialog_error_msg) {
        this.wireless_charging_screen_bat_full_dialog_error_msg = wireless_charging_screen_bat_full_dialog_error_msg;
    }

    public void setWireless_charging_screen_finish_fail_instructions_txt(String wireless_charging_screen_finish_fail_instructions_txt) {
        this.wireless_charging_screen_finish_fail_instructions_txt = wireless_charging_screen_finish_fail_instructions_txt;
    }

    public void setWireless_charging_screen_intro_instructions_txt(String wireless_charging_screen_intro_instructions_txt) {
        this.wireless_charging_screen_intro_instructions_txt = wireless_charging_screen_intro_instructions_txt;
    }

    public void setWireless_charging_screen_no_charging_dialog_error_msg(String wireless_charging_screen_no_charging_dialog_error_msg) {
        this.wireless_charging_screen_no_charging_dialog_error_msg = wireless_charging_screen_no_charging_dialog_error_msg;
    }

    public void setWireless_charging_screen_running_instructions_txt(String wireless_charging_screen_running_instructions_txt) {
        this.wireless_charging_screen_running_instructions_txt = wireless_charging_screen_running_instructions_txt;
    }

    public void setYou_must_allow_this_permission(String you_must_allow_this_permission) {
        this.you_must_allow_this_permission = you_must_allow_this_permission;
    }

    /**
     * This setter assigns the same field as setWired_charging_screen_intro_instructions_txt, so
     * whichever of the two runs last decides the value. Both names are public, so if the field is
     * renamed or removed, both setters need the same change.
     */
    public void setwired_charging_screen_intro_instructions_txt(String wired_charging_screen_intro_instructions_txt) {
        this.wired_charging_screen_intro_instructions_txt = wired_charging_screen_intro_instructions_txt;
    }

    /**
     * This setter assigns the same field as setWired_charging_screen_running_1_instructions_txt,
     * and the later call of the two wins. Keep both setters in step when changing the field.
     */
    public void setwired_charging_screen_running_1_instructions_txt(String wired_charging_screen_running_1_instructions_txt) {
        this.wired_charging_screen_running_1_instructions_txt = wired_charging_screen_running_1_instructions_txt;
    }

    @SerializedName("proximity_screen_running_instructions_txt")
    @Expose
    private String proximity_screen_running_instructions_txt;
    @SerializedName("qr_front_camera_screen_finish_fail_instructions_txt")
    @Expose
    private String qr_front_camera_screen_finish_fail_instructions_txt;
    @SerializedName("qr_front_camera_screen_intro_instructions_txt")
    @Expose
    private String qr_front_camera_screen_intro_instructions_txt;
    @SerializedName("qr_front_camera_screen_running_instructions_txt")
    @Expose
    private String qr_front_camera_screen_running_instructions_txt;
    /**
     * This key uses camelCase for "quickTest", unlike the snake_case keys around it. It must stay
     * exactly as written, because Gson matches keys case-sensitively and a changed spelling would
     * leave the field null.
     */
    @SerializedName("quickTest_screen_intro_instructions_txt")
    @Expose
    private String quickTest_screen_intro_instructions_txt;
    @SerializedName("quick_test_finish_sub_title")
    @Expose
    private String quick_test_finish_sub_title;
    @SerializedName("quick_test_finish_text_title")
    @Expose
    private String quick_test_finish_text_title;
    @SerializedName("quick_test_instructions_txt")
    @Expose
    private String quick_test_instructions_txt;
    @SerializedName("quick_test_step_1_please_wait")
    @Expose
    private String quick_test_step_1_please_wait;
    @SerializedName("quick_test_step_1_start_sub_title_front_camera_bold_text")
    @Expose
    private String quick_test_step_1_start_sub_title_front_camera_bold_text;
    @SerializedName("quick_test_step_1_start_sub_title_screen_bold_text")
    @Expose
    private String quick_test_step_1_start_sub_title_screen_bold_text;
    @SerializedName("quick_test_step_1_sub_title")
    @Expose
    private String quick_test_step_1_sub_title;
    @SerializedName("quick_test_step_1_title_text")
    @Expose
    private String quick_test_step_1_title_text;
    @SerializedName("quick_test_step_2_run_text_explain")
    @Expose
    private String quick_test_step_2_run_text_explain;
    @SerializedName("quick_test_step_2_title_text")
    @Expose
    private String quick_test_step_2_title_text;
    @SerializedName("quick_test_step_3_run_text_explain")
    @Expose
    private String quick_test_step_3_run_text_explain;
    @SerializedName("quick_test_step_3_sub_title")
    @Expose
    private String quick_test_step_3_sub_title;
    @SerializedName("quick_test_step_3_title_text")
    @Expose
    private String quick_test_step_3_title_text;
    @SerializedName("quick_test_txt_title")
    @Expose
    private String quick_test_txt_title;
    @SerializedName("quick_title_text_just_a_moment")
    @Expose
    private String quick_title_text_just_a_moment;
    @SerializedName("quick_title_text_list_to_earpiece")
    @Expose
    private String quick_title_text_list_to_earpiece;
    @SerializedName("quick_title_text_say_numbers")
    @Expose
    private String quick_title_text_say_numbers;
    @SerializedName("routing_page_buy_back_txt")
    @Expose
    private String routing_page_buy_back_txt;
    @SerializedName("routing_page_claim_txt")
    @Expose
    private String routing_page_claim_txt;
    @SerializedName("routing_page_diagnostics_txt")
    @Expose
    private String routing_page_diagnostics_txt;
    @SerializedName("routing_page_insure_device_txt")
    @Expose
    private String routing_page_insure_device_txt;
    @SerializedName("routing_page_sub_title")
    @Expose
    private String routing_page_sub_title;
    @SerializedName("routing_page_title")
    @Expose
    private String routing_page_title;
    @SerializedName("routing_page_what_would_you_like_to_do")
    @Expose
    private String routing_page_what_would_you_like_to_do;
    @SerializedName("share_companion_push_message_title")
    @Expose
    private String share_companion_push_message_title;
    @SerializedName("share_companion_text_message")
    @Expose
    private String share_companion_text_message;
    @SerializedName("speakers_screen_finish_fail_instructions_txt")
    @Expose
    private String speakers_screen_finish_fail_instructions_txt;
    @SerializedName("speakers_screen_input_instructions_txt")
    @Expose
    private String speakers_screen_input_instructions_txt;
    @SerializedName("speakers_screen_intro_instructions_txt")
    @Expose
    private String speakers_screen_intro_instructions_txt;
    @SerializedName("speakers_screen_running_instructions_txt")
    @Expose
    private String speakers_screen_running_instructions_txt;
    /**
     * As with the quickTest key, "stressTest" is camelCase and must match the payload's spelling
     * exactly.
     */
    @SerializedName("stressTest")
    @Expose
    private String stressTest;
    @SerializedName("summary_page_offer_btn_txt")
    @Expose
    private String summary_page_offer_btn_txt;
    @SerializedName("summary_page_redo_failed_btn_txt")
    @Expose
    private String summary_page_redo_failed_btn_txt;
    @SerializedName("summary_page_title")
    @Expose
    private String summary_page_title;
    @SerializedName("telephoto_camera_screen_finish_fail_instructions_txt")
    @Expose
    private String telephoto_camera_screen_finish_fail_instructions_txt;
    @SerializedName("the_app_requires_these_permissions")
    @Expose
    private String the_app_requires_these_permissions;
}
