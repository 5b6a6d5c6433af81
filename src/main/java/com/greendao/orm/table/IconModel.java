/*
 * Caches one icon string per host. Both add and getIcon pass the host through Utils.normalizeHost,
 * so they look up the same key.
 */
package com.greendao.orm.table;

import app.web.util.Utils;
import app.media.util.ListUtils;
import app.sugar.DbRecord;

import java.util.List;

public class IconModel extends DbRecord {
    public String domain;
    public String icon;

    public IconModel() {
    }

    public IconModel(String domain, String icon) {
        this.domain = domain;
        this.icon = icon;
    }

    public static void add(String host, String icon) {
        host = Utils.normalizeHost(host);
        // Only the first icon stored for a host is kept; later adds for that host are ignored.
        if (ListUtils.isEmpty(find(IconModel.class, "domain=?", host))) {
            new IconModel(host, icon).save();
        }
    }

    public static String getIcon(String host) {
        List icons = find(IconModel.class, "domain=?", Utils.normalizeHost(host));
        // An empty string, not null, means no icon is stored.
        return ListUtils.isEmpty(icons) ? "" : ((IconModel) icons.get(0)).getIcon();
    }

    public String getDomain() {
        return this.domain;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
