package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/*
 * Each getter looks up a localized display string by its key, passing the
 * stored field value as the fallback.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    @SerializedName("multi_cam_error_title_text_no_extra_cameras")
    @Expose
    private String multi_cam_error_title_text_no_extra_cameras;
    @SerializedName("multi_cam_error_title_text_no_facing_assigned")
    @Expose
    private String multi_cam_error_title_text_no_facing_assigned;
    @SerializedName("multi_cam_instruction_title_text_set_camera_to_front")
    @Expose
    private String multi_cam_instruction_title_text_set_camera_to_front;
    @SerializedName("multi_camera_front_finish_fail_instructions_txt")
    @Expose
    private String multi_camera_front_finish_fail_instructions_txt;
    @SerializedName("multi_camera_front_intro_instructions_txt")
    @Expose
    private String multi_camera_front_intro_instructions_txt;
    @SerializedName("multi_camera_main_finish_fail_instructions_txt")
    @Expose
    private String multi_camera_main_finish_fail_instructions_txt;
    @SerializedName("multi_camera_main_intro_instructions_txt")
    @Expose
    private String multi_camera_main_intro_instructions_txt;
    /**
     * The number fields are declared in alphabetical order, not numeric order. Reaching them by
     * position would scramble the digits, so call each one by its own getter.
     */
    @SerializedName("number_eight_text")
    @Expose
    private String number_eight_text;
    @SerializedName("number_five_text")
    @Expose
    private String number_five_text;
    @SerializedName("number_four_text")
    @Expose
    private String number_four_text;
    @SerializedName("number_nine_text")
    @Expose
    private String number_nine_text;
    @SerializedName("number_one_text")
    @Expose
    private String number_one_text;
    @SerializedName("number_seven_text")
    @Expose
    private String number_seven_text;
    @SerializedName("number_six_text")
    @Expose
    private String number_six_text;
    @SerializedName("number_three_text")
    @Expose
    private String number_three_text;
    @SerializedName("number_two_text")
    @Expose
    private String number_two_text;
    @SerializedName("number_zero_text")
    @Expose
    private String number_zero_text;
    @SerializedName("ok_got_it")
    @Expose
    private String ok_got_it;
    @SerializedName("phone_call_screen_finish_fail_instructions_txt")
    @Expose
    private String phone_call_screen_finish_fail_instructions_txt;
    @SerializedName("phone_call_screen_intro_instructions_txt")
    @Expose
    private String phone_call_screen_intro_instructions_txt;
    @SerializedName("phone_call_screen_running_instructions_txt")
    @Expose
    private String phone_call_screen_running_instructions_txt;
    @SerializedName("pinch_screen_finish_fail_instructions_txt")
    @Expose
    private String pinch_screen_finish_fail_instructions_txt;
    @SerializedName("pinch_screen_intro_instructions_txt")
    @Expose
    private String pinch_screen_intro_instructions_txt;
    @SerializedName("pinch_screen_running_instructions_txt")
    @Expose
    private String pinch_screen_running_instructions_txt;
    @SerializedName("proximity_screen_finish_fail_instructions_txt")
    @Expose
    private String proximity_screen_finish_fail_instructions_txt;
    @SerializedName("proximity_screen_intro_instructions_txt")
    @Expose
    private String proximity_screen_intro_instructions_txt;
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
     * This key mixes camelCase with underscores, unlike its neighbours. Gson matches serialized
     * names exactly, case included, so "quickTest" must not be normalised to "quick_test" here or
     * in the getter.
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
    /**
     * The serialized name and the getter key at 341 must stay identical for this field, as for
     * every other.
     */
    @SerializedName("return_service_title")
    private String return_service_title;

    /**
     * When the JSON has no such property, Gson leaves the String field at its default of null, so
     * this fallback argument can be null.
     */
    public String getMulti_cam_error_title_text_no_extra_cameras() {
        // The key literal is a separate copy of the serialized name. Changing one without the
        // other makes the lookup key and the JSON mapping disagree, and each still compiles. The
        // field is only the fallback; the returned text is whatever getTranslatedValue gives back
        // for this key.
        return getTranslatedValue("multi_cam_error_title_text_no_extra_cameras", multi_cam_error_title_text_no_extra_cameras);
    }

    public String getMulti_cam_error_title_text_no_facing_assigned() {
        return getTranslatedValue("multi_cam_error_title_text_no_facing_assigned", multi_cam_error_title_text_no_facing_assigned);
    }

    public String getMulti_cam_instruction_title_text_set_camera_to_front() {
        return getTranslatedValue("multi_cam_instruction_title_text_set_camera_to_front", multi_cam_instruction_title_text_set_camera_to_front);
    }

    public String getMulti_camera_front_finish_fail_instructions_txt() {
        return getTranslatedValue("multi_camera_front_finish_fail_instructions_txt", multi_camera_front_finish_fail_instructions_txt);
    }

    public String getMulti_camera_front_intro_instructions_txt() {
        return getTranslatedValue("multi_camera_front_intro_instructions_txt", multi_camera_front_intro_instructions_txt);
    }

    public String getMulti_camera_main_finish_fail_instructions_txt() {
        return getTranslatedValue("multi_camera_main_finish_fail_instructions_txt", multi_camera_main_finish_fail_instructions_txt);
    }

    public String getMulti_camera_main_intro_instructions_txt() {
        return getTranslatedValue("multi_camera_main_intro_instructions_txt", multi_camera_main_intro_instructions_txt);
    }

    /**
     * Every getter delegates to getTranslatedValue with a literal key. A key absent from the
     * translation source still yields whatever that method returns for the stored fallback.
     */
    public String getNumber_eight_text() {
        return getTranslatedValue("number_eight_text", number_eight_text);
    }

    public String getNumber_five_text() {
        return getTranslatedValue("number_five_text", number_five_text);
    }

    public String getNumber_four_text() {
        return getTranslatedValue("number_four_text", number_four_text);
    }

    public String getNumber_nine_text() {
        return getTranslatedValue("number_nine_text", number_nine_text);
    }

    public String getNumber_one_text() {
        return getTranslatedValue("number_one_text", number_one_text);
    }

    public String getNumber_seven_text() {
        return getTranslatedValue("number_seven_text", number_seven_text);
    }

    public String getNumber_six_text() {
        return getTranslatedValue("number_six_text", number_six_text);
    }

    public String getNumber_three_text() {
        return getTranslatedValue("number_three_text", number_three_text);
    }

    public String getNumber_two_text() {
        return getTranslatedValue("number_two_text", number_two_text);
    }

    public String getNumber_zero_text() {
        return getTranslatedValue("number_zero_text", number_zero_text);
    }

    /**
     * The key ok_got_it has no _txt suffix. Keys here follow no single naming pattern, so each
     * must be copied rather than derived from a rule.
     */
    public String getOk_got_it() {
        return getTranslatedValue("ok_got_it", ok_got_it);
    }

    public String getPhone_call_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("phone_call_screen_finish_fail_instructions_txt", phone_call_screen_finish_fail_instructions_txt);
    }

    public String getPhone_call_screen_intro_instructions_txt() {
        return getTranslatedValue("phone_call_screen_intro_instructions_txt", phone_call_screen_intro_instructions_txt);
    }

    public String getPhone_call_screen_running_instructions_txt() {
        return getTranslatedValue("phone_call_screen_running_instructions_txt", phone_call_screen_running_instructions_txt);
    }

    public String getPinch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("pinch_screen_finish_fail_instructions_txt", pinch_screen_finish_fail_instructions_txt);
    }

    public String getPinch_screen_intro_instructions_txt() {
        return getTranslatedValue("pinch_screen_intro_instructions_txt", pinch_screen_intro_instructions_txt);
    }

    public String getPinch_screen_running_instructions_txt() {
        return getTranslatedValue("pinch_screen_running_instructions_txt", pinch_screen_running_instructions_txt);
    }

    public String getProximity_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("proximity_screen_finish_fail_instructions_txt", proximity_screen_finish_fail_instructions_txt);
    }

    public String getProximity_screen_intro_instructions_txt() {
        return getTranslatedValue("proximity_screen_intro_instructions_txt", proximity_screen_intro_instructions_txt);
    }

    public String getProximity_screen_running_instructions_txt() {
        return getTranslatedValue("proximity_screen_running_instructions_txt", proximity_screen_running_instructions_txt);
    }

    public String getQr_front_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_finish_fail_instructions_txt", qr_front_camera_screen_finish_fail_instructions_txt);
    }

    public String getQr_front_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_intro_instructions_txt", qr_front_camera_screen_intro_instructions_txt);
    }

    public String getQr_front_camera_screen_running_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_running_instructions_txt", qr_front_camera_screen_running_instructions_txt);
    }

    public String getQuickTest_screen_intro_instructions_txt() {
        // The lookup key keeps the same mixed casing as the serialized name on the field above.
        // The two must match character for character.
        return getTranslatedValue("quickTest_screen_intro_instructions_txt", quickTest_screen_intro_instructions_txt);
    }

    public String getQuick_test_finish_sub_title() {
        return getTranslatedValue("quick_test_finish_sub_title", quick_test_finish_sub_title);
    }

    public String getQuick_test_finish_text_title() {
        return getTranslatedValue("quick_test_finish_text_title", quick_test_finish_text_title);
    }

    public String getQuick_test_instructions_txt() {
        return getTranslatedValue("quick_test_instructions_txt", quick_test_instructions_txt);
    }

    public String getQuick_test_step_1_please_wait() {
        return getTranslatedValue("quick_test_step_1_please_wait", quick_test_step_1_please_wait);
    }

    /**
     * The two bold-text keys differ only in their front_camera and screen parts. A typo in either
     * literal would quietly fetch the wrong string or none, because nothing checks keys at compile
     * time.
     */
    public String getQuick_test_step_1_start_sub_title_front_camera_bold_text() {
        return getTranslatedValue("quick_test_step_1_start_sub_title_front_camera_bold_text", quick_test_step_1_start_sub_title_front_camera_bold_text);
    }

    public String getQuick_test_step_1_start_sub_title_screen_bold_text() {
        return getTranslatedValue("quick_test_step_1_start_sub_title_screen_bold_text", quick_test_step_1_start_sub_title_screen_bold_text);
    }

    public String getQuick_test_step_1_sub_title() {
        return getTranslatedValue("quick_test_step_1_sub_title", quick_test_step_1_sub_title);
    }

    public String getQuick_test_step_1_title_text() {
        return getTranslatedValue("quick_test_step_1_title_text", quick_test_step_1_title_text);
    }

    public String getQuick_test_step_2_run_text_explain() {
        return getTranslatedValue("quick_test_step_2_run_text_explain", quick_test_step_2_run_text_explain);
    }

    /**
     * This getter and those after it follow the same pattern: the literal key and the serialized
     * name of the field it returns must match exactly.
     */
    public String getQuick_test_step_2_title_text() {
        return getTranslatedValue("quick_test_step_2_title_text", quick_test_step_2_title_text);
    }

    public String getQuick_test_step_3_run_text_explain() {
        return getTranslatedValue("quick_test_step_3_run_text_explain", quick_test_step_3_run_text_explain);
    }

    public String getQuick_test_step_3_sub_title() {
        return getTranslatedValue("quick_test_step_3_sub_title", quick_test_step_3_sub_title);
    }

    public String getQuick_test_step_3_title_text() {
        return getTranslatedValue("quick_test_step_3_title_text", quick_test_step_3_title_text);
    }

    public String getQuick_test_txt_title() {
        return getTranslatedValue("quick_test_txt_title", quick_test_txt_title);
    }

    public String getQuick_title_text_just_a_moment() {
        return getTranslatedValue("quick_title_text_just_a_moment", quick_title_text_just_a_moment);
    }

    public String getQuick_title_text_list_to_earpiece() {
        return getTranslatedValue("quick_title_text_list_to_earpiece", quick_title_text_list_to_earpiece);
    }

    public String getQuick_title_text_say_numbers() {
        return getTranslatedValue("quick_title_text_say_numbers", quick_title_text_say_numbers);
    }

    /**
     * The message and title pair up only through their shared key prefix. Each is looked up on its
     * own, so one can resolve while the other falls back.
     */
    public String getReturn_service_msg() {
        return getTranslatedValue("return_service_msg", return_service_msg);
    }

    public String getReturn_service_title() {
        return getTranslatedValue("return_service_title", return_service_title);
    }

    public String getRouting_page_buy_back_txt() {
        return getTranslatedValue("routing_page_buy_back_txt", routing_page_buy_back_txt);
    }

    public String getRouting_page_claim_txt() {
        return getTranslatedValue("routing_page_claim_txt", routing_page_claim_txt);
    }

    public String getRouting_page_diagnostics_txt() {
        return getTranslatedValue("routing_page_diagnostics_txt", routing_page_diagnostics_txt);
    }

    public String getRouting_page_insure_device_txt() {
        return getTranslatedValue("routing_page_insure_device_txt", routing_page_insure_device_txt);
    }

    public String getRouting_page_sub_title() {
        return getTranslatedValue("routing_page_sub_title", routing_page_sub_title);
    }

    public String getRouting_page_title() {
        return getTranslatedValue("routing_page_title", routing_page_title);
    }

    public String getRouting_page_what_would_you_like_to_do() {
        return getTranslatedValue("routing_page_what_would_you_like_to_do", routing_page_what_would_you_like_to_do);
    }

    public String getSend_sms_error_content() {
        return getTranslatedValue("send_sms_error_content", send_sms_error_content);
    }

    public String getSend_sms_error_title() {
        return getTranslatedValue("send_sms_error_title", send_sms_error_title);
    }

    public String getSend_sms_phone_input_hint() {
        return getTranslatedValue("send_sms_phone_input_hint", send_sms_phone_input_hint);
    }

    public String getSend_sms_title_txt() {
        return getTranslatedValue("send_sms_title_txt", send_sms_title_txt);
    }

    /**
     * The push-message title and the text message are separate keys. Changing one leaves the other
     * untouched.
     */
    public String getShare_companion_push_message_title() {
        return getTranslatedValue("share_companion_push_message_title", share_companion_push_message_title);
    }

    public String getShare_companion_text_message() {
        return getTranslatedValue("share_companion_text_message", share_companion_text_message);
    }

    public String getSms_send_btn_txt() {
        return getTranslatedValue("sms_send_btn_txt", sms_send_btn_txt);
    }

    public String getSpeakers_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("speakers_screen_finish_fail_instructions_txt", speakers_screen_finish_fail_instructions_txt);
    }

    public String getSpeakers_screen_input_instructions_txt() {
        return getTranslatedValue("speakers_screen_input_instructions_txt", speakers_screen_input_instructions_txt);
    }

    public String getSpeakers_screen_intro_instructions_txt() {
        return getTranslatedValue("speakers_screen_intro_instructions_txt", speakers_screen_intro_instructions_txt);
    }

    public String getSpeakers_screen_running_instructions_txt() {
        return getTranslatedValue("speakers_screen_running_instructions_txt", speakers_screen_running_instructions_txt);
    }

    /**
     * This key has no suffix such as _txt or _title and is camelCase. The lookup uses it exactly
     * as written, matching the getter name rather than a snake_case form.
     */
    public String getStressTest() {
        return getTranslatedValue("stressTest", stressTest);
    }

    public String getSuccess_sms_send_txt() {
        return getTranslatedValue("success_sms_send_txt", success_sms_send_txt);
    }

    public String getSummary_page_offer_btn_txt() {
        return getTranslatedValue("summary_page_offer_btn_txt", summary_page_offer_btn_txt);
    }

    public String getSummary_page_redo_failed_btn_txt() {
        return getTranslatedValue("summary_page_redo_failed_btn_txt", summary_page_redo_failed_btn_txt);
    }

    public String getSummary_page_title() {
        return getTranslatedValue("summary_page_title", summary_page_title);
    }

    public String getTelephoto_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_finish_fail_instructions_txt", telephoto_camera_screen_finish_fail_instructions_txt);
    }

    public String getTelephoto_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_intro_instructions_txt", telephoto_camera_screen_intro_instructions_txt);
    }

    public String getTelephoto_camera_screen_running_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_running_instructions_txt", telephoto_camera_screen_running_instructions_txt);
    }

    /**
     * This key reads like a sentence but is an ordinary lookup key and must be copied exactly, not
     * reworded.
     */
    public String getThe_app_requires_these_permissions() {
        return getTranslatedValue("the_app_requires_these_permissions", the_app_requires_these_permissions);
    }

    public String getThreed_touch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_finish_fail_instructions_txt", threed_touch_screen_finish_fail_instructions_txt);
    }

    public String getThreed_touch_screen_intro_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_intro_instructions_txt", threed_touch_screen_intro_instructions_txt);
    }

    public String getThreed_touch_screen_running_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_running_instructions_txt", threed_touch_screen_running_instructions_txt);
    }

    public String getTouch_accuracy_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_finish_fail_instructions_txt", touch_accuracy_screen_finish_fail_instructions_txt);
    }

    public String getTouch_accuracy_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_intro_instructions_txt", touch_accuracy_screen_intro_instructions_txt);
    }

    public String getTouch_accuracy_screen_running_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_running_instructions_txt", touch_accuracy_screen_running_instructions_txt);
    }

    public String getTouch_id_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_id_screen_finish_fail_instructions_txt", touch_id_screen_finish_fail_instructions_txt);
    }

    public String getTouch_id_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_id_screen_intro_instructions_txt", touch_id_screen_intro_instructions_txt);
    }

    public String getTouch_id_screen_permission_dialog_msg_txt() {
        return getTranslatedValue("touch_id_screen_permission_dialog_msg_txt", touch_id_screen_permission_dialog_msg_txt);
    }

    public String getTouch_id_screen_running_instructions_txt() {
        return getTranslatedValue("touch_id_screen_running_instructions_txt", touch_id_screen_running_instructions_txt);
    }

    public String getTouch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_screen_finish_fail_instructions_txt", touch_screen_finish_fail_instructions_txt);
    }

    public String getTouch_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_screen_intro_instructions_txt", touch_screen_intro_instructions_txt);
    }

    public String getTouch_screen_running_instructions_txt() {
        return getTranslatedValue("touch_screen_running_instructions_txt", touch_screen_running_instructions_txt);
    }

    public String getVibration_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("vibration_screen_finish_fail_instructions_txt", vibration_screen_finish_fail_instructions_txt);
    }

    public String getVibration_screen_input_instructions_txt() {
        return getTranslatedValue("vibration_screen_input_instructions_txt", vibration_screen_input_instructions_txt);
    }

    public String getVibration_screen_intro_instructions_txt() {
        return getTranslatedValue("vibration_screen_intro_instructions_txt", vibration_screen_intro_instructions_txt);
    }

    public String getVibration_screen_running_instructions_txt() {
        return getTranslatedValue("vibration_screen_running_instructions_txt", vibration_screen_running_instructions_txt);
    }

    public String getWater_resistance_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_finish_fail_instructions_txt", water_resistance_screen_finish_fail_instructions_txt);
    }

    public String getWater_resistance_screen_intro_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_intro_instructions_txt", water_resistance_screen_intro_instructions_txt);
    }

    /**
     * The button-text and instruction-text keys for the same step differ only in their btn or
     * instructions part. Swapping the literals between getters compiles but shows the wrong text.
     */
    public String getWater_resistance_screen_running_0_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_0_btn_txt", water_resistance_screen_running_0_btn_txt);
    }

    public String getWater_resistance_screen_running_0_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_0_instructions_txt", water_resistance_screen_running_0_instructions_txt);
    }

    public String getWater_resistance_screen_running_1_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_1_btn_txt", water_resistance_screen_running_1_btn_txt);
    }

    public String getWater_resistance_screen_running_1_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_1_instructions_txt", water_resistance_screen_running_1_instructions_txt);
    }

    public String getWater_resistance_screen_running_2_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_2_btn_txt", water_resistance_screen_running_2_btn_txt);
    }

    public String getWater_resistance_screen_running_2_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_2_instructions_txt", water_resistance_screen_running_2_instructions_txt);
    }

    /**
     * The step indexes in these keys run 0, 1, 2, 3, 4 and 6. Button texts exist for steps 0 to 2
     * only. A caller that builds a step number into a key cannot assume a contiguous range.
     */
    public String getWater_resistance_screen_running_3_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_3_instructions_txt", water_resistance_screen_running_3_instructions_txt);
    }

    public String getWater_resistance_screen_running_4_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_4_instructions_txt", water_resistance_screen_running_4_instructions_txt);
    }

    /**
     * The step 6 key comes straight after step 4. The index is part of the literal key string, not
     * a position in any list.
     */
    public String getWater_resistance_screen_running_6_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_6_instructions_txt", water_resistance_screen_running_6_instructions_txt);
    }

}
