/*
 * Holds the app-wide settings the server sends. Each getter returns the server value when present
 * and otherwise a fixed default or a string resource. Nested TimerKeys, PopupSettings and
 * BrandingSettings objects carry grouped values. The StringKeys map overrides string resources by
 * key, with lowercased resource names as the fallback. Update checks combine the reported version
 * code with the Mandatory flag. The static daysStringFromDaysCount turns a day count, such as
 * those in the retest schedule, into a phrase built from string resources. The string fallbacks
 * read ApplicationStarter.instance, so they work only once that instance is set.
 */
package com.telnovo.app.serverClasses;

import com.google.gson.annotations.SerializedName;
import com.telnovo.app.R;
import com.telnovo.app.helpers.LocaleUtils;
import com.telnovo.app.main.ApplicationStarter;

import java.util.HashMap;

public class SettingsFromServer extends BaseServerResponse {

    /**
     * Keys for getStringFromStringsMap. When the map lacks one, the key is lowercased to find a
     * string resource, so About_report_title_text becomes about_report_title_text. These are
     * non-final, so reassigning them changes every lookup.
     */
    public static String Sharing_Report_Text = "Sharing_Report_Text";
    public static String Sharing_App_Text = "Sharing_App_Text";
    public static String About_Text_Body = "About_Text_Body";
    public static String About_Report_Title_Text = "About_report_title_text";
    public static String About_Report_Title_Body = "About_report_title_body";

    private static int TimeToShowOnBoardingDefaultValue = 1;
    /**
     * The default retest schedule, used when the server sends fewer than two entries. The getter
     * hands out this same static array, so writing into the result changes the default for every
     * instance.
     */
    private static Integer[] TimeToShowReTestPushNotifDefaultValue = {0, 7, 14, 30};
    /**
     * Defaults here are written as products: 15 * 1000L gives 15000, and 20 * 1000L gives 20000.
     */
    private static long TestAutoStartDelayDefaultValue = 15 * 1000L;
    private static long ScreenTestTotalTimeDefaultValue = 20 * 1000L;
    private static float ScreenTestPercentageToPassDefaultValue = 98.9f;
    /**
     * A public default of 2 * 60 * 60 * 1000L = 7,200,000; the L keeps the product in long
     * arithmetic.
     */
    public static long MaxBackgroundTimeDefaultValue = 2 * 60 * 60 * 1000L;
    private static long SingleHardwareButtonTimeDefaultValue = 8 * 1000L;
    private static int FeedbackPopupTotalShowsDefaultValue = 10;
    /**
     * 5 * 1000 is computed as an int, 5000, and then widened to long.
     */
    private static long FeedbackPopupShowDelayDefaultValue = 5 * 1000;
    private static int FeedbackPopupShowsGapDefaultValue = 2;
    /**
     * Used when TimerKeys is absent or reports 0.
     */
    private static int CreateReportHintPercentDefaultValue = 50;
    /** Minutes between two battery samples of BatteryInfoService. */
    private static long BatteryServiceSamplingInMinutesDefaultValue = 30;


    /**
     * Boxed so that null means the server sent no value; each getter swaps in the matching
     * default.
     */
    private Integer TimeToShowOnBoarding;
    private Integer[] TimeToShowReTestPushNotif;
    private Long TestAutoStartDelay;
    private Long ScreenTestTotalTime;
    private Float ScreenTestPercentageToPass;
    private Long MaxBackgroundTime;
    private Long BatteryServiceSamplingInMinutes;
    private Long SingleHardwareButtonTime;
    private Integer FeedbackPopupTotalShows;
    private Long FeedbackPopupShowDelay;
    private Integer FeedbackPopupShowsGap;
    private String FeedbackPopupTitle;
    private String FeedbackPopupSubtitle;

    @SerializedName("TimerKeys")
    private TimerKeys timerKeys;

    @SerializedName("PopupSettings")
    private PopupSettings popupSettings = new PopupSettings();

    private String AboutReportTitleText;
    private String AboutReportTitleBody;

    private Integer androidVersionCode;
    private Boolean Mandatory;

    /**
     * Server text overrides keyed by names such as Sharing_App_Text, read by
     * getStringFromStringsMap.
     */
    private HashMap<String, String> StringKeys;

    @SerializedName("BrandingSettings")
    private BrandingSettings brandingSettings;

    public Integer getTimeToShowOnBoarding() {
        return TimeToShowOnBoarding != null ? TimeToShowOnBoarding : TimeToShowOnBoardingDefaultValue;
    }

    public void setTimeToShowOnBoarding(Integer timeToShowOnBoarding) {
        TimeToShowOnBoarding = timeToShowOnBoarding;
    }

    public Integer[] getTimeToShowReTestPushNotif() {
        // Needs at least two entries: null, an empty array or a one-element array such as [3] all
        // fall back to {0, 7, 14, 30}.
        return TimeToShowReTestPushNotif != null && TimeToShowReTestPushNotif.length > 1 ? TimeToShowReTestPushNotif : TimeToShowReTestPushNotifDefaultValue;
    }

    public void setTimeToShowReTestPushNotif(Integer[] timeToShowReTestPushNotif) {
        TimeToShowReTestPushNotif = timeToShowReTestPushNotif;
    }

    public Long getTestAutoStartDelay() {
        return TestAutoStartDelay != null ? TestAutoStartDelay : TestAutoStartDelayDefaultValue;
    }

    public void setTestAutoStartDelay(Long testAutoStartDelay) {
        TestAutoStartDelay = testAutoStartDelay;
    }

    public Long getScreenTestTotalTime() {
        return ScreenTestTotalTime != null ? ScreenTestTotalTime : ScreenTestTotalTimeDefaultValue;
    }

    public void setScreenTestTotalTime(Long screenTestTotalTime) {
        ScreenTestTotalTime = screenTestTotalTime;
    }

    public Float getScreenTestPercentageToPass() {
        return ScreenTestPercentageToPass != null ? ScreenTestPercentageToPass : ScreenTestPercentageToPassDefaultValue;
    }

    public void setScreenTestPercentageToPass(Float screenTestPercentageToPass) {
        ScreenTestPercentageToPass = screenTestPercentageToPass;
    }

    /**
     * Falls back to 30 minutes; this class has no setter for this value.
     */
    public Long getBatteryServiceSamplingInMinutes() {
        return BatteryServiceSamplingInMinutes != null ? BatteryServiceSamplingInMinutes : BatteryServiceSamplingInMinutesDefaultValue;
    }

    public Long getMaxBackgroundTime() {
        return MaxBackgroundTime != null ? MaxBackgroundTime : MaxBackgroundTimeDefaultValue;
    }

    public Integer getFeedbackPopupTotalShows() {
        return FeedbackPopupTotalShows != null ? FeedbackPopupTotalShows : FeedbackPopupTotalShowsDefaultValue;
    }

    public void setFeedbackPopupTotalShows(Integer rateAppTotalShows) {
        FeedbackPopupTotalShows = rateAppTotalShows;
    }

    public Long getFeedbackPopupShowDelay() {
        return FeedbackPopupShowDelay != null ? FeedbackPopupShowDelay : FeedbackPopupShowDelayDefaultValue;
    }

    public void setFeedbackPopupShowDelay(Long rateAppShowDelay) {
        FeedbackPopupShowDelay = rateAppShowDelay;
    }

    public Integer getFeedbackPopupShowsGap() {
        return FeedbackPopupShowsGap != null ? FeedbackPopupShowsGap : FeedbackPopupShowsGapDefaultValue;
    }

    public void setFeedbackPopupShowsGap(Integer rateAppShowsGap) {
        FeedbackPopupShowsGap = rateAppShowsGap;
    }

    /**
     * Falls back to a string resource, read at call time through ApplicationStarter.instance.
     */
    public String getFeedbackPopupTitle() {
        return FeedbackPopupTitle != null ? FeedbackPopupTitle :
                ApplicationStarter.instance.getResources().getString(R.string.quick_test_feedback_title);
    }

    public void setFeedbackPopupTitle(String rateAppTitle) {
        FeedbackPopupTitle = rateAppTitle;
    }

    public String getFeedbackPopupSubtitle() {
        return FeedbackPopupSubtitle != null ? FeedbackPopupSubtitle :
                ApplicationStarter.instance.getResources().getString(R.string.quick_test_feedback_subtitle);
    }

    public void setFeedbackPopupSubtitle(String rateAppSubtitle) {
        FeedbackPopupSubtitle = rateAppSubtitle;
    }

    public void setMaxBackgroundTime(Long maxBackgroundTime) {
        MaxBackgroundTime = maxBackgroundTime;
    }

    public Long getSingleHardwareButtonTime() {
        return SingleHardwareButtonTime != null ? SingleHardwareButtonTime : SingleHardwareButtonTimeDefaultValue;
    }

    public void setSingleHardwareButtonTime(Long singleHardwareButtonTime) {
        SingleHardwareButtonTime = singleHardwareButtonTime;
    }

    /**
     * TimerKeys holds a primitive int, so 0 marks an absent value and a server value of 0 cannot
     * be kept. A missing TimerKeys or a 0 gives 50, while 70 gives 70.
     */
    public Integer getCreateReportHintPercent() {
        int createReportHintPercent = 0;
        if (timerKeys != null) {
            createReportHintPercent = timerKeys.getCreateReportHintPercent();
        }
        return createReportHintPercent != 0 ? createReportHintPercent : CreateReportHintPercentDefaultValue;
    }

    public String getAboutReportTitleText() {
        // Recomputes and overwrites the cached field on each call; the map or resource lookup
        // decides the text.
        AboutReportTitleText = getStringFromStringsMap(About_Report_Title_Text);
        return AboutReportTitleText;
    }

    public String getAboutReportTitleBody() {
        AboutReportTitleBody = getStringFromStringsMap(About_Report_Title_Body);
        // Also refreshes the field, and uses the about_report_title_body resource if the lookup
        // result is null.
        return AboutReportTitleBody != null ? AboutReportTitleBody : ApplicationStarter.instance.getString(R.string.about_report_title_body);
    }

    /**
     * Builds a phrase that starts with the once resource and a space, then picks a unit by range:
     * 1 to 6 days, 7 to 29 weeks, 30 to 364 months, and 365 and up years. Exactly 1, 7, 30 or 365
     * use the article form with a singular unit. Other counts use the in resource, a count from
     * integer division, the unit and the plural suffix; for example, 20 gives 2 weeks, 45 gives 1
     * month and 400 gives 1 year. A count below 1, such as the 0 in the default schedule, leaves
     * only the prefix.
     */
    public static String daysStringFromDaysCount(int days) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApplicationStarter.instance.getResources().getString(R.string.local_push_notifications_once))
                .append(ApplicationStarter.instance.getResources().getString(R.string.space_bar));
        // When LocaleUtils.isHebrew() is true, the day and week branches differ: there is no space
        // after the article, a hyphen sits between the in resource and the count, and one combined
        // plural resource replaces the unit plus suffix.
        if (days >= 1 && days < 7) {//days
            if (days == 1) {//with only one day
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_a));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.space_bar));
                }
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_day));
            } else {
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_in));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.space_bar));
                } else {
                    stringBuilder.append("-");
                }
                // The raw count, such as 3, followed by a space before the unit.
                stringBuilder.append(days)
                        .append(ApplicationStarter.instance.getString(R.string.space_bar));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_day));
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_plural));
                } else {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_day_plural));
                }
            }
        } else if (days >= 7 && days < 30) { //weeks
            if (days == 7) { //with only one week
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_a));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.space_bar));
                }
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_week));
            } else {
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_in));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.space_bar));
                } else {
                    stringBuilder.append("-");
                }
                // Whole weeks by truncation: 13 days gives 1, and 20 gives 2.
                stringBuilder.append(days / 7)
                        .append(ApplicationStarter.instance.getString(R.string.space_bar));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_week));
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_plural));
                } else {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_week_plural));
                }
            }
        } else if (days >= 30 && days < 365) { //months
            //with only one Month
            if (days == 30) {
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_a));
                if (!LocaleUtils.isHebrew()) {
                    stringBuilder.append(ApplicationStarter.instance.getString(R.string.space_bar));
                }
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_month));
            } else {
                // The month and year plural paths have no Hebrew branch: spaces always surround
                // the count, so 90 gives 3 followed by the month resource and the plural suffix.
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_in))
                        .append(ApplicationStarter.instance.getString(R.string.space_bar))
                        .append(days / 30)
                        .append(ApplicationStarter.instance.getString(R.string.space_bar))
                        .append(ApplicationStarter.instance.getString(R.string.local_push_notifications_month))
                        .append(ApplicationStarter.instance.getString(R.string.local_push_notifications_plural));
            }
        } else if (days >= 365) {
            // The year case always puts a space after the article, even when
            // LocaleUtils.isHebrew() is true.
            if (days == 365) { //with only one Year
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_a))
                        .append(ApplicationStarter.instance.getString(R.string.space_bar))
                        .append(ApplicationStarter.instance.getString(R.string.local_push_notifications_year));
            } else {
                stringBuilder.append(ApplicationStarter.instance.getString(R.string.local_push_notifications_in))
                        .append(ApplicationStarter.instance.getString(R.string.space_bar))
                        .append(days / 365)
                        .append(ApplicationStarter.instance.getString(R.string.space_bar))
                        .append(ApplicationStarter.instance.getString(R.string.local_push_notifications_year))
                        .append(ApplicationStarter.instance.getString(R.string.local_push_notifications_plural));
            }
        }
        return stringBuilder.toString();
    }

    public Integer getAndroidVersionCode() {
        // A missing version code counts as 1, so isUpdateAvailable stays false unless the server
        // sends one.
        return androidVersionCode == null ? 1 : androidVersionCode;
    }

    public void setAndroidVersionCode(Integer androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public boolean getMandatoryAndroid() {
        // A missing Mandatory flag means not mandatory.
        return Mandatory == null ? false : Mandatory;
    }

    public void setMandatoryAndroid(Boolean mandatoryAndroid) {
        Mandatory = mandatoryAndroid;
    }

    public boolean isMustUpdateAppBeforeUse() {
        // True only when an update is available and the server marks it mandatory; if either is
        // false, the result is false.
        return isUpdateAvailable() && getMandatoryAndroid();
    }

    public boolean isUpdateAvailable() {
        // Compares against the fixed number 75: a reported 76 means an update is available, while
        // 75 or less does not.
        return getAndroidVersionCode() > 75;
    }

    public HashMap<String, String> getStringKeys() {
        return StringKeys;
    }

    public void setStringKeys(HashMap<String, String> stringKeys) {
        StringKeys = stringKeys;
    }

    /**
     * A non-null map value wins. Otherwise the key is lowercased and resolved as a string resource
     * in the app package, and a null or empty map goes straight to this resource path. If no
     * resource has that name, getIdentifier returns 0 and getString(0) throws
     * Resources.NotFoundException, so the initial empty value is never returned.
     */
    public String getStringFromStringsMap(String key) {
        String result = "";
        if (StringKeys != null && !StringKeys.isEmpty()) {
            if (StringKeys.containsKey(key) && StringKeys.get(key) != null) {
                result = StringKeys.get(key);
            } else {
                int resId = ApplicationStarter.instance.getResources().getIdentifier(key.toLowerCase(), "string", ApplicationStarter.instance.getPackageName());
                result = ApplicationStarter.instance.getString(resId);
            }
        } else {
            int resId = ApplicationStarter.instance.getResources().getIdentifier(key.toLowerCase(), "string", ApplicationStarter.instance.getPackageName());
            result = ApplicationStarter.instance.getString(resId);
        }
        return result;
    }

    /**
     * Returns null when the branding settings or their main color are missing, so callers must
     * handle null.
     */
    public String getAppThemColor() {
        return brandingSettings != null && brandingSettings.getMainColor() != null ? brandingSettings.getMainColor() : null;
    }

    /**
     * The same null rule applies to the second color.
     */
    public String getMenuThemColor() {
        return brandingSettings != null && brandingSettings.getSecondColor() != null ? brandingSettings.getSecondColor() : null;
    }

    public BrandingSettings getBrandingSettings() {
        return brandingSettings;
    }

    public void setBrandingSettings(BrandingSettings brandingSettings) {
        this.brandingSettings = brandingSettings;
    }

    /**
     * Not null unless setPopupSettings was given null, since the field starts with a fresh
     * instance that carries its own defaults.
     */
    public PopupSettings getPopupSettings() {
        return popupSettings;
    }

    public void setPopupSettings(PopupSettings popupSettings) {
        this.popupSettings = popupSettings;
    }

}
