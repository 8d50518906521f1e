/*
 * Carries a session token string, set once by the constructor.
 */
package com.telnovo.app.events;

public class SessionEvent {
    private String token;

    public SessionEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
