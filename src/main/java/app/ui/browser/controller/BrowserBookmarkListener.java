/*
 * NetworkChangeReceiver subclass that keeps the BrowserActivity it was built with in a public
 * field.
 */
package app.ui.browser.controller;

import app.network2.NetworkChangeReceiver;

import com.lorrenix.app.ui.browser.BrowserActivity;

public class BrowserBookmarkListener extends NetworkChangeReceiver
{
    public final BrowserActivity activity;
    
    public BrowserBookmarkListener(final BrowserActivity activity) {
        this.activity = activity;
    }
}
