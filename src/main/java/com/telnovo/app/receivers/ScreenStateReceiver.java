/*
 * Tracks screen on/off broadcasts in the static screenOn flag, which other classes can read
 * without an instance. Only the off transition is posted, as a sticky ScreenEvent on the default
 * EventBus; turning the screen on just logs and sets the flag.
 */
package com.telnovo.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovo.app.events.ScreenEvent;
import com.telnovo.app.helpers.LoggingHelper;

import org.greenrobot.eventbus.EventBus;

public class ScreenStateReceiver extends BroadcastReceiver {


    /**
     * Starts true, so it reads as on until the first screen-off broadcast arrives.
     */
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky post lets a subscriber that registers later still receive the last
        // SCREEN_OFF.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen is turned off
            EventBus.getDefault().postSticky(new ScreenEvent(ScreenEvent.ScreenState.SCREEN_OFF));
            LoggingHelper.d("devtrace", "wasScreenOn: false");
            screenOn = false;

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Screen is turned on
            LoggingHelper.d("devtrace", "wasScreenOn: true");
            screenOn = true;
        }
    }
}
