/*
 * Stores one speed-test measurement as a Realm object: a timestamp in epoch milliseconds, download
 * and upload speeds, and a connection type int that SpeedTestHistoryAdapter reads as a
 * ConnectionType ordinal. The public getters and setters go through the realmGet$/realmSet$
 * accessors rather than the fields. A managed proxy subclass can override those accessors to read
 * and write the database, while the plain field access serves unmanaged instances.
 */
package com.telnovo.app.speedtest;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class SpeedTestResult extends RealmObject {

    private int primaryKey;

    private long timestamp;
    private float downloadSpeed;
    private float uploadSpeed;
    private int connectionType;

    /**
     * A proxy instance picks up its Realm context here, before any accessor runs.
     */
    public SpeedTestResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public float getDownloadSpeed() {
        return realmGet$downloadSpeed();
    }

    public void setDownloadSpeed(float downloadSpeed) {
        realmSet$downloadSpeed(downloadSpeed);
    }

    public float getUploadSpeed() {
        return realmGet$uploadSpeed();
    }

    public void setUploadSpeed(float uploadSpeed) {
        realmSet$uploadSpeed(uploadSpeed);
    }

    public int getConnectionType() {
        return realmGet$connectionType();
    }

    public void setConnectionType(int connectionType) {
        realmSet$connectionType(connectionType);
    }

    /**
     * These accessors touch the fields directly; callers go through the public setters so that a
     * proxy's overrides still apply.
     */
    public void realmSet$connectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void realmSet$downloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void realmSet$uploadSpeed(float uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public int realmGet$primaryKey() {
        return primaryKey;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public float realmGet$downloadSpeed() {
        return downloadSpeed;
    }

    public float realmGet$uploadSpeed() {
        return uploadSpeed;
    }

    public int realmGet$connectionType() {
        return connectionType;
    }
}
