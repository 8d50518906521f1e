/*
 * Carries a paused flag, set once in the constructor and read back.
 */
package com.telnovo.app.events;

public class PauseEvent {
    private boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public PauseEvent(boolean paused) {
        this.paused = paused;
    }
}
