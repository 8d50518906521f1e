package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMemberNames
public class Translations {
//region broken screen tests screen
    @Expose
    @SerializedName("broken_screen_tester_running_4_instructions_txt")
    private String broken_screen_tester_running_4_instructions_txt;
    @Expose
    @SerializedName("broken_screen_tester_running_connecting")
    private String broken_screen_tester_running_connecting;
    @Expose
    @SerializedName("broken_screen_tester_running_fail_msg")
    private String broken_screen_tester_running_fail_msg;
    /**
     * A key missing from the payload, or present with JSON null, leaves its field null. Anything
     * reading these strings must cope with null rather than expect a default text.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_fail_title")
    private String broken_screen_tester_running_fail_title;
    @Expose
    @SerializedName("broken_screen_tester_running_info2_title")
    private String broken_screen_tester_running_info2_title;
    @Expose
    @SerializedName("broken_screen_tester_running_info3_title")
    private String broken_screen_tester_running_info3_title;
    @Expose
    @SerializedName("broken_screen_tester_running_info_error")
    private String broken_screen_tester_running_info_error;
    @Expose
    @SerializedName("broken_screen_tester_running_info_title")
    private String broken_screen_tester_running_info_title;
    @Expose
    @SerializedName("broken_screen_tester_running_processing")
    private String broken_screen_tester_running_processing;
    @Expose
    @SerializedName("broken_screen_tester_running_success_msg")
    private String broken_screen_tester_running_success_msg;
    @Expose
    @SerializedName("broken_screen_tester_running_success_title")
    private String broken_screen_tester_running_success_title;
    @Expose
    @SerializedName("broken_screen_tester_running_title_txt")
    private String broken_screen_tester_running_title_txt;
    /**
     * The key drops the tester_running part that its neighbours use. The annotation value, not the
     * region, decides what binds.
     */
    @Expose
    @SerializedName("broken_screen_waiting_for_result")
    private String broken_screen_waiting_for_result;
    @Expose
    @SerializedName("broken_screen_warning_title_put_down_device_txt")
    private String broken_screen_warning_title_put_down_device_txt;
    /**
     * This key does not share the broken_screen_ prefix of the rest of the region. It is matched
     * as written, so renaming it to fit the group would stop it from binding.
     */
    @Expose
    @SerializedName("bst_screen_dont_worry_desc")
    private String bst_screen_dont_worry_desc;
//endregion

//region Buttons screen
    @Expose
    @SerializedName("buttons_screen_finish_fail_instructions_txt")
    private String buttons_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("buttons_screen_intro_instructions_txt")
    private String buttons_screen_intro_instructions_txt;
    /**
     * The running instructions are numbered 0 to 5 and each index is its own key. Nothing maps an
     * index to a field, so adding index 6 needs a new field, key and setter.
     */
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
//endregion

//region Cellular screen
    @Expose
    @SerializedName("cellular_screen_finish_fail_instructions_txt")
    private String cellular_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("cellular_screen_intro_instructions_txt")
    private String cellular_screen_intro_instructions_txt;
    /**
     * Cellular, charger and compass each follow the same intro, running and finish_fail pattern.
     * Each key is still bound separately, so a missing one affects only its own field.
     */
    @Expose
    @SerializedName("cellular_screen_running_instructions_txt")
    private String cellular_screen_running_instructions_txt;
//endregion

//region Charger screen
    @Expose
    @SerializedName("charger_screen_finish_fail_instructions_txt")
    private String charger_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("charger_screen_intro_instructions_txt")
    private String charger_screen_intro_instructions_txt;
    @Expose
    @SerializedName("charger_screen_running_instructions_txt")
    private String charger_screen_running_instructions_txt;
//endregion

//region Compass screen
    @Expose
    @SerializedName("compass_screen_finish_fail_instructions_txt")
    private String compass_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("compass_screen_intro_instructions_txt")
    private String compass_screen_intro_instructions_txt;
    @Expose
    @SerializedName("compass_screen_running_instructions_txt")
    private String compass_screen_running_instructions_txt;
//endregion

//region Webview error controller
    @Expose
    @SerializedName("connection_err_webview_msg")
    private String connection_err_webview_msg;
    /**
     * The title and message of the webview connection error are separate keys. Either can arrive
     * without the other and stay null on its own.
     */
    @Expose
    @SerializedName("connection_err_webview_title")
    private String connection_err_webview_title;
//endregion

//region CPU and battery test
    @Expose
    @SerializedName("cpu_and_battery_android_text_accuracy")
    private String cpu_and_battery_android_text_accuracy;
    @Expose
    @SerializedName("cpu_and_battery_android_text_applying_stress")
    private String cpu_and_battery_android_text_applying_stress;
    /**
     * Each CPU and battery string has its own field and key. A value absent from the payload stays
     * null here.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_capacity_high_content")
    private String cpu_and_battery_android_text_battery_capacity_high_content;
//endregion

    public void setBroken_screen_tester_running_4_instructions_txt(String broken_screen_tester_running_4_instructions_txt) {
        // Gson sets fields directly by reflection and never calls these setters. Logic added to a
        // setter will not run when a payload is parsed, only when code calls it. Each setter
        // stores whatever it is given, including null or an empty string, with no check.
        this.broken_screen_tester_running_4_instructions_txt = broken_screen_tester_running_4_instructions_txt;
    }

    /**
     * The fields are plain, non-volatile Strings and nothing here synchronizes. A value set on one
     * thread has no visibility guarantee for a reader on another thread without outside ordering.
     */
    public void setBroken_screen_tester_running_connecting(String broken_screen_tester_running_connecting) {
        this.broken_screen_tester_running_connecting = broken_screen_tester_running_connecting;
    }

    public void setBroken_screen_tester_running_fail_msg(String broken_screen_tester_running_fail_msg) {
        this.broken_screen_tester_running_fail_msg = broken_screen_tester_running_fail_msg;
    }

    public void setBroken_screen_tester_running_fail_title(String broken_screen_tester_running_fail_title) {
        this.broken_screen_tester_running_fail_title = broken_screen_tester_running_fail_title;
    }

    public void setBroken_screen_tester_running_info2_title(String broken_screen_tester_running_info2_title) {
        this.broken_screen_tester_running_info2_title = broken_screen_tester_running_info2_title;
    }

    public void setBroken_screen_tester_running_info3_title(String broken_screen_tester_running_info3_title) {
        this.broken_screen_tester_running_info3_title = broken_screen_tester_running_info3_title;
    }

    public void setBroken_screen_tester_running_info_error(String broken_screen_tester_running_info_error) {
        this.broken_screen_tester_running_info_error = broken_screen_tester_running_info_error;
    }

    public void setBroken_screen_tester_running_info_title(String broken_screen_tester_running_info_title) {
        this.broken_screen_tester_running_info_title = broken_screen_tester_running_info_title;
    }

    public void setBroken_screen_tester_running_processing(String broken_screen_tester_running_processing) {
        this.broken_screen_tester_running_processing = broken_screen_tester_running_processing;
    }

    public void setBroken_screen_tester_running_success_msg(String broken_screen_tester_running_success_msg) {
        this.broken_screen_tester_running_success_msg = broken_screen_tester_running_success_msg;
    }

    public void setBroken_screen_tester_running_success_title(String broken_screen_tester_running_success_title) {
        this.broken_screen_tester_running_success_title = broken_screen_tester_running_success_title;
    }

    public void setBroken_screen_tester_running_title_txt(String broken_screen_tester_running_title_txt) {
        this.broken_screen_tester_running_title_txt = broken_screen_tester_running_title_txt;
    }

    public void setBroken_screen_waiting_for_result(String broken_screen_waiting_for_result) {
        this.broken_screen_waiting_for_result = broken_screen_waiting_for_result;
    }

    public void setBroken_screen_warning_title_put_down_device_txt(String broken_screen_warning_title_put_down_device_txt) {
        this.broken_screen_warning_title_put_down_device_txt = broken_screen_warning_title_put_down_device_txt;
    }

    public void setBst_screen_dont_worry_desc(String bst_screen_dont_worry_desc) {
        this.bst_screen_dont_worry_desc = bst_screen_dont_worry_desc;
    }

    public void setButtons_screen_finish_fail_instructions_txt(String buttons_screen_finish_fail_instructions_txt) {
        this.buttons_screen_finish_fail_instructions_txt = buttons_screen_finish_fail_instructions_txt;
    }

    public void setButtons_screen_intro_instructions_txt(String buttons_screen_intro_instructions_txt) {
        this.buttons_screen_intro_instructions_txt = buttons_screen_intro_instructions_txt;
    }

    public void setButtons_screen_running_0_instructions_txt(String buttons_screen_running_0_instructions_txt) {
        this.buttons_screen_running_0_instructions_txt = buttons_screen_running_0_instructions_txt;
    }

    public void setButtons_screen_running_1_instructions_txt(String buttons_screen_running_1_instructions_txt) {
        this.buttons_screen_running_1_instructions_txt = buttons_screen_running_1_instructions_txt;
    }

    public void setButtons_screen_running_2_instructions_txt(String buttons_screen_running_2_instructions_txt) {
        this.buttons_screen_running_2_instructions_txt = buttons_screen_running_2_instructions_txt;
    }

    public void setButtons_screen_running_3_instructions_txt(String buttons_screen_running_3_instructions_txt) {
        this.buttons_screen_running_3_instructions_txt = buttons_screen_running_3_instructions_txt;
    }

    public void setButtons_screen_running_4_instructions_txt(String buttons_screen_running_4_instructions_txt) {
        this.buttons_screen_running_4_instructions_txt = buttons_screen_running_4_instructions_txt;
    }

    public void setButtons_screen_running_5_instructions_txt(String buttons_screen_running_5_instructions_txt) {
        this.buttons_screen_running_5_instructions_txt = buttons_screen_running_5_instructions_txt;
    }

    public void setCellular_screen_finish_fail_instructions_txt(String cellular_screen_finish_fail_instructions_txt) {
        this.cellular_screen_finish_fail_instructions_txt = cellular_screen_finish_fail_instructions_txt;
    }

    public void setCellular_screen_intro_instructions_txt(String cellular_screen_intro_instructions_txt) {
        this.cellular_screen_intro_instructions_txt = cellular_screen_intro_instructions_txt;
    }

    public void setCellular_screen_running_instructions_txt(String cellular_screen_running_instructions_txt) {
        this.cellular_screen_running_instructions_txt = cellular_screen_running_instructions_txt;
    }

    public void setCharger_screen_finish_fail_instructions_txt(String charger_screen_finish_fail_instructions_txt) {
        this.charger_screen_finish_fail_instructions_txt = charger_screen_finish_fail_instructions_txt;
    }

    public void setCharger_screen_intro_instructions_txt(String charger_screen_intro_instructions_txt) {
        this.charger_screen_intro_instructions_txt = charger_screen_intro_instructions_txt;
    }

    public void setCharger_screen_running_instructions_txt(String charger_screen_running_instructions_txt) {
        this.charger_screen_running_instructions_txt = charger_screen_running_instructions_txt;
    }

    public void setCompass_screen_finish_fail_instructions_txt(String compass_screen_finish_fail_instructions_txt) {
        this.compass_screen_finish_fail_instructions_txt = compass_screen_finish_fail_instructions_txt;
    }

    public void setCompass_screen_intro_instructions_txt(String compass_screen_intro_instructions_txt) {
        this.compass_screen_intro_instructions_txt = compass_screen_intro_instructions_txt;
    }

    public void setCompass_screen_running_instructions_txt(String compass_screen_running_instructions_txt) {
        this.compass_screen_running_instructions_txt = compass_screen_running_instructions_txt;
    }

    public void setConnection_err_webview_msg(String connection_err_webview_msg) {
        this.connection_err_webview_msg = connection_err_webview_msg;
    }

    public void setConnection_err_webview_title(String connection_err_webview_title) {
        this.connection_err_webview_title = connection_err_webview_title;
    }

    public void setCpu_and_battery_android_text_accuracy(String cpu_and_battery_android_text_accuracy) {
        this.cpu_and_battery_android_text_accuracy = cpu_and_battery_android_text_accuracy;
    }

    public void setCpu_and_battery_android_text_applying_stress(String cpu_and_battery_android_text_applying_stress) {
        this.cpu_and_battery_android_text_applying_stress = cpu_and_battery_android_text_applying_stress;
    }

    public void setCpu_and_battery_android_text_battery_capacity_high_content(String cpu_and_battery_android_text_battery_capacity_high_content) {
        this.cpu_and_battery_android_text_battery_capacity_high_content = cpu_and_battery_android_text_battery_capacity_high_content;
    }

    public void setCpu_and_battery_android_text_battery_capacity_high_title(String cpu_and_battery_android_text_battery_capacity_high_title) {
        this.cpu_and_battery_android_text_battery_capacity_high_title = cpu_and_battery_android_text_battery_capacity_high_title;
    }

    public void setCpu_and_battery_android_text_battery_charge_test_general_error_content(String cpu_and_battery_android_text_battery_charge_test_general_error_content) {
        this.cpu_and_battery_android_text_battery_charge_test_general_error_content = cpu_and_battery_android_text_battery_charge_test_general_error_content;
    }

    public void setCpu_and_battery_android_text_battery_charge_test_general_error_title(String cpu_and_battery_android_text_battery_charge_test_general_error_title) {
        this.cpu_and_battery_android_text_battery_charge_test_general_error_title = cpu_and_battery_android_text_battery_charge_test_general_error_title;
    }

    /**
     * The name spells titile, and the setter keeps that spelling. Renaming the method changes the
     * public signature that any caller uses.
     */
    public void setCpu_and_battery_android_text_battery_status_titile(String cpu_and_battery_android_text_battery_status_titile) {
        this.cpu_and_battery_android_text_battery_status_titile = cpu_and_battery_android_text_battery_status_titile;
    }

    public void setCpu_and_battery_android_text_battery_temperature(String cpu_and_battery_android_text_battery_temperature) {
        this.cpu_and_battery_android_text_battery_temperature = cpu_and_battery_android_text_battery_temperature;
    }

    /**
     * This name mixes camelCase into the underscore style. The setter name is formed by
     * upper-casing only the first letter, so the rest, btnDoneTxt, must stay as written.
     */
    public void setCpu_and_battery_android_text_btnDoneTxt(String cpu_and_battery_android_text_btnDoneTxt) {
        this.cpu_and_battery_android_text_btnDoneTxt = cpu_and_battery_android_text_btnDoneTxt;
    }

    public void setCpu_and_battery_android_text_charger_connected(String cpu_and_battery_android_text_charger_connected) {
        this.cpu_and_battery_android_text_charger_connected = cpu_and_battery_android_text_charger_connected;
    }

    public void setCpu_and_battery_android_text_charger_disconnected(String cpu_and_battery_android_text_charger_disconnected) {
        this.cpu_and_battery_android_text_charger_disconnected = cpu_and_battery_android_text_charger_disconnected;
    }

    public void setCpu_and_battery_android_text_cpu_load(String cpu_and_battery_android_text_cpu_load) {
        this.cpu_and_battery_android_text_cpu_load = cpu_and_battery_android_text_cpu_load;
    }

    /**
     * The same titile spelling as the battery status setter. The two are distinct members and keep
     * matching spellings only by choice.
     */
    public void setCpu_and_battery_android_text_cpu_status_titile(String cpu_and_battery_android_text_cpu_status_titile) {
        this.cpu_and_battery_android_text_cpu_status_titile = cpu_and_battery_android_text_cpu_status_titile;
    }

    public void setCpu_and_battery_android_text_cpu_temperature(String cpu_and_battery_android_text_cpu_temperature) {
        this.cpu_and_battery_android_text_cpu_temperature = cpu_and_battery_android_text_cpu_temperature;
    }

    /**
     * This setter and setCpu_and_battery_android_text_mah write two different fields. Setting one
     * leaves the other unchanged.
     */
    public void setCpu_and_battery_android_text_current_ma_h(String cpu_and_battery_android_text_current_ma_h) {
        this.cpu_and_battery_android_text_current_ma_h = cpu_and_battery_android_text_current_ma_h;
    }

    public void setCpu_and_battery_android_text_device_charging_error(String cpu_and_battery_android_text_device_charging_error) {
        this.cpu_and_battery_android_text_device_charging_error = cpu_and_battery_android_text_device_charging_error;
    }

    public void setCpu_and_battery_android_text_discharge_error(String cpu_and_battery_android_text_discharge_error) {
        this.cpu_and_battery_android_text_discharge_error = cpu_and_battery_android_text_discharge_error;
    }

    public void setCpu_and_battery_android_text_error_charger_detected(String cpu_and_battery_android_text_error_charger_detected) {
        this.cpu_and_battery_android_text_error_charger_detected = cpu_and_battery_android_text_error_charger_detected;
    }

    public void setCpu_and_battery_android_text_error_charger_disc_detected(String cpu_and_battery_android_text_error_charger_disc_detected) {
        this.cpu_and_battery_android_text_error_charger_disc_detected = cpu_and_battery_android_text_error_charger_disc_detected;
    }

    public void setCpu_and_battery_android_text_error_device_not_connected_content(String cpu_and_battery_android_text_error_device_not_connected_content) {
        this.cpu_and_battery_android_text_error_device_not_connected_content = cpu_and_battery_android_text_error_device_not_connected_content;
    }

    public void setCpu_and_battery_android_text_error_device_not_connected_title(String cpu_and_battery_android_text_error_device_not_connected_title) {
        this.cpu_and_battery_android_text_error_device_not_connected_title = cpu_and_battery_android_text_error_device_not_connected_title;
    }

    /**
     * The wireless variant is a separate field from the wired content string. Setting one does not
     * fill the other.
     */
    public void setCpu_and_battery_android_text_error_device_not_connected_wireless_content(String cpu_and_battery_android_text_error_device_not_connected_wireless_content) {
        this.cpu_and_battery_android_text_error_device_not_connected_wireless_content = cpu_and_battery_android_text_error_device_not_connected_wireless_content;
    }

    public void setCpu_and_battery_android_text_error_no_interruptions(String cpu_and_battery_android_text_error_no_interruptions) {
        this.cpu_and_battery_android_text_error_no_interruptions = cpu_and_battery_android_text_error_no_interruptions;
    }

    public void setCpu_and_battery_android_text_error_test_interrupted(String cpu_and_battery_android_text_error_test_interrupted) {
        this.cpu_and_battery_android_text_error_test_interrupted = cpu_and_battery_android_text_error_test_interrupted;
    }

    public void setCpu_and_battery_android_text_exit_click_back(String cpu_and_battery_android_text_exit_click_back) {
        this.cpu_and_battery_android_text_exit_click_back = cpu_and_battery_android_text_exit_click_back;
    }

    public void setCpu_and_battery_android_text_gathering_data_about_battery(String cpu_and_battery_android_text_gathering_data_about_battery) {
        this.cpu_and_battery_android_text_gathering_data_about_battery = cpu_and_battery_android_text_gathering_data_about_battery;
    }

    /**
     * The wireless gathering text is stored apart from the wired one. Each must be set on its own.
     */
    public void setCpu_and_battery_android_text_gathering_data_about_battery_wireless(String cpu_and_battery_android_text_gathering_data_about_battery_wireless) {
        this.cpu_and_battery_android_text_gathering_data_about_battery_wireless = cpu_and_battery_android_text_gathering_data_about_battery_wireless;
    }

    public void setCpu_and_battery_android_text_mah(String cpu_and_battery_android_text_mah) {
        this.cpu_and_battery_android_text_mah = cpu_and_battery_android_text_mah;
    }

    public void setCpu_and_battery_android_text_manufacturer(String cpu_and_battery_android_text_manufacturer) {
        this.cpu_and_battery_android_text_manufacturer = cpu_and_battery_android_text_manufacturer;
    }

    public void setCpu_and_battery_android_text_ok(String cpu_and_battery_android_text_ok) {
        this.cpu_and_battery_android_text_ok = cpu_and_battery_android_text_ok;
    }

    public void setCpu_and_battery_android_text_on_percent_down_while_charging(String cpu_and_battery_android_text_on_percent_down_while_charging) {
        this.cpu_and_battery_android_text_on_percent_down_while_charging = cpu_and_battery_android_text_on_percent_down_while_charging;
    }

    /**
     * resultBad and resultGood keep camelCase after the underscore prefix. They are separate
     * members, and setting one does not clear the other.
     */
    public void setCpu_and_battery_android_text_resultBad(String cpu_and_battery_android_text_resultBad) {
        this.cpu_and_battery_android_text_resultBad = cpu_and_battery_android_text_resultBad;
    }

    public void setCpu_and_battery_android_text_resultGood(String cpu_and_battery_android_text_resultGood) {
        this.cpu_and_battery_android_text_resultGood = cpu_and_battery_android_text_resultGood;
    }

    /**
     * The title shown when the test completes is kept apart from the error and result strings, so
     * each is set independently.
     */
    public void setCpu_and_battery_android_text_test_done_title(String cpu_and_battery_android_text_test_done_title) {
        this.cpu_and_battery_android_text_test_done_title = cpu_and_battery_android_text_test_done_title;
    }

    public void setCpu_and_battery_android_text_test_error(String cpu_and_battery_android_text_test_error) {
        this.cpu_and_battery_android_text_test_error = cpu_and_battery_android_text_test_error;
    }

    public void setCpu_and_battery_android_text_voltage(String cpu_and_battery_android_text_voltage) {
        this.cpu_and_battery_android_text_voltage = cpu_and_battery_android_text_voltage;
    }

    /**
     * The cpu_screen setters write fields separate from the cpu_and_battery group, even where the
     * texts could overlap.
     */
    public void setCpu_screen_finish_fail_instructions_txt(String cpu_screen_finish_fail_instructions_txt) {
        this.cpu_screen_finish_fail_instructions_txt = cpu_screen_finish_fail_instructions_txt;
    }

    public void setCpu_screen_intro_instructions_txt(String cpu_screen_intro_instructions_txt) {
        this.cpu_screen_intro_instructions_txt = cpu_screen_intro_instructions_txt;
    }

    public void setCpu_screen_running_instructions_txt(String cpu_screen_running_instructions_txt) {
        this.cpu_screen_running_instructions_txt = cpu_screen_running_instructions_txt;
    }

    public void setDead_pixels_screen_finish_fail_instructions_txt(String dead_pixels_screen_finish_fail_instructions_txt) {
        this.dead_pixels_screen_finish_fail_instructions_txt = dead_pixels_screen_finish_fail_instructions_txt;
    }

    public void setDead_pixels_screen_intro_instructions_txt(String dead_pixels_screen_intro_instructions_txt) {
        this.dead_pixels_screen_intro_instructions_txt = dead_pixels_screen_intro_instructions_txt;
    }

    /**
     * The fail, ok and title texts of the dead pixels alert are three separate members. Any of
     * them can stay null while the others are set.
     */
    public void setDead_pixels_screen_running_alert_fail_txt(String dead_pixels_screen_running_alert_fail_txt) {
        this.dead_pixels_screen_running_alert_fail_txt = dead_pixels_screen_running_alert_fail_txt;
    }

    public void setDead_pixels_screen_running_alert_ok_txt(String dead_pixels_screen_running_alert_ok_txt) {
        this.dead_pixels_screen_running_alert_ok_txt = dead_pixels_screen_running_alert_ok_txt;
    }

    public void setDead_pixels_screen_running_alert_title_txt(String dead_pixels_screen_running_alert_title_txt) {
        this.dead_pixels_screen_running_alert_title_txt = dead_pixels_screen_running_alert_title_txt;
    }

    /**
     * The dialog title and body are separate members. Setting the text leaves the title as it was.
     */
    public void setDialog_broken_screen_intro_read_instructions_text(String dialog_broken_screen_intro_read_instructions_text) {
        this.dialog_broken_screen_intro_read_instructions_text = dialog_broken_screen_intro_read_instructions_text;
    }

    public void setDialog_broken_screen_intro_read_instructions_title(String dialog_broken_screen_intro_read_instructions_title) {
        this.dialog_broken_screen_intro_read_instructions_title = dialog_broken_screen_intro_read_instructions_title;
    }
}
