/*
 * Stand-in for the Appsee session-recording SDK (vendor repository, service discontinued): analytics get a
 * plain stand-in. start(apiKey) marks recording as started for that key; nothing is recorded or sent.
 */
package com.appsee;

public class Appsee {
    private static String apiKey;

    public static synchronized void start(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Appsee API key is empty");
        }
        apiKey = key;
    }

    public static synchronized boolean isStarted() {
        return apiKey != null;
    }
}
