/*
 * Receives signal-strength changes from telephony and only passes them to the base
 * PhoneStateListener.
 */
package com.telnovo.app.receivers;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SignalStrengthListener extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
    }
}
