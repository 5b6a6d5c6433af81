// Stands in for fetch2's Status (library not served): the state of a download. Callers switch on the
// ordinals, so the order is fixed: NONE 0 ... ADDED 9.
package com.tonyodev.fetch2;

public enum Status {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED,
    ADDED
}
