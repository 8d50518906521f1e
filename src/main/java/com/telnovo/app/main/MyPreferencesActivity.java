/*
 * Settings screen that hosts SettingsFragment and, on every resume, restarts the app at the splash
 * screen in a cleared task if no current test is loaded.
 */
package com.telnovo.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MyPreferencesActivity extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment replaces the whole content view, so the activity itself shows no other
        // layout.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ApplicationStarter starter = ApplicationStarter.instance;

        if (AppRegistry.getInstance().getTestsObjectManager() == null ||
                AppRegistry.getInstance().getTestsObjectManager().getCurrentTest() == null) {

            Intent intent = new Intent(this, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the whole back stack, so the splash screen
            // becomes the only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
