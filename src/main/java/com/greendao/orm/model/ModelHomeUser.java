/*
 * Serializable user summary with an id, screen name, avatar URL and video count; there is only the
 * default constructor, so fields are set directly, and compareTo treats all users as equal.
 */
package com.greendao.orm.model;

import java.io.Serializable;

public class ModelHomeUser implements Comparable<ModelHomeUser>, Serializable {
    public String id;

    public String screenname;

    public String avatar_120_url;

    public int videos_total;

    public String getAvatar_120_url() {
        return this.avatar_120_url;
    }

    public String getId() {
        return this.id;
    }

    public String getScreenname() {
        return this.screenname;
    }

    public int getVideos_total() {
        return this.videos_total;
    }

    @Override
    public int compareTo(ModelHomeUser another) {
        return 0;
    }
}
