/*
 * Carries which hardware key was pressed (volume up, volume down or back), fixed at construction.
 */
package com.telnovo.app.events;

public class KeyPressEvent {
    public enum KeyType{VOLUME_UP,VOLUME_DOWN,BACK_KEY}
    private KeyType key;

    public KeyPressEvent(KeyType key) {
        this.key = key;
    }

    public KeyType getKey() {
        return key;
    }
}
