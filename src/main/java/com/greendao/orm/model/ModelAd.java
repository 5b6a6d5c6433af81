/*
 * Describes one ad slot with an ad unit id, a placement key, a two-part type and an integer value.
 * getAdMode maps the type strings to an AdType and every is-method tests that result; OnDummy
 * builds a fixed default list from AdManager ids. compareTo reports every pair as equal, so
 * sorting a list leaves its order unchanged.
 */
package com.greendao.orm.model;

import android.text.TextUtils;

import app.ads.AdManager;
import app.type.AdType;

import java.util.ArrayList;
import java.util.Arrays;

public class ModelAd implements Comparable<ModelAd> {
    public String id;

    public String key;

    public String type;

    public String type1;

    public int value;

    public ModelAd() {
    }

    public ModelAd(String id, String type, String type1, String key, int value) {
        this.id = id;
        this.type = type;
        this.type1 = type1;
        this.key = key;
        this.value = value;
    }

    /**
     * type is checked first and type1 matters only for banners, so "banner" with type1 "medium",
     * or a null type, gives ERR; TextUtils.equals accepts nulls without throwing.
     */
    public AdType getAdMode() {
        if (TextUtils.equals("app", this.type)) {
            return AdType.APP;
        }
        if (TextUtils.equals("banner", this.type) && TextUtils.equals("normal", this.type1)) {
            return AdType.BANNER_NORMAL;
        }
        if (TextUtils.equals("banner", this.type) && TextUtils.equals("smart", this.type1)) {
            return AdType.BANNER_SMART;
        }
        if (TextUtils.equals("banner", this.type) && TextUtils.equals("large", this.type1)) {
            return AdType.BANNER_LARGE;
        }
        if (TextUtils.equals("inter", this.type)) {
            return AdType.INTER;
        }
        if (TextUtils.equals("native", this.type)) {
            return AdType.NATIVE;
        }
        return AdType.ERR;
    }

    public String getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getType() {
        return this.type;
    }

    public String getType1() {
        return this.type1;
    }

    public int getValue() {
        return this.value;
    }

    public boolean isApp() {
        return getAdMode() == AdType.APP;
    }

    /**
     * True for any of the three banner sizes; getAdMode may run up to three times per call.
     */
    public boolean isBanner() {
        return getAdMode() == AdType.BANNER_NORMAL || getAdMode() == AdType.BANNER_SMART || getAdMode() == AdType.BANNER_LARGE;
    }

    public boolean isInter() {
        return getAdMode() == AdType.INTER;
    }

    public boolean isNative() {
        return getAdMode() == AdType.NATIVE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Banner entries pick their size through type1 ("smart", "normal" or "large"); the two inter
     * entries carry value 5 and the rest 1. Ids are read from AdManager each time this is called.
     */
    public static ArrayList<ModelAd> OnDummy() {
        return new ArrayList<>(Arrays.asList(new ModelAd[]{new ModelAd(AdManager.appId, "app", "app", "app", 1), new ModelAd(AdManager.defaultAdUnitId, "banner", "smart", "search", 1), new ModelAd(AdManager.defaultAdUnitId, "banner", "normal", "main", 1), new ModelAd(AdManager.defaultAdUnitId, "banner", "large", "videosite", 1), new ModelAd(AdManager.defaultAdUnitId, "banner", "smart", "browser", 1), new ModelAd(AdManager.defaultAdUnitId, "banner", "smart", "general", 1), new ModelAd(AdManager.interstitialUnitId, "inter", "inter", "main", 5), new ModelAd(AdManager.interstitialUnitId, "inter", "inter", "general", 5), new ModelAd(AdManager.nativeUnitId, "native", "native", "general", 1)}));
    }

    @Override
    public int compareTo(ModelAd another) {
        return 0;
    }
}
