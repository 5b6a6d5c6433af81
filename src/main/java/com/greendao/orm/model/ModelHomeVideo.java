/*
 * Holds one video's listing data: id, title, duration, counts, media type, thumbnail and page URLs
 * and a mode string. Fields are public with getters, isLive reads the mode, and compareTo treats
 * all videos as equal.
 */
package com.greendao.orm.model;

import android.text.TextUtils;

public class ModelHomeVideo implements Comparable<ModelHomeVideo> {
    public String id;

    public String title;

    public int duration;

    public int updated_time;

    public int views_total;

    public int likes_total;

    public String media_type;

    public String thumbnail_480_url;

    public String thumbnail_url;

    public String url;

    public String mode;

    public int getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public int getLikes_total() {
        return this.likes_total;
    }

    public String getMedia_type() {
        return this.media_type;
    }

    /**
     * Returns thumbnail_480_url, not thumbnail_url, which has no getter of its own.
     */
    public String getThumbnail_url() {
        return this.thumbnail_480_url;
    }

    public String getTitle() {
        return this.title;
    }

    public int getUpdated_time() {
        return this.updated_time;
    }

    public String getUrl() {
        return this.url;
    }

    public int getViews_total() {
        return this.views_total;
    }

    public boolean isLive() {
        // Null or empty mode gives false; otherwise the match ignores case, so "LIVE" also counts.
        if (TextUtils.isEmpty(this.mode))
            return false;
        return this.mode.equalsIgnoreCase("live");
    }

    @Override
    public int compareTo(ModelHomeVideo another) {
        return 0;
    }
}
