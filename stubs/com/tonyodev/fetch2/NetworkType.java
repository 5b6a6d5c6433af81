// Stands in for fetch2's NetworkType (library not served): the networks downloads may run on.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL,
    WIFI_ONLY
}
