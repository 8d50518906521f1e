package com.telnovo.partnersmodule.utilities.ble;

/** One message between this phone and the tester device over BLE, sent as JSON {"type", "value"}. */
public class PeripheralMessage {
    private final String type;
    private final String value;

    public PeripheralMessage(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
