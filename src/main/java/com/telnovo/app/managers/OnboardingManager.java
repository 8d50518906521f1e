/*
 * Decides whether onboarding should be shown by comparing a running display time kept in
 * preferences against a configured limit. addDisplayTime adds to that total and, once it reaches
 * the limit, stores -1, so shouldShowOnboarding returns false from then on.
 */
package com.telnovo.app.managers;

import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.main.AppRegistry;
import com.telnovo.app.main.ApplicationStarter;

public class OnboardingManager {

    private static OnboardingManager instance;
    private long displayTime;

    private OnboardingManager() {
    }

    public static OnboardingManager getInstance() {
        if (instance == null) {
            instance = new OnboardingManager();
        }

        return instance;
    }

    /**
     * Also refreshes the cached displayTime that addDisplayTime adds to, so it should run first. A
     * stored -1 fails the displayTime >= 0 test.
     */
    public boolean shouldShowOnboarding() {
        if (!ApplicationStarter.disabled || ApplicationStarter.loggingEnabled) {
            displayTime = PrefsHelper.get("onboarding_display_times", 0L);
            if (displayTime >= 0 && displayTime < AppRegistry.getInstance().getSettings().getTimeToShowOnBoarding()) {
                // Popup shown flags are cleared whenever onboarding is about to be shown.
                PopupManager.getInstance().resetShownFlags();
                return true;
            }
        }

        return false;
    }

    public void addDisplayTime(long time) {
        // Example with a limit of 10: a cached 8 plus 3 stores 11. The next call, with 11 cached,
        // stores -1 instead.
        if (displayTime < AppRegistry.getInstance().getSettings().getTimeToShowOnBoarding()) {
            displayTime += time;
            PrefsHelper.put("onboarding_display_times", displayTime);
        } else {
            resetDisplayTime();
        }
    }

    private void resetDisplayTime() {
        PrefsHelper.put("onboarding_display_times", -1L);
    }
}
