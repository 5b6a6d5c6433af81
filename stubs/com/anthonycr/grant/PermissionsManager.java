// Stand-in for anthonycr Grant's PermissionsManager, over ContextCompat and ActivityCompat. An
// action whose permissions are all held is granted at once; otherwise the missing ones are
// requested, and the activity's onRequestPermissionsResult must hand the answer to
// notifyPermissionsChange, which grants the action or denies it with the first refused permission.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /** The actions waiting for an answer, each with the permissions it still waits for. */
    private final Map<PermissionsResultAction, Set<String>> pending = new LinkedHashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, new HashSet<>(missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (Iterator<Map.Entry<PermissionsResultAction, Set<String>>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = it.next();
            Set<String> waiting = entry.getValue();
            String denied = null;
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    waiting.remove(permissions[i]);
                } else if (denied == null) {
                    denied = permissions[i];
                }
            }
            if (denied != null) {
                it.remove();
                entry.getKey().onDenied(denied);
            } else if (waiting.isEmpty()) {
                it.remove();
                entry.getKey().onGranted();
            }
        }
    }
}
