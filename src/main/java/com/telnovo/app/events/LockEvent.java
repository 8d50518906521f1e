/*
 * Carries a locked or unlocked flag, set once by the constructor.
 */
package com.telnovo.app.events;

public class LockEvent {
    private boolean locked;

    public LockEvent(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
