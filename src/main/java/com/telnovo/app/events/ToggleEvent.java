/*
 * Carries an enabled flag, fixed when the event is built.
 */
package com.telnovo.app.events;

public class ToggleEvent {
    private boolean enabled;
    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
