/*
 * Request statuses carrying integer ids 1 to 9.
 */
package com.pelmerix.compass.util.enums;

public enum LrfrRequestStatus {
    Queued(1), Running(2), Completed(3), Cancelled(4), Failed(5), Imported(6), Deleted(7), Migrated(8), NoResult(9);

    int id;

    LrfrRequestStatus(int id) {
        this.id = id;
    }

    /**
     * Scans all constants; 0 or any id above 9 returns null, so callers must handle null.
     */
    public static LrfrRequestStatus getValue(int i) {
        for (LrfrRequestStatus f : LrfrRequestStatus.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
