/*
 * Carries whether a service is running, set once by the constructor.
 */
package com.telnovo.app.events;

public class ServiceStateEvent {
    private boolean running;

    public ServiceStateEvent(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
