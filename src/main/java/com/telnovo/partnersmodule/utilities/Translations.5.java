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


    @Expose
    @SerializedName("lang")
    private String lang;

    //main_screen
    @Expose
    @SerializedName("main_screen_submit_test_button_title")
    private String main_screen_submit_test_button_title;
    /**
     * This key and the next differ only by the extra "_labz" suffix. They are separate JSON
     * entries, so each needs its own field and getter.
     */
    @Expose
    @SerializedName("main_screen_submit_test_custom_labz")
    private String main_screen_submit_test_custom_labz;
    @Expose
    @SerializedName("main_screen_submit_test_custom_labz_labz")
    private String main_screen_submit_test_custom_labz_labz;
    @Expose
    @SerializedName("main_screen_submit_to_labz_")
    private String main_screen_submit_to_labz_;

    //main_screen_categories
    @Expose
    @SerializedName("main_screen_categories_camera_txt")
    private String main_screen_categories_camera_txt;
    @Expose
    @SerializedName("main_screen_categories_connectivity_txt")
    private String main_screen_categories_connectivity_txt;
    @Expose
    @SerializedName("main_screen_categories_hardware_txt")
    private String main_screen_categories_hardware_txt;
    @Expose
    @SerializedName("main_screen_categories_motion_txt")
    private String main_screen_categories_motion_txt;
    @Expose
    @SerializedName("main_screen_categories_screen_txt")
    private String main_screen_categories_screen_txt;
    @Expose
    @SerializedName("main_screen_categories_select_a_category")
    private String main_screen_categories_select_a_category;
    @Expose
    @SerializedName("main_screen_categories_select_a_category_completed_all_tests")
    private String main_screen_categories_select_a_category_completed_all_tests;
    @Expose
    @SerializedName("main_screen_categories_select_a_category_tests_remained")
    private String main_screen_categories_select_a_category_tests_remained;
    @Expose
    @SerializedName("main_screen_categories_sound_txt")
    private String main_screen_categories_sound_txt;

    //main_screen_tests
    @Expose
    @SerializedName("main_screen_tests_accelerometer_txt")
    private String main_screen_tests_accelerometer_txt;
    @Expose
    @SerializedName("main_screen_tests_advanced_mic_txt")
    private String main_screen_tests_advanced_mic_txt;
    @Expose
    @SerializedName("main_screen_tests_alternative_back_camera_txt")
    private String main_screen_tests_alternative_back_camera_txt;
    @Expose
    @SerializedName("main_screen_tests_back_camera_txt")
    private String main_screen_tests_back_camera_txt;
    @Expose
    @SerializedName("main_screen_tests_battery_txt")
    private String main_screen_tests_battery_txt;
    @Expose
    @SerializedName("main_screen_tests_bluetooth_txt")
    private String main_screen_tests_bluetooth_txt;

    //intro_broken_screen
    @Expose
    @SerializedName("intro_broken_screen_info_2_instruction_text")
    private String intro_broken_screen_info_2_instruction_text;
    @Expose
    @SerializedName("intro_broken_screen_info_3_instruction_text")
    private String intro_broken_screen_info_3_instruction_text;
    @Expose
    @SerializedName("intro_broken_screen_info_4_instruction_text")
    private String intro_broken_screen_info_4_instruction_text;
    @Expose
    @SerializedName("intro_broken_screen_info_5_instruction_text")
    private String intro_broken_screen_info_5_instruction_text;
    /**
     * Each numbered slide is its own JSON key, not an index into a list. Adding a slide means
     * adding an annotated field and a matching getter. The info keys here start at 2 while the
     * slide keys start at 1.
     */
    @Expose
    @SerializedName("intro_broken_screen_slide_1_text_num_name")
    private String intro_broken_screen_slide_1_text_num_name;
    @Expose
    @SerializedName("intro_broken_screen_slide_2_text_num_name")
    private String intro_broken_screen_slide_2_text_num_name;
    @Expose
    @SerializedName("intro_broken_screen_slide_3_text_num_name")
    private String intro_broken_screen_slide_3_text_num_name;
    @Expose
    @SerializedName("intro_broken_screen_slide_4_text_num_name")
    private String intro_broken_screen_slide_4_text_num_name;
    @Expose
    @SerializedName("intro_broken_screen_slide_5_text_num_name")
    private String intro_broken_screen_slide_5_text_num_name;

    //led_flash_screen
    @Expose
    @SerializedName("led_flash_screen_finish_fail_instructions_txt")
    private String led_flash_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("led_flash_screen_intro_instructions_txt")
    private String led_flash_screen_intro_instructions_txt;
    @SerializedName("led_flash_screen_input_instructions_txt")
    private String led_flash_screen_input_instructions_txt;
    @Expose
    @SerializedName("led_flash_screen_running_instructions_txt")
    private String led_flash_screen_running_instructions_txt;

    //light_sensor_screen
    @Expose
    @SerializedName("light_sensor_screen_finish_fail_instructions_txt")
    private String light_sensor_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("light_sensor_screen_intro_instructions_txt")
    private String light_sensor_screen_intro_instructions_txt;
    /**
     * "running_1" and the plain "running" key below are distinct entries with separate fields and
     * getters.
     */
    @Expose
    @SerializedName("light_sensor_screen_running_1_instructions_txt")
    private String light_sensor_screen_running_1_instructions_txt;
    @Expose
    @SerializedName("light_sensor_screen_running_instructions_txt")
    private String light_sensor_screen_running_instructions_txt;

    public String getIntro_broken_screen_info_2_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_2_instruction_text", intro_broken_screen_info_2_instruction_text);
    }

    public String getIntro_broken_screen_info_3_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_3_instruction_text", intro_broken_screen_info_3_instruction_text);
    }

    public String getIntro_broken_screen_info_4_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_4_instruction_text", intro_broken_screen_info_4_instruction_text);
    }

    public String getIntro_broken_screen_info_5_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_5_instruction_text", intro_broken_screen_info_5_instruction_text);
    }

    public String getIntro_broken_screen_slide_1_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_1_text_num_name", intro_broken_screen_slide_1_text_num_name);
    }

    public String getIntro_broken_screen_slide_2_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_2_text_num_name", intro_broken_screen_slide_2_text_num_name);
    }

    public String getIntro_broken_screen_slide_3_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_3_text_num_name", intro_broken_screen_slide_3_text_num_name);
    }

    public String getIntro_broken_screen_slide_4_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_4_text_num_name", intro_broken_screen_slide_4_text_num_name);

    }

    public String getIntro_broken_screen_slide_5_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_5_text_num_name", intro_broken_screen_slide_5_text_num_name);
    }

    /**
     * Unlike the text getters, lang returns the field directly and does not go through
     * getTranslatedValue. A payload without a "lang" key therefore leaves this null.
     */
    public String getLang() {
        return lang;
    }

    public String getLed_flash_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("led_flash_screen_finish_fail_instructions_txt", led_flash_screen_finish_fail_instructions_txt);

    }

    public String getLed_flash_screen_input_instructions_txt() {
        return getTranslatedValue("led_flash_screen_input_instructions_txt", led_flash_screen_input_instructions_txt);

    }

    public String getLed_flash_screen_intro_instructions_txt() {
        return getTranslatedValue("led_flash_screen_intro_instructions_txt", led_flash_screen_intro_instructions_txt);

    }

    public String getLed_flash_screen_running_instructions_txt() {
        return getTranslatedValue("led_flash_screen_running_instructions_txt", led_flash_screen_running_instructions_txt);

    }

    public String getLight_sensor_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_finish_fail_instructions_txt", light_sensor_screen_finish_fail_instructions_txt);

    }

    public String getLight_sensor_screen_intro_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_intro_instructions_txt", light_sensor_screen_intro_instructions_txt);

    }

    public String getLight_sensor_screen_running_1_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_running_1_instructions_txt", light_sensor_screen_running_1_instructions_txt);

    }

    public String getLight_sensor_screen_running_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_running_instructions_txt", light_sensor_screen_running_instructions_txt);

    }

    public String getMain_screen_categories_camera_txt() {
        return getTranslatedValue("main_screen_categories_camera_txt", main_screen_categories_camera_txt);

    }

    public String getMain_screen_categories_connectivity_txt() {
        return getTranslatedValue("main_screen_categories_connectivity_txt", main_screen_categories_connectivity_txt);

    }

    public String getMain_screen_categories_hardware_txt() {
        return getTranslatedValue("main_screen_categories_hardware_txt", main_screen_categories_hardware_txt);

    }


    public String getMain_screen_categories_motion_txt() {
        return getTranslatedValue("main_screen_categories_motion_txt", main_screen_categories_motion_txt);
    }

    public String getMain_screen_categories_screen_txt() {
        return getTranslatedValue("main_screen_categories_screen_txt", main_screen_categories_screen_txt);

    }

    public String getMain_screen_categories_select_a_category() {
        return getTranslatedValue("main_screen_categories_select_a_category", main_screen_categories_select_a_category);

    }

    public String getMain_screen_categories_select_a_category_completed_all_tests() {
        return getTranslatedValue("main_screen_categories_select_a_category_completed_all_tests", main_screen_categories_select_a_category_completed_all_tests);

    }

    public String getMain_screen_categories_select_a_category_tests_remained() {
        return getTranslatedValue("main_screen_categories_select_a_category_tests_remained", main_screen_categories_select_a_category_tests_remained);

    }

    public String getMain_screen_categories_sound_txt() {
        return getTranslatedValue("main_screen_categories_sound_txt", main_screen_categories_sound_txt);

    }

    public String getMain_screen_submit_test_button_title() {
        return getTranslatedValue("main_screen_submit_test_button_title", main_screen_submit_test_button_title );

    }

    public String getMain_screen_submit_test_custom_labz() {
        return getTranslatedValue("main_screen_submit_test_custom_labz", main_screen_submit_test_custom_labz);

    }

    public String getMain_screen_submit_test_custom_labz_labz() {
        return getTranslatedValue("main_screen_submit_test_custom_labz_labz", main_screen_submit_test_custom_labz_labz);

    }

    /**
     * The key literal keeps the trailing underscore of the serialized name.
     */
    public String getMain_screen_submit_to_labz_() {
        return getTranslatedValue("main_screen_submit_to_labz_", main_screen_submit_to_labz_);

    }

    public String getMain_screen_tests_accelerometer_txt() {
        return getTranslatedValue("main_screen_tests_accelerometer_txt", main_screen_tests_accelerometer_txt);

    }

    public String getMain_screen_tests_advanced_mic_txt() {
        return getTranslatedValue("main_screen_tests_advanced_mic_txt", main_screen_tests_advanced_mic_txt);

    }

    public String getMain_screen_tests_alternative_back_camera_txt() {
        return getTranslatedValue("main_screen_tests_alternative_back_camera_txt", main_screen_tests_alternative_back_camera_txt);

    }

    public String getMain_screen_tests_back_camera_txt() {
        return getTranslatedValue("main_screen_tests_back_camera_txt", main_screen_tests_back_camera_txt);

    }

    public String getMain_screen_tests_battery_txt() {
        return getTranslatedValue("main_screen_tests_battery_txt", main_screen_tests_battery_txt);

    }

    public String getMain_screen_tests_bluetooth_txt() {
        return getTranslatedValue("main_screen_tests_bluetooth_txt", main_screen_tests_bluetooth_txt);

    }

    public String getMain_screen_tests_broken_screen_txt() {
        return getTranslatedValue("main_screen_tests_broken_screen_txt", main_screen_tests_broken_screen_txt );

    }

    public String getMain_screen_tests_buttons_txt() {
        return getTranslatedValue("main_screen_tests_buttons_txt", main_screen_tests_buttons_txt );

    }

    public String getMain_screen_tests_cellular_txt() {
        return getTranslatedValue("main_screen_tests_cellular_txt", main_screen_tests_cellular_txt );

    }

    public String getMain_screen_tests_charger_txt() {
        return getTranslatedValue("main_screen_tests_charger_txt", main_screen_tests_charger_txt );

    }

    public String getMain_screen_tests_charging_txt() {
        return getTranslatedValue("main_screen_tests_charging_txt", main_screen_tests_charging_txt );

    }

    public String getMain_screen_tests_check_group_txt() {
        return getTranslatedValue("main_screen_tests_check_group_txt", main_screen_tests_check_group_txt );

    }

    public String getMain_screen_tests_compass_txt() {
        return getTranslatedValue("main_screen_tests_compass_txt", main_screen_tests_compass_txt );

    }

    public String getMain_screen_tests_dead_pixels_txt() {
        return getTranslatedValue("main_screen_tests_dead_pixels_txt", main_screen_tests_dead_pixels_txt );

    }

    public String getMain_screen_tests_earpiece_txt() {
        return getTranslatedValue("main_screen_tests_earpiece_txt", main_screen_tests_earpiece_txt );

    }

    public String getMain_screen_tests_face_id_txt() {
        return getTranslatedValue("main_screen_tests_face_id_txt", main_screen_tests_face_id_txt );

    }

    public String getMain_screen_tests_front_camera_txt() {
        return getTranslatedValue("main_screen_tests_front_camera_txt", main_screen_tests_front_camera_txt );

    }

    public String getMain_screen_tests_gps_txt() {
        return getTranslatedValue("main_screen_tests_gps_txt", main_screen_tests_gps_txt );

    }

    public String getMain_screen_tests_gyroscope_txt() {
        return getTranslatedValue("main_screen_tests_gyroscope_txt", main_screen_tests_gyroscope_txt );

    }

    public String getMain_screen_tests_headphones_txt() {
        return getTranslatedValue("main_screen_tests_headphones_txt", main_screen_tests_headphones_txt );

    }

    public String getMain_screen_tests_led_flash_txt() {
        return getTranslatedValue("main_screen_tests_led_flash_txt", main_screen_tests_led_flash_txt );

    }

    public String getMain_screen_tests_light_sensor_txt() {
        return getTranslatedValue("main_screen_tests_light_sensor_txt", main_screen_tests_light_sensor_txt );

    }

    public String getMain_screen_tests_microphone_txt() {
        return getTranslatedValue("main_screen_tests_microphone_txt", main_screen_tests_microphone_txt );

    }

    public String getMain_screen_tests_multi_camera_front_txt() {
        return getTranslatedValue("main_screen_tests_multi_camera_front_txt", main_screen_tests_multi_camera_front_txt );

    }

    public String getMain_screen_tests_multi_camera_main_txt() {
        return getTranslatedValue("main_screen_tests_multi_camera_main_txt", main_screen_tests_multi_camera_main_txt );

    }

    public String getMain_screen_tests_phone_call_txt() {
        return getTranslatedValue("main_screen_tests_phone_call_txt", main_screen_tests_phone_call_txt );

    }

    public String getMain_screen_tests_pinch_txt() {
        return getTranslatedValue("main_screen_tests_pinch_txt", main_screen_tests_pinch_txt );

    }

    public String getMain_screen_tests_proximity_txt() {
        return getTranslatedValue("main_screen_tests_proximity_txt", main_screen_tests_proximity_txt );

    }

    public String getMain_screen_tests_qr_front_camera_txt() {
        return getTranslatedValue("main_screen_tests_qr_front_camera_txt", main_screen_tests_qr_front_camera_txt );

    }

    public String getMain_screen_tests_quickTest_txt() {
        return getTranslatedValue("main_screen_tests_quickTest_txt", main_screen_tests_quickTest_txt );

    }

    public String getMain_screen_tests_speaker_txt() {
        return getTranslatedValue("main_screen_tests_speaker_txt", main_screen_tests_speaker_txt );

    }

    public String getMain_screen_tests_telephoto_camera_txt() {
        return getTranslatedValue("main_screen_tests_telephoto_camera_txt", main_screen_tests_telephoto_camera_txt );

    }

    public String getMain_screen_tests_threed_touch_txt() {
        return getTranslatedValue("main_screen_tests_threed_touch_txt", main_screen_tests_threed_touch_txt );

    }

    public String getMain_screen_tests_touch_accuracy_txt() {
        return getTranslatedValue("main_screen_tests_touch_accuracy_txt", main_screen_tests_touch_accuracy_txt );

    }

    public String getMain_screen_tests_touch_id_txt() {
        return getTranslatedValue("main_screen_tests_touch_id_txt", main_screen_tests_touch_id_txt );

    }

    public String getMain_screen_tests_touch_screen_txt() {
        return getTranslatedValue("main_screen_tests_touch_screen_txt", main_screen_tests_touch_screen_txt );

    }

    public String getMain_screen_tests_vibration_txt() {
        return getTranslatedValue("main_screen_tests_vibration_txt", main_screen_tests_vibration_txt );

    }

    public String getMain_screen_tests_water_resistance_txt() {
        return getTranslatedValue("main_screen_tests_water_resistance_txt", main_screen_tests_water_resistance_txt );

    }

    public String getMain_screen_tests_wifi_txt() {
        return getTranslatedValue("main_screen_tests_wifi_txt", main_screen_tests_wifi_txt );

    }

    public String getMain_screen_tests_wireless_charging_txt() {
        return getTranslatedValue("main_screen_tests_wireless_charging_txt", main_screen_tests_wireless_charging_txt );

    }

    public String getManual_mic_test_mic_test_page_text_explain_main() {
        return getTranslatedValue("manual_mic_test_mic_test_page_text_explain_main", manual_mic_test_mic_test_page_text_explain_main);

    }

    public String getManual_mic_test_rec_btn_state_done() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_done", manual_mic_test_rec_btn_state_done);

    }

    public String getManual_mic_test_rec_btn_state_playing_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_playing_media", manual_mic_test_rec_btn_state_playing_media);

    }

    public String getManual_mic_test_rec_btn_state_rate_mic() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_rate_mic", manual_mic_test_rec_btn_state_rate_mic);

    }

    public String getManual_mic_test_rec_btn_state_start_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_start_media", manual_mic_test_rec_btn_state_start_media);

    }

    public String getManual_mic_test_rec_btn_state_start_record() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_start_record", manual_mic_test_rec_btn_state_start_record);

    }

    public String getManual_mic_test_rec_btn_state_stop_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_stop_media", manual_mic_test_rec_btn_state_stop_media);

    }

    public String getManual_mic_test_rec_btn_state_stop_record() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_stop_record", manual_mic_test_rec_btn_state_stop_record);

    }

    public String getManual_mic_test_record_msg_text_error_media_play_general() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_media_play_general", manual_mic_test_record_msg_text_error_media_play_general);

    }

    public String getManual_mic_test_record_msg_text_error_record() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record", manual_mic_test_record_msg_text_error_record);

    }

    public String getManual_mic_test_record_msg_text_error_record_general() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record_general", manual_mic_test_record_msg_text_error_record_general);

    }

    public String getManual_mic_test_record_msg_text_error_record_play() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record_play", manual_mic_test_record_msg_text_error_record_play );

    }

    public String getManual_mic_test_record_msg_text_just_a_moment() {
        return getTranslatedValue("manual_mic_test_record_msg_text_just_a_moment", manual_mic_test_record_msg_text_just_a_moment );

    }

    public String getManual_mic_test_type_cam_mic_text() {
        return getTranslatedValue("manual_mic_test_type_cam_mic_text", manual_mic_test_type_cam_mic_text);

    }

    public String getManual_mic_test_type_mic_text() {
        return getTranslatedValue("manual_mic_test_type_mic_text", manual_mic_test_type_mic_text);

    }

    public String getMicrophone_screen_ios_finish_fail_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_finish_fail_instructions_txt", microphone_screen_ios_finish_fail_instructions_txt);

    }

    public String getMicrophone_screen_ios_intro_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_intro_instructions_txt", microphone_screen_ios_intro_instructions_txt );

    }

    public String getMicrophone_screen_ios_running_0_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_0_instructions_txt", microphone_screen_ios_running_0_instructions_txt);

    }

    public String getMicrophone_screen_ios_running_1_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_1_instructions_txt", microphone_screen_ios_running_1_instructions_txt );

    }

    public String getMicrophone_screen_ios_running_2_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_2_instructions_txt", microphone_screen_ios_running_2_instructions_txt );

    }

    public String getMicrophone_screen_ios_running_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_instructions_txt", microphone_screen_ios_running_instructions_txt);

    }

    public String getMulti_cam_cam_status_text_not_failed() {
        return getTranslatedValue("multi_cam_cam_status_text_not_failed", multi_cam_cam_status_text_not_failed);

    }

    public String getMulti_cam_cam_status_text_not_pass() {
        return getTranslatedValue("multi_cam_cam_status_text_not_pass", multi_cam_cam_status_text_not_pass);

    }

    public String getMulti_cam_cam_status_text_not_tested() {
        return getTranslatedValue("multi_cam_cam_status_text_not_tested", multi_cam_cam_status_text_not_tested);

    }

    public String getMulti_cam_error_title_text_no_camera_direction() {
        return getTranslatedValue("multi_cam_error_title_text_no_camera_direction", multi_cam_error_title_text_no_camera_direction);

    }


}
