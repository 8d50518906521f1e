/*
 * Preference screen backed by R.xml.preferences. On creation it fills the push-duration list from
 * the server settings and picks a default value, then builds a change listener that is registered
 * only between onResume and onPause. The duration list updates its summary on change. Each switch
 * updates its summary, writes its value through PrefsHelper and, for some switches, sets a static
 * flag on ApplicationStarter. The dev-mode and dev-prod switches also replace the registry's
 * ApiUrls, and those two plus branding restart the app at the splash screen; the server-toasts
 * switch only sets testMode.
 */
package com.telnovo.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.telnovo.app.R;
import com.telnovo.app.api.ApiUrls;
import com.telnovo.app.helpers.preferences.PrefsHelper;
import com.telnovo.app.serverClasses.SettingsFromServer;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {

    //region Members
    private SharedPreferences.OnSharedPreferenceChangeListener listener;
    //endregion Members

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        // The entries must be filled first, because setDefaultDuration reads getEntry, which looks
        // the label up in that list.
        populateDurationEntries();
        setDefaultDuration();

        // Only builds the listener; onResume registers it.
        createChangeListener();
    }

    /**
     * This literal is replaced by the resource key in populateDurationEntries and
     * setDefaultDuration, both of which run in onCreate before the listener can fire.
     */
    private String durationKey = "durationOfLocalPushKey";

    private void createChangeListener() {
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                  String key) {

                if (key.equals(durationKey)) {
                    ListPreference myPref = (ListPreference) findPreference(key);
                    // getEntry maps the newly stored value back to its label, so the summary shows
                    // the label and not the raw day count.
                    CharSequence durationChosen = myPref.getEntry();
                    myPref.setSummary(durationChosen);
                }
                else if (key.equals(getActivity().getString(R.string.is_dev_mode_key))) {
                    SwitchPreference myPref = (SwitchPreference) findPreference(getActivity().getString(R.string.is_dev_mode_key));

                    // A missing value reads as true, which is treated as dev mode.
                    boolean isDev = sharedPreferences.getBoolean(getActivity().getString(R.string.is_dev_mode_key), true);

                    if (!isDev){
                        myPref.setSummary(ApplicationStarter.instance.getResources().getString(R.string.is_dev_mode_production));

                        // ApplicationStarter.disabled mirrors the switch: false in production,
                        // true in dev. It is set before the restart so the splash screen sees the
                        // new value.
                        ApplicationStarter.disabled = false;
                        PrefsHelper.put(getActivity().getString(R.string.is_dev_mode_key), false);
                    }
                    else{
                        myPref.setSummary(ApplicationStarter.instance.getResources().getString(R.string.is_dev_mode_dev));

                        PrefsHelper.put(getActivity().getString(R.string.is_dev_mode_key), true);
                        ApplicationStarter.disabled = true;
                    }

                    // The registry's ApiUrls is replaced, so later getAppState calls return an
                    // object built after the flag change.
                    ApiUrls appState = new ApiUrls();
                    AppRegistry.getInstance().setAppState(appState);
                    restartAtSplash();
                }

                // A new if chain starts here, so it is checked again after the dev-mode branch and
                // after the duration branch.
                if (key.equals(getActivity().getString(R.string.is_dev_prod_mode_key))) {
                    SwitchPreference myPref = (SwitchPreference) findPreference(getActivity()
                            .getString(R.string.is_dev_prod_mode_key));

                    boolean isDev = sharedPreferences.getBoolean(getActivity().getString(R.string.is_dev_prod_mode_key), true);

                    if (!isDev){
                        myPref.setSummary("FALSE");

                        // offlineMode follows this switch: true when on, false when off.
                        ApplicationStarter.offlineMode = false;
                        PrefsHelper.put(getActivity().getString(R.string.is_dev_prod_mode_key), false);
                    }
                    else{
                        myPref.setSummary("TRUE");

                        PrefsHelper.put(getActivity().getString(R.string.is_dev_prod_mode_key), true);
                        ApplicationStarter.offlineMode = true;
                    }

                    ApiUrls appState = new ApiUrls();
                    AppRegistry.getInstance().setAppState(appState);
                    restartAtSplash();
                }
                else if (key.equals(getActivity().getString(R.string.is_branding_key))) {
                    SwitchPreference myPref = (SwitchPreference) findPreference(getActivity()
                            .getString(R.string.is_branding_key));

                    boolean isDev = sharedPreferences.getBoolean(getActivity().getString(R.string.is_branding_key), true);

                    if (!isDev){
                        myPref.setSummary("FALSE");

                        PrefsHelper.put(getActivity().getString(R.string.is_branding_key), false);
                    }
                    else{
                        myPref.setSummary("TRUE");

                        PrefsHelper.put(getActivity().getString(R.string.is_branding_key), true);
                    }

                    // Stores 0L under "onboarding_display_times" before restarting, whichever way
                    // the branding switch was set.
                    PrefsHelper.put("onboarding_display_times", 0L);
                    restartAtSplash();
                }
                else if (key.equals(getActivity().getString(R.string.is_server_toasts_key))) {
                    SwitchPreference myPref = (SwitchPreference) findPreference(getActivity()
                            .getString(R.string.is_server_toasts_key));

                    boolean isDev = sharedPreferences.getBoolean(getActivity().getString(R.string.is_server_toasts_key), true);

                    if (!isDev){
                        myPref.setSummary("FALSE");

                        // testMode follows this switch and takes effect without a restart.
                        ApplicationStarter.testMode = false;
                        PrefsHelper.put(getActivity().getString(R.string.is_server_toasts_key), false);
                    }
                    else{
                        myPref.setSummary("TRUE");

                        ApplicationStarter.testMode = true;
                        PrefsHelper.put(getActivity().getString(R.string.is_server_toasts_key), true);
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // SharedPreferences keeps only a weak reference to its listeners, so the listener field
        // keeps this one alive while it is registered.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means changes made while the screen is hidden update no summaries
        // and set no flags.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    private void populateDurationEntries() {
        /** Populate the List with the possible push notifications time */
        durationKey =  getResources().getString(R.string.duration_of_local_push_key);

        ListPreference myPref = (ListPreference) findPreference(durationKey);
        List<String> entryNames = new ArrayList<>();
        List<String> entryValues = new ArrayList<>();

        // Each non-zero day count becomes one option. For counts {0, 3, 7}, the values are "3" and
        // "7", and the labels come from daysStringFromDaysCount.
        for (int key : AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif()) {
            if (key == 0) continue;
            entryValues.add(String.valueOf(key));
            entryNames.add(SettingsFromServer.daysStringFromDaysCount(key));
        }

        myPref.setEntryValues(entryValues.toArray(new String[entryValues.size()]));
        myPref.setEntries(entryNames.toArray(new String[entryNames.size()]));
    }

    /**
     * After 600 ms, CLEAR_TASK together with NEW_TASK empties the back stack, so the app starts
     * over at the splash screen. The activity is taken now, as the fragment may be detached by then.
     */
    private void restartAtSplash() {
        final Activity activity = getActivity();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }, 600);
    }

    private void setDefaultDuration() {
        durationKey =  getResources().getString(R.string.duration_of_local_push_key);
        ListPreference myPref = (ListPreference) findPreference(durationKey);

        // With no stored value, the default is the element at index 1 of the server array, whether
        // or not it is 0. For {0, 3, 7} that is "3".
        if (myPref.getValue() == null) {
            myPref.setValue(String.valueOf(AppRegistry.getInstance().getSettings().getTimeToShowReTestPushNotif()[1]));
        }
        // getEntry returns null when the value is not among the entry values, for example a stored
        // count the server no longer sends, and the summary is then cleared.
        CharSequence durationChosen = myPref.getEntry();
        myPref.setSummary(durationChosen);
    }


}
