package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovo.app.helpers.LoggingHelper;

/**
 * Follows wired-headset plugging (ACTION_HEADSET_PLUG) while the quick test's headphones step is
 * shown.
 */
public class HeadphonesReceiver extends BroadcastReceiver {

    /** The last state seen: true while a wired headset is plugged in. */
    public static boolean plugged;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            plugged = intent.getIntExtra("state", 0) == 1;
            LoggingHelper.d("HeadphonesReceiver", "plugged: " + plugged);
        }
    }
}
