/*
 * Carries one availability flag, fixed at construction and read through isAvailable.
 */
package com.telnovo.app.events;

public class AvailabilityEvent {
    private boolean available;

    public AvailabilityEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
