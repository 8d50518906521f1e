/*
 * Carries whether the screen turned on or off, as one ScreenState value set at construction.
 */
package com.telnovo.app.events;

public class ScreenEvent {
    private ScreenState state;
    public enum ScreenState{SCREEN_ON,SCREEN_OFF}
    public ScreenEvent(ScreenState state) {
        this.state = state;
    }

    public ScreenState getState() {
        return state;
    }
}
