package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    @Expose @SerializedName("send_sms_title_txt")
    private String send_sms_title_txt;

    @Expose @SerializedName("send_sms_error_content")
    private String send_sms_error_content;

    @Expose @SerializedName("send_sms_phone_input_hint")
    private String send_sms_phone_input_hint;

    @Expose @SerializedName("sms_send_btn_txt")
    private String sms_send_btn_txt;

    @Expose @SerializedName("success_sms_send_txt")
    private String success_sms_send_txt;

    @Expose @SerializedName("send_sms_error_title")
    private String send_sms_error_title;

    @SerializedName("return_service_title")
    private String return_service_title;

    @Expose @SerializedName("return_service_msg")
    private String return_service_msg;

    @Expose @SerializedName("routing_page_insure_device_txt")
    private String routing_page_insure_device_txt;

    @Expose @SerializedName("routing_page_buy_back_txt")
    private String routing_page_buy_back_txt;

    @Expose @SerializedName("routing_page_diagnostics_txt")
    private String routing_page_diagnostics_txt;

    @Expose @SerializedName("routing_page_claim_txt")
    private String routing_page_claim_txt;

    @Expose @SerializedName("routing_page_what_would_you_like_to_do")
    private String routing_page_what_would_you_like_to_do;

    @Expose @SerializedName("routing_page_title")
    private String routing_page_title;

    @Expose @SerializedName("routing_page_sub_title")
    private String routing_page_sub_title;

    /**
     * This key is camelCase, unlike the others. Gson matches names case-sensitively, so it must
     * match the JSON exactly.
     */
    @Expose @SerializedName("stressTest")
    private String stressTest;

    @Expose @SerializedName("summary_page_title")
    private String summary_page_title;

    @Expose @SerializedName("summary_page_offer_btn_txt")
    private String summary_page_offer_btn_txt;

    @Expose @SerializedName("summary_page_redo_failed_btn_txt")
    private String summary_page_redo_failed_btn_txt;

    @Expose @SerializedName("back_press_text_press_back_text_end_test")
    private String back_press_text_press_back_text_end_test;

    @Expose @SerializedName("quick_test_txt_title")
    private String quick_test_txt_title;

    @Expose @SerializedName("quick_test_step_1_title_text")
    private String quick_test_step_1_title_text;

    @Expose @SerializedName("quick_test_step_1_sub_title")
    private String quick_test_step_1_sub_title;

    @Expose @SerializedName("quick_test_step_1_start_sub_title_screen_bold_text")
    private String quick_test_step_1_start_sub_title_screen_bold_text;

    @Expose @SerializedName("quick_test_step_1_start_sub_title_front_camera_bold_text")
    private String quick_test_step_1_start_sub_title_front_camera_bold_text;

    @Expose @SerializedName("quick_test_step_1_please_wait")
    private String quick_test_step_1_please_wait;

    @Expose @SerializedName("quick_test_step_2_title_text")
    private String quick_test_step_2_title_text;

    @Expose @SerializedName("quick_test_step_3_title_text")
    private String quick_test_step_3_title_text;

    @Expose @SerializedName("quick_test_step_2_run_text_explain")
    private String quick_test_step_2_run_text_explain;

    @Expose @SerializedName("quick_test_step_3_sub_title")
    private String quick_test_step_3_sub_title;

    @Expose @SerializedName("quick_test_step_3_run_text_explain")
    private String quick_test_step_3_run_text_explain;

    @Expose @SerializedName("quick_test_instructions_txt")
    private String quick_test_instructions_txt;

    @Expose @SerializedName("quick_title_text_just_a_moment")
    private String quick_title_text_just_a_moment;

    @Expose @SerializedName("quick_title_text_list_to_earpiece")
    private String quick_title_text_list_to_earpiece;

    @Expose @SerializedName("quick_title_text_say_numbers")
    private String quick_title_text_say_numbers;

    @SerializedName("touch_id_screen_finish_fail_instructions_txt")
    private String touch_id_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("touch_id_screen_intro_instructions_txt")
    private String touch_id_screen_intro_instructions_txt;

    @Expose @SerializedName("touch_id_screen_running_instructions_txt")
    private String touch_id_screen_running_instructions_txt;

    @Expose @SerializedName("touch_id_screen_permission_dialog_msg_txt")
    private String touch_id_screen_permission_dialog_msg_txt;

    @Expose @SerializedName("wireless_charging_screen_finish_fail_instructions_txt")
    private String wireless_charging_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("wireless_charging_screen_intro_instructions_txt")
    private String wireless_charging_screen_intro_instructions_txt;

    @Expose @SerializedName("wireless_charging_screen_running_instructions_txt")
    private String wireless_charging_screen_running_instructions_txt;

    @Expose @SerializedName("wireless_charging_screen_no_charging_dialog_error_msg")
    private String wireless_charging_screen_no_charging_dialog_error_msg;

    @Expose @SerializedName("wireless_charging_screen_bat_full_dialog_error_msg")
    private String wireless_charging_screen_bat_full_dialog_error_msg;

    @Expose @SerializedName("wired_charging_screen_finish_fail_instructions_txt")
    private String wired_charging_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("wired_charging_screen_intro_instructions_txt")
    private String wired_charging_screen_intro_instructions_txt;

    @Expose @SerializedName("wired_charging_screen_running_1_instructions_txt")
    private String wired_charging_screen_running_1_instructions_txt;

    @Expose @SerializedName("speakers_screen_finish_fail_instructions_txt")
    private String speakers_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("speakers_screen_intro_instructions_txt")
    private String speakers_screen_intro_instructions_txt;

    @Expose @SerializedName("speakers_screen_input_instructions_txt")
    private String speakers_screen_input_instructions_txt;

    @Expose @SerializedName("speakers_screen_running_instructions_txt")
    private String speakers_screen_running_instructions_txt;

    @Expose @SerializedName("bluetooth_screen_finish_fail_instructions_txt")
    private String bluetooth_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("bluetooth_screen_intro_instructions_txt")
    private String bluetooth_screen_intro_instructions_txt;

    @Expose @SerializedName("bluetooth_screen_running_instructions_txt")
    private String bluetooth_screen_running_instructions_txt;

    @Expose @SerializedName("bluetooth_screen_bluetooth_off_instructions_txt")
    private String bluetooth_screen_bluetooth_off_instructions_txt;

    @Expose @SerializedName("bluetooth_screen_bluetooth_off_instructions_txttwo")
    private String bluetooth_screen_bluetooth_off_instructions_txttwo;

    @Expose @SerializedName("touch_screen_finish_fail_instructions_txt")
    private String touch_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("touch_screen_intro_instructions_txt")
    private String touch_screen_intro_instructions_txt;

    @Expose @SerializedName("touch_screen_running_instructions_txt")
    private String touch_screen_running_instructions_txt;

    @Expose @SerializedName("touch_accuracy_screen_finish_fail_instructions_txt")
    private String touch_accuracy_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("touch_accuracy_screen_intro_instructions_txt")
    private String touch_accuracy_screen_intro_instructions_txt;

    @Expose @SerializedName("touch_accuracy_screen_running_instructions_txt")
    private String touch_accuracy_screen_running_instructions_txt;

    @Expose @SerializedName("threed_touch_screen_finish_fail_instructions_txt")
    private String threed_touch_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("threed_touch_screen_intro_instructions_txt")
    private String threed_touch_screen_intro_instructions_txt;

    @Expose @SerializedName("threed_touch_screen_running_instructions_txt")
    private String threed_touch_screen_running_instructions_txt;

    @Expose @SerializedName("advanced_mic_screen_finish_fail_instructions_txt")
    private String advanced_mic_screen_finish_fail_instructions_txt;

    @SerializedName("advanced_mic_screen_intro_instructions_txt")
    private String advanced_mic_screen_intro_instructions_txt;

    @Expose @SerializedName("accelerometer_screen_finish_fail_instructions_txt")
    private String accelerometer_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("accelerometer_screen_intro_instructions_txt")
    private String accelerometer_screen_intro_instructions_txt;

    @Expose @SerializedName("accelerometer_screen_running_instructions_txt")
    private String accelerometer_screen_running_instructions_txt;

    @Expose @SerializedName("battery_screen_finish_fail_instructions_txt")
    private String battery_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("battery_screen_intro_instructions_txt")
    private String battery_screen_intro_instructions_txt;

    @Expose @SerializedName("battery_screen_running_instructions_txt")
    private String battery_screen_running_instructions_txt;

    @Expose @SerializedName("back_camera_screen_finish_fail_instructions_txt")
    private String back_camera_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("back_camera_screen_intro_instructions_txt")
    private String back_camera_screen_intro_instructions_txt;

    @Expose @SerializedName("back_camera_screen_running_instructions_txt")
    private String back_camera_screen_running_instructions_txt;

    @Expose @SerializedName("broken_screen_dialog_msg_no_tester_device_connection_txt")
    private String broken_screen_dialog_msg_no_tester_device_connection_txt;

    @Expose @SerializedName("broken_screen_dialog_title_no_tester_device_connection_txt")
    private String broken_screen_dialog_title_no_tester_device_connection_txt;

    @Expose @SerializedName("broken_screen_dialog_title_fail_blur_txt")
    private String broken_screen_dialog_title_fail_blur_txt;

    @Expose @SerializedName("broken_screen_finish_fail_blur_txt")
    private String broken_screen_finish_fail_blur_txt;

    @Expose @SerializedName("broken_screen_connection_error_title")
    private String broken_screen_connection_error_title;

    @Expose @SerializedName("broken_screen_connection_error_msg")
    private String broken_screen_connection_error_msg;

    @Expose @SerializedName("broken_screen_finish_fail_blur_image")
    private String broken_screen_finish_fail_blur_image;

    @Expose @SerializedName("broken_screen_dialog_msg_moved_warning")
    private String broken_screen_dialog_msg_moved_warning;

    @Expose @SerializedName("broken_screen_dialog_msg_no_internet_txt")
    private String broken_screen_dialog_msg_no_internet_txt;

    @Expose @SerializedName("broken_screen_dialog_title_no_internet_txt")
    private String broken_screen_dialog_title_no_internet_txt;

    @Expose @SerializedName("broken_screen_dialog_title_fail_something_went_wrong")
    private String broken_screen_dialog_title_fail_something_went_wrong;

    @Expose @SerializedName("broken_screen_attemp_connect")
    private String broken_screen_attemp_connect;

    @Expose @SerializedName("broken_screen_dialog_title_no_phone_detected")
    private String broken_screen_dialog_title_no_phone_detected;

    @Expose @SerializedName("alternative_back_camera_screen_finish_fail_instructions_txt")
    private String alternative_back_camera_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("alternative_back_camera_screen_intro_instructions_txt")
    private String alternative_back_camera_screen_intro_instructions_txt;

    @Expose @SerializedName("alternative_back_camera_screen_running_instructions_txt")
    private String alternative_back_camera_screen_running_instructions_txt;

    @SerializedName("water_resistance_screen_running_0_btn_txt")
    private String water_resistance_screen_running_0_btn_txt;

    @Expose @SerializedName("water_resistance_screen_running_0_instructions_txt")
    private String water_resistance_screen_running_0_instructions_txt;

    @Expose @SerializedName("water_resistance_screen_running_1_btn_txt")
    private String water_resistance_screen_running_1_btn_txt;

    @Expose @SerializedName("water_resistance_screen_running_1_instructions_txt")
    private String water_resistance_screen_running_1_instructions_txt;

    @Expose @SerializedName("water_resistance_screen_running_2_btn_txt")
    private String water_resistance_screen_running_2_btn_txt;

    @Expose @SerializedName("water_resistance_screen_running_2_instructions_txt")
    private String water_resistance_screen_running_2_instructions_txt;

    @Expose @SerializedName("water_resistance_screen_running_3_instructions_txt")
    private String water_resistance_screen_running_3_instructions_txt;

    @Expose @SerializedName("water_resistance_screen_running_4_instructions_txt")
    private String water_resistance_screen_running_4_instructions_txt;

    @Expose @SerializedName("water_resistance_screen_running_6_instructions_txt")
    private String water_resistance_screen_running_6_instructions_txt;

    @Expose @SerializedName("telephoto_camera_screen_finish_fail_instructions_txt")
    private String telephoto_camera_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("telephoto_camera_screen_intro_instructions_txt")
    private String telephoto_camera_screen_intro_instructions_txt;

    @Expose @SerializedName("telephoto_camera_screen_running_instructions_txt")
    private String telephoto_camera_screen_running_instructions_txt;

    @Expose @SerializedName("wifi_screen_finish_fail_instructions_txt")
    private String wifi_screen_finish_fail_instructions_txt;

    @Expose @SerializedName("wifi_screen_intro_instructions_txt")
    private String wifi_screen_intro_instructions_txt;

    @Expose @SerializedName("wifi_screen_permission_dialog_android_title_txt")
    private String wifi_screen_permission_dialog_android_title_txt;

    @Expose @SerializedName("wifi_screen_running_instructions_txt")
    private String wifi_screen_running_instructions_txt;

    @Expose @SerializedName("the_app_requires_these_permissions")
    private String the_app_requires_these_permissions;

    @Expose @SerializedName("you_must_allow_this_permission")
    private String you_must_allow_this_permission;

    /**
     * Returns true only when s has at least one character, so null and "" both give false. A
     * string of spaces passes and is returned as the translation.
     */
    private boolean checkNullOrEmpty(String s) {
        return s != null && s.length() > 0;
    }

    // Falls back to the key itself when the translation is missing or empty.
    private String getTranslatedValue(String label, String val) {
        // Starts as the key, so with the literal keys the getters pass, the result is never null.
        // For example, if the battery intro field is null, that getter returns
        // "battery_screen_intro_instructions_txt". If the field is "Charge", it returns "Charge".
        String res = label;
        if (checkNullOrEmpty(val)) {
            res = val;
        } else {
            // Logs on every lookup, not once. A missing value is reported each time a screen asks
            // for it.
            loggIssueStr(label, val);
        }
        return res;
    }

    private void loggIssueStr(String labelKey, String val) {
        // The two checks exclude each other. This method is called only on the miss path, so
        // exactly one message is written per call.
        if (val == null) {
            DebugLog.log("devtag", labelKey + " is NULL in Translations class");
        }
        if (val != null && val.length() == 0) {
            DebugLog.log("devtag", labelKey + " is Empty in Translations class");
        }
    }

    public String getAccelerometer_screen_finish_fail_instructions_txt() {
        // The label must be spelled exactly like the @SerializedName key, because it is the text
        // shown when the value is missing. A mismatch would show a different string without
        // raising any error.
        return getTranslatedValue("accelerometer_screen_finish_fail_instructions_txt", accelerometer_screen_finish_fail_instructions_txt);
    }

    public String getAccelerometer_screen_intro_instructions_txt() {
        return getTranslatedValue("accelerometer_screen_intro_instructions_txt", accelerometer_screen_intro_instructions_txt);

    }

    public String getAccelerometer_screen_running_instructions_txt() {
        return getTranslatedValue("accelerometer_screen_running_instructions_txt", accelerometer_screen_running_instructions_txt);
    }

    public String getAdvanced_mic_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("advanced_mic_screen_finish_fail_instructions_txt", advanced_mic_screen_finish_fail_instructions_txt);
    }

    public String getAdvanced_mic_screen_intro_instructions_txt() {
        return getTranslatedValue("advanced_mic_screen_intro_instructions_txt", advanced_mic_screen_intro_instructions_txt);
    }

    public String getAlternative_back_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_finish_fail_instructions_txt", alternative_back_camera_screen_finish_fail_instructions_txt);
    }

    public String getAlternative_back_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_intro_instructions_txt", alternative_back_camera_screen_intro_instructions_txt);
    }

    public String getAlternative_back_camera_screen_running_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_running_instructions_txt", alternative_back_camera_screen_running_instructions_txt);
    }

    public String getBack_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("back_camera_screen_finish_fail_instructions_txt", back_camera_screen_finish_fail_instructions_txt);
    }

    public String getBack_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("back_camera_screen_intro_instructions_txt", back_camera_screen_intro_instructions_txt);
    }

    public String getBack_camera_screen_running_instructions_txt() {
        return getTranslatedValue("back_camera_screen_running_instructions_txt", back_camera_screen_running_instructions_txt);
    }

    /**
     * Unlike the other getters here, this one skips getTranslatedValue. A null or empty value
     * reaches the caller unchanged, nothing is logged, and the key is not returned in its place.
     */
    public String getBack_press_text_press_back_text_end_test() {
        return back_press_text_press_back_text_end_test;
    }

    public String getBattery_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("battery_screen_finish_fail_instructions_txt", battery_screen_finish_fail_instructions_txt);
    }

    public String getBattery_screen_intro_instructions_txt() {
        return getTranslatedValue("battery_screen_intro_instructions_txt", battery_screen_intro_instructions_txt);
    }

    public String getBattery_screen_running_instructions_txt() {
        return getTranslatedValue("battery_screen_running_instructions_txt", battery_screen_running_instructions_txt);
    }

    public String getBluetooth_screen_bluetooth_off_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_bluetooth_off_instructions_txt", bluetooth_screen_bluetooth_off_instructions_txt);
    }

    public String getBluetooth_screen_bluetooth_off_instructions_txttwo() {
        // The "txttwo" suffix is part of the key. It must stay as written in both the annotation
        // and this label.
        return getTranslatedValue("bluetooth_screen_bluetooth_off_instructions_txttwo", bluetooth_screen_bluetooth_off_instructions_txttwo);
    }

    public String getBluetooth_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_finish_fail_instructions_txt", bluetooth_screen_finish_fail_instructions_txt);
    }

    public String getBluetooth_screen_intro_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_intro_instructions_txt", bluetooth_screen_intro_instructions_txt);
    }

    public String getBluetooth_screen_running_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_running_instructions_txt", bluetooth_screen_running_instructions_txt);
    }

    public String getBroken_screen_attemp_connect() {
        return getTranslatedValue("broken_screen_attemp_connect", broken_screen_attemp_connect);
    }

    public String getBroken_screen_connection_error_msg() {
        return getTranslatedValue("broken_screen_connection_error_msg", broken_screen_connection_error_msg);
    }

    public String getBroken_screen_connection_error_title() {
        return getTranslatedValue("broken_screen_connection_error_title", broken_screen_connection_error_title);
    }

    public String getBroken_screen_dialog_msg_moved_warning() {
        return getTranslatedValue("broken_screen_dialog_msg_moved_warning", broken_screen_dialog_msg_moved_warning);
    }

    public String getBroken_screen_dialog_msg_no_internet_txt() {
        return getTranslatedValue("broken_screen_dialog_msg_no_internet_txt", broken_screen_dialog_msg_no_internet_txt);
    }

    public String getBroken_screen_dialog_msg_no_tester_device_connection_txt() {
        return getTranslatedValue("broken_screen_dialog_msg_no_tester_device_connection_txt", broken_screen_dialog_msg_no_tester_device_connection_txt);
    }

    public String getBroken_screen_dialog_title_fail_blur_txt() {
        return getTranslatedValue("broken_screen_dialog_title_fail_blur_txt", broken_screen_dialog_title_fail_blur_txt);
    }

    public String getBroken_screen_dialog_title_fail_something_went_wrong() {
        return getTranslatedValue("broken_screen_dialog_title_fail_something_went_wrong", broken_screen_dialog_title_fail_something_went_wrong);
    }

    public String getBroken_screen_dialog_title_no_internet_txt() {
        return getTranslatedValue("broken_screen_dialog_title_no_internet_txt", broken_screen_dialog_title_no_internet_txt);
    }

    public String getBroken_screen_dialog_title_no_phone_detected() {
        return getTranslatedValue("broken_screen_dialog_title_no_phone_detected", broken_screen_dialog_title_no_phone_detected);
    }

    public String getBroken_screen_dialog_title_no_tester_device_connection_txt() {
        return getTranslatedValue("broken_screen_dialog_title_no_tester_device_connection_txt", broken_screen_dialog_title_no_tester_device_connection_txt);
    }

    public String getBroken_screen_finish_fail_blur_image() {
        // Uses the same fallback as the text getters, so a missing value yields this key string
        // rather than null.
        return getTranslatedValue("broken_screen_finish_fail_blur_image", broken_screen_finish_fail_blur_image);
    }

    public String getBroken_screen_finish_fail_blur_txt() {
        return getTranslatedValue("broken_screen_finish_fail_blur_txt", broken_screen_finish_fail_blur_txt);
    }

}
