/*
 * Carries one charging flag, set by the constructor and read through isCharging.
 */
package com.telnovo.app.events;

public class ChargingEvent {
    private boolean charging;

    public ChargingEvent(boolean charging) {
        this.charging = charging;
    }

    public boolean isCharging() {
        return charging;
    }
}
