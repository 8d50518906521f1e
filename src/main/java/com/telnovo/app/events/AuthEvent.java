/*
 * Carries an authentication action (login, logout or sign-up) with an integer source; the
 * one-argument constructor leaves source at 0.
 */
package com.telnovo.app.events;

public class AuthEvent {
    public enum AuthAction{LOGIN,LOGOUT,SIGN_UP}
    private AuthAction action;
    private int source;

    public AuthEvent(AuthAction action) {
        this.action = action;
    }

    public AuthEvent(AuthAction action, int source) {
        this.action = action;
        this.source = source;
    }

    public AuthAction getAction() {
        return action;
    }

    public int getSource() {
        return source;
    }
}
