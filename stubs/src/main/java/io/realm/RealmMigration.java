/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) schema migration, run when a Realm opens with a
 * schemaVersion above the one it was left at.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
