/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) attributes of a schema field.
 */
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
