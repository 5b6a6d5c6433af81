/*
 * Describes a link tile with a name, target URL, icon URL, type code, order and level. Negative
 * type codes mark special tiles, -1 from createMore for isMore and -2 for isWhatsappStatus, while
 * level drives hasSuggested and isHotBadge. OnDummy supplies six fixed site entries and compareTo
 * treats all entries as equal.
 */
package com.greendao.orm.model;

import java.util.ArrayList;

public class ModelURL implements Comparable<ModelURL> {

    public int id;

    public String name;

    public String url;

    public int type;

    public int level;

    public String icon_url;

    public int order;

    public ModelURL(int id, String name, String url, String icon_url, int type, int order, int level) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon_url = icon_url;
        this.type = type;
        this.order = order;
        this.level = level;
    }

    public String getIconUrl() {
        return this.icon_url;
    }

    public int getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }


    public boolean hasSuggested() {
        // Any level of zero or more counts, so every OnDummy entry with level 1 returns true; only
        // negative levels return false.
        return this.level >= 0;
    }

    public boolean isHotBadge() {
        // Only level 2 shows the badge; level 1, used by every built-in entry, does not.
        return level == 2;
    }

    public boolean isMore() {
        return this.type == -1;
    }

    public boolean isWhatsappStatus() {
        return this.type == -2;
    }

    @Override
    public int compareTo(ModelURL another) {
        return 0;
    }

    public static ArrayList<ModelURL> OnDummy() {
        ArrayList<ModelURL> list = new ArrayList<>();
        list.add(new ModelURL(0, "Instagram", "https://www.instagram.com", "https://www.instagram.com/static/images/ico/favicon-192.png/68d99ba29cc8.png", 0, 0, 1));
        list.add(new ModelURL(0, "Twitter", "https://www.twitter.com", "https://abs.twimg.com/responsive-web/web/icon-ios.8ea219d08eafdfa44.png", 0, 0, 1));
        list.add(new ModelURL(0, "Vimeo", "https://www.vimeo.com", "https://i.vimeocdn.com/favicon/main-touch_180", 0, 0, 1));
        // 0 - 2 evaluates to -2, the type code isWhatsappStatus tests for.
        list.add(new ModelURL(0, "Whatsapp", "https://www.web.whatsapp.com", "https://static.whatsapp.net/rsrc.php/v3/yP/r/rYZqPCBaG70.png", 0 - 2, 0, 1));
        list.add(new ModelURL(0, "Dailymotion", "https://www.dailymotion.com", "https://static1.dmcdn.net/images/neon/favicons/android-icon-192x192.png.v668e5fde9462cb3a2", 0, 0, 1));
        list.add(new ModelURL(0, "Facebook", "https://www.facebook.com", "https://static.xx.fbcdn.net/rsrc.php/v3/ye/r/a36n03MSzp1.png", 0, 0, 1));
        return list;
    }

    public static ModelURL createMore() {
        // Type -1 makes isMore true; url and icon_url are empty strings rather than null.
        return new ModelURL(0, "More", "", "", -1, 0, 1);
    }
}
