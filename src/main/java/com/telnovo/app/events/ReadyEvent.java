/*
 * Carries a ready flag, fixed by the constructor and read through isReady.
 */
package com.telnovo.app.events;

public class ReadyEvent {
    private boolean ready;

    public ReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
