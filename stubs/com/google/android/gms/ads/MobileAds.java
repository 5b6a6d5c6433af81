// Stand-in for play-services-ads' MobileAds: no ad service here, so initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode, Settings settings) {
    }

    public static final class Settings {
    }
}
