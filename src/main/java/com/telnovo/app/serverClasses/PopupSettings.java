/*
 * Describes which popup the app shows on the main screen and on the report, after what timer, and
 * with what help-us title and subtitle. Every getter falls back to a default when the server left
 * a field null: rate after 15000 on the main screen, help after 1500 on the report, and string
 * resources for the titles. Setters store values as given. The timer setters take primitives, so
 * they can never restore the unset state.
 */
package com.telnovo.app.serverClasses;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.R;
import com.telnovo.app.main.ApplicationStarter;

public class PopupSettings {

    /**
     * Type values compared against the popup fields. They are non-final statics, so any code may
     * reassign them and change the defaults for every instance.
     */
    public static String RATE_DIALOG_TYPE = "rate";
    public static String HELP_DIALOG_TYPE = "help";

    private static long TIMER_TO_SHOW_POPUP_TO_SHOW_ON_MAINSCREEN_DEFUALT = 15000;
    private static long TIMER_TO_SHOW_POPUP_TO_SHOW_ON_REPORT_DEFUALT = 1500;

    @SerializedName("popupToShowOnMainScreen")
    private String popupToShowOnMainScreen;// "rate" or "help"

    @SerializedName("timerToShowPopupToShowOnMainScreen")
    private Long timerToShowPopupToShowOnMainScreen;

    @SerializedName("popupToShowOnReport")
    private String popupToShowOnReport;// "rate" or "help"

    @SerializedName("timerToShowPopupToShowOnReport")
    private Long timerToShowPopupToShowOnReport;

    @SerializedName("helpUsPopupSubTitle")
    private String helpUsPopupSubTitle;

    @SerializedName("helpUsPopupTitle")
    private String helpUsPopupTitle;


    public String getPopupToShowOnMainScreen() {
        return popupToShowOnMainScreen == null ? RATE_DIALOG_TYPE : popupToShowOnMainScreen;
    }

    public long getTimerToShowPopupToShowOnMainScreen() {
        return timerToShowPopupToShowOnMainScreen == null ?
                TIMER_TO_SHOW_POPUP_TO_SHOW_ON_MAINSCREEN_DEFUALT :
                timerToShowPopupToShowOnMainScreen;
    }

    public String getPopupToShowOnReport() {
        return popupToShowOnReport == null ? HELP_DIALOG_TYPE : popupToShowOnReport;
    }

    public long getTimerToShowPopupToShowOnReport() {
        return timerToShowPopupToShowOnReport == null ?
                TIMER_TO_SHOW_POPUP_TO_SHOW_ON_REPORT_DEFUALT :
                timerToShowPopupToShowOnReport;
    }

    /**
     * Whatever the parameter is called, the value becomes the report timer, which
     * getTimerToShowPopupToShowOnReport reads back.
     */
    public void setTimerToShowPopupToShowOnReport(long timerToShowPopupToShowOnMainScreenNum) {
        this.timerToShowPopupToShowOnReport = timerToShowPopupToShowOnMainScreenNum;
    }

    public void setPopupToShowOnReport(String popupToShowOnReport) {
        this.popupToShowOnReport = popupToShowOnReport;
    }

    public void setTimerToShowPopupToShowOnMainScreen(long timerToShowPopupToShowOnReportNum) {
        this.timerToShowPopupToShowOnMainScreen = timerToShowPopupToShowOnReportNum;
    }

    public void setPopupToShowOnMainScreen(String popupToShowOnMainScreen) {
        this.popupToShowOnMainScreen = popupToShowOnMainScreen;
    }

    public String getHelpUsPopupTitle() {
        // The resource fallback reads ApplicationStarter.instance at call time, so that instance
        // must already be set, or this throws a NullPointerException.
        return helpUsPopupTitle == null ? ApplicationStarter.instance.getResources().getString(R.string.help_us_stay_free) : helpUsPopupTitle;
    }

    public void setHelpUsPopupTitle(String helpUsPopupTitle) {
        this.helpUsPopupTitle = helpUsPopupTitle;
    }

    public String getHelpUsPopupSubTitle() {
        return helpUsPopupSubTitle == null ? ApplicationStarter.instance.getResources().getString(R.string.share_testm_to_stay_free) : helpUsPopupSubTitle;
    }

    public void setHelpUsPopupSubTitle(String helpUsPopupSubTitle) {
        this.helpUsPopupSubTitle = helpUsPopupSubTitle;
    }


}
