/*
 * Serializable record of when a sync was created and last updated and which SyncStatus it has;
 * each field stays null until its setter runs.
 */
package abbi.io.abbisdk;

import java.io.Serializable;

public class SyncRecord implements Serializable {

    private Long createdAt;
    private Long updatedAt;
    private SyncStatus status;

    public SyncRecord() {
    }

    public SyncStatus getStatus() {
        return status;
    }

    public void setStatus(SyncStatus syncStatus) {
        status = syncStatus;
    }

    public void setCreatedAt(Long syncTime) {
        createdAt = syncTime;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updateTime) {
        updatedAt = updateTime;
    }

    public enum SyncStatus {
        MAYBE, OK, SENT, NEVER
    }
}
