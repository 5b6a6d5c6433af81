/*
 * Builds the app's ad slots from cached ad records and hands out copies of them on request.
 * initAds sorts each cached record into one of three static maps keyed by placement: banner,
 * interstitial or native. An app record instead overwrites the global app id and the appEnabled
 * switch that every AdSlot.isEnabled reads. initAds must run before the getters, which otherwise
 * find empty maps and return null. Only the "general" interstitial gets a listener and a preload,
 * and the getters fall back to the "general" entry when a key has no slot of its own.
 */
package app.ads;

import android.content.Context;

import app.cache.CacheManager;
import app.type.AdType;
import app.media.util.ListUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.greendao.orm.model.ModelAd;
import com.lorrenix.app.MyApp;

import java.util.ArrayList;
import java.util.HashMap;

public class AdManager {

    /**
     * Replaced by the id of an app record during initAds, and passed to MobileAds only when
     * appEnabled is nonzero.
     */
    public static String appId = "ca-app-pub-0000000000000000~0000000000";
    public static String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    public static String nativeUnitId = "ca-app-pub-0000000000000000/0000000002";
    public static String interstitialUnitId = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Global on/off switch that starts at 1 and takes an app record's value; 0 disables every slot
     * through AdSlot.isEnabled and skips MobileAds initialisation.
     */
    public static int appEnabled = 1;
    /**
     * Keyed by each record's key, so a later record with the same key replaces the earlier one.
     * Nothing clears these maps, so a second initAds call keeps the entries from the first.
     */
    public static HashMap<String, BannerAd> bannerAds = new HashMap<>();
    public static HashMap<String, InterstitialAdSlot> interstitialAds = new HashMap<>();
    public static HashMap<String, NativeAdSlot> nativeAds = new HashMap<>();

    public static void initAds(Context context) {
        ArrayList<ModelAd> ads = CacheManager.getAdCache().getAds();
        // With no cached records nothing is registered and MobileAds is not initialised, so every
        // getter later returns null.
        if (ListUtils.isEmpty(ads)) return;

        BannerAd ad;
        AdType adMode;
        for (ModelAd modelAd : ads) {
            if (modelAd.isBanner()) {
                ad = new BannerAd(context, modelAd.getId(), modelAd.getValue());
                adMode = modelAd.getAdMode();
                // A banner record whose mode matches none of the three keeps BannerAd's default
                // AdSize.BANNER.
                if (adMode == AdType.BANNER_LARGE) ad.adSize = AdSize.LARGE_BANNER;
                if (adMode == AdType.BANNER_SMART) ad.adSize = AdSize.SMART_BANNER;
                if (adMode == AdType.BANNER_NORMAL) ad.adSize = AdSize.BANNER;
                bannerAds.put(modelAd.getKey(), ad);
            } else if (modelAd.isInter()) {
                InterstitialAdSlot adSlot = new InterstitialAdSlot(context, modelAd.getId(), modelAd.getValue());
                interstitialAds.put(modelAd.getKey(), adSlot);
            } else if (modelAd.isNative()) {
                NativeAdSlot adSlot = new NativeAdSlot(context, modelAd.getId(), modelAd.getValue());
                nativeAds.put(modelAd.getKey(), adSlot);
            } else if (modelAd.isApp()) {
                appId = modelAd.getId();
                appEnabled = modelAd.getValue();
            }
        }

        // Runs after the loop so that an app record anywhere in the list takes effect.
        if (appEnabled != 0) {
            MobileAds.initialize(context, appId, null);
        }

        // A disabled slot (frequency 0 or appEnabled 0) gets no InterstitialAd, so its loadAd does
        // nothing and its showIfReady returns false. The ad object is built on the application
        // context, not on the slot's context.
        for (InterstitialAdSlot slot : interstitialAds.values()) {
            if (!slot.isEnabled()) continue;

            if (slot.interstitialAd == null) {
                slot.interstitialAd = new InterstitialAd(MyApp.appContext);
                slot.interstitialAd.setAdUnitId(slot.unitId);
            }
        }

        // Only this slot gets the retrying listener and an initial load; other interstitial slots
        // are created above but not loaded here.
        InterstitialAdSlot slot = interstitialAds.get("general");
        if (slot != null) {
            if (slot.interstitialAd != null) {
                slot.interstitialAd.setAdListener(new InterstitialListener(slot));
            }
            slot.loadAd();
        }
    }

    public static NativeAdSlot getNativeAd(String key) {
        NativeAdSlot slot = nativeAds.get(key);
        if (slot == null) {
            slot = nativeAds.get("general");
        }
        if (slot == null) return null;

        // Each call returns a fresh slot that copies only the context, unit id and frequency, so
        // the caller must call buildLoader before loadAds and set its own loadedListener.
        return new NativeAdSlot(slot.context, slot.unitId, slot.frequency);
    }

    public static BannerAd getBannerAd(String key) {
        BannerAd slot = bannerAds.get(key);
        if (slot == null) {
            slot = bannerAds.get("general");
        }
        if (slot == null) return null;

        // As with native slots, each call makes a new instance; only adSize is carried over, and
        // the view fields start null.
        BannerAd innerSlot = new BannerAd(slot.context, slot.unitId, slot.frequency);
        innerSlot.adSize = slot.adSize;
        return innerSlot;
    }

}
