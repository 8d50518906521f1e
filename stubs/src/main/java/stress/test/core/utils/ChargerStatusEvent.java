// Stand-in for the stress-test SDK's ChargerStatusEvent (stress.test.core, private, not served): the EventBus
// event telling that a charger was connected or disconnected.
package stress.test.core.utils;

public class ChargerStatusEvent {
    private final boolean connected;

    public ChargerStatusEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
