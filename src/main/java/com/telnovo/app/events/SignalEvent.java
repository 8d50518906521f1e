/*
 * Holds a telephony SignalStrength that stays null until setSignalStrength is called, since no
 * constructor takes it.
 */
package com.telnovo.app.events;

import android.telephony.SignalStrength;

public class SignalEvent {
    private SignalStrength signalStrength;

    public void setSignalStrength(SignalStrength signalStrength) {
        this.signalStrength = signalStrength;
    }

    public SignalStrength getSignalStrength() {
        return signalStrength;
    }
}
