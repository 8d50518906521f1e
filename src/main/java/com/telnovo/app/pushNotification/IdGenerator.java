/*
 * Hands out process-wide int ids from one shared atomic counter, starting at 1.
 */
package com.telnovo.app.pushNotification;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
