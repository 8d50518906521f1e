/*
 * Bundles the outcome of a fingerprint check made with the Reprint library: whether it
 * authenticated, the library's failure reason and a message to show. All three are set once by the
 * constructor and read through getters; there are no setters.
 */
package com.telnovo.app.events;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;

public class FingerprintResult {
    private boolean authenticated;
    private AuthenticationFailureReason failureReason;
    private CharSequence message;

    public FingerprintResult(boolean authenticated, AuthenticationFailureReason failureReason, CharSequence message) {
        this.authenticated = authenticated;
        this.failureReason = failureReason;
        this.message = message;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public AuthenticationFailureReason getFailureReason() {
        return failureReason;
    }

    public CharSequence getMessage() {
        return message;
    }
}
