package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Holds string fields that map to serialized translation keys.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    //<editor-fold desc="dialog_disclaimer">
    @Expose
    @SerializedName("dialog_disclaimer_title_txt")
    private String dialog_disclaimer_title_txt;

    /**
     * Gson reads and writes every field here by reflection, and nothing in the class itself reads
     * them. The keep annotations on the class stop shrinking from removing or renaming them. A key
     * that is missing from the payload, or sent as JSON null, leaves its field null, so anything
     * reading these strings must handle null.
     */
    @Expose
    @SerializedName("dialog_disclaimer_content_txt")
    private String dialog_disclaimer_content_txt;

    /**
     * The serialized key is matched character for character, including the "intrested" spelling.
     * Changing the string, even to what the field name seems to mean, makes Gson skip the payload
     * value and leave the field null.
     */
    @Expose
    @SerializedName("dialog_disclaimer_not_intrested_in_sms")
    private String dialog_disclaimer_not_intrested_in_sms;

    @Expose
    @SerializedName("dialog_disclaimer_agreement_txt")
    private String dialog_disclaimer_agreement_txt;

    @Expose
    @SerializedName("dialog_disclaimer_to_contacts_btn")
    private String dialog_disclaimer_to_contacts_btn;
    //</editor-fold>

    //<editor-fold desc="connection_err_webview">
    @Expose
    @SerializedName("connection_err_webview_title")
    private String connection_err_webview_title;

    @Expose
    @SerializedName("connection_err_webview_msg")
    private String connection_err_webview_msg;
    //</editor-fold>

    //<editor-fold desc="purse_two">
    @Expose
    @SerializedName("dialog_broken_screen_share_link_title")
    private String dialog_broken_screen_share_link_title;
    @Expose
    @SerializedName("dialog_broken_screen_share_link_text")
    private String dialog_broken_screen_share_link_text;
    @Expose
    @SerializedName("dialog_broken_screen_intro_read_instructions_title")
    private String dialog_broken_screen_intro_read_instructions_title;
    @Expose
    @SerializedName("dialog_broken_screen_intro_read_instructions_text")
    private String dialog_broken_screen_intro_read_instructions_text;
    @Expose
    @SerializedName("dialog_broken_screen_send_link")
    private String dialog_broken_screen_send_link;
    @Expose
    @SerializedName("broken_screen_dialog_title_no_tester_device_connection_txt")
    private String  broken_screen_dialog_title_no_tester_device_connection_txt;
    @Expose
    @SerializedName("broken_screen_dialog_msg_no_tester_device_connection_txt")
    private String  broken_screen_dialog_msg_no_tester_device_connection_txt;
    @Expose
    @SerializedName("broken_screen_test_first_title")
    private String broken_screen_test_first_title;
    @Expose
    @SerializedName("broken_screen_test_read_instructions_checkbox")
    private String broken_screen_test_read_instructions_checkbox;
    @Expose
    @SerializedName("broken_screen_test_second_title")
    private String broken_screen_test_second_title;
    @Expose
    @SerializedName("broken_screen_test_second_device_checkbox")
    private String broken_screen_test_second_device_checkbox;
    @Expose
    @SerializedName("broken_screen_test_third_title")
    private String broken_screen_test_third_title;
    @SerializedName("broken_screen_test_main_title")
    private String broken_screen_test_main_title;
    @Expose
    @SerializedName("broken_screen_dialog_msg_no_internet_txt")
    private String broken_screen_dialog_msg_no_internet_txt;
    @Expose
    @SerializedName("broken_screen_dialog_title_no_internet_txt")
    private String broken_screen_dialog_title_no_internet_txt;
    @Expose
    @SerializedName("broken_screen_dialog_msg_moved_warning")
    private String broken_screen_dialog_msg_moved_warning;
    @Expose
    @SerializedName("broken_screen_tester_dialog_msg_moved_warning")
    private String broken_screen_tester_dialog_msg_moved_warning;
    @Expose
    @SerializedName("broken_screen_finish_fail_server_error_txt")
    private String broken_screen_finish_fail_server_error_txt;
    /**
     * The key "broken_screen_finish_fail_sever_txt" is separate from
     * "broken_screen_finish_fail_server_error_txt" three fields above. Each is filled only from
     * its own key, and neither falls back to the other.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_sever_txt")
    private String broken_screen_finish_fail_sever_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_broken_txt")
    private String broken_screen_finish_fail_broken_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_instructions_txt")
    private String broken_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_no_phone")
    private String broken_screen_finish_fail_no_phone;
    @Expose
    @SerializedName("broken_screen_finish_fail_canceled_by_user")
    private String broken_screen_finish_fail_canceled_by_user;
    @Expose
    @SerializedName("broken_screen_finish_fail_blur_image")
    private String broken_screen_finish_fail_blur_image;
    @Expose
    @SerializedName("bst_screen_dont_worry_desc")
    private String bst_screen_dont_worry_desc;
    @Expose
    @SerializedName("broken_screen_running_go_back")
    private String broken_screen_running_go_back;
    @Expose
    @SerializedName("broken_screen_intro_instructions_txt")
    private String broken_screen_intro_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_intro_instructions_txt")
    private String broken_screen_tester_intro_instructions_txt;

    @Expose
    @SerializedName("broken_screen_tester_intro_sub_title")
    private String broken_screen_tester_intro_sub_title;

    @Expose
    @SerializedName("broken_screen_running_first_instructions_txt")
    private String broken_screen_running_first_instructions_txt;
    /**
     * This value is stored as sent. Any placeholder inside it is left untouched here, so
     * formatting with it is up to the code that reads the field.
     */
    @Expose
    @SerializedName("broken_screen_running_percentage_txt")
    private String broken_screen_running_percentage_txt;
    @Expose
    @SerializedName("broken_screen_test_was_not_complete")
    private String broken_screen_test_was_not_complete;
    /**
     * The trailing underscore is part of the key. "broken_screen_running_1" without it would not
     * match this field.
     */
    @Expose
    @SerializedName("broken_screen_running_1_")
    private String broken_screen_running_1_;
    @Expose
    @SerializedName("broken_screen_share_here")
    private String broken_screen_share_here;
    @Expose
    @SerializedName("broken_screen_warning_title_put_down_device_txt")
    private String broken_screen_warning_title_put_down_device_txt;
    @Expose
    @SerializedName("broken_screen_running_2_processing_image")
    private String broken_screen_running_2_processing_image;
    @Expose
    @SerializedName("broken_screen_running_0_instructions_txt")
    private String broken_screen_running_0_instructions_txt;
    @Expose
    @SerializedName("broken_screen_waiting_for_result")
    private String broken_screen_waiting_for_result;
    @Expose
    @SerializedName("broken_screen_running_first_share_friend_txt")
    private String broken_screen_running_first_share_friend_txt;
    @Expose
    @SerializedName("broken_screen_status_title")
    private String broken_screen_status_title;
    @Expose
    @SerializedName("broken_screen_not_tested_yet")
    private String broken_screen_not_tested_yet;
    @Expose
    @SerializedName("broken_screen_attemp_connect")
    private String broken_screen_attemp_connect;
    @Expose
    @SerializedName("broken_screen_pending_finish_message")
    private String broken_screen_pending_finish_message;
    @SerializedName("broken_screen_tester_intro_title_txt")
    private String broken_screen_tester_intro_title_txt;

    @Expose
    @SerializedName("broken_screen_tester_running_title_txt")
    private String broken_screen_tester_running_title_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_0_instructions_txt")
    private String broken_screen_tester_running_0_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_1_instructions_txt")
    private String broken_screen_tester_running_1_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_2_instructions_txt")
    private String broken_screen_tester_running_2_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_3_instructions_txt")
    private String broken_screen_tester_running_3_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_4_instructions_txt")
    private String broken_screen_tester_running_4_instructions_txt;

    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt")
    private String broken_screen_tester_finish_fail_instructions_txt;
    /**
     * The "_all_done" key is distinct from the plain tester finish-fail key above. Both may be
     * present, and each fills only its own field.
     */
    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt_all_done")
    private String broken_screen_tester_finish_fail_instructions_txt_all_done;


    @Expose
    @SerializedName("broken_screen_dialog_title_no_phone_detected")
    private String  broken_screen_dialog_title_no_phone_detected;



    @Expose
    @SerializedName("broken_screen_connection_error_msg")
    private String  broken_screen_connection_error_msg;

    @Expose
    @SerializedName("broken_screen_connection_error_title")
    private String  broken_screen_connection_error_title;


    @Expose
    @SerializedName("broken_screen_dialog_title_fail_something_went_wrong")
    private String  broken_screen_dialog_title_fail_something_went_wrong;



    @Expose
    @SerializedName("broken_screen_tester_running_success_title")
    private String  broken_screen_tester_running_success_title;

    @Expose
    @SerializedName("broken_screen_tester_running_success_msg")
    private String  broken_screen_tester_running_success_msg;

    @Expose
    @SerializedName("broken_screen_tester_running_fail_title")
    private String  broken_screen_tester_running_fail_title;

    @Expose
    @SerializedName("broken_screen_tester_running_fail_msg")
    private String  broken_screen_tester_running_fail_msg;

    @Expose
    @SerializedName("broken_screen_tester_running_connecting")
    private String  broken_screen_tester_running_connecting;

    @Expose
    @SerializedName("broken_screen_tester_running_processing")
    private String  broken_screen_tester_running_processing;


    @Expose
    @SerializedName("broken_screen_tester_running_info_title")
    private String  broken_screen_tester_running_info_title;

    @Expose
    @SerializedName("broken_screen_tester_running_info2_title")
    private String  broken_screen_tester_running_info2_title;

    @Expose
    @SerializedName("broken_screen_tester_running_info3_title")
    private String  broken_screen_tester_running_info3_title;


    @Expose
    @SerializedName("broken_screen_tester_running_info_error")
    private String  broken_screen_tester_running_info_error;


    @Expose
    @SerializedName("broken_screen_dialog_title_fail_blur_txt")
    private String  broken_screen_dialog_title_fail_blur_txt;

    @Expose
    @SerializedName("broken_screen_finish_fail_blur_txt")
    private String  broken_screen_finish_fail_blur_txt;

//</editor-fold>

    //<editor-fold desc="advanced_mic_screen">

    @SerializedName("advanced_mic_screen_intro_instructions_txt")
    private String advanced_mic_screen_intro_instructions_txt;

    @Expose
    @SerializedName("advanced_mic_screen_finish_fail_instructions_txt")
    private String advanced_mic_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="battery_screen">
    @Expose
    @SerializedName("battery_screen_intro_instructions_txt")
    private String battery_screen_intro_instructions_txt;

    @Expose
    @SerializedName("battery_screen_running_instructions_txt")
    private String battery_screen_running_instructions_txt;

    @Expose
    @SerializedName("battery_screen_finish_fail_instructions_txt")
    private String battery_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="bluetooth_screen">
    @Expose
    @SerializedName("bluetooth_screen_intro_instructions_txt")
    private String bluetooth_screen_intro_instructions_txt;

    @Expose
    @SerializedName("bluetooth_screen_running_instructions_txt")
    private String bluetooth_screen_running_instructions_txt;

    @Expose
    @SerializedName("bluetooth_screen_finish_fail_instructions_txt")
    private String bluetooth_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txt")
    private String bluetooth_screen_bluetooth_off_instructions_txt;

    /**
     * "txttwo" is its own key, not a suffix variant that Gson links to the field above. Each of
     * the two Bluetooth-off texts needs its own entry in the payload.
     */
    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txttwo")
    private String bluetooth_screen_bluetooth_off_instructions_txttwo;
    //</editor-fold>

    //<editor-fold desc="alternative_back_camera_screen">
    @Expose
    @SerializedName("alternative_back_camera_screen_intro_instructions_txt")
    private String alternative_back_camera_screen_intro_instructions_txt;

    @Expose
    @SerializedName("alternative_back_camera_screen_running_instructions_txt")
    private String alternative_back_camera_screen_running_instructions_txt;

    @Expose
    @SerializedName("alternative_back_camera_screen_finish_fail_instructions_txt")
    private String alternative_back_camera_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="back_camera_screen">
    @Expose
    @SerializedName("back_camera_screen_intro_instructions_txt")
    private String back_camera_screen_intro_instructions_txt;

    @Expose
    @SerializedName("back_camera_screen_running_instructions_txt")
    private String back_camera_screen_running_instructions_txt;

    @Expose
    @SerializedName("back_camera_screen_finish_fail_instructions_txt")
    private String back_camera_screen_finish_fail_instructions_txt;

    //</editor-fold>
    //<editor-fold desc="back_press_text">
    @Expose
    @SerializedName("back_press_text_press_back_text_end_test")
    private String back_press_text_press_back_text_end_test;
    //</editor-fold>

    //<editor-fold desc="buttons_screen">
    @Expose
    @SerializedName("buttons_screen_intro_instructions_txt")
    private String buttons_screen_intro_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_0_instructions_txt")
    private String buttons_screen_running_0_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_1_instructions_txt")
    private String buttons_screen_running_1_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_2_instructions_txt")
    private String buttons_screen_running_2_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_3_instructions_txt")
    private String buttons_screen_running_3_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_4_instructions_txt")
    private String buttons_screen_running_4_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_running_5_instructions_txt")
    private String buttons_screen_running_5_instructions_txt;

    @Expose
    @SerializedName("buttons_screen_finish_fail_instructions_txt")
    private String buttons_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="charger_screen">
    @Expose
    @SerializedName("charger_screen_intro_instructions_txt")
    private String charger_screen_intro_instructions_txt;

    @Expose
    @SerializedName("charger_screen_running_instructions_txt")
    private String charger_screen_running_instructions_txt;

    @Expose
    @SerializedName("charger_screen_finish_fail_instructions_txt")
    private String charger_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="cellular_screen">
    @Expose
    @SerializedName("cellular_screen_intro_instructions_txt")
    private String cellular_screen_intro_instructions_txt;

    @Expose
    @SerializedName("cellular_screen_running_instructions_txt")
    private String cellular_screen_running_instructions_txt;

    @Expose
    @SerializedName("cellular_screen_finish_fail_instructions_txt")
    private String cellular_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="cpu_and_battery_android">
    @Expose
    @SerializedName("cpu_and_battery_android_text_test_done_title")
    private String cpu_and_battery_android_text_test_done_title;
    @Expose
    @SerializedName("cpu_and_battery_android_text_resultGood")
    private String cpu_and_battery_android_text_resultGood;
    @Expose
    @SerializedName("cpu_and_battery_android_text_resultBad")
    private String cpu_and_battery_android_text_resultBad;
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_test_interrupted")
    private String cpu_and_battery_android_text_error_test_interrupted;
    @Expose
    @SerializedName("cpu_and_battery_android_text_gathering_data_about_battery")
    private String cpu_and_battery_android_text_gathering_data_about_battery;
    /**
     * The wireless text is a separate key from the plain gathering-data text above. If the payload
     * lacks it, this field is null rather than reusing the wired text.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_gathering_data_about_battery_wireless")
    private String cpu_and_battery_android_text_gathering_data_about_battery_wireless;
    @Expose
    @SerializedName("cpu_and_battery_android_text_accuracy")
    private String cpu_and_battery_android_text_accuracy;

    @Expose
    @SerializedName("cpu_and_battery_android_text_error_charger_detected")
    private String cpu_and_battery_android_text_error_charger_detected;

    @Expose
    @SerializedName("cpu_and_battery_android_text_error_charger_disc_detected")
    private String cpu_and_battery_android_text_error_charger_disc_detected;

    @Expose
    @SerializedName("cpu_and_battery_android_text_error_no_interruptions")
    private String cpu_and_battery_android_text_error_no_interruptions;

    @Expose
    @SerializedName("cpu_and_battery_android_text_ok")
    private String cpu_and_battery_android_text_ok;

    @Expose
    @SerializedName("cpu_and_battery_android_text_exit_click_back")
    private String cpu_and_battery_android_text_exit_click_back;

    @Expose
    @SerializedName("cpu_and_battery_android_text_applying_stress")
    private String cpu_and_battery_android_text_applying_stress;

    @Expose
    @SerializedName("cpu_and_battery_android_text_device_charging_error")
    private String cpu_and_battery_android_text_device_charging_error;

    @Expose
    @SerializedName("cpu_and_battery_android_text_discharge_error")
    private String cpu_and_battery_android_text_discharge_error;

    @Expose
    @SerializedName("cpu_and_battery_android_text_on_percent_down_while_charging")
    private String cpu_and_battery_android_text_on_percent_down_while_charging;

    @Expose
    @SerializedName("cpu_and_battery_android_text_charger_connected")
    private String cpu_and_battery_android_text_charger_connected;

    @Expose
    @SerializedName("cpu_and_battery_android_text_charger_disconnected")
    private String cpu_and_battery_android_text_charger_disconnected;

    /**
     * The key uses "titile" and is matched as written. The battery counterpart further down uses
     * the same spelling, so both need to stay in step with the payload.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_status_titile")
    private String cpu_and_battery_android_text_cpu_status_titile;

    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_load")
    private String cpu_and_battery_android_text_cpu_load;

    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_temperature")
    private String cpu_and_battery_android_text_cpu_temperature;
    /**
     * Same "titile" spelling as the CPU status key. Gson matching is exact, so this key must not
     * be normalised to "title".
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_status_titile")
    private String cpu_and_battery_android_text_battery_status_titile;
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_temperature")
    private String cpu_and_battery_android_text_battery_temperature;
    @Expose
    @SerializedName("cpu_and_battery_android_text_voltage")
    private String cpu_and_battery_android_text_voltage;
    /**
     * "current_ma_h" and "mah" below are two different keys with two different fields. Merging
     * them would drop one payload value.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_current_ma_h")
    private String cpu_and_battery_android_text_current_ma_h;
    @Expose
    @SerializedName("cpu_and_battery_android_text_mah")
    private String cpu_and_battery_android_text_mah;
    /**
     * The mixed-case "btnDoneTxt" must be kept exactly. A lowercase payload key would leave this
     * field null.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_btnDoneTxt")
    private String cpu_and_battery_android_text_btnDoneTxt;
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_capacity_high_title")
    private String cpu_and_battery_android_text_battery_capacity_high_title;
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_capacity_high_content")
    private String cpu_and_battery_android_text_battery_capacity_high_content;
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_charge_test_general_error_title")
    private String cpu_and_battery_android_text_battery_charge_test_general_error_title;
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_charge_test_general_error_content")
    private String cpu_and_battery_android_text_battery_charge_test_general_error_content;
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_title")
    private String cpu_and_battery_android_text_error_device_not_connected_title;
    /**
     * The wireless and wired not-connected contents are independent keys. Either can be null while
     * the other is set.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_wireless_content")
    private String cpu_and_battery_android_text_error_device_not_connected_wireless_content;
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_content")
    private String cpu_and_battery_android_text_error_device_not_connected_content;



    @Expose
    @SerializedName("cpu_and_battery_android_text_manufacturer")
    private String cpu_and_battery_android_text_manufacturer;

    @Expose
    @SerializedName("cpu_and_battery_android_text_test_error")
    private String cpu_and_battery_android_text_test_error;



    //</editor-fold>
    //<editor-fold desc="cpu_screen">
    @Expose
    @SerializedName("cpu_screen_intro_instructions_txt")
    private String cpu_screen_intro_instructions_txt;

    @Expose
    @SerializedName("cpu_screen_running_instructions_txt")
    private String cpu_screen_running_instructions_txt;

    @Expose
    @SerializedName("cpu_screen_finish_fail_instructions_txt")
    private String cpu_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="compass_screen">
    @Expose
    @SerializedName("compass_screen_intro_instructions_txt")
    private String compass_screen_intro_instructions_txt;

    @Expose
    @SerializedName("compass_screen_running_instructions_txt")
    private String compass_screen_running_instructions_txt;

    @Expose
    @SerializedName("compass_screen_finish_fail_instructions_txt")
    private String compass_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="earpiece_screen">
    @Expose
    @SerializedName("earpiece_screen_intro_instructions_txt")
    private String earpiece_screen_intro_instructions_txt;

    @Expose
    @SerializedName("earpiece_screen_input_instructions_txt")
    private String earpiece_screen_input_instructions_txt;

    @Expose
    @SerializedName("earpiece_screen_running_instructions_txt")
    private String earpiece_screen_running_instructions_txt;

    @Expose
    @SerializedName("earpiece_screen_finish_fail_instructions_txt")
    private String earpiece_screen_finish_fail_instructions_txt;
    //</editor-fold>


    //<editor-fold desc="accelerometer_screen">
    @Expose
    @SerializedName("accelerometer_screen_intro_instructions_txt")
    private String accelerometer_screen_intro_instructions_txt;

    @Expose
    @SerializedName("accelerometer_screen_running_instructions_txt")
    private String accelerometer_screen_running_instructions_txt;

    @Expose
    @SerializedName("accelerometer_screen_finish_fail_instructions_txt")
    private String accelerometer_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="face_id_screen">
    @Expose
    @SerializedName("face_id_screen_intro_instructions_txt")
    private String face_id_screen_intro_instructions_txt;

    @Expose
    @SerializedName("face_id_screen_running_instructions_txt")
    private String face_id_screen_running_instructions_txt;

    @Expose
    @SerializedName("face_id_screen_finish_fail_instructions_txt")
    private String face_id_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="dead_pixles_screen">
    @Expose
    @SerializedName("dead_pixels_screen_intro_instructions_txt")
    private String dead_pixels_screen_intro_instructions_txt;
    /**
     * The keys use the "pixels" spelling. The fold label's different spelling has no effect on
     * deserialization.
     */
    @Expose
    @SerializedName("dead_pixels_screen_finish_fail_instructions_txt")
    private String dead_pixels_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("dead_pixels_screen_running_alert_fail_txt")
    private String dead_pixels_screen_running_alert_fail_txt;
    @Expose
    @SerializedName("dead_pixels_screen_running_alert_title_txt")
    private String dead_pixels_screen_running_alert_title_txt;
    @Expose
    @SerializedName("dead_pixels_screen_running_alert_ok_txt")
    private String dead_pixels_screen_running_alert_ok_txt;


    //</editor-fold>

    //<editor-fold desc="issues">
    @Expose
    @SerializedName("error_wrong_phone_num_input_txt")
    private String error_wrong_phone_num_input_txt;
    //</editor-fold>

    //<editor-fold desc="sms_demonstration">
    @Expose
    @SerializedName("error_sms_send_txt")
    private String error_sms_send_txt;
    //</editor-fold>
}
