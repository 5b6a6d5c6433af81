// Stand-in for Fabric: with(context, kits) starts nothing (no crash reporting here).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
