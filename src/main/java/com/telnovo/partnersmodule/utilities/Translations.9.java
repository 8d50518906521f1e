package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Holds UI text strings, one String per key in the translations JSON. The three keep annotations
 * stop the shrinker from renaming or removing the class and its members. Gson matches JSON keys to
 * fields by reflection, so a renamed or removed field would quietly stop receiving its value
 * instead of failing. Every field starts as null through the implicit no-argument constructor. Any
 * key missing from the JSON leaves its field null, so code that reads these strings has to handle
 * null.
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

	@Expose
	@SerializedName("global_fail_dialog_msg_txt")
	private String global_fail_dialog_msg_txt;

	/**
	 * Setters store the argument as given, with no trimming, validation or null check, so passing
	 * null clears the text. Gson does not call setters when it deserialises this class; it writes
	 * the fields directly. These setters only matter for code that fills or overrides an instance
	 * by hand. Each setter name is its key with the first letter capitalised, so a key can be
	 * found from its setter and back.
	 */
	public void setGlobal_fail_dialog_msg_txt(String global_fail_dialog_msg_txt) {
		this.global_fail_dialog_msg_txt = global_fail_dialog_msg_txt;
	}

	@Expose
	@SerializedName("global_btn_no")
	private String global_btn_no;

	public void setGlobal_btn_no(String global_btn_no) {
		this.global_btn_no = global_btn_no;
	}

	@Expose
	@SerializedName("global_headphones_dialog_error_txt")
	private String global_headphones_dialog_error_txt;

	public void setGlobal_headphones_dialog_error_txt(String global_headphones_dialog_error_txt) {
		this.global_headphones_dialog_error_txt = global_headphones_dialog_error_txt;
	}

	public void setGlobal_submit_dialog_error_msg(String global_submit_dialog_error_msg) {
		this.global_submit_dialog_error_msg = global_submit_dialog_error_msg;
	}

	@Expose
	@SerializedName("dialog_broken_screen_share_link_text")
	private String dialog_broken_screen_share_link_text;

	public void setDialog_broken_screen_share_link_text(String dialog_broken_screen_share_link_text) {
		this.dialog_broken_screen_share_link_text = dialog_broken_screen_share_link_text;
	}

	public void setGps_screen_finish_fail_instructions_txt(String gps_screen_finish_fail_instructions_txt) {
		this.gps_screen_finish_fail_instructions_txt = gps_screen_finish_fail_instructions_txt;
	}

	public void setGyroscope_screen_finish_fail_instructions_txt(String gyroscope_screen_finish_fail_instructions_txt) {
		this.gyroscope_screen_finish_fail_instructions_txt = gyroscope_screen_finish_fail_instructions_txt;
	}

	public void setGlobal_submit_dialog_error_title(String global_submit_dialog_error_title) {
		this.global_submit_dialog_error_title = global_submit_dialog_error_title;
	}

	@Expose
	@SerializedName("global_imei_dialog_title")
	private String global_imei_dialog_title;

	public void setGlobal_imei_dialog_title(String global_imei_dialog_title) {
		this.global_imei_dialog_title = global_imei_dialog_title;
	}

	@Expose
	@SerializedName("global_offline_alert_msg_txt")
	private String global_offline_alert_msg_txt;

	public void setGlobal_offline_alert_msg_txt(String global_offline_alert_msg_txt) {
		this.global_offline_alert_msg_txt = global_offline_alert_msg_txt;
	}

	public void setGlobal_start_text_start(String global_start_text_start) {
		this.global_start_text_start = global_start_text_start;
	}

	@Expose
	@SerializedName("global_btn_yes")
	private String global_btn_yes;

	public void setGlobal_btn_yes(String global_btn_yes) {
		this.global_btn_yes = global_btn_yes;
	}

	public void setGps_screen_intro_instructions_txt(String gps_screen_intro_instructions_txt) {
		this.gps_screen_intro_instructions_txt = gps_screen_intro_instructions_txt;
	}

	public void setGps_screen_running_instructions_txt(String gps_screen_running_instructions_txt) {
		this.gps_screen_running_instructions_txt = gps_screen_running_instructions_txt;
	}

	@Expose
	@SerializedName("global_label_next_test_is_txt")
	private String global_label_next_test_is_txt;

	public void setGlobal_label_next_test_is_txt(String global_label_next_test_is_txt) {
		this.global_label_next_test_is_txt = global_label_next_test_is_txt;
	}

	public void setGyroscope_screen_intro_instructions_txt(String gyroscope_screen_intro_instructions_txt) {
		this.gyroscope_screen_intro_instructions_txt = gyroscope_screen_intro_instructions_txt;
	}

	@Expose
	@SerializedName("global_btn_text_continue")
	private String global_btn_text_continue;

	public void setGlobal_btn_text_continue(String global_btn_text_continue) {
		this.global_btn_text_continue = global_btn_text_continue;
	}

	@Expose
	@SerializedName("global_go_to_settings_text")
	private String global_go_to_settings_text;

	public void setGlobal_go_to_settings_text(String global_go_to_settings_text) {
		this.global_go_to_settings_text = global_go_to_settings_text;
	}

	public void setHeadphones_screen_finish_fail_instructions_txt(String headphones_screen_finish_fail_instructions_txt) {
		this.headphones_screen_finish_fail_instructions_txt = headphones_screen_finish_fail_instructions_txt;
	}

	@Expose
	@SerializedName("fetch_imei_service_msg_txt")
	private String fetch_imei_service_msg_txt;

	public void setFetch_imei_service_msg_txt(String fetch_imei_service_msg_txt) {
		this.fetch_imei_service_msg_txt = fetch_imei_service_msg_txt;
	}

	@Expose
	@SerializedName("global_finish_broken_screen_pass_title")
	private String global_finish_broken_screen_pass_title;

	public void setGlobal_finish_broken_screen_pass_title(String global_finish_broken_screen_pass_title) {
		this.global_finish_broken_screen_pass_title = global_finish_broken_screen_pass_title;
	}

	public void setHeadphones_screen_intro_instructions_txt(String headphones_screen_intro_instructions_txt) {
		this.headphones_screen_intro_instructions_txt = headphones_screen_intro_instructions_txt;
	}

	public void setHeadphones_screen_running_instructions_txt(String headphones_screen_running_instructions_txt) {
		this.headphones_screen_running_instructions_txt = headphones_screen_running_instructions_txt;
	}

	/**
	 * Slides 1 to 5 and info texts 1 to 5 each have their own setter, declared out of numeric
	 * order. Nothing here gives indexed access to them, so a sixth slide or info text needs its
	 * own field, key and setter.
	 */
	public void setIntro_broken_screen_slide_4_text_num_name(String intro_broken_screen_slide_4_text_num_name) {
		this.intro_broken_screen_slide_4_text_num_name = intro_broken_screen_slide_4_text_num_name;
	}

	@Expose
	@SerializedName("global_label_close")
	private String global_label_close;

	public void setGlobal_label_close(String global_label_close) {
		this.global_label_close = global_label_close;
	}

	public void setMain_screen_tests_accelerometer_txt(String main_screen_tests_accelerometer_txt) {
		this.main_screen_tests_accelerometer_txt = main_screen_tests_accelerometer_txt;
	}

	@Expose
	@SerializedName("face_id_screen_finish_fail_instructions_txt")
	private String face_id_screen_finish_fail_instructions_txt;

	public void setFace_id_screen_finish_fail_instructions_txt(String face_id_screen_finish_fail_instructions_txt) {
		this.face_id_screen_finish_fail_instructions_txt = face_id_screen_finish_fail_instructions_txt;
	}

	@Expose
	@SerializedName("face_id_screen_running_instructions_txt")
	private String face_id_screen_running_instructions_txt;

	public void setFace_id_screen_running_instructions_txt(String face_id_screen_running_instructions_txt) {
		this.face_id_screen_running_instructions_txt = face_id_screen_running_instructions_txt;
	}

	@Expose
	@SerializedName("face_id_screen_try_again_instructions_txt")
	private String face_id_screen_try_again_instructions_txt;

	public void setFace_id_screen_try_again_instructions_txt(String face_id_screen_try_again_instructions_txt) {
		this.face_id_screen_try_again_instructions_txt = face_id_screen_try_again_instructions_txt;
	}

	public void setIntro_broken_screen_info_5_instruction_text(String intro_broken_screen_info_5_instruction_text) {
		this.intro_broken_screen_info_5_instruction_text = intro_broken_screen_info_5_instruction_text;
	}

	public void setMain_screen_submit_test_custom_labz(String main_screen_submit_test_custom_labz) {
		this.main_screen_submit_test_custom_labz = main_screen_submit_test_custom_labz;
	}

	@Expose
	@SerializedName("global_label_finish")
	private String global_label_finish;

	public void setGlobal_label_finish(String global_label_finish) {
		this.global_label_finish = global_label_finish;
	}

	public void setIntro_broken_screen_slide_2_text_num_name(String intro_broken_screen_slide_2_text_num_name) {
		this.intro_broken_screen_slide_2_text_num_name = intro_broken_screen_slide_2_text_num_name;
	}

	@Expose
	@SerializedName("front_camera_screen_intro_instructions_txt")
	private String front_camera_screen_intro_instructions_txt;

	public void setFront_camera_screen_intro_instructions_txt(String front_camera_screen_intro_instructions_txt) {
		this.front_camera_screen_intro_instructions_txt = front_camera_screen_intro_instructions_txt;
	}

	@Expose
	@SerializedName("global_offline_alert_title_txt")
	private String global_offline_alert_title_txt;

	public void setGlobal_offline_alert_title_txt(String global_offline_alert_title_txt) {
		this.global_offline_alert_title_txt = global_offline_alert_title_txt;
	}

	public void setLed_flash_screen_input_instructions_txt(String led_flash_screen_input_instructions_txt) {
		this.led_flash_screen_input_instructions_txt = led_flash_screen_input_instructions_txt;
	}

	public void setLed_flash_screen_intro_instructions_txt(String led_flash_screen_intro_instructions_txt) {
		this.led_flash_screen_intro_instructions_txt = led_flash_screen_intro_instructions_txt;
	}

	public void setMain_screen_categories_sound_txt(String main_screen_categories_sound_txt) {
		this.main_screen_categories_sound_txt = main_screen_categories_sound_txt;
	}

	@Expose
	@SerializedName("earpiece_screen_input_instructions_txt")
	private String earpiece_screen_input_instructions_txt;

	public void setEarpiece_screen_input_instructions_txt(String earpiece_screen_input_instructions_txt) {
		this.earpiece_screen_input_instructions_txt = earpiece_screen_input_instructions_txt;
	}

	public void setMain_screen_categories_connectivity_txt(String main_screen_categories_connectivity_txt) {
		this.main_screen_categories_connectivity_txt = main_screen_categories_connectivity_txt;
	}

	@Expose
	@SerializedName("fetch_imei_service_title_txt")
	private String fetch_imei_service_title_txt;

	public void setFetch_imei_service_title_txt(String fetch_imei_service_title_txt) {
		this.fetch_imei_service_title_txt = fetch_imei_service_title_txt;
	}

	public void setMain_screen_categories_camera_txt(String main_screen_categories_camera_txt) {
		this.main_screen_categories_camera_txt = main_screen_categories_camera_txt;
	}

	@Expose
	@SerializedName("global_dismiss_text")
	private String global_dismiss_text;

	public void setGlobal_dismiss_text(String global_dismiss_text) {
		this.global_dismiss_text = global_dismiss_text;
	}

	public void setIntro_broken_screen_slide_3_text_num_name(String intro_broken_screen_slide_3_text_num_name) {
		this.intro_broken_screen_slide_3_text_num_name = intro_broken_screen_slide_3_text_num_name;
	}

	@Expose
	@SerializedName("global_btn_clear_text")
	private String global_btn_clear_text;

	public void setGlobal_btn_clear_text(String global_btn_clear_text) {
		this.global_btn_clear_text = global_btn_clear_text;
	}

	@Expose
	@SerializedName("dialog_broken_screen_share_link_title")
	private String dialog_broken_screen_share_link_title;

	public void setDialog_broken_screen_share_link_title(String dialog_broken_screen_share_link_title) {
		this.dialog_broken_screen_share_link_title = dialog_broken_screen_share_link_title;
	}

	public void setGlobal_permission_msg_txt(String global_permission_msg_txt) {
		this.global_permission_msg_txt = global_permission_msg_txt;
	}

	@Expose
	@SerializedName("front_camera_screen_finish_fail_instructions_txt")
	private String front_camera_screen_finish_fail_instructions_txt;

	public void setFront_camera_screen_finish_fail_instructions_txt(String front_camera_screen_finish_fail_instructions_txt) {
		this.front_camera_screen_finish_fail_instructions_txt = front_camera_screen_finish_fail_instructions_txt;
	}

	@Expose
	@SerializedName("earpiece_screen_finish_fail_instructions_txt")
	private String earpiece_screen_finish_fail_instructions_txt;

	public void setEarpiece_screen_finish_fail_instructions_txt(String earpiece_screen_finish_fail_instructions_txt) {
		this.earpiece_screen_finish_fail_instructions_txt = earpiece_screen_finish_fail_instructions_txt;
	}

	@Expose
	@SerializedName("earpiece_screen_running_instructions_txt")
	private String earpiece_screen_running_instructions_txt;

	public void setEarpiece_screen_running_instructions_txt(String earpiece_screen_running_instructions_txt) {
		this.earpiece_screen_running_instructions_txt = earpiece_screen_running_instructions_txt;
	}

	public void setGyroscope_screen_running_instructions_txt(String gyroscope_screen_running_instructions_txt) {
		this.gyroscope_screen_running_instructions_txt = gyroscope_screen_running_instructions_txt;
	}

	/**
	 * The trailing underscore is part of this setter's name as it stands. Renaming it changes the
	 * method every caller uses.
	 */
	public void setMain_screen_submit_to_labz_(String main_screen_submit_to_labz_) {
		this.main_screen_submit_to_labz_ = main_screen_submit_to_labz_;
	}

	@Expose
	@SerializedName("global_intro_begin_txt")
	private String global_intro_begin_txt;

	public void setGlobal_intro_begin_txt(String global_intro_begin_txt) {
		this.global_intro_begin_txt = global_intro_begin_txt;
	}

	public void setGlobal_time_left_lbl_txt(String global_time_left_lbl_txt) {
		this.global_time_left_lbl_txt = global_time_left_lbl_txt;
	}

	public void setGps_screen_permission_dialog_android_title_txt(String gps_screen_permission_dialog_android_title_txt) {
		this.gps_screen_permission_dialog_android_title_txt = gps_screen_permission_dialog_android_title_txt;
	}

	@Expose
	@SerializedName("global_must_complete_title")
	private String global_must_complete_title;

	public void setGlobal_must_complete_title(String global_must_complete_title) {
		this.global_must_complete_title = global_must_complete_title;
	}

	@Expose
	@SerializedName("global_share_app")
	private String global_share_app;

	public void setGlobal_share_app(String global_share_app) {
		this.global_share_app = global_share_app;
	}

	public void setLed_flash_screen_running_instructions_txt(String led_flash_screen_running_instructions_txt) {
		this.led_flash_screen_running_instructions_txt = led_flash_screen_running_instructions_txt;
	}

	public void setMain_screen_categories_screen_txt(String main_screen_categories_screen_txt) {
		this.main_screen_categories_screen_txt = main_screen_categories_screen_txt;
	}

	public void setMain_screen_categories_hardware_txt(String main_screen_categories_hardware_txt) {
		this.main_screen_categories_hardware_txt = main_screen_categories_hardware_txt;
	}

	public void setLed_flash_screen_finish_fail_instructions_txt(String led_flash_screen_finish_fail_instructions_txt) {
		this.led_flash_screen_finish_fail_instructions_txt = led_flash_screen_finish_fail_instructions_txt;
	}

	public void setLight_sensor_screen_finish_fail_instructions_txt(String light_sensor_screen_finish_fail_instructions_txt) {
		this.light_sensor_screen_finish_fail_instructions_txt = light_sensor_screen_finish_fail_instructions_txt;
	}

	public void setLight_sensor_screen_running_1_instructions_txt(String light_sensor_screen_running_1_instructions_txt) {
		this.light_sensor_screen_running_1_instructions_txt = light_sensor_screen_running_1_instructions_txt;
	}

	public void setLight_sensor_screen_running_instructions_txt(String light_sensor_screen_running_instructions_txt) {
		this.light_sensor_screen_running_instructions_txt = light_sensor_screen_running_instructions_txt;
	}

	@Expose
	@SerializedName("global_ok_confirm_text")
	private String global_ok_confirm_text;

	public void setGlobal_ok_confirm_text(String global_ok_confirm_text) {
		this.global_ok_confirm_text = global_ok_confirm_text;
	}

	public void setMain_screen_categories_motion_txt(String main_screen_categories_motion_txt) {
		this.main_screen_categories_motion_txt = main_screen_categories_motion_txt;
	}

	public void setLight_sensor_screen_intro_instructions_txt(String light_sensor_screen_intro_instructions_txt) {
		this.light_sensor_screen_intro_instructions_txt = light_sensor_screen_intro_instructions_txt;
	}

	@Expose
	@SerializedName("global_label_try_again")
	private String global_label_try_again;

	public void setGlobal_label_try_again(String global_label_try_again) {
		this.global_label_try_again = global_label_try_again;
	}

	@Expose
	@SerializedName("global_btn_retry_txt")
	private String global_btn_retry_txt;

	public void setGlobal_btn_retry_txt(String global_btn_retry_txt) {
		this.global_btn_retry_txt = global_btn_retry_txt;
	}

	@Expose
	@SerializedName("global_btn_cancel_txt")
	private String global_btn_cancel_txt;

	public void setGlobal_btn_cancel_txt(String global_btn_cancel_txt) {
		this.global_btn_cancel_txt = global_btn_cancel_txt;
	}

	@Expose
	@SerializedName("dialog_broken_screen_send_link")
	private String dialog_broken_screen_send_link;

	public void setDialog_broken_screen_send_link(String dialog_broken_screen_send_link) {
		this.dialog_broken_screen_send_link = dialog_broken_screen_send_link;
	}

	@Expose
	@SerializedName("global_intro_skip_txt")
	private String global_intro_skip_txt;

	public void setGlobal_intro_skip_txt(String global_intro_skip_txt) {
		this.global_intro_skip_txt = global_intro_skip_txt;
	}

	@Expose
	@SerializedName("face_id_screen_intro_instructions_txt")
	private String face_id_screen_intro_instructions_txt;

	public void setFace_id_screen_intro_instructions_txt(String face_id_screen_intro_instructions_txt) {
		this.face_id_screen_intro_instructions_txt = face_id_screen_intro_instructions_txt;
	}

	@Expose
	@SerializedName("global_help_found_a_problem")
	private String global_help_found_a_problem;

	public void setGlobal_help_found_a_problem(String global_help_found_a_problem) {
		this.global_help_found_a_problem = global_help_found_a_problem;
	}

	public void setGlobal_phone_dialog_error_txt(String global_phone_dialog_error_txt) {
		this.global_phone_dialog_error_txt = global_phone_dialog_error_txt;
	}

	public void setMain_screen_categories_select_a_category(String main_screen_categories_select_a_category) {
		this.main_screen_categories_select_a_category = main_screen_categories_select_a_category;
	}

	@Expose
	@SerializedName("earpiece_screen_intro_instructions_txt")
	private String earpiece_screen_intro_instructions_txt;

	public void setEarpiece_screen_intro_instructions_txt(String earpiece_screen_intro_instructions_txt) {
		this.earpiece_screen_intro_instructions_txt = earpiece_screen_intro_instructions_txt;
	}

	public void setMain_screen_categories_select_a_category_completed_all_tests(String main_screen_categories_select_a_category_completed_all_tests) {
		this.main_screen_categories_select_a_category_completed_all_tests = main_screen_categories_select_a_category_completed_all_tests;
	}

	public void setMain_screen_categories_select_a_category_tests_remained(String main_screen_categories_select_a_category_tests_remained) {
		this.main_screen_categories_select_a_category_tests_remained = main_screen_categories_select_a_category_tests_remained;
	}

	public void setGlobal_skip_dialog_msg_txt(String global_skip_dialog_msg_txt) {
		this.global_skip_dialog_msg_txt = global_skip_dialog_msg_txt;
	}

	public void setMain_screen_submit_test_button_title(String main_screen_submit_test_button_title) {
		this.main_screen_submit_test_button_title = main_screen_submit_test_button_title;
	}

	@Expose
	@SerializedName("global_finish_pass_subtitle")
	private String global_finish_pass_subtitle;

	public void setGlobal_finish_pass_subtitle(String global_finish_pass_subtitle) {
		this.global_finish_pass_subtitle = global_finish_pass_subtitle;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	@Expose
	@SerializedName("global_finish_pass_title")
	private String global_finish_pass_title;

	public void setGlobal_finish_pass_title(String global_finish_pass_title) {
		this.global_finish_pass_title = global_finish_pass_title;
	}

	public void setGlobal_please_wait_title_txt(String global_please_wait_title_txt) {
		this.global_please_wait_title_txt = global_please_wait_title_txt;
	}

	public void setIntro_broken_screen_info_4_instruction_text(String intro_broken_screen_info_4_instruction_text) {
		this.intro_broken_screen_info_4_instruction_text = intro_broken_screen_info_4_instruction_text;
	}

	@Expose
	@SerializedName("global_label_next_test_txt")
	private String global_label_next_test_txt;

	public void setGlobal_label_next_test_txt(String global_label_next_test_txt) {
		this.global_label_next_test_txt = global_label_next_test_txt;
	}

	@Expose
	@SerializedName("global_finish_fail_title")
	private String global_finish_fail_title;

	public void setGlobal_finish_fail_title(String global_finish_fail_title) {
		this.global_finish_fail_title = global_finish_fail_title;
	}

	public void setMain_screen_submit_test_custom_labz_labz(String main_screen_submit_test_custom_labz_labz) {
		this.main_screen_submit_test_custom_labz_labz = main_screen_submit_test_custom_labz_labz;
	}

	public void setHello_test(String hello_test) {
		this.hello_test = hello_test;
	}

	public void setIntro_broken_screen_info_3_instruction_text(String intro_broken_screen_info_3_instruction_text) {
		this.intro_broken_screen_info_3_instruction_text = intro_broken_screen_info_3_instruction_text;
	}

	public void setIntro_broken_screen_slide_5_text_num_name(String intro_broken_screen_slide_5_text_num_name) {
		this.intro_broken_screen_slide_5_text_num_name = intro_broken_screen_slide_5_text_num_name;
	}

	public void setIntro_broken_screen_info_1_instruction_text(String intro_broken_screen_info_1_instruction_text) {
		this.intro_broken_screen_info_1_instruction_text = intro_broken_screen_info_1_instruction_text;
	}

	public void setIntro_broken_screen_slide_1_text_num_name(String intro_broken_screen_slide_1_text_num_name) {
		this.intro_broken_screen_slide_1_text_num_name = intro_broken_screen_slide_1_text_num_name;
	}

	public void setIntro_broken_screen_info_2_instruction_text(String intro_broken_screen_info_2_instruction_text) {
		this.intro_broken_screen_info_2_instruction_text = intro_broken_screen_info_2_instruction_text;
	}

	@Expose
	@SerializedName("front_camera_screen_running_instructions_txt")
	private String front_camera_screen_running_instructions_txt;

	public void setFront_camera_screen_running_instructions_txt(String front_camera_screen_running_instructions_txt) {
		this.front_camera_screen_running_instructions_txt = front_camera_screen_running_instructions_txt;
	}

}
