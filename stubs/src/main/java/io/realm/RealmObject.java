/*
 * Stand-in for Realm's (io.realm, whose native library does not load on this JVM) base class of stored
 * model classes. A Realm keeps instances of its subclasses in memory.
 */
package io.realm;

public abstract class RealmObject {
}
