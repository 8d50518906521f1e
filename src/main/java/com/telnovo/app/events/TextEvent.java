/*
 * Carries one name string, set once by the constructor.
 */
package com.telnovo.app.events;

public class TextEvent {
    private String  name;

    public TextEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
