// Stands in for fetch2's FetchException (library not served): thrown on a bad configuration value.
package com.tonyodev.fetch2.exception;

public class FetchException extends RuntimeException {

    public FetchException(String message) {
        super(message);
    }
}
