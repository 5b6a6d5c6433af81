/*
 * Passes each loaded native ad to the list adapter given at construction; a null ad is ignored and
 * the list stays as it was.
 */
package app.ui.filemanager.views;

import app.ads.NativeAdSlot;
import app.ui.adapter.NativeAdListAdapter;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedListener implements NativeAdSlot.OnNativeAdLoadedListener {
        public final NativeAdListAdapter callback;

        public NativeAdLoadedListener(MusicListFragment fragment, NativeAdListAdapter adapter) {
            this.callback = adapter;
        }

        @Override
        public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
            if(nativeAd != null) callback.addNativeAd(nativeAd);
        }
    }
