// Stand-in for play-services-ads' NativeAd: only its Image type, which the app reads a drawable from.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
