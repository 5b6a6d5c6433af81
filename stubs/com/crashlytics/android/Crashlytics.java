// Stand-in for Crashlytics: a kit object that Fabric.with accepts; no crash reporting here.
package com.crashlytics.android;

public class Crashlytics {
}
