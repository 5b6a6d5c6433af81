// Stands in for fetch2core's Extras (library not served): the key/value strings kept with a download.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Extras {

    public final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getMap() {
        return new HashMap<>(data);
    }
}
