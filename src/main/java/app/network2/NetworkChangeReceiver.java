/*
 * Broadcast receiver that works out whether an active, connected network exists and pushes that
 * flag into the tab manager of the owning browser activity.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ui.browser.controller.BrowserBookmarkListener;

import com.lorrenix.app.ui.browser.BrowserActivity;

public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays false when the connectivity service is unavailable or there is no active network.
        boolean connected = false;
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                connected = true;
            }
        }
        // Requires the runtime object to be a BrowserBookmarkListener; any other subclass throws
        // ClassCastException here.
        BrowserActivity.tabManagerOf(((BrowserBookmarkListener) this).activity).setNetworkConnected(connected);
    }
}
