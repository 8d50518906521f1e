/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) sort order.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
