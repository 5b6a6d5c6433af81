/*
 * Stores user-added links with a name and an icon url, one row per url. addItem refuses a url
 * already stored, deleteItem removes every row with a given url, and getAll lists them by name.
 */
package com.greendao.orm.table;

import app.media.util.ListUtils;
import app.sugar.DbRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserURL extends DbRecord implements Comparable<UserURL> {
    public String icon_url;
    public String name;
    public String url;

    public static boolean addItem(String name, String url, String iconUrl) {
        // Duplicate urls are refused and false is returned; name and icon of the existing row stay
        // as they are.
        if (ListUtils.isEmpty(find(UserURL.class, "url=?", url))) {
            UserURL userURL = new UserURL();
            userURL.setName(name);
            userURL.setUrl(url);
            userURL.setIcon_url(iconUrl);
            userURL.save();
            return true;
        }
        return false;
    }

    public static void deleteItem(String url) {
        // Every row with that exact url is deleted.
        List items = find(UserURL.class, "url=?", url);
        if (!ListUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                ((UserURL) it.next()).delete();
            }
        }
    }

    public static List<UserURL> getAll() {
        try {
            // Sorted by name ascending; query errors give an empty list instead of null.
            return listAll(UserURL.class, "name asc");
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    @Override
    public int compareTo(UserURL userURL) {
        // All links compare as equal, so any sort keeps their order.
        return 0;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
