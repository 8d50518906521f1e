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

    /**
     * wifi
     */
    @SerializedName("wifi_screen_finish_fail_instructions_txt")
    @Expose
    private String wifi_screen_finish_fail_instructions_txt;
    @SerializedName("wifi_screen_intro_instructions_txt")
    @Expose
    private String wifi_screen_intro_instructions_txt;
    @SerializedName("wifi_screen_permission_dialog_android_title_txt")
    @Expose
    private String wifi_screen_permission_dialog_android_title_txt;
    /**
     * In this class the wifi fields have getters but no setters. They change only through
     * deserialization.
     */
    @SerializedName("wifi_screen_running_instructions_txt")
    @Expose
    private String wifi_screen_running_instructions_txt;

    /**
     * wired_charging_screen
     */
    @SerializedName("wired_charging_screen_finish_fail_instructions_txt")
    @Expose
    private String wired_charging_screen_finish_fail_instructions_txt;
    @SerializedName("wired_charging_screen_intro_instructions_txt")
    @Expose
    private String wired_charging_screen_intro_instructions_txt;
    @SerializedName("wired_charging_screen_running_1_instructions_txt")
    @Expose
    private String wired_charging_screen_running_1_instructions_txt;

    /**
     * alternative_back_camera_screen
     */

    @Expose
    @SerializedName("alternative_back_camera_screen_finish_fail_instructions_txt")
    private String alternative_back_camera_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("alternative_back_camera_screen_intro_instructions_txt")
    private String alternative_back_camera_screen_intro_instructions_txt;

    @Expose
    @SerializedName("alternative_back_camera_screen_running_instructions_txt")
    private String alternative_back_camera_screen_running_instructions_txt;

    /**
     * battery_screen
     */

    @Expose
    @SerializedName("battery_screen_finish_fail_instructions_txt")
    private String battery_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("battery_screen_intro_instructions_txt")
    private String battery_screen_intro_instructions_txt;

    @Expose
    @SerializedName("battery_screen_running_instructions_txt")
    private String battery_screen_running_instructions_txt;

    /**
     * wireless_charging_screen
     */

    @Expose
    @SerializedName("wireless_charging_screen_bat_full_dialog_error_msg")
    private String wireless_charging_screen_bat_full_dialog_error_msg;

    @Expose
    @SerializedName("wireless_charging_screen_finish_fail_instructions_txt")
    private String wireless_charging_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("wireless_charging_screen_intro_instructions_txt")
    private String wireless_charging_screen_intro_instructions_txt;

    @Expose
    @SerializedName("wireless_charging_screen_no_charging_dialog_error_msg")
    private String wireless_charging_screen_no_charging_dialog_error_msg;

    @Expose
    @SerializedName("wireless_charging_screen_running_instructions_txt")
    private String wireless_charging_screen_running_instructions_txt;

    /**
     * This field has a setter but no getter here. Changing its key only affects what Gson reads
     * into it.
     */
    @Expose
    @SerializedName("back_press_text_press_back_text_end_test")
    private String back_press_text_press_back_text_end_test;

    @Expose
    @SerializedName("bluetooth_screen_finish_fail_instructions_txt")
    private String bluetooth_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("bluetooth_screen_intro_instructions_txt")
    private String bluetooth_screen_intro_instructions_txt;

    @Expose
    @SerializedName("bluetooth_screen_running_instructions_txt")
    private String bluetooth_screen_running_instructions_txt;

    /**
     * This key and the one ending in "txttwo" are separate JSON keys with separate fields. Either
     * one can be present without the other.
     */
    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txt")
    private String bluetooth_screen_bluetooth_off_instructions_txt;

    /**
     * This is parsed independently of the key without the "two" suffix. An absent key leaves only
     * this field null.
     */
    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txttwo")
    private String bluetooth_screen_bluetooth_off_instructions_txttwo;

    @Expose
    @SerializedName("back_camera_screen_intro_instructions_txt")
    private String back_camera_screen_intro_instructions_txt;

    @Expose
    @SerializedName("back_camera_screen_running_instructions_txt")
    private String back_camera_screen_running_instructions_txt;

    @Expose
    @SerializedName("back_camera_screen_finish_fail_instructions_txt")
    private String back_camera_screen_finish_fail_instructions_txt;


    @Expose
    @SerializedName("advanced_mic_screen_finish_fail_instructions_txt")
    private String advanced_mic_screen_finish_fail_instructions_txt;

    @SerializedName("advanced_mic_screen_intro_instructions_txt")
    private String advanced_mic_screen_intro_instructions_txt;


    @Expose
    @SerializedName("accelerometer_screen_finish_fail_instructions_txt")
    private String accelerometer_screen_finish_fail_instructions_txt;

    @Expose
    @SerializedName("accelerometer_screen_intro_instructions_txt")
    private String accelerometer_screen_intro_instructions_txt;

    @Expose
    @SerializedName("accelerometer_screen_running_instructions_txt")
    private String accelerometer_screen_running_instructions_txt;

    @Expose
    @SerializedName("you_must_allow_this_permission")
    private String you_must_allow_this_permission;




    /**
     * Every getter of this form hands getTranslatedValue the JSON key plus the parsed field. The
     * field may be null when the payload omitted the key or a setter stored null. Whatever
     * getTranslatedValue returns for that case is what callers receive.
     */
    public String getWifi_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wifi_screen_finish_fail_instructions_txt",wifi_screen_finish_fail_instructions_txt);
    }

    public String getWifi_screen_intro_instructions_txt() {
        return getTranslatedValue("wifi_screen_intro_instructions_txt",wifi_screen_intro_instructions_txt);
    }


    public String getWifi_screen_permission_dialog_android_title_txt() {
        return getTranslatedValue("wifi_screen_permission_dialog_android_title_txt",wifi_screen_permission_dialog_android_title_txt);
    }

    public String getWifi_screen_running_instructions_txt() {
        return getTranslatedValue("wifi_screen_running_instructions_txt",wifi_screen_running_instructions_txt);
    }

    public String getWired_charging_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_finish_fail_instructions_txt",wired_charging_screen_finish_fail_instructions_txt);
    }

    /**
     * Java method names are case-sensitive, so this method and
     * getwired_charging_screen_intro_instructions_txt are two separate public methods. Both pass
     * the same key and field and therefore return the same result. A change to the key must be
     * made in both.
     */
    public String getWired_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_intro_instructions_txt",wired_charging_screen_intro_instructions_txt);
    }

    /**
     * This method returns the same result as getwired_charging_screen_running_1_instructions_txt.
     * Both read the same key and field, so they must be kept in step.
     */
    public String getWired_charging_screen_running_1_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_running_1_instructions_txt",wired_charging_screen_running_1_instructions_txt);
    }

    /**
     * This duplicates getWired_charging_screen_intro_instructions_txt with a lower-case first
     * letter. Callers may use either spelling.
     */
    public String  getwired_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_intro_instructions_txt",wired_charging_screen_intro_instructions_txt);
    }

    /**
     * This duplicates getWired_charging_screen_running_1_instructions_txt with a lower-case first
     * letter.
     */
    public String  getwired_charging_screen_running_1_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_running_1_instructions_txt",wired_charging_screen_running_1_instructions_txt);
    }

    public String getWireless_charging_screen_bat_full_dialog_error_msg() {
        return getTranslatedValue("wireless_charging_screen_bat_full_dialog_error_msg",wireless_charging_screen_bat_full_dialog_error_msg);
    }

    public String getWireless_charging_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_finish_fail_instructions_txt",wireless_charging_screen_finish_fail_instructions_txt);
    }

    public String getWireless_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_intro_instructions_txt",wireless_charging_screen_intro_instructions_txt);
    }

    public String getWireless_charging_screen_no_charging_dialog_error_msg() {
        return getTranslatedValue("wireless_charging_screen_no_charging_dialog_error_msg",wireless_charging_screen_no_charging_dialog_error_msg);
    }

    public String getWireless_charging_screen_running_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_running_instructions_txt",wireless_charging_screen_running_instructions_txt);
    }

    /**
     * This key has no screen prefix, unlike the others. Its getter follows the same key-plus-field
     * pattern.
     */
    public  String getYou_must_allow_this_permission(){
        return getTranslatedValue("you_must_allow_this_permission",you_must_allow_this_permission);
    }

    /**
     * Gson writes fields directly and never calls these setters while parsing. A value set here
     * replaces the parsed one for the life of this instance. The next deserialization into a new
     * instance ignores it. Passing null clears the value, the same state as a key missing from the
     * JSON.
     */
    public void setBack_press_text_press_back_text_end_test(String back_press_text_press_back_text_end_test) {
        this.back_press_text_press_back_text_end_test = back_press_text_press_back_text_end_test;
    }

    public void setBattery_screen_finish_fail_instructions_txt(String battery_screen_finish_fail_instructions_txt) {
        this.battery_screen_finish_fail_instructions_txt = battery_screen_finish_fail_instructions_txt;
    }

    public void setBattery_screen_intro_instructions_txt(String battery_screen_intro_instructions_txt) {
        this.battery_screen_intro_instructions_txt = battery_screen_intro_instructions_txt;
    }

    public void setBattery_screen_running_instructions_txt(String battery_screen_running_instructions_txt) {
        this.battery_screen_running_instructions_txt = battery_screen_running_instructions_txt;
    }

    /**
     * The alternative back camera, battery, bluetooth, back camera, advanced mic and accelerometer
     * fields have only setters in this class. Their values come in through Gson or these methods.
     */
    public void setAlternative_back_camera_screen_finish_fail_instructions_txt(String alternative_back_camera_screen_finish_fail_instructions_txt) {
        this.alternative_back_camera_screen_finish_fail_instructions_txt = alternative_back_camera_screen_finish_fail_instructions_txt;
    }

    public void setAlternative_back_camera_screen_intro_instructions_txt(String alternative_back_camera_screen_intro_instructions_txt) {
        this.alternative_back_camera_screen_intro_instructions_txt = alternative_back_camera_screen_intro_instructions_txt;
    }

    public void setAlternative_back_camera_screen_running_instructions_txt(String alternative_back_camera_screen_running_instructions_txt) {
        this.alternative_back_camera_screen_running_instructions_txt = alternative_back_camera_screen_running_instructions_txt;
    }

    public void setBluetooth_screen_finish_fail_instructions_txt(String bluetooth_screen_finish_fail_instructions_txt) {
        this.bluetooth_screen_finish_fail_instructions_txt = bluetooth_screen_finish_fail_instructions_txt;
    }

    public void setBluetooth_screen_intro_instructions_txt(String bluetooth_screen_intro_instructions_txt) {
        this.bluetooth_screen_intro_instructions_txt = bluetooth_screen_intro_instructions_txt;
    }

    public void setBluetooth_screen_running_instructions_txt(String bluetooth_screen_running_instructions_txt) {
        this.bluetooth_screen_running_instructions_txt = bluetooth_screen_running_instructions_txt;
    }

    public void setBluetooth_screen_bluetooth_off_instructions_txt(String bluetooth_screen_bluetooth_off_instructions_txt) {
        this.bluetooth_screen_bluetooth_off_instructions_txt = bluetooth_screen_bluetooth_off_instructions_txt;
    }

    public void setBack_camera_screen_intro_instructions_txt(String back_camera_screen_intro_instructions_txt) {
        this.back_camera_screen_intro_instructions_txt = back_camera_screen_intro_instructions_txt;
    }

    public void setBack_camera_screen_running_instructions_txt(String back_camera_screen_running_instructions_txt) {
        this.back_camera_screen_running_instructions_txt = back_camera_screen_running_instructions_txt;
    }

    /**
     * This sets the "txttwo" field only. The plain bluetooth-off field keeps its own value.
     */
    public void setBluetooth_screen_bluetooth_off_instructions_txttwo(String bluetooth_screen_bluetooth_off_instructions_txttwo) {
        this.bluetooth_screen_bluetooth_off_instructions_txttwo = bluetooth_screen_bluetooth_off_instructions_txttwo;
    }

    public void setBack_camera_screen_finish_fail_instructions_txt(String back_camera_screen_finish_fail_instructions_txt) {
        this.back_camera_screen_finish_fail_instructions_txt = back_camera_screen_finish_fail_instructions_txt;
    }

    public void setAdvanced_mic_screen_finish_fail_instructions_txt(String advanced_mic_screen_finish_fail_instructions_txt) {
        this.advanced_mic_screen_finish_fail_instructions_txt = advanced_mic_screen_finish_fail_instructions_txt;
    }

    public void setAdvanced_mic_screen_intro_instructions_txt(String advanced_mic_screen_intro_instructions_txt) {
        this.advanced_mic_screen_intro_instructions_txt = advanced_mic_screen_intro_instructions_txt;
    }

    public void setAccelerometer_screen_finish_fail_instructions_txt(String accelerometer_screen_finish_fail_instructions_txt) {
        this.accelerometer_screen_finish_fail_instructions_txt = accelerometer_screen_finish_fail_instructions_txt;
    }

    public void setAccelerometer_screen_intro_instructions_txt(String accelerometer_screen_intro_instructions_txt) {
        this.accelerometer_screen_intro_instructions_txt = accelerometer_screen_intro_instructions_txt;
    }

    public void setAccelerometer_screen_running_instructions_txt(String accelerometer_screen_running_instructions_txt) {
        this.accelerometer_screen_running_instructions_txt = accelerometer_screen_running_instructions_txt;
    }


    /***
     * Broken Screen
     */

    @SerializedName("broken_screen_attemp_connect")
    @Expose
    private String broken_screen_attemp_connect;


    /**
     * The broken screen setters follow the same rule as the ones above. They assign directly, Gson
     * does not call them, and null clears the field.
     */
    public void setBroken_screen_attemp_connect(String broken_screen_attemp_connect) {
        this.broken_screen_attemp_connect = broken_screen_attemp_connect;
    }

    public void setBroken_screen_connection_error_msg(String broken_screen_connection_error_msg) {
        this.broken_screen_connection_error_msg = broken_screen_connection_error_msg;
    }

    public void setBroken_screen_connection_error_title(String broken_screen_connection_error_title) {
        this.broken_screen_connection_error_title = broken_screen_connection_error_title;
    }

    public void setBroken_screen_dialog_msg_moved_warning(String broken_screen_dialog_msg_moved_warning) {
        this.broken_screen_dialog_msg_moved_warning = broken_screen_dialog_msg_moved_warning;
    }

    public void setBroken_screen_dialog_msg_no_internet_txt(String broken_screen_dialog_msg_no_internet_txt) {
        this.broken_screen_dialog_msg_no_internet_txt = broken_screen_dialog_msg_no_internet_txt;
    }

    public void setBroken_screen_dialog_msg_no_tester_device_connection_txt(String broken_screen_dialog_msg_no_tester_device_connection_txt) {
        this.broken_screen_dialog_msg_no_tester_device_connection_txt = broken_screen_dialog_msg_no_tester_device_connection_txt;
    }

    public void setBroken_screen_dialog_title_fail_blur_txt(String broken_screen_dialog_title_fail_blur_txt) {
        this.broken_screen_dialog_title_fail_blur_txt = broken_screen_dialog_title_fail_blur_txt;
    }

    public void setBroken_screen_dialog_title_fail_something_went_wrong(String broken_screen_dialog_title_fail_something_went_wrong) {
        this.broken_screen_dialog_title_fail_something_went_wrong = broken_screen_dialog_title_fail_something_went_wrong;
    }

    public void setBroken_screen_dialog_title_no_internet_txt(String broken_screen_dialog_title_no_internet_txt) {
        this.broken_screen_dialog_title_no_internet_txt = broken_screen_dialog_title_no_internet_txt;
    }

    public void setBroken_screen_dialog_title_no_phone_detected(String broken_screen_dialog_title_no_phone_detected) {
        this.broken_screen_dialog_title_no_phone_detected = broken_screen_dialog_title_no_phone_detected;
    }

    public void setBroken_screen_dialog_title_no_tester_device_connection_txt(String broken_screen_dialog_title_no_tester_device_connection_txt) {
        this.broken_screen_dialog_title_no_tester_device_connection_txt = broken_screen_dialog_title_no_tester_device_connection_txt;
    }

    public void setBroken_screen_finish_fail_blur_image(String broken_screen_finish_fail_blur_image) {
        this.broken_screen_finish_fail_blur_image = broken_screen_finish_fail_blur_image;
    }

    public void setBroken_screen_finish_fail_blur_txt(String broken_screen_finish_fail_blur_txt) {
        this.broken_screen_finish_fail_blur_txt = broken_screen_finish_fail_blur_txt;
    }

    public void setBroken_screen_finish_fail_broken_txt(String broken_screen_finish_fail_broken_txt) {
        this.broken_screen_finish_fail_broken_txt = broken_screen_finish_fail_broken_txt;
    }

    public void setBroken_screen_finish_fail_canceled_by_user(String broken_screen_finish_fail_canceled_by_user) {
        this.broken_screen_finish_fail_canceled_by_user = broken_screen_finish_fail_canceled_by_user;
    }

    public void setBroken_screen_finish_fail_instructions_txt(String broken_screen_finish_fail_instructions_txt) {
        this.broken_screen_finish_fail_instructions_txt = broken_screen_finish_fail_instructions_txt;
    }

    public void setBroken_screen_finish_fail_no_phone(String broken_screen_finish_fail_no_phone) {
        this.broken_screen_finish_fail_no_phone = broken_screen_finish_fail_no_phone;
    }

    public void setBroken_screen_finish_fail_server_error_txt(String broken_screen_finish_fail_server_error_txt) {
        this.broken_screen_finish_fail_server_error_txt = broken_screen_finish_fail_server_error_txt;
    }

    public void setBroken_screen_finish_fail_sever_txt(String broken_screen_finish_fail_sever_txt) {
        this.broken_screen_finish_fail_sever_txt = broken_screen_finish_fail_sever_txt;
    }

    public void setBroken_screen_intro_instructions_txt(String broken_screen_intro_instructions_txt) {
        this.broken_screen_intro_instructions_txt = broken_screen_intro_instructions_txt;
    }

    public void setBroken_screen_not_tested_yet(String broken_screen_not_tested_yet) {
        this.broken_screen_not_tested_yet = broken_screen_not_tested_yet;
    }

    public void setBroken_screen_pending_finish_message(String broken_screen_pending_finish_message) {
        this.broken_screen_pending_finish_message = broken_screen_pending_finish_message;
    }

    public void setBroken_screen_running_0_instructions_txt(String broken_screen_running_0_instructions_txt) {
        this.broken_screen_running_0_instructions_txt = broken_screen_running_0_instructions_txt;
    }

    /**
     * This method name and its field end in a trailing underscore. Any reference must keep that
     * exact spelling.
     */
    public void setBroken_screen_running_1_(String broken_screen_running_1_) {
        this.broken_screen_running_1_ = broken_screen_running_1_;
    }

    public void setBroken_screen_running_2_processing_image(String broken_screen_running_2_processing_image) {
        this.broken_screen_running_2_processing_image = broken_screen_running_2_processing_image;
    }

    public void setBroken_screen_running_first_instructions_txt(String broken_screen_running_first_instructions_txt) {
        this.broken_screen_running_first_instructions_txt = broken_screen_running_first_instructions_txt;
    }

    public void setBroken_screen_running_first_share_friend_txt(String broken_screen_running_first_share_friend_txt) {
        this.broken_screen_running_first_share_friend_txt = broken_screen_running_first_share_friend_txt;
    }

    public void setBroken_screen_running_go_back(String broken_screen_running_go_back) {
        this.broken_screen_running_go_back = broken_screen_running_go_back;
    }

    public void setBroken_screen_running_percentage_txt(String broken_screen_running_percentage_txt) {
        this.broken_screen_running_percentage_txt = broken_screen_running_percentage_txt;
    }

    public void setBroken_screen_share_here(String broken_screen_share_here) {
        this.broken_screen_share_here = broken_screen_share_here;
    }

    public void setBroken_screen_status_title(String broken_screen_status_title) {
        this.broken_screen_status_title = broken_screen_status_title;
    }

    public void setBroken_screen_test_first_title(String broken_screen_test_first_title) {
        this.broken_screen_test_first_title = broken_screen_test_first_title;
    }

    public void setBroken_screen_test_main_title(String broken_screen_test_main_title) {
        this.broken_screen_test_main_title = broken_screen_test_main_title;
    }

    public void setBroken_screen_test_read_instructions_checkbox(String broken_screen_test_read_instructions_checkbox) {
        this.broken_screen_test_read_instructions_checkbox = broken_screen_test_read_instructions_checkbox;
    }

    public void setBroken_screen_test_second_device_checkbox(String broken_screen_test_second_device_checkbox) {
        this.broken_screen_test_second_device_checkbox = broken_screen_test_second_device_checkbox;
    }

    public void setBroken_screen_test_second_title(String broken_screen_test_second_title) {
        this.broken_screen_test_second_title = broken_screen_test_second_title;
    }

    public void setBroken_screen_test_third_title(String broken_screen_test_third_title) {
        this.broken_screen_test_third_title = broken_screen_test_third_title;
    }

    public void setBroken_screen_test_was_not_complete(String broken_screen_test_was_not_complete) {
        this.broken_screen_test_was_not_complete = broken_screen_test_was_not_complete;
    }

    public void setBroken_screen_tester_dialog_msg_moved_warning(String broken_screen_tester_dialog_msg_moved_warning) {
        this.broken_screen_tester_dialog_msg_moved_warning = broken_screen_tester_dialog_msg_moved_warning;
    }

    public void setBroken_screen_tester_finish_fail_instructions_txt(String broken_screen_tester_finish_fail_instructions_txt) {
        this.broken_screen_tester_finish_fail_instructions_txt = broken_screen_tester_finish_fail_instructions_txt;
    }

    public void setBroken_screen_tester_finish_fail_instructions_txt_all_done(String broken_screen_tester_finish_fail_instructions_txt_all_done) {
        this.broken_screen_tester_finish_fail_instructions_txt_all_done = broken_screen_tester_finish_fail_instructions_txt_all_done;
    }

    public void setBroken_screen_tester_intro_instructions_txt(String broken_screen_tester_intro_instructions_txt) {
        this.broken_screen_tester_intro_instructions_txt = broken_screen_tester_intro_instructions_txt;
    }

    public void setBroken_screen_tester_intro_sub_title(String broken_screen_tester_intro_sub_title) {
        this.broken_screen_tester_intro_sub_title = broken_screen_tester_intro_sub_title;
    }

    public void setBroken_screen_tester_intro_title_txt(String broken_screen_tester_intro_title_txt) {
        this.broken_screen_tester_intro_title_txt = broken_screen_tester_intro_title_txt;
    }

    public void setBroken_screen_tester_running_0_instructions_txt(String broken_screen_tester_running_0_instructions_txt) {
        this.broken_screen_tester_running_0_instructions_txt = broken_screen_tester_running_0_instructions_txt;
    }

    public void setBroken_screen_tester_running_1_instructions_txt(String broken_screen_tester_running_1_instructions_txt) {
        this.broken_screen_tester_running_1_instructions_txt = broken_screen_tester_running_1_instructions_txt;
    }

    public void setBroken_screen_tester_running_2_instructions_txt(String broken_screen_tester_running_2_instructions_txt) {
        this.broken_screen_tester_running_2_instructions_txt = broken_screen_tester_running_2_instructions_txt;
    }

    public void setBroken_screen_tester_running_3_instructions_txt(String broken_screen_tester_running_3_instructions_txt) {
        this.broken_screen_tester_running_3_instructions_txt = broken_screen_tester_running_3_instructions_txt;
    }
}
