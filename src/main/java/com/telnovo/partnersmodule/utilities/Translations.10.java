package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Gson fills and reads these fields by reflection, so shrinking must neither remove nor rename
 * them. The three keep annotations together preserve the class, its name and its member names.
 * Dropping any of them can leave a release build with every string null while debug builds still
 * work.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    @SerializedName("main_screen_tests_quickTest_txt")
    @Expose
    private String main_screen_tests_quickTest_txt;
    @SerializedName("main_screen_tests_check_group_txt")
    @Expose
    private String main_screen_tests_check_group_txt;
    @SerializedName("main_screen_tests_front_camera_txt")
    @Expose
    private String main_screen_tests_front_camera_txt;
    @SerializedName("main_screen_tests_back_camera_txt")
    @Expose
    private String main_screen_tests_back_camera_txt;
    @SerializedName("main_screen_tests_advanced_mic_txt")
    @Expose
    private String main_screen_tests_advanced_mic_txt;
    @SerializedName("main_screen_tests_headphones_txt")
    @Expose
    private String main_screen_tests_headphones_txt;
    @SerializedName("main_screen_tests_charging_txt")
    @Expose
    private String main_screen_tests_charging_txt;
    @SerializedName("main_screen_tests_charger_txt")
    @Expose
    private String main_screen_tests_charger_txt;
    @SerializedName("main_screen_tests_battery_txt")
    @Expose
    private String main_screen_tests_battery_txt;
    @SerializedName("main_screen_tests_vibration_txt")
    @Expose
    private String main_screen_tests_vibration_txt;
    @SerializedName("main_screen_tests_bluetooth_txt")
    @Expose
    private String main_screen_tests_bluetooth_txt;
    @SerializedName("main_screen_tests_wifi_txt")
    @Expose
    private String main_screen_tests_wifi_txt;
    @SerializedName("main_screen_tests_cellular_txt")
    @Expose
    private String main_screen_tests_cellular_txt;
    @SerializedName("main_screen_tests_gps_txt")
    @Expose
    private String main_screen_tests_gps_txt;
    @SerializedName("main_screen_tests_gyroscope_txt")
    @Expose
    private String main_screen_tests_gyroscope_txt;
    @SerializedName("main_screen_tests_compass_txt")
    @Expose
    private String main_screen_tests_compass_txt;
    @SerializedName("main_screen_tests_light_sensor_txt")
    @Expose
    private String main_screen_tests_light_sensor_txt;
    @SerializedName("main_screen_tests_water_resistance_txt")
    @Expose
    private String main_screen_tests_water_resistance_txt;
    @SerializedName("main_screen_tests_pinch_txt")
    @Expose
    private String main_screen_tests_pinch_txt;
    @SerializedName("main_screen_tests_microphone_txt")
    @Expose
    private String main_screen_tests_microphone_txt;
    @SerializedName("main_screen_tests_proximity_txt")
    @Expose
    private String main_screen_tests_proximity_txt;
    @SerializedName("main_screen_tests_phone_call_txt")
    @Expose
    private String main_screen_tests_phone_call_txt;
    @SerializedName("main_screen_tests_speaker_txt")
    @Expose
    private String main_screen_tests_speaker_txt;
    @SerializedName("main_screen_tests_multi_camera_front_txt")
    @Expose
    private String main_screen_tests_multi_camera_front_txt;
    @SerializedName("main_screen_tests_qr_front_camera_txt")
    @Expose
    private String main_screen_tests_qr_front_camera_txt;
    @SerializedName("main_screen_tests_multi_camera_main_txt")
    @Expose
    private String main_screen_tests_multi_camera_main_txt;
    @SerializedName("main_screen_tests_touch_screen_txt")
    @Expose
    private String main_screen_tests_touch_screen_txt;
    @SerializedName("main_screen_tests_buttons_txt")
    @Expose
    private String main_screen_tests_buttons_txt;
    @SerializedName("main_screen_tests_touch_id_txt")
    @Expose
    private String main_screen_tests_touch_id_txt;
    @SerializedName("main_screen_tests_face_id_txt")
    @Expose
    private String main_screen_tests_face_id_txt;
    @SerializedName("main_screen_tests_earpiece_txt")
    @Expose
    private String main_screen_tests_earpiece_txt;
    @SerializedName("main_screen_tests_led_flash_txt")
    @Expose
    private String main_screen_tests_led_flash_txt;
    @SerializedName("main_screen_tests_broken_screen_txt")
    @Expose
    private String main_screen_tests_broken_screen_txt;
    @SerializedName("main_screen_tests_alternative_back_camera_txt")
    @Expose
    private String main_screen_tests_alternative_back_camera_txt;
    @SerializedName("main_screen_tests_telephoto_camera_txt")
    @Expose
    private String main_screen_tests_telephoto_camera_txt;
    @SerializedName("main_screen_tests_touch_accuracy_txt")
    @Expose
    private String main_screen_tests_touch_accuracy_txt;
    @SerializedName("main_screen_tests_dead_pixels_txt")
    @Expose
    private String main_screen_tests_dead_pixels_txt;
    @SerializedName("main_screen_tests_threed_touch_txt")
    @Expose
    private String main_screen_tests_threed_touch_txt;
    /**
     * This key breaks the main_screen_tests_ naming pattern seen above. It is bound by the same
     * literal-string rule, so it must match the payload exactly as written.
     */
    @SerializedName("number_eight_text")
    @Expose
    private String number_eight_text;

    /**
     * Every setter in this class is a bare assignment. Null, empty or untrimmed values are stored
     * exactly as passed, with no fallback to a previous or default text. Code that reads these
     * fields must therefore cope with null. Each setter name is the field name with its first
     * letter capitalised, for example main_screen_tests_quickTest_txt becomes
     * setMain_screen_tests_quickTest_txt.
     */
    public void setMain_screen_tests_quickTest_txt(String main_screen_tests_quickTest_txt) {
        this.main_screen_tests_quickTest_txt = main_screen_tests_quickTest_txt;
    }

    public void setMain_screen_tests_check_group_txt(String main_screen_tests_check_group_txt) {
        this.main_screen_tests_check_group_txt = main_screen_tests_check_group_txt;
    }

    /**
     * A later call overwrites the value with no check against what was loaded from JSON. Calling
     * this after deserialisation replaces the payload text for this key.
     */
    public void setOk_got_it(String ok_got_it) {
        this.ok_got_it = ok_got_it;
    }

    /**
     * Each test label lives in its own field, so setting one label never affects the others.
     * Several camera variants (front, back, multi-camera front and main, QR front, alternative
     * back, telephoto) are separate keys and must each be supplied.
     */
    public void setMain_screen_tests_front_camera_txt(String main_screen_tests_front_camera_txt) {
        this.main_screen_tests_front_camera_txt = main_screen_tests_front_camera_txt;
    }

    public void setMain_screen_tests_back_camera_txt(String main_screen_tests_back_camera_txt) {
        this.main_screen_tests_back_camera_txt = main_screen_tests_back_camera_txt;
    }

    public void setMain_screen_tests_advanced_mic_txt(String main_screen_tests_advanced_mic_txt) {
        this.main_screen_tests_advanced_mic_txt = main_screen_tests_advanced_mic_txt;
    }

    public void setMain_screen_tests_headphones_txt(String main_screen_tests_headphones_txt) {
        this.main_screen_tests_headphones_txt = main_screen_tests_headphones_txt;
    }

    public void setMain_screen_tests_charging_txt(String main_screen_tests_charging_txt) {
        this.main_screen_tests_charging_txt = main_screen_tests_charging_txt;
    }

    public void setMain_screen_tests_charger_txt(String main_screen_tests_charger_txt) {
        this.main_screen_tests_charger_txt = main_screen_tests_charger_txt;
    }

    public void setMain_screen_tests_battery_txt(String main_screen_tests_battery_txt) {
        this.main_screen_tests_battery_txt = main_screen_tests_battery_txt;
    }

    public void setMain_screen_tests_vibration_txt(String main_screen_tests_vibration_txt) {
        this.main_screen_tests_vibration_txt = main_screen_tests_vibration_txt;
    }

    public void setMain_screen_tests_bluetooth_txt(String main_screen_tests_bluetooth_txt) {
        this.main_screen_tests_bluetooth_txt = main_screen_tests_bluetooth_txt;
    }

    public void setMain_screen_tests_wifi_txt(String main_screen_tests_wifi_txt) {
        this.main_screen_tests_wifi_txt = main_screen_tests_wifi_txt;
    }

    public void setMain_screen_tests_cellular_txt(String main_screen_tests_cellular_txt) {
        this.main_screen_tests_cellular_txt = main_screen_tests_cellular_txt;
    }

    public void setMain_screen_tests_gps_txt(String main_screen_tests_gps_txt) {
        this.main_screen_tests_gps_txt = main_screen_tests_gps_txt;
    }

    public void setMain_screen_tests_gyroscope_txt(String main_screen_tests_gyroscope_txt) {
        this.main_screen_tests_gyroscope_txt = main_screen_tests_gyroscope_txt;
    }

    public void setMain_screen_tests_compass_txt(String main_screen_tests_compass_txt) {
        this.main_screen_tests_compass_txt = main_screen_tests_compass_txt;
    }

    public void setMain_screen_tests_light_sensor_txt(String main_screen_tests_light_sensor_txt) {
        this.main_screen_tests_light_sensor_txt = main_screen_tests_light_sensor_txt;
    }

    public void setMain_screen_tests_water_resistance_txt(String main_screen_tests_water_resistance_txt) {
        this.main_screen_tests_water_resistance_txt = main_screen_tests_water_resistance_txt;
    }

    public void setMain_screen_tests_pinch_txt(String main_screen_tests_pinch_txt) {
        this.main_screen_tests_pinch_txt = main_screen_tests_pinch_txt;
    }

    public void setMain_screen_tests_microphone_txt(String main_screen_tests_microphone_txt) {
        this.main_screen_tests_microphone_txt = main_screen_tests_microphone_txt;
    }

    public void setMain_screen_tests_proximity_txt(String main_screen_tests_proximity_txt) {
        this.main_screen_tests_proximity_txt = main_screen_tests_proximity_txt;
    }

    public void setMain_screen_tests_phone_call_txt(String main_screen_tests_phone_call_txt) {
        this.main_screen_tests_phone_call_txt = main_screen_tests_phone_call_txt;
    }

    public void setMain_screen_tests_speaker_txt(String main_screen_tests_speaker_txt) {
        this.main_screen_tests_speaker_txt = main_screen_tests_speaker_txt;
    }

    public void setMain_screen_tests_multi_camera_front_txt(String main_screen_tests_multi_camera_front_txt) {
        this.main_screen_tests_multi_camera_front_txt = main_screen_tests_multi_camera_front_txt;
    }

    public void setMain_screen_tests_qr_front_camera_txt(String main_screen_tests_qr_front_camera_txt) {
        this.main_screen_tests_qr_front_camera_txt = main_screen_tests_qr_front_camera_txt;
    }

    public void setMain_screen_tests_multi_camera_main_txt(String main_screen_tests_multi_camera_main_txt) {
        this.main_screen_tests_multi_camera_main_txt = main_screen_tests_multi_camera_main_txt;
    }

    public void setMain_screen_tests_touch_screen_txt(String main_screen_tests_touch_screen_txt) {
        this.main_screen_tests_touch_screen_txt = main_screen_tests_touch_screen_txt;
    }

    public void setMain_screen_tests_buttons_txt(String main_screen_tests_buttons_txt) {
        this.main_screen_tests_buttons_txt = main_screen_tests_buttons_txt;
    }

    public void setMain_screen_tests_touch_id_txt(String main_screen_tests_touch_id_txt) {
        this.main_screen_tests_touch_id_txt = main_screen_tests_touch_id_txt;
    }

    public void setMain_screen_tests_face_id_txt(String main_screen_tests_face_id_txt) {
        this.main_screen_tests_face_id_txt = main_screen_tests_face_id_txt;
    }

    public void setMain_screen_tests_earpiece_txt(String main_screen_tests_earpiece_txt) {
        this.main_screen_tests_earpiece_txt = main_screen_tests_earpiece_txt;
    }

    public void setMain_screen_tests_led_flash_txt(String main_screen_tests_led_flash_txt) {
        this.main_screen_tests_led_flash_txt = main_screen_tests_led_flash_txt;
    }

    public void setMain_screen_tests_broken_screen_txt(String main_screen_tests_broken_screen_txt) {
        this.main_screen_tests_broken_screen_txt = main_screen_tests_broken_screen_txt;
    }

    public void setMain_screen_tests_wireless_charging_txt(String main_screen_tests_wireless_charging_txt) {
        this.main_screen_tests_wireless_charging_txt = main_screen_tests_wireless_charging_txt;
    }

    public void setMain_screen_tests_alternative_back_camera_txt(String main_screen_tests_alternative_back_camera_txt) {
        this.main_screen_tests_alternative_back_camera_txt = main_screen_tests_alternative_back_camera_txt;
    }

    public void setMain_screen_tests_telephoto_camera_txt(String main_screen_tests_telephoto_camera_txt) {
        this.main_screen_tests_telephoto_camera_txt = main_screen_tests_telephoto_camera_txt;
    }

    public void setMain_screen_tests_touch_accuracy_txt(String main_screen_tests_touch_accuracy_txt) {
        this.main_screen_tests_touch_accuracy_txt = main_screen_tests_touch_accuracy_txt;
    }

    public void setMain_screen_tests_dead_pixels_txt(String main_screen_tests_dead_pixels_txt) {
        this.main_screen_tests_dead_pixels_txt = main_screen_tests_dead_pixels_txt;
    }

    public void setMain_screen_tests_threed_touch_txt(String main_screen_tests_threed_touch_txt) {
        this.main_screen_tests_threed_touch_txt = main_screen_tests_threed_touch_txt;
    }

    /**
     * The ten number setters each write a separate field, one per digit name from zero to nine.
     * Nothing links them, so a partial payload can leave some digits filled and others null.
     */
    public void setNumber_zero_text(String number_zero_text) {
        this.number_zero_text = number_zero_text;
    }

    public void setNumber_one_text(String number_one_text) {
        this.number_one_text = number_one_text;
    }

    public void setNumber_two_text(String number_two_text) {
        this.number_two_text = number_two_text;
    }

    public void setNumber_three_text(String number_three_text) {
        this.number_three_text = number_three_text;
    }

    public void setNumber_four_text(String number_four_text) {
        this.number_four_text = number_four_text;
    }

    public void setNumber_five_text(String number_five_text) {
        this.number_five_text = number_five_text;
    }

    public void setNumber_six_text(String number_six_text) {
        this.number_six_text = number_six_text;
    }

    public void setNumber_seven_text(String number_seven_text) {
        this.number_seven_text = number_seven_text;
    }

    public void setNumber_eight_text(String number_eight_text) {
        this.number_eight_text = number_eight_text;
    }

    public void setNumber_nine_text(String number_nine_text) {
        this.number_nine_text = number_nine_text;
    }

    /**
     * The two mic test type labels are independent strings. Passing the same value to both is
     * accepted without complaint.
     */
    public void setManual_mic_test_type_cam_mic_text(String manual_mic_test_type_cam_mic_text) {
        this.manual_mic_test_type_cam_mic_text = manual_mic_test_type_cam_mic_text;
    }

    public void setManual_mic_test_type_mic_text(String manual_mic_test_type_mic_text) {
        this.manual_mic_test_type_mic_text = manual_mic_test_type_mic_text;
    }

    /**
     * Each record-button state has its own text field: start record, start media, stop record,
     * playing media, rate mic, done and stop media. Changing one state's text leaves the other
     * states as they were.
     */
    public void setManual_mic_test_rec_btn_state_start_record(String manual_mic_test_rec_btn_state_start_record) {
        this.manual_mic_test_rec_btn_state_start_record = manual_mic_test_rec_btn_state_start_record;
    }

    public void setManual_mic_test_rec_btn_state_start_media(String manual_mic_test_rec_btn_state_start_media) {
        this.manual_mic_test_rec_btn_state_start_media = manual_mic_test_rec_btn_state_start_media;
    }

    public void setManual_mic_test_rec_btn_state_stop_record(String manual_mic_test_rec_btn_state_stop_record) {
        this.manual_mic_test_rec_btn_state_stop_record = manual_mic_test_rec_btn_state_stop_record;
    }

    public void setManual_mic_test_rec_btn_state_playing_media(String manual_mic_test_rec_btn_state_playing_media) {
        this.manual_mic_test_rec_btn_state_playing_media = manual_mic_test_rec_btn_state_playing_media;
    }

    public void setManual_mic_test_rec_btn_state_rate_mic(String manual_mic_test_rec_btn_state_rate_mic) {
        this.manual_mic_test_rec_btn_state_rate_mic = manual_mic_test_rec_btn_state_rate_mic;
    }

    public void setManual_mic_test_rec_btn_state_done(String manual_mic_test_rec_btn_state_done) {
        this.manual_mic_test_rec_btn_state_done = manual_mic_test_rec_btn_state_done;
    }

    public void setManual_mic_test_rec_btn_state_stop_media(String manual_mic_test_rec_btn_state_stop_media) {
        this.manual_mic_test_rec_btn_state_stop_media = manual_mic_test_rec_btn_state_stop_media;
    }

    /**
     * The main explanation text is separate from the error messages that follow. Setting it does
     * not clear or replace any error text.
     */
    public void setManual_mic_test_mic_test_page_text_explain_main(String manual_mic_test_mic_test_page_text_explain_main) {
        this.manual_mic_test_mic_test_page_text_explain_main = manual_mic_test_mic_test_page_text_explain_main;
    }

    /**
     * The four error setters write four distinct fields: media-play general, record, record
     * general and record play. Each must be set on its own for its message to be non-null.
     */
    public void setManual_mic_test_record_msg_text_error_media_play_general(String manual_mic_test_record_msg_text_error_media_play_general) {
        this.manual_mic_test_record_msg_text_error_media_play_general = manual_mic_test_record_msg_text_error_media_play_general;
    }

    public void setManual_mic_test_record_msg_text_error_record(String manual_mic_test_record_msg_text_error_record) {
        this.manual_mic_test_record_msg_text_error_record = manual_mic_test_record_msg_text_error_record;
    }

    public void setManual_mic_test_record_msg_text_error_record_general(String manual_mic_test_record_msg_text_error_record_general) {
        this.manual_mic_test_record_msg_text_error_record_general = manual_mic_test_record_msg_text_error_record_general;
    }

    public void setManual_mic_test_record_msg_text_error_record_play(String manual_mic_test_record_msg_text_error_record_play) {
        this.manual_mic_test_record_msg_text_error_record_play = manual_mic_test_record_msg_text_error_record_play;
    }

    /**
     * The intro, finish-fail and running instruction texts for this screen are separate fields.
     * None of them is derived from another.
     */
    public void setMicrophone_screen_ios_intro_instructions_txt(String microphone_screen_ios_intro_instructions_txt) {
        this.microphone_screen_ios_intro_instructions_txt = microphone_screen_ios_intro_instructions_txt;
    }

    public void setMicrophone_screen_ios_finish_fail_instructions_txt(String microphone_screen_ios_finish_fail_instructions_txt) {
        this.microphone_screen_ios_finish_fail_instructions_txt = microphone_screen_ios_finish_fail_instructions_txt;
    }

    public void setMicrophone_screen_ios_running_0_instructions_txt(String microphone_screen_ios_running_0_instructions_txt) {
        this.microphone_screen_ios_running_0_instructions_txt = microphone_screen_ios_running_0_instructions_txt;
    }

    public void setMicrophone_screen_ios_running_1_instructions_txt(String microphone_screen_ios_running_1_instructions_txt) {
        this.microphone_screen_ios_running_1_instructions_txt = microphone_screen_ios_running_1_instructions_txt;
    }

    public void setMicrophone_screen_ios_running_2_instructions_txt(String microphone_screen_ios_running_2_instructions_txt) {
        this.microphone_screen_ios_running_2_instructions_txt = microphone_screen_ios_running_2_instructions_txt;
    }

    public void setMicrophone_screen_ios_running_instructions_txt(String microphone_screen_ios_running_instructions_txt) {
        this.microphone_screen_ios_running_instructions_txt = microphone_screen_ios_running_instructions_txt;
    }

    /**
     * The proximity, phone call, multi-camera and pinch screens each keep their own intro, running
     * or finish-fail instruction fields. A text set for one screen is never reused by another.
     */
    public void setProximity_screen_intro_instructions_txt(String proximity_screen_intro_instructions_txt) {
        this.proximity_screen_intro_instructions_txt = proximity_screen_intro_instructions_txt;
    }

    public void setProximity_screen_finish_fail_instructions_txt(String proximity_screen_finish_fail_instructions_txt) {
        this.proximity_screen_finish_fail_instructions_txt = proximity_screen_finish_fail_instructions_txt;
    }

    public void setPhone_call_screen_intro_instructions_txt(String phone_call_screen_intro_instructions_txt) {
        this.phone_call_screen_intro_instructions_txt = phone_call_screen_intro_instructions_txt;
    }

    public void setPhone_call_screen_running_instructions_txt(String phone_call_screen_running_instructions_txt) {
        this.phone_call_screen_running_instructions_txt = phone_call_screen_running_instructions_txt;
    }

    public void setPhone_call_screen_finish_fail_instructions_txt(String phone_call_screen_finish_fail_instructions_txt) {
        this.phone_call_screen_finish_fail_instructions_txt = phone_call_screen_finish_fail_instructions_txt;
    }

    /**
     * Front and main multi-camera instruction texts are separate fields. Setting the front variant
     * leaves the main variant unchanged, and the reverse holds too.
     */
    public void setMulti_camera_front_intro_instructions_txt(String multi_camera_front_intro_instructions_txt) {
        this.multi_camera_front_intro_instructions_txt = multi_camera_front_intro_instructions_txt;
    }

    public void setMulti_camera_front_finish_fail_instructions_txt(String multi_camera_front_finish_fail_instructions_txt) {
        this.multi_camera_front_finish_fail_instructions_txt = multi_camera_front_finish_fail_instructions_txt;
    }

    public void setMulti_camera_main_intro_instructions_txt(String multi_camera_main_intro_instructions_txt) {
        this.multi_camera_main_intro_instructions_txt = multi_camera_main_intro_instructions_txt;
    }

    public void setMulti_camera_main_finish_fail_instructions_txt(String multi_camera_main_finish_fail_instructions_txt) {
        this.multi_camera_main_finish_fail_instructions_txt = multi_camera_main_finish_fail_instructions_txt;
    }

    public void setPinch_screen_intro_instructions_txt(String pinch_screen_intro_instructions_txt) {
        this.pinch_screen_intro_instructions_txt = pinch_screen_intro_instructions_txt;
    }

    public void setPinch_screen_running_instructions_txt(String pinch_screen_running_instructions_txt) {
        this.pinch_screen_running_instructions_txt = pinch_screen_running_instructions_txt;
    }

    public void setPinch_screen_finish_fail_instructions_txt(String pinch_screen_finish_fail_instructions_txt) {
        this.pinch_screen_finish_fail_instructions_txt = pinch_screen_finish_fail_instructions_txt;
    }

    /**
     * The three error titles are stored independently: no camera direction, no facing assigned and
     * no extra cameras. Each one is null until it is set or loaded.
     */
    public void setMulti_cam_error_title_text_no_camera_direction(String multi_cam_error_title_text_no_camera_direction) {
        this.multi_cam_error_title_text_no_camera_direction = multi_cam_error_title_text_no_camera_direction;
    }

    public void setMulti_cam_error_title_text_no_facing_assigned(String multi_cam_error_title_text_no_facing_assigned) {
        this.multi_cam_error_title_text_no_facing_assigned = multi_cam_error_title_text_no_facing_assigned;
    }

    public void setMulti_cam_error_title_text_no_extra_cameras(String multi_cam_error_title_text_no_extra_cameras) {
        this.multi_cam_error_title_text_no_extra_cameras = multi_cam_error_title_text_no_extra_cameras;
    }

    public void setMulti_cam_instruction_title_text_set_camera_to_front(String multi_cam_instruction_title_text_set_camera_to_front) {
        this.multi_cam_instruction_title_text_set_camera_to_front = multi_cam_instruction_title_text_set_camera_to_front;
    }

    /**
     * The three status texts are separate fields. Setting any one of them leaves the other two
     * untouched.
     */
    public void setMulti_cam_cam_status_text_not_pass(String multi_cam_cam_status_text_not_pass) {
        this.multi_cam_cam_status_text_not_pass = multi_cam_cam_status_text_not_pass;
    }

    public void setMulti_cam_cam_status_text_not_tested(String multi_cam_cam_status_text_not_tested) {
        this.multi_cam_cam_status_text_not_tested = multi_cam_cam_status_text_not_tested;
    }

    public void setMulti_cam_cam_status_text_not_failed(String multi_cam_cam_status_text_not_failed) {
        this.multi_cam_cam_status_text_not_failed = multi_cam_cam_status_text_not_failed;
    }
}
