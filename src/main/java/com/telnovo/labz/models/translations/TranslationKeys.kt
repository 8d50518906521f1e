/*
 * Holds the string keys the app passes around for its translated text, one `const val` per key,
 * with no logic and no state. Each constant is a compile-time `String`, so any reference such as
 * `TranslationKeys.next` is replaced by the literal at every call site, and the object never has
 * to be built at runtime. Except for `onboard4_whatsapp`, each constant's value repeats its own
 * name exactly, and all values are distinct. The constants appear in loose groups by screen.
 * Within a group, naming patterns such as `_intro_`, `_running_`, `_finish_fail_` and numbered
 * steps matter more than position in the file.
 */
package com.telnovo.labz.models.translations

/**
 * Because every member is a `const val`, renaming a constant changes only source code, while
 * changing a string value changes the key every caller sends. Callers in other modules keep the
 * old inlined literal until they are recompiled. Kotlin rejects two constants with the same name
 * here, but nothing stops two names from holding the same value, so a new entry should repeat its
 * name to keep values unique.
 */
object TranslationKeys {
/**
 * Shortest key in the object; its value is the bare word, with no screen prefix.
 */
const val lang:String = "lang"
/**
 * The only constant whose value is not its own name: code that reads
 * `TranslationKeys.onboard4_whatsapp` sends the string "cert_onboard4_whatsapp". A text search for
 * the constant name therefore won't find the key value, and the reverse also fails.
 */
const val onboard4_whatsapp:String = "cert_onboard4_whatsapp"
const val next:String = "next"
/**
 * The leading underscore is part of both the name and the value, so any table keyed by these
 * strings must store the underscore too. Dropping it in a rename would produce a different key.
 */
const val _onboard_from:String = "_onboard_from"
const val _onboard1_title:String = "_onboard1_title"
const val _onboard2_title:String = "_onboard2_title"
const val _onboard3_title:String = "_onboard3_title"
const val _onboard4_title:String = "_onboard4_title"
const val _onboard1_subtitle:String = "_onboard1_subtitle"
const val _onboard2_subtitle:String = "_onboard2_subtitle"
const val _onboard3_subtitle:String = "_onboard3_subtitle"
const val _onboard4_subtitle:String = "_onboard4_subtitle"
const val cert_onboard_top_welcome:String = "cert_onboard_top_welcome"
const val certigo_lets_check_lbl:String = "certigo_lets_check_lbl"
const val certigo_delivery_sub_lbl:String = "certigo_delivery_sub_lbl"
const val certigo_trade_done_order_sub_lbl:String = "certigo_trade_done_order_sub_lbl"
const val certigo_main_top_lbl:String = "certigo_main_top_lbl"
const val certigo_activity_area_lbl:String = "certigo_activity_area_lbl"
const val certigo_select_city_placeholder:String = "certigo_select_city_placeholder"
const val certigo_start_tests_btn:String = "certigo_start_tests_btn"
const val certigo_check_state_btn:String = "certigo_check_state_btn"
const val _done_order_top_lbl:String = "_done_order_top_lbl"
/**
 * Delivery-screen labels: one top label, five item labels (sim, account, sdcard, backup, lock) and
 * two button labels. The `_lbl` and `_btn` suffixes are part of the values.
 */
const val certigo_delivery_main_top_lbl:String = "certigo_delivery_main_top_lbl"
const val certigo_delivery_sim_lbl:String = "certigo_delivery_sim_lbl"
const val certigo_delivery_account_lbl:String = "certigo_delivery_account_lbl"
const val certigo_delivery_sdcard_lbl:String = "certigo_delivery_sdcard_lbl"
const val certigo_delivery_backup_lbl:String = "certigo_delivery_backup_lbl"
const val certigo_delivery_lock_lbl:String = "certigo_delivery_lock_lbl"
const val certigo_delivery_ready_btn:String = "certigo_delivery_ready_btn"
const val certigo_delivery_show_btn:String = "certigo_delivery_show_btn"
/**
 * Unlike most keys in this stretch, these carry no `certigo_` prefix, so the prefix alone is not a
 * reliable way to find every delivery-related key.
 */
const val trade_delivery_person_top:String = "trade_delivery_person_top"
const val trade_final_page_android_instructions:String = "trade_final_page_android_instructions"
const val delivery_alert_title:String = "delivery_alert_title"
const val delivery_alert_msg:String = "delivery_alert_msg"
const val campaign_no_active_order_error:String = "campaign_no_active_order_error"
const val delivery_alert_ok:String = "delivery_alert_ok"
const val delivery_alert_cancel:String = "delivery_alert_cancel"
const val delivery_alert_ready_title:String = "delivery_alert_ready_title"
const val delivery_alert_ready_msg:String = "delivery_alert_ready_msg"
const val delivery_alert_ready_ok:String = "delivery_alert_ready_ok"
/**
 * Title and message pair with no button keys of their own; any dialog built from them has to take
 * its button text from elsewhere, such as the global button keys further down.
 */
const val return_service_title:String = "return_service_title"
const val return_service_msg:String = "return_service_msg"
/**
 * Price-text and full-price labels sit next to each other but share no common prefix beyond
 * `certigo_`.
 */
const val certigo_unsupported_device_price_txt:String = "certigo_unsupported_device_price_txt"
const val certigo_full_price_lbl:String = "certigo_full_price_lbl"
const val terms_cond_fab_item_title:String = "terms_cond_fab_item_title"
/**
 * The unsupported-city alert has title and msg plus two action keys, `_run` and `_choose`, instead
 * of the ok/cancel pair the delivery alerts use.
 */
const val certigo_unsupported_city_alert_title:String = "certigo_unsupported_city_alert_title"
const val certigo_unsupported_city_alert_msg:String = "certigo_unsupported_city_alert_msg"
const val certigo_unsupported_city_alert_run:String = "certigo_unsupported_city_alert_run"
const val certigo_unsupported_city_alert_choose:String = "certigo_unsupported_city_alert_choose"
/**
 * Title/message pair for a connection error; the `webview` part of the key is a literal segment of
 * the value.
 */
const val connection_err_webview_title:String = "connection_err_webview_title"
const val connection_err_webview_msg:String = "connection_err_webview_msg"
const val onboarding_terms:String = "onboarding_terms"
const val share_companion_text_message:String = "share_companion_text_message"
const val share_companion_push_message_title:String = "share_companion_push_message_title"
/**
 * Permission wording keys: the first is phrased as a general requirement, the second as a
 * must-allow statement. Both are plain sentences used as key values.
 */
const val the_app_requires_these_permissions:String = "the_app_requires_these_permissions"
const val you_must_allow_this_permission:String = "you_must_allow_this_permission"
/**
 * The SMS error pair lists content before title. Order has no effect, since each key is looked up
 * by name.
 */
const val send_sms_error_content:String = "send_sms_error_content"
const val send_sms_error_title:String = "send_sms_error_title"
/**
 * Ten keys, one per decimal digit, zero through nine in order. The object has no array, so turning
 * a digit such as 7 into `number_seven_text` needs a `when` branch or list built elsewhere.
 */
const val number_zero_text:String = "number_zero_text"
const val number_one_text:String = "number_one_text"
const val number_two_text:String = "number_two_text"
const val number_three_text:String = "number_three_text"
const val number_four_text:String = "number_four_text"
const val number_five_text:String = "number_five_text"
const val number_six_text:String = "number_six_text"
const val number_seven_text:String = "number_seven_text"
const val number_eight_text:String = "number_eight_text"
const val number_nine_text:String = "number_nine_text"
/**
 * Three short-title keys; each name adds a literal phrase after `quick_title_text_`.
 */
const val quick_title_text_say_numbers:String = "quick_title_text_say_numbers"
const val quick_title_text_list_to_earpiece:String = "quick_title_text_list_to_earpiece"
const val quick_title_text_just_a_moment:String = "quick_title_text_just_a_moment"
const val intro_broken_screen_info_1_instruction_text:String = "intro_broken_screen_info_1_instruction_text"
const val intro_broken_screen_info_2_instruction_text:String = "intro_broken_screen_info_2_instruction_text"
const val intro_broken_screen_info_3_instruction_text:String = "intro_broken_screen_info_3_instruction_text"
const val intro_broken_screen_info_4_instruction_text:String = "intro_broken_screen_info_4_instruction_text"
const val intro_broken_screen_info_5_instruction_text:String = "intro_broken_screen_info_5_instruction_text"
const val intro_broken_screen_slide_1_text_num_name:String = "intro_broken_screen_slide_1_text_num_name"
const val intro_broken_screen_slide_2_text_num_name:String = "intro_broken_screen_slide_2_text_num_name"
const val intro_broken_screen_slide_3_text_num_name:String = "intro_broken_screen_slide_3_text_num_name"
const val intro_broken_screen_slide_4_text_num_name:String = "intro_broken_screen_slide_4_text_num_name"
const val intro_broken_screen_slide_5_text_num_name:String = "intro_broken_screen_slide_5_text_num_name"
/**
 * Standalone key with no screen prefix.
 */
const val hello_test:String = "hello_test"
const val global_imei_dialog_title:String = "global_imei_dialog_title"
const val global_finish_pass_title:String = "global_finish_pass_title"
const val global_help_found_a_problem:String = "global_help_found_a_problem"
const val global_intro_begin_txt:String = "global_intro_begin_txt"
const val global_intro_skip_txt:String = "global_intro_skip_txt"
/**
 * Button-text keys use three different shapes (`_ok_confirm_text`, `_btn_cancel_txt`, `_btn_yes`).
 * Callers must use the exact constant, since the values don't follow one template.
 */
const val global_ok_confirm_text:String = "global_ok_confirm_text"
const val global_btn_cancel_txt:String = "global_btn_cancel_txt"
const val global_btn_retry_txt:String = "global_btn_retry_txt"
const val global_btn_yes:String = "global_btn_yes"
const val global_btn_no:String = "global_btn_no"
const val global_fail_dialog_msg_txt:String = "global_fail_dialog_msg_txt"
const val global_skip_dialog_msg_txt:String = "global_skip_dialog_msg_txt"
const val global_start_text_start:String = "global_start_text_start"
const val global_time_left_lbl_txt:String = "global_time_left_lbl_txt"
const val global_share_app:String = "global_share_app"
const val global_go_to_settings_text:String = "global_go_to_settings_text"
const val global_btn_text_continue:String = "global_btn_text_continue"
const val global_btn_clear_text:String = "global_btn_clear_text"
const val global_dismiss_text:String = "global_dismiss_text"
/**
 * Two similar keys: `_next_test_is_txt` and `_next_test_txt` differ only by the `is` segment, so
 * they are separate strings.
 */
const val global_label_next_test_is_txt:String = "global_label_next_test_is_txt"
const val global_label_next_test_txt:String = "global_label_next_test_txt"
const val global_label_try_again:String = "global_label_try_again"
const val global_label_finish:String = "global_label_finish"
const val global_label_close:String = "global_label_close"
const val global_permission_msg_txt:String = "global_permission_msg_txt"
/**
 * Offline alert and wait-title keys; the offline pair follows the title-then-msg layout.
 */
const val global_offline_alert_title_txt:String = "global_offline_alert_title_txt"
const val global_offline_alert_msg_txt:String = "global_offline_alert_msg_txt"
const val global_please_wait_title_txt:String = "global_please_wait_title_txt"
/**
 * The submit error title at 115 and its message at 118 are separated by the phone and headphones
 * error keys at 116 and 117.
 */
const val global_submit_dialog_error_title:String = "global_submit_dialog_error_title"
const val global_phone_dialog_error_txt:String = "global_phone_dialog_error_txt"
const val global_headphones_dialog_error_txt:String = "global_headphones_dialog_error_txt"
const val global_submit_dialog_error_msg:String = "global_submit_dialog_error_msg"
const val global_must_complete_title:String = "global_must_complete_title"
const val global_finish_pass_subtitle:String = "global_finish_pass_subtitle"
const val global_finish_broken_screen_pass_title:String = "global_finish_broken_screen_pass_title"
const val global_finish_fail_title:String = "global_finish_fail_title"
/**
 * The only camelCase key without a screen prefix; its value has the same capital `T`.
 */
const val stressTest:String = "stressTest"
const val input_no_sound_btn_lbl:String = "input_no_sound_btn_lbl"
/**
 * Waiting and result-received text for a screen test result.
 */
const val wait_screen_test_result_txt:String = "wait_screen_test_result_txt"
const val screen_test_result_received_txt:String = "screen_test_result_received_txt"
/**
 * Six category keys: camera, connectivity, hardware, motion, screen and sound. They are followed
 * by a selection prompt and two variants of it, one for when all tests are completed and one for
 * tests remaining.
 */
const val main_screen_categories_camera_txt:String = "main_screen_categories_camera_txt"
const val main_screen_categories_connectivity_txt:String = "main_screen_categories_connectivity_txt"
const val main_screen_categories_hardware_txt:String = "main_screen_categories_hardware_txt"
const val main_screen_categories_motion_txt:String = "main_screen_categories_motion_txt"
const val main_screen_categories_screen_txt:String = "main_screen_categories_screen_txt"
const val main_screen_categories_sound_txt:String = "main_screen_categories_sound_txt"
const val main_screen_categories_select_a_category:String = "main_screen_categories_select_a_category"
const val main_screen_categories_select_a_category_completed_all_tests:String = "main_screen_categories_select_a_category_completed_all_tests"
const val main_screen_categories_select_a_category_tests_remained:String = "main_screen_categories_select_a_category_tests_remained"
const val main_screen_tests_back_camera_txt:String = "main_screen_tests_back_camera_txt"
const val main_screen_tests_bluetooth_txt:String = "main_screen_tests_bluetooth_txt"
const val main_screen_tests_broken_screen_txt:String = "main_screen_tests_broken_screen_txt"
const val main_screen_tests_buttons_txt:String = "main_screen_tests_buttons_txt"
const val main_screen_tests_cellular_txt:String = "main_screen_tests_cellular_txt"
const val main_screen_tests_charger_txt:String = "main_screen_tests_charger_txt"
const val main_screen_tests_check_group_txt:String = "main_screen_tests_check_group_txt"
const val main_screen_tests_dead_pixels_txt:String = "main_screen_tests_dead_pixels_txt"
const val main_screen_tests_earpiece_txt:String = "main_screen_tests_earpiece_txt"
const val main_screen_tests_front_camera_txt:String = "main_screen_tests_front_camera_txt"
const val main_screen_tests_gps_txt:String = "main_screen_tests_gps_txt"
const val main_screen_tests_headphones_txt:String = "main_screen_tests_headphones_txt"
const val main_screen_tests_led_flash_txt:String = "main_screen_tests_led_flash_txt"
const val main_screen_tests_microphone_txt:String = "main_screen_tests_microphone_txt"
const val main_screen_tests_phone_call_txt:String = "main_screen_tests_phone_call_txt"
const val main_screen_tests_pinch_txt:String = "main_screen_tests_pinch_txt"
const val main_screen_tests_speaker_txt:String = "main_screen_tests_speaker_txt"
const val main_screen_tests_touch_screen_txt:String = "main_screen_tests_touch_screen_txt"
const val main_screen_tests_vibration_txt:String = "main_screen_tests_vibration_txt"
const val main_screen_tests_wifi_txt:String = "main_screen_tests_wifi_txt"
const val main_screen_tests_face_id_txt:String = "main_screen_tests_face_id_txt"
const val main_screen_tests_touch_id_txt:String = "main_screen_tests_touch_id_txt"
const val main_screen_tests_proximity_txt:String = "main_screen_tests_proximity_txt"
const val main_screen_tests_battery_txt:String = "main_screen_tests_battery_txt"
const val main_screen_tests_wireless_charging_txt:String = "main_screen_tests_wireless_charging_txt"
const val main_screen_tests_gyroscope_txt:String = "main_screen_tests_gyroscope_txt"
const val main_screen_tests_accelerometer_txt:String = "main_screen_tests_accelerometer_txt"
const val main_screen_tests_light_sensor_txt:String = "main_screen_tests_light_sensor_txt"
const val main_screen_tests_compass_txt:String = "main_screen_tests_compass_txt"
const val main_screen_tests_threed_touch_txt:String = "main_screen_tests_threed_touch_txt"
const val main_screen_tests_touch_accuracy_txt:String = "main_screen_tests_touch_accuracy_txt"
const val main_screen_tests_advanced_mic_txt:String = "main_screen_tests_advanced_mic_txt"
const val main_screen_tests_qr_front_camera_txt:String = "main_screen_tests_qr_front_camera_txt"
/**
 * This key has a camelCase middle segment (`quickTest`), unlike its neighbours. The capital `T` is
 * part of the value.
 */
const val main_screen_tests_quickTest_txt:String = "main_screen_tests_quickTest_txt"
const val main_screen_tests_water_resistance_txt:String = "main_screen_tests_water_resistance_txt"
const val main_screen_tests_imei_txt:String = "main_screen_tests_imei_txt"
const val main_screen_tests_alternative_back_camera_txt:String = "main_screen_tests_alternative_back_camera_txt"
const val main_screen_tests_multi_camera_main_txt:String = "main_screen_tests_multi_camera_main_txt"
const val main_screen_tests_multi_camera_front_txt:String = "main_screen_tests_multi_camera_front_txt"
const val main_screen_tests_telephoto_camera_txt:String = "main_screen_tests_telephoto_camera_txt"
const val finger_time_out_content:String = "finger_time_out_content"
const val finger_time_out_title:String = "finger_time_out_title"
const val finger_time_out_try_late:String = "finger_time_out_try_late"
/**
 * Submit-button keys. The last one ends with a trailing underscore, which is part of its value.
 */
const val main_screen_submit_test_button_title:String = "main_screen_submit_test_button_title"
const val main_screen_submit_test_custom_labz:String = "main_screen_submit_test_custom_labz"
const val main_screen_submit_test_custom_labz_labz:String = "main_screen_submit_test_custom_labz_labz"
const val main_screen_submit_to_labz_:String = "main_screen_submit_to_labz_"
/**
 * From here on, most tests have a set of `_intro_`, `_running_` and `_finish_fail_` instruction
 * keys. Their order inside a set varies (back camera lists finish_fail before running), which is
 * harmless because keys are referenced by name.
 */
const val cellular_screen_running_instructions_txt:String = "cellular_screen_running_instructions_txt"
const val cellular_screen_intro_instructions_txt:String = "cellular_screen_intro_instructions_txt"
const val cellular_screen_finish_fail_instructions_txt:String = "cellular_screen_finish_fail_instructions_txt"
const val phone_call_screen_running_instructions_txt:String = "phone_call_screen_running_instructions_txt"
const val phone_call_screen_intro_instructions_txt:String = "phone_call_screen_intro_instructions_txt"
const val phone_call_screen_finish_fail_instructions_txt:String = "phone_call_screen_finish_fail_instructions_txt"
/**
 * Besides the plain running key, this microphone group has running variants numbered 0, 1 and 2. A
 * step count above 2 has no key here.
 */
const val microphone_screen_ios_intro_instructions_txt:String = "microphone_screen_ios_intro_instructions_txt"
const val microphone_screen_ios_running_instructions_txt:String = "microphone_screen_ios_running_instructions_txt"
const val microphone_screen_ios_running_0_instructions_txt:String = "microphone_screen_ios_running_0_instructions_txt"
const val microphone_screen_ios_running_1_instructions_txt:String = "microphone_screen_ios_running_1_instructions_txt"
const val microphone_screen_ios_running_2_instructions_txt:String = "microphone_screen_ios_running_2_instructions_txt"
const val microphone_screen_ios_finish_fail_instructions_txt:String = "microphone_screen_ios_finish_fail_instructions_txt"
/**
 * Manual mic test: one explanation key, two type labels, seven record-button state keys
 * (start/stop record, start/playing/stop media, rate mic, done), four error messages and one
 * just-a-moment key.
 */
const val manual_mic_test_mic_test_page_text_explain_main:String = "manual_mic_test_mic_test_page_text_explain_main"
const val manual_mic_test_type_mic_text:String = "manual_mic_test_type_mic_text"
const val manual_mic_test_type_cam_mic_text:String = "manual_mic_test_type_cam_mic_text"
const val manual_mic_test_rec_btn_state_start_record:String = "manual_mic_test_rec_btn_state_start_record"
const val manual_mic_test_rec_btn_state_stop_record:String = "manual_mic_test_rec_btn_state_stop_record"
const val manual_mic_test_rec_btn_state_start_media:String = "manual_mic_test_rec_btn_state_start_media"
const val manual_mic_test_rec_btn_state_playing_media:String = "manual_mic_test_rec_btn_state_playing_media"
const val manual_mic_test_rec_btn_state_rate_mic:String = "manual_mic_test_rec_btn_state_rate_mic"
const val manual_mic_test_rec_btn_state_stop_media:String = "manual_mic_test_rec_btn_state_stop_media"
const val manual_mic_test_rec_btn_state_done:String = "manual_mic_test_rec_btn_state_done"
const val manual_mic_test_record_msg_text_error_record_play:String = "manual_mic_test_record_msg_text_error_record_play"
const val manual_mic_test_record_msg_text_error_record:String = "manual_mic_test_record_msg_text_error_record"
const val manual_mic_test_record_msg_text_error_record_general:String = "manual_mic_test_record_msg_text_error_record_general"
const val manual_mic_test_record_msg_text_error_media_play_general:String = "manual_mic_test_record_msg_text_error_media_play_general"
const val manual_mic_test_record_msg_text_just_a_moment:String = "manual_mic_test_record_msg_text_just_a_moment"
const val quick_test_step_1_please_wait:String = "quick_test_step_1_please_wait"
const val quick_test_screen_intro_instructions_txt:String = "quick_test_screen_intro_instructions_txt"
const val quick_test_finish_text_title:String = "quick_test_finish_text_title"
const val quick_test_finish_sub_title:String = "quick_test_finish_sub_title"
const val quick_test_txt_title:String = "quick_test_txt_title"
/**
 * Front, QR front and back camera sets each have intro, running and finish_fail keys. Only the
 * back camera set lists finish_fail before running.
 */
const val front_camera_screen_intro_instructions_txt:String = "front_camera_screen_intro_instructions_txt"
const val front_camera_screen_running_instructions_txt:String = "front_camera_screen_running_instructions_txt"
const val front_camera_screen_finish_fail_instructions_txt:String = "front_camera_screen_finish_fail_instructions_txt"
const val qr_front_camera_screen_intro_instructions_txt:String = "qr_front_camera_screen_intro_instructions_txt"
const val qr_front_camera_screen_running_instructions_txt:String = "qr_front_camera_screen_running_instructions_txt"
const val qr_front_camera_screen_finish_fail_instructions_txt:String = "qr_front_camera_screen_finish_fail_instructions_txt"
const val back_camera_screen_intro_instructions_txt:String = "back_camera_screen_intro_instructions_txt"
const val back_camera_screen_finish_fail_instructions_txt:String = "back_camera_screen_finish_fail_instructions_txt"
const val back_camera_screen_running_instructions_txt:String = "back_camera_screen_running_instructions_txt"
/**
 * Quick-test steps 1 to 3: each has a title. Step 1 and step 3 have a subtitle, steps 2 and 3 have
 * a run explanation, and step 1 also has two bold-text subtitle fragments at 231 and 232.
 */
const val quick_test_step_1_title_text:String = "quick_test_step_1_title_text"
const val quick_test_step_1_sub_title:String = "quick_test_step_1_sub_title"
const val quick_test_step_2_title_text:String = "quick_test_step_2_title_text"
const val quick_test_step_2_run_text_explain:String = "quick_test_step_2_run_text_explain"
const val quick_test_step_3_title_text:String = "quick_test_step_3_title_text"
const val quick_test_step_3_run_text_explain:String = "quick_test_step_3_run_text_explain"
const val quick_test_step_3_sub_title:String = "quick_test_step_3_sub_title"
const val quick_test_step_1_start_sub_title_front_camera_bold_text:String = "quick_test_step_1_start_sub_title_front_camera_bold_text"
const val quick_test_step_1_start_sub_title_screen_bold_text:String = "quick_test_step_1_start_sub_title_screen_bold_text"
/**
 * Proximity has two running keys, one plain and one with an extra suffix in its name, each a
 * separate string.
 */
const val proximity_screen_intro_instructions_txt:String = "proximity_screen_intro_instructions_txt"
const val proximity_screen_running_instructions_samsung_txt:String = "proximity_screen_running_instructions_samsung_txt"
const val proximity_screen_running_instructions_txt:String = "proximity_screen_running_instructions_txt"
const val proximity_screen_finish_fail_instructions_txt:String = "proximity_screen_finish_fail_instructions_txt"
/**
 * Battery has the usual three keys plus four failure causes: heat, CPU stress, capacity and
 * by-user. The by-user key ends in `_tx`, not `_txt`, so building it from the common `_txt`
 * pattern would give a different string.
 */
const val battery_screen_intro_instructions_txt:String = "battery_screen_intro_instructions_txt"
const val battery_screen_finish_fail_instructions_txt:String = "battery_screen_finish_fail_instructions_txt"
const val battery_screen_running_instructions_txt:String = "battery_screen_running_instructions_txt"
const val battery_screen_finish_fail_battery_heat_bad_txt:String = "battery_screen_finish_fail_battery_heat_bad_txt"
const val battery_screen_finish_fail_cpu_stress_bad_txt:String = "battery_screen_finish_fail_cpu_stress_bad_txt"
const val battery_screen_finish_fail_battery_capacity_bad_txt:String = "battery_screen_finish_fail_battery_capacity_bad_txt"
const val battery_screen_finish_fail_by_user_tx:String = "battery_screen_finish_fail_by_user_tx"
/**
 * The CPU set lists finish_fail, running and intro, in that order.
 */
const val cpu_screen_finish_fail_instructions_txt:String = "cpu_screen_finish_fail_instructions_txt"
const val cpu_screen_running_instructions_txt:String = "cpu_screen_running_instructions_txt"
const val cpu_screen_intro_instructions_txt:String = "cpu_screen_intro_instructions_txt"
/**
 * Charging is split into three groups: charger, wired (running is numbered `_running_1_`) and
 * wireless. Wireless adds two dialog errors, one for no charging and one for a full battery,
 * before its finish_fail key.
 */
const val charger_screen_intro_instructions_txt:String = "charger_screen_intro_instructions_txt"
const val charger_screen_running_instructions_txt:String = "charger_screen_running_instructions_txt"
const val charger_screen_finish_fail_instructions_txt:String = "charger_screen_finish_fail_instructions_txt"
const val wired_charging_screen_running_1_instructions_txt:String = "wired_charging_screen_running_1_instructions_txt"
const val wired_charging_screen_intro_instructions_txt:String = "wired_charging_screen_intro_instructions_txt"
const val wired_charging_screen_finish_fail_instructions_txt:String = "wired_charging_screen_finish_fail_instructions_txt"
const val wireless_charging_screen_intro_instructions_txt:String = "wireless_charging_screen_intro_instructions_txt"
const val wireless_charging_screen_running_instructions_txt:String = "wireless_charging_screen_running_instructions_txt"
const val wireless_charging_screen_no_charging_dialog_error_msg:String = "wireless_charging_screen_no_charging_dialog_error_msg"
const val wireless_charging_screen_bat_full_dialog_error_msg:String = "wireless_charging_screen_bat_full_dialog_error_msg"
const val wireless_charging_screen_finish_fail_instructions_txt:String = "wireless_charging_screen_finish_fail_instructions_txt"
/**
 * Bluetooth adds two bluetooth-off instruction keys. The second ends in `txttwo`, with no
 * separator, and that spelling is part of the value.
 */
const val bluetooth_screen_intro_instructions_txt:String = "bluetooth_screen_intro_instructions_txt"
const val bluetooth_screen_running_instructions_txt:String = "bluetooth_screen_running_instructions_txt"
const val bluetooth_screen_finish_fail_instructions_txt:String = "bluetooth_screen_finish_fail_instructions_txt"
const val bluetooth_screen_bluetooth_off_instructions_txt:String = "bluetooth_screen_bluetooth_off_instructions_txt"
const val bluetooth_screen_bluetooth_off_instructions_txttwo:String = "bluetooth_screen_bluetooth_off_instructions_txttwo"
/**
 * Dead pixels has intro and finish_fail keys but no plain running key. During the run it uses an
 * alert title with fail and ok button keys.
 */
const val dead_pixels_screen_intro_instructions_txt:String = "dead_pixels_screen_intro_instructions_txt"
const val dead_pixels_screen_finish_fail_instructions_txt:String = "dead_pixels_screen_finish_fail_instructions_txt"
const val dead_pixels_screen_running_alert_title_txt:String = "dead_pixels_screen_running_alert_title_txt"
const val dead_pixels_screen_running_alert_fail_txt:String = "dead_pixels_screen_running_alert_fail_txt"
const val dead_pixels_screen_running_alert_ok_txt:String = "dead_pixels_screen_running_alert_ok_txt"
/**
 * Buttons test: intro, finish_fail and six running steps numbered 0 to 5. Step n maps only to
 * `buttons_screen_running_n_instructions_txt`, so a seventh step needs a new constant.
 */
const val buttons_screen_intro_instructions_txt:String = "buttons_screen_intro_instructions_txt"
const val buttons_screen_finish_fail_instructions_txt:String = "buttons_screen_finish_fail_instructions_txt"
const val buttons_screen_running_0_instructions_txt:String = "buttons_screen_running_0_instructions_txt"
const val buttons_screen_running_1_instructions_txt:String = "buttons_screen_running_1_instructions_txt"
const val buttons_screen_running_2_instructions_txt:String = "buttons_screen_running_2_instructions_txt"
const val buttons_screen_running_3_instructions_txt:String = "buttons_screen_running_3_instructions_txt"
const val buttons_screen_running_4_instructions_txt:String = "buttons_screen_running_4_instructions_txt"
const val buttons_screen_running_5_instructions_txt:String = "buttons_screen_running_5_instructions_txt"
const val wifi_screen_intro_instructions_txt:String = "wifi_screen_intro_instructions_txt"
const val wifi_screen_running_instructions_txt:String = "wifi_screen_running_instructions_txt"
const val wifi_screen_finish_fail_instructions_txt:String = "wifi_screen_finish_fail_instructions_txt"
const val wifi_screen_permission_dialog_android_title_txt:String = "wifi_screen_permission_dialog_android_title_txt"
const val compass_screen_intro_instructions_txt:String = "compass_screen_intro_instructions_txt"
const val compass_screen_running_instructions_txt:String = "compass_screen_running_instructions_txt"
const val compass_screen_finish_fail_instructions_txt:String = "compass_screen_finish_fail_instructions_txt"
const val gps_screen_intro_instructions_txt:String = "gps_screen_intro_instructions_txt"
const val gps_screen_running_instructions_txt:String = "gps_screen_running_instructions_txt"
const val gps_screen_finish_fail_instructions_txt:String = "gps_screen_finish_fail_instructions_txt"
const val gps_screen_permission_dialog_android_title_txt:String = "gps_screen_permission_dialog_android_title_txt"
/**
 * Earpiece, headphones, vibration, speakers and LED flash follow the three-key set. All of them
 * except headphones add a fourth `_input_instructions_txt` key.
 */
const val earpiece_screen_intro_instructions_txt:String = "earpiece_screen_intro_instructions_txt"
const val earpiece_screen_running_instructions_txt:String = "earpiece_screen_running_instructions_txt"
const val earpiece_screen_finish_fail_instructions_txt:String = "earpiece_screen_finish_fail_instructions_txt"
const val earpiece_screen_input_instructions_txt:String = "earpiece_screen_input_instructions_txt"
const val headphones_screen_intro_instructions_txt:String = "headphones_screen_intro_instructions_txt"
const val headphones_screen_running_instructions_txt:String = "headphones_screen_running_instructions_txt"
const val headphones_screen_finish_fail_instructions_txt:String = "headphones_screen_finish_fail_instructions_txt"
const val vibration_screen_intro_instructions_txt:String = "vibration_screen_intro_instructions_txt"
const val vibration_screen_running_instructions_txt:String = "vibration_screen_running_instructions_txt"
const val vibration_screen_finish_fail_instructions_txt:String = "vibration_screen_finish_fail_instructions_txt"
const val vibration_screen_input_instructions_txt:String = "vibration_screen_input_instructions_txt"
const val speakers_screen_intro_instructions_txt:String = "speakers_screen_intro_instructions_txt"
const val speakers_screen_running_instructions_txt:String = "speakers_screen_running_instructions_txt"
const val speakers_screen_finish_fail_instructions_txt:String = "speakers_screen_finish_fail_instructions_txt"
const val speakers_screen_input_instructions_txt:String = "speakers_screen_input_instructions_txt"
const val led_flash_screen_intro_instructions_txt:String = "led_flash_screen_intro_instructions_txt"
const val led_flash_screen_running_instructions_txt:String = "led_flash_screen_running_instructions_txt"
const val led_flash_screen_finish_fail_instructions_txt:String = "led_flash_screen_finish_fail_instructions_txt"
const val led_flash_screen_input_instructions_txt:String = "led_flash_screen_input_instructions_txt"
/**
 * Back-press warning shown for ending a test; a single key.
 */
const val back_press_text_press_back_text_end_test:String = "back_press_text_press_back_text_end_test"
const val main_screen_tests_charging_txt:String = "main_screen_tests_charging_txt"
const val broken_screen_warning_title_put_down_device_txt:String = "broken_screen_warning_title_put_down_device_txt"
const val broken_screen_leaving_test_warning_txt:String = "broken_screen_leaving_test_warning_txt"
const val broken_screen_dialog_msg_no_tester_device_connection_txt:String = "broken_screen_dialog_msg_no_tester_device_connection_txt"
const val broken_screen_dialog_title_no_tester_device_connection_txt:String = "broken_screen_dialog_title_no_tester_device_connection_txt"
const val broken_screen_dialog_title_fail_blur_txt:String = "broken_screen_dialog_title_fail_blur_txt"
const val broken_screen_dialog_msg_moved_warning:String = "broken_screen_dialog_msg_moved_warning"
const val broken_screen_dialog_title_no_internet_txt:String = "broken_screen_dialog_title_no_internet_txt"
const val broken_screen_dialog_msg_no_internet_txt:String = "broken_screen_dialog_msg_no_internet_txt"
const val broken_screen_attemp_connect:String = "broken_screen_attemp_connect"
const val broken_screen_connection_error_title:String = "broken_screen_connection_error_title"
const val broken_screen_connection_error_msg:String = "broken_screen_connection_error_msg"
const val broken_screen_waiting_for_result:String = "broken_screen_waiting_for_result"
const val broken_screen_share_here:String = "broken_screen_share_here"
/**
 * The running keys use mixed suffixes: `running_0_instructions_txt`, `running_1_` (trailing
 * underscore) and `running_2_processing_image`. The step numbers alone cannot rebuild these
 * strings.
 */
const val broken_screen_running_first_instructions_txt:String = "broken_screen_running_first_instructions_txt"
const val broken_screen_running_first_share_friend_txt:String = "broken_screen_running_first_share_friend_txt"
const val broken_screen_running_percentage_txt:String = "broken_screen_running_percentage_txt"
const val broken_screen_running_go_back:String = "broken_screen_running_go_back"
const val broken_screen_running_0_instructions_txt:String = "broken_screen_running_0_instructions_txt"
const val broken_screen_running_1_:String = "broken_screen_running_1_"
const val broken_screen_running_2_processing_image:String = "broken_screen_running_2_processing_image"
const val broken_screen_intro_instructions_txt:String = "broken_screen_intro_instructions_txt"
/**
 * Failure keys: two dialog titles, then seven finish_fail reasons (general, blur text, blur image,
 * `sever`, broken, server error, canceled by user, no phone). `sever` and `server_error` are
 * separate keys with separate values.
 */
const val broken_screen_dialog_title_fail_something_went_wrong:String = "broken_screen_dialog_title_fail_something_went_wrong"
const val broken_screen_dialog_title_no_phone_detected:String = "broken_screen_dialog_title_no_phone_detected"
const val broken_screen_finish_fail_instructions_txt:String = "broken_screen_finish_fail_instructions_txt"
const val broken_screen_finish_fail_blur_txt:String = "broken_screen_finish_fail_blur_txt"
const val broken_screen_finish_fail_blur_image:String = "broken_screen_finish_fail_blur_image"
const val broken_screen_finish_fail_sever_txt:String = "broken_screen_finish_fail_sever_txt"
const val broken_screen_finish_fail_broken_txt:String = "broken_screen_finish_fail_broken_txt"
const val broken_screen_finish_fail_server_error_txt:String = "broken_screen_finish_fail_server_error_txt"
const val broken_screen_finish_fail_canceled_by_user:String = "broken_screen_finish_fail_canceled_by_user"
const val broken_screen_finish_fail_no_phone:String = "broken_screen_finish_fail_no_phone"
/**
 * Test page: a main title, three ordered titles (first, second, third), two checkbox keys, and
 * pending and not-tested status keys.
 */
const val broken_screen_test_main_title:String = "broken_screen_test_main_title"
const val broken_screen_test_read_instructions_checkbox:String = "broken_screen_test_read_instructions_checkbox"
const val broken_screen_test_first_title:String = "broken_screen_test_first_title"
const val broken_screen_test_second_device_checkbox:String = "broken_screen_test_second_device_checkbox"
const val broken_screen_test_second_title:String = "broken_screen_test_second_title"
const val broken_screen_test_third_title:String = "broken_screen_test_third_title"
const val broken_screen_pending_finish_message:String = "broken_screen_pending_finish_message"
const val broken_screen_not_tested_yet:String = "broken_screen_not_tested_yet"
/**
 * Dialog keys with a `dialog_` prefix: share-link title/text/button and an intro read-instructions
 * title/text pair.
 */
const val dialog_broken_screen_share_link_title:String = "dialog_broken_screen_share_link_title"
const val dialog_broken_screen_share_link_text:String = "dialog_broken_screen_share_link_text"
const val dialog_broken_screen_send_link:String = "dialog_broken_screen_send_link"
const val dialog_broken_screen_intro_read_instructions_title:String = "dialog_broken_screen_intro_read_instructions_title"
const val dialog_broken_screen_intro_read_instructions_text:String = "dialog_broken_screen_intro_read_instructions_text"
const val broken_screen_test_was_not_complete:String = "broken_screen_test_was_not_complete"
const val broken_screen_status_title:String = "broken_screen_status_title"
/**
 * Disclaimer dialog keys: agreement, an opt-out for SMS, a contacts button, content and title.
 */
const val dialog_disclaimer_agreement_txt:String = "dialog_disclaimer_agreement_txt"
const val dialog_disclaimer_not_intrested_in_sms:String = "dialog_disclaimer_not_intrested_in_sms"
const val dialog_disclaimer_to_contacts_btn:String = "dialog_disclaimer_to_contacts_btn"
const val dialog_disclaimer_content_txt:String = "dialog_disclaimer_content_txt"
const val dialog_disclaimer_title_txt:String = "dialog_disclaimer_title_txt"
const val broken_screen_tester_intro_instructions_txt:String = "broken_screen_tester_intro_instructions_txt"
const val broken_screen_tester_intro_sub_title:String = "broken_screen_tester_intro_sub_title"
const val broken_screen_tester_intro_title_txt:String = "broken_screen_tester_intro_title_txt"
const val broken_screen_tester_running_title_txt:String = "broken_screen_tester_running_title_txt"
const val broken_screen_tester_running_connecting:String = "broken_screen_tester_running_connecting"
const val broken_screen_tester_running_processing:String = "broken_screen_tester_running_processing"
const val broken_screen_tester_running_success_title:String = "broken_screen_tester_running_success_title"
const val broken_screen_tester_running_success_msg:String = "broken_screen_tester_running_success_msg"
const val broken_screen_tester_running_fail_title:String = "broken_screen_tester_running_fail_title"
const val broken_screen_tester_running_fail_msg:String = "broken_screen_tester_running_fail_msg"
const val broken_screen_tester_running_info_title:String = "broken_screen_tester_running_info_title"
const val broken_screen_tester_running_info_error:String = "broken_screen_tester_running_info_error"
const val broken_screen_tester_running_info2_title:String = "broken_screen_tester_running_info2_title"
const val broken_screen_tester_running_info3_title:String = "broken_screen_tester_running_info3_title"
const val broken_screen_tester_finish_fail_instructions_txt:String = "broken_screen_tester_finish_fail_instructions_txt"
const val broken_screen_tester_finish_fail_instructions_txt_all_done:String = "broken_screen_tester_finish_fail_instructions_txt_all_done"
const val broken_screen_tester_dialog_msg_moved_warning:String = "broken_screen_tester_dialog_msg_moved_warning"
const val broken_screen_tester_running_0_instructions_txt:String = "broken_screen_tester_running_0_instructions_txt"
const val broken_screen_tester_running_1_instructions_txt:String = "broken_screen_tester_running_1_instructions_txt"
const val broken_screen_tester_running_2_instructions_txt:String = "broken_screen_tester_running_2_instructions_txt"
const val broken_screen_tester_running_3_instructions_txt:String = "broken_screen_tester_running_3_instructions_txt"
const val broken_screen_tester_running_4_instructions_txt:String = "broken_screen_tester_running_4_instructions_txt"
const val accelerometer_screen_intro_instructions_txt:String = "accelerometer_screen_intro_instructions_txt"
const val accelerometer_screen_running_instructions_txt:String = "accelerometer_screen_running_instructions_txt"
const val accelerometer_screen_finish_fail_instructions_txt:String = "accelerometer_screen_finish_fail_instructions_txt"
const val touch_screen_intro_instructions_txt:String = "touch_screen_intro_instructions_txt"
const val touch_screen_running_instructions_txt:String = "touch_screen_running_instructions_txt"
const val touch_screen_finish_fail_instructions_txt:String = "touch_screen_finish_fail_instructions_txt"
const val touch_id_screen_intro_instructions_txt:String = "touch_id_screen_intro_instructions_txt"
const val touch_id_screen_running_instructions_txt:String = "touch_id_screen_running_instructions_txt"
const val touch_id_screen_finish_fail_instructions_txt:String = "touch_id_screen_finish_fail_instructions_txt"
const val touch_id_screen_finish_fail_time_out_txt:String = "touch_id_screen_finish_fail_time_out_txt"
/**
 * Login screen title and a later button.
 */
const val login_screen_title_txt:String = "login_screen_title_txt"
const val login_screen_later_btn:String = "login_screen_later_btn"
/**
 * Alternative back camera and telephoto have intro, running and finish_fail keys. Advanced mic and
 * both multi-camera groups have only intro and finish_fail, with no running key.
 */
const val alternative_back_camera_screen_intro_instructions_txt:String = "alternative_back_camera_screen_intro_instructions_txt"
const val alternative_back_camera_screen_finish_fail_instructions_txt:String = "alternative_back_camera_screen_finish_fail_instructions_txt"
const val alternative_back_camera_screen_running_instructions_txt:String = "alternative_back_camera_screen_running_instructions_txt"
const val advanced_mic_screen_intro_instructions_txt:String = "advanced_mic_screen_intro_instructions_txt"
const val advanced_mic_screen_finish_fail_instructions_txt:String = "advanced_mic_screen_finish_fail_instructions_txt"
const val multi_camera_main_intro_instructions_txt:String = "multi_camera_main_intro_instructions_txt"
const val multi_camera_main_finish_fail_instructions_txt:String = "multi_camera_main_finish_fail_instructions_txt"
const val multi_camera_front_intro_instructions_txt:String = "multi_camera_front_intro_instructions_txt"
const val multi_camera_front_finish_fail_instructions_txt:String = "multi_camera_front_finish_fail_instructions_txt"
const val telephoto_camera_screen_intro_instructions_txt:String = "telephoto_camera_screen_intro_instructions_txt"
const val telephoto_camera_screen_running_instructions_txt:String = "telephoto_camera_screen_running_instructions_txt"
const val telephoto_camera_screen_finish_fail_instructions_txt:String = "telephoto_camera_screen_finish_fail_instructions_txt"
/**
 * Face ID has the three standard keys plus a try-again key.
 */
const val face_id_screen_intro_instructions_txt:String = "face_id_screen_intro_instructions_txt"
const val face_id_screen_running_instructions_txt:String = "face_id_screen_running_instructions_txt"
const val face_id_screen_finish_fail_instructions_txt:String = "face_id_screen_finish_fail_instructions_txt"
const val face_id_screen_try_again_instructions_txt:String = "face_id_screen_try_again_instructions_txt"
const val touch_id_screen_permission_dialog_msg_txt:String = "touch_id_screen_permission_dialog_msg_txt"
/**
 * Gyroscope has the standard set. Light sensor has a plain running key and a `_running_1_`
 * variant, with no `_running_0_`.
 */
const val gyroscope_screen_intro_instructions_txt:String = "gyroscope_screen_intro_instructions_txt"
const val gyroscope_screen_running_instructions_txt:String = "gyroscope_screen_running_instructions_txt"
const val gyroscope_screen_finish_fail_instructions_txt:String = "gyroscope_screen_finish_fail_instructions_txt"
const val light_sensor_screen_intro_instructions_txt:String = "light_sensor_screen_intro_instructions_txt"
const val light_sensor_screen_running_instructions_txt:String = "light_sensor_screen_running_instructions_txt"
const val light_sensor_screen_running_1_instructions_txt:String = "light_sensor_screen_running_1_instructions_txt"
const val light_sensor_screen_finish_fail_instructions_txt:String = "light_sensor_screen_finish_fail_instructions_txt"
/**
 * IMEI has an intro key, a fetch-service title/msg pair and three failure variants: server,
 * general and permission.
 */
const val imei_screen_intro_instructions_txt:String = "imei_screen_intro_instructions_txt"
const val fetch_imei_service_title_txt:String = "fetch_imei_service_title_txt"
const val fetch_imei_service_msg_txt:String = "fetch_imei_service_msg_txt"
const val imei_finish_fail_server_txt:String = "imei_finish_fail_server_txt"
const val imei_finish_fail_general_instructions_txt:String = "imei_finish_fail_general_instructions_txt"
const val imei_finish_fail_permission_instructions_txt:String = "imei_finish_fail_permission_instructions_txt"
/**
 * SMS sending: title, phone input hint, send button, a wrong-number error, and send error and
 * success keys.
 */
const val send_sms_title_txt:String = "send_sms_title_txt"
const val send_sms_phone_input_hint:String = "send_sms_phone_input_hint"
const val sms_send_btn_txt:String = "sms_send_btn_txt"
const val error_wrong_phone_num_input_txt:String = "error_wrong_phone_num_input_txt"
const val error_sms_send_txt:String = "error_sms_send_txt"
const val success_sms_send_txt:String = "success_sms_send_txt"
/**
 * The discover-declined error has a title and a msg. The GPS-declined error has only a msg key.
 */
const val error_discover_declined_title:String = "error_discover_declined_title"
const val error_discover_declined_msg:String = "error_discover_declined_msg"
const val error_gps_declined_msg:String = "error_gps_declined_msg"
/**
 * Touch accuracy, pinch and threed touch each have exactly the intro, running and finish_fail
 * keys.
 */
const val touch_accuracy_screen_intro_instructions_txt:String = "touch_accuracy_screen_intro_instructions_txt"
const val touch_accuracy_screen_running_instructions_txt:String = "touch_accuracy_screen_running_instructions_txt"
const val touch_accuracy_screen_finish_fail_instructions_txt:String = "touch_accuracy_screen_finish_fail_instructions_txt"
const val pinch_screen_intro_instructions_txt:String = "pinch_screen_intro_instructions_txt"
const val pinch_screen_running_instructions_txt:String = "pinch_screen_running_instructions_txt"
const val pinch_screen_finish_fail_instructions_txt:String = "pinch_screen_finish_fail_instructions_txt"
const val threed_touch_screen_intro_instructions_txt:String = "threed_touch_screen_intro_instructions_txt"
const val threed_touch_screen_running_instructions_txt:String = "threed_touch_screen_running_instructions_txt"
const val threed_touch_screen_finish_fail_instructions_txt:String = "threed_touch_screen_finish_fail_instructions_txt"
/**
 * Water resistance: intro, finish_fail and running steps 0, 1, 2, 3, 4 and 6. Steps 0 to 2 also
 * have a `_btn_txt` key; steps 3, 4 and 6 have only instructions.
 */
const val water_resistance_screen_intro_instructions_txt:String = "water_resistance_screen_intro_instructions_txt"
const val water_resistance_screen_finish_fail_instructions_txt:String = "water_resistance_screen_finish_fail_instructions_txt"
const val water_resistance_screen_running_0_instructions_txt:String = "water_resistance_screen_running_0_instructions_txt"
const val water_resistance_screen_running_0_btn_txt:String = "water_resistance_screen_running_0_btn_txt"
const val water_resistance_screen_running_1_instructions_txt:String = "water_resistance_screen_running_1_instructions_txt"
const val water_resistance_screen_running_1_btn_txt:String = "water_resistance_screen_running_1_btn_txt"
const val water_resistance_screen_running_2_instructions_txt:String = "water_resistance_screen_running_2_instructions_txt"
const val water_resistance_screen_running_2_btn_txt:String = "water_resistance_screen_running_2_btn_txt"
const val water_resistance_screen_running_3_instructions_txt:String = "water_resistance_screen_running_3_instructions_txt"
const val water_resistance_screen_running_4_instructions_txt:String = "water_resistance_screen_running_4_instructions_txt"
const val water_resistance_screen_running_6_instructions_txt:String = "water_resistance_screen_running_6_instructions_txt"
/**
 * Overlay text: a dial reminder, three state keys (success, error, loading) and a return-to-app
 * text and button pair.
 */
const val overlay_dial_reminder_txt:String = "overlay_dial_reminder_txt"
const val overlay_success_state_txt:String = "overlay_success_state_txt"
const val overlay_error_state_txt:String = "overlay_error_state_txt"
const val overlay_loading_state_txt:String = "overlay_loading_state_txt"
const val overlay_return_to_app_txt:String = "overlay_return_to_app_txt"
const val overlay_return_to_app_btn_txt:String = "overlay_return_to_app_btn_txt"
/**
 * Dial tutorial title, go-to and confirm-title keys.
 */
const val dial_tutorial_title_txt:String = "dial_tutorial_title_txt"
const val dial_tutorial_go_to_txt:String = "dial_tutorial_go_to_txt"
const val dial_tutorial_confirm_title_txt:String = "dial_tutorial_confirm_title_txt"
/**
 * Two permission titles, one for overlay and one for caption screen.
 */
const val overlay_permission_title_txt:String = "overlay_permission_title_txt"
const val caption_screen_permission_title_txt:String = "caption_screen_permission_title_txt"
const val cpu_and_battery_android_text_error_device_not_connected_title:String = "cpu_and_battery_android_text_error_device_not_connected_title"
const val cpu_and_battery_android_text_error_device_not_connected_content:String = "cpu_and_battery_android_text_error_device_not_connected_content"
const val cpu_and_battery_android_text_gathering_data_about_battery:String = "cpu_and_battery_android_text_gathering_data_about_battery"
/**
 * Reading labels for voltage, accuracy, temperatures, CPU load, charger connected/disconnected and
 * two capacity/current units (`_mah` and `_current_ma_h`). These are separate keys with different
 * spellings.
 */
const val cpu_and_battery_android_text_voltage:String = "cpu_and_battery_android_text_voltage"
const val cpu_and_battery_android_text_accuracy:String = "cpu_and_battery_android_text_accuracy"
/**
 * The error keys mix `_error_` in the middle (test interrupted, charger detected) with `_error` at
 * the end (test error, discharge error). Each is its own literal.
 */
const val cpu_and_battery_android_text_test_error:String = "cpu_and_battery_android_text_test_error"
const val cpu_and_battery_android_text_error_test_interrupted:String = "cpu_and_battery_android_text_error_test_interrupted"
const val cpu_and_battery_android_text_error_no_interruptions:String = "cpu_and_battery_android_text_error_no_interruptions"
const val cpu_and_battery_android_text_error_charger_disc_detected:String = "cpu_and_battery_android_text_error_charger_disc_detected"
const val cpu_and_battery_android_text_error_charger_detected:String = "cpu_and_battery_android_text_error_charger_detected"
const val cpu_and_battery_android_text_battery_temperature:String = "cpu_and_battery_android_text_battery_temperature"
const val cpu_and_battery_android_text_cpu_load:String = "cpu_and_battery_android_text_cpu_load"
const val cpu_and_battery_android_text_battery_status_titile:String = "cpu_and_battery_android_text_battery_status_titile"
const val cpu_and_battery_android_text_charger_connected:String = "cpu_and_battery_android_text_charger_connected"
const val cpu_and_battery_android_text_charger_disconnected:String = "cpu_and_battery_android_text_charger_disconnected"
const val cpu_and_battery_android_text_cpu_temperature:String = "cpu_and_battery_android_text_cpu_temperature"
const val cpu_and_battery_android_text_cpu_status_titile:String = "cpu_and_battery_android_text_cpu_status_titile"
const val cpu_and_battery_android_text_mah:String = "cpu_and_battery_android_text_mah"
const val cpu_and_battery_android_text_current_ma_h:String = "cpu_and_battery_android_text_current_ma_h"
const val cpu_and_battery_android_text_on_percent_down_while_charging:String = "cpu_and_battery_android_text_on_percent_down_while_charging"
const val cpu_and_battery_android_text_discharge_error:String = "cpu_and_battery_android_text_discharge_error"
const val cpu_and_battery_android_text_applying_stress:String = "cpu_and_battery_android_text_applying_stress"
/**
 * General charge-test error title/content pair, then a charging error and a bad-result key.
 */
const val cpu_and_battery_android_text_battery_charge_test_general_error_title:String = "cpu_and_battery_android_text_battery_charge_test_general_error_title"
const val cpu_and_battery_android_text_battery_charge_test_general_error_content:String = "cpu_and_battery_android_text_battery_charge_test_general_error_content"
const val cpu_and_battery_android_text_device_charging_error:String = "cpu_and_battery_android_text_device_charging_error"
const val cpu_and_battery_android_text_resultBad:String = "cpu_and_battery_android_text_resultBad"
const val cpu_and_battery_android_text_error_device_not_connected_wireless_content:String = "cpu_and_battery_android_text_error_device_not_connected_wireless_content"
const val cpu_and_battery_android_text_gathering_data_about_battery_wireless:String = "cpu_and_battery_android_text_gathering_data_about_battery_wireless"
/**
 * Capacity-high title/content pair, followed by exit, done-title, manufacturer and ok keys.
 */
const val cpu_and_battery_android_text_battery_capacity_high_title:String = "cpu_and_battery_android_text_battery_capacity_high_title"
const val cpu_and_battery_android_text_battery_capacity_high_content:String = "cpu_and_battery_android_text_battery_capacity_high_content"
const val cpu_and_battery_android_text_exit_click_back:String = "cpu_and_battery_android_text_exit_click_back"
const val cpu_and_battery_android_text_test_done_title:String = "cpu_and_battery_android_text_test_done_title"
const val cpu_and_battery_android_text_resultGood:String = "cpu_and_battery_android_text_resultGood"
const val cpu_and_battery_android_text_manufacturer:String = "cpu_and_battery_android_text_manufacturer"
const val cpu_and_battery_android_text_btnDoneTxt:String = "cpu_and_battery_android_text_btnDoneTxt"
const val cpu_and_battery_android_text_ok:String = "cpu_and_battery_android_text_ok"
/**
 * Multi-camera status keys (`not_pass`, `not_failed`, `not_tested`), three error titles (no facing
 * assigned, no camera direction, no extra cameras) and one instruction title.
 */
const val multi_cam_cam_status_text_not_pass:String = "multi_cam_cam_status_text_not_pass"
const val multi_cam_error_title_text_no_facing_assigned:String = "multi_cam_error_title_text_no_facing_assigned"
const val multi_cam_error_title_text_no_camera_direction:String = "multi_cam_error_title_text_no_camera_direction"
const val multi_cam_error_title_text_no_extra_cameras:String = "multi_cam_error_title_text_no_extra_cameras"
const val multi_cam_instruction_title_text_set_camera_to_front:String = "multi_cam_instruction_title_text_set_camera_to_front"
const val multi_cam_cam_status_text_not_failed:String = "multi_cam_cam_status_text_not_failed"
const val multi_cam_cam_status_text_not_tested:String = "multi_cam_cam_status_text_not_tested"
/**
 * Serial identification message and event title.
 */
const val serial_message_identification:String = "serial_message_identification"
const val serial_event_title:String = "serial_event_title"
/**
 * Three error keys sharing the `dsktop_error_` prefix: general, at-test and in-test.
 */
const val dsktop_error_general:String = "dsktop_error_general"
const val dsktop_error_at_test:String = "dsktop_error_at_test"
const val dsktop_error_in_test:String = "dsktop_error_in_test"
const val partners_app_share_msg:String = "partners_app_share_msg"
/**
 * Summary page: title, two pending status keys (pending and pending-done) and three buttons
 * (offer, redo failed, offer failed).
 */
const val summary_page_title:String = "summary_page_title"
const val summary_bs_pending_txt:String = "summary_bs_pending_txt"
const val summary_bs_pending_done_txt:String = "summary_bs_pending_done_txt"
const val summary_page_offer_btn_txt:String = "summary_page_offer_btn_txt"
const val summary_page_redo_failed_btn_txt:String = "summary_page_redo_failed_btn_txt"
const val summary_page_offer_failed_btn_txt:String = "summary_page_offer_failed_btn_txt"
const val ren_code_validation_error:String = "ren_code_validation_error"
const val ren_email_validation_error:String = "ren_email_validation_error"
const val ren_0_percentage_test_message:String = "ren_0_percentage_test_message"
const val ren_0_percentage_test_title:String = "ren_0_percentage_test_title"
const val ren_0_percentage_test_confirm:String = "ren_0_percentage_test_confirm"
const val ren_0_percentage_test_cancel:String = "ren_0_percentage_test_cancel"
const val ren_found_damage_test_message:String = "ren_found_damage_test_message"
const val ren_found_damage_test_title:String = "ren_found_damage_test_title"
const val ren_found_damage_test_confirm:String = "ren_found_damage_test_confirm"
const val ren_found_damage_test_cancel:String = "ren_found_damage_test_cancel"
/**
 * Share title and message keys under the `ren_` prefix.
 */
const val ren_share_app_title:String = "ren_share_app_title"
const val ren_app_share_msg:String = "ren_app_share_msg"
/**
 * Three layouts keyed by suffix `_0`, `_1` and `_2`. `_0` has six keys, including the only
 * `middle_btn_title`. `_1` has five keys. `_2` has four keys and no `top_btn_title`, so a caller
 * looping over suffixes cannot expect the same keys in each.
 */
const val ren_top_txt_0:String = "ren_top_txt_0"
const val ren_middle_btn_title_0:String = "ren_middle_btn_title_0"
const val ren_mid_txt_0:String = "ren_mid_txt_0"
const val ren_top_btn_title_0:String = "ren_top_btn_title_0"
const val ren_bottom_btn_title_0:String = "ren_bottom_btn_title_0"
const val ren_bottom_txt_0:String = "ren_bottom_txt_0"
const val ren_top_txt_1:String = "ren_top_txt_1"
const val ren_top_btn_title_1:String = "ren_top_btn_title_1"
const val ren_mid_txt_1:String = "ren_mid_txt_1"
const val ren_bottom_btn_title_1:String = "ren_bottom_btn_title_1"
const val ren_bottom_txt_1:String = "ren_bottom_txt_1"
const val ren_retrieve_policy_alert_title:String = "ren_retrieve_policy_alert_title"
const val ren_retrieve_policy_alert_msg:String = "ren_retrieve_policy_alert_msg"
const val ren_retrieve_policy_ok:String = "ren_retrieve_policy_ok"
const val ren_retrieve_policy_cancel:String = "ren_retrieve_policy_cancel"
const val ren_retrieve_policy_enter_mail:String = "ren_retrieve_policy_enter_mail"
const val ren_retrieve_policy_email_error:String = "ren_retrieve_policy_email_error"
const val check_mail_toast:String = "check_mail_toast"
const val ren_validate_policy_mail_title:String = "ren_validate_policy_mail_title"
const val ren_validate_policy_mail_msg:String = "ren_validate_policy_mail_msg"
const val ren_validate_policy_ok:String = "ren_validate_policy_ok"
const val ren_validate_policy_cancel:String = "ren_validate_policy_cancel"
const val ren_validate_policy_enter_code:String = "ren_validate_policy_enter_code"
const val ren_top_txt_2:String = "ren_top_txt_2"
const val ren_mid_txt_2:String = "ren_mid_txt_2"
const val ren_bottom_txt_2:String = "ren_bottom_txt_2"
const val ren_bottom_btn_title_2:String = "ren_bottom_btn_title_2"
/**
 * Summary failure keys for IMEI and for a request.
 */
const val ren_summary_imei_failed:String = "ren_summary_imei_failed"
const val ren_summary_request_failed:String = "ren_summary_request_failed"
/**
 * Notification title, message and subtitle.
 */
const val ren_notification_title:String = "ren_notification_title"
const val ren_notification_msg:String = "ren_notification_msg"
const val ren_notification_subtitle:String = "ren_notification_subtitle"
/**
 * Certificate and policy button titles, then a certificate-released key.
 */
const val ren_certificate_btn_title:String = "ren_certificate_btn_title"
const val ren_policy_btn_title:String = "ren_policy_btn_title"
const val ren_certificate_released:String = "ren_certificate_released"
/**
 * Two pretest alerts with title, msg, yes and no. The second is spelled `extanded` in both name
 * and value.
 */
const val ren_pretest_screen_alert_title:String = "ren_pretest_screen_alert_title"
const val ren_pretest_screen_alert_msg:String = "ren_pretest_screen_alert_msg"
const val ren_pretest_screen_alert_yes:String = "ren_pretest_screen_alert_yes"
const val ren_pretest_screen_alert_no:String = "ren_pretest_screen_alert_no"
const val ren_pretest_extanded_alert_title:String = "ren_pretest_extanded_alert_title"
const val ren_pretest_extanded_alert_msg:String = "ren_pretest_extanded_alert_msg"
const val ren_pretest_extanded_alert_yes:String = "ren_pretest_extanded_alert_yes"
const val ren_pretest_extanded_alert_no:String = "ren_pretest_extanded_alert_no"
/**
 * Certificate update alert with title, msg, yes and no.
 */
const val ren_cert_update_title:String = "ren_cert_update_title"
const val ren_cert_update_msg:String = "ren_cert_update_msg"
const val ren_cert_update_yes:String = "ren_cert_update_yes"
const val ren_cert_update_no:String = "ren_cert_update_no"
/**
 * Policy terms: one full text plus two text/url pairs. Each `_url` constant holds a key string
 * ending in `_url`, not an address.
 */
const val ren_policy_terms_txt:String = "ren_policy_terms_txt"
const val ren_policy_terms_first_txt:String = "ren_policy_terms_first_txt"
const val ren_policy_terms_first_url:String = "ren_policy_terms_first_url"
const val ren_policy_terms_second_txt:String = "ren_policy_terms_second_txt"
const val ren_policy_terms_second_url:String = "ren_policy_terms_second_url"
/**
 * Routing page: title, a question key, a subtitle, then five options with a text key and a
 * sub-text key each. The insurance option pairs `insure_device_txt` with `insurance_sub_txt`, so
 * the two names don't share a stem.
 */
const val routing_page_title:String = "routing_page_title"
const val routing_page_what_would_you_like_to_do:String = "routing_page_what_would_you_like_to_do"
const val routing_page_sub_title:String = "routing_page_sub_title"
const val routing_page_locations_txt:String = "routing_page_locations_txt"
const val routing_page_locations_sub_txt:String = "routing_page_locations_sub_txt"
const val routing_page_diagnostics_txt:String = "routing_page_diagnostics_txt"
const val routing_page_diagnostics_sub_txt:String = "routing_page_diagnostics_sub_txt"
const val routing_page_insure_device_txt:String = "routing_page_insure_device_txt"
const val routing_page_insurance_sub_txt:String = "routing_page_insurance_sub_txt"
const val routing_page_buy_back_txt:String = "routing_page_buy_back_txt"
const val routing_page_buy_back_sub_txt:String = "routing_page_buy_back_sub_txt"
const val routing_page_claim_txt:String = "routing_page_claim_txt"
const val routing_page_claim_sub_txt:String = "routing_page_claim_sub_txt"
/**
 * Map add-business button and the visit and call labels for a branch item.
 */
const val map_screen_add_my_business_btn_txt:String = "map_screen_add_my_business_btn_txt"
const val item_branch_visit_txt:String = "item_branch_visit_txt"
const val item_branch_call_txt:String = "item_branch_call_txt"
const val share_app_fab_item_title:String = "share_app_fab_item_title"
const val add_business_fab_item_title:String = "add_business_fab_item_title"
/**
 * Standalone acknowledgement key with no screen prefix.
 */
const val ok_got_it:String = "ok_got_it"
/**
 * Permission explanation dialog with title, ok and body keys.
 */
const val prepare_screen_why_permission_dialog_title:String = "prepare_screen_why_permission_dialog_title"
const val prepare_screen_why_permission_dialog_ok:String = "prepare_screen_why_permission_dialog_ok"
const val prepare_screen_why_permission_dialog_body:String = "prepare_screen_why_permission_dialog_body"
const val routing_diag_login_title:String = "routing_diag_login_title"
const val routing_diag_login_msg:String = "routing_diag_login_msg"
const val routing_diag_login_confirm:String = "routing_diag_login_confirm"
const val routing_diag_login_reject:String = "routing_diag_login_reject"
const val routing_login_err_title:String = "routing_login_err_title"
const val routing_login_err_msg:String = "routing_login_err_msg"
const val routing_login_err_login_btn:String = "routing_login_err_login_btn"
/**
 * Last key in the object; it has its own prefix and no related keys.
 */
const val bst_screen_dont_worry_desc:String = "bst_screen_dont_worry_desc"
}
