package abbi.io.abbisdk;

/** Kinds of events that the app reports through the SDK. */
public enum ABBIEventType {
    GOAL(1),
    IN_APP_BILLING(2);

    private final int value;

    ABBIEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
