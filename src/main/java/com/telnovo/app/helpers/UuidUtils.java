/*
 * Returns a new random UUID as its 36-character hyphenated string.
 */
package com.telnovo.app.helpers;

import java.util.UUID;

public class UuidUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

}
