/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) untyped Realm that migrations get: here it
 * gives access to the schema of the Realm being opened.
 */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;
    private final long version;

    DynamicRealm(RealmSchema schema, long version) {
        this.schema = schema;
        this.version = version;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public long getVersion() {
        return version;
    }
}
