/*
 * Stand-in for Realm's (io.realm, not loadable on this JVM) interface of the proxy classes its bytecode
 * transformer generates. The in-memory stand-in makes no proxies, so nothing implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
