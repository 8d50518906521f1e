package com.telnovo.app.events;

import android.telephony.SignalStrength;

/**
 * Event exposing a telephony SignalStrength reading to its subscribers.
 */
public class SignalEvent {
    private SignalStrength signalStrength;


    public SignalStrength getSignalStrength() {
        return signalStrength;
    }
}
