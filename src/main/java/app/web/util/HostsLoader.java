/*
 * Loads the ad-block rules from the bundled hosts.txt asset when run, handing a reader to
 * AdBlocker.loadRules, which parses it and then closes it.
 */
package app.web.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HostsLoader implements Runnable {

    public final Context context;

    public HostsLoader(Context context) {
        this.context = context;
    }

    @Override public void run() {
        AssetManager assets = context.getAssets();
        BufferedReader stringReader;
        try {
            // If the asset cannot be opened, the failure is swallowed and no rules load.
            stringReader = new BufferedReader(new InputStreamReader(assets.open("hosts.txt")));
            AdBlocker.loadRules(stringReader);
        } catch (IOException e) {

        }
    }
}
