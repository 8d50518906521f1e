package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import h.t.a.f.e_2;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/*
 * Translation strings deserialized with Gson. Each getter passes its key and stored value
 * through getTranslatedValue. getCpuTranslation gathers the CPU/battery strings into one e_2 object.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    @Expose
    @SerializedName("broken_screen_finish_fail_broken_txt")
    private String broken_screen_finish_fail_broken_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_canceled_by_user")
    private String broken_screen_finish_fail_canceled_by_user;
    @Expose
    @SerializedName("broken_screen_finish_fail_instructions_txt")
    private String broken_screen_finish_fail_instructions_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_no_phone")
    private String broken_screen_finish_fail_no_phone;
    @Expose
    @SerializedName("broken_screen_finish_fail_server_error_txt")
    private String broken_screen_finish_fail_server_error_txt;
    @Expose
    @SerializedName("broken_screen_finish_fail_sever_txt")
    private String broken_screen_finish_fail_sever_txt;
    @Expose
    @SerializedName("broken_screen_intro_instructions_txt")
    private String broken_screen_intro_instructions_txt;
    @Expose
    @SerializedName("broken_screen_not_tested_yet")
    private String broken_screen_not_tested_yet;
    @Expose
    @SerializedName("broken_screen_pending_finish_message")
    private String broken_screen_pending_finish_message;
    @Expose
    @SerializedName("broken_screen_running_0_instructions_txt")
    private String broken_screen_running_0_instructions_txt;
    @Expose
    @SerializedName("broken_screen_running_1_")
    private String broken_screen_running_1_;
    @Expose
    @SerializedName("broken_screen_running_2_processing_image")
    private String broken_screen_running_2_processing_image;
    @Expose
    @SerializedName("broken_screen_running_first_instructions_txt")
    private String broken_screen_running_first_instructions_txt;
    @Expose
    @SerializedName("broken_screen_running_first_share_friend_txt")
    private String broken_screen_running_first_share_friend_txt;
    @Expose
    @SerializedName("broken_screen_running_go_back")
    private String broken_screen_running_go_back;

    @Expose
    @SerializedName("broken_screen_running_percentage_txt")
    private String broken_screen_running_percentage_txt;
    @Expose
    @SerializedName("broken_screen_share_here")
    private String broken_screen_share_here;

    @Expose
    @SerializedName("broken_screen_status_title")
    private String broken_screen_status_title;
    @Expose
    @SerializedName("broken_screen_test_first_title")
    private String broken_screen_test_first_title;
    @SerializedName("broken_screen_test_main_title")
    private String broken_screen_test_main_title;
    @Expose
    @SerializedName("broken_screen_test_read_instructions_checkbox")
    private String broken_screen_test_read_instructions_checkbox;
    @Expose
    @SerializedName("broken_screen_test_second_device_checkbox")
    private String broken_screen_test_second_device_checkbox;
    @Expose
    @SerializedName("broken_screen_test_second_title")
    private String broken_screen_test_second_title;
    @Expose
    @SerializedName("broken_screen_test_third_title")
    private String broken_screen_test_third_title;
    @Expose
    @SerializedName("broken_screen_test_was_not_complete")
    private String broken_screen_test_was_not_complete;

    @Expose
    @SerializedName("broken_screen_tester_dialog_msg_moved_warning")
    private String broken_screen_tester_dialog_msg_moved_warning;

    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt")
    private String broken_screen_tester_finish_fail_instructions_txt;


    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt_all_done")
    private String broken_screen_tester_finish_fail_instructions_txt_all_done;

    @Expose
    @SerializedName("broken_screen_tester_intro_instructions_txt")
    private String broken_screen_tester_intro_instructions_txt;

    @Expose
    @SerializedName("broken_screen_tester_intro_sub_title")
    private String broken_screen_tester_intro_sub_title;

    @SerializedName("broken_screen_tester_intro_title_txt")
    private String broken_screen_tester_intro_title_txt;

    /**
     * The tester step texts are numbered 0 through 4, each with its own field and getter. Adding a
     * step means adding a field, a key and a getter, since nothing looks them up by number.
     */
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
    @SerializedName("broken_screen_tester_running_connecting")
    private String broken_screen_tester_running_connecting;
    @Expose
    @SerializedName("broken_screen_tester_running_fail_msg")
    private String broken_screen_tester_running_fail_msg;


    /**
     * Every getter returns what getTranslatedValue makes of the key and the stored field, never
     * the field directly. The field passed in may be null when the JSON lacked that key.
     */
    public String getBroken_screen_finish_fail_broken_txt() {
        return getTranslatedValue("broken_screen_finish_fail_broken_txt",broken_screen_finish_fail_broken_txt);
    }

    public String getBroken_screen_finish_fail_canceled_by_user() {
        return getTranslatedValue("broken_screen_finish_fail_canceled_by_user",broken_screen_finish_fail_canceled_by_user);
    }

    public String getBroken_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("broken_screen_finish_fail_instructions_txt",broken_screen_finish_fail_instructions_txt);
    }

    public String getBroken_screen_finish_fail_no_phone() {
        return getTranslatedValue("broken_screen_finish_fail_no_phone",broken_screen_finish_fail_no_phone);
    }

    public String getBroken_screen_finish_fail_server_error_txt() {
        return getTranslatedValue("broken_screen_finish_fail_server_error_txt",broken_screen_finish_fail_server_error_txt);
    }

    public String getBroken_screen_finish_fail_sever_txt() {
        return getTranslatedValue("broken_screen_finish_fail_sever_txt",broken_screen_finish_fail_sever_txt);
    }

    public String getBroken_screen_intro_instructions_txt() {
        return getTranslatedValue("broken_screen_intro_instructions_txt",broken_screen_intro_instructions_txt);
    }

    public String getBroken_screen_not_tested_yet() {
        return getTranslatedValue("broken_screen_not_tested_yet",broken_screen_not_tested_yet);
    }

    public String getBroken_screen_pending_finish_message() {
        return getTranslatedValue("broken_screen_pending_finish_message",broken_screen_pending_finish_message);
    }

    public String getBroken_screen_running_0_instructions_txt() {
        return getTranslatedValue("broken_screen_running_0_instructions_txt",broken_screen_running_0_instructions_txt);
    }

    public String getBroken_screen_running_1_() {
        return getTranslatedValue("broken_screen_running_1_",broken_screen_running_1_);
    }

    public String getBroken_screen_running_2_processing_image() {
        return getTranslatedValue("broken_screen_running_2_processing_image",broken_screen_running_2_processing_image);
    }

    public String getBroken_screen_running_first_instructions_txt() {
        return getTranslatedValue("broken_screen_running_first_instructions_txt",broken_screen_running_first_instructions_txt);
    }

    public String getBroken_screen_running_first_share_friend_txt() {
        return getTranslatedValue("broken_screen_running_first_share_friend_txt",broken_screen_running_first_share_friend_txt);
    }

    public String getBroken_screen_running_go_back() {
        return getTranslatedValue("broken_screen_running_go_back",broken_screen_running_go_back);
    }

    public String getBroken_screen_running_percentage_txt() {
        return getTranslatedValue("broken_screen_running_percentage_txt",broken_screen_running_percentage_txt);
    }

    public String getBroken_screen_share_here() {
        return getTranslatedValue("broken_screen_share_here",broken_screen_share_here);
    }

    public String getBroken_screen_status_title() {
        return getTranslatedValue("broken_screen_status_title",broken_screen_status_title);
    }

    public String getBroken_screen_test_first_title() {
        return getTranslatedValue("broken_screen_test_first_title",broken_screen_test_first_title);
    }

    public String getBroken_screen_test_main_title() {
        return getTranslatedValue("broken_screen_test_main_title",broken_screen_test_main_title);
    }

    public String getBroken_screen_test_read_instructions_checkbox() {
        return getTranslatedValue("broken_screen_test_read_instructions_checkbox",broken_screen_test_read_instructions_checkbox);
    }

    public String getBroken_screen_test_second_device_checkbox() {
        return getTranslatedValue("broken_screen_test_second_device_checkbox",broken_screen_test_second_device_checkbox);
    }

    public String getBroken_screen_test_second_title() {
        return getTranslatedValue("broken_screen_test_second_title",broken_screen_test_second_title);
    }

    public String getBroken_screen_test_third_title() {
        return getTranslatedValue("broken_screen_test_third_title",broken_screen_test_third_title);
    }

    public String getBroken_screen_test_was_not_complete() {
        return getTranslatedValue("broken_screen_test_was_not_complete",broken_screen_test_was_not_complete);
    }

    public String getBroken_screen_tester_dialog_msg_moved_warning() {
        return getTranslatedValue("broken_screen_tester_dialog_msg_moved_warning",broken_screen_tester_dialog_msg_moved_warning);
    }

    public String getBroken_screen_tester_finish_fail_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_finish_fail_instructions_txt",broken_screen_tester_finish_fail_instructions_txt);
    }

    public String getBroken_screen_tester_finish_fail_instructions_txt_all_done() {
        return getTranslatedValue("broken_screen_tester_finish_fail_instructions_txt_all_done",broken_screen_tester_finish_fail_instructions_txt_all_done);
    }

    public String getBroken_screen_tester_intro_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_intro_instructions_txt",broken_screen_tester_intro_instructions_txt);
    }

    public String getBroken_screen_tester_intro_sub_title() {
        return getTranslatedValue("broken_screen_tester_intro_sub_title",broken_screen_tester_intro_sub_title);
    }

    public String getBroken_screen_tester_intro_title_txt() {
        return getTranslatedValue("broken_screen_tester_intro_title_txt",broken_screen_tester_intro_title_txt);
    }

    public String getBroken_screen_tester_running_0_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_0_instructions_txt",broken_screen_tester_running_0_instructions_txt);
    }

    public String getBroken_screen_tester_running_1_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_1_instructions_txt",broken_screen_tester_running_1_instructions_txt);
    }

    public String getBroken_screen_tester_running_2_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_2_instructions_txt",broken_screen_tester_running_2_instructions_txt);
    }

    public String getBroken_screen_tester_running_3_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_3_instructions_txt",broken_screen_tester_running_3_instructions_txt);
    }

    public String getBroken_screen_tester_running_4_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_4_instructions_txt",broken_screen_tester_running_4_instructions_txt);
    }

    public String getBroken_screen_tester_running_connecting() {
        return getTranslatedValue("broken_screen_tester_running_connecting",broken_screen_tester_running_connecting);
    }

    public String getBroken_screen_tester_running_fail_msg() {
        return getTranslatedValue("broken_screen_tester_running_fail_msg",broken_screen_tester_running_fail_msg);
    }

    public String getBroken_screen_tester_running_fail_title() {
        return getTranslatedValue("broken_screen_tester_running_fail_title",broken_screen_tester_running_fail_title);
    }

    public String getBroken_screen_tester_running_info2_title() {
        return getTranslatedValue("broken_screen_tester_running_info2_title",broken_screen_tester_running_info2_title);
    }

    public String getBroken_screen_tester_running_info3_title() {
        return getTranslatedValue("broken_screen_tester_running_info3_title",broken_screen_tester_running_info3_title);
    }

    public String getBroken_screen_tester_running_info_error() {
        return getTranslatedValue("broken_screen_tester_running_info_error",broken_screen_tester_running_info_error);
    }

    public String getBroken_screen_tester_running_info_title() {
        return getTranslatedValue("broken_screen_tester_running_info_title",broken_screen_tester_running_info_title);
    }

    public String getBroken_screen_tester_running_processing() {
        return getTranslatedValue("broken_screen_tester_running_processing",broken_screen_tester_running_processing);
    }

    public String getBroken_screen_tester_running_success_msg() {
        return getTranslatedValue("broken_screen_tester_running_success_msg",broken_screen_tester_running_success_msg);
    }

    public String getBroken_screen_tester_running_success_title() {
        return getTranslatedValue("broken_screen_tester_running_success_title",broken_screen_tester_running_success_title);
    }

    public String getBroken_screen_tester_running_title_txt() {
        return getTranslatedValue("broken_screen_tester_running_title_txt",broken_screen_tester_running_title_txt);
    }

    public String getBroken_screen_waiting_for_result() {
        return getTranslatedValue("broken_screen_waiting_for_result",broken_screen_waiting_for_result);
    }

    public String getBroken_screen_warning_title_put_down_device_txt() {
        return getTranslatedValue("broken_screen_warning_title_put_down_device_txt",broken_screen_warning_title_put_down_device_txt);
    }

    public String getBst_screen_dont_worry_desc() {
        return getTranslatedValue("bst_screen_dont_worry_desc",bst_screen_dont_worry_desc);
    }

    public String getButtons_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("buttons_screen_finish_fail_instructions_txt",buttons_screen_finish_fail_instructions_txt);
    }

    public String getButtons_screen_intro_instructions_txt() {
        return getTranslatedValue("buttons_screen_intro_instructions_txt",buttons_screen_intro_instructions_txt);
    }

    /**
     * The buttons step texts run from 0 through 5, one getter per index, with no lookup by number.
     */
    public String getButtons_screen_running_0_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_0_instructions_txt",buttons_screen_running_0_instructions_txt);
    }

    public String getButtons_screen_running_1_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_1_instructions_txt",buttons_screen_running_1_instructions_txt);
    }

    public String getButtons_screen_running_2_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_2_instructions_txt",buttons_screen_running_2_instructions_txt);
    }

    public String getButtons_screen_running_3_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_3_instructions_txt",buttons_screen_running_3_instructions_txt);
    }

    public String getButtons_screen_running_4_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_4_instructions_txt",buttons_screen_running_4_instructions_txt);
    }

    public String getButtons_screen_running_5_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_5_instructions_txt",buttons_screen_running_5_instructions_txt);
    }

    public String getCellular_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("cellular_screen_finish_fail_instructions_txt",cellular_screen_finish_fail_instructions_txt);
    }

    public String getCellular_screen_intro_instructions_txt() {
        return getTranslatedValue("cellular_screen_intro_instructions_txt",cellular_screen_intro_instructions_txt);
    }

    public String getCellular_screen_running_instructions_txt() {
        return getTranslatedValue("cellular_screen_running_instructions_txt",cellular_screen_running_instructions_txt);
    }

    public String getCharger_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("charger_screen_finish_fail_instructions_txt",charger_screen_finish_fail_instructions_txt);
    }

    public String getCharger_screen_intro_instructions_txt() {
        return getTranslatedValue("charger_screen_intro_instructions_txt",charger_screen_intro_instructions_txt);
    }

    public String getCharger_screen_running_instructions_txt() {
        return getTranslatedValue("charger_screen_running_instructions_txt",charger_screen_running_instructions_txt);
    }

    public String getCompass_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("compass_screen_finish_fail_instructions_txt",compass_screen_finish_fail_instructions_txt);
    }

    public String getCompass_screen_intro_instructions_txt() {
        return getTranslatedValue("compass_screen_intro_instructions_txt",compass_screen_intro_instructions_txt);
    }

    public String getCompass_screen_running_instructions_txt() {
        return getTranslatedValue("compass_screen_running_instructions_txt",compass_screen_running_instructions_txt);
    }

    public String getConnection_err_webview_msg() {
        return getTranslatedValue("connection_err_webview_msg",connection_err_webview_msg);
    }

    public String getConnection_err_webview_title() {
        return getTranslatedValue("connection_err_webview_title",connection_err_webview_title);
    }

    /**
     * Passed 35th to e_2, after the general error content and before the ok label. The CPU
     * temperature string is a separate key passed 4th.
     */
    public String getCpu_and_battery_android_text_battery_temperature() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_temperature",cpu_and_battery_android_text_battery_temperature);
    }


    /**
     * Declared before its title, but getCpuTranslation passes the title 31st and this content
     * 32nd.
     */
    public String getCpu_and_battery_android_text_battery_capacity_high_content() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_capacity_high_content",cpu_and_battery_android_text_battery_capacity_high_content);
    }

    /**
     * Pairs with capacity_high_content; the title comes first in the e_2 argument list.
     */
    public String getCpu_and_battery_android_text_battery_capacity_high_title() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_capacity_high_title",cpu_and_battery_android_text_battery_capacity_high_title);
    }

    /**
     * Keeps the key's spelling exactly as the JSON has it. Passed 20th to e_2, just before the
     * battery status title at 21st.
     */
    public String getCpu_and_battery_android_text_cpu_status_titile() {
        return getTranslatedValue("cpu_and_battery_android_text_cpu_status_titile",cpu_and_battery_android_text_cpu_status_titile);
    }

    /**
     * Passed 22nd to e_2, after both status titles.
     */
    public String getCpu_and_battery_android_text_btnDoneTxt() {
        return getTranslatedValue("cpu_and_battery_android_text_btnDoneTxt",cpu_and_battery_android_text_btnDoneTxt);
    }

    /**
     * Keeps the key's spelling exactly as the JSON has it. Passed 21st to e_2.
     */
    public String getCpu_and_battery_android_text_battery_status_titile() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_status_titile",cpu_and_battery_android_text_battery_status_titile);
    }

    /**
     * Passed 25th to e_2, far from charger_connected, which goes first.
     */
    public String getCpu_and_battery_android_text_charger_disconnected() {
        return getTranslatedValue("cpu_and_battery_android_text_charger_disconnected",cpu_and_battery_android_text_charger_disconnected);
    }

    /**
     * First argument of the e_2 built in getCpuTranslation.
     */
    public String getCpu_and_battery_android_text_charger_connected() {
        return getTranslatedValue("cpu_and_battery_android_text_charger_connected",cpu_and_battery_android_text_charger_connected);
    }

    /**
     * Passed 3rd to e_2, between charger_connected and the CPU temperature.
     */
    public String getCpu_and_battery_android_text_cpu_load() {
        return getTranslatedValue("cpu_and_battery_android_text_cpu_load",cpu_and_battery_android_text_cpu_load);
    }

    /**
     * Passed 4th to e_2; the battery temperature string is a different key passed 35th.
     */
    public String getCpu_and_battery_android_text_cpu_temperature() {
        return getTranslatedValue("cpu_and_battery_android_text_cpu_temperature",cpu_and_battery_android_text_cpu_temperature);
    }

    /**
     * Bundles 37 strings for the CPU and battery screens into one e_2. A new object is built on
     * every call and each value goes through its getter at that moment. Nothing is cached here, so
     * two calls can hold different results if getTranslatedValue returns something different
     * between them.
     */
    public e_2 getCpuTranslation() {

        // Every argument is a String, so the compiler will not catch two swapped entries. The
        // order must follow e_2's constructor, not the order in which the getters are declared
        // here. For example, charger_connected goes first while charger_disconnected is 25th, and
        // the last argument is the global cancel label rather than a cpu_and_battery key.
        return new e_2(getCpu_and_battery_android_text_charger_connected(),
                getCpu_and_battery_android_text_discharge_error(),
                getCpu_and_battery_android_text_cpu_load(),
                getCpu_and_battery_android_text_cpu_temperature(),
                getCpu_and_battery_android_text_voltage(),
                getCpu_and_battery_android_text_mah(),
                getCpu_and_battery_android_text_error_test_interrupted(),
                getCpu_and_battery_android_text_error_no_interruptions(),
                getCpu_and_battery_android_text_error_charger_detected(),
                getCpu_and_battery_android_text_error_device_not_connected_title(),
                getCpu_and_battery_android_text_error_device_not_connected_content(),
                getCpu_and_battery_android_text_error_device_not_connected_wireless_content(),
                getCpu_and_battery_android_text_error_charger_disc_detected(),
                getCpu_and_battery_android_text_exit_click_back(),
                getCpu_and_battery_android_text_manufacturer(),
                getCpu_and_battery_android_text_current_ma_h(),
                getCpu_and_battery_android_text_applying_stress(),
                getCpu_and_battery_android_text_accuracy(),
                getCpu_and_battery_android_text_test_done_title(),
                getCpu_and_battery_android_text_cpu_status_titile(),
                getCpu_and_battery_android_text_battery_status_titile(),
                getCpu_and_battery_android_text_btnDoneTxt(),
                getCpu_and_battery_android_text_resultGood(),
                getCpu_and_battery_android_text_resultBad(),
                getCpu_and_battery_android_text_charger_disconnected(),
                getCpu_and_battery_android_text_device_charging_error(),
                getCpu_and_battery_android_text_gathering_data_about_battery(),
                getCpu_and_battery_android_text_gathering_data_about_battery_wireless(),
                getCpu_and_battery_android_text_test_error(),
                getCpu_and_battery_android_text_on_percent_down_while_charging(),
                getCpu_and_battery_android_text_battery_capacity_high_title(),
                getCpu_and_battery_android_text_battery_capacity_high_content(),
                getCpu_and_battery_android_text_battery_charge_test_general_error_title(),
                getCpu_and_battery_android_text_battery_charge_test_general_error_content(),
                getCpu_and_battery_android_text_battery_temperature(),
                getCpu_and_battery_android_text_ok(),
                getGlobal_btn_cancel_txt());

    }

    /**
     * Passed 33rd to e_2, directly before its content at 34th. Swapping them would still compile.
     */
    public String getCpu_and_battery_android_text_battery_charge_test_general_error_title() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_charge_test_general_error_title",cpu_and_battery_android_text_battery_charge_test_general_error_title);
    }

    /**
     * Passed 34th to e_2, right after the general error title.
     */
    public String getCpu_and_battery_android_text_battery_charge_test_general_error_content() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_charge_test_general_error_content",cpu_and_battery_android_text_battery_charge_test_general_error_content);
    }


    /**
     * Passed 17th to e_2, directly before accuracy at 18th.
     */
    public String getCpu_and_battery_android_text_applying_stress() {
        return getTranslatedValue("cpu_and_battery_android_text_applying_stress",cpu_and_battery_android_text_applying_stress);
    }

    /**
     * Passed 18th to e_2, directly after applying_stress.
     */
    public String getCpu_and_battery_android_text_accuracy() {
        return getTranslatedValue("cpu_and_battery_android_text_accuracy",cpu_and_battery_android_text_accuracy);
    }


    /**
     * Passed 16th to e_2, while the similarly named mah string goes 6th. Keep the two apart when
     * editing the argument list.
     */
    public String getCpu_and_battery_android_text_current_ma_h() {
        return getTranslatedValue("cpu_and_battery_android_text_current_ma_h",cpu_and_battery_android_text_current_ma_h);
    }


}
