// Stands in for fetch2's Error (library not served): why an enqueue or a download failed.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN,
    NONE,
    FILE_NOT_CREATED,
    CONNECTION_TIMED_OUT,
    UNKNOWN_HOST,
    HTTP_NOT_FOUND,
    REQUEST_ALREADY_EXIST,
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN_IO_ERROR
}
