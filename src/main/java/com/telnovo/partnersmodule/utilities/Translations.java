/*
 * Holds the display strings for many screens, one private String per translation key, which Gson
 * fills from a JSON payload by matching each @SerializedName string. Every getter except getLang
 * and getBack_press_text_press_back_text_end_test passes its key literal and the stored field to
 * getTranslatedValue. That method returns the field when it holds at least one character.
 * Otherwise it logs through DebugLog whether the value was null or empty and returns the key
 * string itself, so callers get a visible placeholder instead of null. getCpuTranslation calls 37
 * of these getters on each call and packs their results into a new CpuAndBatteryTexts. The setters
 * assign fields directly, and a value set this way is seen by the next getter call.
 */
package com.telnovo.partnersmodule.utilities;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;
import partners.sdk.core.translations.CpuAndBatteryTexts;

/**
 * Holds string fields that map to serialized translation keys.
 */
/*
 * Translated UI texts, each private String field mapped to a translation key
 * for JSON serialization.
 * Translation strings deserialized with Gson. Each getter passes its key and stored value
 * through getTranslatedValue. getCpuTranslation gathers the CPU/battery strings into one CpuAndBatteryTexts object.
 * Each getter looks up a localized display string by its key, passing the
 * stored field value as the fallback.
 * Holds UI text strings, one String per key in the translations JSON. The three keep annotations
 * stop the shrinker from renaming or removing the class and its members. Gson matches JSON keys to
 * fields by reflection, so a renamed or removed field would quietly stop receiving its value
 * instead of failing. Every field starts as null through the implicit no-argument constructor. Any
 * key missing from the JSON leaves its field null, so code that reads these strings has to handle
 * Gson fills and reads these fields by reflection, so shrinking must neither remove nor rename
 * them. The three keep annotations together preserve the class, its name and its member names.
 * Dropping any of them can leave a release build with every string null while debug builds still
 * work.
 * Holds the display strings that Gson reads from a JSON translations payload. Gson creates and
 * fills this class by reflection, so the keep annotations stop shrinking from removing or renaming
 * the class and its members; without them, parsing could leave strings unset. Gson writes the
 * fields directly and never calls these setters, so logic added to a setter will not run for
 * parsed values. Any key missing from the JSON leaves its field null, so every reader must handle
 */
@Keep
@KeepClassMemberNames
@KeepName
public class Translations {

    //<editor-fold desc="dialog_disclaimer">
    @Expose
    @SerializedName("dialog_disclaimer_title_txt")
    private String dialog_disclaimer_title_txt;

    @Expose
    @SerializedName("dialog_disclaimer_content_txt")
    private String dialog_disclaimer_content_txt;

    /**
     * The key is spelled "intrested" exactly as the annotation shows. Gson compares names
     * case-sensitively and character by character, so correcting the spelling on only one side
     * leaves this field null after parsing.
     */
    @Expose
    @SerializedName("dialog_disclaimer_not_intrested_in_sms")
    private String dialog_disclaimer_not_intrested_in_sms;

    /**
     * When the payload omits this key, Gson never touches the field and it keeps the null it
     * received at construction. An explicit JSON null for the key has the same result.
     */
    @Expose
    @SerializedName("dialog_disclaimer_agreement_txt")
    private String dialog_disclaimer_agreement_txt;

    /**
     * Serialized names must be unique across this class. Gson refuses to build its adapter when
     * two fields declare the same JSON name, so a new entry must not reuse this key or any other
     * key already declared here.
     */
    @Expose
    @SerializedName("dialog_disclaimer_to_contacts_btn")
    private String dialog_disclaimer_to_contacts_btn;
    /*
     * The title and message of the webview connection error are separate keys. Either can arrive
     * without the other and stay null on its own.
     */
    //</editor-fold>

    //<editor-fold desc="connection_err_webview">
    @Expose
    @SerializedName("connection_err_webview_title")
    private String connection_err_webview_title;

    /*
//endregion
//region Webview error controller
     */
    @Expose
    @SerializedName("connection_err_webview_msg")
    private String connection_err_webview_msg;
    //</editor-fold>

    //<editor-fold desc="purse_two">
    @Expose
    @SerializedName("dialog_broken_screen_share_link_title")
    private String dialog_broken_screen_share_link_title;
    /**
     * If the payload holds a JSON number or boolean for this key, Gson's String adapter stores its
     * text form. An object or array value makes parsing fail for the whole Translations object,
     * not only for this field.
     */
    @Expose
    @SerializedName("dialog_broken_screen_share_link_text")
    private String dialog_broken_screen_share_link_text;
    /**
     * setDialog_broken_screen_intro_read_instructions_title assigns this field directly. Passing
     * null puts it back in the state that a payload without the key would leave.
     */
    @Expose
    @SerializedName("dialog_broken_screen_intro_read_instructions_title")
    private String dialog_broken_screen_intro_read_instructions_title;
    /**
     * Pairs with the read-instructions title above. Each is bound to its own key, so a payload can
     * supply one and leave the other null.
     */
    @Expose
    @SerializedName("dialog_broken_screen_intro_read_instructions_text")
    private String dialog_broken_screen_intro_read_instructions_text;
    /**
     * setDialog_broken_screen_send_link overwrites whatever Gson loaded here. A fresh Translations
     * parsed from JSON starts again from null for any key the payload lacks.
     */
    @Expose
    @SerializedName("dialog_broken_screen_send_link")
    private String dialog_broken_screen_send_link;
    /**
     * Read by getBroken_screen_dialog_title_no_tester_device_connection_txt, which hands back the
     * key itself when this is null or empty. The extra space in the declaration has no effect on
     * Java or on Gson.
     */
    @Expose
    @SerializedName("broken_screen_dialog_title_no_tester_device_connection_txt")
    private String  broken_screen_dialog_title_no_tester_device_connection_txt;
    /**
     * Message counterpart of the title above. Both go through getTranslatedValue separately. A
     * payload that carries only the title yields real text for the title and the raw key string
     * for the message.
     */
    @Expose
    @SerializedName("broken_screen_dialog_msg_no_tester_device_connection_txt")
    private String  broken_screen_dialog_msg_no_tester_device_connection_txt;
    /**
     * getBroken_screen_test_first_title returns this value when it has at least one character.
     * Otherwise callers get the string "broken_screen_test_first_title" and one log line.
     */
    @Expose
    @SerializedName("broken_screen_test_first_title")
    private String broken_screen_test_first_title;
    /**
     * A value made only of spaces counts as text for checkNullOrEmpty and is returned unchanged.
     * Only null and zero-length values trigger the key fallback.
     */
    @Expose
    @SerializedName("broken_screen_test_read_instructions_checkbox")
    private String broken_screen_test_read_instructions_checkbox;
    /**
     * Reached through getBroken_screen_test_second_title and written by
     * setBroken_screen_test_second_title. Gson itself goes straight to the field by reflection and
     * calls neither.
     */
    @Expose
    @SerializedName("broken_screen_test_second_title")
    private String broken_screen_test_second_title;
    /**
     * The first, second and third titles and the two checkbox strings are separate keys with
     * separate getters. Nothing in this class checks that they arrive together.
     */
    @Expose
    @SerializedName("broken_screen_test_second_device_checkbox")
    private String broken_screen_test_second_device_checkbox;
    /**
     * Read by getBroken_screen_test_third_title, which falls back to the literal key string when
     * the payload leaves this unset.
     */
    @Expose
    @SerializedName("broken_screen_test_third_title")
    private String broken_screen_test_third_title;
    @SerializedName("broken_screen_test_main_title")
    private String broken_screen_test_main_title;
    /**
     * Message half of the no-internet pair; the title is the next field. Their getters are
     * independent, so each can fall back to its key on its own.
     */
    @Expose
    @SerializedName("broken_screen_dialog_msg_no_internet_txt")
    private String broken_screen_dialog_msg_no_internet_txt;
    /**
     * Title half of the no-internet pair, read by getBroken_screen_dialog_title_no_internet_txt.
     * When the payload lacks it, that getter returns "broken_screen_dialog_title_no_internet_txt".
     */
    @Expose
    @SerializedName("broken_screen_dialog_title_no_internet_txt")
    private String broken_screen_dialog_title_no_internet_txt;
    /**
     * The key differs from the tester variant two fields below only by "_tester". The two are easy
     * to swap when editing a getter's literal, and a swap would still compile.
     */
    @Expose
    @SerializedName("broken_screen_dialog_msg_moved_warning")
    private String broken_screen_dialog_msg_moved_warning;
    /**
     * Tester counterpart of the moved warning. getBroken_screen_tester_dialog_msg_moved_warning
     * reads this field and passes "broken_screen_tester_dialog_msg_moved_warning" as its fallback.
     */
    @Expose
    @SerializedName("broken_screen_tester_dialog_msg_moved_warning")
    private String broken_screen_tester_dialog_msg_moved_warning;
    /**
     * Not the same key as broken_screen_finish_fail_sever_txt below. The two differ by
     * "server_error" against "sever", and each has its own field, getter and setter.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_server_error_txt")
    private String broken_screen_finish_fail_server_error_txt;
    /**
     * The key reads "sever" exactly. The getter's literal repeats that spelling, so the fallback
     * text and the log line show it too.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_sever_txt")
    private String broken_screen_finish_fail_sever_txt;
    /**
     * One of several finish-fail strings for this flow, each bound to its own key. Its getter
     * returns the key name when the payload lacks it.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_broken_txt")
    private String broken_screen_finish_fail_broken_txt;
    /**
     * Read by getBroken_screen_finish_fail_instructions_txt. The tester flow uses a separate key,
     * broken_screen_tester_finish_fail_instructions_txt, so filling one does not fill the other.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_instructions_txt")
    private String broken_screen_finish_fail_instructions_txt;
    /**
     * getBroken_screen_finish_fail_no_phone falls back to the string
     * "broken_screen_finish_fail_no_phone" when this field is null or empty.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_no_phone")
    private String broken_screen_finish_fail_no_phone;
    /**
     * The key ends in "canceled_by_user" with one "l". The getter literal matches it, so the log
     * names the key the same way.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_canceled_by_user")
    private String broken_screen_finish_fail_canceled_by_user;
    /**
     * Separate from broken_screen_finish_fail_blur_txt further down. Both keys mention blur, but
     * each fills a different field.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_blur_image")
    private String broken_screen_finish_fail_blur_image;
    /**
     * The key starts with "bst_" rather than "broken_screen_". getBst_screen_dont_worry_desc
     * passes that exact string as its fallback.
     */
    @Expose
    @SerializedName("bst_screen_dont_worry_desc")
    private String bst_screen_dont_worry_desc;
    /**
     * Read through getBroken_screen_running_go_back with the usual key fallback and log line.
     */
    @Expose
    @SerializedName("broken_screen_running_go_back")
    private String broken_screen_running_go_back;
    /**
     * Intro text of the main flow. The tester intro text is a separate key declared next.
     */
    @Expose
    @SerializedName("broken_screen_intro_instructions_txt")
    private String broken_screen_intro_instructions_txt;
    /**
     * Tester intro text, read by getBroken_screen_tester_intro_instructions_txt.
     */
    @Expose
    @SerializedName("broken_screen_tester_intro_instructions_txt")
    private String broken_screen_tester_intro_instructions_txt;

    @Expose
    @SerializedName("broken_screen_tester_intro_sub_title")
    private String broken_screen_tester_intro_sub_title;

    /**
     * The "first" running instruction is a different key from the numbered
     * broken_screen_running_0_instructions_txt further down.
     */
    @Expose
    @SerializedName("broken_screen_running_first_instructions_txt")
    private String broken_screen_running_first_instructions_txt;
    /**
     * Gson stores the text as given, including any placeholder characters. No formatting happens
     * in this class, so a percent sign in the value reaches the caller unchanged.
     */
    @Expose
    @SerializedName("broken_screen_running_percentage_txt")
    private String broken_screen_running_percentage_txt;
    /**
     * Read by getBroken_screen_test_was_not_complete, which returns the key name when this is null
     * or empty.
     */
    @Expose
    @SerializedName("broken_screen_test_was_not_complete")
    private String broken_screen_test_was_not_complete;
    /**
     * The trailing underscore is part of the key. Both the annotation and the getter literal keep
     * it, and dropping it on either side breaks the match.
     */
    @Expose
    @SerializedName("broken_screen_running_1_")
    private String broken_screen_running_1_;
    /**
     * Returned by getBroken_screen_share_here, falling back to "broken_screen_share_here".
     */
    @Expose
    @SerializedName("broken_screen_share_here")
    private String broken_screen_share_here;
    /**
     * Read by getBroken_screen_warning_title_put_down_device_txt.
     */
    @Expose
    @SerializedName("broken_screen_warning_title_put_down_device_txt")
    private String broken_screen_warning_title_put_down_device_txt;
    /**
     * Step "2" of the running sequence. Steps 0 and 1 use differently shaped keys:
     * broken_screen_running_0_instructions_txt and broken_screen_running_1_.
     */
    @Expose
    @SerializedName("broken_screen_running_2_processing_image")
    private String broken_screen_running_2_processing_image;
    /**
     * Step 0 text, read by getBroken_screen_running_0_instructions_txt.
     */
    @Expose
    @SerializedName("broken_screen_running_0_instructions_txt")
    private String broken_screen_running_0_instructions_txt;
    /**
     * Read by getBroken_screen_waiting_for_result, which falls back to that key string.
     */
    @Expose
    @SerializedName("broken_screen_waiting_for_result")
    private String broken_screen_waiting_for_result;
    /**
     * Read by getBroken_screen_running_first_share_friend_txt.
     */
    @Expose
    @SerializedName("broken_screen_running_first_share_friend_txt")
    private String broken_screen_running_first_share_friend_txt;
    /**
     * Read by getBroken_screen_status_title.
     */
    @Expose
    @SerializedName("broken_screen_status_title")
    private String broken_screen_status_title;
    /**
     * Read by getBroken_screen_not_tested_yet, which returns "broken_screen_not_tested_yet" when
     * the payload has no usable value.
     */
    @Expose
    @SerializedName("broken_screen_not_tested_yet")
    private String broken_screen_not_tested_yet;
    /*
    /***
     * Broken Screen
     */
    @Expose
    @SerializedName("broken_screen_attemp_connect")
    private String broken_screen_attemp_connect;
    /**
     * Read by getBroken_screen_pending_finish_message. When the payload lacks it, that getter logs
     * "broken_screen_pending_finish_message is NULL in Translations class" and returns the key.
     */
    @Expose
    @SerializedName("broken_screen_pending_finish_message")
    private String broken_screen_pending_finish_message;
    @SerializedName("broken_screen_tester_intro_title_txt")
    private String broken_screen_tester_intro_title_txt;

    /**
     * Title of the tester running screen. Its numbered instructions follow as separate keys, 0
     * through 4.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_title_txt")
    private String broken_screen_tester_running_title_txt;
    /**
     * Instruction 0 of the tester sequence. The numbered keys are bound one by one, so a payload
     * can fill any subset and leave the rest null.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_0_instructions_txt")
    private String broken_screen_tester_running_0_instructions_txt;
    /**
     * Instruction 1, read by getBroken_screen_tester_running_1_instructions_txt.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_1_instructions_txt")
    private String broken_screen_tester_running_1_instructions_txt;
    /**
     * Instruction 2, read by getBroken_screen_tester_running_2_instructions_txt.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_2_instructions_txt")
    private String broken_screen_tester_running_2_instructions_txt;
    /**
     * Instruction 3, read by getBroken_screen_tester_running_3_instructions_txt.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_3_instructions_txt")
    private String broken_screen_tester_running_3_instructions_txt;
    /*
//region broken screen tests screen
     */
    @Expose
    @SerializedName("broken_screen_tester_running_4_instructions_txt")
    private String broken_screen_tester_running_4_instructions_txt;

    /**
     * Read by getBroken_screen_tester_finish_fail_instructions_txt. The "_all_done" variant next
     * is a separate key.
     */
    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt")
    private String broken_screen_tester_finish_fail_instructions_txt;
    /**
     * The key extends the previous one with "_all_done". Gson matches whole names, so the shared
     * prefix does not link the two fields.
     */
    @Expose
    @SerializedName("broken_screen_tester_finish_fail_instructions_txt_all_done")
    private String broken_screen_tester_finish_fail_instructions_txt_all_done;


    /**
     * Read by getBroken_screen_dialog_title_no_phone_detected.
     */
    @Expose
    @SerializedName("broken_screen_dialog_title_no_phone_detected")
    private String  broken_screen_dialog_title_no_phone_detected;



    /**
     * Message half of the connection-error pair, read by getBroken_screen_connection_error_msg.
     */
    @Expose
    @SerializedName("broken_screen_connection_error_msg")
    private String  broken_screen_connection_error_msg;

    /**
     * Title half of the connection-error pair, read by getBroken_screen_connection_error_title.
     */
    @Expose
    @SerializedName("broken_screen_connection_error_title")
    private String  broken_screen_connection_error_title;


    /**
     * Read by getBroken_screen_dialog_title_fail_something_went_wrong.
     */
    @Expose
    @SerializedName("broken_screen_dialog_title_fail_something_went_wrong")
    private String  broken_screen_dialog_title_fail_something_went_wrong;



    /**
     * Success title for the tester run. Its message is the next key, and each falls back
     * independently.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_success_title")
    private String  broken_screen_tester_running_success_title;

    /**
     * Success message for the tester run, read by getBroken_screen_tester_running_success_msg.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_success_msg")
    private String  broken_screen_tester_running_success_msg;

    /**
     * Failure title for the tester run. Its message is the next key.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_fail_title")
    private String  broken_screen_tester_running_fail_title;

    /**
     * Failure message for the tester run, read by getBroken_screen_tester_running_fail_msg.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_fail_msg")
    private String  broken_screen_tester_running_fail_msg;

    /**
     * Read by getBroken_screen_tester_running_connecting.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_connecting")
    private String  broken_screen_tester_running_connecting;

    /**
     * Read by getBroken_screen_tester_running_processing.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_processing")
    private String  broken_screen_tester_running_processing;


    /**
     * The first of three info titles. Its key has no digit, while the next two are "info2_title"
     * and "info3_title".
     */
    @Expose
    @SerializedName("broken_screen_tester_running_info_title")
    private String  broken_screen_tester_running_info_title;

    /**
     * Second info title, keyed "info2_title" with no underscore before the digit.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_info2_title")
    private String  broken_screen_tester_running_info2_title;

    /**
     * Third info title, keyed "info3_title".
     */
    @Expose
    @SerializedName("broken_screen_tester_running_info3_title")
    private String  broken_screen_tester_running_info3_title;


    /**
     * Read by getBroken_screen_tester_running_info_error.
     */
    @Expose
    @SerializedName("broken_screen_tester_running_info_error")
    private String  broken_screen_tester_running_info_error;


    /**
     * Dialog title for the blur failure. Its message counterpart is
     * broken_screen_finish_fail_blur_txt, next.
     */
    @Expose
    @SerializedName("broken_screen_dialog_title_fail_blur_txt")
    private String  broken_screen_dialog_title_fail_blur_txt;

    /**
     * Read by getBroken_screen_finish_fail_blur_txt. It is a different key from
     * broken_screen_finish_fail_blur_image near the top of this section.
     */
    @Expose
    @SerializedName("broken_screen_finish_fail_blur_txt")
    private String  broken_screen_finish_fail_blur_txt;

//</editor-fold>

    //<editor-fold desc="advanced_mic_screen">

    @SerializedName("advanced_mic_screen_intro_instructions_txt")
    private String advanced_mic_screen_intro_instructions_txt;

    /**
     * Read by getAdvanced_mic_screen_finish_fail_instructions_txt.
     * setAdvanced_mic_screen_finish_fail_instructions_txt replaces the parsed value in place.
     */
    @Expose
    @SerializedName("advanced_mic_screen_finish_fail_instructions_txt")
    private String advanced_mic_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="battery_screen">
    @Expose
    @SerializedName("battery_screen_intro_instructions_txt")
    private String battery_screen_intro_instructions_txt;

    /**
     * The battery screen strings each have a getter and a setter. A value set to "" still makes
     * the getter return the key name, because getTranslatedValue treats empty the same as null.
     */
    @Expose
    @SerializedName("battery_screen_running_instructions_txt")
    private String battery_screen_running_instructions_txt;

    /*
     * battery_screen
     */
    @Expose
    @SerializedName("battery_screen_finish_fail_instructions_txt")
    private String battery_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="bluetooth_screen">
    @Expose
    @SerializedName("bluetooth_screen_intro_instructions_txt")
    private String bluetooth_screen_intro_instructions_txt;

    /**
     * Read by getBluetooth_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("bluetooth_screen_running_instructions_txt")
    private String bluetooth_screen_running_instructions_txt;

    /**
     * Read by getBluetooth_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("bluetooth_screen_finish_fail_instructions_txt")
    private String bluetooth_screen_finish_fail_instructions_txt;

    /**
     * First of two Bluetooth-off texts. The second one's key ends in "txttwo", not "txt_two".
     */
    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txt")
    private String bluetooth_screen_bluetooth_off_instructions_txt;

    /**
     * The key ends in "txttwo" with no separator. The getter and setter names keep that form.
     */
    @Expose
    @SerializedName("bluetooth_screen_bluetooth_off_instructions_txttwo")
    private String bluetooth_screen_bluetooth_off_instructions_txttwo;
    //</editor-fold>

    //<editor-fold desc="alternative_back_camera_screen">
    @Expose
    @SerializedName("alternative_back_camera_screen_intro_instructions_txt")
    private String alternative_back_camera_screen_intro_instructions_txt;

    /**
     * Read by getAlternative_back_camera_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("alternative_back_camera_screen_running_instructions_txt")
    private String alternative_back_camera_screen_running_instructions_txt;

    /*
     * alternative_back_camera_screen
     */
    @Expose
    @SerializedName("alternative_back_camera_screen_finish_fail_instructions_txt")
    private String alternative_back_camera_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="back_camera_screen">
    @Expose
    @SerializedName("back_camera_screen_intro_instructions_txt")
    private String back_camera_screen_intro_instructions_txt;

    /**
     * Read by getBack_camera_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("back_camera_screen_running_instructions_txt")
    private String back_camera_screen_running_instructions_txt;

    /**
     * Read by getBack_camera_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("back_camera_screen_finish_fail_instructions_txt")
    private String back_camera_screen_finish_fail_instructions_txt;

    /*
     * This field has a setter but no getter here. Changing its key only affects what Gson reads
     * into it.
     */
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

    /**
     * Step 0 of six button instructions, keyed 0 through 5. Each has its own getter, so there is
     * no indexed lookup that could go out of range.
     */
    @Expose
    @SerializedName("buttons_screen_running_0_instructions_txt")
    private String buttons_screen_running_0_instructions_txt;

    /**
     * Button step 1.
     */
    @Expose
    @SerializedName("buttons_screen_running_1_instructions_txt")
    private String buttons_screen_running_1_instructions_txt;

    /**
     * Button step 2.
     */
    @Expose
    @SerializedName("buttons_screen_running_2_instructions_txt")
    private String buttons_screen_running_2_instructions_txt;

    /**
     * Button step 3.
     */
    @Expose
    @SerializedName("buttons_screen_running_3_instructions_txt")
    private String buttons_screen_running_3_instructions_txt;

    /**
     * Button step 4.
     */
    @Expose
    @SerializedName("buttons_screen_running_4_instructions_txt")
    private String buttons_screen_running_4_instructions_txt;

    /**
     * Button step 5, the highest number in this set.
     */
    @Expose
    @SerializedName("buttons_screen_running_5_instructions_txt")
    private String buttons_screen_running_5_instructions_txt;

    /*
//endregion
//region Buttons screen
     */
    @Expose
    @SerializedName("buttons_screen_finish_fail_instructions_txt")
    private String buttons_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="charger_screen">
    @Expose
    @SerializedName("charger_screen_intro_instructions_txt")
    private String charger_screen_intro_instructions_txt;

    /**
     * Read by getCharger_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("charger_screen_running_instructions_txt")
    private String charger_screen_running_instructions_txt;

    /*
//endregion
//region Charger screen
     */
    @Expose
    @SerializedName("charger_screen_finish_fail_instructions_txt")
    private String charger_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="cellular_screen">
    @Expose
    @SerializedName("cellular_screen_intro_instructions_txt")
    private String cellular_screen_intro_instructions_txt;

    /**
     * Read by getCellular_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("cellular_screen_running_instructions_txt")
    private String cellular_screen_running_instructions_txt;

    /*
//endregion
//region Cellular screen
     */
    @Expose
    @SerializedName("cellular_screen_finish_fail_instructions_txt")
    private String cellular_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="cpu_and_battery_android">
    @Expose
    @SerializedName("cpu_and_battery_android_text_test_done_title")
    private String cpu_and_battery_android_text_test_done_title;
    /**
     * The key mixes camelCase ("resultGood") into snake_case and must be kept as written. Its
     * getter value goes 23rd into CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_resultGood")
    private String cpu_and_battery_android_text_resultGood;
    /**
     * camelCase "resultBad", passed 24th to CpuAndBatteryTexts, right after resultGood. The two
     * are adjacent String arguments, so a swap would still compile.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_resultBad")
    private String cpu_and_battery_android_text_resultBad;
    /**
     * Passed 7th to CpuAndBatteryTexts, just before error_no_interruptions.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_test_interrupted")
    private String cpu_and_battery_android_text_error_test_interrupted;
    /**
     * Passed 27th to CpuAndBatteryTexts. Its wireless variant, next, goes 28th.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_gathering_data_about_battery")
    private String cpu_and_battery_android_text_gathering_data_about_battery;
    /**
     * Wireless variant of the gathering-data text, passed 28th to CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_gathering_data_about_battery_wireless")
    private String cpu_and_battery_android_text_gathering_data_about_battery_wireless;
    /*
//endregion
//region CPU and battery test
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_accuracy")
    private String cpu_and_battery_android_text_accuracy;

    /**
     * Passed 9th to CpuAndBatteryTexts. The similar error_charger_disc_detected goes 13th.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_charger_detected")
    private String cpu_and_battery_android_text_error_charger_detected;

    /**
     * Passed 13th to CpuAndBatteryTexts, after the three device-not-connected strings.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_charger_disc_detected")
    private String cpu_and_battery_android_text_error_charger_disc_detected;

    /**
     * Passed 8th to CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_no_interruptions")
    private String cpu_and_battery_android_text_error_no_interruptions;

    /**
     * Passed 36th to CpuAndBatteryTexts, just before the global cancel label.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_ok")
    private String cpu_and_battery_android_text_ok;

    /**
     * Passed 14th to CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_exit_click_back")
    private String cpu_and_battery_android_text_exit_click_back;

    /**
     * setCpu_and_battery_android_text_applying_stress replaces this value. The change is seen by
     * the next getCpuTranslation call, not by a CpuAndBatteryTexts built earlier, which already
     * holds the old String.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_applying_stress")
    private String cpu_and_battery_android_text_applying_stress;

    /**
     * Passed 26th to CpuAndBatteryTexts, right after charger_disconnected.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_device_charging_error")
    private String cpu_and_battery_android_text_device_charging_error;

    /**
     * Passed 2nd to CpuAndBatteryTexts, between charger_connected and cpu_load.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_discharge_error")
    private String cpu_and_battery_android_text_discharge_error;

    /**
     * Passed 30th to CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_on_percent_down_while_charging")
    private String cpu_and_battery_android_text_on_percent_down_while_charging;

    /**
     * If the payload lacks this key, the first argument of every CpuAndBatteryTexts is the literal
     * "cpu_and_battery_android_text_charger_connected", and each getCpuTranslation call logs it
     * again.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_charger_connected")
    private String cpu_and_battery_android_text_charger_connected;

    /**
     * Read at build time by getCpuTranslation. A value set with
     * setCpu_and_battery_android_text_charger_disconnected shows up only in objects built after
     * the set.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_charger_disconnected")
    private String cpu_and_battery_android_text_charger_disconnected;

    /**
     * "titile" is part of the key. Gson matches it literally, so the getter literal and the
     * payload must both keep this spelling.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_status_titile")
    private String cpu_and_battery_android_text_cpu_status_titile;

    /**
     * Each getCpuTranslation call reads this field afresh through its getter. Nothing is cached
     * between calls.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_load")
    private String cpu_and_battery_android_text_cpu_load;

    /**
     * Kept apart from the battery temperature key; both end in "temperature" and feed different
     * CpuAndBatteryTexts arguments.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_cpu_temperature")
    private String cpu_and_battery_android_text_cpu_temperature;
    /**
     * Same "titile" spelling as the CPU status key, which must be kept in both places.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_status_titile")
    private String cpu_and_battery_android_text_battery_status_titile;
    /**
     * Key for the battery temperature string, distinct from
     * cpu_and_battery_android_text_cpu_temperature.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_temperature")
    private String cpu_and_battery_android_text_battery_temperature;
    /**
     * Passed 5th to CpuAndBatteryTexts, before mah at 6th.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_voltage")
    private String cpu_and_battery_android_text_voltage;
    /**
     * Key "current_ma_h" with an underscore inside "ma_h". The shorter "mah" key two fields below
     * is a different string.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_current_ma_h")
    private String cpu_and_battery_android_text_current_ma_h;
    /**
     * Passed 6th to CpuAndBatteryTexts. Not to be confused with current_ma_h.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_mah")
    private String cpu_and_battery_android_text_mah;
    /**
     * camelCase "btnDoneTxt" inside a snake_case key. It must match the payload exactly.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_btnDoneTxt")
    private String cpu_and_battery_android_text_btnDoneTxt;
    /**
     * Title for the high-capacity case. It is read through
     * getCpu_and_battery_android_text_battery_capacity_high_title and falls back to that key.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_capacity_high_title")
    private String cpu_and_battery_android_text_battery_capacity_high_title;
    /**
     * Passed 32nd to CpuAndBatteryTexts, right after its title at 31st.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_capacity_high_content")
    private String cpu_and_battery_android_text_battery_capacity_high_content;
    /**
     * Title of the general charge-test error. The content key follows.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_charge_test_general_error_title")
    private String cpu_and_battery_android_text_battery_charge_test_general_error_title;
    /**
     * Content of the general charge-test error. The title and content keys differ only in their
     * last word.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_battery_charge_test_general_error_content")
    private String cpu_and_battery_android_text_battery_charge_test_general_error_content;
    /**
     * Passed 10th to CpuAndBatteryTexts. The wired content goes 11th and the wireless content
     * 12th.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_title")
    private String cpu_and_battery_android_text_error_device_not_connected_title;
    /**
     * Passed 12th to CpuAndBatteryTexts, after the wired content, although it is declared before
     * it here.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_wireless_content")
    private String cpu_and_battery_android_text_error_device_not_connected_wireless_content;
    /**
     * Passed 11th to CpuAndBatteryTexts. Declaration order here does not follow argument order.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_error_device_not_connected_content")
    private String cpu_and_battery_android_text_error_device_not_connected_content;



    /**
     * Passed 15th to CpuAndBatteryTexts, between exit_click_back and current_ma_h.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_manufacturer")
    private String cpu_and_battery_android_text_manufacturer;

    /**
     * Passed 29th to CpuAndBatteryTexts.
     */
    @Expose
    @SerializedName("cpu_and_battery_android_text_test_error")
    private String cpu_and_battery_android_text_test_error;



    //</editor-fold>
    //<editor-fold desc="cpu_screen">
    @Expose
    @SerializedName("cpu_screen_intro_instructions_txt")
    private String cpu_screen_intro_instructions_txt;

    /**
     * Bound to "cpu_screen_running_instructions_txt". setCpu_screen_running_instructions_txt
     * assigns it directly.
     */
    @Expose
    @SerializedName("cpu_screen_running_instructions_txt")
    private String cpu_screen_running_instructions_txt;

    /**
     * Bound to "cpu_screen_finish_fail_instructions_txt". It can also be replaced through
     * setCpu_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("cpu_screen_finish_fail_instructions_txt")
    private String cpu_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="compass_screen">
    @Expose
    @SerializedName("compass_screen_intro_instructions_txt")
    private String compass_screen_intro_instructions_txt;

    /**
     * Read by getCompass_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("compass_screen_running_instructions_txt")
    private String compass_screen_running_instructions_txt;

    /*
//endregion
//region Compass screen
     */
    @Expose
    @SerializedName("compass_screen_finish_fail_instructions_txt")
    private String compass_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="earpiece_screen">
    @Expose
    @SerializedName("earpiece_screen_intro_instructions_txt")
    private String earpiece_screen_intro_instructions_txt;

    /**
     * The earpiece screen has an extra "input" key beside intro, running and finish-fail.
     * setEarpiece_screen_input_instructions_txt writes it.
     */
    @Expose
    @SerializedName("earpiece_screen_input_instructions_txt")
    private String earpiece_screen_input_instructions_txt;

    /**
     * Written by setEarpiece_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("earpiece_screen_running_instructions_txt")
    private String earpiece_screen_running_instructions_txt;

    /**
     * Written by setEarpiece_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("earpiece_screen_finish_fail_instructions_txt")
    private String earpiece_screen_finish_fail_instructions_txt;
    //</editor-fold>


    //<editor-fold desc="accelerometer_screen">
    @Expose
    @SerializedName("accelerometer_screen_intro_instructions_txt")
    private String accelerometer_screen_intro_instructions_txt;

    /**
     * Read by getAccelerometer_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("accelerometer_screen_running_instructions_txt")
    private String accelerometer_screen_running_instructions_txt;

    /**
     * Read by getAccelerometer_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("accelerometer_screen_finish_fail_instructions_txt")
    private String accelerometer_screen_finish_fail_instructions_txt;
    //</editor-fold>

    //<editor-fold desc="face_id_screen">
    @Expose
    @SerializedName("face_id_screen_intro_instructions_txt")
    private String face_id_screen_intro_instructions_txt;

    /**
     * Written by setFace_id_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("face_id_screen_running_instructions_txt")
    private String face_id_screen_running_instructions_txt;

    /**
     * Written by setFace_id_screen_finish_fail_instructions_txt. The face ID "try again" text is a
     * separate key further down.
     */
    @Expose
    @SerializedName("face_id_screen_finish_fail_instructions_txt")
    private String face_id_screen_finish_fail_instructions_txt;
    //</editor-fold>
    //<editor-fold desc="dead_pixles_screen">
    @Expose
    @SerializedName("dead_pixels_screen_intro_instructions_txt")
    private String dead_pixels_screen_intro_instructions_txt;
    /**
     * The key says "pixels" while the surrounding fold label says "pixles". Only the annotation
     * string matters to Gson.
     */
    @Expose
    @SerializedName("dead_pixels_screen_finish_fail_instructions_txt")
    private String dead_pixels_screen_finish_fail_instructions_txt;
    /**
     * One of three alert strings for the dead-pixel run. Fail, title and ok each have their own
     * key and setter.
     */
    @Expose
    @SerializedName("dead_pixels_screen_running_alert_fail_txt")
    private String dead_pixels_screen_running_alert_fail_txt;
    /**
     * Alert title. setDead_pixels_screen_running_alert_title_txt assigns it.
     */
    @Expose
    @SerializedName("dead_pixels_screen_running_alert_title_txt")
    private String dead_pixels_screen_running_alert_title_txt;
    /**
     * Alert confirm label. setDead_pixels_screen_running_alert_ok_txt assigns it.
     */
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


    @Expose // Global App Texts
    @SerializedName("hello_test")
    private String hello_test;

    /**
     * Returned by getLang without getTranslatedValue. A payload without "lang" gives callers null
     * rather than a placeholder, and nothing is logged.
     */
    @Expose
    @SerializedName("lang")
    private String lang;

    /**
     * Written by setGlobal_start_text_start.
     */
    @Expose
    @SerializedName("global_start_text_start")
    private String global_start_text_start;

    /**
     * Yes label. It is written by setGlobal_btn_yes.
     */
    @Expose
    @SerializedName("global_btn_yes")
    private String global_btn_yes;

    /**
     * No label. It is written by setGlobal_btn_no.
     */
    @Expose
    @SerializedName("global_btn_no")
    private String global_btn_no;

    /**
     * Read by getGlobal_btn_cancel_txt, whose result is also the last argument of every
     * CpuAndBatteryTexts that getCpuTranslation builds.
     */
    @Expose
    @SerializedName("global_btn_cancel_txt")
    private String global_btn_cancel_txt;

    /**
     * Written by setGlobal_btn_clear_text.
     */
    @Expose
    @SerializedName("global_btn_clear_text")
    private String global_btn_clear_text;

    /**
     * Written by setGlobal_btn_retry_txt.
     */
    @Expose
    @SerializedName("global_btn_retry_txt")
    private String global_btn_retry_txt;

    /**
     * Written by setGlobal_permission_msg_txt.
     */
    @Expose
    @SerializedName("global_permission_msg_txt")
    private String global_permission_msg_txt;

    /**
     * Offline alert message; the title is the next key.
     */
    @Expose
    @SerializedName("global_offline_alert_msg_txt")
    private String global_offline_alert_msg_txt;

    /**
     * Offline alert title, written by setGlobal_offline_alert_title_txt.
     */
    @Expose
    @SerializedName("global_offline_alert_title_txt")
    private String global_offline_alert_title_txt;

    /**
     * Written by setGlobal_fail_dialog_msg_txt.
     */
    @Expose
    @SerializedName("global_fail_dialog_msg_txt")
    private String global_fail_dialog_msg_txt;

    /**
     * Written by setGlobal_skip_dialog_msg_txt.
     */
    @Expose
    @SerializedName("global_skip_dialog_msg_txt")
    private String global_skip_dialog_msg_txt;

    /**
     * Written by setGlobal_headphones_dialog_error_txt.
     */
    @Expose
    @SerializedName("global_headphones_dialog_error_txt")
    private String global_headphones_dialog_error_txt;

    /**
     * Written by setGlobal_phone_dialog_error_txt.
     */
    @Expose
    @SerializedName("global_phone_dialog_error_txt")
    private String global_phone_dialog_error_txt;

    /**
     * Submit-error message; the title is the next key.
     */
    @Expose
    @SerializedName("global_submit_dialog_error_msg")
    private String global_submit_dialog_error_msg;

    /**
     * Submit-error title, written by setGlobal_submit_dialog_error_title.
     */
    @Expose
    @SerializedName("global_submit_dialog_error_title")
    private String global_submit_dialog_error_title;

    /**
     * Differs from the next key only by "_is". Both are global labels with separate setters.
     */
    @Expose
    @SerializedName("global_label_next_test_txt")
    private String global_label_next_test_txt;

    /**
     * Written by setGlobal_label_next_test_is_txt.
     */
    @Expose
    @SerializedName("global_label_next_test_is_txt")
    private String global_label_next_test_is_txt;

    /**
     * Written by setGlobal_label_try_again.
     */
    @Expose
    @SerializedName("global_label_try_again")
    private String global_label_try_again;

    /**
     * Written by setGlobal_label_finish.
     */
    @Expose
    @SerializedName("global_label_finish")
    private String global_label_finish;

    /**
     * Written by setGlobal_please_wait_title_txt.
     */
    @Expose
    @SerializedName("global_please_wait_title_txt")
    private String global_please_wait_title_txt;

    /**
     * Sits among the global keys but uses the manual_mic_test prefix. Gson does not care where a
     * field is declared.
     */
    @Expose
    @SerializedName("manual_mic_test_type_mic_text")
    private String manual_mic_test_type_mic_text;

    /**
     * Camera-plus-mic variant of the previous key, read by getManual_mic_test_type_cam_mic_text.
     */
    @Expose
    @SerializedName("manual_mic_test_type_cam_mic_text")
    private String manual_mic_test_type_cam_mic_text;

    /**
     * Written by setGlobal_ok_confirm_text.
     */
    @Expose
    @SerializedName("global_ok_confirm_text")
    private String global_ok_confirm_text;

    /**
     * Written by setGlobal_must_complete_title.
     */
    @Expose
    @SerializedName("global_must_complete_title")
    private String global_must_complete_title;

    /**
     * Written by setGlobal_finish_fail_title.
     */
    @Expose
    @SerializedName("global_finish_fail_title")
    private String global_finish_fail_title;

    /**
     * Pass title; the subtitle is the next key.
     */
    @Expose
    @SerializedName("global_finish_pass_title")
    private String global_finish_pass_title;

    /**
     * Written by setGlobal_finish_pass_subtitle.
     */
    @Expose
    @SerializedName("global_finish_pass_subtitle")
    private String global_finish_pass_subtitle;

    /**
     * Written by setGlobal_finish_broken_screen_pass_title.
     */
    @Expose
    @SerializedName("global_finish_broken_screen_pass_title")
    private String global_finish_broken_screen_pass_title;

    @SerializedName("led_flash_screen_input_instructions_txt")
    private String led_flash_screen_input_instructions_txt;

    /**
     * Read by getLed_flash_screen_intro_instructions_txt.
     */
    @Expose
    @SerializedName("led_flash_screen_intro_instructions_txt")
    private String led_flash_screen_intro_instructions_txt;

    /**
     * Read by getLed_flash_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("led_flash_screen_running_instructions_txt")
    private String led_flash_screen_running_instructions_txt;

    /*
    //led_flash_screen
     */
    @Expose
    @SerializedName("led_flash_screen_finish_fail_instructions_txt")
    private String led_flash_screen_finish_fail_instructions_txt;

    /**
     * Light sensor intro. The running text comes in two keys, with and without "_1".
     */
    @Expose // Light Sensor
    @SerializedName("light_sensor_screen_intro_instructions_txt")
    private String light_sensor_screen_intro_instructions_txt;

    /**
     * Running text without a number. Its "_1" sibling follows.
     */
    @Expose
    @SerializedName("light_sensor_screen_running_instructions_txt")
    private String light_sensor_screen_running_instructions_txt;

    /**
     * The "_1" running text, a distinct key from the unnumbered one above.
     */
    @Expose
    @SerializedName("light_sensor_screen_running_1_instructions_txt")
    private String light_sensor_screen_running_1_instructions_txt;

    /*
    //light_sensor_screen
     */
    @Expose
    @SerializedName("light_sensor_screen_finish_fail_instructions_txt")
    private String light_sensor_screen_finish_fail_instructions_txt;

    /**
     * Read by getManual_mic_test_mic_test_page_text_explain_main.
     */
    @Expose // Manual Mic/Camera
    @SerializedName("manual_mic_test_mic_test_page_text_explain_main")
    private String manual_mic_test_mic_test_page_text_explain_main;

    /**
     * Record-button state labels each have their own key. Playing-media is one of seven.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_playing_media")
    private String manual_mic_test_rec_btn_state_playing_media;

    /**
     * Stop-record label.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_stop_record")
    private String manual_mic_test_rec_btn_state_stop_record;

    /**
     * Start-media label, separate from start_record.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_start_media")
    private String manual_mic_test_rec_btn_state_start_media;

    /**
     * Stop-media label, separate from stop_record.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_stop_media")
    private String manual_mic_test_rec_btn_state_stop_media;

    /**
     * Start-record label.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_start_record")
    private String manual_mic_test_rec_btn_state_start_record;

    /**
     * Done label for the record button.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_done")
    private String manual_mic_test_rec_btn_state_done;

    /**
     * Rate-mic label for the record button.
     */
    @Expose
    @SerializedName("manual_mic_test_rec_btn_state_rate_mic")
    private String manual_mic_test_rec_btn_state_rate_mic;

    /**
     * Error message for record playback. The next three keys are related but distinct.
     */
    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record_play")
    private String manual_mic_test_record_msg_text_error_record_play;

    /**
     * General media-play error, read by
     * getManual_mic_test_record_msg_text_error_media_play_general.
     */
    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_media_play_general")
    private String manual_mic_test_record_msg_text_error_media_play_general;

    /**
     * Record error message.
     */
    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record")
    private String manual_mic_test_record_msg_text_error_record;

    /**
     * General record error, a separate key from error_record.
     */
    @Expose
    @SerializedName("manual_mic_test_record_msg_text_error_record_general")
    private String manual_mic_test_record_msg_text_error_record_general;

    /**
     * Read by getManual_mic_test_record_msg_text_just_a_moment.
     */
    @Expose
    @SerializedName("manual_mic_test_record_msg_text_just_a_moment")
    private String manual_mic_test_record_msg_text_just_a_moment;

    /**
     * Quick test finish title; the subtitle key follows.
     */
    @Expose // QUICK Test
    @SerializedName("quick_test_finish_text_title")
    private String quick_test_finish_text_title;

    /**
     * Quick test finish subtitle.
     */
    @Expose
    @SerializedName("quick_test_finish_sub_title")
    private String quick_test_finish_sub_title;

    /**
     * Read by getMain_screen_categories_select_a_category. The next two keys extend this name but
     * are bound separately.
     */
    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category")
    private String main_screen_categories_select_a_category;

    /**
     * The "tests_remained" key is matched in full. It is not derived from the base key above.
     */
    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category_tests_remained")
    private String main_screen_categories_select_a_category_tests_remained;

    /**
     * Read by getMain_screen_categories_select_a_category_completed_all_tests.
     */
    @Expose // Main Screen Texts
    @SerializedName("main_screen_categories_select_a_category_completed_all_tests")
    private String main_screen_categories_select_a_category_completed_all_tests;

    /**
     * Category label, read by getMain_screen_categories_connectivity_txt.
     */
    @Expose
    @SerializedName("main_screen_categories_connectivity_txt")
    private String main_screen_categories_connectivity_txt;

    /*
    //main_screen_categories
     */
    @Expose
    @SerializedName("main_screen_categories_camera_txt")
    private String main_screen_categories_camera_txt;

    /**
     * Category label for hardware.
     */
    @Expose
    @SerializedName("main_screen_categories_hardware_txt")
    private String main_screen_categories_hardware_txt;

    /**
     * Category label for motion.
     */
    @Expose
    @SerializedName("main_screen_categories_motion_txt")
    private String main_screen_categories_motion_txt;

    /**
     * Category label for screen.
     */
    @Expose
    @SerializedName("main_screen_categories_screen_txt")
    private String main_screen_categories_screen_txt;

    /**
     * Category label for sound.
     */
    @Expose
    @SerializedName("main_screen_categories_sound_txt")
    private String main_screen_categories_sound_txt;

    /**
     * The trailing underscore belongs to the key, and the getter literal keeps it too.
     */
    @Expose
    @SerializedName("main_screen_submit_to_labz_")
    private String main_screen_submit_to_labz_;

    /*
    //main_screen
     */
    @Expose
    @SerializedName("main_screen_submit_test_button_title")
    private String main_screen_submit_test_button_title;

    /**
     * Read by getMain_screen_submit_test_custom_labz.
     */
    @Expose
    @SerializedName("main_screen_submit_test_custom_labz")
    private String main_screen_submit_test_custom_labz;

    /**
     * The key repeats "labz" at its end. It is distinct from the key above and has its own getter
     * and setter.
     */
    @Expose
    @SerializedName("main_screen_submit_test_custom_labz_labz")
    private String main_screen_submit_test_custom_labz_labz;

    /*
    //main_screen_tests
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_accelerometer_txt")
    private String main_screen_tests_accelerometer_txt;

    /**
     * Test names follow one pattern, main_screen_tests_<name>_txt, each read by its own getter
     * with the key as fallback.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_gyroscope_txt")
    private String main_screen_tests_gyroscope_txt;

    /**
     * Proximity test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_proximity_txt")
    private String main_screen_tests_proximity_txt;

    /**
     * Light sensor test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_light_sensor_txt")
    private String main_screen_tests_light_sensor_txt;

    /**
     * Compass test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_compass_txt")
    private String main_screen_tests_compass_txt;

    /**
     * Charger test name, distinct from the "charging" key further down.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_charger_txt")
    private String main_screen_tests_charger_txt;
    
    /**
     * camelCase "quickTest" inside the key. The annotation string carries a trailing space outside
     * the quotes, which does not affect the name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_quickTest_txt") 
    private String main_screen_tests_quickTest_txt;

    /**
     * GPS test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_gps_txt")
    private String main_screen_tests_gps_txt;

    /**
     * Wi-Fi test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_wifi_txt")
    private String main_screen_tests_wifi_txt;

    /**
     * Bluetooth test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_bluetooth_txt")
    private String main_screen_tests_bluetooth_txt;

    /**
     * Cellular test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_cellular_txt")
    private String main_screen_tests_cellular_txt;

    /**
     * Phone call test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_phone_call_txt")
    private String main_screen_tests_phone_call_txt;

    /**
     * Charging test name, a different key from main_screen_tests_charger_txt.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_charging_txt")
    private String main_screen_tests_charging_txt;

    /**
     * Wireless charging test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_wireless_charging_txt")
    private String main_screen_tests_wireless_charging_txt;

    /**
     * Earpiece test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_earpiece_txt")
    private String main_screen_tests_earpiece_txt;

    /**
     * Speaker test name. The key is singular "speaker", while the screen keys use "speakers".
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_speaker_txt")
    private String main_screen_tests_speaker_txt;

    /**
     * Microphone test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_microphone_txt")
    private String main_screen_tests_microphone_txt;

    /**
     * Advanced mic test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_advanced_mic_txt")
    private String main_screen_tests_advanced_mic_txt;

    /**
     * Headphones test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_headphones_txt")
    private String main_screen_tests_headphones_txt;

    /**
     * The key spells "threed" for the 3D touch name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_threed_touch_txt")
    private String main_screen_tests_threed_touch_txt;

    /**
     * Battery test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_battery_txt")
    private String main_screen_tests_battery_txt;

    /**
     * Vibration test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_vibration_txt")
    private String main_screen_tests_vibration_txt;

    /**
     * Touch ID test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_id_txt")
    private String main_screen_tests_touch_id_txt;

    /**
     * Face ID test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_face_id_txt")
    private String main_screen_tests_face_id_txt;

    /**
     * Front camera test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_front_camera_txt")
    private String main_screen_tests_front_camera_txt;

    /**
     * Back camera test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_back_camera_txt")
    private String main_screen_tests_back_camera_txt;

    /**
     * LED flash test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_led_flash_txt")
    private String main_screen_tests_led_flash_txt;

    /**
     * Buttons test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_buttons_txt")
    private String main_screen_tests_buttons_txt;

    /**
     * Touch screen test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_screen_txt")
    private String main_screen_tests_touch_screen_txt;

    /**
     * Touch accuracy test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_touch_accuracy_txt")
    private String main_screen_tests_touch_accuracy_txt;

    /**
     * Pinch test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_pinch_txt")
    private String main_screen_tests_pinch_txt;

    /**
     * Broken screen test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_broken_screen_txt")
    private String main_screen_tests_broken_screen_txt;

    /**
     * Dead pixels test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_dead_pixels_txt")
    private String main_screen_tests_dead_pixels_txt;

    /**
     * Water resistance test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_water_resistance_txt")
    private String main_screen_tests_water_resistance_txt;

    /**
     * Read by getMain_screen_tests_check_group_txt.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_check_group_txt")
    private String main_screen_tests_check_group_txt;

    /**
     * Alternative back camera test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_alternative_back_camera_txt")
    private String main_screen_tests_alternative_back_camera_txt;

    /**
     * QR front camera test name.
     */
    @Expose // TESTS NAMES
    @SerializedName("main_screen_tests_qr_front_camera_txt")
    private String main_screen_tests_qr_front_camera_txt;

    /**
     * Multi camera main test name.
     */
    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_multi_camera_main_txt")
    private String main_screen_tests_multi_camera_main_txt;

    /**
     * Multi camera front test name.
     */
    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_multi_camera_front_txt")
    private String main_screen_tests_multi_camera_front_txt;

    /**
     * Telephoto camera test name.
     */
    @Expose // TESTS NAMES CAM
    @SerializedName("main_screen_tests_telephoto_camera_txt")
    private String main_screen_tests_telephoto_camera_txt;

    /**
     * Written by setGlobal_go_to_settings_text.
     */
    @Expose
    @SerializedName("global_go_to_settings_text")
    private String global_go_to_settings_text;

    /**
     * Gyroscope intro, written by setGyroscope_screen_intro_instructions_txt.
     */
    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_intro_instructions_txt")
    private String gyroscope_screen_intro_instructions_txt;

    /**
     * Gyroscope running text.
     */
    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_running_instructions_txt")
    private String gyroscope_screen_running_instructions_txt;

    /**
     * Gyroscope finish-fail text.
     */
    @Expose // Gyroscope
    @SerializedName("gyroscope_screen_finish_fail_instructions_txt")
    private String gyroscope_screen_finish_fail_instructions_txt;

    /**
     * Proximity intro, read by getProximity_screen_intro_instructions_txt.
     */
    @Expose // Proximity
    @SerializedName("proximity_screen_intro_instructions_txt")
    private String proximity_screen_intro_instructions_txt;

    /**
     * Proximity running text.
     */
    @Expose // Proximity
    @SerializedName("proximity_screen_running_instructions_txt")
    private String proximity_screen_running_instructions_txt;

    /**
     * Proximity finish-fail text.
     */
    @Expose // Proximity
    @SerializedName("proximity_screen_finish_fail_instructions_txt")
    private String proximity_screen_finish_fail_instructions_txt;

    /**
     * Multi camera front has only intro and finish-fail keys.
     */
    @Expose // MULTI CAM FRONT
    @SerializedName("multi_camera_front_intro_instructions_txt")
    private String multi_camera_front_intro_instructions_txt;

    /**
     * Read by getMulti_camera_front_finish_fail_instructions_txt.
     */
    @Expose // MULTI CAM FRONT
    @SerializedName("multi_camera_front_finish_fail_instructions_txt")
    private String multi_camera_front_finish_fail_instructions_txt;

    /**
     * Multi camera main intro.
     */
    @Expose // MULTI CAM Main
    @SerializedName("multi_camera_main_intro_instructions_txt")
    private String multi_camera_main_intro_instructions_txt;

    /**
     * Multi camera main finish-fail text.
     */
    @Expose // MULTI CAM Main
    @SerializedName("multi_camera_main_finish_fail_instructions_txt")
    private String multi_camera_main_finish_fail_instructions_txt;

    /**
     * Status label keyed "not_tested".
     */
    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_tested")
    private String multi_cam_cam_status_text_not_tested;

    /**
     * Status label keyed "not_pass", read by getMulti_cam_cam_status_text_not_pass.
     */
    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_pass")
    private String multi_cam_cam_status_text_not_pass;

    /**
     * Status label keyed "not_failed". The getter and setter use the same words.
     */
    @Expose // MULTI CAM status
    @SerializedName("multi_cam_cam_status_text_not_failed")
    private String multi_cam_cam_status_text_not_failed;

    /**
     * Error title keyed "no_facing_assigned".
     */
    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_facing_assigned")
    private String multi_cam_error_title_text_no_facing_assigned;

    /**
     * Error title keyed "no_camera_direction".
     */
    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_camera_direction")
    private String multi_cam_error_title_text_no_camera_direction;

    /**
     * Error title keyed "no_extra_cameras".
     */
    @Expose // MULTI CAM error messages
    @SerializedName("multi_cam_error_title_text_no_extra_cameras")
    private String multi_cam_error_title_text_no_extra_cameras;

    /**
     * Read by getMulti_cam_instruction_title_text_set_camera_to_front.
     */
    @Expose // MULTI CAM set camera as front
    @SerializedName("multi_cam_instruction_title_text_set_camera_to_front")
    private String multi_cam_instruction_title_text_set_camera_to_front;

    /**
     * Phone call intro.
     */
    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_intro_instructions_txt")
    private String phone_call_screen_intro_instructions_txt;

    /**
     * Phone call running text.
     */
    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_running_instructions_txt")
    private String phone_call_screen_running_instructions_txt;

    /**
     * Phone call finish-fail text.
     */
    @Expose // Phone Call Texts
    @SerializedName("phone_call_screen_finish_fail_instructions_txt")
    private String phone_call_screen_finish_fail_instructions_txt;

    /**
     * Pinch intro.
     */
    @Expose // Pinch Texts
    @SerializedName("pinch_screen_intro_instructions_txt")
    private String pinch_screen_intro_instructions_txt;

    /**
     * Pinch running text.
     */
    @Expose // Pinch Texts
    @SerializedName("pinch_screen_running_instructions_txt")
    private String pinch_screen_running_instructions_txt;

    /**
     * Pinch finish-fail text.
     */
    @Expose // Pinch Texts
    @SerializedName("pinch_screen_finish_fail_instructions_txt")
    private String pinch_screen_finish_fail_instructions_txt;

    /**
     * The "ios" in these keys is just part of the name. Getters here read them like any other
     * field.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_intro_instructions_txt")
    private String microphone_screen_ios_intro_instructions_txt;

    /**
     * Running step 0. Steps 0, 1 and 2 and an unnumbered running key are four separate fields.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_0_instructions_txt")
    private String microphone_screen_ios_running_0_instructions_txt;

    /**
     * Running step 1.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_1_instructions_txt")
    private String microphone_screen_ios_running_1_instructions_txt;

    /**
     * Running step 2.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_2_instructions_txt")
    private String microphone_screen_ios_running_2_instructions_txt;

    /**
     * Unnumbered running text, separate from the numbered steps.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_running_instructions_txt")
    private String microphone_screen_ios_running_instructions_txt;

    /**
     * Read by getMicrophone_screen_ios_finish_fail_instructions_txt.
     */
    @Expose // Microphone IOs Texts
    @SerializedName("microphone_screen_ios_finish_fail_instructions_txt")
    private String microphone_screen_ios_finish_fail_instructions_txt;

    /**
     * Headphones intro.
     */
    @Expose // Headphones Texts
    @SerializedName("headphones_screen_intro_instructions_txt")
    private String headphones_screen_intro_instructions_txt;

    /**
     * Headphones running text.
     */
    @Expose // Headphones Texts
    @SerializedName("headphones_screen_running_instructions_txt")
    private String headphones_screen_running_instructions_txt;

    /**
     * Headphones finish-fail text.
     */
    @Expose // Headphones Texts
    @SerializedName("headphones_screen_finish_fail_instructions_txt")
    private String headphones_screen_finish_fail_instructions_txt;

    /**
     * Front camera intro.
     */
    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_intro_instructions_txt")
    private String front_camera_screen_intro_instructions_txt;

    /**
     * Front camera running text.
     */
    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_running_instructions_txt")
    private String front_camera_screen_running_instructions_txt;

    /**
     * Front camera finish-fail text.
     */
    @Expose // Front Camera Texts
    @SerializedName("front_camera_screen_finish_fail_instructions_txt")
    private String front_camera_screen_finish_fail_instructions_txt;

    /**
     * QR front camera intro.
     */
    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_intro_instructions_txt")
    private String qr_front_camera_screen_intro_instructions_txt;

    /**
     * QR front camera running text.
     */
    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_running_instructions_txt")
    private String qr_front_camera_screen_running_instructions_txt;

    /**
     * QR front camera finish-fail text.
     */
    @Expose // QR Front Camera Texts
    @SerializedName("qr_front_camera_screen_finish_fail_instructions_txt")
    private String qr_front_camera_screen_finish_fail_instructions_txt;

    /**
     * Face ID try-again text. It is declared apart from the other face ID keys, which does not
     * matter to Gson.
     */
    @Expose // Face ID Texts
    @SerializedName("face_id_screen_try_again_instructions_txt")
    private String face_id_screen_try_again_instructions_txt;

    /**
     * Slides 1 through 5 each have their own key and getter.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_1_text_num_name")
    private String intro_broken_screen_slide_1_text_num_name;

    /**
     * Slide 2 text.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_2_text_num_name")
    private String intro_broken_screen_slide_2_text_num_name;

    /**
     * Slide 3 text.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_3_text_num_name")
    private String intro_broken_screen_slide_3_text_num_name;

    /**
     * Slide 4 text.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_4_text_num_name")
    private String intro_broken_screen_slide_4_text_num_name;

    /**
     * Slide 5 text.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_slide_5_text_num_name")
    private String intro_broken_screen_slide_5_text_num_name;

    /**
     * Info instruction 1. setIntro_broken_screen_info_1_instruction_text writes it.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_1_instruction_text")
    private String intro_broken_screen_info_1_instruction_text;

    /*
    //intro_broken_screen
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_2_instruction_text")
    private String intro_broken_screen_info_2_instruction_text;

    /**
     * Info instruction 3.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_3_instruction_text")
    private String intro_broken_screen_info_3_instruction_text;

    /**
     * Info instruction 4.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_4_instruction_text")
    private String intro_broken_screen_info_4_instruction_text;

    /**
     * Info instruction 5.
     */
    @Expose // Broken Screen
    @SerializedName("intro_broken_screen_info_5_instruction_text")
    private String intro_broken_screen_info_5_instruction_text;

    /**
     * One of ten number words, each bound to its own key and reached only through its own named
     * getter.
     */
    @Expose // Numbers
    @SerializedName("number_one_text")
    private String number_one_text;

    /**
     * Number two.
     */
    @Expose // Numbers
    @SerializedName("number_two_text")
    private String number_two_text;

    /**
     * Number three.
     */
    @Expose // Numbers
    @SerializedName("number_three_text")
    private String number_three_text;

    /**
     * Number four.
     */
    @Expose // Numbers
    @SerializedName("number_four_text")
    private String number_four_text;

    /**
     * Number five.
     */
    @Expose // Numbers
    @SerializedName("number_five_text")
    private String number_five_text;

    /**
     * Number six.
     */
    @Expose // Numbers
    @SerializedName("number_six_text")
    private String number_six_text;

    /**
     * Number seven.
     */
    @Expose // Numbers
    @SerializedName("number_seven_text")
    private String number_seven_text;

    /*
     * The number fields are declared in alphabetical order, not numeric order. Reaching them by
     * position would scramble the digits, so call each one by its own getter.
     * This key breaks the main_screen_tests_ naming pattern seen above. It is bound by the same
     * literal-string rule, so it must match the payload exactly as written.
     */
    @Expose // Numbers
    @SerializedName("number_eight_text")
    private String number_eight_text;

    /**
     * Number nine.
     */
    @Expose // Numbers
    @SerializedName("number_nine_text")
    private String number_nine_text;

    /**
     * Number zero. It is declared last, but getNumber_zero_text reads it by name.
     */
    @Expose // Numbers
    @SerializedName("number_zero_text")
    private String number_zero_text;

    /**
     * Written by setGlobal_share_app.
     */
    @Expose
    @SerializedName("global_share_app")
    private String global_share_app;

    /**
     * Written by setGlobal_intro_begin_txt.
     */
    @Expose
    @SerializedName("global_intro_begin_txt")
    private String global_intro_begin_txt;

    /**
     * Written by setGlobal_intro_skip_txt.
     */
    @Expose
    @SerializedName("global_intro_skip_txt")
    private String global_intro_skip_txt;

    /**
     * Written by setGlobal_btn_text_continue.
     */
    @Expose
    @SerializedName("global_btn_text_continue")
    private String global_btn_text_continue;

    /**
     * Written by setGlobal_help_found_a_problem.
     */
    @Expose
    @SerializedName("global_help_found_a_problem")
    private String global_help_found_a_problem;

    /**
     * GPS intro.
     */
    @Expose
    @SerializedName("gps_screen_intro_instructions_txt")
    private String gps_screen_intro_instructions_txt;

    /**
     * GPS running text.
     */
    @Expose
    @SerializedName("gps_screen_running_instructions_txt")
    private String gps_screen_running_instructions_txt;

    /**
     * GPS permission dialog title.
     */
    @Expose
    @SerializedName("gps_screen_permission_dialog_android_title_txt")
    private String gps_screen_permission_dialog_android_title_txt;

    /**
     * GPS finish-fail text.
     */
    @Expose
    @SerializedName("gps_screen_finish_fail_instructions_txt")
    private String gps_screen_finish_fail_instructions_txt;

    /**
     * Written by setGlobal_label_close.
     */
    @Expose
    @SerializedName("global_label_close")
    private String global_label_close;

    /**
     * Written by setGlobal_time_left_lbl_txt.
     */
    @Expose
    @SerializedName("global_time_left_lbl_txt")
    private String global_time_left_lbl_txt;

    /**
     * Written by setGlobal_dismiss_text.
     */
    @Expose
    @SerializedName("global_dismiss_text")
    private String global_dismiss_text;

    /**
     * The key has no section prefix. getOk_got_it falls back to "ok_got_it".
     */
    @Expose
    @SerializedName("ok_got_it")
    private String ok_got_it;

    /*
     * This key mixes camelCase with underscores, unlike its neighbours. Gson matches serialized
     * names exactly, case included, so "quickTest" must not be normalised to "quick_test" here or
     * in the getter.
     * This key uses camelCase for "quickTest", unlike the snake_case keys around it. It must stay
     * exactly as written, because Gson matches keys case-sensitively and a changed spelling would
     * leave the field null.
     */
    @Expose
    @SerializedName("quickTest_screen_intro_instructions_txt")
    private String quickTest_screen_intro_instructions_txt;

    /**
     * IMEI service message; its title is the next key.
     */
    @Expose
    @SerializedName("fetch_imei_service_msg_txt")
    private String fetch_imei_service_msg_txt;

    /**
     * IMEI service title.
     */
    @Expose
    @SerializedName("fetch_imei_service_title_txt")
    private String fetch_imei_service_title_txt;

    /**
     * Written by setGlobal_imei_dialog_title.
     */
    @Expose
    @SerializedName("global_imei_dialog_title")
    private String global_imei_dialog_title;

    /**
     * SMS screen title.
     */
    @Expose @SerializedName("send_sms_title_txt")
    private String send_sms_title_txt;

    /**
     * SMS error content; the error title is declared a few fields later.
     */
    @Expose @SerializedName("send_sms_error_content")
    private String send_sms_error_content;

    /**
     * Hint text for the phone input, read by getSend_sms_phone_input_hint.
     */
    @Expose @SerializedName("send_sms_phone_input_hint")
    private String send_sms_phone_input_hint;

    /**
     * The key begins "sms_" rather than "send_sms_".
     */
    @Expose @SerializedName("sms_send_btn_txt")
    private String sms_send_btn_txt;

    /**
     * Read by getSuccess_sms_send_txt.
     */
    @Expose @SerializedName("success_sms_send_txt")
    private String success_sms_send_txt;

    /**
     * SMS error title, read by getSend_sms_error_title.
     */
    @Expose @SerializedName("send_sms_error_title")
    private String send_sms_error_title;

    @SerializedName("return_service_title")
    private String return_service_title;

    /**
     * Read by getReturn_service_msg.
     */
    @Expose @SerializedName("return_service_msg")
    private String return_service_msg;

    /**
     * Routing option label.
     */
    @Expose @SerializedName("routing_page_insure_device_txt")
    private String routing_page_insure_device_txt;

    /**
     * Routing option label.
     */
    @Expose @SerializedName("routing_page_buy_back_txt")
    private String routing_page_buy_back_txt;

    /**
     * Routing option label.
     */
    @Expose @SerializedName("routing_page_diagnostics_txt")
    private String routing_page_diagnostics_txt;

    /**
     * Routing option label.
     */
    @Expose @SerializedName("routing_page_claim_txt")
    private String routing_page_claim_txt;

    /**
     * Routing prompt.
     */
    @Expose @SerializedName("routing_page_what_would_you_like_to_do")
    private String routing_page_what_would_you_like_to_do;

    /**
     * Routing page title.
     */
    @Expose @SerializedName("routing_page_title")
    private String routing_page_title;

    /**
     * Routing page subtitle.
     */
    @Expose @SerializedName("routing_page_sub_title")
    private String routing_page_sub_title;

    /**
     * A bare camelCase key with no prefix. getStressTest passes "stressTest" as its fallback.
     */
    @Expose @SerializedName("stressTest")
    private String stressTest;

    /**
     * Summary page title.
     */
    @Expose @SerializedName("summary_page_title")
    private String summary_page_title;

    /**
     * Summary offer button label.
     */
    @Expose @SerializedName("summary_page_offer_btn_txt")
    private String summary_page_offer_btn_txt;

    /**
     * Summary redo-failed button label.
     */
    @Expose @SerializedName("summary_page_redo_failed_btn_txt")
    private String summary_page_redo_failed_btn_txt;

    /**
     * Quick test title, distinct from quick_test_finish_text_title.
     */
    @Expose @SerializedName("quick_test_txt_title")
    private String quick_test_txt_title;

    /**
     * Step 1 title.
     */
    @Expose @SerializedName("quick_test_step_1_title_text")
    private String quick_test_step_1_title_text;

    /**
     * Step 1 subtitle.
     */
    @Expose @SerializedName("quick_test_step_1_sub_title")
    private String quick_test_step_1_sub_title;

    /**
     * Bold part of the step 1 start subtitle for the screen.
     */
    @Expose @SerializedName("quick_test_step_1_start_sub_title_screen_bold_text")
    private String quick_test_step_1_start_sub_title_screen_bold_text;

    /**
     * Bold part of the step 1 start subtitle for the front camera.
     */
    @Expose @SerializedName("quick_test_step_1_start_sub_title_front_camera_bold_text")
    private String quick_test_step_1_start_sub_title_front_camera_bold_text;

    /**
     * Step 1 wait text.
     */
    @Expose @SerializedName("quick_test_step_1_please_wait")
    private String quick_test_step_1_please_wait;

    /**
     * Step 2 title. Step 3's title is declared next, before step 2's explanation.
     */
    @Expose @SerializedName("quick_test_step_2_title_text")
    private String quick_test_step_2_title_text;

    /**
     * Step 3 title.
     */
    @Expose @SerializedName("quick_test_step_3_title_text")
    private String quick_test_step_3_title_text;

    /**
     * Step 2 explanation.
     */
    @Expose @SerializedName("quick_test_step_2_run_text_explain")
    private String quick_test_step_2_run_text_explain;

    /**
     * Step 3 subtitle.
     */
    @Expose @SerializedName("quick_test_step_3_sub_title")
    private String quick_test_step_3_sub_title;

    /**
     * Step 3 explanation.
     */
    @Expose @SerializedName("quick_test_step_3_run_text_explain")
    private String quick_test_step_3_run_text_explain;

    /**
     * Quick test instructions.
     */
    @Expose @SerializedName("quick_test_instructions_txt")
    private String quick_test_instructions_txt;

    /**
     * The key uses the prefix "quick_title_text_", not "quick_test_".
     */
    @Expose @SerializedName("quick_title_text_just_a_moment")
    private String quick_title_text_just_a_moment;

    /**
     * The key reads "list_to_earpiece" as written.
     */
    @Expose @SerializedName("quick_title_text_list_to_earpiece")
    private String quick_title_text_list_to_earpiece;

    /**
     * Read by getQuick_title_text_say_numbers.
     */
    @Expose @SerializedName("quick_title_text_say_numbers")
    private String quick_title_text_say_numbers;

    @SerializedName("touch_id_screen_finish_fail_instructions_txt")
    private String touch_id_screen_finish_fail_instructions_txt;

    /**
     * Touch ID intro.
     */
    @Expose @SerializedName("touch_id_screen_intro_instructions_txt")
    private String touch_id_screen_intro_instructions_txt;

    /**
     * Touch ID running text.
     */
    @Expose @SerializedName("touch_id_screen_running_instructions_txt")
    private String touch_id_screen_running_instructions_txt;

    /**
     * Touch ID permission dialog message.
     */
    @Expose @SerializedName("touch_id_screen_permission_dialog_msg_txt")
    private String touch_id_screen_permission_dialog_msg_txt;

    /**
     * Wireless charging finish-fail text.
     */
    @Expose @SerializedName("wireless_charging_screen_finish_fail_instructions_txt")
    private String wireless_charging_screen_finish_fail_instructions_txt;

    /**
     * Wireless charging intro.
     */
    @Expose @SerializedName("wireless_charging_screen_intro_instructions_txt")
    private String wireless_charging_screen_intro_instructions_txt;

    /**
     * Wireless charging running text.
     */
    @Expose @SerializedName("wireless_charging_screen_running_instructions_txt")
    private String wireless_charging_screen_running_instructions_txt;

    /**
     * Error message for the no-charging case.
     */
    @Expose @SerializedName("wireless_charging_screen_no_charging_dialog_error_msg")
    private String wireless_charging_screen_no_charging_dialog_error_msg;

    /*
     * wireless_charging_screen
     */
    @Expose @SerializedName("wireless_charging_screen_bat_full_dialog_error_msg")
    private String wireless_charging_screen_bat_full_dialog_error_msg;

    /*
     * wired_charging_screen
     */
    @Expose @SerializedName("wired_charging_screen_finish_fail_instructions_txt")
    private String wired_charging_screen_finish_fail_instructions_txt;

    /**
     * Wired charging intro. It is read by two getters that differ only in the case of one letter.
     */
    @Expose @SerializedName("wired_charging_screen_intro_instructions_txt")
    private String wired_charging_screen_intro_instructions_txt;

    /**
     * Wired charging running text, keyed "running_1". It is read by two getters as well.
     */
    @Expose @SerializedName("wired_charging_screen_running_1_instructions_txt")
    private String wired_charging_screen_running_1_instructions_txt;

    /**
     * Speakers finish-fail text.
     */
    @Expose @SerializedName("speakers_screen_finish_fail_instructions_txt")
    private String speakers_screen_finish_fail_instructions_txt;

    /**
     * Speakers intro.
     */
    @Expose @SerializedName("speakers_screen_intro_instructions_txt")
    private String speakers_screen_intro_instructions_txt;

    /**
     * Speakers input text.
     */
    @Expose @SerializedName("speakers_screen_input_instructions_txt")
    private String speakers_screen_input_instructions_txt;

    /**
     * Speakers running text.
     */
    @Expose @SerializedName("speakers_screen_running_instructions_txt")
    private String speakers_screen_running_instructions_txt;

    /**
     * Touch screen finish-fail text.
     */
    @Expose @SerializedName("touch_screen_finish_fail_instructions_txt")
    private String touch_screen_finish_fail_instructions_txt;

    /**
     * Touch screen intro.
     */
    @Expose @SerializedName("touch_screen_intro_instructions_txt")
    private String touch_screen_intro_instructions_txt;

    /**
     * Touch screen running text.
     */
    @Expose @SerializedName("touch_screen_running_instructions_txt")
    private String touch_screen_running_instructions_txt;

    /**
     * Touch accuracy finish-fail text.
     */
    @Expose @SerializedName("touch_accuracy_screen_finish_fail_instructions_txt")
    private String touch_accuracy_screen_finish_fail_instructions_txt;

    /**
     * Touch accuracy intro.
     */
    @Expose @SerializedName("touch_accuracy_screen_intro_instructions_txt")
    private String touch_accuracy_screen_intro_instructions_txt;

    /**
     * Touch accuracy running text.
     */
    @Expose @SerializedName("touch_accuracy_screen_running_instructions_txt")
    private String touch_accuracy_screen_running_instructions_txt;

    /**
     * 3D touch finish-fail text, keyed "threed".
     */
    @Expose @SerializedName("threed_touch_screen_finish_fail_instructions_txt")
    private String threed_touch_screen_finish_fail_instructions_txt;

    /**
     * 3D touch intro.
     */
    @Expose @SerializedName("threed_touch_screen_intro_instructions_txt")
    private String threed_touch_screen_intro_instructions_txt;

    /**
     * 3D touch running text.
     */
    @Expose @SerializedName("threed_touch_screen_running_instructions_txt")
    private String threed_touch_screen_running_instructions_txt;

    @SerializedName("water_resistance_screen_running_0_btn_txt")
    private String water_resistance_screen_running_0_btn_txt;

    /**
     * Step 0 instructions. Button and instruction texts alternate by step.
     */
    @Expose @SerializedName("water_resistance_screen_running_0_instructions_txt")
    private String water_resistance_screen_running_0_instructions_txt;

    /**
     * Step 1 button.
     */
    @Expose @SerializedName("water_resistance_screen_running_1_btn_txt")
    private String water_resistance_screen_running_1_btn_txt;

    /**
     * Step 1 instructions.
     */
    @Expose @SerializedName("water_resistance_screen_running_1_instructions_txt")
    private String water_resistance_screen_running_1_instructions_txt;

    /**
     * Step 2 button.
     */
    @Expose @SerializedName("water_resistance_screen_running_2_btn_txt")
    private String water_resistance_screen_running_2_btn_txt;

    /**
     * Step 2 instructions.
     */
    @Expose @SerializedName("water_resistance_screen_running_2_instructions_txt")
    private String water_resistance_screen_running_2_instructions_txt;

    /**
     * Step 3 instructions.
     */
    @Expose @SerializedName("water_resistance_screen_running_3_instructions_txt")
    private String water_resistance_screen_running_3_instructions_txt;

    /**
     * Step 4 instructions.
     */
    @Expose @SerializedName("water_resistance_screen_running_4_instructions_txt")
    private String water_resistance_screen_running_4_instructions_txt;

    /**
     * Keyed "running_6"; the key must match that number exactly.
     */
    @Expose @SerializedName("water_resistance_screen_running_6_instructions_txt")
    private String water_resistance_screen_running_6_instructions_txt;

    /**
     * Telephoto finish-fail text.
     */
    @Expose @SerializedName("telephoto_camera_screen_finish_fail_instructions_txt")
    private String telephoto_camera_screen_finish_fail_instructions_txt;

    /**
     * Telephoto intro.
     */
    @Expose @SerializedName("telephoto_camera_screen_intro_instructions_txt")
    private String telephoto_camera_screen_intro_instructions_txt;

    /**
     * Telephoto running text.
     */
    @Expose @SerializedName("telephoto_camera_screen_running_instructions_txt")
    private String telephoto_camera_screen_running_instructions_txt;

    /*
     * wifi
     */
    @Expose @SerializedName("wifi_screen_finish_fail_instructions_txt")
    private String wifi_screen_finish_fail_instructions_txt;

    /**
     * Wi-Fi intro.
     */
    @Expose @SerializedName("wifi_screen_intro_instructions_txt")
    private String wifi_screen_intro_instructions_txt;

    /**
     * Wi-Fi permission dialog title.
     */
    @Expose @SerializedName("wifi_screen_permission_dialog_android_title_txt")
    private String wifi_screen_permission_dialog_android_title_txt;

    /**
     * Wi-Fi running text.
     */
    @Expose @SerializedName("wifi_screen_running_instructions_txt")
    private String wifi_screen_running_instructions_txt;

    /**
     * Read by getThe_app_requires_these_permissions.
     */
    @Expose @SerializedName("the_app_requires_these_permissions")
    private String the_app_requires_these_permissions;

    /**
     * Read by getYou_must_allow_this_permission.
     */
    @Expose @SerializedName("you_must_allow_this_permission")
    private String you_must_allow_this_permission;

    /**
     * True only when s holds at least one character. getTranslatedValue uses it to choose between
     * the stored text and the key.
     */
    private boolean checkNullOrEmpty(String s) {
        // The null test must come first. && stops before s.length() when s is null, which would
        // otherwise throw NullPointerException.
        return s != null && s.length() > 0;
    }

    // Falls back to the key itself when the translation is missing or empty.
    private String getTranslatedValue(String label, String val) {
        // Starting from the key lets both failure cases, null and empty, end on the same result
        // without a second assignment.
        String res = label;
        // Worked example: label "ok_got_it" with val "Got it" returns "Got it". With val null or
        // "", it returns "ok_got_it".
        if (checkNullOrEmpty(val)) {
            // The stored string is returned as the same reference, with no trimming or copying.
            res = val;
        } else {
            // Logging runs only on the fallback path and again on every getter call. A screen that
            // reads a missing key three times logs it three times.
            loggIssueStr(label, val);
        }
        // The result is never null, because label is a string literal in every caller here.
        return res;
    }

    /**
     * Reports why a value fell back: null and empty get different messages. Only the else branch
     * of getTranslatedValue calls it.
     */
    private void loggIssueStr(String labelKey, String val) {
        // A null val means the key was absent from the payload, carried JSON null, or was set to
        // null through a setter.
        if (val == null) {
            // Message example: "wifi_screen_intro_instructions_txt is NULL in Translations class",
            // tagged "devtag".
            DebugLog.log("devtag", labelKey + " is NULL in Translations class");
        }
        // Rechecks val for null so this test cannot throw. At most one of the two messages fires
        // per call.
        if (val != null && val.length() == 0) {
            // An empty value comes from the payload holding "" or from a setter given "".
            DebugLog.log("devtag", labelKey + " is Empty in Translations class");
        }
    }

    /**
     * Returns the stored text, or "accelerometer_screen_finish_fail_instructions_txt" when it is
     * null or empty.
     */
    public String getAccelerometer_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("accelerometer_screen_finish_fail_instructions_txt", accelerometer_screen_finish_fail_instructions_txt);
    }

    public String getAccelerometer_screen_intro_instructions_txt() {
        return getTranslatedValue("accelerometer_screen_intro_instructions_txt", accelerometer_screen_intro_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getAccelerometer_screen_running_instructions_txt() {
        return getTranslatedValue("accelerometer_screen_running_instructions_txt", accelerometer_screen_running_instructions_txt);
    }

    /**
     * Returns the key name if the payload lacks the advanced mic finish-fail text.
     */
    public String getAdvanced_mic_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("advanced_mic_screen_finish_fail_instructions_txt", advanced_mic_screen_finish_fail_instructions_txt);
    }

    public String getAdvanced_mic_screen_intro_instructions_txt() {
        return getTranslatedValue("advanced_mic_screen_intro_instructions_txt", advanced_mic_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getAlternative_back_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_finish_fail_instructions_txt", alternative_back_camera_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getAlternative_back_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_intro_instructions_txt", alternative_back_camera_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getAlternative_back_camera_screen_running_instructions_txt() {
        return getTranslatedValue("alternative_back_camera_screen_running_instructions_txt", alternative_back_camera_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBack_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("back_camera_screen_finish_fail_instructions_txt", back_camera_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBack_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("back_camera_screen_intro_instructions_txt", back_camera_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBack_camera_screen_running_instructions_txt() {
        return getTranslatedValue("back_camera_screen_running_instructions_txt", back_camera_screen_running_instructions_txt);
    }

    /**
     * Unlike its neighbours, returns the raw field without getTranslatedValue. A missing key
     * yields null, not the key name, and logs nothing.
     */
    public String getBack_press_text_press_back_text_end_test() {
        return back_press_text_press_back_text_end_test;
    }

    /**
     * Reflects setBattery_screen_finish_fail_instructions_txt immediately, since it reads the
     * field on each call.
     */
    public String getBattery_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("battery_screen_finish_fail_instructions_txt", battery_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to "battery_screen_intro_instructions_txt".
     */
    public String getBattery_screen_intro_instructions_txt() {
        return getTranslatedValue("battery_screen_intro_instructions_txt", battery_screen_intro_instructions_txt);
    }

    /**
     * Falls back to "battery_screen_running_instructions_txt".
     */
    public String getBattery_screen_running_instructions_txt() {
        return getTranslatedValue("battery_screen_running_instructions_txt", battery_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBluetooth_screen_bluetooth_off_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_bluetooth_off_instructions_txt", bluetooth_screen_bluetooth_off_instructions_txt);
    }

    /**
     * The fallback literal keeps "txttwo", matching the key.
     */
    public String getBluetooth_screen_bluetooth_off_instructions_txttwo() {
        return getTranslatedValue("bluetooth_screen_bluetooth_off_instructions_txttwo", bluetooth_screen_bluetooth_off_instructions_txttwo);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBluetooth_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_finish_fail_instructions_txt", bluetooth_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBluetooth_screen_intro_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_intro_instructions_txt", bluetooth_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBluetooth_screen_running_instructions_txt() {
        return getTranslatedValue("bluetooth_screen_running_instructions_txt", bluetooth_screen_running_instructions_txt);
    }

    /**
     * The fallback shows "broken_screen_attemp_connect" as spelled in the key.
     */
    public String getBroken_screen_attemp_connect() {
        return getTranslatedValue("broken_screen_attemp_connect", broken_screen_attemp_connect);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_connection_error_msg() {
        return getTranslatedValue("broken_screen_connection_error_msg", broken_screen_connection_error_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_connection_error_title() {
        return getTranslatedValue("broken_screen_connection_error_title", broken_screen_connection_error_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_msg_moved_warning() {
        return getTranslatedValue("broken_screen_dialog_msg_moved_warning", broken_screen_dialog_msg_moved_warning);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_msg_no_internet_txt() {
        return getTranslatedValue("broken_screen_dialog_msg_no_internet_txt", broken_screen_dialog_msg_no_internet_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_msg_no_tester_device_connection_txt() {
        return getTranslatedValue("broken_screen_dialog_msg_no_tester_device_connection_txt", broken_screen_dialog_msg_no_tester_device_connection_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_title_fail_blur_txt() {
        return getTranslatedValue("broken_screen_dialog_title_fail_blur_txt", broken_screen_dialog_title_fail_blur_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_title_fail_something_went_wrong() {
        return getTranslatedValue("broken_screen_dialog_title_fail_something_went_wrong", broken_screen_dialog_title_fail_something_went_wrong);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_title_no_internet_txt() {
        return getTranslatedValue("broken_screen_dialog_title_no_internet_txt", broken_screen_dialog_title_no_internet_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_title_no_phone_detected() {
        return getTranslatedValue("broken_screen_dialog_title_no_phone_detected", broken_screen_dialog_title_no_phone_detected);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_dialog_title_no_tester_device_connection_txt() {
        return getTranslatedValue("broken_screen_dialog_title_no_tester_device_connection_txt", broken_screen_dialog_title_no_tester_device_connection_txt);
    }

    /**
     * Reads the "blur_image" key, not "blur_txt".
     */
    public String getBroken_screen_finish_fail_blur_image() {
        return getTranslatedValue("broken_screen_finish_fail_blur_image", broken_screen_finish_fail_blur_image);
    }

    /**
     * Reads the "blur_txt" key, not "blur_image".
     */
    public String getBroken_screen_finish_fail_blur_txt() {
        return getTranslatedValue("broken_screen_finish_fail_blur_txt", broken_screen_finish_fail_blur_txt);
    }


    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_finish_fail_broken_txt() {
        return getTranslatedValue("broken_screen_finish_fail_broken_txt",broken_screen_finish_fail_broken_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_finish_fail_canceled_by_user() {
        return getTranslatedValue("broken_screen_finish_fail_canceled_by_user",broken_screen_finish_fail_canceled_by_user);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("broken_screen_finish_fail_instructions_txt",broken_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_finish_fail_no_phone() {
        return getTranslatedValue("broken_screen_finish_fail_no_phone",broken_screen_finish_fail_no_phone);
    }

    /**
     * Reads the "server_error" field; the "sever" one has its own getter below.
     */
    public String getBroken_screen_finish_fail_server_error_txt() {
        return getTranslatedValue("broken_screen_finish_fail_server_error_txt",broken_screen_finish_fail_server_error_txt);
    }

    /**
     * Reads the "sever" key, distinct from the server-error getter above.
     */
    public String getBroken_screen_finish_fail_sever_txt() {
        return getTranslatedValue("broken_screen_finish_fail_sever_txt",broken_screen_finish_fail_sever_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_intro_instructions_txt() {
        return getTranslatedValue("broken_screen_intro_instructions_txt",broken_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_not_tested_yet() {
        return getTranslatedValue("broken_screen_not_tested_yet",broken_screen_not_tested_yet);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_pending_finish_message() {
        return getTranslatedValue("broken_screen_pending_finish_message",broken_screen_pending_finish_message);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_running_0_instructions_txt() {
        return getTranslatedValue("broken_screen_running_0_instructions_txt",broken_screen_running_0_instructions_txt);
    }

    /**
     * The literal keeps the trailing underscore, so the placeholder reads
     * "broken_screen_running_1_".
     */
    public String getBroken_screen_running_1_() {
        return getTranslatedValue("broken_screen_running_1_",broken_screen_running_1_);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_running_2_processing_image() {
        return getTranslatedValue("broken_screen_running_2_processing_image",broken_screen_running_2_processing_image);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_running_first_instructions_txt() {
        return getTranslatedValue("broken_screen_running_first_instructions_txt",broken_screen_running_first_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_running_first_share_friend_txt() {
        return getTranslatedValue("broken_screen_running_first_share_friend_txt",broken_screen_running_first_share_friend_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_running_go_back() {
        return getTranslatedValue("broken_screen_running_go_back",broken_screen_running_go_back);
    }

    /**
     * Returns the text unformatted. Any placeholder inside it is left for the caller to fill.
     */
    public String getBroken_screen_running_percentage_txt() {
        return getTranslatedValue("broken_screen_running_percentage_txt",broken_screen_running_percentage_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_share_here() {
        return getTranslatedValue("broken_screen_share_here",broken_screen_share_here);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_status_title() {
        return getTranslatedValue("broken_screen_status_title",broken_screen_status_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_first_title() {
        return getTranslatedValue("broken_screen_test_first_title",broken_screen_test_first_title);
    }

    public String getBroken_screen_test_main_title() {
        return getTranslatedValue("broken_screen_test_main_title",broken_screen_test_main_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_read_instructions_checkbox() {
        return getTranslatedValue("broken_screen_test_read_instructions_checkbox",broken_screen_test_read_instructions_checkbox);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_second_device_checkbox() {
        return getTranslatedValue("broken_screen_test_second_device_checkbox",broken_screen_test_second_device_checkbox);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_second_title() {
        return getTranslatedValue("broken_screen_test_second_title",broken_screen_test_second_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_third_title() {
        return getTranslatedValue("broken_screen_test_third_title",broken_screen_test_third_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_test_was_not_complete() {
        return getTranslatedValue("broken_screen_test_was_not_complete",broken_screen_test_was_not_complete);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_dialog_msg_moved_warning() {
        return getTranslatedValue("broken_screen_tester_dialog_msg_moved_warning",broken_screen_tester_dialog_msg_moved_warning);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_finish_fail_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_finish_fail_instructions_txt",broken_screen_tester_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_finish_fail_instructions_txt_all_done() {
        return getTranslatedValue("broken_screen_tester_finish_fail_instructions_txt_all_done",broken_screen_tester_finish_fail_instructions_txt_all_done);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_intro_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_intro_instructions_txt",broken_screen_tester_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_intro_sub_title() {
        return getTranslatedValue("broken_screen_tester_intro_sub_title",broken_screen_tester_intro_sub_title);
    }

    public String getBroken_screen_tester_intro_title_txt() {
        return getTranslatedValue("broken_screen_tester_intro_title_txt",broken_screen_tester_intro_title_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_0_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_0_instructions_txt",broken_screen_tester_running_0_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_1_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_1_instructions_txt",broken_screen_tester_running_1_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_2_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_2_instructions_txt",broken_screen_tester_running_2_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_3_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_3_instructions_txt",broken_screen_tester_running_3_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_4_instructions_txt() {
        return getTranslatedValue("broken_screen_tester_running_4_instructions_txt",broken_screen_tester_running_4_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_connecting() {
        return getTranslatedValue("broken_screen_tester_running_connecting",broken_screen_tester_running_connecting);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_fail_msg() {
        return getTranslatedValue("broken_screen_tester_running_fail_msg",broken_screen_tester_running_fail_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_fail_title() {
        return getTranslatedValue("broken_screen_tester_running_fail_title",broken_screen_tester_running_fail_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_info2_title() {
        return getTranslatedValue("broken_screen_tester_running_info2_title",broken_screen_tester_running_info2_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_info3_title() {
        return getTranslatedValue("broken_screen_tester_running_info3_title",broken_screen_tester_running_info3_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_info_error() {
        return getTranslatedValue("broken_screen_tester_running_info_error",broken_screen_tester_running_info_error);
    }

    /**
     * Reads the info title whose key has no digit.
     */
    public String getBroken_screen_tester_running_info_title() {
        return getTranslatedValue("broken_screen_tester_running_info_title",broken_screen_tester_running_info_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_processing() {
        return getTranslatedValue("broken_screen_tester_running_processing",broken_screen_tester_running_processing);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_success_msg() {
        return getTranslatedValue("broken_screen_tester_running_success_msg",broken_screen_tester_running_success_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_success_title() {
        return getTranslatedValue("broken_screen_tester_running_success_title",broken_screen_tester_running_success_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_tester_running_title_txt() {
        return getTranslatedValue("broken_screen_tester_running_title_txt",broken_screen_tester_running_title_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_waiting_for_result() {
        return getTranslatedValue("broken_screen_waiting_for_result",broken_screen_waiting_for_result);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getBroken_screen_warning_title_put_down_device_txt() {
        return getTranslatedValue("broken_screen_warning_title_put_down_device_txt",broken_screen_warning_title_put_down_device_txt);
    }

    /**
     * Falls back to "bst_screen_dont_worry_desc".
     */
    public String getBst_screen_dont_worry_desc() {
        return getTranslatedValue("bst_screen_dont_worry_desc",bst_screen_dont_worry_desc);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("buttons_screen_finish_fail_instructions_txt",buttons_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_intro_instructions_txt() {
        return getTranslatedValue("buttons_screen_intro_instructions_txt",buttons_screen_intro_instructions_txt);
    }

    /**
     * Button step 0; each step has its own getter.
     */
    public String getButtons_screen_running_0_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_0_instructions_txt",buttons_screen_running_0_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_running_1_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_1_instructions_txt",buttons_screen_running_1_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_running_2_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_2_instructions_txt",buttons_screen_running_2_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_running_3_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_3_instructions_txt",buttons_screen_running_3_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_running_4_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_4_instructions_txt",buttons_screen_running_4_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getButtons_screen_running_5_instructions_txt() {
        return getTranslatedValue("buttons_screen_running_5_instructions_txt",buttons_screen_running_5_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCellular_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("cellular_screen_finish_fail_instructions_txt",cellular_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCellular_screen_intro_instructions_txt() {
        return getTranslatedValue("cellular_screen_intro_instructions_txt",cellular_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCellular_screen_running_instructions_txt() {
        return getTranslatedValue("cellular_screen_running_instructions_txt",cellular_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCharger_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("charger_screen_finish_fail_instructions_txt",charger_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCharger_screen_intro_instructions_txt() {
        return getTranslatedValue("charger_screen_intro_instructions_txt",charger_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCharger_screen_running_instructions_txt() {
        return getTranslatedValue("charger_screen_running_instructions_txt",charger_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCompass_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("compass_screen_finish_fail_instructions_txt",compass_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCompass_screen_intro_instructions_txt() {
        return getTranslatedValue("compass_screen_intro_instructions_txt",compass_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getCompass_screen_running_instructions_txt() {
        return getTranslatedValue("compass_screen_running_instructions_txt",compass_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getConnection_err_webview_msg() {
        return getTranslatedValue("connection_err_webview_msg",connection_err_webview_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getConnection_err_webview_title() {
        return getTranslatedValue("connection_err_webview_title",connection_err_webview_title);
    }

    /**
     * Passed 35th to CpuAndBatteryTexts, after the general error content and before the ok label. The CPU
     * temperature string is a separate key passed 4th.
     */
    public String getCpu_and_battery_android_text_battery_temperature() {
        // Each call re-reads the field, so a value set through the setter reaches the next
        // getCpuTranslation call.
        return getTranslatedValue("cpu_and_battery_android_text_battery_temperature",cpu_and_battery_android_text_battery_temperature);
    }


    /**
     * Passed 32nd to CpuAndBatteryTexts, right after the capacity-high title.
     */
    public String getCpu_and_battery_android_text_battery_capacity_high_content() {
        return getTranslatedValue("cpu_and_battery_android_text_battery_capacity_high_content",cpu_and_battery_android_text_battery_capacity_high_content);
    }

    /**
     * Pairs with capacity_high_content; the title comes first in the CpuAndBatteryTexts argument list.
     */
    public String getCpu_and_battery_android_text_battery_capacity_high_title() {
        // Falls back to "cpu_and_battery_android_text_battery_capacity_high_title".
        return getTranslatedValue("cpu_and_battery_android_text_battery_capacity_high_title",cpu_and_battery_android_text_battery_capacity_high_title);
    }

    /**
     * Keeps the key's spelling exactly as the JSON has it. Passed 20th to CpuAndBatteryTexts, just before the
     * battery status title at 21st.
     */
    public String getCpu_and_battery_android_text_cpu_status_titile() {
        // The placeholder, when used, shows the "titile" spelling as well.
        return getTranslatedValue("cpu_and_battery_android_text_cpu_status_titile",cpu_and_battery_android_text_cpu_status_titile);
    }

    /**
     * Passed 22nd to CpuAndBatteryTexts, after both status titles.
     */
    public String getCpu_and_battery_android_text_btnDoneTxt() {
        // Falls back to "cpu_and_battery_android_text_btnDoneTxt", camelCase included.
        return getTranslatedValue("cpu_and_battery_android_text_btnDoneTxt",cpu_and_battery_android_text_btnDoneTxt);
    }

    /**
     * Keeps the key's spelling exactly as the JSON has it. Passed 21st to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_battery_status_titile() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_battery_status_titile",cpu_and_battery_android_text_battery_status_titile);
    }

    /**
     * Passed 25th to CpuAndBatteryTexts, far from charger_connected, which goes first.
     */
    public String getCpu_and_battery_android_text_charger_disconnected() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_charger_disconnected",cpu_and_battery_android_text_charger_disconnected);
    }

    /**
     * First argument of the CpuAndBatteryTexts built in getCpuTranslation.
     */
    public String getCpu_and_battery_android_text_charger_connected() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_charger_connected",cpu_and_battery_android_text_charger_connected);
    }

    /**
     * Passed 3rd to CpuAndBatteryTexts, between charger_connected and the CPU temperature.
     */
    public String getCpu_and_battery_android_text_cpu_load() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_cpu_load",cpu_and_battery_android_text_cpu_load);
    }

    /**
     * Passed 4th to CpuAndBatteryTexts; the battery temperature string is a different key passed 35th.
     */
    public String getCpu_and_battery_android_text_cpu_temperature() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_cpu_temperature",cpu_and_battery_android_text_cpu_temperature);
    }

    /**
     * Bundles 37 strings for the CPU and battery screens into one CpuAndBatteryTexts. A new object is built on
     * every call and each value goes through its getter at that moment. Nothing is cached here, so
     * two calls can hold different results if getTranslatedValue returns something different
     * between them.
     */
    public CpuAndBatteryTexts getCpuTranslation() {

        // Every argument is a String, so the compiler will not catch two swapped entries. The
        // order must follow CpuAndBatteryTexts's constructor, not the order in which the getters are declared
        // here. For example, charger_connected goes first while charger_disconnected is 25th, and
        // the last argument is the global cancel label rather than a cpu_and_battery key.
        return new CpuAndBatteryTexts(getCpu_and_battery_android_text_charger_connected(),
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
     * Passed 33rd to CpuAndBatteryTexts, directly before its content at 34th. Swapping them would still compile.
     */
    public String getCpu_and_battery_android_text_battery_charge_test_general_error_title() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_battery_charge_test_general_error_title",cpu_and_battery_android_text_battery_charge_test_general_error_title);
    }

    /**
     * Passed 34th to CpuAndBatteryTexts, right after the general error title.
     */
    public String getCpu_and_battery_android_text_battery_charge_test_general_error_content() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_battery_charge_test_general_error_content",cpu_and_battery_android_text_battery_charge_test_general_error_content);
    }


    /**
     * Passed 17th to CpuAndBatteryTexts, directly before accuracy at 18th.
     */
    public String getCpu_and_battery_android_text_applying_stress() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_applying_stress",cpu_and_battery_android_text_applying_stress);
    }

    /**
     * Passed 18th to CpuAndBatteryTexts, directly after applying_stress.
     */
    public String getCpu_and_battery_android_text_accuracy() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_accuracy",cpu_and_battery_android_text_accuracy);
    }


    /**
     * Passed 16th to CpuAndBatteryTexts, while the similarly named mah string goes 6th. Keep the two apart when
     * editing the argument list.
     */
    public String getCpu_and_battery_android_text_current_ma_h() {
        // Falls back to its key through getTranslatedValue.
        return getTranslatedValue("cpu_and_battery_android_text_current_ma_h",cpu_and_battery_android_text_current_ma_h);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_info_2_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_2_instruction_text", intro_broken_screen_info_2_instruction_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_info_3_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_3_instruction_text", intro_broken_screen_info_3_instruction_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_info_4_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_4_instruction_text", intro_broken_screen_info_4_instruction_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_info_5_instruction_text() {
        return getTranslatedValue("intro_broken_screen_info_5_instruction_text", intro_broken_screen_info_5_instruction_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_slide_1_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_1_text_num_name", intro_broken_screen_slide_1_text_num_name);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_slide_2_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_2_text_num_name", intro_broken_screen_slide_2_text_num_name);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_slide_3_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_3_text_num_name", intro_broken_screen_slide_3_text_num_name);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_slide_4_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_4_text_num_name", intro_broken_screen_slide_4_text_num_name);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getIntro_broken_screen_slide_5_text_num_name() {
        return getTranslatedValue("intro_broken_screen_slide_5_text_num_name", intro_broken_screen_slide_5_text_num_name);
    }

    /**
     * Returns the field as stored, with no fallback or logging. Callers must expect null when the
     * payload has no "lang".
     */
    public String getLang() {
        return lang;
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getLed_flash_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("led_flash_screen_finish_fail_instructions_txt", led_flash_screen_finish_fail_instructions_txt);

    }

    public String getLed_flash_screen_input_instructions_txt() {
        return getTranslatedValue("led_flash_screen_input_instructions_txt", led_flash_screen_input_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getLed_flash_screen_intro_instructions_txt() {
        return getTranslatedValue("led_flash_screen_intro_instructions_txt", led_flash_screen_intro_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getLed_flash_screen_running_instructions_txt() {
        return getTranslatedValue("led_flash_screen_running_instructions_txt", led_flash_screen_running_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getLight_sensor_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_finish_fail_instructions_txt", light_sensor_screen_finish_fail_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getLight_sensor_screen_intro_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_intro_instructions_txt", light_sensor_screen_intro_instructions_txt);

    }

    /**
     * Reads the "_1" running key, not the unnumbered one.
     */
    public String getLight_sensor_screen_running_1_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_running_1_instructions_txt", light_sensor_screen_running_1_instructions_txt);

    }

    /**
     * Reads the unnumbered running key.
     */
    public String getLight_sensor_screen_running_instructions_txt() {
        return getTranslatedValue("light_sensor_screen_running_instructions_txt", light_sensor_screen_running_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_camera_txt() {
        return getTranslatedValue("main_screen_categories_camera_txt", main_screen_categories_camera_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_connectivity_txt() {
        return getTranslatedValue("main_screen_categories_connectivity_txt", main_screen_categories_connectivity_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_hardware_txt() {
        return getTranslatedValue("main_screen_categories_hardware_txt", main_screen_categories_hardware_txt);

    }


    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_motion_txt() {
        return getTranslatedValue("main_screen_categories_motion_txt", main_screen_categories_motion_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_screen_txt() {
        return getTranslatedValue("main_screen_categories_screen_txt", main_screen_categories_screen_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_select_a_category() {
        return getTranslatedValue("main_screen_categories_select_a_category", main_screen_categories_select_a_category);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_select_a_category_completed_all_tests() {
        return getTranslatedValue("main_screen_categories_select_a_category_completed_all_tests", main_screen_categories_select_a_category_completed_all_tests);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_select_a_category_tests_remained() {
        return getTranslatedValue("main_screen_categories_select_a_category_tests_remained", main_screen_categories_select_a_category_tests_remained);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_categories_sound_txt() {
        return getTranslatedValue("main_screen_categories_sound_txt", main_screen_categories_sound_txt);

    }

    /**
     * The space before the closing parenthesis does not change the argument.
     */
    public String getMain_screen_submit_test_button_title() {
        return getTranslatedValue("main_screen_submit_test_button_title", main_screen_submit_test_button_title );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_submit_test_custom_labz() {
        return getTranslatedValue("main_screen_submit_test_custom_labz", main_screen_submit_test_custom_labz);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_submit_test_custom_labz_labz() {
        return getTranslatedValue("main_screen_submit_test_custom_labz_labz", main_screen_submit_test_custom_labz_labz);

    }

    /**
     * The literal keeps the trailing underscore of the key.
     */
    public String getMain_screen_submit_to_labz_() {
        return getTranslatedValue("main_screen_submit_to_labz_", main_screen_submit_to_labz_);

    }

    /**
     * Test names all follow this pattern: the stored text, or the literal key when the payload
     * lacks it.
     */
    public String getMain_screen_tests_accelerometer_txt() {
        return getTranslatedValue("main_screen_tests_accelerometer_txt", main_screen_tests_accelerometer_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_advanced_mic_txt() {
        return getTranslatedValue("main_screen_tests_advanced_mic_txt", main_screen_tests_advanced_mic_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_alternative_back_camera_txt() {
        return getTranslatedValue("main_screen_tests_alternative_back_camera_txt", main_screen_tests_alternative_back_camera_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_back_camera_txt() {
        return getTranslatedValue("main_screen_tests_back_camera_txt", main_screen_tests_back_camera_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_battery_txt() {
        return getTranslatedValue("main_screen_tests_battery_txt", main_screen_tests_battery_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_bluetooth_txt() {
        return getTranslatedValue("main_screen_tests_bluetooth_txt", main_screen_tests_bluetooth_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_broken_screen_txt() {
        return getTranslatedValue("main_screen_tests_broken_screen_txt", main_screen_tests_broken_screen_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_buttons_txt() {
        return getTranslatedValue("main_screen_tests_buttons_txt", main_screen_tests_buttons_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_cellular_txt() {
        return getTranslatedValue("main_screen_tests_cellular_txt", main_screen_tests_cellular_txt );

    }

    /**
     * Reads the "charger" name, not "charging".
     */
    public String getMain_screen_tests_charger_txt() {
        return getTranslatedValue("main_screen_tests_charger_txt", main_screen_tests_charger_txt );

    }

    /**
     * Reads the "charging" name, not "charger".
     */
    public String getMain_screen_tests_charging_txt() {
        return getTranslatedValue("main_screen_tests_charging_txt", main_screen_tests_charging_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_check_group_txt() {
        return getTranslatedValue("main_screen_tests_check_group_txt", main_screen_tests_check_group_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_compass_txt() {
        return getTranslatedValue("main_screen_tests_compass_txt", main_screen_tests_compass_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_dead_pixels_txt() {
        return getTranslatedValue("main_screen_tests_dead_pixels_txt", main_screen_tests_dead_pixels_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_earpiece_txt() {
        return getTranslatedValue("main_screen_tests_earpiece_txt", main_screen_tests_earpiece_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_face_id_txt() {
        return getTranslatedValue("main_screen_tests_face_id_txt", main_screen_tests_face_id_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_front_camera_txt() {
        return getTranslatedValue("main_screen_tests_front_camera_txt", main_screen_tests_front_camera_txt );

    }

    /**
     * Example: with no "main_screen_tests_gps_txt" in the payload, callers receive exactly that
     * string.
     */
    public String getMain_screen_tests_gps_txt() {
        return getTranslatedValue("main_screen_tests_gps_txt", main_screen_tests_gps_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_gyroscope_txt() {
        return getTranslatedValue("main_screen_tests_gyroscope_txt", main_screen_tests_gyroscope_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_headphones_txt() {
        return getTranslatedValue("main_screen_tests_headphones_txt", main_screen_tests_headphones_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_led_flash_txt() {
        return getTranslatedValue("main_screen_tests_led_flash_txt", main_screen_tests_led_flash_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_light_sensor_txt() {
        return getTranslatedValue("main_screen_tests_light_sensor_txt", main_screen_tests_light_sensor_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_microphone_txt() {
        return getTranslatedValue("main_screen_tests_microphone_txt", main_screen_tests_microphone_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_multi_camera_front_txt() {
        return getTranslatedValue("main_screen_tests_multi_camera_front_txt", main_screen_tests_multi_camera_front_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_multi_camera_main_txt() {
        return getTranslatedValue("main_screen_tests_multi_camera_main_txt", main_screen_tests_multi_camera_main_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_phone_call_txt() {
        return getTranslatedValue("main_screen_tests_phone_call_txt", main_screen_tests_phone_call_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_pinch_txt() {
        return getTranslatedValue("main_screen_tests_pinch_txt", main_screen_tests_pinch_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_proximity_txt() {
        return getTranslatedValue("main_screen_tests_proximity_txt", main_screen_tests_proximity_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_qr_front_camera_txt() {
        return getTranslatedValue("main_screen_tests_qr_front_camera_txt", main_screen_tests_qr_front_camera_txt );

    }

    /**
     * The literal keeps "quickTest" in camelCase, as the key does.
     */
    public String getMain_screen_tests_quickTest_txt() {
        return getTranslatedValue("main_screen_tests_quickTest_txt", main_screen_tests_quickTest_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_speaker_txt() {
        return getTranslatedValue("main_screen_tests_speaker_txt", main_screen_tests_speaker_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_telephoto_camera_txt() {
        return getTranslatedValue("main_screen_tests_telephoto_camera_txt", main_screen_tests_telephoto_camera_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_threed_touch_txt() {
        return getTranslatedValue("main_screen_tests_threed_touch_txt", main_screen_tests_threed_touch_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_touch_accuracy_txt() {
        return getTranslatedValue("main_screen_tests_touch_accuracy_txt", main_screen_tests_touch_accuracy_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_touch_id_txt() {
        return getTranslatedValue("main_screen_tests_touch_id_txt", main_screen_tests_touch_id_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_touch_screen_txt() {
        return getTranslatedValue("main_screen_tests_touch_screen_txt", main_screen_tests_touch_screen_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_vibration_txt() {
        return getTranslatedValue("main_screen_tests_vibration_txt", main_screen_tests_vibration_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_water_resistance_txt() {
        return getTranslatedValue("main_screen_tests_water_resistance_txt", main_screen_tests_water_resistance_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_wifi_txt() {
        return getTranslatedValue("main_screen_tests_wifi_txt", main_screen_tests_wifi_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMain_screen_tests_wireless_charging_txt() {
        return getTranslatedValue("main_screen_tests_wireless_charging_txt", main_screen_tests_wireless_charging_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_mic_test_page_text_explain_main() {
        return getTranslatedValue("manual_mic_test_mic_test_page_text_explain_main", manual_mic_test_mic_test_page_text_explain_main);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_done() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_done", manual_mic_test_rec_btn_state_done);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_playing_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_playing_media", manual_mic_test_rec_btn_state_playing_media);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_rate_mic() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_rate_mic", manual_mic_test_rec_btn_state_rate_mic);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_start_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_start_media", manual_mic_test_rec_btn_state_start_media);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_start_record() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_start_record", manual_mic_test_rec_btn_state_start_record);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_stop_media() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_stop_media", manual_mic_test_rec_btn_state_stop_media);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_rec_btn_state_stop_record() {
        return getTranslatedValue("manual_mic_test_rec_btn_state_stop_record", manual_mic_test_rec_btn_state_stop_record);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_record_msg_text_error_media_play_general() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_media_play_general", manual_mic_test_record_msg_text_error_media_play_general);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_record_msg_text_error_record() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record", manual_mic_test_record_msg_text_error_record);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_record_msg_text_error_record_general() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record_general", manual_mic_test_record_msg_text_error_record_general);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_record_msg_text_error_record_play() {
        return getTranslatedValue("manual_mic_test_record_msg_text_error_record_play", manual_mic_test_record_msg_text_error_record_play );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_record_msg_text_just_a_moment() {
        return getTranslatedValue("manual_mic_test_record_msg_text_just_a_moment", manual_mic_test_record_msg_text_just_a_moment );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_type_cam_mic_text() {
        return getTranslatedValue("manual_mic_test_type_cam_mic_text", manual_mic_test_type_cam_mic_text);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getManual_mic_test_type_mic_text() {
        return getTranslatedValue("manual_mic_test_type_mic_text", manual_mic_test_type_mic_text);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_finish_fail_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_finish_fail_instructions_txt", microphone_screen_ios_finish_fail_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_intro_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_intro_instructions_txt", microphone_screen_ios_intro_instructions_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_running_0_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_0_instructions_txt", microphone_screen_ios_running_0_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_running_1_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_1_instructions_txt", microphone_screen_ios_running_1_instructions_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_running_2_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_2_instructions_txt", microphone_screen_ios_running_2_instructions_txt );

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMicrophone_screen_ios_running_instructions_txt() {
        return getTranslatedValue("microphone_screen_ios_running_instructions_txt", microphone_screen_ios_running_instructions_txt);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_cam_status_text_not_failed() {
        return getTranslatedValue("multi_cam_cam_status_text_not_failed", multi_cam_cam_status_text_not_failed);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_cam_status_text_not_pass() {
        return getTranslatedValue("multi_cam_cam_status_text_not_pass", multi_cam_cam_status_text_not_pass);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_cam_status_text_not_tested() {
        return getTranslatedValue("multi_cam_cam_status_text_not_tested", multi_cam_cam_status_text_not_tested);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_error_title_text_no_camera_direction() {
        return getTranslatedValue("multi_cam_error_title_text_no_camera_direction", multi_cam_error_title_text_no_camera_direction);

    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_error_title_text_no_extra_cameras() {
        return getTranslatedValue("multi_cam_error_title_text_no_extra_cameras", multi_cam_error_title_text_no_extra_cameras);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_error_title_text_no_facing_assigned() {
        return getTranslatedValue("multi_cam_error_title_text_no_facing_assigned", multi_cam_error_title_text_no_facing_assigned);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_cam_instruction_title_text_set_camera_to_front() {
        return getTranslatedValue("multi_cam_instruction_title_text_set_camera_to_front", multi_cam_instruction_title_text_set_camera_to_front);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_camera_front_finish_fail_instructions_txt() {
        return getTranslatedValue("multi_camera_front_finish_fail_instructions_txt", multi_camera_front_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_camera_front_intro_instructions_txt() {
        return getTranslatedValue("multi_camera_front_intro_instructions_txt", multi_camera_front_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_camera_main_finish_fail_instructions_txt() {
        return getTranslatedValue("multi_camera_main_finish_fail_instructions_txt", multi_camera_main_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getMulti_camera_main_intro_instructions_txt() {
        return getTranslatedValue("multi_camera_main_intro_instructions_txt", multi_camera_main_intro_instructions_txt);
    }

    /**
     * Number getters are listed alphabetically here, but each reads only its own named field.
     */
    public String getNumber_eight_text() {
        return getTranslatedValue("number_eight_text", number_eight_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_five_text() {
        return getTranslatedValue("number_five_text", number_five_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_four_text() {
        return getTranslatedValue("number_four_text", number_four_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_nine_text() {
        return getTranslatedValue("number_nine_text", number_nine_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_one_text() {
        return getTranslatedValue("number_one_text", number_one_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_seven_text() {
        return getTranslatedValue("number_seven_text", number_seven_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_six_text() {
        return getTranslatedValue("number_six_text", number_six_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_three_text() {
        return getTranslatedValue("number_three_text", number_three_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getNumber_two_text() {
        return getTranslatedValue("number_two_text", number_two_text);
    }

    /**
     * Example: after setNumber_zero_text(""), this returns "number_zero_text" and logs
     * "number_zero_text is Empty in Translations class".
     */
    public String getNumber_zero_text() {
        return getTranslatedValue("number_zero_text", number_zero_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getOk_got_it() {
        return getTranslatedValue("ok_got_it", ok_got_it);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPhone_call_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("phone_call_screen_finish_fail_instructions_txt", phone_call_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPhone_call_screen_intro_instructions_txt() {
        return getTranslatedValue("phone_call_screen_intro_instructions_txt", phone_call_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPhone_call_screen_running_instructions_txt() {
        return getTranslatedValue("phone_call_screen_running_instructions_txt", phone_call_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPinch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("pinch_screen_finish_fail_instructions_txt", pinch_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPinch_screen_intro_instructions_txt() {
        return getTranslatedValue("pinch_screen_intro_instructions_txt", pinch_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getPinch_screen_running_instructions_txt() {
        return getTranslatedValue("pinch_screen_running_instructions_txt", pinch_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getProximity_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("proximity_screen_finish_fail_instructions_txt", proximity_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getProximity_screen_intro_instructions_txt() {
        return getTranslatedValue("proximity_screen_intro_instructions_txt", proximity_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getProximity_screen_running_instructions_txt() {
        return getTranslatedValue("proximity_screen_running_instructions_txt", proximity_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQr_front_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_finish_fail_instructions_txt", qr_front_camera_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQr_front_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_intro_instructions_txt", qr_front_camera_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQr_front_camera_screen_running_instructions_txt() {
        return getTranslatedValue("qr_front_camera_screen_running_instructions_txt", qr_front_camera_screen_running_instructions_txt);
    }

    /**
     * The fallback literal keeps camelCase "quickTest".
     */
    public String getQuickTest_screen_intro_instructions_txt() {
        return getTranslatedValue("quickTest_screen_intro_instructions_txt", quickTest_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_finish_sub_title() {
        return getTranslatedValue("quick_test_finish_sub_title", quick_test_finish_sub_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_finish_text_title() {
        return getTranslatedValue("quick_test_finish_text_title", quick_test_finish_text_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_instructions_txt() {
        return getTranslatedValue("quick_test_instructions_txt", quick_test_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_1_please_wait() {
        return getTranslatedValue("quick_test_step_1_please_wait", quick_test_step_1_please_wait);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_1_start_sub_title_front_camera_bold_text() {
        return getTranslatedValue("quick_test_step_1_start_sub_title_front_camera_bold_text", quick_test_step_1_start_sub_title_front_camera_bold_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_1_start_sub_title_screen_bold_text() {
        return getTranslatedValue("quick_test_step_1_start_sub_title_screen_bold_text", quick_test_step_1_start_sub_title_screen_bold_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_1_sub_title() {
        return getTranslatedValue("quick_test_step_1_sub_title", quick_test_step_1_sub_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_1_title_text() {
        return getTranslatedValue("quick_test_step_1_title_text", quick_test_step_1_title_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_2_run_text_explain() {
        return getTranslatedValue("quick_test_step_2_run_text_explain", quick_test_step_2_run_text_explain);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_2_title_text() {
        return getTranslatedValue("quick_test_step_2_title_text", quick_test_step_2_title_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_3_run_text_explain() {
        return getTranslatedValue("quick_test_step_3_run_text_explain", quick_test_step_3_run_text_explain);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_3_sub_title() {
        return getTranslatedValue("quick_test_step_3_sub_title", quick_test_step_3_sub_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_step_3_title_text() {
        return getTranslatedValue("quick_test_step_3_title_text", quick_test_step_3_title_text);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_test_txt_title() {
        return getTranslatedValue("quick_test_txt_title", quick_test_txt_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_title_text_just_a_moment() {
        return getTranslatedValue("quick_title_text_just_a_moment", quick_title_text_just_a_moment);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_title_text_list_to_earpiece() {
        return getTranslatedValue("quick_title_text_list_to_earpiece", quick_title_text_list_to_earpiece);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getQuick_title_text_say_numbers() {
        return getTranslatedValue("quick_title_text_say_numbers", quick_title_text_say_numbers);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getReturn_service_msg() {
        return getTranslatedValue("return_service_msg", return_service_msg);
    }

    public String getReturn_service_title() {
        return getTranslatedValue("return_service_title", return_service_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_buy_back_txt() {
        return getTranslatedValue("routing_page_buy_back_txt", routing_page_buy_back_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_claim_txt() {
        return getTranslatedValue("routing_page_claim_txt", routing_page_claim_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_diagnostics_txt() {
        return getTranslatedValue("routing_page_diagnostics_txt", routing_page_diagnostics_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_insure_device_txt() {
        return getTranslatedValue("routing_page_insure_device_txt", routing_page_insure_device_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_sub_title() {
        return getTranslatedValue("routing_page_sub_title", routing_page_sub_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_title() {
        return getTranslatedValue("routing_page_title", routing_page_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getRouting_page_what_would_you_like_to_do() {
        return getTranslatedValue("routing_page_what_would_you_like_to_do", routing_page_what_would_you_like_to_do);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSend_sms_error_content() {
        return getTranslatedValue("send_sms_error_content", send_sms_error_content);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSend_sms_error_title() {
        return getTranslatedValue("send_sms_error_title", send_sms_error_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSend_sms_phone_input_hint() {
        return getTranslatedValue("send_sms_phone_input_hint", send_sms_phone_input_hint);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSend_sms_title_txt() {
        return getTranslatedValue("send_sms_title_txt", send_sms_title_txt);
    }

    /**
     * Reads a field declared after all the setters. Java resolves fields by name, whatever their
     * position in the class.
     */
    public String getShare_companion_push_message_title() {
        return getTranslatedValue("share_companion_push_message_title", share_companion_push_message_title);
    }

    /**
     * Also reads a field declared near the end of the class.
     */
    public String getShare_companion_text_message() {
        return getTranslatedValue("share_companion_text_message", share_companion_text_message);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSms_send_btn_txt() {
        return getTranslatedValue("sms_send_btn_txt", sms_send_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSpeakers_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("speakers_screen_finish_fail_instructions_txt", speakers_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSpeakers_screen_input_instructions_txt() {
        return getTranslatedValue("speakers_screen_input_instructions_txt", speakers_screen_input_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSpeakers_screen_intro_instructions_txt() {
        return getTranslatedValue("speakers_screen_intro_instructions_txt", speakers_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSpeakers_screen_running_instructions_txt() {
        return getTranslatedValue("speakers_screen_running_instructions_txt", speakers_screen_running_instructions_txt);
    }

    /**
     * Falls back to "stressTest".
     */
    public String getStressTest() {
        return getTranslatedValue("stressTest", stressTest);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSuccess_sms_send_txt() {
        return getTranslatedValue("success_sms_send_txt", success_sms_send_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSummary_page_offer_btn_txt() {
        return getTranslatedValue("summary_page_offer_btn_txt", summary_page_offer_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSummary_page_redo_failed_btn_txt() {
        return getTranslatedValue("summary_page_redo_failed_btn_txt", summary_page_redo_failed_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getSummary_page_title() {
        return getTranslatedValue("summary_page_title", summary_page_title);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTelephoto_camera_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_finish_fail_instructions_txt", telephoto_camera_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTelephoto_camera_screen_intro_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_intro_instructions_txt", telephoto_camera_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTelephoto_camera_screen_running_instructions_txt() {
        return getTranslatedValue("telephoto_camera_screen_running_instructions_txt", telephoto_camera_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getThe_app_requires_these_permissions() {
        return getTranslatedValue("the_app_requires_these_permissions", the_app_requires_these_permissions);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getThreed_touch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_finish_fail_instructions_txt", threed_touch_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getThreed_touch_screen_intro_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_intro_instructions_txt", threed_touch_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getThreed_touch_screen_running_instructions_txt() {
        return getTranslatedValue("threed_touch_screen_running_instructions_txt", threed_touch_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_accuracy_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_finish_fail_instructions_txt", touch_accuracy_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_accuracy_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_intro_instructions_txt", touch_accuracy_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_accuracy_screen_running_instructions_txt() {
        return getTranslatedValue("touch_accuracy_screen_running_instructions_txt", touch_accuracy_screen_running_instructions_txt);
    }

    public String getTouch_id_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_id_screen_finish_fail_instructions_txt", touch_id_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_id_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_id_screen_intro_instructions_txt", touch_id_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_id_screen_permission_dialog_msg_txt() {
        return getTranslatedValue("touch_id_screen_permission_dialog_msg_txt", touch_id_screen_permission_dialog_msg_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_id_screen_running_instructions_txt() {
        return getTranslatedValue("touch_id_screen_running_instructions_txt", touch_id_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("touch_screen_finish_fail_instructions_txt", touch_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_screen_intro_instructions_txt() {
        return getTranslatedValue("touch_screen_intro_instructions_txt", touch_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getTouch_screen_running_instructions_txt() {
        return getTranslatedValue("touch_screen_running_instructions_txt", touch_screen_running_instructions_txt);
    }

    /**
     * The vibration fields are declared at the end of the class. This getter reads one by name
     * with the usual fallback.
     */
    public String getVibration_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("vibration_screen_finish_fail_instructions_txt", vibration_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getVibration_screen_input_instructions_txt() {
        return getTranslatedValue("vibration_screen_input_instructions_txt", vibration_screen_input_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getVibration_screen_intro_instructions_txt() {
        return getTranslatedValue("vibration_screen_intro_instructions_txt", vibration_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getVibration_screen_running_instructions_txt() {
        return getTranslatedValue("vibration_screen_running_instructions_txt", vibration_screen_running_instructions_txt);
    }

    /**
     * Reads one of the water resistance fields declared at the end of the class.
     */
    public String getWater_resistance_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_finish_fail_instructions_txt", water_resistance_screen_finish_fail_instructions_txt);
    }

    /**
     * Also reads a field declared at the end of the class.
     */
    public String getWater_resistance_screen_intro_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_intro_instructions_txt", water_resistance_screen_intro_instructions_txt);
    }

    public String getWater_resistance_screen_running_0_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_0_btn_txt", water_resistance_screen_running_0_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_0_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_0_instructions_txt", water_resistance_screen_running_0_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_1_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_1_btn_txt", water_resistance_screen_running_1_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_1_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_1_instructions_txt", water_resistance_screen_running_1_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_2_btn_txt() {
        return getTranslatedValue("water_resistance_screen_running_2_btn_txt", water_resistance_screen_running_2_btn_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_2_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_2_instructions_txt", water_resistance_screen_running_2_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_3_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_3_instructions_txt", water_resistance_screen_running_3_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_4_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_4_instructions_txt", water_resistance_screen_running_4_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWater_resistance_screen_running_6_instructions_txt() {
        return getTranslatedValue("water_resistance_screen_running_6_instructions_txt", water_resistance_screen_running_6_instructions_txt);
    }




    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWifi_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wifi_screen_finish_fail_instructions_txt",wifi_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWifi_screen_intro_instructions_txt() {
        return getTranslatedValue("wifi_screen_intro_instructions_txt",wifi_screen_intro_instructions_txt);
    }


    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWifi_screen_permission_dialog_android_title_txt() {
        return getTranslatedValue("wifi_screen_permission_dialog_android_title_txt",wifi_screen_permission_dialog_android_title_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWifi_screen_running_instructions_txt() {
        return getTranslatedValue("wifi_screen_running_instructions_txt",wifi_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWired_charging_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_finish_fail_instructions_txt",wired_charging_screen_finish_fail_instructions_txt);
    }

    /**
     * Reads the same field with the same key as getwired_charging_screen_intro_instructions_txt
     * further down, so the two always return equal strings.
     */
    public String getWired_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_intro_instructions_txt",wired_charging_screen_intro_instructions_txt);
    }

    /**
     * Reads the same field as getwired_charging_screen_running_1_instructions_txt.
     */
    public String getWired_charging_screen_running_1_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_running_1_instructions_txt",wired_charging_screen_running_1_instructions_txt);
    }

    /**
     * Lower-case "w" variant. It has the same body and result as
     * getWired_charging_screen_intro_instructions_txt.
     */
    public String  getwired_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_intro_instructions_txt",wired_charging_screen_intro_instructions_txt);
    }

    /**
     * Lower-case "w" variant of getWired_charging_screen_running_1_instructions_txt, with
     * identical behaviour.
     */
    public String  getwired_charging_screen_running_1_instructions_txt() {
        return getTranslatedValue("wired_charging_screen_running_1_instructions_txt",wired_charging_screen_running_1_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWireless_charging_screen_bat_full_dialog_error_msg() {
        return getTranslatedValue("wireless_charging_screen_bat_full_dialog_error_msg",wireless_charging_screen_bat_full_dialog_error_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWireless_charging_screen_finish_fail_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_finish_fail_instructions_txt",wireless_charging_screen_finish_fail_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWireless_charging_screen_intro_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_intro_instructions_txt",wireless_charging_screen_intro_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWireless_charging_screen_no_charging_dialog_error_msg() {
        return getTranslatedValue("wireless_charging_screen_no_charging_dialog_error_msg",wireless_charging_screen_no_charging_dialog_error_msg);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public String getWireless_charging_screen_running_instructions_txt() {
        return getTranslatedValue("wireless_charging_screen_running_instructions_txt",wireless_charging_screen_running_instructions_txt);
    }

    /**
     * Falls back to its key through getTranslatedValue.
     */
    public  String getYou_must_allow_this_permission(){
        return getTranslatedValue("you_must_allow_this_permission",you_must_allow_this_permission);
    }

    /**
     * Whatever is set here, null included, is exactly what the getter returns, since that getter
     * skips getTranslatedValue.
     */
    public void setBack_press_text_press_back_text_end_test(String back_press_text_press_back_text_end_test) {
        this.back_press_text_press_back_text_end_test = back_press_text_press_back_text_end_test;
    }

    /**
     * Setting null or "" does not blank the text: the getter then returns the key and logs the
     * reason.
     */
    public void setBattery_screen_finish_fail_instructions_txt(String battery_screen_finish_fail_instructions_txt) {
        this.battery_screen_finish_fail_instructions_txt = battery_screen_finish_fail_instructions_txt;
    }

    /**
     * Replaces the parsed value. Gson does not call this method.
     */
    public void setBattery_screen_intro_instructions_txt(String battery_screen_intro_instructions_txt) {
        this.battery_screen_intro_instructions_txt = battery_screen_intro_instructions_txt;
    }

    /**
     * Replaces the parsed value. The getter applies its fallback on read.
     */
    public void setBattery_screen_running_instructions_txt(String battery_screen_running_instructions_txt) {
        this.battery_screen_running_instructions_txt = battery_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAlternative_back_camera_screen_finish_fail_instructions_txt(String alternative_back_camera_screen_finish_fail_instructions_txt) {
        this.alternative_back_camera_screen_finish_fail_instructions_txt = alternative_back_camera_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAlternative_back_camera_screen_intro_instructions_txt(String alternative_back_camera_screen_intro_instructions_txt) {
        this.alternative_back_camera_screen_intro_instructions_txt = alternative_back_camera_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAlternative_back_camera_screen_running_instructions_txt(String alternative_back_camera_screen_running_instructions_txt) {
        this.alternative_back_camera_screen_running_instructions_txt = alternative_back_camera_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBluetooth_screen_finish_fail_instructions_txt(String bluetooth_screen_finish_fail_instructions_txt) {
        this.bluetooth_screen_finish_fail_instructions_txt = bluetooth_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBluetooth_screen_intro_instructions_txt(String bluetooth_screen_intro_instructions_txt) {
        this.bluetooth_screen_intro_instructions_txt = bluetooth_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBluetooth_screen_running_instructions_txt(String bluetooth_screen_running_instructions_txt) {
        this.bluetooth_screen_running_instructions_txt = bluetooth_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBluetooth_screen_bluetooth_off_instructions_txt(String bluetooth_screen_bluetooth_off_instructions_txt) {
        this.bluetooth_screen_bluetooth_off_instructions_txt = bluetooth_screen_bluetooth_off_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBack_camera_screen_intro_instructions_txt(String back_camera_screen_intro_instructions_txt) {
        this.back_camera_screen_intro_instructions_txt = back_camera_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBack_camera_screen_running_instructions_txt(String back_camera_screen_running_instructions_txt) {
        this.back_camera_screen_running_instructions_txt = back_camera_screen_running_instructions_txt;
    }

    /**
     * Assigns the "txttwo" field.
     */
    public void setBluetooth_screen_bluetooth_off_instructions_txttwo(String bluetooth_screen_bluetooth_off_instructions_txttwo) {
        this.bluetooth_screen_bluetooth_off_instructions_txttwo = bluetooth_screen_bluetooth_off_instructions_txttwo;
    }

    /**
     * Assigns the field directly.
     */
    public void setBack_camera_screen_finish_fail_instructions_txt(String back_camera_screen_finish_fail_instructions_txt) {
        this.back_camera_screen_finish_fail_instructions_txt = back_camera_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAdvanced_mic_screen_finish_fail_instructions_txt(String advanced_mic_screen_finish_fail_instructions_txt) {
        this.advanced_mic_screen_finish_fail_instructions_txt = advanced_mic_screen_finish_fail_instructions_txt;
    }

    public void setAdvanced_mic_screen_intro_instructions_txt(String advanced_mic_screen_intro_instructions_txt) {
        this.advanced_mic_screen_intro_instructions_txt = advanced_mic_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAccelerometer_screen_finish_fail_instructions_txt(String accelerometer_screen_finish_fail_instructions_txt) {
        this.accelerometer_screen_finish_fail_instructions_txt = accelerometer_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAccelerometer_screen_intro_instructions_txt(String accelerometer_screen_intro_instructions_txt) {
        this.accelerometer_screen_intro_instructions_txt = accelerometer_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setAccelerometer_screen_running_instructions_txt(String accelerometer_screen_running_instructions_txt) {
        this.accelerometer_screen_running_instructions_txt = accelerometer_screen_running_instructions_txt;
    }


    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_attemp_connect(String broken_screen_attemp_connect) {
        this.broken_screen_attemp_connect = broken_screen_attemp_connect;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_connection_error_msg(String broken_screen_connection_error_msg) {
        this.broken_screen_connection_error_msg = broken_screen_connection_error_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_connection_error_title(String broken_screen_connection_error_title) {
        this.broken_screen_connection_error_title = broken_screen_connection_error_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_msg_moved_warning(String broken_screen_dialog_msg_moved_warning) {
        this.broken_screen_dialog_msg_moved_warning = broken_screen_dialog_msg_moved_warning;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_msg_no_internet_txt(String broken_screen_dialog_msg_no_internet_txt) {
        this.broken_screen_dialog_msg_no_internet_txt = broken_screen_dialog_msg_no_internet_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_msg_no_tester_device_connection_txt(String broken_screen_dialog_msg_no_tester_device_connection_txt) {
        this.broken_screen_dialog_msg_no_tester_device_connection_txt = broken_screen_dialog_msg_no_tester_device_connection_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_title_fail_blur_txt(String broken_screen_dialog_title_fail_blur_txt) {
        this.broken_screen_dialog_title_fail_blur_txt = broken_screen_dialog_title_fail_blur_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_title_fail_something_went_wrong(String broken_screen_dialog_title_fail_something_went_wrong) {
        this.broken_screen_dialog_title_fail_something_went_wrong = broken_screen_dialog_title_fail_something_went_wrong;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_title_no_internet_txt(String broken_screen_dialog_title_no_internet_txt) {
        this.broken_screen_dialog_title_no_internet_txt = broken_screen_dialog_title_no_internet_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_title_no_phone_detected(String broken_screen_dialog_title_no_phone_detected) {
        this.broken_screen_dialog_title_no_phone_detected = broken_screen_dialog_title_no_phone_detected;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_dialog_title_no_tester_device_connection_txt(String broken_screen_dialog_title_no_tester_device_connection_txt) {
        this.broken_screen_dialog_title_no_tester_device_connection_txt = broken_screen_dialog_title_no_tester_device_connection_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_blur_image(String broken_screen_finish_fail_blur_image) {
        this.broken_screen_finish_fail_blur_image = broken_screen_finish_fail_blur_image;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_blur_txt(String broken_screen_finish_fail_blur_txt) {
        this.broken_screen_finish_fail_blur_txt = broken_screen_finish_fail_blur_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_broken_txt(String broken_screen_finish_fail_broken_txt) {
        this.broken_screen_finish_fail_broken_txt = broken_screen_finish_fail_broken_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_canceled_by_user(String broken_screen_finish_fail_canceled_by_user) {
        this.broken_screen_finish_fail_canceled_by_user = broken_screen_finish_fail_canceled_by_user;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_instructions_txt(String broken_screen_finish_fail_instructions_txt) {
        this.broken_screen_finish_fail_instructions_txt = broken_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_no_phone(String broken_screen_finish_fail_no_phone) {
        this.broken_screen_finish_fail_no_phone = broken_screen_finish_fail_no_phone;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_finish_fail_server_error_txt(String broken_screen_finish_fail_server_error_txt) {
        this.broken_screen_finish_fail_server_error_txt = broken_screen_finish_fail_server_error_txt;
    }

    /**
     * Assigns the "sever" field, not the server-error one.
     */
    public void setBroken_screen_finish_fail_sever_txt(String broken_screen_finish_fail_sever_txt) {
        this.broken_screen_finish_fail_sever_txt = broken_screen_finish_fail_sever_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_intro_instructions_txt(String broken_screen_intro_instructions_txt) {
        this.broken_screen_intro_instructions_txt = broken_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_not_tested_yet(String broken_screen_not_tested_yet) {
        this.broken_screen_not_tested_yet = broken_screen_not_tested_yet;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_pending_finish_message(String broken_screen_pending_finish_message) {
        this.broken_screen_pending_finish_message = broken_screen_pending_finish_message;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_0_instructions_txt(String broken_screen_running_0_instructions_txt) {
        this.broken_screen_running_0_instructions_txt = broken_screen_running_0_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_1_(String broken_screen_running_1_) {
        this.broken_screen_running_1_ = broken_screen_running_1_;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_2_processing_image(String broken_screen_running_2_processing_image) {
        this.broken_screen_running_2_processing_image = broken_screen_running_2_processing_image;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_first_instructions_txt(String broken_screen_running_first_instructions_txt) {
        this.broken_screen_running_first_instructions_txt = broken_screen_running_first_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_first_share_friend_txt(String broken_screen_running_first_share_friend_txt) {
        this.broken_screen_running_first_share_friend_txt = broken_screen_running_first_share_friend_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_go_back(String broken_screen_running_go_back) {
        this.broken_screen_running_go_back = broken_screen_running_go_back;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_running_percentage_txt(String broken_screen_running_percentage_txt) {
        this.broken_screen_running_percentage_txt = broken_screen_running_percentage_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_share_here(String broken_screen_share_here) {
        this.broken_screen_share_here = broken_screen_share_here;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_status_title(String broken_screen_status_title) {
        this.broken_screen_status_title = broken_screen_status_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_first_title(String broken_screen_test_first_title) {
        this.broken_screen_test_first_title = broken_screen_test_first_title;
    }

    public void setBroken_screen_test_main_title(String broken_screen_test_main_title) {
        this.broken_screen_test_main_title = broken_screen_test_main_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_read_instructions_checkbox(String broken_screen_test_read_instructions_checkbox) {
        this.broken_screen_test_read_instructions_checkbox = broken_screen_test_read_instructions_checkbox;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_second_device_checkbox(String broken_screen_test_second_device_checkbox) {
        this.broken_screen_test_second_device_checkbox = broken_screen_test_second_device_checkbox;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_second_title(String broken_screen_test_second_title) {
        this.broken_screen_test_second_title = broken_screen_test_second_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_third_title(String broken_screen_test_third_title) {
        this.broken_screen_test_third_title = broken_screen_test_third_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_test_was_not_complete(String broken_screen_test_was_not_complete) {
        this.broken_screen_test_was_not_complete = broken_screen_test_was_not_complete;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_dialog_msg_moved_warning(String broken_screen_tester_dialog_msg_moved_warning) {
        this.broken_screen_tester_dialog_msg_moved_warning = broken_screen_tester_dialog_msg_moved_warning;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_finish_fail_instructions_txt(String broken_screen_tester_finish_fail_instructions_txt) {
        this.broken_screen_tester_finish_fail_instructions_txt = broken_screen_tester_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_finish_fail_instructions_txt_all_done(String broken_screen_tester_finish_fail_instructions_txt_all_done) {
        this.broken_screen_tester_finish_fail_instructions_txt_all_done = broken_screen_tester_finish_fail_instructions_txt_all_done;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_intro_instructions_txt(String broken_screen_tester_intro_instructions_txt) {
        this.broken_screen_tester_intro_instructions_txt = broken_screen_tester_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_intro_sub_title(String broken_screen_tester_intro_sub_title) {
        this.broken_screen_tester_intro_sub_title = broken_screen_tester_intro_sub_title;
    }

    public void setBroken_screen_tester_intro_title_txt(String broken_screen_tester_intro_title_txt) {
        this.broken_screen_tester_intro_title_txt = broken_screen_tester_intro_title_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_0_instructions_txt(String broken_screen_tester_running_0_instructions_txt) {
        this.broken_screen_tester_running_0_instructions_txt = broken_screen_tester_running_0_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_1_instructions_txt(String broken_screen_tester_running_1_instructions_txt) {
        this.broken_screen_tester_running_1_instructions_txt = broken_screen_tester_running_1_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_2_instructions_txt(String broken_screen_tester_running_2_instructions_txt) {
        this.broken_screen_tester_running_2_instructions_txt = broken_screen_tester_running_2_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_3_instructions_txt(String broken_screen_tester_running_3_instructions_txt) {
        this.broken_screen_tester_running_3_instructions_txt = broken_screen_tester_running_3_instructions_txt;
    }
//endregion

    public void setBroken_screen_tester_running_4_instructions_txt(String broken_screen_tester_running_4_instructions_txt) {
        // Assigns the field directly.
        this.broken_screen_tester_running_4_instructions_txt = broken_screen_tester_running_4_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_connecting(String broken_screen_tester_running_connecting) {
        this.broken_screen_tester_running_connecting = broken_screen_tester_running_connecting;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_fail_msg(String broken_screen_tester_running_fail_msg) {
        this.broken_screen_tester_running_fail_msg = broken_screen_tester_running_fail_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_fail_title(String broken_screen_tester_running_fail_title) {
        this.broken_screen_tester_running_fail_title = broken_screen_tester_running_fail_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_info2_title(String broken_screen_tester_running_info2_title) {
        this.broken_screen_tester_running_info2_title = broken_screen_tester_running_info2_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_info3_title(String broken_screen_tester_running_info3_title) {
        this.broken_screen_tester_running_info3_title = broken_screen_tester_running_info3_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_info_error(String broken_screen_tester_running_info_error) {
        this.broken_screen_tester_running_info_error = broken_screen_tester_running_info_error;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_info_title(String broken_screen_tester_running_info_title) {
        this.broken_screen_tester_running_info_title = broken_screen_tester_running_info_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_processing(String broken_screen_tester_running_processing) {
        this.broken_screen_tester_running_processing = broken_screen_tester_running_processing;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_success_msg(String broken_screen_tester_running_success_msg) {
        this.broken_screen_tester_running_success_msg = broken_screen_tester_running_success_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_success_title(String broken_screen_tester_running_success_title) {
        this.broken_screen_tester_running_success_title = broken_screen_tester_running_success_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_tester_running_title_txt(String broken_screen_tester_running_title_txt) {
        this.broken_screen_tester_running_title_txt = broken_screen_tester_running_title_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_waiting_for_result(String broken_screen_waiting_for_result) {
        this.broken_screen_waiting_for_result = broken_screen_waiting_for_result;
    }

    /**
     * Assigns the field directly.
     */
    public void setBroken_screen_warning_title_put_down_device_txt(String broken_screen_warning_title_put_down_device_txt) {
        this.broken_screen_warning_title_put_down_device_txt = broken_screen_warning_title_put_down_device_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setBst_screen_dont_worry_desc(String bst_screen_dont_worry_desc) {
        this.bst_screen_dont_worry_desc = bst_screen_dont_worry_desc;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_finish_fail_instructions_txt(String buttons_screen_finish_fail_instructions_txt) {
        this.buttons_screen_finish_fail_instructions_txt = buttons_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_intro_instructions_txt(String buttons_screen_intro_instructions_txt) {
        this.buttons_screen_intro_instructions_txt = buttons_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_0_instructions_txt(String buttons_screen_running_0_instructions_txt) {
        this.buttons_screen_running_0_instructions_txt = buttons_screen_running_0_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_1_instructions_txt(String buttons_screen_running_1_instructions_txt) {
        this.buttons_screen_running_1_instructions_txt = buttons_screen_running_1_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_2_instructions_txt(String buttons_screen_running_2_instructions_txt) {
        this.buttons_screen_running_2_instructions_txt = buttons_screen_running_2_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_3_instructions_txt(String buttons_screen_running_3_instructions_txt) {
        this.buttons_screen_running_3_instructions_txt = buttons_screen_running_3_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_4_instructions_txt(String buttons_screen_running_4_instructions_txt) {
        this.buttons_screen_running_4_instructions_txt = buttons_screen_running_4_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setButtons_screen_running_5_instructions_txt(String buttons_screen_running_5_instructions_txt) {
        this.buttons_screen_running_5_instructions_txt = buttons_screen_running_5_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCellular_screen_finish_fail_instructions_txt(String cellular_screen_finish_fail_instructions_txt) {
        this.cellular_screen_finish_fail_instructions_txt = cellular_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCellular_screen_intro_instructions_txt(String cellular_screen_intro_instructions_txt) {
        this.cellular_screen_intro_instructions_txt = cellular_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCellular_screen_running_instructions_txt(String cellular_screen_running_instructions_txt) {
        this.cellular_screen_running_instructions_txt = cellular_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCharger_screen_finish_fail_instructions_txt(String charger_screen_finish_fail_instructions_txt) {
        this.charger_screen_finish_fail_instructions_txt = charger_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCharger_screen_intro_instructions_txt(String charger_screen_intro_instructions_txt) {
        this.charger_screen_intro_instructions_txt = charger_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCharger_screen_running_instructions_txt(String charger_screen_running_instructions_txt) {
        this.charger_screen_running_instructions_txt = charger_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCompass_screen_finish_fail_instructions_txt(String compass_screen_finish_fail_instructions_txt) {
        this.compass_screen_finish_fail_instructions_txt = compass_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCompass_screen_intro_instructions_txt(String compass_screen_intro_instructions_txt) {
        this.compass_screen_intro_instructions_txt = compass_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCompass_screen_running_instructions_txt(String compass_screen_running_instructions_txt) {
        this.compass_screen_running_instructions_txt = compass_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setConnection_err_webview_msg(String connection_err_webview_msg) {
        this.connection_err_webview_msg = connection_err_webview_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setConnection_err_webview_title(String connection_err_webview_title) {
        this.connection_err_webview_title = connection_err_webview_title;
    }

    /**
     * A change here affects only CpuAndBatteryTexts objects built after it. Earlier ones already
     * hold the old String.
     */
    public void setCpu_and_battery_android_text_accuracy(String cpu_and_battery_android_text_accuracy) {
        this.cpu_and_battery_android_text_accuracy = cpu_and_battery_android_text_accuracy;
    }

    /**
     * Same timing as the other CPU and battery setters: seen by the next getCpuTranslation call.
     */
    public void setCpu_and_battery_android_text_applying_stress(String cpu_and_battery_android_text_applying_stress) {
        this.cpu_and_battery_android_text_applying_stress = cpu_and_battery_android_text_applying_stress;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_capacity_high_content(String cpu_and_battery_android_text_battery_capacity_high_content) {
        this.cpu_and_battery_android_text_battery_capacity_high_content = cpu_and_battery_android_text_battery_capacity_high_content;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_capacity_high_title(String cpu_and_battery_android_text_battery_capacity_high_title) {
        this.cpu_and_battery_android_text_battery_capacity_high_title = cpu_and_battery_android_text_battery_capacity_high_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_charge_test_general_error_content(String cpu_and_battery_android_text_battery_charge_test_general_error_content) {
        this.cpu_and_battery_android_text_battery_charge_test_general_error_content = cpu_and_battery_android_text_battery_charge_test_general_error_content;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_charge_test_general_error_title(String cpu_and_battery_android_text_battery_charge_test_general_error_title) {
        this.cpu_and_battery_android_text_battery_charge_test_general_error_title = cpu_and_battery_android_text_battery_charge_test_general_error_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_status_titile(String cpu_and_battery_android_text_battery_status_titile) {
        this.cpu_and_battery_android_text_battery_status_titile = cpu_and_battery_android_text_battery_status_titile;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_battery_temperature(String cpu_and_battery_android_text_battery_temperature) {
        this.cpu_and_battery_android_text_battery_temperature = cpu_and_battery_android_text_battery_temperature;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_btnDoneTxt(String cpu_and_battery_android_text_btnDoneTxt) {
        this.cpu_and_battery_android_text_btnDoneTxt = cpu_and_battery_android_text_btnDoneTxt;
    }

    /**
     * Sets what becomes the first CpuAndBatteryTexts argument on later builds.
     */
    public void setCpu_and_battery_android_text_charger_connected(String cpu_and_battery_android_text_charger_connected) {
        this.cpu_and_battery_android_text_charger_connected = cpu_and_battery_android_text_charger_connected;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_charger_disconnected(String cpu_and_battery_android_text_charger_disconnected) {
        this.cpu_and_battery_android_text_charger_disconnected = cpu_and_battery_android_text_charger_disconnected;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_cpu_load(String cpu_and_battery_android_text_cpu_load) {
        this.cpu_and_battery_android_text_cpu_load = cpu_and_battery_android_text_cpu_load;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_cpu_status_titile(String cpu_and_battery_android_text_cpu_status_titile) {
        this.cpu_and_battery_android_text_cpu_status_titile = cpu_and_battery_android_text_cpu_status_titile;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_cpu_temperature(String cpu_and_battery_android_text_cpu_temperature) {
        this.cpu_and_battery_android_text_cpu_temperature = cpu_and_battery_android_text_cpu_temperature;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_current_ma_h(String cpu_and_battery_android_text_current_ma_h) {
        this.cpu_and_battery_android_text_current_ma_h = cpu_and_battery_android_text_current_ma_h;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_device_charging_error(String cpu_and_battery_android_text_device_charging_error) {
        this.cpu_and_battery_android_text_device_charging_error = cpu_and_battery_android_text_device_charging_error;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_discharge_error(String cpu_and_battery_android_text_discharge_error) {
        this.cpu_and_battery_android_text_discharge_error = cpu_and_battery_android_text_discharge_error;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_charger_detected(String cpu_and_battery_android_text_error_charger_detected) {
        this.cpu_and_battery_android_text_error_charger_detected = cpu_and_battery_android_text_error_charger_detected;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_charger_disc_detected(String cpu_and_battery_android_text_error_charger_disc_detected) {
        this.cpu_and_battery_android_text_error_charger_disc_detected = cpu_and_battery_android_text_error_charger_disc_detected;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_device_not_connected_content(String cpu_and_battery_android_text_error_device_not_connected_content) {
        this.cpu_and_battery_android_text_error_device_not_connected_content = cpu_and_battery_android_text_error_device_not_connected_content;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_device_not_connected_title(String cpu_and_battery_android_text_error_device_not_connected_title) {
        this.cpu_and_battery_android_text_error_device_not_connected_title = cpu_and_battery_android_text_error_device_not_connected_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_device_not_connected_wireless_content(String cpu_and_battery_android_text_error_device_not_connected_wireless_content) {
        this.cpu_and_battery_android_text_error_device_not_connected_wireless_content = cpu_and_battery_android_text_error_device_not_connected_wireless_content;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_no_interruptions(String cpu_and_battery_android_text_error_no_interruptions) {
        this.cpu_and_battery_android_text_error_no_interruptions = cpu_and_battery_android_text_error_no_interruptions;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_error_test_interrupted(String cpu_and_battery_android_text_error_test_interrupted) {
        this.cpu_and_battery_android_text_error_test_interrupted = cpu_and_battery_android_text_error_test_interrupted;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_exit_click_back(String cpu_and_battery_android_text_exit_click_back) {
        this.cpu_and_battery_android_text_exit_click_back = cpu_and_battery_android_text_exit_click_back;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_gathering_data_about_battery(String cpu_and_battery_android_text_gathering_data_about_battery) {
        this.cpu_and_battery_android_text_gathering_data_about_battery = cpu_and_battery_android_text_gathering_data_about_battery;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_gathering_data_about_battery_wireless(String cpu_and_battery_android_text_gathering_data_about_battery_wireless) {
        this.cpu_and_battery_android_text_gathering_data_about_battery_wireless = cpu_and_battery_android_text_gathering_data_about_battery_wireless;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_mah(String cpu_and_battery_android_text_mah) {
        this.cpu_and_battery_android_text_mah = cpu_and_battery_android_text_mah;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_manufacturer(String cpu_and_battery_android_text_manufacturer) {
        this.cpu_and_battery_android_text_manufacturer = cpu_and_battery_android_text_manufacturer;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_ok(String cpu_and_battery_android_text_ok) {
        this.cpu_and_battery_android_text_ok = cpu_and_battery_android_text_ok;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_on_percent_down_while_charging(String cpu_and_battery_android_text_on_percent_down_while_charging) {
        this.cpu_and_battery_android_text_on_percent_down_while_charging = cpu_and_battery_android_text_on_percent_down_while_charging;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_resultBad(String cpu_and_battery_android_text_resultBad) {
        this.cpu_and_battery_android_text_resultBad = cpu_and_battery_android_text_resultBad;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_resultGood(String cpu_and_battery_android_text_resultGood) {
        this.cpu_and_battery_android_text_resultGood = cpu_and_battery_android_text_resultGood;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_test_done_title(String cpu_and_battery_android_text_test_done_title) {
        this.cpu_and_battery_android_text_test_done_title = cpu_and_battery_android_text_test_done_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_test_error(String cpu_and_battery_android_text_test_error) {
        this.cpu_and_battery_android_text_test_error = cpu_and_battery_android_text_test_error;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_and_battery_android_text_voltage(String cpu_and_battery_android_text_voltage) {
        this.cpu_and_battery_android_text_voltage = cpu_and_battery_android_text_voltage;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_screen_finish_fail_instructions_txt(String cpu_screen_finish_fail_instructions_txt) {
        this.cpu_screen_finish_fail_instructions_txt = cpu_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_screen_intro_instructions_txt(String cpu_screen_intro_instructions_txt) {
        this.cpu_screen_intro_instructions_txt = cpu_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setCpu_screen_running_instructions_txt(String cpu_screen_running_instructions_txt) {
        this.cpu_screen_running_instructions_txt = cpu_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDead_pixels_screen_finish_fail_instructions_txt(String dead_pixels_screen_finish_fail_instructions_txt) {
        this.dead_pixels_screen_finish_fail_instructions_txt = dead_pixels_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDead_pixels_screen_intro_instructions_txt(String dead_pixels_screen_intro_instructions_txt) {
        this.dead_pixels_screen_intro_instructions_txt = dead_pixels_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDead_pixels_screen_running_alert_fail_txt(String dead_pixels_screen_running_alert_fail_txt) {
        this.dead_pixels_screen_running_alert_fail_txt = dead_pixels_screen_running_alert_fail_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDead_pixels_screen_running_alert_ok_txt(String dead_pixels_screen_running_alert_ok_txt) {
        this.dead_pixels_screen_running_alert_ok_txt = dead_pixels_screen_running_alert_ok_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDead_pixels_screen_running_alert_title_txt(String dead_pixels_screen_running_alert_title_txt) {
        this.dead_pixels_screen_running_alert_title_txt = dead_pixels_screen_running_alert_title_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setDialog_broken_screen_intro_read_instructions_text(String dialog_broken_screen_intro_read_instructions_text) {
        this.dialog_broken_screen_intro_read_instructions_text = dialog_broken_screen_intro_read_instructions_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setDialog_broken_screen_intro_read_instructions_title(String dialog_broken_screen_intro_read_instructions_title) {
        this.dialog_broken_screen_intro_read_instructions_title = dialog_broken_screen_intro_read_instructions_title;
    }

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_fail_dialog_msg_txt(String global_fail_dialog_msg_txt) {
		this.global_fail_dialog_msg_txt = global_fail_dialog_msg_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_btn_no(String global_btn_no) {
		this.global_btn_no = global_btn_no;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_headphones_dialog_error_txt(String global_headphones_dialog_error_txt) {
		this.global_headphones_dialog_error_txt = global_headphones_dialog_error_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_submit_dialog_error_msg(String global_submit_dialog_error_msg) {
		this.global_submit_dialog_error_msg = global_submit_dialog_error_msg;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setDialog_broken_screen_share_link_text(String dialog_broken_screen_share_link_text) {
		this.dialog_broken_screen_share_link_text = dialog_broken_screen_share_link_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGps_screen_finish_fail_instructions_txt(String gps_screen_finish_fail_instructions_txt) {
		this.gps_screen_finish_fail_instructions_txt = gps_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGyroscope_screen_finish_fail_instructions_txt(String gyroscope_screen_finish_fail_instructions_txt) {
		this.gyroscope_screen_finish_fail_instructions_txt = gyroscope_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_submit_dialog_error_title(String global_submit_dialog_error_title) {
		this.global_submit_dialog_error_title = global_submit_dialog_error_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_imei_dialog_title(String global_imei_dialog_title) {
		this.global_imei_dialog_title = global_imei_dialog_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_offline_alert_msg_txt(String global_offline_alert_msg_txt) {
		this.global_offline_alert_msg_txt = global_offline_alert_msg_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_start_text_start(String global_start_text_start) {
		this.global_start_text_start = global_start_text_start;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_btn_yes(String global_btn_yes) {
		this.global_btn_yes = global_btn_yes;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGps_screen_intro_instructions_txt(String gps_screen_intro_instructions_txt) {
		this.gps_screen_intro_instructions_txt = gps_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGps_screen_running_instructions_txt(String gps_screen_running_instructions_txt) {
		this.gps_screen_running_instructions_txt = gps_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_label_next_test_is_txt(String global_label_next_test_is_txt) {
		this.global_label_next_test_is_txt = global_label_next_test_is_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGyroscope_screen_intro_instructions_txt(String gyroscope_screen_intro_instructions_txt) {
		this.gyroscope_screen_intro_instructions_txt = gyroscope_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_btn_text_continue(String global_btn_text_continue) {
		this.global_btn_text_continue = global_btn_text_continue;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_go_to_settings_text(String global_go_to_settings_text) {
		this.global_go_to_settings_text = global_go_to_settings_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setHeadphones_screen_finish_fail_instructions_txt(String headphones_screen_finish_fail_instructions_txt) {
		this.headphones_screen_finish_fail_instructions_txt = headphones_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFetch_imei_service_msg_txt(String fetch_imei_service_msg_txt) {
		this.fetch_imei_service_msg_txt = fetch_imei_service_msg_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_finish_broken_screen_pass_title(String global_finish_broken_screen_pass_title) {
		this.global_finish_broken_screen_pass_title = global_finish_broken_screen_pass_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setHeadphones_screen_intro_instructions_txt(String headphones_screen_intro_instructions_txt) {
		this.headphones_screen_intro_instructions_txt = headphones_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setHeadphones_screen_running_instructions_txt(String headphones_screen_running_instructions_txt) {
		this.headphones_screen_running_instructions_txt = headphones_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_slide_4_text_num_name(String intro_broken_screen_slide_4_text_num_name) {
		this.intro_broken_screen_slide_4_text_num_name = intro_broken_screen_slide_4_text_num_name;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_label_close(String global_label_close) {
		this.global_label_close = global_label_close;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_tests_accelerometer_txt(String main_screen_tests_accelerometer_txt) {
		this.main_screen_tests_accelerometer_txt = main_screen_tests_accelerometer_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFace_id_screen_finish_fail_instructions_txt(String face_id_screen_finish_fail_instructions_txt) {
		this.face_id_screen_finish_fail_instructions_txt = face_id_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFace_id_screen_running_instructions_txt(String face_id_screen_running_instructions_txt) {
		this.face_id_screen_running_instructions_txt = face_id_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFace_id_screen_try_again_instructions_txt(String face_id_screen_try_again_instructions_txt) {
		this.face_id_screen_try_again_instructions_txt = face_id_screen_try_again_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_info_5_instruction_text(String intro_broken_screen_info_5_instruction_text) {
		this.intro_broken_screen_info_5_instruction_text = intro_broken_screen_info_5_instruction_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_submit_test_custom_labz(String main_screen_submit_test_custom_labz) {
		this.main_screen_submit_test_custom_labz = main_screen_submit_test_custom_labz;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_label_finish(String global_label_finish) {
		this.global_label_finish = global_label_finish;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_slide_2_text_num_name(String intro_broken_screen_slide_2_text_num_name) {
		this.intro_broken_screen_slide_2_text_num_name = intro_broken_screen_slide_2_text_num_name;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFront_camera_screen_intro_instructions_txt(String front_camera_screen_intro_instructions_txt) {
		this.front_camera_screen_intro_instructions_txt = front_camera_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_offline_alert_title_txt(String global_offline_alert_title_txt) {
		this.global_offline_alert_title_txt = global_offline_alert_title_txt;
	}

	public void setLed_flash_screen_input_instructions_txt(String led_flash_screen_input_instructions_txt) {
		this.led_flash_screen_input_instructions_txt = led_flash_screen_input_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLed_flash_screen_intro_instructions_txt(String led_flash_screen_intro_instructions_txt) {
		this.led_flash_screen_intro_instructions_txt = led_flash_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_sound_txt(String main_screen_categories_sound_txt) {
		this.main_screen_categories_sound_txt = main_screen_categories_sound_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setEarpiece_screen_input_instructions_txt(String earpiece_screen_input_instructions_txt) {
		this.earpiece_screen_input_instructions_txt = earpiece_screen_input_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_connectivity_txt(String main_screen_categories_connectivity_txt) {
		this.main_screen_categories_connectivity_txt = main_screen_categories_connectivity_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFetch_imei_service_title_txt(String fetch_imei_service_title_txt) {
		this.fetch_imei_service_title_txt = fetch_imei_service_title_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_camera_txt(String main_screen_categories_camera_txt) {
		this.main_screen_categories_camera_txt = main_screen_categories_camera_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_dismiss_text(String global_dismiss_text) {
		this.global_dismiss_text = global_dismiss_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_slide_3_text_num_name(String intro_broken_screen_slide_3_text_num_name) {
		this.intro_broken_screen_slide_3_text_num_name = intro_broken_screen_slide_3_text_num_name;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_btn_clear_text(String global_btn_clear_text) {
		this.global_btn_clear_text = global_btn_clear_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setDialog_broken_screen_share_link_title(String dialog_broken_screen_share_link_title) {
		this.dialog_broken_screen_share_link_title = dialog_broken_screen_share_link_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_permission_msg_txt(String global_permission_msg_txt) {
		this.global_permission_msg_txt = global_permission_msg_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFront_camera_screen_finish_fail_instructions_txt(String front_camera_screen_finish_fail_instructions_txt) {
		this.front_camera_screen_finish_fail_instructions_txt = front_camera_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setEarpiece_screen_finish_fail_instructions_txt(String earpiece_screen_finish_fail_instructions_txt) {
		this.earpiece_screen_finish_fail_instructions_txt = earpiece_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setEarpiece_screen_running_instructions_txt(String earpiece_screen_running_instructions_txt) {
		this.earpiece_screen_running_instructions_txt = earpiece_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGyroscope_screen_running_instructions_txt(String gyroscope_screen_running_instructions_txt) {
		this.gyroscope_screen_running_instructions_txt = gyroscope_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_submit_to_labz_(String main_screen_submit_to_labz_) {
		this.main_screen_submit_to_labz_ = main_screen_submit_to_labz_;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_intro_begin_txt(String global_intro_begin_txt) {
		this.global_intro_begin_txt = global_intro_begin_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_time_left_lbl_txt(String global_time_left_lbl_txt) {
		this.global_time_left_lbl_txt = global_time_left_lbl_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGps_screen_permission_dialog_android_title_txt(String gps_screen_permission_dialog_android_title_txt) {
		this.gps_screen_permission_dialog_android_title_txt = gps_screen_permission_dialog_android_title_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_must_complete_title(String global_must_complete_title) {
		this.global_must_complete_title = global_must_complete_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_share_app(String global_share_app) {
		this.global_share_app = global_share_app;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLed_flash_screen_running_instructions_txt(String led_flash_screen_running_instructions_txt) {
		this.led_flash_screen_running_instructions_txt = led_flash_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_screen_txt(String main_screen_categories_screen_txt) {
		this.main_screen_categories_screen_txt = main_screen_categories_screen_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_hardware_txt(String main_screen_categories_hardware_txt) {
		this.main_screen_categories_hardware_txt = main_screen_categories_hardware_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLed_flash_screen_finish_fail_instructions_txt(String led_flash_screen_finish_fail_instructions_txt) {
		this.led_flash_screen_finish_fail_instructions_txt = led_flash_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLight_sensor_screen_finish_fail_instructions_txt(String light_sensor_screen_finish_fail_instructions_txt) {
		this.light_sensor_screen_finish_fail_instructions_txt = light_sensor_screen_finish_fail_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLight_sensor_screen_running_1_instructions_txt(String light_sensor_screen_running_1_instructions_txt) {
		this.light_sensor_screen_running_1_instructions_txt = light_sensor_screen_running_1_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLight_sensor_screen_running_instructions_txt(String light_sensor_screen_running_instructions_txt) {
		this.light_sensor_screen_running_instructions_txt = light_sensor_screen_running_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_ok_confirm_text(String global_ok_confirm_text) {
		this.global_ok_confirm_text = global_ok_confirm_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_motion_txt(String main_screen_categories_motion_txt) {
		this.main_screen_categories_motion_txt = main_screen_categories_motion_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setLight_sensor_screen_intro_instructions_txt(String light_sensor_screen_intro_instructions_txt) {
		this.light_sensor_screen_intro_instructions_txt = light_sensor_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_label_try_again(String global_label_try_again) {
		this.global_label_try_again = global_label_try_again;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_btn_retry_txt(String global_btn_retry_txt) {
		this.global_btn_retry_txt = global_btn_retry_txt;
	}

	/**
	 * Changes the last argument of every CpuAndBatteryTexts built afterwards, as well as the
	 * result of getGlobal_btn_cancel_txt.
	 */
	public void setGlobal_btn_cancel_txt(String global_btn_cancel_txt) {
		this.global_btn_cancel_txt = global_btn_cancel_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setDialog_broken_screen_send_link(String dialog_broken_screen_send_link) {
		this.dialog_broken_screen_send_link = dialog_broken_screen_send_link;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_intro_skip_txt(String global_intro_skip_txt) {
		this.global_intro_skip_txt = global_intro_skip_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFace_id_screen_intro_instructions_txt(String face_id_screen_intro_instructions_txt) {
		this.face_id_screen_intro_instructions_txt = face_id_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_help_found_a_problem(String global_help_found_a_problem) {
		this.global_help_found_a_problem = global_help_found_a_problem;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_phone_dialog_error_txt(String global_phone_dialog_error_txt) {
		this.global_phone_dialog_error_txt = global_phone_dialog_error_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_select_a_category(String main_screen_categories_select_a_category) {
		this.main_screen_categories_select_a_category = main_screen_categories_select_a_category;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setEarpiece_screen_intro_instructions_txt(String earpiece_screen_intro_instructions_txt) {
		this.earpiece_screen_intro_instructions_txt = earpiece_screen_intro_instructions_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_select_a_category_completed_all_tests(String main_screen_categories_select_a_category_completed_all_tests) {
		this.main_screen_categories_select_a_category_completed_all_tests = main_screen_categories_select_a_category_completed_all_tests;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_categories_select_a_category_tests_remained(String main_screen_categories_select_a_category_tests_remained) {
		this.main_screen_categories_select_a_category_tests_remained = main_screen_categories_select_a_category_tests_remained;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_skip_dialog_msg_txt(String global_skip_dialog_msg_txt) {
		this.global_skip_dialog_msg_txt = global_skip_dialog_msg_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_submit_test_button_title(String main_screen_submit_test_button_title) {
		this.main_screen_submit_test_button_title = main_screen_submit_test_button_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_finish_pass_subtitle(String global_finish_pass_subtitle) {
		this.global_finish_pass_subtitle = global_finish_pass_subtitle;
	}

	/**
	 * getLang returns this value unchanged, so null stays null for callers.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_finish_pass_title(String global_finish_pass_title) {
		this.global_finish_pass_title = global_finish_pass_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_please_wait_title_txt(String global_please_wait_title_txt) {
		this.global_please_wait_title_txt = global_please_wait_title_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_info_4_instruction_text(String intro_broken_screen_info_4_instruction_text) {
		this.intro_broken_screen_info_4_instruction_text = intro_broken_screen_info_4_instruction_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_label_next_test_txt(String global_label_next_test_txt) {
		this.global_label_next_test_txt = global_label_next_test_txt;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setGlobal_finish_fail_title(String global_finish_fail_title) {
		this.global_finish_fail_title = global_finish_fail_title;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setMain_screen_submit_test_custom_labz_labz(String main_screen_submit_test_custom_labz_labz) {
		this.main_screen_submit_test_custom_labz_labz = main_screen_submit_test_custom_labz_labz;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setHello_test(String hello_test) {
		this.hello_test = hello_test;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_info_3_instruction_text(String intro_broken_screen_info_3_instruction_text) {
		this.intro_broken_screen_info_3_instruction_text = intro_broken_screen_info_3_instruction_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_slide_5_text_num_name(String intro_broken_screen_slide_5_text_num_name) {
		this.intro_broken_screen_slide_5_text_num_name = intro_broken_screen_slide_5_text_num_name;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_info_1_instruction_text(String intro_broken_screen_info_1_instruction_text) {
		this.intro_broken_screen_info_1_instruction_text = intro_broken_screen_info_1_instruction_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_slide_1_text_num_name(String intro_broken_screen_slide_1_text_num_name) {
		this.intro_broken_screen_slide_1_text_num_name = intro_broken_screen_slide_1_text_num_name;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setIntro_broken_screen_info_2_instruction_text(String intro_broken_screen_info_2_instruction_text) {
		this.intro_broken_screen_info_2_instruction_text = intro_broken_screen_info_2_instruction_text;
	}

	/**
	 * Assigns the field directly.
	 */
	public void setFront_camera_screen_running_instructions_txt(String front_camera_screen_running_instructions_txt) {
		this.front_camera_screen_running_instructions_txt = front_camera_screen_running_instructions_txt;
	}

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_quickTest_txt(String main_screen_tests_quickTest_txt) {
        this.main_screen_tests_quickTest_txt = main_screen_tests_quickTest_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_check_group_txt(String main_screen_tests_check_group_txt) {
        this.main_screen_tests_check_group_txt = main_screen_tests_check_group_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setOk_got_it(String ok_got_it) {
        this.ok_got_it = ok_got_it;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_front_camera_txt(String main_screen_tests_front_camera_txt) {
        this.main_screen_tests_front_camera_txt = main_screen_tests_front_camera_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_back_camera_txt(String main_screen_tests_back_camera_txt) {
        this.main_screen_tests_back_camera_txt = main_screen_tests_back_camera_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_advanced_mic_txt(String main_screen_tests_advanced_mic_txt) {
        this.main_screen_tests_advanced_mic_txt = main_screen_tests_advanced_mic_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_headphones_txt(String main_screen_tests_headphones_txt) {
        this.main_screen_tests_headphones_txt = main_screen_tests_headphones_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_charging_txt(String main_screen_tests_charging_txt) {
        this.main_screen_tests_charging_txt = main_screen_tests_charging_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_charger_txt(String main_screen_tests_charger_txt) {
        this.main_screen_tests_charger_txt = main_screen_tests_charger_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_battery_txt(String main_screen_tests_battery_txt) {
        this.main_screen_tests_battery_txt = main_screen_tests_battery_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_vibration_txt(String main_screen_tests_vibration_txt) {
        this.main_screen_tests_vibration_txt = main_screen_tests_vibration_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_bluetooth_txt(String main_screen_tests_bluetooth_txt) {
        this.main_screen_tests_bluetooth_txt = main_screen_tests_bluetooth_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_wifi_txt(String main_screen_tests_wifi_txt) {
        this.main_screen_tests_wifi_txt = main_screen_tests_wifi_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_cellular_txt(String main_screen_tests_cellular_txt) {
        this.main_screen_tests_cellular_txt = main_screen_tests_cellular_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_gps_txt(String main_screen_tests_gps_txt) {
        this.main_screen_tests_gps_txt = main_screen_tests_gps_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_gyroscope_txt(String main_screen_tests_gyroscope_txt) {
        this.main_screen_tests_gyroscope_txt = main_screen_tests_gyroscope_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_compass_txt(String main_screen_tests_compass_txt) {
        this.main_screen_tests_compass_txt = main_screen_tests_compass_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_light_sensor_txt(String main_screen_tests_light_sensor_txt) {
        this.main_screen_tests_light_sensor_txt = main_screen_tests_light_sensor_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_water_resistance_txt(String main_screen_tests_water_resistance_txt) {
        this.main_screen_tests_water_resistance_txt = main_screen_tests_water_resistance_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_pinch_txt(String main_screen_tests_pinch_txt) {
        this.main_screen_tests_pinch_txt = main_screen_tests_pinch_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_microphone_txt(String main_screen_tests_microphone_txt) {
        this.main_screen_tests_microphone_txt = main_screen_tests_microphone_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_proximity_txt(String main_screen_tests_proximity_txt) {
        this.main_screen_tests_proximity_txt = main_screen_tests_proximity_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_phone_call_txt(String main_screen_tests_phone_call_txt) {
        this.main_screen_tests_phone_call_txt = main_screen_tests_phone_call_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_speaker_txt(String main_screen_tests_speaker_txt) {
        this.main_screen_tests_speaker_txt = main_screen_tests_speaker_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_multi_camera_front_txt(String main_screen_tests_multi_camera_front_txt) {
        this.main_screen_tests_multi_camera_front_txt = main_screen_tests_multi_camera_front_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_qr_front_camera_txt(String main_screen_tests_qr_front_camera_txt) {
        this.main_screen_tests_qr_front_camera_txt = main_screen_tests_qr_front_camera_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_multi_camera_main_txt(String main_screen_tests_multi_camera_main_txt) {
        this.main_screen_tests_multi_camera_main_txt = main_screen_tests_multi_camera_main_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_touch_screen_txt(String main_screen_tests_touch_screen_txt) {
        this.main_screen_tests_touch_screen_txt = main_screen_tests_touch_screen_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_buttons_txt(String main_screen_tests_buttons_txt) {
        this.main_screen_tests_buttons_txt = main_screen_tests_buttons_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_touch_id_txt(String main_screen_tests_touch_id_txt) {
        this.main_screen_tests_touch_id_txt = main_screen_tests_touch_id_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_face_id_txt(String main_screen_tests_face_id_txt) {
        this.main_screen_tests_face_id_txt = main_screen_tests_face_id_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_earpiece_txt(String main_screen_tests_earpiece_txt) {
        this.main_screen_tests_earpiece_txt = main_screen_tests_earpiece_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_led_flash_txt(String main_screen_tests_led_flash_txt) {
        this.main_screen_tests_led_flash_txt = main_screen_tests_led_flash_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_broken_screen_txt(String main_screen_tests_broken_screen_txt) {
        this.main_screen_tests_broken_screen_txt = main_screen_tests_broken_screen_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_wireless_charging_txt(String main_screen_tests_wireless_charging_txt) {
        this.main_screen_tests_wireless_charging_txt = main_screen_tests_wireless_charging_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_alternative_back_camera_txt(String main_screen_tests_alternative_back_camera_txt) {
        this.main_screen_tests_alternative_back_camera_txt = main_screen_tests_alternative_back_camera_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_telephoto_camera_txt(String main_screen_tests_telephoto_camera_txt) {
        this.main_screen_tests_telephoto_camera_txt = main_screen_tests_telephoto_camera_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_touch_accuracy_txt(String main_screen_tests_touch_accuracy_txt) {
        this.main_screen_tests_touch_accuracy_txt = main_screen_tests_touch_accuracy_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_dead_pixels_txt(String main_screen_tests_dead_pixels_txt) {
        this.main_screen_tests_dead_pixels_txt = main_screen_tests_dead_pixels_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMain_screen_tests_threed_touch_txt(String main_screen_tests_threed_touch_txt) {
        this.main_screen_tests_threed_touch_txt = main_screen_tests_threed_touch_txt;
    }

    /**
     * Example: setting "" here makes getNumber_zero_text return "number_zero_text".
     */
    public void setNumber_zero_text(String number_zero_text) {
        this.number_zero_text = number_zero_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_one_text(String number_one_text) {
        this.number_one_text = number_one_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_two_text(String number_two_text) {
        this.number_two_text = number_two_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_three_text(String number_three_text) {
        this.number_three_text = number_three_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_four_text(String number_four_text) {
        this.number_four_text = number_four_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_five_text(String number_five_text) {
        this.number_five_text = number_five_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_six_text(String number_six_text) {
        this.number_six_text = number_six_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_seven_text(String number_seven_text) {
        this.number_seven_text = number_seven_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_eight_text(String number_eight_text) {
        this.number_eight_text = number_eight_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setNumber_nine_text(String number_nine_text) {
        this.number_nine_text = number_nine_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_type_cam_mic_text(String manual_mic_test_type_cam_mic_text) {
        this.manual_mic_test_type_cam_mic_text = manual_mic_test_type_cam_mic_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_type_mic_text(String manual_mic_test_type_mic_text) {
        this.manual_mic_test_type_mic_text = manual_mic_test_type_mic_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_start_record(String manual_mic_test_rec_btn_state_start_record) {
        this.manual_mic_test_rec_btn_state_start_record = manual_mic_test_rec_btn_state_start_record;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_start_media(String manual_mic_test_rec_btn_state_start_media) {
        this.manual_mic_test_rec_btn_state_start_media = manual_mic_test_rec_btn_state_start_media;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_stop_record(String manual_mic_test_rec_btn_state_stop_record) {
        this.manual_mic_test_rec_btn_state_stop_record = manual_mic_test_rec_btn_state_stop_record;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_playing_media(String manual_mic_test_rec_btn_state_playing_media) {
        this.manual_mic_test_rec_btn_state_playing_media = manual_mic_test_rec_btn_state_playing_media;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_rate_mic(String manual_mic_test_rec_btn_state_rate_mic) {
        this.manual_mic_test_rec_btn_state_rate_mic = manual_mic_test_rec_btn_state_rate_mic;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_done(String manual_mic_test_rec_btn_state_done) {
        this.manual_mic_test_rec_btn_state_done = manual_mic_test_rec_btn_state_done;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_rec_btn_state_stop_media(String manual_mic_test_rec_btn_state_stop_media) {
        this.manual_mic_test_rec_btn_state_stop_media = manual_mic_test_rec_btn_state_stop_media;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_mic_test_page_text_explain_main(String manual_mic_test_mic_test_page_text_explain_main) {
        this.manual_mic_test_mic_test_page_text_explain_main = manual_mic_test_mic_test_page_text_explain_main;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_record_msg_text_error_media_play_general(String manual_mic_test_record_msg_text_error_media_play_general) {
        this.manual_mic_test_record_msg_text_error_media_play_general = manual_mic_test_record_msg_text_error_media_play_general;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_record_msg_text_error_record(String manual_mic_test_record_msg_text_error_record) {
        this.manual_mic_test_record_msg_text_error_record = manual_mic_test_record_msg_text_error_record;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_record_msg_text_error_record_general(String manual_mic_test_record_msg_text_error_record_general) {
        this.manual_mic_test_record_msg_text_error_record_general = manual_mic_test_record_msg_text_error_record_general;
    }

    /**
     * Assigns the field directly.
     */
    public void setManual_mic_test_record_msg_text_error_record_play(String manual_mic_test_record_msg_text_error_record_play) {
        this.manual_mic_test_record_msg_text_error_record_play = manual_mic_test_record_msg_text_error_record_play;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_intro_instructions_txt(String microphone_screen_ios_intro_instructions_txt) {
        this.microphone_screen_ios_intro_instructions_txt = microphone_screen_ios_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_finish_fail_instructions_txt(String microphone_screen_ios_finish_fail_instructions_txt) {
        this.microphone_screen_ios_finish_fail_instructions_txt = microphone_screen_ios_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_running_0_instructions_txt(String microphone_screen_ios_running_0_instructions_txt) {
        this.microphone_screen_ios_running_0_instructions_txt = microphone_screen_ios_running_0_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_running_1_instructions_txt(String microphone_screen_ios_running_1_instructions_txt) {
        this.microphone_screen_ios_running_1_instructions_txt = microphone_screen_ios_running_1_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_running_2_instructions_txt(String microphone_screen_ios_running_2_instructions_txt) {
        this.microphone_screen_ios_running_2_instructions_txt = microphone_screen_ios_running_2_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMicrophone_screen_ios_running_instructions_txt(String microphone_screen_ios_running_instructions_txt) {
        this.microphone_screen_ios_running_instructions_txt = microphone_screen_ios_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setProximity_screen_intro_instructions_txt(String proximity_screen_intro_instructions_txt) {
        this.proximity_screen_intro_instructions_txt = proximity_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setProximity_screen_finish_fail_instructions_txt(String proximity_screen_finish_fail_instructions_txt) {
        this.proximity_screen_finish_fail_instructions_txt = proximity_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPhone_call_screen_intro_instructions_txt(String phone_call_screen_intro_instructions_txt) {
        this.phone_call_screen_intro_instructions_txt = phone_call_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPhone_call_screen_running_instructions_txt(String phone_call_screen_running_instructions_txt) {
        this.phone_call_screen_running_instructions_txt = phone_call_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPhone_call_screen_finish_fail_instructions_txt(String phone_call_screen_finish_fail_instructions_txt) {
        this.phone_call_screen_finish_fail_instructions_txt = phone_call_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_camera_front_intro_instructions_txt(String multi_camera_front_intro_instructions_txt) {
        this.multi_camera_front_intro_instructions_txt = multi_camera_front_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_camera_front_finish_fail_instructions_txt(String multi_camera_front_finish_fail_instructions_txt) {
        this.multi_camera_front_finish_fail_instructions_txt = multi_camera_front_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_camera_main_intro_instructions_txt(String multi_camera_main_intro_instructions_txt) {
        this.multi_camera_main_intro_instructions_txt = multi_camera_main_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_camera_main_finish_fail_instructions_txt(String multi_camera_main_finish_fail_instructions_txt) {
        this.multi_camera_main_finish_fail_instructions_txt = multi_camera_main_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPinch_screen_intro_instructions_txt(String pinch_screen_intro_instructions_txt) {
        this.pinch_screen_intro_instructions_txt = pinch_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPinch_screen_running_instructions_txt(String pinch_screen_running_instructions_txt) {
        this.pinch_screen_running_instructions_txt = pinch_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setPinch_screen_finish_fail_instructions_txt(String pinch_screen_finish_fail_instructions_txt) {
        this.pinch_screen_finish_fail_instructions_txt = pinch_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_error_title_text_no_camera_direction(String multi_cam_error_title_text_no_camera_direction) {
        this.multi_cam_error_title_text_no_camera_direction = multi_cam_error_title_text_no_camera_direction;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_error_title_text_no_facing_assigned(String multi_cam_error_title_text_no_facing_assigned) {
        this.multi_cam_error_title_text_no_facing_assigned = multi_cam_error_title_text_no_facing_assigned;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_error_title_text_no_extra_cameras(String multi_cam_error_title_text_no_extra_cameras) {
        this.multi_cam_error_title_text_no_extra_cameras = multi_cam_error_title_text_no_extra_cameras;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_instruction_title_text_set_camera_to_front(String multi_cam_instruction_title_text_set_camera_to_front) {
        this.multi_cam_instruction_title_text_set_camera_to_front = multi_cam_instruction_title_text_set_camera_to_front;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_cam_status_text_not_pass(String multi_cam_cam_status_text_not_pass) {
        this.multi_cam_cam_status_text_not_pass = multi_cam_cam_status_text_not_pass;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_cam_status_text_not_tested(String multi_cam_cam_status_text_not_tested) {
        this.multi_cam_cam_status_text_not_tested = multi_cam_cam_status_text_not_tested;
    }

    /**
     * Assigns the field directly.
     */
    public void setMulti_cam_cam_status_text_not_failed(String multi_cam_cam_status_text_not_failed) {
        this.multi_cam_cam_status_text_not_failed = multi_cam_cam_status_text_not_failed;
    }
    /**
     * Assigns the field directly.
     */
    public void setProximity_screen_running_instructions_txt(String proximity_screen_running_instructions_txt) {
        this.proximity_screen_running_instructions_txt = proximity_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQr_front_camera_screen_finish_fail_instructions_txt(String qr_front_camera_screen_finish_fail_instructions_txt) {
        this.qr_front_camera_screen_finish_fail_instructions_txt = qr_front_camera_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQr_front_camera_screen_intro_instructions_txt(String qr_front_camera_screen_intro_instructions_txt) {
        this.qr_front_camera_screen_intro_instructions_txt = qr_front_camera_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQr_front_camera_screen_running_instructions_txt(String qr_front_camera_screen_running_instructions_txt) {
        this.qr_front_camera_screen_running_instructions_txt = qr_front_camera_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuickTest_screen_intro_instructions_txt(String quickTest_screen_intro_instructions_txt) {
        this.quickTest_screen_intro_instructions_txt = quickTest_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_finish_sub_title(String quick_test_finish_sub_title) {
        this.quick_test_finish_sub_title = quick_test_finish_sub_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_finish_text_title(String quick_test_finish_text_title) {
        this.quick_test_finish_text_title = quick_test_finish_text_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_instructions_txt(String quick_test_instructions_txt) {
        this.quick_test_instructions_txt = quick_test_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_1_please_wait(String quick_test_step_1_please_wait) {
        this.quick_test_step_1_please_wait = quick_test_step_1_please_wait;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_1_start_sub_title_front_camera_bold_text(String quick_test_step_1_start_sub_title_front_camera_bold_text) {
        this.quick_test_step_1_start_sub_title_front_camera_bold_text = quick_test_step_1_start_sub_title_front_camera_bold_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_1_start_sub_title_screen_bold_text(String quick_test_step_1_start_sub_title_screen_bold_text) {
        this.quick_test_step_1_start_sub_title_screen_bold_text = quick_test_step_1_start_sub_title_screen_bold_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_1_sub_title(String quick_test_step_1_sub_title) {
        this.quick_test_step_1_sub_title = quick_test_step_1_sub_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_1_title_text(String quick_test_step_1_title_text) {
        this.quick_test_step_1_title_text = quick_test_step_1_title_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_2_run_text_explain(String quick_test_step_2_run_text_explain) {
        this.quick_test_step_2_run_text_explain = quick_test_step_2_run_text_explain;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_2_title_text(String quick_test_step_2_title_text) {
        this.quick_test_step_2_title_text = quick_test_step_2_title_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_3_run_text_explain(String quick_test_step_3_run_text_explain) {
        this.quick_test_step_3_run_text_explain = quick_test_step_3_run_text_explain;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_3_sub_title(String quick_test_step_3_sub_title) {
        this.quick_test_step_3_sub_title = quick_test_step_3_sub_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_step_3_title_text(String quick_test_step_3_title_text) {
        this.quick_test_step_3_title_text = quick_test_step_3_title_text;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_test_txt_title(String quick_test_txt_title) {
        this.quick_test_txt_title = quick_test_txt_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_title_text_just_a_moment(String quick_title_text_just_a_moment) {
        this.quick_title_text_just_a_moment = quick_title_text_just_a_moment;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_title_text_list_to_earpiece(String quick_title_text_list_to_earpiece) {
        this.quick_title_text_list_to_earpiece = quick_title_text_list_to_earpiece;
    }

    /**
     * Assigns the field directly.
     */
    public void setQuick_title_text_say_numbers(String quick_title_text_say_numbers) {
        this.quick_title_text_say_numbers = quick_title_text_say_numbers;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_buy_back_txt(String routing_page_buy_back_txt) {
        this.routing_page_buy_back_txt = routing_page_buy_back_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_claim_txt(String routing_page_claim_txt) {
        this.routing_page_claim_txt = routing_page_claim_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_diagnostics_txt(String routing_page_diagnostics_txt) {
        this.routing_page_diagnostics_txt = routing_page_diagnostics_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_insure_device_txt(String routing_page_insure_device_txt) {
        this.routing_page_insure_device_txt = routing_page_insure_device_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_sub_title(String routing_page_sub_title) {
        this.routing_page_sub_title = routing_page_sub_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_title(String routing_page_title) {
        this.routing_page_title = routing_page_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setRouting_page_what_would_you_like_to_do(String routing_page_what_would_you_like_to_do) {
        this.routing_page_what_would_you_like_to_do = routing_page_what_would_you_like_to_do;
    }

    /**
     * Writes one of the two share_companion fields declared at the end of the class.
     */
    public void setShare_companion_push_message_title(String share_companion_push_message_title) {
        this.share_companion_push_message_title = share_companion_push_message_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setShare_companion_text_message(String share_companion_text_message) {
        this.share_companion_text_message = share_companion_text_message;
    }

    /**
     * Assigns the field directly.
     */
    public void setSpeakers_screen_finish_fail_instructions_txt(String speakers_screen_finish_fail_instructions_txt) {
        this.speakers_screen_finish_fail_instructions_txt = speakers_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setSpeakers_screen_input_instructions_txt(String speakers_screen_input_instructions_txt) {
        this.speakers_screen_input_instructions_txt = speakers_screen_input_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setSpeakers_screen_intro_instructions_txt(String speakers_screen_intro_instructions_txt) {
        this.speakers_screen_intro_instructions_txt = speakers_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setSpeakers_screen_running_instructions_txt(String speakers_screen_running_instructions_txt) {
        this.speakers_screen_running_instructions_txt = speakers_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setStressTest(String stressTest) {
        this.stressTest = stressTest;
    }

    /**
     * Assigns the field directly.
     */
    public void setSummary_page_offer_btn_txt(String summary_page_offer_btn_txt) {
        this.summary_page_offer_btn_txt = summary_page_offer_btn_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setSummary_page_redo_failed_btn_txt(String summary_page_redo_failed_btn_txt) {
        this.summary_page_redo_failed_btn_txt = summary_page_redo_failed_btn_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setSummary_page_title(String summary_page_title) {
        this.summary_page_title = summary_page_title;
    }

    /**
     * Assigns the field directly.
     */
    public void setTelephoto_camera_screen_finish_fail_instructions_txt(String telephoto_camera_screen_finish_fail_instructions_txt) {
        this.telephoto_camera_screen_finish_fail_instructions_txt = telephoto_camera_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTelephoto_camera_screen_intro_instructions_txt(String telephoto_camera_screen_intro_instructions_txt) {
        this.telephoto_camera_screen_intro_instructions_txt = telephoto_camera_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTelephoto_camera_screen_running_instructions_txt(String telephoto_camera_screen_running_instructions_txt) {
        this.telephoto_camera_screen_running_instructions_txt = telephoto_camera_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setThe_app_requires_these_permissions(String the_app_requires_these_permissions) {
        this.the_app_requires_these_permissions = the_app_requires_these_permissions;
    }

    /**
     * Assigns the field directly.
     */
    public void setThreed_touch_screen_finish_fail_instructions_txt(String threed_touch_screen_finish_fail_instructions_txt) {
        this.threed_touch_screen_finish_fail_instructions_txt = threed_touch_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setThreed_touch_screen_intro_instructions_txt(String threed_touch_screen_intro_instructions_txt) {
        this.threed_touch_screen_intro_instructions_txt = threed_touch_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setThreed_touch_screen_running_instructions_txt(String threed_touch_screen_running_instructions_txt) {
        this.threed_touch_screen_running_instructions_txt = threed_touch_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_accuracy_screen_finish_fail_instructions_txt(String touch_accuracy_screen_finish_fail_instructions_txt) {
        this.touch_accuracy_screen_finish_fail_instructions_txt = touch_accuracy_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_accuracy_screen_intro_instructions_txt(String touch_accuracy_screen_intro_instructions_txt) {
        this.touch_accuracy_screen_intro_instructions_txt = touch_accuracy_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_accuracy_screen_running_instructions_txt(String touch_accuracy_screen_running_instructions_txt) {
        this.touch_accuracy_screen_running_instructions_txt = touch_accuracy_screen_running_instructions_txt;
    }

    public void setTouch_id_screen_finish_fail_instructions_txt(String touch_id_screen_finish_fail_instructions_txt) {
        this.touch_id_screen_finish_fail_instructions_txt = touch_id_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_id_screen_intro_instructions_txt(String touch_id_screen_intro_instructions_txt) {
        this.touch_id_screen_intro_instructions_txt = touch_id_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_id_screen_permission_dialog_msg_txt(String touch_id_screen_permission_dialog_msg_txt) {
        this.touch_id_screen_permission_dialog_msg_txt = touch_id_screen_permission_dialog_msg_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_id_screen_running_instructions_txt(String touch_id_screen_running_instructions_txt) {
        this.touch_id_screen_running_instructions_txt = touch_id_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_screen_finish_fail_instructions_txt(String touch_screen_finish_fail_instructions_txt) {
        this.touch_screen_finish_fail_instructions_txt = touch_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_screen_intro_instructions_txt(String touch_screen_intro_instructions_txt) {
        this.touch_screen_intro_instructions_txt = touch_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setTouch_screen_running_instructions_txt(String touch_screen_running_instructions_txt) {
        this.touch_screen_running_instructions_txt = touch_screen_running_instructions_txt;
    }

    /**
     * Writes one of the vibration fields declared at the end of the class.
     */
    public void setVibration_screen_finish_fail_instructions_txt(String vibration_screen_finish_fail_instructions_txt) {
        this.vibration_screen_finish_fail_instructions_txt = vibration_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setVibration_screen_input_instructions_txt(String vibration_screen_input_instructions_txt) {
        this.vibration_screen_input_instructions_txt = vibration_screen_input_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setVibration_screen_intro_instructions_txt(String vibration_screen_intro_instructions_txt) {
        this.vibration_screen_intro_instructions_txt = vibration_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setVibration_screen_running_instructions_txt(String vibration_screen_running_instructions_txt) {
        this.vibration_screen_running_instructions_txt = vibration_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_finish_fail_instructions_txt(String water_resistance_screen_finish_fail_instructions_txt) {
        this.water_resistance_screen_finish_fail_instructions_txt = water_resistance_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_intro_instructions_txt(String water_resistance_screen_intro_instructions_txt) {
        this.water_resistance_screen_intro_instructions_txt = water_resistance_screen_intro_instructions_txt;
    }

    public void setWater_resistance_screen_running_0_btn_txt(String water_resistance_screen_running_0_btn_txt) {
        this.water_resistance_screen_running_0_btn_txt = water_resistance_screen_running_0_btn_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_0_instructions_txt(String water_resistance_screen_running_0_instructions_txt) {
        this.water_resistance_screen_running_0_instructions_txt = water_resistance_screen_running_0_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_1_btn_txt(String water_resistance_screen_running_1_btn_txt) {
        this.water_resistance_screen_running_1_btn_txt = water_resistance_screen_running_1_btn_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_1_instructions_txt(String water_resistance_screen_running_1_instructions_txt) {
        this.water_resistance_screen_running_1_instructions_txt = water_resistance_screen_running_1_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_2_btn_txt(String water_resistance_screen_running_2_btn_txt) {
        this.water_resistance_screen_running_2_btn_txt = water_resistance_screen_running_2_btn_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_2_instructions_txt(String water_resistance_screen_running_2_instructions_txt) {
        this.water_resistance_screen_running_2_instructions_txt = water_resistance_screen_running_2_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_3_instructions_txt(String water_resistance_screen_running_3_instructions_txt) {
        this.water_resistance_screen_running_3_instructions_txt = water_resistance_screen_running_3_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_4_instructions_txt(String water_resistance_screen_running_4_instructions_txt) {
        this.water_resistance_screen_running_4_instructions_txt = water_resistance_screen_running_4_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWater_resistance_screen_running_6_instructions_txt(String water_resistance_screen_running_6_instructions_txt) {
        this.water_resistance_screen_running_6_instructions_txt = water_resistance_screen_running_6_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWifi_screen_finish_fail_instructions_txt(String wifi_screen_finish_fail_instructions_txt) {
        this.wifi_screen_finish_fail_instructions_txt = wifi_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWifi_screen_intro_instructions_txt(String wifi_screen_intro_instructions_txt) {
        this.wifi_screen_intro_instructions_txt = wifi_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWifi_screen_permission_dialog_android_title_txt(String wifi_screen_permission_dialog_android_title_txt) {
        this.wifi_screen_permission_dialog_android_title_txt = wifi_screen_permission_dialog_android_title_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWifi_screen_running_instructions_txt(String wifi_screen_running_instructions_txt) {
        this.wifi_screen_running_instructions_txt = wifi_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWired_charging_screen_finish_fail_instructions_txt(String wired_charging_screen_finish_fail_instructions_txt) {
        this.wired_charging_screen_finish_fail_instructions_txt = wired_charging_screen_finish_fail_instructions_txt;
    }

    /**
     * Writes the same field as setwired_charging_screen_intro_instructions_txt, so the last of the
     * two calls wins.
     */
    public void setWired_charging_screen_intro_instructions_txt(String wired_charging_screen_intro_instructions_txt) {
        this.wired_charging_screen_intro_instructions_txt = wired_charging_screen_intro_instructions_txt;
    }

    /**
     * Writes the same field as setwired_charging_screen_running_1_instructions_txt.
     */
    public void setWired_charging_screen_running_1_instructions_txt(String wired_charging_screen_running_1_instructions_txt) {
        this.wired_charging_screen_running_1_instructions_txt = wired_charging_screen_running_1_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWireless_charging_screen_bat_full_dialog_error_msg(String wireless_charging_screen_bat_full_dialog_error_msg) {
        this.wireless_charging_screen_bat_full_dialog_error_msg = wireless_charging_screen_bat_full_dialog_error_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setWireless_charging_screen_finish_fail_instructions_txt(String wireless_charging_screen_finish_fail_instructions_txt) {
        this.wireless_charging_screen_finish_fail_instructions_txt = wireless_charging_screen_finish_fail_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWireless_charging_screen_intro_instructions_txt(String wireless_charging_screen_intro_instructions_txt) {
        this.wireless_charging_screen_intro_instructions_txt = wireless_charging_screen_intro_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setWireless_charging_screen_no_charging_dialog_error_msg(String wireless_charging_screen_no_charging_dialog_error_msg) {
        this.wireless_charging_screen_no_charging_dialog_error_msg = wireless_charging_screen_no_charging_dialog_error_msg;
    }

    /**
     * Assigns the field directly.
     */
    public void setWireless_charging_screen_running_instructions_txt(String wireless_charging_screen_running_instructions_txt) {
        this.wireless_charging_screen_running_instructions_txt = wireless_charging_screen_running_instructions_txt;
    }

    /**
     * Assigns the field directly.
     */
    public void setYou_must_allow_this_permission(String you_must_allow_this_permission) {
        this.you_must_allow_this_permission = you_must_allow_this_permission;
    }

    /**
     * Lower-case "w" twin of setWired_charging_screen_intro_instructions_txt; both assign the same
     * field.
     */
    public void setwired_charging_screen_intro_instructions_txt(String wired_charging_screen_intro_instructions_txt) {
        this.wired_charging_screen_intro_instructions_txt = wired_charging_screen_intro_instructions_txt;
    }

    /**
     * Lower-case "w" twin of setWired_charging_screen_running_1_instructions_txt.
     */
    public void setwired_charging_screen_running_1_instructions_txt(String wired_charging_screen_running_1_instructions_txt) {
        this.wired_charging_screen_running_1_instructions_txt = wired_charging_screen_running_1_instructions_txt;
    }
    @SerializedName("share_companion_push_message_title")
    @Expose
    private String share_companion_push_message_title;
    /**
     * Bound to "share_companion_text_message" and read by getShare_companion_text_message.
     */
    @SerializedName("share_companion_text_message")
    @Expose
    private String share_companion_text_message;

    //<editor-fold desc="members the class's own getters and getCpuTranslation read">
    @Expose
    @SerializedName("vibration_screen_finish_fail_instructions_txt")
    private String vibration_screen_finish_fail_instructions_txt;

    /**
     * Vibration input text, read by getVibration_screen_input_instructions_txt.
     */
    @Expose
    @SerializedName("vibration_screen_input_instructions_txt")
    private String vibration_screen_input_instructions_txt;

    /**
     * Vibration intro, read by getVibration_screen_intro_instructions_txt.
     */
    @Expose
    @SerializedName("vibration_screen_intro_instructions_txt")
    private String vibration_screen_intro_instructions_txt;

    /**
     * Vibration running text, read by getVibration_screen_running_instructions_txt.
     */
    @Expose
    @SerializedName("vibration_screen_running_instructions_txt")
    private String vibration_screen_running_instructions_txt;

    /**
     * Water resistance finish-fail text, read by
     * getWater_resistance_screen_finish_fail_instructions_txt.
     */
    @Expose
    @SerializedName("water_resistance_screen_finish_fail_instructions_txt")
    private String water_resistance_screen_finish_fail_instructions_txt;

    /**
     * Water resistance intro, read by getWater_resistance_screen_intro_instructions_txt.
     */
    @Expose
    @SerializedName("water_resistance_screen_intro_instructions_txt")
    private String water_resistance_screen_intro_instructions_txt;

    /**
     * Passed 26th to CpuAndBatteryTexts. Falls back to its key.
     */
    public String getCpu_and_battery_android_text_device_charging_error() {
        return getTranslatedValue("cpu_and_battery_android_text_device_charging_error", cpu_and_battery_android_text_device_charging_error);
    }

    /**
     * Passed 2nd to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_discharge_error() {
        return getTranslatedValue("cpu_and_battery_android_text_discharge_error", cpu_and_battery_android_text_discharge_error);
    }

    /**
     * Passed 9th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_charger_detected() {
        return getTranslatedValue("cpu_and_battery_android_text_error_charger_detected", cpu_and_battery_android_text_error_charger_detected);
    }

    /**
     * Passed 13th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_charger_disc_detected() {
        return getTranslatedValue("cpu_and_battery_android_text_error_charger_disc_detected", cpu_and_battery_android_text_error_charger_disc_detected);
    }

    /**
     * Passed 11th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_device_not_connected_content() {
        return getTranslatedValue("cpu_and_battery_android_text_error_device_not_connected_content", cpu_and_battery_android_text_error_device_not_connected_content);
    }

    /**
     * Passed 10th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_device_not_connected_title() {
        return getTranslatedValue("cpu_and_battery_android_text_error_device_not_connected_title", cpu_and_battery_android_text_error_device_not_connected_title);
    }

    /**
     * Passed 12th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_device_not_connected_wireless_content() {
        return getTranslatedValue("cpu_and_battery_android_text_error_device_not_connected_wireless_content", cpu_and_battery_android_text_error_device_not_connected_wireless_content);
    }

    /**
     * Passed 8th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_no_interruptions() {
        return getTranslatedValue("cpu_and_battery_android_text_error_no_interruptions", cpu_and_battery_android_text_error_no_interruptions);
    }

    /**
     * Passed 7th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_error_test_interrupted() {
        return getTranslatedValue("cpu_and_battery_android_text_error_test_interrupted", cpu_and_battery_android_text_error_test_interrupted);
    }

    /**
     * Passed 14th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_exit_click_back() {
        return getTranslatedValue("cpu_and_battery_android_text_exit_click_back", cpu_and_battery_android_text_exit_click_back);
    }

    /**
     * Passed 27th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_gathering_data_about_battery() {
        return getTranslatedValue("cpu_and_battery_android_text_gathering_data_about_battery", cpu_and_battery_android_text_gathering_data_about_battery);
    }

    /**
     * Passed 28th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_gathering_data_about_battery_wireless() {
        return getTranslatedValue("cpu_and_battery_android_text_gathering_data_about_battery_wireless", cpu_and_battery_android_text_gathering_data_about_battery_wireless);
    }

    /**
     * Passed 6th to CpuAndBatteryTexts. It is different from current_ma_h at 16th.
     */
    public String getCpu_and_battery_android_text_mah() {
        return getTranslatedValue("cpu_and_battery_android_text_mah", cpu_and_battery_android_text_mah);
    }

    /**
     * Passed 15th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_manufacturer() {
        return getTranslatedValue("cpu_and_battery_android_text_manufacturer", cpu_and_battery_android_text_manufacturer);
    }

    /**
     * Passed 36th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_ok() {
        return getTranslatedValue("cpu_and_battery_android_text_ok", cpu_and_battery_android_text_ok);
    }

    /**
     * Passed 30th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_on_percent_down_while_charging() {
        return getTranslatedValue("cpu_and_battery_android_text_on_percent_down_while_charging", cpu_and_battery_android_text_on_percent_down_while_charging);
    }

    /**
     * Passed 24th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_resultBad() {
        return getTranslatedValue("cpu_and_battery_android_text_resultBad", cpu_and_battery_android_text_resultBad);
    }

    /**
     * Passed 23rd to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_resultGood() {
        return getTranslatedValue("cpu_and_battery_android_text_resultGood", cpu_and_battery_android_text_resultGood);
    }

    /**
     * Passed 19th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_test_done_title() {
        return getTranslatedValue("cpu_and_battery_android_text_test_done_title", cpu_and_battery_android_text_test_done_title);
    }

    /**
     * Passed 29th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_test_error() {
        return getTranslatedValue("cpu_and_battery_android_text_test_error", cpu_and_battery_android_text_test_error);
    }

    /**
     * Passed 5th to CpuAndBatteryTexts.
     */
    public String getCpu_and_battery_android_text_voltage() {
        return getTranslatedValue("cpu_and_battery_android_text_voltage", cpu_and_battery_android_text_voltage);
    }

    /**
     * Used both on its own and as the 37th, final CpuAndBatteryTexts argument. Its fallback string
     * is "global_btn_cancel_txt".
     */
    public String getGlobal_btn_cancel_txt() {
        return getTranslatedValue("global_btn_cancel_txt", global_btn_cancel_txt);
    }

    //</editor-fold>
}
