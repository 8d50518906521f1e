package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Translated UI texts, each private String field mapped to a translation key
 * for JSON serialization.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    @Expose // Global App Texts
    @SerializedName("hello_test")
    private String hello_test;

    /**
     * No field has an initializer, so a key missing from the incoming JSON leaves its field null.
     * Any text read from this class can be null, and nothing here substitutes a default. On
     * output, Gson omits null fields unless it was built with serializeNulls.
     */
    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("global_start_text_start")
    private String global_start_text_start;

    @Expose
    @SerializedName("global_btn_yes")
    private String global_btn_yes;

    @Expose
    @SerializedName("global_btn_no")
    private String global_btn_no;

    @Expose
    @SerializedName("global_btn_cancel_txt")
    private String global_btn_cancel_txt;

    @Expose
    @SerializedName("global_btn_clear_text")
    private String global_btn_clear_text;

    @Expose
    @SerializedName("global_btn_retry_txt")
    private String global_btn_retry_txt;

    @Expose
    @SerializedName("global_permission_msg_txt")
    private String global_permission_msg_txt;

    @Expose
    @SerializedName("global_offline_alert_msg_txt")
    private String global_offline_alert_msg_txt;

    @Expose
    @SerializedName("global_offline_alert_title_txt")
    private String global_offline_alert_title_txt;

    @Expose
    @SerializedName("global_fail_dialog_msg_txt")
    private String global_fail_dialog_msg_txt;

    @Expose
    @SerializedName("global_skip_dialog_msg_txt")
    private String global_skip_dialog_msg_txt;

    @Expose
    @SerializedName("global_headphones_dialog_error_txt")
    private String global_headphones_dialog_error_txt;

    @Expose
    @SerializedName("global_phone_dialog_error_txt")
    private String global_phone_dialog_error_txt;

    @Expose
    @SerializedName("global_submit_dialog_error_msg")
    private String global_submit_dialog_error_msg;

    @Expose
    @SerializedName("global_submit_dialog_error_title")
    private String global_submit_dialog_error_title;

    @Expose
    @SerializedName("global_label_next_test_txt")
    private String global_label_next_test_txt;

    @Expose
    @SerializedName("global_label_next_test_is_txt")
    private String global_label_next_test_is_txt;

    @Expose
    @SerializedName("global_label_try_again")
    private String global_label_try_again;

    @Expose
    @SerializedName("global_label_finish")
    private String global_label_finish;

    @Expose
    @SerializedName("global_please_wait_title_txt")
    private String global_please_wait_title_txt;

    /**
     * Gson matches keys by name, so field order has no effect. These two manual_mic_test keys work
     * the same sitting here among the global texts as they would beside the other manual_mic_test
     * entries further down.
     */
    @Expose
    @SerializedName("manual_mic_test_type_mic_text")
    private String manual_mic_test_type_mic_text;

    @Expose
    @SerializedName("manual_mic_test_type_cam_mic_text")
    private String manual_mic_test_type_cam_mic_text;

    @Expose
    @SerializedName("global_ok_confirm_text")
    private String global_ok_confirm_text;

    @Expose
    @SerializedName("global_must_complete_title")
    private String global_must_complete_title;

    @Expose
    @SerializedName("global_finish_fail_title")
    private String global_finish_fail_title;

    @Expose
    @SerializedName("global_finish_pass_title")
    private String global_finish_pass_title;

    @Expose
    @SerializedName("global_finish_pass_subtitle")
    private String global_finish_pass_subtitle;

    @Expose
    @SerializedName("global_finish_broken_screen_pass_title")
    private String global_finish_broken_screen_pass_title;

    @SerializedName("led_flash_screen_input_instructions_txt")
    private String led_flash_screen_input_instructions_txt;

    @Expose
    @SerializedName("led_flash_screen_intro_instructions_txt")
    private String led_flash_screen_intro_instructions_txt;

    @Expose
    @SerializedName("led_flash_screen_running_instructions_txt")
    private String led_flash_screen_running_instructions_txt;

    @Expose
    @SerializedName("led_flash_screen_finish_fail_instructions_txt")
    private String led_flash_screen_finish_fail_instructions_txt;

    @Expose // Light Sensor
    @SerializedName("light_sensor_screen_intro_instructions_txt")
    private String light_sensor_screen_intro_instructions_txt;

    /**
     * The unnumbered running key and running_1 below are separate keys. If one is missing from the
     * JSON, its field stays null and does not fall back to the other.
     */
    @Expose
    @SerializedName("light_sensor_screen_running_instructions_txt")
    private String light_sensor_screen_running_instructions_txt;

    @Expose
    @SerializedName("light_sensor_screen_running_1_instructions_txt")
    private String light_sensor_screen_running_1_instructions_txt;

    @Expose
    @SerializedName("light_sensor_screen_finish_fail_instructions_txt")
    private String light_sensor_screen_finish_fail_instructions_txt;

    @Expose // Manual Mic/Camera
    @SerializedName("manual_mic_test_mic_test_page_text_explain_main")
    private String manual_mic_test_mic_test_page_text_explain_main;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_playing_media")
    private String manual_mic_test_rec_btn_state_playing_media;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_stop_record")
    private String manual_mic_test_rec_btn_state_stop_record;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_start_media")
    private String manual_mic_test_rec_btn_state_start_media;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_stop_media")
    private String manual_mic_test_rec_btn_state_stop_media;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_start_record")
    private String manual_mic_test_rec_btn_state_start_record;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_done")
    private String manual_mic_test_rec_btn_state_done;

    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_rate_mic")
    private String manual_mic_test_rec_btn_state_rate_mic;

    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record_play")
    private String manual_mic_test_record_msg_text_error_record_play;

    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_media_play_general")
    private String manual_mic_test_record_msg_text_error_media_play_general;

    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record")
    private String manual_mic_test_record_msg_text_error_record;

    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record_general")
    private String manual_mic_test_record_msg_text_error_record_general;

    @Expose
    @SerializedName("manual_mic_test_record_msg_text_just_a_moment")
    private String manual_mic_test_record_msg_text_just_a_moment;

    @Expose // QUICK Test
    @SerializedName("quick_test_finish_text_title")
    private String quick_test_finish_text_title;

    @Expose
    @SerializedName("quick_test_finish_sub_title")
    private String quick_test_finish_sub_title;

    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category")
    private String main_screen_categories_select_a_category;

    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category_tests_remained")
    private String main_screen_categories_select_a_category_tests_remained;

    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category_completed_all_tests")
    private String main_screen_categories_select_a_category_completed_all_tests;

    @Expose
    @SerializedName("main_screen_categories_connectivity_txt")
    private String main_screen_categories_connectivity_txt;

    @Expose
    @SerializedName("main_screen_categories_camera_txt")
    private String main_screen_categories_camera_txt;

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
    @SerializedName("main_screen_categories_sound_txt")
    private String main_screen_categories_sound_txt;

    /**
     * The trailing underscore is part of the key. The JSON must carry it exactly, because Gson
     * does no trimming or fuzzy matching.
     */
    @Expose
    @SerializedName("main_screen_submit_to_labz_")
    private String main_screen_submit_to_labz_;

    @Expose
    @SerializedName("main_screen_submit_test_button_title")
    private String main_screen_submit_test_button_title;

    @Expose
    @SerializedName("main_screen_submit_test_custom_labz")
    private String main_screen_submit_test_custom_labz;

    @Expose
    @SerializedName("main_screen_submit_test_custom_labz_labz")
    private String main_screen_submit_test_custom_labz_labz;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_accelerometer_txt")
    private String main_screen_tests_accelerometer_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_gyroscope_txt")
    private String main_screen_tests_gyroscope_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_proximity_txt")
    private String main_screen_tests_proximity_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_light_sensor_txt")
    private String main_screen_tests_light_sensor_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_compass_txt")
    private String main_screen_tests_compass_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_charger_txt")
    private String main_screen_tests_charger_txt;
    
    /**
     * Keys are matched case-sensitively. The camel-case part of this key must appear in the JSON
     * with the same capitals, or the field stays null.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_quickTest_txt") 
    private String main_screen_tests_quickTest_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_gps_txt")
    private String main_screen_tests_gps_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_wifi_txt")
    private String main_screen_tests_wifi_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_bluetooth_txt")
    private String main_screen_tests_bluetooth_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_cellular_txt")
    private String main_screen_tests_cellular_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_phone_call_txt")
    private String main_screen_tests_phone_call_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_charging_txt")
    private String main_screen_tests_charging_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_wireless_charging_txt")
    private String main_screen_tests_wireless_charging_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_earpiece_txt")
    private String main_screen_tests_earpiece_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_speaker_txt")
    private String main_screen_tests_speaker_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_microphone_txt")
    private String main_screen_tests_microphone_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_advanced_mic_txt")
    private String main_screen_tests_advanced_mic_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_headphones_txt")
    private String main_screen_tests_headphones_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_threed_touch_txt")
    private String main_screen_tests_threed_touch_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_battery_txt")
    private String main_screen_tests_battery_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_vibration_txt")
    private String main_screen_tests_vibration_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_id_txt")
    private String main_screen_tests_touch_id_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_face_id_txt")
    private String main_screen_tests_face_id_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_front_camera_txt")
    private String main_screen_tests_front_camera_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_back_camera_txt")
    private String main_screen_tests_back_camera_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_led_flash_txt")
    private String main_screen_tests_led_flash_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_buttons_txt")
    private String main_screen_tests_buttons_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_screen_txt")
    private String main_screen_tests_touch_screen_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_accuracy_txt")
    private String main_screen_tests_touch_accuracy_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_pinch_txt")
    private String main_screen_tests_pinch_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_broken_screen_txt")
    private String main_screen_tests_broken_screen_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_dead_pixels_txt")
    private String main_screen_tests_dead_pixels_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_water_resistance_txt")
    private String main_screen_tests_water_resistance_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_check_group_txt")
    private String main_screen_tests_check_group_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_alternative_back_camera_txt")
    private String main_screen_tests_alternative_back_camera_txt;

    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_qr_front_camera_txt")
    private String main_screen_tests_qr_front_camera_txt;

    /**
     * Inline comments on an annotation line are plain Java comments and do not affect
     * serialization. Grouping labels like this one can be moved or edited freely.
     */
    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_multi_camera_main_txt")
    private String main_screen_tests_multi_camera_main_txt;

    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_multi_camera_front_txt")
    private String main_screen_tests_multi_camera_front_txt;

    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_telephoto_camera_txt")
    private String main_screen_tests_telephoto_camera_txt;

    @Expose
    @SerializedName("global_go_to_settings_text")
    private String global_go_to_settings_text;

    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_intro_instructions_txt")
    private String gyroscope_screen_intro_instructions_txt;

    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_running_instructions_txt")
    private String gyroscope_screen_running_instructions_txt;

    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_finish_fail_instructions_txt")
    private String gyroscope_screen_finish_fail_instructions_txt;

    @Expose // Proximity
    @SerializedName("proximity_screen_intro_instructions_txt")
    private String proximity_screen_intro_instructions_txt;

    @Expose // Proximity
    @SerializedName("proximity_screen_running_instructions_txt")
    private String proximity_screen_running_instructions_txt;

    @Expose // Proximity
    @SerializedName("proximity_screen_finish_fail_instructions_txt")
    private String proximity_screen_finish_fail_instructions_txt;

    @Expose // MULTI CAM FRONT
    @SerializedName("multi_camera_front_intro_instructions_txt")
    private String multi_camera_front_intro_instructions_txt;

    @Expose // MULTI CAM FRONT
    @SerializedName("multi_camera_front_finish_fail_instructions_txt")
    private String multi_camera_front_finish_fail_instructions_txt;

    @Expose // MULTI CAM Main
    @SerializedName("multi_camera_main_intro_instructions_txt")
    private String multi_camera_main_intro_instructions_txt;

    @Expose // MULTI CAM Main
    @SerializedName("multi_camera_main_finish_fail_instructions_txt")
    private String multi_camera_main_finish_fail_instructions_txt;

    /**
     * These three status keys are matched literally as written. Their suffixes are part of the key
     * strings and must be kept unchanged to keep reading the same JSON.
     */
    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_tested")
    private String multi_cam_cam_status_text_not_tested;

    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_pass")
    private String multi_cam_cam_status_text_not_pass;

    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_failed")
    private String multi_cam_cam_status_text_not_failed;

    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_facing_assigned")
    private String multi_cam_error_title_text_no_facing_assigned;

    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_camera_direction")
    private String multi_cam_error_title_text_no_camera_direction;

    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_extra_cameras")
    private String multi_cam_error_title_text_no_extra_cameras;

    @Expose // MULTI CAM set camera as front
    @SerializedName("multi_cam_instruction_title_text_set_camera_to_front")
    private String multi_cam_instruction_title_text_set_camera_to_front;

    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_intro_instructions_txt")
    private String phone_call_screen_intro_instructions_txt;

    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_running_instructions_txt")
    private String phone_call_screen_running_instructions_txt;

    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_finish_fail_instructions_txt")
    private String phone_call_screen_finish_fail_instructions_txt;

    @Expose // Pinch Texts
    @SerializedName("pinch_screen_intro_instructions_txt")
    private String pinch_screen_intro_instructions_txt;

    @Expose // Pinch Texts
    @SerializedName("pinch_screen_running_instructions_txt")
    private String pinch_screen_running_instructions_txt;

    @Expose // Pinch Texts
    @SerializedName("pinch_screen_finish_fail_instructions_txt")
    private String pinch_screen_finish_fail_instructions_txt;

    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_intro_instructions_txt")
    private String microphone_screen_ios_intro_instructions_txt;

    /**
     * running_0, running_1, running_2 and the unnumbered running key further down are four
     * distinct keys. Each is filled independently, and a missing one leaves only its own field
     * null.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_0_instructions_txt")
    private String microphone_screen_ios_running_0_instructions_txt;

    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_1_instructions_txt")
    private String microphone_screen_ios_running_1_instructions_txt;

    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_2_instructions_txt")
    private String microphone_screen_ios_running_2_instructions_txt;

    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_instructions_txt")
    private String microphone_screen_ios_running_instructions_txt;

    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_finish_fail_instructions_txt")
    private String microphone_screen_ios_finish_fail_instructions_txt;

    @Expose // Headphones Texts
    @SerializedName("headphones_screen_intro_instructions_txt")
    private String headphones_screen_intro_instructions_txt;

    @Expose // Headphones Texts
    @SerializedName("headphones_screen_running_instructions_txt")
    private String headphones_screen_running_instructions_txt;

    @Expose // Headphones Texts
    @SerializedName("headphones_screen_finish_fail_instructions_txt")
    private String headphones_screen_finish_fail_instructions_txt;

    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_intro_instructions_txt")
    private String front_camera_screen_intro_instructions_txt;

    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_running_instructions_txt")
    private String front_camera_screen_running_instructions_txt;

    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_finish_fail_instructions_txt")
    private String front_camera_screen_finish_fail_instructions_txt;

    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_intro_instructions_txt")
    private String qr_front_camera_screen_intro_instructions_txt;

    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_running_instructions_txt")
    private String qr_front_camera_screen_running_instructions_txt;

    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_finish_fail_instructions_txt")
    private String qr_front_camera_screen_finish_fail_instructions_txt;

    @Expose // Face ID Texts
    @SerializedName("face_id_screen_try_again_instructions_txt")
    private String face_id_screen_try_again_instructions_txt;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_1_text_num_name")
    private String intro_broken_screen_slide_1_text_num_name;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_2_text_num_name")
    private String intro_broken_screen_slide_2_text_num_name;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_3_text_num_name")
    private String intro_broken_screen_slide_3_text_num_name;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_4_text_num_name")
    private String intro_broken_screen_slide_4_text_num_name;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_5_text_num_name")
    private String intro_broken_screen_slide_5_text_num_name;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_1_instruction_text")
    private String intro_broken_screen_info_1_instruction_text;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_2_instruction_text")
    private String intro_broken_screen_info_2_instruction_text;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_3_instruction_text")
    private String intro_broken_screen_info_3_instruction_text;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_4_instruction_text")
    private String intro_broken_screen_info_4_instruction_text;

    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_5_instruction_text")
    private String intro_broken_screen_info_5_instruction_text;

    /**
     * One key per digit, declared one through nine with zero last. Each digit is looked up by its
     * own key name, so the declaration order does not affect which text a digit gets.
     */
    @Expose // Numbers
    @SerializedName("number_one_text")
    private String number_one_text;

    @Expose // Numbers
    @SerializedName("number_two_text")
    private String number_two_text;

    @Expose // Numbers
    @SerializedName("number_three_text")
    private String number_three_text;

    @Expose // Numbers
    @SerializedName("number_four_text")
    private String number_four_text;

    @Expose // Numbers
    @SerializedName("number_five_text")
    private String number_five_text;

    @Expose // Numbers
    @SerializedName("number_six_text")
    private String number_six_text;

    @Expose // Numbers
    @SerializedName("number_seven_text")
    private String number_seven_text;

    @Expose // Numbers
    @SerializedName("number_eight_text")
    private String number_eight_text;

    @Expose // Numbers
    @SerializedName("number_nine_text")
    private String number_nine_text;

    @Expose // Numbers
    @SerializedName("number_zero_text")
    private String number_zero_text;

    @Expose
    @SerializedName("global_share_app")
    private String global_share_app;

    @Expose
    @SerializedName("global_intro_begin_txt")
    private String global_intro_begin_txt;

    @Expose
    @SerializedName("global_intro_skip_txt")
    private String global_intro_skip_txt;

    @Expose
    @SerializedName("global_btn_text_continue")
    private String global_btn_text_continue;

    @Expose
    @SerializedName("global_help_found_a_problem")
    private String global_help_found_a_problem;

    @Expose
    @SerializedName("gps_screen_intro_instructions_txt")
    private String gps_screen_intro_instructions_txt;

    @Expose
    @SerializedName("gps_screen_running_instructions_txt")
    private String gps_screen_running_instructions_txt;

    @Expose
    @SerializedName("gps_screen_permission_dialog_android_title_txt")
    private String gps_screen_permission_dialog_android_title_txt;

    @Expose
    @SerializedName("gps_screen_finish_fail_instructions_txt")
    private String gps_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("global_label_close")
    private String global_label_close;

    @Expose
    @SerializedName("global_time_left_lbl_txt")
    private String global_time_left_lbl_txt;

    @Expose
    @SerializedName("global_dismiss_text")
    private String global_dismiss_text;

    @Expose
    @SerializedName("ok_got_it")
    private String ok_got_it;

    /**
     * This key starts with a camel-case segment, unlike most keys here. It must match the JSON
     * with exactly that casing.
     */
    @Expose
    @SerializedName("quickTest_screen_intro_instructions_txt")
    private String quickTest_screen_intro_instructions_txt;

    @Expose
    @SerializedName("fetch_imei_service_msg_txt")
    private String fetch_imei_service_msg_txt;

    @Expose
    @SerializedName("fetch_imei_service_title_txt")
    private String fetch_imei_service_title_txt;

    /**
     * The JSON is mapped only onto these declared keys. Keys in the incoming JSON with no matching
     * field are ignored by Gson, so new server texts stay invisible until a field with that exact
     * key is added to this class.
     */
    @Expose
    @SerializedName("global_imei_dialog_title")
    private String global_imei_dialog_title;
}
