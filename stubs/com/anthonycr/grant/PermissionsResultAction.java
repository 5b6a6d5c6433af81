// Stand-in for anthonycr Grant's PermissionsResultAction: told once whether all of its permissions
// were granted or which one was denied.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
